/*
 * Vehicle group filter on company id: slot 0 holds the fixed alias CompanyId, and slot 1 holds the
 * ids from an array or a single value, or null.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleGroupFilterByCompanyId
extends VehicleGroupFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleGroupFilterByCompanyId(int[] value) {
        super("VehicleGroupFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        // The array is cloned so that later edits by the caller do not reach the filter; null
        // throws NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleGroupFilterByCompanyId(int value) {
        super("VehicleGroupFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleGroupFilterByCompanyId() {
        super("VehicleGroupFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

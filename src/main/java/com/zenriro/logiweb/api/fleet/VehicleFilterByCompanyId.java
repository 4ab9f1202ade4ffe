/*
 * Vehicle filter on company id: slot 0 always holds the alias CompanyId, and slot 1 holds the id
 * list, given as an array or a single id, or left null.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterByCompanyId
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleFilterByCompanyId(int[] value) {
        super("VehicleFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        // Cloning keeps later edits to the caller's array out of the filter; a null array throws
        // NullPointerException here.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleFilterByCompanyId(int value) {
        super("VehicleFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleFilterByCompanyId() {
        super("VehicleFilterByCompanyId", 2);
        this.setStringProperty(0, "Alias", "CompanyId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

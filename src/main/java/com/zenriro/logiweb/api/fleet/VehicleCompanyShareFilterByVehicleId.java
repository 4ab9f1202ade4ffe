/*
 * Field filter with the fixed alias VehicleId in slot 0 and an int array of accepted ids in slot
 * 1.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleCompanyShareFilterByVehicleId
extends VehicleCompanyShareFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleCompanyShareFilterByVehicleId(int[] value) {
        super("VehicleCompanyShareFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // clone() copies the caller's array so later edits leave the filter unchanged; a null
        // array throws NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleCompanyShareFilterByVehicleId(int value) {
        super("VehicleCompanyShareFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // A single id becomes a one-element array, so 12 gives {12}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleCompanyShareFilterByVehicleId() {
        super("VehicleCompanyShareFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

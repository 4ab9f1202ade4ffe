/*
 * Field filter on the alias "VehicleId" with an int array in slot 1. It can be built from an
 * array, from one id, or empty.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByVehicleId
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleDataItemFilterByVehicleId(int[] value) {
        super("VehicleDataItemFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // Cloning separates the stored ids from the caller's array; a null array throws
        // NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleDataItemFilterByVehicleId(int value) {
        super("VehicleDataItemFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // One id becomes a one-element array, for example 7 becomes {7}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleDataItemFilterByVehicleId() {
        super("VehicleDataItemFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

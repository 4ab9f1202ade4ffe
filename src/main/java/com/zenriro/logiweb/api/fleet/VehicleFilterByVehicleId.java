/*
 * Vehicle filter on vehicle id, with the alias VehicleId in slot 0 and the id array in slot 1.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterByVehicleId
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleFilterByVehicleId(int[] value) {
        super("VehicleFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // Cloning keeps the caller's array separate from the filter; a null argument throws
        // NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleFilterByVehicleId(int value) {
        super("VehicleFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // One id is wrapped as a one-element array, for example 12 becomes {12}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleFilterByVehicleId() {
        super("VehicleFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

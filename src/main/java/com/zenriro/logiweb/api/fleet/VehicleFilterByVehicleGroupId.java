/*
 * Vehicle filter on vehicle group id, with the alias VehicleGroupId in slot 0 and the id array in
 * slot 1.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterByVehicleGroupId
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleFilterByVehicleGroupId(int[] value) {
        super("VehicleFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        // The clone keeps the filter apart from the caller's array; passing null throws
        // NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleFilterByVehicleGroupId(int value) {
        super("VehicleFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        // A single id becomes a one-element array, for example 7 gives {7}, so both constructors
        // store the same shape.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleFilterByVehicleGroupId() {
        super("VehicleFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

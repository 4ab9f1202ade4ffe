/*
 * Field filter on the alias "VehicleGroupId" with an int array of group ids in slot 1. It can be
 * built from an array, from one id, or with a null value.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByVehicleGroupId
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleDataItemFilterByVehicleGroupId(int[] value) {
        super("VehicleDataItemFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        // The array is cloned so later changes by the caller do not affect the filter; null throws
        // NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleDataItemFilterByVehicleGroupId(int value) {
        super("VehicleDataItemFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        // A single group id is wrapped into a one-element array, so 3 is stored as {3}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleDataItemFilterByVehicleGroupId() {
        super("VehicleDataItemFilterByVehicleGroupId", 2);
        this.setStringProperty(0, "Alias", "VehicleGroupId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

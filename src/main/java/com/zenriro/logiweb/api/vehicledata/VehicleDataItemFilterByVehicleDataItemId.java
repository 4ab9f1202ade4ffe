/*
 * Field filter on the alias "VehicleDataItemId" with an int array of item ids in slot 1. It can be
 * built from an array, from a single id, or with no value.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByVehicleDataItemId
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleDataItemFilterByVehicleDataItemId(int[] value) {
        super("VehicleDataItemFilterByVehicleDataItemId", 2);
        this.setStringProperty(0, "Alias", "VehicleDataItemId");
        // clone copies the ids so the filter is not tied to the caller's array; a null argument
        // throws NullPointerException before anything is stored.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleDataItemFilterByVehicleDataItemId(int value) {
        super("VehicleDataItemFilterByVehicleDataItemId", 2);
        this.setStringProperty(0, "Alias", "VehicleDataItemId");
        // One id is stored as a one-element array, for example 42 becomes {42}, the same shape the
        // array form produces.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleDataItemFilterByVehicleDataItemId() {
        super("VehicleDataItemFilterByVehicleDataItemId", 2);
        this.setStringProperty(0, "Alias", "VehicleDataItemId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

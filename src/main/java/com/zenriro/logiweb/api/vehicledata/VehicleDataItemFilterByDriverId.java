package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByDriverId
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    /**
     * Field filter on the alias "DriverId" with an int array in slot 1, built from an array, from
     * one id, or left null.
     */
    public VehicleDataItemFilterByDriverId(int[] value) {
        super("VehicleDataItemFilterByDriverId", 2);
        this.setStringProperty(0, "Alias", "DriverId");
        // Cloning keeps the stored ids apart from the caller's array; passing null throws
        // NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public VehicleDataItemFilterByDriverId(int value) {
        super("VehicleDataItemFilterByDriverId", 2);
        this.setStringProperty(0, "Alias", "DriverId");
        // One id is wrapped as a one-element array, for example 12 becomes {12}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public VehicleDataItemFilterByDriverId() {
        super("VehicleDataItemFilterByDriverId", 2);
        this.setStringProperty(0, "Alias", "DriverId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}

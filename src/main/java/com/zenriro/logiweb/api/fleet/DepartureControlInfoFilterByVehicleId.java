/*
 * Builds a field filter whose Alias slot 0 is always "VehicleId" and whose Value slot 1 holds
 * vehicle ids as an int array, taken from an array, a single id, or left null.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DepartureControlInfoFilterByVehicleId extends DepartureControlInfoFilter
                                                   implements FieldFilter {
    public DepartureControlInfoFilterByVehicleId(int[] id) {
        super("DepartureControlInfoFilterByVehicleId", 2);
        // Copies the array so later changes to the caller's array do not reach the filter; a null
        // array throws NullPointerException here.
        int[] idcpy = new int[id.length];
        for (int i = 0; i < id.length; i++) idcpy[i] = id[i];
        setIntegerArrayProperty(1, "Value", idcpy);
        setStringProperty(0, "Alias", "VehicleId");
    }
    public DepartureControlInfoFilterByVehicleId(int id) {
        super("DepartureControlInfoFilterByVehicleId", 2);
        int[] idcpy = new int[1];
        // A single id becomes a one-element array, so 42 gives {42}.
        idcpy[0] = id;
        setIntegerArrayProperty(1, "Value", idcpy);
        setStringProperty(0, "Alias", "VehicleId");
    }
    public DepartureControlInfoFilterByVehicleId() {
        super("DepartureControlInfoFilterByVehicleId", 2);
        setIntegerArrayProperty(1, "Value", null);
        setStringProperty(0, "Alias", "VehicleId");
    }
}

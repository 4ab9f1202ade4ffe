/*
 * Builds a field filter that matches the DataItemId alias against a list of integer values. Slot 1
 * holds the value array and slot 0 holds the alias.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class VehicleRawDataItemFilterByDataItemId extends VehicleRawDataItemFilter
                                                        implements FieldFilter {

    public VehicleRawDataItemFilterByDataItemId(int[] valuesArray) {
        super("VehicleRawDataItemFilterByDataItemId", 2);
        // Copies into a fresh array, so later changes to the caller's array cannot reach the
        // filter. A null array throws NullPointerException on length, and an empty array gives a
        // zero-length value list.
        int[] temp = new int[valuesArray.length];
        for (int i = 0; i < valuesArray.length; i++)  temp[i] = valuesArray[i];
        setIntegerArrayProperty(1, "Value", temp);
        setStringProperty(0, "Alias", "DataItemId");
    }

    /**
     * Wraps a single id as a one-element array, so an argument of 7 stores {7}.
     */
    public VehicleRawDataItemFilterByDataItemId(int value) {
        super("VehicleRawDataItemFilterByDataItemId", 2);
        int[] temp = new int[1];
        temp[0] = value;
        setIntegerArrayProperty(1, "Value", temp);
        setStringProperty(0, "Alias", "DataItemId");
    }

    /**
     * Stores a null value array rather than an empty one.
     */
    public VehicleRawDataItemFilterByDataItemId() {
        super("VehicleRawDataItemFilterByDataItemId", 2);
        setIntegerArrayProperty(1, "Value", null);
        setStringProperty(0, "Alias", "DataItemId");
    }
}

/*
 * Field filter on the alias "DataCode" with a list of code strings in slot 1. Three constructors
 * are offered: an array, a single code, or nothing.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByDataCode
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleDataItemFilterByDataCode(String[] value) {
        super("VehicleDataItemFilterByDataCode", 2);
        this.setStringProperty(0, "Alias", "DataCode");
        // clone gives the filter its own array, so later edits to the caller's array do not change
        // it; a null array throws NullPointerException here.
        this.setStringArrayProperty(1, "Value", value.clone());
    }

    public VehicleDataItemFilterByDataCode(String value) {
        super("VehicleDataItemFilterByDataCode", 2);
        this.setStringProperty(0, "Alias", "DataCode");
        // A single code becomes a one-element array, so "X" is stored as {"X"}, the same shape the
        // array constructor produces.
        this.setStringArrayProperty(1, "Value", new String[] {value});
    }

    public VehicleDataItemFilterByDataCode() {
        super("VehicleDataItemFilterByDataCode", 2);
        this.setStringProperty(0, "Alias", "DataCode");
        this.setStringArrayProperty(1, "Value", null);
    }
}

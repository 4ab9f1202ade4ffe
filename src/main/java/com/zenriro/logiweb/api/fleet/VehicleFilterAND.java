/*
 * Vehicle filter that joins two operand filters, held in property slots 0 (lhs) and 1 (rhs); the
 * no-argument constructor leaves both slots null so they can be filled later.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterAND
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public VehicleFilterAND(VehicleFilter lhs, VehicleFilter rhs) {
        super("VehicleFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, VehicleFilter.class);
        this.setGPProperty(1, "rhs", rhs, VehicleFilter.class);
    }

    public VehicleFilterAND() {
        super("VehicleFilterAND", 2);
        this.setGPProperty(0, "lhs", null, VehicleFilter.class);
        this.setGPProperty(1, "rhs", null, VehicleFilter.class);
    }
}

/*
 * Vehicle filter marked by the ORFilter interface that holds two operand filters in slots 0 (lhs)
 * and 1 (rhs); the no-argument constructor leaves both null.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterOR
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.ORFilter
{
    public VehicleFilterOR(VehicleFilter lhs, VehicleFilter rhs) {
        super("VehicleFilterOR", 2);
        this.setGPProperty(0, "lhs", lhs, VehicleFilter.class);
        this.setGPProperty(1, "rhs", rhs, VehicleFilter.class);
    }

    public VehicleFilterOR() {
        super("VehicleFilterOR", 2);
        this.setGPProperty(0, "lhs", null, VehicleFilter.class);
        this.setGPProperty(1, "rhs", null, VehicleFilter.class);
    }
}

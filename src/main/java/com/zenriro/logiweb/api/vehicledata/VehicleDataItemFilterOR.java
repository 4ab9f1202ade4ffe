/*
 * Joins two vehicle data item filters as lhs in slot 0 and rhs in slot 1. Both are typed as
 * VehicleDataItemFilter, so either side can be a leaf, AND, OR or NOT.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterOR
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.ORFilter
{
    public VehicleDataItemFilterOR(VehicleDataItemFilter lhs, VehicleDataItemFilter rhs) {
        super("VehicleDataItemFilterOR", 2);
        this.setGPProperty(0, "lhs", lhs, VehicleDataItemFilter.class);
        this.setGPProperty(1, "rhs", rhs, VehicleDataItemFilter.class);
    }

    public VehicleDataItemFilterOR() {
        super("VehicleDataItemFilterOR", 2);
        // Both operands are null when the no-argument form is used.
        this.setGPProperty(0, "lhs", null, VehicleDataItemFilter.class);
        this.setGPProperty(1, "rhs", null, VehicleDataItemFilter.class);
    }
}

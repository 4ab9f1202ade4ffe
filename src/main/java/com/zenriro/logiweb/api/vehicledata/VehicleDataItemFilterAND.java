/*
 * Joins two vehicle data item filters, lhs in slot 0 and rhs in slot 1. Both are declared as
 * VehicleDataItemFilter, so either side may be a leaf or another AND, OR or NOT. For example, new
 * VehicleDataItemFilterAND(new VehicleDataItemFilterByVehicleId(7), new
 * VehicleDataItemFilterNOT(new VehicleDataItemFilterByEndDateSet(true))).
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterAND
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public VehicleDataItemFilterAND(VehicleDataItemFilter lhs, VehicleDataItemFilter rhs) {
        super("VehicleDataItemFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, VehicleDataItemFilter.class);
        this.setGPProperty(1, "rhs", rhs, VehicleDataItemFilter.class);
    }

    public VehicleDataItemFilterAND() {
        super("VehicleDataItemFilterAND", 2);
        // Both operands start null with the no-argument form.
        this.setGPProperty(0, "lhs", null, VehicleDataItemFilter.class);
        this.setGPProperty(1, "rhs", null, VehicleDataItemFilter.class);
    }
}

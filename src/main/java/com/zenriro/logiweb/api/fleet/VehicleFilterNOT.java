/*
 * Unary vehicle filter marked by the NOTFilter interface; its single operand sits in slot 0 (rhs),
 * matching the property count 1 given to super.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterNOT
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.NOTFilter
{
    public VehicleFilterNOT(VehicleFilter rhs) {
        super("VehicleFilterNOT", 1);
        this.setGPProperty(0, "rhs", rhs, VehicleFilter.class);
    }

    public VehicleFilterNOT() {
        super("VehicleFilterNOT", 1);
        this.setGPProperty(0, "rhs", null, VehicleFilter.class);
    }
}

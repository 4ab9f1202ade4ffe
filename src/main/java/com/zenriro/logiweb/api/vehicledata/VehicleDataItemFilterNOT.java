/*
 * Negates a single vehicle data item filter held in slot 0 as "rhs". That filter may itself be a
 * leaf or another AND, OR or NOT.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterNOT
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.NOTFilter
{
    public VehicleDataItemFilterNOT(VehicleDataItemFilter rhs) {
        super("VehicleDataItemFilterNOT", 1);
        this.setGPProperty(0, "rhs", rhs, VehicleDataItemFilter.class);
    }

    public VehicleDataItemFilterNOT() {
        super("VehicleDataItemFilterNOT", 1);
        // The operand is null when the no-argument constructor is used.
        this.setGPProperty(0, "rhs", null, VehicleDataItemFilter.class);
    }
}

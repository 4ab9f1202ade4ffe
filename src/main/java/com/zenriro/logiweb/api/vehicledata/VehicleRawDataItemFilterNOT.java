/*
 * Negates one raw data item filter. Its single operand sits in slot 0 as rhs, tagged with the base
 * filter class, so the property count is 1.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class VehicleRawDataItemFilterNOT extends VehicleRawDataItemFilter
                                          implements NOTFilter {

    public VehicleRawDataItemFilterNOT(VehicleRawDataItemFilter rhs) {
        super("VehicleRawDataItemFilterNOT", 1);
        setGPProperty(0, "rhs", rhs, VehicleRawDataItemFilter.class);
    }

    /**
     * Leaves the operand null under the same slot name.
     */
    public VehicleRawDataItemFilterNOT() {
        super("VehicleRawDataItemFilterNOT", 1);
        setGPProperty(0, "rhs", null, VehicleRawDataItemFilter.class);
    }
}

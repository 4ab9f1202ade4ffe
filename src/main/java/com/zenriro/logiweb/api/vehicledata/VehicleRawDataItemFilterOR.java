/*
 * Combines two raw data item filters with OR. The operands go into slots 0 and 1 as lhs and rhs,
 * each tagged with the base filter class.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class VehicleRawDataItemFilterOR extends VehicleRawDataItemFilter implements ORFilter {

    public VehicleRawDataItemFilterOR(VehicleRawDataItemFilter lhs, VehicleRawDataItemFilter rhs) {
        super("VehicleRawDataItemFilterOR", 2);
        setGPProperty(0, "lhs", lhs, VehicleRawDataItemFilter.class);
        setGPProperty(1, "rhs", rhs, VehicleRawDataItemFilter.class);
    }

    /**
     * Both operands start null, with the same slot layout as the other constructor.
     */
    public VehicleRawDataItemFilterOR() {
        super("VehicleRawDataItemFilterOR", 2);
        setGPProperty(0, "lhs", null, VehicleRawDataItemFilter.class);
        setGPProperty(1, "rhs", null, VehicleRawDataItemFilter.class);
    }
}

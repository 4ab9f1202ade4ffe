/*
 * Combines two raw data item filters with AND. The constructor puts the operands into slots 0 and
 * 1 as lhs and rhs, each tagged with the base filter class, so filters can nest into trees.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class VehicleRawDataItemFilterAND extends VehicleRawDataItemFilter implements ANDFilter {

    public VehicleRawDataItemFilterAND(VehicleRawDataItemFilter lhs, VehicleRawDataItemFilter rhs) {
        super("VehicleRawDataItemFilterAND", 2);
        setGPProperty(0, "lhs", lhs, VehicleRawDataItemFilter.class);
        setGPProperty(1, "rhs", rhs, VehicleRawDataItemFilter.class);
    }

    /**
     * Leaves both operands null, but keeps the same two slot names and count as the other
     * constructor.
     */
    public VehicleRawDataItemFilterAND() {
        super("VehicleRawDataItemFilterAND", 2);
        setGPProperty(0, "lhs", null, VehicleRawDataItemFilter.class);
        setGPProperty(1, "rhs", null, VehicleRawDataItemFilter.class);
    }

}

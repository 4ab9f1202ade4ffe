/*
 * Root type for vehicle data item filters. The field, interval and AND, OR and NOT filters extend
 * it and pass their class name and slot count through the protected constructor.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VehicleDataItemFilter() {
        super("VehicleDataItemFilter", 0);
    }

    protected VehicleDataItemFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

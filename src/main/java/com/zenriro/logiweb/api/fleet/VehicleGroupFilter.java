/*
 * Base type for vehicle group filters; the public constructor makes a filter with zero properties,
 * while subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleGroupFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VehicleGroupFilter() {
        super("VehicleGroupFilter", 0);
    }

    protected VehicleGroupFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

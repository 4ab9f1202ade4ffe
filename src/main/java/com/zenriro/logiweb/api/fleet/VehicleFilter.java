/*
 * Base of the vehicle filters, holding no properties itself; the protected constructor lets
 * subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VehicleFilter() {
        super("VehicleFilter", 0);
    }

    protected VehicleFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

/*
 * Base of the vehicle company share filters, holding no properties itself; the protected
 * constructor lets subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleCompanyShareFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VehicleCompanyShareFilter() {
        super("VehicleCompanyShareFilter", 0);
    }

    protected VehicleCompanyShareFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

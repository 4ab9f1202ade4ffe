/*
 * Root of the maintenance filter types. The public constructor gives an empty filter, and the
 * protected one passes a subclass name and property count.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public MaintenanceFilter() {
        super("MaintenanceFilter", 0);
    }

    protected MaintenanceFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

/*
 * Serves as the common base type of the maintenance flag filters. With zero properties of its own
 * it stands as an empty filter, and the protected constructor lets each subclass pass its own name
 * and slot count.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public MaintenanceFlagFilter() {
        super("MaintenanceFlagFilter", 0);
    }

    protected MaintenanceFlagFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}

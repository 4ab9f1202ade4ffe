/*
 * Combines two maintenance flag filters under the AND filter type, storing them in the lhs and rhs
 * slots. Both are typed MaintenanceFlagFilter, so combinations nest, e.g. AND(ByVehicleId(7),
 * NOT(ByDate(a, b))); the no-arg constructor leaves both slots null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilterAND
extends MaintenanceFlagFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public MaintenanceFlagFilterAND(MaintenanceFlagFilter lhs, MaintenanceFlagFilter rhs) {
        super("MaintenanceFlagFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, MaintenanceFlagFilter.class);
        this.setGPProperty(1, "rhs", rhs, MaintenanceFlagFilter.class);
    }

    public MaintenanceFlagFilterAND() {
        super("MaintenanceFlagFilterAND", 2);
        this.setGPProperty(0, "lhs", null, MaintenanceFlagFilter.class);
        this.setGPProperty(1, "rhs", null, MaintenanceFlagFilter.class);
    }
}

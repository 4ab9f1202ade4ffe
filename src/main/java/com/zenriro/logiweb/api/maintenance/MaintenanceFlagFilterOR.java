/*
 * Joins two maintenance flag filters as the lhs and rhs slots of the OR filter type, with the same
 * layout as the AND class. Either side can itself be a compound filter, and the no-arg constructor
 * leaves both sides null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilterOR
extends MaintenanceFlagFilter
implements com.zenriro.logiweb.api_internal.main.ORFilter
{
    public MaintenanceFlagFilterOR(MaintenanceFlagFilter lhs, MaintenanceFlagFilter rhs) {
        super("MaintenanceFlagFilterOR", 2);
        this.setGPProperty(0, "lhs", lhs, MaintenanceFlagFilter.class);
        this.setGPProperty(1, "rhs", rhs, MaintenanceFlagFilter.class);
    }

    public MaintenanceFlagFilterOR() {
        super("MaintenanceFlagFilterOR", 2);
        this.setGPProperty(0, "lhs", null, MaintenanceFlagFilter.class);
        this.setGPProperty(1, "rhs", null, MaintenanceFlagFilter.class);
    }
}

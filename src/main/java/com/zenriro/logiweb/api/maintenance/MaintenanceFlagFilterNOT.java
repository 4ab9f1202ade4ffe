/*
 * Wraps one maintenance flag filter in the rhs slot under the NOT filter type; the no-arg
 * constructor leaves that slot null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilterNOT
extends MaintenanceFlagFilter
implements com.zenriro.logiweb.api_internal.main.NOTFilter
{
    public MaintenanceFlagFilterNOT(MaintenanceFlagFilter rhs) {
        super("MaintenanceFlagFilterNOT", 1);
        this.setGPProperty(0, "rhs", rhs, MaintenanceFlagFilter.class);
    }

    public MaintenanceFlagFilterNOT() {
        super("MaintenanceFlagFilterNOT", 1);
        this.setGPProperty(0, "rhs", null, MaintenanceFlagFilter.class);
    }
}

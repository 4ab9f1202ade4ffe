/*
 * Joins two maintenance filters with OR in the lhs and rhs slots typed as MaintenanceFilter. It
 * nests with the AND and NOT filters, and the no-argument form leaves both null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilterOR
extends MaintenanceFilter
implements com.zenriro.logiweb.api_internal.main.ORFilter
{
    public MaintenanceFilterOR(MaintenanceFilter lhs, MaintenanceFilter rhs) {
        super("MaintenanceFilterOR", 2);
        this.setGPProperty(0, "lhs", lhs, MaintenanceFilter.class);
        this.setGPProperty(1, "rhs", rhs, MaintenanceFilter.class);
    }

    public MaintenanceFilterOR() {
        super("MaintenanceFilterOR", 2);
        this.setGPProperty(0, "lhs", null, MaintenanceFilter.class);
        this.setGPProperty(1, "rhs", null, MaintenanceFilter.class);
    }
}

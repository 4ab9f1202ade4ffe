/*
 * Joins two maintenance filters with AND, held in the lhs and rhs slots typed as
 * MaintenanceFilter. Any mix of filter subclasses, including nested AND, OR and NOT filters, can
 * be combined. The no-argument form leaves both null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilterAND
extends MaintenanceFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public MaintenanceFilterAND(MaintenanceFilter lhs, MaintenanceFilter rhs) {
        super("MaintenanceFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, MaintenanceFilter.class);
        this.setGPProperty(1, "rhs", rhs, MaintenanceFilter.class);
    }

    public MaintenanceFilterAND() {
        super("MaintenanceFilterAND", 2);
        this.setGPProperty(0, "lhs", null, MaintenanceFilter.class);
        this.setGPProperty(1, "rhs", null, MaintenanceFilter.class);
    }
}

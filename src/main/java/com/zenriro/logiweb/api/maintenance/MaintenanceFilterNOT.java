/*
 * Negates one maintenance filter, held in the single rhs slot; the no-argument form leaves it
 * null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilterNOT
extends MaintenanceFilter
implements com.zenriro.logiweb.api_internal.main.NOTFilter
{
    public MaintenanceFilterNOT(MaintenanceFilter rhs) {
        super("MaintenanceFilterNOT", 1);
        this.setGPProperty(0, "rhs", rhs, MaintenanceFilter.class);
    }

    public MaintenanceFilterNOT() {
        super("MaintenanceFilterNOT", 1);
        this.setGPProperty(0, "rhs", null, MaintenanceFilter.class);
    }
}

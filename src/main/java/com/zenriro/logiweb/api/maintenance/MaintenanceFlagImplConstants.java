/*
 * Holds two package-private string constants, named for the Date and VehicleId filters.
 */
package com.zenriro.logiweb.api.maintenance;

interface MaintenanceFlagImplConstants {
    public final static String Filter_Date = "MF_DATE";
    public final static String Filter_VehicleId = "MF_TM_ID";
}

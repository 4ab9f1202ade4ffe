/*
 * Holds the filter and sort keys for vehicle id, which share one value.
 */
package com.zenriro.logiweb.api.fleet;

interface DepartureControlInfoImplConstants {
    String Filter_VehicleId = "LWDC_TM_ID";
    String Sort_VehicleId = "LWDC_TM_ID";
}

/*
 * Maps each filter and sort key to a backing field name. Each key has the same string for
 * filtering and for sorting.
 */
package com.zenriro.logiweb.api.vehicledata;

interface VehicleRawDataItemImplConstants {

    // Filter properties
    String Filter_VehicleId = "DHRD_CT_ID";
    String Filter_DataItemId = "DHRD_DATA_ID";
    String Filter_DataItemDate = "DHRD_DATE";

    // Sort properties
    String Sort_VehicleId = "DHRD_CT_ID";
    String Sort_DataItemId = "DHRD_DATA_ID";
    String Sort_DataItemDate = "DHRD_DATE";

}

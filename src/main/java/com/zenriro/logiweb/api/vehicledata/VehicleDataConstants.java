/*
 * Shared constants for the vehicle-data API: string names for sorting and integer type codes.
 */
package com.zenriro.logiweb.api.vehicledata;

/**
 * This interface defines some constants.
 * 
 */
public interface VehicleDataConstants
{
	public static final String SORT_START_DATE = "StartDate";
	public static final String SORT_END_DATE = "EndDate";
	public static final String SORT_LATEST_DATE = "LatestDate";
	public static final String SORT_VEHICLE_DENOTATION = "VehicleDenotation";
	public static final String SORT_VEHICLE_GROUP_DENOTATION = "VehicleGroupDenotation";
	/**
	 * The type codes run from 1 through 5 with no zero, so a value of 0 matches none of them.
	 */
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_FLOAT = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_DATE = 4;
	public static final int TYPE_STRING = 5;
	public static final String SORT_DATA_DATE = "DataItemDate";
	public static final String SORT_DATA_ID = "DataItemId";
	public static final String SORT_CT_ID = "VehicleId";


}

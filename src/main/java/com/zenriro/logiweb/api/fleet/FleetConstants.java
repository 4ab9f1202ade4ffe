/*
 * Gathers the named values that callers pass as sort keys, feature codes, status, message, value
 * and mode codes, all as compile-time constants that any implementing class can use unqualified.
 * Sort keys are strings and every other group is int. The int groups are separate code spaces, so
 * one number can mean different things: 0 is DEPARTURE_CONTROL_STATUS_NOK,
 * FEATURE_COLUMN_ORIENTED_DISPLAY, COUNTER_MODE_INDEPENDENT, MESSAGE_TYPE_POSITION,
 * VDATAPARAM_MILEAGE_KM and DEPDEFMODE_NEVER at once.
 */
package com.zenriro.logiweb.api.fleet;

public interface FleetConstants
{
    // Sort criteria
    public static final String SORT_LAST_PROCESSED_MESSAGE_ID = "LastProcessedMessageId";
    
    // Sort criteria for vehicles
    public static final String SORT_VIN = "VIN";
    /**
     * Sort keys are plain strings, some equal to property names registered by the output records,
     * e.g. SORT_DEPARTURE_CONTROL is "DepartureControlStatus", the name of slot 8 in
     * DepartureControlInfoOutImpl.
     */
    public static final String SORT_DENOTATION = "Denotation";
    public static final String SORT_LAST_SEND_DATE = "LastSendDate";
    public static final String SORT_LAST_STATUS_DATE = "LastStatusDate";
    public static final String SORT_COUNTRY_OF_POSITION = "CountryOfPosition";
    public static final String SORT_POSITION_DESC = "PositionDesc";
    public static final String SORT_GROUP_ABRIDGEMENT = "GroupAbridgement";
    public static final String SORT_BREAK_DOWN = "BreakDownAvailable";
    public static final String SORT_DEPARTURE_CONTROL = "DepartureControlStatus";
    public static final String SORT_COMPANY_CARD_NUMBER = "CompanyCardNumber";
    public static final String SORT_MSDL_DAYS = "DaysTillNextMSDL";
    public static final String SORT_DCDL_DAYS = "DaysTillNextDCDL";
    
    // Departure control status values
    public static final int DEPARTURE_CONTROL_STATUS_UNKNOWN = -1;
    /**
     * The status codes are not ordered by meaning: OK is 1, NOK is 0 and UNKNOWN is -1, so a test
     * such as status > 0 matches only OK and status < 1 lumps NOK with UNKNOWN.
     */
    public static final int DEPARTURE_CONTROL_STATUS_OK      =  1;
    public static final int DEPARTURE_CONTROL_STATUS_NOK     =  0;
    
    // Sort criteria for drivers
    public static final String SORT_DRIVER_LAST_NAME = "DriverLastName";
    public static final String SORT_DRIVER_IDENT_NUMBER = "DriverIdentNumber";
    public static final String SORT_DRIVER_CARD_NUMBER = "DriverCardNumber";
    
    // Feature codes
    public static final int FEATURE_POSITION_REQUEST = 11;
    /**
     * Feature codes are listed out of numeric order; their values run from 0 to 35 without
     * repeats, with 27 and 29 used by no constant here, so check for a clash before adding one.
     */
    public static final int FEATURE_FREE_TEXT = 1;
    public static final int FEATURE_CONFIRMED_FREE_TEXT = 2;
    public static final int FEATURE_ROUTE_GUIDANCE = 5;
    public static final int FEATURE_FREE_ORDER = 3;
    public static final int FEATURE_ORDER_WITH_ROUTE_GUIDANCE = 4;
    public static final int FEATURE_LOGIWEB_ORDER = 13;
    public static final int FEATURE_LOGIWEB_ORDER_WITH_ROUTE_GUIDANCE = 18;
    public static final int FEATURE_MESSAGE_HISTORY = 21;
    public static final int FEATURE_MAP = 19;
    public static final int FEATURE_MAP_HISTORY = 20;
    public static final int FEATURE_ASSIGN_EVENT_RULE = 22;
    public static final int FEATURE_SHARABLE_USER = 23;
    public static final int FEATURE_SHARABLE_COMPANY = 24;
    public static final int FEATURE_GENERAL_CONFIGURATION = 12;
    public static final int FEATURE_TIME_INTERVAL_POSITION = 6;
    public static final int FEATURE_LENGTH_INTERVAL_POSITION = 7;
    public static final int FEATURE_DAILY_POSITION = 8;
    public static final int FEATURE_TIME_LENGTH_INTERVAL_POSITION = 9;
    public static final int FEATURE_TIME_BOUND_POSITION = 10;
    public static final int FEATURE_COUNTER_DEPENDENCY = 14;
    public static final int FEATURE_COUNTER_INDEPENDENT = 15;
    public static final int FEATURE_COUNTER_COUNTER_DEPENDENT = 16;
    public static final int FEATURE_COUNTER_MESSAGE_DEPENDENT = 17;
    public static final int FEATURE_COLUMN_ORIENTED_DISPLAY = 0;
    public static final int FEATURE_VEHICLE_OPERATION_ANALYSIS = 25;
    public static final int FEATURE_VEHICLE_TOUR_HISTORY = 26;
    public static final int FEATURE_LOGBOOK2 = 28;
    public static final int FEATURE_GEOFENCING = 30;
    public static final int FEATURE_LOGIWEB_ORDER_WITH_MINITOUR = 31;
    public static final int FEATURE_VEHICLE_DATA_REQUEST = 32;
    public static final int FEATURE_REQUEST_DTCO_UPDATE = 33;
    public static final int FEATURE_VOA_AUTOREPORTS = 34;
    public static final int FEATURE_REMOTE_DOWNLOAD = 35;
    
    // Mode for counter dependency
    public static final int COUNTER_MODE_INDEPENDENT = 0;
    /**
     * These modes share names with FEATURE_COUNTER_INDEPENDENT, FEATURE_COUNTER_COUNTER_DEPENDENT
     * and FEATURE_COUNTER_MESSAGE_DEPENDENT, but their numbers are 0 to 2 rather than 15 to 17, so
     * the two groups can't be swapped.
     */
    public static final int COUNTER_MODE_COUNTER_DEPENDENT = 1;
    public static final int COUNTER_MODE_MESSAGE_DEPENDENT = 2;
    
    // Sort criteria by id
    public static final String SORT_VEHICLE_ID = "VehicleId";
    /**
     * SORT_VEHICLE_ID, SORT_BREAK_DOWN_VEHICLE_ID and SORT_DEPARTURE_CONTROL_VEHICLE_ID all hold
     * "VehicleId", so a receiver can't tell them apart by value.
     */
    public static final String SORT_COMPANY_ID = "CompanyId";
    
    // Sort criteria for messages
    public static final String SORT_SEND_DATE = "SendDate";
    /**
     * The message key is "Id", not "MessageId".
     */
    public static final String SORT_MESSAGE_ID = "Id";
    
    // Message types
    public static final int MESSAGE_TYPE_POSITION = 0;
    /**
     * Message type numbers are sparse (0, 22, 25, 27, 37, 118, 119, 122), so they work as codes to
     * compare, not as array indices.
     */
    public static final int MESSAGE_TYPE_VEHICLE_DATA = 118;
    public static final int MESSAGE_TYPE_ACCUMULATION_RESULT = 119;
    public static final int MESSAGE_TYPE_IN = 25;
    public static final int MESSAGE_TYPE_OUT = 37;
    public static final int MESSAGE_TYPE_BREAK_DOWN = 22;
    public static final int MESSAGE_TYPE_DEPARTURE_CONTROL = 122;
    public static final int MESSAGE_TYPE_TRAILER = 27;
    
    // Vehicle data parameters
    public static final int VDATAPARAM_MILEAGE_KM = 0;
    /**
     * Vehicle data parameters run densely from 0 to 3.
     */
    public static final int VDATAPARAM_TOTAL_FUEL = 1;
    public static final int VDATAPARAM_SPEED = 2;
    public static final int VDATAPARAM_HEADING = 3;
    
    // Value types
    public static final int TYPE_INTEGER = 1;
    /**
     * Value type codes start at 1, so 0 matches none of them.
     */
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_DATE = 4;
    public static final int TYPE_STRING = 5;
    
    /**
     * Three mode values from 0 to 2, with NEVER lowest and FORCE highest.
     */
    public static final int DEPDEFMODE_NEVER = 0;
    public static final int DEPDEFMODE_ALLOW = 1;
    public static final int DEPDEFMODE_FORCE = 2;
    
    // Sort criteria for break downs
    public static final String SORT_BREAK_DOWN_VEHICLE_ID = "VehicleId";
    
    // Sort criteria for departure controls
    public static final String SORT_DEPARTURE_CONTROL_VEHICLE_ID = "VehicleId";
}

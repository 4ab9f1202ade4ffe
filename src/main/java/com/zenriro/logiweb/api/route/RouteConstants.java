/*
 * Integer codes for route point types, vehicle types and emission classes, shared through this
 * interface.
 */
package com.zenriro.logiweb.api.route;

public interface RouteConstants {

    public static final int ROUTEPOINTTYPE_START = 0;
    public static final int ROUTEPOINTTYPE_VIA = 1;
    public static final int ROUTEPOINTTYPE_END = 2;
    /**
     * Point type codes skip 3 to 6; no constant here uses those values.
     */
    public static final int ROUTEPOINTTYPE_BORDER = 7;
    public static final int ROUTEPOINTTYPE_FERRY = 8;
    public static final int ROUTEPOINTTYPE_OTHER = 9;

    public static final int VEHICLETYPE_CAR_FAST = 1;
    public static final int VEHICLETYPE_TRUCK_FAST = 2;

    public static final int EMISSIONCLASS_EEV_1 = 6;

    /**
     * Subtracting this from an EEV code gives its number: EMISSIONCLASS_EEV_1 is 6, and 6 - 5 = 1.
     */
    public static final int EMISSIONCLASS_EEV_OFFSET = 5;

    public static final int EMISSIONCLASS_EURO_0 = 100;
    public static final int EMISSIONCLASS_EURO_1 = 101;
    public static final int EMISSIONCLASS_EURO_2 = 102;
    public static final int EMISSIONCLASS_EURO_3 = 103;
    public static final int EMISSIONCLASS_EURO_4 = 104;
    public static final int EMISSIONCLASS_EURO_5 = 105;
    public static final int EMISSIONCLASS_EURO_6 = 106;

    /**
     * Subtracting this from a Euro code gives its level: EMISSIONCLASS_EURO_5 is 105, and 105 -
     * 100 = 5.
     */
    public static final int EMISSIONCLASS_EURO_OFFSET = EMISSIONCLASS_EURO_0;

}

package com.caltelix.map.marker;

/**
 * Driver states of the tachograph as the vehicle markers show them.
 */
public interface MarkerDTCOStateConstants {
    public static final int DTCO_DRIVING = 1;
    public static final int DTCO_WORKING = 2;
    public static final int DTCO_REST = 3;
    public static final int DTCO_STANDBY = 4;
    public static final int DTCO_UNKNOWN = 5;
}

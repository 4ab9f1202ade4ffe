package com.zenriro.logiweb.analysis;

/**
 * Identifies that the current VOA is of a specific type.
 */
public enum VOAType {

    /**
     * Default type. Indicates that the layout cannot be selected by VOA type.
     */
    UNKNOWN,

    /**
     * If the VOA records vehicle specific data, and drivers are not registered.
     */
    ESWF_VEHICLE,

    /**
     * If the VOA records driver specific data, and vehicles are not registered.
     */
    ESWF_DRIVER,

    /**
     * If the VOA records both driver and vehicle specific data, both are registered.
     */
    ESWF_BOTH,

    /**
     * If the VOA records vehicle specific data, and drivers are not registered. Drivers are not
     * logged off the system.
     */
    ESWF_VEHICLE_NO_DRIVERS
}

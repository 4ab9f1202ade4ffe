/*
 * Checks longitude and latitude text against patterns for signed decimal degrees after trimming
 * whitespace; null is never valid.
 */
package com.caltelix.utils;

import java.util.regex.Pattern;

/**
 * Checks of coordinates given as decimal degrees, e.g. "11.5761" or "-48.1".
 */
public class RegEx_Util {
	/**
	 * Longitude: 180 is allowed only with zero decimals, otherwise 0 to 179 with any decimals,
	 * e.g. "179.9" passes and "180.5" fails.
	 */
	private static final Pattern LON = Pattern.compile("[-+]?(180(\\.0+)?|(1[0-7]\\d|\\d{1,2})(\\.\\d+)?)");
	/**
	 * Latitude likewise stops at 90: "90.0" passes, while "90.1" and "91" fail.
	 */
	private static final Pattern LAT = Pattern.compile("[-+]?(90(\\.0+)?|[1-8]?\\d(\\.\\d+)?)");

	public static boolean isLonValid(String lon) {
		return lon != null && LON.matcher(lon.trim()).matches();
	}

	public static boolean isLatValid(String lat) {
		return lat != null && LAT.matcher(lat.trim()).matches();
	}
}

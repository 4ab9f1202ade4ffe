package com.zenriro.common.util;

import java.util.Locale;

/**
 * Formats of geographic positions (degrees, WGS84) for the exports.
 */
public class GPS {

	/** Longitude and latitude as two CSV cells. */
	public static String[] getCSVValues(double longitude, double latitude) {
		return new String[] { format(longitude), format(latitude) };
	}

	public static String[] getEmptyCSVValues() {
		return new String[] { "", "" };
	}

	/** The position line of an RCV file: "longitude,latitude". */
	public static String getRCVString(double longitude, double latitude) {
		return format(longitude) + ',' + format(latitude);
	}

	private static String format(double degrees) {
		return String.format(Locale.US, "%.6f", degrees);
	}
}

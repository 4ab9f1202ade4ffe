package com.zenriro.common.util;

/**
 * Unit conversions.
 */
public class MeasurementConversion {

	public static final double KM_PER_MILE = 1.609344;

	public static double kmToMiles(double km) {
		return km / KM_PER_MILE;
	}

	/** Litres per 100 km to miles per imperial gallon; 0 for 0. */
	public static double lkmToMpg(double litresPer100Km) {
		return litresPer100Km == 0 ? 0 : 282.480936 / litresPer100Km;
	}
}

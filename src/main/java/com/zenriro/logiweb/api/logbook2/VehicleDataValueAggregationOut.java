/*
 * Aggregated vehicle data value for one parameter code, with a data type and both an integer and a
 * floating-point reading.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleDataValueAggregationOut extends BaseInterface {
	public int getParameterCode();
	public int getDataType();
	public int getIntegerValue();
	public double getFloatValue();

	public String toString();
}

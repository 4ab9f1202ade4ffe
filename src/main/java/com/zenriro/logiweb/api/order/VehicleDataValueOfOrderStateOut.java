/*
 * One typed vehicle data value attached to an order state, with getDataType naming the type and
 * separate getters for integer, float, boolean, date and string values.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleDataValueOfOrderStateOut extends BaseInterface {
	public int getOrderStateId();
	public int getParameterCode();
	public int getDataType();
	public int getIntegerValue();
	public double getFloatValue();
	public boolean isBooleanValueTrue();
	public java.util.Date getDateValue();
	public String getStringValue();

	public String toString();
}

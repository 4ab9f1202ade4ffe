/*
 * Getter-only data value for a log book id and parameter code, with an int data type, accessors
 * for integer, float, boolean, date and string values, and a timestamp.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface VehicleDataValueOfLogBookCurrentOut extends BaseInterface {
	public int getLogBookId();
	public int getParameterCode();
	public int getDataType();
	public int getIntegerValue();
	public double getFloatValue();
	public boolean isBooleanValueTrue();
	public Date getDateValue();
	public String getStringValue();
	public Date getTimestamp();

	public String toString();
}

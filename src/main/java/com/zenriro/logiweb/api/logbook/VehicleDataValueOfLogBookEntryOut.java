/*
 * Getter-only data value for an entry id and parameter code, with an int data type and accessors
 * for integer, float, boolean, date and string values.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface VehicleDataValueOfLogBookEntryOut extends BaseInterface {
	public int getLogBookEntryId();
	public int getParameterCode();
	public int getDataType();
	public int getIntegerValue();
	public double getFloatValue();
	public boolean isBooleanValueTrue();
	public Date getDateValue();
	public String getStringValue();

	public String toString();
}

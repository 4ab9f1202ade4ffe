/*
 * Getter-only view of one log book entry together with context from its log book, vehicle, vehicle
 * company and vehicle group. Values that may be absent but are returned as primitives come with
 * isXSet or isPositionX flags. Vehicle data values are offered both as a full array and as a
 * single lookup by an int code.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface LogBookEntryOut extends BaseInterface {
	public LogBookEntryKey getKey();
	public int getChangeId();
	public boolean isDeleted();
	public int getLogBookEntryTypeId();
	public String getLogBookEntryTypeCode();
	public String getLogBookEntryTypeDescription();
	public Date getTimeStamp();
	public double getMileageKm();
	public boolean isMileageKmSet();
	public LogBookEntryValueOut[] getValue();
	public boolean isPositionKnown();
	public boolean isPositionFresh();
	public String getPositionDesc();
	public double getLongitude();
	public double getLatitude();
	public int getLogBookId();
	public String getDriverNumber();
	public Date getStartDate();
	public double getStartMileageKm();
	public boolean isStartMileageKmSet();
	public Date getEndDate();
	public boolean isEndDateSet();
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getVehicleCompanyId();
	public String getVehicleCompanyAbridgement();
	public String getVehicleCompanyDenotation();
	public int getVehicleGroupId();
	public String getVehicleGroupDenotation();
	/**
	 * Single lookup by the given int code; the overload below returns the whole array, and the two
	 * LogBookStart variants follow the same pattern.
	 */
	public VehicleDataValueOfLogBookEntryOut getVehicleDataValue(int code);
	public VehicleDataValueOfLogBookEntryOut[] getVehicleDataValue();
	public VehicleDataValueOfLogBookEntryOut getLogBookStartVehicleDataValue(int code);
	public VehicleDataValueOfLogBookEntryOut[] getLogBookStartVehicleDataValue();
	public int getId();

	public String toString();
}

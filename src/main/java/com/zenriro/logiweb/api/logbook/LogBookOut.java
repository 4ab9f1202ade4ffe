/*
 * Getter-only view of a log book. It covers the driver, start and end dates and mileage, the
 * vehicle with its company and group, status, and drive and rest timing. It also holds three sets
 * of vehicle data values: at start, at end and current. Primitive fields that may be unset carry
 * an isXSet companion.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface LogBookOut extends BaseInterface {
	public LogBookKey getKey();
	public int getLastProcessedMessageId();
	public String getDriverNumber();
	public Date getStartDate();
	public double getStartMileageKm();
	public boolean isStartMileageKmSet();
	public Date getEndDate();
	public boolean isEndDateSet();
	public double getEndMileageKm();
	public boolean isEndMileageKmSet();
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getVehicleCompanyId();
	public String getVehicleCompanyAbridgement();
	public String getVehicleCompanyDenotation();
	public int getVehicleGroupId();
	public String getVehicleGroupDenotation();
	/**
	 * Unlike the double mileages above, the current vehicle mileage is an int.
	 */
	public int getCurrentVehicleMileageKm();
	public boolean isCurrentVehicleMileageKmSet();
	public Date getLastStatisticsUpdate();
	public int getStatus();
	public Date getLastDriveStart();
	public boolean isLastDriveStartSet();
	public Date getLastRestStart();
	public boolean isLastRestStartSet();
	public int getTotalDrivingTimeSeconds();
	public int getTotalRestingTimeSeconds();
	/**
	 * Each data value set has a single lookup by int id and an array overload; the current set
	 * uses its own type, which adds getTimestamp.
	 */
	public VehicleDataValueOfLogBookOut getStartVehicleDataValue(int id);
	public VehicleDataValueOfLogBookOut[] getStartVehicleDataValue();
	public VehicleDataValueOfLogBookOut getEndVehicleDataValue(int id);
	public VehicleDataValueOfLogBookOut[] getEndVehicleDataValue();
	public VehicleDataValueOfLogBookCurrentOut getCurrentVehicleDataValue(int id);
	public VehicleDataValueOfLogBookCurrentOut[] getCurrentVehicleDataValue();
	public int getId();

	public String toString();
}

/*
 * Read-only view of one logbook entry. It covers the key and time stamp, status codes and texts,
 * and the position with its known and fresh flags, coordinates and country. It also carries
 * vehicle and driver details, vehicle data values and a map position.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface EntryOut extends BaseInterface {
	public EntryKey getKey();
	public Date getTimeStamp();
	public int getMainStatus();
	public String getStatusCode();
	public String getStatusText();
	public String getFreeText();
	public boolean isPositionKnown();
	public boolean isPositionFresh();
	public String getPositionDesc();
	public String getCountryOfPosition();
	public double getLongitude();
	public double getLatitude();
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getDriverId();
	public String getDriverIdentNumber();
	public String getDriverCardNumber();
	public String getDriverLastName();
	public String getDriverFirstName();
	public String getDriverLanguage();
	public String getDriverCountry();
	public String getDriverPhone();
	public String getDriverEmail();
	/**
	 * Returns the value for one parameter code; the overload without arguments returns all values
	 * of the entry.
	 */
	public VehicleDataValueOfEntryOut getVehicleDataValue(int parameterCode);
	public VehicleDataValueOfEntryOut[] getVehicleDataValue();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getId();

	public String toString();
}

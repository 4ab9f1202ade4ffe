/*
 * Declares read-only access to one day's statistics for a vehicle and its driver. It covers
 * identity and contact fields, and the day's activity and driving bounds as dates. It also gives
 * summed and extreme time figures, two detection flags and per-code value aggregations.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

public interface DailyStatisticsOut extends BaseInterface {
	public int getVehicleId();
	public String getVehicleDenotation();
	public int getDriverId();
	public String getDriverIdentNumber();
	public String getDriverCardNumber();
	public String getDriverLastName();
	public String getDriverFirstName();
	public String getDriverPhone();
	public String getDriverLanguage();
	public String getDriverCountry();
	public String getDriverEmail();

	public Date getStartOfDay();
	public Date getBeginOfActivity();
	public Date getEndOfActivity();
	public Date getBeginOfDriving();
	public Date getEndOfDriving();

	/**
	 * Totals, maxima and minima are plain ints, and this interface fixes no time unit for them.
	 */
	public int getTotalDriveTime();
	public int getTotalWorkTime();
	public int getTotalRestTime();
	public int getTotalBreakTime();
	public int getMaxDriveTime();
	public int getMaxWorkTime();
	public int getMinBreakTime();
	public int getMaxBreakTime();
	public boolean isOverlapDetected();
	public boolean isImplicitLogoutDetected();
	/**
	 * Two lookups on the same aggregations: one returns them all as an array, the other picks one
	 * by an int code.
	 */
	public VehicleDataValueAggregationOut[] getVehicleDataValueAggregation();
	public VehicleDataValueAggregationOut getVehicleDataValueAggregation(int code);

	public String toString();
}

/*
 * Public face of the second log book module. It declares nine abstract operations for entries, map
 * views of entries, daily statistics and drivers, each throwing ApiException. createInstance
 * returns the package-private ApiLogBook2Impl bound to an ApiBase.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiLogBook2
{
	public abstract EntryOut[] getEntry(EntryFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract EntryOut[] getEntryForMap(EntryFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	/**
	 * treatBeyondHorizon is passed through as a plain boolean argument; it is the only primitive
	 * parameter among these operations.
	 */
	public abstract EntryForOptimalMapOut getEntryForOptimalMap(EntryFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
		throws ApiException;

	public abstract DailyStatisticsOut[] getDailyDriverStatistics(DailyStatisticsConfigIn config, Ordering ordering)
		throws ApiException;

	public abstract DailyStatisticsOut[] getDailyVehicleStatistics(DailyStatisticsConfigIn config, Ordering ordering)
		throws ApiException;

	public abstract DriverOut[] getDriver(DriverFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract DriverOut insertDriver(DriverIn data)
		throws ApiException;

	public abstract DriverOut updateDriver(DriverKey key, DriverIn data)
		throws ApiException;

	/**
	 * Takes an array so that several drivers are removed in one call, and returns nothing.
	 */
	public abstract void deleteDriver(DriverKey[] keys)
		throws ApiException;

	public static ApiLogBook2 createInstance(ApiBase base)
	{
		return new ApiLogBook2Impl(base);
	}
}

package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

/**
 * Vehicle data API. Callers obtain it through createInstance, never by naming the implementation
 * class.
 */
public abstract class ApiVehicleData
{
	/**
	 * read the vehicle data per vehicle and date span.
	 *
	 */
	public abstract VehicleDataItemOut[] getVehicleDataItem(
		VehicleDataItemFilter filter,
		Page page,
		Ordering ordering)
		throws ApiException;

	/**
	 * read vehicle data per vehicle
	 *
	 */
	public abstract VehicleDataItemOut[] getVehicleDataItemForMap(
		VehicleDataItemFilter filter,
		MapConfigExtIn mapParameter)
		throws ApiException;

	/**
	 * read vehicle data per vehicle
	 *
	 */
	public abstract VehicleDataItemForOptimalMapOut getVehicleDataItemForOptimalMap(
		VehicleDataItemFilter filter,
		OptimalMapConfigIn optParameter,
		boolean getObjectData)
		throws ApiException;

	/**
	 * get system time on the server
	 *
	 */
	public abstract String getCurSysTime4Sync()
			throws ApiException;

	/**
	 * read the vehicle data per vehicle and date span.
	 *
	 */
	public abstract VehicleRawDataItemOut[] getVehicleRawDataItem(
		VehicleRawDataItemFilter filter,
		Page page,
		Ordering ordering)
		throws ApiException;

	/**
	 * Return the default implementation of the interface {@link ApiVehicleData}
	 */
	public static ApiVehicleData createInstance(ApiBase api)
	{
		// Each call returns a new instance bound to the given api. With a null api only the
		// settings methods work, because every remote call starts by dereferencing it.
		return new ApiVehicleDataImpl(api);
	}

}

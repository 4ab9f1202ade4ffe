/*
 * Implements the vehicle-data API by forwarding each call to a backend Method object, and
 * registers the module's types for mapping. Every public call follows one pattern: get the Method
 * for module "ApiVehicleData" and the call's name from the ApiBase's MethodFactory, set the
 * arguments by position, invoke, and cast property 0 of the returned Method to the result type.
 * CallException is rewrapped as ApiException, and timing is printed only when the ServiceProfile
 * system property is true. initEnvironment and initMappingRegistry both fill a table through
 * initSettings, handing it to the MethodFactory or to a MappingRegistry respectively.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

class ApiVehicleDataImpl extends ApiVehicleData implements ApiModule
{
	/**
	 * Read once when the class loads; Boolean.getBoolean is true only if the system property
	 * equals "true" ignoring case, so changing the property later has no effect.
	 */
	private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

	/**
	 * The public calls need this to be non-null because each starts with getMethodFactory; the
	 * registration methods never read it.
	 */
	private ApiBase itsApi;

	ApiVehicleDataImpl(ApiBase api)
	{
		itsApi = api;
	}

//------- public API methods


	/**
	 * read the vehicle data per vehicle and date span.
	 *
	 */
	public VehicleDataItemOut[] getVehicleDataItem(
		VehicleDataItemFilter filter,
		Page page,
		Ordering ordering)
		throws ApiException
	{
		long startTime = System.currentTimeMillis();
		VehicleDataItemOut[] retVal = null;

		try
		{
			// The module and method strings select the backend call. Slots 0 to 2 carry the
			// arguments in order, each set with its name and declared class.
			Method _m = itsApi.getMethodFactory().getMethod("ApiVehicleData", "getVehicleDataItem");
			_m.setGPProperty(0, "filter", filter, VehicleDataItemFilter.class);
			_m.setGPProperty(1, "page", page, Page.class);
			_m.setGPProperty(2, "ordering", ordering, Ordering.class);

			// The result is read from the Method that invoke returns, hence the reassignment
			// before getPropertyValue(0).
			_m = _m.invoke();

			// A wrong type in slot 0 raises ClassCastException rather than ApiException; a null
			// slot simply yields a null array.
			retVal = (VehicleDataItemOut[]) _m.getPropertyValue(0);
			if (doProfile)
			{
				// Elapsed time in seconds, e.g. 1234 ms prints as 1.234 s. This is reached only
				// after a successful call, so failed calls are never timed.
				System.out.println("DEBUG [profile]: method getVehicleDataItem took " + (System.currentTimeMillis() - startTime) / 1000.0 + " s");
			}
		}
		catch (CallException ce)
		{
			// Only CallException is translated, keeping its message and chaining it as the cause;
			// runtime exceptions from the lookup, the invoke or the casts pass through unchanged.
			throw new ApiException(ce.getMessage(), ce);
		}
		return retVal;
    }


	/**
	 * read vehicle data per vehicle
	 *
	 */
	public VehicleDataItemOut[] getVehicleDataItemForMap(
		VehicleDataItemFilter filter,
		MapConfigExtIn mapParameter)
		throws ApiException
	{
		long startTime = System.currentTimeMillis();
		VehicleDataItemOut[] retVal = null;
		try
		{
			Method _m = itsApi.getMethodFactory().getMethod("ApiVehicleData", "getVehicleDataItemForMap");
			_m.setGPProperty(0, "filter", filter, VehicleDataItemFilter.class);
			_m.setGPProperty(1, "mapParameter", mapParameter, MapConfigExtIn.class);

			_m = _m.invoke();

			retVal = (VehicleDataItemOut[]) _m.getPropertyValue(0);
			if (doProfile)
			{
				System.out.println("DEBUG [profile]: method getVehicleDataItemForMap took " + (System.currentTimeMillis() - startTime) / 1000.0 + " s");
			}
		}
		catch (CallException ce)
		{
			throw new ApiException(ce.getMessage(), ce);
		}
		return retVal;
	}

	/**
	 * read vehicle data per vehicle
	 *
	 */
	public VehicleDataItemForOptimalMapOut getVehicleDataItemForOptimalMap(
		VehicleDataItemFilter filter,
		OptimalMapConfigIn optParameter,
		boolean getObjectData)
		throws ApiException
	{
		long startTime = System.currentTimeMillis();
		VehicleDataItemForOptimalMapOut retVal = null;

		try
		{
			Method _m = itsApi.getMethodFactory().getMethod("ApiVehicleData", "getVehicleDataItemForOptimalMap");
			_m.setGPProperty(0, "filter", filter, VehicleDataItemFilter.class);
			_m.setGPProperty(1, "optParameter", optParameter, OptimalMapConfigIn.class);
			// The flag is boxed and set through setBooleanProperty, while the object arguments go
			// through setGPProperty with a class.
			_m.setBooleanProperty(2, "getObjectData", new Boolean(getObjectData));

			_m = _m.invoke();

			retVal = (VehicleDataItemForOptimalMapOut) _m.getPropertyValue(0);
			if (doProfile)
			{
				System.out.println("DEBUG [profile]: method getVehicleDataItemForOptimalMap took " + (System.currentTimeMillis() - startTime) / 1000.0 + " s");
			}
		}
		catch (CallException ce)
		{
			throw new ApiException(ce.getMessage(), ce);
		}
		return retVal;
	}

	/**
	 * get system time on the server
	 *
	 */
	public String getCurSysTime4Sync()
			throws ApiException
	{
		long startTime = System.currentTimeMillis();
		String retVal = null;

		try
		{
			// No arguments are set; the server time comes back as a String in slot 0 of the
			// returned Method.
			Method _m = itsApi.getMethodFactory().getMethod("ApiVehicleData", "getCurSysTime4Sync");

			_m = _m.invoke();

			retVal = (String) _m.getPropertyValue(0);
			if (doProfile)
			{
				System.out.println("DEBUG [profile]: method getCurSysTime4Sync took " + (System.currentTimeMillis() - startTime) / 1000.0 + " s");
			}
		}
		catch (CallException ce)
		{
			throw new ApiException(ce.getMessage(), ce);
		}
		return retVal;
	}

	/**
	 * read the vehicle data per vehicle and date span.
	 *
	 */
	public VehicleRawDataItemOut[] getVehicleRawDataItem(
		VehicleRawDataItemFilter filter,
		Page page,
		Ordering ordering)
		throws ApiException
	{
		long startTime = System.currentTimeMillis();
		VehicleRawDataItemOut[] retVal = null;

		try
		{
			Method _m = itsApi.getMethodFactory().getMethod("ApiVehicleData", "getVehicleRawDataItem");
			// Raw items take their own filter type in slot 0; page and ordering sit in slots 1 and
			// 2, as in getVehicleDataItem.
			_m.setGPProperty(0, "filter", filter, VehicleRawDataItemFilter.class);
			_m.setGPProperty(1, "page", page, Page.class);
			_m.setGPProperty(2, "ordering", ordering, Ordering.class);

			_m = _m.invoke();

			retVal = (VehicleRawDataItemOut[]) _m.getPropertyValue(0);
			if (doProfile)
			{
				System.out.println("DEBUG [profile]: method getVehicleRawDataItem took " + (System.currentTimeMillis() - startTime) / 1000.0 + " s");
			}
		}
		catch (CallException ce)
		{
			throw new ApiException(ce.getMessage(), ce);
		}
		return retVal;
    }

//------- Internal API methods

	public void initEnvironment(MethodFactory methodFactory,
								SessionHandler sessionHandler)
								throws CallException
	{
		// A fresh table per call. The same initSettings entries go to the MethodFactory here and
		// to the MappingRegistry in initMappingRegistry, so both sides use one set of type names.
		Hashtable backendSettings = new Hashtable();
		//create method settings for backend
		initSettings (backendSettings);
		//write settings to mediator
		methodFactory.addSettings(backendSettings);
	}

	public void initMappingRegistry(MappingRegistry registry)
	{
		// Never touches itsApi, so it can run on an instance built with a null ApiBase.
		Hashtable api2core = new Hashtable();
		//create method settings for backend
		initSettings (api2core);
		//write settings to mediator
		registry.addSettings(api2core);
	}

//------- Internal setting stuff

	private void initSettings (Hashtable settings)
	{
		//VehicleDataItemOut
		settings.put("instance_VehicleDataItemOut", new VehicleDataItemOutImpl());
		// Output types get an instance_ entry with a newly built implementation object, so each
		// initSettings call creates its own objects. They also get a class_ entry naming the
		// interface.
		settings.put("class_VehicleDataItemOut", VehicleDataItemOut.class);
		//VehicleDataItemForOptimalMapOut
		settings.put("instance_VehicleDataItemForOptimalMapOut", new VehicleDataItemForOptimalMapOutImpl());
		settings.put("class_VehicleDataItemForOptimalMapOut", VehicleDataItemForOptimalMapOut.class);
		//VehicleDataItemValueOut
		settings.put("instance_VehicleDataItemValueOut", new VehicleDataItemValueOutImpl());
		settings.put("class_VehicleDataItemValueOut", VehicleDataItemValueOut.class);
		//VehicleRawDataItemOut
		settings.put("instance_VehicleRawDataItemOut", new VehicleRawDataItemOutImpl());
		settings.put("class_VehicleRawDataItemOut", VehicleRawDataItemOut.class);
		//VehicleDataItemKey
		settings.put("instance_VehicleDataItemKey", new VehicleDataItemKeyImpl());
		settings.put("class_VehicleDataItemKey", VehicleDataItemKey.class);


		//VehicleDataItemFilter
		settings.put("class_VehicleDataItemFilterByEndDateSet", VehicleDataItemFilterByEndDateSet.class);
		// Filter types get only class_ entries. Every key must stay unique, since a repeated put
		// would replace the earlier class.
		settings.put("class_VehicleDataItemFilterByVehicleDataItemId", VehicleDataItemFilterByVehicleDataItemId.class);
		settings.put("class_VehicleDataItemFilterByDriverId", VehicleDataItemFilterByDriverId.class);
		settings.put("class_VehicleDataItemFilterByDataCode", VehicleDataItemFilterByDataCode.class);
		settings.put("class_VehicleDataItemFilterByVehicleId", VehicleDataItemFilterByVehicleId.class);
		settings.put("class_VehicleDataItemFilterByVehicleGroupId", VehicleDataItemFilterByVehicleGroupId.class);
		//VehicleRawDataItemFilter
		settings.put("class_VehicleRawDataItemFilterByDataItemId", VehicleRawDataItemFilterByDataItemId.class);
		settings.put("class_VehicleRawDataItemFilterByVehicleId", VehicleRawDataItemFilterByVehicleId.class);
		
		//VehicleDataItemFilter
		settings.put("class_VehicleDataItemFilterByStartDate", VehicleDataItemFilterByStartDate.class);
		// The abstract filter bases and their AND, OR and NOT combinators are also registered by
		// class only, for both the item and the raw-item filters.
		settings.put("class_VehicleDataItemFilterByEndDate", VehicleDataItemFilterByEndDate.class);

		//VehicleDataItemFilter
		settings.put("class_VehicleDataItemFilterByLatestDate", VehicleDataItemFilterByLatestDate.class);

		//VehicleRawDataItemFilter
		settings.put("class_VehicleRawDataItemFilterByDataItemDate", VehicleRawDataItemFilterByDataItemDate.class);

		//VehicleDataItemFilter *operator abstract
		settings.put("class_VehicleDataItemFilter", VehicleDataItemFilter.class);
		//VehicleDataItemFilter AND
		settings.put("class_VehicleDataItemFilterAND", VehicleDataItemFilterAND.class);
		//VehicleDataItemFilter OR
		settings.put("class_VehicleDataItemFilterOR", VehicleDataItemFilterOR.class);
		//VehicleDataItemFilter NOT
		settings.put("class_VehicleDataItemFilterNOT", VehicleDataItemFilterNOT.class);
		//VehicleRawDataItemFilter *operator abstract
		settings.put("class_VehicleRawDataItemFilter", VehicleRawDataItemFilter.class);
		//VehicleRawDataItemFilter AND
		settings.put("class_VehicleRawDataItemFilterAND", VehicleRawDataItemFilterAND.class);
		//VehicleRawDataItemFilter OR
		settings.put("class_VehicleRawDataItemFilterOR", VehicleRawDataItemFilterOR.class);
		//VehicleRawDataItemFilter NOT
		settings.put("class_VehicleRawDataItemFilterNOT", VehicleRawDataItemFilterNOT.class);
	}

}

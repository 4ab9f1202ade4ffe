/*
 * Public geofencing interface covering areas (query, map queries, insert, update, delete) and
 * assignments of vehicles to areas (query, insert, update, delete, activate, deactivate, reset).
 * Every operation reports failure through ApiException. Callers get an implementation only through
 * createInstance, which ties it to an existing ApiBase.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiGeofencing
{
	public abstract AreaOut[] getArea(AreaFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract AreaOut[] getAreaForMap(AreaFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract AreaForOptimalMapOut getAreaForOptimalMap(AreaFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
		throws ApiException;

	public abstract FileOut getAreaMapExt(AreaFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract AreaOut insertArea(AreaIn data)
		throws ApiException;

	public abstract AreaOut updateArea(AreaKey key, AreaIn data)
		throws ApiException;

	public abstract AreaOut insertAreaByMap(AreaInByMap data, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract AreaOut updateAreaByMap(AreaKey key, AreaInByMap data, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract void deleteArea(AreaKey[] keys)
		throws ApiException;

	public abstract AssignmentOut[] getAssignment(AssignmentFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract AssignmentOut[] getAssignmentForMap(AssignmentFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	/**
	 * A single input here gives an array of results, built from the given vehicle and area id
	 * arrays.
	 */
	public abstract AssignmentOut[] insertAssignment(AssignmentIn data, int[] vehicleIds, int[] areaIds)
		throws ApiException;

	public abstract AssignmentOut updateAssignment(AssignmentKey key, AssignmentIn data)
		throws ApiException;

	public abstract void deleteAssignment(AssignmentKey[] keys)
		throws ApiException;

	/**
	 * The activate, deactivate and reset operations each take an array of keys and return nothing,
	 * so a thrown ApiException is their only outcome signal.
	 */
	public abstract void activateAssignment(AssignmentKey[] keys)
		throws ApiException;

	public abstract void deactivateAssignment(AssignmentKey[] keys)
		throws ApiException;

	public abstract void resetAssignment(AssignmentKey[] keys)
		throws ApiException;

	public static ApiGeofencing createInstance(ApiBase base)
	{
		// Each call builds a new implementation bound to the given base.
		return new ApiGeofencingImpl(base);
	}
}

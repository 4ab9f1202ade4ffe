/*
 * Declares the client operations on orders and mini tours. These are filtered and paged queries,
 * map-oriented queries, insert and update, and bulk actions that take arrays of keys. Every
 * operation reports failure as ApiException. Callers get an implementation through createInstance,
 * which binds it to an ApiBase. The returned object forwards each call as a remote method built
 * through that base.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiOrder
{
	/**
	 * Filter, page and ordering are forwarded as given. The result is an array of orders, not a
	 * single object.
	 */
	public abstract OrderOut[] getOrder(OrderFilter filter, Page page, Ordering ordering)
		throws ApiException;

	/**
	 * Map variants take a map configuration in place of page and ordering. The address flag is
	 * forwarded as a boolean parameter.
	 */
	public abstract OrderOut[] getOrderForMap(OrderFilter filter, MapConfigExtIn mapConfig, boolean includeOrderAddresses)
		throws ApiException;

	/**
	 * The optimal-map variant takes an OptimalMapConfigIn rather than MapConfigExtIn. It returns
	 * one object instead of an array.
	 */
	public abstract OrderForOptimalMapOut getOrderForOptimalMap(OrderFilter filter, OptimalMapConfigIn mapConfig, boolean includeOrderAddresses, boolean treatBeyondHorizon)
		throws ApiException;

	public abstract FileOut getOrderMapExt(OrderFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract OrderStateOut[] getOrderState(OrderStateFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract OrderStateOut[] getOrderStateForMap(OrderStateFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	public abstract OrderStateForOptimalMapOut getOrderStateForOptimalMap(OrderStateFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
		throws ApiException;

	public abstract OrderOut insertOrder(OrderIn data)
		throws ApiException;

	public abstract OrderOut updateOrder(OrderKey key, OrderIn data)
		throws ApiException;

	public abstract OrderOut[] deleteOrder(OrderKey[] keys)
		throws ApiException;

	public abstract OrderOut[] cancelOrder(OrderKey[] keys)
		throws ApiException;

	public abstract OrderOut[] archiveOrder(OrderKey[] keys)
		throws ApiException;

	public abstract OrderOut[] assignOrder(OrderKey[] keys, VehicleKey vehicleKey)
		throws ApiException;

	public abstract OrderOut[] sendOrder(OrderKey[] keys)
		throws ApiException;

	/**
	 * Several order keys and an int position go in, and a single MiniTourOut comes back.
	 */
	public abstract MiniTourOut assignOrderToMiniTour(OrderKey[] keys, MiniTourKey miniTourKey, int position)
		throws ApiException;

	public abstract MiniTourOut removeOrderFromMiniTour(OrderKey[] keys, MiniTourKey miniTourKey)
		throws ApiException;

	public abstract MiniTourOut[] getMiniTour(MiniTourFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract MiniTourOut insertMiniTour(MiniTourIn data)
		throws ApiException;

	public abstract MiniTourOut updateMiniTour(MiniTourKey key, MiniTourIn data)
		throws ApiException;

	/**
	 * Unlike the other bulk operations this returns nothing, so callers learn of failure only
	 * through ApiException.
	 */
	public abstract void deleteMiniTour(MiniTourKey[] keys)
		throws ApiException;

	public abstract MiniTourOut[] cancelMiniTour(MiniTourKey[] keys)
		throws ApiException;

	public abstract MiniTourOut[] archiveMiniTour(MiniTourKey[] keys)
		throws ApiException;

	public abstract MiniTourOut[] assignMiniTour(MiniTourKey[] keys, VehicleKey vehicleKey)
		throws ApiException;

	public abstract MiniTourOut[] sendMiniTour(MiniTourKey[] keys)
		throws ApiException;

	/**
	 * Each call builds a new ApiOrderImpl bound to the given base. Apart from that base, an
	 * instance shares only the class-wide profiling flag.
	 */
	public static ApiOrder createInstance(ApiBase base)
	{
		return new ApiOrderImpl(base);
	}
}

/*
 * Public entry point for share users and their assignments. createInstance wraps an ApiBase; the
 * instance then lists, inserts, updates and deletes share users by key, and lists, adds and
 * removes share-user-to-vehicle and share-user-to-order mappings.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiShareUser
{
	public abstract ShareUserOut[] getShareUser(ShareUserFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract ShareUserOut insertShareUser(ShareUserIn data)
		throws ApiException;

	public abstract ShareUserOut updateShareUser(ShareUserKey key, ShareUserIn data)
		throws ApiException;

	public abstract void deleteShareUser(ShareUserKey key)
		throws ApiException;

	public abstract ShareUserVehicleMappingOut[] getShareUserVehicleMapping(ShareUserVehicleMappingFilter filter, Page page, Ordering ordering)
		throws ApiException;

	/**
	 * The two id arrays are sent as separate parameters; this layer does no pairing or length
	 * check between them.
	 */
	public abstract void insertShareUserVehicleMapping(int[] shareUserIds, int[] vehicleIds)
		throws ApiException;

	public abstract void deleteShareUserVehicleMapping(int[] shareUserIds, int[] vehicleIds)
		throws ApiException;

	public abstract ShareUserOrderMappingOut[] getShareUserOrderMapping(ShareUserOrderMappingFilter filter, Page page, Ordering ordering)
		throws ApiException;

	public abstract void insertShareUserOrderMapping(int[] shareUserIds, int[] orderIds)
		throws ApiException;

	public abstract void deleteShareUserOrderMapping(int[] shareUserIds, int[] orderIds)
		throws ApiException;

	/**
	 * Always returns the package-private ApiShareUserImpl bound to the given ApiBase.
	 */
	public static ApiShareUser createInstance(ApiBase base)
	{
		return new ApiShareUserImpl(base);
	}
}

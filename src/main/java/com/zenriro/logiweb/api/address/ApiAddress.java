/*
 * Declares the address operations of the remote API: querying addresses with a filter, page and
 * ordering; inserting, updating and deleting them; fetching them for a map view; and reading POI
 * groups and POIs. createInstance supplies the implementation.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiAddress
{
    public abstract AddressOut[] getAddress(AddressFilter filter, Page page, Ordering ordering) throws ApiException;

    public abstract AddressOut insertAddress(AddressIn address) throws ApiException;

    public abstract AddressOut updateAddress(AddressKey key, AddressIn address) throws ApiException;

    public abstract void deleteAddress(AddressKey[] keys) throws ApiException;

    public abstract AddressOut[] getAddressForMap(AddressFilter filter, MapConfigExtIn mapConfig) throws ApiException;

    public abstract AddressForOptimalMapOut getAddressForOptimalMap(AddressFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon) throws ApiException;

    public abstract POIGroupOut[] getPOIGroup(boolean onlyVisible) throws ApiException;

    public abstract AddressOut[] getPOI(int[] poiGroupIds) throws ApiException;

    public abstract AddressOut[] getPOIForMap(int[] poiGroupIds, MapConfigExtIn mapConfig) throws ApiException;

    /**
     * Always returns a new ApiAddressImpl bound to the given ApiBase. Because that class is
     * package-private, callers outside this package see only the abstract type.
     */
    public static ApiAddress createInstance(ApiBase api)
    {
        return new ApiAddressImpl(api);
    }
}

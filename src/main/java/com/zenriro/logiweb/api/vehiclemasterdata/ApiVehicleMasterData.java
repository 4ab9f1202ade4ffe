/*
 * Client-side entry point for VOA profile master data. It offers operations to list profiles with
 * a filter, page and ordering; to update, duplicate, rename and delete a profile; and to list and
 * update profile configurations. Every operation can throw ApiException. createInstance returns
 * the package-private ApiVehicleMasterDataImpl bound to the given ApiBase, and is the only way
 * shown to get an instance.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiVehicleMasterData
{
    public abstract VOAProfileOut[] getVOAProfiles(VOAProfilesFilter filter, Page page, Ordering ordering) throws ApiException;

    public abstract VOAProfileOut updateVOAProfile(VOAProfileKey key, VOAProfileIn data) throws ApiException;

    public abstract VOAProfileOut duplicateVOAProfile(VOAProfileKey key, String denotation) throws ApiException;

    public abstract VOAProfileOut renameVOAProfile(VOAProfileKey key, String denotation) throws ApiException;

    public abstract void deleteVOAProfile(VOAProfileKey key) throws ApiException;

    public abstract VOAProfileConfigOut[] getVOAProfileConfigurations(VOAProfileConfigurationsFilter filter, Page page, Ordering ordering) throws ApiException;

    public abstract void updateVOAProfileConfiguration(VOAProfileConfigKey key, VOAProfileConfigIn data) throws ApiException;

    public static ApiVehicleMasterData createInstance(ApiBase api)
    {
        // Each call builds a new object; nothing is cached here.
        return new ApiVehicleMasterDataImpl(api);
    }
}

/*
 * Implements the VOA profile operations by going through the method factory of the ApiBase it was
 * built with, and also registers the types those calls exchange. initEnvironment and
 * initMappingRegistry each fill a fresh table from initSettings and hand it on, so the method
 * factory and the mapping registry receive the same keys. Each operation that returns something
 * reads its result from slot 0 of what invoke returns. It can also print its duration when the
 * ServiceProfile system property is true.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

/**
 * Each call looks up the remote operation by module "ApiVehicleMasterData" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiVehicleMasterDataImpl extends ApiVehicleMasterData implements ApiModule
{
    /**
     * Every operation asks this ApiBase for its method factory and a new Method on each call; no
     * Method is kept in a field.
     */
    private ApiBase itsApi;
    /**
     * Read once when the class is loaded; it is true only if ServiceProfile is "true", ignoring
     * case. Setting the property later has no effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    ApiVehicleMasterDataImpl(ApiBase api)
    {
        itsApi = api;
    }

    public VOAProfileOut[] getVOAProfiles(VOAProfilesFilter filter, Page page, Ordering ordering) throws ApiException
    {
        // Taken before the lookup, so the printed time covers the lookup, the parameter setup and
        // invoke.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "getVOAProfiles");
            // Slots 0 to 2 follow the Java parameter order, and each argument is passed with its
            // declared class.
            method.setGPProperty(0, "filter", filter, VOAProfilesFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            // The value in slot 0 is cast to an array. A value of another type throws
            // ClassCastException, which is not a CallException and so is not wrapped.
            VOAProfileOut[] returnValue = (VOAProfileOut[]) method.invoke().getPropertyValue(0);
            // Printed only when invoke succeeds. For example, 1234 ms elapsed prints "took 1.234
            // s", because the division uses a double.
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVOAProfiles took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // The CallException message becomes the ApiException message, and the CallException is
            // kept as its cause.
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends the key in slot 0 and the data in slot 1, then returns the VOAProfileOut found in slot
     * 0 of the result.
     */
    public VOAProfileOut updateVOAProfile(VOAProfileKey key, VOAProfileIn data) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "updateVOAProfile");
            method.setGPProperty(0, "key", key, VOAProfileKey.class);
            method.setGPProperty(1, "data", data, VOAProfileIn.class);
            VOAProfileOut returnValue = (VOAProfileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method updateVOAProfile took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same flow as updateVOAProfile, but the second argument is a string denotation.
     */
    public VOAProfileOut duplicateVOAProfile(VOAProfileKey key, String denotation) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "duplicateVOAProfile");
            method.setGPProperty(0, "key", key, VOAProfileKey.class);
            // A plain string property, set without a declared class, unlike the GP properties.
            method.setStringProperty(1, "denotation", denotation);
            VOAProfileOut returnValue = (VOAProfileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method duplicateVOAProfile took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Differs from duplicateVOAProfile only in the operation name looked up.
     */
    public VOAProfileOut renameVOAProfile(VOAProfileKey key, String denotation) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "renameVOAProfile");
            method.setGPProperty(0, "key", key, VOAProfileKey.class);
            method.setStringProperty(1, "denotation", denotation);
            VOAProfileOut returnValue = (VOAProfileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method renameVOAProfile took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteVOAProfile(VOAProfileKey key) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "deleteVOAProfile");
            method.setGPProperty(0, "key", key, VOAProfileKey.class);
            // The result of invoke is ignored; the call counts as successful when no exception is
            // thrown.
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method deleteVOAProfile took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same shape as getVOAProfiles, but slot 0 is declared as VOAProfileConfigurationsFilter and
     * the result is a configuration array.
     */
    public VOAProfileConfigOut[] getVOAProfileConfigurations(VOAProfileConfigurationsFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "getVOAProfileConfigurations");
            method.setGPProperty(0, "filter", filter, VOAProfileConfigurationsFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            VOAProfileConfigOut[] returnValue = (VOAProfileConfigOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVOAProfileConfigurations took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void updateVOAProfileConfiguration(VOAProfileConfigKey key, VOAProfileConfigIn data) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiVehicleMasterData", "updateVOAProfileConfiguration");
            method.setGPProperty(0, "key", key, VOAProfileConfigKey.class);
            method.setGPProperty(1, "data", data, VOAProfileConfigIn.class);
            // Nothing is read back; only a CallException signals failure.
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method updateVOAProfileConfiguration took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a new table with initSettings and passes it to the method factory's addSettings; any
     * CallException from there propagates to the caller.
     */
    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        // Hashtable throws NullPointerException on a null key or value, so every entry
        // initSettings adds must be non-null.
        Hashtable settings = new Hashtable();
        initSettings(settings);
        methodFactory.addSettings(settings);
    }

    /**
     * Uses the same keys as initEnvironment, but the table is built afresh, so its instance
     * entries are different objects from the ones handed to the method factory.
     */
    public void initMappingRegistry(MappingRegistry mappingRegistry)
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        mappingRegistry.addSettings(settings);
    }

    /**
     * Each key is a prefix plus the simple type name. "class_" maps to a Class object and
     * "instance_" maps to a new implementation object. In types and filter types get only a class
     * entry, while out and key types get both. A type left out here has no entry in either
     * registry.
     */
    private void initSettings(Hashtable settings)
    {
        // Three in types, each registered only by class.
        settings.put("class_VOAProfileConfigIn", VOAProfileConfigIn.class);
        settings.put("class_VOAProfileIn", VOAProfileIn.class);
        settings.put("class_VOAProfileParameterIn", VOAProfileParameterIn.class);

        // OUT:
        settings.put("instance_VOAProfileConfigOut", new VOAProfileConfigOutImpl());
        // Each instance entry has a matching class entry for its interface. For example,
        // "instance_VOAProfileOut" holds a new VOAProfileOutImpl and "class_VOAProfileOut" holds
        // VOAProfileOut.class.
        settings.put("class_VOAProfileConfigOut", VOAProfileConfigOut.class);
        settings.put("instance_VOAProfileOut", new VOAProfileOutImpl());
        settings.put("class_VOAProfileOut", VOAProfileOut.class);
        settings.put("instance_VOAProfileParameterOut", new VOAProfileParameterOutImpl());
        settings.put("class_VOAProfileParameterOut", VOAProfileParameterOut.class);

        // KEY:
        settings.put("instance_VOAProfileConfigKey", new VOAProfileConfigKeyImpl());
        settings.put("class_VOAProfileConfigKey", VOAProfileConfigKey.class);
        settings.put("instance_VOAProfileKey", new VOAProfileKeyImpl());
        settings.put("class_VOAProfileKey", VOAProfileKey.class);

        // FILTERS:
        settings.put("class_VOAProfileConfigurationsFilter", VOAProfileConfigurationsFilter.class);
        // With the root entry above, seven filter classes are registered: the configurations
        // filter root, its AND, four field filters and the profiles filter root.
        settings.put("class_VOAProfileConfigurationsFilterAND", VOAProfileConfigurationsFilterAND.class);
        settings.put("class_VOAProfileConfigurationsFilterByTrafficMode", VOAProfileConfigurationsFilterByTrafficMode.class);
        settings.put("class_VOAProfileConfigurationsFilterByVOAProfileId", VOAProfileConfigurationsFilterByVOAProfileId.class);
        settings.put("class_VOAProfileConfigurationsFilterByVehicleClass", VOAProfileConfigurationsFilterByVehicleClass.class);
        settings.put("class_VOAProfileConfigurationsFilterByVehicleDenotation", VOAProfileConfigurationsFilterByVehicleDenotation.class);
        settings.put("class_VOAProfilesFilter", VOAProfilesFilter.class);
    }
}

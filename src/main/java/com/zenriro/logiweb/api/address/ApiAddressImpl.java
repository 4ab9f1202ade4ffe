/*
 * Carries out each address operation as a remote call whose result is read from property 0 of the
 * invoked Method. The two init methods give the method factory and the mapping registry the same
 * table, which links wire names to Java classes and to implementation objects for the output and
 * key interfaces. Timing lines are printed only when the ServiceProfile system property is true.
 */
package com.zenriro.logiweb.api.address;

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

/**
 * Each call looks up the remote operation by module "ApiAddress" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiAddressImpl extends ApiAddress implements ApiModule
{
    /**
     * Source of the method factory for every call; it is set once in the constructor.
     */
    private ApiBase itsApi;
    /**
     * Read once when the class loads, so changing the ServiceProfile property later has no effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    ApiAddressImpl(ApiBase api)
    {
        itsApi = api;
    }

    public AddressOut[] getAddress(AddressFilter filter, Page page, Ordering ordering) throws ApiException
    {
        // The start time is taken before the method lookup, so the printed time covers the lookup,
        // the parameter setting and the remote call.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getAddress");
            // The index and name of each parameter must match the remote getAddress signature:
            // filter, page, ordering.
            method.setGPProperty(0, "filter", filter, AddressFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            // The single return value is property 0 of the invoked result, cast to the declared
            // array type.
            AddressOut[] returnValue = (AddressOut[]) method.invoke().getPropertyValue(0);
            // Milliseconds divided by 1000.0 print as seconds, e.g. 1250 ms as 1.25 s. On failure
            // nothing is printed, because the exception skips this line.
            if( doProfile )
                System.out.println("DEBUG [profile]: method getAddress took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // The CallException is kept as the cause and its message is reused, so callers deal
            // only with ApiException.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressOut insertAddress(AddressIn address) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            // Each operation fetches its Method anew by module and operation name.
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "insertAddress");
            method.setGPProperty(0, "address", address, AddressIn.class);
            AddressOut returnValue = (AddressOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method insertAddress took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressOut updateAddress(AddressKey key, AddressIn address) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "updateAddress");
            // The key goes in slot 0 and the new values in slot 1, matching the order of the
            // remote updateAddress call.
            method.setGPProperty(0, "key", key, AddressKey.class);
            method.setGPProperty(1, "address", address, AddressIn.class);
            AddressOut returnValue = (AddressOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method updateAddress took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteAddress(AddressKey[] keys) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "deleteAddress");
            // The keys are sent as a typed array property, not as single parameters.
            method.setGPArrayProperty(0, "keys", keys, AddressKey[].class);
            // deleteAddress has no return value, so the invoke result is not read.
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method deleteAddress took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressOut[] getAddressForMap(AddressFilter filter, MapConfigExtIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getAddressForMap");
            method.setGPProperty(0, "filter", filter, AddressFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            AddressOut[] returnValue = (AddressOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getAddressForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressForOptimalMapOut getAddressForOptimalMap(AddressFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            // Takes three parameters: the filter, the map configuration and the treatBeyondHorizon
            // flag in slot 2.
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getAddressForOptimalMap");
            method.setGPProperty(0, "filter", filter, AddressFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            // The flag is boxed because the properties hold objects.
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));
            // The result is a single AddressForOptimalMapOut, not an array.
            AddressForOptimalMapOut returnValue = (AddressForOptimalMapOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getAddressForOptimalMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public POIGroupOut[] getPOIGroup(boolean onlyVisible) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getPOIGroup");
            method.setBooleanProperty(0, "onlyVisible", new Boolean(onlyVisible));
            POIGroupOut[] returnValue = (POIGroupOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getPOIGroup took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressOut[] getPOI(int[] poiGroupIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getPOI");
            // Group ids are sent as an int array property; getPOIForMap sends them the same way,
            // together with a map configuration.
            method.setIntegerArrayProperty(0, "poiGroupIds", poiGroupIds);
            AddressOut[] returnValue = (AddressOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getPOI took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AddressOut[] getPOIForMap(int[] poiGroupIds, MapConfigExtIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiAddress", "getPOIForMap");
            method.setIntegerArrayProperty(0, "poiGroupIds", poiGroupIds);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            AddressOut[] returnValue = (AddressOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getPOIForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a fresh settings table and adds it to the method factory; the session handler is not
     * used here.
     */
    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        methodFactory.addSettings(settings);
    }

    /**
     * Gives the mapping registry the same entries that initEnvironment gives the method factory.
     */
    public void initMappingRegistry(MappingRegistry mappingRegistry)
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        mappingRegistry.addSettings(settings);
    }

    /**
     * Keys are class_ plus the wire name for the Java type, and instance_ plus the wire name for
     * an implementation object. Only the interface types, the outputs and the key, get an instance
     * entry. AddressIn and the filters, which are classes, get only a class entry.
     */
    private void initSettings(Hashtable settings)
    {
        settings.put("class_AddressIn", AddressIn.class);

        // OUT:
        settings.put("instance_AddressForOptimalMapOut", new AddressForOptimalMapOutImpl());
        settings.put("class_AddressForOptimalMapOut", AddressForOptimalMapOut.class);
        settings.put("instance_AddressOut", new AddressOutImpl());
        settings.put("class_AddressOut", AddressOut.class);
        settings.put("instance_POIGroupOut", new POIGroupOutImpl());
        settings.put("class_POIGroupOut", POIGroupOut.class);

        // KEY:
        settings.put("instance_AddressKey", new AddressKeyImpl());
        settings.put("class_AddressKey", AddressKey.class);

        // FILTERS:
        settings.put("class_AddressFilter", AddressFilter.class);
        settings.put("class_AddressFilterAND", AddressFilterAND.class);
        settings.put("class_AddressFilterByLocatingState", AddressFilterByLocatingState.class);
        settings.put("class_AddressFilterByProperty", AddressFilterByProperty.class);
        settings.put("class_AddressFilterBySearch", AddressFilterBySearch.class);
    }
}

/*
 * Client side of the map module. Each public call fetches a remote method from the ApiBase's
 * factory, sets its parameters, invokes it and casts slot 0 of the reply to the declared return
 * type. Both init methods register the table built by initSettings, one with the method factory
 * and one with the mapping registry, so the two always receive the same entries. A system property
 * turns on timing output for each call.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

/**
 * Each call looks up the remote operation by module "ApiMap" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiMapImpl extends ApiMap implements ApiModule
{
    /**
     * Source of the method factory for every call; set once in the constructor.
     */
    private ApiBase itsApi;
    /**
     * Read once from the system property ServiceProfile when the class loads, so later changes to
     * the property have no effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    ApiMapImpl(ApiBase api)
    {
        itsApi = api;
    }

    public FileOut getMapExt(MapConfigExtIn mapExt) throws ApiException
    {
        // The clock starts before the method lookup, so the printed time includes lookup,
        // parameter setup and the remote round trip.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiMap", "getMapExt");
            method.setGPProperty(0, "mapExt", mapExt, MapConfigExtIn.class);
            // Slot 0 of the reply carries the result; the cast throws ClassCastException if it
            // holds another type.
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMapExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // Only CallException is converted, with it kept as the cause; runtime exceptions such
            // as a failed cast pass through unchanged.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MapColorProfileOut getMapColorProfile(MapConfigExtIn mapExt) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiMap", "getMapColorProfile");
            method.setGPProperty(0, "mapExt", mapExt, MapConfigExtIn.class);
            MapColorProfileOut returnValue = (MapColorProfileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMapColorProfile took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public GenericGeoObjectOut[] getGenericGeoObjectForMap(GenericGeoObjectIn[] genObjs, MapConfigExtIn mapExt, boolean fitRect) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiMap", "getGenericGeoObjectForMap");
            // The parameter indices and names must line up with the remote operation, here an
            // array, the map configuration and a flag at indices 0 to 2.
            method.setGPArrayProperty(0, "genObjs", genObjs, GenericGeoObjectIn[].class);
            method.setGPProperty(1, "mapExt", mapExt, MapConfigExtIn.class);
            // The primitive is boxed because the property setter takes a Boolean.
            method.setBooleanProperty(2, "fitRect", new Boolean(fitRect));
            GenericGeoObjectOut[] returnValue = (GenericGeoObjectOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getGenericGeoObjectForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public GenericGeoObjectForOptimalMapOut getGenericGeoObjectForOptimalMap(GenericGeoObjectIn[] genObjs, OptimalMapConfigIn mapConfig, boolean useEventMap, boolean flag) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiMap", "getGenericGeoObjectForOptimalMap");
            method.setGPArrayProperty(0, "genObjs", genObjs, GenericGeoObjectIn[].class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            method.setBooleanProperty(2, "useEventMap", new Boolean(useEventMap));
            method.setBooleanProperty(3, "flag", new Boolean(flag));
            GenericGeoObjectForOptimalMapOut returnValue = (GenericGeoObjectForOptimalMapOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getGenericGeoObjectForOptimalMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        // A fresh table is built on each call, so its prototype instances are new objects every
        // time.
        Hashtable settings = new Hashtable();
        initSettings(settings);
        methodFactory.addSettings(settings);
    }

    public void initMappingRegistry(MappingRegistry mappingRegistry)
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        mappingRegistry.addSettings(settings);
    }

    private void initSettings(Hashtable settings)
    {
        // Input types are registered under class_ keys only.
        settings.put("class_GenericGeoObjectIn", GenericGeoObjectIn.class);
        settings.put("class_MapConfigExtIn", MapConfigExtIn.class);
        settings.put("class_OptimalMapConfigIn", OptimalMapConfigIn.class);

        // OUT:
        settings.put("instance_GenericGeoObjectForOptimalMapOut", new GenericGeoObjectForOptimalMapOutImpl());
        // Each output type gets a class_ entry for its interface, next to an instance_ entry
        // holding a new implementation object.
        settings.put("class_GenericGeoObjectForOptimalMapOut", GenericGeoObjectForOptimalMapOut.class);
        settings.put("instance_GenericGeoObjectOut", new GenericGeoObjectOutImpl());
        settings.put("class_GenericGeoObjectOut", GenericGeoObjectOut.class);
        settings.put("instance_MapColorProfileOut", new MapColorProfileOutImpl());
        settings.put("class_MapColorProfileOut", MapColorProfileOut.class);
        settings.put("instance_MapColorPropertyOut", new MapColorPropertyOutImpl());
        settings.put("class_MapColorPropertyOut", MapColorPropertyOut.class);
    }
}

/*
 * Carries route requests to the remote service and registers the route types its mapping layer
 * needs. Each public method builds a named remote call from the shared ApiBase's method factory,
 * fills it, invokes it and casts property 0 of the reply. The two init methods feed the same
 * settings, built by initSettings, into the method factory and the mapping registry, so both hold
 * every route input class and a prototype instance for each output interface.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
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
 * Each call looks up the remote operation by module "ApiRoute" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiRouteImpl extends ApiRoute implements ApiModule
{
    /**
     * Shared connection context; each call asks it for the method factory again rather than
     * keeping one here.
     */
    private ApiBase itsApi;
    /**
     * Read once at class load from the system property ServiceProfile; when true, each successful
     * call prints its wall time in seconds, e.g. 1234 ms prints as 1.234 s.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    ApiRouteImpl(ApiBase api)
    {
        itsApi = api;
    }

    public RouteOut getRoute(RouteIn route) throws ApiException
    {
        // Timing starts before the lookup, so the profiled figure covers lookup, parameter setting
        // and the remote round trip.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiRoute", "getRoute");
            // Index 0 and the name "route" must match the remote operation's signature, and the
            // class argument gives the declared parameter type.
            method.setGPProperty(0, "route", route, RouteIn.class);
            // Property 0 of the reply holds the result; the cast to RouteOut relies on the
            // RouteOut types registered in initSettings.
            RouteOut returnValue = (RouteOut) method.invoke().getPropertyValue(0);
            // Reached only when invoke returned, so a failed call prints no profile line.
            if( doProfile )
                System.out.println("DEBUG [profile]: method getRoute took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // The CallException is kept as cause, so the underlying failure stays reachable from
            // the ApiException.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public RouteOut getRouteForMap(RouteIn route, MapConfigExtIn mapConfig, boolean showRoute, boolean showPoints) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiRoute", "getRouteForMap");
            method.setGPProperty(0, "route", route, RouteIn.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            // The flags are boxed because the property setters take objects; indexes 2 and 3
            // follow route and mapConfig.
            method.setBooleanProperty(2, "showRoute", new Boolean(showRoute));
            method.setBooleanProperty(3, "showPoints", new Boolean(showPoints));
            RouteOut returnValue = (RouteOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getRouteForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public RouteForOptimalMapOut getRouteForOptimalMap(RouteIn route, OptimalMapConfigIn mapConfig, boolean showRoute, boolean showPoints, int[] routePointIndices) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiRoute", "getRouteForOptimalMap");
            method.setGPProperty(0, "route", route, RouteIn.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            method.setBooleanProperty(2, "showRoute", new Boolean(showRoute));
            method.setBooleanProperty(3, "showPoints", new Boolean(showPoints));
            // The index array goes unchanged as its own integer-array property at position 4.
            method.setIntegerArrayProperty(4, "routePointIndices", routePointIndices);
            // Unlike getRouteForMap, the result wraps the route together with the zoom code and
            // centre of the map it was fitted to.
            RouteForOptimalMapOut returnValue = (RouteForOptimalMapOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getRouteForOptimalMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public FileOut getRouteMapExt(RouteIn route, MapConfigExtIn mapConfig, boolean showRoute, boolean showPoints) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiRoute", "getRouteMapExt");
            method.setGPProperty(0, "route", route, RouteIn.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            method.setBooleanProperty(2, "showRoute", new Boolean(showRoute));
            method.setBooleanProperty(3, "showPoints", new Boolean(showPoints));
            // Same four parameters as getRouteForMap, but the reply is cast to a FileOut instead
            // of route data.
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getRouteMapExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        // A fresh table built by the same initSettings as in initMappingRegistry keeps the
        // factory's entries identical to the registry's.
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

    /**
     * Input types get only a "class_<Name>" entry, while each output type gets both a
     * "class_<Name>" entry and an "instance_<Name>" prototype made from its Impl.
     */
    private void initSettings(Hashtable settings)
    {
        settings.put("class_RouteIn", RouteIn.class);
        settings.put("class_StopOffPointIn", StopOffPointIn.class);

        // OUT:
        settings.put("instance_RouteCoordinateOut", new RouteCoordinateOutImpl());
        settings.put("class_RouteCoordinateOut", RouteCoordinateOut.class);
        settings.put("instance_RouteForOptimalMapOut", new RouteForOptimalMapOutImpl());
        settings.put("class_RouteForOptimalMapOut", RouteForOptimalMapOut.class);
        settings.put("instance_RouteLineOut", new RouteLineOutImpl());
        settings.put("class_RouteLineOut", RouteLineOut.class);
        settings.put("instance_RouteOut", new RouteOutImpl());
        settings.put("class_RouteOut", RouteOut.class);
        settings.put("instance_RoutePointOut", new RoutePointOutImpl());
        settings.put("class_RoutePointOut", RoutePointOut.class);
        settings.put("instance_TollByCountryOut", new TollByCountryOutImpl());
        settings.put("class_TollByCountryOut", TollByCountryOut.class);
    }
}

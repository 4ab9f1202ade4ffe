/*
 * Carries out the locate operations as remote calls through the method factory of the shared
 * ApiBase, optionally printing how long each call took. initEnvironment and initMappingRegistry
 * each build the same settings table. The table holds input classes and output classes with
 * prototype instances, and goes to the method factory and to the mapping registry respectively.
 * The results are cast to LocationOut[] or CountryOut[], so these type settings must match what
 * the calls return.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

/**
 * Each call looks up the remote operation by module "ApiLocate" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiLocateImpl extends ApiLocate implements ApiModule
{
    /**
     * Shared API handle that supplies the method factory for every call; it is set once in the
     * constructor.
     */
    private ApiBase itsApi;
    /**
     * Read once at class load from the ServiceProfile system property; when true, each successful
     * call prints its elapsed time to standard output.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    ApiLocateImpl(ApiBase api)
    {
        itsApi = api;
    }

    public LocationOut[] locate(LocationIn location) throws ApiException
    {
        // The start time is taken before the operation lookup, so the printed time covers lookup,
        // parameter setup and the remote call.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiLocate", "locate");
            method.setGPProperty(0, "location", location, LocationIn.class);
            // The result sits in slot 0 of the returned parameter, and the cast expects a
            // LocationOut array or null.
            LocationOut[] returnValue = (LocationOut[]) method.invoke().getPropertyValue(0);
            // Dividing by 1000 as a double keeps fractions, so 1234 ms prints as 1.234 s; a
            // CallException skips this line, so failed calls are never timed.
            if( doProfile )
                System.out.println("DEBUG [profile]: method locate took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // The CallException is kept as the cause, so its stack trace stays reachable from the
            // ApiException.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public LocationOut[] locateByText(String text, String countryCode, String options) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            // Parameters are set by position 0 to 2, under names that match the remote operation's
            // parameters.
            Method method = itsApi.getMethodFactory().getMethod("ApiLocate", "locateByText");
            method.setStringProperty(0, "text", text);
            method.setStringProperty(1, "countryCode", countryCode);
            method.setStringProperty(2, "options", options);
            LocationOut[] returnValue = (LocationOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method locateByText took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public LocationOut[] findPosition(PositionIn position) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            // Like locate, this takes one nested parameter in slot 0 and returns a LocationOut
            // array, here found from a position instead of an address.
            Method method = itsApi.getMethodFactory().getMethod("ApiLocate", "findPosition");
            method.setGPProperty(0, "position", position, PositionIn.class);
            LocationOut[] returnValue = (LocationOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method findPosition took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public CountryOut[] getCountry() throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            // The operation takes no parameters, so invoke follows the lookup directly.
            Method method = itsApi.getMethodFactory().getMethod("ApiLocate", "getCountry");
            CountryOut[] returnValue = (CountryOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getCountry took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a fresh settings table and hands it to the method factory; initMappingRegistry does
     * the same for the mapping registry, so both receive identical keys.
     */
    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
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
     * Keys follow two patterns: "class_<Name>" maps a type name to its class, and
     * "instance_<Name>" maps an output name to a new implementation object.
     */
    private void initSettings(Hashtable settings)
    {
        // The input types LocationIn and PositionIn get only a class entry; each output type below
        // gets both an instance and a class entry.
        settings.put("class_LocationIn", LocationIn.class);
        settings.put("class_PositionIn", PositionIn.class);

        // OUT:
        settings.put("instance_CountryOut", new CountryOutImpl());
        settings.put("class_CountryOut", CountryOut.class);
        // Each call creates new CountryOutImpl, LocationOutImpl and PositionOutImpl objects, so
        // the method factory and the mapping registry hold separate prototype instances.
        settings.put("instance_LocationOut", new LocationOutImpl());
        settings.put("class_LocationOut", LocationOut.class);
        settings.put("instance_PositionOut", new PositionOutImpl());
        settings.put("class_PositionOut", PositionOut.class);
    }
}

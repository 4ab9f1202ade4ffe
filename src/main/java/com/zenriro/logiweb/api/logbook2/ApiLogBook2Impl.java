/*
 * Carries out each ApiLogBook2 operation as a remote call through the MethodFactory of the stored
 * ApiBase. Every operation looks up a Method by the module name ApiLogBook2 and its own method
 * name, sets each argument at the index of its position in the Java signature, and invokes it. It
 * then casts slot 0 of the returned object to the declared result type. A CallException is
 * rethrown as ApiException with the same message and the original as cause. The two setup hooks
 * register the module's In, Out, Key and filter types, and timing output depends on one system
 * property read at class load.
 */
package com.zenriro.logiweb.api.logbook2;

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

class ApiLogBook2Impl extends ApiLogBook2 implements ApiModule
{
    /**
     * Fixed at class load: Boolean.getBoolean is true only when the ServiceProfile system property
     * equals true, ignoring case, so changing it later has no effect on this class.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Supplies the MethodFactory for every call; set once by the constructor and never reassigned.
     */
    private ApiBase itsApi;

    ApiLogBook2Impl(ApiBase api) {
        itsApi = api;
    }

    public EntryOut[] getEntry(EntryFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        // Stays 0 unless profiling is on, and is read only by the profile print below.
        long startTS = 0;
        if (doProfile) {
            // System.currentTimeMillis is wall-clock time, so a clock change during the call can
            // skew the printed figure.
            startTS = System.currentTimeMillis();
        }

        try {
            // The timing started above covers this lookup, the argument setup and the remote
            // invoke.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getEntry");
            // Indices 0 to 2 follow the order of the Java parameters; each argument goes in with
            // its declared class, and a null filter, page or ordering is passed on as is, without
            // any check here.
            method.setGPProperty(0, "filter", filter, EntryFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // The answer comes back as a parameter object whose slot 0 holds the result; a value
            // of another type would throw ClassCastException, which the catch below does not turn
            // into ApiException.
            EntryOut[] result = (EntryOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Printed only on success, since a call ending in CallException skips it; the
                // elapsed time is divided as a double, so 1250 ms prints as 1.25 s.
                System.out.println("DEBUG [profile]: method getEntry took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            // Keeps the message and chains the CallException as cause, so callers see only
            // ApiException for remote failures.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public EntryOut[] getEntryForMap(EntryFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Same flow as getEntry with two arguments, where the second is a MapConfigExtIn.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getEntryForMap");
            method.setGPProperty(0, "filter", filter, EntryFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            // Returns the same EntryOut array type as getEntry; only the selection arguments
            // differ.
            EntryOut[] result = (EntryOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getEntryForMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public EntryForOptimalMapOut getEntryForOptimalMap(EntryFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getEntryForOptimalMap");
            method.setGPProperty(0, "filter", filter, EntryFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            // The primitive flag is boxed and set through setBooleanProperty, while the object
            // arguments use setGPProperty.
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));

            // Unlike the other entry queries, this one yields a single EntryForOptimalMapOut
            // rather than an array.
            EntryForOptimalMapOut result = (EntryForOptimalMapOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getEntryForOptimalMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DailyStatisticsOut[] getDailyDriverStatistics(DailyStatisticsConfigIn config, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Driver and vehicle statistics share DailyStatisticsConfigIn and DailyStatisticsOut;
            // only the remote method name tells them apart.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getDailyDriverStatistics");
            method.setGPProperty(0, "config", config, DailyStatisticsConfigIn.class);
            method.setGPProperty(1, "ordering", ordering, Ordering.class);

            DailyStatisticsOut[] result = (DailyStatisticsOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDailyDriverStatistics took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DailyStatisticsOut[] getDailyVehicleStatistics(DailyStatisticsConfigIn config, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Differs from getDailyDriverStatistics only in this method name.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getDailyVehicleStatistics");
            method.setGPProperty(0, "config", config, DailyStatisticsConfigIn.class);
            method.setGPProperty(1, "ordering", ordering, Ordering.class);

            DailyStatisticsOut[] result = (DailyStatisticsOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDailyVehicleStatistics took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DriverOut[] getDriver(DriverFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Mirrors getEntry, with DriverFilter in slot 0, paging in slot 1 and ordering in slot
            // 2.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "getDriver");
            method.setGPProperty(0, "filter", filter, DriverFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            DriverOut[] result = (DriverOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDriver took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DriverOut insertDriver(DriverIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The single DriverIn goes in slot 0, and the DriverOut from result slot 0 is
            // returned.
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "insertDriver");
            method.setGPProperty(0, "data", data, DriverIn.class);

            // Casts to a single DriverOut, not an array; a null slot passes through the cast and
            // is returned as null.
            DriverOut result = (DriverOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertDriver took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DriverOut updateDriver(DriverKey key, DriverIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "updateDriver");
            // The key takes slot 0 and the new data takes slot 1, matching the parameter order.
            method.setGPProperty(0, "key", key, DriverKey.class);
            method.setGPProperty(1, "data", data, DriverIn.class);

            DriverOut result = (DriverOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateDriver took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteDriver(DriverKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiLogBook2", "deleteDriver");
            // Arrays go through setGPArrayProperty with the array class DriverKey[].class instead
            // of setGPProperty.
            method.setGPArrayProperty(0, "keys", keys, DriverKey[].class);
            // The returned object is not read because the operation yields nothing; a
            // CallException still surfaces as ApiException.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteDriver took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a fresh table through initSettings and merges it into the factory with addSettings.
     */
    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Rebuilds the same table for the SOAP mapping registry, so the registry gets its own
     * prototype instances.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Keys pair instance_<Name> with a new Impl prototype and class_<Name> with the type's Class;
     * only the Out and Key groups get instance_ entries, while the In and filter groups register
     * just a class_ entry.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_DailyStatisticsConfigIn",
                         com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn.class);
        // DriverIn is the argument of insertDriver and updateDriver, and DailyStatisticsConfigIn
        // above serves both statistics calls.
        settingsList.put("class_DriverIn",
                         com.zenriro.logiweb.api.logbook2.DriverIn.class);

        // OUT:
        settingsList.put("instance_DailyStatisticsOut",
                         new com.zenriro.logiweb.api.logbook2.DailyStatisticsOutImpl());
        // Each Out prototype is constructed eagerly, so this construction runs again every time
        // either setup hook is called.
        settingsList.put("class_DailyStatisticsOut",
                         com.zenriro.logiweb.api.logbook2.DailyStatisticsOut.class);
        settingsList.put("instance_DriverOut",
                         new com.zenriro.logiweb.api.logbook2.DriverOutImpl());
        settingsList.put("class_DriverOut",
                         com.zenriro.logiweb.api.logbook2.DriverOut.class);
        settingsList.put("instance_EntryForOptimalMapOut",
                         new com.zenriro.logiweb.api.logbook2.EntryForOptimalMapOutImpl());
        settingsList.put("class_EntryForOptimalMapOut",
                         com.zenriro.logiweb.api.logbook2.EntryForOptimalMapOut.class);
        settingsList.put("instance_EntryOut",
                         new com.zenriro.logiweb.api.logbook2.EntryOutImpl());
        settingsList.put("class_EntryOut",
                         com.zenriro.logiweb.api.logbook2.EntryOut.class);
        settingsList.put("instance_VehicleDataValueAggregationOut",
                         new com.zenriro.logiweb.api.logbook2.VehicleDataValueAggregationOutImpl());
        settingsList.put("class_VehicleDataValueAggregationOut",
                         com.zenriro.logiweb.api.logbook2.VehicleDataValueAggregationOut.class);
        settingsList.put("instance_VehicleDataValueOfEntryOut",
                         new com.zenriro.logiweb.api.logbook2.VehicleDataValueOfEntryOutImpl());
        settingsList.put("class_VehicleDataValueOfEntryOut",
                         com.zenriro.logiweb.api.logbook2.VehicleDataValueOfEntryOut.class);

        // KEY:
        settingsList.put("instance_DriverKey",
                         new com.zenriro.logiweb.api.logbook2.DriverKeyImpl());
        // DriverKey is registered here as a key type and is also passed as an argument by
        // updateDriver and deleteDriver.
        settingsList.put("class_DriverKey",
                         com.zenriro.logiweb.api.logbook2.DriverKey.class);
        settingsList.put("instance_EntryKey",
                         new com.zenriro.logiweb.api.logbook2.EntryKeyImpl());
        settingsList.put("class_EntryKey",
                         com.zenriro.logiweb.api.logbook2.EntryKey.class);

        // FILTERS:
        settingsList.put("class_DriverFilter",
                         com.zenriro.logiweb.api.logbook2.DriverFilter.class);
        // Besides the base DriverFilter, the AND, driver id, property and search variants each get
        // their own class_ key.
        settingsList.put("class_DriverFilterAND",
                         com.zenriro.logiweb.api.logbook2.DriverFilterAND.class);
        settingsList.put("class_DriverFilterByDriverId",
                         com.zenriro.logiweb.api.logbook2.DriverFilterByDriverId.class);
        settingsList.put("class_DriverFilterByProperty",
                         com.zenriro.logiweb.api.logbook2.DriverFilterByProperty.class);
        settingsList.put("class_DriverFilterBySearch",
                         com.zenriro.logiweb.api.logbook2.DriverFilterBySearch.class);
        settingsList.put("class_EntryFilter",
                         com.zenriro.logiweb.api.logbook2.EntryFilter.class);
        // Same pattern for EntryFilter: the base type plus the AND, driver id, timestamp and
        // vehicle id variants.
        settingsList.put("class_EntryFilterAND",
                         com.zenriro.logiweb.api.logbook2.EntryFilterAND.class);
        settingsList.put("class_EntryFilterByDriverId",
                         com.zenriro.logiweb.api.logbook2.EntryFilterByDriverId.class);
        settingsList.put("class_EntryFilterByTimeStamp",
                         com.zenriro.logiweb.api.logbook2.EntryFilterByTimeStamp.class);
        settingsList.put("class_EntryFilterByVehicleId",
                         com.zenriro.logiweb.api.logbook2.EntryFilterByVehicleId.class);
    }
}

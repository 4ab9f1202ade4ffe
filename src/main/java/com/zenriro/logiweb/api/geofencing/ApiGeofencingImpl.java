/*
 * Client-side geofencing calls. Each public method asks the ApiBase's method factory for a Method
 * descriptor named after itself, fills the parameter slots in signature order, invokes it, and
 * casts property 0 of the returned object to the declared result type. A CallException is
 * rewrapped as ApiException with the same message and cause. When the ServiceProfile system
 * property is true, every call that succeeds prints its elapsed seconds. initEnvironment and
 * initMappingRegistry both build the same table of class and prototype entries for this module's
 * types and hand it to the factory or the registry.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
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

class ApiGeofencingImpl extends ApiGeofencing implements ApiModule
{
    /**
     * Read once at class load through Boolean.getBoolean, so it is true only when the system
     * property ServiceProfile equals "true" ignoring case; a later change to the property has no
     * effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Base used by every call to obtain the method factory; apart from it and the static flag, the
     * instance keeps no state between calls.
     */
    private ApiBase itsApi;

    /**
     * ApiGeofencing.createInstance calls this package-private constructor with the base to use.
     */
    ApiGeofencingImpl(ApiBase api) {
        itsApi = api;
    }

    public AreaOut[] getArea(AreaFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        // The start stamp stays 0 when profiling is off, because it is then never read.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The timer starts before this lookup, so the printed time covers the factory lookup,
            // parameter setup and invocation together.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getArea");
            // Slots 0 to 2 follow the order of the method's parameters; each value goes in with
            // its declared class.
            method.setGPProperty(0, "filter", filter, AreaFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // invoke returns an object whose property 0 holds the result; the cast must match that
            // value's type, or a ClassCastException is raised and is not caught below.
            AreaOut[] result = (AreaOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Milliseconds are divided by 1000.0 to give seconds, so 2350 ms prints 2.35 s;
                // this line runs only when invoke did not throw.
                System.out.println("DEBUG [profile]: method getArea took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            // The CallException is chained as the cause and its message reused, so callers handle
            // only ApiException.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaOut[] getAreaForMap(AreaFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Same sequence as getArea, with two slots: the filter and the extended map
            // configuration.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getAreaForMap");
            method.setGPProperty(0, "filter", filter, AreaFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            // The result is read from property 0 and cast to an area array, just as in getArea.
            AreaOut[] result = (AreaOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getAreaForMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaForOptimalMapOut getAreaForOptimalMap(AreaFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Unlike getAreaForMap, this takes an OptimalMapConfigIn and a third flag parameter.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getAreaForOptimalMap");
            method.setGPProperty(0, "filter", filter, AreaFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            // The primitive flag is boxed into a Boolean and set through the boolean setter, not
            // setGPProperty.
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));

            // A single AreaForOptimalMapOut object comes back here, not an array.
            AreaForOptimalMapOut result = (AreaForOptimalMapOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getAreaForOptimalMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public FileOut getAreaMapExt(AreaFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Takes the same inputs as getAreaForMap, but the slot 0 result is cast to FileOut.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getAreaMapExt");
            method.setGPProperty(0, "filter", filter, AreaFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            FileOut result = (FileOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getAreaMapExt took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaOut insertArea(AreaIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "insertArea");
            // There is only one parameter, so the descriptor gets just slot 0.
            method.setGPProperty(0, "data", data, AreaIn.class);

            // The cast gives one AreaOut for the inserted record.
            AreaOut result = (AreaOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertArea took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaOut updateArea(AreaKey key, AreaIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "updateArea");
            // The key takes slot 0 and the data slot 1; the indexes and names must stay paired
            // with these values.
            method.setGPProperty(0, "key", key, AreaKey.class);
            method.setGPProperty(1, "data", data, AreaIn.class);

            AreaOut result = (AreaOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateArea took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaOut insertAreaByMap(AreaInByMap data, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "insertAreaByMap");
            // The data type here is AreaInByMap rather than AreaIn, and the map configuration
            // follows in slot 1.
            method.setGPProperty(0, "data", data, AreaInByMap.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            AreaOut result = (AreaOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertAreaByMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AreaOut updateAreaByMap(AreaKey key, AreaInByMap data, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "updateAreaByMap");
            // Three slots in order: key, map-based data, map configuration.
            method.setGPProperty(0, "key", key, AreaKey.class);
            method.setGPProperty(1, "data", data, AreaInByMap.class);
            method.setGPProperty(2, "mapConfig", mapConfig, MapConfigExtIn.class);

            AreaOut result = (AreaOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateAreaByMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteArea(AreaKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "deleteArea");
            // The key array goes through the array setter with AreaKey[].class as its type, not
            // through the single-value setGPProperty.
            method.setGPArrayProperty(0, "keys", keys, AreaKey[].class);
            // The value returned by invoke is ignored because the method is void, so only a thrown
            // CallException signals failure.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteArea took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AssignmentOut[] getAssignment(AssignmentFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Same shape as getArea, but with an AssignmentFilter in slot 0.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getAssignment");
            method.setGPProperty(0, "filter", filter, AssignmentFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // The cast yields the assignment records from property 0.
            AssignmentOut[] result = (AssignmentOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AssignmentOut[] getAssignmentForMap(AssignmentFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The filter type is AssignmentFilter; the map configuration type is the same
            // MapConfigExtIn used for areas.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "getAssignmentForMap");
            method.setGPProperty(0, "filter", filter, AssignmentFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            AssignmentOut[] result = (AssignmentOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getAssignmentForMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AssignmentOut[] insertAssignment(AssignmentIn data, int[] vehicleIds, int[] areaIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The data object takes slot 0, and the vehicle and area id arrays take slots 1 and 2
            // through the integer-array setter.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "insertAssignment");
            method.setGPProperty(0, "data", data, AssignmentIn.class);
            method.setIntegerArrayProperty(1, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(2, "areaIds", areaIds);

            // One input yields an array of assignments read from property 0.
            AssignmentOut[] result = (AssignmentOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public AssignmentOut updateAssignment(AssignmentKey key, AssignmentIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "updateAssignment");
            // The key takes slot 0 and the new data slot 1, the same layout as updateArea.
            method.setGPProperty(0, "key", key, AssignmentKey.class);
            method.setGPProperty(1, "data", data, AssignmentIn.class);

            AssignmentOut result = (AssignmentOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteAssignment(AssignmentKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "deleteAssignment");
            // As in deleteArea, the keys go in as one array property, typed AssignmentKey[].class.
            method.setGPArrayProperty(0, "keys", keys, AssignmentKey[].class);
            // Only an exception matters here; the returned object is not read.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void activateAssignment(AssignmentKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // This and the next two methods differ only in the method name string passed to the
            // factory; each sends one key array.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "activateAssignment");
            method.setGPArrayProperty(0, "keys", keys, AssignmentKey[].class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method activateAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deactivateAssignment(AssignmentKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The method name deactivateAssignment is the only difference from activateAssignment.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "deactivateAssignment");
            method.setGPArrayProperty(0, "keys", keys, AssignmentKey[].class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deactivateAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void resetAssignment(AssignmentKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The method name resetAssignment is the only difference from the two methods above.
            Method method = itsApi.getMethodFactory().getMethod("ApiGeofencing", "resetAssignment");
            method.setGPArrayProperty(0, "keys", keys, AssignmentKey[].class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method resetAssignment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        // A fresh table per call means each factory gets its own entries, including new prototype
        // instances.
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        // The factory receives the same keys that initMappingRegistry gives the registry, since
        // both come from initSettings.
        factory.addSettings(settingsList);
    }

    public void initMappingRegistry(MappingRegistry registry)
    {
        // Builds its own table again instead of sharing one with initEnvironment, so neither call
        // depends on the other having run first.
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Fills the table with "class_" plus a type name mapped to a Class object, and for output and
     * key types also "instance_" plus the name mapped to a new implementation object; input and
     * filter types get only the class entry.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_AreaIn",
                         com.zenriro.logiweb.api.geofencing.AreaIn.class);
        // The input entries hold only interface or class objects, with no instances.
        settingsList.put("class_AreaInByMap",
                         com.zenriro.logiweb.api.geofencing.AreaInByMap.class);
        settingsList.put("class_AssignmentIn",
                         com.zenriro.logiweb.api.geofencing.AssignmentIn.class);
        settingsList.put("class_PolygonPointIn",
                         com.zenriro.logiweb.api.geofencing.PolygonPointIn.class);
        settingsList.put("class_PolygonPointInByMap",
                         com.zenriro.logiweb.api.geofencing.PolygonPointInByMap.class);

        // OUT:
        settingsList.put("instance_AreaForOptimalMapOut",
                         new com.zenriro.logiweb.api.geofencing.AreaForOptimalMapOutImpl());
        // Each output type is paired: a prototype of its Impl class under instance_ and its
        // interface under class_, so a new output type needs both entries.
        settingsList.put("class_AreaForOptimalMapOut",
                         com.zenriro.logiweb.api.geofencing.AreaForOptimalMapOut.class);
        settingsList.put("instance_AreaOut",
                         new com.zenriro.logiweb.api.geofencing.AreaOutImpl());
        settingsList.put("class_AreaOut",
                         com.zenriro.logiweb.api.geofencing.AreaOut.class);
        settingsList.put("instance_AssignmentForOptimalMapOut",
                         new com.zenriro.logiweb.api.geofencing.AssignmentForOptimalMapOutImpl());
        settingsList.put("class_AssignmentForOptimalMapOut",
                         com.zenriro.logiweb.api.geofencing.AssignmentForOptimalMapOut.class);
        settingsList.put("instance_AssignmentOut",
                         new com.zenriro.logiweb.api.geofencing.AssignmentOutImpl());
        settingsList.put("class_AssignmentOut",
                         com.zenriro.logiweb.api.geofencing.AssignmentOut.class);
        settingsList.put("instance_PolygonPointOut",
                         new com.zenriro.logiweb.api.geofencing.PolygonPointOutImpl());
        settingsList.put("class_PolygonPointOut",
                         com.zenriro.logiweb.api.geofencing.PolygonPointOut.class);

        // KEY:
        settingsList.put("instance_AreaKey",
                         new com.zenriro.logiweb.api.geofencing.AreaKeyImpl());
        // Key types follow the output pattern, with an AreaKeyImpl prototype beside the AreaKey
        // interface.
        settingsList.put("class_AreaKey",
                         com.zenriro.logiweb.api.geofencing.AreaKey.class);
        settingsList.put("instance_AssignmentKey",
                         new com.zenriro.logiweb.api.geofencing.AssignmentKeyImpl());
        // AssignmentKey is paired with an AssignmentKeyImpl prototype in the same way.
        settingsList.put("class_AssignmentKey",
                         com.zenriro.logiweb.api.geofencing.AssignmentKey.class);

        // FILTERS:
        settingsList.put("class_AreaFilter",
                         com.zenriro.logiweb.api.geofencing.AreaFilter.class);
        // Filter entries are class-only and cover each concrete area and assignment filter,
        // including the AND and OR combinators.
        settingsList.put("class_AreaFilterByAreaId",
                         com.zenriro.logiweb.api.geofencing.AreaFilterByAreaId.class);
        settingsList.put("class_AreaFilterByDenotation",
                         com.zenriro.logiweb.api.geofencing.AreaFilterByDenotation.class);
        settingsList.put("class_AssignmentFilter",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilter.class);
        settingsList.put("class_AssignmentFilterAND",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterAND.class);
        settingsList.put("class_AssignmentFilterByAreaId",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByAreaId.class);
        settingsList.put("class_AssignmentFilterByEndDate",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByEndDate.class);
        settingsList.put("class_AssignmentFilterByEndDateSet",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByEndDateSet.class);
        settingsList.put("class_AssignmentFilterByMessageBehaviour",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByMessageBehaviour.class);
        settingsList.put("class_AssignmentFilterByStartDate",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByStartDate.class);
        settingsList.put("class_AssignmentFilterByStartDateSet",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByStartDateSet.class);
        settingsList.put("class_AssignmentFilterByStatus",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByStatus.class);
        settingsList.put("class_AssignmentFilterByVehicleId",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterByVehicleId.class);
        // A new filter subclass must be added here as well, alongside the filters already listed.
        settingsList.put("class_AssignmentFilterOR",
                         com.zenriro.logiweb.api.geofencing.AssignmentFilterOR.class);
    }
}

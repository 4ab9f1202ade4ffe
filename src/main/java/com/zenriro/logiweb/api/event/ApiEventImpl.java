/*
 * Implements each event operation by asking the ApiBase's method factory for a Method keyed by
 * module ApiEvent and the operation name, setting the arguments as indexed properties, invoking
 * it, and for value-returning calls casting property 0 of the reply to the declared type. A
 * CallException from any of these steps is rethrown as ApiException with the same message and the
 * original as cause. When the ServiceProfile system property is true, each successful call prints
 * its elapsed time in seconds to standard output. initEnvironment and initMappingRegistry build
 * the same name-to-class and name-to-instance table and add it to a method factory and a mapping
 * registry respectively.
 */
package com.zenriro.logiweb.api.event;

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

class ApiEventImpl extends ApiEvent implements ApiModule
{
    /**
     * Read once at class load via Boolean.getBoolean, so ServiceProfile must be set to true
     * (case-insensitive) before this class is first used; later changes to the property have no
     * effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Gateway that supplies the method factory; set once by the constructor and not reassigned
     * anywhere in this class.
     */
    private ApiBase itsApi;

    /**
     * Package-private, so code outside this package obtains instances through
     * ApiEvent.createInstance.
     */
    ApiEventImpl(ApiBase api) {
        itsApi = api;
    }

    /**
     * Takes no arguments: it fetches the method, invokes it at once and returns the cast result.
     */
    public EventCategoryOut[] getEventCategory()
            throws ApiException
    {
        // The clock is read only when profiling is on; otherwise startTS stays 0 and is never
        // used.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The module and operation strings are the key the factory resolves, so they must
            // match the operation this method stands for.
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "getEventCategory");

            // The reply's property 0 is cast to EventCategoryOut[], so a reply holding another
            // type throws ClassCastException, which the catch below does not handle.
            EventCategoryOut[] result = (EventCategoryOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Elapsed milliseconds divided by 1000.0 give seconds, e.g. 1530 ms prints 1.53 s;
                // this runs only after invoke has returned, so a failed call prints nothing.
                System.out.println("DEBUG [profile]: method getEventCategory took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends filter, page and ordering as the three arguments of the remote getEvent operation and
     * returns the cast EventOut array.
     */
    public EventOut[] getEvent(EventFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "getEvent");
            // Arguments are placed in slots 0 to 2 with their names and declared types; each is
            // passed as given, null included, and how a null is handled is left to setGPProperty.
            method.setGPProperty(0, "filter", filter, EventFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // Result is the reply's property 0 cast to EventOut[], with the same
            // ClassCastException behaviour as getEventCategory.
            EventOut[] result = (EventOut[])method.invoke().getPropertyValue(0);

            // Reached only after a successful invoke and cast, so a failed call leaves no timing
            // line.
            if (doProfile) {
                System.out.println("DEBUG [profile]: method getEvent took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same steps as getEvent, with an EventRuleFilter in slot 0 and EventRuleOut[] as the result
     * type.
     */
    public EventRuleOut[] getEventRule(EventRuleFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "getEventRule");
            method.setGPProperty(0, "filter", filter, EventRuleFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            EventRuleOut[] result = (EventRuleOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getEventRule took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends one EventRuleIn in slot 0 under the name data and returns the EventRuleOut found in
     * the reply's property 0.
     */
    public EventRuleOut insertEventRule(EventRuleIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "insertEventRule");
            method.setGPProperty(0, "data", data, EventRuleIn.class);

            EventRuleOut result = (EventRuleOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertEventRule took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public EventRuleOut updateEventRule(EventRuleKey key, EventRuleIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "updateEventRule");
            // The key goes in slot 0 and the data in slot 1; the result is the EventRuleOut from
            // the reply's property 0.
            method.setGPProperty(0, "key", key, EventRuleKey.class);
            method.setGPProperty(1, "data", data, EventRuleIn.class);

            EventRuleOut result = (EventRuleOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateEventRule took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Void operation: the reply is not read, and success means only that invoke returned without a
     * CallException.
     */
    public void deleteEventRule(EventRuleKey key)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "deleteEventRule");
            method.setGPProperty(0, "key", key, EventRuleKey.class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteEventRule took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same request shape as deleteEventRule, with the key in slot 0, but sent under the
     * triggerEventRule operation name.
     */
    public void triggerEventRule(EventRuleKey key)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "triggerEventRule");
            method.setGPProperty(0, "key", key, EventRuleKey.class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method triggerEventRule took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * List query with the usual filter, page and ordering slots; returns the reply's property 0
     * cast to EventRuleVehicleMappingOut[].
     */
    public EventRuleVehicleMappingOut[] getEventRuleVehicleMapping(EventRuleVehicleMappingFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "getEventRuleVehicleMapping");
            method.setGPProperty(0, "filter", filter, EventRuleVehicleMappingFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            EventRuleVehicleMappingOut[] result = (EventRuleVehicleMappingOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getEventRuleVehicleMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Void call: vehicle ids go in slot 0 and rule ids in slot 1, each as an integer-array
     * property rather than a typed GP property.
     */
    public void insertEventRuleVehicleMapping(int[] vehicleIds, int[] eventRuleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "insertEventRuleVehicleMapping");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(1, "eventRuleIds", eventRuleIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertEventRuleVehicleMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same argument layout as insertEventRuleVehicleMapping, sent under the
     * deleteEventRuleVehicleMapping operation name.
     */
    public void deleteEventRuleVehicleMapping(int[] vehicleIds, int[] eventRuleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiEvent", "deleteEventRuleVehicleMapping");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(1, "eventRuleIds", eventRuleIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteEventRuleVehicleMapping took " +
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
        // A fresh table is built on each call, so the prototype instances placed in it are
        // separate objects from those given to the mapping registry.
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Counterpart to initEnvironment for the mapping registry; the table it adds has the same
     * keys, built anew.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Fills the table with class_ keys mapped to Class objects and instance_ keys mapped to new
     * implementation objects; the input and filter types get only a class_ entry, while output and
     * key types get both.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_EventRuleIn",
                         com.zenriro.logiweb.api.event.EventRuleIn.class);

        // OUT:
        settingsList.put("instance_EventCategoryOut",
                         new com.zenriro.logiweb.api.event.EventCategoryOutImpl());
        // Each output type pairs an instance_ entry holding a new object of its Impl class with a
        // class_ entry for its interface, under the same type name.
        settingsList.put("class_EventCategoryOut",
                         com.zenriro.logiweb.api.event.EventCategoryOut.class);
        settingsList.put("instance_EventOut",
                         new com.zenriro.logiweb.api.event.EventOutImpl());
        settingsList.put("class_EventOut",
                         com.zenriro.logiweb.api.event.EventOut.class);
        settingsList.put("instance_EventRuleOut",
                         new com.zenriro.logiweb.api.event.EventRuleOutImpl());
        settingsList.put("class_EventRuleOut",
                         com.zenriro.logiweb.api.event.EventRuleOut.class);
        settingsList.put("instance_EventRuleVehicleMappingOut",
                         new com.zenriro.logiweb.api.event.EventRuleVehicleMappingOutImpl());
        settingsList.put("class_EventRuleVehicleMappingOut",
                         com.zenriro.logiweb.api.event.EventRuleVehicleMappingOut.class);

        // KEY:
        settingsList.put("instance_EventCategoryKey",
                         new com.zenriro.logiweb.api.event.EventCategoryKeyImpl());
        // Key types follow the same instance-plus-class pattern as the output types above.
        settingsList.put("class_EventCategoryKey",
                         com.zenriro.logiweb.api.event.EventCategoryKey.class);
        settingsList.put("instance_EventKey",
                         new com.zenriro.logiweb.api.event.EventKeyImpl());
        settingsList.put("class_EventKey",
                         com.zenriro.logiweb.api.event.EventKey.class);
        settingsList.put("instance_EventRuleKey",
                         new com.zenriro.logiweb.api.event.EventRuleKeyImpl());
        settingsList.put("class_EventRuleKey",
                         com.zenriro.logiweb.api.event.EventRuleKey.class);

        // FILTERS:
        settingsList.put("class_EventFilter",
                         com.zenriro.logiweb.api.event.EventFilter.class);
        // Filter entries are classes only, covering both base filters and concrete field filters
        // such as EventFilterByCategoryId.
        settingsList.put("class_EventFilterByCategoryId",
                         com.zenriro.logiweb.api.event.EventFilterByCategoryId.class);
        settingsList.put("class_EventRuleFilter",
                         com.zenriro.logiweb.api.event.EventRuleFilter.class);
        settingsList.put("class_EventRuleVehicleMappingFilter",
                         com.zenriro.logiweb.api.event.EventRuleVehicleMappingFilter.class);
        settingsList.put("class_EventRuleVehicleMappingFilterByVehicleId",
                         com.zenriro.logiweb.api.event.EventRuleVehicleMappingFilterByVehicleId.class);
    }
}

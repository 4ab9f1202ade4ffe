/*
 * Implements the report-configuration calls. Each call asks the shared ApiBase's method factory
 * for a Method named by module ApiAutoreport and the call's name, sets the arguments by position
 * from 0, invokes it, and casts property 0 of the answer to the return type. A CallException from
 * any of these steps is rethrown as an ApiException that carries it as cause. As an ApiModule, the
 * class also builds a table of class and instance entries for its In, Out and Key types, giving
 * one table to the factory and a separate one to the mapping registry.
 */
package com.zenriro.logiweb.api.autoreport;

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

class ApiAutoreportImpl extends ApiAutoreport implements ApiModule
{
    /**
     * Read once when the class loads. Boolean.getBoolean is true only when the system property
     * ServiceProfile equals "true", ignoring case, so setting the property later has no effect
     * here.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    private ApiBase itsApi;

    ApiAutoreportImpl(ApiBase api) {
        itsApi = api;
    }

    public ReportConfigurationOut insertReportConfiguration(ReportConfigurationIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiAutoreport", "insertReportConfiguration");
            // Slot 0 carries data typed as ReportConfigurationIn; a null data passes through
            // without any check here.
            method.setGPProperty(0, "data", data, ReportConfigurationIn.class);

            // If property 0 holds some type other than ReportConfigurationOut, the cast throws
            // ClassCastException, which the catch below does not convert.
            ReportConfigurationOut result = (ReportConfigurationOut)method.invoke().getPropertyValue(0);

            // Elapsed milliseconds are divided by 1000.0, so 1530 ms prints as 1.53 s; a call that
            // throws prints no line.
            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertReportConfiguration took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ReportConfigurationOut[] getReportConfiguration(Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiAutoreport", "getReportConfiguration");
            // Page goes into slot 0 and ordering into slot 1; both are passed as given, with no
            // null check here.
            method.setGPProperty(0, "page", page, Page.class);
            method.setGPProperty(1, "ordering", ordering, Ordering.class);

            ReportConfigurationOut[] result = (ReportConfigurationOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getReportConfiguration took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ReportConfigurationOut updateReportConfiguration(ReportConfigurationKey key, ReportConfigurationIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiAutoreport", "updateReportConfiguration");
            // Key fills slot 0 and data fills slot 1; swapping the two would pair each value with
            // the wrong parameter name.
            method.setGPProperty(0, "key", key, ReportConfigurationKey.class);
            method.setGPProperty(1, "data", data, ReportConfigurationIn.class);

            ReportConfigurationOut result = (ReportConfigurationOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateReportConfiguration took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteReportConfiguration(ReportConfigurationKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiAutoreport", "deleteReportConfiguration");
            // The key array is set with setGPArrayProperty and its array class, unlike the single
            // structures in the other calls.
            method.setGPArrayProperty(0, "keys", keys, ReportConfigurationKey[].class);
            // The answer is discarded because this call returns nothing; success means no
            // exception was thrown.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteReportConfiguration took " +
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
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Builds its own table, so the registry receives Impl instances separate from those given to
     * the factory.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Keys are the type name prefixed with class_ or instance_. The In types get only a class
     * entry, while the Out and Key types get both their interface class and a new Impl instance.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_ReportConfigurationIn",
                         com.zenriro.logiweb.api.autoreport.ReportConfigurationIn.class);
        settingsList.put("class_ReportingIntervalIn",
                         com.zenriro.logiweb.api.autoreport.ReportingIntervalIn.class);

        // OUT:
        settingsList.put("instance_ReportConfigurationOut",
                         new com.zenriro.logiweb.api.autoreport.ReportConfigurationOutImpl());
        settingsList.put("class_ReportConfigurationOut",
                         com.zenriro.logiweb.api.autoreport.ReportConfigurationOut.class);
        settingsList.put("instance_ReportingIntervalOut",
                         new com.zenriro.logiweb.api.autoreport.ReportingIntervalOutImpl());
        settingsList.put("class_ReportingIntervalOut",
                         com.zenriro.logiweb.api.autoreport.ReportingIntervalOut.class);

        // KEY:
        settingsList.put("instance_ReportConfigurationKey",
                         new com.zenriro.logiweb.api.autoreport.ReportConfigurationKeyImpl());
        settingsList.put("class_ReportConfigurationKey",
                         com.zenriro.logiweb.api.autoreport.ReportConfigurationKey.class);
    }
}

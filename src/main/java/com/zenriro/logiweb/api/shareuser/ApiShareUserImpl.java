/*
 * Carries share-user requests to the remote service and registers the share-user types its mapping
 * layer needs. Every public method follows one sequence: note the start time if profiling, fetch
 * the named operation under module "ApiShareUser" from the ApiBase's method factory, set
 * parameters by index and name, invoke, read property 0 of the reply when a result is expected,
 * print the elapsed time, and rethrow any CallException as ApiException. initEnvironment and
 * initMappingRegistry each fill a fresh table through initSettings, so the method factory and the
 * mapping registry get the same entries.
 */
package com.zenriro.logiweb.api.shareuser;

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

class ApiShareUserImpl extends ApiShareUser implements ApiModule
{
    /**
     * Read once at class load from the system property ServiceProfile; every method checks it
     * before the call and again after it.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Shared connection context from createInstance; each call asks it for the method factory
     * again, and this class keeps no Method between calls.
     */
    private ApiBase itsApi;

    ApiShareUserImpl(ApiBase api) {
        itsApi = api;
    }

    public ShareUserOut[] getShareUser(ShareUserFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        // Stays 0 when profiling is off; it is read only inside the second doProfile check, so the
        // 0 never reaches the output.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Module and operation names must match the remote side exactly; the lookup runs on
            // every call.
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "getShareUser");
            // Filter, page and ordering take indexes 0 to 2; a null argument is passed on to
            // setGPProperty unchanged.
            method.setGPProperty(0, "filter", filter, ShareUserFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // Property 0 of the reply holds the array; the cast relies on the ShareUserOut types
            // registered in initSettings.
            ShareUserOut[] result = (ShareUserOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Elapsed milliseconds divided by 1000.0 give seconds, e.g. 2500 ms prints as 2.5
                // s; reached only when invoke did not throw.
                System.out.println("DEBUG [profile]: method getShareUser took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            // Whatever the reply holds is returned as is; this layer does not turn a null into an
            // empty array.
            return result;
        }
        catch (CallException e) {
            // The CallException is kept as cause, so callers see both its message and the
            // underlying failure.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ShareUserOut insertShareUser(ShareUserIn data)
            throws ApiException
    {
        long startTS = 0;
        // startTS is local to each call, so concurrent calls on one instance do not share timing
        // state.
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "insertShareUser");
            method.setGPProperty(0, "data", data, ShareUserIn.class);

            // Property 0 of the reply is the result of the insert, cast to ShareUserOut.
            ShareUserOut result = (ShareUserOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertShareUser took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ShareUserOut updateShareUser(ShareUserKey key, ShareUserIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "updateShareUser");
            // The key at index 0 selects which share user changes, and data at index 1 carries the
            // new values.
            method.setGPProperty(0, "key", key, ShareUserKey.class);
            method.setGPProperty(1, "data", data, ShareUserIn.class);

            ShareUserOut result = (ShareUserOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateShareUser took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteShareUser(ShareUserKey key)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "deleteShareUser");
            method.setGPProperty(0, "key", key, ShareUserKey.class);
            // No result is read; success shows only as invoke returning without a CallException.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteShareUser took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ShareUserVehicleMappingOut[] getShareUserVehicleMapping(ShareUserVehicleMappingFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "getShareUserVehicleMapping");
            // Same filter, page and ordering layout as getShareUser, but the filter is declared as
            // ShareUserVehicleMappingFilter.
            method.setGPProperty(0, "filter", filter, ShareUserVehicleMappingFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // The cast relies on the ShareUserVehicleMappingOut types registered in initSettings.
            ShareUserVehicleMappingOut[] result = (ShareUserVehicleMappingOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getShareUserVehicleMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void insertShareUserVehicleMapping(int[] shareUserIds, int[] vehicleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "insertShareUserVehicleMapping");
            // Both arrays go out unchanged as separate integer-array properties, with no null or
            // length check here.
            method.setIntegerArrayProperty(0, "shareUserIds", shareUserIds);
            method.setIntegerArrayProperty(1, "vehicleIds", vehicleIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertShareUserVehicleMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteShareUserVehicleMapping(int[] shareUserIds, int[] vehicleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "deleteShareUserVehicleMapping");
            // Mirrors the insert, with the same parameters and indexes; only the operation name
            // differs.
            method.setIntegerArrayProperty(0, "shareUserIds", shareUserIds);
            method.setIntegerArrayProperty(1, "vehicleIds", vehicleIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteShareUserVehicleMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public ShareUserOrderMappingOut[] getShareUserOrderMapping(ShareUserOrderMappingFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "getShareUserOrderMapping");
            // Declared as ShareUserOrderMappingFilter, so either order-mapping filter subclass
            // registered below can be passed.
            method.setGPProperty(0, "filter", filter, ShareUserOrderMappingFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // The cast relies on the ShareUserOrderMappingOut types registered in initSettings.
            ShareUserOrderMappingOut[] result = (ShareUserOrderMappingOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getShareUserOrderMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void insertShareUserOrderMapping(int[] shareUserIds, int[] orderIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "insertShareUserOrderMapping");
            // Same layout as the vehicle mapping calls, with order ids in place of vehicle ids at
            // index 1.
            method.setIntegerArrayProperty(0, "shareUserIds", shareUserIds);
            method.setIntegerArrayProperty(1, "orderIds", orderIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertShareUserOrderMapping took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteShareUserOrderMapping(int[] shareUserIds, int[] orderIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiShareUser", "deleteShareUserOrderMapping");
            // Mirrors insertShareUserOrderMapping with the same parameter indexes; only the
            // operation name differs.
            method.setIntegerArrayProperty(0, "shareUserIds", shareUserIds);
            method.setIntegerArrayProperty(1, "orderIds", orderIds);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteShareUserOrderMapping took " +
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
        // Hands the settings to the method factory; initMappingRegistry below gives the same
        // content to the registry.
        factory.addSettings(settingsList);
    }

    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        // A new table per call means the factory and the registry hold separate tables with
        // identical content.
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Keys follow "class_<Name>" for every type and "instance_<Name>" for output and key types,
     * whose prototypes are newly created Impl objects; input and filter types get class entries
     * only.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_ShareUserIn",
                         com.zenriro.logiweb.api.shareuser.ShareUserIn.class);

        // OUT:
        settingsList.put("instance_ShareUserLogBookEntryGrantingOut",
                         new com.zenriro.logiweb.api.shareuser.ShareUserLogBookEntryGrantingOutImpl());
        settingsList.put("class_ShareUserLogBookEntryGrantingOut",
                         com.zenriro.logiweb.api.shareuser.ShareUserLogBookEntryGrantingOut.class);
        settingsList.put("instance_ShareUserOrderMappingOut",
                         new com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingOutImpl());
        settingsList.put("class_ShareUserOrderMappingOut",
                         com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingOut.class);
        settingsList.put("instance_ShareUserOut",
                         new com.zenriro.logiweb.api.shareuser.ShareUserOutImpl());
        settingsList.put("class_ShareUserOut",
                         com.zenriro.logiweb.api.shareuser.ShareUserOut.class);
        settingsList.put("instance_ShareUserVehicleMappingOut",
                         new com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingOutImpl());
        settingsList.put("class_ShareUserVehicleMappingOut",
                         com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingOut.class);

        // KEY:
        settingsList.put("instance_ShareUserKey",
                         new com.zenriro.logiweb.api.shareuser.ShareUserKeyImpl());
        // The key gets a prototype like the output types, with ShareUserKeyImpl standing behind
        // the ShareUserKey interface.
        settingsList.put("class_ShareUserKey",
                         com.zenriro.logiweb.api.shareuser.ShareUserKey.class);

        // FILTERS:
        settingsList.put("class_ShareUserFilter",
                         com.zenriro.logiweb.api.shareuser.ShareUserFilter.class);
        settingsList.put("class_ShareUserOrderMappingFilter",
                         com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilter.class);
        // Each concrete filter subclass is registered under its own class name, besides its base
        // filter class.
        settingsList.put("class_ShareUserOrderMappingFilterByOrderId",
                         com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilterByOrderId.class);
        settingsList.put("class_ShareUserOrderMappingFilterByShareUserId",
                         com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilterByShareUserId.class);
        settingsList.put("class_ShareUserVehicleMappingFilter",
                         com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilter.class);
        settingsList.put("class_ShareUserVehicleMappingFilterByShareUserId",
                         com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilterByShareUserId.class);
        settingsList.put("class_ShareUserVehicleMappingFilterByVehicleId",
                         com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilterByVehicleId.class);
    }
}

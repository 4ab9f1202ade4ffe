/*
 * Implements the maintenance API by forwarding each call to a remote method looked up through the
 * ApiBase context's method factory. Every operation follows the same steps: look up a Method by
 * the module name "ApiMaintenance" and the operation name, set each argument at a fixed position
 * under a fixed name, invoke it, and, where a value is returned, cast property 0 of the reply. A
 * CallException from any step is rethrown as ApiException. When the ServiceProfile system property
 * is set, each successful call prints its duration. The initEnvironment and initMappingRegistry
 * hooks give the method factory and the mapping registry the same table of classes and sample
 * instances for this package's types.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

class ApiMaintenanceImpl extends ApiMaintenance implements ApiModule
{
    /**
     * Boolean.getBoolean is true only when the system property "ServiceProfile" exists and equals
     * "true", ignoring case. It is read once, when the class is initialised, so setting the
     * property later has no effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Set once by the constructor and used by every operation to reach the method factory; it is
     * never reassigned.
     */
    private ApiBase itsApi;

    ApiMaintenanceImpl(ApiBase api) {
        itsApi = api;
    }

    public MaintenanceNotificationOut insertMaintenanceNotification(MaintenanceNotificationIn job)
            throws ApiException
    {
        // Stays 0 when profiling is off, and in that case it is never read.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The lookup uses the literal module and operation names, so renaming this Java method
            // does not change which remote operation runs.
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "insertMaintenanceNotification");
            // Arguments go in by position and name, each with its declared class. Here the single
            // argument sits at position 0.
            method.setGPProperty(0, "job", job, MaintenanceNotificationIn.class);

            // The reply's property 0 holds the result. If it holds another type, the cast throws
            // ClassCastException, which is not a CallException and so reaches the caller
            // unwrapped.
            MaintenanceNotificationOut result = (MaintenanceNotificationOut)method.invoke().getPropertyValue(0);

            // The duration is printed only on the success path, as milliseconds divided by 1000.0;
            // a call taking 1234 ms prints 1.234 s. Failed calls print nothing.
            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertMaintenanceNotification took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            // The wrapped exception keeps the original message and the CallException as its cause.
            // Exceptions of any other type are not caught here.
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MaintenanceNotificationOut[] getMaintenanceNotification(Page page)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getMaintenanceNotification");
            // The Page object is handed on as given, and any paging limits are applied by the
            // remote side.
            method.setGPProperty(0, "page", page, Page.class);

            // An array reply is cast as a whole, so each element must already be a
            // MaintenanceNotificationOut when it arrives from the reply.
            MaintenanceNotificationOut[] result = (MaintenanceNotificationOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getMaintenanceNotification took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MaintenanceNotificationOut updateMaintenanceNotification(NotificationKey key,
                                                                MaintenanceNotificationIn job)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "updateMaintenanceNotification");
            // The key goes at position 0 and the new data at position 1; the positions must match
            // the order the remote operation expects.
            method.setGPProperty(0, "key", key, NotificationKey.class);
            method.setGPProperty(1, "job", job, MaintenanceNotificationIn.class);

            MaintenanceNotificationOut result = (MaintenanceNotificationOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateMaintenanceNotification took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteMaintenanceNotification(NotificationKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "deleteMaintenanceNotification");
            // Arrays use setGPArrayProperty instead of setGPProperty, and the class passed is the
            // array class.
            method.setGPArrayProperty(0, "keys", keys, NotificationKey[].class);
            // The reply from invoke is ignored here because the delete operation returns nothing.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteMaintenanceNotification took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return ;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public CustomMaintenanceOut insertCustomMaintenance(VehicleKey vehicleKey, CustomMaintenanceIn maintenanceIn,
            MaintenanceAttachmentIn[] attachmentIn)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "insertCustomMaintenance");
            // The vehicle key, the maintenance data and the attachments are all sent in one call,
            // in positions 0, 1 and 2.
            method.setGPProperty(0, "vehicleKey", vehicleKey, VehicleKey.class);
            method.setGPProperty(1, "maintenanceIn", maintenanceIn, CustomMaintenanceIn.class);
            // The attachments are the only array argument in this call, so they use the array
            // setter.
            method.setGPArrayProperty(2, "attachmentIn", attachmentIn, MaintenanceAttachmentIn[].class);

            CustomMaintenanceOut result = (CustomMaintenanceOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertCustomMaintenance took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MaintenanceAttachmentOut[] insertMaintenanceAttachment(MaintenanceKey maintenanceKey,
                                                        MaintenanceAttachmentIn[] maintenanceAttachments)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "insertMaintenanceAttachment");
            method.setGPProperty(0, "maintenanceKey", maintenanceKey, MaintenanceKey.class);
            // The attachments to add go at position 1, after the key of the maintenance entry that
            // receives them.
            method.setGPArrayProperty(1, "maintenanceAttachments", maintenanceAttachments, MaintenanceAttachmentIn[].class);

            MaintenanceAttachmentOut[] result = (MaintenanceAttachmentOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertMaintenanceAttachment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MaintenanceAttachmentOut[] getMaintenanceAttachment(MaintenanceKey inMaintenance)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getMaintenanceAttachment");
            // The argument's wire name is "inMaintenance", matching the Java parameter name.
            method.setGPProperty(0, "inMaintenance", inMaintenance, MaintenanceKey.class);

            MaintenanceAttachmentOut[] result = (MaintenanceAttachmentOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getMaintenanceAttachment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public FileOut getMaintenanceAttachmentData(MaintenanceAttachmentKey attachmentKey)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getMaintenanceAttachmentData");
            method.setGPProperty(0, "attachmentKey", attachmentKey, MaintenanceAttachmentKey.class);

            // The attachment's contents come back as one FileOut taken from property 0 of the
            // reply.
            FileOut result = (FileOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getMaintenanceAttachmentData took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteMaintenanceAttachment(MaintenanceAttachmentKey[] attachmentKeys) throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "deleteMaintenanceAttachment");
            // The wire name is the singular "attachmentKey" even though the Java parameter is
            // attachmentKeys. Only the string passed here reaches the remote side.
            method.setGPArrayProperty(0, "attachmentKey", attachmentKeys, MaintenanceAttachmentKey [].class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteMaintenanceAttachment took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public CustomMaintenanceOut[] getCustomMaintenance(MaintenanceFilter maintenanceFilter, Page page)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getCustomMaintenance");
            // The filter and the page are separate arguments at positions 0 and 1.
            method.setGPProperty(0, "maintenanceFilter", maintenanceFilter, MaintenanceFilter.class);
            method.setGPProperty(1, "page", page, Page.class);

            // Returns the array cast from property 0, the same way as the other list operations.
            CustomMaintenanceOut[] result = (CustomMaintenanceOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getCustomMaintenance took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public CustomMaintenanceOut updateCustomMaintenance(MaintenanceKey maintenanceKey, CustomMaintenanceIn maintenanceIn)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "updateCustomMaintenance");
            // The key goes first and the new data second, the same order as
            // updateMaintenanceNotification.
            method.setGPProperty(0, "maintenanceKey", maintenanceKey, MaintenanceKey.class);
            method.setGPProperty(1, "maintenanceIn", maintenanceIn, CustomMaintenanceIn.class);

            CustomMaintenanceOut result = (CustomMaintenanceOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateCustomMaintenance took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteCustomMaintenance(MaintenanceKey[] maintenanceKeys) throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "deleteCustomMaintenance");
            // As in deleteMaintenanceAttachment, the wire name is singular while the parameter
            // holds several keys.
            method.setGPArrayProperty(0, "maintenanceKey", maintenanceKeys, MaintenanceKey[].class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteCustomMaintenance took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public RecurrenceIntervalOut[] getRecurrenceInterval() throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // No arguments are set, so the invocation carries only the operation itself.
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getRecurrenceInterval");

            RecurrenceIntervalOut[] result = (RecurrenceIntervalOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getRecurrenceInterval took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void insertMaintenanceFlag(VehicleKey vehicleKey,
                                      MaintenanceFlagIn maintenanceFlag) throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "insertMaintenanceFlag");
            // The vehicle key goes at position 0 and the flag data at position 1.
            method.setGPProperty(0, "vehicleKey", vehicleKey, VehicleKey.class);
            method.setGPProperty(1, "maintenanceFlag", maintenanceFlag, MaintenanceFlagIn.class);
            // No result is read because the operation returns void.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertMaintenanceFlag took " +
                        (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void notifyMaintenanceStatusChange(
            int vehicleId, int maintenanceGroup, int maintenanceComponentId, int maintenanceStatus)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "notifyMaintenanceStatusChange");
            // Each int is boxed into an Integer and sent through setIntegerProperty, at positions
            // 0 to 3 in the order of the method's parameters.
            method.setIntegerProperty(0, "vehicleId", new Integer(vehicleId));
            method.setIntegerProperty(1, "maintenanceGroup", new Integer(maintenanceGroup));
            method.setIntegerProperty(2, "maintenanceComponentId", new Integer(maintenanceComponentId));
            method.setIntegerProperty(3, "maintenanceStatus", new Integer(maintenanceStatus));
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method notifyMaintenanceStatusChange took " +
                        (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public MaintenanceFlagOut[] getMaintenanceFlag(MaintenanceFlagFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiMaintenance", "getMaintenanceFlag");
            // The filter, page and ordering go at positions 0, 1 and 2.
            method.setGPProperty(0, "filter", filter, MaintenanceFlagFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            MaintenanceFlagOut[] result = (MaintenanceFlagOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getMaintenanceFlag took " +
                        (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
        
    }

    /**
     * Builds a fresh settings table and hands it to the method factory; the sessionHandler
     * argument is not used in this body.
     */
    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        // A new table is built on each call, so the factory does not share this map with the
        // mapping registry.
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Does the same as initEnvironment but hands the table to the mapping registry. Because
     * initSettings runs again, the registry receives its own newly created instances.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

     /**
      * Fills the table with entries keyed by a prefix plus a type name. Each "class_" key maps to
      * a Class object, and each "instance_" key maps to a newly created object of the matching
      * Impl class.
      */
     private void initSettings(Hashtable settingsList) {

        // Input types have only a "class_" entry and no instance.
        settingsList.put("class_MaintenanceNotificationIn",
                         com.zenriro.logiweb.api.maintenance.MaintenanceNotificationIn.class);
        settingsList.put("class_MaintenanceNotificationAddressIn",
                com.zenriro.logiweb.api.maintenance.MaintenanceNotificationAddressIn.class);
        settingsList.put("class_CustomMaintenanceIn",
                         com.zenriro.logiweb.api.maintenance.CustomMaintenanceIn.class);
        settingsList.put("class_MaintenanceAttachmentIn",
                         com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentIn.class);
        settingsList.put("class_MaintenanceFlagIn",
                         com.zenriro.logiweb.api.maintenance.MaintenanceFlagIn.class);

        // OUT:
        settingsList.put("instance_MaintenanceNotificationOut",
                         new com.zenriro.logiweb.api.maintenance.MaintenanceNotificationOutImpl());
        // Each output type has a pair of entries: an "instance_" entry holding a new Impl object
        // and a "class_" entry holding the interface type.
        settingsList.put("class_MaintenanceNotificationOut",
                         com.zenriro.logiweb.api.maintenance.MaintenanceNotificationOut.class);
        settingsList.put("instance_MaintenanceNotificationAddressOut",
                new com.zenriro.logiweb.api.maintenance.MaintenanceNotificationAddressOutImpl());
        settingsList.put("class_MaintenanceNotificationAddressOut",
                com.zenriro.logiweb.api.maintenance.MaintenanceNotificationAddressOut.class);
        settingsList.put("instance_MaintenanceAttachmentOut",
                         new com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentOutImpl());
        settingsList.put("class_MaintenanceAttachmentOut",
                         com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentOut.class);
        settingsList.put("instance_CustomMaintenanceOut",
                         new com.zenriro.logiweb.api.maintenance.CustomMaintenanceOutImpl());
        settingsList.put("class_CustomMaintenanceOut",
                         com.zenriro.logiweb.api.maintenance.CustomMaintenanceOut.class);
        settingsList.put("instance_RecurrenceIntervalOut",
                         new com.zenriro.logiweb.api.maintenance.RecurrenceIntervalOutImpl());
        settingsList.put("class_RecurrenceIntervalOut",
                         com.zenriro.logiweb.api.maintenance.RecurrenceIntervalOut.class);
        settingsList.put("instance_MaintenanceFlagOut",
                         new com.zenriro.logiweb.api.maintenance.MaintenanceFlagOutImpl());
        settingsList.put("class_MaintenanceFlagOut",
                         com.zenriro.logiweb.api.maintenance.MaintenanceFlagOut.class);

        // KEY:
        settingsList.put("instance_NotificationKey",
                         new com.zenriro.logiweb.api.maintenance.NotificationKeyImpl());
        // Keys follow the same pattern as outputs, with an instance of the Impl class and the
        // interface class under their own prefixes.
        settingsList.put("class_NotificationKey",
                         com.zenriro.logiweb.api.maintenance.NotificationKey.class);
        settingsList.put("instance_MaintenanceAttachmentKey",
                         new com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentKeyImpl());
        settingsList.put("class_MaintenanceAttachmentKey",
                         com.zenriro.logiweb.api.maintenance.MaintenanceAttachmentKey.class);
        settingsList.put("instance_MaintenanceKey",
                         new com.zenriro.logiweb.api.maintenance.MaintenanceKeyImpl());
        settingsList.put("class_MaintenanceKey",
                         com.zenriro.logiweb.api.maintenance.MaintenanceKey.class);


        // FILTERS:
        settingsList.put("class_MaintenanceFilterByArchived",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilterByArchived.class);
        // Filter entries, including the archived-filter entry above, register classes only, with
        // no instances.
        settingsList.put("class_MaintenanceFlagFilterByVehicleId",
                 com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilterByVehicleId.class);
        settingsList.put("class_MaintenanceFilterById",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilterById.class);
        settingsList.put("class_MaintenanceFlagFilterByDate",
                com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilterByDate.class);
        // The base MaintenanceFilter type is registered alongside its subtypes for ID and archived
        // state.
        settingsList.put("class_MaintenanceFilter",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilter.class);

        // The AND, OR and NOT filters are registered as separate classes, so combined filters have
        // classes of their own in this table.
        settingsList.put("class_MaintenanceFilterAND",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilterAND.class);
        settingsList.put("class_MaintenanceFilterOR",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilterOR.class);
        settingsList.put("class_MaintenanceFilterNOT",
                com.zenriro.logiweb.api.maintenance.MaintenanceFilterNOT.class);

        // Maintenance flag filters form a separate family from MaintenanceFilter, with their own
        // base type and their own AND, OR and NOT classes.
        settingsList.put("class_MaintenanceFlagFilter",
                com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilter.class);

        // Mirrors the AND, OR and NOT entries registered for MaintenanceFilter.
        settingsList.put("class_MaintenanceFlagFilterAND",
                com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilterAND.class);
        settingsList.put("class_MaintenanceFlagFilterOR",
                com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilterOR.class);
        settingsList.put("class_MaintenanceFlagFilterNOT",
                com.zenriro.logiweb.api.maintenance.MaintenanceFlagFilterNOT.class);
    }

}

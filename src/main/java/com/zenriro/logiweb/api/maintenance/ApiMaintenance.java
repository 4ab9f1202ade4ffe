/*
 * Declares the client-side maintenance API as an abstract class: notifications, custom maintenance
 * entries with attachments, recurrence intervals and maintenance flags, each as an operation that
 * may throw ApiException. Callers get a concrete instance only through createInstance, which ties
 * it to an ApiBase context, so the abstract type is all that client code sees.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api_internal.main.ApiBase;

/**
 * Every operation is abstract, so the behaviour lives in the class returned by createInstance.
 */
public abstract class ApiMaintenance {

    public abstract MaintenanceNotificationOut insertMaintenanceNotification(
            MaintenanceNotificationIn job) throws ApiException;

    public abstract MaintenanceNotificationOut[] getMaintenanceNotification(
            Page page) throws ApiException;

    public abstract MaintenanceNotificationOut updateMaintenanceNotification(
            NotificationKey key, MaintenanceNotificationIn job)
            throws ApiException;

    public abstract void deleteMaintenanceNotification(NotificationKey[] keys)
            throws ApiException;

    public abstract CustomMaintenanceOut insertCustomMaintenance(
            VehicleKey vehicleKey, CustomMaintenanceIn maintenanceIn,
            MaintenanceAttachmentIn[] attachmentIn) throws ApiException;

    public abstract MaintenanceAttachmentOut[] insertMaintenanceAttachment(
            MaintenanceKey maintenanceKey,
            MaintenanceAttachmentIn[] maintenanceAttachments)
            throws ApiException;

    public abstract MaintenanceAttachmentOut[] getMaintenanceAttachment(
            MaintenanceKey inMaintenance) throws ApiException;

    public abstract FileOut getMaintenanceAttachmentData(
            MaintenanceAttachmentKey attachmentKey) throws ApiException;

    public abstract void deleteMaintenanceAttachment(MaintenanceAttachmentKey[] attachmentKey) throws ApiException;

    public abstract CustomMaintenanceOut[] getCustomMaintenance(
            MaintenanceFilter maintenanceFilter, Page page) throws ApiException;

    public abstract CustomMaintenanceOut updateCustomMaintenance(
            MaintenanceKey maintenanceKey, CustomMaintenanceIn maintenanceIn) throws ApiException;


    public abstract void deleteCustomMaintenance(MaintenanceKey[] maintenanceKey) throws ApiException;

    /**
     * Takes no arguments, so the result depends only on the context the instance was created with.
     */
    public abstract RecurrenceIntervalOut[] getRecurrenceInterval()
            throws ApiException;

    public abstract void insertMaintenanceFlag(VehicleKey vehicleKey,
                          MaintenanceFlagIn maintenanceFlag) throws ApiException;

    /**
     * Unlike the other operations, this one identifies its target by four plain int values rather
     * than key objects, and returns nothing.
     */
    public abstract void notifyMaintenanceStatusChange(
            int vehicleId, int maintenanceGroup,
            int maintenanceComponentId, int maintenanceStatus) throws ApiException;

    public abstract MaintenanceFlagOut[] getMaintenanceFlag(
            MaintenanceFlagFilter filter, Page page, Ordering ordering) throws ApiException;

    /**
     * Returns a new ApiMaintenanceImpl on each call; instances share no state other than the
     * ApiBase passed in.
     */
    public static ApiMaintenance createInstance(ApiBase apiContext) {
    	return new ApiMaintenanceImpl(apiContext);
	}
}

/*
 * Implements every DTCO download call in the same way. It asks the shared ApiBase's method factory
 * for the Method named by module ApiDTCODownload and the call's name, sets each argument at its
 * position, invokes it, and, for calls that return a value, casts property 0 of the answer to the
 * declared type. A CallException from any step becomes an ApiException that carries it as cause,
 * while other exceptions, such as a failed cast, pass through unchanged. When the ServiceProfile
 * system property is true at class load, each successful call prints its duration in seconds. As
 * an ApiModule, the class also supplies the class and instance table for its Out, In and filter
 * types.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Date;

import java.util.Hashtable;

/**
 * The class is package-private, so code outside the package reaches it through
 * ApiDTCODownload.createInstance.
 */
class ApiDTCODownloadImpl extends ApiDTCODownload implements ApiModule
{
    /**
     * Fixed at class load; Boolean.getBoolean returns true only for the text "true" in any case,
     * so changing the property afterwards does nothing here.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Shared entry point; its method factory is asked again on every call rather than being kept
     * here.
     */
    private ApiBase itsApi;

    /**
     * Stores the base as given; no call is made until one of the public methods runs.
     */
    ApiDTCODownloadImpl(ApiBase api) {
        itsApi = api;
    }

    public DTCOOrderOut[] getDTCOOrderExt(DTCOOrderFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        // Stays 0 when profiling is off, because it is read only inside the matching doProfile
        // block.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // The call name equals this Java method's name, and slots are numbered from 0 in
            // argument order.
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "getDTCOOrderExt");
            // Filter, page and ordering fill slots 0 to 2; each is a structure passed together
            // with its class, and null values are not checked here.
            method.setGPProperty(0, "filter", filter, DTCOOrderFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // A failed cast here raises ClassCastException rather than CallException, so it
            // escapes without being wrapped.
            DTCOOrderOut[] result = (DTCOOrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Elapsed milliseconds divided by 1000.0 give seconds; for example, 2345 ms prints
                // as 2.345 s. A call that throws prints nothing.
                System.out.println("DEBUG [profile]: method getDTCOOrderExt took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same three-slot layout as getDTCOOrderExt, differing only in the call name.
     */
    public DTCOOrderOut[] getDTCOOrders(DTCOOrderFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "getDTCOOrders");
            method.setGPProperty(0, "filter", filter, DTCOOrderFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // A null in property 0 would be returned as null, since casting null never fails.
            DTCOOrderOut[] result = (DTCOOrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDTCOOrders took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Takes no arguments, so no slot is set before invoke.
     */
    public DTCODownloadFrequencyOut getDTCODownloadFrequency()
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "getDTCODownloadFrequency");

            // The single frequency object comes back in property 0.
            DTCODownloadFrequencyOut result = (DTCODownloadFrequencyOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDTCODownloadFrequency took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * A void call: the invoke result is discarded, and success is signalled by not throwing.
     */
    public void setDTCODownloadFrequency(DTCODownloadFrequencyIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "setDTCODownloadFrequency");
            // The data is sent as a DTCODownloadFrequencyIn structure in slot 0.
            method.setGPProperty(0, "data", data, DTCODownloadFrequencyIn.class);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method setDTCODownloadFrequency took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns the OrderResultOut array found in property 0 of the answer.
     */
    public OrderResultOut[] orderDTCODataNew(int[] vehicleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "orderDTCODataNew");
            // Vehicle ids are sent as a plain int array through setIntegerArrayProperty, not
            // wrapped in IntegerWrapper structures.
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);

            OrderResultOut[] result = (OrderResultOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method orderDTCODataNew took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public OrderResultOut[] orderDTCODataByDate(int[] vehicleIds, Date startDate, Date endDate)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "orderDTCODataByDate");
            // The ids go in slot 0, followed by the start and end dates in slots 1 and 2; the
            // dates are set as given, with no check here on their order.
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setDateProperty(1, "startDate", startDate);
            method.setDateProperty(2, "endDate", endDate);

            OrderResultOut[] result = (OrderResultOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method orderDTCODataByDate took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public OrderResultOut[] orderDTCODataByDays(int[] vehicleIds, int days)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "orderDTCODataByDays");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            // days is boxed into an Integer for slot 1, so 30 becomes Integer 30; zero and
            // negative values are passed on unchanged.
            method.setIntegerProperty(1, "days", new Integer(days));

            OrderResultOut[] result = (OrderResultOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method orderDTCODataByDays took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public OrderResultOut[] orderDTCODataAll(int[] vehicleIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "orderDTCODataAll");
            // Only the id array is sent; unlike the by-date and by-days variants, this call has no
            // range argument.
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);

            OrderResultOut[] result = (OrderResultOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method orderDTCODataAll took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns the same result type as the vehicle orders, so callers can handle driver and vehicle
     * orders alike.
     */
    public OrderResultOut[] orderDCDDataByDriverId(int[] driverIds)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "orderDCDDataByDriverId");
            // Driver ids take the place of vehicle ids here, still as a plain int array in slot 0.
            method.setIntegerArrayProperty(0, "driverIds", driverIds);

            OrderResultOut[] result = (OrderResultOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method orderDCDDataByDriverId took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void cancelOrder(int orderId)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "cancelOrder");
            // The order id is boxed into slot 0, and nothing is returned.
            method.setIntegerProperty(0, "orderId", new Integer(orderId));
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method cancelOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public DTCODownloadInfoOut[] getDTCODownloadInfo(DTCODownloadInfoFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "getDTCODownloadInfo");
            // Uses DTCODownloadInfoFilter rather than DTCOOrderFilter, with page and ordering in
            // slots 1 and 2 as in the order queries.
            method.setGPProperty(0, "filter", filter, DTCODownloadInfoFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // The result is cast to DTCODownloadInfoOut[], the type registered under
            // instance_DTCODownloadInfoOut in initSettings.
            DTCODownloadInfoOut[] result = (DTCODownloadInfoOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDTCODownloadInfo took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Fetches one stored download, selected by the id together with the dcd and archive flags as
     * passed.
     */
    public FileOut getDTCODownloadEntry(boolean dcd, int dtcoDownloadId, boolean archive)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "getDTCODownloadEntry");
            // The three arguments keep their order, each primitive boxed first: the dcd flag in
            // slot 0, the download id in slot 1 and the archive flag in slot 2.
            method.setBooleanProperty(0, "dcd", new Boolean(dcd));
            method.setIntegerProperty(1, "dtcoDownloadId", new Integer(dtcoDownloadId));
            method.setBooleanProperty(2, "archive", new Boolean(archive));

            // Whatever FileOut property 0 holds is returned as is; this method makes no follow-up
            // request for the remaining bytes.
            FileOut result = (FileOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getDTCODownloadEntry took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends all six arguments as given, nulls included, and returns nothing.
     */
    public void enterExternalDTCOData(int vehicleId, Date startDate, Date endDate, Date downloadDate, String downloadedBy, String note)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "enterExternalDTCOData");
            // Six slots in argument order: the vehicle id boxed in slot 0, the three dates in
            // slots 1 to 3, then the two strings in slots 4 and 5.
            method.setIntegerProperty(0, "vehicleId", new Integer(vehicleId));
            method.setDateProperty(1, "startDate", startDate);
            method.setDateProperty(2, "endDate", endDate);
            method.setDateProperty(3, "downloadDate", downloadDate);
            method.setStringProperty(4, "downloadedBy", downloadedBy);
            method.setStringProperty(5, "note", note);
            // The invoke result is ignored; a failure shows up only as the wrapped CallException.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method enterExternalDTCOData took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void enterExternalDCDData(int driverId, Date downloadDate, String downloadedBy, String note)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "enterExternalDCDData");
            // The same pattern for a driver, without the start and end dates: the id in slot 0,
            // the download date in slot 1 and the strings in slots 2 and 3.
            method.setIntegerProperty(0, "driverId", new Integer(driverId));
            method.setDateProperty(1, "downloadDate", downloadDate);
            method.setStringProperty(2, "downloadedBy", downloadedBy);
            method.setStringProperty(3, "note", note);
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method enterExternalDCDData took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void deleteExternalData(int dtcoDownloadId)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        // As in the other void calls, success means that getting and invoking the Method raised no
        // CallException.
        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiDTCODownload", "deleteExternalData");
            // Takes the same dtcoDownloadId parameter name that getDTCODownloadEntry uses.
            method.setIntegerProperty(0, "dtcoDownloadId", new Integer(dtcoDownloadId));
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteExternalData took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a fresh table and hands it to the factory's addSettings; the session handler plays no
     * part here.
     */
    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Builds a second table, so the registry receives its own Impl instances, separate from those
     * given to the factory.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Entries are keyed class_ or instance_ plus the type name. The In type and every filter type
     * get only a class entry, while each of the five Out types gets both its interface class and a
     * new Impl instance.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_DTCODownloadFrequencyIn",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadFrequencyIn.class);

        // OUT:
        settingsList.put("instance_DCDDriverInfoOut",
                         new com.zenriro.logiweb.api.dtcodownload.DCDDriverInfoOutImpl());
        // Each Out interface class sits beside the Impl instance created whenever this table is
        // built.
        settingsList.put("class_DCDDriverInfoOut",
                         com.zenriro.logiweb.api.dtcodownload.DCDDriverInfoOut.class);
        settingsList.put("instance_DTCODownloadFrequencyOut",
                         new com.zenriro.logiweb.api.dtcodownload.DTCODownloadFrequencyOutImpl());
        settingsList.put("class_DTCODownloadFrequencyOut",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadFrequencyOut.class);
        settingsList.put("instance_DTCODownloadInfoOut",
                         new com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOutImpl());
        settingsList.put("class_DTCODownloadInfoOut",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut.class);
        settingsList.put("instance_DTCOOrderOut",
                         new com.zenriro.logiweb.api.dtcodownload.DTCOOrderOutImpl());
        settingsList.put("class_DTCOOrderOut",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut.class);
        settingsList.put("instance_OrderResultOut",
                         new com.zenriro.logiweb.api.dtcodownload.OrderResultOutImpl());
        settingsList.put("class_OrderResultOut",
                         com.zenriro.logiweb.api.dtcodownload.OrderResultOut.class);

        // FILTERS:
        settingsList.put("class_DTCODownloadInfoFilter",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter.class);
        // The info-filter family is registered next: the AND combinator and the single-criterion
        // filters, each under its own key.
        settingsList.put("class_DTCODownloadInfoFilterAND",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND.class);
        settingsList.put("class_DTCODownloadInfoFilterByArchived",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByArchived.class);
        settingsList.put("class_DTCODownloadInfoFilterByDCD",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDCD.class);
        settingsList.put("class_DTCODownloadInfoFilterByDriverId",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDriverId.class);
        settingsList.put("class_DTCODownloadInfoFilterByVehicleId",
                         com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByVehicleId.class);
        // The order-filter family follows, with AND and OR combinators alongside the
        // single-criterion filters.
        settingsList.put("class_DTCOOrderFilter",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter.class);
        settingsList.put("class_DTCOOrderFilterAND",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND.class);
        settingsList.put("class_DTCOOrderFilterByCompanyCardNumber",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByCompanyCardNumber.class);
        settingsList.put("class_DTCOOrderFilterByCompanyId",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByCompanyId.class);
        settingsList.put("class_DTCOOrderFilterByDCD",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByDCD.class);
        settingsList.put("class_DTCOOrderFilterByOrderState",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByOrderState.class);
        settingsList.put("class_DTCOOrderFilterByProperty",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByProperty.class);
        settingsList.put("class_DTCOOrderFilterByVehicleGroupId",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByVehicleGroupId.class);
        settingsList.put("class_DTCOOrderFilterByVehicleId",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByVehicleId.class);
        // Hashtable.put throws NullPointerException on a null value, which cannot happen here
        // because every value is a class literal or a new object.
        settingsList.put("class_DTCOOrderFilterOR",
                         com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterOR.class);
    }
}

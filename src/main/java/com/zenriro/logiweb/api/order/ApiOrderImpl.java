/*
 * Implements the order and mini-tour operations as remote calls built through the ApiBase's method
 * factory. Each operation looks up a Method by the module name "ApiOrder" and its own name, fills
 * numbered parameters in signature order, and invokes it. Any CallException becomes an
 * ApiException. All operations except deleteMiniTour cast property 0 of the reply to the declared
 * return type. When the ServiceProfile system property is true, each successful call prints its
 * duration. initEnvironment and initMappingRegistry give the factory and the mapping registry the
 * same type table.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleKey;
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
 * Each call creates its own Method, so nothing from one call carries over to the next within this
 * class. The only instance field is the ApiBase.
 */
class ApiOrderImpl extends ApiOrder implements ApiModule
{
    /**
     * Boolean.getBoolean reads the system property once, when the class initialises. It yields
     * true only for the value "true", ignoring case, so setting the property after loading changes
     * nothing.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    /**
     * Source of the method factory. It is fetched again on each call rather than cached in a
     * field.
     */
    private ApiBase itsApi;

    /**
     * Package-private, so code outside this package obtains an instance through
     * ApiOrder.createInstance.
     */
    ApiOrderImpl(ApiBase api) {
        itsApi = api;
    }

    /**
     * Forwards filter, page and ordering as parameters 0, 1 and 2, and returns the OrderOut array
     * found in property 0 of the reply.
     */
    public OrderOut[] getOrder(OrderFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        // Stays 0 when profiling is off. It is read only inside the matching doProfile branch
        // below, so the value never matters then.
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            // Module and method names are plain strings, so the compiler cannot check them against
            // the factory. Renaming this Java method does not change the remote name.
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrder");
            // No null check is made here. Each argument goes to the Method as given, together with
            // its declared class and parameter name.
            method.setGPProperty(0, "filter", filter, OrderFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            // If property 0 of the reply is not an OrderOut array, the cast throws
            // ClassCastException, which the catch below does not turn into ApiException.
            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                // Timing prints only on success, because a CallException jumps past this line. The
                // millisecond difference is cast to double before dividing, so 1250 ms prints as
                // 1.25 s rather than 1.
                System.out.println("DEBUG [profile]: method getOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            // Keeps the CallException as the cause so its stack trace survives, and reuses its
            // message as the ApiException message.
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The filter and MapConfigExtIn go through setGPProperty as parameters 0 and 1. The address
     * flag is boxed and set as boolean parameter 2.
     */
    public OrderOut[] getOrderForMap(OrderFilter filter, MapConfigExtIn mapConfig, boolean includeOrderAddresses)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderForMap");
            method.setGPProperty(0, "filter", filter, OrderFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            // The primitive flag is wrapped in a Boolean because setBooleanProperty takes an
            // object.
            method.setBooleanProperty(2, "includeOrderAddresses", new Boolean(includeOrderAddresses));

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderForMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends four parameters, with the two boolean flags at positions 2 and 3 in the order of the
     * Java signature. Property 0 of the reply is a single OrderForOptimalMapOut, not an array.
     */
    public OrderForOptimalMapOut getOrderForOptimalMap(OrderFilter filter, OptimalMapConfigIn mapConfig, boolean includeOrderAddresses, boolean treatBeyondHorizon)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderForOptimalMap");
            method.setGPProperty(0, "filter", filter, OrderFilter.class);
            // The declared class is OptimalMapConfigIn here, whereas getOrderForMap declares
            // MapConfigExtIn for the same parameter name.
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            method.setBooleanProperty(2, "includeOrderAddresses", new Boolean(includeOrderAddresses));
            // treatBeyondHorizon follows includeOrderAddresses. Moving it to index 2 would place
            // it where the address flag is expected.
            method.setBooleanProperty(3, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));

            OrderForOptimalMapOut result = (OrderForOptimalMapOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderForOptimalMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Takes the same filter and MapConfigExtIn as getOrderForMap but no address flag. It returns
     * the single FileOut held in property 0 of the reply instead of an order array.
     */
    public FileOut getOrderMapExt(OrderFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderMapExt");
            method.setGPProperty(0, "filter", filter, OrderFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            // The reply is cast to FileOut. Nothing further is done with it before it is returned.
            FileOut result = (FileOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderMapExt took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Mirrors getOrder with an OrderStateFilter as parameter 0. The reply holds an OrderStateOut
     * array.
     */
    public OrderStateOut[] getOrderState(OrderStateFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderState");
            // OrderStateFilter is also the class initSettings registers under
            // class_OrderStateFilter.
            method.setGPProperty(0, "filter", filter, OrderStateFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            OrderStateOut[] result = (OrderStateOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderState took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Two parameters only: the filter at position 0 and the MapConfigExtIn at position 1. Unlike
     * getOrderForMap there is no address flag.
     */
    public OrderStateOut[] getOrderStateForMap(OrderStateFilter filter, MapConfigExtIn mapConfig)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderStateForMap");
            method.setGPProperty(0, "filter", filter, OrderStateFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);

            OrderStateOut[] result = (OrderStateOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderStateForMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * With no address flag, treatBeyondHorizon moves to position 2 here. The result is one
     * OrderStateForOptimalMapOut.
     */
    public OrderStateForOptimalMapOut getOrderStateForOptimalMap(OrderStateFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getOrderStateForOptimalMap");
            method.setGPProperty(0, "filter", filter, OrderStateFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            // Index 2 here, compared with index 3 in getOrderForOptimalMap, because the parameter
            // list is one shorter.
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));

            OrderStateForOptimalMapOut result = (OrderStateForOptimalMapOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getOrderStateForOptimalMap took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends the OrderIn as the single parameter and returns the OrderOut read from property 0 of
     * the reply.
     */
    public OrderOut insertOrder(OrderIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "insertOrder");
            // The data object is passed as is; no fields are checked or copied here.
            method.setGPProperty(0, "data", data, OrderIn.class);

            OrderOut result = (OrderOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The key at position 0 selects the order, and the OrderIn at position 1 carries the data.
     * Both go through setGPProperty with their declared classes.
     */
    public OrderOut updateOrder(OrderKey key, OrderIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "updateOrder");
            method.setGPProperty(0, "key", key, OrderKey.class);
            method.setGPProperty(1, "data", data, OrderIn.class);

            OrderOut result = (OrderOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends an array of order keys and returns the OrderOut array from property 0 of the reply.
     */
    public OrderOut[] deleteOrder(OrderKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "deleteOrder");
            // Key arrays go through setGPArrayProperty and are declared with the array class
            // OrderKey[].class, not the element class. An empty or null array is passed on without
            // a check here.
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same single-array shape as deleteOrder. Only the remote method name differs, so the string
     * on the lookup line alone selects the operation.
     */
    public OrderOut[] cancelOrder(OrderKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "cancelOrder");
            // The parameter name "keys" and the array class match deleteOrder, so the same key
            // array can be passed to either operation.
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method cancelOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Forwards the key array under the remote name archiveOrder and returns the OrderOut array
     * read from property 0.
     */
    public OrderOut[] archiveOrder(OrderKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "archiveOrder");
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method archiveOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The key array is parameter 0 and the single VehicleKey is parameter 1, so every listed order
     * is sent with the same vehicle in one call.
     */
    public OrderOut[] assignOrder(OrderKey[] keys, VehicleKey vehicleKey)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "assignOrder");
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);
            // The vehicle key is a single object and uses setGPProperty, unlike the key array
            // above.
            method.setGPProperty(1, "vehicleKey", vehicleKey, VehicleKey.class);

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method assignOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Forwards the key array under the remote name sendOrder. No vehicle is passed here, unlike
     * assignOrder.
     */
    public OrderOut[] sendOrder(OrderKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "sendOrder");
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);

            OrderOut[] result = (OrderOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method sendOrder took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Order keys go in at position 0 and the target mini tour key at position 1. The int position
     * is boxed and set at index 2. However many keys are sent, one MiniTourOut comes back.
     */
    public MiniTourOut assignOrderToMiniTour(OrderKey[] keys, MiniTourKey miniTourKey, int position)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "assignOrderToMiniTour");
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);
            method.setGPProperty(1, "miniTourKey", miniTourKey, MiniTourKey.class);
            // Integer parameters use setIntegerProperty with a boxed value, the integer
            // counterpart of setBooleanProperty.
            method.setIntegerProperty(2, "position", new Integer(position));

            MiniTourOut result = (MiniTourOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method assignOrderToMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Like assignOrderToMiniTour without the position parameter. The reply is read as a single
     * MiniTourOut.
     */
    public MiniTourOut removeOrderFromMiniTour(OrderKey[] keys, MiniTourKey miniTourKey)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "removeOrderFromMiniTour");
            method.setGPArrayProperty(0, "keys", keys, OrderKey[].class);
            method.setGPProperty(1, "miniTourKey", miniTourKey, MiniTourKey.class);

            MiniTourOut result = (MiniTourOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method removeOrderFromMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Mini-tour counterpart of getOrder: MiniTourFilter, Page and Ordering at positions 0 to 2,
     * with a MiniTourOut array read back from property 0.
     */
    public MiniTourOut[] getMiniTour(MiniTourFilter filter, Page page, Ordering ordering)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "getMiniTour");
            // The declared class is MiniTourFilter, which initSettings registers along with its
            // AND, OR, NOT and criterion subtypes.
            method.setGPProperty(0, "filter", filter, MiniTourFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);

            MiniTourOut[] result = (MiniTourOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method getMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends the MiniTourIn as the only parameter and returns the MiniTourOut from property 0 of
     * the reply.
     */
    public MiniTourOut insertMiniTour(MiniTourIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "insertMiniTour");
            method.setGPProperty(0, "data", data, MiniTourIn.class);

            MiniTourOut result = (MiniTourOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method insertMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Key at position 0 and data at position 1, the same layout as updateOrder but with mini-tour
     * types.
     */
    public MiniTourOut updateMiniTour(MiniTourKey key, MiniTourIn data)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "updateMiniTour");
            method.setGPProperty(0, "key", key, MiniTourKey.class);
            method.setGPProperty(1, "data", data, MiniTourIn.class);

            MiniTourOut result = (MiniTourOut)method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method updateMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Unlike the other operations, this one reads nothing from the reply.
     */
    public void deleteMiniTour(MiniTourKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "deleteMiniTour");
            method.setGPArrayProperty(0, "keys", keys, MiniTourKey[].class);
            // The reply is discarded; invoke is called for its effect. A failure still reaches the
            // caller, because the CallException is wrapped below.
            method.invoke();

            if (doProfile) {
                System.out.println("DEBUG [profile]: method deleteMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            // Reached only after invoke returned normally, so the profile line above has run if
            // profiling is on.
            return;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends the mini-tour key array under the remote name cancelMiniTour and returns the
     * MiniTourOut array from property 0.
     */
    public MiniTourOut[] cancelMiniTour(MiniTourKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "cancelMiniTour");
            // Mini-tour key arrays are declared with MiniTourKey[].class, matching the array type
            // of the keys argument.
            method.setGPArrayProperty(0, "keys", keys, MiniTourKey[].class);

            MiniTourOut[] result = (MiniTourOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method cancelMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same shape as cancelMiniTour under the remote name archiveMiniTour. The reply's property 0
     * is cast to a MiniTourOut array.
     */
    public MiniTourOut[] archiveMiniTour(MiniTourKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "archiveMiniTour");
            method.setGPArrayProperty(0, "keys", keys, MiniTourKey[].class);

            MiniTourOut[] result = (MiniTourOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method archiveMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The key array is parameter 0 and one VehicleKey is parameter 1, so every listed mini tour
     * goes to the same vehicle, as in assignOrder.
     */
    public MiniTourOut[] assignMiniTour(MiniTourKey[] keys, VehicleKey vehicleKey)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "assignMiniTour");
            method.setGPArrayProperty(0, "keys", keys, MiniTourKey[].class);
            method.setGPProperty(1, "vehicleKey", vehicleKey, VehicleKey.class);

            MiniTourOut[] result = (MiniTourOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method assignMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Forwards the mini-tour key array under the remote name sendMiniTour. No vehicle is passed,
     * unlike assignMiniTour.
     */
    public MiniTourOut[] sendMiniTour(MiniTourKey[] keys)
            throws ApiException
    {
        long startTS = 0;
        if (doProfile) {
            startTS = System.currentTimeMillis();
        }

        try {
            Method method = itsApi.getMethodFactory().getMethod("ApiOrder", "sendMiniTour");
            method.setGPArrayProperty(0, "keys", keys, MiniTourKey[].class);

            MiniTourOut[] result = (MiniTourOut[])method.invoke().getPropertyValue(0);

            if (doProfile) {
                System.out.println("DEBUG [profile]: method sendMiniTour took " +
                                   (double)(System.currentTimeMillis() - startTS) / 1000.0 + " s");
            }

            return result;
        }
        catch (CallException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Gives the factory the type table from initSettings, so the factory knows the classes and
     * instances this module's calls send and receive.
     */
    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        // A new table per call means later calls here never alter a table already handed over. It
        // also means each call creates new Impl instances.
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Gives the mapping registry the same table contents initEnvironment gives the factory. Both
     * are filled by initSettings, so the two stay in step.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Fills the table with two kinds of key. "class_" plus a type name maps to that type's Class
     * object. "instance_" plus a type name maps to a new instance of its Impl class. Input and
     * filter types get only a class entry here, while output and key types get both. All keys
     * differ, so no put here replaces an earlier entry.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:
        settingsList.put("class_MiniTourIn",
                         com.zenriro.logiweb.api.order.MiniTourIn.class);
        settingsList.put("class_OrderAddressIn",
                         com.zenriro.logiweb.api.order.OrderAddressIn.class);
        settingsList.put("class_OrderIn",
                         com.zenriro.logiweb.api.order.OrderIn.class);

        // OUT:
        settingsList.put("instance_MiniTourForOptimalMapOut",
                         new com.zenriro.logiweb.api.order.MiniTourForOptimalMapOutImpl());
        // The class entry holds the interface and the instance entry holds its Impl, so the two
        // values under one type name differ in kind.
        settingsList.put("class_MiniTourForOptimalMapOut",
                         com.zenriro.logiweb.api.order.MiniTourForOptimalMapOut.class);
        settingsList.put("instance_MiniTourOut",
                         new com.zenriro.logiweb.api.order.MiniTourOutImpl());
        settingsList.put("class_MiniTourOut",
                         com.zenriro.logiweb.api.order.MiniTourOut.class);
        settingsList.put("instance_OrderAddressOut",
                         new com.zenriro.logiweb.api.order.OrderAddressOutImpl());
        settingsList.put("class_OrderAddressOut",
                         com.zenriro.logiweb.api.order.OrderAddressOut.class);
        settingsList.put("instance_OrderForOptimalMapOut",
                         new com.zenriro.logiweb.api.order.OrderForOptimalMapOutImpl());
        settingsList.put("class_OrderForOptimalMapOut",
                         com.zenriro.logiweb.api.order.OrderForOptimalMapOut.class);
        settingsList.put("instance_OrderOut",
                         new com.zenriro.logiweb.api.order.OrderOutImpl());
        settingsList.put("class_OrderOut",
                         com.zenriro.logiweb.api.order.OrderOut.class);
        settingsList.put("instance_OrderStateForOptimalMapOut",
                         new com.zenriro.logiweb.api.order.OrderStateForOptimalMapOutImpl());
        settingsList.put("class_OrderStateForOptimalMapOut",
                         com.zenriro.logiweb.api.order.OrderStateForOptimalMapOut.class);
        settingsList.put("instance_OrderStateOut",
                         new com.zenriro.logiweb.api.order.OrderStateOutImpl());
        settingsList.put("class_OrderStateOut",
                         com.zenriro.logiweb.api.order.OrderStateOut.class);
        settingsList.put("instance_VehicleDataValueOfOrderStateOut",
                         new com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOutImpl());
        settingsList.put("class_VehicleDataValueOfOrderStateOut",
                         com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOut.class);

        // KEY:
        settingsList.put("instance_MiniTourKey",
                         new com.zenriro.logiweb.api.order.MiniTourKeyImpl());
        // Key types follow the output pattern, with an Impl instance and an interface class under
        // the same type name.
        settingsList.put("class_MiniTourKey",
                         com.zenriro.logiweb.api.order.MiniTourKey.class);
        settingsList.put("instance_OrderAddressKey",
                         new com.zenriro.logiweb.api.order.OrderAddressKeyImpl());
        settingsList.put("class_OrderAddressKey",
                         com.zenriro.logiweb.api.order.OrderAddressKey.class);
        settingsList.put("instance_OrderKey",
                         new com.zenriro.logiweb.api.order.OrderKeyImpl());
        settingsList.put("class_OrderKey",
                         com.zenriro.logiweb.api.order.OrderKey.class);
        settingsList.put("instance_OrderStateKey",
                         new com.zenriro.logiweb.api.order.OrderStateKeyImpl());
        settingsList.put("class_OrderStateKey",
                         com.zenriro.logiweb.api.order.OrderStateKey.class);

        // FILTERS:
        settingsList.put("class_MiniTourFilter",
                         com.zenriro.logiweb.api.order.MiniTourFilter.class);
        // Filter combinators (AND, OR, NOT) and the single-criterion filters are registered as
        // classes only, with no instance entry.
        settingsList.put("class_MiniTourFilterAND",
                         com.zenriro.logiweb.api.order.MiniTourFilterAND.class);
        settingsList.put("class_MiniTourFilterByMiniTourId",
                         com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourId.class);
        settingsList.put("class_MiniTourFilterByMiniTourState",
                         com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourState.class);
        settingsList.put("class_MiniTourFilterByVehicleId",
                         com.zenriro.logiweb.api.order.MiniTourFilterByVehicleId.class);
        settingsList.put("class_MiniTourFilterNOT",
                         com.zenriro.logiweb.api.order.MiniTourFilterNOT.class);
        settingsList.put("class_MiniTourFilterOR",
                         com.zenriro.logiweb.api.order.MiniTourFilterOR.class);
        settingsList.put("class_OrderFilter",
                         com.zenriro.logiweb.api.order.OrderFilter.class);
        settingsList.put("class_OrderFilterAND",
                         com.zenriro.logiweb.api.order.OrderFilterAND.class);
        settingsList.put("class_OrderFilterByMiniTourId",
                         com.zenriro.logiweb.api.order.OrderFilterByMiniTourId.class);
        settingsList.put("class_OrderFilterByOrderId",
                         com.zenriro.logiweb.api.order.OrderFilterByOrderId.class);
        settingsList.put("class_OrderFilterByOrderState",
                         com.zenriro.logiweb.api.order.OrderFilterByOrderState.class);
        // OrderFilterByOrderState and OrderFilterByOrderState2 are separate classes under separate
        // keys. Neither entry overwrites the other.
        settingsList.put("class_OrderFilterByOrderState2",
                         com.zenriro.logiweb.api.order.OrderFilterByOrderState2.class);
        settingsList.put("class_OrderFilterByProperty",
                         com.zenriro.logiweb.api.order.OrderFilterByProperty.class);
        settingsList.put("class_OrderFilterBySearch",
                         com.zenriro.logiweb.api.order.OrderFilterBySearch.class);
        settingsList.put("class_OrderFilterByVehicleId",
                         com.zenriro.logiweb.api.order.OrderFilterByVehicleId.class);
        settingsList.put("class_OrderFilterNOT",
                         com.zenriro.logiweb.api.order.OrderFilterNOT.class);
        settingsList.put("class_OrderFilterOR",
                         com.zenriro.logiweb.api.order.OrderFilterOR.class);
        settingsList.put("class_OrderStateFilter",
                         com.zenriro.logiweb.api.order.OrderStateFilter.class);
        // Last entry. Any OrderStateFilter subtype not listed here gets no class entry in the
        // table.
        settingsList.put("class_OrderStateFilterByOrderId",
                         com.zenriro.logiweb.api.order.OrderStateFilterByOrderId.class);
    }
}

/*
 * Client-side stub for the ApiFleet remote module. Each public method turns its Java arguments
 * into indexed, named parameters of a Method taken from the factory of the shared ApiBase, then
 * invokes it. Query operations then cast property 0 of the reply to the declared return type,
 * while the void ones ignore the reply. The methods share only the ApiBase held in itsApi and the
 * class-wide doProfile flag, so calls are independent of each other and need no fixed order. The
 * two init methods give the method factory and the mapping registry tables with the same keys,
 * both built by initSettings.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.MapConfigIn;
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
import java.util.Date;

/**
 * Each call looks up the remote operation by module "ApiFleet" and operation name, sets the
 * parameters by index and name, invokes it and wraps CallException in ApiException.
 */
class ApiFleetImpl extends ApiFleet implements ApiModule
{
    /**
     * The only link to the remote side. Every call fetches its Method from this object's factory
     * at call time instead of caching one, so each call uses whatever getMethodFactory returns at
     * that moment.
     */
    private ApiBase itsApi;
    /**
     * Read once when the class loads. Boolean.getBoolean is true only if the system property
     * ServiceProfile equals the string true, ignoring case, so changing the property later has no
     * effect. When it is on, a successful call prints its elapsed time in seconds: 1234 ms prints
     * 1.234 s, because dividing by a double keeps the fraction that integer division would drop.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    /**
     * The constructor does not check api for null. A null here surfaces only as a
     * NullPointerException on the first remote call, when itsApi is dereferenced.
     */
    ApiFleetImpl(ApiBase api)
    {
        itsApi = api;
    }

    /**
     * Sends companyKey as parameter 0, with the declared class CompanyKey, and alias as parameter
     * 1. The reply is not read. The start time is taken before the factory lookup, so the profile
     * figure covers the lookup, the parameter setup and the round trip.
     */
    public void insertCompanyAlias(CompanyKey companyKey, String alias) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "insertCompanyAlias");
            method.setGPProperty(0, "companyKey", companyKey, CompanyKey.class);
            method.setStringProperty(1, "alias", alias);
            method.invoke();
            // Reached only when invoke returns normally. On CallException control jumps to the
            // catch, so failed calls never appear in the timing output.
            if( doProfile )
                System.out.println("DEBUG [profile]: method insertCompanyAlias took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            // Only the message and the cause are carried over. Callers see an ApiException, and
            // the original CallException is reachable through getCause.
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same shape as insertCompanyAlias, but the key is the only parameter, at slot 0, and nothing
     * is returned.
     */
    public void deleteCompanyAlias(CompanyKey companyKey) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "deleteCompanyAlias");
            method.setGPProperty(0, "companyKey", companyKey, CompanyKey.class);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method deleteCompanyAlias took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The primitive id is boxed into an Integer because the parameter setter takes an object.
     * Property 0 of the reply is cast to MessageInfoOut. A reply of any other type throws
     * ClassCastException, which is not a CallException, so it escapes without being wrapped in
     * ApiException.
     */
    public MessageInfoOut getMessageInfo(int messageId) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessageInfo");
            method.setIntegerProperty(0, "messageId", new Integer(messageId));
            MessageInfoOut returnValue = (MessageInfoOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessageInfo took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Takes only an ordering, with no filter or page. The array in property 0 of the reply is
     * returned as it is, cast to VehicleDescriptionOut[].
     */
    public VehicleDescriptionOut[] getOwnVehicleDescription(Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getOwnVehicleDescription");
            method.setGPProperty(0, "ordering", ordering, Ordering.class);
            VehicleDescriptionOut[] returnValue = (VehicleDescriptionOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getOwnVehicleDescription took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Filter, page and ordering go in as parameters 0, 1 and 2, each with its index and its name.
     * The class token passed is always the declared type, VehicleFilter.class, whatever subclass
     * of filter the caller supplies.
     */
    public VehicleOut[] getVehicle(VehicleFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicle");
            method.setGPProperty(0, "filter", filter, VehicleFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            VehicleOut[] returnValue = (VehicleOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicle took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns the vehicles themselves as a VehicleOut array, while getVehicleMapExt returns a
     * FileOut. The map settings go in as parameter 1 with the class token MapConfigExtIn.
     */
    public VehicleOut[] getVehicleForMap(VehicleFilter filter, MapConfigExtIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleForMap");
            method.setGPProperty(0, "filter", filter, VehicleFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            VehicleOut[] returnValue = (VehicleOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns a single VehicleForOptimalMapOut, not an array. treatBeyondHorizon is boxed with new
     * Boolean and sent as parameter 2, after the filter and the OptimalMapConfigIn.
     */
    public VehicleForOptimalMapOut getVehicleForOptimalMap(VehicleFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleForOptimalMap");
            method.setGPProperty(0, "filter", filter, VehicleFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));
            VehicleForOptimalMapOut returnValue = (VehicleForOptimalMapOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleForOptimalMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Takes no parameters, so the Method is invoked directly after the lookup. Property 0 of the
     * reply is cast to a CompanyOut array.
     */
    public CompanyOut[] getVehicleShareTargetCompany() throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleShareTargetCompany");
            CompanyOut[] returnValue = (CompanyOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleShareTargetCompany took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Paged query with the same three-slot layout as getVehicle, with a VehicleCompanyShareFilter
     * at slot 0 and the result cast to VehicleCompanyShareOut[].
     */
    public VehicleCompanyShareOut[] getVehicleCompanyShare(VehicleCompanyShareFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleCompanyShare");
            method.setGPProperty(0, "filter", filter, VehicleCompanyShareFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            VehicleCompanyShareOut[] returnValue = (VehicleCompanyShareOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleCompanyShare took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Both id arrays are passed as given. This method neither copies them nor compares their
     * lengths, so a caller that edits an array while the call is in progress shares it with the
     * Method.
     */
    public void insertVehicleCompanyShare(int[] vehicleIds, int[] companyIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "insertVehicleCompanyShare");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(1, "companyIds", companyIds);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method insertVehicleCompanyShare took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Mirror of insertVehicleCompanyShare under the operation name deleteVehicleCompanyShare, with
     * the same two array slots and no return value.
     */
    public void deleteVehicleCompanyShare(int[] vehicleIds, int[] companyIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "deleteVehicleCompanyShare");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(1, "companyIds", companyIds);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method deleteVehicleCompanyShare took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Parameterless, like getVehicleShareTargetCompany, and differs from it only in the operation
     * name. Both return CompanyOut arrays.
     */
    public CompanyOut[] getVehicleSharingCompany() throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleSharingCompany");
            CompanyOut[] returnValue = (CompanyOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleSharingCompany took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Filter-only query: this call sends no page and no ordering, only the VehicleGroupFilter at
     * slot 0.
     */
    public VehicleGroupOut[] getVehicleGroup(VehicleGroupFilter filter) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleGroup");
            method.setGPProperty(0, "filter", filter, VehicleGroupFilter.class);
            VehicleGroupOut[] returnValue = (VehicleGroupOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleGroup took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Message query in the filter, page, ordering layout. Property 0 of the reply becomes the
     * MessageOut array returned to the caller.
     */
    public MessageOut[] getMessage(MessageFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessage");
            method.setGPProperty(0, "filter", filter, MessageFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            MessageOut[] returnValue = (MessageOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessage took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Message counterpart of getVehicleForMap, with a MessageFilter at slot 0 and a MapConfigExtIn
     * at slot 1.
     */
    public MessageOut[] getMessageForMap(MessageFilter filter, MapConfigExtIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessageForMap");
            method.setGPProperty(0, "filter", filter, MessageFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            MessageOut[] returnValue = (MessageOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessageForMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Takes the same three parameters as getVehicleForOptimalMap but with a MessageFilter, and
     * returns one MessageForOptimalMapOut.
     */
    public MessageForOptimalMapOut getMessageForOptimalMap(MessageFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessageForOptimalMap");
            method.setGPProperty(0, "filter", filter, MessageFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, OptimalMapConfigIn.class);
            method.setBooleanProperty(2, "treatBeyondHorizon", new Boolean(treatBeyondHorizon));
            MessageForOptimalMapOut returnValue = (MessageForOptimalMapOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessageForOptimalMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * The message is set with the class token OutgoingMessageIn.class, whatever its runtime class.
     * The vehicle id array at slot 0 is passed without being copied.
     */
    public void sendMessage(int[] vehicleIds, OutgoingMessageIn message) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "sendMessage");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setGPProperty(1, "message", message, OutgoingMessageIn.class);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method sendMessage took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends only the vehicle id array and reads no reply. From the caller's side, success just
     * means that invoke returned without a CallException.
     */
    public void requestDTCOUpdate(int[] vehicleIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "requestDTCOUpdate");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method requestDTCOUpdate took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * A single vehicle id, boxed as an Integer, goes at slot 0. The result is the
     * SupportedVehicleStatusOut array from property 0 of the reply.
     */
    public SupportedVehicleStatusOut[] getSupportedVehicleStatus(int vehicleId) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getSupportedVehicleStatus");
            method.setIntegerProperty(0, "vehicleId", new Integer(vehicleId));
            SupportedVehicleStatusOut[] returnValue = (SupportedVehicleStatusOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSupportedVehicleStatus took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Uses setGPArrayProperty with the array class MessageKey[].class. This is the array form of
     * the setGPProperty calls used for single objects elsewhere.
     */
    public void deleteSimulatedMessage(MessageKey[] keys) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "deleteSimulatedMessage");
            method.setGPArrayProperty(0, "keys", keys, MessageKey[].class);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method deleteSimulatedMessage took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sets eight parameters at slots 0 to 7, each through the setter for its type, after boxing
     * the primitives vehicleId, isATachoMessage, hasPosition, lat and lon. lat and lon are sent
     * even when hasPosition is false, since nothing here skips them. creationDate and altAlias are
     * passed as given, null included.
     */
    public MessageOut simulateIncomingMessageBySSMF(int vehicleId, Date creationDate, String messageType, boolean isATachoMessage, boolean hasPosition, double lat, double lon, String altAlias) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "simulateIncomingMessageBySSMF");
            method.setIntegerProperty(0, "vehicleId", new Integer(vehicleId));
            method.setDateProperty(1, "creationDate", creationDate);
            method.setStringProperty(2, "messageType", messageType);
            method.setBooleanProperty(3, "isATachoMessage", new Boolean(isATachoMessage));
            method.setBooleanProperty(4, "hasPosition", new Boolean(hasPosition));
            method.setDoubleProperty(5, "lat", new Double(lat));
            method.setDoubleProperty(6, "lon", new Double(lon));
            method.setStringProperty(7, "altAlias", altAlias);
            MessageOut returnValue = (MessageOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method simulateIncomingMessageBySSMF took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns the map as a FileOut and takes the plain MapConfigIn. getVehicleMapExt below is the
     * same call with a MapConfigExtIn.
     */
    public FileOut getVehicleMap(VehicleFilter filter, MapConfigIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleMap");
            method.setGPProperty(0, "filter", filter, VehicleFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigIn.class);
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Extended-config twin of getVehicleMap. Only the operation name and the mapConfig class token
     * differ.
     */
    public FileOut getVehicleMapExt(VehicleFilter filter, MapConfigExtIn mapConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getVehicleMapExt");
            method.setGPProperty(0, "filter", filter, VehicleFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getVehicleMapExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Adds alternateText at slot 2 and showMessageId, boxed, at slot 3, after the filter and the
     * MapConfigIn.
     */
    public FileOut getMessageMap(MessageFilter filter, MapConfigIn mapConfig, String alternateText, int showMessageId) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessageMap");
            method.setGPProperty(0, "filter", filter, MessageFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigIn.class);
            method.setStringProperty(2, "alternateText", alternateText);
            method.setIntegerProperty(3, "showMessageId", new Integer(showMessageId));
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessageMap took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Uses the same four slots as getMessageMap, but with a MapConfigExtIn at slot 1 and its own
     * operation name.
     */
    public FileOut getMessageMapExt(MessageFilter filter, MapConfigExtIn mapConfig, String alternateText, int showMessageId) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getMessageMapExt");
            method.setGPProperty(0, "filter", filter, MessageFilter.class);
            method.setGPProperty(1, "mapConfig", mapConfig, MapConfigExtIn.class);
            method.setStringProperty(2, "alternateText", alternateText);
            method.setIntegerProperty(3, "showMessageId", new Integer(showMessageId));
            FileOut returnValue = (FileOut) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getMessageMapExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Reads by an array of vehicle ids and returns the CombinedTuConfigParameterOut array from
     * property 0 of the reply.
     */
    public CombinedTuConfigParameterOut[] getCombinedTuConfigParameter(int[] vehicleIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getCombinedTuConfigParameter");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            CombinedTuConfigParameterOut[] returnValue = (CombinedTuConfigParameterOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getCombinedTuConfigParameter took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * From the caller's view, a send with no answer: two id arrays go out at slots 0 and 1, and no
     * reply value is read.
     */
    public void sendTuConfigParameterQuery(int[] vehicleIds, int[] parameterIds) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "sendTuConfigParameterQuery");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setIntegerArrayProperty(1, "parameterIds", parameterIds);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method sendTuConfigParameterQuery took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Vehicle ids go at slot 0 and the TuConfigParameterValueIn array at slot 1, the latter passed
     * with its array class token.
     */
    public void sendTuConfigParameterChange(int[] vehicleIds, TuConfigParameterValueIn[] parameterConfig) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "sendTuConfigParameterChange");
            method.setIntegerArrayProperty(0, "vehicleIds", vehicleIds);
            method.setGPArrayProperty(1, "parameterConfig", parameterConfig, TuConfigParameterValueIn[].class);
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method sendTuConfigParameterChange took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Paged, ordered query with a BreakDownInfoFilter, using the same slot layout as getVehicle
     * and cast to BreakDownInfoOut[].
     */
    public BreakDownInfoOut[] getBreakDownInfo(BreakDownInfoFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getBreakDownInfo");
            method.setGPProperty(0, "filter", filter, BreakDownInfoFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            BreakDownInfoOut[] returnValue = (BreakDownInfoOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getBreakDownInfo took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Paged, ordered query with a DepartureControlInfoFilter at slot 0, returning the
     * DepartureControlInfoOut array from property 0 of the reply.
     */
    public DepartureControlInfoOut[] getDepartureControlInfo(DepartureControlInfoFilter filter, Page page, Ordering ordering) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiFleet", "getDepartureControlInfo");
            method.setGPProperty(0, "filter", filter, DepartureControlInfoFilter.class);
            method.setGPProperty(1, "page", page, Page.class);
            method.setGPProperty(2, "ordering", ordering, Ordering.class);
            DepartureControlInfoOut[] returnValue = (DepartureControlInfoOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getDepartureControlInfo took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds a fresh table and hands it to the method factory. initSettings creates new Impl
     * objects on every call, so this table and the one built for initMappingRegistry share keys
     * but hold distinct instance objects.
     */
    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        methodFactory.addSettings(settings);
    }

    /**
     * Adds the same entries as initEnvironment, but to the mapping registry. Unlike
     * initEnvironment, it declares no checked exception.
     */
    public void initMappingRegistry(MappingRegistry mappingRegistry)
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        mappingRegistry.addSettings(settings);
    }

    /**
     * Fills the table with two kinds of key. class_ plus a type name maps to that type's Class.
     * instance_ plus a type name maps to a new Impl object, and appears only for the Out and Key
     * types. For example, class_VehicleOut maps to VehicleOut.class and instance_VehicleOut to a
     * new VehicleOutImpl. Hashtable rejects null keys and values, none of which occur here, and a
     * repeated key would replace the earlier entry.
     */
    private void initSettings(Hashtable settings)
    {
        // Input types are listed by class only, with no instance entry.
        settings.put("class_FreeTextMessageIn", FreeTextMessageIn.class);
        settings.put("class_OutgoingMessageIn", OutgoingMessageIn.class);
        settings.put("class_PositionRequestMessageIn", PositionRequestMessageIn.class);
        settings.put("class_TuConfigParameterValueIn", TuConfigParameterValueIn.class);
        settings.put("class_VehicleDataRequestMessageIn", VehicleDataRequestMessageIn.class);

        // OUT:
        settings.put("instance_BreakDownInfoOut", new BreakDownInfoOutImpl());
        // Each Out type gets an instance entry holding a new Impl object, followed by a class
        // entry for its interface.
        settings.put("class_BreakDownInfoOut", BreakDownInfoOut.class);
        settings.put("instance_CombinedTuConfigParameterOut", new CombinedTuConfigParameterOutImpl());
        settings.put("class_CombinedTuConfigParameterOut", CombinedTuConfigParameterOut.class);
        settings.put("instance_CombinedTuConfigParameterValueOut", new CombinedTuConfigParameterValueOutImpl());
        settings.put("class_CombinedTuConfigParameterValueOut", CombinedTuConfigParameterValueOut.class);
        settings.put("instance_DepartureControlInfoOut", new DepartureControlInfoOutImpl());
        settings.put("class_DepartureControlInfoOut", DepartureControlInfoOut.class);
        settings.put("instance_MessageForOptimalMapOut", new MessageForOptimalMapOutImpl());
        settings.put("class_MessageForOptimalMapOut", MessageForOptimalMapOut.class);
        settings.put("instance_MessageInfoOut", new MessageInfoOutImpl());
        settings.put("class_MessageInfoOut", MessageInfoOut.class);
        settings.put("instance_MessageOut", new MessageOutImpl());
        settings.put("class_MessageOut", MessageOut.class);
        settings.put("instance_SupportedVehicleStatusOut", new SupportedVehicleStatusOutImpl());
        settings.put("class_SupportedVehicleStatusOut", SupportedVehicleStatusOut.class);
        settings.put("instance_VehicleCompanyShareOut", new VehicleCompanyShareOutImpl());
        settings.put("class_VehicleCompanyShareOut", VehicleCompanyShareOut.class);
        settings.put("instance_VehicleDataValueOfMessageOut", new VehicleDataValueOfMessageOutImpl());
        settings.put("class_VehicleDataValueOfMessageOut", VehicleDataValueOfMessageOut.class);
        settings.put("instance_VehicleDataValueOfVehicleOut", new VehicleDataValueOfVehicleOutImpl());
        settings.put("class_VehicleDataValueOfVehicleOut", VehicleDataValueOfVehicleOut.class);
        settings.put("instance_VehicleDescriptionOut", new VehicleDescriptionOutImpl());
        settings.put("class_VehicleDescriptionOut", VehicleDescriptionOut.class);
        settings.put("instance_VehicleForOptimalMapOut", new VehicleForOptimalMapOutImpl());
        settings.put("class_VehicleForOptimalMapOut", VehicleForOptimalMapOut.class);
        settings.put("instance_VehicleGroupOut", new VehicleGroupOutImpl());
        settings.put("class_VehicleGroupOut", VehicleGroupOut.class);
        settings.put("instance_VehicleOut", new VehicleOutImpl());
        settings.put("class_VehicleOut", VehicleOut.class);

        // KEY:
        settings.put("instance_MessageKey", new MessageKeyImpl());
        // Key types follow the same instance-then-class pattern as the Out types.
        settings.put("class_MessageKey", MessageKey.class);
        settings.put("instance_VehicleGroupKey", new VehicleGroupKeyImpl());
        settings.put("class_VehicleGroupKey", VehicleGroupKey.class);
        settings.put("instance_VehicleKey", new VehicleKeyImpl());
        settings.put("class_VehicleKey", VehicleKey.class);

        // FILTERS:
        settings.put("class_BreakDownInfoFilter", BreakDownInfoFilter.class);
        // Filter entries are class-only. They cover each base filter class and its AND, OR, NOT
        // and By variants.
        settings.put("class_BreakDownInfoFilterAND", BreakDownInfoFilterAND.class);
        settings.put("class_BreakDownInfoFilterByVehicleId", BreakDownInfoFilterByVehicleId.class);
        settings.put("class_BreakDownInfoFilterNOT", BreakDownInfoFilterNOT.class);
        settings.put("class_BreakDownInfoFilterOR", BreakDownInfoFilterOR.class);
        settings.put("class_DepartureControlInfoFilter", DepartureControlInfoFilter.class);
        settings.put("class_DepartureControlInfoFilterAND", DepartureControlInfoFilterAND.class);
        settings.put("class_DepartureControlInfoFilterByVehicleId", DepartureControlInfoFilterByVehicleId.class);
        settings.put("class_DepartureControlInfoFilterNOT", DepartureControlInfoFilterNOT.class);
        settings.put("class_DepartureControlInfoFilterOR", DepartureControlInfoFilterOR.class);
        settings.put("class_MessageFilter", MessageFilter.class);
        settings.put("class_MessageFilterAND", MessageFilterAND.class);
        settings.put("class_MessageFilterByInbound", MessageFilterByInbound.class);
        settings.put("class_MessageFilterByMessageId", MessageFilterByMessageId.class);
        settings.put("class_MessageFilterByMessageType", MessageFilterByMessageType.class);
        settings.put("class_MessageFilterBySendDate", MessageFilterBySendDate.class);
        settings.put("class_MessageFilterBySimulated", MessageFilterBySimulated.class);
        settings.put("class_MessageFilterByVehicleId", MessageFilterByVehicleId.class);
        settings.put("class_MessageFilterNOT", MessageFilterNOT.class);
        settings.put("class_MessageFilterOR", MessageFilterOR.class);
        settings.put("class_VehicleCompanyShareFilter", VehicleCompanyShareFilter.class);
        settings.put("class_VehicleCompanyShareFilterByVehicleId", VehicleCompanyShareFilterByVehicleId.class);
        settings.put("class_VehicleFilter", VehicleFilter.class);
        settings.put("class_VehicleFilterAND", VehicleFilterAND.class);
        settings.put("class_VehicleFilterByCompanyId", VehicleFilterByCompanyId.class);
        settings.put("class_VehicleFilterByDenotation", VehicleFilterByDenotation.class);
        settings.put("class_VehicleFilterByVehicleGroupId", VehicleFilterByVehicleGroupId.class);
        settings.put("class_VehicleFilterByVehicleId", VehicleFilterByVehicleId.class);
        settings.put("class_VehicleFilterNOT", VehicleFilterNOT.class);
        settings.put("class_VehicleFilterOR", VehicleFilterOR.class);
        settings.put("class_VehicleGroupFilter", VehicleGroupFilter.class);
        settings.put("class_VehicleGroupFilterByCompanyId", VehicleGroupFilterByCompanyId.class);
    }
}

/*
 * Client-side proxy for a smart card reader service: each public method turns its Java arguments
 * into a call to a remote operation through the method factory of the ApiBase given to the
 * constructor. It then returns the value in the first slot of the reply, or nothing. Arguments go
 * into numbered, named slots, so the index and name of each slot must match what that operation
 * expects. initEnvironment and initMappingRegistry both fill a table from initSettings and hand it
 * on, one to the method factory and one to the SOAP mapping registry. That table registers the
 * response, result and filter types these calls send and receive.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

/**
 * Each call looks up a generic Method by module "ApiSmartCard" and operation name, fills its
 * numbered properties, invokes it and wraps CallException in ApiException.
 */
class ApiSmartCardImpl extends ApiSmartCard implements ApiModule
{
    /**
     * The API whose method factory every call goes through. It is set only in the constructor and
     * is read again on each call.
     */
    private ApiBase itsApi;
    /**
     * Read once when the class loads, so setting the ServiceProfile system property later has no
     * effect.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");

    /**
     * Package-private, so only code in this package can create the module around a given ApiBase.
     */
    ApiSmartCardImpl(ApiBase myApi)
    {
        itsApi = myApi;
    }

    public SCRRequest getSCRequest(String scr_id_name, boolean skip_unsecure_add) throws ApiException
    {
        // Timing covers the lookup, the argument setup and the call. A failed call prints nothing.
        // Example: 1534 ms prints as 1.534 s.
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "getSCRequest");
            // ScrId in slot 0 identifies the reader in every operation here except setSCRResponse
            // and getSmartCard.
            method.setStringProperty(0, "ScrId", scr_id_name);
            // Slot 1 carries the flag under the name "CardId", as in addCard and removeCard.
            method.setBooleanProperty(1, "CardId", new Boolean(skip_unsecure_add));
            // The reply's slot 0 holds the result, and the cast needs it to be an SCRRequest, the
            // type registered with a prototype as instance_SCRRequest. A reply of another type
            // throws ClassCastException, which the catch below does not turn into an ApiException.
            SCRRequest returnValue = (SCRRequest) method.invoke().getPropertyValue(0);
            // doProfile is static, so one setting applies to every instance of this module.
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSCRequest took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            // The service message becomes the ApiException message and the CallException becomes
            // its cause, so callers handle one checked type.
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * This works like getSCRequest with a timeout added. The timeout takes slot 1, which moves the
     * CardId flag to slot 2.
     */
    public SCRRequest getSCRequestExt(String scr_id_name, int timeout, boolean skip_unsecure_add) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "getSCRequestExt");
            method.setStringProperty(0, "ScrId", scr_id_name);
            // The timeout goes in slot 1 under the name "Status", the same name that setCardStatus
            // uses for its status value.
            method.setIntegerProperty(1, "Status", new Integer(timeout));
            method.setBooleanProperty(2, "CardId", new Boolean(skip_unsecure_add));
            SCRRequest returnValue = (SCRRequest) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSCRequestExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public void setSCRResponse(SCRResponse scr_response) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "setSCRResponse");
            // Sent as a generic parameter typed as SCRResponse, the type registered under
            // class_SCRResponse.
            method.setGPProperty(0, "ScrResponse", scr_response, SCRResponse.class);
            // The reply is not read, so for this call only a CallException signals failure.
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method setSCRResponse took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Same two slots as getSCRequest, ScrId and then the flag named CardId, but the operation
     * returns no value.
     */
    public void addCard(String scr_id_name, boolean skip_unsecure_add) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "addCard");
            method.setStringProperty(0, "ScrId", scr_id_name);
            method.setBooleanProperty(1, "CardId", new Boolean(skip_unsecure_add));
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method addCard took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Mirror of addCard with the same slot layout. Only the operation name differs.
     */
    public void removeCard(String scr_id_name, boolean skip_unsecure_add) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "removeCard");
            method.setStringProperty(0, "ScrId", scr_id_name);
            method.setBooleanProperty(1, "CardId", new Boolean(skip_unsecure_add));
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method removeCard took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Three slots: the reader id, the status in slot 1 and the flag in slot 2. This is the layout
     * getSCRequestExt uses, with a status where that method puts the timeout.
     */
    public void setCardStatus(String scr_id_name, int status, boolean skip_unsecure_add) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "setCardStatus");
            method.setStringProperty(0, "ScrId", scr_id_name);
            method.setIntegerProperty(1, "Status", new Integer(status));
            method.setBooleanProperty(2, "CardId", new Boolean(skip_unsecure_add));
            method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method setCardStatus took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    public SmartCardOut[] getSmartCard(SmartCardFilter smart_card_filter) throws ApiException
    {
        long start = System.currentTimeMillis();
        try
        {
            Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "getSmartCard");
            // The filter may be the base or any of its AND, OR, NOT or field subclasses. All of
            // them are registered in initSettings.
            method.setGPProperty(0, "filter", smart_card_filter, SmartCardFilter.class);
            // The cast needs slot 0 to hold a SmartCardOut array. Its element type is registered
            // as class_SmartCardOut, with an instance_SmartCardOut prototype.
            SmartCardOut[] returnValue = (SmartCardOut[]) method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSmartCard took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
            return returnValue;
        } catch (CallException e)
        {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * This calls operation getSCRRequest, with two R's. That is a different name from
     * getSCRequest, and no flag is sent.
     */
    public SCRRequest getSCRRequest(String scr_id_name) throws ApiException
    {
		long start = System.currentTimeMillis();
		try
		{
			Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "getSCRRequest");
			method.setStringProperty(0, "ScrId", scr_id_name);
			SCRRequest returnValue = (SCRRequest)method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSCRRequest took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
			return returnValue;
		}catch (CallException e)
		{
			throw new ApiException(e.getMessage(), e);
		}
    }

    /**
     * This calls operation getSCRRequestExt rather than getSCRequestExt. Only the reader id and
     * the timeout are sent.
     */
    public SCRRequest getSCRRequestExt(String scr_id_name, int timeout) throws ApiException
    {
		long start = System.currentTimeMillis();
		try
		{
			// The timeout again uses the name Status in slot 1, as in getSCRequestExt, but there
			// is no slot 2 for a flag.
			Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "getSCRRequestExt");
			method.setStringProperty(0, "ScrId", scr_id_name);
			method.setIntegerProperty(1, "Status", new Integer(timeout));
			SCRRequest returnValue = (SCRRequest)method.invoke().getPropertyValue(0);
            if( doProfile )
                System.out.println("DEBUG [profile]: method getSCRRequestExt took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
			return returnValue;
		}catch (CallException e)
		{
			throw new ApiException(e.getMessage(), e);
		}
    }

    /**
     * Reader-level operations send only the reader id in slot 0, with no CardId flag, unlike
     * addCard and removeCard.
     */
    public void addCardReader(String scr_id_name) throws ApiException
    {
		long start = System.currentTimeMillis();
		try
		{
			Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "addCardReader");
			method.setStringProperty(0, "ScrId", scr_id_name);
			method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method addCardReader took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
		}catch (CallException e)
		{
			throw new ApiException(e.getMessage(), e);
		}
    }

    /**
     * Mirror of addCardReader; only the operation name differs.
     */
    public void removeCardReader(String scr_id_name) throws ApiException
    {
		long start = System.currentTimeMillis();
		try
		{
			Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "removeCardReader");
			method.setStringProperty(0, "ScrId", scr_id_name);
			method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method removeCardReader took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
		}catch (CallException e)
		{
			throw new ApiException(e.getMessage(), e);
		}
    }

    /**
     * Two slots: the id and the status under the name Status. The card-level setCardStatus sends
     * the flag as a third slot.
     */
    public void setCardReaderStatus(String scr_id_name, int status) throws ApiException
    {
		long start = System.currentTimeMillis();
		try
		{
			Method method = itsApi.getMethodFactory().getMethod("ApiSmartCard", "setCardReaderStatus");
			method.setStringProperty(0, "ScrId", scr_id_name);
			method.setIntegerProperty(1, "Status", new Integer(status));
			method.invoke();
            if( doProfile )
                System.out.println("DEBUG [profile]: method setCardReaderStatus took " + (System.currentTimeMillis() - start)/(double)1000 + " s");
		}catch (CallException e)
		{
			throw new ApiException(e.getMessage(), e);
		}
    }

    /**
     * A fresh table is built on each call, so each receiver gets its own prototype instances.
     */
    public void initEnvironment(MethodFactory methodFactory, SessionHandler sessionHandler) throws CallException
    {
        // Keys are strings with a class_ or instance_ prefix. Values are Class objects or
        // prototype instances.
        Hashtable settings = new Hashtable();
        initSettings(settings);
        methodFactory.addSettings(settings);
    }

    /**
     * These are the same entries that initEnvironment adds, here handed to the SOAP mapping
     * registry.
     */
    public void initMappingRegistry(MappingRegistry mappingRegistry)
    {
        Hashtable settings = new Hashtable();
        initSettings(settings);
        mappingRegistry.addSettings(settings);
    }

	/**
	 * Keys with the class_ prefix map a name to a type. Keys with instance_ hold a new prototype
	 * object for the two result types, SCRRequest and SmartCardOut.
	 */
	private void initSettings(final Hashtable settings)
	{
	// SCRResponse gets a class entry but no prototype. In the calls here it is only sent, by
	// setSCRResponse, and never read back from a reply.
	settings.put("class_SCRResponse", SCRResponse.class); // com.zenriro.logiweb.api.smartcard.SCRResponse
// Each run of initSettings builds a new SCRRequestImpl, whose four slots all start as null.
settings.put("instance_SCRRequest", new SCRRequestImpl() ); // com.zenriro.logiweb.api.smartcard.SCRRequestImpl
settings.put("class_SCRRequest", SCRRequest.class); // com.zenriro.logiweb.api.smartcard.SCRRequest
settings.put("instance_SmartCardOut", new SmartCardOutImpl() ); // com.zenriro.logiweb.api.smartcard.SmartCardOutImpl
settings.put("class_SmartCardOut", SmartCardOut.class); // com.zenriro.logiweb.api.smartcard.SmartCardOut
// Any new filter subclass needs its own class_ entry in this list, or neither the method factory
// nor the mapping registry is given its type.
settings.put("class_SmartCardFilterByCompanyCardId", SmartCardFilterByCompanyCardId.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterByCompanyCardId
settings.put("class_SmartCardFilterByStatus", SmartCardFilterByStatus.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterByStatus
settings.put("class_SmartCardFilterByCompanyCardNumber", SmartCardFilterByCompanyCardNumber.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterByCompanyCardNumber
// The base filter type, which getSmartCard names when it sends its argument whatever subclass the
// argument is.
settings.put("class_SmartCardFilter", SmartCardFilter.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilter
settings.put("class_SmartCardFilterAND", SmartCardFilterAND.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterAND
settings.put("class_SmartCardFilterOR", SmartCardFilterOR.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterOR
settings.put("class_SmartCardFilterNOT", SmartCardFilterNOT.class); // com.zenriro.logiweb.api.smartcard.SmartCardFilterNOT
}
}

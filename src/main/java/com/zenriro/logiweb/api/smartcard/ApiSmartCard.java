/*
 * Abstract entry point for smart card and card reader operations: fetching reader requests,
 * posting responses, adding or removing cards and readers, setting their status and querying cards
 * through a filter tree. Callers obtain an instance only through the static factory, which wraps a
 * given ApiBase in ApiSmartCardImpl.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiSmartCard
{
	public abstract SCRRequest getSCRequest(String scr_id_name, boolean skip_unsecure_add) throws ApiException;
	public abstract SCRRequest getSCRequestExt(String scr_id_name, int timeout, boolean skip_unsecure_add) throws ApiException;
	public abstract void setSCRResponse(SCRResponse scr_response) throws ApiException;
	public abstract void addCard(String scr_id_name, boolean skip_unsecure_add) throws ApiException;
	public abstract void removeCard(String scr_id_name, boolean skip_unsecure_add) throws ApiException;
	public abstract void setCardStatus(String scr_id_name, int status, boolean skip_unsecure_add) throws ApiException;
	/**
	 * Returns the cards matching the filter tree built from the SmartCardFilter subclasses.
	 */
	public abstract SmartCardOut[] getSmartCard(SmartCardFilter smart_card_filter) throws ApiException;
	public abstract SCRRequest getSCRRequest(String scr_id_name) throws ApiException;
	public abstract SCRRequest getSCRRequestExt(String scr_id_name, int timeout) throws ApiException;
	public abstract void addCardReader(String scr_id_name) throws ApiException;
	public abstract void removeCardReader(String scr_id_name) throws ApiException;
	public abstract void setCardReaderStatus(String scr_id_name, int status) throws ApiException;
	
	/**
	 * Each call builds a new implementation bound to myApi; no instance is cached here.
	 */
	public static ApiSmartCard createInstance(ApiBase myApi)
	{
		return new ApiSmartCardImpl(myApi);
	}
}

package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api.common.ApiException;

/**
 * What an API module needs from the Api that owns it: the transport of the current session.
 */
public interface ApiBase {
	SessionHandler getSessionHandler() throws ApiException;

	MethodFactory getMethodFactory() throws ApiException;
}

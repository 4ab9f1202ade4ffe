/*
 * Declares no operations and only hands out the package-private ApiLogBookImpl bound to the given
 * ApiBase.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiLogBook
{
	public static ApiLogBook createInstance(ApiBase base)
	{
		return new ApiLogBookImpl(base);
	}
}

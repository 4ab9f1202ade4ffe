/*
 * Abstract entry point for location lookups by address, free text and position, plus the country
 * list. createInstance binds the concrete implementation to a given ApiBase, whose method factory
 * supplies the remote operations.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiLocate
{
    public abstract LocationOut[] locate(LocationIn location) throws ApiException;

    public abstract LocationOut[] locateByText(String text, String countryCode, String options) throws ApiException;

    public abstract LocationOut[] findPosition(PositionIn position) throws ApiException;

    public abstract CountryOut[] getCountry() throws ApiException;

    public static ApiLocate createInstance(ApiBase api)
    {
        return new ApiLocateImpl(api);
    }
}

/*
 * Public entry point for route calculation: callers get an instance from createInstance with an
 * ApiBase, then request a bare route, a route fitted to a given map or to an optimally chosen one,
 * or a rendered map file.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

public abstract class ApiRoute
{
    public abstract RouteOut getRoute(RouteIn route) throws ApiException;

    public abstract RouteOut getRouteForMap(RouteIn route, MapConfigExtIn mapConfig, boolean showRoute, boolean showPoints) throws ApiException;

    public abstract RouteForOptimalMapOut getRouteForOptimalMap(RouteIn route, OptimalMapConfigIn mapConfig, boolean showRoute, boolean showPoints, int[] routePointIndices) throws ApiException;

    public abstract FileOut getRouteMapExt(RouteIn route, MapConfigExtIn mapConfig, boolean showRoute, boolean showPoints) throws ApiException;

    /**
     * Always returns the package-private ApiRouteImpl bound to the given ApiBase.
     */
    public static ApiRoute createInstance(ApiBase api)
    {
        return new ApiRouteImpl(api);
    }
}

/*
 * Route calculation result: route points, map coordinates of the drawn line, tolls by country and
 * the geographic line points.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RouteOut extends BaseInterface
{
  public RoutePointOut[] getRoutePoint();
  public RouteCoordinateOut[] getRouteCoordinate();
  public TollByCountryOut[] getTollByCountry();
  public RouteLineOut[] getRouteLine();

  public String toString();
}

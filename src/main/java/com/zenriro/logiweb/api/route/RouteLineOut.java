/*
 * One point of the route line given as longitude and latitude.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RouteLineOut extends BaseInterface
{
  public double getLongitude();
  public double getLatitude();

  public String toString();
}

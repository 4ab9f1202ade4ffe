/*
 * Route result paired with the zoom code and centre coordinates of the map chosen to fit it.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RouteForOptimalMapOut extends BaseInterface
{
  public RouteOut getRoute();
  public double getZoomCode();
  public int getCentreX();
  public int getCentreY();

  public String toString();
}

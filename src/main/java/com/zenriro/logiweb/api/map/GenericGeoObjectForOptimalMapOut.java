/*
 * Read-only result for an optimal map: its placed geo objects, plus the zoom code and centre
 * coordinates.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface GenericGeoObjectForOptimalMapOut extends BaseInterface
{
  public GenericGeoObjectOut[] getGenericGeoObject();
  public double getZoomCode();
  public int getCentreX();
  public int getCentreY();

  public String toString();
}

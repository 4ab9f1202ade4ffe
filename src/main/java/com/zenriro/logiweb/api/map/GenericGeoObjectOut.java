/*
 * Read-only view of one geo object: its Id, longitude and latitude, whether it is visible in the
 * map, and its X/Y map position.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface GenericGeoObjectOut extends BaseInterface
{
  public int getId();
  public double getLongitude();
  public double getLatitude();
  public boolean isVisibleInMap();
  public int getMapPositionX();
  public int getMapPositionY();

  public String toString();
}

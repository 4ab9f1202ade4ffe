/*
 * One point of the drawn route in map position coordinates, flagged where a new segment begins.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RouteCoordinateOut extends BaseInterface
{
  public int getMapPositionX();
  public int getMapPositionY();
  public boolean isBeginOfSegment();

  public String toString();
}

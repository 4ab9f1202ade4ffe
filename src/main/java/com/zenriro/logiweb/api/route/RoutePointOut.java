/*
 * One point along a calculated route: its type, geographic and map position, turn text, country,
 * road and direction, heading, duration and total and relative distances.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RoutePointOut extends BaseInterface
{
  public int getType();
  public double getLongitude();
  public double getLatitude();
  public int getMapPositionX();
  public int getMapPositionY();
  public String getTurnText();
  public String getCountryCode();
  public String getRoadToUse();
  public String getDirection();
  public int getHeading();
  public int getDuration();
  public int getTotalDistance();
  public int getRelativeDistance();

  public String toString();
}

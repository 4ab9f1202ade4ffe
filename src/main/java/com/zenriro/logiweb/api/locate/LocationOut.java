/*
 * Read-only view made up only of getters: six string parts of a location plus a PositionOut, with
 * isPositionSet telling whether that position was filled in.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface LocationOut extends BaseInterface
{
  public String getStreet();
  public String getStreetNumber();
  public String getCountryCode();
  public String getZipCode();
  public String getCity();
  public String getDistrict();
  public PositionOut getPosition();
  public boolean isPositionSet();

  public String toString();
}

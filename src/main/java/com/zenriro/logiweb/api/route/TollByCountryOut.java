/*
 * Toll share of a route in one country: distance, road toll and extra toll in the stated currency,
 * plus extra-toll info.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface TollByCountryOut extends BaseInterface
{
  public String getCountryCode();
  public String getCurrencyCode();
  public double getDistance();
  public double getRoadToll();
  public double getExtraToll();
  public String getExtraTollInfo();

  public String toString();
}

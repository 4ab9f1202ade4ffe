/*
 * Getter-only view linking a vehicle id and denotation to a company id, abridgement and
 * denotation.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleCompanyShareOut extends BaseInterface
{
  public int getVehicleId();
  public String getVehicleDenotation();
  public int getCompanyId();
  public String getCompanyAbridgement();
  public String getCompanyDenotation();

  public String toString();
}

/*
 * Read-only view of a vehicle group: its key and id, its names, and the owning company's id and
 * abridgement.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleGroupOut extends BaseInterface
{
  public String getAbridgement();
  public VehicleGroupKey getKey();
  public String getDenotation();
  public int getCompanyId();
  public String getCompanyAbridgement();
  public int getId();

  public String toString();
}

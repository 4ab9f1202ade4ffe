/*
 * Read side of a VOA profile configuration: the vehicle it belongs to, the assigned VOA profile
 * with its class and traffic mode, and the key.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VOAProfileConfigOut extends BaseInterface
{
  public VOAProfileConfigKey getKey();
  public int getVehicleId();
  public String getVehicleDenotation();
  public int getVehicleClass();
  public int getVOAProfileId();
  public String getVOAProfileDenotation();
  public int getVOAProfileVehicleClass();
  public int getVOAProfileTrafficMode();
  public int getId();

  public String toString();
}

/*
 * Read side of a VOA profile: denotation, time of last change, read-only flag, vehicle class,
 * traffic mode and its parameter list, plus key and Id.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface VOAProfileOut extends BaseInterface
{
  public VOAProfileKey getKey();
  public String getVOAProfileDenotation();
  public Date getVOAProfileLastChanged();
  public boolean isVOAProfileIsReadOnly();
  public int getVOAProfileVehicleClass();
  public int getVOAProfileTrafficMode();
  public VOAProfileParameterOut[] getVOAProfileParameters();
  public int getId();

  public String toString();
}

/*
 * Getter-only view of one message: vehicle and company ids, direction, send and receive dates,
 * position and map coordinates, status and event markup, its MessageKey and attached vehicle data
 * values.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface MessageOut extends BaseInterface
{
  public int getCompanyId();
  public String getVehicleDenotation();
  public String getCountryOfPosition();
  public boolean isInbound();
  public String getDescription();
  public Date getSendDate();
  public Date getReceiveDate();
  public MessageKey getKey();
  public String getPositionDesc();
  public double getLongitude();
  public int getVehicleId();
  public boolean isPositionKnown();
  public int getVehicleGroupId();
  public double getLatitude();
  public int getMessageType();
  public int getVehicleStatus();
  public int getEventMarkup();
  public boolean isEventMarkupSet();
  public boolean isPositionFresh();
  public String getUserSimulatedBy();
  /**
   * Takes a parameter code and returns one value; the no-argument overload below returns all
   * values as an array.
   */
  public VehicleDataValueOfMessageOut getVehicleDataValue(int parameterCode);
  public VehicleDataValueOfMessageOut[] getVehicleDataValue();
  public int getMapPositionX();
  public int getMapPositionY();
  public int getId();

  public String toString();
}

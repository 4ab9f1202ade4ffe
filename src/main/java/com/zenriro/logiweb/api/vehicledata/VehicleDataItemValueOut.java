package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

/**
 * One value of a vehicle data item, identified by parameter code and occurrence and tagged with an
 * int data type. It has one getter for each kind of value: integer, float, boolean, date and
 * string.
 */
public interface VehicleDataItemValueOut extends BaseInterface
{
  public int getItemId();
  public String getParameterCode();
  public int getOccurrence();
  public int getDataType();
  public int getIntegerValue();
  public double getFloatValue();
  public boolean isBooleanValueTrue();
  public Date getDateValue();
  public String getStringValue();

  public String toString();
}

/*
 * Getter-only view of one vehicle data value tied to a message id and parameter code, with a data
 * type and one accessor per value kind.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface VehicleDataValueOfMessageOut extends BaseInterface
{
  public int getMessageId();
  public int getParameterCode();
  public int getDataType();
  public int getIntegerValue();
  public double getFloatValue();
  public boolean isBooleanValueTrue();
  public Date getDateValue();
  public String getStringValue();

  public String toString();
}

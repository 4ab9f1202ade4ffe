/*
 * Getter-only view of one parameter value, with a timestamp range, validity and enabled flags, and
 * one accessor per value kind.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface CombinedTuConfigParameterValueOut extends BaseInterface
{
  public Date getMinTimestamp();
  public Date getMaxTimestamp();
  public boolean isValid();
  public boolean isEnabled();
  public int getIntegerValue();
  public double getFloatValue();
  public boolean isBooleanValueTrue();
  public Date getDateValue();
  public String getStringValue();

  public String toString();
}

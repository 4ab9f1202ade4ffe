/*
 * Getter-only view of one configuration parameter: identification, permission flags, integer,
 * float and string-length bounds, nested CombinedTuConfigParameterValueOut snapshots for last sent
 * and last received, and an error time range with text.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface CombinedTuConfigParameterOut extends BaseInterface
{
  public int getId();
  public String getDenotation();
  public String getDescription();
  public String getUnit();
  public int getDataType();
  public boolean isQueryAllowed();
  public boolean isChangeAllowed();
  public boolean isDependingOnDefaults();
  public boolean isDisableAllowed();
  public int getMinIntegerValue();
  public int getMaxIntegerValue();
  public double getMinFloatValue();
  public double getMaxFloatValue();
  public int getMinStringLength();
  public int getMaxStringLength();
  /**
   * The same value type serves both getLastSent and getLastReceived.
   */
  public CombinedTuConfigParameterValueOut getLastSent();
  public String getLastSentUsers();
  public CombinedTuConfigParameterValueOut getLastReceived();
  public boolean isLastReceivedDefaultPresent();
  public boolean isConfirmedByAll();
  public Date getMinErrorTimestamp();
  public Date getMaxErrorTimestamp();
  public String getErrorText();

  /**
   * Redeclaring toString adds no obligation, since every class inherits it from Object.
   */
  public String toString();
}

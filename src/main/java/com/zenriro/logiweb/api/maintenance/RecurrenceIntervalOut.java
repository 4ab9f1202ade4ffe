/*
 * Read-only view of a recurrence interval option: a key and a display name, an interval type, and
 * the interval in seconds and in kilometres.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface RecurrenceIntervalOut extends BaseInterface
{
  public String getInetrvalKey();
  public String getInetrvalName();
  public int getIntervalType();
  public int getIntervalSeconds();
  public int getIntervalKm();

  public String toString();
}

/*
 * Read-only view of a maintenance notification: its key, name, language, recipient addresses,
 * company-key filter, period settings and active flag.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MaintenanceNotificationOut extends BaseInterface
{
  public NotificationKey getKey();
  public String getName();
  public String getLanguage();
  public MaintenanceNotificationAddressOut[] getReceivers();
  public CompanyKey[] getFilterByCompanyId();
  public int getPeriodType();
  public int getPeriod();
  public boolean isActive();

  public String toString();
}

/*
 * Read-only view of a custom maintenance item. It carries the key, vehicle and company ids, title
 * and type, and the recurrence window by date and by kilometres. It also holds the soon, due and
 * overdue points on both scales and the completion details. The soon, due and overdue dates are
 * returned as strings, while the recurrence and done dates are Date values.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface CustomMaintenanceOut extends BaseInterface
{
  public MaintenanceKey getKey();
  public int getVehicleId();
  public String getTitle();
  public int getType();
  public boolean isIsRecurrence();
  public boolean isDone();
  public Date getRecBeginDate();
  public Date getRecEndDate();
  public int getRecIntervalSeconds();
  public String getSoonDate();
  public String getDueDate();
  public String getOverdueDate();
  public int getRecBeginKm();
  public int getRecEndKm();
  public int getRecIntervalKm();
  public int getSoonKm();
  public int getDueKm();
  public int getOverdueKm();
  public String getDueOther();
  public int getCompanyId();
  public String getDoneComment();
  public Date getDoneDate();
  public int getDoneKm();

  public String toString();
}

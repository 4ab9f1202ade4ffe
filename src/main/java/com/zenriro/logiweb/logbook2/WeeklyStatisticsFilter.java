/*
 * Holds a weekly statistics query: a DailyStatisticsConfigIn sent to the API, a flag for driver or
 * vehicle statistics, and id lists that JWeeklyStatisticsControl uses to filter activity entries
 * for the selected days.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;

public class WeeklyStatisticsFilter
{
 private boolean driver;
 private DailyStatisticsConfigIn filter;
 /**
  * Both id lists stay null unless set; selectionChanged reads only the list matching the driver
  * flag.
  */
 private int[] driverIds;
 private int[] vehicleIds;

 public WeeklyStatisticsFilter(boolean driver,
                               DailyStatisticsConfigIn filter)
 {
  this.driver = driver;
  this.filter = filter;
 }

 public boolean isDriverFilter()
 {
  return(driver);
 }
 public boolean isVehicleFilter()
 {
  return(!driver);
 }
 public void setDriverIds(int[] driverIds)
 {
  this.driverIds = driverIds;
 }
 public int[] getDriverIds()
 {
  return(driverIds);
 }
 public void setVehicleIds(int[] vehicleIds)
 {
  this.vehicleIds = vehicleIds;
 }
 public int[] getVehicleIds()
 {
  return(vehicleIds);
 }
 public DailyStatisticsConfigIn getFilter()
 {
  return(filter);
 }
}

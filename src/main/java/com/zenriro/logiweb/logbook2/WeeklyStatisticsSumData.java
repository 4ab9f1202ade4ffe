/*
 * A made-up DailyStatisticsOut row that stands for one week: it collects that week's day rows and
 * reports summed drive, work, rest and break time and summed mileage and fuel values. Each sum is
 * computed on first request and cached; add clears the cache, so later reads include the new day.
 * Identity, date, maximum and flag getters return null, -1, 0 or false, and the null start date
 * keeps the row out of date-range calculations. Callers tell it apart with instanceof to label and
 * colour it.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueAggregationOut;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class WeeklyStatisticsSumData implements DailyStatisticsOut
{
 /**
  * Day rows of the week in the order added; null rows are never stored.
  */
 private ArrayList<DailyStatisticsOut> weekData =
  new ArrayList<DailyStatisticsOut>();

 private Integer driveTime;
 private Integer workTime;
 private Integer restTime;
 private Integer breakTime;
 private VehicleData mileage;
 private VehicleData consumption;

 public void add(DailyStatisticsOut data)
 {
  if(data == null)
   return;
  weekData.add(data);
  reset();
 }
 public int size()
 {
  return(weekData.size());
 }

 /**
  * A null field means not computed yet, so every getter recalculates after the next add.
  */
 protected void reset()
 {
  driveTime = null;
  workTime = null;
  restTime = null;
  breakTime = null;
  mileage = null;
  consumption = null;
 }

 /**
  * Sums the days' drive times once; for example, days of 120, 0 and 90 give 210, kept until the
  * next add.
  */
 public int getTotalDriveTime()
 {
  if(driveTime == null)
  {
   int time = 0;
   Iterator<DailyStatisticsOut> i = weekData.iterator();
   while(i.hasNext())
   {
    DailyStatisticsOut d = i.next();
    time += d.getTotalDriveTime();
   }
   driveTime = new Integer(time);
  }

  return(driveTime.intValue());
 }
 public int getTotalWorkTime()
 {
  if(workTime == null)
  {
   int time = 0;
   Iterator<DailyStatisticsOut> i = weekData.iterator();
   while(i.hasNext())
   {
    DailyStatisticsOut d = i.next();
    time += d.getTotalWorkTime();
   }
   workTime = new Integer(time);
  }

  return(workTime.intValue());
 }
 public int getTotalRestTime()
 {
  if(restTime == null)
  {
   int time = 0;
   Iterator<DailyStatisticsOut> i = weekData.iterator();
   while(i.hasNext())
   {
    DailyStatisticsOut d = i.next();
    time += d.getTotalRestTime();
   }
   restTime = new Integer(time);
  }

  return(restTime.intValue());
 }
 public int getTotalBreakTime()
 {
  if(breakTime == null)
  {
   int time = 0;
   Iterator<DailyStatisticsOut> i = weekData.iterator();
   while(i.hasNext())
   {
    DailyStatisticsOut d = i.next();
    time += d.getTotalBreakTime();
   }
   breakTime = new Integer(time);
  }

  return(breakTime.intValue());
 }

 /**
  * Only codes 0 and 1 are summed, and any other code returns null; days with no value for the code
  * are skipped, so a week with none still returns a VehicleData of 0.0.
  */
 public VehicleDataValueAggregationOut getVehicleDataValueAggregation(int parameterCode)
 {
  // 0: mileage
  if(parameterCode == 0)
  {
   if(mileage == null)
   {
    double value = 0.0;
    Iterator<DailyStatisticsOut> i = weekData.iterator();
    while(i.hasNext())
    {
     DailyStatisticsOut d = i.next();
     VehicleDataValueAggregationOut data = d.getVehicleDataValueAggregation(parameterCode);
     if(data != null)
      value += data.getFloatValue();
    }
    mileage = new VehicleData(value, parameterCode);
   }

   return(mileage);
  }
  // 1: fuel consumption
  else if(parameterCode == 1)
  {
   if(consumption == null)
   {
    double value = 0.0;
    Iterator<DailyStatisticsOut> i = weekData.iterator();
    while(i.hasNext())
    {
     DailyStatisticsOut d = i.next();
     VehicleDataValueAggregationOut data = d.getVehicleDataValueAggregation(parameterCode);
     if(data != null)
      value += data.getFloatValue();
    }
    consumption = new VehicleData(value, parameterCode);
   }

   return(consumption);
  }

  return(null);
 }

 /**
  * The week has no single driver or vehicle, so the ids are -1 and the names are null.
  */
 public int getVehicleId()
 {
  return(-1);
 }
 public String getVehicleDenotation()
 {
  return(null);
 }
 public int getDriverId()
 {
  return(-1);
 }
 public String getDriverIdentNumber()
 {
  return(null);
 }
 public String getDriverCardNumber()
 {
  return(null);
 }
 public String getDriverLastName()
 {
  return(null);
 }
 public String getDriverFirstName()
 {
  return(null);
 }
 public String getDriverPhone()
 {
  return(null);
 }
 public String getDriverLanguage()
 {
  return(null);
 }
 public String getDriverCountry()
 {
  return(null);
 }
 public String getDriverEmail()
 {
  return(null);
 }
 /**
  * A null start makes date code treat the sum row as undated.
  */
 public Date getStartOfDay()
 {
  return(null);
 }
 public Date getBeginOfActivity()
 {
  return(null);
 }
 public Date getEndOfActivity()
 {
  return(null);
 }
 public Date getBeginOfDriving()
 {
  return(null);
 }
 public Date getEndOfDriving()
 {
  return(null);
 }
 public int getMaxDriveTime()
 {
  return(0);
 }
 public int getMaxWorkTime()
 {
  return(0);
 }
 public int getMinBreakTime()
 {
  return(0);
 }
 public int getMaxBreakTime()
 {
  return(0);
 }
 public boolean isOverlapDetected()
 {
  return(false);
 }
 public boolean isImplicitLogoutDetected()
 {
  return(false);
 }
 /**
  * The array form is not aggregated; only the per-code variant returns sums.
  */
 public VehicleDataValueAggregationOut[] getVehicleDataValueAggregation()
 {
  return(null);
 }

 /**
  * Fixed aggregation value for one parameter code: it reports data type 2, carries only the float
  * value, and returns 0 as its integer value.
  */
 static class VehicleData implements VehicleDataValueAggregationOut
 {
  private double value;
  private int code;

  public VehicleData(double value, int code)
  {
   this.value = value;
   this.code = code;
  }

  public int getDataType()
  {
   return(2);
  }
  public double getFloatValue()
  {
   return(value);
  }
  public int getParameterCode()
  {
   return(code);
  }
  public int getIntegerValue()
  {
   return(0);
  }
 }
}

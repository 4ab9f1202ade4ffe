/*
 * Maps each list row, whether a day or a week sum, to eight display columns: date or week-sum
 * label, activity begin and end as hours and minutes, drive, break and rest time, mileage, and
 * consumption per 100 units of mileage. Each value is a formatted string, or null when it is
 * absent or zero. No default comparators or ordering properties are supplied, so every column
 * returns null for both.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueAggregationOut;

import java.util.Comparator;

import javax.swing.ListModel;

public class WeeklyStatisticsTableModel extends AbstractListbasedTableModel
{
 private static final long serialVersionUID = 1L;

 public WeeklyStatisticsTableModel()
 {
  this(null);
 }
 public WeeklyStatisticsTableModel(ListModel<?> listModel)
 {
  super("weeklyStatistics", Resource.get(), listModel);
 }

 public Comparator[] getDefaultComparators()
 {
  return(null);
 }

 public Object getValue(int row, int col)
 {
  // A row index at or past the end of the list yields an empty cell instead of an out-of-range
  // lookup.
  if(getListModel().getSize() <= row)
   return(null);

  Object elem = getListModel().getElementAt(row);
  return(getValue((DailyStatisticsOut)elem, col));
 }

 private Object getValue(DailyStatisticsOut data, int col)
 {
  if(data == null)
   return(null);

  switch(col)
  {
  // Sum rows get the translated "weekSum" label, since their null start date would otherwise leave
  // the cell blank.
  case 0:
   if(data instanceof WeeklyStatisticsSumData)
    return(Translator.get("weekSum"));
   return(data.getStartOfDay() != null ?
          DateUtilities.getDayDateFormat().format(data.getStartOfDay()) : null);

  case 1:
   return(data.getBeginOfActivity() != null ?
          DateUtilities.getHHMMFormat().format(data.getBeginOfActivity()) : null);

  case 2:
   return(data.getEndOfActivity() != null ?
          DateUtilities.getHHMMFormat().format(data.getEndOfActivity()) : null);

  // Times of zero print as blank cells, not as zero durations.
  case 3:
   int driveTime = data.getTotalDriveTime();
   return(driveTime > 0 ? TimeValue.printTime( driveTime, false ) : null);

  case 4:
   int breakTime = data.getTotalBreakTime();
   return(breakTime > 0 ? TimeValue.printTime( breakTime, false ) : null);

  case 5:
   int restTime = data.getTotalRestTime();
   return(restTime > 0 ? TimeValue.printTime( restTime, false ) : null);

  case 6:
   // parameter code 0: mileage
   VehicleDataValueAggregationOut mileage = data.getVehicleDataValueAggregation(0);
   return(mileage != null ? Value.printDecimal(mileage.getFloatValue(),1) : null);

  // Worked example: consumption 30.0 over mileage 400.0 gives 100 * 30 / 400 = 7.5, printed with
  // two decimals; zero or missing mileage leaves the cell blank so there is no division by zero.
  case 7:
   // consumption per 100 units of mileage, parameter code 1: fuel
   VehicleDataValueAggregationOut consumption = data.getVehicleDataValueAggregation(1);
   if(consumption == null)
    return(null);
   mileage = data.getVehicleDataValueAggregation(0);
   if(mileage == null || mileage.getFloatValue() == 0.0)
    return(null);

   return(Value.printDecimal(100.0 * consumption.getFloatValue() /
           mileage.getFloatValue(),2));
  }

  return(null);
 }

 public String getOrderingProperty(int column)
 {
  return(null);
 }
}

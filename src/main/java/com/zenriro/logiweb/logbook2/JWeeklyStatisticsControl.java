/*
 * Shows per-day driver or vehicle statistics in a table, with a week sum row after each week's
 * days. The read callable reads the WeeklyStatisticsFilter returned by getFilter, asks the logbook
 * API for daily statistics, and inserts WeeklyStatisticsSumData rows at week boundaries. When a
 * main control is present, each settled selection change turns the selected days (or all listed
 * days) into a time-stamp plus driver or vehicle entry filter and hands it to
 * mainControl.updateActivityStatistics. Table model, renderers and command listeners are wired in
 * lazyInitialize, which the constructors start through doInitialize unless lazy is true.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryFilterAND;
import com.zenriro.logiweb.api.logbook2.EntryFilterByDriverId;
import com.zenriro.logiweb.api.logbook2.EntryFilterByTimeStamp;
import com.zenriro.logiweb.api.logbook2.EntryFilterByVehicleId;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class JWeeklyStatisticsControl extends JListControl
{
 private static final long serialVersionUID = 1L;

 /**
  * Command id of the refresh listener; besides refreshing, it reruns selectionChanged so the main
  * control's activity statistics follow the reloaded list.
  */
 public static final String REFRESH_VIEW = "logbook2WeekView.refreshAction";

 /**
  * Owning control, or null when the list stands alone; null disables the filter and refresh
  * listeners, the filter lookup through the owner and the activity statistics update.
  */
 private JLogBookControl mainControl;

 /**
  * Filter component from the constructor; with a main control it goes to an anonymous list
  * component, otherwise it is set on the default list component.
  */
 private JFilterComponent filterComponent;


 public JWeeklyStatisticsControl()
 {
  this(null, null, false);
 }
 public JWeeklyStatisticsControl(boolean lazy)
 {
  this(null, null, lazy);
 }
 public JWeeklyStatisticsControl(JFilterComponent filter)
 {
  this(null, filter, false);
 }
 public JWeeklyStatisticsControl(JFilterComponent filter, boolean lazy)
 {
  this(null, filter, lazy);
 }
 public JWeeklyStatisticsControl(JLogBookControl mainControl,
                                 JFilterComponent filter)
 {
  this(mainControl, filter, false);
 }
 public JWeeklyStatisticsControl(JLogBookControl mainControl,
                                 JFilterComponent filter,
                                 boolean lazy)
 {
  super("weeklyStatistics", true);

  // The data type is set before any initialization so the list is typed as daily statistics rows
  // from the start.
  setDataType(DailyStatisticsOut.class);

  this.mainControl = mainControl;
  this.filterComponent = filter;

  // With lazy true, table model, renderers and listeners stay unset until doInitialize is called
  // later.
  if(!lazy)
   doInitialize();
 }


 protected void lazyInitialize()
 {
  super.lazyInitialize();

  // With a main control, the list component keeps its filter component in a field of its own
  // through overridden accessors.
  if(mainControl != null)
   setListComponent(new JListComponent(filterComponent){
    private static final long serialVersionUID = 1L;

    private JFilterComponent filter;
    public void setFilterComponent(JFilterComponent filter)
    {
     this.filter = filter;
    }
    public JFilterComponent getFilterComponent()
    {
     return(filter);
    }
   });
  else
   getListComponent().setFilterComponent(filterComponent);

  // A single interval keeps the selected rows contiguous, so the earliest and latest selected day
  // bound one continuous date range in selectionChanged.
  getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

  // The model reads rows straight from the control's item list, so the sum rows added by the read
  // callable show up as table rows.
  WeeklyStatisticsTableModel tableModel =
   new WeeklyStatisticsTableModel((ListModel)getItemList());
  tableModel.initTable(getTable());
  tableModel.setOrderable(this);

  DefaultTableCellRenderer defaultRenderer =
   new WeeklyStatisticsTableCellRenderer();
  // Columns 0 and 1 (date, activity begin) are left aligned; columns 2 to 7 (activity end, drive,
  // break and rest time, mileage, consumption) are right aligned.
  tableModel.getColumn(0).setCellRenderer(defaultRenderer);
  tableModel.getColumn(1).setCellRenderer(defaultRenderer);
  DefaultTableCellRenderer rightRenderer =
   new WeeklyStatisticsTableCellRenderer(SwingConstants.RIGHT);
  tableModel.getColumn(2).setCellRenderer(rightRenderer);
  tableModel.getColumn(3).setCellRenderer(rightRenderer);
  tableModel.getColumn(4).setCellRenderer(rightRenderer);
  tableModel.getColumn(5).setCellRenderer(rightRenderer);
  tableModel.getColumn(6).setCellRenderer(rightRenderer);
  tableModel.getColumn(7).setCellRenderer(rightRenderer);

  try{
   // The callable holds this control and does both the API read and the week grouping.
   setReadCallable(new WeeklyStatisticsListCallable(this));
   if(mainControl != null)
   {
    installVetoableControlListener(REFRESH_VIEW, new VetoableControlListener(){
     public Object commandRequest(ControlEvent evt)
                  throws ControlVetoException
     {
      // Refresh first, then call selectionChanged with a null event, which passes the
      // value-is-adjusting check and pushes a filter for the current rows.
      doCommand("refreshAction");
      selectionChanged(null);

      return(null);
     }
    });
    installVetoableControlListener("filterAction",
     new VetoableControlListener()
     {
      public Object commandRequest(ControlEvent evt)throws ControlVetoException
      {
       // The filter command only opens the owner's filter view; without an owner it does nothing.
       if(mainControl == null) return(null);

       mainControl.showFilter();

       return(null);
      }
     });
   }
   installVetoableControlListener("helpAction",
                   new HelpListener("logbook2.weeklyStatistics"));
  }catch(TooManyListenersException exc){exc.printStackTrace();}

  installPopupActions(getId(), Resource.get());

  setDoubleClickCommand(null);
  // Selection is kept across refreshes; selectionChanged skips the events raised while it is
  // restored, except for the anchor.
  setRetainSelectionWhenRefresh(true);

  setPreferredSize(new Dimension(400, 150));
 }

 /**
  * With a main control the filter comes from mainControl.getAndDisplayFilter; selectionChanged
  * casts the result to WeeklyStatisticsFilter, and apiCall returns an empty array for any other
  * type.
  */
 public Object getFilter()
 {
  if(mainControl != null)
   return(mainControl.getAndDisplayFilter());

  return(super.getFilter());
 }

 /**
  * Reacts to selection changes by narrowing the owner's activity statistics to the date range of
  * the chosen days.
  */
 public void selectionChanged(ListSelectionEvent evt)
 {
  DailyStatisticsOut[] selection =
   (DailyStatisticsOut[])getSelectedItems();
  // The OK action gets the current selection before any early return, so it stays current even
  // without a main control.
  applyParameter(getAction("okAction"), selection);
  // Ends here for a standalone list, a selection still being dragged, a sort restore, or a
  // non-anchor restore after refresh.
  if(mainControl == null || (evt != null &&
     evt.getValueIsAdjusting()) ||
     getSelectionMode() == SELECTION_RESTORE_SORT ||
     (isRestoringSelection() && !isRestoringSelectionAnchor()))
   return;

  // no selection or only a week sum selected: use all listed days
  if(selection == null ||
     (selection.length == 1 &&
      selection[0] instanceof WeeklyStatisticsSumData))
  {
   // The model's list holds every row, sum rows included; those are skipped in the loop below.
   BoundList list = (BoundList)((WeeklyStatisticsTableModel)
                 getTable().getModel()).getListModel();
   selection = list.toArray(
    new DailyStatisticsOut[list.size()]);
  }

  // Finds the earliest and latest day start among dated day rows; for example, selecting days
  // starting on the 3rd and the 5th gives min 3rd and max 5th.
  Date min = null;
  Date max = null;
  int c = selection.length;
  for(int i=0; i < c; ++i)
   if(!(selection[i] instanceof WeeklyStatisticsSumData))
   {
    Date start = selection[i].getStartOfDay();
    if(start != null)
    {
     if(min == null || min.after(start))
      min = start;
     if(max == null || max.before(start))
      max = start;
    }
   }
  // Stays null when no selected row has a date or the filter is not set; a null filter is still
  // passed on below.
  EntryFilterAND filter = null;
  if(max != null && min != null)
  {
   WeeklyStatisticsFilter wFilter = (WeeklyStatisticsFilter)getFilter();
   if(wFilter != null)
   {
    // Widens the range to whole days: min goes to the start of its day and max to the end of its
    // day, so all entries of the last day fall inside.
    Calendar c1 = DateUtilities.createLocalCalendar();
    c1.setTime(min);
    JLogBookFilterControl.setToBeginOfDay(c1);
    min = c1.getTime();
    c1.setTime(max);
    JLogBookFilterControl.setToEndOfDay(c1);
    max = c1.getTime();

    EntryFilter primary = new EntryFilterByTimeStamp(min, max);
    // Only the id list matching the filter's driver or vehicle mode is used.
    if(wFilter.isDriverFilter())
     filter = new EntryFilterAND(primary,
       new EntryFilterByDriverId(wFilter.getDriverIds()));
    else
     filter = new EntryFilterAND(primary,
       new EntryFilterByVehicleId(wFilter.getVehicleIds()));
   }
  }

  // Called even when the filter is null, so the owner is also updated when no date range applies.
  mainControl.updateActivityStatistics(filter);
 }

 /**
  * Cell renderer with a fixed horizontal alignment that paints week sum rows in the "control"
  * colour, whether or not they are selected.
  */
 static class WeeklyStatisticsTableCellRenderer
  extends DefaultTableCellRenderer
 {
  private static final long serialVersionUID = 1L;

  private int alignment;
  public WeeklyStatisticsTableCellRenderer()
  {
   this(SwingConstants.LEFT);
  }
  public WeeklyStatisticsTableCellRenderer(int alignment)
  {
   this.alignment = alignment;
  }
  public Component getTableCellRendererComponent(
                   JTable table, Object value,
                   boolean isSelected, boolean hasFocus,
                   int row, int column)
  {
   // DefaultTableCellRenderer returns itself, a JLabel, so the cast holds and the colours set
   // below override the defaults from super.
   JLabel l = (JLabel)super.getTableCellRendererComponent(table, value,
           isSelected, hasFocus, row, column);

   l.setHorizontalAlignment(alignment);

   // The row index is looked up directly in the model's list model to tell sum rows from day rows.
   Object rowData =
    ((WeeklyStatisticsTableModel)table.getModel()).getListModel()
       .getElementAt(row);
   // Sum rows never take on selection colours, so they always stand out from the day rows around
   // them.
   if(rowData instanceof WeeklyStatisticsSumData)
   {
    l.setForeground(table.getForeground());
    l.setBackground(UIManager.getColor("control"));
   }
   else if(isSelected)
   {
    l.setForeground(table.getSelectionForeground());
    l.setBackground(table.getSelectionBackground());
   }
   else
   {
    l.setForeground(table.getForeground());
    l.setBackground(table.getBackground());
   }

   return(l);
  }
 }

 /**
  * Read callable that loads daily statistics and inserts a WeeklyStatisticsSumData row after each
  * week's day rows.
  */
 static class WeeklyStatisticsListCallable extends ApiListCaller
 {
  private static final long serialVersionUID = 1L;

  /**
   * The logbook API is taken from the shared context once, when the callable is built.
   */
  private ApiLogBook2 api = ((Api)CommonContext.get("API")).getLogBook2Api();

  /**
   * apiCall passes this ordering, not its ordering argument, so days always arrive ascending by
   * ResultDate; the week grouping depends on that order.
   */
  private static Ordering defaultOrdering;
  static
  {
   defaultOrdering = new Ordering();
   defaultOrdering.addProperty("ResultDate", Ordering.ASCENDING);
  }

  public WeeklyStatisticsListCallable(JListControl control)
  {
   super(control);
  }

  public Object apiCall(Object filterObject, Page page, Ordering ordering)
                throws ApiException
  {
   // A null filter or any filter that is not a WeeklyStatisticsFilter yields an empty list without
   // an API call.
   if(!(filterObject instanceof WeeklyStatisticsFilter))
    return(new DailyStatisticsOut[0]);

   WeeklyStatisticsFilter wfilter = (WeeklyStatisticsFilter)filterObject;
   DailyStatisticsConfigIn filter = wfilter.getFilter();

   DailyStatisticsOut[] result = null;

   if(filter != null)
   {
    if(wfilter.isDriverFilter())
     result = api.getDailyDriverStatistics(filter, defaultOrdering);
    else
     result = api.getDailyVehicleStatistics(filter, defaultOrdering);
   }

   // A null config or a null API result both end as an empty array.
   if(result == null)
    return(new DailyStatisticsOut[0]);

   if(result.length == 0)
    return(result);

   ArrayList<DailyStatisticsOut> list = new ArrayList<DailyStatisticsOut>();

   // days are listed in order, each completed week is followed by a sum row
   WeeklyStatisticsSumData week = new WeeklyStatisticsSumData();
   // Midnight that starts the week after the current one; it stays null until the first day with a
   // start date.
   Calendar nextWeekBegin = null;
   int c = result.length;
   for(int i=0; i < c; ++i)
   {
    DailyStatisticsOut day = result[i];
    // Only undated rows can come before this is set, and they take the null-start branch below, so
    // nextWeekBegin is never read while null.
    if(nextWeekBegin == null && day.getStartOfDay() != null)
    {
     nextWeekBegin = DateUtilities.createLocalCalendar();
     nextWeekBegin.setTime(day.getStartOfDay());
     JLogBookFilterControl.setToBeginOfDay(nextWeekBegin);
     int weekDay = JLogBookFilterControl.getDayOfWeek(
                    nextWeekBegin.get(Calendar.DAY_OF_WEEK));
     // Adds 7 minus weekDay days (Calendar.SATURDAY is 7); for example, a weekDay of 2 puts the
     // boundary five days after this day's midnight.
     nextWeekBegin.add(Calendar.DATE, -weekDay+Calendar.SATURDAY);
    }

    // Days before the boundary, and days without a start date, join the current week.
    if(day.getStartOfDay() == null ||
       day.getStartOfDay().before(nextWeekBegin.getTime()))
     week.add(day);
    else
    {
     // The closed week's sum row goes into the list before the first day of the new week, so it
     // follows the days it sums. The boundary then moves forward by weeks past this day.
     if(week.size() > 0)
      list.add(week);
     // The new week begins with the day that crossed the boundary.
     week = new WeeklyStatisticsSumData();
     week.add(day);
     // Steps forward a week at a time so gaps are skipped; for example, a boundary on the 10th and
     // a day on the 19th move it to the 17th, then the 24th.
     while(!day.getStartOfDay().before(nextWeekBegin.getTime()))
      nextWeekBegin.add(Calendar.DATE, 7);
    }

    // Each day row is added after any sum row for the week before it.
    list.add(day);
   }
   // The last, possibly partial, week also gets its sum row; a result within one week ends with a
   // single sum row.
   if(week.size() > 0)
    list.add(week);

   return(list.toArray(new DailyStatisticsOut[list.size()]));
  }
 }
}

// Stands in for the telematics server: the logbook's daily statistics per driver or vehicle, computed
// from the stored logbook entries (EntryOut): one row per subject and local day with any status but
// logout. An entry's status lasts until the subject's next entry (the last one until now). Drivers
// are saved only with an ident number and a last name.
package telematicsserver;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class LogbookOperations {
  static final int LOGOUT = 0, DRIVE = 1, WORK = 2, REST = 3, BREAK = 4;
  private static final String[] TOTALS = { null, "TotalDriveTime", "TotalWorkTime", "TotalRestTime", "TotalBreakTime" };

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiLogBook2") && (c.op.equals("getDailyDriverStatistics") || c.op.equals("getDailyVehicleStatistics")
        || c.op.equals("insertDriver") || c.op.equals("updateDriver"));
  }

  static Object call(Store store, String user, Codec.Call c) {
    if (c.op.endsWith("Driver")) return saveDriver(store, c);
    String subject = c.op.equals("getDailyDriverStatistics") ? "DriverId" : "VehicleId";
    GenericParameter config = (GenericParameter) c.args.get(0);
    Date from = (Date) Store.prop(config, "StartDate");
    Integer days = (Integer) Store.prop(config, "CountOfDays");
    Calendar cal = Calendar.getInstance();
    long rangeStart = dayOf(cal, from != null ? from.getTime() : System.currentTimeMillis());
    cal.add(Calendar.DATE, days != null ? days : 1);
    long rangeEnd = Math.min(cal.getTimeInMillis(), System.currentTimeMillis());

    // the selected entries by subject, in time order
    Map<Integer, List<GenericParameter>> bySubject = new TreeMap<>();
    for (GenericParameter e : store.all("EntryOut"))
      if (selected(e, "DriverId", Store.prop(config, "DriverSelection")) && selected(e, "VehicleId", Store.prop(config, "VehicleSelection")))
        bySubject.computeIfAbsent((Integer) Store.prop(e, subject), k -> new ArrayList<>()).add(e);

    List<GenericParameter> rows = new ArrayList<>();
    for (List<GenericParameter> entries : bySubject.values()) {
      entries.sort(Comparator.comparing(e -> (Date) Store.prop(e, "TimeStamp")));
      // stretches of one status within one day, joined where an entry repeats the status
      List<Stretch> stretches = new ArrayList<>();
      for (int i = 0; i < entries.size(); i++) {
        GenericParameter e = entries.get(i);
        int status = (Integer) Store.prop(e, "MainStatus");
        long start = ((Date) Store.prop(e, "TimeStamp")).getTime();
        long end = i + 1 < entries.size() ? ((Date) Store.prop(entries.get(i + 1), "TimeStamp")).getTime() : Math.max(start, rangeEnd);
        start = Math.max(start, rangeStart);
        end = Math.min(end, rangeEnd);
        while (start < end) {
          long day = dayOf(cal, start);
          cal.add(Calendar.DATE, 1);
          long stop = Math.min(end, cal.getTimeInMillis());
          Stretch last = stretches.isEmpty() ? null : stretches.get(stretches.size() - 1);
          if (last != null && last.day == day && last.status == status && last.stop == start) last.stop = stop;
          else stretches.add(new Stretch(e, status, day, start, stop));
          start = stop;
        }
      }
      Map<Long, GenericParameter> byDay = new TreeMap<>();
      for (Stretch s : stretches) {
        if (s.status == LOGOUT) continue;
        GenericParameter row = byDay.computeIfAbsent(s.day, LogbookOperations::newRow);
        add(row, s);
      }
      rows.addAll(byDay.values());
    }
    rows.sort(Comparator.comparing(r -> (Date) Store.prop(r, "StartOfDay")));
    GenericParameter ordering = c.args.get(1) instanceof GenericParameter ? (GenericParameter) c.args.get(1) : null;
    if (ordering != null) rows.sort(Store.comparator(ordering));
    return TelematicsServerStandIn.toArray(rows, Codec.classOf("DailyStatisticsOut"));
  }

  /** A driver needs an ident number and a last name. */
  private static GenericParameter saveDriver(Store store, Codec.Call c) {
    GenericParameter in = (GenericParameter) c.args.get(c.args.size() - 1);
    for (String p : new String[] { "IdentNumber", "LastName" })
      if (Store.prop(in, p) == null || Store.prop(in, p).toString().trim().isEmpty()) throw new TelematicsServerStandIn.CallRefused("driver without " + p);
    if (c.op.equals("insertDriver")) return store.insert("DriverOut", in, c);
    GenericParameter o = store.find("DriverOut", c.args.get(0));
    if (o == null) throw new TelematicsServerStandIn.CallRefused("unknown driver");
    Store.copy(in, o);
    return o;
  }

  /** An empty selection selects all. */
  private static boolean selected(GenericParameter e, String alias, Object ids) {
    return !(ids instanceof int[]) || ((int[]) ids).length == 0 || Store.anyMatch(e, alias, ids);
  }

  private static GenericParameter newRow(Long day) {
    GenericParameter row = Codec.newObject("DailyStatisticsOut", null);
    row.changeProperty("StartOfDay", new Date(day));
    for (String p : new String[] { "TotalDriveTime", "TotalWorkTime", "TotalRestTime", "TotalBreakTime", "MaxDriveTime", "MaxWorkTime" })
      row.changeProperty(p, 0);
    row.changeProperty("OverlapDetected", Boolean.FALSE);
    row.changeProperty("ImplicitLogoutDetected", Boolean.FALSE);
    row.changeProperty("VehicleDataValueAggregation", Array.newInstance(Codec.classOf("VehicleDataValueAggregationOut"), 0));
    return row;
  }

  static class Stretch {
    final GenericParameter entry;
    final int status;
    final long day, start;
    long stop;

    Stretch(GenericParameter entry, int status, long day, long start, long stop) {
      this.entry = entry;
      this.status = status;
      this.day = day;
      this.start = start;
      this.stop = stop;
    }
  }

  /** Sets the calendar to the local start of the day of the time and gives that start. */
  private static long dayOf(Calendar cal, long time) {
    cal.setTimeInMillis(time);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  private static void add(GenericParameter row, Stretch s) {
    for (String p : new String[] { "VehicleId", "VehicleDenotation", "DriverId", "DriverIdentNumber", "DriverCardNumber",
        "DriverLastName", "DriverFirstName", "DriverPhone", "DriverLanguage", "DriverCountry", "DriverEmail" })
      if (Store.prop(s.entry, p) != null) row.changeProperty(p, Store.prop(s.entry, p));
    int seconds = (int) ((s.stop - s.start) / 1000);
    if (s.status < TOTALS.length && TOTALS[s.status] != null)
      row.changeProperty(TOTALS[s.status], (Integer) Store.prop(row, TOTALS[s.status]) + seconds);
    if (s.status == LOGOUT || s.status == REST) return;
    if (Store.prop(row, "BeginOfActivity") == null) row.changeProperty("BeginOfActivity", new Date(s.start));
    row.changeProperty("EndOfActivity", new Date(s.stop));
    if (s.status == DRIVE) {
      if (Store.prop(row, "BeginOfDriving") == null) row.changeProperty("BeginOfDriving", new Date(s.start));
      row.changeProperty("EndOfDriving", new Date(s.stop));
      row.changeProperty("MaxDriveTime", Math.max(seconds, (Integer) Store.prop(row, "MaxDriveTime")));
    } else if (s.status == WORK) {
      row.changeProperty("MaxWorkTime", Math.max(seconds, (Integer) Store.prop(row, "MaxWorkTime")));
    } else if (s.status == BREAK) {
      Integer min = (Integer) Store.prop(row, "MinBreakTime"), max = (Integer) Store.prop(row, "MaxBreakTime");
      row.changeProperty("MinBreakTime", min == null ? seconds : Math.min(min, seconds));
      row.changeProperty("MaxBreakTime", max == null ? seconds : Math.max(max, seconds));
    }
  }
}

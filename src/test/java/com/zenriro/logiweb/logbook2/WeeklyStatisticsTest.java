/*
 * Checks driver 201's weekly statistic rows over 22 days ending today, and that an interval over
 * the end of summer time counts seven days. The first test walks the rows from the list callable
 * and keeps running drive and break sums. Each WeeklyStatisticsSumData row must equal those sums
 * and then resets them. A row's week is the millisecond value of its Monday at begin of day, as
 * computed by monday. The second test sets the default zone to Europe/Berlin and restores the
 * previous zone in finally, so the change does not outlast the test.
 */
package com.zenriro.logiweb.logbook2;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The weekly statistic of a driver from the stand-in's logbook entries: day rows, each week closed by its sum. */
public class WeeklyStatisticsTest {

	@Test
	public void driverWeeksWithSums() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);

			// from is 21 days back at begin of day. Counting 22 days from there covers the 21 past
			// days plus today.
			Calendar from = DateUtilities.createLocalCalendar();
			from.add(Calendar.DATE, -21);
			JLogBookFilterControl.setToBeginOfDay(from);
			DailyStatisticsConfigIn config = new DailyStatisticsConfigIn();
			config.setStartDate(from.getTime());
			config.setCountOfDays(22);
			config.setDriverSelection(new int[] { 201 });
			config.setVehicleSelection(new int[0]);
			WeeklyStatisticsFilter filter = new WeeklyStatisticsFilter(true, config);
			filter.setDriverIds(new int[] { 201 });

			// The callable is called directly, with null for its second and third arguments.
			DailyStatisticsOut[] rows = (DailyStatisticsOut[]) new JWeeklyStatisticsControl.WeeklyStatisticsListCallable(
					new JWeeklyStatisticsControl(true)).apiCall(filter, null, null);

			// the seed: ten working days over two weeks, each with 8.5 h driving, 45 min break, 1 h work
			int days = 0, sums = 0, drive = 0, breaks = 0;
			// -1 means no day row has been seen yet, so the first row may start any week.
			long week = -1;
			for (DailyStatisticsOut row : rows) {
				if (row instanceof WeeklyStatisticsSumData) {
					assertEquals(drive, row.getTotalDriveTime());
					assertEquals(breaks, row.getTotalBreakTime());
					drive = breaks = 0;
					sums++;
					continue;
				}
				assertEquals(201, row.getDriverId());
				// Times are in seconds: 30600 = 8.5 × 3600 of driving, 2700 = 45 × 60 of break and
				// 3600 = one hour of work.
				assertEquals(30600, row.getTotalDriveTime());
				assertEquals(2700, row.getTotalBreakTime());
				assertEquals(3600, row.getTotalWorkTime());
				long monday = monday(row);
				// A day row may belong to a different week than the previous row only right after
				// a sum row has reset drive to 0. Otherwise its Monday must match the last one.
				assertTrue("a new week follows the sum of the last", week == -1 || week == monday || drive == 0);
				week = monday;
				drive += row.getTotalDriveTime();
				breaks += row.getTotalBreakTime();
				days++;
			}
			assertEquals(10, days);
			// drive is 0 after the loop only if the last day row was followed by a sum row.
			assertEquals(0, drive);
			assertTrue(rows[rows.length - 1] instanceof WeeklyStatisticsSumData);
			// Each distinct Monday among the day rows must have exactly one sum row.
			assertEquals(sums, countWeeks(rows));
		} finally {
			server.stop();
		}
	}

	/** A week chosen as an interval over the night summer time ends asks for seven days, not eight. */
	@Test
	public void weekOverEndOfSummerTimeHasSevenDays() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			JLogBookFilterControl.FilterData data = new JLogBookFilterControl.FilterData();
			data.driver = (DriverOut) Proxy.newProxyInstance(DriverOut.class.getClassLoader(), new Class<?>[] { DriverOut.class },
					(proxy, method, args) -> "getId".equals(method.getName()) ? 201 : null);
			data.predefinedSelected = false;
			Calendar c = DateUtilities.createLocalCalendar();
			// Calendar.set keeps the current time of day, so setToBeginOfDay is needed to start at
			// midnight.
			c.set(2026, Calendar.OCTOBER, 19); // Monday; summer time ends on Sunday the 25th
			JLogBookFilterControl.setToBeginOfDay(c);
			data.intervalFrom = c.getTime();
			c.add(Calendar.DATE, 6);
			// The clock goes back one hour in this week, so Monday begin to Sunday end spans
			// almost 169 hours. That is more than seven 24-hour days, and a count made by dividing
			// by 24 hours and rounding up would give 8.
			JLogBookFilterControl.setToEndOfDay(c);
			data.intervalTo = c.getTime();
			assertEquals(7, data.getFilter().getFilter().getPropertyValue(1)); // CountOfDays
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * The day's start is stepped back by the offset that getDayOfWeek gives for its weekday and
	 * then set to begin of day. All days of one week must give the same value, which serves as
	 * that week's key.
	 */
	private static long monday(DailyStatisticsOut day) {
		Calendar c = DateUtilities.createLocalCalendar();
		c.setTime(day.getStartOfDay());
		c.add(Calendar.DATE, -JLogBookFilterControl.getDayOfWeek(c.get(Calendar.DAY_OF_WEEK)));
		JLogBookFilterControl.setToBeginOfDay(c);
		return c.getTimeInMillis();
	}

	/**
	 * Sum rows are skipped, and the set collapses days of the same week into one key.
	 */
	private static int countWeeks(DailyStatisticsOut[] rows) {
		java.util.Set<Long> weeks = new java.util.HashSet<Long>();
		for (DailyStatisticsOut row : rows)
			if (!(row instanceof WeeklyStatisticsSumData))
				weeks.add(monday(row));
		return weeks.size();
	}
}

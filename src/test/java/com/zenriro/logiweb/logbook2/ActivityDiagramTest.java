/*
 * Checks that the activity diagram control splits activities at midnight. A drive from 22:00 to
 * midnight, followed by a rest from midnight to 08:00, must give two daily charts. Entries are
 * dynamic proxies of EntryOut that answer only the time stamp, the main status, equals and
 * hashCode. The control is built and updated on the event dispatch thread.
 */
package com.zenriro.logiweb.logbook2;

import static org.junit.Assert.*;

import com.zenriro.common.chart.Chart;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.logiweb.api.logbook2.EntryOut;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The activity diagram of a logbook: one chart a day. */
public class ActivityDiagramTest {

	/**
	 * Every other EntryOut method returns null from the proxy, so a getter with a primitive return
	 * type would throw NullPointerException on unboxing. equals and hashCode use object identity,
	 * so the rest entry shared by two data items compares equal only to itself.
	 */
	private static EntryOut entry(final Date timeStamp, final int mainStatus) {
		return (EntryOut) Proxy.newProxyInstance(EntryOut.class.getClassLoader(), new Class<?>[] { EntryOut.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getTimeStamp": return timeStamp;
					case "getMainStatus": return mainStatus;
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return null;
					}
				});
	}

	private static Chart[] diagrams(final ActivityStatisticsData... data) throws Exception {
		final JActivityDiagramControl[] control = new JActivityDiagramControl[1];
		// invokeAndWait returns only after the control is built and updated on the event thread.
		// The one-element array carries the control out of the lambda, which cannot assign a local
		// variable.
		SwingUtilities.invokeAndWait(() -> {
			control[0] = new JActivityDiagramControl();
			control[0].update(data);
		});
		return control[0].getDiagrams();
	}

	/** A drive that ends at midnight closes its day's chart; the rest after it is drawn in the next day's chart. */
	@Test
	public void activityEndingAtMidnightClosesTheDaysChart() throws Exception {
		Calendar c = DateUtilities.createLocalCalendar();
		c.add(Calendar.DATE, -1);
		// Going back one date and then to the begin of day makes midnight the start of yesterday.
		// The drive therefore starts at 22:00 on the day before yesterday, and the work entry
		// falls at 08:00 yesterday.
		JLogBookFilterControl.setToBeginOfDay(c);
		Date midnight = c.getTime();
		EntryOut drive = entry(new Date(midnight.getTime() - 2 * 3600000L), 1);
		EntryOut rest = entry(midnight, 3);
		EntryOut work = entry(new Date(midnight.getTime() + 8 * 3600000L), 2);
		// The rest entry ends the first item and starts the second, so the second item spans
		// midnight to 08:00 within a single day.
		assertEquals(2, diagrams(new ActivityStatisticsData(drive, rest), new ActivityStatisticsData(rest, work)).length);
	}
}

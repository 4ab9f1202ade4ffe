/*
 * Checks that the logbook list control's API call returns only vehicle 101's entries from a window
 * five to ten days back, in ascending time order, and fewer entries than the vehicle has in total.
 * The test starts a server with TelematicsServerStandIn.start(0), logs in and stores the Api in
 * CommonContext under "API". The finally block stops the server even when an assertion fails.
 */
package com.zenriro.logiweb.logbook;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.logbook2.EntryFilterAND;
import com.zenriro.logiweb.api.logbook2.EntryFilterByTimeStamp;
import com.zenriro.logiweb.api.logbook2.EntryFilterByVehicleId;
import com.zenriro.logiweb.api.logbook2.EntryOut;

import java.util.Date;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The logbook entry list of a vehicle in a date range, as the list control reads it. */
public class LogBookEntryListTest {

	@Test
	public void vehicleEntriesInRange() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);

			// One day is 24 × 3600 × 1000 = 86400000 ms, so from is now minus 864000000 ms and to
			// is now minus 432000000 ms.
			long day = 86400000L;
			Date from = new Date(System.currentTimeMillis() - 10 * day), to = new Date(System.currentTimeMillis() - 5 * day);
			Ordering ordering = new Ordering();
			ordering.addProperty("EntryTimeStamp", Ordering.ASCENDING);
			// The callable wraps a new list control and is called directly. It gets an AND of the
			// vehicle and time-stamp filters, null as its second argument and the ascending
			// EntryTimeStamp ordering, and its result is cast to EntryOut[].
			EntryOut[] entries = (EntryOut[]) new JLogBookListControl.LogBookListCallable(new JLogBookListControl(true)).apiCall(
					new EntryFilterAND(new EntryFilterByVehicleId(new int[] { 101 }), new EntryFilterByTimeStamp(from, to)), null, ordering);

			assertTrue(entries.length > 0);
			int all = api.getLogBook2Api().getEntry(new EntryFilterByVehicleId(new int[] { 101 }), null, null).length;
			// An unfiltered query for the same vehicle must return more entries, which shows that
			// the time filter removed some rather than only that entries exist.
			assertTrue(entries.length < all);
			for (int i = 0; i < entries.length; i++) {
				assertEquals(101, entries[i].getVehicleId());
				assertFalse(entries[i].getTimeStamp().before(from) || entries[i].getTimeStamp().after(to));
				// Equal time stamps pass because the check only requires that an entry is not
				// earlier than the one before it; index 0 has nothing to compare with.
				assertTrue(i == 0 || !entries[i].getTimeStamp().before(entries[i - 1].getTimeStamp()));
			}
		} finally {
			server.stop();
		}
	}
}

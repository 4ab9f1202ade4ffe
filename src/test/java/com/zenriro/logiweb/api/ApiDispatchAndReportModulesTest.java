/*
 * Exercises one call path per API module through an Api that logs in as admin once for the whole
 * class. Server and session are static and shared, so rows inserted by one test stay visible to
 * the others. Tests therefore count seeded rows first, filter by the ids they created, or read the
 * last stored row instead of assuming fixed totals. Cloning tests cast answers to GenericParameter
 * and compare a value on the copy.
 */
package com.zenriro.logiweb.api;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalIn;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.event.EventRuleFilter;
import com.zenriro.logiweb.api.event.EventRuleIn;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.api.geofencing.AreaFilterByDenotation;
import com.zenriro.logiweb.api.geofencing.AreaIn;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentForOptimalMapOut;
import com.zenriro.logiweb.api.geofencing.PolygonPointIn;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsOut;
import com.zenriro.logiweb.api.logbook2.DriverFilter;
import com.zenriro.logiweb.api.logbook2.DriverFilterByDriverId;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderFilterBySearch;
import com.zenriro.logiweb.api.order.OrderIn;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.shareuser.ShareUserFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserIn;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.zenriro.logiweb.api.soap.SOAPMappingRegistry;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/**
 * One round trip per API module of orders, logbook 2, event rules, geofencing, share users, auto reports and DTCO
 * download through the server stand-in.
 */
public class ApiDispatchAndReportModulesTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void login() throws Exception {
		// Must be set before login, or the soapu scheme is refused.
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login("admin", "admin");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Builds an ordering on one property, named by its alias such as "LastName" or "Denotation",
	 * in ascending order.
	 */
	private static Ordering by(String alias) {
		Ordering o = new Ordering();
		o.addProperty(alias, Ordering.ASCENDING);
		return o;
	}

	@Test
	public void orderInsertedAndFoundBySearch() throws Exception {
		// The same request object is reused. The first insert carries TOUR-A without the flag, and
		// the second carries TOUR-B with the fixed procedure flag set.
		OrderIn in = new OrderIn();
		in.setExternalNumber("TOUR-A");
		OrderOut a = api.getOrderApi().insertOrder(in);
		in.setExternalNumber("TOUR-B");
		in.setFixedProcedure(true);
		OrderOut b = api.getOrderApi().insertOrder(in);
		// The AND with the id filter limits matches to the two orders made here, so rows from
		// other tests cannot match. The lower-case search "tour-b" still finds TOUR-B and leaves
		// out TOUR-A.
		OrderOut[] found = api.getOrderApi().getOrder(new OrderFilterAND(new OrderFilterBySearch("tour-b"),
				new OrderFilterByOrderId(new int[] { a.getId(), b.getId() })), new Page(), new Ordering());
		assertEquals(1, found.length);
		assertEquals(b.getKey(), found[0].getKey());
		assertTrue(found[0].isFixedProcedure());
	}

	@Test
	public void orderStateClonedWithKey() throws Exception {
		// Takes the first row of an unfiltered read, so at least one order state must be seeded.
		OrderStateOut state = api.getOrderApi().getOrderState(new OrderStateFilter(), new Page(), new Ordering())[0];
		assertEquals(state.getKey(), ((OrderStateOut) ((GenericParameter) state).clone()).getKey());
	}

	@Test
	public void dailyStatisticsClonedWithValues() throws Exception {
		DailyStatisticsConfigIn config = new DailyStatisticsConfigIn();
		// Starts 14 days back, 14 × 86400000 ms, and counts 14 days, so the window ends about now
		// and must yield at least one driver day.
		config.setStartDate(new Date(System.currentTimeMillis() - 14 * 86400000L));
		config.setCountOfDays(14);
		DailyStatisticsOut day = api.getLogBook2Api().getDailyDriverStatistics(config, new Ordering())[0];
		DailyStatisticsOut copy = (DailyStatisticsOut) ((GenericParameter) day).clone();
		assertEquals(day.getDriverLastName(), copy.getDriverLastName());
		assertEquals(day.getStartOfDay(), copy.getStartOfDay());
	}

	@Test
	public void driverFilteredById() throws Exception {
		// Sorting by last name makes all[1] name the same driver on each read. More than one
		// driver is needed to pick index 1.
		DriverOut[] all = api.getLogBook2Api().getDriver(new DriverFilter(), new Page(), by("LastName"));
		assertTrue(all.length > 1);
		DriverOut[] one = api.getLogBook2Api().getDriver(new DriverFilterByDriverId(new int[] { all[1].getId() }), new Page(), new Ordering());
		assertEquals(1, one.length);
		assertEquals(all[1].getLastName(), one[0].getLastName());
	}

	@Test
	public void eventRulePagedAndDeleted() throws Exception {
		// Counting first lets the paging and deletion checks hold whatever number of rules the
		// seed holds.
		int seeded = api.getEventApi().getEventRule(new EventRuleFilter(), new Page(), new Ordering()).length;
		EventRuleIn in = new EventRuleIn();
		// Both inserts reuse in with event id 11. Rule 1 has no markup and rule 2 has markup 3.
		in.setEventId(11);
		in.setDenotation("rule 1");
		EventRuleOut first = api.getEventApi().insertEventRule(in);
		in.setDenotation("rule 2");
		in.setMarkup(3);
		api.getEventApi().insertEventRule(in);
		// Asks for a single row at position seeded + 1 in denotation order. The assertion that it
		// is rule 2 relies on the seeded rules sorting before both new denotations.
		EventRuleOut[] page = api.getEventApi().getEventRule(new EventRuleFilter(), new Page(seeded + 1, 1), by("Denotation"));
		assertEquals(1, page.length);
		assertEquals("rule 2", page[0].getDenotation());
		assertEquals(3, page[0].getMarkup());
		// Deleting rule 1 leaves the seed plus rule 2, which gives seeded + 1.
		api.getEventApi().deleteEventRule(first.getKey());
		assertEquals(seeded + 1, api.getEventApi().getEventRule(new EventRuleFilter(), new Page(), new Ordering()).length);
	}

	@Test
	public void areaWithPolygonFoundByDenotation() throws Exception {
		// Depot is inserted without a polygon. The same request is then renamed Yard and given
		// three points, so the denotation filter must pick only Yard.
		AreaIn in = new AreaIn();
		in.setDenotation("Depot");
		api.getGeofencingApi().insertArea(in);
		PolygonPointIn p = new PolygonPointIn();
		p.setLatitude(48.1);
		p.setLongitude(11.5);
		in.setDenotation("Yard");
		// The same point object appears three times, and the read still returns three points.
		in.setPolygonPoint(new PolygonPointIn[] { p, p, p });
		api.getGeofencingApi().insertArea(in);
		AreaOut[] found = api.getGeofencingApi().getArea(new AreaFilterByDenotation("Yard"), new Page(), new Ordering());
		assertEquals(1, found.length);
		assertEquals(3, found[0].getPolygonPoint().length);
		assertEquals(48.1, found[0].getPolygonPoint()[0].getLatitude(), 0);
	}

	@Test
	public void assignmentForOptimalMapClonedWithValues() throws Exception {
		// Takes the object registered under instance_AssignmentForOptimalMapOut in a fresh
		// SOAPMappingRegistry, with no server call, and sets ZoomCode by property name before
		// cloning.
		GenericParameter map = (GenericParameter) new SOAPMappingRegistry().getSettings().get("instance_AssignmentForOptimalMapOut");
		map.changeProperty("ZoomCode", 2.5);
		assertEquals(2.5, ((AssignmentForOptimalMapOut) map.clone()).getZoomCode(), 0);
	}

	@Test
	public void shareUserUpdated() throws Exception {
		// Inserted as guest, then updated under the returned key with a new name and the history
		// flag set.
		ShareUserIn in = new ShareUserIn();
		in.setName("guest");
		ShareUserOut out = api.getShareUserApi().insertShareUser(in);
		in.setName("visitor");
		in.setHistoryEnabled(true);
		api.getShareUserApi().updateShareUser(out.getKey(), in);
		ShareUserOut[] all = api.getShareUserApi().getShareUser(new ShareUserFilter(), new Page(), new Ordering());
		ShareUserOut changed = all[all.length - 1]; // stored after the seed's share users
		assertEquals(out.getKey().getId(), changed.getKey().getId());
		assertEquals("visitor", changed.getName());
		assertTrue(changed.isHistoryEnabled());
	}

	@Test
	public void reportConfigurationWithInterval() throws Exception {
		ReportConfigurationIn in = new ReportConfigurationIn();
		in.setName("weekly");
		ReportingIntervalIn interval = new ReportingIntervalIn();
		interval.setIntervalType(1);
		interval.setWeekInterval(2);
		in.setReportingInterval(interval);
		// The insert's return value is not used. The row is found instead as the last one of an
		// unfiltered read.
		api.getAutoreportApi().insertReportConfiguration(in);
		ReportConfigurationOut[] all = api.getAutoreportApi().getReportConfiguration(new Page(), new Ordering());
		ReportConfigurationOut stored = all[all.length - 1]; // after the seed's configurations
		assertEquals("weekly", stored.getName());
		assertEquals(2, stored.getReportingInterval().getWeekInterval());
	}

	@Test
	public void dtcoOrdersAnsweredTyped() throws Exception {
		// the driver card rows come back typed, and only those
		DTCOOrderOut[] rows = api.getDTCODownloadApi().getDTCOOrders(new DTCOOrderFilterByDCD(true), new Page(), new Ordering());
		// At least one driver card row must come back, and every row returned must report isDCD.
		assertTrue(rows.length > 0);
		for (DTCOOrderOut row : rows)
			assertTrue(row.isDCD());
	}
}

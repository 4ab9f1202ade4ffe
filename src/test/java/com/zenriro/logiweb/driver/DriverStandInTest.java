/*
 * Runs driver insert, update and delete through ApiLogBook2, checking each step through the driver
 * list control the way the filter tab drives it. StandInLogin logs in as admin, and the Api is
 * registered in CommonContext under "API" before any control is built. search wraps FilterData in
 * a filter component, initializes the list and runs refreshAction.
 */
package com.zenriro.logiweb.driver;

import static org.junit.Assert.*;

import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverIn;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Drivers searched, created, changed and deleted against the telematics server stand-in. */
public class DriverStandInTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** The driver list filled through the filter fields as the filter tab sets them. */
	private static JDriverListControl search(final JDriverFilterControl.FilterData data) {
		// The anonymous component returns data.getFilter on each getFilter call, so the same list
		// can be refreshed later with the same filter.
		JDriverListControl list = new JDriverListControl(new JFilterComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getFilter() {
				return data.getFilter();
			}
		}, true);
		list.initialize();
		list.doCommand("refreshAction");
		return list;
	}

	@Test
	public void driverCreatedFoundChangedAndDeleted() throws Exception {
		ApiLogBook2 drivers = api.getLogBook2Api();
		DriverIn in = new DriverIn();
		// Every search below identifies the new driver by this ident number.
		in.setIdentNumber("D-7001");
		in.setLastName("Zander");
		in.setFirstName("Ulla");
		in.setPhone("+49 30 7001");
		in.setEmail("u.zander@example.com");
		in.setRemark("night shift");
		in.setCountry("D");
		in.setLanguage("de");
		DriverOut created = drivers.insertDriver(in);

		JDriverFilterControl.FilterData text = new JDriverFilterControl.FilterData();
		// A general text in lower case still finds exactly the new driver.
		text.general = "zander";
		JDriverListControl list = search(text);
		assertEquals(1, list.getItemList().size());
		assertEquals("D-7001", ((DriverOut) list.getItemList().get(0)).getIdentNumber());

		// driving only: the new driver is in no vehicle, the seeded ones are
		JDriverFilterControl.FilterData driving = new JDriverFilterControl.FilterData();
		driving.drivingOnly = true;
		list = search(driving);
		assertTrue(list.getItemList().size() > 0);
		for (Object d : list.getItemList())
			assertNotEquals("D-7001", ((DriverOut) d).getIdentNumber());

		// The same request is reused with only the phone changed. The later remark check shows
		// that the other fields are kept.
		in.setPhone("+49 30 7002");
		drivers.updateDriver(created.getKey(), in);
		JDriverFilterControl.FilterData phone = new JDriverFilterControl.FilterData();
		// The phone fragment combined with the last name must match only the updated driver.
		phone.phone = "7002";
		phone.lastName = "Zander";
		list = search(phone);
		assertEquals(1, list.getItemList().size());
		assertEquals("night shift", ((DriverOut) list.getItemList().get(0)).getRemark());

		// a driver without ident number is refused
		in.setIdentNumber(" ");
		try {
			drivers.updateDriver(created.getKey(), in);
			fail("saved without ident number");
		} catch (ApiException e) {
			// expected
		}

		drivers.deleteDriver(ApiUtilities.getDriverKeys(new DriverOut[] { created }));
		// The list keeps its phone and name filter, so refreshing after the delete yields no rows.
		list.doCommand("refreshAction");
		assertEquals(0, list.getItemList().size());
	}
}

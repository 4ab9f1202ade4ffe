/*
 * Runs the address list and the address control against a TelematicsServerStandIn, started once
 * for the class and logged in as admin. The Api is put in CommonContext under API before any
 * control is built. One test filters the list by city and then locates the found address from its
 * own fields. The other inserts an address and selects it in a JAddressControl on the event
 * dispatch thread.
 */
package com.zenriro.logiweb.address;

import static org.junit.Assert.*;

import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilterByProperty;
import com.zenriro.logiweb.api.address.AddressIn;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.locate.LocationOut;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The address list and locating against the telematics server stand-in. */
public class AddressStandInTest {
	/**
	 * Shared by both tests; started in start and stopped in stop after the last test.
	 */
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 is passed here, and the port actually in use is read back with getPort where a
		// connection string is needed.
		server = TelematicsServerStandIn.start(0);
		api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void filteredAddressIsListedAndLocatedByText() throws Exception {
		JAddressListControl list = new JAddressListControl(new JFilterComponent() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getFilter() {
				return new AddressFilterByProperty("City", "Kiel");
			}
		});
		// The filter component hands back a City property filter, and exactly one matching address
		// is expected after the refresh.
		list.initialize();
		list.doCommand("refreshAction");
		assertEquals(1, list.getItemList().size());
		AddressOut kiel = (AddressOut) list.getItemList().get(0);
		assertEquals("Lager Kiel", kiel.getName());

		// The query text is built as street and number, a comma, then zip code and city. The
		// country code is passed separately and the last argument is null.
		LocationOut[] found = api.getLocateApi().locateByText(kiel.getStreet() + " " + kiel.getStreetNumber() + ", "
				+ kiel.getZipCode() + " " + kiel.getCity(), kiel.getCountryCode(), null);
		assertTrue(found.length >= 1);
		assertEquals("Kiel", found[0].getCity());
		assertTrue(found[0].isPositionSet());
	}

	@Test
	public void addressSavedWithoutLocatingIsSelected() throws Exception {
		AddressIn in = new AddressIn();
		in.setName("VT Kunde Linz");
		in.setStreet("Landstrasse");
		in.setStreetNumber("12");
		in.setZipCode("4020");
		in.setCity("Linz");
		in.setCountryCode("A");
		final AddressOut saved = api.getAddressApi().insertAddress(in);
		// The connection string uses the running server's port, so the control reaches the same
		// server that holds the inserted address.
		Settings.set("address.soap", "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap"); // as the navigator keeps it
		final JAddressControl control = new JAddressControl();
		// Initialization and selection both run on the event dispatch thread, and invokeAndWait
		// returns only after they finish. The test passes as long as neither step throws.
		SwingUtilities.invokeAndWait(() -> {
			control.doInitialize();
			control.setSelectedAddresses(new AddressOut[] { saved }, saved, false, true);
		});
	}
}

package com.zenriro.logiweb.routing;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.route.RoutePointOut;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Route planning with toll through the routing controls, against the telematics server stand-in. */
public class RoutingStandInTest {
	private static TelematicsServerStandIn server;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		Api api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
		CommonContext.set("authorization.routingToll", Boolean.TRUE);
	}

	@AfterClass
	public static void stop() {
		CommonContext.remove("authorization.routingToll");
		server.stop();
	}

	/** Locates and adds each address (zip code, city in Germany/Austria) and finds the route. */
	private static RoutePointTableModel.RoutePointOutWrapper[] route(String... cities) {
		JRoutingControl routing = new JRoutingControl();
		routing.doInitialize();
		JRouteInputControl input = routing.getRouteInputControl();
		// Arguments come in pairs of zip code and city, so the count must be even; six strings for
		// Kiel, Hamburg and Berlin give three addresses.
		for (int i = 0; i < cities.length; i += 2) {
			RouteAddress a = new RouteAddress();
			a.setZipCode(cities[i]);
			a.setCity(cities[i + 1]);
			input.setAddress(a);
			input.doCommand("routeAddress.addAction");
		}
		assertEquals(cities.length / 2, routing.getRouteAddressModel().getItems().length);
		routing.doCommand("findRouteAction");
		Object[] items = routing.getRoutePointModel().getItems();
		RoutePointTableModel.RoutePointOutWrapper[] points = new RoutePointTableModel.RoutePointOutWrapper[items.length];
		// The model hands out Object[]; the copy fails with ArrayStoreException if an item is not
		// a wrapper.
		System.arraycopy(items, 0, points, 0, items.length);
		return points;
	}

	@Test(timeout = 60000)
	public void routeOverThreeLocatedAddresses() {
		RoutePointTableModel.RoutePointOutWrapper[] points = route("24103", "Kiel", "20457", "Hamburg", "10178", "Berlin");
		assertEquals(3, points.length);
		String[] cities = { "Kiel", "Hamburg", "Berlin" };
		int sum = 0;
		// Each point's total distance is the sum of the relative distances of the points before
		// it, so a relative distance runs to the next point: Kiel 0, Hamburg equals Kiel's
		// relative distance, and Berlin equals Kiel's plus Hamburg's, within 2 for rounding.
		for (int i = 0; i < 3; i++) {
			RoutePointOut p = points[i].getRoutePoint();
			assertEquals(cities[i], p.getTurnText());
			assertEquals(sum, p.getTotalDistance(), 2);
			sum += p.getRelativeDistance();
		}
		int total = points[2].getRoutePoint().getTotalDistance();
		// Distances are in metres, so this asks for 330 to 350 km; the value itself is the failure
		// message.
		assertTrue(String.valueOf(total), total > 330000 && total < 350000);
		assertTrue(points[2].getRoutePoint().getDuration() > 0);
	}

	@Test(timeout = 60000)
	public void routeWithTollPerCountry() {
		RoutePointTableModel.RoutePointOutWrapper[] points = route("80802", "Muenchen", "1200", "Wien");
		// start, border crossing D - A, destination
		assertEquals(3, points.length);
		assertEquals("A", points[1].getRoutePoint().getCountryCode());
		// The German part runs up to the border point, and the Austrian part runs from it to
		// Vienna.
		double dKm = points[1].getRoutePoint().getTotalDistance() / 1000.0;
		double aKm = points[1].getRoutePoint().getRelativeDistance() / 1000.0;
		// Rates of 19 and 42 cents per km, each part rounded to whole cents: 150 km in Germany
		// gives round(2850) / 100 = 28.50 EUR.
		double toll = Math.round(dKm * 19) / 100.0 + Math.round(aKm * 42) / 100.0;
		// the summed toll goes with the last point
		String total = points[2].getAdditionalInfo();
		assertTrue(total, total.endsWith(" EUR"));
		// Drops " EUR" and any commas, so a text like "1,234.56 EUR" parses as 1234.56; 0.02
		// allows for rounding.
		assertEquals(toll, Double.parseDouble(total.substring(0, total.length() - 4).replace(",", "")), 0.02);
		assertNull(points[0].getAdditionalInfo());
	}

	@Test
	public void tollInputRestoresSavedDefaults() {
		Settings.setInt("route.defaults.vehicleWeight", 25000);
		Settings.set("route.defaults.axleCount", "4");
		Settings.setInt("route.defaults.emissionClassIdx", 6);
		JTollInputControl toll = new JTollInputControl(null);
		assertEquals(25000, toll.getVehicleWeight());
		assertEquals(4, toll.getAxleCount());
		assertEquals(6, toll.getEmissionClass());
	}

	@Test
	public void tollInputGivesRouteOptionsItDoesNotShow() {
		JTollInputControl toll = new JTollInputControl(null);
		assertEquals(90, toll.getOptimization());
		assertTrue(toll.useHighways());
		assertTrue(toll.useFerries());
	}

	@Test
	public void tollInputKeepsAddressUntilReset() {
		JTollInputControl toll = new JTollInputControl(null);
		RouteAddress a = new RouteAddress();
		a.setCity("Kiel");
		toll.setAddress(a);
		assertEquals("Kiel", toll.getAddress().getCity());
		toll.setDirty(true);
		// Even when dirty and not editable, reset still clears the address.
		toll.setEditable(false);
		toll.reset();
		assertNull(toll.getAddress());
	}
}

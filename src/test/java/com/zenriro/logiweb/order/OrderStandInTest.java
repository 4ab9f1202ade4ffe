/*
 * Tests orders and tours through the order API and the order dialog and tour list controls. All
 * tests share one server, logged in as admin. saveThroughDialog creates a dialog for an anonymous
 * JControl owner, lets it process the request on the event thread, saves a model built by model
 * and waits for the owner's refresh. The other tests then query the API for the stored orders,
 * addresses and states, fill the tour list, and move, remove and cancel orders in a new tour.
 * Orders saved by one test stay on the server for the tests that follow.
 */
package com.zenriro.logiweb.order;

import static org.junit.Assert.*;

import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourIn;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderFilterByMiniTourId;
import com.zenriro.logiweb.api.order.OrderFilterByProperty;
import com.zenriro.logiweb.api.order.OrderKey;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.order.fx.OrderDialogModel;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Orders and tours against the telematics server stand-in (run under xvfb: the dialog holds a JavaFX panel). */
public class OrderStandInTest {
	/**
	 * Static so that setup, every test and teardown use the same server and login.
	 */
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

	/** Saves the model through the order dialog (request null: a new order) and waits for the list refresh. */
	private static void saveThroughDialog(final Object request, OrderDialogModel model) throws Exception {
		// The latch is counted down once by the refresh listener. await returns true only if that
		// happens within 20 seconds.
		final CountDownLatch refreshed = new CountDownLatch(1);
		final JControl owner = new JControl() {
			private static final long serialVersionUID = 1L;
		};
		// The owner's vetoable listener on refreshAction signals that the save has finished; it
		// returns null.
		owner.installVetoableControlListener("refreshAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) {
				refreshed.countDown();
				return null;
			}
		});
		final JOrderDialogControl[] dialog = new JOrderDialogControl[1];
		// The dialog is created and given the request on the event thread, while saveOrder is then
		// called from the test thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new JOrderDialogControl(owner);
				dialog[0].proceedOrderDialogRequest(request);
			}
		});
		dialog[0].saveOrder(model);
		assertTrue(refreshed.await(20, TimeUnit.SECONDS));
	}

	private static OrderDialogModel model(String number) {
		OrderDialogModel model = new OrderDialogModel();
		model.setOrderDenotation(number);
		model.setOrderCustomer("Kunde Test");
		// 3 is passed unchanged as the order type.
		model.setOrderType(3);
		model.setNamePickup("Lager Kiel");
		model.setCityPickup("Kiel");
		model.setNameDeliver("Markt Berlin");
		model.setCityDeliver("Berlin");
		// Both the pickup and the delivery range start and end at the moment the model is built.
		model.setScheduledTimePickup(new DateRangeModel(new Date(), new Date()));
		model.setScheduledTimeDeliver(new DateRangeModel(new Date(), new Date()));
		model.setNavigationEnabledPickup(false);
		model.setNavigationEnabledDeliver(false);
		return model;
	}

	@Test
	public void orderSavedThroughDialogIsStoredAndListed() throws Exception {
		saveThroughDialog(null, model("O-TEST-1"));

		OrderOut[] found = api.getOrderApi().getOrder(new OrderFilterByProperty("ExternalNumber", "O-TEST-1"), new Page(), new Ordering());
		assertEquals(1, found.length);
		assertEquals("Kunde Test", found[0].getContractor());
		assertEquals(2, found[0].getAddress().length);
		// The addresses come back in pickup, delivery order, so index 1 is the delivery city from
		// the model.
		assertEquals("Berlin", found[0].getAddress()[1].getCity());
		assertEquals(0, found[0].getOrderState());
		assertTrue(found[0].isVisibleInMap()); // the map draws it like a seed order
	}

	@Test
	public void editedOrderKeepsAddressKeysAndHistory() throws Exception {
		// Order O-501 must already exist on the server; [0] throws if the query finds none.
		OrderOut order = api.getOrderApi().getOrder(new OrderFilterByProperty("ExternalNumber", "O-501"), new Page(), new Ordering())[0];
		// The edit request carries the existing order, and the model gives it the new number
		// O-501-B, under which it is looked up afterwards.
		saveThroughDialog(OrderDialogRequestFactory.createEditOrderDialogRequest(order), model("O-501-B"));
		order = api.getOrderApi().getOrder(new OrderFilterByProperty("ExternalNumber", "O-501-B"), new Page(), new Ordering())[0];
		// a follow-up order copies the addresses by their keys
		assertEquals(2, ApiUtilities.copy(order.getAddress()).length);
		// the history shows the vehicle data of each state
		OrderStateOut[] states = api.getOrderApi().getOrderState(new OrderStateFilterByOrderId(order.getId()), new Page(), new Ordering());
		assertTrue(states.length > 0);
		// Index 0 of the first state's vehicle data must be null.
		assertNull(states[0].getVehicleDataValue(0));
	}

	@Test
	public void newOrderStateOnMapHasNoVehicleData() throws Exception {
		saveThroughDialog(null, model("O-TEST-MAP"));
		OrderOut order = api.getOrderApi().getOrder(new OrderFilterByProperty("ExternalNumber", "O-TEST-MAP"), new Page(), new Ordering())[0];
		MapConfigExtIn config = new MapConfigExtIn();
		config.setZoomCode(6);
		config.setWidth(400);
		config.setHeight(300);
		// the map layer of order states reads the heading (code 3) of each state
		OrderStateOut[] states = api.getOrderApi().getOrderStateForMap(new OrderStateFilterByOrderId(order.getId()), config);
		assertTrue(states.length > 0);
		// The same holds for vehicle data index 3 of a state fetched for the map with zoom 6 at
		// 400 × 300.
		assertNull(states[0].getVehicleDataValue(3));
	}

	@Test
	public void tourListShowsStoredTours() throws Exception {
		final JTourListControl[] list = new JTourListControl[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// getFilter is overridden to return a MiniTourFilter made with no arguments, so
				// refreshAction lists with it.
				list[0] = new JTourListControl() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object getFilter() {
						return new MiniTourFilter();
					}
				};
				list[0].doCommand("refreshAction");
			}
		});
		// The list may fill after doCommand returns, so the test polls up to 100 × 100 ms = 10
		// seconds.
		for (int i = 0; i < 100 && list[0].getItemList().size() < 2; i++)
			Thread.sleep(100);
		assertTrue(list[0].getItemList().size() >= 2);
	}

	@Test
	public void tourOrdersMoveAndLeave() throws Exception {
		ApiOrder orders = api.getOrderApi();
		MiniTourIn in = new MiniTourIn();
		in.setExternalNumber("T-TEST");
		MiniTourOut tour = orders.insertMiniTour(in);
		// The test reads indexes 0 and 1, so this query must return at least two orders.
		OrderOut[] free = orders.getOrder(new OrderFilterByProperty("ExternalNumber", "O-50"), new Page(0, 2), new Ordering());
		OrderKey a = free[0].getKey(), b = free[1].getKey();
		// Both orders are added with position -1. Only the second call's returned tour is kept,
		// since it must count both orders.
		orders.assignOrderToMiniTour(new OrderKey[] { a }, tour.getKey(), -1);
		tour = orders.assignOrderToMiniTour(new OrderKey[] { b }, tour.getKey(), -1);
		assertEquals(2, tour.getOrderCount());
		// move the first order down: the position names the order it goes before (2 = past the second)
		tour = orders.assignOrderToMiniTour(new OrderKey[] { a }, tour.getKey(), 2);
		Ordering byPosition = new Ordering();
		byPosition.addProperty("MiniTourOrderPosition", Ordering.ASCENDING);
		OrderOut[] inTour = orders.getOrder(new OrderFilterByMiniTourId(tour.getId()), new Page(), byPosition);
		assertEquals(b, inTour[0].getKey());
		assertEquals(a, inTour[1].getKey());
		assertEquals(1, inTour[1].getMiniTourOrderPosition());

		// Removing b at position 0 renumbers a from 1 to 0.
		tour = orders.removeOrderFromMiniTour(new OrderKey[] { b }, tour.getKey());
		assertEquals(1, tour.getOrderCount());
		inTour = orders.getOrder(new OrderFilterByMiniTourId(tour.getId()), new Page(), byPosition);
		assertEquals(a, inTour[0].getKey());
		assertEquals(0, inTour[0].getMiniTourOrderPosition());

		OrderOut[] cancelled = orders.cancelOrder(new OrderKey[] { a });
		// The cancelled order is returned with state 5.
		assertEquals(5, cancelled[0].getOrderState());
	}
}

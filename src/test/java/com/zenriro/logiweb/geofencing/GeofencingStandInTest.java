package com.zenriro.logiweb.geofencing;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.geofencing.AreaFilterByAreaId;
import com.zenriro.logiweb.api.geofencing.AreaFilterByDenotation;
import com.zenriro.logiweb.api.geofencing.AreaInByMap;
import com.zenriro.logiweb.api.geofencing.AreaKey;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByAreaId;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStatus;
import com.zenriro.logiweb.api.geofencing.AssignmentIn;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.api.geofencing.PolygonPointInByMap;
import com.zenriro.logiweb.api.geofencing.PolygonPointOut;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Areas drawn on the map and rules on them, against the telematics server stand-in. */
public class GeofencingStandInTest {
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

	/**
	 * A 400 by 300 view centred at map position 1000, -5000; the areas' pixel coordinates are
	 * given in this view.
	 */
	private static MapConfigExtIn view() {
		MapConfigExtIn config = new MapConfigExtIn();
		config.setZoomCode(6); // 42.07 pixels a degree
		config.setWidth(400);
		config.setHeight(300);
		config.setCentreX(1000);
		config.setCentreY(-5000);
		return config;
	}

	private static AreaOut polygon(String denotation) throws ApiException {
		AreaInByMap in = new AreaInByMap();
		in.setDenotation(denotation);
		in.setType(2);
		// At 42.07 pixels a degree, 463 / 42.07 ≈ 11.0 and 2146 / 42.07 ≈ 51.0, the longitude and
		// latitude asserted for the second and third points.
		int[][] xy = { { 421, -2104 }, { 463, -2104 }, { 463, -2146 } };
		PolygonPointInByMap[] points = new PolygonPointInByMap[xy.length];
		for (int i = 0; i < xy.length; i++) {
			points[i] = new PolygonPointInByMap();
			points[i].setMapPositionX(xy[i][0]);
			points[i].setMapPositionY(xy[i][1]);
		}
		in.setPolygonPoint(points);
		return api.getGeofencingApi().insertAreaByMap(in, view());
	}

	@Test
	public void polygonDrawnOnTheMapIsStoredAndListed() throws Exception {
		AreaOut drawn = polygon("Lager Test");
		JAreaListControl list = new JAreaListControl(null);
		// After refreshAction the stored area must appear among the listed items.
		list.doCommand("refreshAction");
		AreaOut listed = (AreaOut) list.getItemList().get(list.getItemList().indexOf(drawn));
		PolygonPointOut[] points = listed.getPolygonPoint();
		assertEquals(2, listed.getType());
		assertEquals(3, points.length);
		assertEquals(11.0, points[1].getLongitude(), 0.01);
		assertEquals(51.0, points[2].getLatitude(), 0.01);
		// A new area has status 0; the rule test shows it becomes 2 once an active rule uses it.
		assertEquals(0, listed.getStatus());

		// Reading the area back for the same view must give the pixel coordinates it was drawn
		// with.
		AreaOut[] onMap = api.getGeofencingApi().getAreaForMap(new AreaFilterByAreaId(new int[] { drawn.getId() }), view());
		assertEquals(463, onMap[0].getPolygonPoint()[2].getMapPositionX());
		assertEquals(-2146, onMap[0].getPolygonPoint()[2].getMapPositionY());
		// the chooser's search: a part of the denotation
		List<AreaOut> found = Arrays.asList(api.getGeofencingApi().getArea(new AreaFilterByDenotation("lager"), new Page(), new Ordering()));
		// Lower-case "lager" must find "Lager Test" and nothing else, so the search ignores case.
		assertEquals(Arrays.asList(drawn), found);
	}

	/** A circle drawn at zoom 11 near Hamburg is stored with the radius the client shows while drawing it, and keeps its size. */
	@Test
	public void circleDrawnOnTheMapKeepsTheRadiusShown() throws Exception {
		MapConfigExtIn view = view();
		view.setZoomCode(11); // 1953 pixels a degree
		AreaInByMap in = new AreaInByMap();
		in.setDenotation("Kreis Test");
		in.setType(1);
		in.setMapPositionX(19500);
		// 104600 / 1953 ≈ 53.56, the latitude asserted below.
		in.setMapPositionY(-104600);
		in.setMapRadius(65);
		AreaOut stored = api.getGeofencingApi().insertAreaByMap(in, view);
		// The stored radius in km is compared with what the client computes for the same latitude,
		// zoom and 65 pixels; the map radius read back must again be 65.
		AreaInOut shown = new AreaInOut(null);
		shown.setLatitude(stored.getLatitude());
		shown.setRadiusFromZoomCode(11); // the new circle's preview: km a pixel at this zoom
		shown.setBothFromMapRadius(65);
		assertEquals(53.56, stored.getLatitude(), 0.01);
		assertEquals(shown.getRadiusKm(), stored.getRadiusKm(), 1e-4);
		assertEquals(65, api.getGeofencingApi().getAreaForMap(new AreaFilterByAreaId(new int[] { stored.getId() }), view)[0].getMapRadius());
		// a new circle's empty position fields count as not entered (0), not as their minimum (latitude -90)
		SwingUtilities.invokeAndWait(() -> {
			CommonContext.set("authorization.map", Boolean.TRUE);
			JAreaControl control = new JAreaControl();
			// connect and doInitialize build the control before the detail form is looked up
			// inside it.
			control.connect(new JPanel());
			control.doInitialize();
			JAreaDetailControl detail = detailIn(control);
			assertEquals(0, detail.getAreaForEdit().getLatitude(), 0);
			// one click on create sets up one new circle, at the latitude of the area shown before
			JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, detail);
			tabs.setSelectedIndex(tabs.indexOfTab("geoFencingTab"));
			JAreaListControl list = control.getListControl();
			// Selects the stored circle so the new area takes its latitude.
			list.getTable().changeSelection(list.getItemList().indexOf(stored), 0, false, false);
			// The create button is found by action command in the list's grandparent.
			buttonIn(list.getParent().getParent(), "createAction").doClick();
			assertEquals(stored.getLatitude(), detail.getAreaForEdit().getLatitude(), 0);
		});
	}

	/**
	 * Depth-first; returns the first JAreaDetailControl found, or null.
	 */
	private static JAreaDetailControl detailIn(Container c) {
		for (Component child : c.getComponents()) {
			JAreaDetailControl found = child instanceof JAreaDetailControl ? (JAreaDetailControl) child
					: child instanceof Container ? detailIn((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void ruleActivatedAndFilteredByState() throws Exception {
		ApiGeofencing geofencing = api.getGeofencingApi();
		AreaOut area = polygon("Regel Test");
		AssignmentIn in = new AssignmentIn();
		in.setMessageBehaviour(3);
		in.setMessageDelay(5);
		in.setAreaId(-1);
		// Two vehicles and one area give two rules, with rules[0] for vehicle 101. The area comes
		// from the id array passed here, as the area denotation check shows.
		AssignmentOut[] rules = geofencing.insertAssignment(in, new int[] { 101, 103 }, new int[] { area.getId() });
		assertEquals(2, rules.length);
		assertEquals("HH-LW 101", rules[0].getVehicleDenotation());
		assertEquals("Regel Test", rules[1].getAreaDenotation());
		assertEquals(0, rules[1].getStatus());

		// Only the first rule is activated: the status 2 filter then lists it but not the second,
		// which stays at 0.
		geofencing.activateAssignment(new com.zenriro.logiweb.api.geofencing.AssignmentKey[] { rules[0].getKey() });
		List<AssignmentOut> active = Arrays.asList(geofencing.getAssignment(new AssignmentFilterByStatus(2), new Page(), new Ordering()));
		assertTrue(active.contains(rules[0]));
		assertFalse(active.contains(rules[1]));
		AreaOut used = geofencing.getArea(new AreaFilterByAreaId(new int[] { area.getId() }), new Page(), new Ordering())[0];
		// An area used by an active rule reports status 2 and cannot be deleted; the error text
		// must mention "used by rules".
		assertEquals(2, used.getStatus());
		try {
			geofencing.deleteArea(new AreaKey[] { area.getKey() });
			fail();
		} catch (ApiException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("used by rules"));
		}

		// The rule is deactivated, then both rules are deleted. With no rule left on the area, the
		// delete that failed above must now succeed.
		geofencing.deactivateAssignment(new com.zenriro.logiweb.api.geofencing.AssignmentKey[] { rules[0].getKey() });
		geofencing.deleteAssignment(new com.zenriro.logiweb.api.geofencing.AssignmentKey[] { rules[0].getKey(), rules[1].getKey() });
		assertEquals(0, geofencing.getAssignment(new AssignmentFilterByAreaId(area.getId()), new Page(), new Ordering()).length);
		geofencing.deleteArea(new AreaKey[] { area.getKey() });
	}

	/**
	 * Depth-first; returns the first combo pane, which in the rule filter control is the message
	 * behaviour chooser.
	 */
	private static JComboBoxPane<?> comboIn(Container c) {
		for (Component child : c.getComponents()) {
			JComboBoxPane<?> found = child instanceof JComboBoxPane ? (JComboBoxPane<?>) child
					: child instanceof Container ? comboIn((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void rulesFilteredByMessageBehaviourFromTheDropDown() throws Exception {
		JRuleFilterControl filter = new JRuleFilterControl();
		JComboBoxPane<?> types = comboIn(filter);
		assertTrue(types.getPreferredSize().height > 0);
		// The rules matched by the filter's initial selection, used as the full set for the
		// comparisons below.
		List<AssignmentOut> all = Arrays.asList(api.getGeofencingApi().getAssignment(filter.getFilter(), new Page(), new Ordering()));
		// entries 1..5: in without out, out without in, in and out, with in, with out
		List<List<Integer>> kept = Arrays.asList(Arrays.asList(1), Arrays.asList(2), Arrays.asList(3), Arrays.asList(1, 3), Arrays.asList(2, 3));
		// For each entry 1 to 5, every rule of the full set must be shown exactly when its
		// behaviour is in that entry's kept list, and the result must not be empty.
		for (int i = 1; i <= 5; i++) {
			types.setSelectedIndex(i);
			List<AssignmentOut> shown = Arrays.asList(api.getGeofencingApi().getAssignment(filter.getFilter(), new Page(), new Ordering()));
			assertFalse(shown.isEmpty());
			for (AssignmentOut rule : all)
				assertEquals(kept.get(i - 1).contains(rule.getMessageBehaviour()), shown.contains(rule));
		}
	}

	/**
	 * Depth-first search for a button by action command; null if there is none.
	 */
	private static AbstractButton buttonIn(Container c, String command) {
		for (Component child : c.getComponents()) {
			AbstractButton found = child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand()) ? (AbstractButton) child
					: child instanceof Container ? buttonIn((Container) child, command) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The geofencing map's print and save buttons are joined to the map once the module is connected. */
	@Test
	public void mapPrintAndSaveButtonsAct() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CommonContext.set("authorization.map", Boolean.TRUE);
			JAreaControl control = new JAreaControl();
			control.connect(new JPanel());
			control.doInitialize();
			for (String command : new String[] { "map.printAction", "map.saveAction" }) {
				AbstractButton button = buttonIn(control.getMapControl(), command);
				// Exactly one listener fails both when the button is not joined to the map and
				// when it is joined twice.
				assertEquals(command, 1, button.getActionListeners().length);
			}
		});
	}

	/** On a fresh start the map beside the area form and list opens wide enough to show and draw an area. */
	@Test
	public void mapOpensBesideFormAndListAtUsableWidth() throws Exception {
		CommonContext.set("authorization.map", Boolean.TRUE);
		final JAreaControl control = new JAreaControl();
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			// Added to a visible 1280 by 800 frame so layout gives real sizes; openingAction is
			// sent once the frame is shown.
			frame.getContentPane().add(control);
			frame.setSize(1280, 800);
			frame.setVisible(true);
			control.doCommand("openingAction");
			frame.validate();
		});
		try {
			// a moment on the rule tab (the area form then asks for more width), then the area tab
			for (int i = 0; i < 20; i++) {
				// Twenty rounds of 100 ms, each followed by a validate, let the layout settle on
				// the rule tab first.
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(control::validate);
			}
			SwingUtilities.invokeAndWait(() -> {
				JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, control.getMapControl());
				tabs.setSelectedIndex(tabs.indexOfTab("geoFencingTab"));
				control.validate();
				// More than 200 pixels counts as wide enough to show and draw an area.
				assertTrue(control.getMapControl().getMapComponent().getMainMap().getWidth() > 200);
			});
		} finally {
			// The frame is disposed even when the check fails.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}

/*
 * Drives the customer administration dialog controls against a local telematics server started
 * once for the whole class, with a logged-in Api published in CommonContext under "API", where the
 * controls look it up. Most tests call a dialog's save, delete or solve method directly, then wait
 * on an Owner latch for the command the dialog sends to its owner when done, and then read users,
 * vehicle groups, vehicles or cards back through the Api to check the result. The Swing tests
 * place the vehicle administration screen in a frame and poll with invokeAndWait until layout has
 * given its components a size. Server data and the Settings written by one control stay in place
 * for the next control and test in the same run.
 */
package com.caltelix.customeradmin;

import static org.junit.Assert.*;

import com.caltelix.customeradmin.fx.UserAdminDialogModel;
import com.caltelix.customeradmin.fx.VGroupAdminDialogModel;
import com.caltelix.customeradmin.fx.VehicleAdminDialogModel;
import com.caltelix.customeradmin.fx.CCardAdminDialogModel;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.CustomerUserFilter;
import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupFilter;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.smartcard.SmartCardFilter;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.zenriro.logiweb.scr.SCRAgent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** The customer administration dialogs against the telematics server stand-in (run under xvfb-run). */
public class CustomerAdminStandInTest {
	/**
	 * Set only for the lifetime of this class: before the Api is built in start, and cleared in
	 * stop.
	 */
	private static final String ALLOW = "logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended";
	private static TelematicsServerStandIn server;
	private static Api api;
	private static ApiCustomerAdministration admin;

	@BeforeClass
	public static void start() throws Exception {
		// The connection string below uses whatever port the started server reports, so the test
		// does not depend on a fixed port.
		server = TelematicsServerStandIn.start(0);
		// The property is set before new Api() so that it is already in place when the Api is
		// created and logs in over the soapu connection.
		System.setProperty(ALLOW, "true");
		api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login("admin", "admin");
		// Controls created later read the Api from CommonContext under "API", so it must be logged
		// in and published before any test builds a dialog.
		CommonContext.set("API", api);
		admin = api.getCustomerAdministrationApi();
	}

	@AfterClass
	public static void stop() {
		server.stop();
		System.clearProperty(ALLOW);
	}

	/** The list the dialogs report to: counts the command they send when done, keeps their error texts. */
	static class Owner extends JControl {
		/**
		 * Filled by the overridden showErrorDialog and read by the test's polling loop while the
		 * dialog may still be working, hence a concurrent list.
		 */
		final List<String> errors = new CopyOnWriteArrayList<String>();
		/**
		 * Null until expect is called, so expect must come before the action whose command is
		 * awaited, or the listener fails on countDown.
		 */
		private CountDownLatch done;

		Owner(final String command) {
			addControlListener(new ControlListener() {
				public void commandPerformed(ControlEvent evt) {
					// Only the command named in the constructor counts; any other command the
					// dialog sends is ignored.
					if (evt.getCommand().equals(command))
						done.countDown();
				}
			});
		}

		/**
		 * A fresh latch per call, so each expect and await pair waits for one new command and
		 * never sees an earlier one.
		 */
		void expect() {
			done = new CountDownLatch(1);
		}

		boolean await() throws InterruptedException {
			// Returns false after 20 seconds rather than throwing, so the assertTrue around it
			// turns a missing command into a plain test failure.
			return done.await(20, TimeUnit.SECONDS);
		}
	}

	@Test
	public void customerUserCreatedChangedDeleted() throws Exception {
		final Owner owner = new Owner("refreshAction");
		// The override records the message instead of opening a modal dialog, which would block
		// the test.
		JNewCustomerUserDialogControl create = new JNewCustomerUserDialogControl(owner) {
			public void showErrorDialog(String message) {
				owner.errors.add(message);
			}
		};
		UserAdminDialogModel model = new UserAdminDialogModel();
		model.settxtCustUserName("neu@demo.de");
		model.settxtCustUserPwd("geheim1");
		model.setboolUserAdmin(true);
		// expect runs before the save because the owner's command may arrive before await is
		// reached.
		owner.expect();
		create.saveNewCustomerUser(model);
		assertTrue(owner.await());
		CustomerUserOut user = user("neu@demo.de");
		// The model set only the user-admin right; the other expected flags are what the server
		// sets for a new user.
		assertTrue(user.isUserAdmin() && !user.isVehicleAdmin() && user.isPasswordChangeRequired() && !user.isAdmin());

		// a name in use and no name are refused, the dialog stays open with the server's text
		create.saveNewCustomerUser(model);
		model = new UserAdminDialogModel();
		// A fresh model has no login name.
		create.saveNewCustomerUser(model);
		// No command is awaited for a refused save, so this polls up to 200 times 50 ms, 10
		// seconds, until both error texts have arrived.
		for (int i = 0; i < 200 && owner.errors.size() < 2; i++)
			Thread.sleep(50);
		assertTrue(owner.errors.contains("The login name neu@demo.de is already in use"));
		assertTrue(owner.errors.contains("The login name must not be empty"));

		// rights edited in the table: only the changed row is sent
		DOCustUser[] rows = DOCustUser.getArrayDOCustAdmin(admin.getUser(new CustomerUserFilter(), new Page(), new Ordering()));
		DOCustUser row = null;
		for (DOCustUser r : rows)
			if (r.getLoginName().equals("neu@demo.de"))
				row = r;
		row.setVehicleAdmin(true);
		// getEditableUser collects only the rows changed since they were read, so of all users
		// just the one edited row is expected.
		CustUserIn changed = DOCustUser.getEditableUser(rows);
		assertEquals(1, changed.getArCustUserKeys().length);
		// The update goes straight through the Api, not through a dialog.
		admin.updateUser(changed.getArCustUserKeys(), changed.getArCustUserIns());
		assertTrue(user("neu@demo.de").isVehicleAdmin());

		JDeleteCustomerUserDialogControl delete = new JDeleteCustomerUserDialogControl(owner);
		delete.proceedCostUserDialogDelete(row);
		delete.doCommand("openingAction");
		final CountDownLatch fx = new CountDownLatch(1);
		// Platform.runLater runs its tasks in order, so when this countdown runs, FX work queued
		// earlier by openingAction has finished.
		javafx.application.Platform.runLater(fx::countDown); // the dialog fills its model on the FX thread
		assertTrue(fx.await(20, TimeUnit.SECONDS));
		owner.expect();
		// refreshAction is expected once the deletion is done; user then returns null because no
		// login matches.
		delete.deleteCustUser(null);
		assertTrue(owner.await());
		assertNull(user("neu@demo.de"));
	}

	@Test
	public void vehicleGroupCreatedAndVehicleAssigned() throws Exception {
		final Owner owner = new Owner("refreshAction");
		JNewVGroupDialogControl create = new JNewVGroupDialogControl(owner);
		create.setVGroupEditable(false);
		VGroupAdminDialogModel model = new VGroupAdminDialogModel();
		model.settxtVehicleGroupName("Westen");
		owner.expect();
		create.saveVehicleGroup(model);
		assertTrue(owner.await());
		CustomerVehicleGroupOut west = null;
		for (CustomerVehicleGroupOut g : admin.getVehicleGroup(new CustomerVehicleGroupFilter(), new Page(), new Ordering()))
			if (g.getDenotation().equals("Westen"))
				west = g;
		assertNotNull(west);
		VehicleGroupOut[] tree = api.getFleetApi().getVehicleGroup(new VehicleGroupFilterByCompanyId(1));
		// The newly created group is expected as the last entry of company 1's group list.
		assertEquals("Westen", tree[tree.length - 1].getDenotation());

		VehicleOut v = editVehicle(106, "M-LW 606", west);
		assertEquals(west.getKey().getId(), v.getGroupId());
		assertEquals("Wes", v.getGroupAbridgement());
		assertEquals("M-LW 606", v.getDenotation());

		// a group that still holds vehicles is not deleted
		JDeleteVehicleGroupDialogControl delete = new JDeleteVehicleGroupDialogControl(owner) {
			public void showErrorDialog(String message) {
				owner.errors.add(message);
			}
		};
		delete.proceedCustUserDialogRequest(west);
		delete.doCommand("openingAction");
		owner.expect();
		delete.deleteVehicleGroup(null);
		assertTrue(owner.await());
		// The list's toString shows exactly one entry, so only this error was reported.
		assertEquals("[The vehicle group Westen still holds vehicles]", owner.errors.toString());
	}

	@Test
	public void vehicleRenamedWithoutAGroupSelectedKeepsItsGroup() throws Exception {
		// With no group selected in the model, the vehicle keeps its existing group, 11.
		VehicleOut v = editVehicle(105, "S-LW 505", null);
		assertEquals("S-LW 505", v.getDenotation());
		assertEquals(11, v.getGroupId());
	}

	/** Saves a new plate and group in the edit dialog and waits for the vehicle list's refresh. */
	private VehicleOut editVehicle(int id, String plate, CustomerVehicleGroupOut group) throws Exception {
		final CountDownLatch listed = new CountDownLatch(1);
		// The overridden doCommand swallows every command and only counts down on refreshAction,
		// so the list never really reloads during the edit.
		JVehicleAdminListControl list = new JVehicleAdminListControl(null, null) {
			public void doCommand(String command) {
				if (command.equals("refreshAction"))
					listed.countDown();
			}
		};
		JEditVehicleDialogControl edit = new JEditVehicleDialogControl(list);
		edit.proceedCustVehicleDialogRequest(new CustomerVehicleDialogRequest(vehicle(id)));
		VehicleAdminDialogModel vehicleModel = new VehicleAdminDialogModel();
		vehicleModel.settxtIndicator(plate);
		vehicleModel.setvehicleGroupSelection(group);
		edit.saveEditCustomerVehicle(vehicleModel);
		// Waits up to 20 seconds for the edit dialog to ask the list to refresh, then reads the
		// vehicle back from the server.
		assertTrue(listed.await(20, TimeUnit.SECONDS));
		return vehicle(id);
	}

	@Test
	public void companyCardAssignedAndRemoved() throws Exception {
		SmartCardOut second = null;
		// second stays null if no card with that number is listed.
		for (SmartCardOut c : api.getSmartCardApi().getSmartCard(new SmartCardFilter()))
			if (c.getCompanyCardNumber().equals("CC0000000000002"))
				second = c;
		// Assigning announces its end with refreshAllAction and removing with refreshAction, so
		// each step uses its own Owner.
		Owner owner = new Owner("refreshAllAction");
		JAssignCCardDialogControl assign = new JAssignCCardDialogControl(owner);
		assign.proceedAssignCCardDialogRequest(new CCardVehicleDialogRequest(new int[] { 101, 102 }, null));
		CCardAdminDialogModel model = new CCardAdminDialogModel();
		model.setccardSelection(new TmpCCard(second));
		owner.expect();
		assign.saveAssignCCard(model);
		assertTrue(owner.await());
		assertEquals("CC0000000000002", vehicle(101).getCompanyCardNumber());
		assertEquals("CC0000000000002", vehicle(102).getCompanyCardNumber());

		owner = new Owner("refreshAction");
		JSolveCCardDialogControl solve = new JSolveCCardDialogControl(owner);
		// Only vehicle 101 is released, so vehicle 102 must keep the card.
		solve.proceedCustUserDialogRequest(new CCardVehicleDialogRequest(new int[] { 101 }));
		owner.expect();
		solve.solveCCard();
		assertTrue(owner.await());
		String none = vehicle(101).getCompanyCardNumber();
		// A vehicle without a card may come back with a null or an empty card number; both are
		// accepted.
		assertTrue(none == null || none.isEmpty());
		assertEquals("CC0000000000002", vehicle(102).getCompanyCardNumber());
	}

	@Test
	public void vehicleAdminOpensWithTreeAndListAndDividerDrags() throws Exception {
		final JCustVehicleAdminControl control = new JCustVehicleAdminControl();
		final JFrame frame = new JFrame();
		// The frame is built, shown and opened on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(control);
			frame.setSize(1400, 600);
			frame.setVisible(true);
			control.doCommand("openingAction");
		});
		try {
			final JSplitPane[] split = new JSplitPane[1];
			// Polls up to 100 times 100 ms until the first child of the control is the split pane,
			// the control is showing and the right side has a width.
			for (int i = 0; i < 100 && (split[0] == null || !control.isShowing() || split[0].getRightComponent().getWidth() == 0); i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					control.validate();
					split[0] = (JSplitPane) control.getComponent(0);
				});
			}
			SwingUtilities.invokeAndWait(() -> {
				// The left side opens at 200 pixels.
				assertEquals(200, split[0].getLeftComponent().getWidth());
				assertTrue(split[0].getRightComponent().getWidth() > 500);
				// the divider follows the mouse
				Component divider = ((BasicSplitPaneUI) split[0].getUI()).getDivider();
				long t = System.currentTimeMillis();
				// Pressing at x 4 and dragging to x 104 moves the divider by 100 pixels, from 200
				// to 300, which the next assertion checks.
				divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, 4, 300, 1, false, MouseEvent.BUTTON1));
				divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, 104, 300, 1, false, MouseEvent.BUTTON1));
				divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_RELEASED, t, 0, 104, 300, 1, false, MouseEvent.BUTTON1));
				assertEquals(300, split[0].getDividerLocation());
				// the divider that the layout moves (painted, the split pane tells it) keeps the user's place stored
				split[0].getUI().paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics(), split[0]);
				// Shrinking the frame to 250 pixels makes the layout pull the divider below 300,
				// while the stored setting must stay at the 300 the user dragged to.
				frame.setSize(250, 600);
				frame.validate();
				assertTrue(split[0].getDividerLocation() < 300);
				assertEquals(300, Settings.getInt("split." + JCustVehicleAdminControl.class.getName() + ".left", -1));
			});
		} finally {
			// Disposed in finally so a failed assertion does not leave the frame open for the
			// following tests.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void columnWidthKeptAfterColumnConfigAndRestart() throws Exception {
		JVehicleAdminListControl list = new JVehicleAdminListControl(null, null);
		AbstractListbasedTableModel model = (AbstractListbasedTableModel) list.getTable().getModel();
		// what the column configuration's ok does: ccard invisible, then the table rebuilt
		model.setColumnVisibility(new int[] { 1, 1, 1, 1, 0 });
		model.reinitTable(list.getTable());
		list.getTable().getColumnModel().getColumn(0).setWidth(431); // vin, first scrolling column
		// the next start: vin has its width, the mark column keeps its own
		JTable table = new JVehicleAdminListControl(null, null).getTable();
		assertEquals("vehicleadmin.vin", table.getColumnModel().getColumn(0).getHeaderValue());
		assertEquals(431, table.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(20, ((AbstractListbasedTableModel) table.getModel()).getColumnWidths()[0]);
	}

	@Test
	public void vehicleAdminListFilledHiddenOpensAtStoredWidthsAtEveryStart() throws Exception {
		// All five columns visible and the widths for indices 1 to 3 set to 200 before the first
		// start.
		Settings.set("table.vehicleadmin.column.visibility.last", "1,1,1,1,1");
		for (int i = 1; i <= 3; i++)
			Settings.set("table.vehicleadmin.column.width." + i, "200");
		CommonContext.set("SCR", new SCRAgent("admin")); // the company card column's renderer asks it, as after the navigator's login
		try {
			// The second call must produce exactly the widths the first left behind.
			int[] first = listWidthsFilledHidden();
			// the next start takes the widths the first left stored: ccard (the last column) no narrower, vin and vgroup no wider
			assertArrayEquals(first, listWidthsFilledHidden());
		} finally {
			// Removed in finally so later tests do not find this agent in the shared context.
			CommonContext.remove("SCR");
		}
	}

	/** Opens vehicle administration as a screen that fills its list before it is shown; the list's vin, vgroup and ccard widths once shown. */
	private static int[] listWidthsFilledHidden() throws Exception {
		final JCustVehicleAdminControl control = new JCustVehicleAdminControl();
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(control);
			frame.setSize(1400, 600);
			control.doCommand("openingAction");
		});
		try {
			final JTable[] table = new JTable[1];
			final int[] widths = new int[3];
			// The frame is not yet visible here; this polls up to 100 times 100 ms until the vin
			// table exists and has rows.
			for (int i = 0; i < 100 && (table[0] == null || table[0].getRowCount() == 0); i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> table[0] = vinTable(control));
			}
			Thread.sleep(300); // the column fit after the fill runs on the table with no width yet
			// Only now is the frame shown; the loop repeats until the table has a width, recording
			// the first three view columns' widths on each pass.
			for (int i = 0; i < 100 && table[0].getWidth() == 0; i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					frame.setVisible(true);
					frame.validate();
					for (int c = 0; c < 3; c++)
						widths[c] = table[0].getColumnModel().getColumn(c).getWidth();
				});
			}
			return widths;
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	private static JTable vinTable(Container c) {
		for (Component child : c.getComponents()) {
			// Searches depth first through all nested containers, returning the first table whose
			// first column header is the vin header.
			JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? vinTable((Container) child) : null;
			if (t != null && t.getColumnCount() > 0 && "vehicleadmin.vin".equals(t.getColumnModel().getColumn(0).getHeaderValue()))
				return t;
		}
		return null;
	}

	/**
	 * Linear search over all users; returns null when no login name matches.
	 */
	private static CustomerUserOut user(String login) throws Exception {
		for (CustomerUserOut u : admin.getUser(new CustomerUserFilter(), new Page(), new Ordering()))
			if (u.getLoginName().equals(login))
				return u;
		return null;
	}

	private static VehicleOut vehicle(int id) throws Exception {
		// Takes the first result, so the vehicle must exist; an empty result throws
		// ArrayIndexOutOfBoundsException.
		return api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { id }), new Page(), new Ordering())[0];
	}
}

package com.zenriro.logiweb.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.navigator.JDesktopNavigator;
import com.zenriro.logiweb.navigator.VCLShNavigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** The fleet monitor and message history as the navigator opens them after a login. */
public class FleetMonitorTest {
	private static TelematicsServerStandIn server;
	private static Api api;
	private static JVehicleListControl list;
	private static VehicleTree tree;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the client starts, so anything it reads or writes under the home directory
		// starts empty.
		System.setProperty("user.home", Files.createTempDirectory("fleethome").toString());
		// Set before main runs, since the connection below uses the soapu address.
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		VCLShNavigator.main(new String[] { "-addr", "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap", "-nosplash",
				"-user", "admin", "-password", "admin" });
		// Both the logged-in user and the navigator window must exist before fleetMonitorAction is
		// sent to the navigator on the event thread.
		waitFor(() -> CommonContext.get("USER") != null && find(JDesktopNavigator.class) != null);
		SwingUtilities.invokeAndWait(() -> find(JDesktopNavigator.class).doCommand("fleetMonitorAction"));
		// The Api is read only after the login, so tests use the same connection as the client.
		api = (Api) CommonContext.get("API");
		waitFor(() -> find(VehicleTree.class) != null && find(JVehicleListControl.class) != null);
		tree = find(VehicleTree.class);
		list = find(JVehicleListControl.class);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Returns the first match over all windows, hidden ones included, in the order
	 * Window.getWindows gives them; null if there is none.
	 */
	private static <T> T find(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T t = find(w, type);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * Depth-first; a component of the wanted type is returned before its children are searched.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (t != null) return t;
			}
		return null;
	}

	/**
	 * Polls every 100 ms, at most 200 times (about twenty seconds), then asserts once more so that
	 * a timeout fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/** Selects the tree row whose object passes the test, expanding it if asked. */
	private static void selectRow(java.util.function.Predicate<Object> test, boolean expand) throws Exception {
		// Only rows currently shown in the tree are scanned, so a node under a collapsed parent is
		// found only after that parent is expanded. If no row matches, nothing changes.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (test.test(((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject())) {
					if (expand) tree.expandRow(i);
					tree.setSelectionRow(i);
					return;
				}
		});
	}

	/**
	 * A TreeSet sorts the denotations and merges duplicates, so the string does not depend on row
	 * order.
	 */
	private static String listed() {
		Set<String> names = new TreeSet<String>();
		for (Object row : list.getItemList())
			names.add(((JVehicleListControl.VehicleOrderData) row).getVehicle().getDenotation());
		return names.toString();
	}

	@Test
	public void chosenGroupIsListedAndExported() throws Exception {
		// Expands company 1 so that group 10 becomes a visible row for the next selection.
		selectRow(o -> o instanceof CompanyOut && ((CompanyOut) o).getId() == 1, true);
		selectRow(o -> o instanceof VehicleGroupOut && ((VehicleGroupOut) o).getId() == 10, false);
		waitFor(() -> "[B-LW 103, HH-LW 101, HH-LW 102]".equals(listed()));

		File dir = Files.createTempDirectory("fleetexport").toFile();
		// Arguments are the target directory, the base name "fleet", Boolean.FALSE and null; the
		// output is read as fleet.csv in that directory.
		list.new ExportCallback().call(new Object[] { dir, "fleet", Boolean.FALSE, null });
		List<String> lines = Files.readAllLines(new File(dir, "fleet.csv").toPath());
		// Three vehicle lines plus one more line.
		assertEquals(4, lines.size());
		// Each vehicle line starts with its quoted denotation followed by a semicolon.
		for (String name : new String[] { "HH-LW 101", "HH-LW 102", "B-LW 103" })
			assertTrue(lines.stream().anyMatch(l -> l.startsWith("\"" + name + "\";")));
	}

	/** The fixed vehicle column keeps the list's rows over twenty tree switches (group N: 3 rows, DEMO: 6). */
	@Test
	public void fixedColumnFollowsTreeSwitches() throws Exception {
		// The fixed column is the view of the scroll pane's row header.
		JTable main = list.getTable(), fixed = (JTable) list.getListComponent().getScrollPane().getRowHeader().getView();
		for (int i = 0; i < 20; i++) {
			// Even passes select group 10 and odd passes only the company, so every pass changes
			// the row count. The wait needs the main table, the fixed column and the fixed
			// column's rows to agree in height.
			int rows = i % 2 == 0 ? 3 : 6;
			selectRow(o -> o instanceof CompanyOut && ((CompanyOut) o).getId() == 1, true);
			if (rows == 3) selectRow(o -> o instanceof VehicleGroupOut && ((VehicleGroupOut) o).getId() == 10, false);
			waitFor(() -> main.getRowCount() == rows && fixed.getHeight() == rows * fixed.getRowHeight() && main.getHeight() == fixed.getHeight());
		}
	}

	@Test
	public void positionRequestReachesSelectedVehicles() throws Exception {
		// Rows 0 and 1 are selected below, so at least two vehicles must be listed.
		waitFor(() -> list.getItemList().size() >= 2);
		VehicleOut[][] selected = new VehicleOut[1][];
		SwingUtilities.invokeAndWait(() -> {
			// Selecting and reading happen in one event-thread step, so the vehicles read are
			// exactly those just selected.
			list.getTable().setRowSelectionInterval(0, 1);
			selected[0] = list.getSelectedVehicles();
		});
		// invokeLater leaves the test thread free to poll while the action runs; any dialog still
		// showing is closed at the end.
		SwingUtilities.invokeLater(() -> list.getAction("posRequestAction").actionPerformed(new ActionEvent(list, 0, "posRequestAction")));
		assertEquals(2, selected[0].length);
		Set<Integer> wanted = new TreeSet<Integer>(), requested = new TreeSet<Integer>();
		for (VehicleOut v : selected[0])
			wanted.add(v.getId());
		// Collects PositionRequestMessage vehicle ids for 101 to 106 until they equal the selected
		// ids. Ids only accumulate, so a request sent to an unselected vehicle keeps the wait
		// failing.
		waitFor(() -> {
			try {
				for (MessageOut m : api.getFleetApi().getMessage(new MessageFilterByVehicleId(new int[] { 101, 102, 103, 104, 105, 106 }), new Page(), new Ordering()))
					if ("PositionRequestMessage".equals(m.getDescription())) requested.add(m.getVehicleId());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return requested.equals(wanted);
		});
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) w.dispose();
		});
	}

	@Test
	public void messageHistoryListsTwoVehiclesInRange() throws Exception {
		long day = 86400000L;
		// The range runs from three days ago to one day ago.
		Date from = new Date(System.currentTimeMillis() - 3 * day), to = new Date(System.currentTimeMillis() - day);
		JMessageListControl history = new JMessageListControl("messageHistory", "msgList");
		MessageOut[] messages = (MessageOut[]) history.new MessageListCallable(history).apiCall(
				new MessageFilterAND(new MessageFilterBySendDate(from, to), new MessageFilterByVehicleId(new int[] { 101, 102 })), new Page(), new Ordering());
		Set<Integer> vehicles = new TreeSet<Integer>();
		for (MessageOut m : messages) {
			vehicles.add(m.getVehicleId());
			assertTrue(!m.getSendDate().before(from) && !m.getSendDate().after(to));
		}
		assertEquals("[101, 102]", vehicles.toString());
		int all = api.getFleetApi().getMessage(new MessageFilterByVehicleId(new int[] { 101, 102 }), new Page(), new Ordering()).length;
		// More than two messages, but fewer than all the messages stored for the two vehicles,
		// shows that the date part of the filter removed some.
		assertTrue(messages.length > 2 && messages.length < all);
	}

	/** The ticker's n-days load keeps the newest fifty messages when more come back, with no empty row. */
	@Test
	public void tickerLoadOverFiftyHasNoEmptyRows() throws Exception {
		JMessageListControl ticker = new JMessageListControl("msgTicker", "msgList");
		ticker.setFilter(3, 0);
		MessageOut[] messages = (MessageOut[]) ticker.new MessageListCallable(ticker).apiCall(new MessageFilter(), new Page(), new Ordering());
		assertEquals(50, messages.length);
		for (MessageOut m : messages)
			assertNotNull(m);
	}

	/** Automatic CSV export writes each loaded message once: the last of a load too, and none again on a reload. */
	@Test
	public void automaticExportWritesEachMessageOnce() throws Exception {
		File dir = Files.createTempDirectory("msgexport").toFile();
		// Settings under the msgExport name are stored before the control is created with that
		// name.
		Settings.setBoolean("dataExport.msgExport.automatic", true);
		Settings.set("dataExport.msgExport.format", "csv");
		Settings.set("dataExport.msgExport.dir", dir.getPath());
		JMessageListControl history = new JMessageListControl("msgExport", "msgList");
		// The first two messages of vehicle 101, sorted by id, so both loads pass the same list in
		// the same order.
		MessageOut[] two = Arrays.copyOf(api.getFleetApi().getMessage(new MessageFilterByVehicleId(new int[] { 101 }), new Page(), new Ordering()), 2);
		Arrays.sort(two, (a, b) -> Integer.compare(a.getId(), b.getId()));
		// Each load clears and refills the item list on the event thread; the second load passes
		// the same two messages.
		for (int load = 0; load < 2; load++)
			SwingUtilities.invokeAndWait(() -> {
				history.getItemList().clear();
				history.getItemList().addAll(Arrays.asList(two));
			});
		File[] files = dir.listFiles();
		// A single file with three distinct lines shows that no message was written twice.
		assertEquals(1, files.length);
		List<String> lines = Files.readAllLines(files[0].toPath());
		assertEquals(3, lines.size()); // header and two messages
		assertEquals(3, lines.stream().distinct().count());
	}

	/** A tour history export whose data call fails reports it to the caller. */
	@Test
	public void tourHistoryExportReportsFailedCall() throws Exception {
		TelematicsServerStandIn stopped = TelematicsServerStandIn.start(0);
		Api unreachable = new Api();
		unreachable.setConnectionString("soapu://127.0.0.1:" + stopped.getPort() + "/rpcrouter2.2/soap");
		stopped.stop();
		JTourHistoryListControl history = new JTourHistoryListControl(null);
		history.setExportFile(Files.createTempFile("tourhistory", ".csv").toFile());
		// The unreachable Api is set for the export, and finally restores the shared one for the
		// other tests.
		CommonContext.set("API", unreachable);
		try {
			history.exportFile();
			fail("export reported success");
		} catch (CallException e) {
			// expected
		} finally {
			CommonContext.set("API", api);
		}
	}

	/**
	 * getDeclaredField looks only at the object's own class and not its superclasses, so the field
	 * must be declared there.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void fxDone() {
		new FXRunnable(FleetMonitorTest.class, true) {
			public void doRun() {
			}
		};
	}

	/** Choosing format E and the checkbox without saving, then resetting, shows the stored "only valid positions" again. */
	@Test
	public void exportSettingsResetShowsStoredValidPosition() throws Exception {
		// Stored values under the resetTest name, set before the tab is created with that name.
		Settings.setBoolean("dataExport.resetTest.validPosition", false);
		Settings.set("dataExport.resetTest.format", "mg7");
		JDataExportSettingsTab[] tab = new JDataExportSettingsTab[1];
		SwingUtilities.invokeAndWait(() -> tab[0] = new JDataExportSettingsTab("resetTest"));
		fxDone();
		JCheckBox validPosition = (JCheckBox) field(tab[0], "exportOnlyValidPosition");
		SwingUtilities.invokeAndWait(() -> {
			// Both changes are made on the event thread and never saved; reset must bring back the
			// stored false.
			validPosition.setSelected(true);
			try {
				((JRadioButton) field(tab[0], "formatE")).setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		fxDone();
		SwingUtilities.invokeAndWait(() -> tab[0].reset());
		fxDone();
		assertTrue(!validPosition.isSelected());
	}

	/**
	 * A double click on the positionInLastMessage header's right edge fits that column (wider than shown); the columns
	 * still end at the list's right edge; a second fit changes no column: it grows from the shown width, not
	 * from the preferred one that the layout rescales.
	 */
	@Test
	public void headerDoubleClickFitKeepsColumnsInList() throws Exception {
		waitFor(() -> list.getItemList().size() >= 2);
		JTable table = list.getTable();
		int[] column = new int[2]; // index, width before
		String[] widths = new String[2];
		for (int i = 0; i < 2; i++) {
			int fit = i;
			SwingUtilities.invokeAndWait(() -> {
				column[0] = table.getColumnModel().getColumnIndex("positionInLastMessage");
				if (fit == 0)
					column[1] = table.getColumnModel().getColumn(column[0]).getWidth();
				Rectangle r = table.getTableHeader().getHeaderRect(column[0]);
				// A synthetic double click: click count 2, button 1, one pixel inside the header
				// cell's right edge, at y 5.
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width - 1, 5, 2, false, MouseEvent.BUTTON1));
			});
			SwingUtilities.invokeAndWait(() -> {
				// After each fit the columns together fill exactly the table width.
				assertEquals(table.getWidth(), table.getColumnModel().getTotalColumnWidth());
				// column[1] keeps the width from before the first fit, so both passes compare
				// against it.
				assertTrue(table.getColumnModel().getColumn(column[0]).getWidth() > column[1]);
				widths[fit] = "";
				for (int c = 0; c < table.getColumnCount(); c++)
					widths[fit] += table.getColumnModel().getColumn(c).getWidth() + " ";
			});
		}
		// Equal width lists mean the second fit left every column as the first fit set it.
		assertEquals(widths[0], widths[1]);
	}
}

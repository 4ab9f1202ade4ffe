package com.zenriro.logiweb.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.analysis2.JAnalysis2Control;
import com.zenriro.logiweb.analysis2.JVOAListControl;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

public class JAnalysisControlTest {

	@Test
	public void vehicleAnalysisOfOneVehicleOverLast28Days() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			File dir = Files.createTempDirectory("fea").toFile();
			Api api = login(server, dir);
			Settings.set("browser.command", "true");
			CommonContext.set("analysis.parameter", api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { 101 }), new Page(), new Ordering()));

			JAnalysisControl control = new JAnalysisControl(true);
			control.doCommand("showingAction");
			assertEquals(JAnalysisControl.TYPE_FEA_VEHICLE, control.getType());
			Object[][] csv = null;
			// the view is filled on another thread, its values after its rows
			for (int i = 0; i < 100 && (csv == null || csv.length < 2 || !Arrays.asList(csv[1]).contains("617.7")); i++) {
				Thread.sleep(100);
				try {
					csv = control.getCSVData();
				} catch (NullPointerException stillFilling) {
				}
			}
			// the seed's _ACC_VOA rows of vehicle 101 in the period: operating consumption 617.7 l
			assertTrue(Arrays.toString(csv[1]), Arrays.asList(csv[1]).contains("617.7"));

			control.reportHTML(dir);
			File[] reports = dir.listFiles((d, n) -> n.startsWith("REPORT_HH-LW_101") && n.endsWith(".html"));
			assertEquals(1, reports.length);
			assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("HH-LW 101"));
		} finally {
			server.stop();
		}
	}

	/** Analysis 2's VOA list of two vehicles comes back at the next start as wide as it was left. */
	@Test
	public void voaListKeepsItsWidthOverStarts() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = login(server, Files.createTempDirectory("voa").toFile());
			int first = openVOAList(api);
			// at the second start the list is as wide as it was left, not a vertical scroll bar's width (15 px) wider
			assertEquals(first, openVOAList(api));
		} finally {
			server.stop();
		}
	}

	/** Settings in dir with the last 28 days as the period; admin logged in to the stand-in, allowed analysis. */
	private static Api login(TelematicsServerStandIn server, File dir) throws Exception {
		Settings.init(dir, null);
		Settings.set("analysis.interval.type", "2");
		Settings.set("analysis.interval.days", "28");
		Api api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login("admin", "admin");
		CommonContext.set("API", api);
		CommonContext.set("authorization.analysis", Boolean.TRUE);
		return api;
	}

	/** Opens analysis 2 on HH-LW 102 and M-LW 104 in a 1280x800 window, closes it once its list is laid out; gives the stored widths' sum. */
	private static int openVOAList(Api api) throws Exception {
		CommonContext.set("analysis.parameter", api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { 102, 104 }), new Page(), new Ordering()));
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			JAnalysis2Control control = new JAnalysis2Control(true);
			frame.getContentPane().add(control);
			frame.setSize(1280, 800);
			frame.setVisible(true);
			control.doCommand("showingAction");
		});
		final JTable[] table = new JTable[1];
		for (int i = 0; i < 100 && table[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				JVOAListControl list = find(frame, JVOAListControl.class);
				table[0] = list != null && list.isShowing() && list.getTable().getRowCount() > 0 ? list.getTable() : null;
			});
		}
		final int[] sum = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			frame.validate();
			for (int c = 0; c < table[0].getColumnCount(); c++)
				sum[0] += Settings.getInt("table.voa.column.width." + c, 0);
			assertEquals(table[0].getWidth(), sum[0]);
			frame.dispose();
		});
		return sum[0];
	}

	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}
}

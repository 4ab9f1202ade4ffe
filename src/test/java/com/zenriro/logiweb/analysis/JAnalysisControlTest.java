package com.zenriro.logiweb.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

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
			Settings.init(dir, null);
			Settings.set("analysis.interval.type", "2");
			Settings.set("analysis.interval.days", "28");
			Settings.set("browser.command", "true");
			Api api = new Api();
			api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
			api.login("admin", "admin");
			CommonContext.set("API", api);
			CommonContext.set("authorization.analysis", Boolean.TRUE);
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
}

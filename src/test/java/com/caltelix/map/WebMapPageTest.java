/*
 * Loads the map page served by TelematicsServerStandIn into a WebView, runs marker commands once
 * the page has loaded, and reads the marker list back. The FX listener hands the list to the test
 * thread through a one-slot queue, and the test waits up to 30 seconds for it.
 */
package com.caltelix.map;

import static org.junit.Assert.*;

import com.caltelix.map.marker.AddressMarker;
import com.caltelix.map.marker.VehicleMarker;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** The stand-in's web map page keeps and lists the markers the client's commands give it. */
public class WebMapPageTest {
	private static WebView view; // held, so that the page is not collected while it loads

	@Test
	public void markersAreListed() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		try {
			// Platform.startup throws IllegalStateException when the FX toolkit is already
			// running, as after an earlier FX test in the same JVM, so that case is ignored.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
		}
		final String url = "http://127.0.0.1:" + server.getPort() + "/LogiwebMap/index.jsp?lang=de";
		try {
			Platform.runLater(() -> {
				view = new WebView();
				final WebEngine engine = view.getEngine();
				engine.getLoadWorker().stateProperty().addListener((o, old, state) -> {
					// Commands run only after loading has succeeded, so the page's script is in
					// place when they are executed.
					if (state == Worker.State.SUCCEEDED) {
						new VehicleMarker(53.55, 9.99, "HH-LW 101", 101, 1).getJavaScriptCommand().execute(engine);
						new AddressMarker(52.52, 13.4, "Berlin", "0", "Berlin <b>Mitte</b>", "A").getJavaScriptCommand().execute(engine);
						// The address marker has id "0" and is cleared again, so the list must
						// keep vehicle 101 but hold nothing of the address.
						engine.executeScript("clearMarker(\"0\")");
						result.add(engine.executeScript("getMarkerList()"));
					}
				});
				engine.load(url);
			});
			// poll returns null if nothing arrives within 30 seconds, and the next assert turns
			// that into a failure.
			String list = (String) result.poll(30, TimeUnit.SECONDS);
			assertNotNull(list);
			assertTrue(list, list.contains("\"id\":\"101\"") && list.contains("img/DTCO_driving/"));
			assertFalse(list, list.contains("Berlin"));
		} finally {
			server.stop();
			java.net.CookieHandler.setDefault(null); // the WebView's cookie store would mix the next tests' sessions
		}
	}
}

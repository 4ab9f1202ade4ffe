package com.zenriro.logiweb.map;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.map.MapConfigExtIn;

import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourId;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterByProperty;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.order.JTourListControl;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The raster map's pictures as the stand-in draws them (zoom 6: 42 pixels a degree). */
public class RasterMapStandInTest {

	@Test
	public void mapLayersAndVehiclesAreDrawn() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "dispo", "dispo");
			MapConfigExtIn config = new MapConfigExtIn();
			config.setWidth(200);
			config.setHeight(100);
			config.setZoomCode(6);
			config.setCentreX(420); // Hamburg, where vehicle HH-LW 101 stands (9.99, 53.55)
			config.setCentreY(-2253);
			config.setLayers(2);
			BufferedImage land = ImageIO.read(new ByteArrayInputStream(api.getMapApi().getMapExt(config).getContent()));
			assertEquals(200, land.getWidth());
			assertEquals(100, land.getHeight());
			assertEquals(0xffe8eedc, land.getRGB(10, 10));

			// in blocks: the first block and the remaining size add up to the whole picture
			config.setBlockSize(100);
			assertEquals(100, api.getMapApi().getMapExt(config).getContent().length);
			assertTrue(api.getMapApi().getMapExt(config).getRemainingSize() > 0);
			config.setBlockOffset(100); // the client's next block: the offset stays when the block size is cleared
			config.clearBlockSize();

			BufferedImage vehicles = ImageIO.read(new ByteArrayInputStream(
					api.getFleetApi().getVehicleMapExt(new VehicleFilter(), config).getContent()));
			assertEquals(0xffc80000, vehicles.getRGB(99, 50));
			assertEquals(0, vehicles.getRGB(150, 90) >>> 24); // transparent away from the vehicles
			// an order address is placed at its own position: O-504 and its first address are both in Hamburg
			OrderOut order = api.getOrderApi().getOrderForMap(new OrderFilterByProperty("ExternalNumber", "O-504"), config, true)[0];
			assertEquals(order.getMapPositionY(), order.getAddress()[0].getMapPositionY());
			api.logout();
		} finally {
			server.stop();
		}
	}

	/** Runs a map command of the tour list on its parameter and returns the map of the modal dialog that it opens. */
	private static JMapControl mapOpenedBy(String command, Object parameter) throws Exception {
		final JTourListControl[] tours = new JTourListControl[1];
		final JMapControl[] map = new JMapControl[1];
		SwingUtilities.invokeAndWait(() -> tours[0] = new JTourListControl());
		((ParameterControlAction) tours[0].getAction(command)).setParameter(parameter);
		// the dialog is modal: a timer takes its map and closes it
		Timer timer = new Timer(500, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible()) {
					map[0] = (JMapControl) ((JDialog) w).getContentPane().getComponent(0);
					w.dispose();
				}
		});
		timer.start();
		SwingUtilities.invokeAndWait(() -> tours[0].doCommand(command));
		timer.stop();
		return map[0];
	}

	/** The tour list's map actions open the raster map dialog on the tour's vehicle, and on the chosen tour's orders. */
	@Test
	public void tourOpensTheMapDialogOnItsVehicleAndOrders() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);
			CommonContext.set("authorization.map", Boolean.TRUE);
			assertTrue(mapOpenedBy("showVehicleTourMapAction", Integer.valueOf(101)).getVehicleFilter() instanceof VehicleFilterByVehicleId);
			OrderFilter orders = mapOpenedBy("showTourMapAction",
					api.getOrderApi().getMiniTour(new MiniTourFilterByMiniTourId(602), new Page(), new Ordering())[0]).getOrderFilter();
			OrderOut[] shown = api.getOrderApi().getOrder(orders, new Page(), new Ordering());
			assertEquals(1, shown.length);
			assertEquals("O-506", shown[0].getExternalNumber());
		} finally {
			server.stop();
		}
	}
}

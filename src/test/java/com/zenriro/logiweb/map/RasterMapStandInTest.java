package com.zenriro.logiweb.map;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.map.MapConfigExtIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** The raster map's pictures as the stand-in draws them (zoom 6: 100 pixels a degree). */
public class RasterMapStandInTest {

	@Test
	public void mapLayersAndVehiclesAreDrawn() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		try {
			Api api = new Api();
			api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
			api.login("dispo", "dispo");
			MapConfigExtIn config = new MapConfigExtIn();
			config.setWidth(200);
			config.setHeight(100);
			config.setZoomCode(6);
			config.setCentreX(1000); // Hamburg, where vehicle HH-LW 101 stands (9.99, 53.55)
			config.setCentreY(-5355);
			config.setLayers(2);
			BufferedImage land = ImageIO.read(new ByteArrayInputStream(api.getMapApi().getMapExt(config).getContent()));
			assertEquals(200, land.getWidth());
			assertEquals(100, land.getHeight());
			assertEquals(0xffe8eedc, land.getRGB(10, 10));

			// in blocks: the first block and the remaining size add up to the whole picture
			config.setBlockSize(100);
			assertEquals(100, api.getMapApi().getMapExt(config).getContent().length);
			assertTrue(api.getMapApi().getMapExt(config).getRemainingSize() > 0);
			config.clearBlockSize();

			BufferedImage vehicles = ImageIO.read(new ByteArrayInputStream(
					api.getFleetApi().getVehicleMapExt(new VehicleFilter(), config).getContent()));
			assertEquals(0xffc80000, vehicles.getRGB(99, 50));
			assertEquals(0, vehicles.getRGB(150, 90) >>> 24); // transparent away from the vehicles
			api.logout();
		} finally {
			server.stop();
		}
	}
}

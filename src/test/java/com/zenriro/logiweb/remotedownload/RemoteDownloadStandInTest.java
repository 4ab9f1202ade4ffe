package com.zenriro.logiweb.remotedownload;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadConstants;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByArchived;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByOrderState;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.dtcodownload.OrderResultOut;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** Remote download against the telematics server stand-in. */
public class RemoteDownloadStandInTest {
	private static TelematicsServerStandIn server;
	private static ApiDTCODownload dtco;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0; StandInLogin reads the real port back through getPort to build the connection
		// string.
		server = TelematicsServerStandIn.start(0);
		Api api = StandInLogin.login(server, "admin", "admin");
		CommonContext.set("API", api);
		dtco = api.getDTCODownloadApi();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void requestForTwoVehiclesIsListed() throws Exception {
		// One result per requested vehicle, each carrying the new order's ID.
		OrderResultOut[] results = dtco.orderDTCODataNew(new int[] { 103, 105 });
		assertEquals(2, results.length);
		Set<Integer> pending = new HashSet<Integer>();
		// Non-DCD orders waiting for authorization, combined with AND; only the two new order IDs
		// count, so pending orders already on the server can't change the result, and a vehicle
		// set of {103, 105} shows both new orders reached that state.
		for (DTCOOrderOut o : dtco.getDTCOOrderExt(new DTCOOrderFilterAND(new DTCOOrderFilterByDCD(false),
				new DTCOOrderFilterByOrderState(DTCODownloadConstants.STATE_AUTH_PENDING)), new Page(), new Ordering()))
			if (o.getOrderId() == results[0].getOrderId() || o.getOrderId() == results[1].getOrderId())
				pending.add(o.getVehicleId());
		assertEquals(Set.of(103, 105), pending);
	}

	@Test
	public void driverCardTabListsDriversWithItsOwnColumns() throws Exception {
		JDTCODownloadControl list = new JDTCODownloadControl(true, "remoteDownloadDcd");
		list.doCommand("refreshAction");
		JTable table = list.getTable();
		assertTrue(table.getRowCount() > 1);
		assertEquals("driverIdentNumber", table.getModel().getColumnName(1));
		assertTrue(String.valueOf(table.getModel().getValueAt(0, 1)).startsWith("D-"));
		// Renders each cell of the first row, so a renderer that can't handle this tab's own
		// columns throws here; the result itself is not checked.
		for (int c = 0; c < table.getColumnCount(); c++)
			table.prepareRenderer(table.getCellRenderer(0, c), 0, c);
	}

	@Test
	public void autoSaverSavesNewFilesWithTheirBytes() throws Exception {
		File dir = Files.createTempDirectory("rdl").toFile();
		DTCODownloadInfoOut[] fresh = dtco.getDTCODownloadInfo(new DTCODownloadInfoFilterByArchived(false), new Page(), new Ordering());
		DTCODownloadInfoOut file = null;
		for (DTCODownloadInfoOut i : fresh)
			if (!i.isExternal() && !i.getOrder().isDCD())
				file = i;
		new RemoteDownloadAutoSaver().storeRemoteDownloadData(false, dir.getPath());
		byte[] bytes = Files.readAllBytes(new File(dir, file.getFileName()).toPath());
		assertTrue(bytes.length > 0);
		// The saved file must match, byte for byte, the content fetched from the server for the
		// same download ID.
		assertArrayEquals(dtco.getDTCODownloadEntry(false, file.getDTCODownloadId(), false).getContent(), bytes);
		// saved files are archived, so the next run finds nothing new
		assertTrue(dtco.getDTCODownloadInfo(new DTCODownloadInfoFilterByArchived(false), new Page(), new Ordering()).length < fresh.length);
	}
}

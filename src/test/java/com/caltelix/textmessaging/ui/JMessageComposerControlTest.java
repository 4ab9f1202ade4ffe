/*
 * Drives the Swing messaging controls against a TelematicsServerStandIn started once for the
 * class, with the logged-in Api put in CommonContext under "API". One test opens messaging from
 * vehicle-tree rows and collects the vehicle ids of the listed messages. The other sends a text
 * from JMessageComposerControl and looks for it among the server's outbound messages. Ids go into
 * a TreeSet, so each appears once and in ascending order whatever the list order.
 */
package com.caltelix.textmessaging.ui;

import static org.junit.Assert.assertEquals;

import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.textmessaging.model.VehicleTextMessage;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByInbound;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;

import java.awt.Component;
import java.awt.Container;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

public class JMessageComposerControlTest {
	private static TelematicsServerStandIn server;
	private static Api api;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the Api is created and logs in, so it is in place for the connection to the
		// local port.
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		api = new Api();
		api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		api.login("admin", "admin");
		CommonContext.set("API", api);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Depth-first search that returns the first JTextArea in component order, or null if there is
	 * none.
	 */
	private static JTextArea textArea(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextArea) return (JTextArea) k;
			if (k instanceof Container && textArea((Container) k) != null) return textArea((Container) k);
		}
		return null;
	}

	/** The vehicles of the messages listed when messaging is opened from the vehicle tree's popup on the row. */
	private static String listedVehicles(VehicleTree tree, int row) throws Exception {
		// Selects the row on the event thread and waits for it, so getDomainSelection sees the new
		// row.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(row));
		CommonContext.set("msgNode.parameter", tree.getDomainSelection());
		JMessagingControl messaging = new JMessagingControl();
		messaging.doCommand("openingAction");
		JMessageListControl list = null;
		for (Component k : messaging.getComponents())
			if (k instanceof JMessageListControl) list = (JMessageListControl) k;
		// The list may fill after openingAction returns; this waits up to 100 times 100 ms, ten
		// seconds, for its first items.
		for (int i = 0; i < 100 && list.getItemList().isEmpty(); i++)
			Thread.sleep(100);
		Set<Integer> vehicles = new TreeSet<Integer>();
		for (Object m : list.getItemList())
			vehicles.add(((VehicleTextMessage) m).getVehicleId());
		return vehicles.toString();
	}

	@Test
	public void rootAndCompanyOfTheVehicleTreeListTheirVehiclesMessages() throws Exception {
		VehicleTree tree = new VehicleTree();
		SwingUtilities.invokeAndWait(() -> {
			// Resets and expands the tree on the event thread, so rows 0 and 1 exist before they
			// are selected.
			tree.reset();
			tree.expandRow(0);
		});
		assertEquals("[101, 102, 103, 104, 105, 106]", listedVehicles(tree, 0)); // the root, "allvehicles"
		assertEquals("[101, 102, 103, 104, 105, 106]", listedVehicles(tree, 1)); // company DEMO
	}

	@Test
	public void writtenMessageReachesTheChosenVehicles() throws Exception {
		JMessageComposerControl composer = new JMessageComposerControl(null);
		composer.setVehicles(api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { 101, 102 }), new Page(), new Ordering()));
		composer.doCommand("openingAction");
		textArea(composer).setText("Please call the depot");
		composer.doCommand("sendMessage");

		// Only outbound messages of the out type are fetched; the exact-text check below leaves
		// out messages sent by anything else.
		MessageOut[] sent = api.getFleetApi().getMessage(new MessageFilterAND(new MessageFilterByInbound(false),
				new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_OUT)), new Page(), new Ordering());
		Set<Integer> vehicles = new TreeSet<Integer>();
		for (MessageOut m : sent)
			if ("Please call the depot".equals(m.getDescription())) vehicles.add(m.getVehicleId());
		assertEquals("[101, 102]", vehicles.toString());
	}
}

package com.zenriro.logiweb.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The send-message dialog's control: free text with route guidance to a located address reaches the stand-in. */
public class SendMessageTest {

	/**
	 * getDeclaredField sees only fields declared by the object's own class.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void freeTextWithRouteGuidanceIsSent() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);
			CommonContext.set("authorization.sendMessage", Boolean.TRUE);
			CommonContext.set("authorization.sendMessageRouteGuidance", Boolean.TRUE);
			CommonContext.set("authorization.locateRouteGuidance", Boolean.TRUE);
			VehicleOut[] vehicle = api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { 101 }), new Page(), new Ordering());
			String[] text = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					JSendMessageControl c = new JSendMessageControl(new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON | JWindowButtonComponent.HELP_BUTTON));
					c.setVehicles(vehicle);
					((WTextArea) field(c, "textArea")).setText("Please deliver to");
					((AbstractButton) field(c, "zfOpenButton")).doClick();
					JSendRouteGuidanceControl route = (JSendRouteGuidanceControl) field(c, "routeGuidanceControl");
					((JTextComponent) field(route, "streetEdit")).setText("Kaistrasse");
					((JTextComponent) field(route, "cityEdit")).setText("Kiel");
					// The locate action must resolve street and city to a position; the test
					// expects latitude 54.32 for this address.
					route.doCommand("locateAction");
					assertTrue(route.isPositionLocated());
					assertEquals(54.32, route.getLatitude(), 1e-6);
					((AbstractButton) field(c, "zfAddressButton")).doClick();
					// Read after zfAddressButton has added the located address and before okAction
					// sends the text.
					text[0] = ((WTextArea) field(c, "textArea")).getText();
					c.getAction("okAction").actionPerformed(new ActionEvent(c, 0, "okAction"));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// The text must start with the typed words followed by the street, and must contain
			// the city.
			assertTrue(text[0], text[0].startsWith("Please deliver to Kaistrasse") && text[0].contains("Kiel"));
			// Counts outgoing messages with exactly this text and no value at vehicle data index
			// 0. Requiring one also fails the test on a duplicate send.
			int sent = 0;
			for (MessageOut m : api.getFleetApi().getMessage(new MessageFilterByVehicleId(new int[] { 101 }), new Page(), new Ordering()))
				if (text[0].equals(m.getDescription()) && !m.isInbound() && m.getVehicleDataValue(0) == null) sent++; // the message list reads its values
			assertEquals(1, sent);
		} finally {
			server.stop();
		}
	}
}

package com.zenriro.logiweb.fleet;

import static org.junit.Assert.assertEquals;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.event.EventRuleIn;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import javax.swing.SwingUtilities;

import org.junit.Test;

import telematicsserver.StandInLogin;
import telematicsserver.TelematicsServerStandIn;

/** The event rule list of the vehicle mapping dialog. */
public class EventRuleVehicleMappingTest {

	/** A page of rules loads while the vehicle is also mapped to a rule on another page. */
	@Test
	public void pageLoadsWithMappingOnOtherPage() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			Api api = StandInLogin.login(server, "admin", "admin");
			CommonContext.set("API", api);
			EventRuleIn in = new EventRuleIn();
			in.setEventId(21);
			in.setDenotation("Lenkzeit HH-LW 101 Nacht");
			in.setVehicleId(101);
			int second = api.getEventApi().insertEventRule(in).getId();
			api.getEventApi().insertEventRuleVehicleMapping(new int[] { 101 }, new int[] { 1101, second });
			VehicleOut[] vehicle = api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(new int[] { 101 }), new Page(), new Ordering());
			Object[] rows = new Object[1];
			// The control is built and called on the event thread. Checked exceptions are wrapped
			// so that invokeAndWait rethrows them as an InvocationTargetException, which fails the
			// test.
			SwingUtilities.invokeAndWait(() -> {
				try {
					JEventRuleVehicleMappingControl c = new JEventRuleVehicleMappingControl();
					c.setVehicles(vehicle);
					rows[0] = c.new EventRuleVehicleMappingListCallable(c).apiCall(null, new Page(0, 1), new Ordering());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			assertEquals(1, ((Object[]) rows[0]).length);
		} finally {
			server.stop();
		}
	}
}

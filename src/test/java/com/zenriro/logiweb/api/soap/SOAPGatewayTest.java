/*
 * Puts a SOAPGateway between the client Api and a TelematicsServerStandIn, both started once per
 * class on port 0, and sends every call to the gateway's address. The init map points the gateway
 * at the server and caps sessions per user, at one for dispo and four by default. The
 * session-limit test depends on the cap of one.
 */
package com.zenriro.logiweb.api.soap;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleFilterAND;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import gateway.SOAPGateway;
import telematicsserver.TelematicsServerStandIn;

/** The client's Api through Apache SOAP's RPC router (SOAPApi) to the telematics server stand-in. */
public class SOAPGatewayTest {
	private static TelematicsServerStandIn server;
	private static SOAPGateway gateway;
	private static String address;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		Map<String, String> init = new HashMap<>();
		// The server endpoint that the gateway forwards calls to.
		init.put("JoltAdress", "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
		init.put("MaxUserSessions.dispo", "1");
		init.put("DefaultMaxUserSessions", "4");
		gateway = SOAPGateway.start(0, init);
		address = "soapu://127.0.0.1:" + gateway.getPort() + "/rpcrouter2.2/soap";
	}

	@AfterClass
	public static void stop() throws Exception {
		// The gateway is stopped before the server it forwards to.
		gateway.stop();
		server.stop();
	}

	@Test
	public void loginAndFleetCallThroughTheGateway() throws Exception {
		Api api = new Api();
		api.login(address, "admin", "admin");
		assertEquals(20, api.getUserProfile(true).getModule().length);
		// Null filter, page and ordering return all six vehicles.
		assertEquals(6, api.getFleetApi().getVehicle(null, null, null).length);
		VehicleOut[] v = api.getFleetApi().getVehicle(new VehicleFilterAND(new VehicleFilterByVehicleGroupId(11),
				new VehicleFilterByVehicleId(new int[] {101, 104, 105})), new Page(0, Page.INFINITE), null);
		assertEquals(2, v.length);
		assertEquals("M-LW 104", v[0].getDenotation());
		// Logging in again on the same Api switches to the dispo session, which has a smaller
		// module list.
		api.login(address, "dispo", "dispo");
		assertEquals(6, api.getUserProfile(true).getModule().length);
		api.logout();
	}

	@Test
	public void oldestSessionOfAUserPastTheLimitEnds() throws Exception {
		Api first = new Api();
		first.login(address, "dispo", "dispo");
		Api second = new Api();
		// With dispo capped at one session, this second login ends the first session at the
		// gateway.
		second.login(address, "dispo", "dispo");
		assertEquals(6, second.getFleetApi().getVehicle(null, null, null).length);
		try {
			first.getFleetApi().getVehicle(null, null, null);
			fail();
		} catch (ApiException e) {
			// The ended session's next call fails with a message containing this text.
			assertTrue(e.getMessage(), e.getMessage().contains("Unable to resolve target object"));
		}
		second.logout();
	}
}

/*
 * Checks the session lifecycle, login refusals and the command-line entry of Api against one
 * TelematicsServerStandIn per class. The unencrypted-protocol property is set or cleared by each
 * test itself and cleared after the class, so no test relies on the order in which the tests run.
 */
package com.zenriro.logiweb.api;

import static org.junit.Assert.*;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** Api against the telematics server stand-in, over HTTP on a free loopback port. */
public class ApiStandInTest {
	private static final String ALLOW = "logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended";
	private static TelematicsServerStandIn server;
	private static String address;

	@BeforeClass
	public static void start() throws Exception {
		server = TelematicsServerStandIn.start(0);
		address = "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap";
	}

	@AfterClass
	public static void stop() {
		server.stop();
		System.clearProperty(ALLOW);
	}

	@Test
	public void loginProfileLogout() throws Exception {
		System.setProperty(ALLOW, "true");
		Api api = new Api();
		api.setConnectionString(address);
		try {
			// A call made before login throws an ApiException with exactly this message.
			api.getBanner(0, false);
			fail();
		} catch (ApiException e) {
			assertEquals("Please login before calling a method", e.getMessage());
		}
		api.login("dispo", "dispo");
		UserProfile profile = api.getUserProfile(true);
		assertEquals(1, profile.getCompany().getId());
		assertEquals("DEMO", profile.getCompany().getAbridgement());
		assertTrue(Arrays.asList(profile.getModule()).contains("fleetMonitor"));
		api.setLanguage("de");
		// The connection info starts with the address, followed by a newline and the session
		// marker.
		assertTrue(api.getConnectionInfo().startsWith(address + "\n[session "));
		api.logout();
		// After logout, the no-argument profile read returns null.
		assertNull(api.getUserProfile());
	}

	@Test
	public void refusals() throws Exception {
		Api api = new Api();
		api.setConnectionString(address);
		// Cleared first, so this login fails on the protocol check before any password check.
		System.clearProperty(ALLOW);
		try {
			api.login("dispo", "dispo");
			fail();
		} catch (ApiException e) {
			assertEquals("illegal soap protocol in address: " + address, e.getMessage());
		}
		System.setProperty(ALLOW, "true");
		try {
			api.login("dispo", "wrong");
			fail();
		} catch (ApiException e) {
			assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("password"));
			// A wrong password is reported as a non-internal error whose message mentions the
			// password.
			assertFalse(e.isInternalError());
		}
	}

	@Test
	public void versionCommand() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard output is captured and restored in finally. The version argument prints the
		// version, and an empty argument list prints the usage line.
		System.setOut(new PrintStream(out, true));
		try {
			Api.main(new String[] { "version" });
			Api.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Carriage returns are removed so the comparison holds with either line ending.
		assertEquals("3.9.2\nUsage: Api version\n", out.toString().replace("\r", ""));
	}
}

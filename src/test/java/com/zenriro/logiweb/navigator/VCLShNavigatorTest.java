package com.zenriro.logiweb.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/**
 * Drives the navigator application against one server shared by the class. Setup points user.home
 * at a new temporary folder, starts the server, initialises the settings and builds a navigator on
 * the event thread with an -addr for the server's port, keeping its desktop control. The tests run
 * the program with -version in a child JVM, log in and out through the desktop while checking
 * CommonContext, Settings and the logout action, and call main with a user and password to check
 * where the remembered module opens. All tests share the temporary home and CommonContext.
 */
public class VCLShNavigatorTest {
	private static File home;
	private static TelematicsServerStandIn server;
	private static JDesktopNavigator desktop;

	@BeforeClass
	public static void start() throws Exception {
		// before VCLShNavigator is loaded: its settings folder is ~/telematik
		home = Files.createTempDirectory("navhome").toFile();
		// This is set before initSettings, and the child JVM gets the same folder through
		// -Duser.home, so no test reads or writes settings in the real home folder.
		System.setProperty("user.home", home.getPath());
		System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
		server = TelematicsServerStandIn.start(0);
		VCLShNavigator.initSettings();
		SwingUtilities.invokeAndWait(() -> {
			VCLShNavigator nav = new VCLShNavigator(new String[] {
					"-addr", "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap" });
			try {
				// commandRequest can throw checked exceptions, which a Runnable cannot. Wrapping
				// the exception makes invokeAndWait throw InvocationTargetException, so the class
				// setup fails.
				nav.commandRequest(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			desktop = (JDesktopNavigator) nav.getControl();
		});
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void versionIsPrintedAndProgramEnds() throws Exception {
		// The child uses the same java binary and class path. Merging standard error into standard
		// output means any error text would show up in the lines read below.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				VCLShNavigator.class.getName(), "-version").redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// The first line is the API version and the second is the navigator's version. Exit code 0
		// shows that -version ends the program by itself.
		assertEquals(Api.getVersion(), r.readLine());
		assertEquals(VCLShNavigator.getVersionString(), r.readLine());
		assertEquals(0, p.waitFor());
	}

	@Test
	public void loginInstallsModulesAndLogoutRemovesThem() throws Exception {
		boolean[] result = new boolean[2];
		// Lambdas cannot assign local variables, so each login result goes into its own slot of
		// the array.
		SwingUtilities.invokeAndWait(() -> result[0] = desktop.quietLogin("admin", "wrong"));
		assertFalse(result[0]);
		assertNull(CommonContext.get("USER"));

		SwingUtilities.invokeAndWait(() -> result[1] = desktop.quietLogin("admin", "admin"));
		assertTrue(result[1]);
		assertEquals("admin", CommonContext.get("USER"));
		assertNotNull(CommonContext.get("module.fleetMonitor"));
		assertNotNull(CommonContext.get("module.useradmin"));
		assertEquals(Boolean.TRUE, CommonContext.get("authorization.sendMessage"));
		assertTrue(desktop.getAction("logoutAction").isEnabled());

		SwingUtilities.invokeAndWait(() -> desktop.doCommand("logoutAction"));
		assertNull(CommonContext.get("USER"));
		assertNull(CommonContext.get("module.fleetMonitor"));
		assertFalse(desktop.getAction("logoutAction").isEnabled());
		// The window location is still stored after logout.
		assertNotNull(Settings.get("desktop.window.location"));
	}

	/**
	 * The test fails if main has not returned within 60000 ms.
	 */
	@Test(timeout = 60000)
	public void startWithUserOpensTheRememberedModuleOnTheEventThread() throws Exception {
		Settings.set("module.active", "vehicleadmin");
		// The value is written to the file, because the Settings entry alone does not reach main.
		Settings.save(); // main reads the settings file anew
		Boolean[] onEventThread = new Boolean[1];
		// With CONTAINER_EVENT_MASK every event is a ContainerEvent. For each event whose child is
		// a JInternalFrame, the listener records whether it ran on the event dispatch thread, and
		// the last such event wins.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (((ContainerEvent) e).getChild() instanceof JInternalFrame)
				onEventThread[0] = EventQueue.isDispatchThread();
		}, AWTEvent.CONTAINER_EVENT_MASK);
		VCLShNavigator.main(new String[] { "-addr", "soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap",
				"-nosplash", "-user", "admin", "-password", "admin" });
		assertEquals(Boolean.TRUE, onEventThread[0]);
	}
}

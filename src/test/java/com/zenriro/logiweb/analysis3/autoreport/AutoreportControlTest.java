/*
 * Drives the autoreport control and the unique-name validator against a TelematicsServerStandIn,
 * then checks the results through AutoreportApi reads. Each test starts its own server on port 0
 * and logs in as admin over the soapu scheme. It registers the Api in CommonContext under "API"
 * and stops the server in finally, so the tests share no server state. Configurations are looked
 * up by name through the named helper rather than by key.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import static org.junit.Assert.*;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApiImpl;
import com.zenriro.logiweb.analysis3.autoreport.validate.UniqueNameValidator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

import javax.swing.SwingUtilities;

import org.junit.Test;

import telematicsserver.TelematicsServerStandIn;

/** A report configuration filled in the autoreport control, created and activated at the stand-in. */
public class AutoreportControlTest {

	/**
	 * Returns the first configuration from a read with a default Page and Ordering whose name
	 * equals the given one, or null when none matches. The given name is the receiver of equals,
	 * so configurations with a null name are skipped.
	 */
	private static ReportConfigurationOut named(AutoreportApi a, String name) throws Exception {
		for (ReportConfigurationOut r : a.getReportConfiguration(new Page(), new Ordering()))
			if (name.equals(r.getName()))
				return r;
		return null;
	}

	@Test
	public void createAndActivate() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			// The soapu scheme is refused at login unless this property is set, as the refusals
			// test in ApiStandInTest shows, so it has to be set before login.
			System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
			final Api api = new Api();
			api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
			api.login("admin", "admin");
			CommonContext.set("API", api);
			final AutoreportApi autoreportApi = new AutoreportApiImpl(api);
			final ReportConfigurationOut template = named(autoreportApi, "Drivers monthly");
			// The template must start inactive, so the activation checks later prove that the
			// update worked rather than that a flag was copied.
			assertFalse(template.isActive());

			final ReportConfigurationIn in = new ReportConfigurationIn();
			// The Swing control is built and filled on the event dispatch thread. invokeAndWait
			// blocks until fillReport has written into in, so the insert below sees the filled
			// request.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					AutoreportControl control = new AutoreportControl(autoreportApi, api);
					// The form is reset first. fillPanel then copies the template into the fields,
					// the name is overridden, and fillReport writes the fields back into the
					// request.
					control.clearPanel();
					control.fillPanel(template);
					control.setReportConfigurationName("Drivers monthly 2");
					control.fillReport(in);
				}
			});
			// The inserted configuration must copy the template's type, first receiver and
			// interval type, and still be inactive.
			ReportConfigurationOut created = autoreportApi.insertReportConfiguration(in);
			assertEquals("Drivers monthly 2", named(autoreportApi, "Drivers monthly 2").getName());
			assertEquals(template.getType(), created.getType());
			assertEquals(template.getReceivers()[0].getValue(), created.getReceivers()[0].getValue());
			assertEquals(template.getReportingInterval().getIntervalType(), created.getReportingInterval().getIntervalType());
			assertFalse(created.isActive());

			// This request sets only the active flag. The later eval period check shows that
			// values not named in the update survive it.
			ReportConfigurationIn activate = new ReportConfigurationIn();
			activate.setActive(true);
			autoreportApi.updateReportConfiguration(created.getKey(), activate);
			ReportConfigurationOut active = named(autoreportApi, "Drivers monthly 2");
			assertTrue(active.isActive());
			assertEquals(template.getEvalPeriodType(), active.getEvalPeriodType());
		} finally {
			server.stop();
		}
	}

	/** Confirming to overwrite a same-named configuration keeps it until a new one of its name is saved, which then replaces it. */
	@Test
	public void overwriteDeletesTheOldConfigurationOnlyOnceTheNewOneIsSaved() throws Exception {
		TelematicsServerStandIn server = TelematicsServerStandIn.start(0);
		try {
			System.setProperty("logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended", "true");
			Api api = new Api();
			api.setConnectionString("soapu://127.0.0.1:" + server.getPort() + "/rpcrouter2.2/soap");
			api.login("admin", "admin");
			CommonContext.set("API", api);
			AutoreportApi autoreportApi = new AutoreportApiImpl(api);
			// Key id of the existing configuration, kept to show that it outlives the overwrite
			// confirmation.
			int old = named(autoreportApi, "Drivers monthly").getKey().getId();
			// The question dialog always answers yes without showing anything, so validate takes
			// the overwrite branch without a screen.
			UniqueNameValidator validator = new UniqueNameValidator(autoreportApi) {
				@Override
				public boolean showQuestionDialog(String message, String title) {
					return true;
				}
			};

			// Once overwrite is confirmed, a duplicate name is accepted, yet the old key is still
			// found afterwards, so confirming alone deletes nothing.
			assertTrue(validator.validate("Drivers monthly", null));
			assertEquals(old, named(autoreportApi, "Drivers monthly").getKey().getId());

			ReportConfigurationIn in = new ReportConfigurationIn();
			in.setName("Drivers monthly");
			int saved = autoreportApi.insertReportConfiguration(in).getKey().getId();
			// deleteReplaced runs only after the insert. The first configuration with that name
			// then carries the newly saved key.
			validator.deleteReplaced();
			assertEquals(saved, named(autoreportApi, "Drivers monthly").getKey().getId());
		} finally {
			server.stop();
		}
	}
}

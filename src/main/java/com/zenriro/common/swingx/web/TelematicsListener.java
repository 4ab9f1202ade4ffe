/*
 * Opens the page of the "portal.url" setting when a command arrives, falling back to the built-in
 * default URL. The URL is wrapped in a WebLink, logged and handed to BrowserControl.
 */
package com.zenriro.common.swingx.web;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.WebLink;
import org.apache.log4j.Logger;

/**
 * Opens the portal web page (setting "portal.url") in the browser.
 */
public class TelematicsListener implements VetoableControlListener {
	private final static Logger logger = Logger.getLogger(TelematicsListener.class);
	private static final String DEFAULT_URL = "http://www.telematics-portal.example/";
	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		// Any Throwable from the settings lookup, link creation or browser start is wrapped in a
		// ControlVetoException, so the command ends as vetoed instead of letting the raw error
		// escape.
		try {
			WebLink link = new WebLink(Settings.get("portal.url", DEFAULT_URL));
			logger.info("opening portal, url: " + link);
			BrowserControl.displayURL(link.toString());
		} catch (Throwable e) {
			throw new ControlVetoException(e);
		}
		// The command has no result value, so null is returned.
		return null;
	}
}

/*
 * Opens the page of the "trailer.url" setting in the browser, with the same lookup, logging and
 * failure handling as the portal listener. It also keeps a static user name that init sets once
 * for all instances.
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
 * Opens the trailer web page (setting "trailer.url") in the browser.
 */
public class TrailerPortalListener implements VetoableControlListener {
	private final static Logger logger = Logger.getLogger(TrailerPortalListener.class);
	private static final String DEFAULT_URL = "http://www.trailer-portal.example/";
	private static String user = null;

	/**
	 * A backslash at index 0, or none at all, leaves the name as it is, and null stays null. The
	 * field is static, so the last init call applies to every instance.
	 */
	public static void init(String pUser) {
		// strip a leading domain part ("DOMAIN\\user")
		int i = pUser != null ? pUser.indexOf("\\") : -1;
		user = i > 0 ? pUser.substring(i + 1) : pUser;
		logger.info("trailer listener initialized: user=" + user);
	}

	@Override
	public Object commandRequest(ControlEvent evt) throws ControlVetoException {
		// Any Throwable from the settings lookup, link creation or browser start becomes a
		// ControlVetoException, so the command is vetoed instead of failing with the raw error.
		try {
			WebLink link = new WebLink(Settings.get("trailer.url", DEFAULT_URL));
			logger.info("opening trailer, url: " + link);
			BrowserControl.displayURL(link.toString());
		} catch (Throwable e) {
			throw new ControlVetoException(e);
		}
		return null;
	}
}

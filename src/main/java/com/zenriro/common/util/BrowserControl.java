package com.zenriro.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a URL in the web browser: with the command of the setting <code>browser.command</code> if set
 * (the URL is appended as last argument, or replaces <code>%u</code>), else with the platform's browser.
 */
public class BrowserControl {

	/** @throws CallException if no browser could be started */
	public static void displayURL(String url) throws CallException {
		String command = Settings.get("browser.command");
		try {
			if (command != null && command.trim().length() > 0) {
				List<String> args = new ArrayList<String>();
				boolean placed = false;
				for (String part : command.trim().split("\\s+")) {
					placed |= part.contains("%u");
					args.add(part.replace("%u", url));
				}
				if (!placed)
					args.add(url);
				new ProcessBuilder(args).inheritIO().start();
			} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				String os = System.getProperty("os.name", "").toLowerCase();
				String[] cmd = os.startsWith("windows") ? new String[] { "rundll32", "url.dll,FileProtocolHandler", url }
						: os.startsWith("mac") ? new String[] { "open", url } : new String[] { "xdg-open", url };
				new ProcessBuilder(cmd).start();
			}
		} catch (Exception e) {
			throw new CallException("cannot open browser for " + url, e);
		}
	}
}

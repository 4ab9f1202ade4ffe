/*
 * Internal frame for the fleet monitor that answers settings queries through getValue. When the
 * dtcoRemoteDownloadConfig authorization is set it exposes all settings tabs with two labels;
 * otherwise only the first tab and one label.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.VCLShSInternalFrame;
import com.zenriro.common.util.CommonContext;

/**
 * VCL Shell Frame for fleet monitor
 */
public class VCLShFleetMonitor extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;
	
	public VCLShFleetMonitor() {
		super("fleetMonitor", Resource.get());		
	}
	
	protected JControl createControl() {
		return new JFleetMonitorControl();
	}

	@Override
	 public Object getValue(String key) {
		// The key must not be null, since equals is called on it.
		if (key.equals("MODUL")) {
			return "fleetMonitor";
		} else if (key.equals("SETTINGS")) {
			JSettingsTabComponent[] settingsTabs = ((JFleetMonitorControl)getControl()).getSettings();
			// Compared by reference to Boolean.TRUE, so only that exact instance enables the full
			// set.
			if (CommonContext.get("authorization.dtcoRemoteDownloadConfig")==Boolean.TRUE) {
				return settingsTabs;
			} else {
				// Without the authorization only the first tab is returned, as a single component
				// rather than an array.
				return settingsTabs[0];
			}
		} else if (key.equals("SETTINGSLABEL")) {
			if (CommonContext.get("authorization.dtcoRemoteDownloadConfig")==Boolean.TRUE) {
				// Label order matches the tab order returned for SETTINGS.
				return new String[] {"fleetMonitor","dtco"};
			} else {
				return "fleetMonitor";
			}
		}
		return super.getValue(key);
	}
}

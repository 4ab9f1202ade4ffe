/*
 * Internal frame of the geofencing module that shows a JAreaControl and answers two keys itself.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShGeofencing extends VCLShSInternalFrame {

	public VCLShGeofencing() {
		super("geofencing", Resource.get());
	}

	@Override
	protected JControl createControl() {
		return new JAreaControl();
	}

	@Override
	public Object getValue(String key) {
		// Both MODUL and SETTINGSLABEL return "geofencing"; any other key goes to the base frame.
		if(key.equals("MODUL")){
			return "geofencing";
		}
		else if(key.equals("SETTINGSLABEL")){
			return "geofencing";
		}
		else{
			return super.getValue(key);
		}
	}
}

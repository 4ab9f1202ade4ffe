package com.zenriro.logiweb.driver;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * driver internal frame VCL.
 */
public class VCLShDriver extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public VCLShDriver() {
		super("driver", Resource.get());
	}
	
	protected JControl createControl() {
		return new JDriverControl();
	}

	/**
	 * gets the value for the modul.
	 * 
	 * @param key the value key.
	 */
	public Object getValue(String key) {
		// key must not be null. Both keys answer "driver", the same key the frame is built with.
		if (key.equals("MODUL")) {
			return "driver";
		}
		if (key.equals("SETTINGSLABEL")) {
			return "driver";
		}
		return super.getValue(key);
	}
}

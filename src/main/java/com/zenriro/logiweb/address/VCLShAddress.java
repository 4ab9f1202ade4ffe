/*
 * Frame of the address module that holds a JAddressControl and answers module name and settings
 * queries itself.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

/**
 * The address book module frame.
 */
public class VCLShAddress extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShAddress() {
		super("address", Resource.get());
	}

	@Override
	protected JControl createControl() {
		return new JAddressControl();
	}

	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL") || key.equals("SETTINGSLABEL")) {
			return "address";
		} else if (key.equals("SETTINGS")) {
			// The cast holds because createControl always returns a JAddressControl; any other key
			// falls through to the superclass.
			return ((JAddressControl) getControl()).getSettings();
		}
		return super.getValue(key);
	}
}

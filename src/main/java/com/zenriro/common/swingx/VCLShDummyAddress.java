/*
 * Stands in for the address module. It is registered under the key "address" and reports that name
 * for the "MODUL" property. Control initialisation runs the superclass step and then sends
 * "openingAction" to the control.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dummy für die Adressverwaltung
 *
 */
public class VCLShDummyAddress extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyAddress() {
		super("address", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		// Any key other than "MODUL" goes to the superclass; a null key throws
		// NullPointerException at this comparison.
		if (key.equals("MODUL")) {
			return "address";
		} else return super.getValue(key);
	}
	
	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand("openingAction");
	};
	
}

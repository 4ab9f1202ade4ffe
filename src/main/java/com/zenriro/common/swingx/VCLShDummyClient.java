/*
 * Stands in for the client module. It is registered under the key "client" and answers "MODUL"
 * with that name. Control initialisation runs the superclass step and then sends the control the
 * "openingAction" command.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dummy für die Debitorenverwaltung
 *
 */
public class VCLShDummyClient extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyClient() {
		super("client", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		// Keys other than "MODUL" are delegated; a null key throws NullPointerException here.
		if (key.equals("MODUL")){
			return "client";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand("openingAction");
	};
}

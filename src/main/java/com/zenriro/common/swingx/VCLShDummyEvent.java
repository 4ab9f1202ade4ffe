/*
 * Stands in for the event module. It is registered under "event" and returns that name for the
 * "MODUL" property. Control initialisation runs the superclass step and then issues the
 * "openingAction" command.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dummy für die Event-Verwaltung
 *
 */
public class VCLShDummyEvent extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyEvent() {
		super("event", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "event";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		// Calling the superclass first keeps its initialisation ahead of the opening command.
		super.initControl(control, evt);
		control.doCommand("openingAction");
	};
	
}

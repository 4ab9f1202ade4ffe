/*
 * Stands in for the Idem portal. It is registered under "idemPortal" and answers "MODUL" with that
 * name. Initialisation does not call the superclass or send a command to the control; instead it
 * passes the incoming event to a CoolingDataListener through commandRequest.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.CoolingDataListener;

/**
 * Dummy für das Idem-Portal
 * 
 */
public class VCLShDummyIdemPortal extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyIdemPortal() {
		super("idemPortal", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "idemPortal";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {
		// A new listener is created on every call, so no listener state carries over between
		// initialisations.
		final CoolingDataListener listener = new CoolingDataListener();
		listener.commandRequest(evt);
	}
}

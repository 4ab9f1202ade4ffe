/*
 * Stands in for the service portal. It is registered under "service" and answers "MODUL" with that
 * name. Initialisation skips the superclass step and the control command; instead the incoming
 * event goes to a ServicePortalListener through commandRequest.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.ServicePortalListener;

/**
 * Dummy für das Service-Portal
 *
 */
public class VCLShDummyService extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyService() {
		super("service", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "service";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {
		// A fresh listener is built on each call, so every initialisation starts with a new
		// listener instance.
		final ServicePortalListener listener = new ServicePortalListener();
		listener.commandRequest(evt);
	}
}

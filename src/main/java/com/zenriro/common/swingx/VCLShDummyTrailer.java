/*
 * Stands in for the trailer portal. It is registered under "trailer" and answers "MODUL" with that
 * name. Initialisation does not call the superclass; instead the incoming event is handed to a
 * TrailerPortalListener through commandRequest.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.TrailerPortalListener;

/**
 * Dummy für das Trailer-Portal
 * 
 */
public class VCLShDummyTrailer extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyTrailer() {
		super("trailer", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}

	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "trailer";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {
		// Each call builds its own listener, so nothing is shared between successive
		// initialisations.
		final TrailerPortalListener listener = new TrailerPortalListener();
		listener.commandRequest(evt);
	}
}

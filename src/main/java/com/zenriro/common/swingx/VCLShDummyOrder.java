/*
 * Stands in for the order-management module. It is registered under "orderMgmt" and answers
 * "MODUL" with that name. Initialising a control runs the superclass step and then issues
 * "openingAction".
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dummy für das Auftrags-Management
 *
 */
public class VCLShDummyOrder extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	public VCLShDummyOrder() {
		super("orderMgmt", com.zenriro.logiweb.navigator.Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl();
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL"))
			return "orderMgmt";
		else return super.getValue(key);
	}


	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand("openingAction");
	};
}

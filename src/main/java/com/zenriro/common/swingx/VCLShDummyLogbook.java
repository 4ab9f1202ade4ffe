/*
 * Stands in for the logbook module. It is registered under "logbook", reports that name for
 * "MODUL" and builds its DummyControl with the module icon. On initialisation the superclass step
 * runs, then the control receives "openingAction".
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import javax.swing.Icon;

/**
 * Dummy für die Fahrtenbuch
 *
 */
public class VCLShDummyLogbook extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initialisers run before the constructor body, so this icon is set by the time the
	 * constructor calls createControl.
	 */
	private final Icon moduleIcon = SwingBuilder.getImageIcon("com/caltelix/common/styled/images/Fahrtenbuch.png");
	
	public VCLShDummyLogbook() {
		super("logbook", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl( moduleIcon );
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "logbook";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand("openingAction");
	};
}

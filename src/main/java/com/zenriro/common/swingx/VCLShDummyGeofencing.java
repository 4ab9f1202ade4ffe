/*
 * Stands in for the geofencing module. It is registered under "geofencing", answers "MODUL" with
 * that name and gives its DummyControl the module icon. Initialising a control runs the superclass
 * step and then sends "openingAction".
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import javax.swing.Icon;

/**
 * Dummy für das Geofencing
 *
 */
public class VCLShDummyGeofencing extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * This is set by the field initialiser before the constructor body runs, so createControl,
	 * called from the constructor, receives a value already assigned.
	 */
	private final Icon moduleIcon = SwingBuilder.getImageIcon( "com/caltelix/common/styled/images/Geofencing.png");
	
	public VCLShDummyGeofencing() {
		super("geofencing", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl( moduleIcon );
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return "geofencing";
		} else return super.getValue(key);
	}
	
	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand( "openingAction");
	}
}

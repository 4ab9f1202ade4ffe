/*
 * Stands in for the action-history module. It is registered under the key "actionHistory" and
 * reports that name for the "MODUL" property. When a control is initialised, the superclass step
 * runs first and then the control gets the "openingAction" command.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

import javax.swing.Icon;

/**
 * Dummy für die Einsatz-Historie
 *
 */
public class VCLShDummyActionHistory extends VCLShSInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initialisers run before the constructor body, so the icon is already set when the
	 * constructor calls createControl.
	 */
	private final Icon moduleIcon = SwingBuilder.getImageIcon( "com/caltelix/common/styled/images/Einsatzhistorie.png");
	
	public VCLShDummyActionHistory() {
		super("actionHistory", Resource.get());
		createControl();
	}

	@Override
	protected JControl createControl() {
		return new DummyControl( moduleIcon );
	}
	
	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")){
			return "actionHistory";
		} else return super.getValue(key);
	}

	@Override
	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {		
		super.initControl(control, evt);
		control.doCommand( "openingAction");
	};

}

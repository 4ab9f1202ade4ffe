/*
 * Dialog under the key locateAddress holding the address lookup control with locate, OK and Cancel
 * buttons. Each opening resets the control, and a chooser opener bound to this dialog is available
 * through getChooser.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * VCL Shell Dialog for the locate Address
 */
public class VCLShLocateAddress extends VCLShSDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Created with the dialog itself, so getChooser returns the same instance on every call.
	 */
	private ChooseOpener opener = new ChooseOpener(this);
	
	public VCLShLocateAddress() {
		super("locateAddress", Resource.get());		
	}

	protected JControl createControl() {
		JControl c = new JLocateAddressControl(new JWindowButtonComponent(new String[] {"locate"}, JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON));
		c.setDiscardSize(true);
		return c; 
	}
	
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		// Reads the dialog's own control rather than the control argument and casts it, so the
		// dialog must hold a JLocateAddressControl.
		JLocateAddressControl c = (JLocateAddressControl)getControl();
		c.reset();
	}

	 public ChooseOpener getChooser() {
		 return opener;
	 }
}

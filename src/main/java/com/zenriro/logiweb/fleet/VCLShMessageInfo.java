package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * Dialog for displaying previous message responses and comments
 * 
 */
public class VCLShMessageInfo extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	public VCLShMessageInfo() {
		super("msgInfo", Resource.get());
	}

	protected JControl createControl() {
		return new JMessageInfoControl();
	}

	/**
	 * The cast is unconditional: the event source must be a ParameterControlAction, and its
	 * parameter (the one selected message of the list) becomes the message key.
	 */
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		Object message = ((ParameterControlAction)evt.getSource()).getParameter();
		((JMessageInfoControl)control).setKey(message instanceof Object[] ? ((Object[]) message)[0] : message);
	}
}

/*
 * Dialog that holds a JShareUserMappingsControl with a single close button and hands it the share
 * user carried by the action that opened it.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

public class VCLShShareUserMappings extends VCLShSDialog {

  private static final long serialVersionUID = 1L;

  public VCLShShareUserMappings() {
		super("access.customer",Resource.get());
	}

	@Override
	protected JControl createControl() {
	  return new JShareUserMappingsControl(new JWindowButtonComponent(JWindowButtonComponent.CLOSE_BUTTON));
	}

	/**
	 * The event source is cast to ParameterControlAction without a type test, so any other source
	 * throws ClassCastException. Its parameter goes straight to setShareUser.
	 */
	@Override
	public void initControl(JControl control, ControlEvent evt)
			throws ControlVetoException {
		((JShareUserMappingsControl)control).setShareUser(((ParameterControlAction)evt.getSource()).getParameter());
	}

}

/*
 * Dialog that hosts the DTCO download overview control, passing its dcd flag and key on creation.
 * On each opening it copies an Object[] selection from a parameter action into the control and
 * then always triggers refreshAction.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

/**
 * VCL Shell Dialog for DTCODownloadOverview
 */
public class VCLShDTCODownloadList extends VCLShSDialog {

	private static final long serialVersionUID = 1L;
	
	private boolean dcd;
	
	public VCLShDTCODownloadList(boolean dcd, String key) {
		super(key,Resource.get());
		this.dcd = dcd;
	}

	@Override
	protected JControl createControl() {
		return new JDTCODownloadOverviewControl(dcd, getKey());
	}

	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		//Setting the selection
		if (evt.getSource() instanceof ParameterControlAction) {
			// The parameter must be an Object[]; other event sources keep the previous selection.
			Object[] selection = (Object[])((ParameterControlAction)evt.getSource()).getParameter();
			((JDTCODownloadOverviewControl)control).setListSelection(selection);
		} 
		// Runs for every opening, with or without a selection.
		control.doCommand("refreshAction");
	}
	
}

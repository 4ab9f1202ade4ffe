/*
 * Dialog that shows the DTCO download overview control, built from the dcd flag and the dialog
 * key. If the triggering event's source is a ParameterControlAction, its parameter is cast to an
 * Object array and set as the control's list selection. In every case the control is then
 * refreshed.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;

public class VCLShDTCODownloadList extends VCLShSDialog {
	private static final long serialVersionUID = 1L;
	
	private boolean dcd;
	
	public VCLShDTCODownloadList(boolean dcd, String id) {
		super(id, Resource.get());  
		this.dcd = dcd;
	}
	
	@Override
	protected JControl createControl() {
		return new JDTCODownloadOverviewControl(dcd, getKey());
	}
	
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		if (evt.getSource() instanceof ParameterControlAction) {
			// If the parameter is not an Object array, this cast throws ClassCastException.
			Object[] selection = (Object[])((ParameterControlAction)evt.getSource()).getParameter();
			((JDTCODownloadOverviewControl)control).setListSelection(selection);
		}
		control.doCommand("refreshAction");
	}	
}

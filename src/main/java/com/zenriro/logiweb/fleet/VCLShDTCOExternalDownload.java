/*
 * Dialog under the key addDownloadEntry that creates the external download control with the dcd
 * flag and refresher given to its constructor. When opened through a parameter action it passes
 * the DTCOOrderOut parameter to the control, and every opening ends with refreshAction.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Callable;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;

/**
 * VCL Shell Dialog for adding an entry for manual download
 */
public class VCLShDTCOExternalDownload extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	final private boolean dcd;

	final private Callable refresher;

	public VCLShDTCOExternalDownload(boolean dcd, Callable refresher) {
		super("addDownloadEntry", Resource.get());
		this.dcd = dcd; 
		this.refresher = refresher;
	}

	@Override
	protected JControl createControl() {
		JControl control = new JDTCOExternalDownloadControl(dcd, refresher); 
		control.setDiscardSize(true);
		return control;
	}

	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		// Only parameter actions supply an order; other sources go straight to the refresh.
		if (evt.getSource() instanceof ParameterControlAction) {
			JDTCOExternalDownloadControl c = (JDTCOExternalDownloadControl) control;
			Object parameter = ((ParameterControlAction)evt.getSource()).getParameter();
			// The cast requires the parameter to be a DTCOOrderOut.
			c.setParameter((DTCOOrderOut)parameter);
		}
		// Runs after the parameter is set, so the refresh sees the new order.
		control.doCommand("refreshAction");
	}

}

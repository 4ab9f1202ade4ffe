/*
 * Dialog keyed "addDownloadEntry" whose control is built from the dcd flag and a refresher
 * callback. When the event comes from a ParameterControlAction, its parameter is passed to the
 * control as a DTCOOrderOut before the refresh command. Any other source only triggers the
 * refresh.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Callable;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;

public class VCLShDTCOExternalDownload extends VCLShSDialog {
	private static final long serialVersionUID = 1L;

	private final boolean dcd;
    private final Callable refresher;  
	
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
		if (evt.getSource() instanceof ParameterControlAction) {
			JDTCOExternalDownloadControl c = (JDTCOExternalDownloadControl)control;
			Object parameter = ((ParameterControlAction)evt.getSource()).getParameter();
			// A parameter of another type fails this cast with ClassCastException. A null
			// parameter passes the cast unchanged.
			c.setParameter((DTCOOrderOut)parameter);
		}
		control.doCommand("refreshAction");
	}	
}

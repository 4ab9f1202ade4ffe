/*
 * Dialog keyed "dtco.dataRequest" that requests DTCO data for vehicles. Its request control
 * receives the refresher callback. When the dialog is opened from a ParameterControlAction, the
 * control gets both the vehicle wrappers and the plain ids taken from them, and then the refresh
 * command runs.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.Callable;

public class VCLShDTCODownloadRequest extends VCLShSDialog {
	private static final long serialVersionUID = 1L;
	
    private final Callable refresher;  
	
	public VCLShDTCODownloadRequest(Callable refresher) {
		super("dtco.dataRequest", Resource.get());        
		this.refresher = refresher;
	}
	
	@Override
	protected JControl createControl() {
		JControl control = new JDTCODownloadRequestControl(refresher);  
        control.setDiscardSize(true);  
		return control;
	}
	
	@Override
	public void initControl(JControl control, ControlEvent evt) {
		if (evt.getSource() instanceof ParameterControlAction) {
			IDDenotationWrapper[] vehicleParams = (IDDenotationWrapper[])((ParameterControlAction)evt.getSource()).getParameter();
			// The parameter must be an IDDenotationWrapper array, or the cast throws
			// ClassCastException. The ids are pulled out so the control gets both the int ids and
			// the wrappers.
			int[] vehicles = IDDenotationWrapper.getIdsFromArray(vehicleParams);
			((JDTCODownloadRequestControl)control).setVehicles(vehicles);
			((JDTCODownloadRequestControl)control).setVehicleParams(vehicleParams);
		}
		control.doCommand("refreshAction");
	}	
}

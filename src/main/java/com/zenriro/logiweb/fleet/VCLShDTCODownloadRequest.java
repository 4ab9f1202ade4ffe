/*
 * Dialog under the key dtco.dataRequest that builds a download request control around the given
 * refresher callable. On opening, vehicles passed as an int[] parameter are handed to the control
 * before refreshAction runs.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.Callable;

/**
 * Special VCL Shell Dialog to create DTCO download requests
 */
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
		// Set on the control before it is returned to the dialog.
		control.setDiscardSize(true);
		return control;
	}

	@Override
	public void initControl(JControl control, ControlEvent evt) {
		if (evt.getSource() instanceof ParameterControlAction) {
			// The parameter must be an int[]; without a parameter action the control keeps its
			// earlier vehicles.
			int[] vehicles = (int[]) ((ParameterControlAction) evt.getSource()).getParameter();
			((JDTCODownloadRequestControl) control).setVehicles(vehicles);
		}
		control.doCommand("refreshAction");
	}

}

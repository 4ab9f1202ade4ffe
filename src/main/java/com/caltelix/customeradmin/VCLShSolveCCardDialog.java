/*
 * Dialog shell titled with the key "vehicleadmin.ccard.solve" that builds a
 * JSolveCCardDialogControl tied to the vehicle list controller. On initialization, it forwards the
 * parameter of a Parametrizable event source to that control.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShSolveCCardDialog extends VCLShSDialog 
{	
	private static final long serialVersionUID = 1L;

	private final JVehicleAdminListControl controller;
	
	public VCLShSolveCCardDialog(JVehicleAdminListControl jVehicleAdminListControl)
	{
		super("vehicleadmin.ccard.solve", Resource.get());
		controller = jVehicleAdminListControl;
	}

	protected JControl createControl()
	{
		JControl c = new JSolveCCardDialogControl(controller);
		c.setDiscardSize(true);
		return c;
	}
	
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException
	{
		// Any other event source leaves the control untouched. A null parameter still reaches the
		// control, and only the title reset is skipped.
		if (evt.getSource() instanceof Parametrizable) 
		{
			Object param = ((Parametrizable)evt.getSource()).getParameter();
			if(param != null) {
				setTitleKey("vehicleadmin.ccard.solve");	
			}
			((JSolveCCardDialogControl)control).proceedCustUserDialogRequest(param);
		}
	}

}

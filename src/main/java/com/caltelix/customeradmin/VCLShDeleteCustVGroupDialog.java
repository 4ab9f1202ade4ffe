/*
 * Titled with the key "vehicleadmin.vgroup.delete", this dialog creates a
 * JDeleteVehicleGroupDialogControl tied to the group list controller. When initialized by a
 * Parametrizable event source, it hands that source's parameter, which may be null, to the
 * control's proceedCustUserDialogRequest.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

/**
 * Dialog responsible for deletion of a Customer Vehicle Group.
 * Deletion is performed from within the control.
 */
public class VCLShDeleteCustVGroupDialog extends VCLShSDialog {
	
	private static final long serialVersionUID = 1L;

	private final JGroupAdminListControl controller;
	
	public VCLShDeleteCustVGroupDialog(JGroupAdminListControl jDeleteVGroupDialogControl) {
		super("vehicleadmin.vgroup.delete", Resource.get());
		controller = jDeleteVGroupDialogControl;
	}	

	@Override
	protected JControl createControl()
	{
		JControl c = new JDeleteVehicleGroupDialogControl(controller);
		c.setDiscardSize(true);
		return c;
	}
	
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException
	{
		if (evt.getSource() instanceof Parametrizable) 
		{
			Object param = ((Parametrizable)evt.getSource()).getParameter();
			if(param != null) {
				// Only the title depends on a non-null parameter; the control is called either
				// way.
				setTitleKey("vehicleadmin.vgroup.delete");
			}
			((JDeleteVehicleGroupDialogControl)control).proceedCustUserDialogRequest(param);
		}
	}
}

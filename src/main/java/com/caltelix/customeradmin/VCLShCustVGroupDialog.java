/*
 * Dialog shell for creating a vehicle group. It builds a JNewVGroupDialogControl tied to the group
 * list controller. On initialization from a Parametrizable source, it marks the group as not
 * editable and then passes the parameter to the control.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShCustVGroupDialog extends VCLShSDialog
{
	private final JGroupAdminListControl controller;

	public VCLShCustVGroupDialog(JGroupAdminListControl jNewGroupAdminDialogControl)
	{
		super("vehicleadmin.vgroup.create", Resource.get());
		controller = jNewGroupAdminDialogControl;
	}

	protected JControl createControl()
	{
		JControl c = new JNewVGroupDialogControl(controller);
		c.setDiscardSize(true);
		return c;
	}
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException
	{
		if (evt.getSource() instanceof Parametrizable) 
		{
			Object param = ((Parametrizable)evt.getSource()).getParameter();
			if(param != null) {
				setTitleKey("vehicleadmin.vgroup.create");
			}
			((JNewVGroupDialogControl)control).setVGroupEditable(false);
			((JNewVGroupDialogControl)control).proceedCustVGroupDialogRequest(param);
		}
	}
}

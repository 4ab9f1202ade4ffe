/*
 * Dialog shell for editing a vehicle group. It uses the same JNewVGroupDialogControl as the create
 * dialog, but marks the group editable before passing the Parametrizable source's parameter to the
 * control.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShEditCustVGroupDialog extends VCLShSDialog 
{
	private final JGroupAdminListControl controller;
	
	public VCLShEditCustVGroupDialog(JGroupAdminListControl jNewGroupAdminDialogControl)
	{
		super("vehicleadmin.vgroup.edit", Resource.get());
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
				setTitleKey("vehicleadmin.vgroup.edit");	
			}
			((JNewVGroupDialogControl)control).setVGroupEditable(true);
			((JNewVGroupDialogControl)control).proceedCustVGroupDialogRequest(param);
		}
	}

}

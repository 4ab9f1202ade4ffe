/*
 * Dialog under the key eventRuleVehicleMapping around a list control for mapping event rules to
 * vehicles. The control is framed and given OK and Cancel buttons at creation; on opening, a
 * VehicleOut[] parameter is passed to it.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.StyledConstants;

import javax.swing.BorderFactory;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * VCLShEventRuleVehicleMapping
 */
public class VCLShEventRuleVehicleMapping extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	public VCLShEventRuleVehicleMapping() {
		super("eventRuleVehicleMapping", Resource.get());	
	}

	protected JControl createControl() {
		JListControl control = new JEventRuleVehicleMappingControl();
		// Empty insets of 10 top, 10 left, 6 bottom and 6 right outside a gray drop shadow of size
		// 4, opacity 0.15 and corner size 10, drawn on the bottom and right edges only.
		control.setBorder(BorderFactory.createCompoundBorder(
											BorderFactory.createEmptyBorder(10, 10, 6, 6), 
											new DropShadowBorder(StyledConstants.MAN_GRAY,4,0.15f,10,false,false,true,true)));
		// The button bar belongs to the inner list component, not the control itself.
		control.getListComponent().setWindowButtonComponent(new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON));
		return control;
	}

	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		// Unlike the other dialogs here, no refreshAction is issued after setting vehicles.
		if (evt.getSource() instanceof ParameterControlAction) {
			((JEventRuleVehicleMappingControl)control).setVehicles((VehicleOut[])((ParameterControlAction)evt.getSource()).getParameter());
		}
	}
}

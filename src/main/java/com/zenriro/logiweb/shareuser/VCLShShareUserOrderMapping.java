/*
 * Dialog around a JShareUserOrderMappingControl. createControl styles the list area, wires double
 * click to an OK action and adds OK and Cancel buttons. initControl then loads the OrderOut array
 * passed by the opening action.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.order.OrderOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

public class VCLShShareUserOrderMapping extends VCLShSDialog {

  private static final long serialVersionUID = 1L;

  public VCLShShareUserOrderMapping() {
		super("order.shareUserMapping",Resource.get());
	}

	@Override
	protected JControl createControl() {
	  JListControl control = new JShareUserOrderMappingControl();
    control.getListComponent().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
     
    // The SwingX shadow is 4 pixels at 0.15 opacity with corner size 10, drawn only on the bottom
    // and right edges. It is the outer part, wrapped around a StyledPanelBorder.
    Border b = BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true), new StyledPanelBorder(true, true, false, false));
  
    control.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    
    // The 10-pixel empty margin is the outermost border, so the shadow sits inset from the dialog
    // edges.
    control.getListComponent().getScrollPane().setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), b));
    
    // The command name must match the action registered on the next line, so that a double click
    // fires that ParameterControlAction.
    control.setDoubleClickCommand("okAction");
    control.putAction(new ParameterControlAction("okAction", control));
    
    
    // The flags are OR-ed bits, giving one component with both OK and Cancel.
    JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
    buttons.setGradientEnabled(true);
    control.getListComponent().getBottomPanel().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
    control.getListComponent().setWindowButtonComponent(buttons);
    
    return control;
	}

	@Override
	public void initControl(JControl control, ControlEvent evt)
			throws ControlVetoException {
    // Only a ParameterControlAction source supplies data, and its parameter must be an OrderOut
    // array. Any other source leaves the control as created.
    if (evt.getSource() instanceof ParameterControlAction) {
      ((JShareUserOrderMappingControl)control).setOrders((OrderOut[])((ParameterControlAction)evt.getSource()).getParameter());
    }
	}

}

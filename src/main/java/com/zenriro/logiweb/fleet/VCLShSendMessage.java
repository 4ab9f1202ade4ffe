/*
 * Dialog for writing a message to vehicles, built on JSendMessageControl with OK, Cancel and Help
 * buttons; unlike the configuration dialog, initControl only passes in the vehicles and runs no
 * refresh.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.fleet.VehicleOut;

public class VCLShSendMessage extends VCLShSDialog {
    private static final long serialVersionUID = 1L;

    public VCLShSendMessage() {
        super("msgSender", Resource.get());
    }

    protected JControl createControl() {
        JControl c = new JSendMessageControl(new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON | JWindowButtonComponent.HELP_BUTTON));

        c.setDiscardSize(true); // INFO: Enhancement

        return c;
    }

    /**
     * The opening action's parameter is cast to a VehicleOut array; any other event source leaves
     * the control's vehicles untouched. evt must not be null.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        if (evt.getSource() instanceof ParameterControlAction) {
            ((JSendMessageControl)control).setVehicles((VehicleOut[])((ParameterControlAction)evt.getSource())
                                                       .getParameter());
        }
    }

}

/*
 * Dialog for simulating a message from a vehicle: the list given at construction is passed to
 * JSimulateMessageControl when createControl runs. initControl later sets the single vehicle
 * carried by the opening action.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.List;

public class VCLShSimulateMessage extends VCLShSDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Vehicle list from the constructor, null when built without one; only createControl reads it.
     */
    private List<Object> list;

    public VCLShSimulateMessage() {
        this(null);
    }

    public VCLShSimulateMessage(List<Object> vehicleList) {
        super("simulateMessage", Resource.get());
        this.list = vehicleList;
    }

    protected JControl createControl() {
        JControl c = new JSimulateMessageControl(this.list, new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON | JWindowButtonComponent.HELP_BUTTON));

        c.setDiscardSize(true); // INFO: Enhancement

        return c;
    }

    /**
     * Unlike the send dialogs, the parameter here is cast to a single VehicleOut, not an array;
     * evt must not be null.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        if (evt.getSource() instanceof ParameterControlAction) {
            ((JSimulateMessageControl)control).setVehicle((VehicleOut)((ParameterControlAction)evt.getSource())
                                                       .getParameter());
        }
    }

}

/*
 * Dialog for sending a configuration to vehicles: createControl builds a JSendConfigurationControl
 * with an extra refresh button beside OK, Apply and Cancel. initControl hands it the vehicles
 * carried by the opening action, then reloads it.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.fleet.VehicleOut;

public class VCLShSendConfiguration extends VCLShSDialog {
    private static final long serialVersionUID = 1L;

    public VCLShSendConfiguration() {
        super("configBordcomputer", Resource.get());
    }

    protected JControl createControl() {
        JControl control = new JSendConfigurationControl(new JWindowButtonComponent(new String[]{"refresh"},
                                                                                   JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.APPLY_BUTTON | JWindowButtonComponent.CANCEL_BUTTON));

        control.setDiscardSize(true); // TODO: Enhancement

        return control;
    }

    /**
     * When opened through a ParameterControlAction, its parameter must be a VehicleOut array;
     * refreshAction runs in either case, so the control reloads even when no vehicles are passed.
     * evt must not be null here.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        if (evt.getSource() instanceof ParameterControlAction) {
            ((JSendConfigurationControl)control).setVehicles((VehicleOut[])((ParameterControlAction)evt.getSource())
                                                             .getParameter());
        }

        control.doCommand("refreshAction");
    }
}

/*
 * Dialog for sharing vehicles with companies, built on a JVehicleCompanyShareControl list with
 * styled borders and OK/Cancel buttons. commandRequest replaces the opening sequence. It creates
 * the bar component and title once and takes a parent from the event source. It then builds the
 * context, hands it to the control, fills in the vehicles through initControl, sets a minimum size
 * and shows the dialog.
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
import com.caltelix.common.styled.StyledPanelBorder;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

public class VCLShVehicleCompanyShare extends VCLShSDialog {
    private static final long serialVersionUID = 1L;

    public VCLShVehicleCompanyShare() {
        super("vehicle.companyShare", Resource.get());
    }

    protected JControl createControl() {
        JListControl control = new JVehicleCompanyShareControl();

        control.getListComponent().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                                                                             StyledConstants.MAN_DIVIDER_COLOR));

        Border b =
            BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false,
                                                                    true, true), new StyledPanelBorder(true, true, false,
                                                                                                       false));

        // The top panel gets 10 pixels of padding on the top and both sides but none below, while
        // the scroll pane adds its own 10-pixel padding on every side.
        control.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        control.getListComponent().getScrollPane().setBorder(BorderFactory.
            createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), b));
        control.setDoubleClickCommand("okAction");
        control.putAction(new ParameterControlAction("okAction", control));

        JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);

        buttons.setGradientEnabled(true); // TODO: Einheitlich;
        control.getListComponent().getBottomPanel().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                                                                                              StyledConstants.
                                                                                                  MAN_DIVIDER_COLOR));
        control.getListComponent().setWindowButtonComponent(buttons);

        return control;
    }

    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        // A null event, or a source other than ParameterControlAction, leaves the control's
        // vehicles as they are; otherwise the parameter must be a VehicleOut array.
        if (evt != null && evt.getSource() instanceof ParameterControlAction) {
            ((JVehicleCompanyShareControl)control).setVehicles((VehicleOut[])((ParameterControlAction)evt.getSource())
                                                               .getParameter());
        }
    }

    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
        // The bar component and title are created only on the first request; later requests reuse
        // them.
        if (getBarComponent() == null) {
            setBarComponent(createBarComponent());
            setTitleKey(getKey());
        }

        // The parent comes from the first request's event source, which must be a Component; a
        // null event leaves it null, and a parent once set is not replaced.
        if (getParent() == null) {
            setParent(evt == null ? null : (Component)evt.getControlEventSource());
        }

        // The context is built from the event and set on the control before initControl passes the
        // vehicles. The 400 x 600 minimum is applied just before showComponent, whose result is
        // returned.
        initContext(evt);
        getControl().setContext(getContext());
        initControl(getControl(), evt);
        getControl().setMinimumSize(new Dimension(400, 600));
        return showComponent();
    }
}

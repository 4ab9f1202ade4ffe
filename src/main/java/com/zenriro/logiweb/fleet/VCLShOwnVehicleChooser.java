/*
 * Builds a dialog for picking one of the user's own vehicles, optionally narrowed by a feature
 * number handed to JOwnVehicleListControl (-1 by default). createControl assembles the list with
 * styled borders and OK/Cancel buttons, and makes double-click run okAction. initControl reloads
 * the list with refreshAction each time the control is initialised. The static
 * getOwnVehicleChooser methods and getChooser each wrap a newly built dialog in a ChooseOpener, so
 * callers get a new instance with the same feature rather than this one.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

public class VCLShOwnVehicleChooser extends VCLShSDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Feature number handed to the list control when createControl runs; the no-argument
     * constructor and factory use -1.
     */
    private final int feature;

    public VCLShOwnVehicleChooser() {
        this(-1);
    }

    public VCLShOwnVehicleChooser(int _feature) {
        super("ownVehicleChooser", Resource.get());
        feature = _feature;
    }

    protected JControl createControl() {
        JOwnVehicleListControl control = new JOwnVehicleListControl(feature) {
            private static final long serialVersionUID = 1L;

            // Widens the list's own preferred width by 100 pixels and fixes the height at 500; a
            // natural width of 300 gives 400 x 500.
            public Dimension getPreferredSize() {
                return new Dimension(super.getPreferredSize().width + 100, 500);
            }
        };

        control.getListComponent().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                                                                             StyledConstants.MAN_DIVIDER_COLOR));
        // Drop shadow, 4 pixels at 0.15 opacity, shown only on the bottom and right edges (the
        // last two flags), wrapped around a panel border; below it sits inside 10 pixels of empty
        // padding on the scroll pane.
        Border b =
            BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false,
                                                                    true, true), new StyledPanelBorder(true, true, false,
                                                                                                       false));

        control.getListComponent().getScrollPane().setBorder(BorderFactory.
            createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), b));
        // Double-clicking a row runs the command named okAction, which the next line registers as
        // a ParameterControlAction built from this control.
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
        ((JListControl)control).doCommand("refreshAction");
    }

    /**
     * Answers the MODUL key with this dialog's own key; every other key goes to the superclass.
     */
    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return getKey();
        }
        return super.getValue(key);
    }

    public static ChooseOpener getOwnVehicleChooser() {
        return getOwnVehicleChooser(-1);
    }

    public static ChooseOpener getOwnVehicleChooser(int feature) {
        return new ChooseOpener(new VCLShOwnVehicleChooser(feature));
    }

    public ChooseOpener getChooser() {
        return getOwnVehicleChooser(feature);
    }
}

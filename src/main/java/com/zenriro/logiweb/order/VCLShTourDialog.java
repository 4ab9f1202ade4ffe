/*
 * Dialog for creating or editing a tour. Unlike the cached controls of the other dialogs,
 * createControl builds a new JTourDialogControl on every call, bound to the given list control.
 * The title depends on whether the opening parameter is null.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShTourDialog extends VCLShSDialog {

    private static final long serialVersionUID = 1L;

    private final JTourListControl controller;    

    public VCLShTourDialog(JTourListControl controller) {
        super("createTour", Resource.get());
        this.controller = controller;
    }

    protected JControl createControl() {

        JControl c = new JTourDialogControl(controller);
        c.setDiscardSize(true);
        return c;

    }

    /**
     * A null parameter means create and any other value means edit. The parameter is then passed
     * to proceedTour, so the control must be a JTourDialogControl.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        if (evt.getSource() instanceof Parametrizable) {
            Object param = ((Parametrizable)evt.getSource()).getParameter();
            if (param != null) {
                setTitleKey("editTour");
            } else {
                setTitleKey("createTour");
            }
            ((JTourDialogControl) control).proceedTour(param);
        }
    }

}

/*
 * Order details dialog that builds one JOrderDetailsDialogControl, bound to the given controller.
 * When the dialog is opened, it forwards the parameter of a Parametrizable event source to that
 * control.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShOrderDetailsDialog extends VCLShSDialog {

    private final JControl controller;

    private JControl control = null;

    public VCLShOrderDetailsDialog(JControl controller) {
        super("orderDetailsTab", Resource.get());
        this.controller = controller;
    }

    protected JControl createControl() {
        // The control is cached, so repeated calls return the same instance and it keeps its state
        // between openings.
        if (control == null) {
            control = new JOrderDetailsDialogControl(controller);
            control.setDiscardSize(true);
        }
        return control;
    }

    /**
     * The control must implement IOrderDialogRequestHandler. An event source that is not
     * Parametrizable leaves the control untouched.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
    	if (evt.getSource() instanceof Parametrizable) {
        	Object param = ((Parametrizable)evt.getSource()).getParameter();
    		((IOrderDialogRequestHandler)control).proceedOrderDialogRequest(param);
        }
    }

}

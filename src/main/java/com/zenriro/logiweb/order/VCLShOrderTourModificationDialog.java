/*
 * Dialog that creates, copies or edits orders through a cached JOrderDialogControl. On each
 * opening it picks a title key from the kind of request in the event source's parameter, then
 * hands the request to the control.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.Parametrizable;

public class VCLShOrderTourModificationDialog extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

    private final JControl controller;

    private JControl control = null;

    public VCLShOrderTourModificationDialog(JControl controller) {
        super("createOrder", Resource.get());
        this.controller = controller;

    }

    /**
     * The control is created once and reused, so every opening works with the same instance.
     */
    protected JControl createControl() {
        if (control == null) {
            control = new JOrderDialogControl(controller);
            control.setDiscardSize(true);
        }
        return control;
    }

    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
    	if (evt.getSource() instanceof Parametrizable) {
        	Object param = ((Parametrizable)evt.getSource()).getParameter();
        	// The checks run in this order: follow-up copy, then edit, then copy. If a request
        	// passes more than one check, the earliest decides the title, and any request that
        	// passes none gets "createOrder".
        	if(OrderDialogRequestFactory.isFollowupCopyOrderDialogRequest(param)){
        		setTitleKey("createFollowup");
        	} else if (OrderDialogRequestFactory.isEditOrderDialogRequest(param)){
        		setTitleKey("editOrder");
        	} else if(OrderDialogRequestFactory.isCopyOrderDialogRequest(param)){
        		setTitleKey("createForSelected");
        	} else{
        		setTitleKey("createOrder");
        	}
        	((IOrderDialogRequestHandler)control).proceedOrderDialogRequest(param);
        }
    }
}

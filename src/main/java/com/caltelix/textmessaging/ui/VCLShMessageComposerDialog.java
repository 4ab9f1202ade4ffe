/*
 * Builds a JMessageComposerControl with the given controller and, before each opening, sets its
 * recipients from the parameter of the triggering event. initControl tests the parameter type in a
 * fixed order: a message to answer, a vehicle array, one vehicle, a group array, then a message
 * array whose vehicles are loaded from the fleet API. A failed load raises a veto.
 */
package com.caltelix.textmessaging.ui;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.textmessaging.Resource;
import com.caltelix.textmessaging.model.VehicleTextMessage;

/**
 * Opens the message composer. The parameter of the command picks the recipients: vehicles, vehicle
 * groups, the vehicles of messages, or the vehicle of a message to answer; without one the composer
 * opens empty.
 */
public class VCLShMessageComposerDialog extends VCLShSDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the no-argument constructor is used; it is passed to the composer unchanged.
	 */
	private final MessageViewController controller;

	public VCLShMessageComposerDialog() {
		this(null);
	}

	public VCLShMessageComposerDialog(MessageViewController controller) {
		super("messageComposer", Resource.get());
		this.controller = controller;
	}

	protected JControl createControl() {
		JControl c = new JMessageComposerControl(controller);
		c.setDiscardSize(true);
		return c;
	}

	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		JMessageComposerControl composer = (JMessageComposerControl) control;
		// A null event, or a source that is not Parametrizable, counts as having no parameter and
		// reaches the empty-recipients case.
		Object p = evt != null && evt.getSource() instanceof Parametrizable ? ((Parametrizable) evt.getSource()).getParameter() : null;
		if (p instanceof VehicleTextMessage) {
			composer.onReplyMessage((VehicleTextMessage) p);
		} else if (p instanceof VehicleOut[]) {
			composer.setVehicles((VehicleOut[]) p);
		} else if (p instanceof VehicleOut) {
			composer.setVehicles((VehicleOut) p);
		} else if (p instanceof VehicleGroupOut[]) {
			composer.setVehicleGroups((VehicleGroupOut[]) p);
		} else if (p instanceof MessageOut[]) {
			MessageOut[] msgs = (MessageOut[]) p;
			// The vehicle ids of the messages in message order; repeated vehicles are kept as they
			// are in the filter.
			int[] ids = new int[msgs.length];
			for (int i = 0; i < ids.length; i++)
				ids[i] = msgs[i].getVehicleId();
			try {
				composer.setVehicles(((Api) CommonContext.get("API")).getFleetApi().getVehicle(new VehicleFilterByVehicleId(ids), new Page(), new Ordering()));
			} catch (ApiException e) {
				// An ApiException is turned into a ControlVetoException with its message and
				// thrown out of initControl.
				throw new ControlVetoException(e.getMessage());
			}
		} else {
			// Any other parameter, including null, opens the composer with no recipients.
			composer.setVehicles();
		}
	}
}

/*
 * Composes a free-text message and sends it to the chosen vehicles through the fleet API taken
 * from the shared context. Callers set destinations on a lazily created model with setVehicles,
 * setVehicleGroups or onReplyMessage. The control listener binds that model to the composer
 * container on opening, and on closing takes it back and empties it. The vetoable sendMessage
 * listener turns the destinations into vehicle ids, sends one message, then closes the composer
 * and asks the controller to refresh.
 */
package com.caltelix.textmessaging.ui;

import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.FreeTextMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.textmessaging.model.VehicleTextMessage;
import com.caltelix.textmessaging.model.VehicleTextMessageSend;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

public class JMessageComposerControl extends JControl {
	private static final long serialVersionUID = 1L;
	private final MessageViewController controller;
	private MessageComposerContainer container;
	private VehicleTextMessageSend model;
	private final ApiFleet api;

	/**
	 * CommonContext must hold an Api under "API" before construction. The container is built here,
	 * before the listener, so it already exists when the first opening event binds the model.
	 */
	public JMessageComposerControl(final MessageViewController controller) {
		this.controller = controller;
		Api api = (Api)CommonContext.get("API");
		this.api = api.getFleetApi();
		lazyInitialize();

		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if (evt.getCommand().equals("openingAction"))
					doBinding();
				else if (evt.getCommand().equals("closingAction"))
					doUnbinding();

				if (evt.isWindowCommand()) {
					;
				}
			}
		});

	}

	/**
	 * Appends to result the id of each vehicle the filter returns that supports free text. It uses
	 * a default Page and Ordering.
	 */
	private void toVehicleIdList(List<Integer> result, VehicleFilter filter) throws ApiException {
		VehicleOut[] res = api.getVehicle(filter, new Page(), new Ordering());
		for (VehicleOut v : res) {
			if (v.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)) {
				result.add(v.getId());
			}
		}
	}

	/**
	 * The same model object is kept and reset: empty text, no destinations, dnRequired false. The
	 * next doBinding then rebinds it without creating a new one.
	 */
	protected void doUnbinding() {
		if (container != null) {
			model = container.unbindModel();
			model.setTextMessage("");
			model.getDestinationVehicleGroups().clear();
			model.getDestinationVehicles().clear();
			model.dnRequiredProperty().setValue(false);
		}
	}

	protected void doBinding() {
		if (container != null) {
			// With no model yet, setVehicles() with no arguments creates one with an empty vehicle
			// list.
			if (model == null)
				setVehicles();
			container.bindModel(model);
		}
	}

	protected void lazyInitialize() {
		setLayout(new BorderLayout());
		container = new MessageComposerContainer(this);
		add(container, BorderLayout.CENTER);

		try {
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							try {
								FreeTextMessageIn msg = new FreeTextMessageIn();
								List<Integer> vehicleIds = new ArrayList<>();
								// Sending to all vehicles ignores the selected vehicles and
								// groups. It queries every vehicle through an unrestricted filter.
								if (model.isSentToAllVehicle()) {
									toVehicleIdList(vehicleIds, new VehicleFilter());
								} else {
									// Selected vehicles are added here without a feature check,
									// because setVehicles checks them when they are set. Group
									// members are checked in toVehicleIdList.
									for (VehicleOut v : model.getDestinationVehicles()) {
										vehicleIds.add(Integer.valueOf(v.getId()));
									}
									for (VehicleGroupOut g : model.getDestinationVehicleGroups()) {
										toVehicleIdList(vehicleIds, new VehicleFilterByVehicleGroupId(g.getId()));
									}
								}
								// With no eligible vehicle nothing is sent, but the composer still
								// closes and the refresh still runs below.
								if (!vehicleIds.isEmpty()) {
									msg.setText(model.getTextMessage());
									msg.setConfirmed(model.isDnRequired());
									// Copies the boxed ids into a primitive array, e.g. [7, 12]
									// becomes {7, 12}, and sends them in a single sendMessage
									// call.
									int[] r = new int[vehicleIds.size()];
									int i = 0;
									for (int id : vehicleIds)
										r[i++] = id;
									api.sendMessage(r, msg);
								}
								// Destinations are cleared only once the lookups and the send
								// have succeeded, so a failure keeps the user's selection.
								if (!model.isSentToAllVehicle()) {
									model.getDestinationVehicles().clear();
									model.getDestinationVehicleGroups().clear();
								}
								doCommand("closeAction");
								if (controller != null)
									controller.onContentRefresh();
								return null;
							} catch (ApiException e) {
								throw new CallException(e);
							}
						}
					}),
					new ControlAction("sendMessage", this));
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

	}

	public void connect(Component ancestor) {
		super.connect(ancestor);
	}

	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		remove(container);
	}

	/**
	 * Replaces the destination vehicles with those that support free text. For example, three
	 * vehicles of which one lacks the feature leave two destinations.
	 */
	public void setVehicles(VehicleOut... vehicles) {
		if (model == null)
			model = new VehicleTextMessageSend();
		List<VehicleOut> v = new ArrayList<VehicleOut>();
		for (VehicleOut o : vehicles) {
			if (o.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)) {
				v.add(o);
			}
		}
		model.setDestinationVehicles(v);
	}

	public void setVehicleGroups(VehicleGroupOut... vehicleGroups) {
		if (model == null)
			model = new VehicleTextMessageSend();
		// A null array leaves the current groups unchanged. Otherwise the groups are replaced by a
		// copy of the array's contents.
		if (vehicleGroups != null) {
			List<VehicleGroupOut> res = new ArrayList<VehicleGroupOut>();
			for (VehicleGroupOut vg : vehicleGroups) {
				res.add(vg);
			}
			model.setDestinationVehicleGroups(res);
		}
	}

	/**
	 * Looks up the vehicle that sent the message and makes it the only destination, subject to the
	 * same free-text filter. On an API failure the stack trace is printed and the destinations
	 * stay as they were.
	 */
	public void onReplyMessage(VehicleTextMessage msg) {
		try {
			VehicleOut[] res = api.getVehicle(new VehicleFilterByVehicleId(msg.getVehicleId()), new Page(), new Ordering());
			setVehicles(res);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}

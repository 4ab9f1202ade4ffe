/*
 * Drives a confirmation dialog for deleting one customer vehicle group.
 * proceedCustUserDialogRequest stores the group, and an "openingAction" command copies its
 * denotation and key into a VehicleAdminDialogModel bound to the embedded container.
 * deleteVehicleGroup closes the dialog, deletes that key through the customer-administration API,
 * drops the model and asks the parent controller to refresh its list and trees.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupKey;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.caltelix.customeradmin.fx.DeleteVehicleGroupDialogContainer;
import com.caltelix.customeradmin.fx.VehicleAdminDialogModel;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

public class JDeleteVehicleGroupDialogControl extends JControl implements ICustomerUserDialogRequestHandler {

	private final JControl controller;
	private volatile DeleteVehicleGroupDialogContainer container;
	private volatile VehicleAdminDialogModel model = null;
	private final Api api;
	private volatile CustomerVehicleGroupOut param = null;
	private volatile ExecutorService scheduler = null;

	public JDeleteVehicleGroupDialogControl(final JControl controller) {
		super();
		this.controller = controller;

		this.api = (Api) CommonContext.get("API");

		if (scheduler == null) {
			scheduler = ExecutorThreadPool.getInstance();
		}

		lazyInitialize();

		// Only "openingAction" and "closingAction" are acted on; any other command is ignored.
		addControlListener(new ControlListener() {

			@Override
			public void commandPerformed(final ControlEvent evt) {
				if (evt.getCommand().equals("openingAction")) {
					doBinding();
				} else if (evt.getCommand().equals("closingAction")) {
					doUnbinding();
				}

				if (evt.isWindowCommand()) {
				}
			}
		});
	}

	protected void doUnbinding() {
		if (container != null) {
			container.unbindModel();
		}
	}

	protected void doBinding() {
		if (container == null) {
			return;
		}

		// Both branches copy the same two values, so a stored group is written whether the model
		// is new or reused; a null param leaves a reused model as it was.
		if (model == null) {
			model = new VehicleAdminDialogModel();

			if (param != null) {
				model.settxtVehicleGroupName(param.getDenotation());
				model.setCustomerVehicleGroupKey(param.getKey());
			}
		} else{
			if(param != null){
				model.settxtVehicleGroupName(param.getDenotation());
				model.setCustomerVehicleGroupKey(param.getKey());
			}
		}
		

		container.bindModel(model);
	}

	protected void lazyInitialize() {

		setLayout(new BorderLayout());

		add(container = new DeleteVehicleGroupDialogContainer(this), BorderLayout.CENTER);

	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
	}

	public void deleteVehicleGroup(VehicleAdminDialogModel model) {

		doCommand("closeAction");

		SwingUtilities.invokeLater(new Runnable() {

			final public void run() {

				try {
					// Deletes one group, using the key in this control's model field rather than
					// the argument.
					api.getCustomerAdministrationApi().deleteVehicleGroup(new CustomerVehicleGroupKey[] { JDeleteVehicleGroupDialogControl.this.model.getCustomerVehicleGroupKey() });
				} catch (final Exception e) {
					// Keeps the text after the first ": ", so "ApiException: Group not empty"
					// shows "Group not empty"; a null message falls back to toString().
					final String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
					final String eMessage = (errorMsg.length > 1 ? errorMsg[1] : errorMsg[0]);

					showErrorDialog(eMessage);

					e.printStackTrace();
				}
				
				// Dropped even after a failed delete, so the next opening starts from a new model.
				JDeleteVehicleGroupDialogControl.this.model = null;

				controller.doCommand("refreshAction");
				controller.doCommand("ForceRefreshTrees");
				
							}
		});
	}

	@Override
	public void doLoading() {
		doBinding();
	}

	@Override
	public void doUnloading() {
		doUnbinding();
	}

	@Override
	public void proceedCustUserDialogRequest(Object param) {
		// Null is accepted, but any object that is not a CustomerVehicleGroupOut throws
		// ClassCastException.
		this.param = (CustomerVehicleGroupOut) param;
	}

}

/*
 * Drives the dialog for editing one fleet vehicle's number plate and group.
 * proceedCustVehicleDialogRequest stores a CustomerVehicleDialogRequest. On "openingAction" every
 * vehicle group is fetched into a VehicleAdminDialogModel, which is bound to the embedded
 * container and filled from the request. saveEditCustomerVehicle sends the edits on a pool thread,
 * then closes the dialog and has the parent controller, which must be a JVehicleAdminListControl,
 * refresh its list and trees. Repaints are queued on the Swing event thread after a short wait.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupFilter;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.api.customeradministration.VehicleUpdateIn;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.customeradmin.fx.EditVehicleDialogContainer;
import com.caltelix.customeradmin.fx.VehicleAdminDialogModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.swing.SwingUtilities;

public class JEditVehicleDialogControl extends JControl implements ICustomerVehicleDialogRequestHandler {

	private final JControl controller;
	private volatile EditVehicleDialogContainer container;
	private volatile VehicleAdminDialogModel model = null;
	private final Api api;
	/**
	 * Set only through proceedCustVehicleDialogRequest; read when the dialog opens and again when
	 * it saves.
	 */
	private volatile CustomerVehicleDialogRequest parameter = null;
	private volatile ExecutorService scheduler = null;

	boolean bClose = true;

	String eMessage = "";

	private Runnable repaintRunnable;

	public JEditVehicleDialogControl(final JControl controller) {
		super();

		this.controller = controller;

		this.api = (Api) CommonContext.get("API");

		if (scheduler == null) {
			scheduler = ExecutorThreadPool.getInstance();
		}

		lazyInitialize();

		// A "closeAction" unloads and then forwards the same command to the parent controller.
		addControlListener(new ControlListener() {

			@Override
			public void commandPerformed(ControlEvent evt) {
				if (evt.getCommand().equals("openingAction")) {
					JEditVehicleDialogControl.this.doLoading();
				} else if (evt.getCommand().equals("closeAction")) {
					JEditVehicleDialogControl.this.doUnloading();
					controller.doCommand("closeAction");
				}
			}
		});
	}

	protected void doUnbinding() {
		if (container != null) {

		}
	}

	/**
	 * Does nothing until lazyInitialize has created the container, which the constructor does
	 * before registering the listener.
	 */
	protected void doBinding() {

		if (container != null) {
			setData();
			repaintView();
			doCommand("refreshAction");
		}
	}

	private void setData() {

		if (model == null) {

			model = new VehicleAdminDialogModel();
		}

		// The group items are loaded before the request is applied, because the selected group is
		// looked up through the model from the vehicle's group id.
		setAvailableVehicleGroups(model);

		container.bindModel(model);

		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				setModelDataFx(getParameter());
			}
		};

		repaintView();

	}

	/**
	 * Fills the model data.<br/>
	 * To be called in JavaFX application thread<br/>
	 */
	private void setModelDataFx(CustomerVehicleDialogRequest request) {

		// Copies the VIN, the denotation as number plate text and the matching group selection,
		// and clears any earlier indicator error, only when model, request and its data are all
		// non-null; otherwise resetModel is called. The view is reset in either case.
		if (model != null && request != null && request.getRequestData() != null) {

			final VehicleOut custVehicle = request.getRequestData();

			model.settxtVINumber(custVehicle.getVIN());
			model.settxtIndicator(custVehicle.getDenotation());

			model.setvehicleGroupSelection(model.getVehicleGroupSelectionItem(custVehicle.getGroupId()));

			model.settxtIndicatorError("");

		} else {
			resetModel(model);
		}

		container.resetViewFx();
	}

	private void resetModel(VehicleAdminDialogModel model) {
	}

	protected void lazyInitialize() {

		setLayout(new BorderLayout());

		add(container = new EditVehicleDialogContainer(this), BorderLayout.CENTER);

	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
	}

	@Override
	public void proceedCustVehicleDialogRequest(final Object param) {

		CustomerVehicleDialogRequest newParam = null;
		// Any argument that is not a CustomerVehicleDialogRequest, including null, clears the
		// stored parameter.
		if (param != null && param instanceof CustomerVehicleDialogRequest) {
			newParam = (CustomerVehicleDialogRequest) param;
		}
		setParameter(newParam);
	}

	public void saveEditCustomerVehicle(VehicleAdminDialogModel model) {

		// The update runs on the pool executor, so this method returns before the API call
		// finishes.
		scheduler.execute(new Runnable() {

			@Override
			public void run() {
				try {
					final VehicleUpdateIn updateIn = new VehicleUpdateIn();
					// Only the group key and number plate are sent. Without a selected group no key
					// is sent, and the vehicle keeps its group.
					updateIn.setVehicleGroupKey(model.getvehicleGroupSelection() != null ? model.getvehicleGroupSelection().getKey() : null);
					updateIn.setNumberPlate(model.gettxtIndicator());

					// The two arrays are parallel: one vehicle id from the stored request paired
					// with one update, so the request and its data must still be set here.
					api.getCustomerAdministrationApi().updateVehicleExt(new int[] { getParameter().getRequestData().getId() }, new VehicleUpdateIn[] { updateIn });
				} catch (ApiException e) {
					// Only ApiException is caught; "ApiException: Plate invalid" is shown as
					// "Plate invalid", and a null message falls back to toString().
					final String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
					final String eMessage = (errorMsg.length > 1 ? errorMsg[1] : errorMsg[0]);

					showErrorDialog(eMessage);

					e.printStackTrace();
				}

				// Runs whether the update succeeded or not, so the dialog closes even after an
				// error dialog.
				doCommand("closeAction");

				((JVehicleAdminListControl) controller).doCommand("refreshAction");

				// The list refresh above is issued from the pool thread, while the full and tree
				// refreshes are queued on the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						controller.doCommand("refreshAllAction");
						controller.doCommand("ForceRefreshTrees");
					}
				});
			}
		});

	}

	private CustomerVehicleDialogRequest getParameter() {
		return parameter;
	}

	private void setParameter(CustomerVehicleDialogRequest parameter) {
		this.parameter = parameter;
	}

	@Override
	public void doLoading() {
		doBinding();
	}

	@Override
	public void doUnloading() {
		doUnbinding();
	}

	/**
	 * Waits up to 100 ms on this object's monitor, releasing its lock meanwhile, then queues
	 * invalidate and repaint; the calling thread blocks for that time, and an interrupt skips the
	 * repaint.
	 */
	private synchronized void repaintView() {
		try {

			synchronized (this) {
				wait(100);
			}
			SwingUtilities.invokeLater(getRepaintRunnable());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private Runnable getRepaintRunnable() {

		if (repaintRunnable == null) {
			repaintRunnable = new Runnable() {

				@Override
				public void run() {
					invalidate();
					repaint();
				}
			};
		}
		return repaintRunnable;
	}

	private void setAvailableVehicleGroups(final VehicleAdminDialogModel model) {

		CustomerVehicleGroupOut[] availableVehicleGroups = null;
		final ObservableList<CustomerVehicleGroupOut> vehicleGroupSelectionItems = FXCollections.observableArrayList();

		// With no API in the context, the model's group items are left unchanged.
		if (api != null) {
			try {
				availableVehicleGroups = api.getCustomerAdministrationApi().getVehicleGroup(new CustomerVehicleGroupFilter(), new Page(), new Ordering());

				for (CustomerVehicleGroupOut groupOut : availableVehicleGroups) {
					vehicleGroupSelectionItems.add(groupOut);
				}

			} catch (final ApiException e) {
				showErrorDialog(e);
				e.printStackTrace();
			}
			// When the API call threw ApiException, the list holds a single null entry rather than
			// being empty.
			if (availableVehicleGroups == null) {
				vehicleGroupSelectionItems.add(null);
			}
			model.setVehicleGroupSelectionItems(vehicleGroupSelectionItems);
		}

		repaintView();

	}
}

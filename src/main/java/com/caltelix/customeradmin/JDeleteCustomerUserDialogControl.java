/*
 * Drives a confirmation dialog for deleting one customer user. proceedCostUserDialogDelete stores
 * the user, and an "openingAction" command copies its login name and key into a
 * UserAdminDialogModel bound to the embedded container. deleteCustUser closes the dialog, deletes
 * that key through the customer-administration API, drops the model and asks the parent controller
 * to refresh. The user must be set before opening, since binding reads it at that moment.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.customeradministration.CustomerUserKey;
import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;
import com.caltelix.customeradmin.fx.DeleteCustomerUserDialogContainer;
import com.caltelix.customeradmin.fx.UserAdminDialogModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

public class JDeleteCustomerUserDialogControl extends JControl {

	private final JControl controller;
	private volatile DeleteCustomerUserDialogContainer container;
	private volatile UserAdminDialogModel model = null;
	private final Api api;
	private volatile CustomerUserOut param = null;
	private volatile ExecutorService scheduler = null;

	public JDeleteCustomerUserDialogControl(final JControl controller) {
		super();
		this.controller = controller;

		this.api = (Api) CommonContext.get("API");

		if (scheduler == null) {
			scheduler = ExecutorThreadPool.getInstance();
		}

		lazyInitialize();

		addControlListener(new ControlListener() {

			@Override
			public void commandPerformed(ControlEvent evt) {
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

		// Reused across openings until a delete drops it, so a new model is built only on the
		// first opening or after deleteCustUser.
		if (model == null) {
			model = new UserAdminDialogModel();
		}

		if (param != null) {
			// With a null param the model keeps whatever values it held before.
			new FXRunnable(getClass()) {

				@Override
				public void doRun() {
					model.settxtUserName(param.getLoginName());
					model.setCustomerUserKey(param.getKey());
				}
			};
		}

		container.bindModel(model);
	}

	protected void lazyInitialize() {

		setLayout(new BorderLayout());

		add(container = new DeleteCustomerUserDialogContainer(this), BorderLayout.CENTER);

	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
	}

	public void deleteCustUser(UserAdminDialogModel model) {

		doCommand("closeAction");

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				try {
					// Uses the key in this control's model field, not the method argument.
					api.getCustomerAdministrationApi().deleteUser(new CustomerUserKey[] { JDeleteCustomerUserDialogControl.this.model.getCustomerUserKey() });
				} catch (final Exception e) {
					// Keeps the text after the first ": ", so "ApiException: User in use" shows
					// "User in use"; a null message falls back to toString().
					final String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
					final String eMessage = (errorMsg.length > 1 ? errorMsg[1] : errorMsg[0]);

					showErrorDialog(eMessage);

					e.printStackTrace();
				}

				// Cleared even when the delete failed, so the next opening builds a fresh model.
				JDeleteCustomerUserDialogControl.this.model = null;

				controller.doCommand("refreshAction");
			}
		});
	}

	public void doLoading() {
		doBinding();
	}

	public void doUnloading() {
		doUnbinding();
	}

	/**
	 * A DOCustUser is unwrapped to its user object; null or any other type clears the stored user.
	 */
	public void proceedCostUserDialogDelete(final Object param) {

		CustomerUserOut newParam = null;
		if (param != null) {
			if (param instanceof DOCustUser) {
				newParam = ((DOCustUser) param).getUserObject();
			} else if (param instanceof CustomerUserOut) {
				newParam = (CustomerUserOut) param;
			}
		}
		this.param = newParam;
	}

}

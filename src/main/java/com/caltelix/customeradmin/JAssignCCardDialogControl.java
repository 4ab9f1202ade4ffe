/*
 * Embeds the panel that assigns one company card to a set of vehicles. A request set through
 * proceedAssignCCardDialogRequest must be present before the opening command. That command fills
 * the model with the server's company cards, preselects a card when the request names exactly one,
 * and queues loading on the Swing thread. Loading binds the model to the container and resets the
 * view. Saving runs on a shared executor and sends one update per vehicle, then closes the dialog
 * and asks the parent controller to refresh.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.VehicleUpdateIn;
import com.zenriro.logiweb.api.smartcard.SmartCardFilter;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.caltelix.customeradmin.fx.AssignCCardDialogContainer;
import com.caltelix.customeradmin.fx.CCardAdminDialogModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JAssignCCardDialogControl extends JControl implements IAssignCCardDialogRequestHandler {

	private static final Logger logger = Logger.getLogger(JAssignCCardDialogControl.class);
	private final JControl controller;
	private volatile AssignCCardDialogContainer container;
	private volatile CCardAdminDialogModel model = null;
	private final Api api;
	private volatile CCardVehicleDialogRequest parameter = null;
	private volatile ExecutorService scheduler = null;

	public JAssignCCardDialogControl(final JControl controller) {

		this.controller = controller;
		this.api = (Api) CommonContext.get("API");

		if (scheduler == null) {
			scheduler = ExecutorThreadPool.getInstance();
		}
		// Builds the container in the constructor, so it exists before any opening command leads
		// to binding.
		lazyInitialize();
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if (evt.getCommand().equals("openingAction")) {

					if (model == null) {
						model = new CCardAdminDialogModel();
					}
					setAvailableCCards(model);

					Set<String> cardSet = getParameter().getCompanyCardNumberSet();
					// Preselects a card only when the request names exactly one; no card or
					// several cards leave the selection empty.
					if(cardSet != null && cardSet.size() == 1) {
						String cardNumber = cardSet.iterator().next();
						model.setccardSelectionByNumber(cardNumber);						
					} else {
						model.setccardSelection(null);
					}
					// Queues loading on the Swing event thread instead of running it inside this
					// handler.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JAssignCCardDialogControl.this.doLoading();

						}
					});
				} else if (evt.getCommand().equals("closeAction")) {
					JAssignCCardDialogControl.this.doUnloading();
					controller.doCommand("closeAction");
				}
			}
		});
	}

	boolean bClose = true;
	String eMessage = "";

	protected void doUnbinding() {
		if (container != null) {
		};
	}

	/**
	 * Runs only once the container exists, and always in the same order: bind, wait briefly and
	 * repaint, then refresh.
	 */
	protected void doBinding() {
		if (container != null) {
			setData();
			repaintView();
			doCommand("refreshAction");
		}
	}

	private void setData() {
		// Binds the model on the Swing event thread, then creates an FXRunnable whose doRun
		// applies the current request to the model.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				container.bindModel(model);
				new FXRunnable(getClass()) {
					@Override
					public void doRun() {
						setModelDataFx(getParameter());
					}
				};
			}
		});
	}

	private void setModelDataFx(CCardVehicleDialogRequest request) {
		// A missing model, request or vehicle id array clears the card selection; the view is
		// reset in every case.
		if (model == null || request == null || request.getRequestData() == null) {
			resetModel(model);
		} else {
			request.getRequestData();
		}
		container.resetViewFx();
	}

	private void resetModel(CCardAdminDialogModel newModel) {
		if (newModel != null) {
			newModel.setccardSelection(null);
		}
	}

	protected void lazyInitialize() {
		setLayout(new BorderLayout());
		add(container = new AssignCCardDialogContainer(this), BorderLayout.CENTER);
	}

	@Override
	public void connect(final Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(final Component ancestor) {
		super.deconnect(ancestor);
	}

	@Override
	public void proceedAssignCCardDialogRequest(Object param) {

		CCardVehicleDialogRequest newParam = null;
        // Any parameter other than a CCardVehicleDialogRequest, null included, clears the stored
        // request.
        if (param != null && (param instanceof CCardVehicleDialogRequest)) {
        	newParam = (CCardVehicleDialogRequest) param;
        }
        setParameter(newParam);
	}

    public void saveAssignCCard(final CCardAdminDialogModel model) {
		// Runs on the shared executor so that the server update does not run on the calling
		// thread.
		scheduler.execute(new Runnable() {
			@Override
			public void run() {
				int[] arVehicleIds = getParameter().getRequestData();
				// Calls the server only when there is at least one vehicle id and a card is
				// selected; otherwise the dialog just closes and the parent refreshes.
				if ((arVehicleIds != null) && (arVehicleIds.length > 0) && (model.getccardSelection() != null)) {
					// assign the selected company card to all requested vehicles on the server
					ApiCustomerAdministration api = ((Api) CommonContext.get("API")).getCustomerAdministrationApi();
					// Gives each vehicle its own input carrying the same card id, so both arrays
					// have equal length; three ids yield three inputs.
					VehicleUpdateIn[] vehUpateIn = new VehicleUpdateIn[arVehicleIds.length];
					for (int i = 0; i < vehUpateIn.length; i++) {
						vehUpateIn[i] = new VehicleUpdateIn();
						vehUpateIn[i].setSmartCardId(model.getccardSelection().getId());
					}

					try {
						api.updateVehicleExt(arVehicleIds, vehUpateIn);
					} catch (ApiException e) {
						// A failed update is logged and reported, but the dialog still closes and
						// refreshes afterwards.
						logger.error(e);
						showErrorDialog(e.getMessage());
						e.printStackTrace();
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							doCommand("refreshAllAction");
						}
					});
				}
				doCommand("closeAction");
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						controller.doCommand("refreshAllAction");
						controller.doCommand("ForceRefreshTrees");
					}
				});
			}
		});
    }
    
	private CCardVehicleDialogRequest getParameter() {
		return parameter;
	}

	private void setParameter(CCardVehicleDialogRequest parameter) {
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
	 * Waits up to 100 ms on this control's monitor, then queues an invalidate and repaint on the
	 * Swing thread.
	 */
	private synchronized void repaintView() {
		try {
			synchronized (this) {
	    		wait(100);
	    	}
			SwingUtilities.invokeLater(getRepaintRunnable());
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	
	private Runnable repaintRunnable;
	/**
	 * Creates the repaint task on the first call and reuses it on later calls.
	 */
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
	
	/**
	 * Lists every server smart card whose company card number is non-empty.
	 */
	private void setAvailableCCards(CCardAdminDialogModel model) {
		SmartCardOut[] availableCCards = null;
		final ObservableList<SmartCardOut> ccardSelectionItems = FXCollections.observableArrayList();
		if (api!=null) {
			try {
				availableCCards =  api.getSmartCardApi().getSmartCard(new SmartCardFilter());
				for (SmartCardOut cardOut : availableCCards) {
					if(cardOut.getCompanyCardNumber() == null || cardOut.getCompanyCardNumber().length() == 0) {
						continue;
					}
					ccardSelectionItems.add(new TmpCCard(cardOut));
						
				}
			} catch (ApiException e) {
				showErrorDialog(e);
				e.printStackTrace();
			}
			// If the server call threw before returning, a null entry is added to the list.
			if(availableCCards == null) {
				ccardSelectionItems.add(null);
			}
			// Appends a final TmpCCard built from the vehicleadmin.ccard.nolock key after the real
			// cards, whether or not the server call succeeded.
			ccardSelectionItems.add(new TmpCCard(-1, 0, "vehicleadmin.ccard.nolock", true));
			if (model != null) {
				model.setccardSelectionItems(ccardSelectionItems);
			}
		}
		repaintView();
	}
	
}

/*
 * Provides the panel of a dialog that creates or edits a tour's external number. proceedTour
 * stores the tour being edited, or null for a new one. The dialog's opening and closing commands
 * bind and unbind a TourDialogModel to the container. saveTour closes the dialog, then inserts or
 * updates the tour and refreshes the owning tour list.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.order.MiniTourIn;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.order.fx.TourDialogContainer;
import com.zenriro.logiweb.order.fx.TourDialogModel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *	The user interface for the tour dialog.
 */
@SuppressWarnings("serial")
public class JTourDialogControl extends JControl {
	private static final Logger logger = Logger.getLogger(JTourDialogControl.class);

	private final JTourListControl controller;
	private volatile TourDialogContainer container;
	private volatile TourDialogModel model;
	private final Api api;
	/**
	 * Null means saving inserts a new tour; a stored tour means its key is updated.
	 */
	private volatile MiniTourOut param = null;

	/**
	 * Creates the tour dialog control.
	 * @param controller the tour list control to refresh after saving
	 */
	public JTourDialogControl(final JTourListControl controller) {
		// set param
		this.controller = controller;

		// init
		api = (Api) CommonContext.get("API");
		// Creates the container before the listener is added, so binding on opening always has a
		// container.
		lazyInitialize();
		addControlListener(new ControlListener() {
			public void commandPerformed(final ControlEvent evt) {
				// Opening binds the model to the container and closing unbinds it.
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

	/**
	 *	Unbinds the model from the container.
	 */
	protected void doUnbinding() {
		if (container != null) {
			container.unbindModel();
		}
	}

	/**
	 *	Binds the model to the dialog container.
	 */
	protected void doBinding() {
		// check container
		if (container == null) {
			return;
		}

		// The model is reused across openings until a save clears it; when editing, the tour's
		// external number is copied into it on each opening.
		if (model == null) {
			model = new TourDialogModel();
			if (param != null) {
				model.setExternalNumber(param.getExternalNumber());			
			}
		} else {
			if (param != null) {
				model.setExternalNumber(param.getExternalNumber());
			}
		}

		// bind the model from the given panel
		container.bindModel(model);
	}

	/**
	 * Creates the dialog container.
	 */
	protected void lazyInitialize() {
		setLayout(new BorderLayout());
		add(container = new TourDialogContainer(this), "Center");
	}

	@Override
	public void connect(final Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(final Component ancestor) {
		super.deconnect(ancestor);
	}
	
	public void proceedTour(final Object param) {
		// initialise
		MiniTourOut newParam = null;
		
		// process the parameter
		if ((param != null) && (param instanceof MiniTourOut)) {
			// Any other argument, including null, clears the stored tour, so the next save
			// inserts.
			newParam = (MiniTourOut) param;
		}
		
		// store the parameter
		this.param = newParam;
	}

	public void saveTour(final TourDialogModel dialogModel) {
		// The save runs later on the event thread, after the close command has been handled.
		doCommand("closeAction");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					final MiniTourIn tour = new MiniTourIn();
					tour.setExternalNumber(model.getExternalNumber());
					if (param == null) {
						api.getOrderApi().insertMiniTour(tour);
					} else {
						api.getOrderApi().updateMiniTour(param.getKey(), tour);
					}
				} catch (final Exception e) {
					logger.error(e);
					showErrorDialog(controller, logger, e.getMessage());
				}
				// Cleared whether or not the save succeeded, so the next opening builds a fresh
				// model, and the tour list is refreshed in both cases.
				model = null;
				controller.doCommand("refreshAction");
			}
		});
	}
}

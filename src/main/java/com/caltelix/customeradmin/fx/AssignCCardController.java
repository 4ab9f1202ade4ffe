/*
 * Controller for the FXML dialog that assigns a company card. initialize binds every static text
 * to a translation key. bindModel fills the choice box with the cards fetched from the API,
 * preselects the model's card, and then listens for selection changes and writes them into the
 * model. The save handler passes the model to the parent control and then detaches the listener,
 * and the cancel handler asks the parent control to close.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.smartcard.SmartCardFilter;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.sun.javafx.application.PlatformImpl;
import com.caltelix.customeradmin.JAssignCCardDialogControl;
import com.caltelix.customeradmin.TmpCCard;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;

public class AssignCCardController implements Initializable {
	@FXML
	private Label lblAssignNotes;

	@FXML
	private Label lblCCards;

	@FXML
	private ChoiceBox<SmartCardOut> choiceCCards;

	@FXML
	private Label lblWarning;

	@FXML
	private Label lblAssignWarning;

	@FXML
	private Button cancelButton;

	@FXML
	private Button saveButton;

	/**
	 * Set by the container after the FXML is loaded. The save, cancel and error paths use it.
	 */
	private volatile JAssignCCardDialogControl parentControl = null;
	private volatile CCardAdminDialogModel model = null;
	/**
	 * Kept so unbindModel can detach exactly the listener added by the last bindModel. It is null
	 * while nothing is bound.
	 */
	private ChangeListener<SmartCardOut> ccardSelectionListener = null;

	@Override
	public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
		assert lblAssignNotes != null : "fx:id=\"lblAssignNotes\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";
		assert lblCCards != null : "fx:id=\"lblCCards\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";
		assert lblWarning != null : "fx:id=\"lblWarning\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";
		assert lblAssignWarning != null : "fx:id=\"lblAssignWarning\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";
		assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";
		assert saveButton != null : "fx:id=\"deleteButton\" was not injected: check your FXML file 'AssignCCardDialog.fxml'.";

		lblAssignNotes.textProperty().bind(new TranslatableStringBinding("vehicleadmin.ccard.assign.note"));

		lblCCards.textProperty().bind(new TranslatableStringBinding("vehicleadmin.ccard.assign.selection"));

		lblWarning.textProperty().bind(new TranslatableStringBinding("rdl.ccard.assigned.warning", ": "));

		lblAssignWarning.textProperty().bind(new TranslatableStringBinding("rdl.ccard.stateLaw"));

		cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
		saveButton.textProperty().bind(new TranslatableStringBinding("save"));
	}

	/**
	 * Detaches the selection listener if one is attached. It returns null in every case.
	 */
	public CCardAdminDialogModel unbindModel() {
		if (ccardSelectionListener != null) {
			choiceCCards.getSelectionModel().selectedItemProperty().removeListener(ccardSelectionListener);
			ccardSelectionListener = null;
		}
		return null;
	}

	public void bindModel(final CCardAdminDialogModel model) {
		// Unbinding first keeps repeated bindModel calls from stacking listeners on the same
		// selection property.
		unbindModel();

		choiceCCards.getItems().setAll(getAllCCards());
		if (choiceCCards.getSelectionModel() != null) {
			// The preselection happens before the listener is attached, so the initial selection
			// is not written back into the model.
			choiceCCards.getSelectionModel().select(model.getccardSelection());
		}

		ccardSelectionListener = new ChangeListener<SmartCardOut>() {

					@Override
					public void changed(ObservableValue<? extends SmartCardOut> observable,
							SmartCardOut oldValue, SmartCardOut newValue) {

						// Runs choiceCCards.requestLayout() through PlatformImpl.runAndWait before
						// the model is touched.
						PlatformImpl.runAndWait(new Runnable() {

							@Override
							public void run() {
								choiceCCards.requestLayout();
							}
						});

						// Ignores cleared selections (newValue null) and re-selections of the same
						// card. The model is written only when it has no card yet or holds one
						// whose id differs from the new one.
						if (newValue != null && (oldValue == null || !oldValue.equals(newValue))) {
							// Reads the controller's model field, not the bindModel parameter.
							// That field is assigned only after the listener is registered.
							if (AssignCCardController.this.model.getccardSelection() == null||AssignCCardController.this.model.getccardSelection().getId() != newValue.getId()) {
								AssignCCardController.this.model.setccardSelection(newValue);
							}
						}
					}
				};
		choiceCCards.getSelectionModel().selectedItemProperty().addListener(ccardSelectionListener);
		this.model = model;		
	}

	public void resetViewFx() {
	}

	public void clearViewFx() {
	}

	public void setControl(JAssignCCardDialogControl jParentControl) {
		parentControl = jParentControl;
	}

	public JAssignCCardDialogControl getControl() {
		return parentControl;
	}

	/**
	 * The selection is cleared while the listener is still attached. The listener ignores the
	 * resulting null, so the model keeps the card that was just saved, and the listener is removed
	 * afterwards.
	 */
	public void onSaveAssignCCard() {
		System.out.println("onSaveAssignCCard");
		getControl().saveAssignCCard(model);
		choiceCCards.getSelectionModel().clearSelection();
		unbindModel();

	}

	public void onCancelAssignCCard() {
		System.out.println("onCancelAssignCCard");
		parentControl.doCommand("closeAction");
	}

	/**
	 * Returns an empty list when no API is registered in CommonContext under "API". Otherwise it
	 * fetches all smart cards with a default filter and keeps only those with a non-empty company
	 * card number, wrapped as TmpCCard. It always appends a final TmpCCard with id -1 and the key
	 * "vehicleadmin.ccard.nolock". For example, three cards where one has an empty number give two
	 * card entries plus the final entry.
	 */
	private ObservableList<SmartCardOut> getAllCCards() {
		SmartCardOut[] availableCCards = null;
		ObservableList<SmartCardOut> ccardSelectionItems = FXCollections.observableArrayList();
		Api api = (Api) CommonContext.get("API");
		if (api != null) {
			try {
				availableCCards = api.getSmartCardApi().getSmartCard(new SmartCardFilter());
				for (SmartCardOut cardOut : availableCCards) {
					if (cardOut.getCompanyCardNumber() != null && cardOut.getCompanyCardNumber().length() != 0) {
						ccardSelectionItems.add(new TmpCCard(cardOut));
					}
				}
			} catch (ApiException e) {
				// On failure the error is shown through the parent control, and availableCCards
				// stays null.
				getControl().showErrorDialog(e);
				e.printStackTrace();
			}

			// When the fetch failed, a null entry is placed before the final entry.
			if (availableCCards == null) {
				ccardSelectionItems.add(null);
			}
			ccardSelectionItems.add(new TmpCCard(-1, 0, "vehicleadmin.ccard.nolock", true));
		}
		return ccardSelectionItems;
	}
}

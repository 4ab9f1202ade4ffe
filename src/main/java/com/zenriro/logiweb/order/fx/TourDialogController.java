/*
 * Controls the FXML-defined tour dialog: FXMLLoader injects the @FXML widgets by fx:id, then calls
 * initialize, which binds each caption to a translation key. bindModel ties the external-number
 * text field two-way to a TourDialogModel, replacing any earlier binding, and unbindModel releases
 * it. Save and cancel forward to the Swing-side JTourDialogControl, which must be set through
 * setJControl first.
 */
package com.zenriro.logiweb.order.fx;

import com.zenriro.logiweb.order.JTourDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class TourDialogController implements Initializable {

    @FXML
    private Label assignAutomaticallyLabel;

    @FXML
    private Button assignVehicleButton;

    @FXML
    private Button cancelButton;

    @FXML
    private Label tourExternalNumberLabel;

    @FXML
    private Label keinsLabel;

    @FXML
    private Label tourDialogTitleLable;

    @FXML
    private TextField tourExternalNumberField;

    @FXML
    private Button saveButton;

    @FXML
    private Label tourIdLabel;

    @FXML
    private Label vehicleLabel;

    /**
     * Must be set through setJControl before onSaveTour or onCancelTour runs.
     */
    private volatile JTourDialogControl parentControl = null;

    /**
     * The model last bound to the text field; it is kept after unbindModel, so a second unbind
     * returns it again.
     */
    private volatile TourDialogModel model = null;

    public void onCancelOrder(final ActionEvent event) {
    }

    public void onSaveOrder(final ActionEvent event) {
    }

    @Override
    public void initialize(final URL fxmlFileLocation, final ResourceBundle resources) {
        // These checks run only when assertions are enabled; otherwise a missing fx:id shows up
        // later as a NullPointerException in the bindings below.
        assert assignAutomaticallyLabel != null : "fx:id=\"assignAutomaticallyLabel\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert assignVehicleButton != null : "fx:id=\"assignVehicleButton\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert tourExternalNumberLabel != null : "fx:id=\"tourExternalNumberLabel\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert keinsLabel != null : "fx:id=\"keinsLabel\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert tourDialogTitleLable != null : "fx:id=\"tourDialogTitleLable\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert tourExternalNumberField != null : "fx:id=\"tourExternalNumberField\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert saveButton != null : "fx:id=\"saveButton\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert tourIdLabel != null : "fx:id=\"tourIdLabel\" was not injected: check your FXML file 'TourDialog.fxml'.";
        assert vehicleLabel != null : "fx:id=\"vehicleLabel\" was not injected: check your FXML file 'TourDialog.fxml'.";

        // Each caption is bound, not set, so it changes only through its binding; for some keys
        // concat appends a colon, so key tourId yields its translation followed by ':'.
        assignAutomaticallyLabel.textProperty().bind(new TranslatableStringBinding("assignAutomatically"));
        assignVehicleButton.textProperty().bind(new TranslatableStringBinding("assignVehicle"));
        tourExternalNumberLabel.textProperty().bind(new TranslatableStringBinding("tourExternalNumber").concat(":"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        saveButton.textProperty().bind(new TranslatableStringBinding("save"));
        keinsLabel.textProperty().bind(new TranslatableStringBinding("keins"));
        vehicleLabel.textProperty().bind(new TranslatableStringBinding("vehicle").concat(":"));
        tourIdLabel.textProperty().bind(new TranslatableStringBinding("tourId").concat(":"));
    }

    public TourDialogModel unbindModel() {
        if (model != null) {
            // Only the link is removed; the field keeps its last text and the model keeps its
            // value.
            tourExternalNumberField.textProperty().unbindBidirectional(model.externalNumberProperty());
        }
        return model;
    }

    public void bindModel(final TourDialogModel newModel) {
        // Dropping the old binding first keeps the field from staying linked to two models at
        // once.
        unbindModel();
        // bindBidirectional first copies the model's value into the field, so the field shows the
        // new model's number; newModel must not be null.
        tourExternalNumberField.textProperty().bindBidirectional(newModel.externalNumberProperty());
        model = newModel;
    }

    public void setJControl(final JTourDialogControl jParentControl) {
        parentControl = jParentControl;
    }

    public void onSaveTour() {
        System.out.println("onSaveTour");
        // Passes the bound model, which is null if bindModel was never called.
        parentControl.saveTour(model);
    }

    public void onCancelTour() {
        System.out.println("onCancelTour");
        parentControl.doCommand("closeAction");
    }

}

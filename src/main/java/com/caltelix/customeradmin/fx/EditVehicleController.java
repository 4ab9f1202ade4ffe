/*
 * Drives the JavaFX edit-vehicle view. initialize gives the fixed labels and buttons translation
 * bindings, and bindModel ties the VIN label, indicator field, error label and group choice to a
 * VehicleAdminDialogModel, replacing any earlier model. The indicator text is bound both ways.
 * Group selections are pushed into the model by a single listener that reads the current model
 * field. Save and cancel hand the model, or a close command, to the Swing-side control set by
 * setControl.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.caltelix.customeradmin.JEditVehicleDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class EditVehicleController implements Initializable {

    @FXML
    private Label lblVINumber;

    @FXML
    private Label txtVINumber;

    @FXML
    private Label lblIndicator;

    @FXML
    private TextField txtIndicator;

    @FXML
    private Label lblIndicatorError;

    @FXML
    private Label lblVehicleGroup;

    @FXML
    private ChoiceBox<CustomerVehicleGroupOut> choiceVehicleGroup;

    @FXML
    private Button cancelButton;

    @FXML
    private Button saveButton;

    private volatile JEditVehicleDialogControl parentControl = null;

    private volatile VehicleAdminDialogModel model = null;

    /**
     * The one selection listener added by bindModel, kept so the next bindModel can remove it
     * before adding a new one.
     */
    private ChangeListener<CustomerVehicleGroupOut> groupListener = null;

    @Override
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        assert lblVINumber != null : "fx:id=\"lblVINumber\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert txtVINumber != null : "fx:id=\"txtVINumber\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert lblIndicator != null : "fx:id=\"lblIndicator\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert lblIndicatorError != null : "fx:id=\"lblIndicatorError\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert lblVehicleGroup != null : "fx:id=\"lblVehicleGroup\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert txtIndicator != null : "fx:id=\"txtIndicator\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        assert saveButton != null : "fx:id=\"saveButton\" was not injected: check your FXML file 'EditVehicleDialog.fxml'.";
        lblVINumber.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vin"));
        lblIndicator.textProperty().bind(new TranslatableStringBinding("vehicleadmin.den"));
        lblIndicatorError.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vehicle.mark.Tip"));
        lblVehicleGroup.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vgroup"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        saveButton.textProperty().bind(new TranslatableStringBinding("save"));
    }

    /**
     * Returns the model that was bound, or null. It undoes the VIN binding and the two-way
     * indicator binding, after which typing no longer reaches the old model.
     */
    public VehicleAdminDialogModel unbindModel() {
        VehicleAdminDialogModel previous = this.model;
        if (this.model != null) {
            txtVINumber.textProperty().unbind();
            txtIndicator.textProperty().unbindBidirectional(model.txtIndicator());
            this.model = null;
        }
        return previous;
    }

    public void bindModel(VehicleAdminDialogModel model) {
        unbindModel();
        this.model = model;
        // Bound one way, so the VIN label only shows the model's value.
        txtVINumber.textProperty().bind(model.txtVINumber());
        lblIndicatorError.textProperty().bind(model.txtIndicatorError());
        // The two-way binding first copies the model's indicator into the field, then keeps the
        // field and the model in step.
        txtIndicator.textProperty().bindBidirectional(model.txtIndicator());
        // Items are replaced only when the model supplies a list; with null, the previous model's
        // items stay in the box.
        if (model.getVehicleGroupItems() != null)
            choiceVehicleGroup.getItems().setAll(model.getVehicleGroupItems());
        // Removing the old listener first keeps a single listener on the selection, so each change
        // is written to the model once.
        if (groupListener != null)
            choiceVehicleGroup.getSelectionModel().selectedItemProperty().removeListener(groupListener);
        choiceVehicleGroup.getSelectionModel().selectedItemProperty().addListener(
                groupListener = new ChangeListener<CustomerVehicleGroupOut>() {
                    // push a changed group selection into the currently bound model
                    @Override
                    public void changed(ObservableValue<? extends CustomerVehicleGroupOut> observable,
                                        CustomerVehicleGroupOut oldValue, CustomerVehicleGroupOut newValue) {
                        // Ignores a cleared selection (newValue null) and a reselection of an
                        // equal item. The next check compares key ids: with the model at id 5,
                        // choosing id 7 sets the selection, while choosing id 5 leaves it alone.
                        if ((newValue != null) && ((oldValue == null) || !oldValue.equals(newValue))) {
                            if ((EditVehicleController.this.model.getvehicleGroupSelection() == null) || (EditVehicleController.this.model.getvehicleGroupSelection().getKey().getId() != newValue.getKey().getId()))
                                EditVehicleController.this.model.setvehicleGroupSelection(newValue);
                        }
                    }
                });
    }

    /**
     * Selects the model's stored group in the choice box; this needs a bound model, because model
     * is dereferenced here.
     */
    public void resetViewFx() {
        choiceVehicleGroup.getSelectionModel().select(model.getvehicleGroupSelection());
    }

    public void clearViewFx() {
    }

    public void setControl(JEditVehicleDialogControl jParentControl) {
        this.parentControl = jParentControl;
    }

    public JEditVehicleDialogControl getControl() {
        return parentControl;
    }

    /**
     * Passes the bound model, with its edited indicator and group selection, to
     * saveEditCustomerVehicle.
     */
    public void onSaveEditVehicle() {
        System.out.println("onSaveEditVehicle");
        getControl().saveEditCustomerVehicle(model);
    }

    /**
     * Sends closeAction to the control; the model keeps any edits already pushed into it through
     * the bindings.
     */
    public void onCancelEditVehicle() {
        System.out.println("onCancelEditVehicle");
        parentControl.doCommand("closeAction");
    }
}

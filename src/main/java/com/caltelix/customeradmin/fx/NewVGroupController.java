/*
 * Controller for a JavaFX form with one vehicle group name field, its error label and save and
 * cancel buttons. initialize binds the static texts to TranslatableStringBinding keys, bindModel
 * links the name field both ways to a VGroupAdminDialogModel and binds the error label, and
 * unbindModel detaches the field again. Save hands the bound model to the JNewVGroupDialogControl
 * given by setControl, and cancel sends that control a close command.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JNewVGroupDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class NewVGroupController implements Initializable {

    @FXML // fx:id="lblVGroupName"
    private Label lblVGroupName;
    @FXML private TextField txtVGroupName;
    @FXML private Label lblVGroupNameError;
    @FXML
    private Button cancelButton;
    @FXML
    private Button saveButton;

    /**
     * Volatile so a value written by setControl on one thread is seen by reads on another.
     */
    private volatile JNewVGroupDialogControl parentControl = null;
    /**
     * Bound model or null; onSaveNewVehicleGroup passes this value on as it stands.
     */
    private volatile VGroupAdminDialogModel model = null;

    @Override // This method is called by the FXMLLoader when initialization is complete
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        // Checked only when assertions are enabled.
        assert lblVGroupName != null : "fx:id=\"lblVGroupName\" was not injected: check your FXML file 'NewVehicleGroupDialog.fxml'.";
        assert lblVGroupNameError != null : "fx:id=\"lblVGroupNameError\" was not injected: check your FXML file 'NewVehicleGroupDialog.fxml'.";
        assert txtVGroupName != null : "fx:id=\"txtVGroupName\" was not injected: check your FXML file 'NewVehicleGroupDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'NewVehicleGroupDialog.fxml'.";
        assert saveButton != null : "fx:id=\"saveButton\" was not injected: check your FXML file 'NewVehicleGroupDialog.fxml'.";

        lblVGroupName.textProperty().bind(new TranslatableStringBinding("vehicleadmin.group.name"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        saveButton.textProperty().bind(new TranslatableStringBinding("save"));
    }

    /**
     * Detaches the name field and does nothing when no model is bound. The return value is the
     * model that was bound, or null when none was.
     */
    public VGroupAdminDialogModel unbindModel() {
        VGroupAdminDialogModel unbound = model;
        if ( model != null ) {
            txtVGroupName.textProperty().unbindBidirectional(model.txtVehicleGroupName());
            model = null;
        }
        return unbound;
    }

    public void bindModel(VGroupAdminDialogModel model) {
        // The earlier model is detached first so it stops receiving edits; model must not be null,
        // as its property is read right away.
        unbindModel();
        this.model = model;
        // The field takes the model's current name at once, after which changes flow both ways.
        txtVGroupName.textProperty().bindBidirectional(model.txtVehicleGroupName());
        // bind drops any earlier binding of the label, so rebinding needs no unbind first.
        lblVGroupNameError.textProperty().bind(model.txtErrorCustGroupName());
    }

    public void resetViewFx() {

    }

    public void clearViewFx() {
    }

    public void setControl(JNewVGroupDialogControl jParentControl) {
        this.parentControl = jParentControl;
    }

    public JNewVGroupDialogControl getControl() {
        return parentControl;
    }

    public void onSaveNewVehicleGroup() {
        System.out.println("onSaveNewVehicleGroup");
        // A null model reaches the control when nothing was bound.
        getControl().saveVehicleGroup(model);
    }

    public void onCancelNewVehicleGroup() {
        System.out.println("onCancelNewVehicleGroup");
        // Closing is left to the control through the "closeAction" command.
        parentControl.doCommand("closeAction");
    }

}

/*
 * Drives the JavaFX content of the delete-vehicle-group confirmation. initialize binds every fixed
 * label and both buttons to translation bindings, and bindModel shows the group name from a
 * VehicleAdminDialogModel. The two handlers pass the bound model, or a close command, to the
 * Swing-side control. setControl must run before either handler, because both dereference
 * parentControl; the container does this right after loading the FXML.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.common.util.Translator;
import com.caltelix.customeradmin.JDeleteVehicleGroupDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class DeleteVehicleGroupController implements Initializable {

    @FXML
    private Label lblDeleteGroupPart1;

    @FXML
    private Label lblDeleteGroupName;

    @FXML
    private Label lblDeleteGroupPart2;

    @FXML
    private Label lblDeleteGroupAttention;

    @FXML
    private Label lblDeleteGroupTip;

    @FXML
    private Button cancelButton;

    @FXML
    private Button okButton;

    /**
     * Set through setControl and read by both handlers, which throw a NullPointerException if it
     * is still null.
     */
    private volatile JDeleteVehicleGroupDialogControl parentControl = null;

    /**
     * Stored by bindModel and handed unchanged to deleteVehicleGroup; it stays null until then.
     */
    private volatile VehicleAdminDialogModel model = null;

    @Override
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        // These asserts only run with -ea; without it, a missing fx:id surfaces as a
        // NullPointerException in the bindings below.
        assert lblDeleteGroupPart1 != null : "fx:id=\"lblDeleteGroupPart1\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert lblDeleteGroupName != null : "fx:id=\"lblDeleteGroupName\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert lblDeleteGroupPart2 != null : "fx:id=\"lblDeleteGroupPart2\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert lblDeleteGroupAttention != null : "fx:id=\"lblDeleteGroupAttention\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert lblDeleteGroupTip != null : "fx:id=\"lblDeleteGroupTip\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";
        assert okButton != null : "fx:id=\"okButton\" was not injected: check your FXML file 'DeleteVehicleGroupDialog.fxml'.";

        lblDeleteGroupPart1.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vgroup.deleteQuest_part1"));
        // Overrides computeValue so the inherited key is checked with LightTranslator before
        // Translator.get, and the inherited suffix is appended only when a translation exists.
        lblDeleteGroupPart2.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vgroup.deleteQuest_part2") {
            // empty text when the key has no translation
            @Override
            protected String computeValue() {
                if (LightTranslator.isTranslatable(key)) return Translator.get(key) + suffix;
                return "";
            }
        });
        lblDeleteGroupAttention.textProperty().bind(new TranslatableStringBinding("vehicleadmin.attention"));
        lblDeleteGroupTip.textProperty().bind(new TranslatableStringBinding("vehicleadmin.vgroup.Tip"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        okButton.textProperty().bind(new TranslatableStringBinding("ok"));
    }

    /**
     * Returns null and releases nothing; bindModel calls it first, and the name label's binding is
     * replaced anyway when bind is called again.
     */
    public UserAdminDialogModel unbindModel() {
        return null;
    }

    public void bindModel(VehicleAdminDialogModel model) {
        unbindModel();
        this.model = model;
        // The label follows the model's group-name property, so a rename in the model updates the
        // question without further calls.
        lblDeleteGroupName.textProperty().bind(model.txtVehicleGroupName());
    }

    public void resetViewFx() {
    }

    public void clearViewFx() {
    }

    public void setControl(JDeleteVehicleGroupDialogControl jParentControl) {
        this.parentControl = jParentControl;
    }

    public JDeleteVehicleGroupDialogControl getControl() {
        return parentControl;
    }

    /**
     * Passes the bound model, which is null if bindModel never ran, to the control's
     * deleteVehicleGroup.
     */
    public void onDeleteVehicleGroup() {
        System.out.println("onDeleteVehicleGroup");
        getControl().deleteVehicleGroup(model);
    }

    /**
     * Closes through the same control with the closeAction command; nothing is deleted and the
     * model is left as it is.
     */
    public void onCancelVehicleGroup() {
        System.out.println("onCancelVehicleGroup");
        parentControl.doCommand("closeAction");
    }
}

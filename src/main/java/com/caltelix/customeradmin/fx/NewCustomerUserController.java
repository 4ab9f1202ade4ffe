/*
 * Controller for a JavaFX form where a new customer user is entered: a user name field, a password
 * field, their error labels and two rights check boxes. After FXMLLoader injects the fields,
 * initialize binds the static labels, check boxes and buttons to TranslatableStringBinding keys.
 * bindModel links the fields and check boxes both ways to a UserAdminDialogModel and shows the
 * model's error texts, and unbindModel detaches them again. The save and cancel handlers hand work
 * to the JNewCustomerUserDialogControl given through setControl, so setControl must run before
 * either handler.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JNewCustomerUserDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class NewCustomerUserController implements Initializable {

    @FXML // fx:id="lblCustUserName"
    private Label lblCustUserName;
    @FXML private TextField txtCustUserName;
    @FXML private Label lblCustUserNameError;
    @FXML private Label lblCustUserPwd;
    @FXML private Label lblCustUserPwdTip;
    @FXML private TextField txtCustUserPwd;
    @FXML private Label lblCustUserPwdError;
    @FXML private Label lblUserRights;
    @FXML private Label lblUserAdminTip;
    @FXML private Label lblUserAdminTip2;
    @FXML private Label lblVehicleAdminTip;
    @FXML private CheckBox chkUserAdmin;
    @FXML private CheckBox chkVehicleAdmin;
    @FXML
    private Button cancelButton;
    @FXML
    private Button saveButton;

    /**
     * Volatile so a value written by setControl on one thread is seen by reads on another.
     */
    private volatile JNewCustomerUserDialogControl parentControl = null;
    /**
     * The model currently bound, or null: bindModel sets it, unbindModel clears it, and
     * onSaveCustomerUser passes it on as it stands.
     */
    private volatile UserAdminDialogModel model = null;

    @Override // This method is called by the FXMLLoader when initialization is complete
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        // These checks run only when the JVM has assertions enabled; otherwise a missing fx:id
        // surfaces later as a NullPointerException where the field is first used.
        assert lblCustUserName != null : "fx:id=\"lblCustUserName\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert lblCustUserNameError != null : "fx:id=\"lblCustUserNameError\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert lblCustUserPwd != null : "fx:id=\"lblCustUserPwd\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert lblCustUserPwdTip != null : "fx:id=\"lblCustUserPwdTip\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert lblCustUserPwdError != null : "fx:id=\"lblCustUserPwdError\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert txtCustUserName != null : "fx:id=\"txtCustUserName\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert txtCustUserPwd != null : "fx:id=\"txtCustUserPwd\" was not injected: check your FXML file 'NewCustomerUserDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert saveButton != null : "fx:id=\"saveButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";

        // A bound text property rejects direct set calls, so these texts can only change through
        // their bindings from here on.
        lblCustUserName.textProperty().bind(new TranslatableStringBinding("useradmin.userEMail"));
        lblCustUserPwd.textProperty().bind(new TranslatableStringBinding("password"));
        lblCustUserPwdTip.textProperty().bind(new TranslatableStringBinding("useradmin.userPwdTip"));
        lblUserRights.textProperty().bind(new TranslatableStringBinding("useradmin.userRight.lbl"));
        lblUserAdminTip.textProperty().bind(new TranslatableStringBinding("useradmin.Zugriff.NV"));
        lblUserAdminTip2.textProperty().bind(new TranslatableStringBinding("useradmin.Zugriff.Ausnahme"));
        lblVehicleAdminTip.textProperty().bind(new TranslatableStringBinding("useradmin.Zugriff.FV"));
        chkUserAdmin.textProperty().bind(new TranslatableStringBinding("useradminTitle"));
        chkVehicleAdmin.textProperty().bind(new TranslatableStringBinding("vehicleadminTitle"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        saveButton.textProperty().bind(new TranslatableStringBinding("save"));

    }

    /**
     * Detaches the text fields and check boxes from the current model and does nothing when no
     * model is bound. The return value is the model that was bound, or null when none was.
     */
    public UserAdminDialogModel unbindModel() {
        // Kept before the field is cleared so the caller gets back the model that was detached.
        UserAdminDialogModel unbound = model;
        if ( model != null ) {
            // unbindBidirectional needs the same property objects that were passed to
            // bindBidirectional, which is why the stored model is used.
            txtCustUserName.textProperty().unbindBidirectional(model.txtCustUserNameProperty());
            txtCustUserPwd.textProperty().unbindBidirectional(model.txtCustUserPwdProperty());
            chkUserAdmin.selectedProperty().unbindBidirectional(model.boolUserAdmin());
            chkVehicleAdmin.selectedProperty().unbindBidirectional(model.boolVehicleAdmin());
            model = null;
        }
        return unbound;
    }

    public void bindModel(UserAdminDialogModel model) {
        // Detaches any earlier model first; otherwise its properties would stay linked and keep
        // receiving edits made in this form.
        unbindModel();
        this.model = model;
        // With bindBidirectional the field first takes the model's value, so text typed before
        // this call is replaced. model must not be null, since its properties are read right away.
        txtCustUserName.textProperty().bindBidirectional(model.txtCustUserNameProperty());
        txtCustUserPwd.textProperty().bindBidirectional(model.txtCustUserPwdProperty());
        // Error labels are bound one way only; unbindModel leaves them bound, and the next
        // bindModel replaces them because bind drops any earlier binding.
        lblCustUserPwdError.textProperty().bind(model.txtErrorCustUserPwd());
        lblCustUserNameError.textProperty().bind(model.txtErrorCustUserName());
        chkUserAdmin.selectedProperty().bindBidirectional(model.boolUserAdmin());
        chkVehicleAdmin.selectedProperty().bindBidirectional(model.boolVehicleAdmin());
    }

    public void resetViewFx() {

    }

    public void clearViewFx() {
    }

    public void setControl(JNewCustomerUserDialogControl jParentControl) {
        this.parentControl = jParentControl;
    }

    public JNewCustomerUserDialogControl getControl() {
        return parentControl;
    }

    public void onSaveCustomerUser() {
        System.out.println("onSaveCustomerUser");
        // Passes the bound model to the control; it is null when nothing has been bound.
        getControl().saveNewCustomerUser(model);
    }

    public void onCancelCustomerUser() {
        System.out.println("onCancelCustomerUser");
        // Closing is left to the control through the "closeAction" command.
        parentControl.doCommand("closeAction");
    }

}

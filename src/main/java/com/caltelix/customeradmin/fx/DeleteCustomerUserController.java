/*
 * Controller for the FXML dialog that confirms deleting a customer user. initialize binds the
 * fixed texts to translation keys. bindModel binds the user-name label to the model and stores the
 * model. That model is what the OK handler passes to the parent control for deletion, while cancel
 * asks the parent control to close.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JDeleteCustomerUserDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class DeleteCustomerUserController implements Initializable {

    @FXML
    private Label lblDeleteUserInfo;

    @FXML
    private Label lblDeleteUserName;

    @FXML
    private Label lblDeleteUserQuest;

    @FXML
    private Button cancelButton;

    @FXML
    private Button okButton;

    /**
     * Set by the container right after the FXML is loaded.
     */
    private volatile JDeleteCustomerUserDialogControl parentControl = null;
    /**
     * Remains null until bindModel runs, and onDeleteCustomerUser passes it on as it is.
     */
    private volatile UserAdminDialogModel model = null;
    
    @Override
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        assert lblDeleteUserInfo != null : "fx:id=\"lblDeleteUserInfo\" was not injected: check your FXML file 'DeleteCustomerUserDialog.fxml'.";
        assert lblDeleteUserName != null : "fx:id=\"lblDeleteUserName\" was not injected: check your FXML file 'DeleteCustomerUserDialog.fxml'.";
        assert lblDeleteUserQuest != null : "fx:id=\"lblDeleteUserQuest\" was not injected: check your FXML file 'DeleteCustomerUserDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'DeleteCustomerUserDialog.fxml'.";
        assert okButton != null : "fx:id=\"okButton\" was not injected: check your FXML file 'DeleteCustomerUserDialog.fxml'.";

        // The user-name label is not bound here, because it is bound to the model in bindModel.
        lblDeleteUserInfo.textProperty().bind(new TranslatableStringBinding("useradmin.deleteUserQuest_part1"));
        
        lblDeleteUserQuest.textProperty().bind(new TranslatableStringBinding("useradmin.deleteUserQuest_part2"));
        
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        okButton.textProperty().bind(new TranslatableStringBinding("ok"));
    }
    
	/**
	 * Detaches nothing and always returns null.
	 */
	public UserAdminDialogModel unbindModel() {
		return null;
	}

	public void bindModel(UserAdminDialogModel model) {
		unbindModel();
		this.model = model;		
	    // A JavaFX property bind replaces any earlier binding, so binding a second model moves the
	    // label to the new user name.
	    lblDeleteUserName.textProperty().bind(model.txtUserName());	
	}

	public void resetViewFx() {		
	}
	
	public void clearViewFx() {
		
	}

	public void setControl(JDeleteCustomerUserDialogControl jParentControl) {
		this.parentControl = jParentControl;
	}

	public JDeleteCustomerUserDialogControl getControl() {
		return parentControl;
	}

	
	public void onDeleteCustomerUser() {
		System.out.println("onDeleteCustomerUser");
		// Deletes the user held by the most recently bound model.
		getControl().deleteCustUser(this.model);
	}

	public void onCancelCustomerUser() {
		System.out.println("onCancelCustomerUser");
		// Closing goes through the parent control's command "closeAction".
		parentControl.doCommand("closeAction");
	}
}

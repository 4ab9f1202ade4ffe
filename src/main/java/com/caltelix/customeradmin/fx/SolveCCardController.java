/*
 * Controller for a JavaFX confirmation form with a prompt label and delete and cancel buttons;
 * initialize binds their texts to TranslatableStringBinding keys. Confirming calls solveCCard on
 * the JSolveCCardDialogControl given through setControl, and cancelling sends that control the
 * "closeAction" command.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JSolveCCardDialogControl;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class SolveCCardController implements Initializable {

    @FXML
    private Label lblSolveAssignDemand;
    @FXML
    private Button cancelButton;
    @FXML
    private Button deleteButton;

    /**
     * Read by both handlers, so setControl must be called before either button is used; volatile
     * so the write is seen across threads.
     */
    private volatile JSolveCCardDialogControl parentControl = null;

    @Override // This method is called by the FXMLLoader when initialization is complete
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        // Checked only when assertions are enabled.
        assert lblSolveAssignDemand != null : "fx:id=\"lblSolveAssignDemand\" was not injected: check your FXML file 'SolveCCardDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'SolveCCardDialog.fxml'.";
        assert deleteButton != null : "fx:id=\"deleteButton\" was not injected: check your FXML file 'SolveCCardDialog.fxml'.";


        // Bound texts reject direct set calls from here on.
        lblSolveAssignDemand.textProperty().bind(new TranslatableStringBinding("vehicleadmin.ccard.solve.demand"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        deleteButton.textProperty().bind(new TranslatableStringBinding("delete"));

    }

    public CCardAdminDialogModel unbindModel() {
        return null;
    }

    public void bindModel(CCardAdminDialogModel model) {
    }

    public void resetViewFx() {

    }

    public void clearViewFx() {
    }

    public void setControl(JSolveCCardDialogControl jParentControl) {
        this.parentControl = jParentControl;
    }

    public JSolveCCardDialogControl getControl() {
        return parentControl;
    }

    public void onSolveCCard() {
        System.out.println("onSolveCCard");
        // solveCCard takes no arguments, so nothing from this form is passed along.
        getControl().solveCCard();
    }

    public void onCancelSolveCCard() {
        System.out.println("onCancelSolveCCard");
        // Closing is left to the control.
        parentControl.doCommand("closeAction");
    }

}

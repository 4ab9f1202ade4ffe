/*
 * Runs a dialog that removes the smart card assignment from a set of vehicles.
 * proceedCustUserDialogRequest stores the request holding the vehicle keys. Opening and closing
 * commands bind and unbind a CCardAdminDialogModel on the SolveCCardDialogContainer. solveCCard
 * closes the dialog, sends one update per key with a card id of zero through the shared Api, then
 * refreshes the parent controller.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.customeradministration.VehicleUpdateIn;
import com.caltelix.customeradmin.fx.CCardAdminDialogModel;
import com.caltelix.customeradmin.fx.SolveCCardDialogContainer;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

public class JSolveCCardDialogControl extends JControl implements ICustomerUserDialogRequestHandler {
    private final JControl controller;
    private final Api api;

    private volatile SolveCCardDialogContainer container;
    private volatile CCardAdminDialogModel model = null;
    /**
     * Request holding the vehicle keys; it must be set before solveCCard, which reads it on the
     * Swing event thread.
     */
    private volatile CCardVehicleDialogRequest param = null;
    private volatile ExecutorService scheduler = null;


    public JSolveCCardDialogControl(JControl controller) {
        super();
        this.controller = controller;
        this.api = (Api) CommonContext.get("API");

        if (this.scheduler == null) {
            this.scheduler = ExecutorThreadPool.getInstance();
        }
        this.lazyInitialize();
        this.addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                if (evt.getCommand().equals("openingAction")) {
                    // Opening binds the model and closingAction unbinds it; closeAction, which
                    // solveCCard sends, is not handled here.
                    JSolveCCardDialogControl.this.doBinding();
                } else if (evt.getCommand().equals("closingAction")) {
                    JSolveCCardDialogControl.this.doUnbinding();
                }
                if (evt.isWindowCommand()) {

                }
            }
        });
    }

    protected void doUnbinding() {
        if (this.container != null) {
            this.container.unbindModel();
        }
    }

    protected void doBinding() {
        if (this.container == null) {
            return;
        }

        // The model is reused across openings and rebound each time; solveCCard sets it to null,
        // so the next opening starts with a new one.
        if (this.model == null) {
            this.model = new CCardAdminDialogModel();
        }
        this.container.bindModel(this.model);
    }

    protected void lazyInitialize() {
        this.setLayout(new BorderLayout());
        this.add(this.container = new SolveCCardDialogContainer(this), BorderLayout.CENTER);

    }

    @Override
    public void connect(final Component ancestor) {
        super.connect(ancestor);
    }

    @Override
    public void deconnect(final Component ancestor) {
        super.deconnect(ancestor);
    }

    public void solveCCard() {
        // The dialog is closed before the update, which runs later on the Swing event thread.
        this.doCommand("closeAction");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {

                    int[] vehicleKeys = getParameter().getRequestData();
                    // The two arrays run in parallel: entry i of the updates applies to
                    // vehicleKeys[i]. Each update sets the smart card id to 0, so keys {4, 9} send
                    // two updates that both clear the card. An empty key array sends two empty
                    // arrays.
                    VehicleUpdateIn[] vehUpateIn = new VehicleUpdateIn[vehicleKeys.length];
                    for (int i = 0; i < vehUpateIn.length; i++) {
                        vehUpateIn[i] = new VehicleUpdateIn();
                        vehUpateIn[i].setSmartCardId(0);
                    }
                    api.getCustomerAdministrationApi().updateVehicleExt(vehicleKeys, vehUpateIn);

                } catch (Exception e) {
                    showErrorDialog(e.getMessage());
                    e.printStackTrace();
                }
                model = null;
                controller.doCommand("refreshAction");
                controller.doCommand("ForceRefreshTrees");

            }

        });
    }

    public void doLoading() {
        this.doBinding();

    }

    public void doUnloading() {
        this.doUnbinding();
    }

    public void proceedCustUserDialogRequest(Object param) {
        // Casts without a check: another type throws ClassCastException, while null clears the
        // stored request.
        this.param = (CCardVehicleDialogRequest) param;
    }

    private CCardVehicleDialogRequest getParameter() {
        return this.param;
    }


}

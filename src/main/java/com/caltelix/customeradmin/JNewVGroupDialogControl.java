/*
 * Runs a dialog that creates a customer vehicle group or, when switched to editable, renames an
 * existing one. Opening the dialog drives doLoading, doBinding and setData. setData builds a
 * VGroupAdminDialogModel once, binds it to the NewVGroupDialogContainer and fills it from the
 * stored dialog request or the stored group. saveVehicleGroup reads the group name back from the
 * model and sends an insert or an update through the shared Api on a pooled worker thread. On
 * success it closes the dialog and asks the parent controller to refresh; on an ApiException it
 * keeps the dialog open and writes the server's message into the model's error field.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupIn;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.caltelix.customeradmin.fx.NewVGroupDialogContainer;
import com.caltelix.customeradmin.fx.VGroupAdminDialogModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JNewVGroupDialogControl extends JControl implements ICustomerVGroupDialogRequestHandler {
    private static final Logger LOG = Logger.getLogger(JNewVGroupDialogControl.class);

    /**
     * Parent control; it receives closeAction after this dialog unloads, and the tree and list
     * refresh commands after a successful save.
     */
    private final JControl controller;
    private volatile NewVGroupDialogContainer container;
    private volatile VGroupAdminDialogModel model = null;
    private final Api api;
    /**
     * proceedCustVGroupDialogRequest sets these two separate inputs: parameter holds a full dialog
     * request and param holds a group to edit. Storing a request clears param, so a request wins
     * when it arrives after a group.
     */
    private volatile CustomerVGroupDialogRequest parameter = null;
    private volatile CustomerVehicleGroupOut param = null;
    private volatile ExecutorService scheduler = null;
    /**
     * The worker thread in saveVehicleGroup writes both fields: bClose decides whether the dialog
     * closes after the call, and eMessage carries the trimmed server error text into the model
     * update.
     */
    boolean bClose = true;
    String eMessage = "";
    /**
     * Chooses update over insert in saveVehicleGroup and lets setData and setModelDataFx copy
     * param into the model, so it must be set before the dialog opens and before saving.
     */
    private boolean vGroupEditable = false;
    private Runnable repaintRunnable;


    public JNewVGroupDialogControl(final JControl controller) {
        super();
        this.controller = controller;
        this.api = (Api) CommonContext.get("API");

        // The field starts null, so the constructor always takes the shared pool from
        // ExecutorThreadPool.
        if (this.scheduler == null) {
            this.scheduler = ExecutorThreadPool.getInstance();
        }
        // The container must exist before any opening command, because doBinding does nothing
        // while it is null.
        this.lazyInitialize();
        this.addControlListener(new ControlListener() {
            public void commandPerformed(final ControlEvent evt) {
                if (evt.getCommand().equals("openingAction")) {
                    JNewVGroupDialogControl.this.doLoading();
                } else if (evt.getCommand().equals("closeAction")) {
                    JNewVGroupDialogControl.this.doUnloading();
                    controller.doCommand("closeAction");
                }
            }
        });
    }

    public void setVGroupEditable(boolean _vGroupEditable) {
        vGroupEditable = _vGroupEditable;
    }

    protected void doUnbinding() {
        if (this.container != null) {
        }
    }

    protected void doBinding() {
        if (this.container != null) {
            setData();
            repaintView();
            this.doCommand("refreshAction");
        }
    }


    private void setData() {
        // The model is created and bound only on the first binding; later openings reuse it and
        // only refresh its values below. When editable with a stored group, the name and key are
        // copied at once.
        if (this.model == null) {
            this.model = new VGroupAdminDialogModel();
            this.container.bindModel(this.model);
            if (this.param != null && vGroupEditable){
                this.model.settxtVehicleGroupName(this.param.getDenotation());
                this.model.setCustomerVehicleGroupKey(this.param.getKey());
            }
        }
        // Hands setModelDataFx to FXRunnable and reads the current request only when it runs, so
        // the values shown match whatever proceedCustVGroupDialogRequest stored last.
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                setModelDataFx(getParameter());
            }
        };


        repaintView();

    }


    private void setModelDataFx(CustomerVGroupDialogRequest request) {
        // Three cases in order. A request carrying group data fills name and key from it.
        // Otherwise, in editable mode with a stored group, the fields are cleared and then set
        // from that group. Otherwise only the name and error text are cleared. For example, a
        // group with denotation "Trucks" and key 7 in editable mode yields name "Trucks" and key
        // 7.
        if(model != null && request != null && request.getRequestData() != null) {
            CustomerVehicleGroupOut custGroup = request.getRequestData();
            model.settxtVehicleGroupName(custGroup.getDenotation());
            model.setCustomerVehicleGroupKey(custGroup.getKey());
        } else if(vGroupEditable && param!=null){
            resetModel(model);
            model.settxtVehicleGroupName(this.param.getDenotation());
            model.setCustomerVehicleGroupKey(this.param.getKey());
        } else {
            resetModel(model);
        }
        container.resetViewFx();
    }


    /**
     * Clears only the name and the error text; the group key keeps its previous value.
     */
    private void resetModel(VGroupAdminDialogModel dialogModel) {
        dialogModel.settxtVehicleGroupName("");
        dialogModel.settxtErrorCustGroupName("");
    }


    protected void lazyInitialize() {

        this.setLayout(new BorderLayout());
        this.add(this.container = new NewVGroupDialogContainer(this), BorderLayout.CENTER);
    }

    @Override
    public void connect(final Component ancestor) {
        super.connect(ancestor);
    }

    @Override
    public void deconnect(final Component ancestor) {
        super.deconnect(ancestor);
    }

    public void proceedCustVGroupDialogRequest(Object _param) {
        CustomerVGroupDialogRequest newParam = null;
        // Null and objects of other types are ignored. A CustomerVehicleGroupOut only sets param
        // and leaves any stored request in place.
        if (_param != null) {
            if (_param instanceof CustomerVGroupDialogRequest) {
                newParam = (CustomerVGroupDialogRequest) _param;
                this.setParameter(newParam);
                this.param = null;
            } else if(_param instanceof CustomerVehicleGroupOut){
                param = (CustomerVehicleGroupOut) _param;
            }
        }
    }


    public void saveVehicleGroup(final VGroupAdminDialogModel model) {
        // Both branches run on the pooled scheduler, which keeps the API call off the calling
        // thread. Both contact the server only when no dialog request is stored; with a request
        // stored nothing is sent and the dialog still closes.
        if (vGroupEditable){
            this.scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        bClose = true;
                        CustomerVehicleGroupIn newcCustomerVehicleGroupIn = null;
                        if (getParameter() == null) {
                            newcCustomerVehicleGroupIn = createVehicleGroup(model);
                            // The update uses the key that was copied into the model from param or
                            // from the request, and takes only the new name from the model.
                            api.getCustomerAdministrationApi().updateVehicleGroup(model.getCustomerVehicleGroupKey(), newcCustomerVehicleGroupIn);
                        }
                    }catch (Exception e) {
                        if (e instanceof ApiException) {
                            // The server text is cut at ": " and the second piece is kept: "E17:
                            // Name in use" gives "Name in use", "a: b: c" gives "b", and text
                            // without the separator is kept whole. When getMessage is null,
                            // toString is split instead.
                            String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
                            eMessage = (errorMsg.length>1)?errorMsg[1]:errorMsg[0];
                            LOG.error(((ApiException) e).getCode(), e);
                            // With bClose false the dialog stays open and shows the message
                            // through the model's error text.
                            bClose = false;
                            new FXRunnable(getClass()) {
                                @Override
                                public void doRun() {
                                    JNewVGroupDialogControl.this.model.settxtErrorCustGroupName(eMessage);
                                }
                            };
                        } else {
                            // Other failures clear the error text, show an error dialog and still
                            // let the dialog close.
                            bClose = true;
                            LOG.error("Exception editing vehicle group", e);
                            new FXRunnable(getClass()) {
                                @Override
                                public void doRun() {
                                    JNewVGroupDialogControl.this.model.settxtErrorCustGroupName("");
                                }
                            };
                            showErrorDialog(e.toString());
                            eMessage = "";
                        }
                    }

                    // After closing, the parent is told on the Swing event thread to rebuild its
                    // trees and refresh, so the new or renamed group appears.
                    if(bClose) {
                        doCommand("closeAction");
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                controller.doCommand("ForceRefreshTrees");
                                controller.doCommand("refreshAction");
                            }
                        });
                    }

                }
            });
        } else {
            this.scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        bClose=true;
                        CustomerVehicleGroupIn newCustomerVehicleGroupIn = null;
                        if (getParameter() == null) {
                            newCustomerVehicleGroupIn = createVehicleGroup(model);
                            // The insert sends only the name; no key is involved.
                            api.getCustomerAdministrationApi().insertVehicleGroup(newCustomerVehicleGroupIn);
                        }
                    } catch (Exception e) {
                        if (e instanceof ApiException) {
                            String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
                            eMessage = (errorMsg.length>1)?errorMsg[1]:errorMsg[0];
                            LOG.error(((ApiException) e).getCode(), e);
                            bClose = false;
                            new FXRunnable(getClass()) {
                                @Override
                                public void doRun() {
                                    JNewVGroupDialogControl.this.model.settxtErrorCustGroupName(eMessage);
                                }
                            };
                        } else {
                            bClose = true;
                            LOG.error("Exception inserting vehicle group", e);
                            new FXRunnable(getClass()) {
                                @Override
                                public void doRun() {
                                    JNewVGroupDialogControl.this.model.settxtErrorCustGroupName("");
                                }
                            };
                            showErrorDialog(e.toString());
                            eMessage = "";
                        }
                    }

                    if(bClose) {
                        doCommand("closeAction");
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                controller.doCommand("ForceRefreshTrees");
                                controller.doCommand("refreshAction");
                            }
                        });
                    }

                }
            });
        }
    }


    /**
     * Copies only the name; a null model returns null, which is passed on to the API call
     * unchanged.
     */
    private CustomerVehicleGroupIn createVehicleGroup(VGroupAdminDialogModel model) {
        if (model != null) {
            CustomerVehicleGroupIn vehicleGroupIn = new CustomerVehicleGroupIn();
            vehicleGroupIn.setDenotation(model.gettxtVehicleGroupName());
            return vehicleGroupIn;
        }
        return null;
    }

    private CustomerVGroupDialogRequest getParameter() {
        return this.parameter;
    }

    private void setParameter(final CustomerVGroupDialogRequest parameter) {
        this.parameter = parameter;

    }


    public void doLoading() {
        this.doBinding();

    }

    public void doUnloading() {
        this.doUnbinding();
    }


    /**
     * Blocks the caller for up to 100 ms, waking early only if notified on this object, then
     * queues invalidate and repaint on the Swing event thread. wait releases the monitor while it
     * waits. An interrupt prints the trace and skips the repaint.
     */
    private synchronized void repaintView() {
        try {
            synchronized (this) {
                wait(100);
            }
            SwingUtilities.invokeLater(getRepaintRunnable());
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }


    private Runnable getRepaintRunnable() {
        // Built on first use and reused by every later repaint request.
        if (repaintRunnable == null) {
            repaintRunnable = new Runnable() {

                public void run() {
                    invalidate();
                    repaint();
                }
            };
        }
        return repaintRunnable;
    }
}

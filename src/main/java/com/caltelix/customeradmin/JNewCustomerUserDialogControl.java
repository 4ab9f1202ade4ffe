/*
 * Hosts a dialog container for creating a customer user and links it to a parent control. The
 * parent hands over a request through proceedCustUserDialogRequest. On openingAction the model is
 * created and bound once, then filled from the request in an FXRunnable: the login name is copied
 * and the password blanked, or every field is reset when there is no request data.
 * saveNewCustomerUser runs on a shared thread pool and inserts a user only when no request is set.
 * It then either closes the dialog and asks the parent to refresh, or keeps the dialog open and
 * shows the API error; closeAction is also forwarded to the parent.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.customeradministration.CustomerUserIn;
import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;
import com.caltelix.customeradmin.fx.NewCustomerUserDialogContainer;
import com.caltelix.customeradmin.fx.UserAdminDialogModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JNewCustomerUserDialogControl
    extends JControl
    implements ICustomerUserDialogRequestHandler {

    private static final Logger LOG =
        Logger.getLogger(JNewCustomerUserDialogControl.class); // NOSONAR:3008

    /**
     * Parent control; it receives closeAction and refreshAction and is made resizable during
     * lazyInitialize.
     */
    private final JControl controller;

    /**
     * The volatile fields are read and written from the pool thread, the FX runnable and the Swing
     * thread.
     */
    private volatile NewCustomerUserDialogContainer container;

    private volatile UserAdminDialogModel model = null;

    private final Api api;

    /**
     * The current request; when it is null, saveNewCustomerUser inserts a new user.
     */
    private volatile CustomerUserDialogRequest parameter = null;

    private volatile ExecutorService scheduler = null;

    /**
     * Decides after a save whether the dialog closes; it is set back to true at the start of each
     * save.
     */
    boolean bClose = true;
    
    /**
     * Holds the message part parsed from an ApiException and is cleared after the error handling.
     */
    String eMessage = "";

    private Runnable repaintRunnable;

    /**
     * @param controller
     */
    public JNewCustomerUserDialogControl(final JControl controller) {

        this.controller = controller;

        api = (Api) CommonContext.get("API");

        if (scheduler == null) {
            // The shared pool from ExecutorThreadPool runs the insert away from the calling
            // thread.
            scheduler = ExecutorThreadPool.getInstance();
        }

        // This must run before the listener is added, because it creates the container that
        // doBinding checks.
        lazyInitialize();

        addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                if (evt.getCommand().equals("openingAction")) {
                    doLoading();
                }
                else if (evt.getCommand().equals("closeAction")) {
                    doUnloading();
                    controller.doCommand("closeAction");
                }
            }
        });
    }

    protected void doUnbinding() {

        if (container != null) {
        }
    }

    protected void doBinding() {

        // Nothing is bound until lazyInitialize has created the container.
        if (container != null) {
            setData();
            repaintView();
            doCommand("refreshAction");
        }
    }

    private void setData() {

        // The model is created and bound only on the first load; later openings reuse it and
        // refill it.
        if ( model == null ) {
        	model = new UserAdminDialogModel();
        	container.bindModel( model );
        }

        // fill model async
        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                // getParameter is read inside the runnable, so the fill uses the request current
                // when it runs.
                setModelDataFx(getParameter());
            }
        };

        // repaint the view on the Swing thread
        repaintView();
    }

    /**
     * @param request
     */
    private void setModelDataFx(final CustomerUserDialogRequest request) {

        // With request data, only the name and password are set, and the admin flags and error
        // texts keep their old values; otherwise all six fields are reset. Both paths end with
        // resetViewFx.
        if ((model != null) &&
                (request != null) && (request.getRequestData() != null)) {
            final CustomerUserOut customerUserMessage = request.getRequestData();
            model.settxtCustUserName(customerUserMessage.getLoginName());
            model.settxtCustUserPwd("");
        }
        else {
            // reset model
            resetModel(model);
        }

        container.resetViewFx();
    }

    /**
     * @param model
     */
    private void resetModel(UserAdminDialogModel model) {
        model.settxtCustUserName("");
        model.settxtCustUserPwd("");
        model.setboolUserAdmin(false);        
        model.setboolVehicleAdmin(false);
        model.settxtErrorCustUserName("");
        model.settxtErrorCustUserPwd("");
    }    

    protected void lazyInitialize() {
        setLayout(new BorderLayout());
        add(container = new NewCustomerUserDialogContainer(this), BorderLayout.CENTER);
        controller.setWindowResizable(true);
    }

    /**
     * @param component
     */
    @Override
    public void connect(Component component) {
        super.connect(component);
    }

    /**
     * @param component
     */
    @Override
    public void deconnect(Component component) {
        super.deconnect(component);
    }

    /* (non-Javadoc)
     * @see com.caltelix.customeradmin.ICustomerUserDialogRequestHandler#proceedCustUserDialogRequest(java.lang.Object)
     */
    @Override
    public void proceedCustUserDialogRequest(Object object) {
        CustomerUserDialogRequest parameter = null;

        // Any object that is not a CustomerUserDialogRequest, null included, clears the parameter,
        // which makes the next save an insert.
        if ((object != null) && (object instanceof CustomerUserDialogRequest)) {
            parameter = (CustomerUserDialogRequest) object;
        }

        setParameter(parameter);
    }

    /**
     * @param model
     *
     */
    public void saveNewCustomerUser(final UserAdminDialogModel model) {

        scheduler.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    bClose = true;

                    CustomerUserIn customerUser = null;

                    // When a request parameter is set nothing is inserted and bClose stays true,
                    // so the dialog simply closes and the parent refreshes.
                    if (getParameter() == null) {
                        customerUser = createCustomerUser(model);
                        api.getCustomerAdministrationApi().insertUser(customerUser);
                    }

                }
                catch (final Exception e) {
                    if (e instanceof ApiException) {
                        LOG.error( Integer.valueOf( ( ( ApiException ) e ).getCode() ), e );
                        // The message is split at ": ", with the first part as code and the rest
                        // rejoined as text. For example, "-218: Name taken: x" gives code "-218"
                        // and text "Name taken: x"; a text without the separator gives code "0"
                        // and the whole text.
                        String[] errorMsg = (e.getMessage() != null ? e.getMessage() : e.toString()).split(": ");
                        String eCode = errorMsg.length>1 ? errorMsg[0] : "0";
                        eMessage = errorMsg.length>1 ? errorMsg[1] : errorMsg[0];
                        if (errorMsg.length>2) {
                            for (int i=2;i<errorMsg.length;i++) {
                                eMessage=eMessage+": "+errorMsg[i];
                            }
                        }
                        // Codes 0, -218, -220 and -221 keep the dialog open and show the text,
                        // -219 keeps it open silently, and any other code or non-API exception is
                        // logged, shown and then closes the dialog.
                        if ("0".equals(eCode)) {
                            bClose = false;
                            showErrorDialog(eMessage);
                        } else if ("-218".equals(eCode)) {
                            bClose = false;
                            showErrorDialog(eMessage);
                        } else if ("-219".equals(eCode)) {
                            bClose = false;
                        } else if ("-220".equals(eCode)) {
                            bClose = false;
                            showErrorDialog(eMessage);
                        } else if ("-221".equals(eCode)) {
                            bClose = false;
                            showErrorDialog(eMessage);
                        } else {
                            bClose = true;
                            LOG.error( "Exception inserting customer user", e );
                            showErrorDialog(eMessage);
                        }
                    } else {
                        bClose = true;
                        LOG.error( "Exception inserting customer user", e );
                        showErrorDialog(e);
                    }
                    eMessage="";
                }

                // closeAction on this control unbinds and forwards to the parent; the parent's
                // refreshAction is then queued on the Swing event thread.
                if (bClose) {
                	doCommand("closeAction");
                    
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                        	controller.doCommand("refreshAction");
                        }
                    });
                }
            }
        });
    }

    /**
     * @param model
     * @return the new customer user, or null without a model
     */
    private CustomerUserIn createCustomerUser(UserAdminDialogModel model) {
        // Each new user gets logon enabled and a required password change, with the flags taken
        // from the model; a null model yields null.
        if (model != null) {

            CustomerUserIn customerUserIn = new CustomerUserIn();
            customerUserIn.setLoginName( model.gettxtCustUserName() );
            customerUserIn.setPassword( model.gettxtCustUserPwd() );
            customerUserIn.setUserAdmin( model.getboolUserAdmin() );  
            customerUserIn.setVehicleAdmin( model.getboolVehicleAdmin() );
            customerUserIn.setLogonEnabled( true );
	    	customerUserIn.setPasswordChangeRequired( true );

            return customerUserIn;
        }

        return null;
    }

    private CustomerUserDialogRequest getParameter() {
        return parameter;
    }

    /**
     * @param parameter
     */
    private void setParameter(CustomerUserDialogRequest parameter) {
        this.parameter = parameter;
    }

    public void doLoading() {
        doBinding();
    }

    public void doUnloading() {
        doUnbinding();
    }

   /**
    * Holds this control's monitor and waits up to 100 ms, since wait releases the monitor
    * meanwhile, then queues invalidate and repaint on the Swing thread. An interrupt prints its
    * stack trace and skips the repaint.
    */
   private synchronized void repaintView() {
       try {
           synchronized (this) {
               wait(100);
           }
           SwingUtilities.invokeLater(getRepaintRunnable());
       }
       catch (InterruptedException ex) {
           ex.printStackTrace();
       }
   }

   private Runnable getRepaintRunnable() {
       // One runnable is created lazily and reused for every repaint.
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

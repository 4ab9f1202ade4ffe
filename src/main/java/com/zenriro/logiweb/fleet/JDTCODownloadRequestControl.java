/*
 * Lets the user order tachograph data for an array of vehicle ids through the download API, with
 * one of four ranges: since the last download, a date interval, the last N days, or everything.
 * setVehicles must supply the ids before OK is pressed. The OK action runs a callable that picks
 * the API call from the selected radio button and shows a warning dialog for each result whose
 * order id is -1. It then calls the refresher given to the constructor. connect and deconnect also
 * attach the OK/Cancel button bar to this control.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.OrderResultOut;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Control for ordering tachograph data from LWO server (third-party interface).
 */
public class JDTCODownloadRequestControl extends JControl
{
	
    private static final long serialVersionUID = 1L;
    
    /**
     * Taken once from the "API" entry of the common context; the cast fails if that entry is not
     * an Api.
     */
    private ApiDTCODownload apiDTCODownload;
 

    /** Array of vehicles to order data for. */
    int vehicles[] = null;

    private final JWindowButtonComponent buttons;

    private TRadioButton dataOptionSinceLastDownload;
    private TRadioButton dataOptionInterval;
    private TRadioButton dataOptionLastDays;
    private TRadioButton dataOptionAll;
    private JDateRangeChooser dateRange;
    private JRestraintNumberField days;
    
    
    /**
     * Create control
     *
     * @param refresher  called to reload data after ordering
     */
    public JDTCODownloadRequestControl(final Callable refresher)
    {
    	Api api = (Api)CommonContext.get("API");
        apiDTCODownload = api.getDTCODownloadApi();
    	
        buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
        
        Layouter l = new Layouter(this);

        l.setInsets(new Insets(2, 2, 2, 2));
        l.setWeight(1, 1);
        l.bothFill();
        // createDataOptionPanel assigns the radio buttons, the date range and the day field that
        // the OK callable reads.
        l.add(createDataOptionPanel());
        l.newLine();
        l.add(buttons);

        try
        {        
	        // Registers the ordering callable together with the "okAction" control action; if
	        // registration throws TooManyListenersException, the trace is only printed and the
	        // control has no order handler.
	        installVetoableControlListener(
	            new VCLCaller(new DefaultCallable() {
                    private static final long serialVersionUID = 1L;

	                @Override
	                public Object call(Object parameter) throws CallException {
	                    try {
	                        OrderResultOut results[];
	                        // The four buttons share a ButtonGroup, so at most one is on; the
	                        // final else covers "all".
	                        if (dataOptionSinceLastDownload.isSelected()) {
	                            results = apiDTCODownload.orderDTCODataNew(vehicles);
	                        } else if (dataOptionInterval.isSelected()) {
	                            results = apiDTCODownload.orderDTCODataByDate(vehicles, dateRange.getFrom(), dateRange.getTo());
	                        } else if (dataOptionLastDays.isSelected()) {
	                            // The day field was created with the bounds arguments 1 and 365,
	                            // and starts at 1.
	                            results = apiDTCODownload.orderDTCODataByDays(vehicles, days.intValue(1));
	                        } else {
	                            results = apiDTCODownload.orderDTCODataAll(vehicles);
	                        }
	                        
	                        // Each returned result is checked on its own, so three failed orders
	                        // open three warning dialogs in turn before the refresher runs.
	                        int c = results.length;
	                        for (int i=0 ; i<c ; ++i) {
	                            if (results[i].getOrderId() == -1) {
	                                showOrderError(results[i]);
	                            }
	                        }
	                        // Runs even when some orders failed, but is skipped when an
	                        // ApiException is thrown.
	                        refresher.call();
	                        return null;
	                    } catch (ApiException e) {
                            // Wrapping lets the API failure leave through the callable's
                            // CallException signature.
                            throw new CallException(e);
                        }
	                }
	            }),
	            new ControlAction("okAction", this));
        }
        catch (TooManyListenersException e) 
        {
            e.printStackTrace();
        }
    }

    
    @Override
    public void connect(Component ancestor)
    {
        super.connect(ancestor);
        
        // Connecting the button bar to this control lets its OK and Cancel presses reach it;
        // deconnect undoes this after the superclass.
        if (buttons != null) buttons.connect(this);
    }


    @Override
    public void deconnect(Component ancestor)
    {
        super.deconnect(ancestor);
        
        if (buttons != null) buttons.deconnect(this);
    }
    
    
    protected void setVehicles(int[] vehicles) {
        this.vehicles = vehicles;
    }

    
    /**
     * Create panel with options to select tachograph data interval to order
     * from external party interface
     * 
     * @return panel with options
     */
    private JComponent createDataOptionPanel() {
        
        // Makes the four range options mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        
        JPanel p = new JPanel(null);
        
        Layouter l = new Layouter(p);
        l.setLabelWeight(0, 0);
        l.setWeight(0, 0);
        l.noFill();
        l.setInsets(new Insets(2, 2, 2, 2));
        
        l.add(dataOptionSinceLastDownload = new TRadioButton("dtco.downloadRequest.sinceLastDownload"));
        bg.add(dataOptionSinceLastDownload);
        l.newLine();
        
        l.add(dataOptionInterval = new TRadioButton("dtco.downloadRequest.interval"));
        bg.add(dataOptionInterval);
        // The chooser spans two columns, and both ends start at the current date.
        l.add(dateRange = new JDateRangeChooser(112, new Date(), new Date()), 2);
        dateRange.setDeletable(false);
        
        l.newLine();
        l.add(dataOptionLastDays = new TRadioButton("dtco.downloadRequest.lastDays.pre"));
        bg.add(dataOptionLastDays);
        l.add(days = new JRestraintNumberField(1L, 365L, 3));
        days.setValue(1);
        l.add(new TLabel("dtco.downloadRequest.lastDays.post"));
        l.newLine();
        l.add(dataOptionAll = new TRadioButton("dtco.downloadRequest.all"));
        bg.add(dataOptionAll);
        
        // Each listener enables its input only while its option is selected, and disables it again
        // when another option takes over.
        dataOptionInterval.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                dateRange.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });
        
        dataOptionLastDays.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                days.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
            }
        });
        
        // Selecting this option does not fire the two listeners above, because neither of their
        // buttons changes state, so the inputs are disabled explicitly on the next lines.
        dataOptionSinceLastDownload.setSelected(true);
        dateRange.setEnabled(false);
        days.setEnabled(false);
      
        return p;
    }
    
    
    private void showOrderError(OrderResultOut orderResult) {
        // Three translated lines: the failure text, the vehicle id and the order state of the
        // failed result.
        String msg = Translator.get("dtco.downloadRequestFailed") + "\n"
                + Translator.get("vehicle") + ": " + orderResult.getVehicleID() + "\n"
                + Translator.get("orderState") + ": " + orderResult.getOrderState();
        // The dialog is parented to the window that contains this control.
        JOptionPane.showMessageDialog(Utilities.findWindow(this, true), msg, 
                Translator.get("dtco.dataRequestTitle"), JOptionPane.WARNING_MESSAGE);
    }

}

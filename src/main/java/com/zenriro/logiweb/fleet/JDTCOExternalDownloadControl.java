/*
 * Records a tachograph download done outside the ordering interface, either for a vehicle with a
 * data interval or for a driver card, as chosen by the dcd flag in the constructor. One of the
 * setParameter overloads fills the shown denotation and the id the record is stored under. The
 * "add" button runs a callable that sends the form fields to the download API, closes the control
 * and calls the refresher. connect and deconnect attach the button bar.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.JDateChooser;
import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import java.awt.Component;
import java.awt.Insets;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Control for entering metadata about tachograph data retrieval performed by external party
 * (not using third-party interface provided by LWO server). The information entered here
 * is available for further reports and analysis.
 */
public class JDTCOExternalDownloadControl extends JControl
{
	
    private static final long serialVersionUID = 1L;
    
    private ApiDTCODownload apiDTCODownload;
    
    Object parameter = null;

    private final JWindowButtonComponent buttons;

    private JDateRangeChooser dateRange;
    /**
     * Download date, used in both modes and set to the current date at first.
     */
    private JDateChooser dldDate;

    /** true for driver card download */
    private boolean dcd;
    
    private TLabel denotationLabel;
    private JLabel denotation;
    /** vehicle id or driver id */
    private int id;
    private JTextField by;
    private JTextField note;
    
    
    /**
     * Create control
     *
     * @param dcd  true for driver card download
     * @param refresher  called to reload data after entering
     */
    public JDTCOExternalDownloadControl(boolean dcd, final Callable refresher)
    {
    	Api api = (Api)CommonContext.get("API");
        apiDTCODownload = api.getDTCODownloadApi();
    	
    	this.dcd = dcd;
    	// The label key follows the mode: "driver" for driver cards, "vehicle" otherwise.
    	denotationLabel = new TLabel(dcd ? "driver" : "vehicle");
    	denotation = new JLabel("");
    	// Stays 0 until a setParameter call; without one the record is sent with id 0.
    	id = 0;
    	
        // One custom "add" button plus Cancel; there is no OK button here.
        buttons = new JWindowButtonComponent(new String[] { "add" },
            JWindowButtonComponent.CANCEL_BUTTON);
        
        Layouter l = new Layouter(this);

        l.setInsets(new Insets(2, 2, 2, 2));
        l.setWeight(1, 1);
        l.bothFill();
        // dcd is assigned above, before this call, because createDataPanel decides from it whether
        // to build the interval row.
        l.add(createDataPanel());
        l.newLine();
        l.add(buttons);

        try
        {        
	        // Registers the saving callable with the "addAction" control action; a
	        // TooManyListenersException is only printed, leaving the form without a save handler.
	        installVetoableControlListener(
	            new VCLCaller(new DefaultCallable() {
                    private static final long serialVersionUID = 1L;

	                @Override
	                public Object call(Object parameter) throws CallException {
	                    try {
	                        // Driver card mode sends no interval, because dateRange is never
	                        // created in that mode and stays null.
	                        if (dcd) {
	                            apiDTCODownload.enterExternalDCDData(id, dldDate.getDate(), 
	                                    by.getText(), note.getText());   
	                        } else {
	                            apiDTCODownload.enterExternalDTCOData(id, dateRange.getFrom(), 
	                                    dateRange.getTo(), dldDate.getDate(), 
	                                    by.getText(), note.getText());
	                        }
	                        
	                        // Closes the form before the refresh; on ApiException neither step
	                        // runs, so the form stays open with its input.
	                        JDTCOExternalDownloadControl.this.doCommand("closeAction");
	                        
	                        refresher.call();
	                        return null;
	                    } catch (ApiException e) {
                            // Wrapping lets the API failure leave through the callable's
                            // CallException signature.
                            throw new CallException(e);
                        }
	                }
	            }),
	            new ControlAction("addAction", this));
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
        
        if (buttons != null) buttons.connect(this);
    }


    @Override
    public void deconnect(Component ancestor)
    {
        super.deconnect(ancestor);
        
        if (buttons != null) buttons.deconnect(this);
    }
    
    
    /**
     * Set information about vehicle used for result retrieval 
     * @param vehicle
     */
    protected void setParameter(VehicleOut vehicle) {
		// Updates both the shown text and the id used on save; the dcd mode is not changed.
		denotation.setText(vehicle.getDenotation());
		id = vehicle.getId();
	}

    
    /**
     * Set information about driver card used for driver cards result retrieval 
     * @param driver
     */
    protected void setParameter(DriverOut driver) {
		denotation.setText(driver.getIdentNumber());
		id = driver.getId();
	}

    
    /**
     * Prefill information about last successful download
     * @param order
     */
    protected void setParameter(DTCOOrderOut order) {
		// For driver cards, the numeric driver id is shown as text; for example, driver id 42
		// displays "42".
		denotation.setText(dcd ? ("" + order.getDriverId()) : order.getVehicleDenotation());
		id = dcd ? order.getDriverId() : order.getVehicleId();
	}


    
    /**
     * Create panel to input meta data for tachograph result retrieved
     * @return panel for meta data entry
     */
    private JComponent createDataPanel() {
        
        JPanel p = new JPanel(null);
        
        Layouter l = new Layouter(p);
        l.setLabelWeight(1, 0);
        l.setWeight(0, 0);
        l.noFill();
        l.setInsets(new Insets(2, 2, 2, 2));
        
        // Label insets add a 10 pixel left indent to every label from here on.
        l.setLabelInsets(new Insets(2, 10, 2, 2));
        l.add(denotationLabel);
        l.add(denotation);
        l.newLine();

        // The interval row exists only for vehicle downloads.
        if (!dcd) {
            l.add(new TLabel("dtco.downloadRequest.interval"));
            l.add(dateRange = new JDateRangeChooser(112, new Date(), new Date()));
            dateRange.setDeletable(false);
            
            l.newLine();
        }

        l.horizontalFill();
        // The separator spans both columns with horizontal fill; noFill below restores the default
        // for the next row.
        l.add(new JSeparator(JSeparator.HORIZONTAL), 2);
        
        l.newLine();
        l.noFill();

        l.add(new TLabel("dtco.lastDownload"));
        l.add(dldDate = new JDateChooser(124, new Date()));
        dldDate.setDeletable(false);
        
        l.newLine();
        // Horizontal fill stays on for the two text rows, so the fields stretch to the panel
        // width.
        l.horizontalFill();
        l.add(new TLabel("dtco.download.by"));
        // The by and note fields are built with the arguments 35 and 100.
        l.add(by = new JRestraintTextField(35));
        
        l.newLine();
        l.add(new TLabel("dtco.download.note"));
        l.add(note = new JRestraintTextField(100));
      
        return p;
    }
    
}

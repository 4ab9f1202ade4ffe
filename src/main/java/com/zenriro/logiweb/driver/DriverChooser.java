/*
 * Swing panel that shows a "driver" label above a JDriverDropDownChoicer and exposes the choicer's
 * selection model. Every instance adds its listener to a shared static boolean property, and each
 * flip of that property makes every registered panel reload its drop-down. A flip is triggered
 * from paint when CommonContext holds "driver.updated". The key is removed before the flip, so one
 * update causes only one flip. The static property holds each listener, and through it the panel,
 * until destroy removes it.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.util.CommonContext;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DriverChooser extends JPanel {

	private JDriverDropDownChoicer driverChooser;

   // toggled to tell every open chooser to reload its drivers
   private static BooleanProperty refreshNotifier = new SimpleBooleanProperty(false);
    
   /**
    * Kept in a field so that destroy can remove exactly this listener instance.
    */
   private final ChangeListener<Boolean> refreshListener = new ChangeListener<Boolean> () {
       @Override
       public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
           refresh();   
       }
   };
   
   /**
    * Read once when the choicer is built in initComponent, so changing it later does not affect
    * the existing drop-down.
    */
   boolean showAllDrivers;
	
    public DriverChooser() {
        this(true);
    }
    
    public DriverChooser(boolean showAllDrivers) {
        super();
        this.showAllDrivers = showAllDrivers;
        initComponent();
        // Registered after initComponent so that a refresh never meets a null driverChooser.
        refreshNotifier.addListener(refreshListener);
    }

    public JDriverDropDownChoicer.SelectionModel getModel() {
    	return driverChooser.getSelectionModel();
    }
    
    @SuppressWarnings("unchecked")
	private void initComponent() {
		
        setName("");
        setLayout(new GridBagLayout());
        setOpaque(false);
        
        StyledLabel dateRangeLabel = new StyledLabel("driver", true);
		GridBagConstraints gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.NORTHWEST;
        add(dateRangeLabel, gridBagConst);

        driverChooser = new JDriverDropDownChoicer(showAllDrivers);
        driverChooser.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
        driverChooser.setForeground(StyledConstants.MAN_GRAY);
        // The height is fixed at 23 pixels; the width may range from 300 to Short.MAX_VALUE.
        driverChooser.setMaximumSize(new Dimension(Short.MAX_VALUE, 23));
        driverChooser.setMinimumSize(new Dimension(300, 23));
        driverChooser.setPreferredSize(new Dimension(300, 23));
        
        gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 1;
        gridBagConst.ipadx = 11;
        gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConst.insets = new Insets(5, 0, 0, 0 );
        add(driverChooser, gridBagConst);
        
    	
    }
	
	public void refresh() {
		driverChooser.refresh(); 
	}
	
	public void destroy() {
		refreshNotifier.removeListener(refreshListener);
	}

	@Override
    public void paint(Graphics g) {
        // Removing the key first consumes the update once. Flipping the value, for example false
        // to true, is what fires change listeners, because setting the same value again would
        // notify no one.
        if ( CommonContext.get("driver.updated") != null ) {
        	CommonContext.remove("driver.updated");
            refreshNotifier.set(!refreshNotifier.get());
            
            // Asks for another paint after this pass, so the reloaded drop-down is drawn.
            SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					repaint();
				}});
        }
        super.paint(g);
    }
}

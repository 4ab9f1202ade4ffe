/*
 * Shows an optional data group chooser beside the evaluation interval, with the driver text below.
 * The chooser lists two fixed entries followed by the given data group keys, each displayed
 * through a TranslatableStringProperty. updateData adds or removes the all-charts entry depending
 * on how many records the selection has, keeping the same item selected. It then stores the
 * interval and drivers and calls updateText, which writes them into the two DataGroups. A language
 * change reruns updateText on the stored values, and updateTranslations rebinds the chooser texts
 * on the JavaFX thread.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.util.DateUtilities;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.LanguageChangeListener;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.util.Callback;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class SummaryPanel extends TransparentPanel implements TranslatableComponent
{
    
	public static final String ALL_DATA_GROUP_KEY = "a3.allDataAtOnce";
	public static final String ALL_CHARTS_GROUP_KEY = "a3.allChartsAtOnce";
	
    private static final String EVALUATION_INTERVALL = "a3.evaluationInterval";
    private final String DRIVERS = "a3.evaluationInterval.drivers";
    
    /**
     * The chooser stays null when the constructor gets null keys. updateData and
     * updateTranslations then skip all chooser work, and getDataGroupChooser returns null.
     */
    private JComboBoxPane<String> dataGroupChooser = null;
    
    final DataGroup evalInterval;
    final DataGroup driver;
    
    
    private Date[] interval;
    private String drivers;
    
    
    public SummaryPanel(String[] dataGroupTitleKeys)
    {

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        
        setLayout( new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;

        gbc.fill = GridBagConstraints.NONE;
        // Entries start as all-data, then all-charts, then each given key in order, and the first
        // entry is selected.
        if (dataGroupTitleKeys != null)
        {
        	List<String> keys = new ArrayList<String>();
        	keys.add(this.ALL_DATA_GROUP_KEY);
        	keys.add(this.ALL_CHARTS_GROUP_KEY);
        	for ( String key : dataGroupTitleKeys)
        		keys.add(key);
        	
        	dataGroupChooser = new JComboBoxPane<String>(keys, new Callback<String, StringProperty>()
    		{
                @Override
                public StringProperty call( final String param)
                {
                	// Maps each item key to a display text property; a null item gets no property.
                	if (param != null)
                		return  new TranslatableStringProperty(param);
                	else
                		return null;
                }
	    	});
    		dataGroupChooser.getSelectionModel().selectFirst();
    		dataGroupChooser.enableNavigator();

    		dataGroupChooser.setMaximumSize(new Dimension(400, 23));
    		dataGroupChooser.setMinimumSize(new Dimension(250, 23));
    		dataGroupChooser.setPreferredSize(new Dimension(300, 23));
    	
    		// With a chooser, the chooser takes cell (0,0) with weightx 1, and the interval goes
    		// to its right in column 1, anchored north-east with weightx 0. Without a chooser, the
    		// interval sits at (0,0) instead.
    		gbc.anchor = GridBagConstraints.NORTHWEST;
    		add(dataGroupChooser, gbc);
    		gbc.gridx = 1;
    		gbc.weightx = 0;
    		gbc.anchor = GridBagConstraints.NORTHEAST;
        }
        else
        	gbc.anchor = GridBagConstraints.NORTHEAST;
        evalInterval = new DataGroup(EVALUATION_INTERVALL, null, false);
        evalInterval.setBorder( BorderFactory.createEmptyBorder());
        evalInterval.setBackground(new Color(0,0,0,0));
        add(evalInterval, gbc);
        
        
        driver = new DataGroup(DRIVERS, null, false);
        driver.setBorder( BorderFactory.createEmptyBorder());
        driver.setBackground(new Color(0,0,0,0));
        // The driver row lands at gridy 3, below the interval, and spans two columns.
        // GridBagLayout gives the empty rows 1 and 2 no height.
        gbc.gridy += 3;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridwidth = 2; 
        add(driver, gbc);
        
        // The listener is not kept in a field. When its languageChanged is called, it reruns
        // updateText on the stored interval and drivers.
        new LanguageChangeListener()
        {
	        @Override
	    	public void languageChanged() 
	        {
	        	updateText();
	        }
        };
    }
    
   
    public JComboBoxPane<String> getDataGroupChooser()
    {
    	return dataGroupChooser;
    }
    
        
    public void updateData(DomainSelectionModel dsm)
    {
    	
    	if (dsm.voaData != null && dataGroupChooser != null)
    	{
	    	// With at most one record, the all-charts entry is put back at index 1. A selected
	    	// index above 0 moves up by one so the same item stays selected; for example, the
	    	// first data group key at index 2 becomes index 3. Index 0, all-data, is unaffected.
	    	if (dsm.voaData.length <= 1)
	    	{
	    		if (!dataGroupChooser.getItems().contains(SummaryPanel.ALL_CHARTS_GROUP_KEY))
	    		{
	    			int selection = dataGroupChooser.getSelectionModel().getSelectedIndex();
	    			dataGroupChooser.addItem(1, ALL_CHARTS_GROUP_KEY);
	    			if (selection > 0)
	    				dataGroupChooser.getSelectionModel().clearAndSelect(selection + 1);
	    		}
	    	}
	    	else
	    	{
	    		// With more records, all-charts is first replaced by all-data if it is selected.
	    		// The shift after removal then applies only to items after it; for example, index
	    		// 3 becomes 2.
	    		if ( ALL_CHARTS_GROUP_KEY.equals( dataGroupChooser.getSelectedItem()))
	    			dataGroupChooser.getSelectionModel().clearAndSelect( 0 );
	    		
	    		if (dataGroupChooser.getItems().contains(SummaryPanel.ALL_CHARTS_GROUP_KEY))
	    		{
	    			int selection = dataGroupChooser.getSelectionModel().getSelectedIndex();
	    			dataGroupChooser.removeItem(ALL_CHARTS_GROUP_KEY);
	    			if (selection > 0)
	    				dataGroupChooser.getSelectionModel().clearAndSelect(selection - 1);
	    		}
	    	}
    	}
    	    
        // These calls run even without a chooser or records, so dsm must not be null.
        interval = dsm.getDateInterval();
        drivers = dsm.getDrivers();

        updateText();
    }
    
    private void updateText()
    {
    	// interval[0] is the start and interval[1] the end. Each is written as weekday, date and
    	// hours:minutes, and the two are joined by a spaced dash. A null interval clears only the
    	// interval group.
    	if (interval != null)
        {
    		String startDate = (DateUtilities.getWeekdayFormat().format(interval[0])) + ", " +
    				   (DateUtilities.getDateFormat().format(interval[0])) + " " + (DateUtilities.getHHMMFormat().format(interval[0]));
    		String endDate = (DateUtilities.getWeekdayFormat().format(interval[1])) + ", " +
    				 (DateUtilities.getDateFormat().format(interval[1])) + " " + (DateUtilities.getHHMMFormat().format(interval[1]));
    		evalInterval.data.get(EVALUATION_INTERVALL).setText(startDate + "  -  " + endDate);
    		this.repaint();
        }
    	else
    	  clear();
        if (drivers != null)
        {
        	driver.data.get(this.DRIVERS).setText(drivers);
        	driver.data.get(this.DRIVERS).setHorizontalAlignment(SwingConstants.LEFT);
        	this.repaint();
        }
        else
          driver.clear();
    }
    
    /**
     * Clears only the evaluation interval; the driver text is left as it is.
     */
    public void clear()
    {
    	evalInterval.clear();
    }


	
	/**
	 * No key is used: setKey ignores its argument and getKey returns null.
	 */
	public void setKey(String key) 
	{

	}

	
	public String getKey() 
	{
		return null;
	}

	
	public void updateTranslations() 
	{
    	if (dataGroupChooser != null)
    	{
    		// The chooser's text rebind is queued on the JavaFX application thread. revalidate
    		// runs at once on the calling thread, so it can run before the rebind.
    		Platform.runLater(new Runnable() 
    		{
                @Override
                public void run() 
                {
                	dataGroupChooser.doRebindTextProperty();
                }
	    	});
    		
    		dataGroupChooser.revalidate();

    	}
	}

}

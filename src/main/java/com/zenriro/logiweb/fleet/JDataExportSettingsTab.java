/*
 * Edits the settings of one data export, keyed by id: whether only valid positions are exported,
 * whether export runs automatically, one of five formats, and an output directory. reset copies
 * the stored "dataExport.<id>." values into the widgets, and apply writes them back. The file
 * sub-tab has its own reset and apply for the directory. Choosing format E forces and locks
 * valid-position export, and leaving E restores the earlier choice. The getters read stored
 * settings, not the widgets, so they see only applied changes.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFileSettingsTab;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Settings;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

public class JDataExportSettingsTab extends JSettingsTabComponent
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Middle part of every settings key; for example, id "x" gives "dataExport.x.format".
	 */
	private final String id;
	
    private JCheckBox exportOnlyValidPosition;
    
    private JCheckBox autoExport;
    
	private final JRadioButton formatA;
	private final JRadioButton formatB;
	private final JRadioButton formatC;
	private final JRadioButton formatD;
	private final JRadioButton formatE;
	
    private final JFileSettingsTab itsFileTab;

    // Restored when format E is left; reset() sets it to the stored value.
    private boolean lastOnlyValidPositionSel = false;

    
    public JDataExportSettingsTab(String id)
    {
    	super();
    	
    	this.id = id;
    	
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor     = GridBagConstraints.WEST;
        gbc.insets.bottom = 8;
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.weightx    = 1.0;
        
        // Both checkboxes start checked, but the reset call at the end replaces that with stored
        // values.
        add(exportOnlyValidPosition = new JCheckBox("exportOnlyValidPosition", true), gbc);
        gbc.gridy++;
        add(autoExport = new JCheckBox("dataExportAuto", true), gbc);
        {
        	formatA  = new JRadioButton("dataExportFormatA");  
        	formatB  = new JRadioButton("dataExportFormatB");  
        	formatC  = new JRadioButton("dataExportFormatC");  
        	formatD  = new JRadioButton("dataExportFormatD");  
        	formatE  = new JRadioButton("dataExportFormatE");  
			
			// separate export types
			ToggleGroup buttonGroup = new ToggleGroup();
			formatA.setButtonGroup(buttonGroup);
			formatB.setButtonGroup(buttonGroup);
			formatC.setButtonGroup(buttonGroup);
			formatD.setButtonGroup(buttonGroup);
			formatE.setButtonGroup(buttonGroup);
        }

        // Keeps the bottom inset of 8 for the file tab; the radio buttons then get their own
        // insets with a 25 pixel left indent.
        Insets insets    = gbc.insets;
        
        gbc.gridy++;
        gbc.insets       = insets;
        gbc.weightx      = 1.0;
        itsFileTab = new JFileSettingsTab("dataExport."+id, JFileSettingsTab.DIRECTORY, false, 15);
        add(itsFileTab, gbc);
        
        gbc.gridy++;
        gbc.fill       = GridBagConstraints.NONE;
        gbc.weightx    = 0;
        gbc.insets     = new Insets(0, 25, 8, 0);
		add(formatA, gbc);
		gbc.gridy++;
		add(formatB, gbc);
		gbc.gridy++;
		add(formatC, gbc);
		gbc.gridy++;
		add(formatD, gbc);
		gbc.gridy++;
		add(formatE, gbc);

		formatE.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// When E turns on, the current choice is saved, then forced on and locked; when E
				// turns off, the saved choice is restored and unlocked.
				boolean selected = formatE.isSelected();
				if (selected){
					lastOnlyValidPositionSel = exportOnlyValidPosition.isSelected();
					exportOnlyValidPosition.setSelected(true);
					exportOnlyValidPosition.setEnabled(false);
				}else{
					exportOnlyValidPosition.setSelected(lastOnlyValidPositionSel);
					exportOnlyValidPosition.setEnabled(true);
				}
			}
		});
		
        setCaptionKey("dataExportSettings");
        
        // Runs last so every widget exists before stored values are loaded.
        reset();
    }

    
    public boolean doExportOnlyValidPosition()
    {
    	return Settings.getBoolean("dataExport."+id+".validPosition", false);
    }
    
    
    public File getFile()
    {
    	return itsFileTab.getFile();
    }
    
    public boolean isDataExportEnabled(){
    	return 	Settings.getBoolean("dataExport."+id+".automatic", false);
    }
    
    public String getFormat(){
    	// The comparison ignores case, and a missing or unknown value falls back to "mg7"; for
    	// example, "CSV" gives "csv" and "xyz" gives "mg7".
    	String format = Settings.get("dataExport."+id+".format");
    	if (format != null && format.equalsIgnoreCase("kml")){
    		return "kml";
    	}else if (format != null && format.equalsIgnoreCase("csv")){
    		return "csv";
    	}else if (format != null && format.equalsIgnoreCase("mg4")){
    		return "mg4";
    	}else if (format != null && format.equalsIgnoreCase("mg5")){
    		return "mg5";
    	}
    	return "mg7";
    }
    
    @Override
    public void reset()
	{
    	exportOnlyValidPosition.setSelected(Settings.getBoolean("dataExport."+id+".validPosition", false));
    	// Saved first, so if selecting a format below turns E off, the listener restores the
    	// stored value rather than an older one.
    	lastOnlyValidPositionSel = exportOnlyValidPosition.isSelected();
    	autoExport.setSelected(Settings.getBoolean("dataExport."+id+".automatic", false));
		String format = getFormat();
		if (format.equals("mg7")){
			formatA.setSelected(true);
		}else if (format.equals("mg5")){
			formatB.setSelected(true);
		}else if (format.equals("mg4")){
			formatC.setSelected(true);
		}else if (format.equals("csv")){
			formatD.setSelected(true);
		}else{
			// Only "kml" can reach here, since getFormat returns one of five values.
			formatE.setSelected(true);	
			// Needed when E was already selected, because then setSelected does not fire the
			// listener that forces the box on.
			exportOnlyValidPosition.setSelected(true);
		}
		
        itsFileTab.reset();
	}

	
	@Override
	public void apply() throws CallException
    {
        // With format E the box is locked on, so true is stored.
        Settings.setBoolean("dataExport."+id+".validPosition", exportOnlyValidPosition.isSelected());
		Settings.setBoolean("dataExport."+id+".automatic", autoExport.isSelected());
		// Maps the buttons back in the same order reset reads them: A mg7, B mg5, C mg4, D csv, E
		// kml.
		if (formatA.isSelected()){
			Settings.set("dataExport."+id+".format", "mg7");
		}else if (formatB.isSelected()){
			Settings.set("dataExport."+id+".format", "mg5");
		}else if (formatC.isSelected()){
			Settings.set("dataExport."+id+".format", "mg4");
		}else if (formatD.isSelected()){
			Settings.set("dataExport."+id+".format", "csv");
		}else{
			Settings.set("dataExport."+id+".format", "kml");
		}
		itsFileTab.apply();
    }

	
	@Override
	public void connect(JControl control)
	{
		// Forwards the control to the file sub-tab only.
		itsFileTab.connect(control);
	}
	
	
	@Override
	public void deconnect(JControl control)
	{
		itsFileTab.deconnect(control);
	}
}

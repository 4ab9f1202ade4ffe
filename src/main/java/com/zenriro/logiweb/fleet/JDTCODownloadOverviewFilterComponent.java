/*
 * Builds a row of three mutually exclusive radio buttons that narrow a download list by archive
 * state, and hands out a filter that combines that choice with a filter supplied from outside
 * through setListSelectionFilter. When a button turns on, "refreshAction" is sent to every
 * connected control. getFilter reads the buttons, rebuilds the combined filter only when the
 * choice differs from the cached one, and returns the cached filter. connect and deconnect keep
 * the list of controls to notify in step with the superclass.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByArchived;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

/**
 * Filter component for displaying basic filters on the list of
 * downloaded tachograph data.
 */
public class JDTCODownloadOverviewFilterComponent extends JFilterComponent
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants are also indexes into archive and archiveText, so their order must match the
	 * order of the text keys.
	 */
	public static final int ARCHIVE_ANY = 0;
	public static final int ARCHIVE_ONLY = 1;
	public static final int ARCHIVE_NOT = 2;

	private final JRadioButton archive[] = new JRadioButton[3];
	
	private static final String archiveText[] = {
		"dtco.download.all",
		"dtco.download.archiveOnly",
		"dtco.download.notArchiveOnly"
		};

	/**
	 * Filter set from outside; null means the list selection adds no restriction.
	 */
	private DTCODownloadInfoFilter listSelectionFilter = null;

	/**
	 * Combined filter returned by getFilter; it stays null while the list filter is null and the
	 * choice is ARCHIVE_ANY.
	 */
	private DTCODownloadInfoFilter filter = null;
	/**
	 * Archive choice last folded into filter; getFilter compares the buttons against it so it does
	 * not rebuild on every call.
	 */
	private int archiveSelected = ARCHIVE_ANY;
	
    /**
     * ArrayList allows duplicates, so a control connected twice gets two refreshes per change, and
     * each deconnect removes one entry.
     */
    ArrayList<JControl> filterChangedListener = new ArrayList<JControl>();

	
    /**
     * Create GUI
     */
    public JDTCODownloadOverviewFilterComponent()
    {
        setLayout(new FlowLayout(FlowLayout.LEADING));
        {
            ToggleGroup buttonGroup = new ToggleGroup();
            for (int i=0; i<3; i++) {
                archive[i] = new JRadioButton(archiveText[i]);
                archive[i].addChangeListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        // The button turning off also fires, with false; acting only on true gives
                        // one refresh per listener per click.
                        if (newValue){
                            for (JControl l:filterChangedListener) {
                                l.doCommand("refreshAction");
                            }
                        }
                    }
                });
                archive[i].setButtonGroup(buttonGroup);
                add(archive[i]);
            }
            // No listener is connected yet, so this initial selection sends no refresh.
            archive[ARCHIVE_ANY].setSelected(true);
        }
        
      
    }
    

	public void setListSelectionFilter(DTCODownloadInfoFilter f)
	{
		listSelectionFilter = f;
		// Rebuilds at once so the next getFilter returns the new list filter even when the archive
		// choice is unchanged.
		updateFilter();
	}
	
    
	/**
	 * Combine list selection filter with additional settings
	 */
	private void updateFilter()
	{
		// With ARCHIVE_ANY the result is the list filter itself, which may be null.
		filter = listSelectionFilter;
		
		if (archiveSelected != ARCHIVE_ANY)
		{
			// ARCHIVE_ONLY passes true and ARCHIVE_NOT passes false.
			DTCODownloadInfoFilter filterByArchived = new DTCODownloadInfoFilterByArchived(archiveSelected == ARCHIVE_ONLY);
			// For example, a null list filter with ARCHIVE_NOT gives just the archive filter; a
			// non-null list filter with ARCHIVE_ONLY gives an AND of both.
			filter = (filter == null
					? filterByArchived
					: new DTCODownloadInfoFilterAND(filter,filterByArchived));
		}
	}
	
	
    @Override
    public Object getFilter()
    {
    	int sel = ARCHIVE_ANY;
		// If neither NOT nor ONLY is selected, the choice falls back to ARCHIVE_ANY.
		if (archive[ARCHIVE_NOT].isSelected()) {
			sel = ARCHIVE_NOT;
		} else if (archive[ARCHIVE_ONLY].isSelected()) {
			sel = ARCHIVE_ONLY;
		}
		
		// changed by GUI?
		if (sel != archiveSelected)
		{
			archiveSelected = sel;
			updateFilter();
		}

		return filter;
    }


	@Override
    public void connect(JControl control) {
        super.connect(control);
        
        filterChangedListener.add(control);
    }


    @Override
    public void deconnect(JControl control) {
        super.deconnect(control);
        
        filterChangedListener.remove(control);
    }
	
	@Override
	public void updateUI() {
		super.updateUI();
	}

}

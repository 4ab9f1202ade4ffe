/*
 * Builds the vehicle, driver and time-interval selection panel for vehicle analysis and turns the
 * current selection into data-item filters for a JAnalysisControl. Any change (a chooser edit, an
 * "all" checkbox click, setVehicles, setDrivers or restore) ends in setDirty, which discards the
 * filter array, rebuilds it in createFilter and pushes every filter, the vehicle and driver IDs
 * and a derived review type to mainControl. The filter array and filtersByVehicleId are shared
 * state that only createFilter rebuilds, and setFilters can replace the array. The driver panel
 * exists only when the driver authorization flag is set, so every driver-related method checks
 * driverFilterAllowed before touching the driver widgets.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JTimeIntervalTab;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDriverId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByEndDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The filter component for analysis
 */

public class JAnalysisFilterComponent extends JFilterComponent implements DataComponent
{
	private static final long serialVersionUID = 1L;
	//enable driver filter always:
	private static final boolean ENABLE_DRIVER_FILTER = true;
	//MULTIPLE_DRIVERS is always true:
	private static final boolean MULTIPLE_DRIVERS = true;
        
        /**
         * Decided once in the constructor; when false, driverChooser and allDriversCheckbox stay
         * null.
         */
        private boolean driverFilterAllowed = false;

	/**
	 * Slot indices into the filter array; MAX_FILTERS_PROVIDED (5) is its length, so a new slot
	 * must be added before VEHICLE_ANALYSIS_VOA_GRPDRV_FILTER or the maximum must be moved.
	 */
	public static final int VEHICLE_ANALYSIS_VOA_FILTER = 0;
	public static final int VEHICLE_ANALYSIS_SVD_FILTER = 1;
	public static final int VEHICLE_ANALYSIS_MAINT_FILTER = 2;
	public static final int VEHICLE_ANALYSIS_FLCEVT_FILTER = 3;
	public static final int VEHICLE_ANALYSIS_VOA_GRPDRV_FILTER = 4;
	public static final int MAX_FILTERS_PROVIDED = VEHICLE_ANALYSIS_VOA_GRPDRV_FILTER + 1;
	public static final int REVIEW_VEHICLE_ANALYSIS = 2;
	public static final int MAX_REVIEW_COMPONENTS = 3;

	/**
	 * Supplies the from/to pair that createFilter reads as getDates()[0] and [1].
	 */
	private final JTimeIntervalTab timeIntervalTab = new JTimeIntervalTab("analysis");
        
        private JChooser vehicleChooser = null;
	private JCheckBox allVehiclesCheckbox = null;
	private JChooser driverChooser = null;
	private JCheckBox allDriversCheckbox = null;

	/**
	 * Rebuilt from scratch on every setDirty; stays null if no mainControl is attached.
	 */
	private VehicleDataItemFilter[] filter = null;
	/**
	 * One filter per selected vehicle, or null while the "all vehicles" checkbox is selected.
	 */
	private VehicleDataItemFilterByVehicleId[] filtersByVehicleId = null;

	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);
	public JAnalysisControl mainControl;
        public JComponent messageTypePanel;
	
	/**
	 * Read once when the class loads, defaulting to false; when true, the single-vehicle SVD and
	 * MAINT filters end at the chosen interval's end instead of at the end of today.
	 */
	public static final boolean ZEITFENSTERABHAENGIGE_DATEN_FUER_MAN = Settings.getBoolean("man.timeWindowData", false);

	public JAnalysisFilterComponent()
	{
		// Without a control, setDirty only clears the filter array and pushes nothing.
		this(null);
	}
	
	public JAnalysisFilterComponent(JAnalysisControl analysisControl)
	{
		super();
                
                mainControl = analysisControl;
		// Compared by reference, so only the Boolean.TRUE instance enables the driver panel.
		driverFilterAllowed = CommonContext.get("authorization.driver") == Boolean.TRUE;

                // Columns match the panels added below: vehicles, optionally drivers, then the
                // time interval.
                setLayout(new GridLayout(1, driverFilterAllowed ? 3 : 2));
                
		add(createVehiclesPanel());
		if (driverFilterAllowed) add(createDriverPanel());

		timeIntervalTab.addDirtyListener(dirtyListener);
		add(timeIntervalTab);
	}

	private JComponent createVehiclesPanel()
	{
		JPanel p = new JPanel (new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;

		int feature = FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS;

		// The chooser is given the operation-analysis feature code through a one-int constructor
		// signature.
		p.add (vehicleChooser = new JChooser(this, "com.zenriro.logiweb.fleet.VCLShVehicleChooser", new Class[] {int.class}, new Object[] {new Integer(feature)}, 6, false), gbc);

		gbc.gridx++;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add (allVehiclesCheckbox = new TCheckBox ("logbookFilter.all", false), gbc);

		// Checking "all" disables the chooser but keeps its selection, so unchecking brings the
		// earlier choice back; setDirty then rebuilds and pushes the filters.
		allVehiclesCheckbox.addActionListener (new ActionListener() {public void actionPerformed(ActionEvent evt) {vehicleChooser.setEnabled(!allVehiclesCheckbox.isSelected()); setDirty(true);}});
		vehicleChooser.addDirtyListener (dirtyListener);

		p.setBorder(new TranslatedBorder("selectedVehicles"));
		return p;
	}

	private JComponent createDriverPanel()
	{
		JPanel p = new JPanel (new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;

		p.add(driverChooser = new JChooser(this, "com.zenriro.logiweb.driver.VCLShDriverChooser", 6, false), gbc);

		gbc.gridx++;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add(allDriversCheckbox = new TCheckBox ("logbookFilter.all", false), gbc);

		allDriversCheckbox.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {driverChooser.setEnabled(!allDriversCheckbox.isSelected()); setDirty(true);}});
                if (driverFilterAllowed)
                    driverChooser.addDirtyListener (dirtyListener);


		p.setBorder(new TranslatedBorder("driver"));
		return p;
	}

        /**
         * Intentionally empty: the control is wired through the constructor's mainControl instead.
         */
        @Override
	public void connect(JControl control)
	{

	}

        @Override
	public void deconnect(JControl control)
	{

	}

        @Override
	public void setDirty(boolean value)
	{
            
                //
                // -----
                // Force recreation of filter objects => !!!!!
                // -----
                //
                filter = null;
                
		// createFilter must run before the setters, because each setter reads a slot of the
		// freshly built array; slots not filled for the current selection are passed as null.
		if (mainControl != null)
		{
			this.createFilter();
			mainControl.setVOAFilter(filter [VEHICLE_ANALYSIS_VOA_FILTER]);
			mainControl.setSVDFilter(filter [VEHICLE_ANALYSIS_SVD_FILTER]);
			mainControl.setMAINTFilter(filter [VEHICLE_ANALYSIS_MAINT_FILTER]);
			mainControl.setFLCEVTFilter(filter[VEHICLE_ANALYSIS_FLCEVT_FILTER]);
                        mainControl.setVOAGRPDRVFilter(filter[VEHICLE_ANALYSIS_VOA_GRPDRV_FILTER]);
			mainControl.setByVehicleIdFilters(filtersByVehicleId);

            mainControl.setVehicleIDs(ApiUtilities.getIDs(vehicleChooser.getSelectedItems()), allVehiclesCheckbox.isSelected());
            // Without driver authorization the control gets an empty ID array and "all drivers"
            // false.
            mainControl.setDriverIDs(driverFilterAllowed ? ApiUtilities.getIDs(driverChooser.getSelectedItems()) : new int[0], driverFilterAllowed ? allDriversCheckbox.isSelected() : false);
            // Passing null drivers makes updateType count zero drivers.
            updateType(vehicleChooser.getSelectedItems(), driverFilterAllowed ? driverChooser.getSelectedItems() : null);}
	}

        /**
         * Always false; changes are pushed to mainControl directly in setDirty instead of being
         * tracked.
         */
        @Override
	public boolean isDirty()
	{
		return false;
	}

	public void reset()
	{

	}

	/**
	 * A null array skips the feature check and goes straight to the chooser.
	 */
	public void setVehicles(VehicleOut[] vehicles)
	{
		if (vehicles != null)
		{
			Vector<VehicleOut> supported = new Vector<VehicleOut>(); //vehicles supporting analysis
                        Vector<VehicleOut> unsupported = new Vector<VehicleOut>(); //vehicles not supporting analysis
			
                        // Either of the two analysis authorizations enables the per-vehicle
                        // feature check below.
                        boolean authFlag = (CommonContext.get("authorization.analysis") == Boolean.TRUE || CommonContext.get("authorization.analysis2") == Boolean.TRUE);

			int feature = FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS;

                if (authFlag )
                {
                        for (int idx = 0; idx < vehicles.length; idx++)
                        {
                                if(!vehicles[idx].isFeatureSupported(feature))
                                        unsupported.add(vehicles[idx]);
                                else
                                        supported.add(vehicles[idx]);
                        }
                }
                // Only vehicles lacking the feature are reported; they are then dropped from the
                // list given to the chooser.
                if(unsupported.size() > 0) // if we have NOT supported vehicles, we will show them to the user.
                {
                	showUnsupported(unsupported);
                }
			
                	vehicles = supported.toArray(new VehicleOut [supported.size()]); //keep only the supported vehicles
                }
		// The "all" checkbox is cleared and the chooser enabled first, so the explicit list takes
		// effect.
		allVehiclesCheckbox.setSelected (false);
		vehicleChooser.setEnabled (true);
		vehicleChooser.setSelectedItems (vehicles);

		// Uses the passed array rather than reading it back from the chooser.
		updateType (vehicles, driverFilterAllowed ? driverChooser.getSelectedItems() : null);

		setDirty (true);
	}

	/**
	 * Ignored entirely when the driver panel was not created.
	 */
	public void setDrivers(DriverOut[] drivers)
	{
		if (driverFilterAllowed)
		{
	                allDriversCheckbox.setSelected (false);
			driverChooser.setEnabled (true);
			driverChooser.setSelectedItems (drivers);

			updateType (vehicleChooser.getSelectedItems(), drivers);

			setDirty (true);
		}
	}

	/**
	 * Maps the selection to a review type. The "many vehicles" branch applies when "all" is
	 * checked or more than one vehicle is chosen; the other branch covers exactly one vehicle.
	 * Example: all vehicles checked and one driver gives TYPE_SINGLE_DRIVER_ESWF; one vehicle and
	 * no drivers gives TYPE_FEA_VEHICLE; no vehicles with "all" unchecked stays TYPE_UNKNOWN.
	 */
	private void updateType(Object[] vehicles, Object[] drivers)				//shall adjust the review type in the mainControl according to vehicle and driver
	{
		final int nrVehicles = (vehicles != null) ? vehicles.length : 0;
		final int nrDrivers = (drivers != null) ? drivers.length : 0;
		int type = JAnalysisControl.TYPE_UNKNOWN;

		if (allVehiclesCheckbox.isSelected() || nrVehicles > 1)
		{
			// "All drivers" overrides the driver count in both branches.
			if (driverFilterAllowed && allDriversCheckbox.isSelected())
				type = JAnalysisControl.TYPE_VEHICLE_ESWF_ALL_DRIVERS;
			else
			{
				if (nrDrivers == 0)
					type = JAnalysisControl.TYPE_FEA_FLEET;
				else
				{
					if (nrDrivers == 1)
						type = JAnalysisControl.TYPE_SINGLE_DRIVER_ESWF;
					else
						if (nrDrivers > 1)
							type = JAnalysisControl.TYPE_VEHICLE_ESWF;
				}
			}
		}
		else
		{
			if (nrVehicles == 1)
			{
				if (driverFilterAllowed && allDriversCheckbox.isSelected())
					type = JAnalysisControl.TYPE_VEHICLE_ESWF_ALL_DRIVERS;
				else
				{
					if (nrDrivers == 0)
						type = JAnalysisControl.TYPE_FEA_VEHICLE;
					else
					{
						if (nrDrivers == 1)
							type = JAnalysisControl.TYPE_SINGLE_DRIVER_FEA_VEHICLE;
						else
							if (nrDrivers > 1)
								type = JAnalysisControl.TYPE_VEHICLE_ESWF;
					}
				}
			}
		}

		if (mainControl != null)
			mainControl.setType(type);
	}
	
	/**
	 * Shows a one-button information dialog listing the vehicles without the analysis feature; it
	 * is skipped when the list is empty or when the display.note setting checkbox reads false.
	 */
	private void showUnsupported(Vector<VehicleOut> vehicles)
    {
		if(vehicles == null || vehicles.size() == 0)
			return;
		
        TSettingsCheckBox displayDialog = new TSettingsCheckBox ("display.note", "display.note.unsupported.analysis");

        if (!displayDialog.getValue())  
                return;
        
        String unsupportedKey = "unsupportedAnalysis";
        
        JPanel p = new JPanel (new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
    
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;

        // Added last, the settings checkbox appears inside the dialog below the list.
        p.add(new TMultiLineLabel(unsupportedKey, ":"), gbc);

        WTextArea ta = new WTextArea (4, 30, false);

        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
        // Moves the view to the first denotation after setText.
        ta.setCaretPosition(0);

        gbc.gridy++;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        p.add(new JScrollPane(ta), gbc);

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        p.add(displayDialog, gbc);

        Object[] options = new String [] {Translator.get("ok")};
        // Because an options array is supplied, its single translated "ok" button replaces the
        // YES/NO buttons.
        JOptionPane.showOptionDialog(Utilities.findWindow (this, true), p, SwingBuilder.getTitle("analysis"), JOptionPane.YES_NO_OPTION , JOptionPane.INFORMATION_MESSAGE, null, options, options [0]);
    }

	/**
	 * Never returns null: an empty or null selection gives an empty array, so callers can test
	 * length.
	 */
	public int[] getVehicleIDs()
	{
		final Object[] vehicles = vehicleChooser.getSelectedItems();
		return (vehicles != null && vehicles.length != 0) ? ApiUtilities.getIDs(vehicles) : new int [0];
	}

	/**
	 * Unlike getVehicleIDs, returns null both for no selection and without driver authorization.
	 */
	public int[] getDriverIDs()
	{
		if (driverFilterAllowed)
		{
                        final Object[] drivers = driverChooser.getSelectedItems();
                        return (drivers != null && drivers.length > 0) ? ApiUtilities.getIDs(drivers) : null;	
		}
                else
			return null;
	}

    public boolean getDriverFilterAllowed() {
        return driverFilterAllowed;
    }

    public boolean isAllDriverSelected()
	{
		// Callable only with driver authorization, since the checkbox is not created otherwise.
		return allDriversCheckbox.isEnabled() && allDriversCheckbox.isSelected();
	}

	public boolean isAllDriverOverallSelected()
	{
		// The authorization check comes first so that isAllDriverSelected is reached only when the
		// checkbox exists.
		return driverFilterAllowed && isAllDriverSelected();
	}

	/**
	 * Returns null for no selection or no driver authorization; isDriverSelected relies on this
	 * null.
	 */
	protected String getDriverIdentNumbers()
	{
		if (driverFilterAllowed)
		{
			final Object[] drivers = driverChooser.getSelectedItems();
			return (drivers != null && drivers.length > 0) ? ApiUtilities.getDriverIdentNumbers(drivers, "; ") : null;
		}
		else
			return null;
	}

	/**
	 * Casts each selected item to DriverOut, so the driver chooser must only hold DriverOut
	 * objects; without authorization it returns an empty array instead of null.
	 */
	protected String[] getDriverIdentNumbersArray()		
	{
		if (driverFilterAllowed)
		{
			final Object[] drivers = driverChooser.getSelectedItems();
			DriverOut[] drvs = null;
			if (drivers != null)
			{
				drvs = new DriverOut[drivers.length];

				for (int i = 0, count = drivers.length; i < count; i++)
				{
					drvs[i] = (DriverOut)drivers[i];
				}	
			}
			return ApiUtilities.getDriverIdentNumbers(drvs);
		}
		else
			return new String[0];
	}

	public Date[] getDates()
	{
		return timeIntervalTab.getDates();
	}

	/**
	 * Builds a shared value filter from the dates and drivers, then ANDs it with data-code
	 * filters. Example: both dates set, drivers 7 and 9 chosen and "all drivers" unchecked gives
	 * AND(AND(start from, end to), byDriver[7, 9]). VOA_GRPDRV and VOA filters are always built;
	 * SVD, MAINT and FLCEVT only when exactly one vehicle is selected, otherwise their slots stay
	 * null.
	 */
	protected void createFilter()
	{
		filter = new VehicleDataItemFilter [MAX_FILTERS_PROVIDED];

		VehicleDataItemFilter valueFilter = null;
		
		final int[] driverIDs = getDriverIDs();

		VehicleDataItemFilterByDriverId driverFilter = null;
		// With "all drivers" checked, no driver restriction is added even if drivers are still
		// selected.
		if (driverFilterAllowed && driverIDs != null && driverIDs.length > 0 && !isAllDriverSelected())
			driverFilter = new VehicleDataItemFilterByDriverId (driverIDs);

		final Date[] dates = getDates();
		// getDates is expected to return at least two entries; the range is applied only when both
		// are non-null.
		final Date from = dates [0];						
		final Date to = dates [1];
		if (from != null && to != null)
		{
			VehicleDataItemFilterAND vdifAND_cmb = new VehicleDataItemFilterAND(
					new VehicleDataItemFilterByStartDate(from, null),
                                        new VehicleDataItemFilterByEndDate(null, to)
                                        );
			
			valueFilter = vdifAND_cmb;
		}

		if (driverFilter != null) 
		{
			if (valueFilter != null) 
				valueFilter = new VehicleDataItemFilterAND(valueFilter, driverFilter);
			else 
				valueFilter = driverFilter;
		}

		// A bare VehicleDataItemFilter keeps the AND combinations below non-null when no date or
		// driver restriction exists.
		if (valueFilter == null)  //in case both dates and driver filter were null
			valueFilter = new VehicleDataItemFilter ();

		filter [VEHICLE_ANALYSIS_VOA_GRPDRV_FILTER] = new VehicleDataItemFilterAND((new VehicleDataItemFilterByDataCode ("_ACC_VOA_GRPDRV")), valueFilter);

		filter [VEHICLE_ANALYSIS_VOA_FILTER] = new VehicleDataItemFilterAND((new VehicleDataItemFilterByDataCode ("_ACC_VOA")), valueFilter);


		// getVehicleIDs never returns null, so with no vehicles and "all" unchecked
		// filtersByVehicleId becomes an empty array rather than null.
		int[] vehicleIds = getVehicleIDs ();

                   
                //provide per-vehicle filters unless all vehicles are selected: 
                if (vehicleIds != null && !allVehiclesCheckbox.isSelected())
                {
                    filtersByVehicleId = new VehicleDataItemFilterByVehicleId [vehicleIds.length];
                    for (int i=0; i<vehicleIds.length; i++)
                    {
                        filtersByVehicleId[i] = new VehicleDataItemFilterByVehicleId(vehicleIds[i]);
                    }
                }
                else
                {
                    filtersByVehicleId = null;
                }

		
                //provide the user by-analysis-acknowledgeable filters only if **1 and exactly 1 *vehicle** is selected: 
		if (vehicleIds != null && vehicleIds.length == 1)
		{

                        VehicleDataItemFilter vdifByVehId = new VehicleDataItemFilterByVehicleId(vehicleIds[0]);
			// Picks the upper bound for the SVD and MAINT filters, which take null as the first
			// start-date argument and ignore both the driver filter and the from date.
			Date dateTo = null;
			
			if (ZEITFENSTERABHAENGIGE_DATEN_FUER_MAN)
				dateTo = getDates()[1];
			else
				dateTo = DateUtilities.getTodayEnd();

			
				VehicleDataItemFilter vaLastANDVehIDFilter = new VehicleDataItemFilterAND(
                                            new VehicleDataItemFilterByStartDate(null, dateTo), vdifByVehId);

				filter[VEHICLE_ANALYSIS_SVD_FILTER] = new VehicleDataItemFilterAND((new VehicleDataItemFilterByDataCode ("SVD")), vaLastANDVehIDFilter);

				filter[VEHICLE_ANALYSIS_MAINT_FILTER] = new VehicleDataItemFilterAND((new VehicleDataItemFilterByDataCode ("MAINT")), vaLastANDVehIDFilter);

				// FLCEVT, unlike SVD and MAINT, keeps the full date and driver value filter,
				// restricted to the one vehicle.
				filter[VEHICLE_ANALYSIS_FLCEVT_FILTER] = new VehicleDataItemFilterAND((new VehicleDataItemFilterByDataCode ("FLCEVT")), new VehicleDataItemFilterAND(vdifByVehId, valueFilter));

		}

	}
	
	protected VehicleDataItemFilter[] getFilters() 
	{
		return filter;
	}
	
	/**
	 * Replaces the array without pushing it to mainControl; the next setDirty discards it.
	 */
	protected void setFilters(VehicleDataItemFilter[] filter) 
	{
		this.filter = filter;
	}

        /******************************/
        //BACKUP/RESTORE
        /******************************/
        
        private class FilterBackup
        {
            /**
             * Holds the arrays returned by the choosers' getSelectedItems at backup time, plus
             * both "all" flags.
             */
            private final Object[] vehicles;
            private final boolean allVehicles;
            private final Object[] drivers;
            private final boolean allDrivers;

            FilterBackup(final Object[] vehicles, final boolean allVehicles, final Object[] drivers, final boolean allDrivers)
            {
                this.vehicles = vehicles; this.allVehicles = allVehicles; this.drivers = drivers; this.allDrivers = allDrivers;
            }
            
            protected Object[] getVehicles()
            {
                return vehicles;
            }

            protected Object[] getDrivers()
            {
                return drivers;
            }
            
            protected boolean isAllVehicles()
            {
                return allVehicles;
            }
            
            protected boolean isAllDrivers()
            {
                return allDrivers;
            }
        }
        
        /**
         * Each widget is null-checked, so a backup taken without driver authorization stores null
         * drivers and false.
         */
        protected Object backup()
        {
            final Object[] vehicles = vehicleChooser == null ? null : vehicleChooser.getSelectedItems();
            final boolean allVehicles = allVehiclesCheckbox == null ? false : allVehiclesCheckbox.isSelected();
            final Object[] drivers = driverChooser == null ? null : driverChooser.getSelectedItems();
            final boolean allDrivers = allDriversCheckbox == null ? false : allDriversCheckbox.isSelected();
            
            return new FilterBackup(vehicles, allVehicles, drivers, allDrivers);
        }
        
        /**
         * Anything that is not a FilterBackup, including null, is ignored without a refresh.
         */
        protected void restore(final Object backup)
        {            
            if (backup != null && backup instanceof FilterBackup)
            {
                final FilterBackup filterBackup = (FilterBackup)backup;
                
                if (vehicleChooser != null)
                {
                    vehicleChooser.setSelectedItems(filterBackup.getVehicles());
                    allVehiclesCheckbox.setSelected(filterBackup.isAllVehicles());
                    // Re-applies the enable rule of the checkbox listener, since setSelected does
                    // not fire its action event.
                    vehicleChooser.setEnabled(!allVehiclesCheckbox.isSelected());
                }
                if (driverChooser != null)
                {
                    driverChooser.setSelectedItems(filterBackup.getDrivers());
                    allDriversCheckbox.setSelected(filterBackup.isAllDrivers());
                    driverChooser.setEnabled(!allDriversCheckbox.isSelected());
                }
                // Rebuilds the filters and pushes them to mainControl, as a user edit would.
                setDirty(true);
            }            
        }

    /**
     * True when "all drivers" is checked or at least one driver is chosen; the null check on the
     * checkbox covers the case without driver authorization.
     */
    protected boolean isDriverSelected()
	{
		return (allDriversCheckbox != null && allDriversCheckbox.isSelected()) || getDriverIdentNumbers() != null;
	}
}

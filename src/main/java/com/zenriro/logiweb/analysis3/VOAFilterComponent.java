/*
 * Collects the filter state for a vehicle operation analysis: the vehicles chosen in a vehicle
 * tree, the drivers from a driver selection model, and a date interval from a date range model.
 * Tree selection events and date range changes arrive through the two listener interfaces. A tree
 * event drops the cached vehicle arrays, a date change replaces the stored interval, and both set
 * the dirty flag. Vehicle IDs and denotations are built lazily from the stored tree paths and kept
 * until the next tree event. The date range and driver models must be set before getDates, the
 * driver queries or setFilterComponent are called, because those use them without a null check.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.logiweb.analysis.JAnalysisFilterComponent;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.driver.JDriverDropDownChoicer;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeDropDownChoicerModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

//todo weitere INformationen ??? ZB fahrzeugklassen??

public class VOAFilterComponent extends JAnalysisFilterComponent implements TreeSelectionChangedListener, ChangeListener<DateRangeModel> 
{
	private VehicleTree vehicleTree = null;
	/**
	 * Default filter keeps only vehicles with the operation analysis feature; it decides which
	 * vehicles setVehicles keeps and which tree vehicles the no-argument getters return.
	 */
	private Callback<Object, Boolean> vehicleFeatureFilter = new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS);
	/**
	 * Paths from the last VehicleTree selection event; when this is null or empty, the getters
	 * build nothing.
	 */
	private Object[][] selectionPaths = null;
	/**
	 * Two-element array {start, end}, replaced on every date range change; both entries are null
	 * when the new range is null.
	 */
	private Date[] dateIntervalSelected = null;
	private DateRangeDropDownChoicerModel dateRangeSelectionModel = null; //has to be set for this component to be active
	private JDriverDropDownChoicer.SelectionModel driverSelectionModel = null; //has to be set for this component to be active
	/**
	 * Cached vehicle IDs, where null means not yet built; selectionChanged clears it, and
	 * setVehicleIDs and setVehicles overwrite it.
	 */
	int[] vehicleIds = null;
	/**
	 * Cached denotations, cleared together with vehicleIds on tree selection events.
	 */
	String[] vehicleDenots = null;
	/**
	 * Starts true so the first query sees pending changes; it is set again on every tree or date
	 * change.
	 */
	boolean dirty=true;

	public void setDateRangeSelectionModel(
			DateRangeDropDownChoicerModel dateRangeSelectionModel) {
		this.dateRangeSelectionModel = dateRangeSelectionModel;
		// Registers as a listener and then pushes the current selection once, so
		// dateIntervalSelected is filled before any change event fires.
		dateRangeSelectionModel.selectionProperty().addListener(this);
		changed(null, null, dateRangeSelectionModel.selectionProperty().get());
	}
	/**
	 * calling this method forces a dates only update
	 */
	public void refreshDates(){
		// Re-reads the model's current selection through changed(), which also marks the component
		// dirty; setDateRangeSelectionModel must have run first.
		changed(null, null, this.dateRangeSelectionModel.getSelection());
	}
	
	public DateRangeDropDownChoicerModel getDateRangeSelectionModel() {
		return dateRangeSelectionModel;
	}
	
	public void setDriverSelectionModel(
			JDriverDropDownChoicer.SelectionModel driverSelectionModel) {
		this.driverSelectionModel = driverSelectionModel;
	}
	
	public JDriverDropDownChoicer.SelectionModel getDriverSelectionModel() {
		return driverSelectionModel;
	}
	
	public void setFilterComponent(VOAFilterComponent otherFilterComponent) {
		// Copies the other component's date range and driver state into this component's own
		// models; resetSelection runs last, after the list and both all-flags are in place.
		dateRangeSelectionModel.setSelection(otherFilterComponent.getDateRangeSelectionModel().getSelection());
		driverSelectionModel.setAllSelected(otherFilterComponent.getDriverSelectionModel().isAllSelected());
		driverSelectionModel.setSelectedList(otherFilterComponent.getDriverSelectionModel().getSelectedList());
		driverSelectionModel.setAllDriversOverallSelected(otherFilterComponent.getDriverSelectionModel().isAllDriversOverallSelected());
		driverSelectionModel.resetSelection();
	}

	/**
	 * returns the actually used vehicle feature filter
	 */
	protected Callback<Object, Boolean> getVehicleFeatureFilter() {
		return vehicleFeatureFilter;
	}

	/**
	 * sets the vehicle feature filter will be used except {@link #getVehicleIDs(Callback)} or
	 * {@link #getVehicleDenotations(Callback)} is called with another filter
	 * @param vehicleFeatureFilter
	 */
	public void setVehicleFeatureFilter(Callback<Object, Boolean> vehicleFeatureFilter) {
		this.vehicleFeatureFilter = vehicleFeatureFilter;
	}

	@Override
	public int[] getVehicleIDs() {
		return getVehicleIDs(getVehicleFeatureFilter());
	}

	/**
	 * returns a list of all vehicle ids selected in the tree
	 * @param vehicleFilter
	 */
	public int[] getVehicleIDs(Callback<Object, Boolean> vehicleFilter){
		// Rebuilds only when there is no cached array; once built, the array is returned for any
		// filter until selectionChanged clears it. With no cache, no tree or no selection, the
		// result is null.
		if (vehicleIds == null && vehicleTree != null && selectionPaths != null && selectionPaths.length > 0) {
			ArrayList<Integer> vehicleIdList = new ArrayList<Integer>();
			for (int i=0; i<selectionPaths.length; i++){
				int[] ids = vehicleTree.getAllVehicleIds(selectionPaths[i], vehicleFilter);
				// Duplicates across paths are dropped in first-seen order: paths yielding [3, 5]
				// and [5, 7] give [3, 5, 7].
				for (int id : ids)
					if (!vehicleIdList.contains(id))
						vehicleIdList.add(id);
			}
			vehicleIds = new int[vehicleIdList.size()];
			for (int i=0; i<vehicleIds.length; i++)
				vehicleIds[i] = vehicleIdList.get(i);
		}
		return vehicleIds;
	}

	public String[] getVehicleDenotations() {
		return getVehicleDenotations(getVehicleFeatureFilter());
	}

	/**
	 * returns a list of all vehicle denotations selected in the tree
	 * @param vehicleFilter
	 */
	public String[] getVehicleDenotations(Callback<Object, Boolean> vehicleFilter) {
		if (vehicleDenots == null && vehicleTree != null && selectionPaths != null && selectionPaths.length > 0) {
			ArrayList<String> vehicleDenotationList = new ArrayList<String>();
			for (int i=0; i<selectionPaths.length; i++){
				String[] denots = vehicleTree.getAllVehicleDenotations(selectionPaths[i], vehicleFilter);
				// Unlike the ID getter, duplicates are kept: paths yielding [A, B] and [B, C] give
				// [A, B, B, C].
				for (String den : denots)
					vehicleDenotationList.add(den);
			}
			vehicleDenots = new String[vehicleDenotationList.size()];
			for (int i=0; i<vehicleDenots.length; i++)
				vehicleDenots[i] = vehicleDenotationList.get(i);
		}
		return vehicleDenots;
	}

	public void setVehicleIDs(int[] vehicleIds) {
		// Replaces the cache directly; the next tree selection event discards it.
		this.vehicleIds = vehicleIds;
	}



	/**
	 * allows to restrict vehicles
	 * @param vehicles
	 */
	@Override
	public void setVehicles(VehicleOut[] vehicles) {
		// Builds the ID cache from the given vehicles instead of the tree, keeping only those the
		// current feature filter accepts; vehicleDenots is left as it was.
		ArrayList<Integer> vehicleIdList = new ArrayList<Integer>();
		for (int i=0; i<vehicles.length; i++){
			if (vehicleFeatureFilter.call(vehicles[i]))
				vehicleIdList.add(vehicles[i].getId());
		}
		vehicleIds = new int[vehicleIdList.size()];
		for (int i=0; i<vehicleIds.length; i++)
			vehicleIds[i] = vehicleIdList.get(i);
	}
	
	@Override
	public int[] getDriverIDs() {
		// Maps the selected drivers to their IDs in list order; an empty selection gives an empty
		// array.
		List<DriverOut> selection = driverSelectionModel.getSelectedList();
		int[] driverIds = new int[selection.size()];
		int i=0;
		for (DriverOut driver : selection)
			driverIds[i++] = driver.getId();
		return driverIds;
	}

	/**
	 * only for use between analysis components; no link to filtercomponent
	 * @param driverIds
	 */
	public void setDriverIDs(int[] driverIds) {
		List<Integer> idList = new ArrayList<Integer>();
		for (int id : driverIds)
			idList.add(id);
		// Selects by ID and clears both all-driver flags so that only the given drivers count as
		// selected; resetSelection comes last, as in setFilterComponent.
		driverSelectionModel.setSelectedIdsList(driverIds);
		driverSelectionModel.setAllSelected(false);
		driverSelectionModel.setAllDriversOverallSelected(false);
		driverSelectionModel.resetSelection();
	}
	
	@Override
	public boolean isAllDriverSelected() {
		return driverSelectionModel.isAllSelected();
	}
	
	public boolean isAllDriverOverallSelected() {
		return driverSelectionModel.isAllDriversOverallSelected();
	}
	
	public boolean isAnyDriverSelected() {
		// True when either all-drivers flag is set or the explicit selection list is non-empty.
		return isAllDriverOverallSelected()||isAllDriverSelected() || (getDriverSelectionModel().getSelectedList().size()>0);
	}
	
	@Override
	public Date[] getDates() {
		// Re-reads the model before returning, so the interval matches the current selection even
		// if no change event arrived; this also sets the dirty flag.
		refreshDates();
		return dateIntervalSelected;		
	}
	
	@Override
	public void selectionChanged(StyledAbstractTree tree, Object[][] paths) {
		// Any tree marks the filter dirty, but only a VehicleTree replaces the stored tree and
		// paths and drops both caches so the getters rebuild them.
		setDirty(true);
		if (tree instanceof VehicleTree)
		{
			vehicleTree = (VehicleTree) tree;
			vehicleIds = null;
			vehicleDenots = null;
			selectionPaths = paths;
		}
	}

	@Override
    public void changed(
            ObservableValue<? extends DateRangeModel> observable,
            DateRangeModel oldValue,
            DateRangeModel newValue)
    {
		// Only newValue is read, so callers may pass null for the observable and the old value.
		dateIntervalSelected = new Date[] {newValue == null ? null : newValue.getStartDate(), newValue == null ? null : newValue.getEndDate() };
		setDirty(true);
    }

	@Override
	public void setDirty(boolean b) {
		dirty = b;

	}

	@Override
	public boolean isDirty() {
		return dirty;
	}
}

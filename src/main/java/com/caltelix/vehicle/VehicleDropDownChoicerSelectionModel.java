/*
 * Builds and backs a vehicle drop-down with two checkbox lists: one of vehicles and one of vehicle
 * groups, each fetched through the fleet API. The private SelectionModel holds the chosen
 * vehicles, the chosen groups and an all-selected flag, and the choicer reads and writes these
 * through property adapters. Each loader callback also stores its result in a cache
 * (vehiclesCache, vehicleGroupCache). The group filter and the id-based setters read those caches,
 * so they only see items once a list has loaded.
 */
package com.caltelix.vehicle;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerModel;
import com.caltelix.utils.PropertyBeanAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.util.Callback;

import org.apache.log4j.Logger;

public class VehicleDropDownChoicerSelectionModel {

	private static final Logger LOG = Logger.getLogger(VehicleDropDownChoicerSelectionModel.class);

	private final MultiSelectionDropDownChoicerModel<VehicleOut> dropDownChoicerModel;

	private final SelectionModel selectionModel = new SelectionModel();

	private final ApiFleet apiFleet;

	private final CompanyOut rootCompany;

	private final CompanyOut companyOut;

	private Callback<VehicleOut, Boolean> validationCallBack;

	/**
	 * Replaced wholesale by ApiVehicleGroupCallback on each load. It starts empty, so
	 * setSelectedVehicleGroups(int[]) matches nothing until the first load.
	 */
	private List<VehicleGroupOut> vehicleGroupCache = Collections.<VehicleGroupOut> emptyList();

	/**
	 * Replaced by ApiVehicleCallback on each load. It is read by the group filter and by
	 * setSelectedVehicles(int[]), and both find nothing while it is still the initial empty list.
	 */
	private List<VehicleOut> vehiclesCache = Collections.<VehicleOut> emptyList();
	/**
	 * When true, the group loader keeps only groups with at least one cached vehicle that passes
	 * validation. It is not final because setFilterGroups can change it after construction.
	 */
	private boolean filterGroups;

	/**
	 * Defaults: vehicles select on select-all, groups do not, and group filtering is off.
	 */
	public VehicleDropDownChoicerSelectionModel(MultiSelectionDropDownChoicerModel<VehicleOut> dropDownChoicerModel, CompanyOut companyOut, Callback<VehicleOut, Boolean> validationCallBack) {
		this(dropDownChoicerModel, companyOut, validationCallBack, true, false, false);
	}

	public VehicleDropDownChoicerSelectionModel(MultiSelectionDropDownChoicerModel<VehicleOut> dropDownChoicerModel, CompanyOut companyOut, Callback<VehicleOut, Boolean> validationCallBack,
			boolean isVehicleSelectOnAllSelection, boolean isVehicleGroupSelectOnAllSelection, boolean filterGroups) {

		this.filterGroups = filterGroups;

		Api api = (Api) CommonContext.get("API");
		apiFleet = api.getFleetApi();
		rootCompany = api.getUserProfile().getCompany();
		// A null company falls back to the logged-in user's company, so group loading always has a
		// company id to query.
		this.companyOut = companyOut != null ? companyOut : rootCompany;
		this.validationCallBack = validationCallBack;

		this.dropDownChoicerModel = dropDownChoicerModel;
		this.dropDownChoicerModel.setDropDownChoicerToString(new DisplaySelectionRenderer());
		// Each adapter string names a SelectionModel property ("allSelected", "selectedList",
		// "selectedVehicleGroups"). Renaming the matching getter/setter pair would break that
		// link.
		dropDownChoicerModel.setSelectAllProperty(new PropertyBeanAdapter<SelectionModel, Boolean>(selectionModel, "allSelected"));
		dropDownChoicerModel.addCheckBoxItems(new PropertyBeanAdapter<SelectionModel, List<VehicleOut>>(selectionModel, "selectedList"), new ApiVehicleCallback(), "allvehicles",
				new Callback<VehicleOut, String>() {
					@Override
					public String call(VehicleOut vehicle) {
						return vehicleToString(vehicle);
					}
				}, isVehicleSelectOnAllSelection);

		dropDownChoicerModel.addCheckBoxItems(new PropertyBeanAdapter<SelectionModel, List<VehicleGroupOut>>(selectionModel, "selectedVehicleGroups"), new ApiVehicleGroupCallback(),
				"vehicleGroups", new Callback<VehicleGroupOut, String>() {
					@Override
					public String call(VehicleGroupOut vehicleGroup) {
						return vehicleGroupToString(vehicleGroup);
					}
				}, isVehicleGroupSelectOnAllSelection);
	}

	private String vehicleToString(VehicleOut item) {
		return item.getDenotation();
	}

	private String vehicleGroupToString(VehicleGroupOut item) {
		return item.getDenotation();
	}

	/**
	 * Loads every vehicle the API returns, sorted by denotation, and drops those the optional
	 * validation callback rejects.
	 */
	private class ApiVehicleCallback implements Callback<MultiSelectionDropDownChoicerModel<VehicleOut>, List<VehicleOut>> {

		public List<VehicleOut> call(MultiSelectionDropDownChoicerModel<VehicleOut> model) {
			List<VehicleOut> result = new ArrayList<VehicleOut>();
			try {
				Ordering ordering = new Ordering();
				ordering.addProperty("Denotation", Ordering.ASCENDING);
				// An empty VehicleFilter and a default Page are passed, so no filter criteria are
				// set here.
				VehicleOut[] res = apiFleet.getVehicle(new VehicleFilter(), new Page(), ordering);
				for (VehicleOut vehicle : res) {
					if (validationCallBack == null || validationCallBack.call(vehicle)) {
						result.add(vehicle);
					}
				}

			} catch (ApiException e) {
				LOG.info("Unable to load vehicle list", e);
			}

			// This runs even after an ApiException, so a failed load leaves an empty cache rather
			// than the previous list.
			vehiclesCache = result;
			return result;
		}
	}

	/**
	 * Loads groups for the selected company, plus the sharing companies when it is the root
	 * company. On an ApiException, the groups gathered before the failure are kept.
	 */
	private class ApiVehicleGroupCallback implements Callback<MultiSelectionDropDownChoicerModel<VehicleOut>, List<VehicleGroupOut>> {

		public List<VehicleGroupOut> call(MultiSelectionDropDownChoicerModel<VehicleOut> model) {
			List<VehicleGroupOut> res = new ArrayList<VehicleGroupOut>();
			try {
				loadVehicleGroupOutInto(companyOut, res);
			} catch (ApiException e) {
				LOG.info("Unable to load vehicle group list", e);
			}
			vehicleGroupCache = res;
			return res;
		}
	}

	/**
	 * With filtering on, this depends on vehiclesCache. If the groups load before the vehicles,
	 * every group finds no vehicles and none is added. The break adds a group at most once, even
	 * when several of its vehicles pass.
	 */
	private void loadVehicleGroupOutInto(CompanyOut o, List<VehicleGroupOut> res) throws ApiException {
		if (filterGroups) {
			// keep only groups that contain at least one valid cached vehicle
			for (VehicleGroupOut vehicleGroup : apiFleet.getVehicleGroup(new VehicleGroupFilterByCompanyId(o.getId()))) {
				for (VehicleOut vehicle : getVehicleByGroup(vehicleGroup.getId())) {
					if (validationCallBack == null || validationCallBack.call(vehicle)) {
						res.add(vehicleGroup);
						break;
					}
				}
			}
		} else {
			res.addAll(Arrays.asList(apiFleet.getVehicleGroup(new VehicleGroupFilterByCompanyId(o.getId()))));
		}

		// the root company also sees the groups of its vehicle sharing companies
		if (o.equals(rootCompany)) {
			for (CompanyOut company : apiFleet.getVehicleSharingCompany()) {
				loadVehicleGroupOutInto(company, res);
			}
		}
	}

	/**
	 * A linear scan of the cached vehicles by group id, with no API call. With 200 cached
	 * vehicles, each group costs 200 comparisons.
	 */
	private List<VehicleOut> getVehicleByGroup(int vehicleGroupId) throws ApiException {
		List<VehicleOut> result = new ArrayList<VehicleOut>();
		for (VehicleOut vehicle : vehiclesCache) {
			if (vehicle.getGroupId() == vehicleGroupId) {
				result.add(vehicle);
			}
		}
		return result;
	}

	public void setFilterGroups(boolean filterGroups) {
		this.filterGroups = filterGroups;
	}

	/**
	 * Builds the collapsed label of the choicer from a mixed list of vehicles, groups and other
	 * objects.
	 */
	private class DisplaySelectionRenderer implements Callback<List<Object>, String> {
		@Override
		public String call(List<Object> value) {
			// Up to three items are all shown. Above three, only the first two are listed, so 5
			// items render as "A, B, ... (5 vehicles)", with the last word translated.
			List<Object> l = (value.size() > 3 ? value.subList(0, 2) : value);
			StringBuilder builder = new StringBuilder();
			for (Object o : l) {
				if (o instanceof VehicleOut) {
					builder.append(vehicleToString((VehicleOut) o));
				} else if (o instanceof VehicleGroupOut) {
					builder.append(vehicleGroupToString((VehicleGroupOut) o));
				} else {
					// Other objects fall back to their toString().
					builder.append(o.toString());
				}
				builder.append(", ");
			}
			// The count suffix is added only when more than three items exist and at least one
			// label was written.
			if (builder.length() > 0 && value.size() > 3) {
				builder.append("... (").append(value.size()).append(" ").append(Translator.get("vehicles")).append(")");
			}
			return builder.toString();
		}
	}

	public boolean isAllSelected() {
		return selectionModel.isAllSelected();
	}

	/**
	 * The ids come in the same order as the selected vehicle list. An empty selection gives an
	 * empty array.
	 */
	public int[] getSelectedVehicleIds() {
		int[] selectedIds = new int[selectionModel.selectedList.size()];
		int idx = 0;
		for (VehicleOut vehicle : selectionModel.selectedList) {
			selectedIds[idx++] = vehicle.getId();
		}
		return selectedIds;
	}

	public List<VehicleOut> getSelectedVehicles() {
		return selectionModel.getSelectedList();
	}

	public void setSelectedVehicles(VehicleOut... selectedVehicles) {
		setSelectedVehicles(Arrays.asList(selectedVehicles));
	}

	/**
	 * The list is stored by reference rather than copied. The varargs overload passes a fixed-size
	 * Arrays.asList view. resetSelection is then called so the choicer picks up the new value.
	 */
	public void setSelectedVehicles(List<VehicleOut> selectedVehicles) {
		selectionModel.setSelectedList(selectedVehicles);
		dropDownChoicerModel.resetSelection();
	}

	/**
	 * Empties both lists and clears the all-selected flag inside the FXRunnable's doRun.
	 * resetSelection is also called by each setter, so it runs three times here.
	 */
	public void clearSelections() {
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				setSelectedVehicles(Collections.<VehicleOut> emptyList());
				setSelectedVehicleGroups(Collections.<VehicleGroupOut> emptyList());
				selectionModel.setAllSelected(false);
				dropDownChoicerModel.resetSelection();
			}
		};
	}

	public int[] getSelectedVehicleGroupIds() {
		int[] selectedIds = new int[selectionModel.selectedVehicleGroups.size()];
		int idx = 0;
		for (VehicleGroupOut group : selectionModel.selectedVehicleGroups) {
			selectedIds[idx++] = group.getId();
		}
		return selectedIds;
	}

	public List<VehicleGroupOut> getSelectedVehicleGroups() {
		return selectionModel.getSelectedVehicleGroups();
	}

	public void setSelectedVehicleGroups(VehicleGroupOut... selectedVehicleGroups) {
		setSelectedVehicleGroups(Arrays.asList(selectedVehicleGroups));
	}

	public void setSelectedVehicleGroups(List<VehicleGroupOut> selectedVehicleGroups) {
		selectionModel.setSelectedVehicleGroups(selectedVehicleGroups);
		dropDownChoicerModel.resetSelection();
	}

	/**
	 * A plain bean that the choicer reaches through property names. Its getters return the stored
	 * lists themselves, so callers of getSelectedVehicles share the live list.
	 */
	private static class SelectionModel {

		private boolean allSelected = false;

		private List<VehicleOut> selectedList = new ArrayList<VehicleOut>();

		private List<VehicleGroupOut> selectedVehicleGroups = new ArrayList<VehicleGroupOut>();

		public SelectionModel() {
			super();
		}

		public boolean isAllSelected() {
			return allSelected;
		}

		public void setAllSelected(boolean allSelected) {
			this.allSelected = allSelected;
		}

		public List<VehicleOut> getSelectedList() {
			return selectedList;
		}

		public void setSelectedList(List<VehicleOut> selectedList) {
			this.selectedList = selectedList;
		}

		public List<VehicleGroupOut> getSelectedVehicleGroups() {
			return selectedVehicleGroups;
		}

		public void setSelectedVehicleGroups(List<VehicleGroupOut> selectedVehicleGroups) {
			this.selectedVehicleGroups = selectedVehicleGroups;
		}
	}

	public void destroy() {
		if (dropDownChoicerModel != null) {
			dropDownChoicerModel.destroy();
		}
	}

	/**
	 * Maps ids to cached vehicles in the order of the ids. Ids missing from vehiclesCache are
	 * skipped, and a repeated id adds the same vehicle twice. For example, ids {7, 99} with only 7
	 * cached select one vehicle.
	 */
	public void setSelectedVehicles(final int[] ids) {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {

				List<VehicleOut> vehicles = new ArrayList<VehicleOut>();
				for (int vehicleId : ids) {
					for (VehicleOut vehicle : vehiclesCache) {
						if (vehicleId == vehicle.getId()) {
							vehicles.add(vehicle);
							break;
						}
					}
				}
				setSelectedVehicles(vehicles);
			}
		};
	}

	/**
	 * Same lookup as the vehicle version, against vehicleGroupCache. The loop variable holds group
	 * ids despite its name.
	 */
	public void setSelectedVehicleGroups(final int[] ids) {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				List<VehicleGroupOut> vehicleGroups = new ArrayList<VehicleGroupOut>();
				for (int vehicleId : ids) {
					for (VehicleGroupOut vehicleGroup : vehicleGroupCache) {
						if (vehicleId == vehicleGroup.getId()) {
							vehicleGroups.add(vehicleGroup);
							break;
						}
					}
				}
				setSelectedVehicleGroups(vehicleGroups);
			}
		};
	}

}

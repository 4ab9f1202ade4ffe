package com.caltelix.common.styled.info;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.BreakDownInfoFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.BreakDownInfoOut;
import com.zenriro.logiweb.api.fleet.DepartureControlInfoFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.DepartureControlInfoOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AssignmentFilter;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterAND;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStatus;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByVehicleId;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState2;
import com.zenriro.logiweb.api.order.OrderFilterByVehicleId;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;
import com.zenriro.logiweb.order.OrderUtils;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * GUI representation of the Information about a selected vehicle.<br>
 * 
 * <b>For every displayed information is a corresponding semantic element modeled and displayed. Depending
 * on the state of this information, the corresponding icon label is selected. The semantics of displayed
 * information are shown in the following table</b><br>
 * <li><code>position.small.png</code><br>
 * <ul>
 * Last seen at/Driver actually at
 * </u><br>
 * </li>
 * 
 * <li><code>position-inaktiv.small.png</code> <br>
 * <ul>
 * Driver inactive or last seen location is too old.
 * </u><br>
 * </li>
 * <li><code>plattform.small.png</code><br>
 * <ul>
 * Actual platform of the vehicle
 * </u><br>
 * </li>
 * <li><code>plattform-inaktiv.small.png</code><br>
 * <ul>
 * No platform is displayed at the operator that is configured or otherwise not available
 * </u><br>
 * </li>
 * <li><code>kilometerstand.small.png</code> <br>
 * <ul>
 * The actual maintenance mileage in kilometers as accurate as possible.
 * </u><br>
 * </li>
 * <li><code>kilometerstand-inaktiv.small.png</code> <br>
 * <ul>
 * No maintenance mileage available (From the trailer, a certain status, etc.)
 * </u><br>
 * </li>
 * <li><code>auftrag.small.png</code><br>
 * <ul>
 * Work order state Confirmed
 * </u><br>
 * </li>
 * <li><code>auftrag-inaktiv.small.png</code><br>
 * <ul>
 * no vehicle-order in the state "committed" at the operator
 * </u><br>
 * </li>
 * <li><code>geplante_werkstattaufenthalte.small.png</code><br>
 * <ul>
 * a prognostic workshop removal in the context and / or during planning
 * </u><br>
 * </li>
 * <li><code>geplante_werkstattaufenthalte-inaktiv.small.png</code> <br>
 * <ul>
 * no prognostic workshop removal in the first two weeks
 * </u><br>
 * </li>
 * <li><code>adressen_und_gebiete.small.png</code><br>
 * <ul>
 * at least 1 address or 1 entity assigned to the vehicle in this shift
 * </u><br>
 * </li>
 * <li><code>adressen_und_gebiete.small-inaktiv.png</code><br>
 * <ul>
 * No assigned inventory or single entity at the operator
 * </u><br>
 * </li>
 * <li><code>kundenfreigabe.small.png</code><br>
 * <ul>
 * a release to a customer to record the vehicles who are at the operator
 * </u><br>
 * </li>
 * <li><code>kundenfreigabe-inaktiv.small.png</code><br>
 * <ul>
 * No release exists to a customer to record the vehicles who are at the operator
 * </u><br>
 * </li>
 */
@SuppressWarnings("serial")
public class DetailInfosControl extends ComposedPanelControl { 
	
	/**
	 * Departure control representation
	 */
	public class DepControlComponents {
		
		/**
		 * Departure control component representation
		 */
		public class DepControlCmp {
			
			/**
			 * Each component has the form "id:status:name", e.g. "7:1:Brakes". Input that does not
			 * split into exactly three parts leaves all fields as empty strings. Because split
			 * drops trailing empty parts, "7:1:" also counts as two parts.
			 */
			public DepControlCmp(String pString) {
				String sString[] = pString.split(":");
				if (sString != null && sString.length ==3 ) 
				{
					iD = sString[0];
					status = sString[1];
					name = sString[2];
				}
			}
			
			private String iD = "";
			private String status = "";
			private String name = "";
			
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getiD() {
				return iD;
			}
			public void setiD(String iD) {
				this.iD = iD;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}	
		}
		
		private DepControlCmp[] arDepControlCmp = null;
	
		public DepControlComponents(String status) {
			if (status != null)
			{
				// One component per ";"-separated entry. A null status leaves the array null; an
				// empty string still yields one entry.
				String arComponentString[] = status.split(";");
				
				if (arComponentString != null && arComponentString.length >  0) {
					arDepControlCmp = new DepControlCmp[arComponentString.length];
					
					for (int i = 0; i < arComponentString.length; i++) {
						arDepControlCmp[i] = new DepControlCmp(arComponentString[i]);
					}
				}
			}
		}
		
		/**
		 * Null when the status string was null; callers check for that.
		 */
		public DepControlCmp[] getComponents() {
			return arDepControlCmp;
		}
	}
	
	/** Logger */
	private static final Logger logger = Logger.getLogger(DetailInfosControl.class);

	/** Formatter for mileages with a unit as km */
	private static final DecimalFormat kmFormatter = new DecimalFormat("0.0 km");
	
	/** Name of the icon that is associated with the last known position of the vehicle */
	private static final String POSITION_ICON = "position";

	/** name of the icon that is associated with the last known mileage of the vehicle */
	private static final String MILEAGE_ICON = "kilometerstand";

	/** Name of the icon that is associated with the last known platform configured for this vehicle */
	private static final String PLATFORM_ICON = "plattform";

	/** Name of the icon that is associated with the last known workshop log */
	private static final String WORKSHOP_ICON = "geplante_werkstattaufenthalte";

	/** Name of the icon that is associated with the last known order log */
	private static final String ORDER_ICON = "auftrag";

	/** Name of the icon that is associated with the last known assigned geofences for this vehicle */
	private static final String GEOFENCES_ICON = "adressen_und_gebiete";

	/** Name of the icon that is associated with the last known shared information of this vehicle */
	private static final String SHARE_ICON = "kundenfreigabe";

	// //////////////////////////
	// When there is no logistic information for some information, the inactive icons are shown.
	// //////////////////////////

	/** Name of the icon that is associated with the lack of information about the last known position */
	private static final String POSITION_INACTIVE_ICON = "position-inaktiv";

	/** Name of the icon that is associated with the lack of information about last known mileage */
	private static final String MILEAGE_INACTIVE_ICON = "kilometerstand-inaktiv";

	/**
	 * Name of the icon that is associated with a lack of information about the configured platform of
	 * this vehicle
	 */
	private static final String PLATFORM_INACTIVE_ICON = "plattform-inaktiv";

	/**
	 * Name of the icon that is associated with a lack of information on future/prognostic workshop
	 * removal (with 14 days).
	 */
	private static final String WORKSHOP_INACTIVE_ICON = "geplante_werkstattaufenthalte-inaktiv";

	/** Name of the icon that is associated with a lack of information about the associated orders */
	private static final String ORDER_INACTIVE_ICON = "auftrag-inaktiv";

	/**
	 * Name of the icon that is associated with a lack of information for the assigned zones to the
	 * vehicle
	 */
	private static final String GEOFENCES_INACTIVE_ICON = "adressen_und_gebiete-inaktiv";

	/**
	 * Name of the icon that is associated with a lack of information to a customers' release regarding
	 * this vehicle to record the vehicles who are in the operator sphere of influence
	 */
	private static final String SHARE_INACTIVE_ICON = "kundenfreigabe-inaktiv";
	
	/**
	 * Name of the icon that is associated with the available break down information
	 */
	private static final String BREAKDOWN_ICON = "com/caltelix/logiweb/common/ui/images/s/213_panne.png";
	
	private static final String DEPARTUR_CTRL_ICON_OK = "com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle_ok.png";
	private static final String DEPARTUR_CTRL_ICON_NOT_OK = "com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle_nicht_ok.png";
	private static final String DEPARTUR_CTRL_ICON_GRAY = "com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle.png";
	/**
	 * Separator between label and value, used in maintenance descriptions and departure control
	 * lines.
	 */
	private static String COLON = ": ";
	
	/**
	 * Information title; contains the name of the information model
	 */
	private volatile StyledLabel title;
	
	/**
	 * Information headline: break down
	 */
	private volatile InfoBox breakdownPanel;
	
	/**
	 * Information headline: departure control
	 */
	private volatile InfoBox departureCtrlPanel;
	
	/**
	 * Information headline: Mileage
	 */
	private volatile InfoBox mileagePanel;	
		
	/**
	 * Information headline: displays the last position of the vehicle
	 */
	private volatile InfoBox lastPositionPanel;

	/**
	 * Information headline with the configured platform
	 */
	private volatile InfoBox platformPanel;
	
	/**
	 * Information headline with the planed workshop removals
	 */
	private volatile InfoBox planedWorkshopPanel;
	
	/**
	 * Information headline with the pending orders (vehicle-order state committed etc)
	 */
	private volatile InfoBox activeOrdersPanel;
	
	/**
	 * Information headline with the assigned zones for selected vehicle
	 */
	private volatile InfoBox assignedGeofencesPanel;
	
	/**
	 * Information headline with sharings (release provisions for data transmission to customers) for this vehicle
	 */
	private volatile InfoBox sharePanel;

	/**
	 * A panel partitioned into two parts and contains Mileage / Platform
	 */
	private volatile JPanel splittedPanel;
	private volatile GroupLayout splittedPanelLayout;

	/**
	 * Reference to the display information.
	 */
	private VehicleOut vehicle = null;

	/**
	 * Actual semantic data model to be displayed
	 */
	private final DetailInfosModel data = new DetailInfosModel();

	/**
	 * Creates a new instance and initiate the new display.<br>
	 */
	public DetailInfosControl() {
		initComponents();
	}

	/**
	 * Actualizes the viewPanel with the semantic data model, which was actualized by the data receiver if
	 * applicable.
	 * @see ComposedPanelControl#actualizeView()
	 */
	@Override
	protected void actualizeView() {
		// Each panel is rebuilt from data and replaces the old one. Breakdown and departure
		// control are rebuilt only when their authorization holds. Without a vehicle, only
		// noValuePanel is shown.
		if (vehicle != null) {
			
			if (SwingBuilder.evaluateAuthorization("breakDown")) {
				breakdownPanel = (InfoBox) replaceMainComponent(breakdownPanel,	createBreakdownPanel());
			}
			
			if (SwingBuilder.evaluateAuthorization("departureControl")) {
				departureCtrlPanel = (InfoBox) replaceMainComponent(departureCtrlPanel, createDepartureCtrlPanel());
			}
			lastPositionPanel = (InfoBox) replaceMainComponent(lastPositionPanel, createLastPostionPanel());
			// Mileage and platform live in the split panel, so they are swapped through its
			// GroupLayout rather than through the main panel.
			mileagePanel = (InfoBox) replaceSplittedPanelComponent(splittedPanelLayout, mileagePanel, createMileagePanel());
			platformPanel = (InfoBox) replaceSplittedPanelComponent(splittedPanelLayout, platformPanel, createPlatformPanel());
			planedWorkshopPanel = (InfoBox) replaceMainComponent(planedWorkshopPanel, createWorkshopPanel());
			activeOrdersPanel = (InfoBox) replaceMainComponent(activeOrdersPanel, createOrderPanel());
			assignedGeofencesPanel = (InfoBox) replaceMainComponent(assignedGeofencesPanel, createGeofencesPanel());
			sharePanel = (InfoBox) replaceMainComponent(sharePanel, createSharePanel());
			viewPanel = mainPanel;
		} else {
			viewPanel = noValuePanel;
		}
	}

	/**
	 * Updates the semantic data model for the vehicle given by the data filter.
	 * <p>
	 * The data filter is either a <code>VehicleOut</code> or an <code>Object[]</code> with a single
	 * value, which is a <code>VehicleOut</code> or an <code>Object[]</code> starting with one.<br>
	 * @throws ApiException
	 *             is thrown in case an error occurred somewhere in the system.<br>
	 * @see #doUpdate()
	 */
	private synchronized void actualizeData() throws ApiException {
		// Cleared first so that a filter of any unrecognised shape leaves vehicle null, and
		// actualizeView then shows noValuePanel.
		vehicle = null;
		// Accepted filters are a VehicleOut, a one-element Object[] holding a VehicleOut, or a
		// one-element Object[] whose element is an Object[] starting with a VehicleOut.
		if (dataFilter instanceof Object[] && ((Object[]) dataFilter).length == 1) {
			Object[] arDataFilter = (Object[]) dataFilter;
			if (arDataFilter[0] instanceof VehicleOut) {
				vehicle = (VehicleOut) arDataFilter[0];
			} else if (arDataFilter[0] instanceof Object[]
					&& ((Object[]) arDataFilter[0])[0] instanceof VehicleOut) {
				vehicle = (VehicleOut) ((Object[]) arDataFilter[0])[0];
			}
		} else if (dataFilter instanceof VehicleOut) {
			vehicle = (VehicleOut) dataFilter;
		}
		System.out.println("actualizeData: "+vehicle);
		if (vehicle != null) {
			
			try {
				// Reloads the vehicle by id. The result replaces the filter's object only when the
				// first returned element is non-null; on ApiException the filter's object is kept.
				VehicleOut[] vehicles = api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(vehicle.getId()), new Page(), new Ordering());
				if (vehicles != null && vehicles.length > 0 && vehicles[0] != null)
					vehicle = vehicles[0];
			} catch (ApiException e) {
				logger.error("actualizeOrderData", e);
			}
			// Runs after the reload because createBreakdownPanel reads the vehicle field.
			actualizeBreakDownData(vehicle);
			String position = vehicle.getPositionDesc();
			String icon = POSITION_ICON;
			data.getLastPosition().setText(position);

			// if there are no position information available for the actually selected vehicle,
			// the POSITION_INACTIVE_ICON as inactive state representation below is displayed.
			if (! vehicle.isPositionKnown() || ! vehicle.isPositionFresh()) {
				icon = POSITION_INACTIVE_ICON;
			}
			data.getLastPosition().setIcon(icon);

			String km = "";
			// Data value 0 is taken as the mileage. Without it, the text becomes the translated
			// unknown text and the inactive icon is used.
			VehicleDataValueOfVehicleOut mileage = vehicle.getVehicleDataValue(0);
			icon = MILEAGE_ICON;
			if (mileage != null) {
				// One decimal is kept, so 103114.56 gives "103114.6 km". The decimal separator
				// follows the default locale.
				km = kmFormatter.format(mileage.getFloatValue());
			} else {
				km = Translator.get("unknownMileage");
				icon = MILEAGE_INACTIVE_ICON;
			}
			data.getMileage().setText(km);
			data.getMileage().setIcon(icon);
			
			String platform = vehicle.getPlatform();
			icon = PLATFORM_ICON;
			if (platform == null || platform.trim().length() == 0) {
				platform = "";
				icon = PLATFORM_INACTIVE_ICON;
			}
			data.getPlatform().setText(platform);
			data.getPlatform().setIcon(icon);

			// km is either the formatted mileage or the unknown text, and it is stored on every
			// maintenance node.
			actualizeWorkshopData(vehicle, km);
			actualizeDepartureCtrlData(vehicle);
			actualizeOrderData(vehicle);
			actualizeGeofencesData(vehicle);

			// if there is a customers' release to the predefined vehicle, the SHARE_ICON as active state
			// representation below is displayed.
			// Displays in any case always the list of customers who release vehicles for data transmission
			icon = SHARE_ICON;
			String shares = vehicle.getSharingList();
			// A null, empty or whitespace-only list counts as no share.
			if (shares == null || shares.trim().length() == 0) {
				shares = Translator.get("noShares");
				icon = SHARE_INACTIVE_ICON;
			}
			data.getShares().setText(shares);
			data.getShares().setIcon(icon);
		}
	}
	
	/**
	 * Rebuilds the breakdown panel during the data update, and only when the breakDown
	 * authorization holds.
	 */
	private void actualizeBreakDownData(VehicleOut vehicle) {
		if (SwingBuilder.evaluateAuthorization("breakDown")) {
			breakdownPanel = (InfoBox) replaceMainComponent(breakdownPanel, createBreakdownPanel());
		}
	}

	private synchronized void actualizeOrderData(VehicleOut vehicle) {
		// Reset first so orders of a previously shown vehicle do not linger. If the API call
		// throws, the list stays empty and the panel shows only its heading.
		data.getOrders().resetItems();
		Page page = new Page(0, 3);
		Ordering ord = new Ordering();
		ord.addProperty("OrderId", Ordering.DESCENDING);
		OrderFilter filter = new OrderFilterByVehicleId(vehicle.getId());
		filter = new OrderFilterAND(filter, new OrderFilterByOrderState2(3));
		OrderOut[] orderOuts;
		try {
			orderOuts = null;
			// Only the Boolean.TRUE instance passes this identity test. A missing entry or a
			// different Boolean object leaves orderOuts null, and the inactive placeholder is
			// shown.
			if (CommonContext.get("authorization.order") == Boolean.TRUE) {
				orderOuts = api.getOrderApi().getOrder(filter, page, ord);
			}
			if (orderOuts != null && orderOuts.length > 0) {				
				for (OrderOut orderOut : orderOuts) {
					data.getOrders().addItem(
							OrderUtils.getOrderIconPathForOrderState(orderOut.getOrderState(), true),
							orderOut.getExternalNumber() + "\n" + orderOut.getOrderStateText());
				}
			} else {
				data.getOrders().addItem(ORDER_INACTIVE_ICON, Translator.get("noActiveOrders"));
			}
		} catch (ApiException e) {
			logger.error("actualizeOrderData", e);
		}
	}
	
	private void actualizeGeofencesData(VehicleOut vehicle) {
		// Same reset rule as for orders: on ApiException the list stays empty.
		data.getGeofences().resetItems();
		Page page = new Page(0, 10);
		Ordering ord = new Ordering();
		ord.addProperty("LastMessageTimeStamp", Ordering.DESCENDING);
		AssignmentFilter filter = new AssignmentFilterByVehicleId(vehicle.getId());
		filter = new AssignmentFilterAND(filter, new AssignmentFilterByStatus(2));
		AssignmentOut[] outs;
		try {
			outs = null;
			
			// Identity test against Boolean.TRUE, as for orders; when it fails, the inactive
			// placeholder is shown.
			if (CommonContext.get("authorization.geofencing") == Boolean.TRUE) {
				outs = api.getGeofencingApi().getAssignment(filter, page, ord);
			}
			if (outs != null && outs.length > 0) {
				
				for (AssignmentOut out : outs) {
					data.getGeofences().addItem(out.getAreaDenotation());
				}
			} else {
				data.getGeofences().addItem(GEOFENCES_INACTIVE_ICON, Translator.get("noAssignedGeofences"));
			}
		} catch (ApiException e) {
			logger.error("actualizeGeofencesData", e);
		}
	}
	private void actualizeDepartureCtrlData(VehicleOut vehicleData) {
		if (SwingBuilder.evaluateAuthorization("departureControl")) {
			try {
				DepartureControlInfoOut[] depCtrlInfos = api.getFleetApi().getDepartureControlInfo(new DepartureControlInfoFilterByVehicleId(vehicle.getId()),
																									new Page(),
																									new Ordering());
	
				
				if (depCtrlInfos != null && depCtrlInfos.length > 0 && depCtrlInfos != null) {
					
					// The list is cleared only when at least one record arrives. With none,
					// entries from an earlier vehicle remain, but createDepartureCtrlPanel then
					// shows its "none" line and does not read the list.
					data.getDepartureCtrls().clear();
					// Only the first record's component string is used.
					DepControlComponents arCompObj = new DepControlComponents(depCtrlInfos[0].getDepartureControlComponentStatus());
					if (arCompObj != null && arCompObj.getComponents() != null && arCompObj.getComponents().length > 0) {
						DepControlComponents.DepControlCmp[] arDepCntrCmp = arCompObj.getComponents();
						for (int i = 0; i < arDepCntrCmp.length; i++) {				
							data.getDepartureCtrls().addItem(getDepCtrlInfo_IconName(arDepCntrCmp[i].getStatus()), arDepCntrCmp[i].getName());				
						}
					}
				} 
			} catch (ApiException e) {
				logger.error("actualizeDepartureControlData", e);
			}
		}
	}
	private void actualizeWorkshopData(VehicleOut vAssignmentState, String km) {
		VehicleDataItemFilter vdfId = new VehicleDataItemFilterByVehicleId(vAssignmentState.getId());
		// Only maintenance items (data code "MAINT") of this vehicle are requested, and only those
		// whose start date lies between DateUtilities.getRelativeDay(-14) and now.
		VehicleDataItemFilter vdfDate = new VehicleDataItemFilterByStartDate(
				DateUtilities.getRelativeDay(-14), new Date());
		VehicleDataItemFilter maintFilter = new VehicleDataItemFilterAND(
				new VehicleDataItemFilterByDataCode("MAINT"), vdfId);
		VehicleDataItemFilter vdfComplete = new VehicleDataItemFilterAND(maintFilter, vdfDate);

		Page page = new Page(0, 1);
		Ordering ord = new Ordering();
		ord.addProperty("StartDate", Ordering.DESCENDING);

		try {
			VehicleDataItemOut[] vdios = null;
			
			// Both analysis flags must be the Boolean.TRUE instance. Without them no item is read,
			// the value map stays empty, the scan ends at occurrence 0, and the inactive
			// placeholder is shown.
			if (CommonContext.get("authorization.analysis") == Boolean.TRUE
					&& CommonContext.get("authorization.analysis2") == Boolean.TRUE) 
			{
				vdios =  api.getVehicleDataApi().getVehicleDataItem(vdfComplete, page, ord);
			}
			VehicleDataItemValueOut[] values = new VehicleDataItemValueOut[0];
			if (vdios != null && vdios.length > 0) {
				values = vdios[0].getValue();
			}
			Hashtable<String, Object> maintMap = new Hashtable<String, Object>();
			for (VehicleDataItemValueOut valueOut : values) {
				Object value = null;
				// data types: 1 integer, 2 float, 3 boolean, 4 date, 5 string
				switch (valueOut.getDataType()) {
					case 1:
						value = new Integer(valueOut.getIntegerValue());
						break;
					case 2:
						value = new Double(valueOut.getFloatValue());
						break;
					case 3:
						value = new Boolean(valueOut.isBooleanValueTrue());
						break;
					case 4:
						value = valueOut.getDateValue();
						break;
					case 5:
						value = valueOut.getStringValue();
						break;
					default:
						break;
				}
				// The key is the parameter code plus the occurrence, e.g. "MNT_DIST_DUE|1". A
				// repeated key keeps the last value put.
				String valueKey = valueOut.getParameterCode() + "|" + valueOut.getOccurrence();
				if (value != null) {
					maintMap.put(valueKey, value);
				}
				logger.debug(valueKey + " = " + value);
			}
			ArrayList<WRVMaintDataNode> entriesMap = new ArrayList<WRVMaintDataNode>();
			// Date-based entries are read by occurrence 0, 1, 2 and so on, until "MNT_DATE_COMP|i"
			// is missing. That first gap ends the scan, so an occurrence after a gap is never
			// read. At the gap the distance and wear entries are added and the method returns, so
			// the list always holds date entries first, then distance entries, then wear entries.
			for (int i = 0;; i++) {
			
				final String key_date_comp   = "MNT_DATE_COMP|" + i;
				final String key_date_due    = "MNT_DATE_DUE|" + i;
				final String key_date_status = "MNT_DATE_STATUS|" + i;
				final String name = (String) maintMap.get(key_date_comp);				
				if (null == name) {					
										
					int distIndex = 0;
					while (true)
					{
						String key_comp   = "MNT_DIST_COMP|" + distIndex;
						String key_due    = "MNT_DIST_DUE|" + distIndex;
						String key_status = "MNT_DIST_STATUS|" + distIndex;
						String distName = (String) maintMap.get(key_comp);
						
						if (null == distName) {
							break;
						}
						Double maintDate = (Double) maintMap.get(key_due);						
						int state = (Integer) maintMap.get(key_status);
						// Distance due values print without decimals, e.g. 15000.6 becomes "15001
						// km".
						NumberFormat nf = new DecimalFormat("0 km");
						String distDue =  nf.format(maintDate);
						WRVMaintDataNode actualMaintNode = new WRVMaintDataNode(distName, distDue, workshopType.KILOMETRE_BASE);
						// Numeric state 0 is OK, 1 is INFO and 2 is WARN. Any other value,
						// including a negative one, is ERROR.
						switch (state) {
						case 0: actualMaintNode.setState(Status.OK); break;
						case 1: actualMaintNode.setState(Status.INFO); break;
						case 2: actualMaintNode.setState(Status.WARN); break;
						default: actualMaintNode.setState(Status.ERROR); break; 
						}
						actualMaintNode.setMileage(km);
						entriesMap.add(actualMaintNode);
						distIndex++;
					}
					
					int wearIndex = 0;
					while (true)
					{
						String key_wear_comp   = "MNT_WEAR_COMP|" + wearIndex;
						String key_wear_due    = "MNT_WEAR_DUE|" + wearIndex;
						String wearName = (String) maintMap.get(key_wear_comp);
						
						if (null == wearName) {
							break;
						}
						
						Double maintDate = (Double) maintMap.get(key_wear_due);
						// The pattern "0.0 " followed by "%" turns 27.46 into "27.5 %".
						NumberFormat nf = new DecimalFormat("0.0 ");						
						String dueDate =  nf.format(maintDate) + "%" ;
						WRVMaintDataNode actualMaintNode = new WRVMaintDataNode(wearName, dueDate, workshopType.WEARING_BASE);
						// Wear values are percentages, and lower is worse: 20.0 gives ERROR, 30.0
						// gives WARN, 40.0 gives INFO, and 50.0 or more gives OK.
						if (maintDate < 25 ) {
							actualMaintNode.setState(Status.ERROR); 
						}						
						else if (maintDate < 35 ) {
							actualMaintNode.setState(Status.WARN); 
						}
						else if (maintDate < 50 ) {
							actualMaintNode.setState(Status.INFO); 
						}
						else {
							actualMaintNode.setState(Status.OK); 
						}
						actualMaintNode.setMileage(km);
						entriesMap.add(actualMaintNode);
						wearIndex++;						
					}
					
					
					
					// The list is reset only here, after every node is built. If the API call
					// throws, the previous vehicle's workshop entries stay in place.
					data.getWorkshops().resetItems();
					if (entriesMap.size() > 0) {
						for (WRVMaintDataNode wrvMaintDataNode : entriesMap) {
							data.getWorkshops().addItem(wrvMaintDataNode.getIconName(), wrvMaintDataNode.getDescription());
						}
					} else {
						data.getWorkshops().addItem(WORKSHOP_INACTIVE_ICON,	Translator.get("noPlannedMaintenance"));
					}
					return;
				}
				// Once a date component name exists, the same occurrence must also hold a Date due
				// value and an Integer status. A missing status fails on unboxing.
				Date maintDate = (Date) maintMap.get(key_date_due);
				int state = (Integer) maintMap.get(key_date_status);
				String dueDate = DateUtilities.getMMYYYYFormat().format(maintDate);
				WRVMaintDataNode actualMaintNode = new WRVMaintDataNode(name, dueDate, workshopType.DATE_BASE);
				switch (state) {
				case 0: actualMaintNode.setState(Status.OK); break;
				case 1: actualMaintNode.setState(Status.INFO); break;
				case 2: actualMaintNode.setState(Status.WARN); break;
				default: actualMaintNode.setState(Status.ERROR); break; 
				}
				actualMaintNode.setMileage(km);
				entriesMap.add(actualMaintNode);										
			}			
		} catch (ApiException e) {			
			logger.error("actualizeWorkshopData", e);			
		}
	}

	/**
	 * Construct the detail information frame
	 */
	private void initComponents() {

		setMinimumSize(new Dimension(100, 50));
		
		// The title is created only once.
		if (title == null) {
			title = new StyledLabel("detailinfos", true);
			title.setBorder(new EmptyBorder(5, 0, 5, 0));
			addHeaderComponent(title, 10);
		}

		// The vehicle is still null at construction, so the breakdown and departure control panels
		// created here start hidden.
		if (SwingBuilder.evaluateAuthorization("breakDown")) {
			breakdownPanel = createBreakdownPanel();
			addMainComponent(breakdownPanel);
		}

		lastPositionPanel = createLastPostionPanel();
		addMainComponent(lastPositionPanel);

		mileagePanel = createMileagePanel();
		platformPanel = createPlatformPanel();

		// Mileage and platform sit side by side: a sequential group lays them out horizontally and
		// a parallel group aligns them vertically.
		splittedPanel = new JPanel();
		splittedPanelLayout = new GroupLayout(splittedPanel);
		splittedPanel.setLayout(splittedPanelLayout);
		GroupLayout.SequentialGroup splittedSequentialGroup = splittedPanelLayout.createSequentialGroup();
		splittedPanelLayout.setHorizontalGroup(splittedPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(splittedSequentialGroup));
		GroupLayout.ParallelGroup splittedParallelGroup = splittedPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
		splittedPanelLayout.setVerticalGroup(splittedPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(splittedParallelGroup));

		splittedSequentialGroup.addComponent(mileagePanel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
		splittedParallelGroup.addComponent(mileagePanel, GroupLayout.Alignment.TRAILING,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);

		splittedSequentialGroup.addComponent(platformPanel, GroupLayout.DEFAULT_SIZE,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
		splittedParallelGroup.addComponent(platformPanel, GroupLayout.Alignment.TRAILING,
				GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE);

		addMainComponent(splittedPanel);
		
		if (SwingBuilder.evaluateAuthorization("departureControl")) {
			departureCtrlPanel = createDepartureCtrlPanel();
			addMainComponent(departureCtrlPanel);
		}

		planedWorkshopPanel = createWorkshopPanel();
		addMainComponent(planedWorkshopPanel);

		activeOrdersPanel = createOrderPanel();
		addMainComponent(activeOrdersPanel);

		assignedGeofencesPanel = createGeofencesPanel();
		addMainComponent(assignedGeofencesPanel);

		sharePanel = createSharePanel();
		addMainComponent(sharePanel);

		JLabel selectVehicleLabel = new TLabel("selectVehicle");
		selectVehicleLabel.setHorizontalAlignment(JLabel.CENTER);
		noValuePanel.add(selectVehicleLabel, BorderLayout.CENTER);
	}
	
	/**
	 * The initial values fill the panels built in initComponents until actualizeData overwrites
	 * them for a selected vehicle.
	 */
	class DetailInfosModel {
		
		private volatile IconAndText breakdown = new IconAndText(BREAKDOWN_ICON,"BreakDown call");

		protected IconAndText getBreakdown() {
			return breakdown;
		}

		protected void setBreakdown(IconAndText breakdown) {
			this.breakdown = breakdown;
		}
		
		private volatile IconAndText lastPosition = new IconAndText(POSITION_ICON, "15 km von München 130 km vom Zielort Garmisch-Partenkirchen");

		protected IconAndText getLastPosition() {
			return lastPosition;
		}

		protected void setLastPosition(IconAndText lastPosition) {
			this.lastPosition = lastPosition;
		}
		
		private volatile IconAndText mileage = new IconAndText(MILEAGE_ICON, "103.114 km");
		
		protected IconAndText getMileage() {
			return mileage;
		}

		protected void setMileage(IconAndText mileage) {
			this.mileage = mileage;
		}

		public DetailInfosModel() {
			super();
		}
		
		private volatile IconAndText platform = new IconAndText(PLATFORM_ICON, "TBM-LEG");
		
		protected IconAndText getPlatform() {
			return platform;
		}

		protected void setPlatform(IconAndText platform) {
			this.platform = platform;
		}

		private volatile IconAndTextList departureCtrls = new IconAndTextList(WORKSHOP_ICON);
		
		protected IconAndTextList getDepartureCtrls() {
			return departureCtrls;
		}

		protected void setDepartureCtrls(IconAndTextList departureCtrls) {
			this.departureCtrls = departureCtrls;
		}
		
		
		private volatile IconAndTextList workshops = new IconAndTextList(WORKSHOP_ICON);
		
		protected IconAndTextList getWorkshops() {
			return workshops;
		}

		protected void setWorkshops(IconAndTextList workshops) {
			this.workshops = workshops;
		}

		
		private volatile IconAndTextList orders = new IconAndTextList(ORDER_ICON);
		
		protected IconAndTextList getOrders() {
			return orders;
		}

		protected void setOrders(IconAndTextList orders) {
			this.orders = orders;
		}


		private volatile IconAndTextList geofences = new IconAndTextList(GEOFENCES_ICON);
		
		protected IconAndTextList getGeofences() {
			return geofences;
		}

		protected void setGeofences(IconAndTextList geofences) {
			this.geofences = geofences;
		}


		private volatile IconAndText shares = new IconAndText(SHARE_ICON, "15 km von München 130 km vom Zielort Garmisch-Partenkirchen");
		
		protected IconAndText getShares() {
			return shares;
		}

		protected void setShares(IconAndText shares) {
			this.shares = shares;
		}
	}
	
	InfoBox createLastPostionPanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("lastPositon");
		box.newLine();
		if (POSITION_INACTIVE_ICON.equals(data.getLastPosition().getIcon())) {
			box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
		}
		box.insertIcon(data.getLastPosition().getIcon());
		box.insertText(data.getLastPosition().getText());
		return box;
	}
	
	InfoBox createBreakdownPanel() {
		InfoBox box = new InfoBox();
		// Shown only when the vehicle reports a breakdown; otherwise the box is returned hidden.
		// Only the first record is used. If the call fails or returns nothing, every record field
		// shows as empty text, while the heading, denotation and driver remain.
		if (vehicle != null && vehicle.isBreakDownAvailable()) {
			BreakDownInfoOut[] breakDowns = null;
			BreakDownInfoOut message = null;
			try {
				breakDowns = api.getFleetApi().getBreakDownInfo(new BreakDownInfoFilterByVehicleId(vehicle.getId()), new Page(), new Ordering());
			} catch (ApiException e) {
				e.printStackTrace();
			}
			if (breakDowns != null && breakDowns.length > 0) {
				message = breakDowns[0];
			}
			box.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, StyledConstants.MAN_BORDER_COLOR));
			box.setOpaque(true);
			box.setBackground(StyledConstants.MAN_BACKGRND_MARK_RED_COLOR);
			box.insertTranslatedBoldText("fleetMonitor.detBD.reportedBy"); // fleetMonitor.detBD.reportedBy
			box.insertText(vehicle.getDenotation());
			box.insertText(message != null ? DateUtilities.getStyledLocalTimeString(message.getBreakDownDate()) : "");
			box.newLine();
			box.insertIcon(data.getBreakdown().getIcon());
			box.insertText(Translator.get("fleetMonitor.detBD.position") + ":", "bold"); // fleetMonitor.detBD.position
			box.insertText(message != null ? message.getBreakDownPosition() : "");      // fleetMonitor.detBD.position
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.milage") + ":", "tabbed_special"); // fleetMonitor.detBD.milage
			int mileage = (message != null ? message.getVehicleMileage() : 0);
			// Integer mileage also gets one decimal, so 245000 gives "245000.0 km".
			box.insertText(message != null ? kmFormatter.format(mileage) : ""); // fleetMonitor.detBD.milage
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.driver") + ":", "tabbed_special"); // fleetMonitor.detBD.driver
			box.insertText(vehicle.getDriverLastName());
			box.newLine();
			
			box.insertText(Translator.get("fleetMonitor.detBD.driverInformation") + ":", "bold"); // fleetMonitor.detBD.driverInformation
			box.newLine();
			box.insertText(message != null ? message.getBreakDownDescription() : "", "regular");  // fleetMonitor.detBD.description
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.location") + ":", "regular"); // fleetMonitor.detBD.location
			box.insertText(message != null ? message.getBreakDownLocation() : "");       // fleetMonitor.detBD.location
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.load") + ":", "regular");    // fleetMonitor.detBD.load
			box.insertText(message != null ? message.getBreakDownLoad() : "");           // fleetMonitor.detBD.load
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.callbackNumber") + ":", "regular"); // fleetMonitor.detBD.callbackNumber
			box.insertText(message != null ? message.getBreakDownPhoneNuber() : "");        // fleetMonitor.detBD.callbackNumber
			box.newLine();
			box.insertText(Translator.get("fleetMonitor.detBD.language") + ":", "regular");  // fleetMonitor.detBD.language
			box.insertText(message != null ? message.getBreakDownLanguage() : "");         // fleetMonitor.detBD.language
			
			
			box.setPreferredSize(new Dimension(150, 150));
		} else {
			box.setVisible(false);
		}
		return box;
	}

	InfoBox createMileagePanel() {
		InfoBox box = new InfoBox();
		box.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,	StyledConstants.MAN_BORDER_COLOR));
		box.insertTranslatedBoldText("mileage");
		if (MILEAGE_INACTIVE_ICON.equals(data.getMileage().getIcon())) {
			box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
		}
		box.insertIcon(data.getMileage().getIcon());
		box.insertText(data.getMileage().getText());
		box.setPreferredSize(new Dimension(300, 25));
		box.setMaximumSize(new Dimension(300, 25));
		return box;
	}

	InfoBox createPlatformPanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("plattform");
		if (PLATFORM_INACTIVE_ICON.equals(data.getPlatform().getIcon())) {
			box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
		}
		box.insertIcon(data.getPlatform().getIcon());
		box.insertText(data.getPlatform().getText());
		box.setPreferredSize(new Dimension(200, 25));
		return box;
	}
	
	InfoBox createWorkshopPanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("plannedWorkshops");
		for (IconAndText element : data.getWorkshops()) {
			box.newLine();
			if (WORKSHOP_INACTIVE_ICON.equals(element.getIcon())) {
				box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
			}
			box.insertIcon(element.getIcon());
			box.insertText(element.getText());
		}
		return box;
	}
	
	/**
	 * Synchronized on this control, like actualizeData and actualizeOrderData, so reading the
	 * order list cannot interleave with its reset and refill. The size is read once before the
	 * loop.
	 */
	synchronized InfoBox createOrderPanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("activeOrders");
		for (int i = 0, c = data.getOrders().size(); i < c; i++) {
			IconAndText element = data.getOrders().get(i);;
			box.newLine();
			if (ORDER_INACTIVE_ICON.equals(element.getIcon())) {
				box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
			}
			box.insertIcon(element.getIcon());
			box.insertText(element.getText());
		}
		return box;
	}
	
	InfoBox createDepartureCtrlPanel() {
		InfoBox box = new InfoBox();
		
		// Hidden unless the vehicle has a departure control status set.
		if (vehicle != null && vehicle.isDepartureControlStatusSet()) {
		
			box.insertTranslatedBoldText("fleetMonitor.detDC.lastDC");
			
			DepartureControlInfoOut[] depCntrls = null;
			DepartureControlInfoOut depCntrl = null;
			try {
				depCntrls = api.getFleetApi().getDepartureControlInfo(new DepartureControlInfoFilterByVehicleId(vehicle.getId()), new Page(), new Ordering());
			} catch (ApiException e) {
				e.printStackTrace();
			}
			if (depCntrls != null && depCntrls.length > 0) 
			{
				depCntrl = depCntrls[0];
				box.insertText("(" + DateUtilities.getStyledLocalTimeString(depCntrl.getDepartureControlDate()) + ")");
		
				// status 1: departure control ok, 0: not ok
				if (1 == depCntrl.getDepartureControlStatus()) {
					box.newLine();
					box.insertIcon(getDepCtrlInfo_IconName(depCntrl.getDepartureControlStatus()));
					box.insertText(Translator.get("fleetMonitor.detDC.ok"));
				}
				else if (0 == depCntrl.getDepartureControlStatus())
				{ 
					// Status 0 and any value other than 1 both list the components collected by
					// actualizeDepartureCtrlData.
					for (IconAndText element : data.getDepartureCtrls()) {
						box.newLine();
						box.insertIcon(element.getIcon());
						box.insertText(element.getText());
					}
				}
				else {
					for (IconAndText element : data.getDepartureCtrls()) {
						box.newLine();
						box.insertIcon(element.getIcon());
						box.insertText(element.getText());						
					}			
				}
				// Only an exactly empty description suppresses the comment block.
				if (!"".equals(depCntrl.getDepartureControlDescription())) {
					box.newLine();
					box.insertText(Translator.get("fleetMonitor.detDC.comment") + COLON, "regular");
					box.newLine();
					box.insertText(depCntrl.getDepartureControlDescription(), "regular"); 
				}
				box.newLine();
				box.insertText(Translator.get("fleetMonitor.detBD.position") + COLON + depCntrl.getDepartureControlPosition(), "regular");
			} 
			else 
			{				
				box.newLine();				
				// With no record, the gray icon, the none text and the inactive colour mark the
				// panel.
				box.insertIcon(getDepCtrlInfo_IconName(-1));
				box.insertText(Translator.get("fleetMonitor.detDC.none"));
				box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
			}
		} else {
			box.setVisible(false);
		}
		return box;
	}

	InfoBox createGeofencesPanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("assignedGeofences");
		for (IconAndText element : data.getGeofences()) {
			box.newLine();
			if (GEOFENCES_INACTIVE_ICON.equals(element.getIcon())) {
				box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
			}
			box.insertIcon(element.getIcon());
			box.insertText(element.getText());
		}
		return box;
	}

	InfoBox createSharePanel() {
		InfoBox box = new InfoBox();
		box.insertTranslatedBoldText("access");
		String text = data.getShares().getText();
		box.newLine();
		if (SHARE_INACTIVE_ICON.equals(data.getShares().getIcon())) {
			box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
		}
		box.insertIcon(data.getShares().getIcon());
		box.insertText(text);
		return box;
	}
	
	/**
	 * Selects the icon prefix in WRVMaintDataNode.getIconName.
	 */
	public interface workshopType  {
		static final short DATE_BASE = 1;
		static final short KILOMETRE_BASE = 2;
		static final short WEARING_BASE = 3;
	}
	
	
	/**
	 * Severity rises from OK to ERROR.
	 */
	enum Status {
		OK, INFO, WARN, ERROR;
	}
	
	class WRVMaintDataNode {
		
		private final short type;
		private final String name;
		private final String due;
		private String km;
		private Status status;
		
		public WRVMaintDataNode(String name, String due, short _type) {
			this.name = name;
			this.due = due;
			this.type = _type;
		}
		
		public Status getState() {
			return status;
		}

		public void setMileage(String km) {
			this.km = km;
		}
		
		protected String getMileage() {
			return km;
		}
		
		public void setState(Status status) {
			this.status = status;
		}
		
		/**
		 * Joins name and due with COLON; a wear node named "Brake" gives "Brake: 27.5 %".
		 */
		public String getDescription() {
			return name + COLON + due;
		}
		
		public short getType() {
			return type;
		}
		
		
		/**
		 * The icon name is a prefix from the type plus a suffix from the state; DATE_BASE with
		 * INFO gives "wartungsdaten_datumsbasiert-leicht_ueberfaellig". WARN and ERROR share the
		 * same suffix, and an unknown type yields only the suffix.
		 */
		public String getIconName() 
		{
			String retString = "";
			
			switch(getType())
			{
				case workshopType.DATE_BASE:
					retString = "wartungsdaten_datumsbasiert";					
					break;
				case workshopType.KILOMETRE_BASE:
					retString = "wartungsdaten_kilometerbasiert";					
					break;
				case workshopType.WEARING_BASE:
					retString = "wartungsdaten_verschleissbasiert";					
					break;
				default:
					break;
			}
			
			// Every node built in actualizeWorkshopData gets a state first; switching on a null
			// state throws NullPointerException.
			switch(getState())
			{
				case OK:
					retString += "-ok";					
					break;
				case INFO:						
					retString += "-leicht_ueberfaellig";					
					break;
				case WARN:
					retString += "-ueberfaellig";					
					break;
				case ERROR:
					retString += "-ueberfaellig";					
					break;
				default:
					break;
			}	
			
			return retString;
		}
	}

	@Override
	protected void doUpdate() throws ApiException {
		actualizeData();
	}
	
	private String getDepCtrlInfo_IconName(int componentState) {
		
		// 1 means ok and 0 means not ok. Every other value, such as the -1 used when no record
		// exists, gives the gray icon.
		switch (componentState) {
		case 1:
			return DEPARTUR_CTRL_ICON_OK;
			
		case 0:
			return DEPARTUR_CTRL_ICON_NOT_OK;
		
		default:
			return DEPARTUR_CTRL_ICON_GRAY;
			
		}		
	}
	
	private String getDepCtrlInfo_IconName(String componentState) {
		
		// A status that is not a decimal integer string gives the gray icon.
		try {
			return getDepCtrlInfo_IconName(Integer.parseInt(componentState));
		} catch (NumberFormatException e) {
			return getDepCtrlInfo_IconName(-1);
		}
	}
}

/*
 * Table model for the vehicle list, with column indexes 0 to 26 covering position, send time,
 * status, orders, driver, DTCO remaining times and status, sharing, platform, mileage, VIN,
 * breakdown, departure control and two day counts. Each list element is either a VehicleOut or a
 * JVehicleListControl.VehicleOrderData that holds a vehicle and its orders; getValue unwraps it
 * and builds the cell for one column. Many cells are ValueWrapper objects that carry raw values
 * for rendering, while their toString gives the shown text. getDefaultComparators and
 * getOrderingProperty use the same column numbers as getValue.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.caltelix.common.styled.StyledTableModel;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class VehicleTableModel extends StyledTableModel {
	/**
	 * Shared formatter with one decimal place, so 12345.67 formats as 12345.7.
	 */
	private final static DecimalFormat kmFormatter = new DecimalFormat("0.0");
	/**
	 * Two minutes in milliseconds (120000). A status younger than this counts as up to date.
	 */
	private static final long MINUTES_2 = 2 * 60 * 1000;

	/**
	 * id, partial and fixedColumns are passed unchanged to StyledTableModel.
	 */
	public VehicleTableModel(String id, ListModel listModel, int [] partial) {
		super(id, Resource.get(), listModel, partial);
	}
	
	public VehicleTableModel(String id, ListModel listModel, int [] partial, int fixedColumns) {
		super(id, Resource.get(), listModel, partial, fixedColumns);
	}
	
	public VehicleTableModel() {
		this(null);
	}
	
	/**
	 * Uses "vehicle" as the model id.
	 */
	public VehicleTableModel(ListModel listModel) {
		super("vehicle", Resource.get(), listModel);
	}

	public Object getValue(int row, int col){
		if (getListModel().getSize() <= row)
			return null; // row out of range: return null instead of throwing
		VehicleOut vehicle = null;
		OrderOut[] orders = null;
		// An element that is not a VehicleOut must be a VehicleOrderData, or the cast fails. Only
		// that form carries orders, so for a bare VehicleOut the orders stay null.
		if (getListModel().getElementAt(row) instanceof VehicleOut) {
			vehicle = (VehicleOut)getListModel().getElementAt(row);
		} else {
			final JVehicleListControl.VehicleOrderData rowData = (JVehicleListControl.VehicleOrderData) getListModel().getElementAt(row);
			vehicle = rowData.getVehicle();
			orders = rowData.getOrders();
		}
		return getValue(vehicle, orders, col);
	}

	private Object getValue(final VehicleOut vehicle, final OrderOut[] orders, int col){
		if (vehicle == null) { return null; }
		StringBuffer columnContent = new StringBuffer();
		// Created on each call and shared by the DTCO columns 7 to 11, 20 and 21.
		final VehicleDTCOData dtcoData = new VehicleDTCOData(vehicle);
		switch (col)
		{
			case 0: 
				return vehicle.getDenotation();
			case 1:
				// The wrapper carries position freshness and the last position date. The cell text
				// is the position description.
				return new AbstractListbasedTableModel.ValueWrapper(new Object[]{vehicle.isPositionFresh(), vehicle.getLastPositionDate()}) {
					public String toString() {
						return vehicle.getPositionDesc();
					}}; 
			case 2:
				// The flag is true only when the last message held a position and that position is
				// fresh. The text is the formatted last send date, or null when none is set.
				return new AbstractListbasedTableModel.ValueWrapper(vehicle.isPositionInLastMessage()  && vehicle.isPositionFresh()) {
					public String toString() {
						return vehicle.isLastSendDateSet()  ?
								DateUtilities.getListFormat().format(vehicle.getLastSendDate()) : null;
					}};
			case 3:
				return vehicle.getCountryOfPosition();
			case 4: {
				// A set flag with a null date counts as no date, which keeps the getTime call
				// below from running on null.
				boolean isLastStatusDateSet = vehicle.isLastStatusDateSet() && vehicle.getLastStatusDate() != null;
				final boolean showOrder = ApiUtilities.isShowVehicleStatus(vehicle);
				String time = null;
				// When ApiUtilities says not to show the status, both the time and the text stay
				// null. The wrapper still carries the status code and the freshness flag.
				if (showOrder) {
					time = isLastStatusDateSet ? DateUtilities.getListFormat().format(vehicle.getLastStatusDate()) : null;
				}
				// Example: a status date 90 seconds old gives 90000 < 120000, so it is up to date;
				// 3 minutes old gives 180000, so it is not.
				boolean uptodateStatus = isLastStatusDateSet ?
						(System.currentTimeMillis() - vehicle.getLastStatusDate().getTime() < MINUTES_2) : false;
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] { uptodateStatus, time, vehicle.getStatus()  }) {
						public String toString() {
							return showOrder ? vehicle.getStatusText() : null;
						}
					};
				}
			case 5: {
				// Only a flag reaches the renderer. toString is null, so the cell shows no text.
				boolean isOrdersExist =  orders != null && orders.length > 0;
					return new AbstractListbasedTableModel.ValueWrapper(isOrdersExist) {
						public String toString() {
							return null;
						}
					};
				}
			case 6:
				// Order of choice: if a driver id is set and a last name exists, show "last,
				// first" (adding the first name only if it is non-empty). Otherwise, if the id is
				// set, show the ident number. Otherwise show the card number, or an empty string.
				// The result is never null.
				if (vehicle.isDriverIdSet() && vehicle.getDriverLastName().length() > 0) {
					columnContent.append(vehicle.getDriverLastName());						
					if (vehicle.getDriverFirstName().length() > 0) {
						columnContent.append(", " + vehicle.getDriverFirstName());
					}
				}
				else if(vehicle.isDriverIdSet() && vehicle.getDriverIdentNumber().length() > 0) {
					columnContent.append(vehicle.getDriverIdentNumber());					
				}				
				else {
					String cardNumber = vehicle.getDriverCardNumber();	
					columnContent.append(cardNumber!=null && cardNumber.length() > 0 ? cardNumber : "");
				}
				return columnContent.length() > 0 ? columnContent.toString() : "";
			case 7:
				// Columns 7 to 10 each show one remaining-time kind, with the remaining-time
				// update date as the second wrapped value.
				return getDTCORemainingWrappedValue(vehicle.getDTCORemainingWorkingDay(), dtcoData);
			case 8:
				return getDTCORemainingWrappedValue(vehicle.getDTCORemainingCalendarWeek(), dtcoData);
			case 9:
				return getDTCORemainingWrappedValue(vehicle.getDTCORemainingContinuous(), dtcoData);
			case 10:
				return getDTCORemainingWrappedValue(vehicle.getDTCORemainingWorkingWeek(), dtcoData);			
			case 11: {
				// Uses the same two-minute rule as column 4, applied to the DTCO status update
				// date. A null date means not up to date.
				boolean uptodateStatus = vehicle.getDTCOStatusUpdated() != null ?
						(System.currentTimeMillis() - vehicle.getDTCOStatusUpdated().getTime() < MINUTES_2) : false;
				// The updated text is null for status 5 or when the status date is unset, as
				// VehicleDTCOData decides.
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] { uptodateStatus, dtcoData.getStateUpdated(), vehicle.getDTCOStatus() }) {
						public String toString() {
							return dtcoData.getState();
						}
					};
				}
			case 12:
				return vehicle.getSharingList();
			case 13:
				return vehicle.getPlatform();
			case 14: {
				// Data value index 0 is read as the mileage. If there is no value, the cell is
				// null.
				VehicleDataValueOfVehicleOut mileage = vehicle.getVehicleDataValue(0); // get mileage
				return mileage != null ? kmFormatter.format(mileage.getFloatValue()) : null;
				}
			case 20:
				return dtcoData.getRemainingTimeUpdated();
			case 21:
				return dtcoData.getStateUpdated();
			case 22:
				// Wraps the VIN together with the departure control status, but the shown text is
				// the VIN only.
				return new AbstractListbasedTableModel.ValueWrapper(new Object[] { vehicle.getVIN(), vehicle.getDepartureControlStatus() }) {
					public String toString() {
						return vehicle.getVIN();
					}
				};
			case 23:
				return new AbstractListbasedTableModel.ValueWrapper(vehicle.isBreakDownAvailable()) {
					public String toString() {
						// Shows the translated "yes", or nothing.
						return vehicle.isBreakDownAvailable() ? Translator.get("yes"): "";
					}
					};
			case 24:
				// Without a set status the cell is null. With a set status, codes other than OK
				// and NOK show an empty string.
				if (vehicle.isDepartureControlStatusSet())
				return new AbstractListbasedTableModel.ValueWrapper(vehicle.getDepartureControlStatus()) {
					public String toString() {
						switch (vehicle.getDepartureControlStatus()) {
							case FleetConstants.DEPARTURE_CONTROL_STATUS_NOK: return Translator.get("fleetMonitor.detDC.nok");
							case FleetConstants.DEPARTURE_CONTROL_STATUS_OK: return Translator.get("fleetMonitor.detDC.ok");
							default: return "";
						}
					}
				};
				return null;
			case 25:
				// Day counts are returned as they are, matching the Integer comparators at column
				// indexes 25 and 26.
				return vehicle.getDaysTillNextMSDL();
			case 26:
				return vehicle.getDaysTillNextDCDL();
			default:
				return null;
		}
	}

	
	private AbstractListbasedTableModel.ValueWrapper getDTCORemainingWrappedValue(int val, VehicleDTCOData dtcoData) {		
		// Zero skips printTime and shows the literal "00h:00m". The tooltip is the remaining-time
		// update date, which is null unless validity is 1.
		final String value = val != 0 ? TimeValue.printTime(val, true, false) : "00h:00m";
		final String tooltip = dtcoData.getRemainingTimeUpdated();
		return new AbstractListbasedTableModel.ValueWrapper(new Object[] { value, tooltip }) {
			public String toString() {
				return value.toString();
			}};
	}
	
	
	public Comparator<?>[] getDefaultComparators() {
		// Entry index equals column index. The null entries (4, 5 and 7 to 21) leave those columns
		// without a default comparator. Each comparator unwraps VehicleOrderData to its vehicle
		// the same way getValue does.
		return new Comparator[] {
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return vehicle.getDenotation();
					}},
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return vehicle.getPositionDesc();
					}},
				new DefaultComparator(Date.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return vehicle.getLastSendDate();
					}},
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return vehicle.getCountryOfPosition();
					}},
				null,
				null,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						// Sorts only by last name. Rows that show an ident number or card number
						// give null here.
						if (vehicle.isDriverIdSet() && vehicle.getDriverLastName().length() > 0) {
							return vehicle.getDriverLastName();
						}
						return null;
					}},
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						VehicleOut vehicle = (o instanceof VehicleOut) ? (VehicleOut)o
								: ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return vehicle.getVIN();
					}
				},
				new DefaultComparator(Boolean.class){
					protected Object getValue(Object o) {
						// Reassigns o to the unwrapped vehicle, so the cast below sees a
						// VehicleOut.
						if (!(o instanceof VehicleOut)) o = ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return ((VehicleOut)o).isBreakDownAvailable();
					}
				},
				new DefaultComparator(Integer.class){
					protected Object getValue(Object o) {
						if (!(o instanceof VehicleOut)) o = ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return ((VehicleOut)o).getDepartureControlStatus();
					}
				},
				new DefaultComparator(Integer.class){
					protected Object getValue(Object o) {
						if (!(o instanceof VehicleOut)) o = ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return ((VehicleOut)o).getDaysTillNextMSDL();
					}
				},
				new DefaultComparator(Integer.class){
					protected Object getValue(Object o) {
						if (!(o instanceof VehicleOut)) o = ((JVehicleListControl.VehicleOrderData) o).getVehicle();
						return ((VehicleOut)o).getDaysTillNextDCDL();
					}
				}		
			};
	}
	
	public String getOrderingProperty(int column)
	{
		// Only these columns name a property. The rest return null, including 23 and 24, which do
		// have comparators.
		switch (column) {
		case 0:
			return "Denotation";
		case 1:
			return "PositionDesc";
		case 2:
			return "LastSendDate";
		case 3:
			return "CountryOfPosition";
		case 6:
			return "DriverLastName";
		case 22:
			return "VIN";
		case 25:
			return "DaysTillNextMSDL";
		case 26:
			return "DaysTillNextDCDL";
		default:
			return null;
		}		
	}
	
	public static void updateTranslations() {
		// Delegates so that the shared DTCO label cache is reloaded.
		VehicleDTCOData.updateTranslations();
	}
	
	public String getRowKey(int row)
	{
		// The key is the denotation from column 0; it is null for a row beyond the list.
		return (String) getValue(row, 0);
	}
}

/*
 * Turns each logbook entry (EntryOut) held in a Swing ListModel into a table row, with one column
 * per entry field and with the timestamp and mileage rendered as text. getValue(row, col) checks
 * the row against the list size, casts the element and switches on the column number.
 * getDefaultComparators supplies one comparator per column index, and each compares the raw field
 * rather than the displayed text. getOrderingProperty maps columns 0 to 7 to property names, and
 * getRowKey builds a string from columns 0 to 9. Column numbers must stay aligned across the
 * switches and the comparator array.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueOfEntryOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class LogBookTableModel extends StyledTableModel {

	private static final long serialVersionUID = 1L;


	public LogBookTableModel() {
		this(null);
	}
	
	
	/**
	 * The no-argument constructor passes null here.
	 */
	public LogBookTableModel(ListModel<?> listModel) {
	    super("logbook", Resource.get(), listModel);
	}
	
	
	/**
	 * columns and freeColumn are forwarded unchanged, and their meaning is settled by the base
	 * class.
	 */
	public LogBookTableModel(ListModel<?> listModel, int[] columns, int freeColumn) {
	    super("logbook", Resource.get(), listModel, columns, freeColumn);
	}
	
	
	public Object getValue(int row, int col) {
		// A row at or past the list size gives null instead of reading beyond the list.
		if (getListModel().getSize() <= row) {
			return null;
		}
		// The element is cast to EntryOut, so the list must hold only EntryOut items or null; any
		// other type throws ClassCastException.
		return getValue((EntryOut)getListModel().getElementAt(row), col);
	}

	
	private Object getValue(EntryOut logbookEntry, int col) {
		if (logbookEntry == null) {
			return null;
		}
		// There is no case 10, so column 10 always yields null, matching the placeholder
		// comparator at index 10.
		switch (col) {
		case 0: // DRIVERIDUSERNAME
			return logbookEntry.getDriverIdentNumber();
		case 1: // DRIVERCARDNUMBER
			return logbookEntry.getDriverCardNumber();
		case 2: // DRIVERLASTNAME
			return logbookEntry.getDriverLastName();
		case 3: // DRIVERFIRSTNAME
			return logbookEntry.getDriverFirstName();
		case 4: // DRIVERCOUNTRY
			return logbookEntry.getDriverCountry();
		case 5: // VEHICLEDENOTATION
			return logbookEntry.getVehicleDenotation();
		case 6: // ENTRYTIMESTAMP
			// The cell shows a String in the shared list format, while sorting uses comparator 6
			// on the underlying Date.
			return logbookEntry.getTimeStamp() != null ? DateUtilities.getListFormat().format(logbookEntry.getTimeStamp()) : null;
		case 7: // ENTRYSTATUSCODE
			return logbookEntry.getStatusText();
		case 8: // ENTRYPOSITIONDESC
			return logbookEntry.getPositionDesc();
		case 9: // ENTRYCOUNTRYOFPOSITION
			return logbookEntry.getCountryOfPosition();
		case 11: // ENTRYMILEAGE
			// Mileage comes from vehicle data slot 0; a value above zero prints with one decimal
			// place, while zero, a negative value or missing data shows "-".
			VehicleDataValueOfEntryOut mileage = logbookEntry.getVehicleDataValue(0);
			if (mileage != null) {
				return mileage.getFloatValue() > 0.0 ? Value.printDecimal(mileage.getFloatValue(), 1) : "-";
			} else {
				return "-";
			}
		default:
			return null;
		}
	}

	
	/**
	 * Die Methode liefert die Standard Sortier Algorithmen für dieses TableModel
	 * @return
	 */
	public Comparator[] getDefaultComparators() {
		// Array position equals column index, so entry 10 is a placeholder that keeps the mileage
		// comparator at index 11.
		return new Comparator[]
		{
			new DefaultComparator(String.class)		// 0 DRIVERIDUSERNAME
			{
				protected Object getValue(Object obj)
				{
					// An argument that is not an EntryOut is handed back unchanged; otherwise the
					// field to compare is extracted.
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getDriverIdentNumber();
				}
			},
			new DefaultComparator(String.class)		// 1 DRIVERCARDNUMBER
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getDriverCardNumber();
				}
			},
			new DefaultComparator(String.class)		// 2 DRIVERLASTNAME
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getDriverLastName();
				}
			},
			new DefaultComparator(String.class)     // 3 DRIVERFIRSTNAME
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getDriverFirstName();
				}
			},
			new DefaultComparator(String.class)     // 4 DRIVERCOUNTRY
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getDriverCountry();
				}
			},
			new DefaultComparator(String.class)     // 5 VEHICLEDENOTATION
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getVehicleDenotation();
				}
			},
			new DefaultComparator(Date.class) 		// 6 ENTRYTIMESTAMP
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					// Returns the Date itself, so this column sorts chronologically whatever the
					// display format.
					return ((EntryOut)obj).getTimeStamp();
				}
			},
			new DefaultComparator(String.class)     // 7 ENTRYSTATUSCODE
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getStatusText();
				}
			},
			new DefaultComparator(String.class)     // 8 ENTRYPOSITIONDESC
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getPositionDesc();
				}
			},
			new DefaultComparator(String.class)     // 9 ENTRYCOUNTRYOFPOSITION
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					return ((EntryOut)obj).getCountryOfPosition();
				}
			},
			new DefaultComparator(String.class)     // 10 (no column)
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					// Every EntryOut maps to null, so this comparator never orders entries against
					// each other.
					return null;
				}
			},
			new DefaultComparator(Double.class)		// 11 ENTRYMILEAGE
			{
				protected Object getValue(Object obj)
				{
					if (!(obj instanceof EntryOut)) 
					{
						return obj;
					}
					// Unlike the cell, this returns the raw float as a Double, so values shown as
					// "-" (zero or negative) still sort by number; missing data gives null.
					VehicleDataValueOfEntryOut mileage = ((EntryOut)obj).getVehicleDataValue(0);
					if (mileage != null) {
						return new Double(mileage.getFloatValue());
					}
					return null;
				}
			}
		};
	}	
	
	
	/**
	 * Die Methode liefert den Namen des Property (Browse-Api), nach
	 * welchem die über die angegebene Spalte dieses 
	 * TableModels angezeigten Daten sortiert sind.
	 * @param column	Nummer der Spalte
	 * @return
	 */
	public String getOrderingProperty(int column) {
	    // Only columns 0 to 7 have a property name, and columns 8 to 11 return null.
	    switch (column) {
	    case 0:	// DRIVERIDUSERNAME
	        return "DriverIdentNumber";
	    case 1:	// DRIVERCARDNUMBER
	        return "DriverCardNumber";
	    case 2:	// DRIVERLASTNAME
	        return "DriverLastName";
	    case 3:	// DRIVERFIRSTNAME
	        return "DriverFirstName";
	    case 4: // DRIVERCOUNTRY
	    	return "DriverCountry";
	    case 5:	// VEHICLEDENOTATION
	        return "VehicleDenotation";
	    case 6:	// ENTRYTIMESTAMP
	        return "EntryTimeStamp";
	    case 7:	// ENTRYSTATUSCODE
	    	return "EntryStatusCode";
	    default:
	        return null;
	    }
	}
	
	/**
	 * Appends the cell text of columns 0 to 9, with null cells appended as "null"; mileage in
	 * column 11 is left out, so rows differing only in mileage get the same key.
	 */
	public String getRowKey(int row) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<10; i++) {
			sb.append(getValue(row, i));
		}
		return sb.toString();
	}

	
	
}

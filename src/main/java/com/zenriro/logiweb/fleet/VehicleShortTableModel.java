/*
 * Table model over a list of VehicleOut entries with a denotation column and a group column. The
 * group text comes from makeGroup, which adds the company abridgement for a vehicle whose company
 * differs from the one passed in at construction. getValue, the comparators and
 * getOrderingProperty all index columns the same way, and getRowKey uses the denotation as the row
 * key.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class VehicleShortTableModel extends StyledTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Company whose vehicles show the bare group. The no-argument constructor sets -1.
	 */
	private final int ownCompanyId;

	public VehicleShortTableModel() {
		this(null, -1);
	}
	
	public VehicleShortTableModel(ListModel<?> listModel, int _ownCompanyId) {
		super("vehicleShort", Resource.get(), listModel);
		ownCompanyId = _ownCompanyId;
	}
	
	public Object getValue(int row, int col) {
		if (getListModel().getSize() <= row)
			return null; // row out of range: return null instead of throwing
		return getValue((VehicleOut)getListModel().getElementAt(row), col);
	}

	private Object getValue(VehicleOut vehicle, int col){
		// A null list element gives an empty cell in every column.
		if (vehicle == null) { return null; }
		switch (col)
		{
			case 0: 
				return vehicle.getDenotation();
			case 1:
				return makeGroup(vehicle);
			default:
				return null;
		}
	}
	
	public Comparator[] getDefaultComparators() {
		return new Comparator[] {
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof VehicleOut)) return o;
						return ((VehicleOut)o).getDenotation();
					}},
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof VehicleOut)) return o;
						// Sorts by the same composite text that column 1 shows, company prefix
						// included.
						return makeGroup((VehicleOut)o);
					}}
			};
	}
	
	public String getOrderingProperty(int column)
	{
		switch (column) {
		case 0:
			return "Denotation";
		case 1:
			return "GroupAbridgement";
		default:
			return null;
		}
	}
	
	private String makeGroup(VehicleOut vehicle) {
		// Example: with ownCompanyId 7, a vehicle of company 9 with abridgement "AB" and group
		// "G1" shows "AB - G1", while a vehicle of company 7 shows "G1".
		return (vehicle.getCompanyId() != ownCompanyId ? vehicle.getCompanyAbridgement() + " - " : "")
				+ vehicle.getGroupAbridgement();
	}

	public String getRowKey(int row)
	{
		// Returns null when the row is beyond the list, because getValue returns null there.
		return (String) getValue(row, 0);
	}
}

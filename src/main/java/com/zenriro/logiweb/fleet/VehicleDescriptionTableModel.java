/*
 * Table model over a list of VehicleDescriptionOut entries with two columns, denotation and group
 * abridgement. getValue reads one row from the list model and picks the field for the column. The
 * comparators sort each column locally, and getOrderingProperty names the property used for each
 * sortable column. All three use the same column index.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;

import java.util.Comparator;

import javax.swing.ListModel;

public class VehicleDescriptionTableModel extends AbstractListbasedTableModel {
	private static final long serialVersionUID = 1L;

	public VehicleDescriptionTableModel() {
		this(null);
	}
	
	public VehicleDescriptionTableModel(ListModel<?> listModel) {
		super("vehicleDescription", Resource.get(), listModel);
	}
	
	public Object getValue(int row, int col) {
		if (getListModel().getSize() <= row)
			return null; // row out of range: return null instead of throwing
		// Each list element is cast to VehicleDescriptionOut, so the list model must hold only
		// that type.
		return getValue((VehicleDescriptionOut)getListModel().getElementAt(row), col);
	}

	private Object getValue(VehicleDescriptionOut vehicle, int col) {
		switch (col)
		{
			case 0: 
				return vehicle.getDenotation();
			case 1:
				return vehicle.getGroupAbridgement();
			default:
				return null;
		}
	}
	
	/**
	 * Array index equals column index: entry 0 sorts by denotation and entry 1 by group
	 * abridgement, both as strings. A value that is not a VehicleDescriptionOut is compared as it
	 * is.
	 */
	public Comparator[] getDefaultComparators() {
		return new Comparator[] {
			new DefaultComparator(String.class) {
				protected Object getValue(Object o) {
					if (!(o instanceof VehicleDescriptionOut)) return o;
					return ((VehicleDescriptionOut)o).getDenotation();
				}},
			new DefaultComparator(String.class) {
				protected Object getValue(Object o) {
					if (!(o instanceof VehicleDescriptionOut)) return o;
					return ((VehicleDescriptionOut)o).getGroupAbridgement();
				}}
		};
	}
	
	public String getOrderingProperty(int column) {
		// Columns other than 0 and 1 have no ordering property.
		switch (column) {
		case 0:
			return "Denotation";
		case 1:
			return "GroupAbridgement";
		default:
			return null;
		}
	}
}

/*
 * Presents a list of CustomerVehicleGroupOut rows as a single-column table of group denotations.
 * One comparator sorts by the same denotation, no column has an ordering property, and the
 * denotation serves as the row key.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class VGroupAdminTableModel extends StyledTableModel {
	
	private static final long serialVersionUID = -8255818364011928552L;

	public VGroupAdminTableModel(String id,  ListModel<?> listModel,
			int[] columns, int fixedColumns) {
		super(id, Resource.get(), listModel, columns, fixedColumns);
	}

	public Object getValue(int row, int col) {
		// A row at or past the list size returns null instead of throwing.
		if (getListModel().getSize() <= row)
			return null;
		return getValue((CustomerVehicleGroupOut) getListModel().getElementAt(row), col);
	}

	private Object getValue(CustomerVehicleGroupOut vehicleGroupOut, int col) {
		if (vehicleGroupOut == null)
			return null;

		// Column 0 is the only column with data, and every other index gives null.
		switch (col) {
		case 0:
			return vehicleGroupOut.getDenotation();
		default:
			return null;
		}
	}

	public Comparator[] getDefaultComparators() {
		return new Comparator[] {
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof CustomerVehicleGroupOut))
							return o;
						return ((CustomerVehicleGroupOut) o).getDenotation();
					}
				}};
	}

	public String getOrderingProperty(int column) {
		// No column has an ordering property, so this returns null for every index.
		switch (column) {
		default:
			return null;
		}
	}

	public String getRowKey(int row) {
		// The denotation doubles as the row key, and it is null when the row is out of range.
		return (String) getValue(row, 0);
	}
}

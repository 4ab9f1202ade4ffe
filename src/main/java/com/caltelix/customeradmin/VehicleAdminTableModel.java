/*
 * Shows VehicleOut entries from a Swing ListModel as table rows with four columns: denotation,
 * VIN, group abridgement and company card number. Cell values, per-column comparators, ordering
 * property names and the row key all use the same column indices 0 to 3, so a new column must be
 * added at the same index in every switch and in the comparator array.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class VehicleAdminTableModel extends StyledTableModel {

	private static final long serialVersionUID = 1L;

	public VehicleAdminTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
		super(id, Resource.get(), listModel, columns, fixedColumns);
	}

	@Override
	public Object getValue(int row, int col) {
		// A row at or past the list size gives null rather than an index error; for example, with
		// 5 elements, row 5 returns null.
		if (getListModel().getSize() <= row) {
			return null;
		}
		return getValue((VehicleOut) getListModel().getElementAt(row), col);
	}

	private Object getValue(VehicleOut vehicleOut, int col) {
		if (vehicleOut == null) {
			return null;
		}
		switch (col) {
		case 0:
			return vehicleOut.getDenotation();
		case 1:
			return vehicleOut.getVIN();
		case 2:
			return vehicleOut.getGroupAbridgement();
		case 3: {
			String retValue = vehicleOut.getCompanyCardNumber();
			// Shows the card number only when it is non-null and non-empty, so both a missing and
			// a blank number appear as the translated "no card" text.
			return ((retValue != null) && ((retValue == null) || (!retValue.isEmpty())))
					? vehicleOut.getCompanyCardNumber()
					: Translator.get("vehicleadmin.ccard.nocard");
		}
		default:
			return null;
		}
	}

	@Override
	public Comparator[] getDefaultComparators() {
		// The array index is the column index. Each comparator compares the raw VehicleOut field,
		// so column 3 sorts by the stored card number, not by the "no card" text shown for empty
		// entries. Values that are not a VehicleOut are passed through unchanged.
		return new Comparator[] { new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getDenotation();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getVIN();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getGroupAbridgement();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getCompanyCardNumber();
			}
		} };
	}

	@Override
	public String getOrderingProperty(int column) {
		// Returns property names in the same column order as getValue. Any other column gives
		// null.
		switch (column) {
		case 0:
			return "Denotation";
		case 1:
			return "VIN";
		case 2:
			return "GroupAbridgement";
		case 3:
			return "CompanyCardNumber";
		default:
			return null;
		}
	}

	@Override
	public String getRowKey(int row) {
		// The row key is the denotation from column 0, so it is null for rows past the end of the
		// list.
		return (String) getValue(row, 0);
	}

}

package com.zenriro.logiweb.address;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class AddressTableModel extends StyledTableModel {
	/**
	 * Create a new AddressTableModel.
	 */
	public AddressTableModel(ListModel<?> listModel, int[] partials, int fixedColumns) {
		super("address", Resource.get(), listModel, partials, fixedColumns);
	}

	/**
	 * Returns a value for the given cell.
	 */
	@Override
	public Object getValue(int row, int col) {
		// A row at or past the list size yields null rather than an index error, so the table may
		// ask for rows the list no longer holds.
		if (getListModel().getSize() <= row) {
			return null;
		}
		return getValue((AddressOut) getListModel().getElementAt(row), col);
	}

	/**
	 * Returns a value for the given cell.
	 */
	private Object getValue(AddressOut address, int col) {
		if (address == null) {
			return null;
		}
		switch (col) {
		case 0:
			return address.getAbridgement(); // address abridgement

		case 1:
			return address.getName(); // name

		case 2:
			return address.getExternalNumber(); // external number

		case 3:
			// located position shown as POI
			final PositionOut position = address.getPosition();
			// Shows "yes" only when the address has a position, its state is 3 and it is flagged
			// as shown as POI. A missing position counts as "no".
			if (position != null && position.getState() == 3 && address.isShownAsPOI()) {
				return "yes";
			}
			return "no";
		case 4:
			return address.getCity();

		case 5:
			return address.getContact();

		case 6:
			return address.getPhone();

		default:
			return null;
		}
	}

	/**
	 * Returns a Comparator for the given column, which sorts type dependent.
	 */
	@Override
	public Comparator[] getDefaultComparators() {
		// The array index is the column index, so this order must match the switch in getValue and
		// getOrderingProperty. Values that are not an AddressOut pass through unchanged.
		return new Comparator[] { new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getAbridgement();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getName();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getExternalNumber();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				// This repeats the column 3 condition from getValue, but yields a Boolean instead
				// of "yes"/"no", so sorting follows the same rule as the displayed value.
				final PositionOut position = ((AddressOut) o).getPosition();
				if (position != null && position.getState() == 3
						&& ((AddressOut) o).isShownAsPOI()) {
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getCity();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getContact();
			}
		}, new DefaultComparator(String.class) {
			@Override
			protected Object getValue(Object o) {
				if (!(o instanceof AddressOut)) {
					return o;
				}
				return ((AddressOut) o).getPhone();
			}
		} };
	}

	/**
	 * Returns the String representing a list element's property to be used for
	 * sorting. Returns null if the column cannot be sorted.
	 */
	@Override
	public String getOrderingProperty(int column) {
		switch (column) {
		case 0:
			return "Abridgement";

		case 1:
			return "Name";

		case 2:
			return "ExternalNumber";

		// Column 3 has no list element property behind it, so it cannot be sorted by property.
		case 3:
			return null;

		case 4:
			return "City";

		case 5:
			return "Contact";

		case 6:
			return "Phone";

		default:
			return null;
		}
	}

	/**
	 * Returns a String key to uniquely identify the given row. This key is used
	 * to remember the selected row in the table.
	 */
	@Override
	public String getRowKey(final int row) {
		// The key joins abridgement, name and external number with no separator, e.g. "AB" +
		// "Depot" + "42" gives "ABDepot42". A null part appears as the text "null", and a row past
		// the list end gives "nullnullnull".
		final String abrigement = (String) getValue(row, 0);
		final String name = (String) getValue(row, 1);
		final String number = (String) getValue(row, 2);

		return abrigement + name + number;
	}
}

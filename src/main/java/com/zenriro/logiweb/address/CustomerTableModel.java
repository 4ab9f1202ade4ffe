package com.zenriro.logiweb.address;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.address.AddressOut;

import java.util.Comparator;

import javax.swing.ListModel;

/**
 * The same columns as AddressTableModel without the POI column, so columns here run 0 to 5 and
 * every index after the city column is one lower.
 */
public class CustomerTableModel extends AbstractListbasedTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Create a new CustomerTableModel.
	 */
	public CustomerTableModel() {
		// A null list model is passed on to the superclass unchanged.
		this(null);
	}

	/**
	 * Create a new CustomerTableModel.
	 */
	public CustomerTableModel(ListModel<?> model) {
		super("customer", Resource.get(), model);
	}

	/**
	 * Returns a value for the given cell.
	 */
	@Override
	public Object getValue(int row, int col) {
		// A row at or past the list size yields null instead of an index error.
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
			return address.getCity();

		case 4:
			return address.getContact();

		case 5:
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
		// The array index is the column index, so this order must match getValue and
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
		// Unlike AddressTableModel, every column 0 to 5 has an ordering property. Any other index
		// gives null, meaning it cannot be sorted.
		switch (column) {
		case 0:
			return "Abridgement";

		case 1:
			return "Name";

		case 2:
			return "ExternalNumber";

		case 3:
			return "City";

		case 4:
			return "Contact";

		case 5:
			return "Phone";

		default:
			return null;
		}
	}
}

/*
 * Presents a Swing list model of orders as a three-column table showing external number, address
 * info and order state text. The public getValue checks the row against the list size and casts
 * the element to OrderOut. The private overload then picks the column. getDefaultComparators gives
 * each column a sort key taken from the same getter, and getOrderingProperty names a property only
 * for the first column.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.order.OrderOut;

import java.util.Comparator;

import javax.swing.ListModel;

public class OrderMappingTableModel extends AbstractListbasedTableModel {

  private static final long serialVersionUID = 1L;

  public OrderMappingTableModel(ListModel<?> listModel) {
		super("order.mapping",Resource.get(), listModel);
	}

  public Object getValue(int row, int col) {
		// Rows at or beyond the list size yield null and never reach getElementAt.
		if (getListModel().getSize() <= row) {
			return null;
		}
		// The cast requires the list model to hold only OrderOut elements.
		return getValue((OrderOut) getListModel().getElementAt(row), col);
	}




	private Object getValue(OrderOut order, int col) {
		switch (col) {
		case 0:
			// Ext.Number
			return order.getExternalNumber();
		case 1:
			// Addressinfo
			return order.getAddressInfo();
		case 2:
			return order.getOrderStateText();
		
		default:
			return null;
		}
	}

	@Override
	public Comparator[] getDefaultComparators() {
		// Entries follow the column order of getValue. Each one unwraps an order to the getter its
		// column shows and passes any other object through unchanged.
		return new Comparator[] { new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof OrderOut)) {
					return o;
				}
				return ((OrderOut)o).getExternalNumber();
			}

		}, new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof OrderOut)) {
					return o;
				}
				return ((OrderOut) o).getAddressInfo();
			}

		}, new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof OrderOut)) {
					return o;
				}
				return ((OrderOut) o).getOrderStateText();
			}

		}


		};
	}
	
	@Override
	public String getOrderingProperty(int column) {
		switch (column) {
		case 0:
			// Ext.Number
			return "ExternalNumber";
		
		// Columns 1 and 2 and any unknown index have no ordering property.
		default:
			return null;
		}
	}

}

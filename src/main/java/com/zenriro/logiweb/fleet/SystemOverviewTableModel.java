/*
 * Table model listing vehicles from a ListModel in six columns for a system overview. Only the
 * send date, vehicle name and driver card number come from the VehicleOut. Columns 1 and 5 hold
 * fixed literal text, and column 4 is always empty. Sorting reuses the cell values, except for the
 * send date, which is compared as a Date.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class SystemOverviewTableModel extends AbstractListbasedTableModel {

	private static final long serialVersionUID = 1L;
	
	public SystemOverviewTableModel() {
		this(null);
	}

	public SystemOverviewTableModel(ListModel<?> listModel) {
		super("systemOverview", Resource.get(), listModel);
	}

	@Override
	public Object getValue (int rowIndex, int columnIndex) {
		// A negative row index yields null.
		if (rowIndex < 0) return null;
		return getValue((VehicleOut) getListModel().getElementAt(rowIndex), columnIndex);
	}

	
	private Object getValue (VehicleOut v, int columnIndex) {
        switch (columnIndex) {
		case 0:
			// A missing send date yields null; otherwise the date is formatted with the list
			// format from DateUtilities.
			return (v.getLastSendDate() != null ? DateUtilities.getListFormat().format(v.getLastSendDate()) : null);
		case 1:
			return "Massenspeicherdownload";
		case 2:
			return v.getDenotation();
		case 3:
			return v.getDriverCardNumber();
		case 4: 
			// Column 4 is always null, and the comparator array leaves it with no comparator.
			return null;
		case 5:
			return "Gesetzlicher Frist f\u00fcr Massenspeicherdownload l\u00e4uft zum 1.05.2011 ab";
		}
		return null;
	}


	@Override
	public Comparator[] getDefaultComparators() {
		// These comparators read VehicleOut column values. Any other row object is
		// returned unchanged. The null entry leaves column 4 without a comparator.
		return new Comparator[]{
			new DefaultComparator (Date.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof VehicleOut)) return vo;
					return ((VehicleOut)vo).getLastSendDate();
				}
			}, 
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof VehicleOut)) return vo;
					// Sorting reads the same value the cell shows; every row gives the same text
					// here, so this column cannot reorder rows.
					return SystemOverviewTableModel.this.getValue((VehicleOut)vo, 1);
				}
			}, 
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof VehicleOut)) return vo;
					return SystemOverviewTableModel.this.getValue((VehicleOut)vo, 2);
				}
			},
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof VehicleOut)) return vo;
					return SystemOverviewTableModel.this.getValue((VehicleOut)vo, 3);
				}
			},
			null,
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof VehicleOut)) return vo;
					return SystemOverviewTableModel.this.getValue((VehicleOut)vo, 5);
				}
			}
		};
	}


	/**
	 * Only column 0 maps to the "SendDate" ordering property; every other column returns null.
	 */
	public String getOrderingProperty (int columnIndex) {
		switch (columnIndex) {
		case 0:
			return "SendDate";
		}
		return null;
	}

}

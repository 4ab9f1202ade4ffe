/*
 * Table model for messages that reads MessageOut rows from a ListModel and fills six columns:
 * vehicle, send date, position, country, description and mileage. The cells show formatted
 * strings, while the default comparators sort on the raw values, so dates and mileage sort in
 * their natural order. A row index at or past the list size yields null or false instead of
 * failing.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfMessageOut;
import com.caltelix.common.styled.StyledTableModel;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ListModel;

public class MessageTableModel extends StyledTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by all instances; it keeps one decimal place, so 1234.56 becomes "1234.6".
	 */
	private static final DecimalFormat kmFormatter = new DecimalFormat ("0.0");

	/**
	 * Loaded once when the class initializes, from the fleet resource bundle.
	 */
	protected static final Icon simulatedMsgIcon = SwingBuilder.getSmallIcon("simulateMsg", Resource.get());
	
	
	/**
	 * A message counts as simulated when it names a non-empty simulating user; an index at or past
	 * the list size returns false.
	 */
	public boolean isSimulatedMessage (int rowIndex) {
		if (getListModel().getSize() <= rowIndex) return false;
		MessageOut msg = (MessageOut) getListModel().getElementAt(rowIndex);	
		return (msg.getUserSimulatedBy()!=null && msg.getUserSimulatedBy().length()>0);
	}
	
	public MessageTableModel(String id, ListModel<?> listModel, int[] initialColumnWidths, int expandFromCol) {
		super(id, Resource.get(), listModel, initialColumnWidths, expandFromCol);
	}


	public Object getValue(int rowIndex, int columnIndex) {
		if (getListModel().getSize() <= rowIndex) return null;
		return getValue((MessageOut) getListModel().getElementAt(rowIndex), columnIndex);
	}

	
	private Object getValue (MessageOut m, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return m.getVehicleDenotation();
		case 1:
			// A missing send date stays null instead of being formatted.
			return (m.getSendDate() != null ? DateUtilities.getListFormat().format(m.getSendDate()) : null);
		case 2:
			return m.getPositionDesc();
		case 3:
			return m.getCountryOfPosition();
		case 4: 
			return m.getDescription();
		case 5:
			// vehicle data type 0: mileage
			VehicleDataValueOfMessageOut km = m.getVehicleDataValue(0);
			// Mileage is vehicle data type 0; a message without it yields null.
			return (km != null ? kmFormatter.format(km.getFloatValue()) : null);
		}
		return null;
	}
	
	
	/**
	 * Has no body, so the setting has no effect on this model.
	 */
	public void setMarkupRendererEnabled(boolean b) {}

	
	/**
	 * Joins the text of columns 0, 1 and 4, and a null cell is added as "null": vehicle "V1" with
	 * no date and description "D" gives "V1nullD".
	 */
	public String getRowKey (int rowIndex) {
		return (String)getValue(rowIndex,0) + (String)getValue(rowIndex,1) + (String)getValue(rowIndex,4);
	}

	/**
	 * Entries line up with columns 0 to 5 by position, and a value that is not a MessageOut passes
	 * through unchanged. Column 1 compares Dates and column 5 compares Doubles, not the formatted
	 * strings shown in the cells.
	 */
	public Comparator[] getDefaultComparators() {
		return new Comparator[]{
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					return ((MessageOut)vo).getVehicleDenotation();
				}
			}, 
			new DefaultComparator (Date.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					return ((MessageOut)vo).getSendDate();
				}
			}, 
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					return ((MessageOut)vo).getPositionDesc();
				}
			}, 
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					return ((MessageOut)vo).getCountryOfPosition();
				}
			}, 
			new DefaultComparator (String.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					return ((MessageOut)vo).getDescription();
				}
			}, 
			new DefaultComparator (Double.class) {
				protected Object getValue (Object vo) {
					if (!(vo instanceof MessageOut)) return vo;
					VehicleDataValueOfMessageOut km = ((MessageOut)vo).getVehicleDataValue(0);
					return (km != null ? new Double (km.getFloatValue()) : null);
				}
			}
		};
	}


	/**
	 * Only the send date column maps to an ordering property; every other column returns null.
	 */
	public String getOrderingProperty (int columnIndex) {
		switch (columnIndex) {
		case 1:
			return "SendDate";
		}
		return null;
	}

}

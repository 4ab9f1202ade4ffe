/*
 * Exposes VehicleTextMessage rows to a styled table. Columns 0 and 3 return wrapped values, which
 * a cell renderer reads to pick an icon or colour.
 */
package com.caltelix.textmessaging.model;

import com.zenriro.common.util.DateUtilities;
import com.caltelix.common.styled.StyledTableModel;
import com.caltelix.textmessaging.Resource;

import javax.swing.ListModel;

/**
 * Table model over a list of VehicleTextMessage: 0 direction (shown as icon), 1 send date, 2 vehicle,
 * 3 text (wrapped with whether the message is inbound).
 */
public class MessageTableModel extends StyledTableModel {
	private static final long serialVersionUID = 1L;

	public MessageTableModel(String id, ListModel<?> listModel, int[] partial, MessageFilterState filterState) {
		super(id, Resource.get(), listModel, partial);
	}

	public Object getValue(int rowIndex, int columnIndex) {
		// Rows past the list's end read as null instead of failing.
		if (getListModel().getSize() <= rowIndex) return null;
		final VehicleTextMessage m = (VehicleTextMessage) getListModel().getElementAt(rowIndex);
		switch (columnIndex) {
		case 0:
			// toString returns "", so the cell shows no text; the renderer reads the wrapped
			// direction and sets the icon.
			return new ValueWrapper(m.getMessageDirection()) {
				public String toString() { return ""; }
			};
		case 1:
			// A message without a send date gives a null cell.
			return m.getSendDate() != null ? DateUtilities.getListFormat().format(m.getSendDate()) : null;
		case 2:
			return m.getVehicleDenotation();
		case 3:
			// The wrapped value is true for inbound messages and lets the renderer colour the
			// text, while toString supplies the message text.
			return new ValueWrapper(Boolean.valueOf(m.getMessageDirection() == VehicleTextMessage.MessageDirection.inbound)) {
				public String toString() { return m.getText(); }
			};
		}
		// Column indexes other than 0 to 3 read as null.
		return null;
	}
}

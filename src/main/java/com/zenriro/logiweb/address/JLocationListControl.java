/*
 * Lists located places in a single-selection table of six address columns. The list is filled only
 * through setLocations, not by reading from a server. lazyInitialize builds a table model that
 * reads each row as a LocationOut from the item list. Every selection change hands the chosen
 * location to the action named okAction.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swingx.JListControl;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.StyledTableModel;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * The located places a location chooser offers: set with setLocations, chosen one at a time.
 */
public class JLocationListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private StyledTableModel tableModel;

	public JLocationListControl(String id) {
		super(id, true);
		doInitialize();
	}

	@Override
	protected void lazyInitialize() {
		super.lazyInitialize();
		setDataType(LocationOut.class);
		tableModel = new StyledTableModel("location", Resource.get(), (ListModel<?>) getItemList()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValue(int row, int col) {
				// A row index at or past the current list size yields null instead of failing.
				if (getListModel().getSize() <= row) {
					return null;
				}
				LocationOut l = (LocationOut) getListModel().getElementAt(row);
				switch (col) {
				case 0:
					return l.getStreet();
				case 1:
					return l.getStreetNumber();
				case 2:
					return l.getCountryCode();
				case 3:
					return l.getZipCode();
				case 4:
					return l.getCity();
				case 5:
					return l.getDistrict();
				default:
					return null;
				}
			}
		};
		tableModel.initTable(getTable());
		setDoubleClickCommand(null);
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setPreferredSize(new Dimension(400, 150));
	}

	/** Shows the given locations in place of the former ones. */
	public void setLocations(LocationOut[] locations) {
		// The selection is cleared before the items are replaced, so no former row stays selected.
		// A null array leaves the list empty.
		getTable().clearSelection();
		getItemList().clear();
		if (locations != null) {
			getItemList().addAll(Arrays.asList(locations));
		}
	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		// A single selected row is passed as the item itself; otherwise the array is passed as it
		// is.
		Object[] selected = getSelectedItems();
		// the chooser's applier takes the one location chosen
		applyParameter(getAction("okAction"), selected != null && selected.length == 1 ? selected[0] : selected);
	}
}

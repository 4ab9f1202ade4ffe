/*
 * Shows customer addresses in a single-selection table whose rows are read through the address
 * API, using the filter of the given filter component together with the page and ordering the read
 * callable supplies. The filter component is stored before doInitialize is called. lazyInitialize
 * wires that component, the table model, the read callable and the size. Each selection change
 * hands the chosen address to the action named okAction.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * The customer list of the customer chooser: addresses read through the address API with the
 * filter of the given filter component.
 */
public class JCustomerListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private final JFilterComponent filterComponent;

	public JCustomerListControl(JFilterComponent filterComponent) {
		super("customer", true);
		this.filterComponent = filterComponent;
		doInitialize();
	}

	@Override
	protected void lazyInitialize() {
		super.lazyInitialize();
		getListComponent().setFilterComponent(filterComponent);
		setDataType(AddressOut.class);
		CustomerTableModel tableModel = new CustomerTableModel((ListModel<?>) getItemList());
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		try {
			setReadCallable(new ApiListCaller(this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
					// The Api is looked up in CommonContext under "API" on every read. A filter
					// that is not an AddressFilter, such as null, is replaced by an empty
					// AddressFilter, so the remote call always receives a filter object.
					return ((Api) CommonContext.get("API")).getAddressApi().getAddress(
							filter instanceof AddressFilter ? (AddressFilter) filter : new AddressFilter(), page, ordering);
				}
			});
		} catch (TooManyListenersException exc) {
			// If registering the read callable fails, the stack trace is printed and setup
			// continues without it.
			exc.printStackTrace();
		}
		setDoubleClickCommand(null);
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setPreferredSize(new Dimension(400, 150));
	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		// A single selected row is passed as the item itself; null, an empty array or several rows
		// are passed unchanged.
		Object[] selected = getSelectedItems();
		// the chooser's applier takes the one customer chosen
		applyParameter(getAction("okAction"), selected != null && selected.length == 1 ? selected[0] : selected);
	}
}

/*
 * Shows addresses in a table read page by page from the address API, in one of two modes set by
 * whether a JAddressControl is given. With one it is the address book's list: its actions delegate
 * to that control, selection changes are reported to it and several rows may be selected. Without
 * one it is a single-selection chooser showing its own filter component. initialize builds the
 * model, read call and actions once; selectionChanged then hands the selection to the ok, delete
 * and locate actions as their parameter.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * The address list: with a JAddressControl the list of the address book (create, edit, delete,
 * locate), without one the list of a chooser dialog.
 */
public class JAddressListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private static final String CONFIG_COLUMNS = "configColumnsAction";
	private static final int FIXED_COLUMNS = 2;

	private final JAddressControl mainControl;
	private final JFilterComponent filterComponent;
	private AddressTableModel tableModel;
	private VCLShTableColumnConfigDialog configDialog;

	/** A chooser's list; the caller runs initialize(). */
	public JAddressListControl(JFilterComponent filterComponent) {
		this(null, filterComponent, true);
	}

	/**
	 * With lazy false setup starts at once through doInitialize; the chooser constructor always
	 * passes true and leaves it to its caller.
	 */
	public JAddressListControl(JAddressControl control, JFilterComponent filterComponent, boolean lazy) {
		super("address", true);
		mainControl = control;
		this.filterComponent = filterComponent;
		if (!lazy) {
			doInitialize();
		}
	}

	@Override
	public Object getFilter() {
		// The address book takes its filter from the main control, which also displays it; the
		// chooser keeps the filter held by the superclass.
		if (mainControl != null) {
			return mainControl.getAndDisplayFilter();
		}
		return super.getFilter();
	}

	@Override
	public void initialize() {
		// A model already built means setup has run, so repeated calls return at once instead of
		// installing the actions twice.
		if (tableModel != null) {
			return; // a chooser runs initialize itself
		}
		if (mainControl == null) {
			// the main control shows its filter in its own tab
			getListComponent().setFilterComponent(filterComponent);
		}
		setDataType(AddressOut.class);
		// Model columns 0 to 6 are shown; the first FIXED_COLUMNS (2) stay fixed, and the same
		// count goes to setFixedColumns and the column dialog so all three agree.
		tableModel = new AddressTableModel((ListModel<?>) getItemList(), new int[] { 0, 1, 2, 3, 4, 5, 6 },
				FIXED_COLUMNS);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		setFixedColumns(FIXED_COLUMNS, true);
		try {
			setReadCallable(new ApiListCaller(this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
					// The API is looked up under "API" in CommonContext on every read; any filter
					// that is not an AddressFilter, such as null, is replaced by a new
					// AddressFilter.
					return ((Api) CommonContext.get("API")).getAddressApi().getAddress(
							filter instanceof AddressFilter ? (AddressFilter) filter : new AddressFilter(), page, ordering);
				}
			});
			if (mainControl != null) {
				installMainActions();
				configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), tableModel.getColumnNames(), null,
						tableModel.new DefaultColumnVisibilityRefresher(getTable()), null, FIXED_COLUMNS);
				installVetoableControlListener(configDialog, new ParameterControlAction(CONFIG_COLUMNS, Resource.get(), this));
				getAction(CONFIG_COLUMNS).setEnabled(true);
				installPopupActions(getId(), Resource.get());
			}
			installVetoableControlListener("helpAction", new HelpListener("adressverwaltung"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		// Double-click edits only in the address book; the chooser passes no command.
		setDoubleClickCommand(mainControl != null ? "editAction" : null);
		setRetainSelectionWhenRefresh(true);
		getTable().getSelectionModel().setSelectionMode(
				mainControl != null ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		setPreferredSize(new Dimension(700, 150));
	}

	private void installMainActions() throws TooManyListenersException {
		installVetoableControlListener("createAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				mainControl.doCreate();
				return null;
			}
		});
		installVetoableControlListener("filterAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				mainControl.showFilter();
				return null;
			}
		});
		installVetoableControlListener("editAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				mainControl.showAddress(true);
				return null;
			}
		});
		installVetoableControlListener("infoAction", new VetoableControlListener() {
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				mainControl.showAddress(false);
				return null;
			}
		});
		installVetoableControlListener(new VCLCaller(new DefaultCallable() {
			private static final long serialVersionUID = 1L;

			public Object call(Object parameter) throws CallException {
				mainControl.locateAddress();
				return null;
			}
		}), new ParameterControlAction("locateAction", Resource.get(), this, true));
		installVetoableControlListener(new VCLCaller(new DefaultCallable() {
			private static final long serialVersionUID = 1L;

			public Object call(Object parameter) throws CallException {
				// The parameter is the selection array that selectionChanged hands to the delete
				// action.
				AddressOut[] addresses = (AddressOut[]) parameter;
				String[] options = { Translator.get("ok"), Translator.get("cancel") };
				// Cancel or closing the dialog ends here without deleting; the question text is
				// chosen by whether one or several addresses are selected.
				if (JOptionPane.showOptionDialog(JAddressListControl.this,
						Translator.get(addresses.length > 1 ? "deleteSelectedAddressesQuestion" : "deleteAddressQuestion"),
						Translator.get("delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]) != JOptionPane.OK_OPTION) {
					return null;
				}
				// The details are hidden before the call; an ApiException becomes a CallException
				// and leaves the rows in place, and only after a successful delete are they
				// dropped from the model without reloading.
				mainControl.hideAddressDetails();
				try {
					((Api) CommonContext.get("API")).getAddressApi().deleteAddress(ApiUtilities.getAddressKeys(addresses));
				} catch (ApiException ex) {
					throw new CallException(ex);
				}
				tableModel.removeItems(addresses);
				return null;
			}
		}), new ParameterControlAction("deleteAction", Resource.get(), this));
	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		AddressOut[] addresses = (AddressOut[]) getSelectedItems();
		// a chooser's applier takes the one address chosen
		applyParameter(getAction("okAction"), addresses != null && addresses.length == 1 ? addresses[0] : addresses);
		applyParameter(getAction("deleteAction"), addresses);
		applyParameter(getAction("locateAction"), addresses);
		// The main control hears only settled changes: none while adjusting, none in selection
		// mode SELECTION_RESTORE_SORT, and during a restore only when the anchor is restored; it
		// also learns whether the mode is SELECTION_RESTORE_REFRESH and whether the mouse made the
		// selection.
		if (mainControl != null && !evt.getValueIsAdjusting() && getSelectionMode() != SELECTION_RESTORE_SORT
				&& (!isRestoringSelection() || isRestoringSelectionAnchor())) {
			JTable table = getTable();
			mainControl.setSelectedAddresses(addresses, (AddressOut) getAnchorSelectedItem(),
					getSelectionMode() == SELECTION_RESTORE_REFRESH,
					table instanceof WTable && ((WTable) table).isMouseSelection());
		}
	}

	@Override
	public void updateUI() {
		// The dialog exists only in the address book after initialize; its texts are retranslated
		// before the superclass updates the UI.
		if (configDialog != null) {
			configDialog.updateTranslations();
		}
		super.updateUI();
	}
}

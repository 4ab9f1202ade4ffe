/*
 * Sets up a single-selection table of a customer's vehicle groups, loads its rows through an API
 * list caller, and wires create, edit and delete actions to dialog listeners. lazyInitialize
 * builds the list component, table model, fixed column, read callable and listeners once. After
 * that, selectionChanged pushes the selected group into the edit and delete actions and enables
 * them only when exactly one row is selected. VGroupListCallable fetches pages from the customer
 * administration API, and getCellRenderer formats one column as a markup number. The
 * ForceRefreshTrees command is forwarded to the parent control, and refreshAction updates the icon
 * of an SCR agent taken from the common context.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupFilter;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.event.EventMarkupTableCellRenderer;
import com.zenriro.logiweb.fleet.VehicleTableModel;
import com.zenriro.logiweb.scr.SCRAgent;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JGroupAdminListControl
	extends JListControl
	implements AbstractListbasedTableModel.TableCellRendererProvider {

	/**
	 * One leading column stays fixed; the same constant goes to the table model and to
	 * setFixedColumns so both agree on the count.
	 */
	private static final int FIXED_COLUMN_NUMBER = 1;

	/**
	 * Serves as the control id, the table model id and the prefix of action names such as
	 * "vehiclegroupadmin.editAction", so changing it renames all of those actions.
	 */
	private static final String id = "vehiclegroupadmin";

	/**
	 * Parent control that receives ForceRefreshTrees; it is checked for null before use in the
	 * listeners.
	 */
	private final JVGroupAdminControl mainControl;

	public JGroupAdminListControl(JVGroupAdminControl control)	{
		super(id, true);
		mainControl = control;
		doInitialize();
	}

	@Override
	protected void lazyInitialize() {

		super.lazyInitialize();

		// The anonymous list component only stores and returns the filter it is given.
		setListComponent(new JListComponent() {
			private JFilterComponent filter;

			/**
			 * @param filterComponent the filter to set
			 */
			public void setFilterComponent(JFilterComponent filterComponent) {
				this.filter = filterComponent;
			}

			/**
			 * @return the filter
			 */
			public JFilterComponent getFilterComponent() {
				return filter;
			}

		});

		// The table model reads its rows from this control's item list and keeps
		// FIXED_COLUMN_NUMBER columns fixed.
		VGroupAdminTableModel tableModel = new VGroupAdminTableModel(
				id, (ListModel<?>) getItemList(),
				new int[]{999, 0}, FIXED_COLUMN_NUMBER);

		// The renderer provider is set before initTable, so it is in place when the table is set
		// up.
		tableModel.setCellRendererProvider(this);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);

		// Single selection means the selected items normally hold at most one group, which matches
		// the length-1 test for edit and delete.
		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		boolean isRowMarkable = true;
		setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

		try
		{
			setReadCallable(new VGroupListCallable(this));
			// Two sets of actions share the same dialog listener classes, the id-prefixed ones and
			// the "vehicleadmin.group.*" ones, so both names open the same edit or delete dialog.
			installVetoableControlListener(new VCLShCustVGroupDialog(this),
					new ParameterControlAction(id + ".createAction", this, true)
			);

			installVetoableControlListener(new VCLShEditCustVGroupDialog(this),
					new ParameterControlAction(id + ".editAction", this, true)
			);

			installVetoableControlListener(new VCLShDeleteCustVGroupDialog(this),
					new ParameterControlAction(id + ".deleteAction", this, true)
			);

			installVetoableControlListener(new VCLShEditCustVGroupDialog(this),
					new ParameterControlAction("vehicleadmin.group.editAction", "vehicleadmin.group.edit", Resource.get(), this)
			);

			installVetoableControlListener(new VCLShDeleteCustVGroupDialog(this),
					new ParameterControlAction("vehicleadmin.group.deleteAction", "vehicleadmin.group.delete", Resource.get(), this)
			);

			// Create needs no selection, so it is enabled at once; edit and delete are enabled
			// only in selectionChanged.
			getAction(id + ".createAction").setEnabled(true);

			installVetoableControlListener("infoAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {

					if (mainControl == null)
						return null;

					return null;
				}
			});

			addControlListener(new ControlListener() {

				public void commandPerformed(ControlEvent evt) {
					if (evt.getCommand().equals("ForceRefreshTrees"))
					{
						mainControl.doCommand("ForceRefreshTrees");
					}
					else if (evt.getCommand().equals("refreshAction"))
					{
						// The SCR agent may be missing from the common context; in that case a
						// refresh skips the icon update.
						SCRAgent agent =  (SCRAgent)CommonContext.get("SCR");

						if(agent != null)
							agent.refreshIcon();
					}
				}
			});

			installPopupActions(getId(), Resource.get());

			installVetoableControlListener("helpAction", new HelpListener("ereigniskonfig"));

		}
		catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}

		installPopupActions(getId(), Resource.get());
		// A double-click triggers the own edit action, which selectionChanged enables only for a
		// single selected row.
		setDoubleClickCommand(id + ".editAction");
		setRetainSelectionWhenRefresh (true);
		setPreferredSize (new Dimension (400,150));
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JListControl#selectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void selectionChanged(ListSelectionEvent evt)
	{
		// The okAction receives the whole selected array, while edit and delete receive only the
		// anchor item.
		CustomerVehicleGroupOut[] vGroupOuts = (CustomerVehicleGroupOut[])getSelectedItems();

		applyParameter(getAction("okAction"), vGroupOuts);
		if (canDelete(vGroupOuts))
		{
			applyParameter(getAction(id + ".deleteAction"), getAnchorSelectedItem());
			getAction(id + ".deleteAction").setEnabled(true);

			applyParameter(getAction("vehicleadmin.group.deleteAction"), getAnchorSelectedItem());
			getAction("vehicleadmin.group.deleteAction").setEnabled(true);
		}
		else
		{
			getAction(id + ".deleteAction").setEnabled(false);
			getAction("vehicleadmin.group.deleteAction").setEnabled(false);
		}

		applyParameter(getAction(id + ".editAction"), getAnchorSelectedItem());
		// With no selection the array is null or empty, so edit is disabled; with one selected row
		// it is enabled.
		getAction(id + ".editAction").setEnabled( (vGroupOuts != null && vGroupOuts.length == 1) );

		applyParameter(getAction("vehicleadmin.group.editAction"), getAnchorSelectedItem());
		getAction("vehicleadmin.group.editAction").setEnabled( (vGroupOuts != null && vGroupOuts.length == 1) );

	    if (mainControl != null && !evt.getValueIsAdjusting()
	            && getSelectionMode() != SELECTION_RESTORE_SORT
	            && (!isRestoringSelection() || isRestoringSelectionAnchor()))
	    {

	    }
	}


	// ---- INNER CLASS ----------------------------------------------------
	/**
	 * Reads the customer's vehicle groups for the list.
	 */
	static class VGroupListCallable
		extends ApiListCaller {

		/**
		 * Taken once at construction from the "API" entry of the common context.
		 */
		private final ApiCustomerAdministration api;

		public VGroupListCallable(JListControl listControl) {
			super(listControl);
			api = ((Api)CommonContext.get("API")).getCustomerAdministrationApi();
		}

		public Object apiCall(
			final Object parameter,
			Page page, Ordering ordering) throws ApiException	{

			// Any parameter that is not a CustomerVehicleGroupFilter, null included, is replaced
			// by a new default filter, so the list can be read without a filter.
			return api.getVehicleGroup((parameter instanceof CustomerVehicleGroupFilter) ? (CustomerVehicleGroupFilter)parameter : new CustomerVehicleGroupFilter(), page, ordering);
		}
	}// ----- END of INNER CLASS ----------------------------------------------



	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.AbstractListbasedTableModel.TableCellRendererProvider#getCellRenderer(int)
	 */
	public TableCellRenderer getCellRenderer(int column) {
		// A new renderer is made per call; setValue maps the view column through the model's
		// visible and original indexes, and only original column 4 is formatted here.
		return new EventMarkupTableCellRenderer() {

			@Override
			protected void setValue(JTable table, Object value, int row, int column) {
				AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();

				int visibleIndex = model.getVisibleColumn(column);
				int originalIndex = model.getOriginalColumn(visibleIndex);

				// An Integer turns on markup: a negative value shows a translated text centred,
				// any other value shows the number left-aligned, so 3 gives "3" on the left. A
				// non-Integer value clears the text and turns markup off.
				if (originalIndex == 4) {
					if (value instanceof Integer) {
						int markup = ((Integer) value).intValue();

						setMarkupEnabled(true);
						setMarkup(markup);
						setText((markup < 0) ? Translator.get("example") : Integer.toString(markup));

						setHorizontalAlignment((markup < 0) ? SwingConstants.CENTER : SwingConstants.LEFT);

					} else {
						setMarkupEnabled(false);
						setText("");
					}
				}
			}
		};
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		// Translations are refreshed before the superclass update.
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations() {
		// Swing can call updateUI before the list component and table exist, so both are checked
		// first.
		if (getListComponent() != null && getTable() != null) {
			final TableModel tableModel = getTable().getModel();

			if (tableModel != null && tableModel instanceof VehicleTableModel) {
				// The update is static on VehicleTableModel and runs only when this table's model
				// is one.
				VehicleTableModel.updateTranslations();
			}
		}
	}

	/**
	 * @param arCustVGroupOut the selected vehicle groups
	 * @return true if exactly one group is selected
	 */
	private boolean canDelete( CustomerVehicleGroupOut[] arCustVGroupOut ){

		boolean ret;

		// This is the same one-row rule the edit actions use.
		ret = arCustVGroupOut != null && arCustVGroupOut.length == 1;

		return ret;
	}

}

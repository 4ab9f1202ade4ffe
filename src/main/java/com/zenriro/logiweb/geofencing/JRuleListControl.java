/*
 * Shows geofencing rule assignments (AssignmentOut rows) in a table with two fixed columns,
 * loading each page through RuleListCallable, which queries the geofencing API with the current
 * filter, page and ordering. When a JAreaControl is supplied before initialize runs, the create,
 * delete, activate, deactivate and reset actions are wired to it. selectionChanged then enables
 * those actions from the statuses of the selected rows and hands the selection on. doDelete,
 * doActivate, doDeactivate and doReset confirm with a dialog, send the selected assignment keys to
 * the API, and then either drop the rows locally or refresh the list. Set-up runs in the
 * constructor unless lazy is true; in that case the caller must start it.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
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
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.geofencing.AssignmentFilter;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Liste der Regelzuordnungen.
 */
@SuppressWarnings("unchecked")
public class JRuleListControl extends JListControl
		implements AbstractListbasedTableModel.TableCellRendererProvider {
	/**
	 * Owning area control; stays null for the constructors without one. Every action callback and
	 * selectionChanged reads this field at call time, so a value set later through setMainControl
	 * is used by actions that are already installed.
	 */
	private JAreaControl mainControl;
	/** Filterkomponente */
	private final JFilterComponent filterComponent;
	/** Tabellenmodell */
	private RuleTableModel tableModel = null;

	/** Spaltenanzahl der fixierten Spalten */
	private static final int FIXED_COLUMN_NUMBER = 2;

	/** Identifier der Liste */
	private final static String id = "geofencingRule";

	/**
	 * Shared icons the cell renderer puts in place of text in original columns 5 and 6.
	 */
	private static final Icon yesIcon = SwingBuilder.getIcon("yes", Translator.get("yes"),
			Resource.get());
	private static final Icon noIcon = SwingBuilder.getIcon("no", Translator.get("no"),
			Resource.get());

	/**
	 * Command names used as ids of the ParameterControlActions installed in initialize.
	 */
	public static final String ACTIVATE_ACTION = "areaEventRuleMappingAction";

	public static final String DEACTIVATE_ACTION = "areaEventRuleDeactivateMappingAction";

	public static final String RESET_ACTION = "areaEventRuleResetMappingAction";

	/**
	 * Dialog zum Einstellen der anzuzeigenden Spalten.
	 */
	private VCLShTableColumnConfigDialog configDialog;

	/**
	 * Every shorter constructor ends in the four-argument one; a missing id or control is passed
	 * as null and lazy defaults to false.
	 */
	public JRuleListControl() {
		this(null, null, false);
	}

	public JRuleListControl(boolean lazy) {
		this(null, null, lazy);
	}

	public JRuleListControl(JFilterComponent filter) {
		this(null, filter, false);
	}

	public JRuleListControl(java.lang.String id, JFilterComponent filter, boolean lazy) {
		this(id, null, filter, lazy);
	}

	public JRuleListControl(java.lang.String id, JAreaControl control, JFilterComponent filter) {
		this(id, control, filter, false);
	}

	/**
	 * The id parameter goes only to the superclass; initialize refers to the static field, so the
	 * table model id is always "geofencingRule" whichever id is passed here.
	 */
	public JRuleListControl(java.lang.String id, JAreaControl control, JFilterComponent filter,
			boolean lazy) {
		super(id, true);
		mainControl = control;
		filterComponent = filter;

		if (!lazy) {
			// if the control is not lazy, initialize now.
			// if it's lazy initialization must be called from outside.
			doInitialize();
		}
	}

	@Override
	public void initialize() {
		// With a main control, the list component is replaced by one whose getFilterComponent
		// returns only what its own setFilterComponent stored. Without one, the existing component
		// simply receives the filter.
		if (mainControl != null){
			setListComponent(new JListComponent(filterComponent)
			{
				private JFilterComponent filter;

				public void setFilterComponent(JFilterComponent _filterComponent)
				{
					filter = _filterComponent;
				}

				public JFilterComponent getFilterComponent()
				{
					return filter;
				}
			});
		} else {
			getListComponent().setFilterComponent(filterComponent);
		}

		// initialize table model

		tableModel = new RuleTableModel(id, (ListModel) getItemList(), new int[] { 999, 0, 1, 2, 3,
				4, 5, 6, 7, 8, 9, 10 }, FIXED_COLUMN_NUMBER);
		// Makes getCellRenderer below supply the column renderers; it is registered before
		// initTable builds the table.
		tableModel.setCellRendererProvider(this);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		final boolean isRowMarkable = true;
		// initialize table
		setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);
		// Multiple intervals are allowed so that delete, activate, deactivate and reset can each
		// act on several assignments at once.
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTable().getColumnModel().setColumnSelectionAllowed(false);

		// Listener installation can throw TooManyListenersException. The exception is only
		// printed, so listeners after the failing one are skipped, while the popup actions and
		// settings after the catch are still applied.
		try {

			// Rows come from RuleListCallable. It turns any filter that is not an AssignmentFilter
			// into a new, default AssignmentFilter.
			setReadCallable(new RuleListCallable(this));
			if (mainControl != null) { 
				// Before creating, delete and activate are turned off on the main control; a later
				// selectionChanged turns them back on.
				installVetoableControlListener("createAction", new VetoableControlListener()
				{
					public Object commandRequest(ControlEvent evt) throws ControlVetoException
					{
						// Null checks guard against the main control being cleared through
						// setMainControl after these listeners are installed.
						if (mainControl == null) return null;
						mainControl.deleteActionEnabled(false);
						mainControl.activateActionEnabled(false);
						mainControl.doCreate();
						return null;
					}
				});
				// Each mutating action wraps a callable in a VCLCaller and delegates to the main
				// control's matching do-method, passing the action's parameter through.
				installVetoableControlListener(new VCLCaller(new DefaultCallable() { 
					public Object call(Object parameter) throws CallException {
						if (mainControl == null) return null;
						return mainControl.doDelete(parameter);
					}
				}), new ParameterControlAction("deleteAction", this));
	
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					public Object call(Object parameter) throws CallException {
						if (mainControl == null) return null;
						return mainControl.doActivate(parameter);
					}
				}), new ParameterControlAction(ACTIVATE_ACTION, "areaEventRuleMapping", Resource.get(), this));
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					public Object call(Object parameter) throws CallException {
						if (mainControl == null) return null;
						return mainControl.doDeactivate(parameter);
					}
				}), new ParameterControlAction(DEACTIVATE_ACTION, "areaEventRuleDeactivateMapping", Resource
						.get(), this));
	
				installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					public Object call(Object parameter) throws CallException {
						if (mainControl == null) return null;
						return mainControl.doReset(parameter);
					}
				}), new ParameterControlAction(RESET_ACTION, "geofencing.areaEventRuleResetMapping", Resource
						.get(), this));
			}
			// Captured for the column dialog callback, which sizes its visibility map from this
			// array.
			final String[] columns = tableModel.getColumnNames();
			configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null, 
					new DefaultCallable() {
				// The dialog passes an array of Integer indices of the columns to show, and a 0/1
				// map is built from it. Example: 4 columns with visible {0, 2} give [1, 0, 1, 0].
				// The map is applied, the table is rebuilt, and the model's resulting map is
				// returned to the dialog.
				public Object call(Object parameter) {
					int[] visibilityMap = new int[columns.length];
					Object[] visible = (Object[]) parameter;
					for (int i = 0; i < visibilityMap.length; i++) {
						visibilityMap[i] = 0;

						for (int j = 0; j < visible.length; j++) {
							if (i == ((Integer) visible[j]).intValue()) {
								visibilityMap[i] = 1;
								break;
							}
						}
					}

					tableModel.setColumnVisibility(visibilityMap);
					tableModel.reinitTable(getTable());
					return tableModel.getColumnVisibilityMap();
				}
			}, null, FIXED_COLUMN_NUMBER);

			installVetoableControlListener(configDialog, new ParameterControlAction(
					"configColumnsAction", Resource.get(), this));
			installVetoableControlListener("helpAction", new HelpListener(
					"kundenverwaltung"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		// Runs after the listeners are installed; configColumnsAction is then enabled explicitly,
		// and a double-click fires infoAction.
		installPopupActions(getId(), Resource.get());
		getAction("configColumnsAction").setEnabled(true);
		setDoubleClickCommand("infoAction");
		// Keeps the selected rows selected across a refresh, which is what the
		// SELECTION_RESTORE_REFRESH check in selectionChanged relies on.
		setRetainSelectionWhenRefresh(true);
		setPreferredSize(new Dimension(800, 150));
	}

	/**
	 * Returns a new renderer on each call. It maps the view column to its visible index and then
	 * to the original model column. Only original columns 5 and 6 lose their text and get an icon:
	 * yesIcon when the value equals "yes", noIcon otherwise, including null.
	 */
	public TableCellRenderer getCellRenderer(int column) {
		return new StyledTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				final int visibleIndex = ((AbstractListbasedTableModel) table.getModel())
						.getVisibleColumn(column);
				final int originalColumn = ((AbstractListbasedTableModel) table.getModel())
						.getOriginalColumn(visibleIndex);
				// columns 5 and 6 show a yes/no icon instead of text
				switch (originalColumn) {
				case 5:
				case 6:
					l.setText(null);
					l
							.setIcon("yes".equals(value) ? yesIcon
									: noIcon);
					break;
				}
				return l;
			}
		};
	}

	/**
	 * With a main control, its filter is used instead of the list's own filter component.
	 */
	public Object getFilter() {
		if (mainControl != null)
			return mainControl.getAndDisplayFilter();
		return super.getFilter();
	}

	/**
	 * Updates the actions of the main control depending on the selection.
	 */
	public void selectionChanged(ListSelectionEvent evt) {
		// Without a main control nothing happens, so okAction and infoAction also receive no
		// parameter.
		if (mainControl == null)
			return;

		AssignmentOut[] rules = ((AssignmentOut[]) getSelectedItems());
		JTable table = getTable();
		applyParameter(getAction("okAction"), rules);
		applyParameter(getAction("infoAction"), rules);

		// activate stays true only while every selected row has the same status as the first; the
		// loop stops at the first mismatch.
		boolean activate = true;
		boolean deleteEnabled = false;
		boolean activateEnabled = false;
		boolean deactivateEnabled = false;
		boolean resetEnabled = false;
		if (rules != null && rules.length > 0) {
			if (rules != null && rules.length > 1) {
				int state = rules[0].getStatus();
				for (int i = 1; i < rules.length; i++) {
					activate &= (state == rules[i].getStatus());
					if (!activate)
						break;
				}
			}

			// Applies only to a uniform status. Status 0 enables activate and delete, 2 enables
			// deactivate, and 1 or 3 enables reset. Example: statuses {0, 0} enable activate and
			// delete, while {0, 2} leave all four disabled.
			if (activate) {
				boolean inactive = (rules[0].getStatus() == 0);
				activateEnabled = inactive;
				deleteEnabled = inactive;
				deactivateEnabled = (rules[0].getStatus() == 2);
				resetEnabled = (rules[0].getStatus() == 1) || (rules[0].getStatus() == 3);
			}
		}
		// All four flags are always pushed, so an empty or mixed selection turns every action off.
		mainControl.deleteActionEnabled(deleteEnabled);
		mainControl.activateActionEnabled(activateEnabled);
		mainControl.deactivateActionEnabled(deactivateEnabled);
		mainControl.resetActionEnabled(resetEnabled);
		// Because of operator precedence, setSelectedRules always runs when rules is null.
		// Otherwise it runs only for a final (non-adjusting) event, in a selection mode other than
		// the sort restore, and only when no selection is being restored or the anchor is being
		// restored.
		if ((mainControl != null)
				&& (!evt.getValueIsAdjusting())
				&& ((getSelectionMode() != SELECTION_RESTORE_SORT) && (!isRestoringSelection() || isRestoringSelectionAnchor()))
				|| (rules == null)) {
			// Passes the selection, the anchor row, whether this is a refresh restore, and whether
			// a WTable reports a mouse selection (false for any other table type).
			mainControl.setSelectedRules(rules, (AssignmentOut) getAnchorSelectedItem(),
					(getSelectionMode() == SELECTION_RESTORE_REFRESH),
					((table instanceof WTable) ? ((WTable) table).isMouseSelection() : false));
		}
	}

	/**
	 * Fetches the geofencing API from CommonContext once, when the caller is constructed.
	 */
	static class RuleListCallable extends ApiListCaller {
		private final ApiGeofencing api = ((Api) CommonContext.get("API"))
				.getGeofencingApi();

		public RuleListCallable(JListControl listControl) {
			super(listControl);
		}

		/**
		 * Filters that are not an AssignmentFilter become a new AssignmentFilter, so the API
		 * always receives a filter object.
		 */
		public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
			return api.getAssignment((filter instanceof AssignmentFilter) ? (AssignmentFilter) filter : new AssignmentFilter(), page, ordering);
		}
	}

	/**
	 * Hauptgebiet
	 */
	protected JAreaControl getMainControl() {
		return mainControl;
	}

	/**
	 * Hauptgebiet
	 */
	protected void setMainControl(JAreaControl mainControl) {
		// Does not install or remove actions; only the listeners installed in initialize, when a
		// control was present, will use the new value.
		this.mainControl = mainControl;
	}
	
	/**
	 * The parameter is ignored; the current table selection is used instead. Returns null on every
	 * path, including empty selection and cancel.
	 */
	public Object doDelete(Object parameter) throws CallException {
		AssignmentOut[] assignmentOuts = ((AssignmentOut[]) getSelectedItems());

		if (assignmentOuts == null || assignmentOuts.length == 0) {
			return null;
		}

		// check whether vehicles of selected assignments are different
		String s = Translator.get("deleteAssignmentQuestion") + "\n"
		+ Translator.get("vehicle") + ": " + assignmentOuts[0].getVehicleDenotation();
		// Used only as a flag: the loop stops at the first vehicle that differs, so the count
		// reaches at most 2. Example: "AB-1" and "ab-1" count as one vehicle, because the
		// comparison ignores case.
		int cars = 1;
		if (assignmentOuts.length > 1) {
			for (int i = 1; i < assignmentOuts.length; i++) {
				if (!assignmentOuts[0].getVehicleDenotation().equalsIgnoreCase(assignmentOuts[i].getVehicleDenotation())) {
					cars++;
					break;
				}
			}
			// Mixed vehicles get a question without a vehicle name; several rows for one vehicle
			// get the plural question naming it.
			if (cars > 1) {
				s = Translator.get( "deleteVehiclesAssignmentsQuestion");
			} else {
				s = Translator.get( "deleteAssignmentsQuestion") + "\n"
				+ Translator.get("vehicle") + ": "
				+ assignmentOuts[0].getVehicleDenotation();
			}
		}

		final String[] options = new String[] { Translator.get("ok"),
				Translator.get("cancel") };
		// Only the first option ("ok", index 0, equal to OK_OPTION) continues. Cancel or closing
		// the dialog returns another value and aborts.
		if (JOptionPane.showOptionDialog(this, s, Translator.get("delete"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]) != JOptionPane.OK_OPTION) {
			return null;
		}
		try {
			final ApiGeofencing api = ((Api) CommonContext.get("API"))
					.getGeofencingApi();
			// On success, the rows are removed from the model locally with no reload. An
			// ApiException is wrapped in a CallException and the rows stay.
			api.deleteAssignment(ApiUtilities.getAssignmentKeys(assignmentOuts));
			tableModel.removeItems(assignmentOuts);
		} catch (com.zenriro.logiweb.api.common.ApiException exc) {
			throw new CallException(exc);
		}
		return null;
	}
	
	/**
	 * activate rule
	 */
	public Object doActivate(Object parameter) throws CallException {
		// Same selection and confirmation pattern as doDelete, with activate texts.
		AssignmentOut[] assignmentOuts = ((AssignmentOut[]) getSelectedItems());

		if (assignmentOuts == null || assignmentOuts.length == 0) {
			return null;
		}

		// check whether vehicles of selected assignments are different
		String s = Translator.get( "activateAssignmentQuestion") + "\n"
				+ Translator.get("vehicle") + ": "
				+ assignmentOuts[0].getVehicleDenotation();
		int cars = 1;
		if (assignmentOuts.length > 1) {
			for (int i = 1; i < assignmentOuts.length; i++) {
				if (!assignmentOuts[0].getVehicleDenotation().equalsIgnoreCase(
						assignmentOuts[i].getVehicleDenotation())) {
					cars++;
					break;
				}
			}
			if (cars > 1) {
				s = Translator.get( "activateVehiclesAssignmentsQuestion");
			} else {
				s = Translator.get( "activateAssignmentsQuestion") + "\n"
						+ Translator.get("vehicle") + ": "
						+ assignmentOuts[0].getVehicleDenotation();
			}
		}

		final String[] options = new String[] { Translator.get("ok"),
				Translator.get("cancel") };
		if (JOptionPane.showOptionDialog(this, s, Translator.get( "activate"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]) != JOptionPane.OK_OPTION) {
			return null;
		}
		try {
			final ApiGeofencing api = ((Api) CommonContext.get("API"))
					.getGeofencingApi();
			// After the API call the whole list is reloaded through refreshAction, so changed
			// statuses, and through them the action states, are re-read.
			api.activateAssignment(ApiUtilities.getAssignmentKeys(assignmentOuts));
			doCommand("refreshAction");
		} catch (com.zenriro.logiweb.api.common.ApiException exc) {
			throw new CallException(exc);
		}
		return null;
	}
	
	/**
	 * Mirrors doActivate with the deactivate texts and API call. The mixed-vehicle case uses the
	 * key "deactivateVehiclesAssignmentsQuestions".
	 */
	public Object doDeactivate(Object parameter) throws CallException {
		AssignmentOut[] assignmentOuts = ((AssignmentOut[]) getSelectedItems());

		if (assignmentOuts == null || assignmentOuts.length == 0) {
			return null;
		}

		// check whether vehicles of selected assignments are different
		String s = Translator.get( "deactivateAssignmentQuestion") + "\n"
		+ Translator.get("vehicle") + ": "
		+ assignmentOuts[0].getVehicleDenotation();
		int cars = 1;
		if (assignmentOuts.length > 1) {
			for (int i = 1; i < assignmentOuts.length; i++) {
				if (!assignmentOuts[0].getVehicleDenotation().equalsIgnoreCase(
						assignmentOuts[i].getVehicleDenotation())) {
					cars++;
					break;
				}
			}
			if (cars > 1) {
				s = Translator.get( "deactivateVehiclesAssignmentsQuestions");
			} else {
				s = Translator.get( "deactivateAssignmentsQuestion") + "\n"
						+ Translator.get("vehicle") + ": "
						+ assignmentOuts[0].getVehicleDenotation();
			}
		}

		final String[] options = new String[] { Translator.get("ok"),
				Translator.get("cancel") };
		if (JOptionPane.showOptionDialog(this, s, Translator.get( "deactivate"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]) != JOptionPane.OK_OPTION) {
			return null;
		}
		try {
			final ApiGeofencing api = ((Api) CommonContext.get("API"))
					.getGeofencingApi();
			api.deactivateAssignment(ApiUtilities.getAssignmentKeys(assignmentOuts));
			doCommand("refreshAction");
		} catch (com.zenriro.logiweb.api.common.ApiException exc) {
			throw new CallException(exc);
		}
		return null;
	}

	/**
	 * Unlike the other three actions, the question names no vehicle and depends only on whether
	 * one or several rows are selected.
	 */
	public Object doReset(Object parameter) throws CallException {
		AssignmentOut[] assignmentOuts = ((AssignmentOut[]) getSelectedItems());

		if (assignmentOuts == null || assignmentOuts.length == 0) {
			return null;
		}

		final String s;
		if (assignmentOuts.length > 1) {
			s = Translator.get("resetAssignmentsQuestion");
		} else {
			s = Translator.get("resetAssignmentQuestion");
		}

		final String[] options = new String[] { Translator.get("ok"),
				Translator.get("cancel") };
		if (JOptionPane.showOptionDialog(this, s, Translator.get("reset"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]) != JOptionPane.OK_OPTION) {
			return null;
		}
		try {
			final ApiGeofencing api = ((Api) CommonContext.get("API"))
					.getGeofencingApi();
			// Reset is followed by a full refresh, as for activate and deactivate.
			api.resetAssignment(ApiUtilities.getAssignmentKeys(assignmentOuts));
			doCommand("refreshAction");
		} catch (com.zenriro.logiweb.api.common.ApiException exc) {
			throw new CallException(exc);
		}
		return null;
	}
	
	/**
	 * Updates the translations of the column dialog and the table model.
	 */
	public void updateTranslations() {
		// configDialog is still null until initialize has run, for example on a lazy control.
		if (configDialog != null)
			configDialog.updateTranslations();

		if ((getListComponent() != null) && (getTable() != null)) {
			// Reads the model currently attached to the table, shadowing the field, and updates it
			// only if it is a RuleTableModel.
			TableModel tableModel = getTable().getModel();
			if ((tableModel != null) && (tableModel instanceof RuleTableModel))
				((RuleTableModel) tableModel).updateTranslations();
		}
	}

	public void updateUI() {
		// Translations are refreshed before the superclass redraws, so the new texts are shown.
		updateTranslations();
		super.updateUI();
	}
}

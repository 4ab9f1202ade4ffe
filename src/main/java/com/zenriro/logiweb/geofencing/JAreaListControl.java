/*
 * Shows geofencing areas (AreaOut) in a table, fed page by page from the geofencing API through
 * AreaListCallable, and links the selection to an optional JAreaControl. With a main control the
 * table allows a single selection, installs delete, apply and create actions, and forwards each
 * selected area to the details panel. The details panel's dirty flag decides whether apply is
 * enabled. Without a main control, selection only enables and parameterizes okAction. Non-lazy
 * construction calls doInitialize right away; lazy construction leaves that to the caller.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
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
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaOut;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

public class JAreaListControl extends JListControl {
	private final JAreaControl mainControl;
	private final JFilterComponent filterComponent;
	public static final String APPLY = "applyAction";
	/**
	 * Passed to both the table model and setFixedColumns so that both treat the same single
	 * leading column as fixed.
	 */
	private static final int FIXED_COLUMN_NUMBER = 1;
	private static final String id = "geofencingArea"; //$NON-NLS-1$
	private VCLShTableColumnConfigDialog configDialog;
	
	/**
	 * Default constructor
	 */
	public JAreaListControl() {
		this(null, null, false);
	}

	/**
	 * Creates the control, optionally deferring initialization.
	 */
	public JAreaListControl(boolean lazy) {
		this(null, null, lazy);
	}
	
	/**
	 * Creates the control with the given filter component.
	 */
	public JAreaListControl(JFilterComponent filterComponent) {
		this(null, filterComponent, false);
	}
	
	/**
	 * Creates the control with the given filter component, optionally deferring initialization.
	 */
	public JAreaListControl(JFilterComponent filterComponent, boolean lazy) {
		this(null, filterComponent, lazy);
	}

	/**
	 * Creates the control bound to the given area control.
	 */
	public JAreaListControl(JAreaControl control, JFilterComponent filter) {
		this(control, filter, false);
	}
	/**
	 * Creates the control bound to the given area control, optionally deferring initialization.
	 */
	public JAreaListControl(JAreaControl control, JFilterComponent filter, boolean lazy) {
		// The fields are set before doInitialize because initialization reads mainControl and
		// filterComponent.
		super(id, true);
		this.mainControl = control;
		this.filterComponent = filter;
		if(!lazy) {
			doInitialize();
		}
	}
	public JAreaListControl(JFilterComponent filterComponent, int feature, int view) {
		this(null, filterComponent, false);
	}
	/**
	 * Initialize control
	 */
	public void initialize() {
		if (mainControl != null) {
			// The anonymous component stores the filter in its own field, which starts as null, so
			// its getFilterComponent returns null until setFilterComponent is called, even though
			// filterComponent went to its constructor.
			setListComponent(new JListComponent(filterComponent) {
				private JFilterComponent filter;

				public void setFilterComponent(JFilterComponent _filterComponent) {
					this.filter = _filterComponent;
				}

				public JFilterComponent getFilterComponent() {
					return this.filter;
				}
			});
		} else {
			getListComponent().setFilterComponent(filterComponent);
		}

		// The table model wraps the control's own item list, so each reload of the list shows up
		// in the table.
		final AreaTableModel tableModel =
			new AreaTableModel(id, (ListModel) getItemList(),
				new int[] { 999, 0, 1, 2 },
					FIXED_COLUMN_NUMBER);

		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		boolean isRowMarkable = true;
		setFixedColumns(FIXED_COLUMN_NUMBER,isRowMarkable);

		// Only one row can be selected because selectionChanged sends a single anchor area to the
		// details panel.
		if (mainControl != null)
			getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		getTable().getColumnModel().setColumnSelectionAllowed(false);

		try {
			setReadCallable(new AreaListCallable(this));

			if (mainControl != null) {
				// Delete, apply and create are installed only with a main control. Delete delegates to it and
				// then reloads the list.
				installVetoableControlListener( new VCLCaller(new DefaultCallable()  {
					public Object call(Object parameter) throws CallException {
						mainControl.doDelete(parameter);
						doCommand("refreshAction");
						return null;
					}
				}), new ParameterControlAction("deleteAction", JAreaListControl.this) );
			
			// Apply disables delete, hands the parameter to the details panel's doAply and reloads
			// the list, which keeps the retained selection.
			installVetoableControlListener( new VCLCaller(new DefaultCallable()  {
				public Object call(Object parameter) throws CallException {
					getAction("deleteAction").setEnabled(false);
					mainControl.getAreaDetails().doAply(parameter);
					doCommand("refreshAction");
					return null;
				}
			}), new ParameterControlAction(APPLY, Resource.get() , JAreaListControl.this) );
			// Apply starts disabled and is later switched on or off from isDirty in
			// selectionChanged.
			getAction(APPLY).setEnabled(false);

			installVetoableControlListener( new VCLCaller(new DefaultCallable()  {
				public Object call(Object parameter) throws CallException {
					mainControl.doCommand("createAction");
					return null;
				}
			}), new ParameterControlAction("createAction", Resource.get() , JAreaListControl.this) );
			getAction("createAction").setEnabled(true);
			}

			final String[] columns = tableModel.getColumnNames();
			configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(),
				columns, null,
				new DefaultCallable() {
				// The parameter is an array of Integer indexes of visible columns, turned into a
				// 0/1 map over all columns; with four columns and {0, 2} visible the map is [1, 0,
				// 1, 0].
				public Object call(Object parameter) {
					final int[] visibilityMap = new int[columns.length];
					final Object[] visible = ((Object[]) parameter);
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
			},null,1);
			
			installVetoableControlListener(configDialog,
				new ParameterControlAction("configColumnsAction",
					Resource.get() , JAreaListControl.this));
			
			installVetoableControlListener("helpAction", new HelpListener("adressverwaltung")); //$NON-NLS-1$
		} catch (TooManyListenersException exc) {
			// Installers after the failing one are skipped, but the popup and size setup below
			// still run.
			exc.printStackTrace();
		}

		// Popup actions are installed after the listeners so that configColumnsAction exists when
		// it is enabled next.
		installPopupActions(getId(), Resource.get());
		getAction("configColumnsAction").setEnabled(true);

		setDoubleClickCommand(null);
		
		// When the list is refreshed the selection is restored, and selectionChanged tells the
		// main control about it through SELECTION_RESTORE_REFRESH.
		setRetainSelectionWhenRefresh(true);
		
		setPreferredSize(new Dimension(400, 150));
	}
	
	
	
	public void selectionChanged(ListSelectionEvent evt) {
		final AreaOut area = (AreaOut) getAnchorSelectedItem();
		// The early return only happens when an area is selected, so a cleared anchor always
		// reaches the main control.
		if((evt.getValueIsAdjusting() || getSelectionMode() == SELECTION_RESTORE_SORT ||
				(isRestoringSelection() && !isRestoringSelectionAnchor())) && area != null){//mehrfacheinträge vermeiden
			return;
		}

		if (mainControl != null) {
				final AreaOut[] areas = (area != null ? new AreaOut[] { area }
					: null);
			boolean edit = false;
			if (areas != null) {
				edit = true;
				if(areas != null && areas.length > 0) {
					for(int i = 0; i < areas.length; i++) {
						// An area with status 1 or 2 is treated as not editable, which also
						// disables delete below.
						if(areas[i].getStatus() == 2
							|| areas[i].getStatus() == 1) {
							edit = false;
							break;
						}
					}
				}
				// Only the non-editable state is pushed here, because nothing in this method sets
				// the editable flag back to true.
				if (!edit) {
					mainControl.getAreaDetails().setCurrentAreaIsEditable(false);
				}
				final JTable table = getTable();
				// The main control learns whether the change came from a refresh restore and
				// whether a WTable reported a mouse selection.
				mainControl.setSelectedAreas(areas, area,
					getSelectionMode() == SELECTION_RESTORE_REFRESH,
					table instanceof WTable && ((WTable) table).isMouseSelection());
				
				final BoundList list = (BoundList) ((AbstractListbasedTableModel) getTable().getModel()).
					getListModel();
				// The row is found by looking the area up in the bound list and reselected in
				// column 0 without toggling or extending the selection.
				final int index = list.indexOf(area);
				if(index != -1) {
					table.changeSelection(index, 0, false, false);
				}
			}
			// Delete is enabled only if an area is selected and editable; if nothing is selected,
			// edit stays false.
			mainControl.deleteActionEnabled(edit);
			applyParameter(getAction("okAction"), areas);
			applyParameter(getAction(APPLY), areas);
			getAction(APPLY).setEnabled(isDirty());
		} else {
			// Without a main control the selection mode is left as it is, and okAction is enabled
			// whenever getSelectedItems returns non-null.
			final AreaOut[] areas = (AreaOut[]) getSelectedItems();
			getAction("okAction").setEnabled(areas != null);
			applyParameter(getAction("okAction"),areas);
		}
	}
	
	static class AreaListCallable extends ApiListCaller {
		/**
		 * The API is looked up when the callable is created in initialize, so "API" must already
		 * be in CommonContext by then.
		 */
		private final ApiGeofencing api = ((Api) CommonContext.get("API")).getGeofencingApi();
		
		public AreaListCallable(JListControl listControl) {
			super(listControl);
		}
		public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException{
			// A filter that is not an AreaFilter, null included, is replaced by a default
			// AreaFilter.
			return api.getArea(
					(filter instanceof AreaFilter?(AreaFilter)filter:new AreaFilter()),
					page, ordering);
		}
	}

	/**
	 * Sets the dirty flag of the area details.
	 * 
	 * @param d Indicates if the data has changed or not
	 */
	public void setDirty(boolean d) {
		// Setting the dirty flag requires a main control, because the flag belongs to its area
		// details.
		mainControl.getAreaDetails().setDirty(d);
	}

	/**
	 * Returns the dirty flag of the area details.
	 * 
	 * @return Dirty flag
	 */
	public boolean isDirty() {
		return mainControl.getAreaDetails().isDirty();
	}

	public void doSaveOrDiscardChanges() {
		mainControl.getAreaDetails().doSaveOrDiscardChanges();
	}

	public Object changeSelectionToAnchorSelectionIndex() {
		// An empty table returns null and selects nothing.
		if (getTable().getRowCount() <= 0) {
			return null;
		}
		
		// The anchor row is reselected if it has an item; otherwise the first row is selected. The
		// anchor item is read again after the change.
		if (getAnchorSelectedItem() != null) {
			getTable().changeSelection(
				getTable().getSelectionModel().getAnchorSelectionIndex(), 0,
				false, false);
		} else {
			getTable().changeSelection(0, 0, false, false);
		}
		return getAnchorSelectedItem();
	}

	public Object doDelete(Object parameter) throws CallException {
		final AreaOut[] areas = (AreaOut[]) getSelectedItems();

		final String[] options = new String[] { Translator.get("ok"),
			Translator.get("cancel") };
		// The OK button is option 0, which equals YES_OPTION. Cancel or closing the dialog returns
		// null and changes nothing.
		if (JOptionPane.showOptionDialog(this,
			Translator.get(
				areas.length > 1 ? "deleteSelectedAreasQuestion" : "deleteAreaQuestion"), //$NON-NLS-1$ //$NON-NLS-2$
				Translator.get("delete"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
			try {
				final ApiGeofencing api = ((Api) CommonContext.get("API")).getGeofencingApi();
				// All selected areas are deleted in one call, using keys taken from them. After
				// that the list is reloaded and the details panel is hidden. An ApiException is
				// wrapped in a CallException.
				api.deleteArea(ApiUtilities.getAreaKeys(areas));
				doCommand("refreshAction");
				mainControl.hideAreaDetails();
			} catch (ApiException e) {
				throw new CallException(e);
			}
		}
		return null;
	}
	
	public void updateTranslations() {
		// The null checks cover calls made before initialize has created the dialog and the table
		// model.
		if(configDialog != null) {
			configDialog.updateTranslations();
		}
		if(getListComponent() != null && getTable() != null) {
			final TableModel tableModel = getTable().getModel();

			if (tableModel != null && tableModel instanceof AreaTableModel) {
				((AreaTableModel) tableModel).updateTranslations();
			}
		}
	}
	public void updateUI() {
		// Labels are translated before super.updateUI so that the refreshed UI shows them.
		updateTranslations();
		super.updateUI();
	}
}

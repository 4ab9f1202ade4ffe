package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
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
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This is the LogiWeb driver JDriverListControl bean
 * 
 * <B>Description: </B><BR>
 * <P>This is driver list bean which displays a list of driver entities in a JTable, and 
 * provides toolbar buttons and a popup menu for the supported actions.
 * </P>
 */
public class JDriverListControl extends JListControl
	implements AbstractListbasedTableModel.TableCellRendererProvider {
	/** the pseudo action which opens the col config dialog */
	protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";
	/** the pseudo action which opens the logbook monitor for the selected drivers */
	protected static final String OPEN_LOGBOOK = "openLogBookAction";
	/** the pseudo action which opens the logbook2 monitor for the selected driver */
	protected static final String OPEN_LOGBOOK2 = "openLogBook2Action";
	/** the pseudo action which opens the analysis monitor for the selected drivers */
	protected static final String OPEN_ANALYSIS = "openAnalysisAction";
	/** the number of columns which are fixed */
	private static final int FIXED_COLUMN_NUMBER = 5;
	/** the central logger */
	private static final Logger logger = Logger.getLogger(JDriverListControl.class);
	/** the internal module id. */
	private static final String id = "driver";
	/** the corresponding main control instance */
	private final JDriverControl mainControl;
	/** the default JFilterComponent (constant during lifetime) */
	private final JFilterComponent filterComponent;
	/** the cached col config dialog */
	private VCLShTableColumnConfigDialog configDialog;

	/** Constructor which initializes this JDriverListControl bean without a main control <BR>
	 * @see #JDriverListControl(JDriverControl, JFilterComponent, boolean)
	 */
	public JDriverListControl() {
		this(null, null, false);
	}

	/** Constructor which initializes this JDriverListControl bean without a main control <BR>
	 * @param lazy if there should be a lazy initialize mechanism.
	 * @see #JDriverListControl(JDriverControl, JFilterComponent, boolean)
	 */
	public JDriverListControl(boolean lazy) {
		this(null, null, lazy);
	}

	/** Constructor which initializes this JDriverListControl bean without full functionality, only of a list.<BR>
	 * @param filterComponent the filter component to use.
	 * @see #JDriverListControl(JDriverControl, JFilterComponent, boolean)
	 */
	public JDriverListControl(JFilterComponent filterComponent) {
		this(null, filterComponent, false);
	}

	/** Constructor which initializes this JDriverListControl bean without full functionality, only of a list.<BR>
	 * @param filterComponent the filter component to use.
	 * @param lazy if there should be a lazy initialize mechanism.
	 * @see #JDriverListControl(JDriverControl, JFilterComponent, boolean)
	 */
	public JDriverListControl(JFilterComponent filterComponent, boolean lazy) {
		this(null, filterComponent, lazy);
	}

	/** Constructor which initializes this JDriverListControl bean having full functionality <BR>
	 * @param control the corresponding JDriverControl to connect to; not null
	 * @param filterComponent maybe null if there is a filter action available
	 * @see #JDriverListControl(JDriverControl, JFilterComponent, boolean)
	 */
	public JDriverListControl(JDriverControl control, JFilterComponent filterComponent) {
		this(control, filterComponent, false);
	}

	/** Constructor which initializes this JDriverListControl bean having full functionality <BR>
	 * @param control the corresponding JDriverControl to connect to; not null
	 * @param filterComponent maybe null if there is a filter action available
	 * @param lazy if there should be a lazy initialize mechanism.
	 */
	public JDriverListControl(JDriverControl control, JFilterComponent filterComponent, boolean lazy) {
		super(id, true);
		mainControl = control;
		this.filterComponent = filterComponent;
		if (!lazy) {
			doInitialize();
		}
	}

	/**
	 * With a main control the filter comes from the main control, which also displays it; without
	 * one it falls back to the list component's filter.
	 */
	public Object getFilter() {
		if (mainControl != null) {
			return mainControl.getAndDisplayFilter();
		}
		return super.getFilter();
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JControl#initialize()
	 */
	public void initialize() {
		if (mainControl != null) {
			// With a main control the list component keeps its filter component in its own field,
			// overriding the base setter and getter, so reading the filter goes through getFilter
			// above.
			setListComponent(new JListComponent(filterComponent) {
				private JFilterComponent filter;

				public void setFilterComponent(JFilterComponent _filterComponent) {
					filter = _filterComponent;
				}
				public JFilterComponent getFilterComponent() {
					return filter;
				}
			});
		}
		else {
			// Without a main control the given filter component, which may be null, is handed to
			// the existing list component.
			getListComponent().setFilterComponent(filterComponent);
		}
	      
		// FIXED_COLUMN_NUMBER is also passed to setFixedColumns and the column config dialog; all
		// three must agree.
		final DriverTableModel tableModel = new DriverTableModel("driver", 
				(ListModel)getItemList(), 
				new int[] { 999, 
						0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
						10, 11, 12, 13, 14, 15 }	,
				FIXED_COLUMN_NUMBER);
		tableModel.setCellRendererProvider(this);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		final boolean isRowMarkable = true;
		setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

    // keeps the columns 11 and 12 next to each other after the user moved columns
    getTable().getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        // 11 and 12 are model indices, so the pair is found again wherever the user dragged either
        // column.
        reorderGrouped(11, 12);
      }
      private void reorderGrouped(final int col1, final int col2) {
      	final int viewColumn1 = getTable().convertColumnIndexToView(col1);
      	final int viewColumn2 = getTable().convertColumnIndexToView(col2);
        // Example: 11 at view 3 and 12 at view 7 gives moveColumn(7, 4). Example: 12 at view 2 and
        // 11 at view 5 gives moveColumn(2, 5), which shifts 11 to 4 and leaves 12 at 5. If they
        // are already adjacent, nothing moves.
        if (viewColumn1 + 1 < viewColumn2) {
          getTable().moveColumn(viewColumn2, viewColumn1 + 1);
        }
        else if (viewColumn2 < viewColumn1) {
          getTable().moveColumn(viewColumn2, viewColumn1);
        }
      }
    });

		try {
			setReadCallable(new DriverListCallable(this));
			if (mainControl != null) {
				// Creating a driver first disables the actions that work on selected drivers, so
				// they cannot run against the old selection while the new driver is edited.
				installVetoableControlListener("createAction", new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						getAction("deleteAction").setEnabled(false);
						getAction(OPEN_LOGBOOK).setEnabled(false);
						getAction(OPEN_LOGBOOK2).setEnabled(false);
						getAction(OPEN_ANALYSIS).setEnabled(false);
						mainControl.doCreate();
						return null;
					}
				});
				installVetoableControlListener("filterAction", new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						mainControl.showFilter();
						return null;
					}
				});
				installVetoableControlListener("editAction", new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						mainControl.showDriver(true);
						return null;
					}
				});
				installVetoableControlListener("infoAction", new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						mainControl.showDriver(false);
						return null;
					}
				});
				installVetoableControlListener(
						// delete is not vetoable but has user interaction
						new VCLCaller(
						new DefaultCallable() {
							public Object call(Object parameter) throws CallException {
								DriverOut[] drivers = (DriverOut[]) parameter;
								String[] options = { Translator.get("ok"), Translator.get("cancel")};
								// Only the first option counts as confirmation; cancel and closing
								// the dialog both return without deleting.
								if (JOptionPane.showOptionDialog(
									JDriverListControl.this,
									Translator.get(drivers.length > 1 ? "deleteSelectedDriversQuestion" : "deleteDriverQuestion"), 
									Translator.get("delete"), 
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE, 
									null, 
									options,
									options[0]) != JOptionPane.OK_OPTION) {
										return null;
								}
								// The details are hidden before the delete, so they never show a
								// driver that has just been removed.
								mainControl.hideDriverDetails();
								final ApiLogBook2 api = ((Api)CommonContext.get("API")).getLogBook2Api();
								try {
									// If the API call fails, the rows stay in the table and the
									// failure is passed on as a CallException.
									api.deleteDriver(ApiUtilities.getDriverKeys(drivers));
								}
								catch(ApiException ex) {
									throw new CallException(ex);
								}
								// The rows are removed locally and only after a successful delete,
								// without reading the list again.
								tableModel.removeItems(drivers);
								return null;
							}
						}), 
						// deleteAction is enabled if at least one entry is selected
						new ParameterControlAction("deleteAction", this));
				installVetoableControlListener(
						// opens the logbook monitor with a selection of drivers.
						new VCLCaller(
						new DefaultCallable() {
							public Object call(Object parameter) throws CallException {
								DriverOut[] drivers = (DriverOut[]) parameter;
								if (logger.isDebugEnabled()) {
									logger.debug("open LogBook: " + (drivers != null ? drivers.length : 0) + " drivers");
								}
								final Component desktop = Utilities.getDesktop();
								if (desktop instanceof JControl) {
									// The selection is stored in the common context before the
									// command is sent, so the logbook monitor can read it under
									// this key.
									CommonContext.set("logbook.parameter", drivers);
									((JControl)desktop).doCommand("logbookAction");
								}
								else if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
								return null;
							}
						}), 
						new ParameterControlAction(OPEN_LOGBOOK, Resource.get(), this));
				installVetoableControlListener(
						// opens the logbook2 monitor for a single driver.
						new VCLCaller(
						new DefaultCallable() {
							public Object call(Object parameter) throws CallException {
								// the single action holds the selected array of one driver
								DriverOut driver = ((DriverOut[]) parameter)[0];
								if (logger.isDebugEnabled()) {
									logger.debug("open LogBook2 for driver: " + driver);
								}
								final Component desktop = Utilities.getDesktop();
								if (desktop instanceof JControl) {
									CommonContext.set("logbook2.parameter", driver);
									((JControl)desktop).doCommand("logbook2MonitorAction");
								}
								else if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
								return null;
							}
						}), 
						new ParameterControlAction(OPEN_LOGBOOK2, Resource.get(), this, true));
				installVetoableControlListener(
						// opens the analysis monitor with a selection of drivers.
						new VCLCaller(
						new DefaultCallable() {
							public Object call(Object parameter) throws CallException {
								DriverOut[] driver = (DriverOut[]) parameter;
								if (logger.isDebugEnabled()) {
									logger.debug("open analysis: " + (driver != null ? driver.length : 0) + " drivers");
								}
								final Component desktop = Utilities.getDesktop();
								if (desktop instanceof JControl) {
									CommonContext.set("analysis.parameter", driver);
									((JControl)desktop).doCommand("analysisAction");
								}
								else if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
								return null;
							}
						}), 
						new ParameterControlAction(OPEN_ANALYSIS, Resource.get(), this));
			}
			// The dialog is created once and kept so that updateTranslations can reach it.
			configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), tableModel.getColumnNames(), 
					null, // use default header map 
					tableModel.new DefaultColumnVisibilityRefresher(getTable()), // default col visibility refresher 
					null, // use model to sync table 
					FIXED_COLUMN_NUMBER); // the fixed number of defaultly visible columns
			installVetoableControlListener(configDialog, 
					new ParameterControlAction(ACTION_CONFIG_COLUMNS, Resource.get(), this));
      
			installVetoableControlListener("helpAction", new HelpListener(id));
		}
		catch(TooManyListenersException exc) {
			// The exception is only printed; the popup and selection setup below still runs.
			exc.printStackTrace(); /// this cannot happen here
		}
		installPopupActions(getId(), Resource.get());
		// Column configuration does not depend on a selection, so it is enabled unconditionally.
		getAction(ACTION_CONFIG_COLUMNS).setEnabled(true);
		setDoubleClickCommand(null);
		setRetainSelectionWhenRefresh(true);
		// Multiple intervals are allowed because delete, logbook and analysis act on several
		// drivers at once.
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setPreferredSize(new Dimension(400, 150));
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JListControl#selectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void selectionChanged(ListSelectionEvent evt) {
		// The open actions get null instead of the selection when the desktop is not a JControl,
		// because their callables can only send commands to a JControl desktop.
		final DriverOut[] drivers = (DriverOut[]) this.getSelectedItems();
		applyParameter(getAction("okAction"), drivers);
		applyParameter(getAction("deleteAction"), drivers);
		applyParameter(getAction(OPEN_LOGBOOK), Utilities.getDesktop() instanceof JControl ? drivers : null);
		applyParameter(getAction(OPEN_LOGBOOK2), Utilities.getDesktop() instanceof JControl ? drivers : null);
		applyParameter(getAction(OPEN_ANALYSIS), Utilities.getDesktop() instanceof JControl ? drivers : null);
		// The main control is informed only once the selection has settled, not for each
		// intermediate adjusting event.
		if (mainControl != null && !evt.getValueIsAdjusting()) {
			// It is skipped in selection mode 2, and while a selection is being restored unless
			// the anchor is being restored.
			if (getSelectionMode() != SELECTION_RESTORE_SORT && (!isRestoringSelection() || isRestoringSelectionAnchor())) {
				final JTable table = getTable();
				mainControl.setSelectedDrivers(drivers, (DriverOut) getAnchorSelectedItem(), 
						getSelectionMode() == SELECTION_RESTORE_REFRESH,
						table instanceof WTable ? ((WTable)table).isMouseSelection() : false);
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.AbstractListbasedTableModel.TableCellRendererProvider#getCellRenderer(int)
	 */
	public TableCellRenderer getCellRenderer(int column) {
		// Each call returns a new renderer instance.
		return new StyledTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
				final JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        final AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
        // The view column is mapped back to the original model column, so the centred columns 6,
        // 10 and 14 stay centred after columns are hidden or moved.
        final int visibleIndex = model.getVisibleColumn(column);
        final int originalIndex = model.getOriginalColumn(visibleIndex);
				switch(originalIndex) {
				case 6 :
				case 10 :
				case 14 :
					l.setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default :
					break;
				}
				return l;
			}
		};
 
	}
	public void updateUI() {
		// Translations are refreshed before the look and feel is reapplied.
		updateTranslations();
		super.updateUI();
	}
	/**
	 * updates all translateable gui components.
	 */
	public void updateTranslations() {
		// configDialog is only set in initialize, so it is still null when this runs earlier or
		// when initialization is lazy and has not happened yet.
		if (configDialog != null) {
			configDialog.updateTranslations();
		}
	}
}

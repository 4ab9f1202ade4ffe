/*
 * Lists auto-report configurations page by page and offers new, copy, edit, delete, activate,
 * deactivate and column-configuration actions on them. The constructor builds the table model over
 * the control's item list and wires one dialog per action. It then installs a read callable that
 * asks the autoreport API for one row more than a page, and triggers the first refresh. Each
 * dialog's openingAction listener fills its panel from the current selection; its create, ok or
 * delete listener calls the API and refreshes. Action enablement follows the selection via
 * setActionEnables, and editReportKey carries the edited entry's key from opening to saving.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApiImpl;
import com.zenriro.logiweb.analysis3.autoreport.validate.MaxActiveValidator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationKey;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class AutoreportListControl extends JListControl
		implements AbstractListbasedTableModel.TableCellRendererProvider
{
	

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(AutoreportListControl.class);

	/**
	 * Passed to the table model, to setFixedColumns and to the column dialog, so all three agree
	 * on how many leading columns stay fixed.
	 */
	private static final int FIXED_COLUMN_NUMBER = 2;

	private AutoreportTableModel tableModel;


	private final String ACTION = "Action";
    protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";
	
	private final ControlAction newAction = new ControlAction("newAutoreportAction",
			Resource.get(), this);

	private final ControlAction editAction = new ControlAction("a3.autoReport.editAutoReportAction", Resource.get(), this);
	
	private final ControlAction copyAction = new ControlAction("a3.autoReport.copyAutoReportAction", Resource.get(), this);
	
	private final ControlAction deleteAction = new ControlAction("a3.autoReport.deleteAutoReportAction", Resource.get(), this);
	
	private final ControlAction activateAction = new ControlAction("a3.autoReport.activateAutoReportAction", Resource.get(), this);
	
	private final ControlAction deactivateAction = new ControlAction("a3.autoReport.deactivateAutoReportAction", Resource.get(), this);


	/**
	 * Set when the edit dialog opens and read by its createAction, so saving targets the entry
	 * that was selected when the dialog opened.
	 */
	private ReportConfigurationKey editReportKey;

	/**
	 * Field initialisers run in declaration order, so api must stay above autoreportApi and
	 * maxActiveValidator, which both take it.
	 */
	private Api api = (Api) CommonContext.get("API");
	
	private AutoreportApi autoreportApi = new AutoreportApiImpl(api);
	
	private final MaxActiveValidator maxActiveValidator = new MaxActiveValidator(api, autoreportApi);

	@Override
	public TableCellRenderer getCellRenderer(int column) {
		return new StyledTableCellRenderer();
	}

	/** Selection changed: updates the enabled state of the actions */
	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		super.selectionChanged(evt);
        setActionEnables();
		
	}
	
	/**
	 * The page size plus one, fixed at construction; the extra row shows whether a further page
	 * exists.
	 */
	private final int iFixedPageSizePlus;

	public AutoreportListControl(String id) {
		super(id, id, new JListComponent());

		// The model reads its rows from the control's own item list; updateCache runs only after
		// the table has been initialised.
		tableModel = new AutoreportTableModel(id, (ListModel) getItemList(), FIXED_COLUMN_NUMBER);
		tableModel.setCellRendererProvider(this);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		tableModel.updateCache();

		setFixedColumns(FIXED_COLUMN_NUMBER, true);
		
		iFixedPageSizePlus = getPageSize()+1;
		// If any dialog setup throws TooManyListenersException, the remaining setup calls and the
		// read-callable installation in this block are skipped, and the exception is only logged.
		try {
            initNewDialog();
            initCopyDialog();
            initEditDialog();
            initDeleteDialog();
            initActivateDialog();
            initDeactivateDialog();
            initConfigureAndRefresh();
            
            
			setReadCallable(new ApiListCaller(this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
					//zusätzliches Element holen, um Blättern zu ermöglichen
					page.setSize(iFixedPageSizePlus);
					ReportConfigurationOut[] result = autoreportApi.getReportConfiguration(page, ordering);
					// Example with a base page size of 20: 21 rows are requested. If 21 come back,
					// the last is dropped and the pageable size is set to 20. If exactly 20 come
					// back, it is set to 21. Fewer rows leave it unchanged.
					if (result.length >= iFixedPageSizePlus) {
						ReportConfigurationOut[] result_ = new ReportConfigurationOut[result.length-1];
						System.arraycopy(result, 0, result_, 0, result_.length);
						pageable.setPageSize(iFixedPageSizePlus-1);
						return result_;
					} else if (result.length == (iFixedPageSizePlus-1)) {
						//Blättern vorwärts ermöglichen
						pageable.setPageSize(iFixedPageSizePlus);
					}
					
					return result;
				}

			});
		} catch (java.util.TooManyListenersException exc) {
			exc.printStackTrace();
			logger.warn("TooManyListenersException", exc);
		}

		installPopupActions(getCommandPrefix(), Resource.get());

		// The initial refresh loads the first page; setActionEnables then enables the actions that
		// fit the selection present after it.
		setRetainSelectionWhenRefresh(true);
		doCommand("refreshAction");
		setActionEnables();
	}



	/**
	 * New dialog: the panel is emptied on every opening; on create the entry is inserted and the
	 * list refreshed. An ApiException is shown to the user and the refresh runs anyway.
	 */
	private void initNewDialog() throws TooManyListenersException {
		final AutoreportControl control = new AutoreportControl(autoreportApi, api);
		
				
		control.installVetoableControlListener("openingAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						control.clearPanel();

						return null;
					}
				});

		control.installVetoableControlListener("createAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						ReportConfigurationIn r = new ReportConfigurationIn();
						control.fillReport(r);
						try {
							autoreportApi.insertReportConfiguration(r);
							// Reached only when the insert succeeded.
							control.deleteReplaced();
						} catch (ApiException e) {
							showErrorDialog(e);
						}
						doCommand("refreshAction");
						
						return null;
					}
				});
		
		VCLShSDialog dialog = new VCLShSDialog(
				control,
				"a3.autoReport.reportConfig", Resource.get());
		
		installVetoableControlListener(dialog, newAction);
	}

	private void initCopyDialog() throws TooManyListenersException {
		final AutoreportControl control = new AutoreportControl(autoreportApi, api);
		
				
		control.installVetoableControlListener("openingAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						// Copy is enabled only when exactly one entry is selected, so the lead
						// item is the entry to copy.
						ReportConfigurationOut report = (ReportConfigurationOut) getLeadSelectedItem();
						control.clearPanel();
						control.fillPanel(report);
						
						String copyOf = Translator.get("a3.autoReport.copyOf");
						String name = control.getReportConfigurationName();
						// A source named Monthly gives a copy named with the translated copy-of
						// text, a space, then Monthly.
						control.setReportConfigurationName(copyOf + " " + name);
						

						return null;
					}
				});

		control.installVetoableControlListener("createAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						ReportConfigurationIn r = new ReportConfigurationIn();
						control.fillReport(r);
						try {
							// Inserting rather than updating leaves the source entry unchanged.
							autoreportApi.insertReportConfiguration(r);
							control.deleteReplaced();
						} catch (ApiException e) {
							showErrorDialog(e);
						}
						doCommand("refreshAction");
						
						return null;
					}
				});
		
		VCLShSDialog dialog = new VCLShSDialog(
				control,
				"a3.autoReport.copyAutoReport", Resource.get());
		
		installVetoableControlListener(dialog, copyAction);
	}

	private void initEditDialog() throws TooManyListenersException {
		final AutoreportControl control = new AutoreportControl(autoreportApi, api);
		
		control.installVetoableControlListener("openingAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						ReportConfigurationOut report = (ReportConfigurationOut) getLeadSelectedItem();
						
						// Kept for createAction, which updates the entry stored under this key.
						editReportKey = report.getKey();
						
						control.clearPanel();
						control.fillPanel(report);
						
						// The panel also receives the unedited original as shown in the list.
						control.setOldReportConfiguration(report);
						

						return null;
					}
				});

		control.installVetoableControlListener("createAction",
				new VetoableControlListener() {
					@Override
					public Object commandRequest(ControlEvent evt)
							throws com.zenriro.common.swingx.event.ControlVetoException {
						ReportConfigurationIn r = new ReportConfigurationIn();
						control.fillReport(r);
						try {
							autoreportApi.updateReportConfiguration(editReportKey, r);
							control.deleteReplaced();
						} catch (ApiException e) {
							showErrorDialog(e);
						}
						doCommand("refreshAction");
						
						return null;
					}
				});
		
		VCLShSDialog dialog = new VCLShSDialog(
				control,
				"a3.autoReport.editAutoReport", Resource.get());
		
		installVetoableControlListener(dialog, editAction);
	}

	private void initDeleteDialog() throws TooManyListenersException {
		final AutoreportConfirmPanel deleteControl = new AutoreportConfirmPanel(AutoreportConfirmPanel.Type.DELETE);
		
		deleteControl.installVetoableControlListener("openingAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// Fills the list with the current selection, then packs the dialog window so its
				// size fits the entries.
				deleteControl.setReportConfigurations(Arrays.asList(getSelectedReportConfugurations()));
				
				SwingUtilities.windowForComponent(deleteControl).pack();
				
				return null;
			}
		});

		
		
		deleteControl.installVetoableControlListener("deleteAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// The selection is read again at confirmation time rather than taken from the
				// panel's list.
				ReportConfigurationOut[] rcs = getSelectedReportConfugurations();
				ReportConfigurationKey[] keys = new ReportConfigurationKey[rcs.length];
				for (int i = 0; i < rcs.length; i++) {
					keys[i] = rcs[i].getKey();
				}
				
				// When every row on the page is selected and an earlier page exists, the page
				// would be empty after the delete, so the previous page is shown instead. For
				// example, with three rows shown, three selected and page-up enabled.
				boolean pageUp = keys.length == getItemList().size() && getAction("pageUpAction").isEnabled();
				try {
					autoreportApi.deleteReportConfiguration(keys);
					if (pageUp) {
						doCommand("pageUpAction");
					} else {
						doCommand("refreshAction");
					}
				} catch (ApiException e) {
					showErrorDialog(e);
				}
				return null;
			}
		});
		
		VCLShSDialog dialog = new VCLShSDialog(
				deleteControl,
				"a3.autoReport.deleteAutoReport", Resource.get());
		
		installVetoableControlListener(dialog, deleteAction);
	}
	
	private void initActivateDialog() throws TooManyListenersException {
		final AutoreportConfirmPanel control = new AutoreportConfirmPanel(AutoreportConfirmPanel.Type.ACTIVATE);
		
		control.installVetoableControlListener("openingAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// Only inactive entries are listed, as only they change state.
				control.setReportConfigurations(getInactiveSelectedReportConfugurations());
				
				SwingUtilities.windowForComponent(control).pack();
				
				return null;
			}
		});


		control.installVetoableControlListener("okAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// The inactive entries are computed again from the selection when OK is pressed.
				changeActiveStatus(getInactiveSelectedReportConfugurations(), true);
				setActionEnables();
				doCommand("refreshAction");
				
				return null;
			}
		});
		
		final VCLShSDialog dialog = new VCLShSDialog(
				control,
				"a3.autoReport.activateAutoReport", Resource.get());
		
		// Opening goes through this listener instead of installing the dialog directly, so the
		// maximum-active check runs first; the dialog opens only when validate returns true.
		installVetoableControlListener(new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// With three selected entries of which two are inactive, validate receives 2, the
				// number that would become active.
				int newActiveCount = getInactiveSelectedReportConfugurations().size();
				if (maxActiveValidator.validate(Integer.valueOf(newActiveCount), null)) {
					dialog.commandRequest(null);
				}
				return null;
			}
		}, activateAction);
	}
	
	private void initDeactivateDialog() throws TooManyListenersException {
		final AutoreportConfirmPanel control = new AutoreportConfirmPanel(AutoreportConfirmPanel.Type.DEACTIVATE);
		
		control.installVetoableControlListener("openingAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				// Only active entries are listed, as only they change state.
				control.setReportConfigurations(getActiveSelectedReportConfugurations());
				
				SwingUtilities.windowForComponent(control).pack();
				
				return null;
			}
		});


		control.installVetoableControlListener("okAction", new VetoableControlListener() {
			@Override
			public Object commandRequest(ControlEvent evt)
					throws com.zenriro.common.swingx.event.ControlVetoException {
				changeActiveStatus(getActiveSelectedReportConfugurations(), false);
				setActionEnables();
				doCommand("refreshAction");
				
				return null;
			}
		});
		
		VCLShSDialog dialog = new VCLShSDialog(
				control,
				"a3.autoReport.deactivateAutoReport", Resource.get());
		
		// Unlike activation, no validator runs before this dialog opens.
		installVetoableControlListener(dialog, deactivateAction);
	}
	
	/**
	 * Each entry gets an update carrying only the active flag. An ApiException does not end the
	 * loop; the remaining entries are still updated and the last error is shown to the user.
	 */
	private void changeActiveStatus(Iterable<ReportConfigurationOut> rcs, boolean active) {
		// Only the last failure is kept; an empty iterable makes no API call and shows nothing.
		ApiException failure = null;
		for (ReportConfigurationOut rc : rcs) {
			ReportConfigurationIn newRC = new ReportConfigurationIn();
			newRC.setActive(active);
			try {
				autoreportApi.updateReportConfiguration(rc.getKey(), newRC);
			} catch (ApiException e) {
				failure = e;
			}
		}
		if (failure != null) {
			showErrorDialog(failure);
		}
		
	}


	
	private void initConfigureAndRefresh()
	throws TooManyListenersException
    {
        String[] columns = tableModel.getColumnNames();
        // Receives the chosen columns as an Object array of Integer indices and turns them into a
        // 0/1 visibility map over all column names.
        DefaultCallable refresherCallable = new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				public Object call(Object parameter) {
                int visibilityMap[] = new int[columns.length];
                Object visible[] = (Object[])parameter;
                // Five columns with indices 0, 2 and 4 chosen give the map 1,0,1,0,1; indices
                // outside the column range match no position and are ignored.
                for(int i = 0; i < visibilityMap.length; i++)
                {
                    visibilityMap[i] = 0;
                    for(int j = 0; j < visible.length; j++)
                        if(i == ((Integer)visible[j]).intValue())
                        {
                            visibilityMap[i] = 1;
                            break;
                        }

                }

                tableModel.setColumnVisibility(visibilityMap);
                // The table is rebuilt after the model's visibility changes, and the applied map
                // is returned to the dialog.
                tableModel.reinitTable(getTable());
                return tableModel.getColumnVisibilityMap();
            }
        };
        // Its texts come from the order package's Resource; it is enabled once here and
        // setActionEnables does not touch it.
        ParameterControlAction configAction = new ParameterControlAction("configColumnsAction", com.zenriro.logiweb.order.Resource.get(), this);
        configAction.setEnabled(true);
        installVetoableControlListener(new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null, refresherCallable, null, FIXED_COLUMN_NUMBER), configAction);
    }

	
	private ReportConfigurationOut[] getSelectedReportConfugurations() {
		Object[] selectedItems = getSelectedItems();
		// A null selection yields an empty array; the cast needs getSelectedItems to return an
		// array whose runtime type is ReportConfigurationOut[].
		return selectedItems != null ? (ReportConfigurationOut[]) selectedItems : new ReportConfigurationOut[0];
	}
	
	/**
	 * Keeps the selection order; together with the inactive variant it splits the selection into
	 * two disjoint lists.
	 */
	private List<ReportConfigurationOut> getActiveSelectedReportConfugurations() {
		List<ReportConfigurationOut> result = new ArrayList<>();
		for (ReportConfigurationOut rc : getSelectedReportConfugurations()) {
			if (rc.isActive()) {
				result.add(rc);
			}
		}
		return result;
	}
	
	private List<ReportConfigurationOut> getInactiveSelectedReportConfugurations() {
		List<ReportConfigurationOut> result = new ArrayList<>();
		for (ReportConfigurationOut rc : getSelectedReportConfugurations()) {
			if (!rc.isActive()) {
				result.add(rc);
			}
		}
		return result;
	}
	
	/**
	 * With two entries selected, one active and one inactive, copy and edit are off while delete,
	 * activate and deactivate are on; newAction is not changed here.
	 */
	private void setActionEnables() {
		ReportConfigurationOut[] rcs = getSelectedReportConfugurations();
		boolean zeroSelected = rcs.length == 0;
		boolean oneSelected = rcs.length == 1;
		
		copyAction.setEnabled(oneSelected);
		editAction.setEnabled(oneSelected);
		deleteAction.setEnabled(!zeroSelected);
		activateAction.setEnabled(!getInactiveSelectedReportConfugurations().isEmpty());
		deactivateAction.setEnabled(!getActiveSelectedReportConfugurations().isEmpty());
	}
}

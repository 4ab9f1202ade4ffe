/*
 * Shows fleet messages in a table and keeps it filled through the fleet API, with behaviour chosen
 * by the control's id. For "msgTicker" each load asks only for messages newer than the highest id
 * already seen and merges them into a size-capped cache. For "msgList" it uses the inherited
 * filter. initialize wires up the table model, the read callable and the info, compose, delete,
 * export, column-config and help actions. A list data listener reacts to each batch of added rows
 * by appending them to export files, playing a sound or showing a new-message dialog. A Settings
 * observer calls setFilterDirty so the next load starts over.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.CancelableLoadingDialog;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TDialog;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShExportDialog;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByInbound;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageId;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterNOT;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.export.DataExport;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.textmessaging.ui.VCLShMessageComposerDialog;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Also acts as the table model's cell renderer provider, so column styling is decided by
 * getCellRenderer below.
 */
public class JMessageListControl extends JListControl
																 implements AbstractListbasedTableModel.TableCellRendererProvider {
	private static final long serialVersionUID = 2855390484438006289L;

	static final Logger logger = Logger.getLogger(JMessageListControl.class);

	/**
	 * Built lazily by getDataExportSettingsTab; the list data listener's constructor forces
	 * creation so intervalAdded can read it without a null check.
	 */
	private JDataExportSettingsTab dataExportSettingsTab;

	/**
	 * Static, so one tab is shared by every instance and built with the id of whichever instance
	 * asks first.
	 */
	private static JDisplaySettingsTab displaySettingsTab;

	private JSettingsTabComponent msgSettings;

  private VCLShTableColumnConfigDialog configDialog;
																 														
	private MessageTableModel tableModel;

  /*
   * last id of loaded messages for n days filter
   */
	private int lastMessageId      = Integer.MIN_VALUE;
	/**
	 * Zero or less means getPage defers to the superclass; a positive value sets both the page
	 * size and the cache cap (see setFilter).
	 */
	private int maxMessages        = 0;
	/**
	 * Negative means no day window: apiCall returns results uncached and getFilter falls back to
	 * the base filter; zero or more selects a send-date window of that many days.
	 */
	private int lastNdays          = -1;
	/**
	 * Set to true just before an export reads the filter and cleared whenever getFilter runs for
	 * the "msgList" id.
	 */
	private boolean filterVehicleIdsInChunks = false;
	public boolean isFilterVehicleIdsInChunks() {
		return filterVehicleIdsInChunks;
	}

	/**
	 * Becomes true after the first successful apiCall and is reset by setFilterDirty.
	 */
	private boolean filterApplied = false;

  // initial holder for n days filter
	Vector<MessageOut> messageCache = new Vector<MessageOut>();
	/**
	 * Upper bound on messageCache entries; apiCall trims to it and setFilter sets it to
	 * maxMessages or 50.
	 */
	int maxMessageCacheSize = 50;

  /**
   * Fetched from the context key "API" in initialize, so it is null until then.
   */
  private transient Api commonApi;

	/**
	 * The first two columns stay fixed; the same count goes to the table model, setFixedColumns
	 * and the column config dialog so all three agree.
	 */
	private static final int FIXED_COLUMN_NUMBER = 2;

	/**
	 * Maps a profile name to one visibility flag per column, so each array must match the
	 * seven-entry column map given to MessageTableModel.
	 */
	private static final Map<String, int[]> standardProfiles = new HashMap<String, int[]>();

	static {
    standardProfiles.put("Full MH view",             new int[] { 1, 1, 1, 1, 1, 1, 1 });
  }

	/**
	 * All constructors funnel into the four-argument one, defaulting to a new JListComponent and
	 * lazy = false.
	 */
	public JMessageListControl(String id, String commandPrefix) {
		this(id, commandPrefix, new JListComponent(), false);
	}

	public JMessageListControl(String id, String commandPrefix, boolean lazy) {
		this(id, commandPrefix, new JListComponent(), lazy);
	}

	public JMessageListControl(String id, String commandPrefix, JListComponent listComponent) {
		this(id, commandPrefix, listComponent, false);
	}

	public JMessageListControl(String id, String commandPrefix, JListComponent listComponent, boolean lazy) {
		super(id, commandPrefix, listComponent, lazy);

	}

	/**
	 * Order matters: the table model must exist before the fixed columns, actions and renderers
	 * that read it are installed.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void initialize() {

   	commonApi = (Api)CommonContext.get("API");

   	tableModel = new MessageTableModel("messageHistory",
   			                               (ListModel)getItemList(),
   			                               new int[] { 999, 0, 1, 2, 3, 4, 5 },
   			                               FIXED_COLUMN_NUMBER);

   	// Registering this makes the model ask getCellRenderer for each column's renderer.
   	tableModel.setCellRendererProvider(this);

    tableModel.initTable(getTable());
    tableModel.setOrderable(this);

    boolean isRowMarkable = true;
  	setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

   // Any TooManyListenersException is only printed, and every install after the failing one in
   // this block is skipped.
   try {
      setReadCallable(new MessageListCallable(this));
      installVetoableControlListener(new VCLShMessageInfo(), new ParameterControlAction("infoAction", this, true));

      VCLShMessageComposerDialog composer = new VCLShMessageComposerDialog();
			installVetoableControlListener(composer,
				                             new ParameterControlAction("sendMsgAction", "vehicle.sendMsg", Resource.get(), this));

			// Deletes only after confirmation, and removes rows from the table only after the API
			// call succeeds; an ApiException becomes a CallException and leaves the table
			// unchanged.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
          private static final long serialVersionUID = 4666802810890155499L;

          @Override
          public Object call(Object parameter) throws CallException {
            MessageOut[] messages = (MessageOut[])getSelectedItems();

				    if (messages != null) {
				      String[] options = new String[] {Translator.get("ok"), Translator.get("cancel")};
				      if ( JOptionPane.showOptionDialog(JMessageListControl.this,
				                                        Translator.get(messages.length > 1 ? "deleteSelectedMessagesQuestion" : "deleteMessageQuestion"),
				                                        Translator.get("delete"),
				                                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				                                        null, options, options[0]) != JOptionPane.OK_OPTION) {
				        // showOptionDialog returns the chosen option's index; "ok" is index 0,
				        // which equals OK_OPTION, so cancel or closing the dialog ends here.
				        return null;
				      }

					    ApiFleet api = ((Api)CommonContext.get("API")).getFleetApi();
					    try {
					   		api.deleteSimulatedMessage(ApiUtilities.getMessageKeys(messages));
					    } catch (ApiException e) {
						    throw new CallException(e);
					    }
					    tableModel.removeItems(messages);
				    }
				    return null;
      	}
    	}), new ParameterControlAction("deleteAction", this));

	    // The callable supplies the default export file name and ExportCallback performs the
	    // export.
	    installVetoableControlListener("dataMultipleExportAction",
	                                   new VCLShExportDialog("exportMessageReview", new DefaultCallable() {
          private static final long serialVersionUID = 2502036873679460173L;

	      		@Override
	      		public Object call(Object parameter) {
				      // The name is "MR_" followed by the current time in DataExport's core
				      // date-time format.
				      StringBuffer sb = new StringBuffer();
				      sb.append("MR_");
				      sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
				      return sb.toString();
			      }
    			}, new ExportCallback(), true));

			String[] columns = tableModel.getColumnNames();
			configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(),
			                                                columns,
			                                                standardProfiles,
			                                                new DefaultCallable() {
          private static final long serialVersionUID = 8881900379485465359L;

          @Override
          public Object call(Object parameter) {
				  	// The parameter is an array of Integer column indices to show; e.g. with seven
				  	// columns and {0, 1, 4} the map becomes [1, 1, 0, 0, 1, 0, 0].
				  	int[] visibilityMap = new int[columns.length];
				  	Object[] visible = (Object[])parameter;
				  	int c = visibilityMap.length;
				  	for (int i = 0; i < c; i++) {
				  		visibilityMap[i] = 0;
				  		int c2 = visible.length;
				  		for (int i2 = 0; i2 < c2; i2++) {
				  			if ( i == ((Integer)visible[i2]).intValue() ) {
				  				visibilityMap[i] = 1;
				  				break;
				  			}
				  		}
				  	}
				  	tableModel.setColumnVisibility(visibilityMap);
				  	// The table is rebuilt from the new map, and the model's resulting map is
				  	// returned to the dialog.
				  	tableModel.reinitTable(getTable());
				  	return tableModel.getColumnVisibilityMap();
  				}
				}, null, FIXED_COLUMN_NUMBER);
   		installVetoableControlListener(configDialog, new ParameterControlAction("configColumnsAction", Resource.get(), this));

			installVetoableControlListener("helpAction", new HelpListener("meldungshistorie"));

    } catch (TooManyListenersException exc) {
      exc.printStackTrace();
    }

    ((BoundList)getItemList()).addListDataListener(new MessageListDataListener());

		// Opening the control triggers an immediate refresh.
		addControlListener(new ControlListener() {
      @Override
      public void commandPerformed(ControlEvent evt) {
      	if (evt.getCommand().equals("openingAction")) {
      		doCommand("refreshAction");
      	}
    	}
		});

		// Any settings change may alter the user-defined filter flags, so the cache and last id
		// are dropped and the next load rebuilds them.
		Settings.getInstance().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				setFilterDirty();				
			}
		});
		
		getAction("configColumnsAction").setEnabled(true);
    installPopupActions(getCommandPrefix(), Resource.get());
    // Enabled again after installPopupActions so the action ends enabled whatever that call does
    // to it.
    getAction("configColumnsAction").setEnabled(true);

  	// Keeps the user's selection across the periodic refreshes.
  	setRetainSelectionWhenRefresh(true);

  	setPreferredSize(new Dimension(700, 600));
    setDoubleClickCommand("infoAction");

		// Deferred to the event thread so the repaint happens after the pending layout work.
		SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
		    if (getListComponent() != null && getListComponent().getFilterComponent() != null) {
        	getListComponent().getFilterComponent().repaint();
		    }
		    repaint();
      }
    });

	}

	/**
	 * The parameter array holds the target directory, file name, only-valid flag and format; "kml"
	 * goes to KMLAdapter, "mg7", "mg5" and "mg4" pick RCV versions 7, 5 and 4, and anything else
	 * (null or "csv") leaves version 0 for CSV.
	 */
	class ExportCallback extends DefaultCallable {
    private static final long serialVersionUID = 7966573620974079835L;

    @Override
    public Object call(Object parameter) {
				Object[] args = (Object[])parameter;
				File fdir = (File)args[0];
				String name = (String)args[1];
				boolean onlyValid = ((Boolean)args[2]).booleanValue();
				
				String format = (String)args[3];
				int version = 0;
				if (format != null) {
					if ("kml".equals(format)) {
						try {
							new KMLAdapter(commonApi, fdir).export();
						} catch (ApiException e) {
							logger.error("KMLAdapter export", e);
						}
						// KML export returns here and never reaches the paged message export.
						return null;
					}
					if ("mg7".equals(format)) {
						version = 7;
					} else if ("mg5".equals(format)) {
						version = 5;
					} else if ("mg4".equals(format)) {
						version = 4;
					}
				}

					exportMessagesFromAllPages(version, name, onlyValid, fdir);
				return null;

			}

		/**
		 * Fetches every page for each filter on a background thread and writes the files there, so
		 * this method returns before the export finishes.
		 */
		@SuppressWarnings("unchecked")
		private void exportMessagesFromAllPages(final int version,
                                            final String name,
                                            final boolean onlyValid,
                                            final File fdir) {
      final List<MessageOut> result = new ArrayList<MessageOut>();
      final ApiFleet api = ((Api)CommonContext.get("API")).getFleetApi();

        filterVehicleIdsInChunks= true;
			// The flag is set first so the base filter is produced as a list; each list entry is
			// fetched separately.
			final List<MessageFilter> filterList = (List<MessageFilter>)getMessageFilter();
			
			final int pageSize = getPageSize();
			// One Page object is reused for all filters; addMessages rewrites its start on every
			// request.
			final Page page = new Page(0, pageSize);
			final Ordering ordering = new Ordering();
			final CancelableLoadingDialog progressDialog = new CancelableLoadingDialog(Utilities.getTopLevelComponent(null), 
					null);
			try {	
			
	      Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	try {
		      // Progress counts finished filters, so the bar moves once per filter and not once
		      // per page.
		      progressDialog.setMaximum(filterList.size());

		      for(MessageFilter filter : filterList) {
						addMessages(result, api, pageSize, page, ordering, filter, progressDialog);
			    	progressDialog.incrementValue();
  				  // Cancel is checked only between filters, and the messages gathered so far are
  				  // still written below.
  				  if(progressDialog.isCanceled()) break;
		      }
		      
					if (version > 0) {
						for (MessageOut msg : result) {
							DataExport.writeMessageToRCV(fdir, msg, version, onlyValid);
						}
                             
					} else {
						File fileCSV = DataExport.createFile(fdir, name, "csv");
						DataExport.writeMessageHeaderToCSV(fileCSV, tableModel, false);
						MessageOut[] msgList = new MessageOut[result.size()];
						msgList = result.toArray(msgList);
						DataExport.writeMessageToCSV(fileCSV, msgList, tableModel, onlyValid, true, false);
					}
					return;
	        	} catch (Throwable e) {
	        		logger.error("Message export exception", e);
	        		String errorMessage = Translator.get("dataExport.error") 
	        							+ "\n(" +  e.getMessage() + ")";
	        		String options[] = new String[] {Translator.get("ok")};
			        JOptionPane.showOptionDialog(Utilities.getTopLevelComponent(null), 
			        		errorMessage, Translator.get("dataExportSettingsTitle"),
			        		JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
			        		null, options, options[0]);
	        	} finally {
	        		if(progressDialog != null) {
	        			progressDialog.close();
	        		}
	        	}

			}
	      });
			thread.start();
	      
			} catch (Throwable e) {
				throw(e);
			}
		}

		/**
		 * Requests pages at starts 0, pageSize, 2*pageSize and so on until a page comes back
		 * short; with pageSize 100 and 237 matches it makes three calls (100, 100, 37). An exact
		 * multiple costs one extra call that returns an empty page.
		 */
		private void addMessages(List<MessageOut> result, final ApiFleet api, final int pageSize, final Page page, final Ordering ordering,
								MessageFilter filter, CancelableLoadingDialog progressDialog) throws ApiException {
			MessageOut[] messages;
			int i = 0;
			do {
				page.setStart(pageSize * i++);
				messages = api.getMessage(filter, page, ordering);
				result.addAll(Arrays.asList(messages));
				progressDialog.setLoadingText("(" + result.size() + " " + Translator.get("nachrichten") + ")");
			} while (messages.length == pageSize);
		}

  }

	/**
	 * Returns no default popup actions; the actions come from installPopupActions instead.
	 */
	@Override
	public Action[] getDefaultPopupActions(int target) {
		return null;
	}

  public boolean isFilterApplied() {
    return filterApplied;  
  }

  /**
   * Leaves lastNdays and maxMessages alone, so the next ticker load uses the day window or base
   * filter again instead of the id filter.
   */
  public void setFilterDirty() {
    messageCache = new Vector<MessageOut>();
    lastMessageId = Integer.MIN_VALUE;
    filterApplied = false;
  }

  /**
   * Removes duplicate vehicle ids with a set and then makes one API call per distinct id, keeping
   * the first match; lookups that fail are printed and skipped. Returns an empty array when
   * nothing is selected.
   */
  public VehicleOut[] getSelectedVehicles() {
  	MessageOut[] selectedRows = (MessageOut[])getSelectedItems();
  	if(selectedRows == null) {
  		return new VehicleOut[0];
  	}
                        
  	HashSet<Integer> selectesvIds = new HashSet<Integer>();
  	for (MessageOut mOut : selectedRows) {
  		selectesvIds.add(mOut.getVehicleId());
    }
                        
  	ArrayList<VehicleOut> selectedVehicles = new ArrayList<VehicleOut>();
  	for (int iVId : selectesvIds) {
      try {
      	VehicleOut[] vehicles = commonApi.getFleetApi().getVehicle(new VehicleFilterByVehicleId(iVId), new Page(), new Ordering());
      	if (vehicles.length > 0) {
      		selectedVehicles.add(vehicles[0]);
      	}
      } catch (ApiException e) {
      	e.printStackTrace();
      }
    }
                        
  	return selectedVehicles.toArray(new VehicleOut[selectedVehicles.size()]);

	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		super.selectionChanged(evt);
		// The delete action's parameter is refreshed before the send action's.
		applyDeleteParameter();
		boolean showMsg_OK = false;
		boolean authMsg = CommonContext.get("authorization.sendMessage") == Boolean.TRUE ||
      CommonContext.get("authorization.sendMessageOrder") == Boolean.TRUE;
		showMsg_OK = authMsg;
		// The send action receives the selected vehicles, or null when no row is selected.
		if(getAction("sendMsgAction") != null) {
			getAction("sendMsgAction").setEnabled(true);
			applyParameter(getAction("sendMsgAction"), getSelectedItems() != null ? getSelectedVehicles() : null);
		}
	}

	/**
	 * Delete gets the selection as its parameter only if every selected message has a non-empty
	 * simulated-by user; otherwise it gets null.
	 */
	protected void applyDeleteParameter() {
		MessageOut[] selected = (MessageOut[])getSelectedItems();
		if (selected == null) {
			return;
    }
		boolean allSimulated = true;
		// The loop stops at the first message that is not simulated.
		for (int i = 0, c = selected.length; allSimulated && i < c; i++) {
			String user = selected[i].getUserSimulatedBy();
			if (user == null || user.length() == 0) {
				allSimulated = false;
			}
    }
		applyParameter(getAction("deleteAction"), allSimulated ? selected : null);
	}
	
	
	
  /**
   * Example: setFilter(3, 200) gives a three-day window, pages of 200 and a cache cap of 200;
   * setFilter(-1, 0) disables the window, uses the inherited page and caps the cache at 50.
   */
  public void setFilter(int _lastNdays, int _maxMessages) {
    messageCache = new Vector<MessageOut>();
    lastMessageId = Integer.MIN_VALUE;
    lastNdays = _lastNdays;
    maxMessages = _maxMessages;
    maxMessageCacheSize = (maxMessages > 0) ? maxMessages : 50;
  }

	/**
	 * Each setting defaults to true; switching one off adds a restriction, and restrictions are
	 * chained with AND. With ".out" and ".pos" off the result is AND(inbound only, NOT position
	 * type); with all on it is null.
	 */
	private MessageFilter getUserdefinedFilter() {
		MessageFilter uFilter = null;
		if(!Settings.getBoolean("displayMsg." + getId() + ".out", true)) {
			uFilter = new MessageFilterByInbound(true);
		}

		if(!Settings.getBoolean("displayMsg." + getId() + ".pos", true)) {
			MessageFilter pFilter = new MessageFilterNOT(new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION));
			uFilter = (uFilter != null) ? new MessageFilterAND(uFilter, pFilter) : pFilter;
		}

		if(!Settings.getBoolean("displayMsg." + getId() + ".accResult", true)) {
			MessageFilter pFilter = new MessageFilterNOT(new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT));
			uFilter = (uFilter != null) ? new MessageFilterAND(uFilter, pFilter) : pFilter;
		}

		if(!Settings.getBoolean("displayMsg." + getId() + ".vehicleData", true)) {
			MessageFilter pFilter = new MessageFilterNOT(new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_VEHICLE_DATA));
			uFilter = (uFilter != null) ? new MessageFilterAND(uFilter, pFilter) : pFilter;
		}
		
		return uFilter;
	}

	/**
	 * Gives the inherited filter directly, bypassing the id-based logic in getFilter.
	 */
	protected Object getMessageFilter() {
		return super.getFilter();
	}

  /**
   * For "msgTicker" an id filter wins once messages are loaded, then the base filter when there is
   * no day window, then a send-date window; the user-defined filter is ANDed onto whichever
   * applies. Other ids get null.
   */
  @Override
  public Object getFilter() {

    if(getId().equals("msgTicker")) {
    	Object o = null;
      if(lastMessageId > Integer.MIN_VALUE) {
        // Asks only for messages after the newest one seen, open-ended; e.g. last id 1200 gives a
        // filter starting at 1201.
        o = new MessageFilterByMessageId(new Integer(lastMessageId + 1), null);
      } else if(lastNdays < 0) {
				Object o1 = getMessageFilter();
				if (o1 instanceof MessageFilter) {
					o = (MessageFilter)o1;
      	}
      } else {
        // Runs from the start of the day lastNdays days back to the end of today; 0 means today
        // only.
        o = new MessageFilterBySendDate(DateUtilities.getRelativeDay(-lastNdays), DateUtilities.getTodayEnd());
	  	}
    	MessageFilter uFilter = getUserdefinedFilter();
    	// If only one of the two filters exists it is used alone; if neither exists the result is
    	// null.
    	return (uFilter == null) ? o : ( (o != null) ?
    		                               new MessageFilterAND(uFilter, (MessageFilter)o)
    	                               : uFilter);
    } else if(getId().equals("msgList")) {
    	// Clearing the flag here means ordinary list loads never get the chunked filter left over
    	// from an export.
    	filterVehicleIdsInChunks = false;
    	return getMessageFilter();
    } else {
    	return null;
    }
  }

	@Override
	public Page getPage() {
		// With a positive maxMessages every load asks for just the first maxMessages rows.
		if (maxMessages <= 0) {
			return super.getPage();
		}
		return new Page(0, maxMessages);
	}

	public JSettingsTabComponent getDataExportSettingsTab() {
		if (dataExportSettingsTab == null) {
			dataExportSettingsTab = new JDataExportSettingsTab(getId());
		}
		return dataExportSettingsTab;
	}

	public JSettingsTabComponent getDisplaySettingsTab() {
		if (displaySettingsTab == null) {
			displaySettingsTab = new JDisplaySettingsTab(getId());
		}
		return displaySettingsTab;
	}

	/**
	 * Built once; the container holds the periodic caller tab and the data export tab.
	 */
	public JSettingsTabComponent getSettings() {
		if (msgSettings == null) {
			JSettingsTabComponent[] tabs = new JSettingsTabComponent[2];
			tabs[0] = getPeriodicCallerSettingsTab();	
			tabs[1] = getDataExportSettingsTab();	
			msgSettings = new JSettingsTabContainer(tabs);
		}
		return msgSettings;
	}

	@Override
	public void export() {
		// Routes through the same command as the export button so the export dialog runs.
		doCommand("dataMultipleExportAction");
	}

  /**
   * Loads one page through the fleet API; when a day window is active it folds each result into
   * messageCache and returns the cache instead of the raw page.
   */
  class MessageListCallable extends ApiListCaller {
    private static final long serialVersionUID = -499674466243600680L;
    
    private final ApiFleet api = ((Api)CommonContext.get("API")).getFleetApi();

    public MessageListCallable(JListControl listControl) {
      super(listControl);
    }

    @Override
    public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
      // A filter that is not a MessageFilter is replaced by a new default MessageFilter.
      MessageOut[] result =  api.getMessage(filter instanceof MessageFilter ? (MessageFilter)filter : new MessageFilter(),
                                            page, ordering);
      filterApplied = true;
      if(lastNdays < 0) {
        return result;
      }
      // New results go to the front in their returned order, ahead of older cached ones; e.g.
      // cache [5, 4] plus results [7, 6] gives [7, 6, 5, 4], and lastMessageId becomes 7.
      int index = 0;
      for(MessageOut msg : result) {
        messageCache.add(index++, msg);
        if(msg.getId() > lastMessageId) {
          lastMessageId = msg.getId();
        }        
      }
      // Trimming drops entries from the end, so the oldest go first; with a cap of 3 the example
      // above keeps [7, 6, 5].
      if(messageCache.size() > maxMessageCacheSize) {
        messageCache.setSize(maxMessageCacheSize);
      }
      result = messageCache.toArray(new MessageOut[messageCache.size()]);
      return result;
    }

	  /**
	   * The parameter is ignored; filter, page and ordering are read fresh on every call.
	   */
	  @Override
	  public Object call(Object parameter) throws CallException {
      try {
        return apiCall(getFilter(), getPage(), getOrdering());
      } catch (ApiException e) {
        throw new CallException(e);
      }  
    }
  }

  /**
   * Get the cell renderer for the specified column; it sets icon and
   * alignment depending on the original column of the rendered cell.
   *
   * @param column the column
   * @return the cell renderer
   */
  @Override
  public TableCellRenderer getCellRenderer(int column) {
    // A new renderer is made on each call; it maps the view column to the model's original column
    // so styling follows the column wherever it moves.
    return new StyledTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      	JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      	int visibleIndex = ((AbstractListbasedTableModel)table.getModel()).getVisibleColumn(table, column);

		int originalIndex;
      	originalIndex = ((AbstractListbasedTableModel)table.getModel()).getOriginalColumn(visibleIndex);

      // Original column 1 gets the simulated icon with the text to its left, column 3 is centred
      // and column 5 left-aligned; the other branches clear the icon so a stale one is never
      // painted.
      switch (originalIndex) {
        case 1:
          if (tableModel.isSimulatedMessage(row)) {
            l.setIcon(MessageTableModel.simulatedMsgIcon);
            l.setHorizontalTextPosition(JLabel.LEFT);
          } else {
            l.setIcon(null);
          }
          break;
        case 3:
        	l.setHorizontalAlignment(JLabel.CENTER);
          break;
        case 5:
        	l.setHorizontalAlignment(JLabel.LEFT);
          break;
        default:
          l.setIcon(null);
        	break;
        }
        return l;
      }
    };
  }

  @Override
  public void updateUI() {
    // Translations are refreshed before the look and feel is reapplied.
    updateTranslations();
    super.updateUI();
  }

  public void updateTranslations() {
    // configDialog is null until initialize builds it, and updateUI can run before that.
    if(configDialog != null) {
      configDialog.updateTranslations();
    }
  }

  public static AudioClip getDefaultAudioClip() {
  	ClassLoader loader = JMessageListControl.class.getClassLoader();
  	// Resolves the bundled sound through the system class loader's resources.
  	URL url = ClassLoader.getSystemResource("com/zenriro/logiweb/navigator/sounds/newmsg.wav");
   	return Applet.newAudioClip(url);
	}

  /**
   * maxMsgId keeps, per slot, the highest message id already handled, so rows added again on a
   * refresh are not exported or announced twice. Slots 0, 4, 5 and 7 belong to the export formats
   * and slot 1 to the notifications.
   */
  class MessageListDataListener implements ListDataListener {

  	private final int[] maxMsgId = new int[] {0,0,0,0,0,0,0,0,0,0,0};

  	public MessageListDataListener() {
  		getDataExportSettingsTab(); // init the component before any messages are added
  	}

  	@Override
  	public void intervalAdded(ListDataEvent e) {

  		// The export settings are read on every batch, so changes apply to the next batch of added
  		// rows.
  		boolean isDataExportEnabled = dataExportSettingsTab.isDataExportEnabled();
  		File dir = null;

  		int version = -1;

  		if(isDataExportEnabled) {
  			dir = dataExportSettingsTab.getFile();
  			boolean exportOnlyValidPosition = dataExportSettingsTab.doExportOnlyValidPosition();
  			String format = dataExportSettingsTab.getFormat();
  			if ("mg7".equals(format)) {
  				version = 7;
  			} else if ("mg5".equals(format)) {
  				version = 5;
  			} else if ("mg4".equals(format)) {
  				version = 4;
  			} else if ("csv".equals(format)) {
  				version = 0;
  			}
  			// Formats not listed above, such as kml, leave version at -1 and skip per-message file
  			// writing.
  			if (version >= 0) { // exportFormat == mg7, mg5, mg4 or csv
  				int newMaxMsgId = maxMsgId[version];
  				// Example: with maxMsgId[5] = 100 and added ids 99, 101 and 103, only 101 and 103
  				// are written and 103 is stored.
  				for (int i = e.getIndex0(), c = e.getIndex1(); i <= c; i++) {
  					MessageOut msg = (MessageOut)getItemList().get(i); 
  					if(msg.getId() > maxMsgId[version]) {
  						if (version > 0) {
  							DataExport.writeMessageToRCV(dir, msg, version, exportOnlyValidPosition);
  						} else {
  							DataExport.appendMessageToCSV(dir, msg, exportOnlyValidPosition);
  						}
  						newMaxMsgId = Math.max(newMaxMsgId, msg.getId());
  					}
  				}
  				maxMsgId[version] = newMaxMsgId;
  			}
  		}

  		// Notifications consider only inbound messages newer than slot 1; posMsg stays true only
  		// if every such message is a position message.
  		if(Settings.getBoolean("displayMsg." + getId() + ".event.enable", false)) {

	  		int newMaxMsgId = maxMsgId[1];
  			boolean newMsg = false;
  			boolean posMsg = true;
  			boolean infoPosMsg = Settings.getBoolean("displayMsg." + getId() + ".event.window.posMsg", false);
  			Vector<String> v = new Vector<String>();
  			for(int i = e.getIndex0(), c = e.getIndex1(); i <= c; i++) {
  				MessageOut msg = (MessageOut)getItemList().get(i); 
  				if(msg.getId() > maxMsgId[1]) {
  					newMaxMsgId = Math.max(newMaxMsgId, msg.getId());
  					if (msg.isInbound()) {
  						newMsg = true;
  						boolean isPosMsg = msg.getMessageType() == FleetConstants.MESSAGE_TYPE_POSITION;
              if (!isPosMsg) {
              	posMsg = false;
              }
  						String name = msg.getVehicleDenotation();
  						// Each vehicle name is listed once, and position messages are left out of
  						// the list when the exclude-position setting is on.
  						if (!v.contains(name) && !(infoPosMsg && isPosMsg)) {
  							v.add(name);
  						}
  					}
          }
  			}
          maxMsgId[1] = newMaxMsgId;

  			if (newMsg) {
  				// KML export runs here when exporting is enabled and the format matched none of
  				// the listed ones.
  				if( isDataExportEnabled && version == -1) {
  					new KMLAdapter((Api)CommonContext.get("API"), dir).exportConcurrently();
  				}
  				if(Settings.getBoolean("displayMsg." + getId() + ".event.audio", false)) {
  					AudioClip ac = null;
  					String fname;
  					// With no custom file set, or if it cannot be loaded, the bundled default
  					// sound plays.
  					if ((fname = Settings.get("displayMsg." + getId() + ".event.audio.file")) == null) {
  						ac = getDefaultAudioClip();
  					} else {
  						try {
  							File f = new File(fname);
  							ac = Applet.newAudioClip(f.toURI().toURL());
  						} catch (Throwable t) {
  							ac = getDefaultAudioClip();
  						}
  					}
  					ac.play();
  				}
  				// The window is skipped when position messages are excluded and every new inbound
  				// message was a position message.
  				if (Settings.getBoolean("displayMsg." + getId() + ".event.window", false) && !(infoPosMsg && posMsg)) {
  					showNewMsgDialog(v);
  				}
  			}
  		}

  	}

  	@Override
  	public void intervalRemoved(ListDataEvent e) {
  	}

  	@Override
  	public void contentsChanged(ListDataEvent e) {
  	}

  }

  /**
   * Built once on first use and reused; the fields below are its parts, filled again on every
   * call.
   */
  private TDialog   newMsgDialog = null;
  private WTextArea newMsgVehicles;
  private TCheckBox excludePosMsg;
  private TCheckBox disableWindow;
  private TButton newMsgOkButton;
  private TButton cancelButton;
  private TLabel newMsgLabel;
  
  /**
   * Synchronized because it mutates the shared dialog; an empty or null list does nothing.
   */
  private synchronized void showNewMsgDialog(Vector<String> v) {
  	if (v == null || v.size() == 0) {
  		return;
    }

		if (newMsgDialog == null) {

			// First call builds the dialog: a vehicle list, a hint label, two checkboxes and
			// ok/cancel buttons next to an information icon.
			newMsgDialog = Utilities.createTDialog(Utilities.getTopLevelComponent(Utilities.findFrame(null)), "newMsg", false);
			newMsgDialog.setResizable(false);
			JPanel p = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			p.add(new TMultiLineLabel("newMsgForVehicles", ":"), gbc);
			newMsgVehicles = new WTextArea(4, 30, false);
			newMsgVehicles.setEditable(false);
			newMsgVehicles.setLineWrap(true);
			newMsgVehicles.setWrapStyleWord(true);
			newMsgVehicles.setCaretPosition(0);
			gbc.gridy++;
			gbc.weighty = 1.0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			p.add(new JScrollPane(newMsgVehicles), gbc);
			gbc.gridy++;
			gbc.insets.top = 10;
			gbc.weighty = 0.0;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			
			p.add(newMsgLabel = new TLabel("newMsgText"), gbc);
			gbc.gridy++;
			
			excludePosMsg = new TCheckBox("newMsgExcludePosMsg");
			p.add(excludePosMsg, gbc);
			gbc.gridy++;
      gbc.insets.top = gbc.insets.bottom = 0;

			disableWindow = new TCheckBox("newMsgDisableWindow");
			p.add(disableWindow, gbc);
			newMsgDialog.getContentPane().setLayout(new BorderLayout());
			JPanel mainPanel = new JPanel(new GridBagLayout());
			
			JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));

      // OK stores the checkbox states (the window setting is the inverse of the disable box) and
      // then restores and raises the main frame.
      Action okAction = new AbstractAction() {
      		@Override
      		public void actionPerformed(ActionEvent evt) {
  				newMsgDialog.setVisible(false);
  				Settings.setBoolean("displayMsg." + getId() + ".event.window.posMsg", excludePosMsg.isSelected());
  				Settings.setBoolean("displayMsg." + getId() + ".event.window", !disableWindow.isSelected());
  				Frame main = Utilities.findFrame(JMessageListControl.this);
  				if (main == null) {
  					return;
  				}
  				main.setState(Frame.NORMAL);
          main.toFront();
          }
      };

      Action cancelAction = new AbstractAction() {
      		@Override
      		public void actionPerformed(ActionEvent evt) {
            newMsgDialog.setVisible(false);
      		}
      };

			newMsgOkButton = SwingBuilder.getButton("ok", Resource.get());
			newMsgOkButton.addActionListener(okAction);
			cancelButton = SwingBuilder.getButton("cancel", Resource.get());
			cancelButton.addActionListener(cancelAction);
			buttons.add(newMsgOkButton);
			buttons.add(cancelButton);

      // Enter and Escape trigger OK and cancel while the dialog window has focus.
      mainPanel.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "key.OK");
      mainPanel.getActionMap().put("key.OK", okAction);
      mainPanel.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "key.CANCEL");
      mainPanel.getActionMap().put("key.CANCEL", cancelAction);

			JPanel bp = new JPanel();
			bp.add(buttons);

			GridBagConstraints c = new GridBagConstraints();
			c.gridy = 0;
			c.gridx = 0;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.weighty = 0.0;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(10, 10, 10, 0);
			mainPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), c);
			c.gridx++;
			c.insets.right = 10;
			mainPanel.add(p, c);
			c.gridx = 0;
			c.gridwidth = 2;
			c.gridy++;
			c.anchor = GridBagConstraints.CENTER;
			c.insets = new Insets(5, 20, 5, 20);
			mainPanel.add(bp, c);
			newMsgDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
		} else if (newMsgDialog.isShowing()) {
			
			// While the dialog is still open, names already shown are merged in; e.g. shown "A; B"
			// with new ["B", "C"] becomes "B; C; A".
			StringTokenizer parser = new StringTokenizer(newMsgVehicles.getText(), ";");
			while (parser.hasMoreTokens()) {
				String denotation = parser.nextToken().trim();
				if (!v.contains(denotation)) {
					v.add(denotation);
				}
      }
    } else {
    	Component topLevel = Utilities.getTopLevelComponent(Utilities.findFrame(null));
      // If the top-level window changed, the content pane moves into a new dialog owned by it and
      // the old dialog is disposed.
      if(topLevel != newMsgDialog && topLevel != newMsgDialog.getOwner()) {
      	TDialog tmpDialog = Utilities.createTDialog(topLevel, "newMsg", false);
      	tmpDialog.setResizable(false);
 				tmpDialog.setContentPane(newMsgDialog.getContentPane());
 				newMsgDialog.dispose();
 				newMsgDialog = tmpDialog;
 			}
    }

		newMsgVehicles.setText(StringUtilities.concatValues(v, "; "));
		excludePosMsg.setSelected(Settings.getBoolean("displayMsg." + getId() + ".event.window.posMsg", false));
		disableWindow.setSelected(!Settings.getBoolean("displayMsg." + getId() + ".event.window", false));
		
		boolean modal = false;
		// If any visible window owned by the main window is a modal dialog, this dialog is made
		// modal too and the hint label is hidden.
		Window main = Utilities.findWindow(null, true);
		if (main != null) {
			Window[] owned = main.getOwnedWindows();
			for (int i = 0, c = owned.length; i < c && !modal; i++) {
				if (owned[i].isVisible()) {
					if (owned[i] instanceof Dialog) {
						modal = ((Dialog)owned[i]).isModal();
					}
				}
			}
		}

 		newMsgDialog.setModal(modal);
		newMsgLabel.setVisible(!modal);
		
		newMsgDialog.pack();
		Utilities.center(newMsgDialog);

 		if (!modal) {
 			newMsgDialog.setVisible(true);
 		} else {
 			// A visible modal dialog blocks setVisible, so it is shown from a separate thread to
 			// let this method return.
 			new Thread(new Runnable() {
 				@Override
 				public void run() {
 					newMsgDialog.setVisible(true);
 				}
 			}).start();
 		}
		newMsgOkButton.requestFocus();
		newMsgDialog.toFront();
	}
}

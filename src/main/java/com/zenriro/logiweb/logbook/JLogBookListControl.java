/*
 * Shows logbook entries in a table and turns the current selection into a set of enabled vehicle
 * actions. A LogBookListCallable reads one page of entries through the logbook API, then loads the
 * vehicles those entries refer to and stores them in the owning control's vehicles field.
 * selectionChanged forwards the selected entries to an optional master control and maps them back
 * to those stored vehicles. It then hands each vehicle action either the vehicles or null,
 * depending on feature support and on authorization flags in CommonContext. initialize wires the
 * table model, renderers and the command listeners that run these actions; several of those
 * listeners open other windows by putting a parameter into CommonContext before calling a desktop
 * command.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.swing.JMultiLineLabel;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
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
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.PositionRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleDataRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.fleet.VCLShEventRuleVehicleMapping;
import com.zenriro.logiweb.fleet.VCLShMessageList;
import com.zenriro.logiweb.fleet.VCLShSendConfiguration;
import com.zenriro.logiweb.fleet.VCLShSendMessage;
import com.zenriro.logiweb.fleet.VCLShSimulateMessage;
import com.zenriro.logiweb.fleet.VCLShVehicleCompanyShare;
import com.zenriro.logiweb.shareuser.VCLShShareUserVehicleMapping;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * List control for {@link EntryOut entries}.
 */
public class JLogBookListControl extends JListControl {
    private static final long serialVersionUID = 1L;


    /**
     * Optional master control; when it is non-null, the filter action is installed, getFilter asks
     * it for the filter, and selectionChanged forwards settled selections to it.
     */
    private final JLogBookControl mainControl;
    /**
     * Filter component handed to the list component during initialize, either through the
     * anonymous list component's constructor or through setFilterComponent on the existing one.
     */
    private final JFilterComponent filterComponent;


    /**
     * Count of leading table columns kept fixed; the same value goes to the table model, to
     * setFixedColumns and to the column configuration dialog, so all three agree on which columns
     * the user cannot reorder.
     */
    private static final int FIXED_COLUMN_NUMBER = 2;

    /** log4j logger */
    private static final Logger logger=Logger.getLogger(JLogBookListControl.class);

    /**
     * Created in initialize and null before it, which is why updateTranslations checks it before
     * use.
     */
    private VCLShTableColumnConfigDialog configDialog;

    /**
     * Fleet API taken from CommonContext in initialize; the position request and vehicle data
     * request callables send their messages through it, so it must be set before either action
     * runs.
     */
    private ApiFleet api = null;

    /**
     * Held per instance: each list read through LogBookListCallable overwrites it with the
     * vehicles of the entries just loaded, and selectionChanged matches selected entries against
     * it.
     */
    private volatile VehicleOut[] vehicles = null;


    /**
     * The shorter constructors all delegate to the three-argument one, passing null for any
     * control or filter not given and false for lazy unless stated.
     */
    public JLogBookListControl() {
        this(null, null, false);
    }

    public JLogBookListControl(boolean lazy) {
        this(null, null, lazy);
    }

    public JLogBookListControl(JFilterComponent filterComponent) {
        this(null, filterComponent, false);
    }

    public JLogBookListControl(JFilterComponent filterComponent, boolean lazy) {
        this(null, filterComponent, lazy);
    }

    public JLogBookListControl(JLogBookControl control, JFilterComponent filter) {
        this(control, filter, false);
    }

    /**
     * Constructor.
     * @param control    master control may be <code>null</code>
     * @param filter     filter component
     * @param lazy       use {@link #doInitialize lazy initialisation}
     */
    public JLogBookListControl(JLogBookControl control, JFilterComponent filter, boolean lazy) {
        super("logbook", true);
        this.mainControl = control;
        this.filterComponent = filter;
        // Without lazy, setup runs at once; with lazy, the fields set during initialize (api,
        // configDialog and the table model) stay unset until initialisation is triggered later.
        if (lazy == false)  doInitialize();
    }
    
    /**
     * Builds the table, the read callable and every command listener; the listeners look up
     * actions by the same names that selectionChanged later feeds through applyParameter. With a
     * master control, the list gets a fresh list component that keeps its filter in its own field;
     * without one, the existing list component just receives the filter component.
     */
    public void initialize() {
        if (mainControl!=null) {
            setListComponent(new JListComponent(filterComponent) {
                private static final long serialVersionUID = 1L;
                private JFilterComponent filter;
                public void setFilterComponent(JFilterComponent _filterComponent) {
                    filter = _filterComponent;
                }
                public JFilterComponent getFilterComponent() {
                    return filter;
                }
            });
        } else {
            getListComponent().setFilterComponent(filterComponent);
        }
        // The context entry under "API" is cast to Api; if no such entry exists, the cast yields
        // null and getFleetApi throws a NullPointerException.
        api = ((Api)CommonContext.get("API")).getFleetApi();

        // The int array gives the columns shown, in view order, and the model is bound to the
        // control's item list so the table rows follow the loaded entries.
        LogBookTableModel tableModel = new LogBookTableModel((ListModel) getItemList(),
            // columns for view
            new int[] { 999, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11 },
            FIXED_COLUMN_NUMBER);
        tableModel.initTable(getTable());
        // Ordering changes made in the table are reported to this control, so a new sort goes back
        // through the read callable with the new Ordering.
        tableModel.setOrderable(this);

        boolean isRowMarkable = true;
        // Fixes the first FIXED_COLUMN_NUMBER columns and lets rows be marked.
        setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

        // One centering renderer instance is shared by two columns; it only changes the alignment
        // of the label the styled renderer already built.
        StyledTableCellRenderer centerRenderer = new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row, int column) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
                l.setHorizontalAlignment(SwingConstants.CENTER);
                return l;
            }
        };
        tableModel.getColumn(3).setCellRenderer(centerRenderer); // direction
        tableModel.getColumn(8).setCellRenderer(centerRenderer);// poscode

        // set right alignment
        tableModel.getColumn(10).setCellRenderer(new StyledTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row, int column) {
				JLabel l = (JLabel) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
				l.setHorizontalAlignment(SwingConstants.RIGHT);
				return l;
            }
        });

        // Every installVetoableControlListener call here may throw TooManyListenersException; once
        // one throws, the installs after it in this block are skipped, while the setup after the
        // catch still runs.
        try {
            // List reads go through LogBookListCallable, which also refreshes the vehicles field
            // that selectionChanged depends on.
            setReadCallable(new LogBookListCallable(this));
            if (mainControl != null) {
                // The filter command exists only with a master control and simply asks the master
                // to show its filter.
                installVetoableControlListener("filterAction", new VetoableControlListener() {
                    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                        if (mainControl==null) return null;
                        mainControl.showFilter();
                        return null;
                    }
                });
            }

            // help
            installVetoableControlListener("helpAction", new HelpListener("logbook"));

            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        // The parameter is the VehicleOut array that selectionChanged assigned to
                        // posRequestAction. Vehicles are split by position-request support;
                        // unsupported ones get a notice, and one message goes to the IDs of the
                        // supported ones, followed by a success notice. Example: three vehicles,
                        // one without the feature, gives a notice naming one vehicle, then a
                        // message to two IDs and a success list of two.
                        public Object call(Object parameter) throws CallException {
                            // split into vehicle with and without feature support
                            ArrayList<VehicleOut> supported = new ArrayList<VehicleOut>();
                            ArrayList<VehicleOut> unsupported = new ArrayList<VehicleOut>();

                            // This local array shadows the vehicles field.
                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;

                            for (int i = 0; i < vehicles.length; i++) {
                                // position request
                                if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)) {
                                    supported.add(vehicles[i]);
                                } else {
                                    unsupported.add(vehicles[i]);
                                }
                            }
                            // The unsupported notice is shown before sending, so it appears even
                            // when the send later fails.
                            if (unsupported.size()>0) showPositionRequestNotSupported(
                                    ApiUtilities.getVehicles(unsupported));
                            // With no supporting vehicle, no API call is made and no success
                            // notice appears.
                            if (supported.size()==0) return null;

                            try {
                                // An ApiException here is rethrown as CallException, so the
                                // success notice after it is not shown.
                                api.sendMessage(ApiUtilities.getVehicleIDs(supported),
                                    new PositionRequestMessageIn());
                            } catch (ApiException e) {
                                throw new CallException(e);
                            }
                            showPositionRequestSuccess(ApiUtilities.getVehicles(supported));
                            return null;
                        }
                    }
                ),
                new ParameterControlAction("posRequestAction", "vehicle.posRequest", Resource.get(), this));

            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        // Same flow as the position request, but it checks vehicle-data-request
                        // support and sends a VehicleDataRequestMessageIn. The local array below
                        // shadows the vehicles field and comes from the action parameter set in
                        // selectionChanged.
                        public Object call(Object parameter) throws CallException {
                            // split into vehicle with and without feature support
                            ArrayList<VehicleOut> supported = new ArrayList<VehicleOut>();
                            ArrayList<VehicleOut> unsupported = new ArrayList<VehicleOut>();

                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;

                            for (int i = 0; i < vehicles.length; i++) {
                                // vehicle data request
                                if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST)) {
                                    supported.add(vehicles[i]);
                                } else {
                                    unsupported.add(vehicles[i]);
                                }
                            }
                            // As with position requests, the notice for unsupported vehicles comes
                            // first; if every vehicle lacks the feature, the method returns after
                            // it without calling the API.
                            if (unsupported.size()>0) showVehicleDataRequestNotSupported(
                                    ApiUtilities.getVehicles(unsupported));
                            if (supported.size()==0) return null;

                            try {
                                api.sendMessage(ApiUtilities.getVehicleIDs(supported),
                                    new VehicleDataRequestMessageIn());
                            } catch (ApiException e) {
                                throw new CallException(e);
                            }
                            showVehicleDataRequestSuccess(ApiUtilities.getVehicles(supported));
                            return null;
                        }
                    }
                ),
                new ParameterControlAction("voaRequestAction", "vehicle.voaRequest", Resource.get(), this));

            /////////////////////////////////////////////////////////////////////
            // popups
            /////////////////////////////////////////////////////////////////////
            installVetoableControlListener(
                new VCLShSendMessage(),
                new ParameterControlAction("sendMsgAction", "vehicle.sendMsg", Resource.get(), this));

            // This handler gets the control's item list; selectionChanged gives its action a
            // single VehicleOut, not an array.
            installVetoableControlListener(
                new VCLShSimulateMessage(getItemList()),
                new ParameterControlAction("simulateMsgAction", "vehicle.simulateMsg", Resource.get(), this));

            installVetoableControlListener(
                new VCLShMessageList("msgList"),
                new ParameterControlAction("showMsgAction", "vehicle.showMsg", Resource.get(), this));

            // Opens another window through the desktop. The vehicles are stored in CommonContext
            // under a fixed key first, then the desktop command runs, so the command can read
            // them; the same pattern is used for the logbook, LogBook2, DTCO, tour history and
            // analysis actions below.
            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        public Object call(Object parameter) throws CallException {
                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;
                            // A null parameter is logged as zero vehicles rather than failing in
                            // the log statement.
                            if (logger.isDebugEnabled()) logger.debug("open MessageReview: "+(vehicles!=null?vehicles.length:0)+" vehicles");
                            Component desktop = Utilities.getDesktop();
                            if (desktop instanceof JControl) {
                                CommonContext.set("messageReview.parameter", vehicles);
                                ((JControl)desktop).doCommand("reviewMsgAction");
                            } else {
                                // If the desktop is not a JControl, only an error is logged and no
                                // window opens; selectionChanged uses the same check to keep these
                                // actions without a parameter.
                                if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                            }
                            return null;
                        }
                    }),
                new ParameterControlAction("reviewMsgAction", "vehicle.reviewMsg", Resource.get(), this));

            // Hands the selected vehicles to the logbook window under the "logbook.parameter" key.
            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        public Object call(Object parameter) throws CallException {
                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;
                            if (logger.isDebugEnabled()) logger.debug("open LogBook: "+(vehicles!=null?vehicles.length:0)+" vehicles");
                            Component desktop = Utilities.getDesktop();
                            if (desktop instanceof JControl) {
                                CommonContext.set("logbook.parameter", vehicles);
                                ((JControl)desktop).doCommand("logbookAction");
                            } else {
                                if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                            }
                            return null;
                        }
                    }),
                new ParameterControlAction("openLogBookAction", "vehicle.openLogBook", Resource.get(), this));

            // Unlike the array-based actions, this one receives a single VehicleOut, which
            // selectionChanged supplies only when exactly one vehicle is selected.
            installVetoableControlListener(
                    new VCLCaller(
                        new DefaultCallable() {
                            private static final long serialVersionUID = 1L;
                            public Object call(Object parameter) throws CallException {
                                final VehicleOut vehicle = (VehicleOut)parameter;
                                if (logger.isDebugEnabled()) logger.debug("open LogBook2 for vehicle: "+vehicle);
                                Component desktop = Utilities.getDesktop();
                                if (desktop instanceof JControl) {
                                    CommonContext.set("logbook2.parameter", vehicle);
                                    ((JControl)desktop).doCommand("logbook2MonitorAction");
                                } else {
                                    if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                                }
                                return null;
                            }
                        }),
                    new ParameterControlAction("openLogBook2Action", "vehicle.openLogBook2", Resource.get(), this, true));

            // Also passes the vehicle's driver id under its own key. selectionChanged gives this
            // action a vehicle only when exactly one vehicle is selected and its driver id is set,
            // so getDriverId is called on that single vehicle.
            installVetoableControlListener(
                    new VCLCaller(
                        new DefaultCallable() {
                            private static final long serialVersionUID = 1L;
                            public Object call(Object parameter) throws CallException {
                                VehicleOut vehicle = (VehicleOut)parameter;
                                if (logger.isDebugEnabled()) logger.debug("open LogBookDtco for vehicle: "+vehicle);
                                Component desktop = Utilities.getDesktop();
                                if (desktop instanceof JControl) {
                                    CommonContext.set("logbookDtco.parameter", vehicle);
                                    // Nr der Fahrerkarte übergeben
                                    CommonContext.set("logbookDtco.parameterDriverIdentNumber", vehicle.getDriverId());
                                    ((JControl)desktop).doCommand("logbookDtcoAction");
                                } else {
                                    if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                                }
                                return null;
                            }
                        }),
                    new ParameterControlAction("openLogBookDtcoAction", "vehicle.openLogBookDtco", Resource.get(), this, true));

            // Hands the selected vehicles to the tour history window under the
            // "tourHistory.parameter" key.
            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        public Object call(Object parameter) throws CallException {
                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;
                            if (logger.isDebugEnabled()) logger.debug("open TourHistory: "+(vehicles!=null?vehicles.length:0)+" vehicles");
                            Component desktop = Utilities.getDesktop();
                            if (desktop instanceof JControl) {
                                CommonContext.set("tourHistory.parameter", vehicles);
                                ((JControl)desktop).doCommand("tourHistoryAction");
                            } else {
                                if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                            }
                            return null;
                        }
                    }),
                new ParameterControlAction("openTourHistoryAction", "vehicle.openTourHistory", Resource.get(), this));

            // Hands the selected vehicles to the analysis window under the "analysis.parameter"
            // key.
            installVetoableControlListener(
                new VCLCaller(
                    new DefaultCallable() {
                        private static final long serialVersionUID = 1L;
                        public Object call(Object parameter) throws CallException {
                            final VehicleOut[] vehicles = (VehicleOut[]) parameter;
                            if (logger.isDebugEnabled()) logger.debug("open analysis: "+(vehicles!=null?vehicles.length:0)+" vehicles");
                            Component desktop = Utilities.getDesktop();
                            if (desktop instanceof JControl) {
                                CommonContext.set("analysis.parameter", vehicles);
                                ((JControl)desktop).doCommand("analysisAction");
                            } else {
                                if (logger.isEnabledFor(Level.ERROR)) logger.error("desktop is not a control: "+desktop);
                            }
                            return null;
                        }
                    }),
                new ParameterControlAction("openAnalysisAction", "vehicle.openAnalysis", Resource.get(), this));

            // These four dialog handlers take the vehicle arrays that selectionChanged passes when
            // the matching sharing, event rule or configuration feature is supported.
            installVetoableControlListener(
                new VCLShVehicleCompanyShare(),
                new ParameterControlAction("companyShareAction", "vehicle.companyShare", Resource.get(), this));

            installVetoableControlListener(
                new VCLShShareUserVehicleMapping(),
                new ParameterControlAction("shareUserMappingAction", "vehicle.shareUserMapping", Resource.get(), this));

            installVetoableControlListener(
                new VCLShEventRuleVehicleMapping(),
                new ParameterControlAction("eventRuleMappingAction", "vehicle.eventRuleMapping", Resource.get(), this));

            installVetoableControlListener(
                new VCLShSendConfiguration(),
                new ParameterControlAction("configAction", "vehicle.config", Resource.get(), this));

            // configure
            configDialog = new VCLShTableColumnConfigDialog(
                tableModel.getId(),
                tableModel.getColumnNames(),
                null/*defaultOrdering*/,
                (tableModel).new DefaultColumnVisibilityRefresher(getTable()),
                null, FIXED_COLUMN_NUMBER);

            // The dialog was built with the table model's id and column names, no default
            // ordering, a visibility refresher bound to this table and FIXED_COLUMN_NUMBER, so
            // hiding columns takes effect on the live table.
            installVetoableControlListener(
                configDialog,
                new ParameterControlAction("configColumnsAction", Resource.get(), this));


        } catch (TooManyListenersException exc) {
            // The failure is only printed; initialize continues with whatever listeners were
            // installed.
            exc.printStackTrace();
        }

        // Installs the popup menu actions for this control's id from the resource bundle.
        installPopupActions(getId(), Resource.get());

        // The column configuration action is enabled explicitly, as it takes no selection
        // parameter.
        getAction("configColumnsAction").setEnabled(true);

        // A double-click runs no command.
        setDoubleClickCommand(null);

        // selection
        setRetainSelectionWhenRefresh(true);

        setPreferredSize(new Dimension(400, 150));
    }

    /**
     * Returns null for every target, so no default popup actions are supplied.
     */
    public Action[] getDefaultPopupActions(int target) {
        switch (target) {
            default:
                return null;
        }
    }

    /**
     * With a master control, the filter comes from the master, which also displays it; otherwise
     * the list's own filter is used.
     */
    public Object getFilter() {
        if (mainControl!=null) return mainControl.getAndDisplayFilter();
        return super.getFilter();
    }

    /**
     * Recomputes the action parameters whenever the selection changes. The okAction gets the raw
     * selection; all vehicle actions are updated only with a master control and only for settled,
     * non-sort-restore changes. Selected entries are mapped to distinct vehicles from the last
     * read, and each action gets either those vehicles or null.
     */
    public void selectionChanged(ListSelectionEvent evt) {
        EntryOut[] logbooks =(EntryOut[]) getSelectedItems();

        // okAction receives the selection before the null check below, so it can receive null.
        applyParameter(getAction("okAction"), logbooks);
        // An empty array keeps the later loops and array sizing valid when nothing is selected.
        if (logbooks == null)
            logbooks = new EntryOut[0];

        // do not transfer selection during adjusting and multi selection (control key): first selection (without control) counts
        if (mainControl != null) {
            // Forwards the selection to the master only when the change has settled. Adjusting
            // events are skipped, the sort restore mode is skipped, and a
            // selection restore is skipped except for its anchor. The first plain selection is the
            // one that counts.
            if ((evt == null || !(evt.getValueIsAdjusting()))
                    && getSelectionMode() != SELECTION_RESTORE_SORT
                    && ( !isRestoringSelection() || isRestoringSelectionAnchor())) {
                JTable table = getTable();

                // Passes the entries, the anchor entry, whether this is a refresh restore, and
                // whether the table reports a mouse selection; the last is false for tables that
                // are not WTable.
                mainControl.setSelectedLogBooks(
                    logbooks,
                    (EntryOut) getAnchorSelectedItem(),
                    getSelectionMode() == SELECTION_RESTORE_REFRESH,
                    table instanceof WTable && ((WTable) table).isMouseSelection());

                int[] ids = new int[logbooks.length];

                for (int i = 0; i < logbooks.length; i++) {
                    ids[i] = logbooks[i].getVehicleId();
                }

                /* vehicles from old selection,
                 * if logbook changes, vehicles has to be changed, too.
                 */

                VehicleOut[] selected = new VehicleOut[logbooks.length];
                // k counts the distinct vehicles collected so far in selected.
                int k = 0;
                // Reads the volatile field once, so a list read replacing it during this loop
                // cannot mix two arrays.
                final VehicleOut[] vehicles = this.vehicles;
                if(vehicles != null) {
                    // For each loaded vehicle, checks every selected entry and adds the vehicle
                    // once. Example: vehicles A (id 7) and B (id 9) with entries for ids 7, 7 and
                    // 9 give selected = [A, B] and k = 2. The result follows the order of the
                    // loaded vehicles, not the selection order.
                    for(int i = 0; i < vehicles.length; i++) {
                        for (int j=0; j<logbooks.length; j++){
                            if(vehicles[i].getId() == logbooks[j].getVehicleId()) {
                                // The first match needs no duplicate check.
                                if(k==0){
                                    selected[k] = vehicles[i];
                                    k++;
                                }
                                else if( k>0){
                                    // add each vehicle only once
                                    boolean found = false;
                                    for(int l=0;l<k;l++){
                                        if(selected[l].getId() == vehicles[i].getId()){
                                            found = true;
                                            break;
                                        }
                                    }
                                    if(!found){
                                        selected[k] = vehicles[i];
                                        k++;
                                    }
                                }
                            }
                        }
                    }

                    // Trims selected to the k distinct vehicles found, so entries with no loaded
                    // vehicle leave no null slots.
                    VehicleOut[] v = new VehicleOut[k];
                    System.arraycopy(selected, 0, v, 0, k);
                    selected = v;
                }

                // Each flag starts false and becomes true as soon as any one selected vehicle
                // qualifies, so a mixed selection enables an action if at least one vehicle
                // supports it.
                boolean posRequestOK = false;
                boolean voaRequestOK = false;
                boolean msgOK = false;
                boolean configOK = false;
                boolean companyShareOK = false;
                boolean userShareOK = false;
                boolean assignEventOK = false;
                boolean showMsgOK = false;
                boolean reviewMsgOK = false;

                boolean showLogbookOK = false;
                boolean showLogbookDtcoOK = false;
                boolean showTH_OK = false;
                boolean showFEA_OK = false;

                if (selected != null) {
                    // Authorization flags count only when the context value is the Boolean.TRUE
                    // instance; a missing key or any other value means not authorized.
                    boolean authMap =
                            CommonContext.get("authorization.map") == Boolean.TRUE;
                    boolean authConfig =
                            CommonContext.get("authorization.teleUnitConfig") == Boolean.TRUE;
                    boolean authMsg =
                            CommonContext.get("authorization.sendMessage") == Boolean.TRUE
                            || CommonContext.get("authorization.sendMessageOrder") == Boolean.TRUE;

                    boolean authTour =
                            CommonContext.get("authorization.tourHistory") == Boolean.TRUE;
                    boolean authVA =
                            CommonContext.get("authorization.analysis") == Boolean.TRUE
                            || CommonContext.get("authorization.analysis2") == Boolean.TRUE;
                    boolean authLogbook =
                            CommonContext.get("authorization.logbook") == Boolean.TRUE;
                    boolean authTH =
                            CommonContext.get("authorization.tourHistory") == Boolean.TRUE;
                    boolean authFEA =
                            CommonContext.get("authorization.analysis") == Boolean.TRUE
                            || CommonContext.get("authorization.analysis2") == Boolean.TRUE;
                    // The DTCO logbook needs both flags and exactly one selected vehicle; the loop
                    // then also requires that vehicle's driver id.
                    boolean authLogbookDtco =
                           CommonContext.get("authorization.viewDriver") == Boolean.TRUE
                        && CommonContext.get("authorization.dtco") == Boolean.TRUE
                        && selected.length == 1;

                    // Example: with vehicles X supporting only position requests and Y supporting
                    // only vehicle data requests, both posRequestOK and voaRequestOK become true
                    // and both actions get [X, Y]; their callables then sort out per vehicle
                    // support again.
                    for (int i = 0; i < selected.length; i++) {
                        VehicleOut v = selected[i];
                        if (v.isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)) posRequestOK = true;
                        if (v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST)) voaRequestOK = true;
                        if (authMsg
                                && (v.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)
                                    || v.isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER))) msgOK = true;
                        if (authConfig && v.isFeatureSupported(FleetConstants.FEATURE_GENERAL_CONFIGURATION)) configOK = true;
                        if (v.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_COMPANY)) companyShareOK = true;
                        if (v.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_USER)) userShareOK = true;
                        if (v.isFeatureSupported(FleetConstants.FEATURE_ASSIGN_EVENT_RULE)) assignEventOK = true;
                        if (v.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)) showMsgOK = true;
                        // Message review is allowed by message history alone, or by map history,
                        // tour history or operation analysis when the matching authorization is
                        // present.
                        if (v.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)
                                || (authMap && v.isFeatureSupported(FleetConstants.FEATURE_MAP_HISTORY))
                                || (authTour && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY))
                                || (authVA && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS))) reviewMsgOK = true;
                        if (authLogbook && v.isFeatureSupported(FleetConstants.FEATURE_LOGBOOK2)) showLogbookOK = true;
                        if (authTH && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)) showTH_OK = true;
                        if (authFEA &&  v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS))showFEA_OK = true;
                        if (authLogbookDtco && v.isDriverIdSet()) showLogbookDtcoOK = true;
                    }
                } 

                // Each action receives the whole distinct-vehicle array when its flag is set,
                // otherwise null.
                applyParameter(getAction("posRequestAction"), posRequestOK ? selected : null);
                applyParameter(getAction("voaRequestAction"), voaRequestOK ? selected : null);
                applyParameter(getAction("sendMsgAction"), msgOK ? selected : null);
                // Message simulation needs exactly one vehicle and the simulateMessages
                // authorization, and it gets that vehicle rather than an array.
                applyParameter(getAction("simulateMsgAction"), selected != null && selected.length == 1
                        && CommonContext.get("authorization.simulateMessages") == Boolean.TRUE ? selected[0] : null);
                applyParameter(getAction("configAction"), configOK ? selected : null);
                applyParameter(getAction("companyShareAction"), companyShareOK ? selected : null);
                applyParameter(getAction("shareUserMappingAction"), userShareOK ? selected : null);
                applyParameter(getAction("eventRuleMappingAction"), assignEventOK ? selected : null);
                applyParameter(getAction("showMsgAction"), showMsgOK ? selected : null);
                applyParameter(getAction("reviewMsgAction"), reviewMsgOK ? selected : null);

                // The window-opening actions also need the desktop to be a JControl, the same
                // check their callables make before running the desktop command.
                boolean hasDesktopControl = Utilities.getDesktop() instanceof JControl;
                showLogbookOK = showLogbookOK && hasDesktopControl;
                showLogbookDtcoOK = showLogbookDtcoOK && hasDesktopControl;
                showTH_OK = showTH_OK && hasDesktopControl;
                showFEA_OK = showFEA_OK && hasDesktopControl;
                applyParameter(getAction("openLogBookAction"), showLogbookOK ? selected : null);
                applyParameter(getAction("openLogBook2Action"), showLogbookOK && selected.length == 1 ? selected[0] : null);
                // showLogbookDtcoOK can be true only when authLogbookDtco required selected.length
                // == 1, so selected[0] exists here.
                applyParameter(getAction("openLogBookDtcoAction"), showLogbookDtcoOK ? selected[0] : null);
                applyParameter(getAction("openTourHistoryAction"), showTH_OK ? selected : null);
                applyParameter(getAction("openAnalysisAction"), showFEA_OK ? selected : null);
            }
        }
    }


    /**
     * Read callable for the list. Each read loads one page of entries and then the vehicles of
     * those entries, which it stores in the owning control instead of returning them.
     */
    static class LogBookListCallable extends ApiListCaller {
        private static final long serialVersionUID = 1L;

        /**
         * The API is taken from CommonContext once, when the callable is created.
         */
        private final Api api = (Api)CommonContext.get("API");

        private final JLogBookListControl owner;

        public LogBookListCallable(JListControl listControl) {
            super(listControl);
            // If the list control is not a JLogBookListControl, owner is null and vehicles loaded
            // later are discarded.
            owner = listControl instanceof JLogBookListControl ? (JLogBookListControl) listControl : null;
        }

        /**
         * A filter that is not an EntryFilter is replaced by a new EntryFilter. Example: entries
         * for vehicle ids 4, 4 and 6 give ids [4, 4, 6], which are passed to the vehicle lookup as
         * they stand.
         */
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            EntryOut[] logbooks = api.getLogBook2Api().getEntry(
                            filter instanceof EntryFilter
                                ? (EntryFilter)filter
                                : new EntryFilter(), page, ordering);

            int[] ids = new int[logbooks.length];

            for (int i = 0; i < logbooks.length; i++) {
                ids[i] = logbooks[i].getVehicleId();
            }

            // Stores the vehicles into the owning list's field rather than returning them, so
            // selectionChanged can look them up later. The id array may repeat a vehicle id when
            // several entries belong to the same vehicle. No page is applied to this call.
            VehicleOut[] found = api.getFleetApi().getVehicle(
                            new VehicleFilterByVehicleId(ids),
                            null, new Ordering());
            // The write happens before the entries are returned, so vehicles already match the new
            // page when selection events for it arrive.
            if (owner != null) owner.vehicles = found;

            return logbooks;
        }

        /**
         * Runs one read with the current filter, page and ordering; API failures become
         * CallException.
         */
        public Object call(Object parameter) throws CallException {
            try {
                return apiCall(getFilter(), getPage(), getOrdering());
            } catch (ApiException e) {
                throw new CallException(e);
            }
        }
    }




    /**
     * Built with success true, so no settings checkbox exists and openDialog returns true; the
     * dialog is always shown.
     */
    private void showPositionRequestSuccess(VehicleOut[] vehicles) {
        JSimpleReqControl c = new JSimpleReqControl(vehicles, false, true, null);
        if (!c.openDialog()) return;

        // Passing a single translated option replaces the YES/NO buttons, so the dialog shows only
        // one OK button.
        Object[] options= new String[] {Translator.get("ok")};

        JOptionPane.showOptionDialog(
            Utilities.findWindow(this, true),
            c,
            SwingBuilder.getTitle("manPosRequest"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null,
            options,
            options[0]);

    }

    /**
     * The notice uses the position-request settings checkbox; when its value is false, openDialog
     * returns false and no dialog appears.
     */
    private void showPositionRequestNotSupported(VehicleOut[] vehicles) {
        JSimpleReqControl c = new JSimpleReqControl(vehicles, false, false, null);
        if (!c.openDialog()) return;
        Object[] options= new String[] {Translator.get("ok")};

        JOptionPane.showOptionDialog(
            Utilities.findWindow(this, true),
            c,
            SwingBuilder.getTitle("manPosRequest"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[0]);
    }

    /**
     * Success notice for vehicle data requests: shown every time, titled with the VOA request
     * title, listing the vehicles the message went to.
     */
    private void showVehicleDataRequestSuccess(VehicleOut[] vehicles) {
        JSimpleReqControl c = new JSimpleReqControl(vehicles, true, true, null);
        if (!c.openDialog()) return;
        Object[] options= new String[] {Translator.get("ok")};

        JOptionPane.showOptionDialog(
            Utilities.findWindow(this, true),
            c,
            SwingBuilder.getTitle("manVOARequest"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null,
            options,
            options[0]);

    }

    /**
     * Like the position-request notice, but it uses the vehicle-data-request settings key and
     * title.
     */
    private void showVehicleDataRequestNotSupported(VehicleOut[] vehicles) {
        JSimpleReqControl c = new JSimpleReqControl(vehicles, true, false, null);
        if (!c.openDialog()) return;

        Object[] options= new String[] {Translator.get("ok")};

        JOptionPane.showOptionDialog(
            Utilities.findWindow(this, true),
            c,
            SwingBuilder.getTitle("manVOARequest"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[0]);

    }

    /**
     * Dialog content listing vehicles under a translated success or not-supported heading. Failure
     * variants carry a settings checkbox that decides whether the notice is shown.
     */
    private static class JSimpleReqControl extends JControl {
        private static final long serialVersionUID = 1L;

        private WTextArea vehicleArea;
        private JWindowButtonComponent windowButtonComponent;
        /**
         * Stays null for success notices; openDialog treats null as "show".
         */
        private TSettingsCheckBox displayDialog = null;

        public JSimpleReqControl(VehicleOut[] vehicles, boolean isVehicleDataReq, boolean success, JWindowButtonComponent _windowButtonComponent) {
            // For failure notices, the checkbox is created from a settings key chosen by request
            // type. If its stored value is false, the constructor returns early with an empty
            // panel, and openDialog then reports false so the callers skip the dialog.
            if(!success) {
                if(isVehicleDataReq)
                    displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.vehicleDataRequest");
                else
                    displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.positionRequest");
                if(!displayDialog.getValue()) return;
            }

            setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1D;
            gbc.weighty = 0D;

            // The heading key depends on request type and outcome; for example, a failed vehicle
            // data request uses "manVOARequestNotSupported" with the colon suffix appended.
            if(isVehicleDataReq) {
                add(new JMultiLineLabel(
                        Translator.get(success ? "manVOARequestSuccess"
                                             : "manVOARequestNotSupported")
                      + Translator.getColonSuffix()), gbc);
            } else {

                add(new JMultiLineLabel(
                        Translator.get(success ? "manPosRequestSuccess"
                                             : "manPosRequestNotSupported")
                      + Translator.getColonSuffix()), gbc);
            }

            // The vehicle list goes in the next row and takes up any extra space in both
            // directions.
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridy++;
            gbc.weightx = 1D;
            gbc.weighty = 1D;
            // Read-only, word-wrapped area of 4 rows by 30 columns inside a scroll pane, so long
            // vehicle lists scroll.
            vehicleArea = new WTextArea(4, 30, false);
            vehicleArea.setEditable(false);
            vehicleArea.setLineWrap(true);
            vehicleArea.setWrapStyleWord(true);
            add(new JScrollPane(vehicleArea), gbc);
            // Vehicle denotations are joined with "; ".
            vehicleArea.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
            // Moves the caret to the start so the view opens at the top of the list.
            vehicleArea.setCaretPosition(0);

            // For failure notices, the checkbox whose value openDialog reads is shown under the
            // vehicle list.
            if (displayDialog != null) {
                gbc.gridy++;
                gbc.weighty = 0D;
                gbc.weightx = 0D;
                gbc.fill = GridBagConstraints.NONE;
                add(displayDialog, gbc);
            }

            // Optional window buttons go in a final row; every caller in this class passes null.
            windowButtonComponent = _windowButtonComponent;
            if(windowButtonComponent != null) {
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridy++;
                gbc.weightx = 0D;
                gbc.weighty = 0D;
                add(windowButtonComponent, gbc);
            }

            setDiscardSize(true);
        }


        /**
         * True for success notices, otherwise the checkbox's current value.
         */
        protected boolean openDialog() {
            return displayDialog == null || displayDialog.getValue();
        }

        /**
         * Connects the window buttons along with the control so they follow its lifecycle.
         */
        public void connect(Component ancestor) {
            super.connect(ancestor);
            if(windowButtonComponent != null) windowButtonComponent.connect(this);
        }

        /**
         * Mirrors connect, disconnecting the window buttons too.
         */
        public void deconnect(Component ancestor) {
            super.deconnect(ancestor);
            if(windowButtonComponent != null) windowButtonComponent.deconnect(this);
        }

    } // JSimpleReqControl


    /**
     * Translations are refreshed before the look and feel update runs.
     */
    public void updateUI() {
        updateTranslations();
        super.updateUI();
    }

    /**
     * Only the column configuration dialog needs new translations; it is null until initialize has
     * run.
     */
    public void updateTranslations() {
        if(configDialog != null) configDialog.updateTranslations();
    }

}

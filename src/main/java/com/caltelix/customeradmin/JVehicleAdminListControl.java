/*
 * Shows a paged, filterable table of fleet vehicles and lets the user assign vehicle groups and
 * company smart cards to the selected vehicles. initialize() must run first: it builds the table
 * model, registers every action and dialog, sets the read callable and creates the two choose
 * submenus that getPopupActions() rebuilds each time a popup is requested. Each selection change
 * recomputes request objects for the edit and card actions from the selected VehicleOut items.
 * Assignments go through the customer-administration API, then a refresh is queued that reaches
 * the owning JVehicleAdminControl through refreshAllAction.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupFilter;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupKey;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.api.customeradministration.VehicleUpdateIn;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.zenriro.logiweb.event.EventMarkupTableCellRenderer;
import com.zenriro.logiweb.scr.SCRAgent;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.contextmenu.StyledActionMenu;
import com.caltelix.common.styled.contextmenu.StyledMenu;
import com.caltelix.common.styled.contextmenu.StyledMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Vehicle Administration List Control
 */
public class JVehicleAdminListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider {
    /**
     * 固定列, 并且不能改变!!!!
     */
    private static final int FIXED_COLUMN_NUMBER = 2;

    /**
     * Serves as the control id, the table model id and the prefix of the action names, so
     * "vehicleadmin.vgroup.assignAction" here matches the action installed in initialize();
     * selectionChanged spells the same prefix out literally.
     */
    private static final String id = "vehicleadmin";

    private static final Logger logger = Logger.getLogger(JVehicleAdminListControl.class);

    //define the Menu Items ...
    class GroupMenuItem extends StyledMenuItem {
        /**
         * Keeps only the group key, because doAssignVGroup needs nothing else from the group.
         */
        private final CustomerVehicleGroupKey vGroupKey;

        public GroupMenuItem(CustomerVehicleGroupOut _vGroupOut) {
            super(_vGroupOut.getDenotation(), false);
            vGroupKey = _vGroupOut.getKey();
        }

        public CustomerVehicleGroupKey getVGroupKey() {
            return vGroupKey;
        }
    }

    class CardMenuItem extends StyledMenuItem {
        /**
         * Keeps the whole card, since doAssignCCard reads its id when building the update.
         */
        private final SmartCardOut cCard;

        public CardMenuItem(SmartCardOut _cCardOut) {
            super(_cCardOut.toString(), false);
            cCard = _cCardOut;
        }

        public SmartCardOut getCCard() {
            return cCard;
        }
    }

    //define listener ...
    class GroupSelectionListener implements ActionListener {
        /**
         * Assigns the clicked group to the selected vehicles, then marks the main control's tree
         * as invalid and reloads this list.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Ignores any source that is not a GroupMenuItem, so the listener cannot be triggered
            // with an unrelated event source.
            if (e.getSource() instanceof GroupMenuItem) {
                try {
                    doAssignVGroup(((GroupMenuItem) e.getSource()).getVGroupKey());

                    //refresh the vehicles list ...
                    mainControl.getTreeControl().invalidate();
                    // An assignment failure skips the refresh and ends in the error dialog
                    // instead.
                    JVehicleAdminListControl.this.doCommand("refreshAction");
                } catch (CallException e1) {
                    showErrorDialog(e1);
                }
            }
        }
    }

    /**
     * Does the same as GroupSelectionListener, but for the company card carried by a CardMenuItem.
     */
    class CCardSelectionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof CardMenuItem) {
                try {
                    doAssignCCard(((CardMenuItem) e.getSource()).getCCard());

                    //refresh the vehicles list ...
                    mainControl.getTreeControl().invalidate();
                    JVehicleAdminListControl.this.doCommand("refreshAction");
                } catch (CallException e1) {
                    showErrorDialog(e1);
                }
            }
        }
    }

    /**
     * Read callable behind the list: it loads one page of vehicles from the fleet API using the
     * control's current filter and ordering.
     */
    class VehicleListCallable extends ApiListCaller {
        public VehicleListCallable(JListControl listControl) {
            super(listControl);
        }

        @Override
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            VehicleFilter vf = null;

            // Any filter that is not a VehicleFilter, null included, is replaced by an empty
            // VehicleFilter below, so the API call always gets a filter.
            if (filter instanceof VehicleFilter) {
                vf = (VehicleFilter) filter;
            }

            vf = vf == null ? new VehicleFilter() : vf;

            // apiFleet is assigned only in initialize(), so the list must not be read before
            // initialize() has run.
            VehicleOut[] result = apiFleet.getVehicle(vf, page, ordering);

            //create a List with the vehicles ...
            int feature = getFeature();
            ArrayList<VehicleOut> v = new ArrayList<VehicleOut>();
            int c = result.length;
            for (int i = 0; i < c; i++) {
                // Logs each vehicle with its supported features and whether it supports the
                // feature from getFeature().
                logger.debug("vehicle: " + result[i] + " - " + result[i].getSupportedFeatures() + " - " + result[i].isFeatureSupported(feature));
                if (!result[i].isFeatureSupported(feature)) {
                }
                v.add(result[i]);
            }
            // Returns an array rather than a list, which is what the list control receives as the
            // read result.
            result = v.toArray(new VehicleOut[v.size()]);

            return result;
        }

        @Override
        public Object call(Object parameter) throws CallException {
            // The call parameter is ignored; filter, page and ordering always come from the list
            // control's current state.
            final Object newFilter = this.getFilter();

            try {
                return apiCall(newFilter, getPage(), getOrdering());
            } catch (ApiException e) {
                // Wraps the API failure so that callers only have to handle CallException.
                throw new CallException(e);
            }
        }

    }

    private static final long serialVersionUID = 7558332630893590536L;
    /**
     * Transient and set in initialize(), so after deserialization it stays null until initialize()
     * runs again.
     */
    private transient ApiFleet apiFleet;
    /**
     * Created once and then reused, so calling initialize() again does not replace the callable
     * already set.
     */
    private Callable readCallable = null;

    /**
     * Column chooser dialog, which also acts as the listener for configColumnsAction.
     */
    private VCLShTableColumnConfigDialog configDialog;
    /**
     * Submenu that takes the group assign action's place in the popup; its items are rebuilt on
     * each getPopupActions call.
     */
    private StyledMenu groupChooseMenu;
    /**
     * Submenu of company cards; selectionChanged enables it only when every selected vehicle
     * supports remote download.
     */
    private StyledMenu ccardChooseMenu;

    /**
     * Owning control. The refreshAll callable and the tree-refresh listener check it for null, but
     * the two menu listeners use it without a check.
     */
    private JVehicleAdminControl mainControl = null;

    /**
     * Creates a new list control.
     */
    public JVehicleAdminListControl(final JVehicleAdminControl vehicleAdminControl, JFilterComponent vehicleFilter) {
        // Only wires the filter component and the owner; tables, actions and menus are not set up
        // until initialize().
        super(id);
        getListComponent().setFilterComponent(vehicleFilter);
        mainControl = vehicleAdminControl;
    }

    public void clearSelection() {
        // Clearing the selection model does not reach selectionChanged by itself, so a
        // non-adjusting event is raised next to reset every action parameter to the
        // empty-selection state.
        this.getTable().getSelectionModel().clearSelection();
        // fake a list selection event
        selectionChanged(new ListSelectionEvent(this, 0, 0, false));
    }

    /**
     * @see JListControl#initialize()
     */
    public void initialize() {


        // Fetches the shared API from CommonContext under "API"; the fleet API taken here is what
        // VehicleListCallable reads from.
        final Api commonApi = (Api) CommonContext.get("API");
        apiFleet = commonApi.getFleetApi();

        // FIXED_COLUMN_NUMBER is passed both here and to setFixedColumns below, so the model and
        // the table agree on how many leading columns are fixed.
        final VehicleAdminTableModel tableModel = new VehicleAdminTableModel(
                id, (ListModel) getItemList(),
                new int[]{999, 0, 1, 2, 3},
                FIXED_COLUMN_NUMBER);
        // This control supplies the cell renderers, through getCellRenderer(int).
        tableModel.setCellRendererProvider(this);
        tableModel.initTable(this.getTable());
        tableModel.setOrderable(this);

        final boolean isRowMarkable = true;
        this.setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

        // install actionlistener
        try {
            // The dialog listeners receive their request objects through applyParameter in
            // selectionChanged; until a suitable selection exists they hold a null parameter.
            this.installVetoableControlListener(new VCLShCustVehicleDialog(this),
                    new ParameterControlAction(id + ".editAction", this, true));
            this.installVetoableControlListener(new VCLShAssignCCardDialog(this),
                    new ParameterControlAction(id + ".ccardAssignAction", this, true));
            this.installVetoableControlListener(new VCLShSolveCCardDialog(this),
                    new ParameterControlAction(id + ".ccardSolveAction", this, false));

            // A second edit action with the same dialog type but its own resource key;
            // selectionChanged feeds it the same request as the editAction above.
            this.installVetoableControlListener(new VCLShCustVehicleDialog(this), new ParameterControlAction("vehicleadmin.vehicle.editAction", "vehicleadmin.vehicle.edit", Resource.get(), this));

            // The popup's group submenu replaces this action; the parameter given to the callable
            // is expected to be a CustomerVehicleGroupKey.
            this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                public Object call(Object par) throws CallException {
                    return doAssignVGroup((CustomerVehicleGroupKey) par);
                }
            }), new ParameterControlAction("vehicleadmin.vgroup.assignAction", "vehicleadmin.vgroup.assign", Resource.get(), this));
            this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                public Object call(Object par) throws CallException {
                    return doAssignCCard((SmartCardOut) par);
                }
            }), new ParameterControlAction("vehicleadmin.ccard.assignAction", "vehicleadmin.ccard.assign", Resource.get(), this));
            this.installVetoableControlListener(new VCLShSolveCCardDialog(this), new ParameterControlAction("vehicleadmin.ccard.solveAction", "vehicleadmin.ccard.solve", Resource.get(), this));

            //	set the callable for the control.
            if (readCallable == null) {
                // Reads go through this callable once setReadCallable has been called.
                readCallable = new VehicleListCallable(this);
            }
            this.setReadCallable(readCallable);

            // Opens help under the "vehicleAdmin" topic.
            this.installVetoableControlListener("helpAction", new HelpListener("vehicleAdmin"));

            //设置refreshAll
            this.installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                public Object call(Object parameter) throws CallException {
                    // Forwards the refresh to the owning control rather than reloading only this
                    // list; the assign methods trigger this path through refreshAllAction.
                    if (mainControl != null) mainControl.doCommand("refreshAction");
                    return null;
                }
            }), new ParameterControlAction("refreshAllAction", "refreshAll", Resource.get(), this));
            // Enabled explicitly, since it carries no parameter that would otherwise switch it on.
            this.getAction("refreshAllAction").setEnabled(true);


            final String[] columns = tableModel.getColumnNames();
            // The callback turns the column indices the user picked into a 0/1 visibility map,
            // applies it, rebuilds the table and returns the map the model now holds.
            configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null, new DefaultCallable() {
                @Override
                public Object call(Object parameter) {
                    // The map has one entry for each column name, and every entry starts out
                    // hidden.
                    final int[] visibilityMap = new int[columns.length];
                    final Object[] visible = (Object[]) parameter;
                    final int co = visibilityMap.length;
                    for (int i = 0; i < co; i++) {
                        visibilityMap[i] = 0;
                        final int c = visible.length;
                        for (int j = 0; j < c; j++) {
                            // The dialog's entries are Integer column indices. With 5 columns and
                            // chosen {0, 2}, the map becomes [1, 0, 1, 0, 0].
                            if (i == (Integer) visible[j]) {
                                visibilityMap[i] = 1;
                                break;
                            }
                        }
                    }

                    tableModel.setColumnVisibility(visibilityMap);
                    // The table has to be reinitialized for the new visibility map to show.
                    tableModel.reinitTable(getTable());
                    return tableModel.getColumnVisibilityMap();
                }
            }, null, 2);

            this.installVetoableControlListener(configDialog, new ParameterControlAction("configColumnsAction", Resource.get(), this));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }

        // Installs the popup actions from the resource bundle; the assign actions looked up next
        // are expected to exist after this.
        this.installPopupActions(this.getId(), Resource.get());

        //here we should prepare the choose Menu ...
        getAction("configColumnsAction").setEnabled(true);

        // Both submenus must exist before getPopupActions(1) is called below, because that method
        // fills them.
        groupChooseMenu = new StyledActionMenu((ControlAction) this.getAction(id + ".vgroup.assignAction"));

        ControlAction groupAssignAction = (ControlAction) getAction(id + ".vgroup.assignAction");

        ccardChooseMenu = new StyledActionMenu((ControlAction) getAction(id + ".ccard.assignAction"));
        ControlAction ccardAssignAction = (ControlAction) getAction(id + ".ccard.assignAction");

        // In the array returned for target 1, any entry that is the group or card assign action is
        // replaced by its submenu, so that entry opens a submenu instead of running a plain
        // action.
        Action[] actions = this.getPopupActions(1);
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] == groupAssignAction) {
                    actions[i] = (Action) groupChooseMenu;
                } else if (actions[i] == ccardAssignAction) {
                    actions[i] = (Action) ccardChooseMenu;
                }
            }
        }

        this.setDoubleClickCommand("changeToNextStateAction");

        // Keeps the selection across reloads, such as the reload that follows an assignment.
        setRetainSelectionWhenRefresh(true);

        // "ForceRefreshTrees" is passed on to the owner; "refreshAction" also refreshes the card
        // reader icon.
        this.addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                //refresh the trees ...
                if (evt.getCommand().equals("ForceRefreshTrees") && mainControl != null) {
                    mainControl.doCommand("ForceRefreshTrees");
                } else if (evt.getCommand().equals("refreshAction")) {
                    // There may be no agent registered under "SCR", so null is tolerated here.
                    final SCRAgent agent = (SCRAgent) CommonContext.get("SCR");
                    if (agent != null) {
                        agent.refreshIcon();
                    }
                }
            }
        });
    }

    /**
     * Sends one updateVehicleExt call per selected vehicle, each carrying only the new group key.
     * Always returns null.
     */
    public Object doAssignVGroup(CustomerVehicleGroupKey _vGroupKey) throws CallException {
        // Selected items are assumed to be VehicleOut, matching what VehicleListCallable loads.
        VehicleOut[] arSelectedVehicleOut = (VehicleOut[]) this.getSelectedItems();

        if (arSelectedVehicleOut != null && arSelectedVehicleOut.length > 0) {
            ApiCustomerAdministration api = ((Api) CommonContext.get("API")).getCustomerAdministrationApi();

            //compose some necessary information ...
            for (int i = 0; i < arSelectedVehicleOut.length; i++) {
                try {
                    VehicleUpdateIn updateIn = new VehicleUpdateIn();
                    updateIn.setVehicleGroupKey(_vGroupKey);
                    // A failure is shown in a dialog and the loop moves on to the next vehicle, so
                    // some vehicles may be updated even when others fail.
                    api.updateVehicleExt(new int[]{arSelectedVehicleOut[i].getKey().getId()}, new VehicleUpdateIn[]{updateIn});
                } catch (ApiException e) {
                    showErrorDialog(e);
                }
                // Queued once for each vehicle: with 3 vehicles selected, 3 refreshAllAction
                // commands run later on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        JVehicleAdminListControl.this.doCommand("refreshAllAction");
                    }
                });
            }
        }

        return null;
    }

    /**
     * Updates all selected vehicles in a single batch call that sets the card's id on each. Does
     * nothing when nothing is selected or the card is null, and always returns null.
     */
    public Object doAssignCCard(SmartCardOut cCard) throws CallException {
        VehicleOut[] arSelectedVehicleOut = (VehicleOut[]) this.getSelectedItems();

        if (arSelectedVehicleOut != null && arSelectedVehicleOut.length > 0 && cCard != null) {
            ApiCustomerAdministration api = ((Api) CommonContext.get("API")).getCustomerAdministrationApi();

            //compose some necessary information ...
            int[] vehicleIds = getVehicleIdsByVehicleOut(arSelectedVehicleOut);
            // updateVehicleExt takes ids and updates in parallel arrays, so both arrays have one
            // entry for each selected vehicle.
            VehicleUpdateIn[] vehUpateIn = new VehicleUpdateIn[vehicleIds.length];
            for (int i = 0; i < vehUpateIn.length; i++) {
                vehUpateIn[i] = new VehicleUpdateIn();
                vehUpateIn[i].setSmartCardId(cCard.getId());
            }
            try {
                // A failure is shown as its message and logged, and the refresh below is queued
                // anyway.
                api.updateVehicleExt(vehicleIds, vehUpateIn);
            } catch (ApiException e) {
                this.showErrorDialog(e.getMessage());
                e.printStackTrace();
            }

            // Queued on the event thread, so the refresh runs after the current event has
            // finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JVehicleAdminListControl.this.doCommand("refreshAllAction");
                }
            });
        }

        return null;
    }

    /**
     * Uses a new filter, page and ordering; whatever the API returns for these defaults is what
     * the group submenu lists.
     */
    private CustomerVehicleGroupOut[] getAllVGroups() throws ApiException {
        ApiCustomerAdministration api = ((Api) CommonContext.get("API")).getCustomerAdministrationApi();
        return api.getVehicleGroup(new CustomerVehicleGroupFilter(), new Page(), new Ordering());
    }

    /**
     * Lists the company cards from the card reader agent, skipping cards without a company card
     * number, and always appends one extra "vehicleadmin.ccard.nolock" entry at the end.
     */
    private SmartCardOut[] getAllCCards() throws ApiException {


        // The SCRAgent under "SCR" in CommonContext is missing when the card reader is turned off.
        final SCRAgent agent = (SCRAgent) CommonContext.get("SCR");

        // With no agent there are no cards, and only the appended entry is returned.
        SmartCardOut[] availableCCards = agent != null ? agent.getCompanyCards() : null;

        //remove cards without nummber ...
        ArrayList<SmartCardOut> cardList = new ArrayList<SmartCardOut>();
        if (availableCCards != null) {
            for (int i = 0; i < availableCCards.length; i++) {
                // Both null and empty numbers are skipped, so such cards never reach the menu.
                if (availableCCards[i].getCompanyCardNumber() == null || availableCCards[i].getCompanyCardNumber().length() == 0)
                    continue;
                cardList.add(new TmpCCard(availableCCards[i]));
            }
        }
        // The array is one element longer than the list so the last slot is free. With 2 usable
        // cards the length is 3, and index 2 is filled next.
        SmartCardOut[] retCCards = cardList.toArray(new SmartCardOut[cardList.size() + 1]);

        // This entry is built from fixed arguments and does not come from the agent.
        retCCards[retCCards.length - 1] = new TmpCCard(-1, 0, "vehicleadmin.ccard.nolock", true);

        return retCCards;
    }

    /**
     * Selects the first row.
     */
    public void selectFirstRow() {
        //we should select the first row ...
        if (this.getTable().getRowCount() < 1) return;
        // The row count check above keeps an empty table from being given an interval for a row
        // that does not exist.
        this.getTable().getSelectionModel().setSelectionInterval(0, 0);
        this.selectionChanged(new ListSelectionEvent(this, 0, 0, false));
    }

    /**
     * Turns the current selection into parameters for the edit, card-assign and card-solve actions
     * and sets whether the card submenu is enabled. Needs initialize() to have created
     * ccardChooseMenu.
     */
    public void selectionChanged(ListSelectionEvent evt) {
        // Returns while the selection is adjusting, and always in SELECTION_RESTORE_SORT
        // mode, leaving the parameters as they were. A null event is accepted.
        if ((evt != null && evt.getValueIsAdjusting()) || this.getSelectionMode() == SELECTION_RESTORE_SORT)
            return;

        // Null or empty both count as no selection, which leaves every request parameter null.
        VehicleOut[] vehicles = (VehicleOut[]) getSelectedItems();
        boolean selVehicles = vehicles != null && vehicles.length > 0;

        boolean singleVehicle = selVehicles && vehicles.length == 1;
        // Starts as true and becomes false as soon as any selected vehicle lacks remote download
        // support; with no selection it is set to false below.
        boolean rDLSupported = true;
        Set<String> companyCardNumberSet = new HashSet<String>();
        if (selVehicles) {
            // Collects the distinct non-empty card numbers of the selected vehicles, for example
            // two vehicles sharing one number yield a set of size 1. Collection stops at the first
            // vehicle without remote download, which also makes the assign request null.
            for (VehicleOut vehicleOut : vehicles) {
                if (!vehicleOut.isFeatureSupported(FleetConstants.FEATURE_REMOTE_DOWNLOAD)) {
                    rDLSupported = false;
                    break;
                } else {
                    String companyCardNumber = vehicleOut.getCompanyCardNumber();
                    if (companyCardNumber != null && !companyCardNumber.isEmpty()) {
                        companyCardNumberSet.add(companyCardNumber);
                    }
                }
            }
        } else {
            rDLSupported = false;
        }

        // True only when every selected vehicle's number passes isCompanyCardNumber; the loop
        // stops at the first failure. With no selection it stays false.
        boolean canSolveAssign = false;
        if (selVehicles) {
            for (VehicleOut vehicleOut : vehicles) {
                final String companyCardNumber = vehicleOut.getCompanyCardNumber();
                canSolveAssign = ApiUtilities.isCompanyCardNumber(companyCardNumber);
                if (!canSolveAssign) {
                    break;
                }
            }
        }

        int[] vehicleIds = null;
        if (selVehicles) {
            // Vehicle ids stay null without a selection, and in that case both card requests are
            // null too.
            vehicleIds = getVehicleIdsByVehicleOut(vehicles);
        }

        //for the request dialogs ...
        this.applyParameter(this.getAction("vehicleadmin".concat(".editAction")), singleVehicle ? new CustomerVehicleDialogRequest(vehicles[0]) : null);
        // Each pair of actions (editAction / vehicle.editAction, ccardAssignAction /
        // ccard.assignAction, ccardSolveAction / ccard.solveAction) receives the same kind of
        // request under the same condition.
        this.applyParameter(this.getAction("vehicleadmin".concat(".ccardAssignAction")), rDLSupported ? new CCardVehicleDialogRequest(vehicleIds, companyCardNumberSet) : null);
        this.applyParameter(this.getAction("vehicleadmin".concat(".ccardSolveAction")), canSolveAssign ? new CCardVehicleDialogRequest(vehicleIds) : null);
        this.applyParameter(this.getAction("vehicleadmin".concat(".vehicle.editAction")), singleVehicle ? new CustomerVehicleDialogRequest(vehicles[0]) : null);
        this.applyParameter(this.getAction("vehicleadmin".concat(".ccard.assignAction")), rDLSupported ? new CCardVehicleDialogRequest(vehicleIds, companyCardNumberSet) : null);
        // The submenu itself is enabled here, because it takes the assign action's place in the
        // popup.
        ccardChooseMenu.setEnabled(rDLSupported);    // set popup-menu "chip assignment" enabled/disabled
        this.applyParameter(this.getAction("vehicleadmin".concat(".ccard.solveAction")), canSolveAssign ? new CCardVehicleDialogRequest(vehicleIds) : null);
    }

    /**
     * Reads each vehicle's getId() in selection order and returns the ids as an int array.
     */
    private int[] getVehicleIdsByVehicleOut(VehicleOut[] vehicles) {
        // A null array yields an empty array, so callers never receive null.
        if (vehicles == null) return new int[0];

        int[] arRetInt = new int[vehicles.length];

        for (int i = 0; i < vehicles.length; i++) {
            arRetInt[i] = vehicles[i].getId();
        }

        return arRetInt;
    }

    /**
     * Both submenus are rebuilt on every call. The group menu is enabled again and its groups
     * fetched on every call. A null or empty group list disables the group menu.
     */
    public Action[] getPopupActions(int target) {
        //prepare the menus ...
        groupChooseMenu.removeAll();
        groupChooseMenu.setEnabled(true);
        if (groupChooseMenu.isEnabled()) {
            try {
                // The groups are fetched from the API each time a popup is built; a failure shows
                // a dialog and leaves the submenu empty.
                CustomerVehicleGroupOut[] vGroups = getAllVGroups();
                if (vGroups != null && vGroups.length > 0) {
                    for (CustomerVehicleGroupOut vGroupOut : vGroups) {
                        // Every group gets its own listener instance, and the listener reads the
                        // group key from the clicked item.
                        JMenuItem tMenuItem = new GroupMenuItem(vGroupOut);
                        tMenuItem.addActionListener(new GroupSelectionListener());
                        groupChooseMenu.add(tMenuItem);
                    }
                } else {
                    groupChooseMenu.setEnabled(false);
                }
            } catch (ApiException e) {
                this.showErrorDialog(e);
                e.printStackTrace();
            }
        }

        // The card submenu's enabled state is not reset here; it keeps whatever selectionChanged
        // last set.
        ccardChooseMenu.removeAll();
        try {
            SmartCardOut[] cCcard = getAllCCards();

            if (cCcard != null && cCcard.length > 0) {
                for (SmartCardOut cCardOut : cCcard) {
                    // Same check as in getAllCCards, applied to every entry of the returned array,
                    // including the appended one.
                    if (cCardOut.getCompanyCardNumber() == null || cCardOut.getCompanyCardNumber().length() == 0)
                        continue;

                    JMenuItem tMenuItem = new CardMenuItem(cCardOut);
                    tMenuItem.addActionListener(new CCardSelectionListener());
                    ccardChooseMenu.add(tMenuItem);
                }
            } else {
                ccardChooseMenu.setEnabled(false);
            }
        } catch (ApiException e) {
            this.showErrorDialog(e);
            e.printStackTrace();
        }

        // The super class builds the actions after both submenus have been filled.
        return super.getPopupActions(target);
    }

    /**
     * Every column gets a new renderer that marks rows without a company card number in red and
     * adds a tooltip to the card column.
     */
    public TableCellRenderer getCellRenderer(int column) {
        return new EventMarkupTableCellRenderer() {
            /**
             * Adapts, if it needs to be done so, the
             * cell's contents.
             *
             * @param value	the cell value to be adapted
             * @param table	the underlying table
             * @param row	the uncolumned row
             * @param column	the uncolumned column
             */
            protected void setValue(JTable table, Object value, int row, int column) {
                final AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
                // The row is used as a direct index into the list model, so it is assumed to match
                // the model's order.
                final VehicleOut vehicle = (VehicleOut) model.getListModel().getElementAt(row);

                // Rows whose card number is null or empty get the red background, and all other
                // rows have it cleared.
                if (vehicle != null) {
                    final String cardID = vehicle.getCompanyCardNumber();

                    // 未分配芯片卡显示为背景色为红色
                    if (cardID == null || cardID.isEmpty()) {
                        //底色变红
                        this.setStateBGColor(MAN_BACKGRND_MARK_RED_COLOR);
                    } else {
                        //恢复原来的颜色顺序
                        this.setStateBGColor(null);
                    }
                }

                int visibleIndex;
                // A fixed-column table passes the visible index as it is; the main table first
                // maps the view column to its visible index, and then the original model column is
                // looked up.
                if (((StyledTable) table).isFixedColumnTable()) {
                    visibleIndex = column;
                } else {
                    visibleIndex = ((AbstractListbasedTableModel) table.getModel()).getVisibleColumn(table, column);
                }
                // Only original column 3 gets a tooltip; every other column just keeps the
                // background set above.
                switch (((AbstractListbasedTableModel) table.getModel()).getOriginalColumn(visibleIndex)) {
                    case 3:
                        final String companyCardNumber = vehicle.getCompanyCardNumber();
                        final boolean ccAssigned = ApiUtilities.isCompanyCardNumber(companyCardNumber);
                        // Case without a number: the tooltip starts with the "not assigned" text
                        // and continues with the warnings and the state-law note, with line breaks
                        // turned into <br />.
                        if ((companyCardNumber == null || companyCardNumber.isEmpty()) && (!ccAssigned)) {
                            String tip = "";
                            tip = "<html>".concat(Translator.get("rdl.ccard.assigned.not.info").replaceAll("\n", "<br />")).concat("<br /><br />");
                            tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                            tip += Translator.get("rdl.ccard.assigned.warning.info").replaceAll("\n", "<br />").concat("<br /><br />");
                            tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                            tip += Translator.get("rdl.ccard.stateLaw").replaceAll("\n", "<br />").concat("</html>");
                            setToolTipText(tip);
                        } else if ((companyCardNumber != null && !companyCardNumber.isEmpty()) && (!ccAssigned)) {
                            String tip = "";
                            tip = "<html>".concat(Translator.get("rdl.ccard.assigned.info").replaceAll("\n", "<br />")).concat("<br /><br />");
                            tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                            tip += Translator.get("rdl.ccard.assigned.warning.info").replaceAll("\n", "<br />").concat("<br /><br />");
                            tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                            tip += Translator.get("rdl.ccard.stateLaw").replaceAll("\n", "<br />").concat("</html>");
                            setToolTipText(tip);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

}

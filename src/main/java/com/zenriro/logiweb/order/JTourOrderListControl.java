/*
 * Shows the orders of one mini-tour in a paged Swing table and offers actions on them: create,
 * edit, cancel, remove from the tour, archive, assign to a vehicle, send, reorder and toll
 * calculation. setTour stores the tour, turns its id into an order filter and refreshes; getFilter
 * returns that filter ahead of the inherited one, and TourOrderListCallable uses it to load orders
 * sorted by tour position. lazyInitialize wires each action to its listener once, and
 * selectionChanged then feeds the selected orders into the actions and enables them by per-order
 * feature checks. selectedVehicle is handed from the popup menu or the chooser to doAssignVehicle,
 * and isTourChanged sends the next read back to the first page.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.PageableImpl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.MiniTourKey;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterByMiniTourId;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState;
import com.zenriro.logiweb.api.order.OrderFilterNOT;
import com.zenriro.logiweb.api.order.OrderFilterOR;
import com.zenriro.logiweb.api.order.OrderKey;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.StopOffPointIn;
import com.zenriro.logiweb.fleet.JOwnVehicleListControl;
import com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser;
import com.zenriro.logiweb.routing.JRouteInputControl;
import com.zenriro.logiweb.routing.JRoutingControl;
import com.zenriro.logiweb.routing.RouteAddress;
import com.zenriro.logiweb.shareuser.VCLShShareUserOrderMapping;
import com.caltelix.common.styled.contextmenu.StyledActionMenu;
import com.caltelix.common.styled.contextmenu.StyledMenu;
import com.caltelix.common.styled.contextmenu.StyledMenuItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class JTourOrderListControl extends JListControl {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(JTourOrderListControl.class);
    /**
     * Above this many vehicles, the popup vehicle menu groups its entries into submenus by vehicle
     * group.
     */
    private static final int MAX_VEHICLE_MENU_LENGTH = 10;
    /**
     * Count of leading table columns kept fixed; the same value goes to the table model,
     * setFixedColumns and the column config dialog so that all three agree.
     */
    private static final int FIXED_COLUMN_NUMBER = 2;

    protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";
    /**
     * Owning tour list. deleteOrdersFromTour takes the tour from it and refreshes it; while it is
     * null, removing orders from a tour does nothing.
     */
    private JTourListControl control;
    public JTourListControl getControl() {
		return control;
	}

	protected void setControl(JTourListControl control) {
		this.control = control;
	}

	/**
	 * Guards lazyInitialize so its body runs only once, even when it is reached both from the
	 * constructor and later.
	 */
	private boolean initialized = false;

    /**
     * Created in the constructor, before lazyInitialize, because lazyInitialize installs it as the
     * listener of the create, edit, copy and follow-up actions.
     */
    private final VCLShOrderTourModificationDialog orderModificationDialog;
    /**
     * Shared by the basis-data and order-history actions.
     */
    private final VCLShOrderDetailsDialog orderDetailsDialog;
    /**
     * May be null; lazyInitialize hands it to the list component as it is.
     */
    private final JFilterComponent filterComponent;
    private Api api;
    private ApiOrder orderApi;
    /**
     * Single-selection vehicle dialog; its applier stores the chosen vehicle in selectedVehicle,
     * which doAssignVehicle then reads.
     */
    private ChooseOpener vehicleChooser;
    /**
     * One-shot handoff between vehicle selection and doAssignVehicle: set by a VehicleListener or
     * by the chooser's applier, then read and cleared by doAssignVehicle.
     */
    private VehicleDescriptionOut selectedVehicle;
    /**
     * Stands in for the assign action in the popup menu; getPopupActions rebuilds its items from
     * the current vehicle list each time the popup opens.
     */
    private JMenu vehicleChooseMenu;
    private VCLShTableColumnConfigDialog configDialog;
    /**
     * Per-tour filter set by setTour; when it is non-null, getFilter returns it instead of the
     * inherited filter.
     */
    private volatile Object dataFilter = null;
    private MiniTourOut tour;
    /**
     * Set from outside when the tour changes; the next paged read then starts at page 0 and resets
     * the flag.
     */
    private boolean isTourChanged = false;
    /**
     * Snapshot of the selection taken by selectionChanged.
     */
    private OrderOut[] selectedOrders = null;

    /**
     * Each shorter constructor delegates to the three-argument one with null or false defaults.
     */
    public JTourOrderListControl() {
        this(null, null, false);
    }

    public JTourOrderListControl(boolean lazy) {
        this(null, null, lazy);
    }

    public JTourOrderListControl(JFilterComponent filter) {
        this(null, filter, false);
    }

    public JTourOrderListControl(JFilterComponent filter, boolean lazy) {
        this(null, filter, lazy);
    }

    public JTourOrderListControl(JOrderControl control) {
        this(control, null, false);
    }

    public JTourOrderListControl(JOrderControl control, JFilterComponent filter) {
        this(control, filter, false);
    }

    /**
     * Creates the two dialogs first, so that the initialization that installs them as action
     * listeners finds them ready. With lazy set to true, the doInitialize call here is skipped.
     */
    public JTourOrderListControl(JOrderControl control, JFilterComponent filter, boolean lazy) {
        super("tourOrder", true);
        filterComponent = filter;
        orderModificationDialog = new VCLShOrderTourModificationDialog(this);
        orderDetailsDialog = new VCLShOrderDetailsDialog(this);

        if (!lazy)
            doInitialize();
    }

    @Override
    protected void lazyInitialize() {
        // Reached again after the first run, it returns at once, so listeners and menus are never
        // installed twice.
        if (initialized)
            return;
        initialized = true;
        super.lazyInitialize();
        // orderApi must be set before any read or action runs, since the read callable and every
        // action handler call it.
        api = (Api) CommonContext.get("API");
        orderApi = api.getOrderApi();
        getListComponent().setFilterComponent(filterComponent);

        // The item list also serves as the table's ListModel. Ordering is switched off because
        // rows arrive in tour position order from the server, through the callable's fixed
        // ordering.
        OrderTableModel tableModel = new OrderTableModel("tourOrder", (ListModel) getItemList(), new int[] { 999, 0, 1, 2, 3, 4, 5, 6, 8, 9, 10 }, FIXED_COLUMN_NUMBER);
        tableModel.setOrderingSupported(false);
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);
        setFixedColumns(FIXED_COLUMN_NUMBER, true);

        // The chooser allows a single vehicle only; its applier just records the chosen vehicle,
        // and the assignment itself happens in doAssignVehicle.
        this.vehicleChooser = VCLShOwnVehicleChooser.getOwnVehicleChooser(FleetConstants.FEATURE_LOGIWEB_ORDER);
        vehicleChooser.setSingle(Boolean.TRUE);
        vehicleChooser.setApplier(new VCLCaller(new DefaultCallable() {
            @Override
            public Object call(Object parameter) throws CallException {
                selectedVehicle = (VehicleDescriptionOut) parameter;
                return selectedVehicle;
            }
        }));

        try {
            setReadCallable(new TourOrderListCallable(this));

            // Create starts disabled; selectionChanged and setTour enable it only when the current
            // tour passes JTourListControl.doButtonEnable.
            installVetoableControlListener(
                    orderModificationDialog, new ParameterControlAction("createAction", this, true));
            getAction("createAction").setEnabled(false);

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doCancel(parameter);
                }
            }),
                    new ParameterControlAction("order.cancelAction", "order.cancel", Resource.get(), this));
            // The delete action removes the selected orders from the owning control's tour through
            // deleteOrdersFromTour; it stays disabled until selectionChanged checks the selection.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return deleteOrdersFromTour((OrderOut[])parameter);
                }
            }),
                    new ParameterControlAction("deleteAction", this));

            getAction("deleteAction").setEnabled(false);
            installVetoableControlListener(
                    orderModificationDialog, new ParameterControlAction("order.editAction", this, true));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doArchive(parameter);
                }
            }),
                    new ParameterControlAction("archiveAction", "archive", Resource.get(), this));

            // Toll calculation takes the located route addresses of the one selected order. It
            // needs at least two of them, asks for vehicle settings in a dialog, builds a RouteIn
            // from the coordinates and those settings, requests a route and shows the toll result.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    RouteAddress[] addr = (RouteAddress[]) parameter;
                    if (addr == null || addr.length < 2) {
                        logger.info("Zu wenig Adressen für Maut-Berechnung.");
                    } else {
                        JRouteInputControl routeControl = new JRouteInputControl();

                        JPanel c = routeControl.createTollCalculationSettingsPanel();
                        // A null settings panel means the user lacks permission, so the action
                        // ends without asking the route API.
                        if (c == null) {
                            logger.info("Keine Berechtigung für Maut-Berechnung.");
                            return null;
                        }

                        Object[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
                        int result = JOptionPane.showOptionDialog(Utilities.findWindow(JTourOrderListControl.this, true), c, SwingBuilder.getTitle("calcToll"),
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

                        // Anything but OK, including closing the dialog, ends the action without a
                        // route request.
                        if (result != JOptionPane.OK_OPTION)
                            return null;		
                        
                        // One stop-off point per address, in the same order, carrying only
                        // longitude and latitude.
                        StopOffPointIn[] points = new StopOffPointIn[addr.length];
                        for (int i = 0, co = addr.length; i < co; i++) {
                            points[i] = new StopOffPointIn();
                            points[i].setLongitude(addr[i].getLongitude());
                            points[i].setLatitude(addr[i].getLatitude());
                        }
                        RouteIn in = new RouteIn();
                        in.setStopOffPoint(points);
                        in.setUseTollRoads(routeControl.useTollRoads());
                        in.setAxleCount(routeControl.getAxleCount());
                        in.setEmissionClass(routeControl.getEmissionClass());
                        in.setWeightKg(routeControl.getVehicleWeight());
                        try {
                            RouteOut route = ((Api)CommonContext.get("API")).getRouteApi().getRoute(in);

                            String[] tollMsg = JRoutingControl.getTollStrings(route);
                            String message = null;
                            // A route where no country has a positive toll is reported as "no toll payable".
                            if (JRoutingControl.hasToll(route)) {
                                // Only the first entry of the toll strings is shown in the
                                // message.
                                message = Translator.get("calcTollResultMessage") + "\n\n" + tollMsg[0];
                            } else {
                                message = Translator.get("noTollPayable");
                            }
                            options = new String[] { Translator.get("ok") };
                            JOptionPane.showOptionDialog(Utilities.findWindow(JTourOrderListControl.this, true), message, SwingBuilder.getTitle("calcToll"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
                        } catch (ApiException e) {
                            // Wraps the API failure so it travels up through the caller as a
                            // CallException.
                            throw new CallException(e);
                        }
                    }
                    return null;
                }
            }),
                    new ParameterControlAction("order.calcTollAction", "order.calcToll", Resource.get(),
                            this));

            getAction("order.calcTollAction").setEnabled(false);

            // The map button is connected to showMapAction only when an enclosing bar component
            // exists; otherwise this step is skipped.
            JBarComponent barComponent = SwingxUtilities.findBarComponent(this);
            if (barComponent != null) {
                AbstractButton button = SwingxUtilities.findToolButton("showMapAction", barComponent.getToolBar());
                SwingxUtilities.connect(button, getAction("showMapAction"));
            }

            installVetoableControlListener(new VCLShShareUserOrderMapping(), new ParameterControlAction("access.customerAction", "access.customer",
                    Resource.get(), this));

            // einem Fahrzeug zuordnen/assign
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object par) throws CallException {

                    return doAssignVehicle(par);
                }
            }), new ParameterControlAction("assignVehicleAction", "assignVehicle", Resource.get(), this));
            // zunächst deaktiviert
            getAction("assignVehicleAction").setEnabled(false);

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doSend(parameter);
                }
            }),
                    new ParameterControlAction("sendToVehicleAction", "sendToVehicle", Resource.get(), this));
            // führt je nach Status zur nächsten Aktion:
            // einem Fahrzeug zuordnen/assignVehicle oder
            // an Fahrzeug senden/sendToVehicle
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    OrderOut[] orders = (OrderOut[]) parameter;
                    if (orders == null || orders.length != 1)
                        return null;
                    if (orders[0].isFeatureSupported(6))
                        doCommand("assignVehicleAction");
                    else if (orders[0].isFeatureSupported(2))
                        doCommand("sendToVehicleAction");
                    return null;
                }
            }),
                    new ParameterControlAction("changeToNextStateAction", this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return null;
                }
            }),
                    new ParameterControlAction("allTourOrdersAction", "allTourOrders", Resource.get(), this));

            installVetoableControlListener(orderModificationDialog, new ParameterControlAction("createForSelectedAction",
                    "createForSelected", Resource.get(), this));

            installVetoableControlListener(orderModificationDialog, new ParameterControlAction("createFollowupAction",
                    "createFollowup", Resource.get(), this));

            installVetoableControlListener(orderDetailsDialog, new ParameterControlAction("basisDataAction", "basisData",
                    Resource.get(), this));

            installVetoableControlListener(orderDetailsDialog, new ParameterControlAction("orderHistoryAction",
                    "orderHistory", Resource.get(), this));

            installVetoableControlListener("helpAction", new HelpListener("auftragsliste"));

            String[] columns = tableModel.getColumnNames();
            // The dialog returns the indices of the visible columns; the callable turns them into
            // a 0/1 map with one slot per column. Example: 5 columns and visible indices [0, 2]
            // give [1, 0, 1, 0, 0]. The table is rebuilt from the map, and the map the model now
            // holds is returned.
            configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns, null, new DefaultCallable() {
                @Override
                public Object call(Object parameter) {
                    int[] visibilityMap = new int[columns.length];
                    Object[] visible = (Object[]) parameter;
                    for (int i = 0, c = visibilityMap.length; i < c; i++) {
                        visibilityMap[i] = 0;
                        for (int j = 0, co = visible.length; j < co; j++) {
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
            installVetoableControlListener(configDialog, new ParameterControlAction(ACTION_CONFIG_COLUMNS, Resource.get(), this));

            // Move up: each selected row's absolute tour position is the page start plus its row
            // index, and the order is reassigned one position lower. Example: page start 20 and
            // row 3 give position 23, so the target is 22; position 0 stays 0. Rows go in
            // ascending order, and each API call returns the updated tour, which the next call
            // uses.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    int[] rows = getTable().getSelectedRows();
                    if (rows == null || rows.length == 0) {
                        return null;
                    }
                    List itemList = getItemList();
                    try {
                        MiniTourOut tourOut = getTour();
                        int realRowCount;
                        for (int i = 0, c = rows.length; i < c; i++) {
                            realRowCount = getPage().getStart() + rows[i];
                            tourOut = orderApi.assignOrderToMiniTour(
                                    new OrderKey[] { ((OrderOut) itemList.get(rows[i])).getKey() }, tourOut.getKey(),
                                            realRowCount == 0 ? realRowCount : (realRowCount - 1));
                        }
                        // Stores the updated tour and refreshes the list, so that positions and
                        // move-button states match the server.
                        updateTour(tourOut);
                    } catch (ApiException e) {
                        logger.error(e);
                        showErrorDialog(e.getMessage());
                    }
                    return null;
                }
            }),
                    new ParameterControlAction("tourOrder.moveUpAction", "tourOrder.moveUp", Resource.get(), this));

            // Move down: rows go in descending order so that lower rows move first. The target is
            // the absolute position plus 2, unless the order is already last (order count minus
            // 1). Example: position 5 in a tour of 10 orders gives target 7; position 9 stays 9.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {

                    int[] rows = getTable().getSelectedRows();
                    if (rows == null || rows.length == 0) {
                        return null;
                    }
                    List itemList = getItemList();
                    try {
                        MiniTourOut tourOut = getTour();
                        tourOut.getOrderCount();
                        int realRowCount;
                        for (int i = (rows.length) - 1; i >= 0; i--) {
                            realRowCount = getPage().getStart() + rows[i];
                            tourOut = orderApi.assignOrderToMiniTour(new OrderKey[] { ((OrderOut) itemList.get(rows[i])).getKey() },
                                    tourOut.getKey(),
                                    realRowCount == (tourOut.getOrderCount() - 1) ? realRowCount : (realRowCount + 2));
                        }
                        updateTour(tourOut);
                    } catch (ApiException e) {
                        logger.error(e);
                        showErrorDialog(e.getMessage());
                    }
                    return null;
                }
            }),
                    new ParameterControlAction("tourOrder.moveDownAction", "tourOrder.moveDown", Resource.get(), this));

        } catch (TooManyListenersException exc) {
            // A TooManyListenersException ends the try block, so no action after the failing one
            // gets installed.
            exc.printStackTrace();
        }
        // Popupmenü
        installPopupActions(getId(), Resource.get());

        getAction("configColumnsAction").setEnabled(true);

        ControlAction vehicleAssignAction = (ControlAction) getAction("assignVehicleAction");
        // The menu must be created before getPopupActions(1) runs, because the override below
        // rebuilds this menu.
        this.vehicleChooseMenu = new StyledActionMenu(vehicleAssignAction);

        // Puts the vehicle menu in place of the plain assign action in the popup, so that entry
        // opens a submenu of vehicles.
        Action[] actions = getPopupActions(1);
        if (null != actions) {
            for (int i = 0, c = actions.length; i < c; i++) {
                if (actions[i] == vehicleAssignAction) {
                    actions[i] = (Action) vehicleChooseMenu;
                    break;
                }
            }
        }

        // Double-click moves the order to its next step, assign or send.
        setDoubleClickCommand("changeToNextStateAction");

        // Keeps the selection across the refreshes triggered by move, assign and tour updates.
        setRetainSelectionWhenRefresh(true);

    }

    /**
     * Shows preview text read-only in a fixed font, with a line-wrap checkbox whose state is
     * stored in Settings under "order.<okKey>.preview.lineWrap", default false. Returns true only
     * when the first option is chosen, since it sits at index 0, which equals OK_OPTION.
     */
    protected boolean showPreviewDialog(final String key, final String okKey, String preview) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new TMultiLineLabel(key, 2), BorderLayout.NORTH);
        final WTextArea area = new WTextArea(false);
        area.setText(preview);
        area.setEditable(false);
        area.setWrapStyleWord(true);
        area.setFont(UIManager.getFont("fixedFont"));
        JScrollPane scroll = new JScrollPane(area);
        p.add(scroll, BorderLayout.CENTER);
        final TCheckBox lineWrap = new TCheckBox("lineWrap");
        lineWrap.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                boolean wrap = lineWrap.isSelected();
                area.setLineWrap(wrap);
                lineWrap.setSelected(wrap);
                Settings.setBoolean("order." + okKey + ".preview.lineWrap", wrap);
            }

        });
        p.add(lineWrap, BorderLayout.SOUTH);
        // Restores the stored wrap choice before the dialog opens.
        boolean wrap = Settings.getBoolean("order." + okKey + ".preview.lineWrap", false);
        area.setLineWrap(wrap);
        lineWrap.setSelected(wrap);
        scroll.setPreferredSize(new Dimension(520, 350));

        String[] options = new String[] { Translator.get(okKey), Translator.get("cancel") };

        return JOptionPane.showOptionDialog(getParent(), p, SwingBuilder.getTitle(key), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                options[0]) == JOptionPane.OK_OPTION;
    }

    @Override
    public Object getFilter() {
        if (getDataFilter() != null)
            return getDataFilter();
        else
            return super.getFilter();
    }

    @Override
    public void selectionChanged(ListSelectionEvent evt) {
        // Nothing is updated while the selection is still adjusting or while the list is in
        // the sort restore mode. In those cases all action parameters keep their previous values.
        if ((evt != null && evt.getValueIsAdjusting()) || getSelectionMode() == SELECTION_RESTORE_SORT) {
            return;
        }

        // Remembered in the selectedOrders field; the action parameters below all use this
        // snapshot.
        selectedOrders = (OrderOut[]) getSelectedItems();	
        boolean singleOrder = selectedOrders != null && selectedOrders.length == 1;

        // The create parameter depends only on the tour, not on the selection.
        applyParameter(getAction("createAction"), OrderDialogRequestFactory.createCreateOrderDialogRequest(getTour()));

        getAction("createAction").setEnabled(JTourListControl.doButtonEnable(getTour(), 9, -1));

        applyParameter(getAction("deleteAction"), selectedOrders);
        // Delete is enabled only when every selected order supports feature 10; a null selection
        // disables it.
        checkActivation(getAction("deleteAction"), selectedOrders, 10);

        Object param = OrderDialogRequestFactory.createEditOrderDialogRequest(selectedOrders);
        applyParameter(getAction("order.editAction"), param);

        // Edit is enabled only for exactly one order that supports feature 0, and only when a
        // request could be built for it.
        if (param != null && singleOrder) {
            checkActivation(getAction("order.editAction"), selectedOrders, 0);
        } else {
            getAction("order.editAction").setEnabled(false);
        }

        // selektierte Aufträge als Basis für neue Aufträge
        applyParameter(getAction("createForSelectedAction"),
                OrderDialogRequestFactory.createCopyOrderDialogRequest(selectedOrders));

        applyParameter(getAction("createFollowupAction"),
                OrderDialogRequestFactory.createFollowupCopyOrderDialogRequest(selectedOrders));

        applyParameter(getAction("basisDataAction"),
                OrderDialogRequestFactory.createShowOrderDialogRequest(selectedOrders));

        applyParameter(getAction("orderHistoryAction"),
                OrderDialogRequestFactory.createShowOrderHistoryDialogRequest(selectedOrders));

        applyParameter(getAction("access.customerAction"), selectedOrders);

        // Toll addresses are looked up only for a single selected order; fewer than two located
        // addresses leave the toll action with a null parameter.
        RouteAddress[] addr = null;
        if (singleOrder) {
            addr = OrderUtils.getLocatedRouteAddresses(selectedOrders[0]);
        }

        applyParameter(getAction("order.calcTollAction"), (addr != null && addr.length > 1) ? addr : null);

        // Buttons zum Ändern der Reihenfolge
        checkMoveButtonsActivation(selectedOrders);

    }

    /**
     * Computes the move-button parameters. Up is blocked if the first row of page 0 is selected;
     * down is blocked if any selected order sits at the last tour position. Both need a selection,
     * a tour, a non-empty list and a tour that passes the feature-9 check. A blocked direction
     * gets a null parameter.
     */
    private void checkMoveButtonsActivation(OrderOut[] orders) {
        boolean activateUp = false;
        boolean activateDown = false;
        List itemList = getItemList();
        if (orders != null && orders.length > 0 && getTour() != null && itemList != null && itemList.size() > 0
                && JTourListControl.doButtonEnable(getTour(), 9, -1)) {
            boolean last = false, first = false;
            for (OrderOut orderOut : orders) {

                // Compares by identity: the selected order must be the very object in the first
                // slot of the list.
                if (getPage().getStart() == 0 && itemList.get(0) == orderOut) {
                    first = true;
                }

                // Positions count from zero. Example: an order count of 5 and position 4 give 5 <=
                // 5, so the order is last.
                if (orderOut.getMiniTourOrderCount() <= (orderOut.getMiniTourOrderPosition() + 1)) {
                    last = true;
                }
                if (first && last) {
                    break;
                }
            }
            if (!first) {
                activateUp = true;
            }
            if (!last) {
                activateDown = true;
            }
        }

        applyParameter(getAction("tourOrder.moveUpAction"), activateUp ? orders : null);
        applyParameter(getAction("tourOrder.moveDownAction"), activateDown ? orders : null);
    }

    protected OrderOut[] getSelectedOrders() {
        return (OrderOut[]) getSelectedItems();
    }

    /**
     * Returns the array unchanged only if it is non-empty and every order knows its position;
     * otherwise it returns null.
     */
    private OrderOut[] checkOrdersPosition(OrderOut[] orders) {
        if (orders != null && orders.length > 0) {
            for (int i = 0; i < orders.length; i++) {
                if (!orders[i].isPositionKnown()) {
                    return null;
                }
            }
            return orders;
        }
        return null;
    }

    protected void applyParameter(Action action, OrderOut[] orders, int feature) {
        applyParameter(action, orders, feature, -1);
    }

    /**
     * The action gets the orders as its parameter only if they pass doButtonEnable; otherwise it
     * gets null.
     */
    protected void applyParameter(Action action, OrderOut[] orders, int feature1, int feature2) {
        applyParameter(action, doButtonEnable(orders, feature1, feature2) ? orders : null);
    }

    protected void checkActivation(Action action, OrderOut[] orders, int feature1) {
        // Only this overload checks for null; the four-argument one reads the action's NAME
        // directly.
        if (action == null) {
            return;
        }

        checkActivation(action, orders, feature1, -1);
    }

    protected void checkActivation(Action action, OrderOut[] orders, int feature1, int feature2) {
        // Uses the action's NAME value as its key; activateAction looks it up again and does
        // nothing if no action is registered under that key.
        activateAction((String) action.getValue(Action.NAME), doButtonEnable(orders, feature1, feature2));
    }

    protected void activateAction(String key, boolean toActivate) {

        if (null != getAction(key)) {
            // The assign action is switched through activateAssignVehicleAction so that the popup
            // vehicle menu follows its enabled state.
            if (key.equalsIgnoreCase("assignVehicleAction")) {
                activateAssignVehicleAction(toActivate);
            } else
                getAction(key).setEnabled(toActivate);
        }
    }

    /**
     * A null array gives false. An empty array gives true, since no order fails. Otherwise every
     * order must support feature1, or feature2 when that is not negative. When either feature is
     * tour-relevant, no order may already belong to a mini-tour. Example: feature1 = 6 with an
     * order that has a mini-tour id set gives false.
     */
    private boolean doButtonEnable(OrderOut[] orders, int feature1, int feature2) {
        if (orders == null) {
            return false;
        }

        // tourrelevante Aktionen sind für Aufträge, die bereits in einer Tour liegen, nicht erlaubt
        boolean isTourRelevant = isTourRelevant(feature1) || isTourRelevant(feature2);

        for (int i = 0; i < orders.length; i++) {
            if ((isTourRelevant && orders[i].isMiniTourIdSet()) || (!orders[i].isFeatureSupported(feature1)
                    && (feature2 < 0 || !orders[i].isFeatureSupported(feature2)))) {
                return false;
            }
        }
        return true;
    }

    private boolean isTourRelevant(int feature) {
        // Tour-relevant features are exactly 1, 2, 4, 5 and 6; negative values, used for "no
        // second feature", never count.
        return feature >= 0 && (feature == 4 || feature == 5
                || feature == 1 || feature == 6 || feature == 2);
    }



    @Override
    public Action[] getPopupActions(int target) {

        // Popup-Menu dynamisch bauen
        if (target == 1) {
            vehicleChooseMenu.removeAll();
            if (vehicleChooseMenu.isEnabled()) {
                VehicleDescriptionOut[] vehicles = null;
                try {
                    // On an ApiException the error is shown and vehicles stays null. A
                    // NullPointerException is swallowed. Either way the menu ends up disabled
                    // below.
                    vehicles = JOwnVehicleListControl.getOwnVehicleDescription(api, FleetConstants.FEATURE_LOGIWEB_ORDER, 600000L);
                } catch (ApiException exc) {
                    showErrorDialog(exc);
                } catch (NullPointerException exc) {
                    // ignorieren
                }
                if (vehicles != null && vehicles.length > 0) {
                    // With 10 or fewer vehicles, items go straight into the menu; with more, one
                    // submenu per group abridgement is made.
                    boolean groupSubmenus = (vehicles.length > MAX_VEHICLE_MENU_LENGTH);
                    Hashtable vGroupMenus = (groupSubmenus) ? new Hashtable() : null;

                    for (int i = 0; i < vehicles.length; i++) {
                        JMenuItem vMenuItem = new StyledMenuItem(vehicles[i].getDenotation(), false);
                        vMenuItem.addActionListener(new VehicleListener(vehicles[i]));
                        if (vGroupMenus == null) {
                            vehicleChooseMenu.add(vMenuItem);
                        } else { // divide by groups
                            String group = vehicles[i].getGroupAbridgement();
                            // Vehicles without a group share a bucket named "...".
                            if (null == group)
                                group = "...";
                            JMenu groupMenu = (JMenu) vGroupMenus.get(group);
                            if (null == groupMenu) {
                                groupMenu = new StyledMenu(false, group);
                                vehicleChooseMenu.add(groupMenu);
                                vGroupMenus.put(group, groupMenu);
                            }
                            groupMenu.add(vMenuItem);
                        }
                    }
                    if (null != vGroupMenus) {
                        for (Enumeration e = vGroupMenus.elements(); e.hasMoreElements();) {
                            JMenu groupMenu = (JMenu) (e.nextElement());
                            Component[] mElements = groupMenu.getMenuComponents();
                            // Groups with more than 20 items are split into submenus of at most
                            // 20. Example: 45 items give subCount 3 and subLen 15, so three
                            // submenus of 15; 41 items give subLen 14, so 14, 14 and 13.
                            if (mElements.length <= 20)
                                continue;
                            // divide by subgroups
                            int subCount = mElements.length / 20;
                            if ((mElements.length % 20) > 0) {
                                subCount++;
                            }
                            // gleichmäßige Länge der Untermenüs
                            int subLen = mElements.length / subCount;
                            if (mElements.length % subCount > 0) {
                                subLen++;
                            }
                            if (subLen > 20) {
                                subLen = 20;
                            }
                            int current = 0;
                            Vector subMenuItems = new Vector();
                            for (int i = 0; i < mElements.length; i++) {
                                // Adding an item to a submenu takes it out of the group menu,
                                // because a Swing component has a single parent; the group ends up
                                // holding only submenus.
                                subMenuItems.add(mElements[i]);
                                if (++current >= subLen) {
                                    addSubMenu(groupMenu, subMenuItems);
                                    current = 0;
                                }
                            }
                            // Flushes the last partial chunk; addSubMenu ignores an empty vector.
                            addSubMenu(groupMenu, subMenuItems);
                        }

                        // When all vehicles fall into one group, its entries, items or range
                        // submenus, are moved up into the vehicle menu itself.
                        if (vGroupMenus.size() == 1) { // only one group: no group submenu
                            JMenu groupMenu = (JMenu) vGroupMenus.elements().nextElement();
                            vehicleChooseMenu.remove(groupMenu);
                            Component[] mElements = groupMenu.getMenuComponents();
                            for (int i = 0; i < mElements.length; i++) {
                                vehicleChooseMenu.add((JMenuItem) mElements[i]);
                            }
                        }
                    }
                } else {
                    vehicleChooseMenu.setEnabled(false);
                }
            }
        }
        Action[] actions = super.getPopupActions(target);
        if (null != actions && actions.length > 0) {
        }
        return actions;
    }

    /**
     * Builds a submenu titled "<first> .. <last>" from the items' texts and drains the vector into
     * it, so the caller can keep filling the same vector.
     */
    private void addSubMenu(JMenu parent, Vector subMenuItems) {
        if (parent == null || subMenuItems == null || subMenuItems.size() == 0) {
            return;
        }
        JMenu subMenu = new JMenu(((JMenuItem) subMenuItems.firstElement()).getText() + " .. "
                + ((JMenuItem) subMenuItems.lastElement()).getText());
        while (subMenuItems.size() > 0) {
            subMenu.add((JMenuItem) subMenuItems.remove(0));
        }
        parent.add(subMenu);
    }

    @Override
    public void updateUI() {
        // Dialog translations are refreshed before the components. The null checks cover calls
        // made before lazyInitialize has created these objects.
        updateTranslations();
        super.updateUI();
        if (null != vehicleChooseMenu) {
            vehicleChooseMenu.updateUI();
        }
    }

    public void updateTranslations() {
        if (null != configDialog) {
            configDialog.updateTranslations();
        }
    }

    /**
     * Popup menu entry for one vehicle. It presets selectedVehicle and fires the assign action, so
     * doAssignVehicle skips the chooser dialog.
     */
    class VehicleListener implements ActionListener {
        final private VehicleDescriptionOut vehicle;

        public VehicleListener(VehicleDescriptionOut v) {
            vehicle = v;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            selectedVehicle = vehicle;
            // Verwendung des selectedVehicle Objekts signalisiert,
            // dass nicht der vehicleChooser angezeigt wird, sondern
            // direkt mit dem ausgewählten Vehicle weitergearbeitet wird
            doCommand("assignVehicleAction");
        }
    }

    /**
     * Loads one page of the tour's orders. The fallback filter excludes orders in states 6 and 7,
     * and the ordering is fixed to ascending MiniTourOrderPosition.
     */
    class TourOrderListCallable extends ApiListCaller {
        private OrderFilter defaultFilter = null;
        private Ordering defaultOrdering;

        public TourOrderListCallable(JTourOrderListControl listControl) {
            super(listControl);
            defaultFilter = new OrderFilterNOT(new OrderFilterOR(new OrderFilterByOrderState(6), new OrderFilterByOrderState(7)));
            defaultOrdering = new Ordering();
            defaultOrdering.addProperty("MiniTourOrderPosition", Ordering.ASCENDING);
        }

        @Override
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            System.out.println("TourOrderListCallable::apiCall(): " + filter);
            // A null filter means no query at all. A filter that is not an OrderFilter is replaced
            // by the fallback filter. The ordering passed in is ignored in favor of the fixed
            // tour-position ordering.
            if (filter != null) {
                return orderApi.getOrder(filter instanceof OrderFilter ? (OrderFilter) filter : defaultFilter, page,
                        defaultOrdering);
            } else {
                return null;
            }
        }

        @Override
        protected Object getFilter() {
            return getListControl().getFilter();
        }

        @Override
        public Object call(Object parameter) throws CallException {
            // The page comes from a PageableImpl parameter when there is one. After a tour change
            // the pager is reset to page 0, its page start set to 0, and the flag cleared, so the
            // new tour opens on its first page.
            Object newFilter = getFilter();
            Page page = getPage();
            if (parameter != null && parameter instanceof PageableImpl) {
                if (isTourChanged) {
                    isTourChanged = false;
                    ((PageableImpl) parameter).setCurrentPage(0);
                    page = ((PageableImpl) parameter).getPage();
                    page.setStart(0);
                } else {
                    page = ((PageableImpl) parameter).getPage();
                }

            }
            try {
                return apiCall(newFilter, page, getOrdering());
            } catch (ApiException e) {
                throw new CallException(e);
            }
        }
    }

    public boolean isTourChanged() {
        return isTourChanged;
    }

    public void setTourChanged(boolean isTourChanged) {
        this.isTourChanged = isTourChanged;
    }

    /**
     * Asks for confirmation, with a plural question for several orders, then deletes the selected
     * orders through the API and removes the returned orders from a table model built over the
     * item list. Works on the current selection, not on the parameter.
     */
    public Object doDelete(Object par) throws CallException {
        String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
        Object parameter = getSelectedItems();
        int result = JOptionPane.showOptionDialog(this, Translator.get(((OrderOut[]) parameter).length > 1 ? "deleteSelectedOrdersQuestion" : "deleteOrderQuestion"),
                Translator.get("delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (result != JOptionPane.OK_OPTION)
            return null;

        try {
            OrderTableModel tableModel = new OrderTableModel((ListModel) getItemList());
            return tableModel.removeItems(orderApi.deleteOrder(ApiUtilities.getOrderKeys(parameter)));
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Removes the orders from the tour selected in the owning control, not from this.tour, then
     * refreshes that control. Returns null without calling the API when there is no control, no
     * tour or no keys.
     */
    protected Object deleteOrdersFromTour(OrderOut[] orders) throws CallException {
        try {
            Object result = null;
            OrderKey[] ordersKeys = ApiUtilities.getOrderKeys(orders);
            MiniTourOut tourOut = control == null ? null : control.getSelectedTour();

            if (null != ordersKeys && ordersKeys.length > 0 && tourOut != null) {
                result = orderApi.removeOrderFromMiniTour(ordersKeys, tourOut.getKey());
                if (null != control) {
                    control.doRefresh(true);
                }
            }

            return result;
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Opens the chooser only when no vehicle was preset from the popup menu. If still none is
     * chosen, it returns null; otherwise it assigns the selected orders and puts the returned
     * orders into the table.
     */
    public Object doAssignVehicle(Object par) throws CallException {
        // ist kein Fahrzeug über das Kontextmenü vorselektiert,
        // wird der Fahrzeug-Auswahldialog angezeigt
        if (selectedVehicle == null) {
            try {
                vehicleChooser.commandRequest(null);
            } catch (ControlVetoException e) {
                throw e.getCallException();
            }
        }
        if (selectedVehicle == null)
            return null;
        VehicleKey vehicleKey = selectedVehicle.getKey();
        // Vorauswahl zurücksetzen
        selectedVehicle = null;
        Object parameter = getSelectedItems();
        OrderKey[] orderKeys = ApiUtilities.getOrderKeys(parameter);
        try {
            return ((AbstractListbasedTableModel) getTable().getModel()).setItems(orderApi.assignOrder(orderKeys, vehicleKey), null, true);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    // Aktion und Fahrzeugmenü gemeinsam (de)aktivieren
    protected void activateAssignVehicleAction(boolean toActivate) {
        getAction("assignVehicleAction").setEnabled(toActivate);
        vehicleChooseMenu.setEnabled(toActivate);
    }

    /**
     * Sends the selected orders and replaces their rows with the orders the API returns.
     */
    public Object doSend(Object par) throws CallException {
        Object parameter = getSelectedItems();
        OrderKey[] orderKeys = ApiUtilities.getOrderKeys(parameter);
        try {
            return ((AbstractListbasedTableModel) getTable().getModel()).setItems(orderApi.sendOrder(orderKeys), null, true);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Archived orders returned by the API are removed from the table rows.
     */
    public Object doArchive(Object par) throws CallException {
        Object parameter = getSelectedItems();
        try {
            return ((AbstractListbasedTableModel) getTable().getModel()).removeItems(orderApi.archiveOrder(ApiUtilities.getOrderKeys(parameter)));
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Asks for confirmation on the current selection; on OK it cancels the orders and writes the
     * returned orders back into the table.
     */
    public Object doCancel(Object par) throws CallException {
        Object parameter = getSelectedItems();
        String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
        int result = JOptionPane.showOptionDialog(this,
                Translator.get(((OrderOut[]) parameter).length > 1 ? "cancelSelectedOrdersQuestion" : "cancelOrderQuestion"), Translator.get("order.cancel"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (result != JOptionPane.OK_OPTION)
            return null;
        try {
            return ((AbstractListbasedTableModel) getTable().getModel()).setItems(orderApi.cancelOrder(ApiUtilities.getOrderKeys(parameter)), null, true);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    protected Object getDataFilter() {
        return dataFilter;
    }

    protected void setDataFilter(Object selectedObj) {
        dataFilter = selectedObj;
    }

    @Override
    public boolean doClientSort() {
        return false;
    }

    /**
     * Stores the tour returned by a reorder and refreshes, so the table shows the new positions.
     */
    protected void updateTour(MiniTourOut tourOut) {
        setTour(tourOut);
        doCommand("refreshAction");
    }

    public MiniTourKey getKey() {
        return tour == null ? null : tour.getKey();
    }

    public MiniTourOut getTour() {
        return tour;
    }

    /**
     * Stores the tour, derives an id filter from it (a null tour gives a null filter, so getFilter
     * falls back to the inherited one), recomputes the create action for this tour and refreshes
     * the list.
     */
    public void setTour(MiniTourOut tour) {
        this.tour = tour;
        OrderFilter _filter = tour == null ? null : new OrderFilterByMiniTourId(tour.getId());
        setDataFilter(_filter);

        applyParameter(getAction("createAction"), OrderDialogRequestFactory.createCreateOrderDialogRequest(getTour()));

        getAction("createAction").setEnabled(JTourListControl.doButtonEnable(getTour(), 9, -1));

        doCommand("refreshAction");

    }

}

package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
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
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderFilter;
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
import com.zenriro.logiweb.routing.JRoutingControl;
import com.zenriro.logiweb.routing.JTollInputControl;
import com.zenriro.logiweb.routing.RouteAddress;
import com.zenriro.logiweb.routing.VCLShTollInputControl;
import com.zenriro.logiweb.shareuser.VCLShShareUserOrderMapping;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.contextmenu.StyledActionMenu;
import com.caltelix.common.styled.contextmenu.StyledMenu;
import com.caltelix.common.styled.contextmenu.StyledMenuItem;
import com.caltelix.textmessaging.ui.VCLShMessageComposerDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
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

/**
 * Auftragsliste
 */
public class JOrderListControl extends JListControl {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(JOrderListControl.class);

    /** Maximale Anzahl von Menü-Eiträgen in der Fahrzeugauswahl */
    private static final int MAX_VEHICLE_MENU_LENGTH = 10;

    protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";

    // Referenz auf zugehöriges OrderControl
    private JOrderManagementControl control;

    private final JFilterComponent filterComponent;
    private Api api;
    private ApiOrder orderApi;

    private ChooseOpener vehicleChooser;
    private ChooseOpener tourChooser;

    protected JOrderManagementControl getControl() {
        return control;
    }

    protected void setControl(JOrderManagementControl control) {
        this.control = control;
    }

    private VehicleDescriptionOut selectedVehicle = null;
    private MiniTourOut selectedTour = null;

    private StyledMenu vehicleChooseMenu;
    private StyledMenu tourChooseMenu;

    /**
     * volatile makes the filter that getFilter stores visible to any thread that reads this field
     * afterwards.
     */
    private volatile Object dataFilter = null;

    /** Dialog wird angezeigt beim Eingeben eines neuen Auftrag */
    private final VCLShOrderTourModificationDialog orderModificationDialog;
    /**
     * Das Controller-Geruest fuer das Dialog wird einmal erzeugt, um es
     * jedesmal gleich wiederverwenden zu koennen
     */
    private final VCLShOrderDetailsDialog orderDetailsDialog;

    private VCLShTableColumnConfigDialog configDialog;

    private OrderTableModel tableModel;

    public JOrderListControl() {
        this(null, null, false);
    }

    public JOrderListControl(boolean lazy) {
        this(null, null, lazy);
    }

    public JOrderListControl(JFilterComponent filter) {
        this(null, filter, false);
    }

    public JOrderListControl(JFilterComponent filter, boolean lazy) {
        this(null, filter, lazy);
    }

    public JOrderListControl(JOrderControl control) {
        this(control, null, false);
    }

    public JOrderListControl(JOrderControl control, JFilterComponent filter) {
        this(control, filter, false);
    }

    /**
     * The JOrderControl argument is not stored here, so getControl() stays null until setControl
     * is called. The two dialogs are built before initialization, so they exist even when lazy is
     * true. In that case doInitialize is not run and has to be triggered later.
     */
    public JOrderListControl(JOrderControl control, JFilterComponent filter, boolean lazy) {
        super("order", true);
        this.filterComponent = filter;
        orderModificationDialog = new VCLShOrderTourModificationDialog(this);
        orderDetailsDialog = new VCLShOrderDetailsDialog(this);
        if (!lazy) {
            doInitialize();
        }
    }

    /**
     * Initialisiert die Listensteuerung
     */
    @Override
    public void initialize() {
        api = (Api)CommonContext.get("API");
        orderApi = api.getOrderApi();

        // Filterbox anbinden
        getListComponent().setFilterComponent(filterComponent);

        // Sonderdateneinbinden fuer Meldung, Status und Kenzeichen
        tableModel =
                new OrderTableModel("order", (ListModel)getItemList(),
                        new int[] { 999, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, 3);
        // The table is initialised before this list is registered as the orderable target. The
        // same fixed-column count 3 is also used for setFixedColumns and the column config dialog.
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);

        // Gibt an, ob die markierte Reihe auch gleichfarbg markiert werden
        // soll. Wird z.B. für die Farbgebungs-Regeln benötigt
        boolean isRowMarkable = true;
        // With row marking on, the fixed columns and the scrolling part highlight the selected row
        // together.
        setFixedColumns(3, isRowMarkable);

        // Fahrzeug Zuordnungs-Waehler vorbereiten
        vehicleChooser = VCLShOwnVehicleChooser.getOwnVehicleChooser(FleetConstants.FEATURE_LOGIWEB_ORDER);

        // fuer einfache Auswahl konfigurieren
        vehicleChooser.setSingle(Boolean.TRUE);
        // gewaehltes Fahrzeug an diese Instanz weiterreichen
        vehicleChooser.setApplier(new VCLCaller(new DefaultCallable() {
            @Override
            public Object call(Object parameter) throws CallException {
                // The chosen vehicle is only remembered here. doAssignVehicle reads it and then
                // clears it.
                selectedVehicle = (VehicleDescriptionOut)parameter;
                return selectedVehicle;
            }
        }));

        tourChooser = new ChooseOpener(new VCLShTourChooser(this));
        // gewaehlte Tour an diese Instanz weiterreichen
        tourChooser.setApplier(new VCLCaller(new DefaultCallable() {
            @Override
            public Object call(Object parameter) throws CallException {
                selectedTour = (MiniTourOut)parameter;
                return selectedTour;
            }
        }));

        // Listener-Hinzufuegen
        // Listener fuer die Einlesevorgänge
        try {
            // Loading goes through OrderListCallable, which asks for nothing when the filter is
            // null.
            setReadCallable(new OrderListCallable(this));
            installVetoableControlListener(orderModificationDialog, new ParameterControlAction(
                    "createAction", this, true));
            // Creating an order needs no selection, so this action is enabled from the start.
            getAction("createAction").setEnabled(true);

            installVetoableControlListener(orderModificationDialog,
                    new ParameterControlAction("createForSelectedAction",
                            "createForSelected", Resource.get(),
                            this));
            installVetoableControlListener(orderModificationDialog,
                    new ParameterControlAction("createFollowupAction",
                            "createFollowup", Resource.get(), this));
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doCancel(parameter);
                }
            }), new ParameterControlAction("order.cancelAction",
                    "order.cancel", Resource.get(), this));
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doDelete(parameter);
                }
            }), new ParameterControlAction("deleteAction", this));

            installVetoableControlListener(orderModificationDialog,
                    new ParameterControlAction("order.editAction", this, true));
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doArchive(parameter);
                }
            }), new ParameterControlAction("archiveAction",
                    "archive", Resource.get(), this));

            // Toll calculation is enabled in selectionChanged only for a single order with at
            // least two located addresses. The length check guards direct calls as well.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    // cursor stays null unless the toll dialog was confirmed. In that case the
                    // finally block calls setCursor(null), which in AWT makes this component
                    // inherit its parent's cursor.
                    Cursor cursor = null;
                    try {
                        RouteAddress[] addr = (RouteAddress[])parameter;
                        if ((addr == null) || (addr.length < 2)) {
                            logger.info("Zu wenig Adressen f\u00fcr Maut-Berechnung.");
                            return null;
                        }

                        VCLShTollInputControl routeControl = new VCLShTollInputControl(
                                JOrderListControl.this);
                        // Only a Boolean TRUE result continues with the calculation. Any other
                        // result ends the call without a message.
                        Object res = routeControl.commandRequest(null);

                        Object[] options =
                                new String[] { Translator.get("ok"), Translator.get("cancel") };
                        String message;

                        if ((res != null) && ((Boolean)res).booleanValue()) {
                            cursor = getCursor();
                            setCursor(StyledConstants.CURSOR_WAIT);

                            // Stop-off points keep the address order and copy only longitude and
                            // latitude.
                            StopOffPointIn[] points = new StopOffPointIn[addr.length];
                            int c = addr.length;
                            for (int i = 0; i < c; i++) {
                                points[i] = new StopOffPointIn();
                                points[i].setLongitude(addr[i].getLongitude());
                                points[i].setLatitude(addr[i].getLatitude());
                            }

                            RouteIn in = new RouteIn();
                            in.setStopOffPoint(points);

                            in.setUseTollRoads(((JTollInputControl)routeControl.getControl())
                                    .useTollRoads());
                            in.setAxleCount(((JTollInputControl)routeControl.getControl())
                                    .getAxleCount());
                            in.setEmissionClass(((JTollInputControl)routeControl.getControl())
                                    .getEmissionClass());
                            in.setWeightKg(((JTollInputControl)routeControl.getControl())
                                    .getVehicleWeight());

                            RouteOut route =
                                    ((Api)CommonContext.get("API")).getRouteApi().getRoute(in);
                            String[] tollMsg = JRoutingControl.getTollStrings(route);
                            message = null;

                            // A route where no country has a positive road or extra toll is
                            // reported as "no toll payable".
                            if (JRoutingControl.hasToll(route)) {
                                message =
                                        Translator.get("calcTollResultMessage") + "\n\n"
                                                + tollMsg[0];
                            } else {
                                message = Translator.get("noTollPayable");
                            }
                            options = new String[] { Translator.get("ok") };
                            // Because a custom options array is given, only the single OK button
                            // is shown, whatever option type is passed.
                            JOptionPane.showOptionDialog(Utilities.findWindow(
                                    JOrderListControl.this, true), message,
                                    SwingBuilder.getTitle("calcToll"), JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
                        }
                    } catch (ApiException e) {
                        // Only an ApiException whose message contains "Code -98" is shown to the
                        // user as a toll failure. Every other ApiException is wrapped and
                        // rethrown.
                        if (e.getMessage() != null && e.getMessage().contains("Code -98")) {
                            // Rueckgabecode -98 des Webservices: Mautberechnung fehlgeschlagen
                            Object[] options = new String[] { Translator.get("ok") };
                            JOptionPane.showOptionDialog(Utilities.findWindow(
                                    JOrderListControl.this, true),
                                    Translator.get("calcTollResultError"),
                                    SwingBuilder.getTitle("calcToll"), JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                            return null;
                        } else {
                            throw new CallException(e);
                        }
                    } catch (ControlVetoException e) {
                        throw new CallException(e);
                    } finally {
                        setCursor(cursor);
                    }
                    return null;
                }
            }), new ParameterControlAction("order.calcTollAction", "order.calcToll", Resource.get(),
                    this));
            // Starts disabled; selectionChanged supplies the addresses and thereby the parameter.
            getAction("order.calcTollAction").setEnabled(false);

            // The toolbar button is wired only when this control already sits inside a bar
            // component at initialization.
            JBarComponent barComponent = SwingxUtilities.findBarComponent(JOrderListControl.this);
            if (barComponent != null) {
                AbstractButton button = SwingxUtilities.findToolButton("showMapAction", barComponent.getToolBar());
                SwingxUtilities.connect(button, getAction("showMapAction"));
            }

            installVetoableControlListener(new VCLShShareUserOrderMapping(),
                    new ParameterControlAction("access.customerAction",
                            "access.customer", Resource.get(),
                            this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object par) throws CallException {
                    return doAssignVehicle(par);
                }
            }), new ParameterControlAction("assignVehicleAction",
                    "assignVehicle", Resource.get(), this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doSend(parameter);
                }
            }), new ParameterControlAction("sendToVehicleAction",
                    "sendToVehicle", Resource.get(), this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    // Double-click handler. It acts only on exactly one order, preferring vehicle
                    // assignment (feature 6) over sending (feature 2).
                    OrderOut[] orders = (OrderOut[])parameter;
                    if (orders == null) {
                        return null;
                    }

                    if ((orders.length == 1)) {
                        if (orders[0].isFeatureSupported(6)) {
                            doCommand("assignVehicleAction");
                        } else if (orders[0].isFeatureSupported(2)) {
                            doCommand("sendToVehicleAction");
                        }
                    }
                    return null;
                }
            }), new ParameterControlAction("changeToNextStateAction", this));

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return doAssignOrderToTour(parameter);
                }
            }), new ParameterControlAction("assignOrderToTourAction",
                    "assignOrderToTour", Resource.get(), this));
            // Starts disabled until a selection passes checkActivation with feature 9.
            getAction("assignOrderToTourAction").setEnabled(false);

            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    return null;
                }
            }), new ParameterControlAction("allVehicleOrdersAction",
                    "allVehicleOrders", Resource.get(), this));

            // Ein Order-Detail-Dialog fuer alle Themen, also
            // fuer BasisDaten und History
            installVetoableControlListener(orderDetailsDialog,
                    new ParameterControlAction("basisDataAction",
                            "basisData", Resource.get(), this));

            // Die gleiche Instanz des Dialogs auch fuer
            // History verwenden
            installVetoableControlListener(orderDetailsDialog,
                    new ParameterControlAction("orderHistoryAction",
                            "orderHistory", Resource.get(), this));

            installVetoableControlListener(new VCLShMessageComposerDialog(),
                    new ParameterControlAction("sendMsgAction", "sendMsg",
                            Resource.get(), this));
            getAction("sendMsgAction").setEnabled(true);

            final String[] columns = tableModel.getColumnNames();
            new DefaultCallable() {
                @Override
                public Object call(Object parameter) {
                    int[] visibilityMap = new int[columns.length];
                    Object[] visible = (Object[])parameter;

                    int c = visibilityMap.length;
                    for (int i = 0; i < c; i++) {
                        visibilityMap[i] = 0;

                        int d = visible.length;
                        for (int j = 0; j < d; j++) {
                            if (i == ((Integer)visible[j]).intValue()) {
                                visibilityMap[i] = 1;
                                break;
                            }
                        }
                    }

                    tableModel.setColumnVisibility(visibilityMap);
                    tableModel.reinitTable(getTable());

                    return tableModel.getColumnVisibilityMap();
                }
            };

            // Column visibility changes are applied to this table through the model's refresher.
            configDialog =
                    new VCLShTableColumnConfigDialog(tableModel.getId(), tableModel
                            .getColumnNames(), null, tableModel.new DefaultColumnVisibilityRefresher(
                            getTable()), null, 3);
            installVetoableControlListener(configDialog, new ParameterControlAction(
                    ACTION_CONFIG_COLUMNS, Resource.get(), this));
            getAction(ACTION_CONFIG_COLUMNS).setEnabled(true);

            installVetoableControlListener("helpAction",
                    new HelpListener("auftragsliste"));
        } catch (TooManyListenersException exc) {
            // If one registration throws, every registration after it in this block is skipped.
            // The popup setup below still runs.
            exc.printStackTrace();
        }

        // popup-menu
        installPopupActions(getId(), Resource.get());

        // Ziel-Fahrzeug Menue
        ControlAction vehicleAssignAction =
                (ControlAction)(getAction("assignVehicleAction"));
        // The menu wraps the assign action, so enabling the action and enabling the menu are kept
        // together in activateAssignVehicleAction.
        vehicleChooseMenu = new StyledActionMenu(vehicleAssignAction);
        // Ziel-Tour Menue
        ControlAction tourAssignAction =
                (ControlAction)(getAction("assignOrderToTourAction"));
        tourChooseMenu = new StyledActionMenu(tourAssignAction);
        // The menus must exist before this call, because the overridden getPopupActions(1)
        // dereferences vehicleChooseMenu and tourChooseMenu. The call also fills both menus right
        // away, which includes a vehicle lookup through the API.
        Action[] actions = getPopupActions(1);

        // Swaps the plain assign actions for their StyledActionMenu wrappers in the array returned
        // for target 1. The entries are matched by identity, not by name.
        if (actions != null) {
            int c = actions.length;
            for (int i = 0; i < c; i++) {
                if (actions[i] == vehicleAssignAction) {
                    actions[i] = (Action)vehicleChooseMenu;
                } else if (actions[i] == tourAssignAction) {
                    actions[i] = (Action)tourChooseMenu;
                }
            }
        }

        // Doppelklick fuer die Statusänderung konfigurieren
        setDoubleClickCommand("changeToNextStateAction");
        // Objekt nach Refresh erneut setzen per Callback
        setRetainSelectionWhenRefresh(true);
        // set preferredsize to show at least one control
        setPreferredSize(new Dimension(150, 150));
    }

    /**
     * Zeigt ein Vorschau-Dialog mit Prüfung an.
     *
     * @param key
     *            Key des Dialogs
     * @param okKey
     *            Key für den OK-Button
     * @param preview
     *            der anzuzeigende Vorschautext
     * @return true falls das Fenster bestätigt wurde
     */
    protected boolean showPreviewDialog(final String key, final String okKey, String preview) {
        // The key is used both for the message label and for the dialog title.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new TMultiLineLabel(key, 2), BorderLayout.NORTH);
        final WTextArea area = new WTextArea(false);
        area.setText(preview);
        area.setEditable(false);
        area.setWrapStyleWord(true);
        area.setFont(UIManager.getFont("fixedFont"));
        JScrollPane scroll = new JScrollPane(area);
        panel.add(scroll, BorderLayout.CENTER);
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
        panel.add(lineWrap, BorderLayout.SOUTH);
        // The wrap setting is stored per okKey, e.g. okKey "send" uses
        // "order.send.preview.lineWrap". It defaults to false.
        boolean wrap = Settings.getBoolean("order." + okKey + ".preview.lineWrap", false);
        area.setLineWrap(wrap);
        lineWrap.setSelected(wrap);
        scroll.setPreferredSize(new Dimension(520, 350));

        String[] options = new String[] { Translator.get(okKey), Translator.get("cancel") };
        // Only the first (okKey) button returns true. Cancel and closing the window return 1 or
        // -1.
        return (JOptionPane.showOptionDialog(getParent(), panel, SwingBuilder.getTitle(key),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                options[0]) == 0);
    }

    /**
     * Liefert die Filterkriterien für die Einlese-Methode der API, in diesem
     * Falle der Parameter für getOrder().
     */
    @Override
    public Object getFilter() {
        // The combined filter is fetched anew on every call, and the last value is cached in
        // dataFilter.
        dataFilter = getDataFilter();
        return dataFilter;
    }

    /**
     * Reagiert auf Selection-Aenderungen und aktualisiert die Aktionen passend
     * zu den markierten Auftraegen.
     */
    @Override
    public void selectionChanged(ListSelectionEvent evt) {
        // Updates are skipped while a selection is still adjusting and whenever the mode is
        // SELECTION_RESTORE_SORT. A null event forces an update.
        if (((evt == null) || !evt.getValueIsAdjusting())
                && (getSelectionMode() != SELECTION_RESTORE_SORT)) {
            // The create request is rebuilt on every selection change, independent of the selected
            // orders.
            applyParameter(getAction("createAction"),
                    OrderDialogRequestFactory.createCreateOrderDialogRequest(null));
            final OrderOut[] ord = (OrderOut[])getSelectedItems();
            final boolean singleOrder = (ord != null) && (ord.length == 1);
            applyParameter(getAction("changeToNextStateAction"), ord);
            // checkactivation fuer "cancel"
            checkActivation(getAction("order.cancelAction"), ord, 4, 5);

            // checkactivation fuer "delete"
            checkActivation(getAction("deleteAction"), ord, 1);

            // Edit needs a non-null request and exactly one order that supports feature 0.
            // Otherwise it is disabled outright.
            Object param = OrderDialogRequestFactory.createEditOrderDialogRequest(ord);

            applyParameter(getAction("order.editAction"), param);
            if ((param != null) && singleOrder) {
                // checkactivation fuer "edit"
                checkActivation(getAction("order.editAction"), ord, 0);
            } else {
                getAction("order.editAction").setEnabled(false);
            }

            applyParameter(getAction("createForSelectedAction"),
                    OrderDialogRequestFactory.createCopyOrderDialogRequest(ord));
            applyParameter(getAction("createFollowupAction"),
                    OrderDialogRequestFactory.createFollowupCopyOrderDialogRequest(ord));
            // checkactivation fuer "SendToVehicle"
            checkActivation(getAction("sendToVehicleAction"), ord, 2);
            // checkactivation fuer "archive"
            checkActivation(getAction("archiveAction"), ord, 7);

            applyParameter(getAction("access.customerAction"), ord);

            checkActivation(getAction("assignVehicleAction"), ord, 6);
            checkActivation(getAction("assignOrderToTourAction"), ord, 9);

            applyParameter(getAction("basisDataAction"),
                    OrderDialogRequestFactory.createShowOrderDialogRequest(ord));
            applyParameter(getAction("orderHistoryAction"),
                    OrderDialogRequestFactory.createShowOrderHistoryDialogRequest(ord));

            // Nachricht an Events auslösen
            if (control != null) {
                // Listeners get the single OrderOut when one order is selected, otherwise the
                // array, which may be null or have several entries.
                control.selectionChanged(singleOrder ? ord[0] : ord);
            }

            RouteAddress[] addr = null;
            if (singleOrder) {
                addr = OrderUtils.getLocatedRouteAddresses(ord[0]);
            }
            // Passing null here, when there is no single order or fewer than two located
            // addresses, is what disables the toll action.
            applyParameter(getAction("order.calcTollAction"), ((addr != null) && (addr.length > 1)) ? addr : null);
        }
    }

    /**
     * @return Feld der in der Tabelle markierten Auftraege
     */
    protected OrderOut[] getSelectedOrders() {
        return (OrderOut[])getSelectedItems();
    }

    /**
     * Prueft, ob fuer die angegebenen Orders positionswerte gesetzt sind.
     *
     * @param orders
     *            Feld mit Orders, deren ueber Positionswerte geprueft werden
     *            sollen
     * @return Feld mit den unveraendert uebernommenen Orders, falls fuer alle
     *         Orders Positionswerte bekannt sind, oder <code>null</code>,
     *         falls mindestens eine Order keine Positionswerte aufweist
     */
    private OrderOut[] checkOrdersPosition(OrderOut[] orders) {
        // A null or empty array also yields null, the same as when one order lacks a position.
        if ((orders != null) && (orders.length > 0)) {
            for (int i = 0; i < orders.length; i++) {
                if (!orders[i].isPositionKnown()) {
                    return null;
                }
            }
            return orders;
        } else {
            return null;
        }
    }

    /**
     * Setzt den Zustand der Aktion-Button passend zu den markierten Auftraegen.
     *
     * @param action
     *            Button, deren Status geändert werden soll
     * @param order
     *            aktuell markierter Auftrag
     * @param feature
     *            die zu prüfende Feature-Konstante
     */
    protected void applyParameter(Action action, OrderOut[] order, int feature) {
        applyParameter(action, order, feature, -1);
    }

    /**
     * Prüft, ob ein Button freigeschaltet werden soll, oder nicht.
     *
     * @param action
     *            Button, deren Status geändert werden soll
     * @param order
     *            aktuell markierter Auftrag
     * @param feature1
     *            die zu prüfende Feature-Konstante
     * @param feature2
     *            die zu prüfende zweite Feature-Konstante. Ist diese < 0, wird
     *            nicht geprueft
     */
    protected void applyParameter(Action action, OrderOut[] order, int feature1, int feature2) {
        // When the check fails, the action gets null as its parameter instead of the orders.
        applyParameter(action, (doButtonEnable(order, feature1, feature2)) ? order : null);
    }

    /**
     * Setzt den Zustand der Aktion-Buttons passend zu den markierten Auftraegen
     * und prueft auf freigeschaltete Features.
     *
     * @param action
     *            Button, deren Status geändert werden soll
     * @param order
     *            aktuell markierter Auftrag
     * @param feature1
     *            die zu prüfende Feature-Konstante
     */
    protected void checkActivation(Action action, OrderOut[] order, int feature1) {
        checkActivation(action, order, feature1, -1);
    }

    /**
     * Prüft einen Button auf geänderte Features und setzt ihn auf enabled bzw.
     * nicht enabled. Einige Actions haben Spezialfälle, daher wird hier ein
     * Wrapper um activateAction() gesetzt.
     *
     * @param action
     *            der entsprechende Button
     * @param order
     *            aktuell markierter Auftrag
     * @param feature1
     *            die zu prüfende Feature-Konstante
     * @param feature2
     *            die zu prüfende zweite Feature-Konstante. Ist diese < 0, wird
     *            nicht geprueft
     */
    protected void checkActivation(Action action, OrderOut[] order, int feature1, int feature2) {
        if (action != null) {
            // The action is looked up again by its "Name" value, so the name must match the key it
            // was registered under.
            this.activateAction((String)action.getValue("Name"),
                    doButtonEnable(order, feature1, feature2));
        }
    }

    /**
     * Bestimmte Aktion wird aktiviert, oder deaktiviert.
     *
     * @param key
     *            Aktion-Name, die gesetzt werden soll
     * @param toActivate
     *            steuert, ob die Aktion akiviert oder deaktiviert wird
     */
    protected void activateAction(String key, boolean toActivate) {
        // Keys are compared case-insensitively. The two assign actions also toggle their popup
        // menus.
        if (getAction(key) == null) {
            return;
        }

        // Button 'assignVehicleAction' wird de- bzw. aktiviert
        if (key.equalsIgnoreCase("assignVehicleAction")) {
            activateAssignVehicleAction(toActivate);
        }
        // Button 'assignOrderToTour' wird de- bzw. aktiviert
        else if (key.equalsIgnoreCase("assignOrderToTourAction")) {
            activateAssignOrdeToTourAction(toActivate);
        } else {
            getAction(key).setEnabled(toActivate);
        }
    }

    /**
     * Prueft den Status des Buttons. Button wird de-, bzw. aktiviert, je nach
     * Ergebnis der Ueberpruefung.
     *
     * @param ord
     *            aktuell markierte Auftraege
     * @param feature1
     *            die zu prüfende Feature-Konstante
     * @param feature2
     *            die zweite zu prüfende Feature-Konstante. Ist diese < 0, wird
     *            nicht geprueft
     * @return true falls alle uebergebenen Orders mindestens eines der
     *         angegebenen Features besitzen
     */
    private boolean doButtonEnable(OrderOut[] ord, int feature1, int feature2) {
        // No selection never enables an action.
        if (ord == null) {
            return false;
        }

        // Pruefen, ob das Feature Tour-relevant ist
        boolean isTourRelevant = isTourRelevant(feature1) || isTourRelevant(feature2);

        // && binds tighter than ||, so an order blocks the button in two cases. One is when a
        // tour-relevant feature is asked for and the order already has a mini tour set. The other
        // is when it supports neither feature1 nor a given feature2. A non-null empty array never
        // enters the loop and enables the action.
        for (int i = 0; i < ord.length; i++) {
            // deaktivieren, wenn der Auftrag bei tour-relevanten Features einer
            // Tour zugeordnet ist oder keines der Features unterstuetzt
            if ((isTourRelevant && ord[i].isMiniTourIdSet())
                    || (ord[i].isFeatureSupported(feature1) == false)
                    && ((feature2 < 0) || (ord[i].isFeatureSupported(feature2) == false))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Pruefen, ob das Feature Tour-relevant ist.
     *
     * @param feature
     *            das Feature, das überprüft werden soll
     * @return true, falls Feature in der Tour-Abfrage genutzt wird
     */
    private boolean isTourRelevant(int feature) {
        // Only 1, 2, 4, 5 and 6 count as tour-relevant. A feature of -1 (the "no second feature"
        // value) is always false.
        return (feature >= 0)
                && ((feature == 4)
                        || (feature == 5)
                        || (feature == 1)
                        || (feature == 6) || (feature == 2));
    }

    /**
     * Ueberschreibung der Popup-Menu-Listener Eintraege. Falls es sich um eine
     * Fahrzeugzuordnung handelt, wird ueber die ownVehicleList alle
     * zugeordnenten Fahrzeuge gelesen, die Fahrzeugkennzeichen in einem eigenen
     * Menue aufgelistet und beides dem bestehenden Menue-Eintrag beigefuegt.
     */
    @Override
    public Action[] getPopupActions(int target) {
        if (target == 1) {
            // Target 1 rebuilds both chooser menus from scratch every time the popup is requested.
            // Other targets only delegate.
            vehicleChooseMenu.removeAll();

            if (vehicleChooseMenu.isEnabled()) {
                VehicleDescriptionOut[] vehicles = null;

                try {
                    // The same 13 is passed to VCLShOwnVehicleChooser.getOwnVehicleChooser in
                    // initialize, so the chooser dialog and this menu use the same argument.
                    vehicles =
                            JOwnVehicleListControl.getOwnVehicleDescription(
                                    api,
                                    FleetConstants.FEATURE_LOGIWEB_ORDER,
                                    600000L);
                } catch (ApiException exc) {
                    showErrorDialog(exc);
                } catch (NullPointerException exc) {
                    // Fehler ignorieren
                }

                if ((vehicles != null) && (vehicles.length > 0)) {
                    // Grouping by group abbreviation only starts above MAX_VEHICLE_MENU_LENGTH
                    // vehicles. Up to that count, every vehicle is a direct menu entry.
                    Hashtable vGroupMenus = vehicles.length > MAX_VEHICLE_MENU_LENGTH ? new Hashtable() : null;

                    for (int i = 0; i < vehicles.length; i++) {
                        JMenuItem vMenuItem =
                                new StyledMenuItem(vehicles[i].getDenotation(), false);
                        vMenuItem.addActionListener(new VehicleListener(vehicles[i]));
                        if (vGroupMenus == null) {
                            vehicleChooseMenu.add(vMenuItem);
                        } else {
                            JMenu groupMenu;
                            // Vehicles without a group abbreviation are collected under the key
                            // "...".
                            String group = vehicles[i].getGroupAbridgement();

                            if (group == null) {
                                group = "...";
                            }

                            if ((groupMenu = (JMenu)vGroupMenus.get(group)) == null) {
                                vehicleChooseMenu.add(groupMenu = new StyledMenu(false, group));
                                vGroupMenus.put(group, groupMenu);
                            }
                            groupMenu.add(vMenuItem);
                        }
                    }

                    if (vGroupMenus != null) {
                        for (Enumeration e = vGroupMenus.elements(); e.hasMoreElements();) {
                            JMenu groupMenu = (JMenu)e.nextElement();
                            // The components are taken as a snapshot first. Adding each item to a
                            // submenu removes it from groupMenu, so afterwards the group holds
                            // only the submenus.
                            Component[] mElements = groupMenu.getMenuComponents();

                            // Groups with 20 entries or fewer stay flat. Larger groups are split
                            // into submenus of nearly equal size.
                            if (mElements.length <= 20) {
                                continue;
                            }

                            // subCount = ceil(n / 20) and subLen = ceil(n / subCount). For 45
                            // items that gives 3 chunks of 15. For 41 items it gives subLen 14, so
                            // the chunks are 14, 14 and 13. subLen therefore never exceeds 20.
                            int subCount = mElements.length / 20;

                            if ((mElements.length % 20) > 0) {
                                subCount++;
                            }

                            int subLen = mElements.length / subCount;

                            if ((mElements.length % subCount) > 0) {
                                subLen++;
                            }

                            if (subLen > 20) {
                                subLen = 20; // should not
                                // happen
                            }

                            int current = 0;
                            Vector subMenuItems = new Vector();

                            for (int i = 0; i < mElements.length; i++) {
                                subMenuItems.add(mElements[i]);

                                if (++current >= subLen) {
                                    addSubMenu(groupMenu, subMenuItems);

                                    current = 0;
                                }
                            }
                            // Flushes the last, shorter chunk. It does nothing when the loop ended
                            // exactly on a chunk boundary.
                            addSubMenu(groupMenu, subMenuItems);
                        }

                        // With a single group the extra level is dropped and its entries move up.
                        // If that group was split, the entries moved are the submenus, which are
                        // JMenuItems as well.
                        if (vGroupMenus.size() == 1) {
                            JMenu groupMenu = (JMenu)vGroupMenus.elements().nextElement();
                            vehicleChooseMenu.remove(groupMenu);

                            Component[] mElements = groupMenu.getMenuComponents();
                            for (int i = 0; i < mElements.length; i++) {
                                vehicleChooseMenu.add((JMenuItem)mElements[i]);
                            }
                        }
                    }
                } else {
                    vehicleChooseMenu.setEnabled(false);
                }
            }

                tourChooseMenu.removeAll();

                // The tour menu is rebuilt whatever the state of the vehicle menu. If there were
                // no vehicles, the vehicle menu has just been
                // disabled, but the tour menu is still refreshed because its own flag is checked
                // separately.
                if (tourChooseMenu.isEnabled()) {
                    MiniTourOut[] tours = OrderUtils.getAssignableTours(orderApi, null, null);

                    if ((tours != null) && (tours.length > 0)) {
                        for (int i = 0; i < tours.length; i++) {
                            if (tours[i].isFeatureSupported(9)) {
                                // Menu label is the tour id, plus the external number in
                                // parentheses when one is present, e.g. "4711 (A-12)". Only tours
                                // supporting feature 9 are listed.
                                String item = Integer.toString(tours[i].getId());

                                if ((tours[i].getExternalNumber() != null)
                                        && (tours[i].getExternalNumber().length() > 0)) {
                                    item += (" (" + tours[i].getExternalNumber() + ")");
                                }

                                JMenuItem tMenuItem = new StyledMenuItem(item, false);
                                tMenuItem.addActionListener(new TourSelectionListener(tours[i]));

                                tourChooseMenu.add(tMenuItem);
                            }
                        }
                    } else {
                        tourChooseMenu.setEnabled(false);
                    }
                }
        }

        return super.getPopupActions(target);
    }

    private void addSubMenu(JMenu parent, Vector subMenuItems) {
        if ((parent == null) || (subMenuItems == null) || (subMenuItems.size() == 0)) {
            return;
        }

        // Submenu title is "first .. last" of the item texts, e.g. "Truck 01 .. Truck 15".
        JMenu subMenu =
                new JMenu(((JMenuItem)subMenuItems.firstElement()).getText() + " .. "
                        + ((JMenuItem)subMenuItems.lastElement()).getText());

        // Draining the vector lets the caller reuse it for the next chunk.
        while (subMenuItems.size() > 0) {
            subMenu.add((JMenuItem)subMenuItems.remove(0));
        }

        parent.add(subMenu);
    }

    /**
     * Ergänzt die Oberflächen-Aktualisierung für den Sprachenwechsel.
     */
    @Override
    public void updateUI() {
        // Translations are refreshed before the superclass update. The menu check covers calls
        // before initialize has created it.
        updateTranslations();
        super.updateUI();
        if (vehicleChooseMenu != null) {
            vehicleChooseMenu.updateUI();
        }
    }

    /**
     * Aktualisiert alle Übersetzungen.
     */
    public void updateTranslations() {
        if (configDialog != null) {
            configDialog.updateTranslations();
        }
    }

    /**
     * Listener, der ein Fahrzeug haelt, um dessen Zuordnung zu den markierten
     * Auftraegen ausloesen zu koennen.
     */
    class VehicleListener implements ActionListener {
        private final VehicleDescriptionOut vehicle;

        public VehicleListener(VehicleDescriptionOut v) {
            this.vehicle = v;
        }

        /**
         * Ueber Zuordnungs-Listener ausgeloest, belegt die markierten
         * Auftraege mit dem hinterlegten Fahrzeug
         *
         * @param e
         *            Aktion des Anwenders, um die Fahrzeugzuordnung
         *            durchzuführen
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Presetting the vehicle makes doAssignVehicle skip the chooser dialog.
            JOrderListControl.this.selectedVehicle = this.vehicle;
            JOrderListControl.this.doCommand("assignVehicleAction");
        }
    }

    /**
     * Listener, der eine Tour haelt, um deren Zuordnung zu den markierten
     * Auftraegen ausloesen zu koennen.
     */
    class TourSelectionListener implements ActionListener {
        private final MiniTourOut tour;

        public TourSelectionListener(MiniTourOut v) {
            this.tour = v;
        }

        /**
         * Ueber Zuordnungs-Listener ausgeloest, belegt die markierten
         * Auftraege mit der hinterlegten Tour
         *
         * @param e
         *            Aktion des Anwenders, um die Tourzuordnung durchzuführen
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Presetting the tour makes doAssignOrderToTour skip the chooser dialog.
            JOrderListControl.this.selectedTour = this.tour;
            JOrderListControl.this.doCommand("assignOrderToTourAction");
        }
    }

    // ============================Api Calls===============================================
    /**
     * Implementation of method <code>call</code> for Order enquiry
     */
    class OrderListCallable extends ApiListCaller {

        private final OrderFilter defaultFilter = new OrderFilterNOT(new OrderFilterOR(
            new OrderFilterByOrderState(6), new OrderFilterByOrderState(
                7)));

        public OrderListCallable(JListControl listControl) {
            super(listControl);
        }

        /**
         * Liest die Auftraege gemaess dem uebergebenen Filter; ohne Filter
         * wird <code>null</code> geliefert.
         */
        @Override
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            System.out.println("OrderListCallable::apiCall(): " + filter);
            // Without a filter nothing is read and null is returned.
            if (filter != null) {
                return orderApi.getOrder((OrderFilter)filter, page, ordering);
            } else {
                return null;
            }
        }

        /**
         * Liest die Auftraege mit dem aktuellen Filter, der Seite und der
         * Sortierung der Liste.
         */
        @Override
        public Object call(Object parameter) throws CallException {
            try {
                // Each read uses the current filter, page and ordering together.
                return apiCall(getFilter(), getPage(), getOrdering());
            } catch (ApiException e) {
                throw new CallException(e);
            }
        }
    }

    /**
     * Loescht nach Bestaetigung durch den Anwender die markierten Auftraege.
     *
     * @param par
     *            wird nicht ausgewertet
     * @return Ergebnis des Entfernens aus dem Tabellenmodell
     */
    public Object doDelete(Object par) throws CallException {
        String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };
        Object parameter = getSelectedItems();

        // The plural question text is used for more than one order. Only the first button
        // continues.
        if (JOptionPane.showOptionDialog(this, Translator
                .get((((OrderOut[])parameter).length > 1) ?
                        "deleteSelectedOrdersQuestion" : "deleteOrderQuestion"),
                Translator.get("delete"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != 0) {
            return null;
        }
        try {
            // Deleted orders are removed from the table model directly instead of reloading the
            // list.
            return tableModel.removeItems(orderApi.deleteOrder(ApiUtilities.getOrderKeys(parameter)));
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Ordnet die markierten Auftraege einem Fahrzeug zu. Wenn noch kein
     * Fahrzeug gewaehlt ist, wird ein Auswahldialog geoeffnet. Wenn der
     * Anwender die Auswahl abbricht, wird hier abgebrochen.
     *
     * @param par
     *            wird nicht ausgewertet
     * @return Ergebnis der Zuordnung
     */
    public Object doAssignVehicle(Object par) throws CallException {
        // The chooser opens only when no vehicle was preset from the popup. A cancelled choice
        // leaves selectedVehicle null.
        if (this.selectedVehicle == null) {
            try {
                this.vehicleChooser.commandRequest(null);
            } catch (ControlVetoException e) {
                throw e.getCallException();
            }
        }
        if (this.selectedVehicle == null) {
            return null;
        }

        VehicleKey vehicleKey = this.selectedVehicle.getKey();
        // The vehicle is cleared before the API call, so the next assignment asks again even if
        // this one fails.
        this.selectedVehicle = null;

        Object parameter = getSelectedItems();
        OrderKey[] orderKeys = ApiUtilities.getOrderKeys(parameter);
        try {
            Object result = orderApi.assignOrder(orderKeys, vehicleKey);
            doRefresh();
            return result;
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Bestimmte Aktion wird aktiviert, oder deaktiviert
     *
     * @param toActivate
     *            steuert, ob die Aktion akiviert oder deaktiviert wird
     */
    protected void activateAssignVehicleAction(boolean toActivate) {
        // activate/deactivate the action
        getAction("assignVehicleAction").setEnabled(toActivate);
        // The popup menu follows the action state, and getPopupActions rebuilds the menu only
        // while it is enabled.
        vehicleChooseMenu.setEnabled(toActivate);
    }

    /**
     * Bestimmte Aktion wird aktiviert, oder deaktiviert
     *
     * @param toActivate
     *            steuert, ob die Aktion akiviert oder deaktiviert wird
     */
    protected void activateAssignOrdeToTourAction(boolean toActivate) {
        // activate/deactivate the action
        getAction("assignOrderToTourAction").setEnabled(toActivate);
        // The tour popup menu follows the action state in the same way.
        tourChooseMenu.setEnabled(toActivate);
    }

    /**
     * Senden der markierten Auftraege durchfuehren.
     *
     * @param par
     *            wird nicht ausgewertet
     * @return Ergebnis des Sendens
     */
    public Object doSend(Object par) throws CallException {
        Object parameter = getSelectedItems();
        OrderKey[] orderKeys = ApiUtilities.getOrderKeys(parameter);
        try {
            Object result = orderApi.sendOrder(orderKeys);
            doRefresh();
            return result;
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Archiviert die markierten Auftraege.
     *
     * @param par
     *            wird nicht ausgewertet
     * @return die archivierten Auftraege
     */
    public Object doArchive(Object par) throws CallException {
        Object parameter = getSelectedItems();
        try {
            OrderKey[] keys = ApiUtilities.getOrderKeys(parameter);
            OrderOut[] orderOuts = orderApi.archiveOrder(keys);
            doRefresh();
            return orderOuts;
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    private void doRefresh() {
        // The control must be set. Listeners are told there is no selection before the list
        // reloads.
        control.selectionChanged(null);
        doCommand("refreshAction");
    }

    /**
     * Storniert nach Bestaetigung durch den Anwender die markierten Auftraege.
     * Bricht der Anwender ab, wird <code>null</code> geliefert.
     *
     * @param par
     *            wird nicht ausgewertet
     * @return die stornierten Auftraege
     */
    public Object doCancel(Object par) throws CallException {
        Object parameter = getSelectedItems();
        String[] options = new String[] { Translator.get("ok"), Translator.get("cancel") };

        if (JOptionPane.showOptionDialog(this, Translator
                .get((((OrderOut[])parameter).length > 1) ?
                        "cancelSelectedOrdersQuestion" : "cancelOrderQuestion"),
                Translator.get("order.cancel"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != 0) {
            return null;
        }

        try {
            OrderOut[] orderOuts = orderApi.cancelOrder(ApiUtilities.getOrderKeys(parameter));
            doRefresh();
            return orderOuts;
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Pruefen, ob die uebergebene Tour mit der selectierten Tour übereinstimmt
     *
     * @param tourId
     *            ID der zu pruefenden Tour
     * @return liefert ein boolean fuer die Uebereinstimmung
     */
    protected boolean isOrderTourSelected(int tourId) {
        MiniTourOut tourOut = control.getControl().getTourControl().getTour();
        // Compares by id only; no tour selected in the tour control gives false.
        return (tourOut != null) && (tourOut.getId() == tourId);
    }

    /** @return Base-FilterValues zusammenbauen */
    protected Object getDataFilter() {
        return control.getCombinedFilter();
    }

    /**
     * Selektierte Auftraege an die selektierte Tour anfuegen
     *
     * @param orders
     *            zuzuordnende Auftraege
     */
    protected Object addOrdersToSelectedTour(OrderOut[] orders) throws CallException {
        try {
            if (selectedTour == null) {
                return null;
            }

            // Without a preset tour nothing is assigned and null is returned.
            return orderApi.assignOrderToMiniTour(ApiUtilities.getOrderKeys(orders),
                    selectedTour.getKey(), -1);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Ordnet die markierten Auftraege einer Tour zu. Wenn noch keine Tour
     * gewaehlt ist, wird ein Auswahldialog geoeffnet.
     */
    protected Object doAssignOrderToTour(Object par) throws CallException {
        Object result = null;

        // The chooser's return value is only kept for that call. The outcome is decided by
        // selectedTour.
        if (selectedTour == null) {
            try {
                result = tourChooser.commandRequest(null);
            } catch (ControlVetoException e) {
                throw e.getCallException();
            }
        }
        if (selectedTour == null) {
            return null;
        }

        selectedTour.getKey();
        try {
            result = addOrdersToSelectedTour((OrderOut[])getSelectedItems());
        } finally {
            // The tour is consumed after each attempt, so the next assignment asks again.
            selectedTour = null;
        }

        // The tour view is marked for refresh and the list reloaded only when the assignment
        // returned a result.
        if (result != null) {
            control.getControl().setRefreshTour(true);
            doCommand("refreshAction");

            // Ergebnis zurueckmelden
            return result;
        } else {
            return null;
        }
    }
}

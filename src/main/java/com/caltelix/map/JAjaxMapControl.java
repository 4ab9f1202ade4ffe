/*
 * Builds the map screen: a vehicle group tree on the left, a browser-based map with a side card
 * panel for route history, address search and route finding, and detail and message-stream panes.
 * A tree selection flows through showDetail into a background job. That job waits for the map to
 * report ready, then loads vehicles matching the tree's filter and redraws them along with the
 * route, history or address markers of whichever card is open. Routing, geocoding and history
 * loading run on ExecutorThreadPool and clear the map before drawing. lazyInitialize must run
 * first, because it creates the map, the cards and the tree that most other methods dereference.
 */
package com.caltelix.map;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JPeriodicCallerSettingsTab;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.PeriodicSwingCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.DepartureControlInfoFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.DepartureControlInfoOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api.route.ApiRoute;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteLineOut;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.route.StopOffPointIn;
import com.zenriro.logiweb.api_internal.main.Property;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.zenriro.logiweb.fleet.JRefresherPanel;
import com.zenriro.logiweb.fleet.JVehicleGroupTreeControl;
import com.goebl.simplify.PointExtractor;
import com.goebl.simplify.Simplify;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.info.DetailInfosControl;
import com.caltelix.common.styled.info.MessageStreamControl;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.JSelectPanel;
import com.caltelix.logiweb.common.ui.fx.SelectEvent;
import com.caltelix.logiweb.common.ui.fx.SelectEventListener;
import com.caltelix.map.marker.AddressMarker;
import com.caltelix.map.marker.Marker;
import com.caltelix.map.marker.MarkerFactory;
import com.caltelix.map.marker.MultiMarker;
import com.caltelix.map.marker.VehicleMarker;
import com.caltelix.textmessaging.ui.VCLShMessageComposerDialog;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * This is an implementation of the map gui. It consists out of a map and on the right hand side out of a panel
 * with search functionality. The panel is embedded in a splitpane on the left hand there is the vehicle group tree.
 *
 */
public class JAjaxMapControl extends ContentPane implements IVehicleGroupTreeListener {

    /**
     * Key passed to SwingBuilder.getAuthorizedKeys to decide which tab ids the select panel in the
     * toolbar offers.
     */
    private static final String SELECTION_TOOLBAR_KEY = "mapSelectionToolbar";
    /**
     * Passed to both this pane and the inner MainContentPaneContainer, and used as the prefix when
     * creating the refresh toolbar button.
     */
    private static final String COMMAND_PREFIX = "ajaxmap";
    private static final Logger logger = Logger.getLogger(JAjaxMapControl.class);

    /**
     * Map timeout in seconds.
     */
    public static final int MAP_TIMEOUT_IN_SEC = 5;

    /**
     * Projects a message's coordinates onto a plane for Simplify by multiplying latitude and
     * longitude by fixed factors; the tolerance of 400 used in showVehicleHistory is measured in
     * these scaled units, not in degrees.
     */
    private static PointExtractor<MessageOut> messageoutPointExtractor = new PointExtractor<MessageOut>() {
        @Override
        public double getX(MessageOut point) {
            return point.getLatitude()*177777;
        }

        @Override
        public double getY(MessageOut point) {
            return point.getLongitude()*1000000;
        }
    };

    /**
     * Must be in sync with the ordering of the right hand select panel
     */
    final String[] SELECTION_TAB_IDS = {
        "routeHistory", "searchAddress", "findRoute"
    };

    //== Connection to worker classes
    private volatile JVehicleGroupTreeControl vehicleGroupTree = null;
    private volatile MessageStreamControl messageStreamView;
    private volatile DetailInfosControl detailInfosView;
    /**
     * Taken from CommonContext under "API" in the constructor; most fleet, route and locate
     * requests in this class go through it.
     */
    private volatile Api api;
    /**
     * Null until lazyInitialize creates it; some methods check for null, while the background jobs
     * and card handlers dereference it directly.
     */
    private volatile JAjaxMap map;
    /**
     * Handed to the map so a mouse event there reopens the right card panel.
     */
    private EventHandler<MouseEvent> showSubwindowHandler;

    /**
     * Created in the constructor with this control and passed into the JAjaxMap built in
     * lazyInitialize.
     */
    private volatile MapBridge mapBridge;

    //== Containers
    private JPanel topContainer;
    private JPanel rightPanel;
    private JPanel mainContentContainer;
    private JSelectPanel selectPanel;
    /**
     * Holds the map in its center and the card panel on its east side, inside a compound shadow
     * border.
     */
    private final TransparentPanel mapPanel = new TransparentPanel();

    //== selection panels
    private RouteHistoryPanel routeHistoryPanel = null;
    private SearchAddressPanel searchAddressPanel = null;
    private SearchRoutePanel searchRoutePanel = null;

    //== route history related
    private MessageFilter[] routeHistoryVehicleFilter;
    /**
     * Send-date window for history, set either from the history card's start and end dates or from
     * the hour count sent through routeHistoryCallable.
     */
    private MessageFilterBySendDate routeHistoryDateFilter;
    /**
     * Set once an hour window is chosen from the map; while true, initVehicleFilter reloads
     * history on every tree selection, until a Boolean true from the map switches it off.
     */
    private boolean showRouteHistory;

    //== position markers
    private AddressMarker[] addressMarkers;
    /**
     * Last calculated route, kept so reopening the find-route card or a later redraw can show it
     * again without recalculating.
     */
    private MultiMarker routeMarker;
    /**
     * One line marker per vehicle with loaded history; null means none loaded, in which case
     * opening the history card only triggers a plain vehicle redraw.
     */
    private MultiMarker[] vehicleHistoryMarkers;

    /**
     * Per-vehicle floor and overall budget of history positions, read from Settings with defaults
     * 100 and 1000; showVehicleHistory gives each vehicle max(MAX_ROUTE_SIZE, MAX_TOTAL_SIZE /
     * vehicle count).
     */
    public static final int MAX_ROUTE_SIZE = Settings.getInt("tracing.history.maxRouteSize", 100);
    public static final int MAX_TOTAL_SIZE = Settings.getInt("tracing.history.maxTotalSize", 1000);

    /**
     * Fixed runnables handed to ExecutorThreadPool so history loading, address search and routing
     * run off the calling thread; the same instance is reused for every request.
     */
    private final Runnable routeHistoryJob = new Runnable() {
        @Override
        public void run() {
            showVehicleHistory();
        }
    };

    private final Runnable searchAddressesJob = new Runnable() {
        @Override
        public void run() {
            searchAddresses();
        }
    };

    private final Runnable calculateRouteJob = new Runnable() {
        @Override
        public void run() {
            calculateRoute();
        }
    };

    /**
     * One shared instance, so every updateAndWaitClientObjects call queues the same runnable, and
     * the running flag inside it lets only one run wait for the map at a time.
     */
    private final Runnable updateClientObjectsJob = getUpdateClientObjectsJob();

    /**
     * Builds the runnable that redraws vehicles once the map is ready. Each run clears the map
     * objects first, even a run that then returns because another is already waiting. Only the run
     * that wins the compare-and-set waits, and it calls updateClientObjects with the tree's filter
     * as it stands at that moment, not as it stood when the job was queued.
     */
    private Runnable getUpdateClientObjectsJob() {
        return new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    map.clearMapObjects();
                    map.selectBasicOptionMapObject();
                }
                // A second concurrent run stops here right after clearing, leaving the redraw to
                // the run already waiting.
                if (!updateClientObjectsJobRunning.compareAndSet(false, true)) {
                    System.out.println("updateClientObjectsJobRunning...");
                    return;
                }
                boolean proceed = true;
                // Initial pause of up to 2000 ms on the lock object's monitor before readiness is
                // polled; an interrupt here is only logged.
                synchronized (lock) {
                    try {
                        lock.wait(2000);
                    } catch (InterruptedException e) {
                        logger.debug("JAjaxMapControl.updateClientObjectsJobRunning, lock.wait: ", e);
                    }
                    proceed = true;
                }
                // Polls readiness in steps of up to 2000 ms. An interrupt ends the loop early and
                // the update is still attempted; updateClientObjects then only logs that the map
                // is not loaded.
                while (proceed) {
                    if (map != null && map.isMapReady()) {
                        proceed = false;
                        break;
                    }
                    synchronized (lock) {
                        try {
                            lock.wait(2000);
                            System.out.println("map is not loaded, wait to update client objects...");
                        } catch (InterruptedException e) {
                            logger.debug("JAjaxMapControl.loadmap, lock.wait: ", e);
                            break;
                        }
                    }
                }
                // The flag is cleared before drawing, so another run may start waiting while this
                // one is still updating the map.
                updateClientObjectsJobRunning.set(false);
                logger.info("map is now loaded, update client objects...");
                if (vehicleGroupTree != null) {
                    updateClientObjects(vehicleGroupTree.getVehicleFilter());
                }
            }
        };
    }


    //== private flags
    private JRefresherPanel refresherPanel;
    private JPeriodicCallerSettingsTab updateSettingsTab;
    private boolean searchRouteIsOpened;
    private boolean routeHistoryIsOpened;
    private boolean addressesIsOpened;

    private volatile boolean opened = false;
    /**
     * True while a run of updateClientObjectsJob is waiting for the map to become ready.
     */
    private volatile AtomicBoolean updateClientObjectsJobRunning = new AtomicBoolean(false);
    /**
     * lock and lock1 are used here only through their object monitors (synchronized and wait), not
     * through lock() and unlock().
     */
    private final Lock lock = new ReentrantLock();
    private final Lock lock1 = new ReentrantLock();

    /**
     * True while a route point picked on the map switches to the find-route card;
     * selectPanelSelected then keeps the map objects and resets the flag instead of reloading
     * stored routes.
     */
    private final AtomicBoolean addingRoutPointFromMap = new AtomicBoolean(false);

    /**
     * Constructor.
     * Sets up a periodic caller which refreshes the selected node of the vehicle group tree.
     */
    public JAjaxMapControl() {
        super(COMMAND_PREFIX);
        System.out.println("AjaxMapControl created");
        api = (Api) CommonContext.get("API");
        mapBridge = new MapBridge(this);

        // The parameter call re-runs showDetail for the tree's currently selected node, redrawing
        // the map and the detail panes; the no-argument call does nothing. vehicleGroupTree only
        // exists after lazyInitialize.
        Callable callable = new Callable() {
            @Override
            public Object call() throws CallException {
                return null;
            }

            @Override
            public Object call(Object parameter) throws CallException {
                showDetail(vehicleGroupTree.getSelectedNode());
                return null;
            }
        };

        // The caller is owned by the settings tab; the rest of the class reaches it through
        // updateSettingsTab.getPeriodicCaller().
        PeriodicSwingCaller periodicCaller = new PeriodicSwingCaller(callable);
        updateSettingsTab = new JPeriodicCallerSettingsTab("map", periodicCaller);

        addControlListener(new ControlListener() {
            @Override
            public void commandPerformed(ControlEvent evt) {
                // Showing the pane triggers a call of the periodic caller, and hiding it stops the
                // caller's thread.
                if (evt.getCommand().equals("showingAction") ) {
                    try {
                        updateSettingsTab.getPeriodicCaller().call();
                    } catch (CallException e) {
                        logger.debug("JAjaxMapControl.periodical update call: ", e);
                    }
                } else if (evt.getCommand().equals("hidingAction") ) {
                    updateSettingsTab.getPeriodicCaller().stopThread();
                }
            }
        });
    }

    /**
     * Runs on the thread pool. Holding the panel's monitor keeps two calculations from
     * interleaving their panel and marker updates. It turns the panel's stop points into a
     * RouteIn, asks the route API, fills the panel with the result and rebuilds routeMarker. It
     * then redraws through updateClientObjects, which shows the route only if searchRouteIsOpened
     * is set. Routes that succeed are saved to Settings as the most recent entry.
     */
    private void calculateRoute() {
        synchronized (searchRoutePanel) {
            map.clearMapObjects();
            RoutingOptionsPanel.Options options = searchRoutePanel.getOptions();
            List<LocationOut> locations = options.points;
            StopOffPointIn[] points = new StopOffPointIn[locations.size()];
            // One stop-off point per location, in list order, copying only latitude and longitude
            // from its position.
            for (int i = 0, c = locations.size(); i < c; i++) {
                LocationOut lo = locations.get(i);
                points[i] = new StopOffPointIn();
                points[i].setLongitude(lo.getPosition().getLongitude());
                points[i].setLatitude(lo.getPosition().getLatitude());
            }

            RouteIn in = new RouteIn();
            in.setStopOffPoint(points);
            // A short route maps to optimization 0; any other choice maps to 100.
            in.setOptimization(options.shortRoute ? 0 : 100);
            in.setUseHighways(options.useHighways);
            in.setUseFerries(options.useFerries);
            in.setVehicleType(options.vehicleType);
            // Toll data needs both the ROUTING_TOLL authorization entry in CommonContext being
            // Boolean.TRUE and vehicle type 2.
            boolean isTollCalculable = CommonContext.get( "authorization.routingToll" ) == Boolean.TRUE /*has ROUTING_TOLL privilege*/ &&
                                        options.vehicleType == 2 /*is truck configuration*/;
            in.setUseTollRoads(options.useTollRoads);
            // Axle count, emission class and weight are set only when toll is calculable and the
            // user asked for toll; otherwise they are not set here.
            if (isTollCalculable && options.toll) {
                in.setAxleCount(options.axleCount);
                in.setEmissionClass(options.emissionClass);
                in.setWeightKg(options.weightKg);
            }
            try {
                System.out.println("calculateRoute called");
                searchRoutePanel.setBusy();
                ApiRoute routeApi = api.getRouteApi();
                RouteOut route = routeApi.getRoute(in);

                RoutePointOut[] routePoints = route.getRoutePoint();
                // Toll-by-country goes to the panel only when calculable; otherwise the panel
                // receives null for it.
                searchRoutePanel.setRoutingResult(routePoints, isTollCalculable ? route.getTollByCountry() : null);

                routeMarker = MarkerFactory.createRoutingMarker(routePoints);
                RouteLineOut[] linePoints = route.getRouteLine();
                // A route without line points still yields a marker carrying its route points,
                // only without a line.
                final int size = linePoints != null ? linePoints.length : 0;
                logger.info("calculateRoute: " + size + " line ponts");
                if (linePoints != null) {
                    for (RouteLineOut routeLineOut : linePoints) {
                        routeMarker.addLinePoint(routeLineOut.getLongitude(), routeLineOut.getLatitude());
                    }
                }
                // Redraws vehicles and then, since routeMarker is now set, the route;
                // vehicleGroupTree must already exist here.
                updateClientObjects(vehicleGroupTree.getVehicleFilter());
                setRouteEntryToSettings(locations);
            } catch (Throwable e) {
                searchRoutePanel.setRoutingResult(null, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws and centres the last route only while the find-route card is open;
     * updateClientObjects calls it after drawing vehicles.
     */
    private void showSearchRoute() {
        if(searchRouteIsOpened && routeMarker != null) {
            map.addMarker(routeMarker, true);
            map.setCenterForMultiMarker(routeMarker);
        }
    }

    /**
     * Redraws and centres the loaded vehicle history only while the history card is open.
     */
    private void showRouteHistory() {
        if(routeHistoryIsOpened && vehicleHistoryMarkers != null) {
            map.addMarker(vehicleHistoryMarkers, false);
            map.setCenterForMultiMarker(vehicleHistoryMarkers);
        }
    }

    /**
     * Redraws the address hits and centres on them only while the address card is open.
     */
    private void showAddresses() {
        if(addressesIsOpened && addressMarkers != null) {
            map.addMarker(addressMarkers, false);
            map.setCenterForSingleMarkers(addressMarkers);
        }
    }

    /**
     * Clears earlier markers and results, geocodes the panel's country code and search text with
     * AddressSearch, lists the hits and adds one marker per hit before centring on them. Holding
     * the panel's monitor serialises searches started in quick succession.
     */
    private void searchAddresses() {
        synchronized (searchAddressPanel) {
            map.clearMapObjects();
            searchAddressPanel.clearResults();
            searchAddressPanel.setBusy();
            LocationOut[] locations = AddressSearch.search(searchAddressPanel.getSearchCountryCode(), searchAddressPanel.getSearchString());
            searchAddressPanel.setResult(locations);
            addressMarkers = MarkerFactory.createAddressLocationMarker(locations);
            map.addMarker(addressMarkers, false);
            map.setCenterForSingleMarkers(addressMarkers);
            map.showPOIs();
            searchAddressPanel.setIdle();
        }
    }

    /**
     * Loads each selected vehicle's messages in the date window, thins long tracks with Simplify
     * and draws one line marker per vehicle. Busy feedback goes to the history panel when it is
     * visible, and otherwise to the glass pane with a wait cursor. The finally block undoes
     * whichever feedback was chosen and shows at most one dialog, which covers the thinning
     * warning, the truncation warning or both.
     */
    private void showVehicleHistory() {
        Component gp = Utilities.findGlassPane(this);
        Window w = SwingUtilities.windowForComponent(this);
        boolean resolutionWarning = false;
        boolean loadingWarning = false;
        boolean panelBusy = false;
        try {
            map.clearMapObjects();
            if(routeHistoryPanel.isVisible()) {
                panelBusy = true;
                routeHistoryPanel.setBusy();
            } else if(gp != null) {
                w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gp.setVisible(true);
                w.repaint();
                w.getToolkit().sync();
            }
            System.out.println("showVehicleHistory called");
            // Nothing is loaded or drawn when no filter is set or no selected vehicle supports
            // history; the map then stays cleared.
            if (routeHistoryVehicleFilter != null && routeHistoryVehicleFilter.length > 0) {
                final int vehiclesSelected = routeHistoryVehicleFilter.length;
                System.out.println("" + vehiclesSelected + " vehicles to load");
                ArrayList<MultiMarker> vehicleMarkes = new ArrayList<MultiMarker>();

                // dynamically asign the number of position, we want to get for each vehicle.
                final int maxPosPerRoute = Math.max(MAX_ROUTE_SIZE, MAX_TOTAL_SIZE / vehiclesSelected);

                // With the defaults and four vehicles, maxPosPerRoute = max(100, 1000 / 4) = 250;
                // with twenty vehicles it is max(100, 50) = 100, so the floor wins.
                int pageSize = 500;
                int totalSize = 0;  // total number of loaded positions over all vehicles
                for (int i = 0; i < vehiclesSelected; i++) {
                    // Combines this vehicle's filter with the date window, so each request returns
                    // only that vehicle's messages in the chosen period.
                    MessageFilter filter =  new MessageFilterAND(routeHistoryVehicleFilter[i], routeHistoryDateFilter);

                    int id = -1;
                    try {
                        // The vehicle id is read from the filter's value (second element, first
                        // int of its property) and is used only in the log line; the catch
                        // rethrows unchanged.
                        Object[] objs = (Object[])routeHistoryVehicleFilter[i].get_Value();
                        Property prop = (Property)objs[1];
                        id = ((int[])prop.get_Value())[0];
                    } catch (Throwable t) {
                        throw t;
                    }

                    // Pages of 500 sorted by ascending send date, so each marker line follows the
                    // time order of the messages.
                    Page page = new Page(0, pageSize);  //paging related
                    Ordering ordering= new Ordering(); //paging related
                    ordering.addProperty("SendDate", Ordering.ASCENDING);   //paging related

                    List<MessageOut> messages = new ArrayList<MessageOut>();

                    try {
                        long curTime = System.currentTimeMillis();

                        int count = 0; // loaded positions for one vehicle
                        // Fetches until a page comes back empty or short: 1200 messages arrive as
                        // 500, 500 and 200 and stop on the short page, while exactly 1000 need a
                        // third, empty request.
                        for (;;) {
                            MessageOut[] msgs = api.getFleetApi().getMessage(filter, page, ordering);
                            if (msgs == null || msgs.length <= 0) {
                                break;
                            }
                            messages.addAll(Arrays.asList(msgs));
                            count += msgs.length;
                            page.setStart(count);

                            // a page which is not full is the last one
                            if (msgs.length != pageSize) {
                                break;
                            }
                        }
                        System.out.println("Loaded " + count + " messages for Vehicle ID: " + id + " in " + (System.currentTimeMillis() - curTime) + " [ms]");

                        // A vehicle with no messages gets no marker and does not count against the
                        // total budget.
                        if (count == 0) {
                            continue;
                        }

                        // Ceiling of count / maxPosPerRoute: 600 messages with a limit of 250 give
                        // 2 + 1 = 3, and 250 give exactly 1. A rate above 1 only decides whether
                        // Simplify runs; how many points remain then depends on the fixed
                        // tolerance.
                        final int historyReductionRate = count / maxPosPerRoute + ((count % maxPosPerRoute) > 0 ? 1 : 0);

                        if (historyReductionRate > 1) {
                            if (!resolutionWarning) {
                                resolutionWarning = true;
                            }

                            MessageOut[] messageOutAr = messages.toArray(new MessageOut[messages.size()]);
                            double tolerance = 400;

                            // The empty array only tells Simplify the element type; the third
                            // argument selects its highest-quality mode.
                            Simplify<MessageOut> simplify = new Simplify<MessageOut>(new MessageOut[0], messageoutPointExtractor);
                            MessageOut[] simplifiedAr = simplify.simplify(messageOutAr, tolerance, true);
                            messages = Arrays.asList(simplifiedAr);
                        }                        

                        // totalSize counts the points kept after any thinning, not the messages
                        // loaded.
                        totalSize+=messages.size();
                        System.out.println("historyReductionRate: " + historyReductionRate + " messages.size(): " + messages.size() + " totalSize: " + totalSize);

                        
                        MultiMarker mm = MarkerFactory.createVehicleRouteHistoryMarker(messages);
                        mm.setId("multiMarkerLine_" + i);
                        vehicleMarkes.add(mm);

                        // Stops loading further vehicles once the remaining budget falls below one
                        // route. With a 1000 total, i = 2, 800 points kept and 250 per route, 1000
                        // + 2 - 800 = 202 < 250 ends the loop. The loading warning is raised only
                        // when vehicles are left unloaded.
                        if (MAX_TOTAL_SIZE + i - totalSize < maxPosPerRoute) {
                            if (i < vehiclesSelected - 1 && !loadingWarning) {
                                loadingWarning = true;
                            }
                            break;
                        }
                    } catch (ApiException e1) {
                        logger.error(e1.getMessage(), e1);
                        e1.printStackTrace();
                    }
                }
                // Stored so that reopening the history card, or a later updateClientObjects, can
                // redraw the history without reloading it.
                vehicleHistoryMarkers = vehicleMarkes.toArray(new MultiMarker[vehicleMarkes.size()]);
                map.addMarker(vehicleHistoryMarkers);
                map.setCenterForMultiMarker(vehicleHistoryMarkers);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if(panelBusy) {
                routeHistoryPanel.setIdle();
            } else if(gp != null) {
                w.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                gp.setVisible(false);
                w.repaint();
                w.getToolkit().sync();
            }
            System.out.println("loadingWarning: " + loadingWarning + " resolutionWarning: " + resolutionWarning);
            // Both warnings combine into one message, so the user sees a single dialog at most.
            if (loadingWarning && resolutionWarning) {
                showInformationDialog(Translator.get("map.route.resolutionLoadingWarning"), null);
            } else if (loadingWarning) {
                showInformationDialog(Translator.get("map.route.loadingWarning"), null);
            } else if (resolutionWarning) {
                showInformationDialog(Translator.get("map.route.resolutionWarning"), null);
            }
        }
    }

    /**
     * Turns a tree selection into route-history filters. The selection is expected as rows whose
     * first element is a String, which loads all vehicles, or a company, group or vehicle resolved
     * through getVehiclesFromObject. Vehicles from the second path are deduplicated by id; those
     * from String rows are added as they come. Any other selection type keeps the previous
     * filters. While an hour window is active, history is reloaded for the new selection.
     */
    private void initVehicleFilter(Object selectedObj) {
        if (selectedObj != null & selectedObj instanceof Object[][]) {
            ArrayList<VehicleOut> alselectVehicles = new ArrayList<VehicleOut>();
            if (selectedObj != null) {
                for (int i=0; i<((Object[][])selectedObj).length; i++) {
                    if (((Object[][])selectedObj)[i][0] instanceof String) {
                        try {
                            VehicleOut[] tmpV = VehicleTree.loadVehicles(api.getFleetApi(), true, new VehicleFilter());
                            alselectVehicles.addAll(Arrays.asList(tmpV));
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        VehicleOut[] tmpV = getVehiclesFromObject(((Object[][])selectedObj)[i][0]);
                        if (tmpV != null) {
                            for (VehicleOut vOutTmp : tmpV) {
                                boolean isIn=false;
                                // Linear scan of the vehicles collected so far, so a vehicle
                                // reached through several groups is kept once.
                                for (VehicleOut vOutAL : alselectVehicles) {
                                    if (vOutTmp.getId() == vOutAL.getId()) {
                                        isIn=true;
                                        break;
                                    }
                                }
                                if (!isIn) {
                                    alselectVehicles.add(vOutTmp);
                                }
                            }
                        }
                    }
                }
                VehicleOut[] vehicles = new VehicleOut[alselectVehicles.size()];
                vehicles = alselectVehicles.toArray(vehicles);
                initRouteHistoryVehicleFilter(vehicles);
            }

        }
        if(showRouteHistory) {
            ExecutorThreadPool.execute(routeHistoryJob);
        }
    }

    /**
     * Only vehicles that support FEATURE_MAP_HISTORY get a filter, so routeHistoryVehicleFilter
     * can be shorter than the selection, or empty.
     */
    private void initRouteHistoryVehicleFilter(VehicleOut... vehicles) {
        List<MessageFilterByVehicleId> filter = new ArrayList<MessageFilterByVehicleId>();
        for (VehicleOut vehicle : vehicles) {
            if(vehicle.isFeatureSupported(FleetConstants.FEATURE_MAP_HISTORY)) {
                filter.add(new MessageFilterByVehicleId(vehicle.getId()));
            }
        }
        System.out.println("setting " + filter.size() + " vehicle filters with route history feature");
        routeHistoryVehicleFilter = filter.toArray(new MessageFilterByVehicleId[filter.size()]);
    }

    /**
     * Parses a string written by locationToString back into a location. It reads exactly ten
     * ';'-separated fields: city, country code, district, street, street number, zip code,
     * latitude, longitude, precision and state. Each pass cuts the text up to and including the
     * next ';'. For example, "c;cc;d;s;n;z;1.5;2.5;3;0;" yields latitude 1.5, longitude 2.5,
     * precision 3 and state 0. Non-numeric position fields throw NumberFormatException.
     */
    private LocationOut getLocation(String loc) {
        StringBuilder location = new StringBuilder(loc);
        int endIndex = 0;
        String[] data = new String[10];
        for (int i = 0; i < 10; i++) {
            endIndex = location.indexOf(";");
            data[i] = new String(location.substring(0, endIndex == -1 ? location.length() : endIndex));
            location.replace(0, endIndex + 1, "");
        }
        PositionOut pos = new PositionOutImpl(Double.parseDouble(data[6]),
                Double.parseDouble(data[7]), Integer.parseInt(data[8]), Integer.parseInt(data[9]));
        return new LocationOutImpl(data[0], data[1], data[2], data[3], data[4], data[5], pos);
    }

    /**
     * Get the last found addresses (search address panel)
     * @return
     */
    private LocationOut[] findLastAddresses() {
        // Reads keys found.addresses.location.0 upward, at most found.addresses.count of them,
        // stopping at the first missing key; an empty array means nothing is stored.
        final int foundAddressCount = Settings.getInt("found.addresses.count");
        String foundAddress;
        ArrayList<LocationOut> foundLocations = new ArrayList<LocationOut>();
        for (int i = 0; i < foundAddressCount; i++) {
            foundAddress = Settings.get("found.addresses.location." + i);
            if (foundAddress == null) {
                break;
            }
            foundLocations.add(getLocation(foundAddress));
        }
        return foundLocations.toArray(new LocationOut[foundLocations.size()]);
    }

    private ArrayList<ArrayList<String>> findLastRoutes() {
        // Saved route i is the run of keys found.route.location.i.0, .1 and so on, read until the
        // first missing point. Routes are read up to found.route.count and stop at the first route
        // without a point 0. Points stay raw strings for getLocation.
        final int foundRouteCount = Settings.getInt("found.route.count");
        String firstRoutePoint, nextRoutePoint;
        ArrayList<ArrayList<String>> foundRouteEntries = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < foundRouteCount; i++) {
            firstRoutePoint = Settings.get("found.route.location." + i + ".0");
            if (firstRoutePoint == null) {
                break;
            }
            ArrayList<String> routeEntry = new ArrayList<String>();
            for (int point = 0; (nextRoutePoint = Settings.get("found.route.location." + i + "." + point)) != null; point++) {
                routeEntry.add(nextRoutePoint);
            }
            foundRouteEntries.add(routeEntry);
        }
        return foundRouteEntries;
    }

    /**
     * extract the vehicles from the selected node in the tree
     */
    private VehicleOut[] getVehiclesFromObject(Object vehicleObject) {
        // A company has all its groups OR-ed into one filter; groups g1, g2 and g3 give OR(OR(g1,
        // g2), g3), and with no groups the filter passed on is null. A group is filtered by its
        // id, and a vehicle is wrapped in a one-element array. Anything else, null or an API error
        // yields null.
        if (vehicleObject != null) {
            if (vehicleObject instanceof CompanyOut) {
                try {
                    VehicleGroupOut[] vehicleGroup = VehicleTree.getVehicleGroup(api.getFleetApi(), true, ((CompanyOut) vehicleObject).getId());
                    Object o = null;
                    for (VehicleGroupOut vehicleGroupOut : vehicleGroup) {
                        if (o == null) {
                            o = new VehicleFilterByVehicleGroupId(vehicleGroupOut.getId());
                        } else {
                            o = new VehicleFilterOR((VehicleFilter)o, new VehicleFilterByVehicleGroupId(vehicleGroupOut.getId()));
                        }
                    }
                    return VehicleTree.loadVehicles(api.getFleetApi(), true, (VehicleFilter)o);
                }catch (ApiException e) {
                    logger.debug(e);
                    return null;
                }
            } else if (vehicleObject instanceof VehicleGroupOut) {
                VehicleFilter vehicleGroupFilter = new VehicleFilterByVehicleGroupId(((VehicleGroupOut) vehicleObject).getId());
                try {
                    return VehicleTree.loadVehicles(api.getFleetApi(), true, vehicleGroupFilter);
                } catch (ApiException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (vehicleObject instanceof VehicleOut) {
                System.out.println("setting 1 vehicle filter");
                return new VehicleOut[] {(VehicleOut) vehicleObject};
            }
        }
        return null;
    }

    /**
     * Parses every stored point with getLocation, keeping route order and point order.
     */
    private ArrayList<ArrayList<LocationOut>> listStringToListLocation(ArrayList<ArrayList<String>> routes) {
        ArrayList<ArrayList<LocationOut>> locationRoutes = new ArrayList<ArrayList<LocationOut>>();
        for (int i = 0; i < routes.size(); i++) {
            ArrayList<LocationOut> locationRoute = new ArrayList<LocationOut>();
            ArrayList<String> route = routes.get(i);
            for (int j = 0, c = route.size(); j < c; j++) {
                locationRoute.add(getLocation(route.get(j)));
            }
            locationRoutes.add(locationRoute);
        }
        return locationRoutes;
    }

    /**
     * Saves a route as the most recent entry. The new route goes first, followed by earlier saved
     * routes that differ from it, capped at found.route.count. With a count of 3, stored routes
     * R1, R2 and R3, and a new route N equal to R2, the result is N, R1, R3. Routes are compared
     * as lists of their serialized points.
     */
    private void setRouteEntryToSettings(List<LocationOut> locations) {
        ArrayList<ArrayList<String>> newRoutes = new ArrayList<ArrayList<String>>();
        ArrayList<String> newRouteEntry = new ArrayList<String>();
        for (int i = 0, c = locations.size(); i < c; i++) {
            newRouteEntry.add(locationToString(locations.get(i)));
        }
        newRoutes.add(newRouteEntry);
        // put new RouteEntry in routes
        final int foundRouteCount = Settings.getInt("found.route.count");
        // A count of 0 seeds the setting with 5 for findLastRoutes; the local value used as the
        // cap below stays the one read before.
        if (foundRouteCount == 0) {
            Settings.setInt("found.route.count", 5);
        }
        ArrayList<ArrayList<String>> lastRoutes = findLastRoutes();
        int realRoutesCount = 1; // routeEntryList with the new RouteEntry already exist-> 1
        if (lastRoutes.size() != 0) {
            for (int i = 0, c = lastRoutes.size(); i < c; i++) {
                ArrayList<String> route = lastRoutes.get(i);
                if (realRoutesCount == foundRouteCount) {
                    break;
                }
                if (!route.equals(newRouteEntry)) {
                    newRoutes.add(route);
                    realRoutesCount++;
                }
            }
        }

        // put routes in settings
        for (int i = 0; i < realRoutesCount; i++) {
            // Overwrites the point keys of slot i, then deletes leftover higher-numbered points,
            // so a shorter route replacing a longer one leaves no stale tail.
            ArrayList<String> route = newRoutes.get(i);
            int j = 0;
            for (int c = route.size(); j < c; j++) {
                Settings.set("found.route.location." + i + "." + j, route.get(j));
            }
            while (Settings.get("found.route.location." + i + "." + j) != null) {
                Settings.remove("found.route.location." + i + "." + j);
                j++;
            }
        }
    }

    /**
     * convert a location to a string
     * @param loc location
     * @return location as a string
     */
    public static String locationToString(LocationOut loc) {
        // Each of the ten fields is followed by ';', in the order getLocation reads them back. A
        // null field becomes the text "null", and a ';' inside any field shifts every later field
        // when the string is parsed.
        PositionOut pos = loc.getPosition();
        return (loc.getCity() + ";" + loc.getCountryCode() + ";" + loc.getDistrict() + ";" + loc.getStreet() + ";"
                + loc.getStreetNumber() + ";" + loc.getZipCode() + ";" + pos.getLatitude() + ";" + pos.getLongitude()
                + ";" + pos.getPrecision() + ";" + pos.getState() + ";");
    }

    /**
     * Builds the whole screen on first use: the three cards and their action handlers, the toolbar
     * with select panel and refresh button, the map, the tree, the detail and message panes, and
     * finally the splits. map, vehicleGroupTree and the cards exist only after this has run.
     */
    @Override
    protected void lazyInitialize() {
        ContentPane mainContentPane = new MainContentPaneContainer();
        mainContentPane.setLayout(new BorderLayout());
        routeHistoryPanel = new RouteHistoryPanel("routeHistory");
        routeHistoryPanel.setVisible(false);
        routeHistoryPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Show-on-map sets a fresh date window and queues the history job; if either date
                // is missing, nothing happens.
                if ("routeHistory_showOnMap".equals(e.getActionCommand())) {
                    Date start = routeHistoryPanel.getStartDate();
                    Date end = routeHistoryPanel.getEndDate();
                    if (start!=null && end!=null) {
                        routeHistoryDateFilter = new MessageFilterBySendDate(start, end);
                        ExecutorThreadPool.execute(routeHistoryJob);
                    }
                } else if ("INFLATE".equals(e.getActionCommand())) {
                    // INFLATE hides the card panel but keeps the selection, whereas CLOSE
                    // unselects the tab through the select panel.
                    hideRightPanel();
                } else if ("CLOSE".equals(e.getActionCommand())) {
                    selectPanel.unselect();
                }
            }
        });
        searchAddressPanel = new SearchAddressPanel("searchAddress", api);
        searchAddressPanel.setVisible(false);
        searchAddressPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Search runs off the event thread. Picking a result only recentres the map, while
                // picking a previously found address also adds its marker with an empty mark.
                switch (e.getActionCommand()) {
                    case "searchAddress_search":
                        System.out.println("Action performed search address: " + e.getActionCommand());
                        ExecutorThreadPool.execute(searchAddressesJob);
                        break;
                    case "result_selected":
                        if (e.getSource() instanceof SearchResultItem2) {
                            SearchResultItem2 item = (SearchResultItem2) e.getSource();
                            map.setCenter(item.getLocationOut().getPosition().getLongitude(),
                                    item.getLocationOut().getPosition().getLatitude());
                        }
                        break;
                    case "found_address_selected":
                        if (e.getSource() instanceof SearchResultItem2) {
                            SearchResultItem2 item = (SearchResultItem2) e.getSource();
                            AddressMarker marker = MarkerFactory.createAddressLocationMarker(new LocationOut[]{item.getLocationOut()})[0];
                            marker.setMark("");
                            map.addMarker(marker);
                            map.setCenter(item.getLocationOut().getPosition().getLongitude(),
                                    item.getLocationOut().getPosition().getLatitude());
                        }
                        break;
                    case "INFLATE":
                        hideRightPanel();
                        break;
                    case "CLOSE":
                        // The open flag is cleared before unselecting, so later redraws skip the
                        // address markers.
                        addressesIsOpened = false;
                        selectPanel.unselect();
                        break;
                }
            }
        });
        searchRoutePanel = new SearchRoutePanel("findRoute");
        searchRoutePanel.setVisible(false);
        searchRoutePanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if ("CLOSE".equals(e.getActionCommand())) {
                    // The open flag is cleared before unselecting, so later redraws skip the route
                    // marker.
                    searchRouteIsOpened = false;
                    selectPanel.unselect();
                } else if ("INFLATE".equals(e.getActionCommand())) {
                    hideRightPanel();
                } else if ("findRoute_calculate".equals(e.getActionCommand())) {
                    System.out.println("Action performed calculate route: " + e.getActionCommand());
                    ExecutorThreadPool.execute(calculateRouteJob);
                } else if ("found_route_selected".equals(e.getActionCommand())) {
                    System.out.println("Action performed calculate route: " + e.getActionCommand());
                    // A stored route is loaded into the panel and recalculated at once; the event
                    // source carries the list of locations.
                    searchRoutePanel.setRoutePoints((ArrayList<LocationOut>) e.getSource());
                    ExecutorThreadPool.execute(calculateRouteJob);
                }
            }
        });

        // Cards are keyed by SELECTION_TAB_IDS, and selectPanelSelected passes the selected id to
        // CardLayout.show.
        rightPanel = new TransparentPanel(new CardLayout());
        rightPanel.setPreferredSize( new Dimension( 350, 1000 ));
        rightPanel.add(routeHistoryPanel, SELECTION_TAB_IDS[0]);
        rightPanel.add(searchAddressPanel, SELECTION_TAB_IDS[1]);
        rightPanel.add(searchRoutePanel, SELECTION_TAB_IDS[2]);
        // Left edge only: a one-pixel border-colour line, a five-pixel background-colour strip and
        // another one-pixel line, nested as compound borders.
        MatteBorder leftBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, StyledConstants.MAN_BORDER_COLOR);
        MatteBorder centerBorder = BorderFactory.createMatteBorder(0, 5, 0, 0, StyledConstants.MAN_BACKGROUND_COLOR);
        MatteBorder rightBorder = BorderFactory.createMatteBorder(0, 1, 0, 0, StyledConstants.MAN_BORDER_COLOR);
        CompoundBorder leftAndCenterBorder = BorderFactory.createCompoundBorder(leftBorder, centerBorder);
        CompoundBorder rightPanelBorder = BorderFactory.createCompoundBorder(leftAndCenterBorder, rightBorder);
        rightPanel.setBorder(rightPanelBorder);
        rightPanel.setVisible(false);

        // GridBagLayout is set for this pane here and replaced by BorderLayout further down,
        // before setSplits.
        setLayout(new GridBagLayout());
        topContainer = new TransparentPanel();
        topContainer.setLayout(new GridBagLayout());

        mainContentContainer = new TransparentPanel();
        mainContentContainer.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConst = new GridBagConstraints();
        //== for title
        StyledTitle titleLabel = new StyledTitle("ajaxmapTitle");
        titleLabel.setPaddingLeft( 10 );
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.fill = GridBagConstraints.HORIZONTAL;
        gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConst.weightx = 1;
        gridBagConst.weighty = 1;
        gridBagConst.insets = new Insets(0, 0, 0, 0);
        topContainer.add(titleLabel, gridBagConst);

        //== for toolbar and combo box
        StyledToolBar toolbar = SwingBuilder.createStyledToolBar(getCommandPrefix(), Resource.get());
        toolbar.setLayout(new GridBagLayout());
        String[] authorizedKeys = SwingBuilder.getAuthorizedKeys(SELECTION_TOOLBAR_KEY, Resource.get());
        // The select panel offers only the authorized tab ids; its events arrive in
        // SelectPanelSelectEventListener.
        selectPanel = new JSelectPanel(authorizedKeys, null, new SelectPanelSelectEventListener());
        gridBagConst.gridx = 1;
        gridBagConst.gridy = 0;
        gridBagConst.fill = GridBagConstraints.BOTH;
        gridBagConst.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConst.weightx = 1;
        gridBagConst.weighty = 1;
        gridBagConst.insets = new Insets(5, 0, 0, 10);
        toolbar.add(selectPanel, gridBagConst);

        AbstractButton button = SwingBuilder.createToolBarButton("refresh", COMMAND_PREFIX, Resource.get());
        button.setBorder(BorderFactory.createEmptyBorder());
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Refresh reloads the map page, refreshes the address card and redraws the current
                // tree selection.
                showMap(true, true);
            }
        });
        refresherPanel = new JRefresherPanel(button) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension( 77, 31 );
            }
        };
        // Attaches the refresher panel to the periodic caller with the argument 3000 and triggers
        // a first call; the refreshAction listener below repeats the attachment on each request.
        updateSettingsTab.getPeriodicCaller().setRemainCaller(refresherPanel, 3000);
        try {
            updateSettingsTab.getPeriodicCaller().call();
        } catch (CallException e) {
            e.printStackTrace();
        }

        try {
            installVetoableControlListener("refreshAction", new VetoableControlListener() {
                @Override
                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    updateSettingsTab.getPeriodicCaller().setRemainCaller(refresherPanel, 3000);
                    return null;
                }
            });
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        toolbar.add(button);
        toolbar.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 13 ) );
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 1;
        gridBagConst.fill = GridBagConstraints.HORIZONTAL;
        gridBagConst.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConst.weightx = 1;
        gridBagConst.weighty = 1;
        gridBagConst.insets = new Insets(0, 0, 0, 0);
        topContainer.add(toolbar, gridBagConst);

        //== add title toolbar into mainContentContainer
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.NORTH;
        gridBagConst.weighty = 0;
        mainContentContainer.add(topContainer, gridBagConst);

        //== for map
        gridBagConst.gridy = 0;
        gridBagConst.fill = GridBagConstraints.BOTH;
        gridBagConst.anchor = GridBagConstraints.CENTER;
        gridBagConst.weighty = 1;


        // Callback for the map's history choice. A Boolean true switches history off, drops its
        // markers and redraws the vehicles. An Integer is an hour count ending now; 24 puts the
        // start 86,400,000 ms before the end. The product uses int arithmetic, which stays exact
        // up to 596 hours.
        Callable routeHistoryCallable = new DefaultCallable() {
            @Override
            public Object call(Object parameter) throws CallException {
                if(parameter instanceof Boolean && ((Boolean) parameter).booleanValue()) {
                    showRouteHistory = false;
                    vehicleHistoryMarkers = null;
                    updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
                } else if (parameter instanceof Integer) {
                    int hours = ((Integer) parameter).intValue();
                    Date endDate = new Date();
                    Date startDate = new Date(endDate.getTime() - (hours * 60 * 60 * 1000));
                    routeHistoryDateFilter = new MessageFilterBySendDate(startDate, endDate);
                    showRouteHistory = true;
                    ExecutorThreadPool.execute(routeHistoryJob);
                }
                return null;
            }
        };

        // Reopens the card panel when the map fires this mouse handler.
        showSubwindowHandler = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent paramT) {
                showRightPanel();
            }
        };

        // The map is built with the bridge, the history callback, the reopen handler and the API,
        // then initialised right away.
        map = new JAjaxMap(mapBridge, routeHistoryCallable, showSubwindowHandler, getApi());
        map.setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
        map.lazyInitialize();

        // Each card is fixed at 350 pixels wide, matching the preferred width of rightPanel.
        routeHistoryPanel.setPreferredSize( new Dimension( 350, 1000 ));
        routeHistoryPanel.setMinimumSize(new Dimension(350, 0));
        searchAddressPanel.setPreferredSize( new Dimension( 350, 1000 ));
        searchAddressPanel.setMinimumSize(new Dimension(350, 0));
        searchRoutePanel.setPreferredSize( new Dimension( 350, 1000 ));
        searchRoutePanel.setMinimumSize(new Dimension(350, 0));

        Border outsideBorder = BorderFactory.createEmptyBorder(10, 10, 6, 6);
        DropShadowBorder insideBorder = new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true);
        Border mapPanelBorder = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
        mapPanel.setLayout(new BorderLayout());
        mapPanel.setBorder(mapPanelBorder);

        gridBagConst.gridx = 0;
        gridBagConst.gridy = -1; // automatic positioning
        gridBagConst.anchor = GridBagConstraints.NORTH;
        gridBagConst.weightx = 0;
        mapPanel.add(map, "Center");
        mapPanel.add(rightPanel, "East");
        mainContentContainer.add(mapPanel, gridBagConst);

        //== add mainContentContainer into mainContentPane
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.CENTER;
        gridBagConst.weightx = 1;
        add(mainContentContainer, gridBagConst);

        //== for vehicle group tree
        vehicleGroupTree = new JVehicleGroupTreeControl("mapTree", this);
        vehicleGroupTree.setPreferredSize(new Dimension(200, 100));
        vehicleGroupTree.setMinimumSize(new Dimension(200, 100));

        //== declare
        setLayout(new BorderLayout());

        try {
            // The send-message action opens the composer dialog; the message stream gets a
            // callable for it only when the user holds sendMessage authorization.
            installVetoableControlListener(new VCLShMessageComposerDialog(), new ParameterControlAction("sendMsgAction", "sendMsg", Resource.get(), this));
            getAction("sendMsgAction").setEnabled(true);
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }

        //== message stream
        messageStreamView = new MessageStreamControl();
        messageStreamView.setCallable(SwingBuilder.evaluateAuthorization("sendMessage") ? new DefaultCallable() {
            @Override
            public Object call(Object parameter) throws CallException {
                JAjaxMapControl.this.doCommand("sendMsgAction");
                return null;
            }
        } : null);

        //== detail infos
        detailInfosView = new DetailInfosControl();

        // One border instance is shared by the detail and message panels.
        Border border = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 10, 6, 6), 
                BorderFactory.createCompoundBorder(
                    new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true),
                    new StyledPanelBorder(true, true, false, false)
                )
            );

        StyledBackgroundPanel detailInfosPanel = new StyledBackgroundPanel(detailInfosView, border);
        StyledBackgroundPanel messageStreamPanel = new StyledBackgroundPanel(messageStreamView, border);

        //== add control listener
        addControlListener(new ControlListener() {
            @Override
            public void commandPerformed(ControlEvent evt) {
                // Only the first openingAction resets the tree; opened prevents resets on later
                // openings.
                if (evt.getCommand().equals("openingAction") && !opened) {
                    opened = true;
                    reset();
                }

                if (evt.getCommand().equals("showingAction")) {
                    // Selections handed over by other screens through CommonContext are applied
                    // once and then removed; when both keys are set, the table parameter is
                    // applied last.
                    Object param = CommonContext.get("mapNode.parameter");

                    if (param != null) {
                        CommonContext.remove("mapNode.parameter");
                        vehicleGroupTree.getTree().setDomainSelection(param);
                    }

                    param = CommonContext.get("mapTable.parameter");

                    if (param != null) {
                        CommonContext.remove("mapTable.parameter");
                        vehicleGroupTree.getTree().setDomainSelection(param);
                    }
                }
                if (evt.isWindowCommand()) {
                }
            }
        });

        //== connect map and toolbar
        connect(toolbar);

        //== add elements into mainContentPane
        mainContentPane.setSplits(null,
                new StyledBackgroundPanel(mainContentContainer),
                new StyledBackgroundPanel(detailInfosPanel),
                new StyledBackgroundPanel(messageStreamPanel));

        StyledBackgroundPanel treePanel = new StyledBackgroundPanel(vehicleGroupTree);

        //== add elements into myselft
        setSplits(treePanel, new StyledBackgroundPanel(mainContentPane), null, null);

        // Deferred to the event thread so the repaint runs after the splits are in place.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                vehicleGroupTree.repaint();
                map.revalidate();
                map.repaint();
                revalidate();
                repaint();
            }
        });

        // A change of the "lang" setting reloads the map page and redraws the current selection.
        Settings.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if(arg != null && arg instanceof String && arg.equals("lang")) {
                    showMap(true, true);
                }
            }
        });
    }

    /**
     * Showing the card panel hides the map's show button, and hideRightPanel reverses both.
     */
    private void showRightPanel() {
        rightPanel.setVisible(true);
        map.getDropDownChoicer().getShowButton().setVisible(false);
    }

    private void hideRightPanel() {
        rightPanel.setVisible(false);
        map.getDropDownChoicer().getShowButton().setVisible(true);
    }

    /**
     * user selected a tab from the navigation bar (route history, search route, find address)
     *
     */
    class SelectPanelSelectEventListener extends SelectEventListener {
        @Override
        public void selected(final SelectEvent e) {
            // Handling is wrapped in an FXRunnable created with this listener's class; nothing
            // else runs here.
            new FXRunnable(getClass()) {
                @Override
                public void doRun() {
                    selectPanelSelected(e);
                }
            };
        }
    }

    /**
     * Reacts to tab changes in the select panel. On a selection it clears every open flag, shows
     * the chosen card and sets that card's flag again. It then redraws what the card already
     * holds, or loads stored entries and queues a vehicle redraw when the card is empty. With no
     * selection it redraws vehicles and hides the card panel.
     */
    private void selectPanelSelected(SelectEvent e) {
        if (map == null) {
            return;
        }

        // A route point just placed from the map must stay visible across the tab switch, so
        // clearing is skipped while the flag is set.
        if(!isAddingRoutPointFromMap()) {
            map.clearMapObjects();
        }

        if (e.getType().equals(SelectEvent.SelectionType.SELECTED)) {
            map.deselectRouteCheckBoxes();
            searchRouteIsOpened = false;
            routeHistoryIsOpened = false;
            addressesIsOpened = false;

            String id = e.getSelectedId();
            if (id != null) {
                ((CardLayout)rightPanel.getLayout()).show(rightPanel, id);
                map.getDropDownChoicer().getShowButton().setVisible(false);
                if(id.equals(SELECTION_TAB_IDS[1])) { // search address
                    addressesIsOpened = true;
                    showAddresses();
                    // With no current hits, the stored recent addresses are listed and vehicles
                    // are redrawn instead.
                    if(addressMarkers == null || addressMarkers.length == 0) {
                        LocationOut[] locations = findLastAddresses();
                        if (locations.length != 0) {
                            searchAddressPanel.setResult(locations, true);
                        }
                        updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
                    }
                    map.showPOIs();
                } else if (id.equals(SELECTION_TAB_IDS[2])){  // find route
                    searchRouteIsOpened = true;
                    // When the switch comes from a map click, the stored routes are not reloaded,
                    // and the flag is reset for the next switch.
                    if(!isAddingRoutPointFromMap()) {
                        showSearchRoute();
                        if(routeMarker == null) {
                            ArrayList<ArrayList<LocationOut>> lastRoutes = listStringToListLocation(findLastRoutes());
                            if (lastRoutes.size() != 0) {
                                searchRoutePanel.setRouteEntries(lastRoutes);
                            }
                            updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
                        }
                    } else {
                        setAddingRoutPointFromMap(false);
                    }
                } else if (id.equals(SELECTION_TAB_IDS[0])){ // route history
                    routeHistoryIsOpened = true;
                    showRouteHistory();
                    // Without loaded history, only the vehicles are redrawn.
                    if(vehicleHistoryMarkers == null) {
                        updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
                    }
                }
            } else {
                if(vehicleGroupTree != null) {
                    updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
                }
            }
            // Showing a card disables the map's route option; deselecting all cards hides the
            // panel and re-enables it.
            if (id != null && !rightPanel.isVisible()) {
                map.setEnabledShowRoute(false);
                showRightPanel();
            } else if (id == null && rightPanel.isVisible()) {
                rightPanel.setVisible(false);
                map.setEnabledShowRoute(true);
            }
        }
    }

    public static JAjaxMapControl createMapControl() {
        return new JAjaxMapControl();
    }

    public void refresh() {
        // Reloads the map if it exists; before lazyInitialize this does nothing.
        if (map != null) {
            map.reload();
        }
    }

    @Override
    public void showDetail(Object selectedObj) {
        System.out.println("showDetail: " + selectedObj);
        updateAndWaitClientObjects(selectedObj);
        if(detailInfosView != null) {
            detailInfosView.updateData(selectedObj);
        }
        if(messageStreamView != null) {
            messageStreamView.updateData(vehicleGroupTree.getTree());
        }
        initVehicleFilter(selectedObj);
    }

    @Override
    public void showMap(boolean refresh, boolean optimal) {
        if (refresh) {
            map.clearMapObjects();
            map.loadUrl();
            searchAddressPanel.refresh();
        }
        showDetail(vehicleGroupTree.getSelectedNode());
    }

    public void addChangeListener(final ChangeListener<Worker.State> stateChangeListener) {
        if (map != null) {
            map.addChangeListener( stateChangeListener );
        }
    }

    /**
     * Unlike addChangeListener there is no null check, so the map must already exist.
     */
    public void removeChangeListener(final ChangeListener<Worker.State> stateChangeListener) {
        map.removeChangeListener(stateChangeListener);
    }

    /**
     * resets the vehicle group tree
     */
    public void reset() {
        if (vehicleGroupTree != null) {
            vehicleGroupTree.reset();
        }
    }

    /**
     * Draws vehicles for the first element of the filter array when it is a VehicleFilter, then
     * POIs, then the open route, history and address markers in that order. When the map is not
     * ready, it only logs. It blocks its thread for up to 2000 ms inside showVehicles.
     */
    private void updateClientObjects(Object filter) {
        logger.info("updateClientObjects");
        if (map != null && map.isMapReady()) {
            VehicleFilter vehicleFilter = null;
            Object[] f = (Object[])filter;
            if (f != null && f.length > 0 && f[0] instanceof VehicleFilter) {
                vehicleFilter = (VehicleFilter)f[0];
            }
            if (vehicleFilter != null) {
                try {
                    VehicleOut[] vehicles = getMapVehicle(vehicleFilter);
                    if (vehicles != null) {
                        showVehicles(vehicles);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            if (selectPanel != null) {
                selectPanel.revalidate();
            }
            map.showPOIs();
            showSearchRoute();
            showRouteHistory();
            showAddresses();
        } else {
            logger.info("Map is not loaded...");
        }
        logger.info("updateClientObjects done");
    }

    /**
     * Returns four strings for a vehicle marker: status code, icon file name, translated label and
     * the check's local time. Status 0 gives code 0 and the not-ok label. Status 1 gives code 1
     * and the ok label. Any other value gives code -1, a gray icon and the ok label. Only the
     * first record is used. The result is null without departureControl authorization, without a
     * status, with no record, or on an API error.
     */
    private String[] getDepCtrlInfo(VehicleOut vehicle) {
        String[] arRetStr = null;
        if ((vehicle != null) && SwingBuilder.evaluateAuthorization("departureControl")
              && vehicle.isDepartureControlStatusSet()) {
            DepartureControlInfoOut[] depCntrls = null;
            DepartureControlInfoOut depCntrl = null;

            try {
                depCntrls = ((Api)CommonContext.get("API")).getFleetApi().getDepartureControlInfo(new DepartureControlInfoFilterByVehicleId(vehicle.getId()), new Page(), new Ordering());
                if ((depCntrls != null) && (depCntrls.length > 0)) {
                    depCntrl = depCntrls[0];
                    arRetStr = new String[4];
                    switch (depCntrl.getDepartureControlStatus()) {
                        case 0:
                            arRetStr[0] = Integer.toString(0);
                            arRetStr[1] = "abfahrtkontrolle_nicht_ok.png";
                            arRetStr[2] = Translator.get("fleetMonitor.detDC.nok");
                            break;
                        case 1:
                            arRetStr[0] = Integer.toString(1);
                            arRetStr[1] = "abfahrtkontrolle_ok.png";
                            arRetStr[2] = Translator.get("fleetMonitor.detDC.ok");
                            break;
                        default:
                            arRetStr[0] = Integer.toString(-1);
                            arRetStr[1] = "abfahrtkontrolle_gray.png";
                            arRetStr[2] = Translator.get("fleetMonitor.detDC.ok");
                            break;
                    }
                    arRetStr[3] = DateUtilities.getStyledLocalTimeString(depCntrl.getDepartureControlDate());
                }
            } catch (ApiException e) {
                logger.debug("JAjaxMapControl, getFleetApi().getDepartureControlInfo: ", e);
            }
        }
        return arRetStr;
    }

    /**
     * Only queues the shared job and returns at once; filter is not used, because the job reads
     * the tree's current filter when it runs.
     */
    private void updateAndWaitClientObjects(Object filter) {
        ExecutorThreadPool.execute(updateClientObjectsJob);
    }

    /**
     * Show all vehicles with positions on the map (sync, no threading)
     * @throws ApiException
     */
    public void showAllVehicles() throws ApiException {
        // An empty VehicleFilter requests every vehicle; the work runs on the calling thread,
        // including the pause in showVehicles.
        VehicleFilter vehicleFilter = new VehicleFilter();
        VehicleOut[] vehicles = getMapVehicle(vehicleFilter);
        if (vehicles != null) {
            showVehicles(vehicles);
        }
    }

    /**
     * get all vehicles which can be shown with the current filter
     * @param vehicleFilter
     * @return
     * @throws ApiException
     */
    private VehicleOut[] getMapVehicle(VehicleFilter vehicleFilter) throws ApiException {
        // Fetches one default page of vehicles, then narrows it with ApiUtilities.getMapVehicle.
        VehicleOut[] vehicles = api.getFleetApi().getVehicle(vehicleFilter, new Page(), new Ordering());
        vehicles = ApiUtilities.getMapVehicle(vehicles);
        return vehicles;
    }

    /**
     * Shows the given vehicles as markers on the map.
     */
    public void showVehicles(VehicleOut[] vouts) {
        // Centres on all given vehicles, then adds markers only for those with a usable position.
        map.setCenterForVehicles(vouts);
        map.enableMapContextMenu();
        logger.info("mapping " + vouts.length + " vehicles to map");

        final Marker[] vehicleMarker = getVehicleMarkers(vouts); 
        map.addMarker( vehicleMarker );

        // Pauses for up to 2000 ms between adding the markers and attaching their info boxes.
        synchronized (lock1) {
            try {
                lock1.wait(2000);
            } catch (InterruptedException e) {
                logger.debug("JAjaxMapControl.showVehicles: ", e);
            }
        }

        map.addInfoBoxForMarker( vehicleMarker );
    }

    
    /**
     * Builds a marker for each vehicle whose position is known and not exactly latitude 0 and
     * longitude 0. Each marker's departure-control data costs one API call when the user is
     * authorized and the vehicle has a status set.
     */
    private Marker[] getVehicleMarkers(VehicleOut[] vouts) {
        ArrayList<Marker> markers = new ArrayList<Marker>();

        for (int i=0, c=vouts.length; i<c; i++) {
            if (vouts[i].isPositionKnown() &&
                    (vouts[i].getLatitude() != 0d || vouts[i].getLongitude() != 0d)) {
                
                VehicleMarker marker = MarkerFactory.createVehicleMarker(vouts[i]);
                marker.setDepCtrlInfos(getDepCtrlInfo(vouts[i]));
                markers.add(marker);
            }
        }
        return markers.toArray( new Marker[markers.size()] );
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (map != null) {
            map.loadUrl();
            updateAndWaitClientObjects(vehicleGroupTree.getVehicleFilter());
        }
    }

    public Api getApi() {
        return api;
    }

    public void setRouteStart(double x, double y) {
        // x is the longitude and y the latitude. The start is marked "A". If find-route is not the
        // current tab, the flag is set before the tab is selected, so selectPanelSelected keeps
        // this marker on the map.
        LocationOut location = identifyAndSetPosition(x, y, "searchresult.png", "A", "routeStart");
        searchRoutePanel.setRouteStart(location);
        if(!SELECTION_TAB_IDS[2].equals(selectPanel.getSelection())) {
            setAddingRoutPointFromMap(true);
            selectPanel.paintSelected(SELECTION_TAB_IDS[2]);
            selectPanel.select(SELECTION_TAB_IDS[2], true);
        }
    }

    public void setRouteEnd(double x, double y) {
        // The end marker's letter comes from MapHelper.getMark for the last route index, and the
        // marker id includes that letter.
        final String mark = MapHelper.getMark(searchRoutePanel.getRoutePointsSize() - 1);
        LocationOut location = identifyAndSetPosition(x, y, "searchresult.png", mark, "routeEnd" + mark);
        searchRoutePanel.setRouteEnd(location);
        if(!SELECTION_TAB_IDS[2].equals(selectPanel.getSelection())) {
            setAddingRoutPointFromMap(true);
            selectPanel.paintSelected(SELECTION_TAB_IDS[2]);
            selectPanel.select(SELECTION_TAB_IDS[2], true);
        }
    }

    public static String createLocationInfoString(LocationOut address, String delimitor) {
        // Formats street, number, delimiter, zip, city and district; street "S", number "1",
        // delimiter ", ", zip "Z", city "C" and district "D" give "S 1, Z C D". A null address
        // gives an empty string.
        if (address==null) {
            return "";
        }
        return address.getStreet() + " " + address.getStreetNumber() + delimitor + address.getZipCode() +
                " " + address.getCity() + " " + address.getDistrict();
    }

    public LocationOut identifyAndSetPosition(double x, double y,
                            String img, String text, String id) {
        // Reverse-geocodes the point and uses only the first hit. It centres on and adds an
        // address marker at that hit's own coordinates, not the clicked ones, and returns the hit.
        // An ApiException is printed and yields null; only that exception is caught.
        LocationOut ret = null;
        PositionIn poin = new PositionIn();
        poin.setLongitude(x);
        poin.setLatitude(y);
        try {
            LocationOut[] loc = api.getLocateApi().findPosition(poin);
            final String addr = createLocationInfoString(loc[0], " ");
            AddressMarker marker = new AddressMarker(loc[0].getPosition().getLatitude(), loc[0]
                            .getPosition().getLongitude(), addr, id, addr, text, img);
            map.setCenterForSingleMarker(marker);
            map.addMarker(marker);
            ret = loc[0];
        } catch (ApiException e) {
            e.printStackTrace();
            logger.debug("identify position finished succesfully");
        }
        return ret;
    }

    public JAjaxMap getMap() {
        return map;
    }


    public void setMap(JAjaxMap map) {
        this.map = map;
    }


    public JPeriodicCallerSettingsTab getUpdateSettingsTab() {
        return updateSettingsTab;
    }


    /**
     * A ContentPane with nothing to initialise lazily; it serves only to hold the map and the
     * detail and message panes in its splits.
     */
    private class MainContentPaneContainer extends ContentPane {

        public MainContentPaneContainer() {
            super(COMMAND_PREFIX);
        }

        @Override
        protected void lazyInitialize() {
        }
    }

    /**
     * Location rebuilt from a stored string in getLocation; all fields are final, and
     * isPositionSet returns false.
     */
    private class LocationOutImpl implements LocationOut {
        private final String city;
        private final String countryCode;
        private final String street;
        private final String district;
        private final String streetNumber;
        private final String zipCode;
        private final PositionOut position;

        /**
         * District comes before street, matching the field order of the stored string.
         */
        public LocationOutImpl(String city, String countryCode, String district, String street,
                String streetNumber, String zipCode, PositionOut position) {
            this.city = city;
            this.countryCode = countryCode;
            this.street = street;
            this.district = district;
            this.streetNumber = streetNumber;
            this.zipCode = zipCode;
            this.position = position;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getCountryCode() {
            return countryCode;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public PositionOut getPosition() {
            return position;
        }

        @Override
        public String getStreet() {
            return street;
        }

        @Override
        public String getStreetNumber() {
            return streetNumber;
        }

        @Override
        public String getZipCode() {
            return zipCode;
        }

        @Override
        public boolean isPositionSet() {
            return false;
        }
    }

    /**
     * Holds the four position values parsed from a stored location string.
     */
    private class PositionOutImpl implements PositionOut {

        double latitude;
        double longitude;
        int precision;
        int state;

        public PositionOutImpl(double latitude, double longitude, int precision, int state) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.precision = precision;
            this.state = state;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public int getPrecision() {
            return precision;
        }

        @Override
        public int getState() {
            return state;
        }
    }
    
    /**
     * Read and written from the map callbacks and from selectPanelSelected, so it is kept in an
     * AtomicBoolean.
     */
    public boolean isAddingRoutPointFromMap() {
        return addingRoutPointFromMap.get();
    }

    public void setAddingRoutPointFromMap(boolean addingRoutPointFromMap) {
        this.addingRoutPointFromMap.set(addingRoutPointFromMap);
    }
}

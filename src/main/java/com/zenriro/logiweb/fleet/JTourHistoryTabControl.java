/*
 * Shows tour history per vehicle for a chosen date range. A vehicle tree on the left and a date
 * filter on top drive a tabbed area that holds one history tab per selected vehicle, plus a map
 * tab kept last. A refresh command first rebuilds the tabs and their data filters from the current
 * tree selection and dates. It then loads only the selected tab; later tab switches load a history
 * tab once, or the map tab whenever its data is marked stale. An export command writes the
 * selected history tab's records to a CSV file, and connect/deconnect keep every tab's connection
 * in step with this pane's.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShExportDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.VOAFilterComponent;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehicledata.ApiVehicleData;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.export.DataExport;
import com.zenriro.logiweb.map.JMapControl;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.FilterPanel;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.MapBridge;
import com.caltelix.map.marker.MarkerFactory;
import com.caltelix.map.marker.MultiMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

import javafx.util.Callback;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang.ArrayUtils;
import org.jdesktop.swingx.border.DropShadowBorder;
import com.zenriro.logiweb.api.fleet.FleetConstants;

/**
 * The constructor only registers the command listener, while the widgets are built in
 * lazyInitialize, so tabbedPane, tree, filterComponent and mapControl stay null until that method
 * has run.
 */
public class JTourHistoryTabControl extends ContentPane implements IHelperComp {
    /**
     * klucz polecenia odświeżania
     */
    protected static final String REFRESH = "tourHistory.refreshAction";
    /**
     * klucz polecenia eksportu do pliku
     */
    protected static final String MULTIEXPORT = "tourHistory.multiexportAction";

    /**
     * Command key that lazyInitialize binds to a HelpListener for this pane's command prefix.
     */
    protected static final String HELP = "tourHistory.helpAction";

    /**
     * The same key names the explorer when it is created and when it is reset in lazyInitialize.
     */
    private static final String EXPLORER_KEY = "fleetTree";

    private StyledTabbedPane tabbedPane;
    /**
     * komponent filtra wyboru dat i domeny pojazdów
     */
    private VOAFilterComponent filterComponent;
    private JAjaxMap mapControl;
    /**
     * True while mapControl is one of the tabs; updateTab uses it to add, move or drop the map
     * tab.
     */
    private boolean mapInTab = false;
    private DateRangePanel dateChooser;
    private VehicleTree tree;
    private FilterPanel filterPanel;
    /**
     * Upper bound on items the map tab loads, read from settings with a default of 1000. Loading
     * stops at the first page that reaches it, so the total can pass it by up to one page less one
     * item.
     */
    public static final int MAX_TOTAL_SIZE = Settings.getInt("tracing.history.maxTotalSize", 1000);

    /**
     * Resolved once when the class is initialized, so CommonContext must already hold the "API"
     * entry by then.
     */
    private static final ApiVehicleData api = ((Api) CommonContext.get("API")).getVehicleDataApi();

    /**
     * Filter for the map query, rebuilt on every updateTab; null until the first refresh.
     */
    private VehicleDataItemFilter mapFilter = null;
    /**
     * Set by every updateTab and cleared only after a successful map load, so the map reloads once
     * per refresh rather than on every switch to its tab.
     */
    private boolean isMapDirty = true;

    /**
     * Passing false means a tab switch refreshes a history tab only if its filter was never
     * applied. updateTab detaches this listener while it edits the tabs.
     */
    private final ChangeListener tabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            updateCurrentHistory(false);
        }
    };
    /**
     * Prefiks komend
     */
    private static final String COMMAND_PREFIX = "tourHistory";
    /**
     * Snapshot of the tree's domain selection taken by getAllIds during a refresh. The export
     * callback reads element 0 of it, so an export needs a refresh to have run first.
     */
    private Object[][] treeDomainSelection = null;

    public Object[][] getTreeDomainSelection() {
        return treeDomainSelection;
    }

    /**
     * The prefix given to the superclass is the same one used for command keys and the help key.
     */
    public JTourHistoryTabControl() {
        super(COMMAND_PREFIX);
        addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                // Window-level commands go to whichever tab is selected. The null check covers
                // commands that arrive before lazyInitialize has created the tabbed pane.
                if (tabbedPane != null && evt.isWindowCommand()) {
                    JControl control = (JControl) tabbedPane.getSelectedComponent();
                    if (control != null) {
                        control.doCommand(evt.getCommand());
                    }
                }
                /*
                *Załatwienie okna Analizy
                */
                if (evt.getCommand().equals( "showingAction" )) {
                    // A parameter left in the shared context is consumed once: it is removed
                    // before use, so a later showingAction does not select the same domain again.
                    Object param = CommonContext.get( "aHisNode.parameter" );
                    if (param != null) {
                        CommonContext.remove( "aHisNode.parameter" );
                        if (param != null) {
                            // Sets the range to the last 7 days, selects the passed domain in the
                            // tree and runs a full refresh through the refreshAction alias.
                            filterComponent.getDateRangeSelectionModel().setSelectedPredefinedValue( DateRangeModel.lastNDaysRange( 7 ) );
                            tree.setDomainSelection( param );
                            tree.repaint();
                            JTourHistoryTabControl.this.doCommand( "refreshAction" );
                        }
                    }
                    // Same hand-off as above for the table parameter, without the extra tree
                    // repaint.
                    param = CommonContext.get( "aHisTable.parameter" );
                    if (param != null) {
                        CommonContext.remove( "aHisTable.parameter" );
                        filterComponent.getDateRangeSelectionModel().setSelectedPredefinedValue( DateRangeModel.lastNDaysRange( 7 ) );
                        tree.setDomainSelection( param );
                        JTourHistoryTabControl.this.doCommand( "refreshAction" );
                    }
                }
            }
        });
    }

    /**
     * Builds the whole UI: the tree and explorer on the left, a title and date filter on top, and
     * the tabbed pane below. It then installs the command listeners.
     */
    protected void lazyInitialize() {
        dateChooser = new DateRangePanel("daterange", true, true);
        tree = new VehicleTree();
        filterPanel = new FilterPanel(this, dateChooser, null);
        StyledPanelBorder sb = new StyledPanelBorder(true, false, false, false);
        sb.setTopColor(StyledConstants.MAN_DIVIDER_COLOR);
        filterPanel.setBorder(BorderFactory.createCompoundBorder(sb, filterPanel.getBorder()));
        Api api = (Api) CommonContext.get("API");
        mapControl = new JAjaxMap( new MapBridge(api), api);
        
        mapControl.setBorder(BorderFactory.createCompoundBorder(  BorderFactory.createEmptyBorder(10, 10, 6, 6),
                            new DropShadowBorder( StyledConstants.MAN_GRAY, 4, .15f, 10, false, false, true, true) ));
        mapControl.doInitialize();
        
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The explorer wraps the tree, which allows several separate branches to be selected at
        // once.
        DomainExplorer explorer = new DomainExplorer(EXPLORER_KEY, tree, Resource.get());
        explorer.setPreferredSize(new Dimension(80, 200));
        setLayout(new BorderLayout());

        filterComponent = new VOAFilterComponent();
        // Only vehicles with the tour-history feature count. The filter component shares the date
        // chooser's model and listens to tree selection changes, so getDates always reflects the
        // chooser.
        filterComponent.setVehicleFeatureFilter(new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY));
        filterComponent.setDateRangeSelectionModel(dateChooser.getModel());
        tree.addSelectionChangedListener(filterComponent);

        StyledBackgroundPanel mainPanel = new StyledBackgroundPanel();
        mainPanel.setLayout(new BorderLayout());
        TransparentPanel startPagePanel = new TransparentPanel();
        startPagePanel.setLayout( new BorderLayout() );
        startPagePanel.add(new StyledTitle("actionHistory", 10, 10), BorderLayout.NORTH);
        startPagePanel.add(filterPanel, BorderLayout.CENTER);

        mainPanel.add(startPagePanel, BorderLayout.NORTH);
        tabbedPane = new StyledTabbedPane();
        
        // The map tab is shown only if the "map" authorization evaluates true. For any other tab
        // the handler returns null instead of a decision.
        tabbedPane.setAuthorizationHandler(new Callback<JControl, Boolean>() {
            public Boolean call( JControl control ){
                return (control == mapControl ? Boolean.valueOf(SwingBuilder.evaluateAuthorization( "map" )) : null);                
            }                         
        });     
        
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(1000, 850));
        // Left split holds the explorer, right split holds the filter header and tabs.
        setSplits( new StyledBackgroundPanel(explorer), mainPanel);

        explorer.reset(EXPLORER_KEY);

        // Repaints are queued on the event thread so they run after the layout built above is in
        // place.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                explorer.revalidate();
                explorer.repaint();
                dateChooser.repaint();
                JTourHistoryTabControl.this.repaint();
            }
        });
        try {
            // A refresh rebuilds the tabs first, then loads the selected tab with userRequested
            // set, so a history tab reloads even if its filter is already applied.
            installVetoableControlListener(REFRESH, new VetoableControlListener() {
                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    updateTab();
                    updateCurrentHistory(true);
                    return null;
                }
            });
            // Alias so the plain "refreshAction" command, as sent by the showingAction handler,
            // reaches the REFRESH handler.
            installVetoableControlListener("refreshAction", new VetoableControlListener() {
                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    doCommand(REFRESH);
                    return null;
                }
            });
            // The export dialog gets two callables: one proposing a file name and one that writes
            // the file into the chosen folder under the chosen name.
            installVetoableControlListener(MULTIEXPORT, new VCLShExportDialog( "exportTourReview", new DefaultCallable() {
                public Object call(Object parameter) {
                    // Name is TH_, start date, end date and current timestamp joined by
                    // underscores, so repeated exports of one range get distinct names.
                    StringBuffer sb = new StringBuffer();
                    sb. append( "TH_" );
                    Date[] dates = filterComponent.getDates();
                    sb.append( DataExport.getCoreDateFormat().format( dates[0] ) );
                    sb.append("_");
                    sb.append( DataExport.getCoreDateFormat().format( dates[1] ) );
                    sb.append("_");
                    sb.append( DataExport.getCoreDateTimeFormat().format( new Date() ) );
                    return sb.toString();
                }
            }, new DefaultCallable() {
                        public Object call(Object parameter) throws CallException {
                            Object[] args = (Object[])parameter;
                            File fdir = (File)args[0];
                            String name = (String)args[1];
                            Component control = tabbedPane.getSelectedComponent();
                            // Only a history tab can export. The map tab makes the callback a
                            // no-op.
                            if (control instanceof JTourHistoryControl) {
                                JTourHistoryControl historyControl = (JTourHistoryControl)control;
                                // Covers all featured vehicles of the first domain in the
                                // snapshot, not just the vehicle shown in this tab.
                                int[] ids = tree.getAllVehicleIds( getTreeDomainSelection()[0], new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY) );
                                VehicleDataItemFilter intervalFilter = new VehicleDataItemFilterByStartDate( filterComponent.getDates()[0], filterComponent.getDates()[1] );
                                VehicleDataItemFilter idFilter = new VehicleDataItemFilterByVehicleId(ids);
                                VehicleDataItemFilter thFilter = new VehicleDataItemFilterAND( intervalFilter, idFilter );
                                VehicleDataItemFilter listFilter = new VehicleDataItemFilterAND( new VehicleDataItemFilterByDataCode("TRHIST"), thFilter);

                                // The tab's own filter is swapped for the wider one only for the
                                // duration of the CSV write, then the export file is cleared and
                                // the previous filter restored.
                                Object originalFilter = historyControl.getFilter();
                                historyControl.setFilter( listFilter );
                                historyControl.setExportFile( DataExport.createFile( fdir, name, "csv" ) );
                                historyControl.exportFile();
                                historyControl.setExportFile( null );
                                historyControl.setFilter( originalFilter );
                            }
                            return null;
                        }
                    }
                    , false));

            installVetoableControlListener(HELP, new HelpListener(COMMAND_PREFIX));

        } catch (TooManyListenersException exc) {
            // A listener conflict is only printed and the remaining setup continues.
            exc.printStackTrace();
        }

        // Export starts disabled; updateCurrentHistory enables it once a history tab is shown.
        getAction(MULTIEXPORT).setEnabled(false);
    }

    /**
     * Aktualizaja historii i stanu kontrolek.
     */
    private void updateCurrentHistory(boolean userRequested) {
        // History tabs enable export and the map tab disables it; any other selection, including
        // none, leaves the export state as it was.
        Component comp = tabbedPane.getSelectedComponent();
        if (comp instanceof JTourHistoryControl) {
            JTourHistoryControl control = (JTourHistoryControl) comp;
            getAction(MULTIEXPORT).setEnabled(true);
            // A plain tab switch only loads a tab that has never applied its filter; an explicit
            // refresh always reloads.
            if (userRequested || !control.isFilterApplied()) {
                control.doCommand("refreshAction");
            }
        } else {
            // The map reloads only when it is selected and a refresh has marked it stale. The old
            // markers are cleared first.
            if (mapControl != null && comp == mapControl && isMapDirty ) {                
                getAction(MULTIEXPORT).setEnabled(false);
                mapControl.clearMapObjects();

                boolean loadingWarning = false;

                    try {

                        // Pages of 200 sorted by start date. With the default limit of 1000, five
                        // full pages bring count to 1000 and stop with a warning. A page shorter
                        // than 200, or an empty one, ends the loop normally.
                        final int pageSize = 200;
                        Page page = new Page( 0, pageSize );
                        Ordering ordering = new Ordering();
                        ordering.addProperty( "StartDate", Ordering.ASCENDING );

                        List<VehicleDataItemOut> data = new ArrayList<VehicleDataItemOut>();
                        int count = 0;
                        VehicleDataItemOut[] vehicleData;
                        do {
                          vehicleData = api.getVehicleDataItem( mapFilter, page, ordering );

                          if (vehicleData != null && vehicleData.length > 0) {
                              data.addAll( Arrays.asList(vehicleData) );
                              count += vehicleData.length;
                              page.setStart( count );

                              if(count >= MAX_TOTAL_SIZE) {
                                      loadingWarning = true;
                                      break;
                              }

                          } else break;
                        } while( vehicleData.length == pageSize );



                        // Items are grouped by vehicle id while keeping their start-date order
                        // within each vehicle.
                        vehicleData = data.toArray( new VehicleDataItemOut[ data.size() ] );

                        Map<Integer, List<VehicleDataItemOut>> perVehicleDataItems = new HashMap<Integer, List<VehicleDataItemOut>>();

                        for (VehicleDataItemOut dataItem : vehicleData) {
                            int vehicleId = dataItem.getVehicleId();
                            if (!perVehicleDataItems.containsKey( vehicleId )) {
                                perVehicleDataItems.put( vehicleId, new ArrayList<VehicleDataItemOut>() );
                            }

                            perVehicleDataItems.get(vehicleId).add( dataItem );
                        }

                        // One multi-marker per vehicle; vehicles come in HashMap key order, which
                        // is unspecified.
                        List<MultiMarker> mml = new ArrayList<MultiMarker>();
                        Iterator<Integer> it = perVehicleDataItems.keySet().iterator();
                        while (it.hasNext()) {
                            mml.add( MarkerFactory.createVehicleDataItemHistoryMarker( perVehicleDataItems.get( it.next() ) ) );
                        }
                        MultiMarker[] mma = mml.toArray( new MultiMarker[] {} );
                        mapControl.addMarker( mma );
                        // The view is centred so that all vehicle markers are covered.
                        mapControl.setCenterForMultiMarker(mma);

                    } catch (ApiException e) {
                        // On an API error the map stays cleared and isMapDirty stays true, so the
                        // next selection of the map tab tries again.
                        e.printStackTrace();
                        return;
                    }

                // The warning is shown only when the limit cut loading short, and the map is
                // marked clean only after a successful load.
                if(loadingWarning){
                    showInformationDialog(Translator.get("actionHistory.map.loadingWarning" ), null);
                }
                isMapDirty = false;
            }
        }
    }

    /**
     * Concatenates the featured vehicle denotations of every selected domain in selection order.
     * Returns null when the tree is missing or nothing is selected.
     */
    private String[] getAllDenotations() {
        String[] allDenotations = null;
        if (tree != null && tree.getDomainSelection() != null && tree.getDomainSelection().length > 0) {
            for( int c = tree.getDomainSelection().length, i = 0 ; i < c ; i++ ) {
                String[] denotations = tree.getAllVehicleDenotations( tree.getDomainSelection()[i], new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY) );
                // ArrayUtils.addAll treats a null first array as empty, so the first domain simply
                // starts the result.
                allDenotations = (String[]) ArrayUtils.addAll( allDenotations, denotations );
            }
        }
        return allDenotations;
    }

    /**
     * Same walk as getAllDenotations but for ids. It also records the selection snapshot used
     * later by the export.
     */
    private int[] getAllIds() {
        int[] allIds = null;
        if (tree != null && tree.getDomainSelection() != null && tree.getDomainSelection().length > 0) {
            treeDomainSelection = tree.getDomainSelection();
            for( int c = tree.getDomainSelection().length, i = 0 ; i < c ; i++ ) {
                int[] ids = tree.getAllVehicleIds( tree.getDomainSelection()[i], new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY) );
                allIds = ArrayUtils.addAll( allIds, ids );
            }
        }
        return allIds;
    }

    /**
     * Aktualizacja domeny elementów prezentowanych wg kryteriów zakładki
     */
    protected void updateTab() {
        // Marks the map stale before anything else, so any refresh forces a map reload the next
        // time the map is shown.
        isMapDirty = true;
        String[] denotations = getAllDenotations();
        int[] ids = getAllIds();
        VehicleDataItemFilter intervalFilter =
                new VehicleDataItemFilterByStartDate( filterComponent.getDates()[0], filterComponent.getDates()[1] );

        // The pane's monitor is held for the whole rebuild. The change listener is detached so the
        // adds and removes below do not trigger loads half-way through.
        synchronized (tabbedPane) {
            tabbedPane.removeChangeListener(tabChangeListener);
            //na początek zbiór obecnych zakładek
            HashMap<String, Component> currentTabs = new HashMap<String, Component>();
            // Existing history tabs are indexed by title, which is the vehicle denotation. The map
            // tab is left out so it is never reused or removed here.
            for( int c = tabbedPane.getTabCount(), i = 0 ; i < c ; i++ ){
                Component comp = tabbedPane.getComponentAt(i);     
                if(!( comp instanceof JAjaxMap) ) 
                    currentTabs.put(tabbedPane.getTitleAt(i), comp);
            }
            //dodane zakładki, dla nich collective connect
            ArrayList<Component> addedTabs = new ArrayList<Component>();

            // Each denotation either reuses its existing tab, taking it off the removal list, or
            // gets a new tab that is remembered for connecting later.
            if( intervalFilter != null && denotations != null && denotations.length > 0) {
                for( int i = 0 ; i < denotations.length ; i ++){
                    boolean newControlAdded = false;

                    JTourHistoryControl control = (JTourHistoryControl)currentTabs.get(denotations[i]);
                    if( control == null ){
                        control = new JTourHistoryControl( this );
                        addedTabs.add(control);
                        newControlAdded = true;
                    }else{//nie usuwamy tego co będzie potem
                        currentTabs.remove(denotations[i]);
                    }
                    //stwórz filtry
                    VehicleDataItemFilter idFilter = new VehicleDataItemFilterByVehicleId(ids[i]);
                    // ids[i] is paired with denotations[i], so this relies on both tree queries
                    // returning the same vehicles in the same order.
                    VehicleDataItemFilter thFilter = new VehicleDataItemFilterAND( intervalFilter, idFilter );
                    VehicleDataItemFilter listFilter = new VehicleDataItemFilterAND( new VehicleDataItemFilterByDataCode("TRHIST"), thFilter);
                    // The list and header filters share the date and vehicle conditions and differ
                    // only in data code.
                    VehicleDataItemFilter headerFilter = new VehicleDataItemFilterAND( new VehicleDataItemFilterByDataCode("_ACC_TRHIST"), thFilter);

                    control.setDenotation(denotations[i]);
                    control.setHeaderFilter(headerFilter);
                    control.setFilter(listFilter);
                    //no i dodalimy    
                    if( newControlAdded ){
                        // New tabs go after the kept ones; kept tabs keep their positions and only
                        // get new filters.
                        tabbedPane.addTab(null, denotations[i], control);
                    }	
                }
            }
            //filtr tabmapy
            if (mapControl != null) {  
                // With no selection, ids is null and the map query is limited only by data code
                // and dates.
                if (ids != null) {
                    mapFilter = new VehicleDataItemFilterAND(
                            new VehicleDataItemFilterByVehicleId(ids), 
                            new VehicleDataItemFilterByDataCode("TRHIST") 
                    );
                } else {
                    mapFilter = new VehicleDataItemFilterByDataCode("TRHIST");
                }

                if (intervalFilter != null) {
                    mapFilter = ( mapFilter == null ? intervalFilter : new VehicleDataItemFilterAND(mapFilter, intervalFilter));
                }
            }                                     

            //co jakas tams kontrola zostala to kasujemos
            for( Iterator<Component> i = currentTabs.values().iterator(); i.hasNext(); ) {
                // Whatever is still in the map belongs to a vehicle no longer selected; it is
                // deconnected, if this pane is connected, and removed.
                JControl control = (JControl)i.next();
                if( connected && control != null) {
                    control.deconnect(this);
                }			
                tabbedPane.remove(control);
            }

            // Number of history tabs. For example, three vehicle tabs plus the map gives a tab
            // count of 4 and a count of 3.
            int count = tabbedPane.getTabCount() - (mapInTab ? 1 : 0); 
            // With no history tabs the map tab is dropped as well.
            if(count == 0 && mapInTab ) {
                tabbedPane.remove( mapControl );
                mapInTab = false;
                if(connected) mapControl.deconnect(this);
            }   

            if(mapControl != null) {
                // Removing and re-adding the map moves it behind any newly added vehicle tabs, and
                // the selection is restored if the map was selected.
                if(mapInTab && count > 0) {
                    boolean mapSelected = tabbedPane.getSelectedComponent() == mapControl;
                    tabbedPane.remove( mapControl );
                    tabbedPane.addTab("map", mapControl );
                    if(mapSelected) tabbedPane.setSelectedComponent( mapControl );                                                    
                }
                // The map tab appears with the first history tab and is connected along with the
                // other new tabs.
                if(count > 0 && !mapInTab) {
                    tabbedPane.addTab("map", mapControl );
                    mapInTab = true;
                    addedTabs.add(mapControl);
                }
            }

            // New tabs are connected only while this pane itself is connected, matching what
            // connect does for existing tabs.
            if(connected) {
                Iterator<Component> i = addedTabs.iterator();
                while (i.hasNext()) {
                    ((JControl) i.next()).connect(this);
                }  
            }
            // Listener reattached last, so only tab switches after the rebuild trigger loading.
            tabbedPane.addChangeListener(tabChangeListener);   
        }
    }

    /**
     * Re-adding keeps the map as the last tab. mapControl is null until lazyInitialize, so calls
     * before that do nothing extra.
     */
    public void updateUI() {
        super.updateUI();
        if (mapControl != null) {
            if (mapInTab) {
                tabbedPane.remove( mapControl );
                tabbedPane.addTab("map", mapControl );
            }                                       
        }        
    }

    /**
     * Read by updateTab to decide whether tabs it adds or removes must be connected or
     * deconnected.
     */
    private boolean connected = false;
    
    /**
     * Every tab is connected with this pane as its ancestor. The flag is set only after that, so
     * updateTab treats tabs added from now on the same way.
     */
    public void connect(Component ancestor) {
        super.connect(ancestor);
        if(tabbedPane != null) { 
            for( int c = tabbedPane.getTabCount(), i = 0 ; i < c ; i++ ) {
                JControl control = (JControl)tabbedPane.getComponentAt(i);
                control.connect(this);
            }
        }
        connected = true;
    }

    public void deconnect(Component ancestor) {
        // The flag is cleared before the tabs are deconnected, so a rebuild afterwards does not
        // connect new tabs.
        connected = false;
        super.deconnect(ancestor);
        if(tabbedPane != null) {
            for( int c = tabbedPane.getTabCount(), i = 0 ; i < c ; i++ ) {
                JControl control = (JControl)tabbedPane.getComponentAt(i);
                control.deconnect(this);
            }
        }
    }


    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public VOAFilterComponent getFilterComponent() {
        return filterComponent;
    }

    /**
     * zwraca klucz do książki podręcznej
     */
    public String getHelperKey() {
        // The command prefix doubles as the help lookup key, as for the HelpListener installed for
        // HELP.
        return COMMAND_PREFIX;
    }

}

/*
 * Builds and drives a logbook screen: a vehicle tree explorer on the left and, on the right, a
 * date and driver filter panel above a multi-split area holding the logbook entry table, a map and
 * a driver statistics table. lazyInitialize creates every part and binds one shared
 * VOAFilterComponent to the tree, both tables and the filter panel choosers, so the command
 * listeners and key bindings installed in the constructor rely on it having run first. Any refresh
 * request ends in "logbook.refreshAction", which refreshes the entry list, the map and the
 * statistics in turn. Other screens hand over a selection by storing it in CommonContext before
 * this screen is shown, and this screen sends vehicles to other screens the same way. validateTree
 * restores divider positions from Settings on each validation and starts the map once.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.swing.SplitPositionListener;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TTabbedPane;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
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
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.driver.DriverChooser;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.FilterPanel;
import com.caltelix.common.styled.MultiSplitLayout;
import com.caltelix.common.styled.MultiSplitPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.TablePanel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.MapBridge;
import com.caltelix.map.marker.LogbookMarker;
import com.caltelix.map.marker.MarkerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Content pane for the logbook screen; the IHelperComp part is getHelperKey, which reports the key
 * "logbookEntries".
 */
@SuppressWarnings({"UnusedCatch", "UnusedDeclaration"})
public class JLogBookControl extends ContentPane implements IHelperComp {

    private static final long serialVersionUID = 1L;

    // Static and package-visible, so other classes in this package can log through it; debug calls
    // are guarded so their messages are only built when debug is on.
    static final Logger logger = Logger.getLogger(JLogBookControl.class.getName());

    private static final String EXPLORER_KEY = "fleetTree";

    private static final String COMMAND_PREFIX = "logbookEntries";

    // Created in lazyInitialize; before that it is null, and every method that uses the map checks
    // for null first.
    private JAjaxMap mapControl;

    // Null until lazyInitialize; the command listener, connect and deconnect check for null before
    // forwarding to it.
    private JLogBookListControl listControl; // all log book entries
    private JDriverStatisticsListControl driverStatisticListControl;

    private TTabbedPane tabControl;
    // Vehicle tree whose selection changes are fed to the shared VOAFilterComponent, so selecting
    // vehicles changes what the tables load.
    private VehicleTree tree;
    // Holds the filter component shared by both tables; the anonymous subclass created in
    // lazyInitialize binds the date and driver choosers into any VOAFilterComponent it receives.
    private JLogBookFilterControl logbookFilter;
    private Component filterTabComponent;
    // Its divider position is restored from the Settings key "split.logbook.position" in
    // validateTree and saved by a SplitPositionListener under "logbook".
    private JSplitPane listsSplitPane;
    // Restored from "split.logbook.map.position" and saved by a listener under "logbook.map";
    // validateTree skips it while it is null.
    private JSplitPane mapSplitPane; // separates logbook entries from map
    // validateTree runs on every validation, so this flag keeps the two SplitPositionListeners
    // from being added more than once.
    private boolean splitListenerInit = false;
    // Makes validateTree send "optimalRefreshAction" to the map only on the first validation after
    // the map exists.
    private boolean mapInit = false;

    // Its model is injected into every VOAFilterComponent passed to logbookFilter, so the panel
    // and the filter share one date range selection.
    private DateRangePanel dateChooser;
    private DriverChooser driverChooser;
    private FilterPanel filterPanel;

    // A container with a single tab, the periodic caller settings of listControl; getSettings
    // returns null until lazyInitialize has run.
    private JSettingsTabComponent logbookSettings;

    /**
     * Null constructor
     */
    public JLogBookControl() {
        super("logbook");
        // Handles every command this control receives: window commands are first passed on to both
        // tables, and then the opening and showing commands are checked by name.
        addControlListener(new ControlListener() {

            public void commandPerformed(ControlEvent evt) {
                if (listControl != null && evt.isWindowCommand())
                    listControl.doCommand(evt.getCommand());
                if (driverStatisticListControl != null && evt.isWindowCommand())
                    driverStatisticListControl.doCommand(evt.getCommand());

                if (evt.getCommand().equals("openingAction")) {
                    Object param = CommonContext.get("logbook.parameter");
                    if (param == null) {
                    }
                } else if (evt.getCommand().equals("showingAction")) {
                    // Another screen leaves a domain object under this key before showing the
                    // logbook; it is removed before use so that a later show does not apply it
                    // again.
                    Object param = CommonContext.get("logbookNode.parameter");
                    if (param != null) {
                        CommonContext.remove("logbookNode.parameter");

                        if (param != null) {
                            VOAFilterComponent lfFilter = (VOAFilterComponent) logbookFilter.getFilterComponent();
                            // Resets the shared date range to the predefined range for the last 7
                            // days before the vehicles are selected.
                            lfFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(DateRangeModel.lastNDaysRange(7));

                            // Select the proper vehicles for given vehicle
                            String[] arPrefix = tree.convertDomainObjectToTextAR(param);

                            // setDomainSelectionByName returns the names it could select; fewer
                            // results than requested means some names have no match in the tree.
                            ArrayList<String> alPathFound = tree.setDomainSelectionByName(arPrefix);
                            if (alPathFound.size() != arPrefix.length) {
                                // prepare the sub list of unsupported items
                                Vector<String> v = new Vector<String>();
                                // Collects the names that were not found, e.g. requested {"A",
                                // "B", "C"} with {"A", "C"} found leaves v = {"B"}.
                                for (int i = 0; i < arPrefix.length; i++)
                                    if (!alPathFound.contains(arPrefix[i]))
                                        v.add(arPrefix[i]);
                                if (v != null && v.size() != 0) {
                                    // The note dialog is shown only while this checkbox's stored
                                    // value is true; the same checkbox is placed inside the
                                    // dialog, so the user can change that setting from the note
                                    // itself.
                                    TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.logBook");
                                    if (displayDialog.getValue()) {
                                        // Three rows: a label at the top, the scrolling list of
                                        // names, which alone takes extra space (weight 1, fill
                                        // BOTH), and the checkbox at the bottom.
                                        JPanel p = new JPanel(new GridBagLayout());
                                        GridBagConstraints gbc = new GridBagConstraints();
                                        gbc.gridy = 0;
                                        gbc.gridx = 0;
                                        gbc.weighty = 0.0;
                                        gbc.weightx = 0.0;
                                        gbc.anchor = GridBagConstraints.NORTHWEST;
                                        gbc.fill = GridBagConstraints.NONE;
                                        p.add(new TMultiLineLabel("unsupportedLogbookEntry", ":"), gbc);

                                        WTextArea ta = new WTextArea(4, 30, false);
                                        ta.setEditable(false);
                                        ta.setLineWrap(true);
                                        ta.setWrapStyleWord(true);
                                        // The missing names are joined with "; " into one
                                        // read-only, word-wrapped text.
                                        ta.setText(VehicleTree.getStringtListFromVector(v, "; "));
                                        // Puts the caret at the start so the list opens scrolled
                                        // to its first name.
                                        ta.setCaretPosition(0);
                                        gbc.gridy++;
                                        gbc.weighty = 1.0;
                                        gbc.weightx = 1.0;
                                        gbc.fill = GridBagConstraints.BOTH;
                                        p.add(new JScrollPane(ta), gbc);

                                        gbc.gridy++;
                                        gbc.weighty = 0.0;
                                        gbc.weightx = 0.0;
                                        gbc.fill = GridBagConstraints.NONE;
                                        p.add(displayDialog, gbc);

                                        // Because an options array is passed, JOptionPane shows
                                        // its single translated "ok" button instead of the YES/NO
                                        // buttons; the result of the dialog is not used.
                                        Object[] options = new String[]{Translator.get("ok")};

                                        // The dialog is parented to the window that contains the
                                        // tree.
                                        JOptionPane.showOptionDialog(Utilities.findWindow(tree, true), p, SwingBuilder.getTitle("logbookMonitor"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                                    }
                                }
                            }

                            // set driver to none
                            lfFilter.setDriverIDs(new int[0]);
                            // Setting the same instance again makes the overridden
                            // setFilterComponent re-bind the date and driver choosers to it;
                            // reusing this instance keeps the tree listener and both tables
                            // attached to it.
                            logbookFilter.setFilterComponent(lfFilter);

                            // The refresh is queued on the event thread so it runs after this
                            // command, and the tree and filter changes made in it, have finished.
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    doCommand("refreshAction");
                                }
                            });
                        }
                    }

                    // A second hand-off key, read in the same show: its object is selected in the
                    // tree directly, without the unmatched-names note.
                    param = CommonContext.get("logbookTable.parameter");
                    if (param != null) {
                        CommonContext.remove("logbookTable.parameter");

                        VOAFilterComponent lfFilter = (VOAFilterComponent) logbookFilter.getFilterComponent();
                        lfFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(DateRangeModel.lastNDaysRange(7));

                        tree.setDomainSelection(param);

                        // set driver to none
                        lfFilter.setDriverIDs(new int[0]);
                        logbookFilter.setFilterComponent(lfFilter);

                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                doCommand("refreshAction");
                            }
                        });

                    }
                }
            }
        });

        // If any registration throws TooManyListenersException, the exception is only printed and
        // the registrations after it are skipped.
        try {
            // Central refresh: reloads the entry list, asks the map for "optimalListRefreshAction"
            // and reloads the statistics, each only if it has been created.
            installVetoableControlListener("logbook.refreshAction", new VetoableControlListener() {

                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    if (listControl != null)
                        listControl.doCommand("refreshAction");
                    if (mapControl != null)
                        mapControl.doCommand("optimalListRefreshAction");
                    if (driverStatisticListControl != null)
                        driverStatisticListControl.doCommand("refreshAction");
                    return null;
                }
            });
            // The generic refresh command delegates here, so the deferred refreshes, the F5 key
            // and outside callers all end in "logbook.refreshAction".
            installVetoableControlListener("refreshAction", new VetoableControlListener() {

                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    doCommand("logbook.refreshAction");
                    return null;
                }
            });
            // Opens the fleet monitor for a vehicle: the parameter is stored under
            // "fleetNode.parameter" and then "fleetMonitorAction" is sent to the desktop, the same
            // hand-off pattern this class reads for "logbookNode.parameter". If the desktop is not
            // a JControl, only an error is logged and no screen opens.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    // parameter.toString() runs only with debug enabled, so a null parameter fails
                    // here only when debug is on.
                    if (logger.isDebugEnabled())
                        logger.debug("open fleetmonitor for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("fleetNode.parameter", parameter);
                        ((JControl) desktop).doCommand("fleetMonitorAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("fleetMonitorAction", Resource.get(), this));
            // Same pattern for the map screen, via "mapNode.parameter" and "mapAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open map for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("mapNode.parameter", parameter);
                        ((JControl) desktop).doCommand("mapAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("mapAction", Resource.get(), this));
            // Same pattern for order management, via "orderNode.parameter" and "orderMgmtAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open orderMgmt for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("orderNode.parameter", parameter);
                        ((JControl) desktop).doCommand("orderMgmtAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("orderMgmtAction", Resource.get(), this));
            // Same pattern for messaging, via "msgNode.parameter" and "messagingAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open messaging for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("msgNode.parameter", parameter);
                        ((JControl) desktop).doCommand("messagingAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("messagingAction", Resource.get(), this));
            // Same pattern for analysis, via "analysisNode.parameter" and "analysisAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open analysis for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("analysisNode.parameter", parameter);
                        ((JControl) desktop).doCommand("analysisAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("analysisAction", Resource.get(), this));
            // Same pattern for the action history, via "aHisNode.parameter" and
            // "actionHistoryAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open action history for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("aHisNode.parameter", parameter);
                        ((JControl) desktop).doCommand("actionHistoryAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("actionHistoryAction", Resource.get(), this));
            // Same pattern for the message history, via "mHisNode.parameter" and
            // "messageHistoryAction".
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled())
                        logger.debug("open messagehistory for vehicle: " + parameter.toString());
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("mHisNode.parameter", parameter);
                        ((JControl) desktop).doCommand("messageHistoryAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    return null;
                }
            }), new ParameterControlAction("messageHistoryAction", Resource.get(), this));
            // Help uses the key "logbookMonitor", the same key that titles the unmatched-names
            // dialog.
            installVetoableControlListener("helpAction", new HelpListener("logbookMonitor"));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }
    }

    // Builds the whole screen. Order matters: the filter component must exist before both tables,
    // which receive it, and both tables must exist before the TablePanels, connect calls and key
    // actions that use them.
    protected void lazyInitialize() {

        tree = new VehicleTree(true);
        tree.setUnsuppKey("display.note.unsupportedLogBook");
        dateChooser = new DateRangePanel("daterange", true, true);
        driverChooser = new DriverChooser(false);

        // Combines the date range chooser and the driver chooser into the filter strip shown under
        // the title.
        filterPanel = new FilterPanel(this, dateChooser, driverChooser);

        StyledPanelBorder filterBorder = new StyledPanelBorder(true, false, true, false);
        filterBorder.setTopColor(StyledConstants.MAN_SEPARATOR);
        filterPanel.setBorder(BorderFactory.createCompoundBorder(
                filterBorder,
                BorderFactory.createEmptyBorder(10, 10, 10, 10))
        );

        // Every VOAFilterComponent passed in gets the choosers' models before the superclass
        // stores it, so the filter always reads the dates and drivers shown in the panel.
        logbookFilter = new JLogBookFilterControl() {
            private static final long serialVersionUID = 1L;

            public void setFilterComponent(JFilterComponent filterComponent) {
                if (filterComponent instanceof VOAFilterComponent) {
                    ((VOAFilterComponent) filterComponent).setDateRangeSelectionModel(dateChooser.getModel());
                    ((VOAFilterComponent) filterComponent).setDriverSelectionModel(driverChooser.getModel());
                }
                super.setFilterComponent(filterComponent);
            }
        };
        logbookFilter.setFilterComponent(new VOAFilterComponent());
        // The tree listener is attached to this exact instance, which is also the one given to
        // both tables below.
        tree.addSelectionChangedListener(((VOAFilterComponent) logbookFilter.getFilterComponent()));

        listControl = new JLogBookListControl(this, logbookFilter.getFilterComponent(), true);

        driverStatisticListControl = new JDriverStatisticsListControl(this, logbookFilter.getFilterComponent(), true);

        // The settings container holds a single tab, taken from the entry list's periodic caller.
        JSettingsTabComponent[] tabs = new JSettingsTabComponent[1];
        tabs[0] = listControl.getPeriodicCallerSettingsTab();
        logbookSettings = new JSettingsTabContainer(tabs);

        // Both tables are initialized before the filter control is linked to the entry list.
        listControl.doInitialize();
        driverStatisticListControl.doInitialize();

        logbookFilter.setListControl(listControl);

        // Prepare domain selection
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        DomainExplorer explorer = new DomainExplorer("fleetTree", tree, Resource.get());


        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
        // F5 is bound for when focus is inside this pane only, unlike the window-wide bindings
        // around it.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "logbook.refreshAction");

        getActionMap().put("logbook.refreshAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                doCommand("logbook.refreshAction");
            }
        });
        getActionMap().put("infoAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                listControl.doCommand("infoAction");
            }
        });

        // Ctrl+Enter refreshes both tables only while the filter tab is selected, and unlike
        // "logbook.refreshAction" it does not refresh the map.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
        getActionMap().put("applyAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                Component c = tabControl.getSelectedComponent();
                if (c == filterTabComponent) {
                    if (listControl != null)
                        listControl.doCommand("refreshAction");
                    if (driverStatisticListControl != null)
                        driverStatisticListControl.doCommand("refreshAction");
                }
            }
        });


        // Ctrl+F first brings up the filter; pressed again while the filter tab is selected, it
        // toggles the filter instead.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "searchAction");

        getActionMap().put("searchAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                if (tabControl.getSelectedComponent() != filterTabComponent)
                    showFilter();
                else
                    logbookFilter.toggleFilter(true);
            }
        });

        //
        // Create tabbed pane
        //

        tabControl = new TTabbedPane();

        // The Api stored in CommonContext under "API" is passed both to the bridge and to the map
        // itself.
        Api api = (Api) CommonContext.get("API");

        mapControl = new JAjaxMap(new MapBridge(api), api);

        // prepare map control
        mapControl.doInitialize();

        TablePanel lbEntries = new TablePanel("logbookEntries", listControl, Resource.get());
        // Connecting the table's west toolbar makes the overridden connect attach the tables and
        // the map to it as well.
        connect(lbEntries.getToolBarWest());

        TransparentPanel lbEntriesPanel = new TransparentPanel();
        lbEntriesPanel.setLayout(new BorderLayout());

        StyledLabel lbEntriesLabel = new StyledLabel("logbookEntries", StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
        lbEntriesLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        lbEntriesPanel.add(lbEntriesLabel, BorderLayout.NORTH);
        lbEntriesPanel.add(lbEntries, BorderLayout.CENTER);

        // With a map: a top row (weight 0.6) splits entries 0.4 and map 0.6 above the statistics
        // at 0.4; without one, entries 0.6 sit above statistics 0.4.
        MultiSplitLayout.Node modelRoot;
        if (mapControl != null) {
            modelRoot = MultiSplitLayout.parseModel("(COLUMN (ROW weight=0.6 (LEAF name=details.left weight=0.4) (LEAF name=details.right weight=0.6))  (LEAF name=main weight=0.4))");
            mapSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            mapSplitPane.setOpaque(false);
            // A resize weight of 1 gives all extra width to the left side, the entries panel.
            mapSplitPane.setResizeWeight(1);
            mapSplitPane.setOneTouchExpandable(true);
            mapSplitPane.setLeftComponent(lbEntriesPanel);
            mapSplitPane.setRightComponent(mapControl);
            mapControl.setPreferredSize(new Dimension(150, 150));
        } else
            modelRoot = MultiSplitLayout.parseModel("(COLUMN (LEAF name=details.left weight=0.6) (LEAF name=main weight=0.4))");

        // Outer 10 pixel padding around a light drop shadow; used only for the map panel.
        Border border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
                new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true));

        TablePanel driverStatistics = new TablePanel("driverStatistics", driverStatisticListControl, Resource.get());
        connect(driverStatistics.getToolBarWest());

        TransparentPanel driverStatisticsPanel = new TransparentPanel();
        driverStatisticsPanel.setLayout(new BorderLayout());

        StyledLabel driverStatisticsLabel = new StyledLabel("driverStatistics", StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
        driverStatisticsLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        driverStatisticsPanel.add(driverStatisticsLabel, BorderLayout.NORTH);
        driverStatisticsPanel.add(driverStatistics, BorderLayout.CENTER);

        setLayout(new BorderLayout());

        // create multi split pane
        MultiSplitPane msPane = new MultiSplitPane();
        // The model and the layout id are set before components are added, and each
        // initSizeComponent call uses the same id.
        msPane.getMultiSplitLayout().setModel(modelRoot);

        String id = "internalLogbook";
        msPane.getMultiSplitLayout().setId(id);

        // Each constraint must match a leaf name in the model string above, or the component has
        // no place in the layout.
        msPane.add(lbEntriesPanel, "details.left");
        initSizeComponent(lbEntriesPanel, "details.left", id);
        if (mapControl != null) {
            TransparentPanel mapPanel = new TransparentPanel();
            mapPanel.setLayout(new BorderLayout());
            mapPanel.add(mapControl, BorderLayout.CENTER);
            mapPanel.setBorder(border);
            msPane.add(mapPanel, "details.right");
            initSizeComponent(mapPanel, "details.right", id);
        }

        msPane.add(driverStatisticsPanel, "main");
        initSizeComponent(driverStatisticsPanel, "main", id);

        listsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, null, null);
        listsSplitPane.setOpaque(false);
        // A resize weight of 0.4 gives 40% of any height change to the top side; its divider is
        // set in validateTree.
        listsSplitPane.setResizeWeight(0.4);
        listsSplitPane.setOneTouchExpandable(true);

        explorer.setPreferredSize(new Dimension(80, 200));

        TransparentPanel pageStartPanel = new TransparentPanel();
        pageStartPanel.setLayout(new BorderLayout());
        pageStartPanel.add(new StyledTitle("logbook", 10, 10), BorderLayout.PAGE_START);
        pageStartPanel.add(filterPanel, BorderLayout.PAGE_END);

        TransparentPanel mainPanel = new TransparentPanel();

        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(pageStartPanel, BorderLayout.PAGE_START);
        mainPanel.add(msPane, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(1000, 850));

        // The explorer goes on one side of the split and the title, filter and tables on the
        // other, each on a styled background.
        setSplits(new StyledBackgroundPanel(explorer), new StyledBackgroundPanel(mainPanel));

        // prepare filter
        Utilities.updateComponentTreeTranslations(logbookFilter);
        // Resets the explorer for its "fleetTree" tree after the filter texts have been
        // translated.
        explorer.reset("fleetTree");

        // Repaints are deferred until after the current event, when the new components have been
        // laid out.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                explorer.revalidate();
                explorer.repaint();
                dateChooser.repaint();
                driverChooser.repaint();
                repaint();
            }
        });

        // Popup actions use the "logbookEntries" prefix; the same popup listener is added to the
        // explorer's fleet tree.
        installPopupActions("logbookEntries", Resource.get());

        explorer.getTree("fleetTree").addMouseListener(getPopupListener());

    }

    protected void validateTree() {
        // Runs on every validation. Stored positions above 0 are used as pixels, for example 320
        // puts the divider 320 pixels from the top; a missing key gives -1, and the divider falls
        // back to a proportion, 0.5 for the lists and 0.6 for the map.
        super.validateTree();

        // Prepare the split pane
        int pos = Settings.getInt("split.logbook.position", -1);
        if (pos > 0)
            listsSplitPane.setDividerLocation(pos);
        else
            listsSplitPane.setDividerLocation(0.5);
        if (mapSplitPane != null) {
            pos = Settings.getInt("split.logbook.map.position", -1);
            if (pos > 0)
                mapSplitPane.setDividerLocation(pos);
            else
                mapSplitPane.setDividerLocation(0.6);
        }

        if (!splitListenerInit) {
            splitListenerInit = true;
            listsSplitPane.addPropertyChangeListener(new SplitPositionListener("logbook"));
            if (mapSplitPane != null)
                mapSplitPane.addPropertyChangeListener(new SplitPositionListener("logbook.map"));
        }

        // The map is told to refresh only once, after the first layout, when it first has a size.
        if (!mapInit && mapControl != null) {
            // Inform map about the new situation
            mapInit = true;
            mapControl.doCommand("optimalRefreshAction");
        }
    }

    /**
     * Show filter panel
     */
    protected void showFilter() {
        // The filter tab is selected only if it is in the tabbed pane; the filter panel asks for
        // focus either way.
        if (tabControl.indexOfComponent(filterTabComponent) >= 0)
            tabControl.setSelectedComponent(filterTabComponent);
        filterPanel.requestFocus();
    }


    /**
     * Returns current filter model
     *
     * @return current filter
     */
    protected EntryFilter getAndDisplayFilter() {
        // Delegates to the filter control, which builds the entry filter from the current filter
        // component.
        return logbookFilter.getFilter();
    }

    protected DailyStatisticsConfigIn getAndDisplayStatisticsFilter() {
        // Delegates to the filter control for the daily statistics configuration built from the
        // same filter component.
        return logbookFilter.getStatisticsFilter();
    }


    /**
     * Shows the given logbook entries as markers on the map.
     *
     * @param allSelected selected items
     * @param anchorSelected anchor
     * @param duringRefresh whether or not this has been caused by a
     * refresh command
     */
    protected void setSelectedLogBooks(EntryOut[] allSelected,
                                       EntryOut anchorSelected,
                                       boolean duringRefresh,
                                       boolean mouseSelect) {
        // Without a map there is nothing to show, so the call returns at once.
        if (mapControl == null) return;
        if (mapControl != null) {
            // Old markers are cleared first, so the map shows only the current selection.
            mapControl.clearMapObjects();
        }
        // One marker array is built from allSelected, added to the map, and then used to center
        // the map.
        LogbookMarker[] am = MarkerFactory.createLogbookMarker(allSelected);
        mapControl.addMarker(am);
        mapControl.setCenterForSingleMarkers(am);
    }

    /**
     * Returns attached map control
     *
     * @return attached map control
     */
    protected JAjaxMap getMap() {
        return mapControl;
    }

    /**
     * Connects to an ancestor component
     *
     * @param ancestor ancestor component
     */
    public void connect(Component ancestor) {
        // The base class connects first; then each sub-control that exists is connected to the
        // same ancestor.
        super.connect(ancestor);
        if (listControl != null)
            listControl.connect(ancestor);
        if (driverStatisticListControl != null)
            driverStatisticListControl.connect(ancestor);
        if (mapControl != null)
            mapControl.connect(ancestor);
    }

    public void deconnect(Component ancestor) {
        // Mirrors connect, detaching the same sub-controls that exist.
        super.deconnect(ancestor);
        if (listControl != null)
            listControl.deconnect(ancestor);
        if (driverStatisticListControl != null)
            driverStatisticListControl.deconnect(ancestor);
        if (mapControl != null)
            mapControl.deconnect(ancestor);
    }

    public JSettingsTabComponent getSettings() {
        // Null until lazyInitialize has built the settings container.
        return logbookSettings;
    }

    public String getHelperKey() {
        // The same key names the entry table and its popup actions in lazyInitialize.
        return "logbookEntries";
    }

}

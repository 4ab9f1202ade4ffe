/*
 * Swing filter panel for the logbook, where the user picks all or chosen vehicles, all or chosen
 * drivers and a time interval; the current choice becomes an EntryFilter or a
 * DailyStatisticsConfigIn. Changes in the radio buttons, choosers and interval tab are routed to
 * one shared DirtyAdapter. The next getFilter or getStatisticsFilter call then snapshots the
 * widgets into a FilterData, appends it to a FilterHistory and writes it back into the widgets.
 * Toolbar actions and key bindings step back and forward through that history, reset the widgets
 * or toggle the filter. FilterData builds its query objects from the static filterComponent, which
 * is captured in getFilter or getStatisticsFilter.
 */
package com.zenriro.logiweb.logbook;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JTimeIntervalTab;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.TimeInterval;
import com.zenriro.logiweb.analysis3.VOAFilterComponent;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryFilterAND;
import com.zenriro.logiweb.api.logbook2.EntryFilterByDriverId;
import com.zenriro.logiweb.api.logbook2.EntryFilterByTimeStamp;
import com.zenriro.logiweb.api.logbook2.EntryFilterByVehicleId;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class JLogBookFilterControl extends JFilterControl implements DataComponent {
    private static final long serialVersionUID = 1L;

    private TRadioButton        rbAllVehicles;
    private TRadioButton        rbSelectedVehicles;
    private JChooser            vehicleChooser;

    private TRadioButton        rbAllDrivers;
    private TRadioButton        rbSelectedDrivers;
    private JChooser            driverChooser;

    /**
     * Interval editor. Its dirty events feed dirtyListener, and setDirty(true) asks it to apply
     * and normalise the typed interval.
     */
    private final JTimeIntervalTab    timeIntervalTab = new JTimeIntervalTab("logbook");
    
    /**
     * Static, so every FilterData and every instance share it. It is assigned only in getFilter
     * and getStatisticsFilter, and only when the filter component is a VOAFilterComponent.
     */
    private static VOAFilterComponent    filterComponent;
    /**
     * Starts true, so the first request builds a fresh FilterData instead of reusing the empty
     * history.
     */
    private boolean                dirty                    = true;
    /**
     * Set right after clearFilter so the next request builds a new history entry even though
     * clearFilter left dirty false. setDirty(true) and getCurrentFilterData reset it.
     */
    private boolean                clear                    = true;

    /**
     * Starts false so that the constructor's setFilterEnabled(true) passes the early-return check
     * and really enables the widgets.
     */
    private boolean            enabled                = false;

    /**
     * Chain of filter snapshots that the previous and next actions walk through.
     */
    private transient FilterHistory                filterHistory        = new FilterHistory();

    /**
     * One listener shared by the radio buttons, the choosers and the interval tab, so a change in
     * any of them marks this control dirty.
     */
    private final DirtyAdapter                        dirtyListener        = new DirtyAdapter(this);
    /**
     * Target of the alt PAGE_UP and alt PAGE_DOWN bindings, supplied through setListControl. Those
     * bindings dereference it, so it must be set before either key is used.
     */
    private JListControl        listControl;

    public JLogBookFilterControl() {
        super();
        // The widget panel is built first, because setFilterEnabled later in the constructor
        // touches its radio buttons and choosers.
        setFilterComponent(createMainPanel());


        try {
            // Toolbar actions
            final ControlAction previousAction =
                new ControlAction("filter.previousAction", this);
            // Each toolbar action runs its Callable through a VCLCaller; this one steps back in
            // the filter history.
            installVetoableControlListener
                (new VCLCaller(new DefaultCallable() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object call(Object parameter)
                                throws CallException {
                        previousFilter();
                        return null;
                    }
                }), previousAction);

            final ControlAction nextAction =
                new ControlAction("filter.nextAction", this);
            installVetoableControlListener
                (new VCLCaller(new DefaultCallable() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object call(Object parameter)
                                throws CallException {
                        nextFilter();
                        return null;
                    }
                }), nextAction);

            final ControlAction clearFilterAction =
                new ControlAction("filter.clearAction", this);
            installVetoableControlListener
                (new VCLCaller(new DefaultCallable() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object call(Object parameter)
                                throws CallException {
                        clearFilter();
                        return null;
                    }
                }), clearFilterAction);

            final ControlAction toggleAction =
                new ControlAction("filter.toggleOnOffAction", this);
            installVetoableControlListener
                (new VCLCaller(new DefaultCallable() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object call(Object parameter)
                                throws CallException {
                        // Flips the enabled state of the widgets and then returns focus to this
                        // control.
                        setFilterEnabled(!isFilterEnabled());
                        requestFocus();
                        return null;
                    }
                }), toggleAction);
        }
        catch (TooManyListenersException exc) {
            // Only the stack trace is printed; construction continues and the key bindings below
            // are still installed.
            exc.printStackTrace();
        }


        // Key bindings
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke
                                                ("alt LEFT"),
                                                "filter.previousAction");
        // PAGE_UP works only while focus is inside this control, whereas alt LEFT above works
        // anywhere in the window.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke
                                                            ("PAGE_UP"),
                                                            "filter.previousAction");
        getActionMap().put("filter.previousAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Goes through doCommand rather than calling previousFilter directly, so the key
                // takes the same path as the toolbar action.
                JLogBookFilterControl.this.doCommand("filter.previousAction");
            }
        });

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke
                                                ("alt RIGHT"),
                                                "filter.nextAction");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke
                                                            ("PAGE_DOWN"),
                                                            "filter.nextAction");
        getActionMap().put("filter.nextAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                JLogBookFilterControl.this.doCommand("filter.nextAction");
            }
        });

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke
                                                            ("alt PAGE_UP"),
                                                            "pageUpAction");
        getActionMap().put("pageUpAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Forwarded to the list control so the user can page the list without leaving the
                // filter.
                JLogBookFilterControl.this.listControl.doCommand("pageUpAction");
            }
        });

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke
                                                            ("alt PAGE_DOWN"),
                                                            "pageDownAction");
        getActionMap().put("pageDownAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                JLogBookFilterControl.this.listControl.doCommand("pageDownAction");
            }
        });

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke
                                                            ("control F"),
                                                            "filter.toggleOnOffAction");
        getActionMap().put("filter.toggleOnOffAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clicks the toolbar toggle button if one is found. With forceEnable false the
                // click always happens; nothing happens when no toolbar exists.
                toggleFilter(false);
            }
        });

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke
                                                ("control D"),
                                                "filter.clearAction");
        getActionMap().put("filter.clearAction", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                JLogBookFilterControl.this.doCommand("filter.clearAction");
            }
        });


        // SET THE DEFAULT FILTER STATE
        setFilterEnabled(true);
        // The history is still empty at this point, so both navigation actions start disabled.
        setFilterToggleButtonSelected(true);
        getAction("filter.previousAction").setEnabled(false);
        getAction("filter.nextAction").setEnabled(false);
    }

    /**
     * The vehicle and driver panels get weight 1.0 and share the extra space. The time-interval
     * tab gets weight 0.0 and keeps its preferred size.
     */
    private JFilterComponent createMainPanel() {
        JFilterComponent p = new JFilterComponent();
        Layouter l = new Layouter(p);

        l.bothFill();
        l.setWeight(1.0, 1.0);
        l.add(createVehiclePanel());

        l.add(createDriverPanel());

        l.setWeight(0.0, 0.0);
        l.add(timeIntervalTab);
        timeIntervalTab.addDirtyListener(dirtyListener);

        return p;
    }

    private JComponent createVehiclePanel() {
        JPanel       p = new TransparentPanel();
        Layouter     l = new Layouter(p);

        l.setWeight(1.0, 0.0);
        l.noFill();
        l.setInsets(0, 2, 0, 2);
        // Both radio buttons use the same translation keys as the driver panel; only the border
        // title tells the two panels apart.
        l.add(rbAllVehicles = new TRadioButton("logbookFilter.all"));
        l.newLine();
        l.add(rbSelectedVehicles = new TRadioButton("logbookFilter.onlySelected"));
        l.newLine();
        // The larger left inset indents the chooser beneath the "only selected" button.
        l.setInsets(0, 20, 0, 2);
        l.setWeight(1.0, 1.0);
        l.bothFill();
        l.add(vehicleChooser =
            new JChooser(this,
                         "com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser",
                         new Class[] {int.class},
                         new Object[] {new Integer(28)}, 6, false));

        rbAllVehicles.addItemListener(dirtyListener);
        rbSelectedVehicles.addItemListener(dirtyListener);
        vehicleChooser.addDirtyListener(dirtyListener);

        ButtonGroup bg = new ButtonGroup();
        bg.add(rbAllVehicles);
        bg.add(rbSelectedVehicles);
        // This selection is made before the enabling listener below is attached, so that listener
        // does not run for this initial choice.
        rbSelectedVehicles.setSelected(true);

        rbSelectedVehicles.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    // Choosing "all" deselects this button, which disables the chooser; choosing
                    // "only selected" enables it again.
                    vehicleChooser.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
                }
            });

        p.setBorder(new TranslatedBorder("logbookFilter.vehicles"));

        return p;
    }


    private JComponent createDriverPanel() {
        JPanel       p = new TransparentPanel();
        Layouter     l = new Layouter(p);

        l.setWeight(1.0, 0.0);
        l.noFill();
        l.setInsets(0, 2, 0, 2);
        l.add(rbAllDrivers = new TRadioButton("logbookFilter.all"));
        l.newLine();
        l.add(rbSelectedDrivers = new TRadioButton("logbookFilter.onlySelected"));
        l.newLine();
        l.setInsets(0, 20, 0, 2);
        l.setWeight(1.0, 1.0);
        l.bothFill();
        l.add(driverChooser =
            new JChooser(this,
                         "com.zenriro.logiweb.driver.VCLShDriverChooser",
                         6, false));

        rbAllDrivers.addItemListener(dirtyListener);
        rbSelectedDrivers.addItemListener(dirtyListener);
        driverChooser.addDirtyListener(dirtyListener);

        ButtonGroup bg = new ButtonGroup();
        bg.add(rbAllDrivers);
        bg.add(rbSelectedDrivers);
        // Same pattern as the vehicle panel: selected drivers is the default, and the enabling
        // listener is attached only afterwards.
        rbSelectedDrivers.setSelected(true);

        rbSelectedDrivers.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    driverChooser.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
                }
            });

        p.setBorder(new TranslatedBorder("logbookFilter.drivers"));

        return p;
    }

    public void setListControl(JListControl c) {
        this.listControl = c;
    }

    /**
     * Enables or disables all seven widgets together. A call that does not change the state
     * returns at once, so repeated calls cost nothing.
     */
    public void setFilterEnabled(boolean b) {
        if (enabled == b) {
            return;
        }

        enabled = b;

        rbAllVehicles.setEnabled(b);
        rbSelectedVehicles.setEnabled(b);
        vehicleChooser.setEnabled(b);
        rbAllDrivers.setEnabled(b);
        rbSelectedDrivers.setEnabled(b);
        driverChooser.setEnabled(b);
        timeIntervalTab.setEnabled(b);
    }

    public boolean isFilterEnabled() {
        return enabled;
    }

    /**
     * Called through dirtyListener when a widget changes. A true value also cancels the clear
     * state, so the next request is recorded as a new history entry.
     */
    @Override
    public void setDirty(boolean b) {
        dirty = b;

        if (dirty) {
            // Validate the time interval and normalize value in the component
            // if not matching
            timeIntervalTab.applyIgnoringException();
            clear = false;
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Does nothing when the control is not inside a bar component or the bar has no toggle tool
     * button.
     */
    private void setFilterToggleButtonSelected(boolean select) {
        AbstractButton b = getFilterToggleButton();
        
        if (b != null) {
            b.setSelected(select);
        }
    }

    private AbstractButton getFilterToggleButton() {
        // Looks for the toggle button by its action name in the toolbar of the enclosing bar
        // component; returns null when either is missing.
        JBarComponent bar = SwingxUtilities.findBarComponent(this);

        if (bar != null) {
            return SwingxUtilities.findToolButton("filter.toggleOnOffAction",
                                                          bar.getToolBar());
        }

        return null;
    }

    /**
     * Resets the widgets to FilterData defaults without touching the history. Setting clear makes
     * the next request append these defaults as a new entry.
     */
    public void clearFilter() {
        setFilterToggleButtonSelected(false);
        setFilterData(null);
        setFilterEnabled(true);
        setDirty(false);
        clear = true;
        requestFocus();
    }

    /**
     * getNext stays on the last entry when there is none after it, so calling this at the end
     * reloads the current entry. The two actions are then enabled to match the new position.
     */
    public void nextFilter() {
        setFilterToggleButtonSelected(false);
        setFilterData(filterHistory.getNext());
        getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
        getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
    }

    /**
     * Mirror of nextFilter: at the first entry the index does not move.
     */
    public void previousFilter() {
        setFilterToggleButtonSelected(false);
        setFilterData(filterHistory.getPrevious());
        getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
        getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
    }

    /**
     * With forceEnable true and the button not selected, the control only takes focus and does not
     * click. In every other case the button is clicked.
     */
    protected void toggleFilter(boolean forceEnable) {
        AbstractButton b = getFilterToggleButton();

        if (b != null) {
            if (forceEnable && !b.isSelected()) {
                requestFocus();
                return;
            }

            b.doClick();
        }
    }

    /**
     * A null argument falls back to new FilterData(): selected-vehicles mode, no vehicles,
     * selected-drivers mode, no drivers and a new "logbook" TimeInterval. Enabling comes first so
     * the restored state is editable.
     */
    public void setFilterData(FilterData data) {
        if (data == null) {
            data = new FilterData();            
        }

        setFilterEnabled(true);

        if (data.allVehicles) {
            rbAllVehicles.setSelected(true);
        }
        else {
            rbSelectedVehicles.setSelected(true);
        }

        vehicleChooser.setSelectedItems(data.vehicles);

        if (data.allDrivers) {
            rbAllDrivers.setSelected(true);
        }
        else {
            rbSelectedDrivers.setSelected(true);
        }

        driverChooser.setSelectedItems(data.drivers);

        timeIntervalTab.setInterval(data.timeInterval);
    }
  
    /**
     * Returns null while the filter is disabled. The static filterComponent is captured before
     * data.getFilter runs, because FilterData reads its IDs and dates from there.
     */
    public EntryFilter getFilter() {
        FilterData data = getCurrentFilterData();
        if (getFilterComponent() instanceof VOAFilterComponent) {
			filterComponent = (VOAFilterComponent)getFilterComponent();
		}
        return data == null? null : data.getFilter();
    }
    
    public DailyStatisticsConfigIn getStatisticsFilter() {
        FilterData data = getCurrentFilterData();
        if (getFilterComponent() instanceof VOAFilterComponent) {
			filterComponent = (VOAFilterComponent)getFilterComponent();
		}
        return data == null? null : data.getStatisticsFilter();
    }

    /**
     * Decides between three outcomes. It returns null while disabled. It reuses the current
     * history entry when nothing is dirty and no clear is pending. Otherwise it snapshots the
     * widgets into a new entry.
     */
    private FilterData getCurrentFilterData() {
        // The filter was disabled on the component level
        if (!isFilterEnabled()) {
            return null;
        }

        // Nothing changed since the last call: reuse the current history entry
        if (!isDirty() && !clear) {
            // Returns null while the history is still empty.
            return filterHistory.get();
        }

        if (clear) {
            clear = false;
        }

        // Otherwise create new filter for the chain
        FilterData    data = new FilterData();
        data.allVehicles = rbAllVehicles.isSelected();
        data.vehicles = vehicleChooser.getSelectedItems();


        data.allDrivers = rbAllDrivers.isSelected();
        // The typed overload converts the chooser selection into a DriverOut array. The vehicles
        // above are kept as plain objects.
        data.drivers = (DriverOut[]) driverChooser.getSelectedItems(DriverOut.class);


        // Copies the interval into the snapshot's own TimeInterval instead of sharing the tab's
        // object.
        data.timeInterval.setInterval(timeIntervalTab.getInterval());

        // Appending drops any entries after the current position. Writing the snapshot back then
        // brings the widgets into step with the stored entry.
        filterHistory.set(data);
        setFilterData(data);
        getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
        getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
        return data;
    }

    /**
     * Programmatic way to preset vehicles and drivers. The final setDirty(true) makes the next
     * request record this state as a new history entry.
     */
    protected void setFilter(boolean allVehicles, Object[] vehicles,
                             boolean allDrivers, DriverOut[] drivers,
                             int intervalType) {
        setFilterEnabled(true);
        if (allVehicles) {
            rbAllVehicles.setSelected(true);
        }
        else {
            rbSelectedVehicles.setSelected(true);
        }                
        vehicleChooser.setSelectedItems(vehicles);
        
        if (allDrivers) {
            rbAllDrivers.setSelected(true);
        }
        else {
            rbSelectedDrivers.setSelected(true);
        }
        
        driverChooser.setSelectedItems(drivers);

        setDirty(true);
    }

    // //////////////////////////////////////////////////////////////
    //
    // INNER CLASS
    //
    // //////////////////////////////////////////////////////////////

    public static class FilterData {
        /**
         * Interval kind codes; nothing in the shown FilterData code reads them.
         */
        public static final int     INTERVAL_TODAY       = 1;
        
        public static final int     INTERVAL_7_DAYS      = 2;
        
        public static final int     INTERVAL_30_DAYS     = 3;
        
        public static final int     INTERVAL_USER        = 4;

        /**
         * These four snapshot fields drive setFilterData. The query builders below read the static
         * filterComponent instead.
         */
        public boolean                    allVehicles;
        public Object                       []vehicles;
        public boolean                    allDrivers;
        public DriverOut                 []drivers;
        public TimeInterval                timeInterval         =
            new TimeInterval("logbook");

        /**
         * Built lazily and then cached, so each history entry keeps the filter it first produced.
         */
        private EntryFilter filter;
        private DailyStatisticsConfigIn statisticsFilter;
        
        /**
         * Created only when drivers are "all" or non-empty and vehicle IDs are non-empty;
         * otherwise it returns null and tries again on the next call. Example: from 00:00 on one
         * day to 23:59 on the same day gives a difference under 86,400,000 ms, so 0 + 1 = 1 day.
         * Adding each instant's zone offset measures local-calendar time, so a one-hour
         * daylight-saving shift inside the range does not change the count.
         */
        public DailyStatisticsConfigIn getStatisticsFilter(){
        	if(statisticsFilter==null && 
        			(filterComponent.isAllDriverSelected() ||
                    (filterComponent.getDriverIDs() != null && filterComponent.getDriverIDs().length > 0))
                    && (filterComponent.getVehicleIDs() != null && filterComponent.getVehicleIDs().length > 0)
                     ){
        		statisticsFilter = new DailyStatisticsConfigIn();
        		statisticsFilter.setStartDate(filterComponent.getDates()[0]);
        		TimeZone zone = TimeZone.getDefault();
        		long to = filterComponent.getDates()[1].getTime();
        		long from = filterComponent.getDates()[0].getTime();
        		long timeDiff = to + zone.getOffset(to) - from - zone.getOffset(from);
        		long milliSecPerDay = 86400000;
        		statisticsFilter.setCountOfDays((int)(timeDiff/milliSecPerDay) + 1);
        		if(!filterComponent.isAllDriverSelected()){
        			statisticsFilter.setDriverSelection(filterComponent.getDriverIDs());
        		}
        		else {
					// With all drivers chosen, an empty selection array is sent instead of the
					// driver ID list.
					statisticsFilter.setDriverSelection(new int[] {});
				}
        		statisticsFilter.setVehicleSelection(filterComponent.getVehicleIDs());
        	}
        	return statisticsFilter;
        }

        /**
         * Always contains a vehicle filter, using an empty array when there are no IDs, and a time
         * filter. A driver filter is added only when not all drivers are chosen, so the list holds
         * two or three filters before they are combined.
         */
        public EntryFilter getFilter() {
            if (filter == null) {
                ArrayList<EntryFilter> l = new ArrayList<EntryFilter>();
                // vehicle id filter
                l.add(new EntryFilterByVehicleId((filterComponent.getVehicleIDs() != null?
                		filterComponent.getVehicleIDs():new int[] {})));

                // driver id filter
                if (!filterComponent.isAllDriverSelected()) {
                    l.add(new EntryFilterByDriverId(filterComponent.getDriverIDs()));
                }

                // time filter
                Date[] dates = filterComponent.getDates();
                l.add(new EntryFilterByTimeStamp(dates[0], dates[1]));
                filter = conjunctFilters(l);
            }

            return filter;
        }

        /**
         * Consumes the list it is given. Example: [A, B, C] becomes AND(AND(A, B), C). An empty or
         * null list gives null.
         */
        private static EntryFilter conjunctFilters(ArrayList<EntryFilter> filters) {
            if ((filters == null) || (filters.size() == 0)) {
                return null;
            }

            EntryFilter        f = filters.remove(0);

            while (filters.size() > 0) {
                f = new EntryFilterAND(f, filters.remove(0));
            }

            return f;
        }
    }

    /**
     * Linear undo-style chain: chainIndex points at the current entry and is 0 while the list is
     * empty.
     */
    static class FilterHistory {

        private final ArrayList<FilterData>       elements = new ArrayList<FilterData>();

        private int chainIndex = 0; 

        public boolean hasNext() {
            // Example: three entries at index 1 gives 2 > 1, so true. At index 2 it gives false.
            return (elements.size() - 1) > chainIndex;
        }

        public boolean hasPrevious() {
            return chainIndex > 0;
        }

        public FilterData getNext() {
            if (hasNext()) {
                chainIndex++;
            }

            return get();
        }

        public FilterData getPrevious() {
            if (hasPrevious()) {
                chainIndex--;
            }

            return get();
        }

        public boolean isEmpty() {
            return elements.size() == 0;
        }

        /**
         * Callers get null only while no entry has been set.
         */
        public FilterData get() {
            if (isEmpty()) {
                return null;
            }

            return elements.get(chainIndex);
        }

        /**
         * Drops every entry after the current one, then appends. Example: [A, B, C] at index 1
         * becomes [A, B, D] at index 2. The first entry leaves the index at 0, because the list
         * then holds a single element.
         */
        public void set(FilterData filter) {
            while (hasNext()) {
                elements.remove(chainIndex + 1);
            }

            elements.add(filter);

            if (elements.size() > 1) {
                chainIndex++;
            }
        }
    }
}

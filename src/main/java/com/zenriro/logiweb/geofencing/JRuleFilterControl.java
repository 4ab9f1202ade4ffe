/*
 * Builds the Swing filter panel that narrows a list of geofencing assignments by area, vehicle,
 * message behaviour, validity dates and status, and turns those settings into one
 * AssignmentFilter. The constructor lays out the widgets, binds keys to actions and leaves the
 * filter enabled and clean. getFilter either reuses the current FilterHistory entry or, when the
 * GUI is dirty or freshly cleared, snapshots the widgets into a FilterData, pushes it onto the
 * history and reloads it. FilterData builds its filter once by ANDing the chosen criteria with an
 * OR of the checked statuses. Previous/next actions walk the history and load the stored entries
 * back into the widgets.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentFilter;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterAND;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByAreaId;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByEndDate;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByEndDateSet;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByMessageBehaviour;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStartDate;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStartDateSet;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStatus;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByVehicleId;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterOR;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dataset control component.
 */
@SuppressWarnings("serial")
public class JRuleFilterControl extends JFilterControl implements DataComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by widget listeners through dirtyListener; while false and clear is also false,
	 * getFilter returns the history entry instead of reading the widgets.
	 */
	private boolean dirty = true;
	/**
	 * True after construction or clearFilter, so the next getFilter rebuilds from the widgets even
	 * though dirty is false; any setDirty(true) resets it.
	 */
	private boolean clear = true;
	/**
	 * Starts false so the constructor's setFilterEnabled(true) is not skipped by its early return
	 * and actually enables the widgets.
	 */
	private boolean enabled = false;
	/**
	 * Stores every filter snapshot taken by getFilter; previousFilter and nextFilter move through
	 * it.
	 */
	private final FilterHistory filterHistory = new FilterHistory();
	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);
	private JListControl listControl = null;
	private JChooser geofencingChooser,vehicleChooser;
	private static final boolean MULTIPLE_DRIVERS = true;
	private DateRangePanel validityRange;
	private JComboBoxPane<MessageType> messageTypes;

	//For filter
	private AreaOut[] areas = null;
	private VehicleOut[] vehicles = null;
	private JCheckBox stateAssigned;
	private JCheckBox stateSent;
	private JCheckBox stateActive;
	private JCheckBox stateCancelled;
	

	/**
	 * Creates new instance
	 */
	public JRuleFilterControl() {
		// The filter component must be built first: later steps bind keys on the state checkboxes
		// and setFilterEnabled touches every chooser, and those fields are only assigned while the
		// component is created.
		super();

		// set filter component
		setFilterComponent(createFilterComponent());

		// install hooks
		try {
			// Each control action goes through a vetoable listener, so a registered listener can
			// stop the history, clear or toggle operation before it runs.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				public Object call(Object parameter) throws CallException {
					previousFilter();
					return null;
				}
			}), new ControlAction("filter.previousAction", this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				public Object call(Object parameter) throws CallException { 
					nextFilter();
					return null;
				}
			}), new ControlAction("filter.nextAction", this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				public Object call(Object parameter) throws CallException {
					clearFilter();
					return null;
				}
			}), new ControlAction("filter.clearAction", this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() { 
				private static final long serialVersionUID = 1L;
				public Object call(Object parameter) throws CallException{
					setFilterEnabled(!isFilterEnabled());
					requestFocus();
					return null;
				}
			}), new ControlAction("filter.toggleOnOffAction", this));
		}
		catch (TooManyListenersException exc) {
            exc.printStackTrace();
		}

		// global keybindings
		KeyStroke previous = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.ALT_MASK);
		// Alt+Left works anywhere in the window, Page Up only while focus is inside this control;
		// both go through doCommand so the vetoable listeners get their say.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(previous,"filter.previousAction");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),	"filter.previousAction");
		getActionMap().put("filter.previousAction",
			new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					doCommand("filter.previousAction");
				}
			}
		);
		KeyStroke next = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.ALT_MASK);
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(next,"filter.nextAction");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),	"filter.nextAction");
		getActionMap().put("filter.nextAction",
				new AbstractAction() {
					private static final long serialVersionUID = 1L;
					public void actionPerformed(ActionEvent evt) {
						doCommand("filter.nextAction");
					}
				}
			);
		
		
		// Alt+Page Up and Alt+Page Down are handed on to the list control, so they rely on
		// setListControl having been called before they are pressed.
		KeyStroke pageUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,InputEvent.ALT_MASK);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(pageUp,"pageUpAction");
		getActionMap().put("pageUpAction",
			new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					listControl.doCommand("pageUpAction");
				}
			}
		);
		KeyStroke pageDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,InputEvent.ALT_MASK);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(pageDown,"pageDownAction");
		
		getActionMap().put("pageDownAction",
				new AbstractAction() {
					private static final long serialVersionUID = 1L;
					public void actionPerformed(ActionEvent evt) {
						listControl.doCommand("pageDownAction");
					}
				}
			);
		

		// Ctrl+F clicks the toolbar toggle button rather than flipping the state directly, so the
		// button's selected look stays in line with the filter.
		KeyStroke toggle = KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(toggle, "filter.toggleOnOffAction");
		getActionMap().put("filter.toggleOnOffAction",
			new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					toggleFilter(false);
				}
			}
		);
		// This local KeyStroke hides the boolean field named clear for the rest of the
		// constructor; the field keeps its initial true.
		KeyStroke clear = KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK);
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(clear,"filter.clearAction");
		getActionMap().put("filter.clearAction",
				new AbstractAction() {
					private static final long serialVersionUID = 1L;
					public void actionPerformed(ActionEvent evt) { doCommand("filter.clearAction"); }
				}
			);

		// key bindings for checkboxes
		KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter on any state checkbox refreshes the list, and that refresh is what causes
		// getFilter to run with the new settings.
		final String filterActionKey = "applyFilterAction";
		AbstractAction filterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("refreshAction");
			}
		};
		stateAssigned.getInputMap().put(filterKey, filterActionKey);
		stateAssigned.getActionMap().put(filterActionKey, filterAction);
		stateSent.getInputMap().put(filterKey, filterActionKey);
		stateSent.getActionMap().put(filterActionKey, filterAction);
		stateActive.getInputMap().put(filterKey, filterActionKey);
		stateActive.getActionMap().put(filterActionKey, filterAction);
		stateCancelled.getInputMap().put(filterKey, filterActionKey);
		stateCancelled.getActionMap().put(filterActionKey, filterAction);

		// setDirty(false) leaves clear at true, so the first getFilter still reads the widgets and
		// seeds the history.
		setFilterEnabled(true);
		setFilterToggleButtonSelected(true);
		setDirty(false);

		// initial action update
		getAction("filter.previousAction").setEnabled(false);
		// The history is empty here, so neither direction has an entry to move to.
		getAction("filter.nextAction").setEnabled(false);
	}

	

	/**
	 * Four groups sit left to right, divided by thin vertical separators: areas, vehicles, a
	 * column with message type above validity dates, and the status boxes above the apply button.
	 * The trailing empty label takes the leftover width so the groups stay packed to the left.
	 */
	private JFilterComponent createFilterComponent() {
		JFilterComponent p = new JFilterComponent();
		Layouter l = new Layouter(p);
		l.setInsets(new Insets(2,0,0,0));

		l.bothFill();
		l.setWeight(0.6,1.0);
		l.add(createGeofencingPanel());

		l.setInsets(0,10,0,10);
		l.verticalFill();
		l.setWeight(0.0,0.0);
		l.add(new VerticalSeparator(1,1));
		
		//asset panel
		l.setWeight(0.6,1.0);		
		l.setInsets(2,0,0,0);
		l.bothFill();		
		l.add(createVehiclesPanel());
		
		l.setInsets(0,10,0,10);
		l.verticalFill();
		l.setWeight(0.0,0.0);
		l.add(new VerticalSeparator(1,1));
		
		
		l.setWeight(0.6,1.0);		
		l.setInsets(2,0,0,0);
		l.bothFill();		
		l.setWeight(0.0, 0.0);
		JPanel pp = new TransparentPanel(new GridLayout(2, 1));
		pp.add(createMessageTypePanel());
		pp.add(createDateChooserPanel());
		l.add(pp);
		
		l.setInsets(0,10,0,10);
		l.verticalFill();
		l.add(new VerticalSeparator(1,1));
		
		l.setInsets(2,0,0,0);
		l.bothFill();		
		
		JPanel p2 = new TransparentPanel(new BorderLayout());
		p2.add(createStatePanel(), BorderLayout.CENTER);
		p2.add(createAplyButtonPanel(), BorderLayout.SOUTH);
		l.add(p2);
		
		// buffer
		l.setLabelWeight(1.0,0.0);
		l.add(new JLabel());

		return p;
	}

	/**
	 * The apply button does the same list refresh as Enter on a checkbox, but does nothing while
	 * no list control has been set.
	 */
	private Component createAplyButtonPanel() {
		JPanel p = new TransparentPanel();
		Layouter l2 = new Layouter(p);
		Insets insets = new Insets(3,6,6,3);
		l2.setInsets(insets);
		l2.noFill();
		l2.setAnchor(GridBagConstraints.WEST);
		StyledButton applyFilterButton = new StyledButton("applyFilter");
		applyFilterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(listControl != null)
					listControl.doCommand("refreshAction");
			}
		});
		l2.add(applyFilterButton);
		return p;
	}

	/**
	 * All four boxes start checked, matching the FilterData defaults, so an untouched filter
	 * admits every status; each click marks the filter dirty through dirtyListener.
	 */
	private JPanel createStatePanel() {
		JPanel p = new TransparentPanel(new GridLayout(2, 2));

        p.add(stateAssigned = new JCheckBox("stateAssigned"));
        p.add(stateSent = new JCheckBox("stateSent"));
        p.add(stateActive = new JCheckBox("stateActive"));
        p.add(stateCancelled = new JCheckBox("stateDeleting"));

        stateAssigned.setActionEventHandler(dirtyListener);
		stateSent.setActionEventHandler(dirtyListener);
		stateActive.setActionEventHandler(dirtyListener);
		stateCancelled.setActionEventHandler(dirtyListener);

		stateAssigned.setSelected(true);
		stateSent.setSelected(true);
		stateActive.setSelected(true);
		stateCancelled.setSelected(true);
		
        // Tab order runs through the four boxes in the order they are shown.
        stateAssigned.setNextFocusableComponent(stateSent);
        stateSent.setNextFocusableComponent(stateActive);
        stateActive.setNextFocusableComponent(stateCancelled);

        TranslatedBorder border = new TranslatedBorder("geofencingState", 
        		StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

        return p;
	}

	/**
	 * Provides list control
	 * 
	 * @param c the list control
	 */
	public void setListControl(JListControl c) {
		this.listControl = c;
	}

	/**
	 * Enables/disables forced filter
	 * 
	 * @param b enabled if <code>true</code>
	 */
	public void setFilterEnabled(boolean b) {
		// Returns early when the state is unchanged, so repeated calls do not touch the widgets
		// again.
		if (enabled == b)
			return;
		enabled = b;
		geofencingChooser.setEnabled(b);
		vehicleChooser.setEnabled(b);
		messageTypes.setEnabled(b);
		validityRange.setEnabled(b);
		stateAssigned.setEnabled(b);
		stateSent.setEnabled(b);
		stateActive.setEnabled(b);
		stateCancelled.setEnabled(b);
	}

	/**
	 * Determines status of forced filter.
	 * 
	 * @return <code>true</code> if enabled
	 */
	public boolean isFilterEnabled() {
		return enabled;
	}

	/**
	 * Updates dirty state.
	 * 
	 * @param b indicates dirty state
	 */
	public void setDirty(boolean b) {
		// Marking dirty always ends the cleared state; marking clean leaves clear as it was, so a
		// cleared filter keeps forcing one rebuild from the widgets.
		this.dirty = b;
		if (dirty)
			clear = false;
	}

	/**
	 * Determines dirty state.
	 * 
	 * @return dirty state
	 */
	public boolean isDirty() {
		return dirty;
	}
	
	private void setFilterToggleButtonSelected(boolean select) {
		AbstractButton b = getFilterToggleButton();
		if (b != null)
			b.setSelected(select);
	}
	
	/**
	 * Returns null when this control is not inside a bar component; callers then skip every
	 * toggle-button update.
	 */
	private AbstractButton getFilterToggleButton() {
		JBarComponent bar = SwingxUtilities.findBarComponent(this);
		if (bar != null) {
			return SwingxUtilities.findToolButton("filter.toggleOnOffAction", bar.getToolBar());
		}
		else return null;
	}
	
	/**
	 * Clears current filter.
	 */
	public void clearFilter() {
		// Loads defaults through setFilterData(null) and then sets clear, so the next getFilter
		// snapshots the default settings as a new history entry instead of returning the old
		// current one.
		setFilterToggleButtonSelected(false);
		setFilterData(null);
		setFilterEnabled(true);
		setDirty(false);
		clear = true;
		requestFocus();
	}
	
	/**
	 * Jumps to next filter in the filter history.
	 */
	public void nextFilter() {
		setFilterToggleButtonSelected(false);
		// getNext stays on the last entry when there is nothing ahead, so at the end this just
		// reloads the current entry.
		setFilterData(filterHistory.getNext());
		getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
		getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
	}

	/**
	 * Jumps to previous filter in the filter history.
	 */
	public void previousFilter() {
		setFilterToggleButtonSelected(false);
		// Like nextFilter in the other direction; at the first entry the current entry is
		// reloaded.
		setFilterData(filterHistory.getPrevious());
		getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
		getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
	}
	
	/**
	 * Toggles this filter via the toolbar toggle button.
	 * 
	 * @param forceEnable if <code>true</code>, an unselected toggle button is left unchanged
	 */
	protected void toggleFilter(boolean forceEnable) {
		// With forceEnable true an unselected button is never clicked, so the call can only switch
		// a selected filter off and never turns one on.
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
	 * Loads filter data into GUI.
	 * 
	 * @param data the filter data or <code>null</code> to clear the filter
	 */
	public void setFilterData(FilterData data) {
		// A null argument loads the FilterData defaults: no areas, no vehicles, no dates and all
		// four statuses checked.
		if (data == null)
			data = new FilterData();
		// Widgets must be enabled to take the loaded values, so loading always switches the filter
		// on.
		setFilterEnabled(true);
		
		setAreas(data.areas);
		setVehicles(data.vehicles);
		
		// A null message type leaves the combo box on whatever it showed before.
		if (data.messageType != null)
			messageTypes.getSelectionModel().select(data.messageType);
		
		validityRange.getModel().setSelection(new DateRangeModel(data.start, data.end));
		
		stateAssigned.setSelected(data.unassigned);
		stateSent.setSelected(data.sent);
		stateActive.setSelected(data.active);
		stateCancelled.setSelected(data.cancelled);
		
		// Done last so it overrides any dirty marking that the widget listeners may raise while
		// the values are loaded; clear is not changed.
		setDirty(false);
	}
	
	/**
	 * Returns current GUI filter settings.
	 * 
	 * @return filter settings
	 */
	public AssignmentFilter getFilter() {
		// Returns null when the filter is switched off, and also when reuse is chosen but the
		// history is still empty.
		if (!isFilterEnabled())
			return null;
		if (!isDirty() && !clear) {
			FilterData data = filterHistory.get();
			return data == null ? null : data.getFilter();
		}
		else {
			// Reading clear once turns it off, so only the first getFilter after a clear is forced
			// to rebuild.
			if (clear)
				clear = false;
			FilterData data = new FilterData();
			data.messageType = messageTypes.getSelectedItem();
			if (validityRange.getModel().getSelection() != null) {
				data.start = validityRange.getModel().getSelection().getStartDate();
				data.end = validityRange.getModel().getSelection().getEndDate();
			}
			
			// getAreas and getVehicles return null when the chooser shows no selection, even if an
			// older array is still held in the field.
			data.areas = getAreas();
			data.vehicles = getVehicles();
			data.unassigned = stateAssigned.isSelected();
            data.sent = stateSent.isSelected();
            data.active = stateActive.isSelected();
            data.cancelled = stateCancelled.isSelected();
			
			// Pushing drops any entries ahead of the current one, so after going back two steps a
			// new snapshot replaces the two later ones.
			filterHistory.set(data);
			// Reloading the snapshot sets dirty to false, so the following calls reuse this entry
			// until a widget changes.
			setFilterData(data);
			getAction("filter.previousAction").setEnabled(filterHistory.hasPrevious());
			getAction("filter.nextAction").setEnabled(filterHistory.hasNext());
			return data.getFilter();
		}
	}

	/**
	 * Left empty, which also makes every requestFocus call inside this class do nothing.
	 */
	@Override
	public void requestFocus() {
		// do not grab focus
	}

	/**
	 * The filter data container.
	 */
	static class FilterData {
		/**
		 * Public, writable fields that getFilter reads only once, since the result is cached;
		 * changes made after the first getFilter call do not reach the filter.
		 */
		public VehicleOut[] vehicles = null;
		public AreaOut[] areas = null;
		public MessageType messageType = null;
		public Date start = null;
		public Date end = null;
		public boolean unassigned = true;
		public boolean sent = true;
		public boolean active = true;
		public boolean cancelled = true;

		// lazily initialized
		private AssignmentFilter filter;


		/**
		 * Builds filter from filter data.
		 * 
		 * @return the filter object
		 */
		public AssignmentFilter getFilter() {
			// The cache is only kept when a filter is built; the null result for "nothing selected
			// and no status" is worked out again on each call.
			if (filter == null) {
		        Vector<AssignmentFilter> v = new Vector<AssignmentFilter>();
		        
		        // A single vehicle uses the one-id constructor and several use the id-array form;
		        // the area block below follows the same rule.
		        if (vehicles != null && vehicles.length > 0) {
		        	if (vehicles.length == 1)
		        		v.add(new AssignmentFilterByVehicleId(vehicles[0].getId()));
		        	else
			        	v.add(new AssignmentFilterByVehicleId(ApiUtilities.getVehicleIDs(vehicles)));
		        	
		        }
		        if (areas != null && areas.length > 0) {
		        	if (areas.length == 1)
		        		v.add(new AssignmentFilterByAreaId(areas[0].getId()));
		        	else
			        	v.add(new AssignmentFilterByAreaId(ApiUtilities.getAreaIDs(areas)));
		        	
		        }
		        if (messageType != null && messageType.getFilter() != null)
		        	v.add(messageType.getFilter());
		        // A start date keeps assignments with no end date or with an end date in the range
		        // opened at start; the end date below does the same with start dates, so together
		        // they keep assignments whose validity overlaps the chosen period.
		        if (start != null)
		        	v.add(new AssignmentFilterOR(
		        			new AssignmentFilterByEndDateSet(false),
		        			new AssignmentFilterByEndDate(start, null)
		        	));
		        if (end != null)
		        	v.add(new AssignmentFilterOR(
		        			new AssignmentFilterByStartDateSet(false),
		        			new AssignmentFilterByStartDate(null, end)
		        	));

		        // With no other criteria and every status unchecked the result is null. When other
		        // criteria exist, unchecked statuses add no status clause, so every status passes.
		        if (v.size() == 0)
		        	if (!unassigned && !sent && !active && !cancelled)
		        		return null;
		        
		        // status codes: 0 unassigned, 1 sent, 2 active, 3 cancelled
		        Vector<AssignmentFilterByStatus> s = new Vector<AssignmentFilterByStatus>();
		        if (unassigned)
		        	s.add(new AssignmentFilterByStatus(0));
		        if (sent)
		        	s.add(new AssignmentFilterByStatus(1));
		        if (active)
		        	s.add(new AssignmentFilterByStatus(2));
		        if (cancelled)
		        	s.add(new AssignmentFilterByStatus(3));
		        // For example, with sent and active checked this gives OR(status 1, status 2),
		        // which is then ANDed after the other criteria.
		        AssignmentFilter o = disjunctFilters(s);
		        if (o != null)
		        	v.add(o);

	        	filter = conjunctFilters(v);
			}
			return filter;
		}

		/**
		 * Folds the list into a left-nested chain and empties the given vector: [a, b, c] becomes
		 * AND(AND(a, b), c). A single element is returned as it is.
		 */
		private static AssignmentFilter conjunctFilters(Vector<AssignmentFilter> filters) {
			if (filters == null || filters.size() == 0)
				return null;
			AssignmentFilter filter = filters.remove(0);
			while (filters.size() > 0)
				filter = new AssignmentFilterAND(filter, filters.remove(0));
			return filter;
		}
		
		/**
		 * Same folding as conjunctFilters but with OR, and it also empties the vector; only used
		 * for the status clauses.
		 */
		private static AssignmentFilter disjunctFilters(Vector<AssignmentFilterByStatus> filters) {
			if (filters == null || filters.size() == 0)
				return null;
			AssignmentFilter filter = filters.remove(0);
			while (filters.size() > 0)
				filter = new AssignmentFilterOR(filter, filters.remove(0));
			return filter;
		}
	}

	/**
	 * The filter history.
	 */
	static class FilterHistory {
		/**
		 * index points at the current entry; it stays 0 while the list is empty or has one entry.
		 */
		private final Vector<FilterData> elements = new Vector<FilterData>();
		private int index = 0;

		/**
		 * Determines 'next' state.
		 * 
		 * @return <code>true</code> when there are filters jumping forward in history
		 */
		public boolean hasNext() {
			// For example, with three entries and index 1 this is 2 > 1, which is true.
			return elements.size() - 1 > index;
		}

		/**
		 * Determines 'previous' state.
		 * 
		 * @return <code>true</code> when there are filters jumping back in history
		 */
		public boolean hasPrevious() {
			return index > 0;
		}

		/**
		 * Jumps to next filter in history.
		 * 
		 * @return the filter data
		 */
		public FilterData getNext() {
			if (hasNext())
				index++;
			// When there is no next entry the index stays put and the current entry is returned
			// again; get returns null on an empty history.
			return get();
		}
		
		/**
		 * Jumps to previous filter in history.
		 * 
		 * @return the filter data
		 */
		public FilterData getPrevious() {
			if (hasPrevious())
				index--;
			return get();
		}
		
		/**
		 * Determines emtpy state of history.
		 * 
		 * @return <code>true</code> when empty
		 */
		public boolean isEmpty() {
			return elements.size() == 0;
		}
		
		/**
		 * Returns current filter data.
		 * 
		 * @return the current filter data or <code>null</code> when history is empty
		 */
		public FilterData get() {
			if (isEmpty())
				return null;
			else
				return elements.get(index);
		}
		
		/**
		 * Puts a new filter into history.
		 * 
		 * @param filter the filter data to remember
		 */
		public void set(FilterData filter) {
			// Drops every entry after the current one before appending. Example: entries [A, B, C]
			// at index 1, set(D) removes C, appends D and moves to index 2, giving [A, B, D].
			while (hasNext())
				elements.remove(index + 1);
			elements.add(filter);
			// The first entry goes to index 0 without moving, since index already points there.
			if (elements.size() > 1)
				index++;
		}
	}

	
	private JComponent createGeofencingPanel() {
		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		final int offset = 3;
		gbc.insets.left = 0;
		gbc.insets.right = offset ;
		// The chooser passes the picked areas back through putSelected; a null selection is
		// ignored, so removing areas is caught by the delete button's dirty listener and by
		// getAreas checking the chooser, not by this callback.
		p.add(geofencingChooser = new JChooser(this, "com.zenriro.logiweb.geofencing.VCLShGeofencingChooser",null, null, 
				new SelectionNotifyable() {
					public void putSelected(Object o) {
						if (null == o)
							return;						
						areas = (AreaOut[])o;
						setDirty(true);
					}
				}, 
				8, "chooseGeofenceArea", false), gbc);
		((StyledButton)geofencingChooser.getDeleteButton()).setKey("deleteGeofenceArea");
		// Deleting a selection marks the filter dirty so the next getFilter reads the emptied
		// chooser.
		geofencingChooser.getDeleteButton().addActionListener(dirtyListener);

		gbc.gridx++;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		TranslatedBorder border = new TranslatedBorder("geofencingAreas", 
		StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

		return p;
	}

	private JComponent createVehiclesPanel() {
		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		final int offset = 3;
		gbc.insets.left = 0;
		gbc.insets.right = offset ;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		// Wired like the area chooser: the callback keeps the picked vehicles and marks the filter
		// dirty, null is ignored, and the delete button marks the filter dirty.
		p.add(vehicleChooser = new JChooser(this, "com.zenriro.logiweb.fleet.VCLShVehicleChooser", 
				new Class<?>[] { int.class }, 
				new Object[] { new Integer(30) }, 
				new SelectionNotifyable() {
					public void putSelected(Object o) {
						if (null == o)
							return;						
						vehicles = (VehicleOut[])o;
						setDirty(true);
					}
				}, 
				8, "chooseVehicle", false), gbc);
		((StyledButton)vehicleChooser.getDeleteButton()).setKey("deleteVehicle");
		vehicleChooser.getDeleteButton().addActionListener(dirtyListener);
		gbc.gridx++;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		
		TranslatedBorder border = new TranslatedBorder("vehicles", 
		StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

		return p;
	}
	
	/**
	 * Pairs a translation key with the filter clause it adds; the combo box shows the translated
	 * text through toString. The filter field is transient, so a deserialized instance adds no
	 * message clause.
	 */
	static class MessageType implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String key;
		private String descr;
		private transient AssignmentFilter filter;
		
		public MessageType(String _key, AssignmentFilter _filter) {
			this.key = _key;
			this.filter = _filter;
			updateTranslation();
		}
		
		public AssignmentFilter getFilter() {
			return filter;
		}
		
		/**
		 * Reads the text for the key again, so a later call can pick up a different translation.
		 */
		public void updateTranslation() {
			this.descr = Translator.get(key);
		}

		@Override
		public String toString() {
			return descr;
		}
	}
		
	private JComponent createMessageTypePanel() {
		JPanel p2 = new TransparentPanel();
		Layouter l2 = new Layouter(p2);
		Insets insets = new Insets(3,2,2,3);
		l2.setInsets(insets);
		l2.noFill();		
		// message behaviour codes: 1 in only, 2 out only, 3 in and out
		Vector<MessageType> types = new Vector<JRuleFilterControl.MessageType>();
		// The first entry carries no filter, so selecting it adds no message clause to the result.
		types.add(new MessageType("filterNoFilterMessages", null));
		types.add(new MessageType("filterInWithoutOutMessages", new AssignmentFilterByMessageBehaviour(1)));
		types.add(new MessageType("filterOutWithoutInMessages", new AssignmentFilterByMessageBehaviour(2)));
		types.add(new MessageType("filterWithInAndOutMessages", new AssignmentFilterByMessageBehaviour(3)));
		// The last two entries combine codes with OR, so "with in" also matches rules that have
		// both kinds of message; the same holds for "with out".
		types.add(new MessageType("filterWithInMessages", 
				new AssignmentFilterOR(
						new AssignmentFilterByMessageBehaviour(1), 
						new AssignmentFilterByMessageBehaviour(3)
				)));
		types.add(new MessageType("filterWithOutMessages", 
				new AssignmentFilterOR(
						new AssignmentFilterByMessageBehaviour(2), 
						new AssignmentFilterByMessageBehaviour(3)
				)));
		messageTypes = new JComboBoxPane<MessageType>(types);
		messageTypes.setPreferredSize(new Dimension(229, messageTypes.getPreferredSize().height));		
		l2.add(messageTypes);
		messageTypes.setEventHandler(dirtyListener);
		
		TranslatedBorder border = new TranslatedBorder("monitoringSettings", StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p2.setBorder(border);
		return p2;
	}

	private JComponent createDateChooserPanel() {
		JPanel p2 = new TransparentPanel();
		Layouter l2 = new Layouter(p2);
		Insets insets = new Insets(3,2,0,3);
		l2.setInsets(insets);
		l2.noFill();		
        l2.add(validityRange = new DateRangePanel(false));
        // Any change of the selected date range marks the filter dirty through dirtyListener.
        validityRange.getModel().selectionProperty().addListener(dirtyListener);
		validityRange.setPreferredSize(new Dimension(229, validityRange.getPreferredSize().height));
		TranslatedBorder border = new TranslatedBorder("validity", StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p2.setBorder(border);
		return p2;
	}

	/**
	 * Shows the given vehicles in the chooser and keeps the array for getVehicles; the area setter
	 * below does the same.
	 */
	public void setVehicles(VehicleOut[] vehicle) {
		vehicleChooser.setEnabled(true);
		vehicleChooser.setSelectedItems(vehicle);
		this.vehicles = vehicle;
	}

	protected AreaOut[] getAreas() {
		// Both the item list and the single selection must be present; otherwise null is returned
		// so that no area clause is built.
		if(geofencingChooser.getSelectedItems()!=null && geofencingChooser.getSelectedItem()!=null)
			return areas;
		else
			return null;
	}
	
	protected void setAreas(AreaOut[] areas) {
		this.areas = areas;
		geofencingChooser.setEnabled(true);
		geofencingChooser.setSelectedItems(areas);
	}
	
	
	protected VehicleOut[] getVehicles() {
		if(vehicleChooser.getSelectedItems()!=null && vehicleChooser.getSelectedItem()!=null)
			return vehicles;
		else
			return null;
	}

	
	/**
	 * Keeps only the vehicles that support the geofencing feature, in their input order, and
	 * reorders nothing; an empty input gives an empty array.
	 */
	public static VehicleOut[] sortVehiclesForFilter(VehicleOut[] result) {
		int feature = FleetConstants.FEATURE_GEOFENCING;
		ArrayList<VehicleOut> v = new ArrayList<VehicleOut>();
		for (int i = 0; i < result.length; i++)  
			if (result[i].isFeatureSupported(feature))
				v.add(result[i]);
		result = v.toArray(new VehicleOut[v.size()]);	
		return result;
	}
	
}

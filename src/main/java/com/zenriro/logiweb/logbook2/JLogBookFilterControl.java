/*
 * Swing filter panel for a logbook list. The user picks a driver or a vehicle, and either a
 * predefined period (current or last week or month) or an explicit date range. getFilter snapshots
 * the widget state into a FilterData, but only when something was edited or the filter was just
 * cleared. It pushes that snapshot onto a FilterHistory that the previous/next commands walk back
 * and forth. The snapshot lazily turns itself into a WeeklyStatisticsFilter wrapping a
 * DailyStatisticsConfigIn with start date, day count and id selections. Every command exists under
 * one name as both a vetoable control listener and a key-bound action that calls doCommand.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.logbook2.DailyStatisticsConfigIn;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Filter control whose state is kept in the radio buttons, choosers and date range below. The
 * dirty and clear flags decide whether getFilter takes a new snapshot or reuses the history's
 * current entry.
 */
public class JLogBookFilterControl extends JFilterControl implements DataComponent
{
	private static final long serialVersionUID = 1L;

	private TRadioButton rbVehicle;
	private JChooser vehicleChooser;
	private TRadioButton rbDriver;
	private JChooser driverChooser;
	private TRadioButton rbPredefined;
	private JComboBox predefinedBox;
	private TRadioButton rbInterval;
	private JDateRangeChooser dateRange;

	/**
	 * True once any widget reported a change. setFilterData resets it after loading data, so
	 * restored entries are not taken as new edits.
	 */
	private boolean dirty = true;
	/**
	 * Set after clearFilter so the next getCurrentFilterData builds a fresh snapshot even though
	 * nothing is dirty. Any dirty mark or any new snapshot resets it.
	 */
	private boolean clear = true;
	/**
	 * Starts false so that the constructor's setFilterEnabled(true) passes the early return and
	 * actually applies the enable state to every widget.
	 */
	private boolean enabled = false;
	private transient FilterHistory filterHistory = new FilterHistory();
	/**
	 * Registered on every input widget below, with this control as its DataComponent target.
	 */
	private final DirtyAdapter dirtyListener = new DirtyAdapter( this );

	/**
	 * Receiver of the Alt+PageUp and Alt+PageDown actions, which call it without a null check.
	 * setListControl must run before those keys are used.
	 */
	private JListControl listControl;

	public JLogBookFilterControl()
	{
		// Must come first: createMainPanel assigns all widget fields that the setFilterEnabled
		// call at the end of the constructor touches.
		setFilterComponent( createMainPanel() );

		//	set actions
		try {
			// Each listener below does the work for one command name. The key bindings further
			// down reach the same names through doCommand.
			installVetoableControlListener( new VCLCaller( new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					previousFilter();
					return null;
				}

			} ), new ControlAction( "filter.previousAction", this ) ); //$NON-NLS-1$
			installVetoableControlListener( new VCLCaller( new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					nextFilter();
					return null;
				}

			} ), new ControlAction( "filter.nextAction", this ) ); //$NON-NLS-1$
			installVetoableControlListener( new VCLCaller( new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					clearFilter();
					return null;
				}

			} ), new ControlAction( "filter.clearAction", this ) ); //$NON-NLS-1$
			installVetoableControlListener( new VCLCaller( new DefaultCallable() {

				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {

					// Flips the enabled state of all widgets and returns focus to this control, so
					// its key bindings keep working.
					setFilterEnabled( !isFilterEnabled() );
					requestFocus();
					return null;
				}

			} ), new ControlAction( "filter.toggleOnOffAction", this ) ); //$NON-NLS-1$
		} catch( TooManyListenersException exc ) {
			// Only printed, so the constructor goes on and the key bindings are still installed.
			exc.printStackTrace();
		}
		// Previous works as Alt+Left anywhere in the window, or as plain Page Up while focus is
		// inside this control. Next below mirrors this with Right and Page Down.
		getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, InputEvent.ALT_MASK), "filter.previousAction" ); //$NON-NLS-1$
		getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0), "filter.previousAction" ); //$NON-NLS-1$
		getActionMap().put( "filter.previousAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				doCommand( "filter.previousAction" ); //$NON-NLS-1$
			}

		} );
		getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, InputEvent.ALT_MASK), "filter.nextAction" ); //$NON-NLS-1$
		getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0), "filter.nextAction" ); //$NON-NLS-1$
		getActionMap().put( "filter.nextAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				doCommand( "filter.nextAction" ); //$NON-NLS-1$
			}

		} );
		// Alt+PageUp and Alt+PageDown do not move through the filter history; they page the
		// attached list control instead.
		getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, InputEvent.ALT_MASK), "pageUpAction" ); //$NON-NLS-1$
		getActionMap().put( "pageUpAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				listControl.doCommand( "pageUpAction" );
			}

		} );
		getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_MASK), "pageDownAction" ); //$NON-NLS-1$
		getActionMap().put( "pageDownAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				listControl.doCommand( "pageDownAction" );
			}

		} );
		// Ctrl+F clicks the tool bar toggle button rather than calling doCommand directly, so the
		// button's selected state stays in step.
		getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_F, InputEvent.CTRL_MASK), "filter.toggleOnOffAction" ); //$NON-NLS-1$
		getActionMap().put( "filter.toggleOnOffAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				toggleFilter( false );
			}

		} );
		getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_D, InputEvent.CTRL_MASK), "filter.clearAction" ); //$NON-NLS-1$
		getActionMap().put( "filter.clearAction", new AbstractAction() { //$NON-NLS-1$

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed( ActionEvent evt ) {

				doCommand( "filter.clearAction" ); //$NON-NLS-1$
			}

		} );
		// Enables all widgets, each chooser only if its radio button is selected.
		setFilterEnabled( true );
		setFilterToggleButtonSelected( true );
		// The history is still empty at this point, so there is nothing to step back or forward
		// to.
		getAction( "filter.previousAction" ).setEnabled( false ); //$NON-NLS-1$
		getAction( "filter.nextAction" ).setEnabled( false ); //$NON-NLS-1$
	}

	/**
	 * Stacks the driver/vehicle group over the time-interval group and wraps them into the filter
	 * component handed to the superclass.
	 */
	private JFilterComponent createMainPanel()
	{
		JPanel p = new JPanel( null );
		Layouter l = new Layouter( p );
		l.verticalFill();
		l.setWeight( 0, 1 );
		l.add( createDriverVehiclePanel() );
		l.add( createIntervalPanel() );
		return ( JFilterComponent )Utilities.layoutNorthWest( p, new JFilterComponent() );
	}

	/**
	 * Builds the driver/vehicle group. The two radio buttons share a ButtonGroup, and each one
	 * enables only its own chooser.
	 */
	private JComponent createDriverVehiclePanel()
	{
		JPanel p = new JPanel();
		Layouter l = new Layouter( p );
		l.setWeight( 0, 0 );
		l.noFill();
		l.setInsets( 0, 2, 0, 2 );
		l.add( rbDriver = new TRadioButton( "logbook2Filter.driver" ) ); //$NON-NLS-1$
		// Both choosers are created from a class name string; the vehicle chooser also gets one
		// int constructor argument.
		l.add( driverChooser = new JChooser( this, "com.zenriro.logiweb.driver.VCLShDriverChooser", 3 ) ); //$NON-NLS-1$
		l.newLine();
		l.add( rbVehicle = new TRadioButton( "logbook2Filter.vehicle" ) ); //$NON-NLS-1$
		l.add( vehicleChooser = new JChooser( this, "com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser", new Class[] { int.class }, new Object[] { new Integer( 28 ) }, 3 ) ); //$NON-NLS-1$
		// Radio toggles and chooser selections both mark the filter dirty.
		rbDriver.addItemListener( dirtyListener );
		driverChooser.addDirtyListener( dirtyListener );
		rbVehicle.addItemListener( dirtyListener );
		vehicleChooser.addDirtyListener( dirtyListener );

		ButtonGroup bg = new ButtonGroup();
		bg.add( rbDriver );
		bg.add( rbVehicle );
		rbDriver.setSelected( true );
		// The enable listeners are added only after the driver is selected, so the vehicle
		// chooser's initial disabled state is set here by hand.
		vehicleChooser.setEnabled( false );

		rbDriver.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				driverChooser.setEnabled( evt.getStateChange() == ItemEvent.SELECTED );
			}

		} );
		rbVehicle.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				vehicleChooser.setEnabled( evt.getStateChange() == ItemEvent.SELECTED );
			}

		} );

		p = ( JPanel )Utilities.layoutNorthWest( p );
		p.setBorder( new TranslatedBorder( "logbook2Filter.driverVehicle" ) ); //$NON-NLS-1$
		return p;
	}

	/**
	 * Returns four strings for export: the active mode's label, the chosen driver or vehicle text
	 * (null when none), the interval radio's label, and the "from - to" date text. The date range
	 * repeats the calculation in FilterData.getFilter.
	 */
	protected String[] getExportInfo()
	{
		String[] values = new String[ 4 ];

		values[ 0 ] = rbDriver.isSelected() ? rbDriver.getText() : rbVehicle.getText();
		Object selected = rbDriver.isSelected() ? driverChooser.getSelectedItem() : vehicleChooser.getSelectedItem();
		values[ 1 ] = selected != null ? selected.toString() : null;
		values[ 2 ] = rbInterval.getText();
		Date from = null;
		Date to = null;
		// c1 starts at the beginning of today and c2 at the end of today. Each case shifts them to
		// the first and last day of the chosen period, and c2 keeps the time of day it got from
		// getTodayEnd.
		if( rbPredefined.isSelected() ) {
			Calendar c1 = DateUtilities.createLocalCalendar();
			c1.setTime( DateUtilities.getTodayBegin() );
			Calendar c2 = DateUtilities.createLocalCalendar();
			c2.setTime( DateUtilities.getTodayEnd() );
			// The combo index is matched against the FilterData constants, so the entries of
			// createComboBoxModel must stay in the order 0 to 3. If nothing is selected (-1), no
			// case matches and from and to remain null.
			switch( predefinedBox.getSelectedIndex() )
			{
				case FilterData.CURRENT_WEEK//current Week
					:
					int day = getDayOfWeek( c1.get( java.util.Calendar.DAY_OF_WEEK ) ); //get the day of the Week

					c1.add( java.util.Calendar.DAY_OF_MONTH, -day ); //get the actual date subtracting all the days+
					c2.add( java.util.Calendar.DAY_OF_MONTH, -day + 6 );

					from = c1.getTime();
					to = c2.getTime();

					break;
				case FilterData.LAST_WEEK//last Week
					:
					int lday = getDayOfWeek( c1.get( java.util.Calendar.DAY_OF_WEEK ) ) + 7; //get the day of the Week

					c1.add( java.util.Calendar.DAY_OF_MONTH, -lday );
					c2.add( java.util.Calendar.DAY_OF_MONTH, -lday + 6 );

					from = c1.getTime();
					to = c2.getTime();

					break;
				case FilterData.CURRENT_MONTH//current Month
					:
					c1.set( java.util.Calendar.DAY_OF_MONTH, 1 );
					c2.set( java.util.Calendar.DAY_OF_MONTH, 1 );
					c2.add( java.util.Calendar.MONTH, 1 );
					c2.add( java.util.Calendar.DAY_OF_MONTH, -1 );

					from = c1.getTime();
					to = c2.getTime();

					break;
				case FilterData.LAST_MONTH//last Month
					:
					c1.add( java.util.Calendar.MONTH, -1 );
					c1.set( java.util.Calendar.DAY_OF_MONTH, 1 );
					c2.set( java.util.Calendar.DAY_OF_MONTH, 1 );
					c2.add( java.util.Calendar.DAY_OF_MONTH, -1 );

					from = c1.getTime();
					to = c2.getTime();

					break;
			}
		} else {
			from = dateRange.getFrom();
			to = dateRange.getTo();

			// In an explicit range only the start is moved to midnight; the end is taken as the
			// chooser returns it.
			Calendar c = DateUtilities.createLocalCalendar();
			c.setTime( from );
			setToBeginOfDay( c );

			from = c.getTime();
		}
		if( from != null && to != null ) {
			values[ 3 ] = com.zenriro.common.util.DateUtilities.getDateFormat().format( from ) + " - " + com.zenriro.common.util.DateUtilities.getDateFormat().format( to ); //$NON-NLS-1$
		} else {
			values[ 3 ] = null;
		}

		return values;
	}

	/**
	 * Entry order must match the FilterData constants CURRENT_WEEK to LAST_MONTH. Calling
	 * Translator on each call lets updateUI pick up changed translations.
	 */
	protected DefaultComboBoxModel createComboBoxModel()
	{
		return new DefaultComboBoxModel<>(
				new String[] {
						Translator.get( "currentWeek" ), //$NON-NLS-1$
						Translator.get( "lastWeek" ), //$NON-NLS-1$
						Translator.get( "currentMonth" ), //$NON-NLS-1$
						Translator.get( "lastMonth" ) //$NON-NLS-1$
				} );
	}

	@Override
	public void updateUI()
	{
		// The Swing superclass constructor calls updateUI before this class's fields are assigned,
		// hence the null guard below.
		super.updateUI();

		if( predefinedBox == null ) {
			return;
		}

		// Rebuilding the model re-fetches the translated labels, so the old index is saved first
		// and put back afterwards.
		int index = predefinedBox.getSelectedIndex();
		predefinedBox.setModel( createComboBoxModel() );
		predefinedBox.setSelectedIndex( index );
	}

	/**
	 * Builds the time-interval group the same way as the driver/vehicle group: the predefined
	 * radio enables the combo, and the interval radio enables the date range.
	 */
	private JComponent createIntervalPanel()
	{
		JPanel p = new JPanel();
		Layouter l = new Layouter( p );
		l.setWeight( 0, 0 );
		l.noFill();
		l.setInsets( 0, 2, 0, 0 );
		l.add( rbPredefined = new TRadioButton( "predefined" ) ); //$NON-NLS-1$
		l.setInsets( 0, 0, 0, 2 );
		l.add( predefinedBox = new JComboBox( createComboBoxModel() ) );
		l.newLine();
		l.setInsets( 0, 2, 0, 0 );
		l.add( rbInterval = new TRadioButton( "interval" ) ); //$NON-NLS-1$
		l.setInsets( 0, 0, 0, 2 );

		// The default range runs from 60 days back to the end of today, the same as the FilterData
		// defaults.
		l.add( dateRange = new JDateRangeChooser( 112, DateUtilities.getRelativeDay( -60 ), DateUtilities.getTodayEnd() ) );
		rbPredefined.addItemListener( dirtyListener );
		predefinedBox.addItemListener( dirtyListener );
		// Listens to both item and action events of the combo, so choosing an entry always marks
		// the filter dirty.
		predefinedBox.addActionListener( dirtyListener );
		rbInterval.addItemListener( dirtyListener );
		dateRange.addDatePropertyListener( dirtyListener );

		ButtonGroup bg = new ButtonGroup();
		bg.add( rbPredefined );
		bg.add( rbInterval );
		rbPredefined.setSelected( true );
		// Index 1 is LAST_WEEK, which matches FilterData's default predefinedIndex. Because
		// predefined is the selected mode, the date range starts disabled.
		predefinedBox.setSelectedIndex( 1 );
		dateRange.setEnabled( false );
		dateRange.setDeletable( false );

		rbPredefined.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				predefinedBox.setEnabled( evt.getStateChange() == ItemEvent.SELECTED );
			}

		} );
		rbInterval.addItemListener( new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				dateRange.setEnabled( evt.getStateChange() == ItemEvent.SELECTED );
			}

		} );

		p = ( JPanel )Utilities.layoutNorthWest( p );
		p.setBorder( new TranslatedBorder( "timeInterval" ) ); //$NON-NLS-1$
		return p;
	}

	public void setListControl(JListControl c)
	{
		listControl = c;
	}

	/**
	 * Does nothing when the state is unchanged. Otherwise every radio follows b, and each chooser
	 * is enabled only if b is true and its own radio is selected.
	 */
	public void setFilterEnabled(boolean b)
	{
		if( enabled == b ) {
			return;
		}

		enabled = b;

		rbVehicle.setEnabled( b );
		vehicleChooser.setEnabled( b && rbVehicle.isSelected() );
		rbDriver.setEnabled( b );
		driverChooser.setEnabled( b && rbDriver.isSelected() );
		rbPredefined.setEnabled( b );
		predefinedBox.setEnabled( b && rbPredefined.isSelected() );
		rbInterval.setEnabled( b );
		dateRange.setEnabled( b && rbInterval.isSelected() );
	}

	public boolean isFilterEnabled()
	{
		return enabled;
	}

	@Override
	public void setDirty(boolean b)
	{
		// Marking dirty also ends the "just cleared" state. Setting false leaves clear as it is.
		dirty = b;
		if( dirty ) {
			clear = false;
		}
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	private void setFilterToggleButtonSelected(boolean select)
	{
		AbstractButton b = getFilterToggleButton();
		if( b != null ) {
			b.setSelected( select );
		}
	}

	/**
	 * Looks for the enclosing bar component and its tool button named after the toggle action.
	 * Returns null when the control is not inside such a bar.
	 */
	private AbstractButton getFilterToggleButton()
	{
		JBarComponent bar = SwingxUtilities.findBarComponent( this );
		if( bar != null ) {
			return SwingxUtilities.findToolButton( "filter.toggleOnOffAction", bar.getToolBar() ); //$NON-NLS-1$
		}

		return null;
	}

	public void clearFilter()
	{
		setFilterToggleButtonSelected( false );
		// Null loads FilterData defaults: driver mode with no driver, last week, and a 60-day
		// range. The history is left as it is.
		setFilterData( null );
		setFilterEnabled( true );
		setDirty( false );
		// Set after setDirty(false), so the next getFilter still takes a new snapshot of the
		// defaults.
		clear = true;
		requestFocus();
	}

	public void nextFilter()
	{
		setFilterToggleButtonSelected( false );
		// getNext stays on the last entry when there is no next one. setFilterData clears dirty,
		// so getFilter then returns this history entry unchanged.
		setFilterData( filterHistory.getNext() );
		getAction( "filter.previousAction" ).setEnabled( filterHistory.hasPrevious() ); //$NON-NLS-1$
		getAction( "filter.nextAction" ).setEnabled( filterHistory.hasNext() ); //$NON-NLS-1$
	}

	public void previousFilter()
	{
		setFilterToggleButtonSelected( false );
		setFilterData( filterHistory.getPrevious() );
		getAction( "filter.previousAction" ).setEnabled( filterHistory.hasPrevious() ); //$NON-NLS-1$
		getAction( "filter.nextAction" ).setEnabled( filterHistory.hasNext() ); //$NON-NLS-1$
	}

	/**
	 * With forceEnable set and the toggle button not selected, this only takes focus. Otherwise it
	 * clicks the button so its bound action runs. Nothing happens when no button is found.
	 */
	protected void toggleFilter( boolean forceEnable )
	{
		AbstractButton b = getFilterToggleButton();
		if( b != null ) {
			if( forceEnable && !b.isSelected() ) {
				requestFocus();
				return;
			}
			b.doClick();
		}
	}

	public void setFilterData(FilterData data)
	{
		if( data == null ) {
			data = new FilterData();
		}

		// Enabling comes first so that selecting radios below also enables the matching choosers
		// through their item listeners.
		setFilterEnabled( true );
		if( data.driverSelected ) {
			rbDriver.setSelected( true );
		} else {
			rbVehicle.setSelected( true );
		}
		vehicleChooser.setSelectedItem( data.vehicle );
		driverChooser.setSelectedItem( data.driver );
		if( data.predefinedSelected ) {
			rbPredefined.setSelected( true );
		} else {
			rbInterval.setSelected( true );
		}
		// The radio and widget changes fire the dirty listener. The setDirty(false) at the end is
		// what keeps loaded data from counting as a user edit.
		predefinedBox.setSelectedIndex( data.predefinedIndex );
		dateRange.setFrom( data.intervalFrom );
		dateRange.setTo( data.intervalTo );
		setDirty( false );
	}

	/**
	 * Returns null when the filter is switched off. FilterData.getFilter can also return null when
	 * the active mode has no driver or vehicle chosen.
	 */
	public WeeklyStatisticsFilter getFilter()
	{
		FilterData data = getCurrentFilterData();

		return data == null ? null : data.getFilter();
	}

	private FilterData getCurrentFilterData()
	{
		if( !isFilterEnabled() ) {
			return null;
		}

		// If nothing changed since the last snapshot or load, the history's current entry is
		// reused; it is null if the history is still empty.
		if( !isDirty() && !clear ) {
			return filterHistory.get();
		}

		if( clear ) {
			clear = false;
		}
		FilterData data = new FilterData();
		data.driverSelected = rbDriver.isSelected();
		// The cast requires the driver chooser to hold DriverOut items.
		data.driver = ( DriverOut )driverChooser.getSelectedItem();
		data.vehicle = vehicleChooser.getSelectedItem();
		data.predefinedSelected = rbPredefined.isSelected();
		data.predefinedIndex = predefinedBox.getSelectedIndex();
		data.intervalFrom = dateRange.getFrom();
		data.intervalTo = dateRange.getTo();

		// Appending drops any entries after the cursor. setFilterData then clears dirty, and the
		// navigation actions follow the new cursor position.
		filterHistory.set( data );
		setFilterData( data );
		getAction( "filter.previousAction" ).setEnabled( filterHistory.hasPrevious() ); //$NON-NLS-1$
		getAction( "filter.nextAction" ).setEnabled( filterHistory.hasNext() ); //$NON-NLS-1$

		return data;
	}

	/**
	 * Vehicle mode is chosen only when no driver but a vehicle is given. For example, (null, null)
	 * selects driver mode with an empty chooser. intervalType is not read. Marking dirty makes the
	 * next getFilter snapshot these values.
	 */
	protected void setFilter(DriverOut driver, Object vehicle, int intervalType)
	{
		setFilterEnabled( true );
		if( driver == null && vehicle != null ) {
			rbVehicle.setSelected( true );
		} else {
			rbDriver.setSelected( true );
		}
		driverChooser.setSelectedItem( driver );
		vehicleChooser.setSelectedItem( vehicle );
		setDirty( true );
	}

	/**
	 * Turns a Calendar weekday into a Monday-based offset from 0 to 6, for example SUNDAY gives 6.
	 * Any other value gives 0.
	 */
	public static final int getDayOfWeek(int day)
	{
		switch( day )
		{
			case Calendar.MONDAY :
				return 0;
			case Calendar.TUESDAY :
				return 1;
			case Calendar.WEDNESDAY :
				return 2;
			case Calendar.THURSDAY :
				return 3;
			case Calendar.FRIDAY :
				return 4;
			case Calendar.SATURDAY :
				return 5;
			case Calendar.SUNDAY :
				return 6;
			default :
				return 0;
		}
	}

	public static final void setToBeginOfDay(Calendar c)
	{
		//	forces the calendar fields to be computed before they are reset
		c.get( Calendar.HOUR_OF_DAY );
		c.set( Calendar.HOUR_OF_DAY, 0 );
		c.set( Calendar.MINUTE, 0 );
		c.set( Calendar.SECOND, 0 );
		c.set( Calendar.MILLISECOND, 0 );
	}

	/**
	 * Moves to the next day's midnight and subtracts 1 ms, giving 23:59:59.999 of the original
	 * day. Going through midnight keeps this correct on days whose length differs.
	 */
	public static final void setToEndOfDay(Calendar c)
	{
		c.add( Calendar.DAY_OF_MONTH, 1 );
		setToBeginOfDay( c );
		c.add( Calendar.MILLISECOND, -1 );
	}

	/**
	 * Snapshot of the widget state. Its defaults match the widgets' initial state. The predefined
	 * constants are the combo indices.
	 */
	static class FilterData
	{
		public static final int CURRENT_WEEK = 0;
		public static final int LAST_WEEK = 1;
		public static final int CURRENT_MONTH = 2;
		public static final int LAST_MONTH = 3;
		public boolean driverSelected = true;
		public Object vehicle;
		public DriverOut driver;
		public boolean predefinedSelected = true;
		public int predefinedIndex = 1;
		public Date intervalFrom = DateUtilities.getRelativeDay( -60 );
		public Date intervalTo = DateUtilities.getTodayEnd();
		/**
		 * Computed once and then cached, so field changes after the first getFilter call are
		 * ignored. A predefined period is fixed relative to the day of that first call.
		 */
		private WeeklyStatisticsFilter filter;

		public WeeklyStatisticsFilter getFilter()
		{
			// Only built when the active mode has a selection. Otherwise null is returned and the
			// build is tried again on the next call.
			if( filter == null &&
				( ( driverSelected && driver != null )
				|| ( !driverSelected && vehicle != null ) ) ) {

				Date from = null;
				Date to = null;

				if( predefinedSelected ) {
					Calendar c1 = DateUtilities.createLocalCalendar();
					c1.setTime( DateUtilities.getTodayBegin() );
					Calendar c2 = DateUtilities.createLocalCalendar();
					c2.setTime( DateUtilities.getTodayEnd() );
					switch( predefinedIndex )
					{
						case CURRENT_WEEK :
							int day = JLogBookFilterControl.getDayOfWeek( c1.get( java.util.Calendar.DAY_OF_WEEK ) ); //get the day of the Week

							c1.add( java.util.Calendar.DAY_OF_MONTH, -day ); //get the actual date subtracting all the days+
							c2.add( java.util.Calendar.DAY_OF_MONTH, -day + 6 );

							from = c1.getTime();
							to = c2.getTime();

							break;
						case LAST_WEEK :
							int lday = JLogBookFilterControl.getDayOfWeek( c1.get( java.util.Calendar.DAY_OF_WEEK ) ) + 7; //get the day of the Week

							c1.add( java.util.Calendar.DAY_OF_MONTH, -lday );
							c2.add( java.util.Calendar.DAY_OF_MONTH, -lday + 6 );

							from = c1.getTime();
							to = c2.getTime();

							break;
						case CURRENT_MONTH :
							c1.set( java.util.Calendar.DAY_OF_MONTH, 1 );
							c2.set( java.util.Calendar.DAY_OF_MONTH, 1 );
							c2.add( java.util.Calendar.MONTH, 1 );
							c2.add( java.util.Calendar.DAY_OF_MONTH, -1 );

							from = c1.getTime();
							to = c2.getTime();

							break;
						case LAST_MONTH :
							c1.add( java.util.Calendar.MONTH, -1 );
							c1.set( java.util.Calendar.DAY_OF_MONTH, 1 );
							c2.set( java.util.Calendar.DAY_OF_MONTH, 1 );
							c2.add( java.util.Calendar.DAY_OF_MONTH, -1 );

							from = c1.getTime();
							to = c2.getTime();

							break;
					}
				} else {
					from = intervalFrom;
					to = intervalTo;

					Calendar c = DateUtilities.createLocalCalendar();
					c.setTime( from );
					JLogBookFilterControl.setToBeginOfDay( c );

					from = c.getTime();
				}
				if( from != null && to != null ) {
					DailyStatisticsConfigIn apiFilter = new DailyStatisticsConfigIn();

					apiFilter.setStartDate( from );

					TimeZone zone = DateUtilities.createLocalCalendar().getTimeZone();
					// Both ends are shifted by their local zone offset, so a daylight-saving
					// change inside the range does not change the day count.
					long timeDiff = to.getTime() + zone.getOffset( to.getTime() ) - from.getTime() - zone.getOffset( from.getTime() );
					long milliSecPerDay = 1000L * 60 * 60 * 24;
					// Example: Monday 00:00 to Sunday 23:59:59.999 differs by 6 days plus
					// 86,399,999 ms. Integer division gives 6, plus 1 gives 7 days.
					apiFilter.setCountOfDays( ( int )( timeDiff / milliSecPerDay ) + 1 );

					// Only the active mode's id array is filled. The other stays null on the
					// filter object but is sent as an empty array in the API config.
					int[] driverIds = null;
					int[] vehicleIds = null;
					if( driverSelected ) {
						driverIds = driver != null ? new int[] { driver.getId() } : new int[] {};
					} else {
						vehicleIds = vehicle != null ? ApiUtilities.getIDs( new Object[] { vehicle } ) : new int[] {};
					}

					apiFilter.setVehicleSelection( vehicleIds != null ? vehicleIds : new int[] {} );
					apiFilter.setDriverSelection( driverIds != null ? driverIds : new int[] {} );

					filter = new WeeklyStatisticsFilter( driverSelected, apiFilter );
					filter.setDriverIds( driverIds );
					filter.setVehicleIds( vehicleIds );
				}
			}

			return filter;
		}
	}

	/**
	 * Linear history with a cursor. Adding an entry drops everything after the cursor. Example:
	 * [A,B,C] at index 2, step back twice to index 0, then set(D) gives [A,D] at index 1.
	 */
	static class FilterHistory
	{
		private final ArrayList<FilterData> elements = new ArrayList<>();
		private int index = 0;

		public FilterHistory()
		{
		}

		public boolean hasNext()
		{
			// On an empty list this is -1 > 0, which is false.
			return elements.size() - 1 > index;
		}

		public boolean hasPrevious()
		{
			return index > 0;
		}

		/**
		 * Moves the cursor only if there is an entry to move to. At either end the current entry
		 * is returned again.
		 */
		public FilterData getNext()
		{
			if( hasNext() ) {
				index++;
			}
			return get();
		}

		public FilterData getPrevious()
		{
			if( hasPrevious() ) {
				index--;
			}
			return get();
		}

		public boolean isEmpty()
		{
			return elements.size() == 0;
		}

		public FilterData get()
		{
			if( isEmpty() ) {
				return null;
			}
			return elements.get( index );
		}

		public void set(FilterData filter)
		{
			// Removing at index + 1 repeatedly deletes every entry after the cursor.
			while( hasNext() ) {
				elements.remove( index + 1 );
			}
			elements.add( filter );
			// The first element sits at index 0 without moving the cursor. Each later add moves
			// the cursor onto the new last element.
			if( elements.size() > 1 ) {
				index++;
			}
		}
	}
}

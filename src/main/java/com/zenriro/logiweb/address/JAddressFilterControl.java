/*
 * Builds a Swing filter panel of sixteen text fields for searching addresses and turns their
 * contents into an AddressFilter. The constructor lays out the fields, then wires the previous,
 * next, clear and toggle commands through vetoable control listeners and key bindings, and sends
 * Enter and the apply button to the list control's refresh command. getFilter copies the fields
 * into a FilterData, pushes it onto a FilterHistory and returns that entry's combined filter.
 * previousFilter and nextFilter walk the history and copy an entry back into the fields. The dirty
 * and clear flags decide whether getFilter builds a new entry or reuses the current one, and
 * setListControl must be called before any command that forwards to the list.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressFilterAND;
import com.zenriro.logiweb.api.address.AddressFilterByProperty;
import com.zenriro.logiweb.api.address.AddressFilterBySearch;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.TrivialFocusTraversalPolicy;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Filter bar for addresses that keeps a back and forward history of the filters it has produced,
 * much like a browser history.
 */
public class JAddressFilterControl extends JFilterControl implements DataComponent {
	private static final long serialVersionUID = 1L;

	
	/**
	 * Command names, used both as action map keys and as ControlAction names; TOGGLE is also the
	 * name used to look up the toolbar toggle button.
	 */
	protected final static String PREVIOUS = "filter.previousAction";
	protected final static String NEXT = "filter.nextAction";
	protected final static String CLEAR  = "filter.clearAction";
	protected final static String TOGGLE = "filter.toggleOnOffAction";
	/**
	 * Action map key that each text field binds to Enter.
	 */
	private final static String APPLY_FILTER = "applyFilterAction";
  
	    
    private JTextBox generalEdit;
    private JTextBox nameEdit;
    private JTextBox abridgementEdit;
    private JTextBox customerNumberEdit;
    private JTextBox streetEdit;
    private JTextBox streetNumberEdit;
    private JTextBox countryCodeEdit;
    private JTextBox zipCodeEdit;
    private JTextBox cityEdit;
    private JTextBox districtEdit;
    private JTextBox contactEdit;
    private JTextBox phoneEdit;
    private JTextBox faxEdit;
    private JTextBox cellularPhoneEdit;
    private JTextBox detailEdit;
    private JTextBox remarkEdit;

    
    /**
     * dirty starts true but the constructor sets it to false; clear stays true, so the first
     * getFilter call reads the fields instead of the empty history.
     */
    private boolean dirty = true;
    private boolean clear = true;
    /**
     * Starts false so the constructor's setFilterEnabled(true) gets past the unchanged-value early
     * return and really enables the fields.
     */
    private boolean enabled = false;
    
    /**
     * Transient, so it is left out when the control is serialized.
     */
    private transient FilterHistory filterHistory = new FilterHistory();
    

    
    
	/**
	 * Shared key-typed hook for all sixteen fields, built on this control.
	 */
	private final DirtyAdapter dirtyListener = new DirtyAdapter( this );
	/**
	 * Receives the refresh and paging commands; it stays null until setListControl is called.
	 */
	private JListControl listControl;


	
    /**
     * The panel must be built first, because the Enter bindings further down use the field
     * references that createMainPanel assigns.
     */
    public JAddressFilterControl() {
		JFilterComponent mainPanel = createMainPanel();
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );
		setFilterComponent( mainPanel );
    
		// Each of the four commands gets a ControlAction named by its constant and a callable that
		// does the real work; the key bindings below reach these through doCommand.
		try {
			installVetoableControlListener( 
				new VCLCaller( new DefaultCallable() { 
					private static final long serialVersionUID = 1L;
					public Object call( Object parameter ) throws CallException {
						previousFilter();
						return null;
					}
				} ), new ControlAction( PREVIOUS, this ) );
      
			installVetoableControlListener( 
				new VCLCaller( new DefaultCallable() { 
					private static final long serialVersionUID = 1L;
					public Object call( Object parameter ) throws CallException {
						nextFilter();
						return null;
					}
				} ),
				new ControlAction( NEXT, this ) );
      
			installVetoableControlListener( 
				new VCLCaller( new DefaultCallable() { 
					private static final long serialVersionUID = 1L;
					public Object call( Object parameter ) throws CallException {
						clearFilter();
						return null;
					}
				} ),
				new ControlAction( CLEAR, this ) );
      
			installVetoableControlListener( 
				new VCLCaller( new DefaultCallable() { 
					private static final long serialVersionUID = 1L;
					public Object call( Object parameter ) throws CallException {
						// Flips the enabled state of every field, then moves focus back to the
						// general search field.
						setFilterEnabled( !isFilterEnabled() );
						requestFocus();  
					
						return null;
					}
				} ),
				new ControlAction( TOGGLE, this ) );
      } catch ( TooManyListenersException exc ) {
      	// The exception is only printed, and construction carries on with the key bindings.
      	exc.printStackTrace (  );
      }
    
      // Alt+Left is bound at window level and works anywhere in the focused window; plain PageUp
      // works only while focus is inside this control.
      getInputMap( WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, InputEvent.ALT_MASK ), PREVIOUS );
      getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), PREVIOUS );
      getActionMap(  ).put( PREVIOUS, new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
         doCommand( PREVIOUS );
        }
      } );
  
      getInputMap( WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, InputEvent.ALT_MASK ), NEXT );
      getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), NEXT );
      getActionMap(  ).put( NEXT, new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
         doCommand( NEXT );
        }
      } );
  
	  // Alt+PageUp and Alt+PageDown are passed to the list control, so the list can be paged while
	  // the user types in a filter field.
	  getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, InputEvent.ALT_MASK ), "pageUpAction" );
	  getActionMap(  ).put( "pageUpAction", new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
        	listControl.doCommand("pageUpAction");
	    }
	  } );
  
	  getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_MASK ), "pageDownAction" );
	  getActionMap(  ).put( "pageDownAction", new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
			listControl.doCommand("pageDownAction");
		}
	  } );
  
      // Ctrl+F goes through toggleFilter(false), which clicks the toolbar toggle button if one is
      // found, rather than calling setFilterEnabled directly.
      getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_F, InputEvent.CTRL_MASK ), TOGGLE );
      getActionMap(  ).put( TOGGLE, new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
            toggleFilter( false );
        }
      } );
  
      getInputMap( WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_D, InputEvent.CTRL_MASK ), CLEAR );
      getActionMap(  ).put( CLEAR, new AbstractAction() {
		private static final long serialVersionUID = 1L;
		public void actionPerformed( ActionEvent evt ) {
            doCommand( CLEAR );
        }
      } );
      
      // Enter in any filter field refreshes the list
      KeyStroke filterKey = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
      // One action instance is shared by all sixteen fields.
      AbstractAction filterAction =
        new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed( ActionEvent evt ) {
                    listControl.doCommand( "refreshAction" );
            }
          };
      // getInputMap() with no argument is the WHEN_FOCUSED map, so Enter refreshes only while that
      // field has focus.
      generalEdit.getInputMap().put( filterKey, APPLY_FILTER );
      generalEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      nameEdit.getInputMap().put( filterKey, APPLY_FILTER );
      nameEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      abridgementEdit.getInputMap().put( filterKey, APPLY_FILTER );
      abridgementEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      customerNumberEdit.getInputMap().put( filterKey, APPLY_FILTER );
      customerNumberEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      streetEdit.getInputMap().put( filterKey, APPLY_FILTER );
      streetEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      streetNumberEdit.getInputMap().put( filterKey, APPLY_FILTER );
      streetNumberEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      countryCodeEdit.getInputMap().put( filterKey, APPLY_FILTER );
      countryCodeEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      zipCodeEdit.getInputMap().put( filterKey, APPLY_FILTER );
      zipCodeEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      cityEdit.getInputMap().put( filterKey, APPLY_FILTER );
      cityEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      districtEdit.getInputMap().put( filterKey, APPLY_FILTER );
      districtEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      contactEdit.getInputMap().put( filterKey, APPLY_FILTER );
      contactEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      phoneEdit.getInputMap().put( filterKey, APPLY_FILTER );
      phoneEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      faxEdit.getInputMap().put( filterKey, APPLY_FILTER );
      faxEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      cellularPhoneEdit.getInputMap().put( filterKey, APPLY_FILTER );
      cellularPhoneEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      detailEdit.getInputMap().put( filterKey, APPLY_FILTER );
      detailEdit.getActionMap()   .put( APPLY_FILTER, filterAction );
      remarkEdit.getInputMap().put( filterKey, APPLY_FILTER );
      remarkEdit.getActionMap()   .put( APPLY_FILTER, filterAction );

      
      // setFilterToggleButtonSelected only has an effect if this control already sits inside a bar
      // component. Otherwise it does nothing. Both history actions start disabled because the
      // history is empty.
      setFilterEnabled( true );
      setFilterToggleButtonSelected( true );
      setDirty( false );
      getAction( PREVIOUS ).setEnabled( false );
      getAction( NEXT ).setEnabled( false );
    }
	

	/**
	 * Lays out the labels and fields row by row: left-column fields, a vertical separator, then
	 * right-column fields. It also attaches the dirty hook and sets the Tab order.
	 */
	private JFilterComponent createMainPanel() {
		// Used as the minimum, preferred and maximum size together, which pins the general and
		// contact fields at 350 by 23 pixels.
		Dimension dim = new Dimension( 350, 23);

		JFilterComponent p = new JFilterComponent();
      
		Layouter l = new Layouter( p );
		final int gap = 10;
        l.setWeight( 0.0, 0.0 );
        l.add( new StyledLabel( "searchAllFields", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.setWeight( 0.0, 0.0 );
        generalEdit = new JTextBox();
        generalEdit.setMinimumSize( dim );
        generalEdit.setPreferredSize( dim );
        generalEdit.setMaximumSize( dim );
        l.setWeight( 0.1, 0.0 );
        l.add( generalEdit, 3 );
        l.setWeight( 0.0, 0.0 );
        
        l.setInsets( 0, 10, 0, 0 );
        // The second argument is eight times the field height, 23 × 8 = 184 pixels, one field
        // height for each of the eight rows.
        l.add( new VerticalSeparator( 1, (int)generalEdit.getPreferredSize(  ).getHeight(  ) * 8 ), 1, 8 );
        l.setInsets( 2, 2, 2, 2 );
        l.newLine(  );
        l.add( new StyledLabel( "name", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.add( nameEdit = new JTextBox(), 3 );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.skip(  );
        l.add( new StyledLabel( "contact", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( null );
        l.setWeight( 0.0, 0.0 );
        contactEdit = new JTextBox();
        contactEdit.setMinimumSize( dim );
        contactEdit.setPreferredSize( dim );
        contactEdit.setMaximumSize( dim );
        l.setWeight( 0.1, 0.0 );
        l.add( contactEdit, 3 );
        l.setWeight( 0.0, 0.0 );
        l.newLine(  );
        l.add( new StyledLabel( "abridgement", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.add( abridgementEdit = new JTextBox(), 3 );
        l.skip(  );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.add( new StyledLabel( "phone", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( null );
        l.add( phoneEdit = new JTextBox(), 3 );
        l.newLine(  );
        l.add( new StyledLabel( "customerNumber", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.add( customerNumberEdit = new JTextBox(), 3 );
        l.skip(  );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.add( new StyledLabel( "fax", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( null );
        l.add( faxEdit = new JTextBox(), 3 );
        l.newLine(  );
        l.add( new StyledLabel( "street", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.add( streetEdit = new JTextBox() );
        l.add( new StyledLabel( "numberAbbr", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ) );
        l.add( streetNumberEdit = new JTextBox() );
        l.skip(  );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.add( new StyledLabel( "mobile", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( null );
        l.add( cellularPhoneEdit = new JTextBox(), 3 );
        l.newLine(  );
        l.add( new StyledLabel( "country", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( 0, 0, 0, 0 );
        // Gray "-" labels sit between the country and zip code labels and between their two
        // fields.
        JLabel defis = new JLabel("-");
        defis.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
        defis.setForeground(StyledConstants.MAN_GRAY);
        l.add( defis );
        l.setLabelInsets( null );
        l.add( new StyledLabel( "zipCode", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.add( countryCodeEdit = new JTextBox() );
        JLabel defis2 = new JLabel("-");
        defis2.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
        defis2.setForeground(StyledConstants.MAN_GRAY);
        l.add( defis2 );
        l.add( zipCodeEdit = new JTextBox() );
        l.skip(  );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.add( new StyledLabel( "addressRemarks", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.setLabelInsets( null );
        l.add( remarkEdit = new JTextBox(), 3 );
        l.newLine(  );
        l.add( new StyledLabel( "city", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 ), 3 );
        l.add( cityEdit = new JTextBox() );
        l.add( districtEdit = new JTextBox(), 2 );
        l.skip(  );
        l.setLabelInsets ( 2, 10, 2, 2 );
        l.add( new StyledLabel( "locationDetails", StyledConstants.STANDARD_TEXT_FONT_BOLD_11 )  );
        l.add( detailEdit = new JTextBox(), 3 );
        // The button does the same as Enter in a field: it asks the list control to refresh.
        StyledButton applyFilterButton = new StyledButton("applyFilter");
        applyFilterButton.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent e) {
        				JAddressFilterControl.this.listControl.doCommand( "refreshAction" );
        		}
        });
        l.setInsets( 2, 8, 2, 2 );
        l.add (applyFilterButton );
        l.setWeight( 1, 0.0 );
        l.setLabelWeight( 1, 0.0 );
        l.add( new JLabel(  ) );
        l.setLabelWeight( 0.0, 0.0 );
        l.setWeight( 0.0, 0.0 );
  
        // Every field reports typed keys to the same dirtyListener.
        generalEdit.setOnKeyTyped( dirtyListener );
        nameEdit.setOnKeyTyped( dirtyListener );
        abridgementEdit.setOnKeyTyped( dirtyListener );
        customerNumberEdit.setOnKeyTyped( dirtyListener );
        streetEdit.setOnKeyTyped( dirtyListener );
        streetNumberEdit.setOnKeyTyped( dirtyListener );
        countryCodeEdit.setOnKeyTyped( dirtyListener );
        zipCodeEdit.setOnKeyTyped( dirtyListener );
        cityEdit.setOnKeyTyped( dirtyListener );
        districtEdit.setOnKeyTyped( dirtyListener );
        contactEdit.setOnKeyTyped( dirtyListener );
        phoneEdit.setOnKeyTyped( dirtyListener );
        faxEdit.setOnKeyTyped( dirtyListener );
        cellularPhoneEdit.setOnKeyTyped( dirtyListener );
        detailEdit.setOnKeyTyped( dirtyListener );
        remarkEdit.setOnKeyTyped( dirtyListener );
  
        // Tab order runs down the left column, then down the right column. It places remark before
        // detail, while the layout puts remark above detail.
        Vector<Component> order = new Vector<Component>( 16 );

        order.add( generalEdit );
        order.add( nameEdit );
        order.add( abridgementEdit );
        order.add( customerNumberEdit );
        order.add( streetEdit );
        order.add( streetNumberEdit );
        order.add( countryCodeEdit );
        order.add( zipCodeEdit );        
        order.add( cityEdit );
        order.add( districtEdit );        
        order.add( contactEdit );
        order.add( phoneEdit );        
        order.add( faxEdit );
        order.add( cellularPhoneEdit );                      
        order.add( remarkEdit );
        order.add( detailEdit );
  
        p.setFocusTraversalPolicy( new TrivialFocusTraversalPolicy( order ) );
        // As a focus cycle root, the panel keeps Tab and Shift+Tab cycling among these sixteen
        // fields.
        p.setFocusCycleRoot( true );

		return p;
  }
    
  
	/**
	 * Must be called before Enter, the apply button or Alt+PageUp/PageDown are used, because those
	 * actions dereference listControl.
	 */
	public void setListControl(JListControl listControl) {
		this.listControl = listControl;
	}


	/**
	 * Returns early when the state is unchanged; otherwise it enables or disables all sixteen
	 * fields together.
	 */
	public void setFilterEnabled( boolean b ) {
		if( enabled == b ) return;
      enabled = b;

      generalEdit.setEnabled( b );
      nameEdit.setEnabled( b );
      abridgementEdit.setEnabled( b );
      customerNumberEdit.setEnabled( b );
      streetEdit.setEnabled( b );
      streetNumberEdit.setEnabled( b );
      countryCodeEdit.setEnabled( b );
      zipCodeEdit.setEnabled( b );
      cityEdit.setEnabled( b );
      districtEdit.setEnabled( b );
      contactEdit.setEnabled( b );
      phoneEdit.setEnabled( b );
      faxEdit.setEnabled( b );
      cellularPhoneEdit.setEnabled( b );
      detailEdit.setEnabled( b );
      remarkEdit.setEnabled( b );

    }
    
    public boolean isFilterEnabled() {
    	return enabled;
    }
    
    /**
     * Setting dirty to true also resets clear; setting it to false leaves clear as it was.
     */
    public void setDirty( boolean b ) {
    	dirty = b;
    	if( dirty ) clear = false;
    }    
    
    public boolean isDirty() {
    	return dirty;
    }    
    
    /**
     * No-op when no toolbar toggle button can be found.
     */
    private void setFilterToggleButtonSelected( boolean select ) {
    	AbstractButton b = getFilterToggleButton();
      if( b != null ) b.setSelected( select );
    }

    /**
     * Looks for an enclosing bar component, then for a tool button named TOGGLE in its toolbar. It
     * returns null if there is no bar.
     */
    private AbstractButton getFilterToggleButton() {
		JBarComponent bar = SwingxUtilities.findBarComponent( this );
    	if( bar != null ) {
    		return SwingxUtilities.findToolButton( TOGGLE, bar.getToolBar() );
        }
        return null;
    }

    /**
     * Empties and enables the fields but leaves the history untouched. Setting clear makes the
     * next getFilter build a new entry from the empty fields. That entry's filter is null, since
     * no field has text.
     */
    public void clearFilter() {
    	setFilterToggleButtonSelected( false );
    	setFilterData ( null );
    	setFilterEnabled( true );
      setDirty( false );
      clear = true;
      requestFocus();
    }

    /**
     * On an empty history, getNext returns null and the fields are emptied. At the last entry the
     * index stays put and that entry is loaded again.
     */
    public void nextFilter() {
    	setFilterToggleButtonSelected( false );
        setFilterData( filterHistory.getNext() );
        getAction( PREVIOUS ).setEnabled( filterHistory.hasPrevious() );
        getAction( NEXT ).setEnabled( filterHistory.hasNext() );
    }

    /**
     * Mirror of nextFilter. At the first entry the index stays at 0.
     */
    public void previousFilter() {
    	setFilterToggleButtonSelected( false );
        setFilterData( filterHistory.getPrevious() );
        getAction( PREVIOUS ).setEnabled( filterHistory.hasPrevious() );
        getAction( NEXT ).setEnabled( filterHistory.hasNext() );
    }

    /**
     * With forceEnable and the button not selected, it only moves focus and does not click. The
     * Ctrl+F binding passes false, so it always clicks when a button exists.
     */
    protected void toggleFilter( boolean forceEnable ) {
    	AbstractButton b = getFilterToggleButton();
      if( b != null ) {
    	  if( forceEnable && !b.isSelected() ) {
    		  requestFocus();  
    		  return;
    	  }
    	  b.doClick();
      }
    }
  
    /**
     * A null argument is replaced by a FilterData whose sixteen strings are all null. Loading data
     * always re-enables the fields and marks them clean, so an unchanged getFilter call afterwards
     * reuses the history entry.
     */
    public void setFilterData ( FilterData data ) {
    	if( data == null ) data = new FilterData();  

        setFilterEnabled( true );
        generalEdit.setText( data.general );
        nameEdit.setText( data.name );
        abridgementEdit.setText( data.abridgement );
        customerNumberEdit.setText( data.customerNumber );
        streetEdit.setText( data.street );
        streetNumberEdit.setText( data.streetNumber );
        countryCodeEdit.setText( data.countryCode );
        zipCodeEdit.setText( data.zipCode );        
        cityEdit.setText( data.city );
        districtEdit.setText( data.district );
        contactEdit.setText( data.contact );
        phoneEdit.setText( data.phone );
        faxEdit.setText( data.fax );
        cellularPhoneEdit.setText( data.cellularPhone );
        detailEdit.setText( data.detail );
        remarkEdit.setText( data.remark );
  
        setDirty ( false );
    }
    
    /**
     * Returns null while the fields are disabled. Example: after construction clear is true, so
     * the first call builds entry A at history index 0 and resets clear. setFilterData then marks
     * the fields clean. A second call with no typing returns A's cached filter without adding a
     * new entry.
     */
    public AddressFilter getFilter (  ) {
    	if( !isFilterEnabled(  ) ) return null;
    	// unchanged fields: reuse the current history entry
    	if( !isDirty(  ) && !clear ) {
    		FilterData data = filterHistory.get(  );
    		// On an empty history this returns null.
    		return data == null ? null : data.getFilter(  );
        }
        if( clear ) clear = false;
        
        FilterData data = new FilterData( );
        data.general = generalEdit.getText(  );
        data.name = nameEdit.getText(  );
        data.abridgement = abridgementEdit.getText(  );
        data.customerNumber = customerNumberEdit.getText(  );
        data.street = streetEdit.getText(  );
        data.streetNumber = streetNumberEdit.getText(  );
        data.countryCode = countryCodeEdit.getText(  );
        data.zipCode = zipCodeEdit.getText(  );
        data.city = cityEdit.getText(  );
        data.district = districtEdit.getText(  );
        data.contact = contactEdit.getText(  );
        data.phone = phoneEdit.getText(  );
        data.fax = faxEdit.getText(  );
        data.cellularPhone = cellularPhoneEdit.getText(  );
        data.detail = detailEdit.getText(  );
        data.remark = remarkEdit.getText(  );
        // Pushing the entry drops any forward entries, so after going back and then filtering
        // again, nextFilter has nothing to move to.
        filterHistory.set( data );
        // Writes back the same texts and resets dirty to false, so the next call reuses this
        // entry.
        setFilterData( data );
        getAction( PREVIOUS ).setEnabled( filterHistory.hasPrevious() );
        getAction( NEXT ).setEnabled( filterHistory.hasNext() );
    	
        return data.getFilter(  );
    }
   
    
    /**
     * Requests focus for nameEdit and then for generalEdit, so the last request goes to the
     * general search field.
     */
    public void requestFocus() {
      nameEdit.requestFocus(  );
      generalEdit.requestFocus(  );
    }

    
    /**
     * Snapshot of the sixteen field texts. Its combined filter is built on first use and cached.
     */
    static class FilterData {
        public String general;
        public String name;
        public String abridgement;
        public String customerNumber;
        public String street;
        public String streetNumber;
        public String countryCode;
        public String zipCode;
        public String city;
        public String district;
        public String contact;
        public String phone;
        public String fax;
        public String cellularPhone;
        public String detail;
        public String remark;
      
        /**
         * Once set, this is never rebuilt. Changing the string fields after the first getFilter
         * call does not change the returned filter.
         */
        private AddressFilter filter;
        
	    /**
	     * The general text becomes a search filter. Every other non-empty field becomes a property
	     * filter. The result is null when all sixteen are null or empty.
	     */
	    public AddressFilter getFilter(  ) {
	        if( filter ==  null ) {
	        	ArrayList<AddressFilter> list = new ArrayList<AddressFilter> (  );
		        if( general != null && general.length(  ) > 0 ) list.add( new AddressFilterBySearch( general ) );
		        addFilter( list, "Name", name );
		        addFilter( list, "Abridgement", abridgement );
		        addFilter( list, "ExternalNumber", customerNumber );
		        addFilter( list, "Street", street );
		        addFilter( list, "StreetNumber", streetNumber );
		        addFilter( list, "CountryCode", countryCode );
		        addFilter( list, "ZipCode", zipCode );
		        addFilter( list, "City", city );
		        addFilter( list, "District", district );
		        addFilter( list, "Contact", contact );
		        addFilter( list, "Phone", phone );
		        addFilter( list, "Fax", fax );
		        addFilter( list, "CellularPhone", cellularPhone );
		        addFilter( list, "Detail", detail );
		        addFilter( list, "Remark", remark );
		        filter = conjunctFilters( list );
	        }
	        return filter;
        }

        /**
         * Null and empty values add nothing.
         */
        private static void addFilter( ArrayList<AddressFilter> filters, String propName, String propVal ) {
	        if( propVal != null && propVal.length(  ) > 0 ) {
	            filters.add( new AddressFilterByProperty( propName, propVal ) );
	        }
        }
	    
	    // combines all filters with AND; consumes the list
	    private static AddressFilter conjunctFilters( ArrayList<AddressFilter> filters ) {
	        if( filters == null || filters.size(  ) == 0 ) return null;
	        // The result nests to the left. For example, general "x", name "A" and city "B" give
	        // the list [search x, Name A, City B], which becomes AND(AND(search x, Name A), City
	        // B).
	        AddressFilter filter = filters.remove( 0 );
	        while( filters.size(  ) > 0 ) filter = new AddressFilterAND( filter, filters.remove( 0 ) );
	        return filter;
	    }
    }
    
    
    
    /**
     * List of filter snapshots with a cursor. Entries after the cursor are the forward history.
     */
    static class FilterHistory {
	    private final ArrayList<FilterData> elements = new ArrayList<FilterData>(  );      
	    /**
	     * Index of the current entry. It is also 0 while the list is empty.
	     */
	    private int index = 0;
		
		public boolean hasNext() {
		    // For an empty list, size − 1 = −1, which is not greater than 0, so this is false.
		    return elements.size(  ) - 1 > index;
		}
		
		public boolean hasPrevious() {
		    return index > 0;
		}
		
		public FilterData getNext() {
		    // Moves only when an entry exists in that direction, then returns the entry under the
		    // cursor; getPrevious does the same backwards.
		    if( hasNext( ) ) index++;
		    return get(  ); 
		}
		
		public FilterData getPrevious() {
		    if( hasPrevious( ) ) index--;
		    return get(  ); 
		}
		
		public boolean isEmpty() {
		    return elements.size(  ) == 0;
		}
		
		
		public FilterData get() {
		    // Index 0 is not valid on an empty list, so this guard returns null instead.
		    if( isEmpty(  ) ) return null;
		    return elements.get( index ); 
		}
		
		// drops all entries after the current one, then appends
		public void set( FilterData filter ) {
		    while ( hasNext(  ) ) elements.remove( index + 1 );
		    elements.add( filter );
		    // The first entry goes into slot 0, where the index already points, so the index is
		    // not moved. Example: set(A) gives [A] at index 0; set(B) gives [A,B] at index 1;
		    // going back gives index 0; set(C) removes B and gives [A,C] at index 1.
		    if( elements.size(  ) > 1 )  index++;
		}
    }
    
}

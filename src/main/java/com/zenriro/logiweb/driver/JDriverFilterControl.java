/*
 * Builds a filter panel for a driver list from a "driving only" checkbox and seven text boxes, and
 * turns their contents into a three-part filter {driver filter, driving-only flag, DTCO order
 * filter} that getFilter returns. Each snapshot taken by getFilter is pushed into a FilterHistory,
 * and the previous and next commands walk that history, reloading the fields through
 * setFilterData. The flags dirty, clear, enabled and dcd decide whether getFilter rebuilds from
 * the fields, reuses the current history entry or returns null. Enter, the apply button and the
 * checkbox refresh the list control, so setListControl must be called before those handlers fire.
 */
package com.zenriro.logiweb.driver;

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
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByProperty;
import com.zenriro.logiweb.api.logbook2.DriverFilter;
import com.zenriro.logiweb.api.logbook2.DriverFilterAND;
import com.zenriro.logiweb.api.logbook2.DriverFilterByProperty;
import com.zenriro.logiweb.api.logbook2.DriverFilterBySearch;
import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.TrivialFocusTraversalPolicy;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.Vector;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Steuerungskomponente für Fahrerliste.
 * <p>
 * Diese Komponente stellt einen Filter bereit, welcher auf die Fahrerliste angewendet
 * werden kann.
 */
public class JDriverFilterControl extends JFilterControl implements DataComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * Each command key serves as the input-map key, the action-map key and the control action
	 * name; TOGGLE is also the key used to look up the toolbar toggle button.
	 */
	protected static final String PREVIOUS = "filter.previousAction";
	protected static final String NEXT = "filter.nextAction";
	protected static final String CLEAR = "filter.clearAction";
	protected static final String TOGGLE = "filter.toggleOnOffAction";
	private static final String APPLY_FILTER = "applyFilterAction";
	
	private JCheckBox drivingOnly;
	private JTextBox generalEdit;
	private JTextBox identNumberEdit;
	private JTextBox firstNameEdit;
	private JTextBox lastNameEdit;
	private JTextBox phoneEdit;
	private JTextBox emailEdit;
	private JTextBox remarkEdit;
	private StyledButton applyFilterButton;
	/**
	 * Starts true, but the constructor resets it to false; while it is true, the next getFilter
	 * rebuilds the filter from the fields.
	 */
	private boolean dirty = true;
	/**
	 * True until the first getFilter call and again after clearFilter, which forces a rebuild from
	 * the fields even when nothing was typed; setDirty(true) clears it.
	 */
	private boolean clear = true;
	/**
	 * Starts false so that the constructor's setFilterEnabled(true) passes the no-change check and
	 * applies the editable states.
	 */
	private boolean enabled = false;
	/**
	 * Holds every snapshot taken by getFilter; while the fields are not dirty, getFilter returns
	 * its current entry.
	 */
	private transient FilterHistory filterHistory = new FilterHistory();
	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);
	/**
	 * Refresh target for Enter, the apply button, the checkbox and the Alt+Page keys, which all
	 * need it set; only setFilterEnabled tolerates it being null.
	 */
	private JListControl listControl;

	public JDriverFilterControl() {
		// The panel must be built first, because it creates the checkbox and text boxes that the
		// bindings below use.
		setFilterComponent(createMainPanel());
		try {
			// Routes the PREVIOUS control action to previousFilter; the three registrations below
			// do the same for NEXT, CLEAR and TOGGLE.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					previousFilter();
					return null;
				}
			}), new ControlAction(PREVIOUS, this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					nextFilter();
					return null;
				}
			}), new ControlAction(NEXT, this));
			
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					clearFilter();
					return null;
				}
			}), new ControlAction(CLEAR, this));
			
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					// Flips the enabled state while keeping the current dcd mode, then moves focus
					// into the filter fields.
					JDriverFilterControl.this.setFilterEnabled(!JDriverFilterControl.this.isFilterEnabled());
					JDriverFilterControl.this.requestFocus();
					return null;
				}
			}), new ControlAction(TOGGLE, this));
		}
		catch(TooManyListenersException exc) {
			// If a listener cannot be installed, the trace is printed and the key bindings below
			// are still set up.
			exc.printStackTrace();
		}
		
		// Alt+Left works anywhere in the focused window, while PageUp works only when focus is
		// inside this control; both run the same PREVIOUS command.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK), PREVIOUS);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), PREVIOUS);
		getActionMap().put(PREVIOUS, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				doCommand(PREVIOUS);
			}
		});
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK), NEXT);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), NEXT);
		getActionMap().put(NEXT, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				doCommand(NEXT);
			}
		});
		// Alt+PageUp and Alt+PageDown are passed on to the list control, so the list can be paged
		// while focus stays in the filter.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.ALT_MASK), "pageUpAction");
		getActionMap().put("pageUpAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("pageUpAction");
			}
		});
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.ALT_MASK), "pageDownAction");
		getActionMap().put("pageDownAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("pageDownAction");
			}
		});
		// Ctrl+F calls toggleFilter(false), which clicks the toolbar toggle button whenever one is
		// found.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), TOGGLE);
		getActionMap().put(TOGGLE, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				toggleFilter(false);
			}
		});
		// Bound in the whole focused window, so Ctrl+D clears the filter even while focus is in
		// the list.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK), CLEAR);
		getActionMap().put(CLEAR, new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				doCommand(CLEAR);
			}
		});
		
		drivingOnly.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Marking dirty before refreshing makes the next getFilter call take a fresh
				// snapshot that includes the new checkbox state.
				setDirty(true);
				listControl.doCommand("refreshAction");
			}
		});

		// Enter runs the same refresh as the apply button; one shared action object is registered
		// under APPLY_FILTER in each box's own maps.
		final KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		final AbstractAction filterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("refreshAction");
			}
		};
		
		generalEdit.getInputMap().put(filterKey, APPLY_FILTER);
		generalEdit.getActionMap().put(APPLY_FILTER, filterAction);

		identNumberEdit.getInputMap().put(filterKey, APPLY_FILTER);
		identNumberEdit.getActionMap().put(APPLY_FILTER, filterAction);

		firstNameEdit.getInputMap().put(filterKey, APPLY_FILTER);
		firstNameEdit.getActionMap().put(APPLY_FILTER, filterAction);

		lastNameEdit.getInputMap().put(filterKey, APPLY_FILTER);
		lastNameEdit.getActionMap().put(APPLY_FILTER, filterAction);

		phoneEdit.getInputMap().put(filterKey, APPLY_FILTER);
		phoneEdit.getActionMap().put(APPLY_FILTER, filterAction);

		emailEdit.getInputMap().put(filterKey, APPLY_FILTER);
		emailEdit.getActionMap().put(APPLY_FILTER, filterAction);

		remarkEdit.getInputMap().put(filterKey, APPLY_FILTER);
		remarkEdit.getActionMap().put(APPLY_FILTER, filterAction);

		// listControl is still null here, so enabling triggers no refresh; setDirty(false) leaves
		// clear true, so the first getFilter still builds from the fields.
		setFilterEnabled(true);
		setFilterToggleButtonSelected(true);
		setDirty(false);
		// Both history commands start disabled because the history is empty.
		getAction(PREVIOUS).setEnabled(false);
		getAction(NEXT).setEnabled(false);
	}

	/**
	 * Lays out the labels, the search-all box, the checkbox and six property boxes in rows,
	 * assigns each created component to its field, and returns the panel that the constructor
	 * installs.
	 */
	private JFilterComponent createMainPanel() {
		JFilterComponent p = new JFilterComponent();
		p.setBorder(BorderFactory.createEmptyBorder(4,10,4,10));
		
		Layouter l = new Layouter(p);
		l.setWeight(0.0, 0.0);
		Insets insets = new Insets(2,8,2,8);
		l.noFill();
		l.setInsets(insets);
		
		l.add(new StyledLabel("searchAllFields", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(generalEdit = new JTextBox(), 2, 1);
		l.add(new VerticalSeparator(1,100),1,4);

		l.add(drivingOnly = new JCheckBox("drivingOnly"), 2);
		
		l.newLine();
		l.add(new StyledLabel("identNumber", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(identNumberEdit = new JTextBox(1,50));
		l.skip();
		l.skip();
		l.add(new StyledLabel("phone", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(phoneEdit = new JTextBox(1,20));

		l.newLine();
		l.add(new StyledLabel("firstName", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(firstNameEdit = new JTextBox(1,50));
		l.skip();
		l.skip();
		l.add(new StyledLabel("email", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(emailEdit = new JTextBox(1,50));

		l.newLine();
		l.add(new StyledLabel("lastName", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(lastNameEdit = new JTextBox(1,50));
		l.skip();
		l.skip();
		l.add(new StyledLabel("driver.remark", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
		l.add(remarkEdit = new JTextBox(1,500));


		applyFilterButton = new StyledButton("applyFilter");
		applyFilterButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				listControl.doCommand("refreshAction");
			}
		});
		l.add(applyFilterButton);

		l.setLabelWeight(1.0, 0.0);
		l.add(new JLabel());
		l.setLabelWeight(0.0,0.0);
		
		// One DirtyAdapter, built for this control, is attached to key typing in all seven boxes.
		generalEdit.setOnKeyTyped(dirtyListener);
		identNumberEdit.setOnKeyTyped(dirtyListener);
		firstNameEdit.setOnKeyTyped(dirtyListener);
		lastNameEdit.setOnKeyTyped(dirtyListener);
		phoneEdit.setOnKeyTyped(dirtyListener);
		emailEdit.setOnKeyTyped(dirtyListener);
		remarkEdit.setOnKeyTyped(dirtyListener);

		// The Tab order covers only the seven text boxes, leaving out the checkbox and the apply
		// button; making the panel a focus cycle root keeps traversal inside it.
		Vector<Component> order = new Vector<Component>(7);
		order.add(generalEdit);
		order.add(identNumberEdit);
		order.add(firstNameEdit);
		order.add(lastNameEdit);
		order.add(phoneEdit);
		order.add(emailEdit);
		order.add(remarkEdit);
		p.setFocusTraversalPolicy(new TrivialFocusTraversalPolicy(order));
		p.setFocusCycleRoot(true);

		return p;
	}
	
	public void setListControl(JListControl c) {
		listControl = c;
	}
	
	/**
	 * Mode flag: when set, only the checkbox and the ident number, first name and last name boxes
	 * follow the enabled state, and the other four boxes stay disabled. Those three boxes are
	 * exactly the ones that also feed the DTCO order filter.
	 */
	private boolean dcd = false;
	public void setFilterEnabled(boolean b) {
		setFilterEnabled(b, dcd);
	}
	
	public void setFilterEnabled(boolean b, boolean dcd) {
		// Returning early on an unchanged state avoids a needless list refresh. Example:
		// setFilterEnabled(true, true) leaves the checkbox, ident number, first name and last name
		// usable and disables search-all, phone, email and remark.
		if(this.enabled == b && this.dcd == dcd) {
			return;
		}
		
		this.dcd = dcd;
		this.enabled = b;
		
		drivingOnly.setEnabled(b);
		generalEdit.setEditable(b && !dcd);
		generalEdit.setEnabled(b && !dcd);

		identNumberEdit.setEditable(b);
		identNumberEdit.setEnabled(b);
		firstNameEdit.setEditable(b);
		firstNameEdit.setEnabled(b);
		lastNameEdit.setEditable(b);
		lastNameEdit.setEnabled(b);

		phoneEdit.setEditable(b && !dcd);
		phoneEdit.setEnabled(b && !dcd);
		emailEdit.setEditable(b && !dcd);
		emailEdit.setEnabled(b && !dcd);
		remarkEdit.setEditable(b && !dcd);
		remarkEdit.setEnabled(b && !dcd);
		
		// Null only before setListControl, as during construction.
		if ( listControl != null )
			listControl.doCommand("refreshAction");
	}
	
	public boolean isFilterEnabled() {
		return enabled;
	}

	@Override
	public void setDirty(boolean b) {
		// Raising the flag also ends the clear state; lowering it leaves clear unchanged.
		this.dirty = b;
		if(dirty) {
			clear = false;
		}
	}
	
	@Override
	public boolean isDirty() {
		return dirty;
	}

	private void setFilterToggleButtonSelected(boolean select) {
		AbstractButton b = getFilterToggleButton();
		if(b != null) {
			b.setSelected(select);
		}
	}
	
	/**
	 * Returns null when this control is in no bar component or the toolbar has no TOGGLE button,
	 * and callers then do nothing.
	 */
	private AbstractButton getFilterToggleButton() {
		JBarComponent bar = SwingxUtilities.findBarComponent(this);
		if(bar != null) {
			return SwingxUtilities.findToolButton(TOGGLE, bar.getToolBar());
		}
		return null;
	}
	
	/**
	 * Empties and re-enables the fields, then sets clear so the next getFilter pushes an empty
	 * snapshot instead of reusing the current entry; the history itself is kept.
	 */
	public void clearFilter() {
		setFilterToggleButtonSelected(false);
		setFilterData(null);
		setFilterEnabled(true);
		setDirty(false);
		clear = true;
		requestFocus();
	}
	
	public void nextFilter() {
		setFilterToggleButtonSelected(false);
		// With an empty history, getNext returns null and the fields are emptied; at the last
		// entry, the current entry is reloaded.
		setFilterData(filterHistory.getNext());
		getAction(PREVIOUS).setEnabled(filterHistory.hasPrevious());
		getAction(NEXT).setEnabled(filterHistory.hasNext());
	}
	
	public void previousFilter() {
		setFilterToggleButtonSelected(false);
		setFilterData(filterHistory.getPrevious());
		getAction(PREVIOUS).setEnabled(filterHistory.hasPrevious());
		getAction(NEXT).setEnabled(filterHistory.hasNext());
	}
	
	/**
	 * With forceEnable true and the button not selected, this only moves focus; in every other
	 * case it clicks the button, if one is found.
	 */
	protected void toggleFilter(boolean forceEnable) {
		AbstractButton b = getFilterToggleButton();
		if(b != null) {
			if(forceEnable && (!b.isSelected())) {
				requestFocus();
				return;
			}
			b.doClick();
		}
	}
	
	public void setFilterData(FilterData data) {
		if(data == null) {
			data = new FilterData();
		}
		// Keeps the current dcd mode and re-enables the fields so that loaded values can be
		// edited.
		setFilterEnabled(true);
		
		drivingOnly.setSelected(data.drivingOnly);
		generalEdit.setText(data.general);
		
		identNumberEdit.setText(data.identNumber);
		firstNameEdit.setText(data.firstName);
		lastNameEdit.setText(data.lastName);
		phoneEdit.setText(data.phone);
		emailEdit.setText(data.email);
		remarkEdit.setText(data.remark);

		// Reset last because the fields now match the data; if setting the checkbox fired its
		// change listener, the dirty flag it raised is cleared here too.
		setDirty(false);
	}
	
	/**
	 * Liefert {Fahrerfilter, drivingOnly, DTCO-Auftragsfilter} oder null,
	 * wenn der Filter deaktiviert bzw. kein Kriterium gesetzt ist.
	 */
	public Object getFilter() {
		// A disabled filter yields null, whatever the history holds.
		if(!isFilterEnabled()) {
			return null;
		}
		
		// Takes a snapshot: the field values become a new FilterData, which is pushed into the
		// history and drops any forward entries. Reloading it lowers dirty, so later calls take
		// the branch below until the fields change again.
		if(isDirty() || clear) {
			if(clear) {
				clear = false;
			}
			FilterData data =  new FilterData();
			data.drivingOnly = drivingOnly.isSelected();
			data.general = generalEdit.getText();
			data.identNumber = identNumberEdit.getText();
			data.firstName = firstNameEdit.getText();
			data.lastName = lastNameEdit.getText();
			data.phone = phoneEdit.getText();
			data.email = emailEdit.getText();
			data.remark = remarkEdit.getText();			

			filterHistory.set(data);
			// The setFilterEnabled(true) call inside returns at once because the filter is already
			// enabled, so no nested refresh occurs.
			setFilterData(data);
			getAction(PREVIOUS).setEnabled(filterHistory.hasPrevious());
			getAction(NEXT).setEnabled(filterHistory.hasNext());
			return data.getFilter();
		}
		
		// When neither dirty nor clear is set, reuses the current history entry, or returns null
		// if the history is empty.
		FilterData data = filterHistory.get();
		return (data == null ? null : data.getFilter());
	}
	
	
	/**
	 * Same steps as toggleFilter: only moves focus when forced and the toggle button is not
	 * selected, otherwise clicks it.
	 */
	protected void toggleViewDCD(boolean forceEnable) {
		AbstractButton b = getFilterToggleButton();
		if(b != null) {
			if(forceEnable && (!b.isSelected())) {
				requestFocus();
				return;
			}
			b.doClick();
		}
	}

	@Override
	public void requestFocus() {
		// The later request on generalEdit wins when that box can take focus; in dcd mode
		// generalEdit is disabled, and the request on firstNameEdit, which stays enabled, is the
		// fallback.
		firstNameEdit.requestFocus();
		generalEdit.requestFocus();
	}
	
	/**
	 * One snapshot of the filter fields; getFilter turns it into the filter array and caches the
	 * result.
	 */
	static class FilterData {
		public boolean drivingOnly;
		public String general;
		public String identNumber;
		public String firstName;
		public String lastName;
		public String phone;
		public String email;
		public String remark;
		private Object filter;
		
		/**
		 * Returns null when no text is set and drivingOnly is false, and then recomputes on every
		 * call, since a null cache counts as not built. Example: first name "A" and last name "B"
		 * with everything else empty gives {(FirstName AND LastName), false, (DriverFirstName AND
		 * DriverLastName)}, while only phone "1" gives {Phone filter, false, null}.
		 */
		public Object getFilter() {
			if(filter == null) {
				final ArrayList<GenericParameter> l = new ArrayList<GenericParameter>();
				if((general != null) && (general.length() > 0)) {
					l.add(new DriverFilterBySearch(general));
				}

				addDriverFilter(l, "IdentNumber", identNumber);
				addDriverFilter(l, "FirstName", firstName);
				addDriverFilter(l, "LastName", lastName);
				addDriverFilter(l, "Phone", phone);
				addDriverFilter(l, "Email", email);
				addDriverFilter(l, "Remark", remark);
				DriverFilter df = conjunctDriverFilters(l);
				
				// The search-all, phone, email and remark texts feed only the driver filter; the
				// DTCO order filter uses only ident number, first name and last name.
				l.clear();
				addDtcoOrderFilter(l, "DriverIdentNumber", identNumber);
				addDtcoOrderFilter(l, "DriverFirstName", firstName);
				addDtcoOrderFilter(l, "DriverLastName", lastName);
				DTCOOrderFilter of = conjunctDtcoOrderFilters(l);
				
				if ((df != null) || drivingOnly || (of != null)) {
					filter = new Object [] {df, drivingOnly, of};
				}
			}
			return filter;
		}		
		
		private static void addDriverFilter(ArrayList<GenericParameter> filters, String propName, String propVal) {
			// Null and empty values add no criterion.
			if ( (propVal != null) && (propVal.length() > 0) ) {
				filters.add(new DriverFilterByProperty(propName, propVal));
			}
		}				

		private static void addDtcoOrderFilter(ArrayList<GenericParameter> filters, String propName, String propVal) {
			if ( (propVal != null) && (propVal.length() > 0) ) {
				filters.add(new DTCOOrderFilterByProperty(propName, propVal));
			}
		}				
		
		/**
		 * Consumes the list by folding its entries left to right into nested ANDs, so [a, b, c]
		 * becomes ((a AND b) AND c); an empty list gives null.
		 */
		private static DriverFilter conjunctDriverFilters(ArrayList<GenericParameter> filters) {
			if ( (filters == null ) || ( filters.size() == 0) ) {
				return null;
			}
			
			DriverFilter filter = (DriverFilter) filters.remove(0);
			while ( filters.size() > 0 ) {
				filter = new DriverFilterAND(filter, (DriverFilter) filters.remove(0));
			}
			return filter;
		}		

		/**
		 * Same left fold as conjunctDriverFilters, applied to DTCO order filters.
		 */
		private static DTCOOrderFilter conjunctDtcoOrderFilters(ArrayList<GenericParameter> filters) {
			if ( (filters == null ) || ( filters.size() == 0) ) {
				return null;
			}
			
			DTCOOrderFilter filter = (DTCOOrderFilter) filters.remove(0);
			while ( filters.size() > 0 ) {
				filter = new DTCOOrderFilterAND(filter, (DTCOOrderFilter) filters.remove(0));
			}
			return filter;
		}		
	}
	
	/**
	 * Linear history with a cursor: index points at the current entry and is 0 while the list is
	 * empty.
	 */
	static class FilterHistory {
		private final ArrayList<FilterData> elements = new ArrayList<FilterData>();
		private int index = 0;
		
		public boolean hasNext() {
			// False for an empty list, since size - 1 is then -1.
			return ((elements.size() - 1) > index);
		}
		
		public boolean hasPrevious() {
			return index > 0;
		}
		
		/**
		 * At the last entry the index stays put and the current entry is returned again; an empty
		 * history gives null.
		 */
		public FilterData getNext() {
			if(hasNext()) {
				++index;
			}
			return get();
		}
		
		public FilterData getPrevious() {
			if(hasPrevious()) {
				--index;
			}
			return get();
		}

		public boolean isEmpty() {
			return elements.size() == 0;
		}

		public FilterData get() {
			if(isEmpty()) {
				return null;
			}
			return elements.get(index);
		}

		/**
		 * Drops every entry after the cursor, appends, and moves the cursor onto the new entry.
		 * Example: [A, B] with index 0 after going back, then set(C), removes B and leaves [A, C]
		 * with index 1; the first set on an empty history leaves index at 0.
		 */
		public void set(FilterData filter) {
			while(hasNext()) {
				elements.remove(index + 1);
			}
			elements.add(filter);
			if(elements.size() > 1) {
				++index;
			}
		}
	}
}

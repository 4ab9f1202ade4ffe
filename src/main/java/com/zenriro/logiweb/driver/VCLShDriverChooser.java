/*
 * Dialog for picking drivers from a driver list control whose filter panel combines identity
 * number and last name fields with an optional default filter. createControl builds the list
 * control, registers an OK action fed by the selection and links double-click to it. initControl
 * clears the selection and refreshes the list each time the dialog is initialized. Pressing Enter
 * in either text field sends the same refresh command to the dialog's control.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.logbook2.DriverFilter;
import com.zenriro.logiweb.api.logbook2.DriverFilterAND;
import com.zenriro.logiweb.api.logbook2.DriverFilterByProperty;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class VCLShDriverChooser extends VCLShSDialog {
	private static final long serialVersionUID = 1L;

	private static final String APPLY_FILTER = "applyFilterAction";

	private final ChooseOpener opener;

	private transient DriverFilter defaultFilter = null;

	public VCLShDriverChooser() {
		this("driverChooser");
	}

	public VCLShDriverChooser(DriverFilter _defaultFilter) {
		this("driverChooser", _defaultFilter);
	}

	public VCLShDriverChooser(String key) {
		this(key, null);
	}

	public VCLShDriverChooser(String key, DriverFilter _defaultFilter) {
		super(key, Resource.get());
		defaultFilter = _defaultFilter;
		opener = new ChooseOpener(this);
	}
  
	public class JDriverChooserFilterComponent extends JFilterComponent {
		private static final long serialVersionUID = 1L;
    
		private transient DriverFilter filter = null;
		private transient DriverFilter defaultFilter = null;
    
		/**
		 * Cached result of getFilter, reset to null by the dirty listener whenever either text
		 * field changes, so the filter is rebuilt only after an edit.
		 */
		private transient Object[] filterCombined = null;
    
		private JRestraintTextField identNumberEdit;
		private JRestraintTextField lastNameEdit;

		public JDriverChooserFilterComponent() {
			this(null);
		}

		/**
		 * Keeps its own default filter, which createControl fills from the dialog's default
		 * filter.
		 */
		public JDriverChooserFilterComponent(DriverFilter _defaultFilter) {
			defaultFilter = _defaultFilter;
			final Layouter l = new Layouter(this);
			l.setWeight(0.0, 0.0);
			l.add(new TLabel("identNumber"));
			l.add(identNumberEdit = new JRestraintTextField(50, 20));
			l.newLine();
			l.add(new TLabel("lastName"));
			l.add(lastNameEdit = new JRestraintTextField(50, 20));
      
			DirtyListener dirtyListener = new DirtyListener() {
		    private static final long serialVersionUID = 1L;
				public void onChange() {
					filterCombined = null;
				}
			};
			identNumberEdit.getDocument().addDocumentListener(dirtyListener);
			lastNameEdit.getDocument().addDocumentListener(dirtyListener);
			lastNameEdit.setSelectWhenFocused(true);
			identNumberEdit.setSelectWhenFocused(true);
			// Enter in either field is bound under one action key to a refresh of the dialog's
			// control, so the list reloads without pressing a button.
			KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			AbstractAction filterAction = new AbstractAction() {
		    private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					VCLShDriverChooser.this.getControl().doCommand("refreshAction");
				}
			};
			lastNameEdit.getInputMap().put(filterKey, APPLY_FILTER);
			lastNameEdit.getActionMap().put(APPLY_FILTER, filterAction);
			identNumberEdit.getInputMap().put(filterKey, APPLY_FILTER);
			identNumberEdit.getActionMap().put(APPLY_FILTER, filterAction);
		}

		/**
		 * Builds a property filter for each non-blank trimmed field, ANDs them when both are
		 * present, then ANDs the default filter in front. Example: ident number blank, last name
		 * "abc", default D gives AND(D, LastName=abc); both fields blank gives D alone, or null
		 * when there is no default. The result is wrapped as a three-element array of filter,
		 * FALSE and null.
		 */
		public Object getFilter() {
			if (filterCombined == null) {
				DriverFilterByProperty identNumberFilter = null;
				if (identNumberEdit.getText().trim().length() > 0) {
					identNumberFilter = 
						new DriverFilterByProperty("IdentNumber", identNumberEdit.getText().trim());
				}
				DriverFilterByProperty lastNameFilter = null;
				if (lastNameEdit.getText().trim().length() > 0) {
					lastNameFilter = 
						new DriverFilterByProperty("LastName", lastNameEdit.getText().trim());
				}
				if (identNumberFilter == null) {
					filter = (DriverFilter) lastNameFilter;
				}
				else if (lastNameFilter == null) {
					filter = (DriverFilter) identNumberFilter;
				}
				else {
					filter = new DriverFilterAND((DriverFilter) identNumberFilter, (DriverFilter) lastNameFilter);
				}
				if (filter == null) {
					filter = defaultFilter;
				}
				else if (defaultFilter != null) {
					filter = new DriverFilterAND(defaultFilter, filter);
				}
				filterCombined = new Object[] { 
					filter, 
					Boolean.FALSE,
					null};
			}
			return filterCombined;
		}
	};
  
	protected JControl createControl() {
		final JDriverListControl control = 
			new JDriverListControl(new JDriverChooserFilterComponent(defaultFilter));
		control.setMinimumSize(new Dimension(500, 300));
		// Registers the OK action that the list control's selectionChanged feeds with the selected
		// drivers.
		control.putAction(new ParameterControlAction("okAction", control, true));
		control.getListComponent().setWindowButtonComponent(
			new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON));
		control.initialize();
		// Set after initialize, because initialize resets the double-click command to null.
		control.setDoubleClickCommand("okAction");
		return control;
	}

	public void initControl(final JControl control, final ControlEvent evt) throws ControlVetoException {
		JListControl c = (JListControl) getControl();
		// Clearing the selection first keeps an earlier pick from carrying over, then the refresh
		// reloads the list.
		c.getTable().clearSelection();
		c.doCommand("refreshAction");
	}

	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			return getKey();
		}
		return super.getValue(key);
	}
  
	public ChooseOpener getChooser() {
		return opener;
	}
}

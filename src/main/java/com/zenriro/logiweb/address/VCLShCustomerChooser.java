package com.zenriro.logiweb.address;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressFilterAND;
import com.zenriro.logiweb.api.address.AddressFilterByProperty;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Kunden Auswahl dialog
 */
public class VCLShCustomerChooser extends VCLShSDialog{

		private static final long serialVersionUID = 1L;

	   /**
	    * Erzeugt einen neuen {@link VCLShCustomerChooser}
	    */
		public VCLShCustomerChooser() {
			this("customerChooser", null);
		}

        /**
		    * Erzeugt einen neuen {@link VCLShCustomerChooser}
		    * @param _defaultFilter der Standardfilter
		    */
   	    public VCLShCustomerChooser(AddressFilter _defaultFilter) {
			this("customerChooser", _defaultFilter);
		}

	    /**
	     * Erzeugt einen neuen {@link VCLShCustomerChooser}
	     * @param key der Key für diesen dialog zum zwecke eines 1-1 Registrierung auch der String Name des Controls
	     */
		public VCLShCustomerChooser(String key){
			this(key, null);
		}

		/**
		 * Shared name that binds the Enter key in each edit field's input map to the filter action
		 * in its action map. Both maps must use the same string.
		 */
		private static final String APPLY_FILTER = "applyFilterAction";

		/**
		 * Optional base filter passed on to the filter component. Null means the typed fields
		 * alone decide the filter.
		 */
		private transient AddressFilter defaultFilter;

		/**
		 * Erzeugt einen neuen {@link VCLShCustomerChooser}
		 * @param key der Key für diesen dialog zum zwecke eines 1-1 Registrierung auch der String Name des Controls
		 * @param _defaultFilter der Standardfilter
		 */
		public VCLShCustomerChooser(String key, AddressFilter _defaultFilter){
			super(key, Resource.get());
           	defaultFilter = _defaultFilter;
			// Created once per dialog. getChooser always returns this same instance.
			opener = new ChooseOpener(this);
		}

		/**
		 * Erzeugt das Control
		 */
		@Override
		protected JControl createControl() {
			{
				//
				// kleine Kuttelaktion um das Bottom des Dialoges mit dem Doppelklick-OK Button amzupimpen
				//
				JCustomerListControl ctrl = new JCustomerListControl(new JCustomerChooserFilterComponent(defaultFilter)) {
					private static final long serialVersionUID = 1L;
					@Override
					public Dimension getPreferredSize() {
						// A fixed preferred height of 500 keeps the list from sizing the dialog to
						// its row count. The width still comes from the list control.
						return new Dimension(
								super.getPreferredSize().width, 500);
					}
					
				};
				
				ctrl.getListComponent().setBorder(BorderFactory.createMatteBorder(1,0,0,0, StyledConstants.MAN_DIVIDER_COLOR));
				
				Border b = BorderFactory.createCompoundBorder(
						new DropShadowBorder(
								StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true), 
								new StyledPanelBorder(true, true, false, false));
				ctrl.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
                ctrl.getListComponent().getScrollPane().setBorder(BorderFactory.createCompoundBorder(
                		BorderFactory.createEmptyBorder( 10, 10, 10, 10 ), b));
                // Must match the name of the action registered on the next line, so that a
                // double-click on a row does what the OK action does.
                ctrl.setDoubleClickCommand("okAction");
                ctrl.putAction(new ParameterControlAction("okAction", ctrl));
                JWindowButtonComponent bottomButtons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
                bottomButtons.setGradientEnabled(true);
                ctrl.getListComponent().getBottomPanel()
        			.setBorder(BorderFactory.createMatteBorder(1,0,0,0, StyledConstants.MAN_DIVIDER_COLOR));
                ctrl.getListComponent().setWindowButtonComponent(bottomButtons);
                return ctrl;
			}
		}

		/**
		 * Auswahl zurücksetzen und Liste neu laden
		 */
		@Override
		public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
			// Assumes createControl produced a JListControl. The selection is cleared before the
			// reload so that an earlier choice is not still selected when the dialog is shown
			// again.
			JListControl c = (JListControl)getControl();
            c.getTable().clearSelection();
			c.doCommand("refreshAction");
		}


		/**
		 * Returns the value of the named attribute as an <code>Object</code>,
		 * or <code>null</code> if no attribute of the given name exists.
		 *
		 * @param key a <code>String</code> specifying the name
		 *        of the attribute
		 * @return an <code>Object</code> containing the value of the
		 *        attribute, or <code>null</code> if the attribute
		 *        does not exist
		 */
		@Override
        public Object getValue(String key) {
			// "MODUL" is answered with the dialog key and every other key goes to the superclass.
			// A null key throws a NullPointerException here.
			if (key.equals("MODUL"))
				return getKey();
			else
				return super.getValue(key);
		}

		private final ChooseOpener opener;

		@Override
		public ChooseOpener getChooser() {
			return opener;
		}

		/**
		 * Filter-Komponente für die Liste
		 */
		public class JCustomerChooserFilterComponent extends JFilterComponent {

			private static final long serialVersionUID = 1L;
			/**
			 * Cache of the built filter, reused by getFilter until the dirty listener resets it to
			 * null.
			 */
			private transient AddressFilter filter = null;
			private transient AddressFilter defaultFilter;
			private JTextBox abridgementEdit;
			private JTextBox nameEdit;
			private JTextBox customerNumberEdit;

			/**
			 * erstellt eine neue {@link JCustomerChooserFilterComponent}
			 */
			public JCustomerChooserFilterComponent() {
                this(null);
			}

            /**
             * erstellt eine neue {@link JCustomerChooserFilterComponent}
             */
            public JCustomerChooserFilterComponent( AddressFilter _defaultFilter ) {
				super();
				defaultFilter = _defaultFilter;
				//
				// Layout für dieses Panel
				//
				Layouter l = new Layouter(this);
				//
				// Eingabefelder
				//
				l.add(new StyledLabel("abridgement", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
				l.add(abridgementEdit = new JTextBox(1, 10));
				l.newLine();
				l.add(new StyledLabel("name", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
				l.add(nameEdit = new JTextBox(1, 255));
				l.newLine();
				l.add(new StyledLabel("customerNumber", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
				l.add(customerNumberEdit = new JTextBox(1, 200));
				
				//
				// Dirty-Listener erzeugen
				// 
				DirtyListener dirtyListener = new DirtyListener() {
					private static final long serialVersionUID = 1L;

					public void onChange() {
						// Any key typed in one of the three fields drops the cache, so the next
						// getFilter call rebuilds it.
						filter = null;
					}
				};
				//
				// das ganze in Actions umsetzen...
				//
				abridgementEdit.setOnKeyTyped(dirtyListener);
				nameEdit.setOnKeyTyped(dirtyListener);
				customerNumberEdit.setOnKeyTyped(dirtyListener);
				// Enter without modifiers reloads the list through the dialog's control.
				KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
				AbstractAction filterAction = new AbstractAction() {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent evt) {
						VCLShCustomerChooser.this.getControl().doCommand("refreshAction");
					}
				};
				// getInputMap() without an argument is the WHEN_FOCUSED map, so Enter only reloads
				// while one of these fields has focus.
				nameEdit.getInputMap().put(filterKey, APPLY_FILTER);
				nameEdit.getActionMap().put(APPLY_FILTER, filterAction);
				abridgementEdit.getInputMap().put(filterKey, APPLY_FILTER);
				abridgementEdit.getActionMap().put(APPLY_FILTER, filterAction);
				customerNumberEdit.getInputMap().put(filterKey, APPLY_FILTER);
				customerNumberEdit.getActionMap().put(APPLY_FILTER, filterAction);
			}

			/**
			 * Filter zurückschicken
			 */
			@Override
			public Object getFilter() {
				if (filter != null)
					return filter;

				ArrayList<AddressFilterByProperty> f = new ArrayList<AddressFilterByProperty>();
				// Blank or whitespace-only text adds no condition. Values are trimmed before they
				// are matched.
				if (abridgementEdit.getText().trim().length() > 0)
					f.add(new AddressFilterByProperty("Abridgement", abridgementEdit.getText().trim()));
				if (nameEdit.getText().trim().length() > 0)
					f.add(new AddressFilterByProperty("Name", nameEdit.getText().trim()));
				if (customerNumberEdit.getText().trim().length() > 0)
					f.add(new AddressFilterByProperty("ExternalNumber", customerNumberEdit.getText().trim()));
				
				// filter is null on entry because of the early return above, so the first
				// condition starts the chain. Conditions are nested from the left: a, b, c give
				// AND(AND(a, b), c).
				for (Iterator<AddressFilterByProperty> i=f.iterator(); i.hasNext();) {
					AddressFilter ff = i.next();
					if (filter != null) {
						filter = new AddressFilterAND(filter, ff);
					} else {
						filter = ff;
					}
				}
				// With no typed criteria the default filter is returned as it is, which may be
				// null. Otherwise a non-null default filter is ANDed in front of the typed
				// criteria.
				if (filter == null)
				   filter = defaultFilter;
				else if (defaultFilter != null)
					filter = new AddressFilterAND(defaultFilter, filter);
				
				//
				// Filter zurückliefern
				//
				return filter;
			}
		} //class JCustomerChooserFilterComponent
}

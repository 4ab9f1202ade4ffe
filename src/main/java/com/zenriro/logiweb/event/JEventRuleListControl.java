/*
 * Shows event rules in a paged table whose rows are read through the event API. When given a main
 * control, it adds create, edit, info, delete and trigger-test commands that act on the selected
 * rules. The constructor stores the main control and filter, then initializes at once or, if lazy,
 * waits for doInitialize. initialize builds the table model, the read callable, the command
 * listeners, the column configuration dialog and the popup actions. Each selection change feeds
 * the selected rules to the actions and, once the change settles, to the main control's detail
 * editor.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swing.JMultiLineLabel;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.event.EventRuleFilter;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.fleet.VehicleTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Control, that's used for visualisation of the event rules.
 */
public class JEventRuleListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider {
	/**
	 * Records each failed trigger call of the test command.
	 */
	private static final Logger logger = Logger.getLogger( JEventRuleListControl.class);

	/**
	* the number of the always shown columns, because they are fixed
	*/
	private final static int FIXED_COLUMN_NUMBER = 2;

	/**
	 * Serves as this control's id and as the table model's id.
	 */
	private static final String id = "eventRule";

	/**
	 * Created in initialize; updateTranslations checks it for null because it is absent before
	 * then.
	 */
	private VCLShTableColumnConfigDialog configDialog;
	private final JFilterComponent filterComponent;
	/**
	 * When null, initialize installs none of the create, edit, info, delete or test listeners, and
	 * it keeps the existing list component.
	 */
	private final JEventRuleControl mainControl;

	/**
	 * Constructs a new EventRule list.
	 */
	public JEventRuleListControl() {
		this(null, null, false);
	}

	/**
	 * Constructs a new EventRule list.
	 *
	 * @param lazy if lazy, this object will not be initialized on startup, but rather a call to doInitialize()
	 *             is needed later
	 */
	public JEventRuleListControl( boolean lazy) {
		this( null, null, lazy);
	}

	/**
	 * Constructs a new EventRule list with a given filter component.
	 *
	 * @param filterComponent is the filter with which the selection of events is done
	 */
	public JEventRuleListControl( JFilterComponent filterComponent) {
		this( null, filterComponent, false);
	}

	/**
	 * Constructs a new EventRule list with a given filter component.
	 *
	 * @param filterComponent is the filter with which the selection of events is done
	 * @param lazy if lazy, this object will not be initialized on startup, but rather a call to doInitialize()
	 *             is needed later
	 */
	public JEventRuleListControl( JFilterComponent filterComponent, boolean lazy) {
		this( null, filterComponent, lazy);
	}

	/**
	 * Constructs a new EventRule list with a given event rule details control.
	 *
	 * @param mainControl this is meant to be a JEventRuleControl object, which can keep the details of the selected event
	 */
	public JEventRuleListControl( JEventRuleControl mainControl, JFilterComponent filterComponent) {
		this( mainControl, filterComponent, false);
	}

	/**
	 * Constructs a new EventRule list with a given event rule details control.
	 *
	 * @param mainControl this is meant to be a JEventRuleControl object, which can keep the details of the selected event
	 * @param lazy if lazy, this object will not be initialized on startup, but rather a call to doInitialize()
	 *             is needed later
	 */
	public JEventRuleListControl( JEventRuleControl mainControl, JFilterComponent filterComponent, boolean lazy) {
		super( JEventRuleListControl.id, true);
		this.mainControl = mainControl;
		this.filterComponent = filterComponent;
		
		// Non-lazy instances initialize here; lazy ones, as built by JEventRuleControl, need
		// doInitialize later.
		if (!lazy) {
			doInitialize();
		}
	}

	public void initialize() {
		if (mainControl != null) {
			// With a main control, a fresh list component replaces the existing one and holds its
			// filter in its own field through the overridden getter and setter.
			setListComponent(new JListComponent( this.filterComponent) {
				private JFilterComponent filter;
	
				public void setFilterComponent(JFilterComponent filterComponent) {
					filter = filterComponent;
				}
	
				public JFilterComponent getFilterComponent() {
					return filter;
				}
			});
		}
		else {
			// Without a main control, the existing list component just receives the filter.
			getListComponent().setFilterComponent( this.filterComponent);
		}

		// The model reads its rows from the control's item list; the int array lists its columns,
		// and FIXED_COLUMN_NUMBER of them stay fixed.
		final EventRuleTableModel tableModel = new EventRuleTableModel(
			id, (ListModel) getItemList(), new int[] {999,0,1,2,3, 4, 5}, FIXED_COLUMN_NUMBER);
		// Cell renderers come from getCellRenderer below, and sorting requests are handled by this
		// control.
		tableModel.setCellRendererProvider( this);
		tableModel.initTable( getTable());
		tableModel.setOrderable( this);
		final boolean isRowMarkable = true;

		setFixedColumns( JEventRuleListControl.FIXED_COLUMN_NUMBER, isRowMarkable);

		try {
			// Rows are loaded through EventRuleListCallable, which queries the event API with the
			// current filter, page and ordering.
			setReadCallable( new EventRuleListCallable( this));

			if (mainControl != null) {
				installVetoableControlListener( "createAction", new VetoableControlListener() {
					public Object commandRequest( ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						// Delete is switched off before the main control opens a new rule in its
						// editor.
						getAction( "deleteAction").setEnabled( false);
						mainControl.doCreate();
						return null;
					}
				});
				
				installVetoableControlListener( "editAction", new VetoableControlListener() {
					public Object commandRequest( ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						// Edit moves focus into the detail editor, while info passes false and
						// leaves focus where it is.
						mainControl.showEventRule( true);
						return null;
					}
				});
				
				installVetoableControlListener( "infoAction", new VetoableControlListener() {
					public Object commandRequest( ControlEvent evt) throws ControlVetoException {
						if (mainControl == null) {
							return null;
						}
						mainControl.showEventRule( false);
						return null;
					}
				});
	
				// The selected rules arrive as the parameter of the deleteAction that
				// selectionChanged feeds.
				installVetoableControlListener( new VCLCaller( new DefaultCallable() {
					public Object call( Object parameter) throws CallException {
						EventRuleOut[] eventRules = (EventRuleOut[]) parameter;
						
						Object[] options = {
								Translator.get( "ok"),
								Translator.get( "cancel") };
						
						// showOptionDialog returns the chosen option's index and OK_OPTION is 0,
						// so only the ok button continues; cancel or closing the dialog aborts.
						if (JOptionPane.showOptionDialog(
								JEventRuleListControl.this, 
								Translator.get( eventRules.length > 1 ? "deleteSelectedEventRulesQuestion" : "deleteEventRuleQuestion"),
								Translator.get( "delete"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]) != JOptionPane.OK_OPTION) {
							return null;
						}	
						// The editor is cleared first so it doesn't keep showing a rule that is
						// being removed.
						mainControl.hideEventRuleDetails();
						
						try {
							ApiEvent api = ((Api)CommonContext.get("API")).getEventApi();
	
							// Each rule leaves the model right after its delete succeeds; an
							// ApiException ends the loop, so rules already deleted stay removed,
							// later ones stay listed, and the error is rethrown as CallException.
							for (int i = 0, c = eventRules.length; i < c; i++) {
								api.deleteEventRule( eventRules[i].getKey());
								tableModel.removeItem( eventRules[i]);
							}
						}
						catch (ApiException e) {
							throw new CallException(e);
						}
						return null;
					}
				}), new ParameterControlAction("deleteAction", this));

				// Each selected rule is triggered on its own; failures are collected and logged
				// without stopping the loop, and only the first error message is kept. For
				// example, with three rules where the second fails, a failure dialog lists rule 2
				// with its message, then a success dialog lists rules 1 and 3.
				installVetoableControlListener( new VCLCaller( new DefaultCallable() {
					public Object call( Object parameter) throws CallException {
						EventRuleOut[] eventRules = (EventRuleOut[]) parameter;
						ArrayList<EventRuleOut> success = new ArrayList<EventRuleOut>();
						ArrayList<EventRuleOut> failed = new ArrayList<EventRuleOut>();
						String cause = null;
						
						ApiEvent api = ((Api)CommonContext.get("API")).getEventApi();
	
						for (int i = 0, c = eventRules.length; i < c; i++) {
							try {
								api.triggerEventRule( eventRules[i].getKey());
								success.add( eventRules[i]);
							}
							catch (ApiException e) {
								if (cause == null) {
									cause = e.getMessage();
								}
								failed.add( eventRules[i]);
								logger.error("TRIGGER event failed: "+ e);
							}
						}
						if (cause != null && failed.size() > 0) {
							showTestEventSendFailed(ApiUtilities.getEventRules( failed), cause);
						}
						if (success.size() > 0) {
							showTestEventSendSucceed( ApiUtilities.getEventRules( success));
						}
						return null;
					}
				}), new ParameterControlAction("testEventAction", "testEvent", Resource.get(), this));
			}
			
			
			// Captured once for the dialog callback, which sizes its visibility map from it.
			String[] columns = tableModel.getColumnNames();

			// create table config dialog
			configDialog = new VCLShTableColumnConfigDialog(
				tableModel.getId(), columns, null,
				new DefaultCallable() {
					public Object call( Object parameter) {
						// Turns the dialog's list of visible column indices into one 0/1 flag per
						// column; for five columns with visible {0, 1, 4} the map becomes {1, 1,
						// 0, 0, 1}.
						int[] visibilityMap = new int[columns.length];
						Object[] visible = (Object[]) parameter;
						for (int i = 0, co = visibilityMap.length; i < co; i++) {
							// 0 = hidden, 1 = visible
							visibilityMap[i] = 0;
							for (int j = 0, c = visible.length; j < c; j++) {
								if (i == ((Integer) visible[j]).intValue()) {
									visibilityMap[i] = 1;
									break;
								}
							}
						}
						tableModel.setColumnVisibility( visibilityMap);
						// The table is rebuilt so the new visibility takes effect; the model's
						// resulting map is returned to the dialog.
						tableModel.reinitTable( getTable());
						return tableModel.getColumnVisibilityMap();
					}
				},
				null, 2
			);

			installVetoableControlListener(
					configDialog,
					new ParameterControlAction( "configColumnsAction", Resource.get(), this));

			installVetoableControlListener( "helpAction", new HelpListener("ereigniskonfig"));
		}
		catch (TooManyListenersException exc) {
			// Only printed; the popup actions and settings below still run even if a listener
			// install failed.
			exc.printStackTrace();
		}

		installPopupActions( super.getId(), Resource.get());
		// The column configuration action is enabled explicitly after the popup actions are
		// installed.
		getAction( "configColumnsAction").setEnabled( true);

		setDoubleClickCommand( null);	
		setRetainSelectionWhenRefresh( true);
		setPreferredSize( new java.awt.Dimension( 400,150));
	}

	public void selectionChanged( ListSelectionEvent evt) {
		// Selected rules become the parameter of okAction, deleteAction and testEventAction, which
		// is how the delete and test callables receive them.
		EventRuleOut[] eventRules = (EventRuleOut[]) getSelectedItems();
		applyParameter( getAction("okAction"), eventRules);
		applyParameter( getAction("deleteAction"), eventRules);
		applyParameter( getAction("testEventAction"), eventRules);
		
		// Only the final, non-adjusting event reaches the main control. Selection restored after
		// sorting is skipped; during a restore only the anchor restore passes; a refresh restore
		// is reported with duringRefresh true.
		if (mainControl != null && !evt.getValueIsAdjusting()) {
			// selection mode 2 is ignored, mode 1 is reported as a refresh
			if (getSelectionMode() != SELECTION_RESTORE_SORT &&
				(!isRestoringSelection() || isRestoringSelectionAnchor()))
			{
				JTable table = getTable();
				mainControl.setSelectedEventRules (eventRules,
												  (EventRuleOut)getAnchorSelectedItem(),
												   getSelectionMode() == SELECTION_RESTORE_REFRESH,
												   table instanceof WTable &&
												   ((WTable) table).isMouseSelection());
			}
		}
	}

	/**
	 * Shows the sent rules in an information dialog with a single ok option.
	 */
	private void showTestEventSendSucceed( EventRuleOut[] rules) {
		JControl c = new JTestEventSentControl( rules, null, null);
		Object[] options =  { Translator.get( "ok")};

		JOptionPane.showOptionDialog( Utilities.findWindow( this, true),
				c,
				SwingBuilder.getTitle( "testEventSent"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				options[0]);
	}

	/**
	 * Same dialog as the success case; the non-null cause switches the heading to the failure text
	 * and adds a cause line.
	 */
	private void showTestEventSendFailed( EventRuleOut[] rules, String cause) {
		JControl c = new JTestEventSentControl( rules, cause, null);
		Object[] options =  { Translator.get( "ok")};

		JOptionPane.showOptionDialog( Utilities.findWindow( this, true),
				c,
				SwingBuilder.getTitle( "testEventSent"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				options[0]);
	}


	/**
	 * Builds a panel with a heading, a scrollable read-only area listing the rule denotations
	 * joined by "; ", and a cause label only when cause is non-null. It also adds a button row
	 * when one is supplied, though both callers pass null.
	 */
	private static class JTestEventSentControl extends JControl {

		// text area displaying the event rules message
		private final WTextArea eventRuleArea;
		// window button component
		private final JWindowButtonComponent windowButtonComponent;

		/**
		 * Constructs a new panel for the display of sent event rules.
		 */
		public JTestEventSentControl( EventRuleOut[] eventRules, String cause, JWindowButtonComponent buttonComponent) {
			setLayout( new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0; 
			
			add( new JMultiLineLabel( 
					Translator.get( cause == null ? "testEventSent" : "testEventFailed")
					+ ":"), 
					gbc);

			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridy++;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			eventRuleArea = new WTextArea( 4, 30, false);
			eventRuleArea.setEditable( false);
			eventRuleArea.setLineWrap( true);
			eventRuleArea.setWrapStyleWord( true);
			add( new JScrollPane( eventRuleArea), gbc);

			if( cause != null) {
				gbc.gridy++;
				gbc.fill = GridBagConstraints.NONE; 
				gbc.weightx = 1.0;
				gbc.weighty = 0.0;
				// Insets are saved and restored, so the cause row's 10-pixel vertical margin is
				// not applied to the button row added below.
				Insets insets = gbc.insets;
				gbc.insets = new Insets(10, 0, 10, 0);
				add( new JMultiLineLabel( Translator.get( "cause") + ":\n" + cause), gbc);
				gbc.insets = insets;
			}

			eventRuleArea.setText( ApiUtilities.getEventRuleDenotations( eventRules, "; "));
			// Moves the caret to the start so the scroll pane shows the first denotations.
			eventRuleArea.setCaretPosition( 0);
			
			windowButtonComponent = buttonComponent;
			if( windowButtonComponent != null) {
				gbc.fill = GridBagConstraints.HORIZONTAL; 
				gbc.gridy++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				add( windowButtonComponent, gbc);
			}

			setDiscardSize(true);
		}

		/**
		 * Connects this object into the user interface.
		 *
		 * @param ancestor is the high-level component with which this object should be connected with.
		 */
		public void connect(Component ancestor) {
			super.connect(ancestor);
			if (windowButtonComponent != null) {
				// The button component connects to this panel, not to the ancestor.
				windowButtonComponent.connect(this);
			}
		}

		/**
		 * Deconnects this object.
		 *
		 * @param ancestor is the high-level component from which this object should be deconnected.
		 */
		public void deconnect(Component ancestor) {
			super.deconnect(ancestor);
			if (windowButtonComponent != null) {
				windowButtonComponent.deconnect(this);
			}
		}

	}


	static class EventRuleListCallable extends ApiListCaller {
		private final ApiEvent api;

		public EventRuleListCallable(JListControl listControl) {
			super( listControl);
			// The event API is looked up once from the "API" context entry when the callable is
			// built.
			api = ((Api)CommonContext.get("API")).getEventApi();
		}
	
		public Object apiCall( Object filter, Page page, Ordering ordering) throws ApiException {
			// Any filter that is not an EventRuleFilter, null included, is replaced by an empty
			// EventRuleFilter.
			return api.getEventRule( ((filter instanceof EventRuleFilter) ?
					(EventRuleFilter) filter :
					new EventRuleFilter()),
					page, ordering);
		}
	}


	public TableCellRenderer getCellRenderer(int column) {
		// A new renderer is created per call; it maps the view column through the visible index to
		// the original index, and only original column 4 gets custom content.
		return new EventMarkupTableCellRenderer() {
			protected void setValue(JTable table, Object value, int row, int column) {
				AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
				int visibleIndex = model.getVisibleColumn(column);
				int originalIndex = model.getOriginalColumn(visibleIndex);
				switch (originalIndex) {
					case 4: // markup rendering
						// Negative markup values show the translated "example" text centered; a
						// value such as 3 shows "3" left-aligned; non-Integer values turn markup
						// off and show no text.
						if (value instanceof Integer) {
							int markup = ((Integer) value).intValue();
							setMarkupEnabled(true);
							setMarkup(markup);
							setText(markup < 0 ? Translator.get("example") : Integer.toString(markup));
							setHorizontalAlignment(markup < 0 ? JLabel.CENTER : JLabel.LEFT);
						} else {
							setMarkupEnabled(false);
							setText("");
						}
						break;
				}
			}
		};
	}


	public void updateUI() {
		// Translations are refreshed before the superclass rebuilds the UI.
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations() {
		if( configDialog != null)
			configDialog.updateTranslations();

		if( getListComponent() != null &&
			getTable() != null)
		{
			TableModel tableModel = getTable().getModel();
			if( tableModel != null &&
				tableModel instanceof VehicleTableModel)
			{
				// The static VehicleTableModel translations refresh only when the table's model is
				// a VehicleTableModel.
				VehicleTableModel.updateTranslations();
			}
		}
	}

}

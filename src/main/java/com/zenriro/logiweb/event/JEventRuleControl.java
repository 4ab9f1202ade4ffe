/*
 * Builds a screen that stacks a titled event rule detail editor above a table of event rules, both
 * working on one JEventRuleListControl created in the constructor. The constructor only wires
 * control commands, while lazyInitialize creates the detail editor, shortcuts and layout. Methods
 * that use eventRuleDetails (doCreate, showEventRule, setSelectedEventRules, hideEventRuleDetails,
 * the key actions) therefore assume lazyInitialize has run. The list calls back into this class to
 * create, show, select and hide rules, and this class forwards window commands, refreshes and
 * connect/deconnect to the list.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.KeyStroke;

/**
 * Container for the EventRule list.
 *
 * @see JEventRuleListControl
 * @see JEventRuleDetailControl
 */
public class JEventRuleControl extends JLazyControl {

	/**
	 * the controller for the events
	 */
	private final JEventRuleListControl listControl;

	/**
	 * the details of the selected or created event rule
	 */
	private JEventRuleDetailControl eventRuleDetails;

	/**
	 * the settings of the event rules
	 */
	private final JSettingsTabComponent eventRuleSettings;

	
	public JEventRuleControl() {
		// Passing this as main control makes the list install its create, edit, info, delete and
		// test listeners that call back here; lazy=true leaves the list uninitialized until a
		// later doInitialize call.
		this.listControl = new JEventRuleListControl( this, null, true);
		// The container holds only the list's periodic caller tab, and getSettings returns this
		// same instance.
		eventRuleSettings = new JSettingsTabContainer(new JSettingsTabComponent[] { listControl.getPeriodicCallerSettingsTab() });

		addControlListener( new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if (listControl != null
					&& evt.isWindowCommand())
				{
					// Window commands are forwarded so the list sees the same window lifecycle as
					// this control.
					listControl.doCommand( evt.getCommand());
				}
				if (evt.getCommand().equals( "openingAction")) {
					// Opening the window reloads the table through eventRule.refreshAction, which
					// the listener installed in lazyInitialize passes on to the list's
					// refreshAction.
					doCommand( "eventRule.refreshAction");
				}
				else if (evt.getCommand().equals( "hidingAction")) {
					// eventRuleDetails stays null until lazyInitialize has run, so hiding before
					// the first display skips save-or-discard.
					if (eventRuleDetails != null) {
						eventRuleDetails.doSaveOrDiscardChanges();
					}
				}
			}
		});
	}

	protected void lazyInitialize() {
		eventRuleDetails = new JEventRuleDetailControl();
		eventRuleDetails.setListControl( listControl);
		StyledPanelBorder topBorder = new StyledPanelBorder(true, false, true, false);
		topBorder.setTopColor(StyledConstants.MAN_SEPARATOR);
		eventRuleDetails.setBorder(BorderFactory.createCompoundBorder(topBorder,
				BorderFactory.createEmptyBorder( 10,0,10,0)));
		try {
			// The generic refreshAction is rerouted to eventRule.refreshAction, so both command
			// names end in the list's refresh.
			installVetoableControlListener( "refreshAction", new VetoableControlListener() {
					public Object commandRequest( com.zenriro.common.swingx.event.ControlEvent evt) throws ControlVetoException {
						doCommand( "eventRule.refreshAction");
						return null;
					}
			});
			installVetoableControlListener( "eventRule.refreshAction", new VetoableControlListener() {
					public Object commandRequest( com.zenriro.common.swingx.event.ControlEvent evt) throws ControlVetoException {
						if (listControl != null) {
							listControl.doCommand( "refreshAction");
						}

						return null;
					}
			});
			installVetoableControlListener( "helpAction", new HelpListener("ereigniskonfig"));
		}
		catch (TooManyListenersException exc) {
			// The exception is only printed, and any listener installs after the failing one in
			// this block are skipped.
			exc.printStackTrace();
		}

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
		getActionMap().put("infoAction", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand( "infoAction");
			}
		});

		// Ctrl+Enter applies the edited rule through the detail control's eventRule.applyAction.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
		getActionMap().put("applyAction", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				eventRuleDetails.doCommand( "eventRule.applyAction");
			}
		});

		setLayout( new BorderLayout());
		StyledBackgroundPanel startPagePanel = new StyledBackgroundPanel();
		startPagePanel.setLayout( new BorderLayout());
		startPagePanel.setBorder( BorderFactory.createEmptyBorder(10,0,0,0));

		startPagePanel.add( new StyledTitle( "eventRule",10,10), BorderLayout.PAGE_START);
		startPagePanel.add( eventRuleDetails, BorderLayout.PAGE_END);
		TablePanel eventListPanel = new TablePanel( "eventRule", listControl, Resource.get());
		// Calls this class's own connect override, so both this control and the list get connected
		// to the table's west toolbar.
		connect( eventListPanel.getToolBarWest());
		add( startPagePanel, BorderLayout.NORTH);
		add( eventListPanel, BorderLayout.CENTER);
	}


	protected void doCreate() {
		eventRuleDetails.createNewEventRule();
	}

	protected void showEventRule(boolean requestFocus) {
		if (requestFocus) {
			eventRuleDetails.requestFocus();
		}
	}

	protected void setSelectedEventRules( EventRuleOut[] allSelected, EventRuleOut anchorSelected, boolean duringRefresh, boolean mouseSelect) {
		// Only the anchor row goes to the editor; the full selection and the mouseSelect flag are
		// not used.
		eventRuleDetails.setEventRule(anchorSelected, duringRefresh);
	}

	protected void hideEventRuleDetails() {
		// A null rule clears the editor; the list calls this before deleting rules.
		eventRuleDetails.setEventRule(null, false);
	}

	/**
	 * connects the component, the listControl must also be connected
	 */
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (listControl != null) {
			listControl.connect(ancestor);
		}
	}

	/**
	 * deconnects the component, the listControl must also be deconnected
	 */
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (listControl != null) {
			listControl.deconnect( ancestor);
		}
	}
	
	public JSettingsTabComponent getSettings() {
		return eventRuleSettings;
	}

}

/*
 * Builds and coordinates a three-tab geofencing screen: one tab pairs an area list with an area
 * detail editor and, when a map control is created, a map beside them; one pairs a rule list with
 * a rule detail editor; one shows a rule filter bar above a second rule list. Commands such as
 * refresh, create, apply, revert, delete and the rule mapping actions are installed as vetoable
 * listeners and routed to the list or editor of the active tab. When the tab changes or the screen
 * hides, pending edits of the previously active tab's editor are saved or discarded and the newly
 * shown list is refreshed. Almost everything is built in lazyInitialize, so most fields stay null
 * until then.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.SplitPositionListener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaFilterByAreaId;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.geofencing.map.JMapControl;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

public class JAreaControl extends ContentPane {
	private static final Logger logger = Logger.getLogger(JAreaControl.class);
	// ---------------------------------------------------------------------
	// VCL Commands
	// ---------------------------------------------------------------------

	/** Bedeutung:
		Aktualisiert Liste etc.

		Parameter:
		ohne
	*/
	public static final String REFRESH = "geofencing.refreshAction";
	/**
	 * Command name of the apply action; the action starts disabled and is switched through
	 * aplyActionEnabled.
	 */
	public static final String APPLY = "applyAction";
	/**
	 * Command name of the revert action; it starts disabled and is switched through
	 * revertActionEnabled.
	 */
	protected static final String REVERT = "revertAction";
	/**
	 * Null until lazyInitialize runs, which is why the constructor listener, connect and deconnect
	 * check it before use.
	 */
	private JAreaListControl listControl;
	/** Karte */
	private JMapControl mapControl;
	private StyledTabbedPane tabControl;
	private JRuleListControl listRuleControl;
	private JRuleListControl listRuleControlForFilter;
	private JRuleFilterControl filterControl;
	/**
	 * Area tab component: the map split content pane when a map control exists, otherwise the
	 * plain details/list panel; tabs are told apart by identity comparison against this and the
	 * two other tab fields.
	 */
	private JComponent mainTabPane;
	private JSplitPane mapSplitPane;
	private JComponent mainRuleTabPane;
	private JComponent mainFilterTabPane;
	/**
	 * Guards validateTree, which runs repeatedly, so the divider position listener is added at
	 * most once.
	 */
	private boolean splitListenerInit = false;
	/** Marker, dass die Karte schon mal angezeigt wurde */
	private boolean mapInit = false;
	private JAreaDetailControl areaDetails;
	private JRuleDetailControl areaRuleDetails;
	/**
	 * Bar component wrapping the rule filter control, shown above the filter tab's list.
	 */
	private JComponent areaFilterDetails;
	/**
	 * Settings tab container holding the area list's periodic caller settings, handed out by
	 * getSettings.
	 */
	private JSettingsTabComponent areaSettings;
	/**
	 * Aktiver Tab
	 */
	private Component selectedTab;

	/**
	 * Registered before any child exists, so the listener must tolerate a null area list.
	 */
	public JAreaControl() {
		super("geofencing");
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				// Window commands are passed on to the area list only once it has been created.
				if (listControl != null && evt.isWindowCommand()) {
					listControl.doCommand(evt.getCommand());
				}

				// Showing the screen fires REFRESH, which the vetoable refresh listener routes to
				// the list of the selected tab.
				if (evt.getCommand().equals("showingAction")) {
					doCommand(REFRESH);
				}
				else if (evt.getCommand().equals("hidingAction")) {
					if (selectedTab == mainTabPane) {
						areaDetails.doSaveOrDiscardChanges();
					}
					else if (selectedTab == mainRuleTabPane) {
						areaRuleDetails.doSaveOrDiscardChanges();
					}
					else if (selectedTab == mainFilterTabPane) {
					}
				}
			}
		});
	}

	protected void lazyInitialize() {
		// The filter control is linked to its own rule list, and all three lists are initialized
		// before the command listeners that call them are installed.
		filterControl = new JRuleFilterControl();
		listControl = new JAreaListControl(this, null, true);
		listRuleControl = new JRuleListControl("geofencingRule", null, true);
		listRuleControl.setMainControl(this);
		listRuleControlForFilter = new JRuleListControl("geofencingFilter", null, true);
		listRuleControlForFilter.setMainControl(this);
		filterControl.setListControl(listRuleControlForFilter);
		areaSettings = new JSettingsTabContainer(new JSettingsTabComponent[]{
				listControl.getPeriodicCallerSettingsTab()
		});
		listControl.doInitialize();
		listRuleControl.doInitialize();
		listRuleControlForFilter.doInitialize();

		// Any registration below may throw TooManyListenersException; the stack trace is printed
		// and the registrations after the failing one are skipped.
		try {
			installVetoableControlListener(REFRESH, new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					// The selected tab is read when the command fires, not at registration, so the
					// tabbed pane created later in this method is used.
					Component c = tabControl.getSelectedComponent();
					if (c == mainTabPane) {
						// The area tab flushes list edits and the rule tab flushes its detail
						// editor before reloading; the filter tab only reloads.
						listControl.doSaveOrDiscardChanges();
						listControl.doCommand("refreshAction");
					}
					else if (c == mainRuleTabPane) {
						areaRuleDetails.doSaveOrDiscardChanges();
						listRuleControl.doCommand("refreshAction");
					}
					else if (c == mainFilterTabPane) {
						listRuleControlForFilter.doCommand("refreshAction");
					}
					return null;
				}
			});
			installVetoableControlListener("helpAction", new HelpListener("geofencing"));
			// Create adapts to the tab: a new area, a new rule, or, from the filter tab, a switch
			// to the rule tab first, whose change listener flushes and refreshes before the new
			// rule is started.
			installVetoableControlListener("createAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					Component c = tabControl.getSelectedComponent();
					if (c == mainTabPane) {
						// Delete stays disabled while a new, unsaved area is being edited.
						getListControl().getAction("deleteAction").setEnabled(false);
						doCreate();
					}
					else if (c == mainRuleTabPane) {
						areaRuleDetails.createNewGeofencingRule();
					}
					else if (c == mainFilterTabPane) {
						tabControl.setSelectedComponent(mainRuleTabPane);
						areaRuleDetails.createNewGeofencingRule();
					}
					return null;
				}
			});

			// Ausfuehren eines geaenderten Eintrags
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
				if (selectedTab == mainTabPane) {
					getAction("deleteAction").setEnabled(false);
					areaDetails.doAply(parameter);
					listControl.doCommand("refreshAction");
				}
				else if (selectedTab == mainRuleTabPane) {
					getAction("deleteAction").setEnabled(false);
					areaRuleDetails.doAply(parameter);
				}
				return null;
				}
				}), new ParameterControlAction(APPLY, Resource.get(), this));
			// Disabled until an editor reports changes through aplyActionEnabled.
			getAction(APPLY).setEnabled(false);
			// Aufheben des geaenderten Eintrags
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					Component c = tabControl.getSelectedComponent();
					if (c == mainTabPane) {
						return areaDetails.doRevert(parameter);
					}
					else if (c == mainRuleTabPane) {
						return areaRuleDetails.doRevert(parameter);
					}
					return null;
				}
			}), new ControlAction(REVERT, this));
			getAction(REVERT).setEnabled(false);

			// loesch-Der-Tasten-Verarbeitung
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					return doDelete(parameter);
				}
			}), new ParameterControlAction("deleteAction", this));
			getAction("deleteAction").setEnabled(false);

			// Activate runs only when the recorded tab is the rule tab, and doActivate checks the
			// selected component again.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					if (selectedTab == mainRuleTabPane) {
						return doActivate(parameter);
					}
					return null;
				}
			}), new ParameterControlAction("areaEventRuleMappingAction", "areaEventRuleMapping",
					Resource.get(), this));
			getAction("areaEventRuleMappingAction").setEnabled(false);

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					if (selectedTab == mainRuleTabPane) {
						return doDeactivate(parameter);
					}
					return null;
				}
			}), new ParameterControlAction("areaEventRuleDeactivateMappingAction", "areaEventRuleDeactivateMapping",
					Resource.get(), this));
			getAction("areaEventRuleDeactivateMappingAction").setEnabled(false);

			// Reset calls the rule list directly instead of going through doReset.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					if (selectedTab == mainRuleTabPane) {
						return listRuleControl.doReset(parameter);
					}
					return null;
				}
			}), new ParameterControlAction("areaEventRuleResetMappingAction", "geofencing.areaEventRuleResetMapping",
					Resource.get(), this));
			getAction("areaEventRuleResetMappingAction").setEnabled(false);

		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
		getActionMap().put("infoAction", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("infoAction");
			}
		});

		// Ctrl+Enter is mapped to the same command name as APPLY.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
		// Each detail editor is tied to the list it edits so edits and selection stay in step.
		areaDetails = new JAreaDetailControl(this);
		areaDetails.setListControl(listControl);
		areaRuleDetails = new JRuleDetailControl(this);
		areaRuleDetails.setListControl(listRuleControl);
		areaFilterDetails = new JBarComponent(filterControl, 1, "filter",
				Resource.get());

		// Panel
		mapControl = JMapControl.createMapControl(3);

		// Shared border: a 10-pixel margin around a 4-pixel drop shadow drawn only on the bottom
		// and right, inside which sits a styled panel border; the same instance is reused for all
		// three lists.
		Border border = BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(10, 10, 10, 10), BorderFactory.createCompoundBorder(
				new DropShadowBorder(StyledConstants.MAN_GRAY, 4, .15f, 10, false, false, true, true),
						new StyledPanelBorder(true, true, false, false)));
		listControl.setBorder(border);
		areaDetails.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			StyledBackgroundPanel areaDetailsPanel = new StyledBackgroundPanel(
			areaDetails, new StyledPanelBorder(false, false, true, false));
		
		TablePanel listPanel = new TablePanel("geofencingArea", listControl, Resource
				.get());

		// Connecting the toolbar also connects the area list and the map, as overridden below.
		connect(listPanel.getToolBarWest());

		JComponent mainComponent;
		JPanel mainPane = new StyledBackgroundPanel();
		mainPane.setLayout(new BorderLayout());
		mainPane.add(areaDetailsPanel, "North");
		mainPane.add(listPanel, "Center");

		// With a map, the area tab becomes a content pane split between the details/list panel and
		// the map box; without one it is the plain panel.
		if (mapControl != null) {
			// Used only as a split layout container, so its lazy initialization is empty.
			ContentPane contentPane = new ContentPane("geofences") {
				protected void lazyInitialize() {
				}
			};
			mapControl.setListControl(listControl);
			mapControl.setOpaque(false);

			JPanel box = new TransparentPanel(new BorderLayout());
			box.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
			box.add(mapControl, BorderLayout.CENTER);
			contentPane.setSplits(mainPane, box);
			mainComponent = contentPane;
		}
		else {
			mainComponent = mainPane;
		}

		mainTabPane = mainComponent;
		setLayout(new BorderLayout());

		listRuleControl.setBorder(border);
		areaRuleDetails.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		StyledBackgroundPanel areaRulePanel = new StyledBackgroundPanel(
				areaRuleDetails,new StyledPanelBorder(false, false, true, false));
		TablePanel listControlPanel = new TablePanel("geofencingRule", listRuleControl, Resource.get());

		connect(listControlPanel.getToolBarWest());
		mainRuleTabPane = new StyledBackgroundPanel();
		mainRuleTabPane.setLayout(new BorderLayout());
		mainRuleTabPane.add(areaRulePanel, "North");
		mainRuleTabPane.add(listControlPanel, "Center");

		listRuleControlForFilter.setBorder(border);
		TablePanel filterPanel = new TablePanel("geofencingFilter", listRuleControlForFilter,
				Resource.get());

		connect(filterPanel.getToolBarWest());
		// The filter list adds its own actions to both toolbars, beside those connected for this
		// control.
		listRuleControlForFilter.connect(filterPanel.getToolBarWest());
		listRuleControlForFilter.connect(filterPanel.getToolBarEast());

		mainFilterTabPane = new StyledBackgroundPanel();
		mainFilterTabPane.setLayout(new BorderLayout());
		areaFilterDetails.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		StyledBackgroundPanel areaFilterPanel = new StyledBackgroundPanel(
				areaFilterDetails,new StyledPanelBorder(false, false, true, false));
		mainFilterTabPane.add(areaFilterPanel, "North");
		mainFilterTabPane.add(filterPanel, "Center");

		StyledTitle title = new StyledTitle("geofencing");
		title.setPaddingTop(15);
		title.setPaddingRight(20);
		title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));

		// Rules are added first, so the rule tab is the one initially selected.
		tabControl = new StyledTabbedPane(title);
		tabControl.add("geoFencingRuleTab", mainRuleTabPane);
		tabControl.add("geoFencingTab", mainTabPane);
		tabControl.add("areaFilterTab", mainFilterTabPane);
		// Seeded before the listener is added so the first tab change knows which editor to flush.
		selectedTab = tabControl.getSelectedComponent();
		// On each change: flush the previous tab's editor, disable activate, deactivate, reset and
		// delete, then refresh the new tab's list and record it.
		tabControl.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				Component c = tabControl.getSelectedComponent();
				if (selectedTab == mainTabPane) {
					areaDetails.doSaveOrDiscardChanges();
				}
				else if (selectedTab == mainRuleTabPane) {
					areaRuleDetails.doSaveOrDiscardChanges();
				}
				else if (selectedTab == mainFilterTabPane) {
				}
				activateActionEnabled(false);
				deactivateActionEnabled(false);
				resetActionEnabled(false);
				deleteActionEnabled(false);
				if (c == mainTabPane) {
					listControl.doCommand("refreshAction");
					selectedTab = c;
				}
				else if (c == mainRuleTabPane) {
					selectedTab = c;
					listRuleControl.doCommand("refreshAction");
				}
				else if (c == mainFilterTabPane) {
					listRuleControlForFilter.doCommand("refreshAction");
					selectedTab = c;
				}
			}
		});
		
		setLayout(new BorderLayout());
		add(new StyledBackgroundPanel(tabControl), "Center");
	}

	/**
	 * Restores the map divider on every validation, from the stored setting when positive,
	 * otherwise at 60 percent of the width.
	 */
	protected void validateTree() {
		if (logger.isDebugEnabled()) {
			logger.debug(Thread.currentThread() + " , " + getClass() + ".validateTree");
		}
		super.validateTree();
		if (logger.isDebugEnabled()) {
			logger.debug(getClass() + ".validateTree: super.validateTree");
		}
		int pos;
		if (mapSplitPane != null) {
			pos = Settings.getInt("split.geofencingArea.map.position", -1);
			// Example: a missing setting yields the default -1, which is not positive, so the
			// divider is set to the 0.60 proportion.
			if (pos > 0) {
				mapSplitPane.setDividerLocation(pos);
			} else {
				mapSplitPane.setDividerLocation(.60);
			}
		}
		
		if (!splitListenerInit) {
			splitListenerInit = true;
			if (mapSplitPane != null) {
				mapSplitPane.addPropertyChangeListener(new SplitPositionListener("geofencingArea.map"));
			}
		}

		if (!mapInit && mapControl != null) {
			mapInit = true;
		}
	}

	/**
	 * Same routing as the create listener, with the filter tab again switching to the rule tab
	 * before starting a new rule.
	 */
	protected void doCreate() {
		Component c = tabControl.getSelectedComponent();
		if (c == mainTabPane) {
			areaDetails.createNewArea();
		}
		else if (c == mainRuleTabPane) {
			areaRuleDetails.createNewGeofencingRule();
		}

		else if (c == mainFilterTabPane) {
			tabControl.setSelectedComponent(mainRuleTabPane);
			areaRuleDetails.createNewGeofencingRule();
		}
	}

	protected void showFilter() {
		tabControl.setSelectedComponent(mainFilterTabPane);
	}

	protected void showArea(boolean requestFocus) {
		tabControl.setSelectedComponent(mainTabPane);
		if (requestFocus) {
			areaDetails.requestFocus();
		}
	}
	/**
	 * Liefert den aktuellen Filter und zeigt ihn an.
	 */
	protected Object getAndDisplayFilter() {
		// Returns the filter control's current filter.
		return filterControl.getFilter();
	}
	/**
	 * Setzt die selektierte Bereiche
	 * @param allSelected
	 * @param anchorSelected
	 * @param duringRefresh
	 * @param mouseSelect - irrelevant
	 */

	protected void setSelectedAreas(AreaOut[] allSelected, AreaOut anchorSelected,
			boolean duringRefresh, boolean mouseSelect) {
		// The anchor goes to the area editor even without a map; with one, the map is filtered to
		// all selected area IDs and refreshed, and then setGeofencesEditable filters it again to
		// just the anchor or first area.
		if (logger.isDebugEnabled()) {
			logger.debug(getClass() + ".setSelectedAreas: " + allSelected);
		}
		areaDetails.setArea(anchorSelected, duringRefresh);
		if (mapControl == null) {
			return;
		}
		int[] areaIds = ApiUtilities.getAreaIDs(allSelected);
		mapControl.setFilter(new AreaFilterByAreaId(areaIds));
		mapControl.doCommand("optimalRefreshAction");

		setGeofencesEditable(isGeofencesEditable());
	}

	protected void setSelectedRules(AssignmentOut[] allSelected, AssignmentOut anchorSelected,
			boolean duringRefresh, boolean mouseSelect) {
		if (logger.isDebugEnabled()) {
			logger.debug(getClass() + ".setSelectedRules: " + allSelected);
		}
		// Rule selections are ignored unless the rule tab is the recorded one, so the filter tab's
		// list never drives the rule editor.
		if (this.selectedTab == mainRuleTabPane) {
			areaRuleDetails.setGeofencingRule(anchorSelected, duringRefresh);
		}
	}

	protected void hideAreaDetails() {
		// After a refresh, a non-empty selection moves to row 0 and its anchor is shown; with no
		// selection the map filter is cleared and the editor is emptied with null.
		doCommand(REFRESH);
		AreaOut areaOut = null;
		if (!getListControl().isSelectionEmpty()) {
			getListControl().getTable().changeSelection(0, 0, false, false);
			
			areaOut = (AreaOut) getListControl().changeSelectionToAnchorSelectionIndex();
			
		} else if (mapControl != null) {
			mapControl.setFilter((AreaFilter) null);
		}
		areaDetails.setArea(areaOut, false);
	}

	/**
	 * The area list and the map are connected as well, but only once lazyInitialize has created them.
	 */
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (listControl != null) {
			listControl.connect(ancestor);
		}
		if (mapControl != null) {
			mapControl.connect(ancestor);
		}
	}

	public void deconnect(Component ancestor) {
		// Mirrors connect, releasing the area list and map only if they exist.
		super.deconnect(ancestor);
		if (listControl != null) {
			listControl.deconnect(ancestor);
		}
		if (mapControl != null) {
			mapControl.deconnect(ancestor);
		}
	}

	public JSettingsTabComponent getSettings() {
		return areaSettings;
	}

	protected boolean isGeofencesEditable() {
		// Editability follows the area detail editor's current area.
		return getAreaDetails().isCurrentAreaEditable();
	}

	protected void setGeofencesEditable(boolean geofencesEditable) {
		if (logger.isDebugEnabled()) {
			logger.debug(getClass() + ".setGeofencesEditable: " + geofencesEditable);
		}
		// Example: with no anchor and a list of three areas, the first area is used and row 0
		// selected; if two rows are selected, the selection collapses to the anchor. The map then
		// shows that one area, or is reset when none is left.
		if (mapControl != null) {
			mapControl.setGeofencesEditable(geofencesEditable);
			AreaOut areaOut = (AreaOut) listControl.getAnchorSelectedItem();
			if (areaOut == null && listControl.getItemList() != null && listControl.getItemList().size() > 0) {
				areaOut = (AreaOut) listControl.getItemList().get(0);
				getListControl().getTable().changeSelection(0, 0, false, false);
			} else if (getListControl() != null && (getListControl().getSelectedItems() == null || getListControl().getSelectedItems().length != 1)) {
				getListControl().changeSelectionToAnchorSelectionIndex();
			}
			mapControl.setFilter(areaOut != null ? new AreaFilterByAreaId(ApiUtilities.getAreaIDs(new AreaOut[]{areaOut})) : null);
			mapControl.doCommand(areaOut != null ? "refreshAction" : "resetAction");
		}
	}

	protected JAreaDetailControl getAreaDetails() {
		return areaDetails;
	}

	protected void setAreaDetails(JAreaDetailControl areaDetails) {
		this.areaDetails = areaDetails;
	}

	protected JAreaListControl getListControl() {
		return listControl;
	}

	protected void setListControl(JAreaListControl listControl) {
		this.listControl = listControl;
	}

	protected JMapControl getMapControl() {
		return mapControl;
	}

	protected JRuleListControl getListRuleControl() {
		return listRuleControl;
	}

	protected void setListRuleControl(JRuleListControl listRuleControl) {
		this.listRuleControl = listRuleControl;
	}

	protected JRuleListControl getListRuleControlForFilter() {
		return listRuleControlForFilter;
	}

	protected void setListRuleControlForFilter(JRuleListControl listRuleControlForFilter) {
		this.listRuleControlForFilter = listRuleControlForFilter;
	}

	protected Object doDelete(Object parameter) throws CallException {
		// Deletion applies to the area or rule list; on the filter tab it returns null.
		Component c = tabControl.getSelectedComponent();
		if (c == mainTabPane) {
			return getListControl().doDelete(parameter);
		}
		else if (c == mainRuleTabPane) {
			return getListRuleControl().doDelete(parameter);
		}
		return null;
	}

	protected Object doActivate(Object parameter) throws CallException {
		// Activation, deactivation and reset act only on the rule tab and return null elsewhere.
		Component c = tabControl.getSelectedComponent();
		if (c == mainRuleTabPane) {
			return getListRuleControl().doActivate(parameter);
		}
		return null;
	}

	protected Object doDeactivate(Object parameter) throws CallException {
		Component c = tabControl.getSelectedComponent();
		if (c == mainRuleTabPane) {
			return getListRuleControl().doDeactivate(parameter);
		}
		return null;
	}

	protected Object doReset(Object parameter) throws CallException {
		Component c = tabControl.getSelectedComponent();
		if (c == mainRuleTabPane) {
			return getListRuleControl().doReset(parameter);
		}
		return null;
	}

	protected void deleteActionEnabled(boolean b) {
		// Delete is never enabled while the filter tab is recorded: a request to enable it there
		// disables it.
		actionEnabled("deleteAction", b && selectedTab != mainFilterTabPane);
	}

	protected void aplyActionEnabled(boolean b) {
		actionEnabled(APPLY, b);
	}

	protected void revertActionEnabled(boolean b) {
		actionEnabled(REVERT, b);
	}

	/**
	 * Sets the same-named action on this control, the area list and the rule list, skipping any of
	 * them that has no such action.
	 */
	private void actionEnabled(String action, boolean b) {
		Action a = getAction(action);
		if (a != null) {
			a.setEnabled(b);
		}
		a = getListControl().getAction(action);
		if (a != null) {
			a.setEnabled(b);
		}
		a = getListRuleControl().getAction(action);
		if (a != null) {
			a.setEnabled(b);
		}
	}

	protected void activateActionEnabled(boolean b) {
		actionEnabled("areaEventRuleMappingAction", b);
	}

	protected void deactivateActionEnabled(boolean b) {
		actionEnabled("areaEventRuleDeactivateMappingAction", b);
	}

	protected void resetActionEnabled(boolean b) {
		actionEnabled("areaEventRuleResetMappingAction", b);
	}
}

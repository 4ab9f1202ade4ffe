/*
 * Builds and wires the fleet-monitoring screen, which is split between a vehicle group tree and a
 * main pane holding a vehicle list with its toolbar, a detail panel and a message stream. The
 * constructor creates the vehicle list and the settings tabs right away and handles window
 * commands. lazyInitialize builds the rest of the layout and installs the refresh and help
 * listeners. Tree selections arrive through showDetail, which refreshes the list, selects or
 * clears its first row and calls updatePanels; list selection changes also end in updatePanels.
 * The list's periodic caller, the refresh button and language changes all refresh through the same
 * "refreshAction" command.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.PeriodicCaller;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.ButtonsFilterContainer;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.info.DetailInfosControl;
import com.caltelix.common.styled.info.JComposedPanelListControl;
import com.caltelix.common.styled.info.MessageStreamControl;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.common.styled.toolbar.StyledToolBarBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * UI controller alias GUI Controller for Fleet Monitoring use case
 * 
 */
public class JFleetMonitorControl extends ContentPane implements
        IVehicleGroupTreeListener, TranslatableComponent {

	/** my logger */
	static final Logger logger = Logger.getLogger(JFleetMonitorControl.class);

	// -------------------------------------
	// Data
	// -------------------------------------

	private JVehicleGroupTreeControl vehicleGroupTree = null;
	/**
	 * Created in the constructor, unlike the other child controls, which exist only after
	 * lazyInitialize has run.
	 */
	private final JVehicleListControl vehicleList;
	private MessageStreamControl messageStream;
	private DetailInfosControl detailInfos;
	private JComposedPanelListControl vehiclePanel;
	private ButtonsFilterContainer buttonsContainer;

	/**
	 * Shared by this pane, its inner container and the toolbar buttons when they are created.
	 */
	private static final String COMMAND_PREFIX = "fleetMonitor";
	private final JSettingsTabComponent fleetSettings;
	/**
	 * Handed to the vehicle list. It reads the tree's filter on every call, so it returns null
	 * until lazyInitialize creates the tree and follows the tree from then on.
	 */
	private final JFilterComponent vehicleFilter = new JFilterComponent() {
		public Object getFilter() {
			return (vehicleGroupTree != null) ? vehicleGroupTree
			        .getVehicleFilter() : null;
		}
	};

	private StyledToolBar toolbar;

	/** represents selected item in fleetMonitoring treeComponent */
	private Object selectedTreeItem;

	/** refreshes the data when the language setting changes */
	private Observer langObserver;

	// -------------------------------------
	// Constructor section
	// -------------------------------------

	/**
	 * Constructor for the JFleetMonitorControl object
	 */
	public JFleetMonitorControl() {

		super(COMMAND_PREFIX);

		// Built before lazyInitialize because the settings container below needs the list's
		// periodic-caller tab.
		vehicleList = new JVehicleListControl("vehicle", vehicleFilter, true,
		        this);
		// Combines the list's periodic-caller tab with the two static tabs; getSettings returns
		// this one container.
		fleetSettings = new JSettingsTabContainer(new JSettingsTabComponent[] {
		        vehicleList.getPeriodicCallerSettingsTab(),
		        getDisplaySettingsTab(), getDataExportSettingsTab() });

		addControlListener(new ControlListener() {

			public void commandPerformed(ControlEvent evt) {
				// Commands are matched by string. "openingAction" resets the tree only if
				// lazyInitialize has already created it.
				if (evt.getCommand().equals("openingAction")) {
					if (vehicleGroupTree != null) {
						vehicleGroupTree.reset();
					}
				} else if (evt.getCommand().equals("showingAction")) {
					// check if the change was caused by changing menu
					// shortcut...
					final Object param = CommonContext
					        .get("fleetNode.parameter");
					if (param != null) {
						// remove the parameter so the selection is applied
						// only once
						CommonContext.remove("fleetNode.parameter");
						vehicleGroupTree.getTree().setDomainSelection(param);
					}

					// Showing the pane triggers an immediate periodic call. A CallException is
					// only logged at debug level, so showing still completes.
					try {
						vehicleList.getPeriodicCallerSettingsTab()
						        .getPeriodicCaller().call();
					} catch (CallException e) {
						logger.debug("JFleetMonitorControl.periodical update call: ",
						        e);
					}
				} else if (evt.getCommand().equals("hidingAction")) {
					// Stops the periodic thread so no refreshes run while the pane is hidden; the
					// next "showingAction" calls the caller again.
					vehicleList.getPeriodicCallerSettingsTab()
					        .getPeriodicCaller().stopThread();
				}

				// Any event flagged as a window command is also forwarded to the list, after the
				// handling above.
				if ((evt.isWindowCommand()) && (vehicleList != null)) {
					vehicleList.doCommand(evt.getCommand());
				}

			}
		});
	}

	// -------------------------------------
	// Settings Tab section
	// -------------------------------------
	private static JDataExportSettingsTab dataExportSettingsTab = null;

	/**
	 * Get the DataExportSettingTab attribute
	 * 
	 *@return The DataExportSettingTab value
	 */
	public JSettingsTabComponent getDataExportSettingsTab() {
		// The field is static, so the first instance creates the tab and every later instance gets
		// that same object.
		if (dataExportSettingsTab == null) {
			dataExportSettingsTab = new JDataExportSettingsTab("msgTicker");
		}
		return dataExportSettingsTab;
	}

	private static JDisplaySettingsTab displaySettingsTab = null;

	/**
	 * Get the DisplaySettingTab attribute
	 * 
	 *@return The DisplaySettingTab value
	 */
	public JSettingsTabComponent getDisplaySettingsTab() {
		// Static like the export tab, so one display tab is shared by all instances.
		if (displaySettingsTab == null) {
			displaySettingsTab = new JDisplaySettingsTab("msgTicker");
		}
		return displaySettingsTab;
	}

	// -------------------------------------
	// ContentPane section
	// -------------------------------------

	private class MainContentPaneContainer extends ContentPane {

		public MainContentPaneContainer() {
			super(COMMAND_PREFIX);
		}

		/**
		 * Empty because the outer lazyInitialize fills this container from outside through
		 * setSplits.
		 */
		protected void lazyInitialize() {
		}

	}

	/**
	 * Order matters here: the tree, list panels and buttons must exist before the callables that
	 * use them, and the refresh and config buttons stay disabled until the vehicle panel's
	 * callable connects them.
	 */
	@Override
	protected void lazyInitialize() {

		ContentPane mainContentPane = new MainContentPaneContainer();

		mainContentPane.setLayout(new BorderLayout());

		// vehicle group tree
		vehicleGroupTree = new JVehicleGroupTreeControl("fleetTree", this);
		vehicleGroupTree.setPreferredSize(new Dimension(150, 100));

		setLayout(new BorderLayout());

		// The cast holds because getDataExportSettingsTab always returns the static
		// JDataExportSettingsTab.
		messageStream = new MessageStreamControl(
		        (JDataExportSettingsTab) getDataExportSettingsTab());
		detailInfos = new DetailInfosControl();

		vehicleList.setPreferredSize(new Dimension(150, 150));

		// create refresher panel
		AbstractButton refresher = SwingBuilder.createToolBarButton("refresh",
		        COMMAND_PREFIX, Resource.get(), 1);
		// create vehicle column config button
		AbstractButton configButton = SwingBuilder.createToolBarButton(
		        "vehicle.configColumns", COMMAND_PREFIX, Resource.get(), 1);
		// Reports a fixed 77x31 preferred size whatever it contains.
		JRefresherPanel refresherPanel = new JRefresherPanel(refresher) {

			public Dimension getPreferredSize() {
				return new Dimension(77, 31);
			}
		};
		JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		separator.setForeground(StyledConstants.MAN_MENU_SEPARATOR_COLOR);
		// Both adds go to index 0, so the final order is config button, separator, then the
		// components the panel already held.
		refresherPanel.add(separator, 0);
		refresherPanel.add(configButton, 0);
		refresher.setBorder(BorderFactory.createEmptyBorder());
		configButton.setBorder(BorderFactory.createEmptyBorder());
		// Stays disabled until the vehicle panel's callable connects it to the list's
		// "configColumnsAction".
		configButton.setEnabled(false);
		Border b = new StyledToolBarBorder();
		refresherPanel.setBorder(b);

		buttonsContainer = new ButtonsFilterContainer("fleetMonitor",
		        refresherPanel, false, new Dimension(80, 40));
		toolbar = SwingBuilder.createStyledToolBar("fleetMonitor", Resource
		        .get());
		toolbar.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		buttonsContainer.addToolbar(toolbar);

		try {
			// Each refresh request refreshes the list. A request whose source is not the
			// PeriodicCaller, such as the refresh button, also gets a remain of 3000 ms on the
			// caller tied to the refresher panel; periodic ticks skip this.
			installVetoableControlListener("refreshAction",
			        new VetoableControlListener() {
				        public Object commandRequest(ControlEvent evt)
				                throws ControlVetoException {
					        vehicleList.doCommand("refreshAction");

					        if (!(evt.getSource() instanceof PeriodicCaller)) {
						        // set 3 second remain
						        vehicleList.getPeriodicCallerSettingsTab()
						                .getPeriodicCaller().setRemainCaller(
						                        refresherPanel, 3000);

					        }
					        return null;
				        }
			        });
			installVetoableControlListener("fleet.helpAction",
			        new HelpListener("fleetmonitor"));

		} catch (TooManyListenersException exc) {
			// If a listener cannot be installed, the trace is printed and setup continues, so the
			// rest of the screen is still built.
			exc.printStackTrace();
		}

		// connect the refresh button to the refresh action
		SwingxUtilities.connect(refresher, getAction("refreshAction"));
		// Disabled until the vehicle panel's callable has connected the list.
		refresher.setEnabled(false);

		AbstractButton sendMsgButton = SwingxUtilities.findToolButton(
		        "sendMsgAction", toolbar);
		// A callable is set only when the toolbar holds a "sendMsgAction" button. Otherwise it is
		// null, and the stream gets no way to send a message with no selection.
		messageStream
		        .setCallable((sendMsgButton != null) ? new DefaultCallable() {

			        public Object call(Object parameter) throws CallException {
				        vehicleList
				                .doCommand("sendMsgWithNoSelectionAction");
				        return null;
			        }
		        } : null);

		StyledBackgroundPanel treePanel = new StyledBackgroundPanel(
		        vehicleGroupTree);
		// One border is shared by the vehicle, detail and message panels: a 10/10/6/6 empty inset
		// around a drop shadow and a styled panel border.
		Border border = BorderFactory.createCompoundBorder(
		        BorderFactory.createEmptyBorder(10, 10, 6, 6),
		        BorderFactory.createCompoundBorder(new DropShadowBorder(
		                StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false,
		                true, true), new StyledPanelBorder(true, true, false,
		                false)));
		vehiclePanel = new JComposedPanelListControl(vehicleList);
		// Work that needs the list ready is put off into this callable. It connects the toolbar
		// and config button, enables both buttons, routes periodic ticks to "refreshAction" and
		// hooks selection changes to updatePanels. It ends with a first refresh.
		vehiclePanel.setCallable(new DefaultCallable() {
			public Object call(Object parameter) throws CallException {
				vehicleList.connect(toolbar);
				SwingxUtilities.connect(configButton, vehicleList
				        .getAction("configColumnsAction"));
				configButton.setEnabled(true);
				refresher.setEnabled(true);

				vehicleList.getPeriodicCallerSettingsTab()
				        .getPeriodicCaller().setCallable(new DefaultCallable() {
					public Object call(Object p) throws CallException {
						// Passing the periodic caller as the source makes the refresh listener
						// skip the 3 second remain.
						doCommand(vehicleList
						        .getPeriodicCallerSettingsTab()
						        .getPeriodicCaller(), "refreshAction");
						return null;
					}
				});

				// updates the informationPanels on each selection change
				vehicleList
				        .addUserSelectionListener(new PropertyChangeListener() {
					        public void propertyChange(PropertyChangeEvent evt) {
						        updatePanels();
					        }
				        });

				doCommand("refreshAction");
				return null;
			}
		});

		vehiclePanel.setBorder(border);
		vehiclePanel.updateData();

		StyledBackgroundPanel detailInfosPanel = new StyledBackgroundPanel(
		        detailInfos, border);
		StyledBackgroundPanel messageStreamPanel = new StyledBackgroundPanel(
		        messageStream, border);

		buttonsContainer.addMainComponent(vehiclePanel);

		// The inner pane holds the toolbar container with the list, the detail panel and the
		// message stream; the outer split pairs the tree with that whole pane.
		mainContentPane.setSplits(null, buttonsContainer, detailInfosPanel,
		        messageStreamPanel);
		setSplits(treePanel, new StyledBackgroundPanel(mainContentPane), null,
		        null);

		// repaint the tree once the layout is done
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				vehicleGroupTree.repaint();
			}
		});

		// refresh the data as we switch the language
		langObserver = new Observer() {

			public void update(Observable o, Object arg) {
				// Only a "lang" notification from Settings refreshes, with the periodic caller as
				// source.
				if ((arg != null) && (arg instanceof String)
				        && (arg.equals("lang"))) {
					doCommand(vehicleList
					        .getPeriodicCallerSettingsTab()
					        .getPeriodicCaller(), "refreshAction");
				}
			}
		};
		// connect registers the same observer again, and java.util.Observable ignores an observer
		// that is already registered, so it is notified once.
		Settings.getInstance().addObserver(langObserver);
	}

	/**
	 * Stores the tree selection first so updatePanels can fall back to it when the list ends up
	 * with no selection.
	 */
	public void showDetail(Object selectedObj) {
		selectedTreeItem = selectedObj;
		// refresh Data on the Swing thread: the tree calls this from a worker, and the list is the
		// tables' model (from a worker, the fixed vehicle column missed the new row count)
		try {
			// Callers must be off the event dispatch thread, since invokeAndWait throws an Error
			// when called on it.
			SwingUtilities.invokeAndWait(() -> vehicleList.doCommand("refreshAction"));
		} catch (Exception e) {
			logger.warn("vehicle list refresh failed", e);
		}
		// whenever the Object selected is a vehicle-Object (which will be
		// enclosed in an array)
		if ((selectedObj instanceof Object[][])
		        && ((Object[]) selectedObj).length == 1
		        && ((Object[][]) selectedObj)[0][0] instanceof VehicleOut) {

			// select first row in the vehicle list.
			// This will update the informationPanel accordingly.
			vehicleList.selectFirstRow();
		} else {
			// for any other object the selection of the list is cleared
			vehicleList.clearSelection();
		}

		// update the information panels; without a selection in the list
		// they are filled from the tree selection
		updatePanels();
	}

	/**
	 * update the individual panels depending on the selection made in the
	 * vehicleTable. In cause nothing was selected, the selection of the tree is
	 * used/updated on the informationPanels
	 * 
	 */
	public void updatePanels() {
		// Needs lazyInitialize to have run, since it reads the detail, message and tree controls.
		// With vehicles selected in the list, both panels show them; otherwise the detail panel
		// shows the stored tree item or an empty two-element array.
		VehicleOut[] selectedVehiclesInTable = vehicleList
		        .getSelectedVehicles();
		// in case there are any selections made, use them
		if (selectedVehiclesInTable.length != 0) {
			detailInfos.updateData(selectedVehiclesInTable);
			messageStream.updateData(selectedVehiclesInTable);
		}
		else {
			// fallback to get selection from tree
			if (selectedTreeItem != null) {
				detailInfos.updateData(selectedTreeItem);
			}
			else {
				// clear the infoPanel
				detailInfos.updateData(new VehicleOut[2]);
			}
			// With no list selection, the message stream is filled from the tree.
			messageStream.updateData(vehicleGroupTree.getTree());
		}
	}

	/**
	 * Has no effect.
	 */
	public void showMap(boolean refresh, boolean optimal) {
	}

	/**
	 * Adds back the language observer that deconnect removed. The null checks cover a call made
	 * before lazyInitialize has created the observer and the tree.
	 */
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (langObserver != null) {
			Settings.getInstance().addObserver(langObserver);
		}
		if (vehicleGroupTree != null) {
			vehicleGroupTree.connect(ancestor);
		}
		if (vehicleList != null) {
			vehicleList.connect(ancestor);
		}
	}

	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (langObserver != null) {
			Settings.getInstance().deleteObserver(langObserver);
		}
		if (vehicleGroupTree != null) {
			vehicleGroupTree.deconnect(ancestor);
		}
		if (vehicleList != null) {
			vehicleList.deconnect(ancestor);
		}
	}

	/**
	 * Returns a new one-element array each call, always holding the same container.
	 */
	public JSettingsTabComponent[] getSettings() {
		return new JSettingsTabComponent[] { fleetSettings };
	}

	public StyledToolBar getToolbar() {
		return toolbar;
	}

	/**
	 * List translations are updated before the superclass refreshes the UI.
	 */
	public void updateUI() {
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations() {
		// vehicleList is final but still null if this runs during superclass construction, before
		// the constructor assigns it.
		if (vehicleList != null) {
			vehicleList.updateTranslations();
		}
	}

	/**
	 * The key is not stored; getKey always returns null.
	 */
	public void setKey(String key) {
	}

	public String getKey() {
		return null;

	}
}

/*
 * Builds a driver-management panel: a tabbed header holding a driver detail editor and a filter
 * bar, above a table of drivers run by a list control. The constructor creates only the list, the
 * filter and the settings; tabs, key bindings and layout come from lazyInitialize, so the methods
 * that touch tabControl or driverDetails rely on it having run. Window commands are forwarded to
 * the list, and the public REFRESH command maps to the list's own refresh. Pending detail edits
 * are saved or discarded when the panel hides or the tab leaves the detail editor.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TTabbedPane;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTabbedPane;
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
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JDriverControl extends JLazyControl {
	public static final String REFRESH					= "driver.refreshAction";
	public static final String APPLY					= "driver.applyAction";

	private static final String SEARCH 					= "searchAction";
	private static final String COMMAND_PREFIX			= "driver";

	private final JDriverListControl 					driverListControl;
	/**
	 * The same object as driverListControl, held under the general list type for forwarding
	 * commands and connections.
	 */
	private final JListControl 							listControl;
	private TTabbedPane 								tabControl;
	private JDriverDetailControl 						driverDetails;
	private final JDriverFilterControl 					driverFilter = new JDriverFilterControl();
	private JBarComponent 								filterTabComponent;
	private final JSettingsTabComponent 				driverSettings;

	/**
	 * Cached once both tabs exist, so getAndDisplayFilter can set the filter tab's icon and
	 * tooltip without looking it up again.
	 */
	private int 										filterTabIndex;
	private Icon 										filterIcon;

	public JDriverControl() {
		driverListControl = new JDriverListControl(this, driverFilter.getFilterComponent(), true);
		listControl = driverListControl;
		// Wraps the list's periodic-caller tab as the only entry returned by getSettings.
		driverSettings = new JSettingsTabContainer(new JSettingsTabComponent [] {
			listControl.getPeriodicCallerSettingsTab()
		});

		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				// Window commands reach the list before this panel reacts to opening or hiding.
				if (listControl != null && evt.isWindowCommand()) {
					listControl.doCommand(evt.getCommand());
				}

				if (evt.getCommand().equals("openingAction")) {
					// ensure list is filled
					doCommand(REFRESH);
				} else if (evt.getCommand().equals("hidingAction")) {
					// driverDetails is null until lazyInitialize runs, so a hide before first
					// display does nothing here.
					if (driverDetails != null) {
						driverDetails.doSaveOrDiscardChanges();
					}
				}
			}
		});
	}

	protected void lazyInitialize() {
		driverDetails = new JDriverDetailControl(this);
		driverDetails.setListControl(listControl);
		driverFilter.setListControl(listControl);

		try {
			installVetoableControlListener(REFRESH, new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					if (listControl != null) {
						// The public REFRESH name is translated to the list's own command name;
						// returning null raises no veto.
						listControl.doCommand("refreshAction");
					}
					return null;
				}
			});

			installVetoableControlListener("helpAction", new HelpListener("driverMgmt"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
		getActionMap().put("infoAction", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					listControl.doCommand("infoAction");
				}
			});

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
		getActionMap().put("applyAction", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					// Ctrl+Enter acts on the visible tab: it applies edits on the detail tab and
					// re-queries the list on the filter tab.
					Component c = tabControl.getSelectedComponent();

					if (c == driverDetails) {
						driverDetails.doCommand(APPLY);
					}

					if (c == filterTabComponent && listControl != null) {
						listControl.doCommand("refreshAction");
					}
				}
			});

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), SEARCH);
		getActionMap().put(SEARCH, new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					// The first Ctrl+F switches to the filter tab and focuses it, and a further
					// press while it is showing toggles the filter.
					if (tabControl.getSelectedComponent() != filterTabComponent) {
						showFilter();
					} else {
						driverFilter.toggleFilter(true);
					}
				}
			});

		final StyledTitle title = new StyledTitle("driver");
		title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));
		tabControl = new StyledTabbedPane(title);

		tabControl.add("driverDetailsTab", driverDetails);
		// The assignment inside add sets filterTabComponent before the key actions compare against
		// it.
		tabControl.add("driverFilterTab", filterTabComponent = new JBarComponent(driverFilter,
																				   JBarComponent.TOOL_BAR,
																				   "filter", Resource.get()));
		filterIcon = SwingBuilder.getSmallIcon("filter", Resource.get());

		filterTabIndex = tabControl.indexOfTab("driverFilterTab");

		tabControl.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Switching to any tab other than details commits or drops unsaved edits first.
				if (tabControl.getSelectedComponent() != driverDetails) {
					driverDetails.doSaveOrDiscardChanges();
				}
			}
		});

		setLayout(new BorderLayout());

		TablePanel p = new TablePanel("driver", driverListControl, Resource.get());
		// The panel and the list both connect to the west toolbar, and the list also connects to
		// the east one.
		this.connect(p.getToolBarWest());

		driverListControl.connect(p.getToolBarWest());
		driverListControl.connect(p.getToolBarEast());

		StyledBackgroundPanel tabPanel = new StyledBackgroundPanel(tabControl, new StyledPanelBorder(false, false, true, false));

		add(tabPanel, BorderLayout.NORTH);
		add(p, BorderLayout.CENTER);


		Utilities.updateComponentTreeTranslations(driverFilter);
	}

	protected void doCreate() {
		// The detail tab is selected first so the new blank driver is visible at once.
		tabControl.setSelectedComponent(driverDetails);
		driverDetails.createNewDriver();
	}

	protected void showFilter() {
		tabControl.setSelectedComponent(filterTabComponent);
		driverFilter.requestFocus();
	}

	protected void showDriver(boolean requestFocus) {
		tabControl.setSelectedComponent(driverDetails);
		if (requestFocus) {
			driverDetails.requestFocus();
		}
	}

	/**
	 * A null filter means none is active. With a filter, the tab gets the filter icon and its
	 * tooltip, and with null both are removed.
	 */
	protected Object getAndDisplayFilter() {
		Object filter = driverFilter.getFilter();
		tabControl.setToolTipEnabledAt(filterTabIndex, filter != null);
		tabControl.setIconAt(filterTabIndex, filter != null ? filterIcon : null);
		return filter;
	}

	/**
	 * Only the anchor driver is shown in the editor and allSelected is not read. The tab switches
	 * only on mouse selection, so other selection changes leave the current tab in place.
	 */
	protected void setSelectedDrivers(DriverOut[] allSelected, DriverOut anchorSelected, boolean duringRefresh, boolean mouseSelect) {
		driverDetails.setDriver(anchorSelected, duringRefresh);

		if (mouseSelect) {
			tabControl.setSelectedComponent(driverDetails);
		}
	}

	protected void hideDriverDetails() {
		// Passing null clears the editor without marking a refresh.
		driverDetails.setDriver(null, false);
	}

	public void connect(Component ancestor) {
		super.connect(ancestor);

		if (listControl != null) {
			// Mirrors the connection on the list so its actions follow this panel's ancestor.
			listControl.connect(ancestor);
		}
	}

	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);

		if (listControl != null) {
			listControl.deconnect(ancestor);
		}
	}

	public JSettingsTabComponent getSettings() {
		return driverSettings;
	}

}

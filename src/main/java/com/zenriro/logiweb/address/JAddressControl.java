package com.zenriro.logiweb.address;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.logiweb.common.ui.TablePanel;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.MapBridge;
import com.caltelix.map.marker.AddressMarker;
import com.caltelix.map.marker.VehicleMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.border.DropShadowBorder;

public class JAddressControl extends JLazyControl {
	private static final long serialVersionUID = 1L;

	public static final String REFRESH = "address.refreshAction";

	public static final String APPLY = "address.applyAction";

	private static final String SEARCH = "searchAction";

	// command prefix of the address control
	private static final String COMMAND_PREFIX = "address";

	// list control
	private final JAddressListControl listControl;

	// map
	JAjaxMap map;

	// Tabbed Pane
	StyledTabbedPane tabbedPane;

	// address details
	private JAddressDetailControl addressDetails;

	// address filter
	private final JAddressFilterControl addressFilter = new JAddressFilterControl();

	private Component filterTabComponent;

	// settings
	private final JSettingsTabComponent addressSettings;

	private int filterTabIndex;

	private Icon filterIcon;

	/**
	 * Create a new JAddressControl.
	 */
	public JAddressControl() {
		addressFilter.setBackground(StyledConstants.MAN_TAB_ACTIVE);

		// The filter is created as a field so it already exists here, where the list control takes
		// its filter component.
		listControl = new JAddressListControl(this, addressFilter.getFilterComponent(), true);
		JSettingsTabComponent[] tabs = new JSettingsTabComponent[1];
		tabs[0] = listControl.getPeriodicCallerSettingsTab();
		addressSettings = new JSettingsTabContainer(tabs);

		addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				// Window commands go to the list control first. Opening then triggers REFRESH, and
				// hiding saves or discards pending detail edits. addressDetails is null until
				// lazyInitialize has run.
				if (listControl != null && evt.isWindowCommand()) {
					listControl.doCommand(evt.getCommand());
				}

				if (evt.getCommand().equals("openingAction")) {
					doCommand(REFRESH);
				} else if (evt.getCommand().equals("hidingAction")) {
					if (addressDetails != null) {
						addressDetails.doSaveOrDiscardChanges();
					}
				}
			}
		});
	}

	/**
	 * Perform lazy initialization.
	 */
	@Override
	protected void lazyInitialize() {
		// The API must be registered in CommonContext under "API" before the first lazy
		// initialization.
		final Api api = (Api) CommonContext.get("API");

		// setup map
		map = new JAjaxMap(new MapBridge(api), api);
		map.doInitialize();

		// initialize address details control
		addressDetails = new JAddressDetailControl();
		addressDetails.setBackground(StyledConstants.MAN_TAB_ACTIVE);
		addressDetails.setListControl(listControl);
		addressFilter.setListControl(listControl);

		try {
			// REFRESH is forwarded to the list control's own "refreshAction". A
			// TooManyListenersException is only printed, and setup continues.
			installVetoableControlListener(REFRESH, new VetoableControlListener() {
				@Override
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					if (listControl != null) {
						listControl.doCommand("refreshAction");
					}
					return null;
				}
			});
			installVetoableControlListener("helpAction", new HelpListener("adressverwaltung"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK),
				"infoAction");
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.ALT_MASK),
				"infoAction");
		getActionMap().put("infoAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				listControl.doCommand("infoAction");
			}
		});
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Event.CTRL_MASK),
				"applyAction");
		getActionMap().put("applyAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// apply the details or the filter, depending on the active tab
				final Component c = tabbedPane.getSelectedComponent();
				// The two checks are independent. Only one can match, since the details and filter
				// tab components differ.
				if (c == addressDetails) {
					addressDetails.doCommand(APPLY);
				}
				if (c == filterTabComponent && listControl != null) {
					listControl.doCommand("refreshAction");
				}
			}
		});
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK),
				SEARCH);
		getActionMap().put(SEARCH, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// show the filter tab, or toggle the filter if it is already shown
				if (tabbedPane.getSelectedComponent() != filterTabComponent) {
					showFilter();
				} else {
					addressFilter.toggleFilter(true);
				}
			}
		});
		StyledTitle title = new StyledTitle("address");
		title.setPaddingTop(15);
		title.setPaddingRight(20);
		title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));

		filterTabComponent = new JBarComponent(addressFilter, JBarComponent.TOOL_BAR, "filter", Resource.get());

		// Address list with table panel
		Border border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(
						new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true),
						new StyledPanelBorder(true, true, false, false)));
		listControl.setPreferredSize(new Dimension(500, 100));
		listControl.setOpaque(false);
		TablePanel listControlPanel = new TablePanel("address", listControl, Resource.get());
		connect(listControlPanel.getToolBarWest());

		border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
				new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true));
		final StyledBackgroundPanel mapPanel = new StyledBackgroundPanel(map, border);
		map.setPreferredSize(new Dimension(500, 100));

		// tab containers
		tabbedPane = new StyledTabbedPane(title);
		tabbedPane.addTab("addressDetailsTab", addressDetails);
		tabbedPane.addTab("addressFilterTab", filterTabComponent);
		filterIcon = SwingBuilder.getSmallIcon("filter", Resource.get());
		// The index is read after the filter tab is added and is used later to set the filter
		// tab's icon and tooltip.
		filterTabIndex = tabbedPane.indexOfTab("addressFilterTab");
		// Leaving the details tab always saves or discards pending edits, so changes are not left
		// hanging while another tab is shown.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				if (tabbedPane.getSelectedComponent() != addressDetails) {
					addressDetails.doSaveOrDiscardChanges();
				}
			}
		});

		// layout
		final ContentPane contentPane = new ContentPane("address") {
			private static final long serialVersionUID = 1L;

			// Left empty because the content is set directly through setSplits.
			@Override
			protected void lazyInitialize() {
			}// dummy
		};
		contentPane.setSplits(listControlPanel, mapPanel);

		setLayout(new BorderLayout());
		add(new StyledBackgroundPanel(tabbedPane,
				BorderFactory.createMatteBorder(0, 0, 1, 0, StyledConstants.MAN_DIVIDER_COLOR)),
				BorderLayout.PAGE_START);
		add(contentPane, BorderLayout.CENTER);

		Utilities.updateComponentTreeTranslations(addressFilter);

		// refresh the map
		map.doCommand("optimalRefreshAction");
	}

	/*
	 * Activates the add action
	 */
	protected void doCreate() {
		// activate address details tab to create new address
		tabbedPane.setSelectedComponent(addressDetails);
		// The details tab is selected before the new address is created. Like the other tab
		// methods, this needs lazyInitialize to have run.
		addressDetails.createNewAddress();
	}

	/*
	 * Shows the address filter
	 */
	protected void showFilter() {
		// activate filter tab
		tabbedPane.setSelectedComponent(filterTabComponent);

		// focus filter
		addressFilter.requestFocus();
	}

	/*
	 * Returns to the address details
	 */
	protected void showAddress(boolean requestFocus) {
		tabbedPane.setSelectedComponent(addressDetails);

		if (requestFocus) {
			addressDetails.requestFocus();
		}
	}

	/**
	 * Returns the active address filter. Updates also the active filter image.
	 */
	protected AddressFilter getAndDisplayFilter() {
		final AddressFilter filter = addressFilter.getFilter();
		// A null filter means no filter is active. The tab shows the filter icon and tooltip only
		// when one is.
		tabbedPane.setToolTipEnabledAt(filterTabIndex, (filter != null));
		tabbedPane.setIconAt(filterTabIndex, (filter != null) ? filterIcon : null);
		return filter;
	}

	/**
	 * Sets the currently selected addresses.
	 * 
	 * @param allSelected
	 *            All currently selected addresses
	 * @param anchorSelected
	 *            The address shown in the details
	 * @param duringRefresh
	 *            true, if the address was auto-selected during refresh
	 * @param mouseSelect
	 *            true, if address was selected by mouse click
	 */
	protected void setSelectedAddresses(AddressOut[] allSelected, AddressOut anchorSelected, boolean duringRefresh,
			boolean mouseSelect) {
		// The details follow the anchor address. The tab switches to the details only for mouse
		// selections, so refresh-driven selections do not change the tab.
		addressDetails.setAddress(anchorSelected, duringRefresh);
		if (mouseSelect) {
			tabbedPane.setSelectedComponent(addressDetails);
		}

		// Before lazyInitialize the map does not exist, so only the details are updated.
		if (map == null) {
			return;
		}

		// clears the map object
		map.clearMapObjects();
		// The map is cleared first so that addresses no longer selected lose their markers. The
		// new markers are then drawn for the current selection.
		showSelectedAddressesOnMap(allSelected);
	}

	/**
	 * Shows the addresses on the map provided by <code>setSelectedAddresses</code>
	 * method.
	 * 
	 * @param allSelected
	 *            contains all the addesses selected in the addresslist
	 */
	private void showSelectedAddressesOnMap(AddressOut allSelected[]) {
		// A null or empty selection leaves the map cleared with no markers.
		if (allSelected == null || allSelected.length < 1) {
			return;
		}
		final ArrayList<AddressMarker> addresses = new ArrayList<AddressMarker>();
		AddressOut address;
		PositionOut pos;
		for (AddressOut element : allSelected) {
			address = element;
			// Each selected element and its position must be non-null, because the position is
			// dereferenced before isPositionSet() is checked.
			pos = address.getPosition();

			// Workaround: exclude addresses with a zero latitude or longitude
			final boolean wolkaroundCondition = pos.getLatitude() != 0.0 && pos.getLongitude() != 0.0;
			// A marker is added only when the position is set and both coordinates are non-zero.
			// For example, latitude 0.0 with longitude 10.5 is left off the map. The marker id is
			// the address id as a decimal string.
			if (address.isPositionSet() && wolkaroundCondition) {
				final AddressMarker marker = new AddressMarker(address.getPosition().getLatitude(),
						address.getPosition().getLongitude(), address.getAbridgement(),
						Integer.toString(address.getId()), VehicleMarker.escapeHtml(createAddressInfoString(address, "\n")).replace("\n", "<br>"), "");
				addresses.add(marker);
			}
		}
		// An empty array is still passed on when no address qualifies.
		final AddressMarker[] am = addresses.toArray(new AddressMarker[0]);
		map.addMarker(am);
		map.showPOIs();
		map.setCenterForSingleMarkers(am);
	}

	// ================================================
	// H E L P M E T H O D S
	// ================================================
	/**
	 * Composes various address information to a formatted string block. The string
	 * format depends on <code>delimitor</code>-parameter.
	 * 
	 * @return The address formatted string.
	 */
	public static String createAddressInfoString(AddressOut address, String delimitor) {
		if (address == null) {
			return "";
		}
		// With "<br>" this gives e.g. "Depot<br>Main St 5<br>12345 Town". Null fields appear as
		// "null", and a null address gives "".
		final String info = address.getName() + delimitor + address.getStreet() + " " + address.getStreetNumber()
				+ delimitor + address.getZipCode() + " " + address.getCity();
		return info;
	}

	/*
	 * Clears the address details
	 */
	protected void hideAddressDetails() {
		// A null address clears the details, and false marks the change as not coming from a
		// refresh.
		addressDetails.setAddress(null, false);
	}

	/**
	 * Connect component to another component in the ancestor hierarchy.
	 */
	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (listControl != null) {
			// The list control is connected to the same ancestor so that it follows this control
			// in the hierarchy.
			listControl.connect(ancestor);
		}
	}

	/**
	 * Deconnect component from an ancestor in the hierarchy.
	 */
	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (listControl != null) {
			listControl.deconnect(ancestor);
		}
	}

	/**
	 * Returns the SettingsTabComponent of this control.
	 */
	public JSettingsTabComponent getSettings() {
		return addressSettings;
	}

	/**
	 * Triggers locating of the address in the details.
	 */
	public void locateAddress() {
		// This needs lazyInitialize to have run, since addressDetails is null before that.
		addressDetails.doCommand("locateAction");
	}

}

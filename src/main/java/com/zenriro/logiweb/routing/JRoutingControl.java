package com.zenriro.logiweb.routing;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.SplitPositionListener;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.route.ApiRoute;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.route.StopOffPointIn;
import com.zenriro.logiweb.api.route.TollByCountryOut;
import com.zenriro.logiweb.map.ColorProfileCache;
import com.zenriro.logiweb.map.JMapControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.TooManyListenersException;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * A control presenting the Logiweb Routing capabilities.<p>
 * The implementation is based on JRouteInputControl, JRouteAddressListControl and JRoutePointListControl.
 */

public class JRoutingControl extends JLazyControl {
	private static final long serialVersionUID = 1L;

	/** A <code>Logger</code> for this class. */
	private static final Logger logger = Logger.getLogger(JRoutingControl.class);

	/** the main view, being divided in upper and lower half. */
	private JSplitPane splitPane;

	/** the lower part of the main view, being divided in left and right half. */
	private JSplitPane mapSplitPane;

	/** the upper part of the main view, being divided in left and right half. */
	private JSplitPane addressSplitPane;

	/** indicates whether the split position listeners have been installed. */
	private boolean splitListenerInit = false;

	/** indicates whether the map has been refreshed initially. */
	private boolean mapInit = false;

	/** controls the input elements, i.e. fields for a new address as well as operation buttons. */
	private JRouteInputControl routeInputControl;

	/** controls a list of route address (i.e. intermediate point) entries to be used to calculate the route. */
	private JRouteAddressListControl routeAddressList;

	/** controls a list of route points, i.e. the result. */
	private JRoutePointListControl routePointList;

	/** controls a list of route points by displaying the route on a map. */
	private JMapControl mapControl;

	/** indicates if the routing control considers tolls. */
	private boolean isTollAllowed = false;

	/** presents the toll results. */
	private WTextArea tollResult = null;

	/** the font used to present the toll result where none is to be paid. */
	private Font tollResultFontNoToll;

	/** the font used to present the toll result where some toll is to be paid. */
	private Font tollResultFontWithToll;

	/** a reference encapsulating the routing API call. */
	private ApiRoute routeApi;

	/** the route shown currently. */
	private RouteIn currentRoute;

	/**
	 * Initializes a new JRoutingControl.
	 */
	public JRoutingControl() {
		Api api = (Api) CommonContext.get("API");
		this.routeApi = api.getRouteApi();

		Object tollRight = CommonContext.get("authorization.routingToll");
		// This is an identity comparison, so the right is granted only when the context holds the
		// Boolean.TRUE instance itself.
		this.isTollAllowed = (tollRight == Boolean.TRUE);

		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				// Addresses are passed in through the context and removed at once, so they apply
				// only on the first showing. The list is replaced, and a route is requested only
				// for two or more addresses. A veto is shown as an error dialog.
				if (evt.getCommand().equals("showingAction")) {
					Object param = CommonContext.get("routing.parameter");

					if (param instanceof RouteAddress[]) {
						CommonContext.remove("routing.parameter");
						RouteAddress[] addresses = (RouteAddress[])param;

						if (logger.isDebugEnabled()) {
							logger.debug(Integer.toString(addresses.length) + " Adressen für das Routing übergeben");
						}

						// routeAddressList stays null until lazyInitialize has run.
						if (routeAddressList != null) {
							reset();
							((BoundList)routeAddressList.getItemList()).addAll(addresses);
							if (addresses.length > 1) {
								try {
									findRoute();
								} catch (ControlVetoException e) {
									JRoutingControl.this.showErrorDialog(e);
								}
							}
						} else {
							logger.error("JRoutingControl wurde nicht fertig initialisiert!");
						}
					}
				}
			}
		});
	}

	/**
	 * Initializes the objects that are used in the Composite Pattern of the Swing GUI.
	 */
	protected void lazyInitialize() {
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Weight 0 gives extra height to the lower half. The map split uses weight 1, so extra
		// width goes to the result list.
		splitPane.setResizeWeight(0.0);
		splitPane.setOneTouchExpandable(true);

		addressSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		addressSplitPane.setResizeWeight(0.0);
		addressSplitPane.setOneTouchExpandable(true);

		addressSplitPane.setLeftComponent(routeInputControl = new JRouteInputControl(this));
		addressSplitPane.setRightComponent(routeAddressList = new JRouteAddressListControl(this));

		routePointList = new JRoutePointListControl(this);
		mapControl = JMapControl.createMapControl(4);

		JComponent resultArea;

		if (isTollAllowed) {
			tollResult = new WTextArea();
			tollResult.setEnabled(false);
			tollResultFontNoToll = tollResult.getFont();
			tollResultFontWithToll = tollResultFontNoToll.deriveFont(tollResultFontNoToll.getStyle() + Font.BOLD);

			resultArea = new JPanel(null);
			resultArea.setLayout(new BorderLayout());
			// By default the toll area sits below the point list. If the setting is false it goes
			// above.
			boolean showTollResultAtBottom = Settings.getBoolean("route.showTollResultAtBottom", true);
			if (!showTollResultAtBottom) {
				resultArea.add(tollResult, BorderLayout.NORTH);
			}
			resultArea.add(routePointList, BorderLayout.CENTER);
			if (showTollResultAtBottom) {
				resultArea.add(tollResult, BorderLayout.SOUTH);
			}
		} else {
			resultArea = routePointList;
		}
		JComponent bottom;

		// A null map control leaves the result area alone in the lower half, with no split.
		if (mapControl != null) {
			mapSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			mapSplitPane.setResizeWeight(1.0);
			mapSplitPane.setOneTouchExpandable(true);

			mapSplitPane.setLeftComponent(resultArea);
			mapSplitPane.setRightComponent(mapControl);

			bottom = mapSplitPane;
			mapControl.setPreferredSize(new Dimension(150, 150));
		} else {
			bottom = resultArea;
		}
		splitPane.setTopComponent(addressSplitPane);
		splitPane.setBottomComponent(bottom);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		routeAddressList.doInitialize();
		routePointList.doInitialize();

		try {
			installVetoableControlListener(
				new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						return findRoute();
					}
				},
				new ControlAction("findRouteAction", "findRoute", Resource.get(), this));

			installVetoableControlListener(
				new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						reset();
						return null;
					}
				},
				new ControlAction("newRouteAction", "newRoute", Resource.get(), this));


			installVetoableControlListener("helpAction", new HelpListener("routing"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "infoAction");
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK), "infoAction");
		
		getActionMap().put("infoAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				routePointList.doCommand("infoAction");
			}
		});

		// ======= hotkey to apply the entered address

		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK),
			"applyAction");

		getActionMap().put("applyAction", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				routeInputControl.doCommand("routeAddress.replaceAction");
			}
		});

		getAction("findRouteAction").setEnabled(false);
	}

	protected AbstractListbasedTableModel getRouteAddressModel() {
		if (routeAddressList != null) {
			return (AbstractListbasedTableModel)routeAddressList.getTable().getModel();
		} else {
			return null;
		}
	}

	protected AbstractListbasedTableModel getRoutePointModel() {
		if (routePointList != null) {
			return (AbstractListbasedTableModel)routePointList.getTable().getModel();
		} else {
			return null;
		}
	}

	/**
	 * Restores the stored split positions, installs the split position listeners once
	 * and refreshes the map the first time.
	 */
	protected void validateTree() {
		super.validateTree();
		int pos;
		Dimension d = routeInputControl.getPreferredSize();

		// Runs on every validation. A stored position above zero wins. Otherwise the top divider
		// is moved down to at least the input control's preferred height, and the map divider is
		// set to 60 percent.
		pos = Settings.getInt("split.route.position", -1);
		if (pos > 0) {
			splitPane.setDividerLocation(pos);
		} else if (splitPane.getDividerLocation() < d.height) {
			splitPane.setDividerLocation(d.height);
		}
		if (mapSplitPane != null) {
			pos = Settings.getInt("split.route.map.position", -1);
			if (pos > 0) {
				mapSplitPane.setDividerLocation(pos);
			} else { // 60-40
				mapSplitPane.setDividerLocation(0.6);
			}
		}
		pos = Settings.getInt("split.route.address.position", -1);
		if (pos > 0) {
			addressSplitPane.setDividerLocation(pos);
		} else if (addressSplitPane.getDividerLocation() < d.width) {
			addressSplitPane.setDividerLocation(d.width);
		}
		// Split listeners are added only once, because validateTree runs repeatedly.
		if (!splitListenerInit) {
			splitListenerInit = true;
			splitPane.addPropertyChangeListener(new SplitPositionListener("route"));
			if (mapSplitPane != null) {
				mapSplitPane.addPropertyChangeListener(new SplitPositionListener("route.map"));
			}
			addressSplitPane.addPropertyChangeListener(new SplitPositionListener("route.address"));
		}
		// The initial map refresh happens once, and only when a map exists.
		if (!mapInit) {
			if (mapControl != null) {
				mapInit = true;
				mapControl.refresh(null);
			}
		}
	}

	/**
	 * Invoked when the control is asked to create a new routeAddress to the contained RouteAddress list.
	 */
	protected void doCreate() {
		this.routeInputControl.createNewAddress();
	}

	/**
	 * Invoked when the control is asked to edit the RouteAddress in the contained RouteInput control.
	 */
	protected void editRouteAddress() {
		this.routeInputControl.requestFocus();
	}

	/**
	 * Invoked when the control is asked to clear the RouteAddress in the contained RouteInput control.
	 */
	protected void clearRouteAddress() {
		this.routeInputControl.reset();
	}

	/**
	 * Invoked when the control is asked to set the selectedAddresses to the routeList control.
	 */
	protected void setSelectedRouteAddresses(RouteAddress[] allSelected, RouteAddress anchorSelected, boolean duringRefresh, boolean mouseSelect) {
		// Only the anchor address is shown in the input control; the full selection is ignored.
		this.routeInputControl.setAddress(anchorSelected);
	}

	/**
	 * Invoked when route points are selected; shows the selected points on the map.
	 */
	protected void setSelectedRoutePoints(RoutePointTableModel.RoutePointOutWrapper[] allSelected, RoutePointTableModel.RoutePointOutWrapper anchorSelected, boolean duringRefresh, boolean mouseSelect) {
		if (mapControl == null || routePointList == null) {
			return;
		}
		AbstractListbasedTableModel model;
		BoundList list;

		model = getRoutePointModel();
		list = (BoundList)model.getListModel();
		int[] selectedIndices = null;

		// A null selection leaves the indices null.
		if (allSelected != null) {
			selectedIndices = new int[allSelected.length];

			for (int i = 0, c = allSelected.length; i < c; i++) {
				selectedIndices[i] = list.indexOf(allSelected[i]);
			}
		}
		// The map filter is the last requested route, which is null after a reset or a failed
		// call.
		mapControl.setFilter(currentRoute);
		mapControl.setOptimalRoutePointIndices(selectedIndices);
		mapControl.doCommand("optimalRefreshAction");
	}

	protected JRouteInputControl getRouteInputControl() {
		return this.routeInputControl;
	}

	protected JRouteAddressListControl getRouteAddressList() {
		return this.routeAddressList;
	}

	protected JRoutePointListControl getRoutePointList() {
		return this.routePointList;
	}

	protected JMapControl getMap() {
		return this.mapControl;
	}

	/**
	 * @param route the RouteOut to create the Strings from
	 * @return the String[] with the first entry holding a multi-line String with all toll countries,
	 * 				the second one holding the summarized toll.
	 * 				These Strings are localized. So do not apply any logic on them in particular!
	 */
	public static String[] getTollStrings(RouteOut route) {
		// Worked example for two EUR entries. Road toll 10 over 50 km prints "A: 10.00 EUR: 50.0
		// km (0.20 EUR/km)", and road toll 5 prints the second line. EUR then appears twice, so a
		// separator and the total 15.00 EUR follow. The second string is "15.00 EUR". A null route
		// gives two null entries. No entries give two empty strings.
		if (route == null) {
			return new String[2];
		}
		TollByCountryOut[] tollByCountry = route.getTollByCountry();
		StringBuffer tollStr = new StringBuffer();
		// Totals are keyed by currency code in a TreeMap, so both strings list currencies in
		// sorted code order. Amounts in different currencies are never added together.
		TreeMap<String, Double> byCurrency = new TreeMap<String, Double>();
		boolean isSomeCurrencyDisplayedTwice = false;

		for (int i = 0, c = tollByCountry.length; i < c; i++) {
			// A newline is added before every entry after the first, even when that entry prints
			// nothing because both tolls are zero.
			if (i > 0) {
				tollStr.append("\n");
			}
			TollByCountryOut tbc = tollByCountry[i];
			double totalToll = tbc.getRoadToll() + tbc.getExtraToll();

			if (byCurrency.containsKey(tbc.getCurrencyCode())) {
				byCurrency.put(tbc.getCurrencyCode(), new Double(byCurrency.get(tbc.getCurrencyCode()).doubleValue() + totalToll));
				isSomeCurrencyDisplayedTwice = true;
			} else {
				byCurrency.put(tbc.getCurrencyCode(), new Double(totalToll));
			}
			if (tbc.getRoadToll() > 0) {
				tollStr.append(" ").append(tbc.getCountryCode()).append(": ");
				tollStr.append(Value.printDecimal(tbc.getRoadToll(), 2));
				tollStr.append(" ").append(tbc.getCurrencyCode());
				tollStr.append(": ");
				tollStr.append(Value.printDecimal(tbc.getDistance(), 1) + " km");
				// The per-km rate is printed only for a positive distance, which avoids dividing
				// by zero.
				if (tbc.getDistance() > 0) {
					tollStr.append(" (").append(Value.printDecimal((tbc.getRoadToll() / tbc.getDistance()), 2));
					tollStr.append(" ").append(tbc.getCurrencyCode()).append("/km)");
				}
			}

			if (tbc.getExtraToll() > 0) {
				if (tbc.getRoadToll() > 0) {
					tollStr.append("\n");
					// A country with both road and extra toll gets two lines. The totals block is
					// then shown even for a single currency.
					isSomeCurrencyDisplayedTwice = true;
				}
				tollStr.append(" ").append(tbc.getCountryCode()).append(": ");
				tollStr.append(Value.printDecimal(tbc.getExtraToll(), 2));
				tollStr.append(" ").append(tbc.getCurrencyCode());
				if (tbc.getExtraTollInfo().length() > 0) {
					tollStr.append(": ").append(tbc.getExtraTollInfo());
				}
			}
		}
		StringBuffer simpleTollStr = new StringBuffer();

		if (isSomeCurrencyDisplayedTwice) {
			tollStr.append("\n --------------------");
		}
		boolean isFirstCurrency = true;

		for (Iterator<String> it = byCurrency.keySet().iterator(); it.hasNext();) {
			String currency = it.next();
			double amount = (byCurrency.get(currency)).doubleValue();

			if (isSomeCurrencyDisplayedTwice) {
				tollStr.append("\n ").append(Value.printDecimal(amount, 2));
				tollStr.append(" ").append(currency);
			}
			if (!isFirstCurrency) {
				// The second string joins the per-currency totals with "; ", for example "15.00
				// EUR; 20.00 CHF".
				simpleTollStr.append("; ");
			}
			simpleTollStr.append(Value.printDecimal(amount, 2));
			simpleTollStr.append(" ").append(currency);
			isFirstCurrency = false;
		}
		return new String[]{ tollStr.toString(), simpleTollStr.toString() };
	}

	/**
	 * @param route the RouteOut to check
	 * @return true if some country has a positive road or extra toll.
	 */
	public static boolean hasToll(RouteOut route) {
		TollByCountryOut[] tollByCountry = route.getTollByCountry();
		for (int i = 0, c = tollByCountry.length; i < c; i++) {
			if (tollByCountry[i].getRoadToll() > 0 || tollByCountry[i].getExtraToll() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prepares a RouteIn and performs the call to the api to find routes.
	 */
	protected Object findRoute() throws ControlVetoException {
		if (routeAddressList == null) {
			return null;
		}
		// Stop-off points follow the address list order and carry only longitude and latitude.
		Object[] items = getRouteAddressModel().getItems();
		StopOffPointIn[] points = new StopOffPointIn[items.length];

		for (int i = 0, c = items.length; i < c; i++) {
			RouteAddress address = (RouteAddress)items[i];
			points[i] = new StopOffPointIn();
			points[i].setLongitude(address.getLongitude());
			points[i].setLatitude(address.getLatitude());
		}
		RouteIn in = new RouteIn();
		in.setStopOffPoint(points);
		in.setOptimization(routeInputControl.getOptimization());
		in.setUseHighways(routeInputControl.useHighways());
		in.setUseFerries(routeInputControl.useFerries());
		in.setVehicleType(routeInputControl.getVehicleType());

		// Toll parameters are sent only when the toll right is granted.
		if (isTollAllowed) {
			in.setUseTollRoads(routeInputControl.useTollRoads());
			in.setAxleCount(routeInputControl.getAxleCount());
			in.setEmissionClass(routeInputControl.getEmissionClass());
			in.setWeightKg(routeInputControl.getVehicleWeight());
		}

		RoutePointTableModel.RoutePointOutWrapper[] routePointsWrapped = null;
		try {
			RouteOut route = this.routeApi.getRoute(in);

			if (isTollAllowed) {
				if (route != null) {
					String[] tollStr = getTollStrings(route);
					// When no entry has a positive road or extra toll, both strings
					// become the translated "no toll" text.
					if (hasToll(route)) {
						tollResult.setDisabledTextColor(Color.BLACK);
						tollResult.setBackground(ColorProfileCache.getInstance().getDefaultColorProfile().getBackground());
						tollResult.setFont(tollResultFontWithToll);
					} else {
						tollStr[0] = tollStr[1] = Translator.get("noTollPayable");
						tollResult.setDisabledTextColor(UIManager.getColor("TextField.foreground"));
						tollResult.setBackground(UIManager.getColor("Panel.background"));
						tollResult.setFont(tollResultFontNoToll);
					}
					tollResult.setText(tollStr[0]);

					RoutePointOut[] routePoints = route.getRoutePoint();
					routePointsWrapped = new RoutePointTableModel.RoutePointOutWrapper[routePoints.length];

					for (int i = 0, c = routePoints.length; i < c; i++) {
						// The summarized toll string is attached only to the last route point.
						routePointsWrapped[i] = new RoutePointTableModel.RoutePointOutWrapper(
							routePoints[i],
							(i == routePoints.length - 1) ? tollStr[1] : null);
					}
				} else {
					tollResult.setText("");
					tollResult.setBackground(UIManager.getColor("Panel.background"));
				}
			} else if (route != null) {
				RoutePointOut[] routePoints = route.getRoutePoint();
				routePointsWrapped = new RoutePointTableModel.RoutePointOutWrapper[routePoints.length];

				for (int i = 0, c = routePoints.length; i < c; i++) {
					routePointsWrapped[i] = new RoutePointTableModel.RoutePointOutWrapper(routePoints[i], null);
				}
			}
			// The route is stored only after a successful call. On ApiException it is cleared and
			// the command is vetoed before the list and map are touched.
			currentRoute = in;
		} catch (ApiException e) {
			currentRoute = null;
			throw new ControlVetoException(new CallException(e));
		}
		if (routePointList != null) {
			AbstractListbasedTableModel model;
			BoundList list;
			model = getRoutePointModel();
			list = (BoundList)model.getListModel();
			// The list is cleared before the new items are set, so no points from a previous route
			// remain.
			list.clear();
			if (routePointsWrapped != null) {
				model.setItems(routePointsWrapped, null, false, true);
			}
		}
		if (mapControl != null) {
			mapControl.setFilter(currentRoute);
			mapControl.setOptimalRoutePointIndices(null);
			mapControl.doCommand("optimalRefreshAction");
		}
		return null;
	}

	public void reset() {
		currentRoute = null;
		if (routeInputControl != null) {
			routeInputControl.reset();
		}
		if (routeAddressList != null) {
			routeAddressList.reset();
		}
		if (routePointList != null) {
			routePointList.reset();
		}
		if (mapControl != null) {
			mapControl.reset();
		}
		if (isTollAllowed) {
			tollResult.setText("");
			tollResult.setBackground(UIManager.getColor("Panel.background"));
		}
	}

	public void connect(Component ancestor) {
		// Connection is passed on only to child controls that already exist.
		super.connect(ancestor);
		if (routeInputControl != null) {
			routeInputControl.connect(ancestor);
		}
		if (routeAddressList != null) {
			routeAddressList.connect(ancestor);
		}
		if (routePointList != null) {
			routePointList.connect(ancestor);
		}
		if (mapControl != null) {
			mapControl.connect(ancestor);
		}
	}

	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);

		if (routeInputControl != null) {
			routeInputControl.deconnect(ancestor);
		}
		if (routeAddressList != null) {
			routeAddressList.deconnect(ancestor);
		}
		if (routePointList != null) {
			routePointList.deconnect(ancestor);
		}
		if (mapControl != null) {
			mapControl.deconnect(ancestor);
		}
	}

	/**
	 * The toll area is disabled, so its text uses the disabled colour. Black is set again on every
	 * UI update.
	 */
	public void updateUI() {
		if (isTollAllowed && tollResult != null) {
			tollResult.setDisabledTextColor(Color.BLACK);
		}
		super.updateUI();
	}
}

package com.zenriro.logiweb.geofencing.map;

import com.zenriro.common.swing.JMultiLineLabel;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.KeyStrokeMap;
import com.zenriro.common.swingx.ParameterControlAction;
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
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.PositionRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaFilterByAreaId;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.fleet.JSimulateMessageControl;
import com.zenriro.logiweb.fleet.VCLShEventRuleVehicleMapping;
import com.zenriro.logiweb.fleet.VCLShMessageList;
import com.zenriro.logiweb.fleet.VCLShSendConfiguration;
import com.zenriro.logiweb.fleet.VCLShSendMessage;
import com.zenriro.logiweb.fleet.VCLShSimulateMessage;
import com.zenriro.logiweb.fleet.VCLShVehicleCompanyShare;
import com.zenriro.logiweb.geofencing.AreaInOut;
import com.zenriro.logiweb.geofencing.JAreaListControl;
import com.zenriro.logiweb.geofencing.PolygonPointInOut;
import com.zenriro.logiweb.map.MapConfig;
import com.zenriro.logiweb.map.MapRequestCaller;
import com.zenriro.logiweb.map.OptimalMapConfig;
import com.zenriro.logiweb.map.ZoomUpdater;
import com.zenriro.logiweb.map.event.MapActionListener;
import com.zenriro.logiweb.shareuser.VCLShShareUserVehicleMapping;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Swing control that shows a map of the current filter's objects. It uses a null layout, and
 * geofencing areas can be edited on it when geofence editing is enabled.
 */
public class JMapControl extends JControl implements MapActionListener, MapRequestCaller, ZoomUpdater {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(JMapControl.class);

	public static final String ZOOM_IN = "zoominAction";
	public static final String ZOOM_OUT = "zoomoutAction";
	public static final String SHIFT_LEFT = "shiftleftAction";
	public static final String SHIFT_RIGHT = "shiftrightAction";
	public static final String SHIFT_UP = "shiftupAction";
	public static final String SHIFT_DOWN = "shiftdownAction";
	public static final String RESET = "resetAction";
	public static final String OPTIMAL_REFRESH = "optimalRefreshAction";
	public static final String OPTIMAL_LIST_REFRESH = "optimalListRefreshAction";
	public static final String LIST_REFRESH = "listRefreshAction";

	private JMapComponent mapComponent;
	private MapConfig mapConfig;
	private int mapType;
	private boolean doingLayout = false;
	private transient JListControl listControl;
	private transient OrderFilter orderFilter;
	private transient VehicleFilter vehicleFilter;
	private transient MessageFilter messageFilter;
	private transient RouteIn routeIn;
	private transient AddressFilter addressFilter;
	private transient EntryFilter logbookEntryFilter;
	private transient VehicleDataItemFilter vehicleDataFilter;
	private transient OrderStateFilter orderStateFilter;
	private transient AreaFilter geofencingAreaFilter;
	private boolean invisibleRefresh = false;
	private int[] optimalRoutePointIndices;
	private boolean includeOrderAddresses = false;
	private int border = 2;
	private boolean mapEnabled = false;
	private boolean dirty = true;
	private boolean optimal = false;
	private boolean listRefresh = false;
	private transient ApiFleet api = null;
	private Action[] popupActions = null;
	private boolean popupsInstalled = false;
	private volatile boolean geofencesEditable = false;
	private volatile boolean geofencingAreaDirty = false;
	private volatile AreaInOut geofencingArea = null;
	private volatile boolean mapObjectMoved = false;
	private volatile PolygonPointInOut polygonPointMoved = null;
	private volatile boolean cursorSetForMapObjectMoved = false;
	private volatile boolean addingNewPolygonPoint = false;
		
	/**
	 * Convenience method to create a map control.
	 * 
	 * The map control will use the default map type with visible refresh.
	 */
	public static JMapControl createMapControl() {
		return createMapControl(0);
	}

	/**
	 * Convenience method to create a map control with the specified map type.
	 * 
	 * The map control will have visible refresh.
	 */
	public static JMapControl createMapControl(int type) {
		return createMapControl(type, false);
	}

	/**
	 * Convenience method to create a map control.
	 * 
	 * The map control will use the default map type with the specified refresh
	 * visibility.
	 */
	public static JMapControl createMapControl(boolean invisibleRefresh) {
		return createMapControl(0, invisibleRefresh);
	}

	/**
	 * Convenience method to create a map control.
	 * 
	 * The map control will have the specified map type and the specified
	 * refresh visibility.
	 */
	public static JMapControl createMapControl(int type, boolean invisibleRefresh) {
		// Only types 1, 5, 6 and 7 allow a map trace. Every other type, including unknown ones,
		// gets false.
		boolean allowMapTrace;
		// map types that allow a map trace
		switch (type) {
			case 1 :
			case 5 :
			case 6 :
			case 7 :
				allowMapTrace = true;
				break;

			default :
				allowMapTrace = false;
				break;
		}
		return createMapControl(type, invisibleRefresh, allowMapTrace);
	}

	/**
	 * Returns null, rather than throwing, when the map authorization is not exactly Boolean.TRUE,
	 * so callers must handle a null control.
	 */
	protected static JMapControl createMapControl(int type, boolean invisibleRefresh, boolean allowMapTrace) {

		if (CommonContext.get("authorization.map") != Boolean.TRUE) {
			return null;
		}
		return new JMapControl(type, invisibleRefresh, allowMapTrace);
	}

	/**
	 * @param type the map type
	 * @param _invisibleRefresh true, if the map should refresh even if invisible
	 */
	protected JMapControl(int type, boolean _invisibleRefresh, boolean allowMapTrace) {

		Api commonApi = (Api)CommonContext.get("API");

		this.api = commonApi.getFleetApi();

		// The constructor repeats the authorization check, so subclasses that call it directly
		// cannot skip it. The fleet API is fetched before this check.
		if (CommonContext.get("authorization.map") != Boolean.TRUE) {
			throw new IllegalStateException("map: access denied.");
		}

		this.invisibleRefresh = _invisibleRefresh;

		setLayout(null);

		add(mapComponent = new JMapComponent(this, allowMapTrace));

		// default preferred size of the control
		Dimension size = new Dimension(400, 400);

		mapConfig = new MapConfig();
		// setMapType marks the control dirty, so the first refresh after enabling always requests
		// a map.
		setMapType(type);

		KeyStrokeMap.installNavigationKeyStrokes(this);
		KeyStrokeMap.installExtraNavigationKeyStrokes(this);

		try {

			// Each listener instance is installed twice: once under its named ControlAction and
			// once under the matching default shortcut name below.
			final VetoableControlListener shiftLeftVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftLeft();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener shiftRightVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftRight();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener shiftUpVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftUp();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener shiftDownVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftDown();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener zoomInVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapZoomIn();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener zoomOutVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapZoomOut();
					refresh(evt);
					return null;
				}
			};
			final VetoableControlListener resetVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					reset(evt);
					return null;
				}
			};
			
			installVetoableControlListener(
					shiftLeftVCL,
					new ControlAction(SHIFT_LEFT, Resource.get(), this));

			installVetoableControlListener(
					shiftUpVCL,
					new ControlAction(SHIFT_UP, Resource.get(), this));

			installVetoableControlListener(
					shiftDownVCL,
					new ControlAction(SHIFT_DOWN, Resource.get(), this));

			installVetoableControlListener(
					shiftRightVCL,
					new ControlAction(SHIFT_RIGHT, Resource.get(), this));

			installVetoableControlListener(
					zoomInVCL,
					new ControlAction(ZOOM_IN, Resource.get(), this));

			installVetoableControlListener(
					zoomOutVCL,
					new ControlAction(ZOOM_OUT, Resource.get(), this));

			installVetoableControlListener(
					resetVCL,
					new ControlAction(RESET, Resource.get(), this));
			installVetoableControlListener(
					"deleteAction", new VetoableControlListener() {

						public Object commandRequest(final ControlEvent evt) throws ControlVetoException {
							// Deleting needs edit mode, a selected point and at least two points,
							// so a polygon is never reduced below one point.
							if (getGeofencingArea() != null && isGeofencesEditable() && getGeofencingArea().getPolygonPoint()
									 != null && getGeofencingArea().getPolygonPoint().length >= 2 && getPolygonPointMoved()
									 != null) {
								// The result is one element shorter and keeps the other points in
								// order. For example, five points with the third selected become
								// four points.
								PolygonPointInOut pointOuts[] = new PolygonPointInOut[getGeofencingArea().getPolygonPoint().length
										 - 1];
								int j = 0;
								for (int i = 0; i < getGeofencingArea().getPolygonPoint().length; i++) {
									if (!getGeofencingArea().getPolygonPoint()[i].equals(getPolygonPointMoved())) {
										pointOuts[j] = (PolygonPointInOut)getGeofencingArea().getPolygonPoint()[i];
										j++;
									}
								}
								// The new points are stored before the refresh so that it draws
								// the reduced polygon. The selection is then cleared, and the
								// dirty flag is passed on to the list control before layer 19 is
								// requested again.
								getGeofencingArea().setPolygonPoint(pointOuts);
								refresh(evt);
								setMapObjectMoved(false);
								setPolygonPointMoved(null);
								setGeofencingAreaDirty(true);
								getMapComponent().requestLayer(JLayeredMap.LAYER_OBJECTS, getMapComponent().getMapRequest());
							}
							return null;
						}
					});

			installVetoableControlListener(
					"refreshAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							if (logger.isDebugEnabled())
								logger.debug(getClass() + ".commandRequest: " + "refreshAction");

							// Clearing listRefresh makes the filter getters prefer the explicitly
							// set filters again.
							requestFocusInWindow();
							listRefresh = false;
							dirty = true;
							refresh(evt);
							return null;
						}
					});

			installVetoableControlListener(
					"listRefreshAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							// listRefresh makes every filter getter return the list control's
							// filter until the next map request clears it.
							listRefresh = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});

			installVetoableControlListener(
					"optimalRefreshAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							if (logger.isDebugEnabled())
								logger.debug(getClass() + ".commandRequest: " + "optimalRefreshAction");

							listRefresh = false;
							// optimal is consumed by the next refresh that actually requests a
							// map.
							optimal = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});

			installVetoableControlListener(
					"optimalListRefreshAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							listRefresh = true;
							optimal = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});

			// default shortcuts

			installVetoableControlListener("leftAction", shiftLeftVCL);
			installVetoableControlListener("rightAction", shiftRightVCL);
			installVetoableControlListener("upAction", shiftUpVCL);
			installVetoableControlListener("downAction", shiftDownVCL);
			installVetoableControlListener("homeAction", resetVCL);
			installVetoableControlListener("plusAction", zoomInVCL);
			installVetoableControlListener("minusAction", zoomOutVCL);

			// helpAction
			installVetoableControlListener("helpAction", new HelpListener("karteanzeigen"));

			// position request action

			// call action
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						/** SerialID */
						private static final long serialVersionUID = 1L;

						// The parameter is a VehicleOut array. Vehicles supporting feature 11 get
						// the position request, and the rest are listed in a warning first. No
						// request is sent when no vehicle supports it. An API failure is rethrown
						// as a CallException before the success dialog is shown.
						public Object call(Object parameter) throws CallException {
							ArrayList<VehicleOut> supported = new ArrayList<VehicleOut>();
							ArrayList<VehicleOut> unsupported = new ArrayList<VehicleOut>();
							VehicleOut[] vehicles = (VehicleOut[])parameter;
							for (int i = 0; i < vehicles.length; i++) {
								if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST))
									supported.add(vehicles[i]);
								else unsupported.add(vehicles[i]);
							}
							// show messages
							if (unsupported.size() > 0)
								showPositionRequestNotSupported(ApiUtilities.getVehicles(unsupported));
							if (supported.size() == 0)
								return null;
							// send position request
							try {
								api.sendMessage(ApiUtilities.getVehicleIDs(supported), new PositionRequestMessageIn());
							}
							catch (ApiException e) {
								throw new CallException(e);
							}
							// show confirmation message
							showPositionRequestSuccess(ApiUtilities.getVehicles(supported));
							return null;
						}
					}),
					// action
					new ParameterControlAction(
							"posRequestAction",
							"vehicle.posRequest",
							Resource.get(),
							this));

			installVetoableControlListener(new VCLShSendMessage(), new ParameterControlAction("sendMsgAction", "vehicle.sendMsg",
					Resource.get(), this));

			installVetoableControlListener(new VCLShSimulateMessage(null), new ParameterControlAction("simulateMsgAction",
					"vehicle.simulateMsg", Resource.get(), this));

			installVetoableControlListener(new VCLShMessageList("msgList"), new ParameterControlAction("showMsgAction",
					"vehicle.showMsg", Resource.get(), this));

			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {

						/** SerialID */
						private static final long serialVersionUID = 1L;

						// The vehicles are stored under the context key before doCommand, so they
						// are in place when the desktop command runs. If the desktop is not a
						// JControl, the call is only logged.
						public Object call(Object parameter) throws CallException {
							VehicleOut[] vehicles = (VehicleOut[])parameter;
							if (logger.isDebugEnabled()) {
								logger.debug("open MessageReview: " + (vehicles != null ? vehicles.length : 0) + " vehicles");
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("messageReview.parameter", vehicles);
								((JControl)desktop).doCommand("reviewMsgAction");
							}
							else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					// action
					new ParameterControlAction(
							"reviewMsgAction",
							"vehicle.reviewMsg",
							Resource.get(),
							this));

			// open LogBook for vehicles
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {

						/** SerialID */
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							VehicleOut[] vehicles = (VehicleOut[])parameter;
							if (logger.isDebugEnabled()) {
								logger.debug("open LogBook: " + (vehicles != null ? vehicles.length : 0) + " vehicles");
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("logbook.parameter", vehicles);
								((JControl)desktop).doCommand("logbookAction");
							}
							else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					// action
					new ParameterControlAction(
							"openLogBookAction",
							"vehicle.openLogBook",
							Resource.get(),
							this));

			// open single LogBook for vehicle
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {

						/** SerialID */
						private static final long serialVersionUID = 1L;

						// Unlike the other callers, this one takes a single VehicleOut, not an
						// array.
						public Object call(Object parameter) throws CallException {
							VehicleOut vehicle = (VehicleOut)parameter;
							if (logger.isDebugEnabled()) {
								logger.debug("open LogBook2 for vehicle: " + vehicle);
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("logbook2.parameter", vehicle);
								((JControl)desktop).doCommand("logbook2MonitorAction");
							}
							else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					// action
					new ParameterControlAction("openLogBook2Action", "vehicle.openLogBook2", Resource.get(), this, true));

			// open TourHistory for vehicles
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {

						/** SerialID */
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							VehicleOut[] vehicles = (VehicleOut[])parameter;
							if (logger.isDebugEnabled()) {
								logger.debug("open TourHistory: " + (vehicles != null ? vehicles.length : 0) + " vehicles");
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("tourHistory.parameter", vehicles);
								((JControl)desktop).doCommand("tourHistoryAction");
							}
							else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					// action
					new ParameterControlAction(
							"openTourHistoryAction",
							"vehicle.openTourHistory",
							Resource.get(),
							this));

			// open analysis for vehicles
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {

						/** SerialID */
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							VehicleOut[] vehicles = (VehicleOut[])parameter;
							if (logger.isDebugEnabled()) {
								logger.debug("open analysis: " + (vehicles != null ? vehicles.length : 0) + " vehicles");
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("analysis.parameter", vehicles);
								((JControl)desktop).doCommand("analysisAction");
							}
							else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					// action
					new ParameterControlAction(
							"openAnalysisAction",
							"vehicle.openAnalysis",
							Resource.get(),
							this));

			// show map of vehicles
			installVetoableControlListener(new VCLShMap("vehicleMap"), new ParameterControlAction("showMapAction",
					"vehicle.showMap", Resource.get(), this));

			// company sharing
			installVetoableControlListener(new VCLShVehicleCompanyShare(), new ParameterControlAction("companyShareAction",
					"vehicle.companyShare", Resource.get(), this));

			// shareuser sharing
			installVetoableControlListener(new VCLShShareUserVehicleMapping(), new ParameterControlAction(
					"shareUserMappingAction", "vehicle.shareUserMapping", Resource.get(), this));

			// event mapping
			installVetoableControlListener(new VCLShEventRuleVehicleMapping(), new ParameterControlAction("eventRuleMappingAction",
					"vehicle.eventRuleMapping", Resource.get(), this));
			// The same listener class backs both the general and the area event rule mapping
			// actions, with a separate instance for each.
			installVetoableControlListener(new VCLShEventRuleVehicleMapping(), new ParameterControlAction("areaEventRuleMappingAction",
					"vehicle.areaEventRuleMapping", Resource.get(), this));

			// configuration
			installVetoableControlListener(new VCLShSendConfiguration(), new ParameterControlAction("configAction",
					"vehicle.config", Resource.get(), this));

			installVetoableControlListener(new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					getListControl().export();
					return null;
				}
			}, new ControlAction("dataExportAction", "vehicle.dataExport", Resource.get(), this));
		}
		catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		// The list control is still unset during construction, so getDefaultPopupActions returns
		// null and installPopupActions leaves popupsInstalled false. createPopupMenu calls it
		// again once a list control has been set.
		mapComponent.getMainMap().addMapActionListener(this);
		installPopupActions();
		KeyStrokeMap.installListKeyStrokes(this);

		setMapActionsEnabled(true);

		setPreferredSize(size);
	}

	/**
	 * Handles zoom in/out based on a zoom slider code.
	 * 
	 * @param zoomCode zoom code
	 */
	public void updateZoom(double zoomCode) {
		// Animation is turned off so that every zoom change causes a real map refresh.
		mapConfig.zoom(zoomCode);
		// Required for smooth zoom when using mouse, because
		// zooming in/out always has to cause a map refresh.
		mapConfig.disableAnimation();

		// refresh map
		mapRefresh();
	}

	public void mapShift(int x, int y) {
		mapConfig.shift(x, y);
	}

	public void mapShiftLeft() {
		mapShiftLeft(1);
	}

	public void mapShiftLeft(int steps) {
		// Dividing by 4.0 keeps fractions: one step shifts by 0.25 and two steps by 0.5. Integer
		// division by 4 would turn a single step into 0.
		mapConfig.shiftLeft(steps / 4.0);
	}

	public void mapShiftRight() {
		mapShiftRight(1);
	}

	public void mapShiftRight(int steps) {
		mapConfig.shiftRight(steps / 4.0);
	}

	public void mapShiftUp() {
		mapShiftUp(1);
	}

	public void mapShiftUp(int steps) {
		mapConfig.shiftUp(steps / 4.0);
	}

	public void mapShiftDown() {
		mapShiftDown(1);
	}

	public void mapShiftDown(int steps) {
		mapConfig.shiftDown(steps / 4.0);
	}

	public void mapZoomIn() {
		mapZoomIn(1);
	}

	public void mapZoomIn(int steps) {
		mapConfig.zoomIn(steps);
	}

	public void mapZoomIn(Rectangle r, Dimension d) {
		mapConfig.zoomIn(r, d);
	}

	public void mapZoomOut() {
		mapZoomOut(1);
	}

	public void mapZoomOut(int steps) {
		mapConfig.zoomOut(steps);
	}

	public void mapRefresh() {
		refresh(null);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the order filter
	 */
	public void setFilter(OrderFilter filter) {
		orderFilter = filter;
		setMapType(2);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the vehicle filter
	 */
	public void setFilter(VehicleFilter filter) {
		vehicleFilter = filter;
		setMapType(0);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the message filter
	 */
	public void setFilter(MessageFilter filter) {
		messageFilter = filter;
		setMapType(1);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the RouteIn filter
	 */
	public void setFilter(RouteIn filter) {
		routeIn = filter;
		setMapType(4);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the AddressFilter filter
	 */
	public void setFilter(AddressFilter filter) {
		addressFilter = filter;
		setMapType(3);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the EntryFilter filter
	 */
	public void setFilter(com.zenriro.logiweb.api.logbook2.EntryFilter filter) {
		logbookEntryFilter = filter;
		setMapType(5);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the {@link VehicleDataItemFilter}
	 */
	public void setFilter(VehicleDataItemFilter filter) {
		vehicleDataFilter = filter;
		setMapType(6);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the {@link OrderStateFilter}
	 */
	public void setFilter(OrderStateFilter filter) {
		orderStateFilter = filter;
		setMapType(7);
	}

	/**
	 * Sets the filter and refresh type. The filter must be (possibly indirectly)
	 * derived from a type covered by the map.
	 * 
	 *  @param filter the {@link AreaFilter}
	 */
	public void setFilter(AreaFilter filter) {
		geofencingAreaFilter = filter;
		setMapType(8);
	}

	public VehicleFilter getVehicleFilter() {
		// The list control's filter is used when a list refresh is pending or no explicit filter
		// is set. Without a list control, that fallback is null.
		return (VehicleFilter)(!listRefresh && vehicleFilter != null ? vehicleFilter : getListFilter());
	}

	public OrderFilter getOrderFilter() {
		return (OrderFilter)(!listRefresh && orderFilter != null ? orderFilter : getListFilter());
	}

	public MessageFilter getMessageFilter() {
		return (MessageFilter)(!listRefresh && messageFilter != null ? messageFilter : getListFilter());
	}

	public RouteIn getRouteIn() {
		return (RouteIn)(!listRefresh && routeIn != null ? routeIn : getListFilter());
	}

	public AddressFilter getAddressFilter() {
		return (AddressFilter)(!listRefresh && addressFilter != null ? addressFilter : getListFilter());
	}

	public com.zenriro.logiweb.api.logbook2.EntryFilter getLogbookEntryFilter() {
		return (com.zenriro.logiweb.api.logbook2.EntryFilter)(!listRefresh && logbookEntryFilter != null
				 ? logbookEntryFilter : getListFilter());
	}

	public VehicleDataItemFilter getVehicleDataFilter() {
		return (VehicleDataItemFilter)(!listRefresh && vehicleDataFilter != null ? vehicleDataFilter : getListFilter());
	}

	public OrderStateFilter getOrderStateFilter() {
		return (OrderStateFilter)(!listRefresh && orderStateFilter != null ? orderStateFilter : getListFilter());
	}

	public AreaFilter getGeofencingAreaFilter() {
		return (AreaFilter)(!listRefresh && geofencingAreaFilter != null ? geofencingAreaFilter : getListFilter());
	}
	
	protected Object getListFilter() {
		return (listControl != null ? listControl.getFilter() : null);
	}

	/**
	 * Returns the filter that was last assigned.
	 * 
	 *  @param type the map type
	 */
	public Object getFilter(int type) {
		switch (type) {
			case 0 :
				return getVehicleFilter();
			case 1 :
				return getMessageFilter();
			case 2 :
				return getOrderFilter();
			case 3 :
				return getAddressFilter();
			case 4 :
				return getRouteIn();
			case 5 :
				return getLogbookEntryFilter();
			case 6 :
				return getVehicleDataFilter();
			case 7 :
				return getOrderStateFilter();
			case 8 :
				return getGeofencingAreaFilter();
			default :
				return getListFilter();
		}
	}

	public void setListControl(JListControl control) {
		listControl = control;
	}

	public JListControl getListControl() {
		return listControl;
	}

	/**
	 * @param pOptimalRoutePointIndices The optimalRoutePointIndices to set.
	 */
	public void setOptimalRoutePointIndices(int[] pOptimalRoutePointIndices) {
		optimalRoutePointIndices = pOptimalRoutePointIndices;
	}

	/**
	 * @return Returns the optimalRoutePointIndices.
	 */
	public int[] getOptimalRoutePointIndices() {
		return optimalRoutePointIndices;
	}

	/**
	 * @param pIncludeOrderAddresses The includeOrderAddresses to set.
	 */
	public void setIncludeOrderAddresses(boolean pIncludeOrderAddresses) {
		includeOrderAddresses = pIncludeOrderAddresses;
	}

	/**
	 * @return Returns the includeOrderAddresses.
	 */
	public boolean getIncludeOrderAddresses() {
		return includeOrderAddresses;
	}

	/**
	 * Resets the filters of all supported types back to <code>null</code>.
	 * <p>
	 * <b>Note:</b>If subclasses add more types to the map, they also have
	 * to reset their own filter types when overriding this method.
	 */
	public void reset() {
		orderFilter = null;
		vehicleFilter = null;
		messageFilter = null;
		routeIn = null;
		addressFilter = null;
		logbookEntryFilter = null;
		vehicleDataFilter = null;
		orderStateFilter = null;
		geofencingAreaFilter = null;
		dirty = true;
	}

	public void reset(ControlEvent evt) {
		mapConfig.reset();
		refresh(evt);
	}

	public boolean isDirty() {
		// The control counts as dirty when either its own flag or the map configuration reports a
		// change.
		return dirty || mapConfig.isDirty();
	}

	/**
	 * Sets or changes the filter type for this map.
	 * 
	 *  @param type the map type, e.g. 0 for vehicles
	 */
	public void setMapType(int type) {
		mapType = type;
		dirty = true;
	}

	/**
	 * Returns the filter type for this map.
	 * 
	 *  @return the filter type, e.g. 0 for vehicles
	 */
	public int getMapType() {
		return mapType;
	}

	/**
	 * Marking the control dirty again lets the next refresh retry the failed request.
	 */
	public void mapRequestFailed(ApiException e, ControlEvent evt) {
		dirty = true;
		veto(evt, new ControlVetoException(new CallException(e)));
	}

	/**
	 * A map is requested only when the control is at least 50 pixels in both directions, map
	 * actions are enabled and either this control or mapConfig is dirty. For example, a 400x40
	 * control never requests a map. The optimal layout is computed at most once per refresh
	 * request, and the optimal flag is cleared even when the calculation fails.
	 */
	public void refresh(ControlEvent evt) {
		Dimension size = getSize();
		Dimension d = mapComponent.getMainMap().getSize();
		// Set the latest dimension in order to auto size the map for the map configuration
		mapConfig.setSize(d);
		if (logger.isDebugEnabled()) {
			logger.debug(getClass().getSimpleName()
					+ " refreshing map? dirty: " + isDirty() + ", visible: "
					+ isVisible() + ", size: " + size.width + "/" + size.height + ", size (map): "
					+ d.width + "/" + d.height + ", enabled (map): "
					+ mapEnabled + ", event: " + evt);
		}
		final int REQUIRED_SIZE = 50;
		if (Math.min(size.width, size.height) >= REQUIRED_SIZE && mapEnabled && isDirty()) {
			// Calculate layout for optimal route
			if (optimal) {
				OptimalMapConfig config = new OptimalMapConfig(mapConfig);
				try {
					config.getOptimalParameters(this);
					// Adjust map view only if "more optimal"...
					if (config.isDirty()) {
						mapConfig.setCenterX(config.getCenterX());
						mapConfig.setCenterY(config.getCenterY());
						mapConfig.setZoomCode(config.getZoomCode());
					}
				}
				catch (ApiException e) {
					showErrorDialog(e);
				}
				optimal = false;
			}
			// Request map
			getAction(ZOOM_IN).setEnabled(mapConfig.isZoomInPossible());
			getAction(ZOOM_OUT).setEnabled(mapConfig.isZoomOutPossible());
			mapComponent.requestMap(mapConfig.copy(), evt, this);
			// A list refresh applies to one request only and is cleared once the map has been
			// requested.
			listRefresh = false;
			mapConfig.refresh();
		}
	}

	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout() {
		// doingLayout blocks re-entry, since refresh can lead back into layout while the first
		// pass is still running.
		if (doingLayout)
			return;
		doingLayout = true;
		Dimension d = getSize();
		// The map is inset by border pixels on every side. With border 2, a 400x400 control places
		// the map at (2,2) with a size of 396x396.
		mapComponent.setBounds(border, border, d.width - 2 * border, d.height - 2 * border);
		mapComponent.validate();
		// optimization: do not request map, if invisible and invisible refresh not allowed,
		// but delay refresh until the next time an action occurs, which makes the map visible...
		if (isVisible() || invisibleRefresh) {
			refresh(null);
		}
		doingLayout = false;
	}

	/** @see Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean b) {
		// setEnabled can run before the constructor assigns mapComponent. The null check keeps
		// setMapActionsEnabled from touching the missing component.
		super.setEnabled(b);
		if (mapComponent != null) {
			setMapActionsEnabled(b);
		}
	}

	/**
	 * This is the only place that sets mapEnabled. Until it has been called with true, refresh
	 * never requests a map.
	 */
	public void setMapActionsEnabled(boolean b) {
		// Enable or disable the neccessary actions:
		getAction(SHIFT_LEFT).setEnabled(b);
		getAction(SHIFT_RIGHT).setEnabled(b);
		getAction(SHIFT_UP).setEnabled(b);
		getAction(SHIFT_DOWN).setEnabled(b);
		getAction(ZOOM_IN).setEnabled(b);
		getAction(ZOOM_OUT).setEnabled(b);
		getAction(RESET).setEnabled(b);
		getAction("refreshAction").setEnabled(b);
		getAction("leftAction").setEnabled(b);
		getAction("rightAction").setEnabled(b);
		getAction("upAction").setEnabled(b);
		getAction("downAction").setEnabled(b);
		getAction("homeAction").setEnabled(b);
		getAction("plusAction").setEnabled(b);
		getAction("minusAction").setEnabled(b);
		mapEnabled = b;
		mapComponent.setEnabled(b);
		// A disabled map shows the wait cursor, and an enabled one shows the default cursor.
		setCursor(Cursor.getPredefinedCursor(b ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
	}

	/**
	 * Propagates connect notification.
	 * <p>
	 * <b>Note:</b>this method overrides <code>JControl.connect(Component)</code>
	 * to call the parent implementation and also propagate to the inner map component
	 * (since the latter has no "controlling" class).
	 */
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (mapComponent != null)
			mapComponent.connect(ancestor);
	}

	/**
	 * Propagates deconnect notification.
	 * <p>
	 * <b>Note:</b>this method overrides <code>JControl.deconnect(Component)</code>
	 * to call the parent implementation and also propagate to the inner map component
	 * (since the latter has no "controlling" class).
	 */
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (mapComponent != null)
			mapComponent.deconnect(ancestor);
	}

	/**
	 * Returns the default popup menu entries. Subclasses can provide
	 * other actions or just <code>null</code> to disable creation of
	 * popup menu when a context menu is requested (for example for mouse click
	 * event).
	 * 
	 * @return the default set of actions to be included in popup menus, or
	 *         <code>null</code> to disable creation of those menus.
	 */
	public Action[] getDefaultPopupActions() {
		return getListControl() != null ? getListControl().getPopupActions(1) : null;
	}

	/**
	 * This is the body of the position request dialogs. If the failure notice has been switched
	 * off, the constructor returns early and leaves the control empty. openDialog then reports
	 * false, and no dialog is shown.
	 */
	private static class JPosReqControl extends JControl {
		/**
		 * SerialID
		 */
		private static final long serialVersionUID = 1L;

		private WTextArea vehicleArea;

		private JWindowButtonComponent windowButtonComponent;

		private TSettingsCheckBox displayDialog = null;

		public JPosReqControl(VehicleOut[] vehicles, boolean success,
				JWindowButtonComponent _windowButtonComponent) {
			if (!success) {
				// use unique "display" key for dialogs
				displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.positionRequest");
				if (!displayDialog.getValue())
					return;
			}

			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			add(new JMultiLineLabel(Translator.get(success ? "manPosRequestSuccess" : "manPosRequestNotSupported")
					+ Translator.getColonSuffix()), gbc);

			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridy++;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			vehicleArea = new WTextArea(4, 30, false);
			vehicleArea.setEditable(false);
			vehicleArea.setLineWrap(true);
			vehicleArea.setWrapStyleWord(true);
			add(new JScrollPane(vehicleArea), gbc);

			vehicleArea.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
			vehicleArea.setCaretPosition(0);

			if (displayDialog != null) {
				// add separate checkbox so that the "do not ask again" notice
				// is always visible.
				gbc.gridy++;
				gbc.weighty = 0.0;
				gbc.weightx = 0.0;
				gbc.fill = GridBagConstraints.NONE;
				add(displayDialog, gbc);
			}

			windowButtonComponent = _windowButtonComponent;
			if (windowButtonComponent != null) {
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridy++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				add(windowButtonComponent, gbc);
			}
			setDiscardSize(true);
		}

		/**
		 * @return true, if openDialog
		 */
		protected boolean openDialog() {
			return displayDialog == null || displayDialog.getValue();
		}

		/**
		 * @see JControl#connect(java.awt.Component)
		 */
		public void connect(Component ancestor) {
			super.connect(ancestor);

			if (windowButtonComponent != null) {
				windowButtonComponent.connect(this);
			}
		}

		/**
		 * @see JControl#deconnect(java.awt.Component)
		 */
		public void deconnect(Component ancestor) {
			super.deconnect(ancestor);

			if (windowButtonComponent != null) {
				windowButtonComponent.deconnect(this);
			}
		}
	}

	/**
	 * Shows a confirmation message to the user that a position request
	 * was successfully issued to all the given vehicles.
	 */
	private void showPositionRequestSuccess(VehicleOut[] vehicles) {
		JPosReqControl c = new JPosReqControl(vehicles, true, null);
		if (!c.openDialog())
			return;
		// Because an explicit options array is passed, JOptionPane shows only the single OK
		// button, whatever option type is given.
		Object[] options = new String[]{Translator.get("ok")};
		JOptionPane.showOptionDialog(Utilities.findWindow(this, true), c, SwingBuilder.getTitle("manPosRequest"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	}

	/**
	 * Shows a warning to the user that the given vehicles do not support
	 * position requests.
	 */
	private void showPositionRequestNotSupported(VehicleOut[] vehicles) {
		JPosReqControl c = new JPosReqControl(vehicles, false, null);
		if (!c.openDialog())
			return;
		Object[] options = new String[]{Translator.get("ok")};
		JOptionPane.showOptionDialog(Utilities.findWindow(this, true), c, SwingBuilder.getTitle("manPosRequest"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
	}

	/**
	 * Utility method to modify the activation of the given actions, so that it depends on the 
	 * functionality that the given vehicle supports.
	 * <p> 
	 * <b>Note:</b> if no vehicle is given, the actions are left unchanged.
	 * 
	 * @param vehicle the vehicle to be queried, or <code>null</code> if none.
	 */
	protected void ckeckActionActivation(VehicleOut vehicle) {
		if (vehicle == null)
			return;

		// create parameter used in callers
		VehicleOut[] selected = new VehicleOut[]{vehicle};

		boolean posRequestOK = false;
		boolean msgOK = false;
		boolean configOK = false;
		boolean companyShareOK = false;
		boolean userShareOK = false;
		boolean assignEventOK = false;
		boolean showMsgOK = false;
		boolean reviewMsgOK = false;
		boolean showLogbookOK = false;
		boolean showTH_OK = false;
		boolean showFEA_OK = false;

		boolean authMap = (CommonContext.get("authorization.map") == Boolean.TRUE);
		boolean authConfig = (CommonContext.get("authorization.teleUnitConfig") == Boolean.TRUE);
		boolean authMsg = CommonContext.get("authorization.sendMessage") == Boolean.TRUE
				|| CommonContext.get("authorization.sendMessageOrder") == Boolean.TRUE;
		boolean authTour = (CommonContext.get("authorization.tourHistory") == Boolean.TRUE);
		boolean authVA = CommonContext.get("authorization.analysis") == Boolean.TRUE || CommonContext.get("authorization.analysis2") == Boolean.TRUE;
		boolean authLogbook = (CommonContext.get("authorization.logbook") == Boolean.TRUE);
		boolean authTH = (CommonContext.get("authorization.tourHistory") == Boolean.TRUE);
		boolean authFEA = (CommonContext.get("authorization.analysis") == Boolean.TRUE || CommonContext.get("authorization.analysis2") == Boolean.TRUE);

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)) {
			posRequestOK = true;
		}

		if (authMsg && (vehicle.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT) || vehicle
				.isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER))) {
			msgOK = true;
		}

		if (authConfig && vehicle.isFeatureSupported(FleetConstants.FEATURE_GENERAL_CONFIGURATION)) {
			configOK = true;
		}

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_COMPANY)) {
			companyShareOK = true;
		}

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_USER)) {
			userShareOK = true;
		}

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_ASSIGN_EVENT_RULE)) {
			assignEventOK = true;
		}

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)) {
			showMsgOK = true;
		}

		if (vehicle.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY) || (authMap && vehicle
				.isFeatureSupported(FleetConstants.FEATURE_MAP_HISTORY)) || (authTour && vehicle
				.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)) || (authVA && vehicle
				.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS))) {
			reviewMsgOK = true;
		}

		if (authLogbook && vehicle.isFeatureSupported(FleetConstants.FEATURE_LOGBOOK2)) {
			showLogbookOK = true;
		}

		if (authTH && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)) {
			showTH_OK = true;
		}

		if (authFEA && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS)) {
			showFEA_OK = true;
		}

		applyParameter(getAction("posRequestAction"), posRequestOK ? selected : null);
		applyParameter(getAction("sendMsgAction"), msgOK ? selected : null);
		applyParameter(getAction("configAction"), configOK ? selected : null);
		applyParameter(getAction("simulateMsgAction"), getSimulateMessageSupportedVehicle(selected));
		applyParameter(getAction("companyShareAction"), companyShareOK ? selected : null);
		applyParameter(getAction("shareUserMappingAction"), userShareOK ? selected : null);
		applyParameter(getAction("eventRuleMappingAction"), assignEventOK ? selected : null);
		applyParameter(getAction("areaEventRuleMappingAction"), assignEventOK ? selected : null);
		applyParameter(getAction("showMsgAction"), showMsgOK ? selected : null);
		applyParameter(getAction("reviewMsgAction"), reviewMsgOK ? selected : null);

		// The map action never gets a parameter from this control.
		applyParameter(getAction("showMapAction"), null);

		// disable if no context to handle reviews
		Object control = Utilities.getDesktop();
		boolean hasDesktopControl = control instanceof JControl;

		// Logbook, tour history and analysis also need the desktop to be a JControl, because their
		// callers issue commands on it.
		showLogbookOK = showLogbookOK && hasDesktopControl;
		showTH_OK = showTH_OK && hasDesktopControl;
		showFEA_OK = showFEA_OK && hasDesktopControl;

		applyParameter(getAction("openLogBookAction"), showLogbookOK ? selected : null);
		applyParameter(getAction("openLogBook2Action"), showLogbookOK ? selected[0] : null);

		applyParameter(getAction("openTourHistoryAction"), showTH_OK ? selected : null);
		applyParameter(getAction("openAnalysisAction"), showFEA_OK ? selected : null);
	}

	/**
	 * Changes the parameter of an action in case it is a {@link ParameterControlAction}.
	 * The parameter is ignored if the action does not derive from that class.
	 * @param action the action to modify
	 * @param parameter new parameter to set
	 */
	protected void applyParameter(Action action, Object parameter) {
		// Actions that are not ParameterControlActions, including null ones, are left as they are.
		if (action instanceof ParameterControlAction) {
			((ParameterControlAction)action).setParameter(parameter);
		}
	}

	/**
	 * Installs the popup actions from the result of
	 * <code>getDefaultPopupActions()</code>. Subclasses that intercept
	 * the method above must also intercept this method.
	 */
	private void installPopupActions() {
		// Popup entries are replaced by this control's actions with the same NAME, or null when
		// none is installed. Null entries keep their position.
		if (popupsInstalled)
			return;

		Action[] actionListArray = getDefaultPopupActions();
		if (actionListArray == null)
			return;

		Hashtable<?, ?> table = getActions();
		Action[] actionMapArray = new Action[actionListArray.length];

		for (int i = 0; i < actionListArray.length; i++) {
			if (actionListArray[i] == null) {
				actionMapArray[i] = actionListArray[i];
			}
			else {
				actionMapArray[i] = (Action)table.get(actionListArray[i].getValue(Action.NAME));
			}
		}

		popupActions = actionMapArray;
		popupsInstalled = true;
	}

	/**
	 * Creates the popup menu for the current map object.
	 * 
	 * @param mapObject the map object (not null)
	 * @return the menu, can be <code>null</code>
	 */
	public JPopupMenu createPopupMenu(MapObject mapObject) {

		// A null map object gives no menu. Otherwise the actions are bound to the object's vehicle
		// before the menu is built and shown at the event position.
		if (mapObject == null)
			return null;

		installPopupActions();
		ckeckActionActivation(mapObject.getVehicle());

		// create popup menu with default actions
		// (the parent already adjusts the activation
		// of all those actions)
		JPopupMenu menu = SwingBuilder.createPopupMenu(getPopupActions());
		if (menu != null) {
			Utilities.showPopupMenu(
					mapObject.getEvent().getComponent(),
					mapObject.getEvent().getX(),
					mapObject.getEvent().getY(),
					menu);
		}
		return menu;
	}

	/**
	 * Returns the actions used for popup menus. Subclasses can override this
	 * method if they are also overriding <code>getDefaultPopupActions()</code>.
	 * 
	 * @return the popup actions, or <code>null</code> if no popup menus should be shown.
	 */
	public Action[] getPopupActions() {
		return popupActions;
	}

	/**
	 * Simulation is offered only when exactly one vehicle is selected and it supports simulation.
	 * Otherwise the action parameter becomes null.
	 */
	private VehicleOut getSimulateMessageSupportedVehicle(VehicleOut[] v) {

		// pre condition
		if (v != null && v.length == 1
				&& simulateMessageSupported(v[0])) {
			return v[0];
		}

		return null;
	}

	/**
	 * The identification must start with one of the supported format identifiers, followed
	 * immediately by '/'. With an identifier "ABC", the value "ABC/1" matches, but "ABC" and
	 * "ABCD/1" do not.
	 */
	private boolean simulateMessageSupported(VehicleOut v) {
		if (v == null) {
			return false;
		}

		// check right authorization
		if (CommonContext.get("authorization.simulateMessages") != Boolean.TRUE) {
			return false;
		}

		// get protocol identification
		String s = v.getSSMFidentificationAndSupport();
		if (s == null || s.length() == 0) {
			return false;
		}

		// loop on supported formats
		for (int i = 0; i < JSimulateMessageControl.supportedFormatIdentifiers.length; i++) {
			// is this format supported?
			if (s.startsWith(JSimulateMessageControl.supportedFormatIdentifiers[i])
					&& s.length() > JSimulateMessageControl.supportedFormatIdentifiers[i].length() && s
					.charAt(JSimulateMessageControl.supportedFormatIdentifiers[i].length()) == '/') {
				return true;
			}
		}
		return false;
	}
	
	public boolean isGeofencesEditable() {
		return geofencesEditable;
	}

	/**
	 * Entering edit mode clears any area, selected point and dirty flag left over from before. The
	 * zoom slider stays disabled while editing is on.
	 */
	public void setGeofencesEditable(boolean geofencesEditable) {
		this.geofencesEditable = geofencesEditable;
		if (geofencesEditable) {
			setGeofencingArea(null);
			setPolygonPointMoved(null);
			setGeofencingAreaDirty(false);
		}
		getMapComponent().getZoomSlider().setEnabled(!geofencesEditable);
	}

	/**
	 * The new area starts at the current map center. A scaling coefficient of zero or less means
	 * the radius is first derived from the current zoom code. The map radius is then clamped to
	 * the range 50 to 300, so 20 becomes 50 and 400 becomes 300.
	 */
	public void setNewGeofencingArea(AreaInOut geofencingArea) {
		int x = mapConfig.getCenterX();
		int y = mapConfig.getCenterY();
		geofencingArea.setMapPositionX(x);
		geofencingArea.setMapPositionY(y);
		if (geofencingArea.getMapScalingCoefficient() <= 0)
			geofencingArea.setRadiusFromZoomCode(mapConfig.getZoomCode());
		if (geofencingArea.getMapRadius() < 50)
			geofencingArea.setBothFromMapRadius(50);
		else if (geofencingArea.getMapRadius() > 300)
			geofencingArea.setBothFromMapRadius(300);
		if (logger.isDebugEnabled()) {
			logger.debug(this.getClass() + "\nsetNewGeofencingArea: geofencingArea.getMapRadius(): "
					+ geofencingArea.getMapRadius() + " geofencingArea.getRadiusKm(): " + geofencingArea.getRadiusKm()
					+ " scale: " + geofencingArea.getMapScalingCoefficient());
			logger.debug("setNewGeofencingArea: geofencingArea.getLatitude(): " + geofencingArea.getLatitude()
					+ " geofencingArea.getLongitude(): " + geofencingArea.getLongitude());
			logger.debug("setNewGeofencingArea: getZoomCode: " + mapConfig.getZoomCode());
			logger.debug("setNewGeofencingArea: floatZoomCodeToPixelScalet: " + geofencingArea.floatZoomCodeToPixelScale(
					mapConfig.getZoomCode()));
			logger.debug("setNewGeofencingArea: floatZoomFactorToPixelScalet: "
					+ geofencingArea.floatZoomCodeToPixelScale(mapConfig.getZoomFactor()));
		}
		// free form areas start with a single point at the map center
		if (geofencingArea.getType() == 2) {
			geofencingArea.setPolygonPoint(new PolygonPointInOut[]{new PolygonPointInOut(0.0, 0.0, getMapComponent()
					.getCenterX(), getMapComponent().getCenterY())});
		}
		// setGeofencesEditable(true) clears the geofencing area, so the new area has to be
		// assigned after it and not before.
		setGeofencesEditable(true);
		setGeofencingArea(geofencingArea);
		// The empty id array switches the map to type 8 with this filter. The refresh is queued
		// with invokeLater so it runs after the current event has finished.
		setFilter(new AreaFilterByAreaId(new int[]{}));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doCommand("refreshAction");
			}
		});
	}

	public AreaInOut getGeofencingArea() {
		return geofencingArea;
	}

	public void setGeofencingArea(AreaInOut geofencingArea) {
		this.geofencingArea = geofencingArea;
	}

	protected boolean isMapObjectMoved() {
		return mapObjectMoved;
	}

	/**
	 * This setter is synchronized while the getter is not. The field is volatile, so reads still
	 * see the latest value.
	 */
	protected synchronized void setMapObjectMoved(boolean mapObjectMoved) {
		this.mapObjectMoved = mapObjectMoved;
	}

	public JMapComponent getMapComponent() {
		return mapComponent;
	}

	protected void setMapComponent(JMapComponent mapComponent) {
		this.mapComponent = mapComponent;
	}

	protected boolean isCursorSetForMapObjectMoved() {
		return cursorSetForMapObjectMoved;
	}

	protected void setCursorForMapObjectMoved(boolean cursorSetForMapObjectMoved) {
		this.cursorSetForMapObjectMoved = cursorSetForMapObjectMoved;
	}

	protected PolygonPointInOut getPolygonPointMoved() {
		return polygonPointMoved;
	}

	protected void setPolygonPointMoved(PolygonPointInOut polygonPointMoved) {
		this.polygonPointMoved = polygonPointMoved;
	}

	protected boolean isAddingNewPolygonPoint() {
		return addingNewPolygonPoint;
	}

	protected synchronized void setAddingNewPolygonPoint(boolean addNewPolygonPoint) {
		this.addingNewPolygonPoint = addNewPolygonPoint;
	}

	/**
	 * The new point is inserted directly after the selected point and then becomes the selected
	 * point. For example, [A, B, C] with B selected becomes [A, B, N, C] with N selected. Nothing
	 * happens when no point is selected or the polygon is empty.
	 */
	protected void addNewPolygonPoint(Point point) {
		if (getPolygonPointMoved() == null || getGeofencingArea().getPolygonPoint().length == 0)
			return;
		PolygonPointInOut pointInOuts[] = new PolygonPointInOut[getGeofencingArea().getPolygonPoint().length + 1];
		int j = 0;
		PolygonPointInOut pointInOut = null;
		for (int i = 0; i < getGeofencingArea().getPolygonPoint().length; i++) {
			pointInOut = (PolygonPointInOut)getGeofencingArea().getPolygonPoint()[i];
			pointInOuts[j] = pointInOut;
			j++;
			if (getPolygonPointMoved().equals(pointInOut)) {
				pointInOut = new PolygonPointInOut(null);
				pointInOut.setMapPositionX(point.x);
				pointInOut.setMapPositionY(point.y);
				pointInOuts[j] = pointInOut;
				j++;
				setPolygonPointMoved(pointInOut);
			}
		}
		getGeofencingArea().setPolygonPoint(pointInOuts);
		setAddingNewPolygonPoint(false);
	}

	public boolean isGeofencingAreaDirty() {
		return geofencingAreaDirty;
	}

	/**
	 * Only an actual change is passed on. When a list control is set, it must be a
	 * JAreaListControl.
	 */
	public void setGeofencingAreaDirty(boolean geofencingAreaDirty) {
		if (this.geofencingAreaDirty != geofencingAreaDirty) {
			this.geofencingAreaDirty = geofencingAreaDirty;
			if (getListControl() != null)
				((JAreaListControl)getListControl()).setDirty(geofencingAreaDirty);
		}
	}
	/**
	 * @return -1 if the mapConfig is not valid else it returns 
	 * the current zoom code of the map
	 * */ 
	public double getZoomCode() {
	 // Returns -1 when there is no map configuration.
	 if(mapConfig == null) return -1;
	 return mapConfig.getZoomCode();
	}
	/**
	 * @return null if the mapConfig is not valid or a MapConfigExtIn
	 * instance representing the configuration of the current map
	 * */ 
	public MapConfigExtIn getMapConfig(){
		// Returns null when there is no map configuration. Otherwise it builds an API
		// configuration from the current one.
		if(mapConfig == null) return null;
		return mapConfig.createAPIMapConfig();
	}
}

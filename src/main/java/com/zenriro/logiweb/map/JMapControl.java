/*
 * Wraps a map display in a control that keeps one current map view (center, zoom, size) and one
 * filter per map type, and asks the embedded map component for a new map when the view or filter
 * has changed. Navigation and refresh commands change the map configuration or the dirty flags and
 * then call refresh, which only sends a request when the control is at least 50 pixels in each
 * direction, enabled and dirty. Each filter getter chooses between the filter set on this control
 * and the filter of an attached list control, depending on which refresh command ran last.
 * Clicking a map object builds a popup menu from the list control's popup actions, mapped by name
 * to this control's own actions. Each of those actions is then given the clicked vehicle, or null,
 * according to the vehicle's supported features and the user's authorizations.
 */
package com.zenriro.logiweb.map;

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
import com.zenriro.logiweb.api.fleet.VehicleDataRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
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
import com.zenriro.logiweb.map.event.MapActionListener;
import com.zenriro.logiweb.shareuser.VCLShShareUserVehicleMapping;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Layout: single component <code>mapComponent</code>. 
 */
public class JMapControl 
    extends JControl 
	implements MapActionListener, MapRequestCaller, ZoomUpdater {
    
    /**
     * Map type code used by refresh and getFilter: 0 vehicles, 1 messages, 2 orders, 3 addresses,
     * 4 route, 5 logbook entries, 6 vehicle data, 7 order states, 8 geofencing areas.
     */
    private static final long		serialVersionUID = 1L;
	private static final Logger 	logger 			 = Logger.getLogger(JMapControl.class);
    public  static final String		ZOOM_IN 			    = "zoominAction";
    public  static final String		ZOOM_OUT 			    = "zoomoutAction";
    public  static final String		SHIFT_LEFT	    	= "shiftleftAction";
    public  static final String		SHIFT_RIGHT     	= "shiftrightAction";
    public  static final String		SHIFT_UP            = "shiftupAction";
    public  static final String		SHIFT_DOWN         	= "shiftdownAction";
    public  static final String		RESET	        	= "resetAction";
    public  static final String		OPTIMAL_REFRESH		= "optimalRefreshAction";
	public  static final String		OPTIMAL_LIST_REFRESH= "optimalListRefreshAction";
	public  static final String		LIST_REFRESH 		= "listRefreshAction";
    private        JMapComponent	mapComponent;
	private        MapConfig		mapConfig;
    private        int 				mapType;
	/**
	 * Source of the list filter that the getters fall back to when a list refresh was requested or
	 * no own filter is set; getListFilter returns null while this is unset.
	 */
	private transient JListControl	listControl;  /* holding the filter */
	private transient OrderFilter			orderFilter;
	private transient VehicleFilter			vehicleFilter;
	private transient MessageFilter			messageFilter;
	private transient RouteIn               routeIn;
	private transient AddressFilter         addressFilter;
	private transient EntryFilter           logbookEntryFilter;
	private transient VehicleDataItemFilter vehicleDataFilter;
	private transient OrderStateFilter      orderStateFilter;
    private transient AreaFilter			geofencingAreaFilter;
    /**
     * When true, doLayout refreshes the map even while this control is not visible.
     */
    private boolean					invisibleRefresh = false;
    /**
     * Kept only to be handed back through getOptimalRoutePointIndices when the map request asks
     * for it.
     */
    private int[]					optimalRoutePointIndices;
    private boolean					includeOrderAddresses = false;
    /**
     * Inset in pixels between this control's edge and the map component, applied on every side in
     * doLayout.
     */
    private int						border = 2;
	/**
	 * Mirrors the last value given to setMapActionsEnabled; refresh sends no request while it is
	 * false, and the constructor sets it to true.
	 */
	private boolean					mapEnabled=false;
	/**
	 * Set by filter and map type changes, by reset() and by a failed request; cleared once refresh
	 * has sent a request. isDirty also reports the map configuration's own dirty state.
	 */
	private boolean                 dirty = true;
	/**
	 * One-shot request to fit center and zoom to the data before the next map request; refresh
	 * clears it whether or not the fit succeeded.
	 */
	private boolean  				optimal   = false;
	/**
	 * When true the filter getters use the list control's filter instead of this control's own
	 * filters; refresh resets it after each request it sends.
	 */
	private boolean  				listRefresh   = false;
    private transient ApiFleet api;
    /**
     * Filled once by installPopupActions and reused for every popup menu; entries stay null for
     * separators and for list actions with no matching action here.
     */
    private Action[] popupActions = null;
    private boolean popupsInstalled = false;
	
	
	public static JMapControl createMapControl() {
		return createMapControl(0);
	}

	/**
	 * Default type 0 shows vehicles; trace is allowed by the four-argument path only for types 1
	 * and 7.
	 */
	public static JMapControl createMapControl(int type) {
		return createMapControl(type, false);
	}
	
	public static JMapControl createMapControl(boolean invisibleRefresh) {
		return createMapControl(0, invisibleRefresh);
	}
	
	/**
	 * Only message maps (1) and order state maps (7) get map tracing; every other type code,
	 * including unknown ones, gets none.
	 */
	public static JMapControl createMapControl(int type, boolean invisibleRefresh) {
		boolean allowMapTrace;
		switch(type) {
			case 1: case 7:
				allowMapTrace = true;
				break;
			default:
				allowMapTrace = false;
		}
		
		return createMapControl(type, invisibleRefresh, allowMapTrace);
	}
	
    protected static JMapControl createMapControl(int type, boolean invisibleRefresh, boolean allowMapTrace) {
		
		// Returns null rather than throwing when the map authorization flag is not exactly
		// Boolean.TRUE, so callers of the factories must handle a null control.
		if(CommonContext.get("authorization.map") != Boolean.TRUE ) { //$NON-NLS-1$
			return null;
		}

		return new JMapControl(type, invisibleRefresh, allowMapTrace);
	}
	
    /**
     * Construction order matters: the map component and MapConfig must exist before setMapType and
     * the listeners, and every named action must be installed before setMapActionsEnabled(true)
     * looks them up with getAction. The size of 400 by 400 only becomes the preferred size at the
     * end.
     */
    protected JMapControl(int type, boolean _invisibleRefresh, boolean allowMapTrace) {
        Api commonApi = (Api) CommonContext.get("API");
        api = commonApi.getFleetApi();
		
		// Checked again here because subclasses can call this protected constructor without going
		// through the factory; a missing authorization throws instead of returning null.
		if(CommonContext.get("authorization.map") != Boolean.TRUE ) { //$NON-NLS-1$
			throw new IllegalStateException("map: access denied.");
		}

        invisibleRefresh = _invisibleRefresh;
		
		setLayout (null);
		
		add(mapComponent = new JMapComponent(this, allowMapTrace));
		
		Dimension size = new Dimension(400,400);
		
		mapConfig = new MapConfig();
		
		setMapType(type);
		
		KeyStrokeMap.installNavigationKeyStrokes(this);
        KeyStrokeMap.installExtraNavigationKeyStrokes(this);

        try {
			// Each navigation listener first changes the map configuration and then calls refresh
			// with the triggering event, so a failed map request can veto that event through
			// mapRequestFailed.
			VetoableControlListener shiftLeftVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftLeft();
					refresh(evt);
					return null;
				}
			};
			VetoableControlListener shiftRightVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftRight();
					refresh(evt);
					return null;
				}
			};
			VetoableControlListener shiftUpVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftUp();
					refresh(evt);
					return null;
				}
			};
			VetoableControlListener shiftDownVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapShiftDown();
					refresh(evt);
					return null;
				}
			};
			VetoableControlListener zoomInVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapZoomIn();
					refresh(evt);
					return null;
				}
			};
			VetoableControlListener zoomOutVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					mapZoomOut();
					refresh(evt);
					return null;
				}
			};
			// Reset only restores the map view through reset(evt); the filters stay as they are.
			VetoableControlListener resetVCL = new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					reset(evt);
					return null;
				}
			};
			// Each ControlAction is registered under its name constant, which is how getAction and
			// setMapActionsEnabled find it again.
			installVetoableControlListener(shiftLeftVCL,
					new ControlAction(SHIFT_LEFT,    Resource.get(), this));
			installVetoableControlListener(shiftUpVCL,
					new ControlAction(SHIFT_UP,      Resource.get(), this));
			installVetoableControlListener(shiftDownVCL,
					new ControlAction(SHIFT_DOWN,    Resource.get(), this));
			installVetoableControlListener(shiftRightVCL,
					new ControlAction(SHIFT_RIGHT,   Resource.get(), this));
			installVetoableControlListener(zoomInVCL,
					new ControlAction(ZOOM_IN,       Resource.get(), this));
			installVetoableControlListener(zoomOutVCL,
					new ControlAction(ZOOM_OUT,      Resource.get(), this));
			installVetoableControlListener(resetVCL,
					new ControlAction(RESET,         Resource.get(), this));
			// The plain refresh uses this control's own filters: listRefresh is cleared and dirty
			// forced, so a request is sent even when nothing else has changed.
			installVetoableControlListener("refreshAction",
				new VetoableControlListener() {
					public Object commandRequest(ControlEvent evt) throws ControlVetoException {
						listRefresh = false;
						dirty = true;
						refresh(evt);
						return null;
					}
				});
			// Forces the next request to take its filter from the list control, for example after
			// the list's filter has been edited there.
			installVetoableControlListener(LIST_REFRESH,
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							listRefresh = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});
			// Same as the plain refresh, but the map is first fitted to the data by refresh before
			// the request is sent.
			installVetoableControlListener(OPTIMAL_REFRESH,
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							listRefresh = false;
							optimal = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});
			// Combines both: the list control's filter is used and the view is fitted to it before
			// requesting.
			installVetoableControlListener(OPTIMAL_LIST_REFRESH,
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							listRefresh = true;
							optimal = true;
							dirty = true;
							refresh(evt);
							return null;
						}
					});
			// Generic navigation names used by the key strokes installed above share the same
			// listener instances as the map's own shift, zoom and reset actions.
			installVetoableControlListener("leftAction",      shiftLeftVCL);
			installVetoableControlListener("rightAction",     shiftRightVCL);
			installVetoableControlListener("upAction",        shiftUpVCL);
			installVetoableControlListener("downAction",      shiftDownVCL);
			installVetoableControlListener("homeAction",      resetVCL);
			installVetoableControlListener("plusAction",      zoomInVCL);
			installVetoableControlListener("minusAction",     zoomOutVCL);
			installVetoableControlListener("helpAction",
					new HelpListener("karteanzeigen"));

			/* -----------------------------------------------------
			 *  actions requiring parameter -----------------------
			 *  -------------------------------------------------*/
			installVetoableControlListener(
				new VCLCaller(
						new DefaultCallable() {
							private static final long serialVersionUID = 1L;

							// Splits the given vehicles by position request support. Unsupported
							// ones are reported in a warning, and if none are supported nothing is
							// sent. Otherwise one position request message goes to all supported
							// vehicle IDs, followed by a success dialog. With three vehicles of
							// which one lacks the feature, the warning lists one, the message goes
							// to two and the success dialog lists those two. An ApiException from
							// sending is rethrown as a CallException and no success dialog
							// appears.
							public Object call(Object parameter) throws CallException {

								// split input into supported and unsupported vehicles
								ArrayList<VehicleOut> supported 	= new ArrayList<VehicleOut>(); 
								ArrayList<VehicleOut> unsupported 	= new ArrayList<VehicleOut>(); 

								VehicleOut[] vehicles = (VehicleOut[])parameter; 
								int c = vehicles.length;
								for(int i = 0; i < c; i++) { 
									if(vehicles[i].isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)) {
										supported.add(vehicles[i]);
									}
									else {
										unsupported.add(vehicles[i]); 
									}
								}
								if(unsupported.size() > 0) { 
									showMessage(JOptionPane.WARNING_MESSAGE, ApiUtilities.getVehicles(unsupported), "manPosRequest", false, false);
								}
								if(supported.size() == 0) { 
									return null; 
								}

								try {
									api.sendMessage(ApiUtilities.getVehicleIDs(supported), new PositionRequestMessageIn());
								}
								catch(ApiException e)
								{
									throw new CallException(e);
								}

								showMessage(JOptionPane.INFORMATION_MESSAGE, ApiUtilities.getVehicles(supported), "manPosRequest", true, false);
								return null;
							}
						}), 
				new ParameterControlAction("posRequestAction", "vehicle.posRequest", Resource.get(), this)); //$NON-NLS-1$
						
			
			// Same split and flow as the position request, but based on vehicle data request
			// support, sending a VehicleDataRequestMessageIn. The last showMessage argument is
			// true here, so the dialogs use the vehicle data texts and setting.
			installVetoableControlListener(
				new VCLCaller(
					new DefaultCallable() {
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							// split input into supported and unsupported vehicles
							ArrayList<VehicleOut> supported 	= new ArrayList<VehicleOut>(); 
							ArrayList<VehicleOut> unsupported 	= new ArrayList<VehicleOut>(); 

							VehicleOut[] vehicles = (VehicleOut[])parameter; 
							int c = vehicles.length;
							for(int i = 0; i < c; i++) { 
								if(vehicles[i].isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST)) {
									supported.add(vehicles[i]);
								}
								else {
									unsupported.add(vehicles[i]); 
								}
							}
							if(unsupported.size() > 0) { 
								showMessage(JOptionPane.WARNING_MESSAGE, ApiUtilities.getVehicles(unsupported), "manVOARequest", false, true);
							}
							if(supported.size() == 0) { 
								return null; 
							}
							
							try {
								api.sendMessage(ApiUtilities.getVehicleIDs(supported), new VehicleDataRequestMessageIn());
							}
							catch(ApiException e)
							{
								throw new CallException(e);
							}

							showMessage(JOptionPane.INFORMATION_MESSAGE, ApiUtilities.getVehicles(supported), "manVOARequest", true, true);
							return null;
						}
					}), 
				new ParameterControlAction("voaRequestAction", "vehicle.voaRequest", Resource.get(), this)); //$NON-NLS-1$


			// Same split as the other requests, but the supported vehicle IDs go to
			// requestDTCOUpdate, and only the warning about unsupported vehicles is shown; a
			// successful request produces no dialog.
			installVetoableControlListener(
				new VCLCaller(
					new DefaultCallable() {
						private static final long serialVersionUID = 1L;

						public Object call(Object parameter) throws CallException {
							// split input into supported and unsupported vehicles
							ArrayList<VehicleOut> supported 	= new ArrayList<VehicleOut>(); 
							ArrayList<VehicleOut> unsupported 	= new ArrayList<VehicleOut>(); 

							VehicleOut[] vehicles = (VehicleOut[])parameter; 
							int c = vehicles.length;
							for(int i = 0; i < c; i++) { 
								if(vehicles[i].isFeatureSupported(FleetConstants.FEATURE_REQUEST_DTCO_UPDATE)) {
									supported.add(vehicles[i]);
								}
								else {
									unsupported.add(vehicles[i]); 
								}
							}
							if(unsupported.size() > 0) { 
								showMessage(JOptionPane.WARNING_MESSAGE, ApiUtilities.getVehicles(unsupported), "manDTCORequest", false, false);
							}
							if(supported.size() == 0) { 
								return null; 
							}
							
							try {
								api.requestDTCOUpdate(ApiUtilities.getVehicleIDs(supported));
							}
							catch(ApiException e)
							{
								throw new CallException(e);
							}

							return null;
						}
					}), 
				new ParameterControlAction("dtcoRequestAction", "vehicle.dtcoRequest", Resource.get(), this)); //$NON-NLS-1$



			// These actions delegate to handlers that take the vehicles set as the action
			// parameter by ckeckActionActivation.
			installVetoableControlListener(new VCLShSendMessage(),
					new ParameterControlAction("sendMsgAction", "vehicle.sendMsg",    Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShSimulateMessage(null),
					new ParameterControlAction("simulateMsgAction", "vehicle.simulateMsg", Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShMessageList("msgList"), //$NON-NLS-1$
					new ParameterControlAction("showMsgAction", "vehicle.showMsg",      Resource.get(), this)); //$NON-NLS-1$
			// Opens the message review on the desktop control. The vehicles are stored in the
			// shared context before the command is issued so that the opened view can read them.
			// If the desktop is not a JControl, only an error is logged.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut[] vehicles = (VehicleOut[])parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open MessageReview: "+((vehicles != null)?vehicles.length:0)+" vehicles");  //$NON-NLS-1$  //$NON-NLS-2$
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("messageReview.parameter", vehicles);
										((JControl)desktop).doCommand("reviewMsgAction");                                         
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("reviewMsgAction", "vehicle.reviewMsg", Resource.get(), this));
			
			// Same hand-over pattern as the message review, using the logbook context key and
			// command; the parameter is the vehicle array.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut[] vehicles = (VehicleOut[])parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open LogBook: "+((vehicles != null)?vehicles.length:0)+" vehicles");  //$NON-NLS-1$  //$NON-NLS-2$
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("logbook.parameter", vehicles);
										((JControl)desktop).doCommand("logbookAction"); 
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openLogBookAction", "vehicle.openLogBook", Resource.get(), this));
			
			// Unlike the array-based actions, this one receives a single vehicle, matching the
			// single-vehicle parameter set by ckeckActionActivation and the extra true flag on its
			// ParameterControlAction.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut vehicle = (VehicleOut)parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open LogBook2 for vehicle: "+vehicle);
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("logbook2.parameter", vehicle);
										((JControl)desktop).doCommand("logbook2MonitorAction");
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openLogBook2Action", "vehicle.openLogBook2", Resource.get(), this, true));

			// Stores both the vehicle and its driver ID in the shared context before triggering
			// the command, so the dtco logbook opens on that vehicle's driver.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut vehicle = (VehicleOut)parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open LogBookDtco for vehicle: "+vehicle);
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("logbookDtco.parameter", vehicle);
										CommonContext.set("logbookDtco.parameterDriverIdentNumber", vehicle.getDriverId());
										((JControl)desktop).doCommand("logbookDtcoAction"); 
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openLogBookDtcoAction", "vehicle.openLogBookDtco", Resource.get(), this, true));

			// Same hand-over pattern as the message review for the tour history.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut[] vehicles = (VehicleOut[])parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open TourHistory: "+((vehicles != null)?vehicles.length:0)+" vehicles");  //$NON-NLS-1$  //$NON-NLS-2$
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("tourHistory.parameter", vehicles);
										 ((JControl)desktop).doCommand("tourHistoryAction"); 
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openTourHistoryAction", "vehicle.openTourHistory", Resource.get(), this));

			// Both analysis actions write the same context key and differ only in the desktop
			// command they trigger.
			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut[] vehicles = (VehicleOut[])parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open analysis: "+((vehicles != null)?vehicles.length:0)+" vehicles");  //$NON-NLS-1$  //$NON-NLS-2$
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("analysis.parameter", vehicles);
										((JControl)desktop).doCommand("analysisAction");
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openAnalysisAction", "vehicle.openAnalysis", Resource.get(), this));

			installVetoableControlListener(
					new VCLCaller(
							new DefaultCallable() {
								private static final long serialVersionUID = 1L;

								public Object call(Object parameter) throws CallException {
									VehicleOut[] vehicles = (VehicleOut[])parameter;
									if(logger.isDebugEnabled()) {
										logger.debug("open analysis2: "+((vehicles != null)?vehicles.length:0)+" vehicles");  //$NON-NLS-1$  //$NON-NLS-2$
									}
									Component desktop = Utilities.getDesktop();
									if(desktop instanceof JControl) {
										CommonContext.set("analysis.parameter", vehicles);
										((JControl)desktop).doCommand("analysis2Action");
									}
									else if(logger.isEnabledFor(Level.ERROR))
										logger.error("desktop is not a control: "+desktop);
									return null;
								}
							}), new ParameterControlAction("openAnalysis2Action", "vehicle.openAnalysis2", Resource.get(), this));




			installVetoableControlListener(new VCLShMap("vehicleMap"), //$NON-NLS-1$
					new ParameterControlAction("showMapAction", "vehicle.showMap",          Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShVehicleCompanyShare(),
					new ParameterControlAction("companyShareAction", "vehicle.companyShare",        Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShShareUserVehicleMapping(),
					new ParameterControlAction("shareUserMappingAction", "vehicle.shareUserMapping",    Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShEventRuleVehicleMapping(),
					new ParameterControlAction("eventRuleMappingAction", "vehicle.eventRuleMapping",  Resource.get(), this)); //$NON-NLS-1$
			installVetoableControlListener(new VCLShSendConfiguration(),
					new ParameterControlAction("configAction", "vehicle.config",            Resource.get(), this)); //$NON-NLS-1$

			// the export itself is implemented by the list control
			installVetoableControlListener(new VetoableControlListener() {
                // The list control does the export, so this action requires a list control to have
                // been set through setListControl.
                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					getListControl().export(); 
					return null;
				}
			}, new ControlAction("dataExportAction",     "vehicle.dataExport",         Resource.get(), this));


		}
		catch(TooManyListenersException exc) {
			// If any install throws, the rest of the try block is skipped and those actions stay
			// unregistered.
			exc.printStackTrace();
		}
	
		// Registers this control for map events, which is how createPopupMenu receives clicked map
		// objects.
		mapComponent.getMainMap().addMapActionListener(this);

        // Usually returns early here because no list control has been set yet; createPopupMenu
        // calls it again once one exists.
        installPopupActions();
		
        // add Control accelerators/keystrokes
        KeyStrokeMap.installListKeyStrokes(this);
		// Enables all navigation actions and sets mapEnabled, which refresh needs before it sends
		// any request.
		setMapActionsEnabled(true);

		setPreferredSize(size);
    }
	
	/**
	 * Applies a zoom code from outside without animation and refreshes at once, without a
	 * triggering event.
	 */
	public void updateZoom(double zoomCode){ 
		mapConfig.zoom(zoomCode);
		mapConfig.disableAnimation();
		mapRefresh();
	}

    /**
     * Unlike the step-based shifts, this passes the offsets to the configuration unchanged.
     */
    public void mapShift(int x, int y) {
        mapConfig.shift(x, y);
    }

    public void mapShiftLeft() {
        mapShiftLeft(1);
    }

    /**
     * One step moves a quarter of the step unit: mapShiftLeft(1) passes 0.25, mapShiftLeft(4)
     * passes 1.0. The other shift directions scale their steps the same way.
     */
    public void mapShiftLeft(int steps) {
        mapConfig.shiftLeft(steps/4.0);
    }

    public void mapShiftRight() {
        mapShiftRight(1);
    }
    
    public void mapShiftRight(int steps) {
        mapConfig.shiftRight(steps/4.0);
    }

    public void mapShiftUp() {
        mapShiftUp(1);
    }

    public void mapShiftUp(int steps) {
        mapConfig.shiftUp(steps/4.0);
    }
    
    public void mapShiftDown() {
        mapShiftDown(1);
    }

    public void mapShiftDown(int steps) {
        mapConfig.shiftDown(steps/4.0);
    }
    
    public void mapZoomIn() {
        mapZoomIn(1);
    }

    /**
     * Zoom steps are passed on unscaled, unlike the shifts.
     */
    public void mapZoomIn(int steps) {
        mapConfig.zoomIn(steps);
    }

    /**
     * Zooms to a selected rectangle; the dimension gives the size the rectangle is measured
     * against.
     */
    public void mapZoomIn(Rectangle r, Dimension d) {
        mapConfig.zoomIn(r, d);
    }

    public void mapZoomOut() {
        mapZoomOut(1);
    }


    public void mapZoomOut(int steps) {
        mapConfig.zoomOut(steps);
    }
	
	/**
	 * Refresh without an event, so no command can be vetoed by a failed request.
	 */
	public void mapRefresh() {
		refresh((ControlEvent)null);
	}

	/** calls setMapType */
    public void setFilter(OrderFilter filter) {
		// Each setFilter stores its filter and switches the map type to the matching code, which
		// also marks the control dirty; the map is only requested on the next refresh.
		orderFilter = filter;
		setMapType(2); // refresh request
    }

	/** calls setMapType */
    public void setFilter(VehicleFilter filter) {
		vehicleFilter = filter;
		setMapType(0); // refresh request
    }

	/** calls setMapType */
    public void setFilter(MessageFilter filter) {
        messageFilter = filter;
		setMapType(1);
    }

	/** calls setMapType */
    public void setFilter(RouteIn filter) {
		routeIn = filter;
        setMapType(4);
    }

	/** calls setMapType */
    public void setFilter(AddressFilter filter) {
		addressFilter = filter;
        setMapType(3);
    }

	/** calls setMapType */
    public void setFilter(EntryFilter filter) {
		logbookEntryFilter = filter;
        setMapType(5);
    }

	/** calls setMapType */
    public void setFilter(VehicleDataItemFilter filter) {
        vehicleDataFilter = filter;
        setMapType(6);
    }

	/** calls setMapType */
    public void setFilter(OrderStateFilter filter) {
        orderStateFilter = filter;
        setMapType(7);
    }

	/** calls setMapType */
    public void setFilter(AreaFilter filter) {
    	geofencingAreaFilter = filter;
        setMapType(8);
    }

	/**
	 * @return the current vehicle filter 
	 * based on listRefresh
	 */
	public VehicleFilter getVehicleFilter() {
		// For vehicles the list control's filter is expected to be an array whose first element is
		// the VehicleFilter, unlike the other types, whose list filter is used directly. The own
		// filter wins only when set and no list refresh is pending.
		return (!listRefresh && vehicleFilter != null) ? vehicleFilter : 
			(VehicleFilter)((Object[])getListFilter())[0];
	}


	/**
	 * @return the current order filter 
	 * based on listRefresh
	 */
	public OrderFilter getOrderFilter() {
		// Returns the own order filter unless a list refresh is pending or none was set; then the
		// list control's filter is cast, and it is null when no list control exists.
		return (!listRefresh && orderFilter != null) ? orderFilter : 
			(OrderFilter)getListFilter();
	}

	/**
	 * @return the current message filter 
	 * based on listRefresh
	 */
	public MessageFilter getMessageFilter() {
		return (!listRefresh && messageFilter != null) ? messageFilter : 
			(MessageFilter)getListFilter();
	}
	

	/**
	 * @return the current route filter 
	 * based on listRefresh
	 */
	public RouteIn getRouteIn() {
		return (!listRefresh && routeIn != null) ? routeIn : 
			(RouteIn)getListFilter();
	}

	/**
	 * @return the current address filter 
	 * based on listRefresh
	 */
	public AddressFilter getAddressFilter() {
		return (!listRefresh && addressFilter != null) ? addressFilter : 
			(AddressFilter)getListFilter();
	}

	/**
	 * @return the current logbook entry filter 
	 * based on listRefresh
	 */
	public EntryFilter getLogbookEntryFilter() {
		return (!listRefresh && logbookEntryFilter != null) ? logbookEntryFilter : 
			(EntryFilter)getListFilter();
	}

	/**
	 * @return the current vehicle data filter 
	 * based on listRefresh
	 */
	public VehicleDataItemFilter getVehicleDataFilter() {
		return (!listRefresh && vehicleDataFilter != null) ? vehicleDataFilter : 
			(VehicleDataItemFilter)getListFilter();
	}

	/**
	 * @return the current order state filter 
	 * based on listRefresh
	 */
	public OrderStateFilter getOrderStateFilter() {
		return (!listRefresh && orderStateFilter != null) ? orderStateFilter : 
			(OrderStateFilter)getListFilter();
	}

	/**
	 * @return the current geofencing area filter
	 * based on listRefresh
	 */
	public AreaFilter getGeofencingAreaFilter() {
		return (!listRefresh && geofencingAreaFilter != null) ? geofencingAreaFilter :
			(AreaFilter)getListFilter();
	}


	/**
	 * Returns null when no list control is attached.
	 */
	protected Object getListFilter() {
		return (listControl != null) ? listControl.getFilter() : null;
	}

	/**
	 * MapRequestCaller
	 */
	public Object getFilter(int type) {
		// Type codes match those set by the setFilter methods and setMapType.
		switch(type) {
			case 0:
				return getVehicleFilter();
			case 1:
				return getMessageFilter();
			case 2:
				return getOrderFilter();
			case 3:
				return getAddressFilter();
			case 4:
				return getRouteIn();
			case 5:
				return getLogbookEntryFilter();
			case 6:
				return getVehicleDataFilter();
			case 7:
				return getOrderStateFilter();
			case 8:
				return getGeofencingAreaFilter();
		}
		// Any code outside 0 to 8 gets the list control's filter unchanged.
		return getListFilter();
	}

	public void setListControl(JListControl control) {
		listControl = control;
	}

	/**
	 * @return the associated ListControl
	 */
	public JListControl getListControl() {
		return listControl;
	}
	
	/**
	 * Stored only and returned to the map request through the MapRequestCaller getter; no refresh
	 * is triggered.
	 */
	public void setOptimalRoutePointIndices(int[] pOptimalRoutePointIndices) {
		optimalRoutePointIndices = pOptimalRoutePointIndices;
	}
	
	/*
	 * MapRequestCaller
	 */
	public int[] getOptimalRoutePointIndices() {
		return optimalRoutePointIndices;
	}
	
	/**
	 * Stored only and read back by the map request through getIncludeOrderAddresses.
	 */
	public void setIncludeOrderAddresses(boolean pIncludeOrderAddresses) {
		includeOrderAddresses = pIncludeOrderAddresses;
	}
	
	/*
	 * MapRequestCaller
	 */
	public boolean getIncludeOrderAddresses() {
		return includeOrderAddresses;
	}


	/**
	 * reset all filters 
	 */
	public void reset() {
		// Clears every own filter, so the getters fall back to the list control's filter; this
		// only marks dirty, and the map type and view are left as they are.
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
	
	/**
	 * resets the map view and refreshes the map
	 */
	public void reset(ControlEvent evt) {
		// Restores the view of the map configuration and refreshes; the filters stay as they are.
		mapConfig.reset();
		refresh(evt);
	}

	/**
	 * @return true if a request has to be send
	 */
	public boolean isDirty() {
		// True when either the filter side or the map configuration reports a change.
		return dirty || mapConfig.isDirty();
	}

	/**
	 * constructor, setFilter
	 */
	public void setMapType(int type) {
		// Every map type change forces the next refresh to send a request, even if the type is
		// unchanged.
		mapType = type;
		dirty = true;
	}
	
	/**
 	 * @return map type 
	 */
	public int getMapType() {
		return mapType;
	}


	/**
	 * callback from MapRequestCaller
	 */
	public void mapRequestFailed(ApiException e, ControlEvent evt) {
		// Marks dirty again so the next refresh retries, then vetoes the event that triggered the
		// request with the wrapped API error.
		dirty = true;
		veto(evt, new ControlVetoException(new CallException(e)));
	}

	/**
	 * requests a new map if the control is large enough, enabled and dirty
	 * @param evt ControlEvent
	 */
	public void refresh(ControlEvent evt) {
		// The control's size decides whether to request a map, while the map configuration
		// receives the inner map's size.
		Dimension size  = getSize();
		Dimension d 	= mapComponent.getMainMap().getSize();
				
		// tell the MapConfig for later check
		mapConfig.setSize(d);
		if(logger.isDebugEnabled()) {
			logger.debug("refreshing map? dirty: "+isDirty()+", visible: "+isVisible()+", size: "+ //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						 size.width+"/"+size.height+", size (map): "+d.width+"/"+d.height+", enabled (map): "+mapEnabled); //$NON-NLS-4$ //$NON-NLS-5$
		}

		// Requests are skipped while the smaller side is under 50 pixels: a control of 40 by 300
		// does not request, one of 50 by 50 does.
		final int REQUIRED_SIZE = 50;
		if(Math.min(size.width, size.height) >= REQUIRED_SIZE && mapEnabled 
		   && isDirty()) {
			
			// Fits center and zoom to the current data before requesting. The values are copied
			// only if the fitted configuration reports a change; an API error is shown in a dialog
			// and the request still goes out with the unchanged view.
			if(optimal) {
				OptimalMapConfig config = new OptimalMapConfig(mapConfig);
				try {
					config.getOptimalParameters(this);
					if(config.isDirty()) {
						mapConfig.setCenterX(config.getCenterX());
						mapConfig.setCenterY(config.getCenterY());
						mapConfig.setZoomCode(config.getZoomCode());					
					}
				} catch (ApiException e) {
					showErrorDialog(e);
				}
				// Cleared even after a failure, so an optimal fit is attempted only once per
				// optimal refresh command.
				optimal = false;
			}
			
			// Zoom buttons follow the configuration's limits each time a map is requested.
			getAction(ZOOM_IN).setEnabled(mapConfig.isZoomInPossible());
			getAction(ZOOM_OUT).setEnabled(mapConfig.isZoomOutPossible());

			// A copy is sent so later navigation changes do not alter the configuration of a
			// request already in progress. This control is passed as caller, which supplies
			// filters and receives failures.
			mapComponent.requestMap(mapConfig.copy(), evt, this);
			// Cleared as soon as the request is sent; mapRequestFailed sets dirty again if it
			// fails.
			dirty = false;
			// Later plain refreshes go back to using this control's own filters.
			listRefresh = false;
			mapConfig.refresh();
			return;
		}		

	}
	
	public void doLayout() {
		Dimension d = getSize();
		
		// Example: a 400 by 400 control with a border of 2 places the map at 2,2 with a size of
		// 396 by 396.
		mapComponent.setBounds(border, border, d.width-2*border, d.height-2*border);
		mapComponent.validate();
		
		// A hidden control only refreshes on layout when it was created with invisibleRefresh.
		if(isVisible() || invisibleRefresh) {
			refresh((ControlEvent)null);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		// The map component is null until the constructor adds it, so this skips toggling the map
		// actions before then.
		if(mapComponent != null) {
			setMapActionsEnabled(b);
		}
	}
	
	/**
	 * Disabling also stops refresh from sending requests through mapEnabled and shows a wait
	 * cursor; enabling restores the default cursor.
	 */
	public void setMapActionsEnabled(boolean b) {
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
		this.mapEnabled=b;
		mapComponent.setEnabled(b);
		setCursor(Cursor.getPredefinedCursor(b? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
	}
	
	/**
	 * Connects and disconnects the map component together with this control.
	 */
	public void connect(Component ancestor) { 
		super.connect(ancestor);
		if(mapComponent != null) {
			mapComponent.connect(ancestor);
		}
	}

	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if(mapComponent != null) {
			mapComponent.deconnect(ancestor);
		}
	}

	/**
	 * @return default actions for popup menu
	 */
	public Action[] getDefaultPopupActions() {
		// Index 1 selects the list control's popup action set; null without a list control, which
		// leaves the popup actions uninstalled.
		return (getListControl() != null) ? getListControl().getPopupActions(1) : null;
	}
	
	/* ----------------------------------------------------------
	 *  toolbar button, popup menu listener --------------------
	 *  ------------------------------------------------------*/
	private void showMessage(int mt, VehicleOut[] vehicles, String title, boolean success, boolean isVehicleDataReq) {
		// A control built for a failure whose don't-show setting is off stays empty and reports
		// false from openDialog, so no dialog appears.
		JSimpleReqControl c = new JSimpleReqControl(vehicles, isVehicleDataReq, success, null);
		
		if(c.openDialog()) {
			// A single OK option is offered, so the YES_NO option type has no visible effect on
			// the buttons.
			Object [] options = {Translator.get("ok")};
			JOptionPane.showOptionDialog(Utilities.findWindow(this, true),
							c,
							SwingBuilder.getTitle(title),
							JOptionPane.YES_NO_OPTION,
							mt,
							null,
							options,
							options[0]);
		}
		
	}
	
	
	/**
	 * Body of the request result dialog: a message line, a read-only wrapping list of vehicle
	 * names, and optionally the don't-show checkbox and a window button row, stacked as grid rows.
	 */
	private static class JSimpleReqControl extends JControl {
        private static final long serialVersionUID = 1L;
		private WTextArea vehicleArea;
		private JWindowButtonComponent windowButtonComponent;
		/**
		 * Present only for failure messages; its value decides whether the dialog opens at all.
		 */
		private TSettingsCheckBox displayDialog = null;

		public JSimpleReqControl(VehicleOut[] vehicles, boolean isVehicleDataReq, boolean success, JWindowButtonComponent _windowButtonComponent) {
			// Only failure dialogs can be suppressed; the setting key depends on whether a vehicle
			// data or a position request is reported.
			if(!success) {
				if(isVehicleDataReq) {
					displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.vehicleDataRequest");
				}
				else {
					displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.positionRequest");
				}
				// Returns before any layout when the user turned the note off, leaving an empty
				// control whose openDialog returns false.
				if(!displayDialog.getValue()) return;
			}
			
			setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();

			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill   = GridBagConstraints.NONE;
			gbc.gridx  = 0;
			gbc.gridy  = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;

			// The message text is chosen from success and request kind, followed by the
			// translator's colon suffix.
			if(isVehicleDataReq) {
				add(new JMultiLineLabel(Translator.get((success ? "manVOARequestSuccess" : "manVOARequestNotSupported"))+ //$NON-NLS-1$  //$NON-NLS-2$
						Translator.getColonSuffix()), gbc);
			}
			else {
				add(new JMultiLineLabel(Translator.get((success ? "manPosRequestSuccess" : "manPosRequestNotSupported"))+ //$NON-NLS-1$  //$NON-NLS-2$
						Translator.getColonSuffix()), gbc);
			}

			gbc.fill  = GridBagConstraints.BOTH;
			gbc.gridy++;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;

			// Four rows by thirty columns, read only and word wrapped; it is the only row given
			// vertical weight, so it takes extra height.
			vehicleArea = new WTextArea(4, 30, false);
			vehicleArea.setEditable(false);
			vehicleArea.setLineWrap(true);
			vehicleArea.setWrapStyleWord(true);

			add(new JScrollPane(vehicleArea), gbc);
			// Vehicle names are joined with "; " into one line of text.
			vehicleArea.setText(ApiUtilities.getVehicleDenotations(vehicles, "; ")); //$NON-NLS-1$

			// Moves the caret to the start so that a long list is shown from its first name.
			vehicleArea.setCaretPosition(0);

			if(displayDialog != null) {
				gbc.gridy++;
				gbc.weighty = 0.0;
				gbc.weightx = 0.0;
				gbc.fill = GridBagConstraints.NONE;
				add(displayDialog, gbc);
			}
			
			// showMessage always passes null here, so the button row is only added by other
			// callers of this constructor.
			windowButtonComponent = _windowButtonComponent;
			if(windowButtonComponent != null) {
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridy++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				add(windowButtonComponent, gbc);
			}

			setDiscardSize(true);
		}
		
		protected boolean openDialog() {
			// Success dialogs always open; failure dialogs only while the setting's value is true.
			return displayDialog == null || displayDialog.getValue();
		}
		
		/**
		 * The optional button row is connected to this control instead of the ancestor passed in.
		 */
		public void connect(Component ancestor) {
			super.connect(ancestor);
			if(windowButtonComponent != null) {
				windowButtonComponent.connect(this);
			}
		}

		public void deconnect(Component ancestor) {
			super.deconnect(ancestor);
			if(windowButtonComponent != null) {
				windowButtonComponent.deconnect(this);
			}
		}
	}

	/**
	 * Hands the clicked vehicle, or null, to each parameter action according to the vehicle's
	 * features and the user's authorizations. Does nothing for a null vehicle, so actions keep
	 * their previous parameters.
	 */
	protected void ckeckActionActivation(VehicleOut vehicle) {
		if(vehicle == null) {
			return;
		}

		// Array-based actions get this one-element array; the single-vehicle logbook actions get
		// its element.
		VehicleOut[] selected = new VehicleOut[1];
		selected[0] = vehicle;
		
		boolean posRequestOK 		= false;
		boolean voaRequestOK 		= false;
		boolean dtcoRequestOK 		= false;
		boolean msgOK 				= false;
		boolean configOK 			= false;
		boolean companyShareOK 		= false;
		boolean userShareOK 		= false;
		boolean assignEventOK 		= false;
		boolean showMsgOK 			= false;
		boolean reviewMsgOK 		= false;
		
		boolean showLogbookOK		= false;
		boolean showLogbookDtcoOK	= false;
		boolean showTH_OK	        = false;
		boolean showFEA_OK	        = false;
        boolean showFEA2_OK	        = false;

		// Each authorization counts only when its context value is exactly Boolean.TRUE; message
		// sending and the analyses accept either of two flags.
		boolean authMap 			= CommonContext.get("authorization.map"		   ) == Boolean.TRUE;
		boolean authConfig 			= CommonContext.get("authorization.teleUnitConfig") == Boolean.TRUE;
		boolean authMsg				= CommonContext.get("authorization.sendMessage"    ) == Boolean.TRUE ||
									  CommonContext.get("authorization.sendMessageOrder") == Boolean.TRUE;
		boolean authTour			= CommonContext.get("authorization.tourHistory"    ) == Boolean.TRUE;
		boolean authVA              = CommonContext.get("authorization.analysis"       ) == Boolean.TRUE || 
		                              CommonContext.get("authorization.analysis2")       == Boolean.TRUE;
		boolean authLogbook			= CommonContext.get("authorization.logbook"        ) == Boolean.TRUE;
		boolean authTH              = CommonContext.get("authorization.tourHistory"    ) == Boolean.TRUE;
		boolean authFEA             = CommonContext.get("authorization.analysis"       ) == Boolean.TRUE ||
		                              CommonContext.get("authorization.analysis2")       == Boolean.TRUE;
		boolean authFEA2            = CommonContext.get("authorization.analysis2"      ) == Boolean.TRUE;

		// The dtco logbook needs both the driver-view and the dtco authorization, and further down
		// a driver ID set on the vehicle.
		boolean authLogbookDtco     = CommonContext.get("authorization.viewDriver") == Boolean.TRUE &&
		               			      CommonContext.get("authorization.dtco") == Boolean.TRUE &&
                                      selected.length == 1;

		// The three request actions depend only on the vehicle's features, not on any
		// authorization here.
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)) {
			posRequestOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST)) {
			voaRequestOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_REQUEST_DTCO_UPDATE)) {
			dtcoRequestOK = true;
		}		
		// Sending messages needs the message authorization plus free-text or free-order support.
		if(authMsg &&  
	 		 (vehicle.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT) ||
			 vehicle.isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER))) {
			msgOK = true;
		}
		if(authConfig  &&
		   vehicle.isFeatureSupported(FleetConstants.FEATURE_GENERAL_CONFIGURATION)) {
			configOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_COMPANY)) {
			companyShareOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_USER)) {
			userShareOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_ASSIGN_EVENT_RULE)) {
			assignEventOK = true;
		}
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)) {
			showMsgOK = true;
		}		
		// Message review opens when any one of its four sources is available. A vehicle without
		// message history but with tour history and the tour authorization still enables it.
		if(vehicle.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY) ||
			(authMap && vehicle.isFeatureSupported(FleetConstants.FEATURE_MAP_HISTORY)) || 
			(authTour && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)) ||
			(authVA && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS))) {
			reviewMsgOK = true;
		}
		if(authLogbook && vehicle.isFeatureSupported(FleetConstants.FEATURE_LOGBOOK2)) {
			showLogbookOK = true;
		}
		if(authTH && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)) {
			showTH_OK = true;
		}
		if(authFEA && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS)) {
			showFEA_OK = true;
		}
		if (authLogbookDtco && vehicle.isDriverIdSet()) {
			showLogbookDtcoOK = true;
		}
		if(authFEA2 && vehicle.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS)) {
			showFEA2_OK = true;
		}

		applyParameter(this.getAction("posRequestAction"), posRequestOK ? selected : null);
		applyParameter(this.getAction("voaRequestAction"), voaRequestOK ? selected : null);
		applyParameter(this.getAction("dtcoRequestAction"), dtcoRequestOK ? selected : null);
		applyParameter(this.getAction("sendMsgAction"), msgOK ? selected : null);
		applyParameter(this.getAction("configAction"), configOK   ? selected : null);
		// Simulation needs exactly one vehicle with a supported format; otherwise its parameter is
		// null.
		applyParameter(this.getAction("simulateMsgAction"), getSimulateMessageSupportedVehicle(selected));
		applyParameter(this.getAction("companyShareAction"),  companyShareOK   ? selected : null);
		applyParameter(this.getAction("shareUserMappingAction"),  userShareOK   ? selected : null);
		applyParameter(this.getAction("eventRuleMappingAction"),  assignEventOK   ? selected : null);		
		applyParameter(this.getAction("showMsgAction"),  showMsgOK   ? selected : null);
		applyParameter(this.getAction("reviewMsgAction"),  reviewMsgOK   ? selected : null); 
		// The map action never gets a parameter from this menu.
		applyParameter(this.getAction("showMapAction"),  null);

        // The actions below all dispatch through the desktop control, so each also requires the
        // desktop to be a JControl.
        boolean hasDesktopControl = Utilities.getDesktop() instanceof JControl;
        showLogbookOK     = showLogbookOK && hasDesktopControl;
        showLogbookDtcoOK = showLogbookDtcoOK && hasDesktopControl;
        showTH_OK 		  = showTH_OK && hasDesktopControl;
        showFEA_OK		  = showFEA_OK && hasDesktopControl;
        showFEA2_OK		  = showFEA2_OK && hasDesktopControl;

		applyParameter(this.getAction("openLogBookAction"), showLogbookOK ? selected : null);  
		// Both logbook actions share the same condition, but this one gets the single vehicle
		// because its callable casts to VehicleOut.
		applyParameter(this.getAction("openLogBook2Action"), showLogbookOK ? selected[0] : null);  
		applyParameter(this.getAction("openLogBookDtcoAction"), showLogbookDtcoOK ? selected[0] : null);
		applyParameter(this.getAction("openTourHistoryAction"), showTH_OK ? selected : null);		
		applyParameter(this.getAction("openAnalysisAction"), showFEA_OK ? selected : null);           
		applyParameter(this.getAction("openAnalysis2Action"), showFEA2_OK ? selected : null);           
	}

	/**
	 * Actions that are not parameter actions, including null results of getAction, are skipped.
	 */
	protected void applyParameter(Action action, Object parameter) {
		if(action instanceof ParameterControlAction) {
			((ParameterControlAction)action).setParameter(parameter);
		}		
	}
	
	/**
	 * maps the list control's popup actions to the actions of this control by name
	 */
	private void installPopupActions() {

		// Runs once; later changes to the list control's popup actions are not picked up.
		if(popupsInstalled) {
			return;
		}		
		
		Action[] actionListArray = getDefaultPopupActions();
		if(actionListArray == null) {
			return;
		}
		
		// Each list action is replaced by the action of this control registered under the same
		// name, so the menu runs this control's handlers. A name without a match yields null.
		Hashtable<?,?> table = getActions();		
		Action[] actionMapArray = new Action[actionListArray.length];
	    
		int c = actionListArray.length;
		for(int i = 0; i < c; i++) {
			// Null entries mark separators and are kept in place.
			if(actionListArray[i] == null) {
				actionMapArray[i] = actionListArray[i]; // separator
			}
			else {
				actionMapArray[i] = (Action)table.get(actionListArray[i].getValue(Action.NAME));
			}
		}

		// Set only after a list control was found, so calls before that retry later.
		this.popupActions = actionMapArray;
		popupsInstalled = true;
	}
	
	/**
	 * checks for MapObject data
	 */
	public JPopupMenu createPopupMenu(MapObject mapObject) {
		// Null map object: no menu and no action changes.
		if(mapObject == null) {
			return null;
		}

		// Installs lazily here because the list control is usually only set after construction.
		installPopupActions();
		// Parameters must be updated before the menu is built so that each entry reflects the
		// clicked vehicle.
		ckeckActionActivation(mapObject.getVehicle());
		
		JPopupMenu menu = SwingBuilder.createPopupMenu(getPopupActions());
		// The menu is shown at the mouse position of the event that produced the map object.
		if(menu != null) {			
			Utilities.showPopupMenu(mapObject.getEvent().getComponent(), 
					                mapObject.getEvent().getX(), 
					                mapObject.getEvent().getY(), 
					                menu);
		}
		
		return menu;
	}

	/*
	 * @return the popup actions for creating a JPopupMenu
	 */
	public Action[] getPopupActions() {
		return popupActions;
	}

	/**
	 * @param v vehicles 
	 * @return the one vehicle from the given array which supports simulating messages, else null
	 */
	private VehicleOut getSimulateMessageSupportedVehicle(VehicleOut[] v) {
		// Requires exactly one vehicle; an empty or two-element array yields null.
		return v != null && v.length == 1 && simulateMessageSupported(v[0]) ? v[0] : null;
	}
	
	private boolean simulateMessageSupported(VehicleOut v) {
		if(v == null) { 
			return false;
		}
		
		// Simulation requires its own authorization regardless of the vehicle.
		if(CommonContext.get("authorization.simulateMessages") != Boolean.TRUE) {
			return false;
		}

		// A missing or empty format string means simulation is not supported.
		String s = v.getSSMFidentificationAndSupport();
		if(s == null || s.length() == 0) { 
			return false; 
		}

		// The string must start with a supported identifier followed directly by a slash. With
		// identifier "ABC": "ABC/2" matches, while "ABC" and "ABCD/2" do not. The first match
		// returns true.
		for(int i = 0, c = JSimulateMessageControl.supportedFormatIdentifiers.length; i < c; i++) {
			if(s.startsWith(JSimulateMessageControl.supportedFormatIdentifiers[i]) &&
					s.length() > JSimulateMessageControl.supportedFormatIdentifiers[i].length() &&
					s.charAt(JSimulateMessageControl.supportedFormatIdentifiers[i].length()) == '/') { 
				return true;
			}
		}
		return false;
	}



}

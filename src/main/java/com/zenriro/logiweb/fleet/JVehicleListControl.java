/*
 * Shows the fleet's vehicles in a table and wires every per-vehicle action to the current
 * selection. initialize builds the table model and installs an ApiListCaller. Its apiCall pages
 * vehicles from the fleet API and, unless a feature filter is set, attaches each vehicle's open
 * orders as VehicleOrderData. selectionChanged decides, from the selected vehicles' features and
 * the authorization flags in CommonContext, which actions get the selection as their parameter.
 * Actions that open desktop views pass data through CommonContext keys before issuing a desktop
 * command. The renderer providers style cells by original column index and read the download
 * frequencies that apiCall stores.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.JMultiLineLabel;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShExportDialog;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.CommonUtils;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.PositionRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleDataRequestMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState2;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.export.DataExport;
import com.zenriro.logiweb.order.OrderUtils;
import com.zenriro.logiweb.shareuser.VCLShShareUserVehicleMapping;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.common.styled.StyledTableHeaderRenderer;
import com.caltelix.common.styled.StyledTableModel;
import com.caltelix.textmessaging.ui.VCLShMessageComposerDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class JVehicleListControl extends JListControl
implements AbstractListbasedTableModel.TableHeaderRendererProvider,
AbstractListbasedTableModel.TableCellRendererProvider
{
private static final Logger logger = Logger.getLogger(JVehicleListControl.class);
/**
 * Activity icons that the cell renderer picks for original column 11 from the Integer code in
 * values[2]: 1 drive, 2 work, 3 rest, 4 standby; any other code shows no icon.
 */
private static final Icon dtcoDriveIcon = SwingBuilder.getSmallIcon("dtcoDrive", Resource.get());

private static final Icon dtcoWorkIcon = SwingBuilder.getSmallIcon("dtcoWork", Resource.get());

private static final Icon dtcoRestIcon = SwingBuilder.getSmallIcon("dtcoRest", Resource.get());

private static final Icon dtcoStandbyIcon = SwingBuilder.getSmallIcon("dtcoStandby", Resource.get());

 /**
  * Column icons: the header renderer shows the gray breakdown and departure-control variants,
  * while the cell renderer switches between the ok and not-ok departure-control icons and the
  * active breakdown icon according to each row's value.
  */
 private static final Icon orderIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/006_auftrag.png");
 private static final Icon driverIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/119_fahrer.png");
 private static final Icon breakdownIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/213_panne.png");
 private static final Icon breakdownIcon_gray = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/213_panne_inaktiv.png");
 private static final Icon departureCtrlIcon_gray = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle.png");
 private static final Icon departureCtrlIoIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle_ok.png");
 private static final Icon departureCtrlNioIcon = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle_nicht_ok.png");

/**
 * Command name of the column configuration action; initialize enables it explicitly after the
 * popup actions are installed.
 */
protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";
/**
 * The cell renderer multiplies the Integer values of columns 25 and 26 by this before comparing
 * them with a third of the stored download frequency.
 */
private static final int SEC_IN_DAY = 86400;

/**
 * Count of leading column positions placed in the fixed table; with the column map in initialize
 * these are the select column (999) and the id column (0). The same count is passed to the column
 * configuration dialog.
 */
private static final int FIXED_COLUMN_NUMBER = 2;

/**
 * Index in table model for DRIVER column.
 */
private static final int DRIVER_COLUMN = 7;

/**
 * Index in table model for DRIVER_TIMESTAMP column.
 */
private static final int DRIVER_TIMESTAMP_COLUMN = 8;

/**
 * Index in table model for DTCO column.
 */
private static final int DTCO_COLUMN = 13;

/**
 * Index in table model for DTCO_TIMESTAMP column.
 */
private static final int DTCO_TIMESTAMP_COLUMN = 14;

/**
* Common API.
*/
private transient Api commonApi;
/**
* API to request a list of vehicles.
*/
private transient ApiFleet api;

/**
 * Reference to the {@link ApiListCaller} that
 * fetches data from server.
 */
private transient ApiListCaller vehicleListCaller;

/**
 * Table model of this control.
 */
private AbstractListbasedTableModel tableModel=null;

/**
 * Reference to fleet monitor panel.
 */
private final JFleetMonitorControl fleetMonitor;

/**
 * Created in initialize and null before that, which is why updateTranslations checks it before
 * use.
 */
private VCLShTableColumnConfigDialog configDialog;

/**
* Automatic mass storage download frequency.
*/
private int msFrequency=0;

/**
* Automatic driver card download frequency.
*/
private int dcFrequency=0;

/**
 * Every shorter constructor delegates to the six-argument one with feature -1, which apiCall
 * treats as no feature filter because it filters only when feature is 0 or above, and with
 * VIEW_FULL unless a view is given.
 */
public JVehicleListControl()
{
this(null,null,-1,VIEW_FULL, false,null);
}

public JVehicleListControl(boolean lazy)
{
this(null,null,-1,VIEW_FULL, lazy,null);
}

public JVehicleListControl(JFilterComponent filterComponent, int feature, int view)
{
this(null,filterComponent,feature,view,false,null);
}

public JVehicleListControl(JFilterComponent filterComponent)
{
this(null,filterComponent,-1,VIEW_FULL, false,null);
}

public JVehicleListControl(JFilterComponent filterComponent, boolean lazy)
{
this(null,filterComponent,-1,VIEW_FULL, lazy,null);
}

public JVehicleListControl(String commandPrefix)
{
this(commandPrefix, null,-1,VIEW_FULL, false,null);
}

public JVehicleListControl(String commandPrefix, boolean lazy)
{
this(commandPrefix, null,-1,VIEW_FULL, lazy,null);
}

public JVehicleListControl(String commandPrefix, JFilterComponent filterComponent)
{
this(commandPrefix, filterComponent,-1,VIEW_FULL, false,null);
}

public JVehicleListControl(String commandPrefix,
JFilterComponent filterComponent,
boolean lazy,
JFleetMonitorControl fleetMonitor)
{
this(commandPrefix, filterComponent,-1,VIEW_FULL,lazy,fleetMonitor);
}

/**
 * Stores only the fleet monitor, which may be null; the APIs, table model, read caller and actions
 * are created later by initialize, so the methods that depend on them need initialize to have run.
 */
public  JVehicleListControl(String commandPrefix,
JFilterComponent filterComponent,
int feature,
int view,
boolean lazy,
JFleetMonitorControl fleetMonitor)
{
super("fleetMonitor",
commandPrefix,
new JListComponent(filterComponent),
feature,
view,
lazy
);
this.fleetMonitor=fleetMonitor;
}

public void initialize()
{
// The shared Api registered under 'API' in CommonContext; a missing entry would throw a
// NullPointerException on the next line.
commonApi = (Api)CommonContext.get("API");
api = commonApi.getFleetApi();

// The short view gets a plain model with no renderer providers, fixed columns or header listener;
// every other view gets the full grouped model below.
switch (getView())
{
case VIEW_SHORT:
// The short model is built on the same item list and is also given the logged-in user's company
// id.
tableModel=new VehicleShortTableModel((ListModel)getItemList(),
commonApi.getUserProfile().getCompany().getId());
tableModel.initTable(getTable());
tableModel.setOrderable(this);
break;
default:
// driver and DTCO columns are regrouped only if driver and DTCO are authorized
boolean useDTCOTableModel = (CommonContext.get("authorization.viewDriver") == Boolean.TRUE)
&& (CommonContext.get("authorization.dtco") == Boolean.TRUE);

// Each entry maps a column position to an original data index. The renderers switch on
// getOriginalColumn, so they see 23 for breakdown and 24 for departure control even though these
// sit at positions 5 and 7.
tableModel=new VehicleTableModel(
"vehicleDTCO",
(ListModel)getItemList(), 
new int[]{999,// "select" column!
0,  // id
1,  // land plate abbrev.
2,  // licence plate
3,  // SSM mode
23,  // Breakdown
4,  // SSM status
24,	 // Departure control
5,  // order
6,  // driverName
20,  // mainDriver
7,  // driver arr and lockTime
8,  // driver tachograph direction
9,  // driver downloaded
10, // driver placeOfActivity
11, // driver duration in state 
21,  // driver files
12, // DTCO arr and lockTime
13, // DTCO tachograph direction
14, // DTCO downloaded
22, // DTCO files
},
FIXED_COLUMN_NUMBER)
{
// One flag per column position, in the same order as the column map above (21 entries each); the
// configuration dialog receives it as the default visibility.
public int[] getDefaultColumnVisibilityMap()
{
// 1 = visible, 0 = hidden
return new int[] {
1,//"select" column
1,//id
1,//land plate abbrev.
1,//licence plate
1,//SSM mode
1,//breakdown
1,//SSM status
1,//departure control
1,//order
1,//driverName
0,//mainDriver
1,//driver arr and lockTime
1,//driver tachograph direction
1,//driver downloaded
1,//driver placeOfActivity
1,//driver duration in state
0,//driver files
0,//DTCO arr and lockTime
0,//DTCO tachograph direction
0,//DTCO downloaded
1 //DTCO files
};
}
};

// Routes header and cell rendering to getHeaderRenderer and getCellRenderer in this class; both
// providers are registered before initTable is called.
tableModel.setHeaderRendererProvider(this);
tableModel.setCellRendererProvider(this);

tableModel.initTable(getTable());
tableModel.setOrderable(this);
boolean isRowMarkable = true;
// Splits the first FIXED_COLUMN_NUMBER positions into a separate fixed table; both renderers
// detect that table with isFixedColumnTable and leave its cells and headers with the base styling.
setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);

// On any mouse release over the header, such as the end of a column drag, the driver pair (7, 8)
// and the DTCO pair (13, 14) are regrouped. This happens only if both authorizations were TRUE
// when initialize ran, because useDTCOTableModel is captured once.
getTable().getTableHeader().addMouseListener(new MouseAdapter()
{
public void mouseReleased(MouseEvent e)
{
if (useDTCOTableModel)
{
tableModel.reorderGroupedColumns(getTable(), DRIVER_COLUMN, DRIVER_TIMESTAMP_COLUMN);
tableModel.reorderGroupedColumns(getTable(), DTCO_COLUMN, DTCO_TIMESTAMP_COLUMN);
}
}
});

break;
}

try
{
// loading vehicle list table data
setReadCallable(  
vehicleListCaller = new ApiListCaller(this)
{
// Read callable for the list: each load passes in the current filter, page and ordering and
// receives an Object[] of rows.
public Object apiCall(Object filter, Page page, Ordering ordering)
throws ApiException
{
// Both the viewDriver and dtco flags must be identical to Boolean.TRUE, so an absent key counts as
// not authorized and the frequencies are not refreshed.
if ((CommonContext.get("authorization.viewDriver") == Boolean.TRUE) &&
(CommonContext.get("authorization.dtco") == Boolean.TRUE))
try
{
// reading download frequency for mass storage download
msFrequency=(commonApi.getDTCODownloadApi().getDTCODownloadFrequency()!=null?commonApi.getDTCODownloadApi().getDTCODownloadFrequency().getMsAutomaticDownloadFrequency():0);
// reading download frequency for driver card download
dcFrequency=(commonApi.getDTCODownloadApi().getDTCODownloadFrequency()!=null?commonApi.getDTCODownloadApi().getDTCODownloadFrequency().getDcAutomaticDownloadFrequency():0);
}
catch (ApiException e)
{
// A failure only prints the stack trace; the vehicle list still loads and both frequencies keep
// their previous values.
e.printStackTrace();
}

// The filter arrives as an Object[] whose first element is the VehicleFilter; any other shape,
// including null, loads with an empty VehicleFilter.
VehicleFilter vf = (filter instanceof Object[] ? (VehicleFilter)((Object[]) filter)[0] : null);
VehicleOut[] result = api.getVehicle((vf!=null?vf:new VehicleFilter())	, page, ordering);



// check for temporary vehicle feature filter
int feature = getFeature();
// Paging state for the order lookup below, which fetches 200 orders per request.
int pgStart = 0;
int pgSize  = 200;
// With a feature filter the rows are plain VehicleOut objects rather than VehicleOrderData, and
// the order lookup is skipped. The filtering runs after paging, so a page of 200 vehicles of which
// 30 support the feature yields 30 rows.
if (feature >= 0)
{
ArrayList<VehicleOut> v = new ArrayList<VehicleOut>();
for (int i = 0, c = result.length; i < c; i++)
{
if (logger.isDebugEnabled()) logger.debug("vehicle: "+result[i]+" - "+result[i].getSupportedFeatures()+" - "+result[i].isFeatureSupported(feature));
if (result[i].isFeatureSupported(feature))
v.add(result[i]);
}
result=v.toArray(new VehicleOut[v.size()]);
// fleetMonitor.updatePanels is called on both return paths, once the rows for this load are built.
if (fleetMonitor!=null) fleetMonitor.updatePanels();
return result;
}

ArrayList<OrderOut> orderOuts = new ArrayList<OrderOut>();
// proceed if order auth
boolean proceed=true;
// Orders are fetched only with the order authorization; without it orderOuts stays empty and every
// row carries null orders.
if (CommonContext.get("authorization.order") == Boolean.TRUE)
{
// One order query covers all vehicle IDs of the loaded page, combined by AND with an order-state
// filter.
OrderFilter of = OrderUtils.getOrderVehicleIdsFilter(ApiUtilities.getVehicleIDs(result));
of = new OrderFilterAND(of, new OrderFilterByOrderState2(3));
// proceed if number of results >size
while (proceed)
{
// Requests continue while a full page of 200 comes back. For example, 450 orders take requests at
// 0, 200 and 400, and the last one returns 50 and stops the loop. Exactly 400 orders need a third
// request that returns an empty page or null.
OrderOut[] olD = commonApi.getOrderApi().getOrder(of, 
new Page(pgStart, pgSize), 
new Ordering());
if (olD!=null && olD.length>=pgSize)
pgStart+=pgSize;
else
proceed=false;

// null if no orders
if (olD!=null) orderOuts.addAll(Arrays.asList(olD));
}
}

// Pairs each vehicle with its own orders through getVehicleOrders, keeping the order of the API
// result.
ArrayList res = new ArrayList();
for (VehicleOut v : result)
res.add(new VehicleOrderData(v, getVehicleOrders(v.getId(), orderOuts)));

if (fleetMonitor!=null) fleetMonitor.updatePanels();
return res.toArray(new Object[res.size()]);
}
});
// Position request. The parameter is the VehicleOut[] that selectionChanged applied. Vehicles
// lacking FEATURE_POSITION_REQUEST are listed in a warning, and the others get one
// PositionRequestMessageIn. Nothing is sent when none qualify. An ApiException is rethrown as
// CallException, so no success message appears.
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
ArrayList supported=new ArrayList();
ArrayList unsupported=new ArrayList();
VehicleOut[] vehicles = (VehicleOut[])parameter;
for (int i=0,c=vehicles.length;i<c;i++)
if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST))
supported.add(vehicles[i]);
else
unsupported.add(vehicles[i]);

if (unsupported.size()>0)
showMessage(JOptionPane.WARNING_MESSAGE,
ApiUtilities.getVehicles(unsupported),
"manPosRequest",						
"display.note.unsupported.positionRequest",
"manPosRequestNotSupported");

if (supported.size()==0) return null;
try
{
api.sendMessage(ApiUtilities.getVehicleIDs(supported), new PositionRequestMessageIn());
}
catch (ApiException e)
{
throw new CallException(e);
}

showMessage(JOptionPane.INFORMATION_MESSAGE,
ApiUtilities.getVehicles(supported),
"manPosRequest",						
"display.note.unsupported.positionRequest",
"manPosRequestSuccess");

return null;
}
}), 
new ParameterControlAction("posRequestAction", "vehicle.posRequest", Resource.get(), this));
// Vehicle data request with the same supported/unsupported split. The success text uses the
// expanded key when more than one vehicle was addressed. initialize disables this action at its
// end until selectionChanged applies a parameter.
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
ArrayList supported=new ArrayList();
ArrayList unsupported=new ArrayList();
VehicleOut[] vehicles = (VehicleOut[])parameter;
for (int i=0,c=vehicles.length;i<c;i++)
if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST))
supported.add(vehicles[i]);
else
unsupported.add(vehicles[i]);

if (unsupported.size()>0)
showMessage(JOptionPane.WARNING_MESSAGE,
ApiUtilities.getVehicles(unsupported),
"manVOARequest",						
"display.note.unsupported.vehicleDataRequest",
"manVOARequestNotSupported");

if (supported.size()==0) return null;
try
{
api.sendMessage(ApiUtilities.getVehicleIDs(supported), new VehicleDataRequestMessageIn());
}
catch (ApiException e)
{
throw new CallException(e);
}

showMessage(JOptionPane.INFORMATION_MESSAGE,
ApiUtilities.getVehicles(supported),
"manVOARequest",						
"display.note.unsupported.vehicleDataRequest",
((supported.size()==1) ? "manVOARequestSuccess" : "manVOARequestSuccess.expanded"));

return null;
}
}), 
new ParameterControlAction("voaRequestAction", "vehicle.voaRequest", Resource.get(), this));
// request dtco update
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
// DTCO update request. Only vehicles with FEATURE_REQUEST_DTCO_UPDATE are sent, and a successful
// request runs refreshAction to reload the list. Unlike the two requests above, it shows no
// success message.
public Object call(Object parameter) throws CallException
{
ArrayList supported=new ArrayList();
ArrayList unsupported=new ArrayList();
VehicleOut[] vehicles = (VehicleOut[])parameter;
for (int i=0,c=vehicles.length;i<c;i++)
if (vehicles[i].isFeatureSupported(FleetConstants.FEATURE_REQUEST_DTCO_UPDATE))
supported.add(vehicles[i]);
else
unsupported.add(vehicles[i]);

if (unsupported.size()>0)
{
showMessage(JOptionPane.WARNING_MESSAGE,
ApiUtilities.getVehicles(unsupported),
"manDTCORequest",						
"display.note.unsupported.vehicleDTCORequest",
"manDTCORequestNotSupported");
}

if (supported.size()==0) return null;
try
{
api.requestDTCOUpdate(ApiUtilities.getVehicleIDs(supported));
doCommand("refreshAction");
}
catch (ApiException e)
{
throw new CallException(e);
}
return null;
}
}), 
new ParameterControlAction("dtcoRequestAction", "vehicle.dtcoRequest", Resource.get(), this));

// One composer instance serves both send actions, so sendMsgAction with the selection and
// sendMsgWithNoSelectionAction without it open the same dialog.
VCLShMessageComposerDialog composer = new VCLShMessageComposerDialog();
installVetoableControlListener(composer,
new ParameterControlAction("sendMsgAction", "vehicle.sendMsg", Resource.get(), this));
//sendMsgWithNoSelectionAction opens the composer without applying the selection as parameter
installVetoableControlListener(composer, 
new ControlAction("sendMsgWithNoSelectionAction"));
// Enabled once here because it needs no selection; selectionChanged and setActionsEnabled never
// change it.
getAction("sendMsgWithNoSelectionAction").setEnabled(true);

// The simulation listener is given the item list. Its parameter is the single vehicle chosen by
// getSimulateMessageSupportedVehicle, not an array.
installVetoableControlListener(new VCLShSimulateMessage(getItemList()),
new ParameterControlAction("simulateMsgAction", "vehicle.simulateMsg", Resource.get(), this));
// show review message dialog
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
// The openers from here on share one pattern: store the parameter under a CommonContext key, then
// run a command on the desktop. The desktop must be a JControl; otherwise only an error is logged
// and nothing opens.
public Object call(Object parameter) throws CallException
{
VehicleOut[] vehicles = (VehicleOut[]) parameter;
if (logger.isDebugEnabled()) logger.debug("open MessageReview: "+(vehicles != null ? vehicles.length : 0)+" vehicles");

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("reviewMsg.parameter", vehicles);
((JControl)desktop).doCommand("reviewMsgAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("openReviewMsgAction", "openReviewMsg", Resource.get(), this));

//open LogBook 
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
VehicleOut[] vehicles = (VehicleOut[])parameter;
if (logger.isDebugEnabled()) logger.debug("open LogBook: "+((vehicles != null) ? vehicles.length : 0)+" vehicles");

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("logbook.parameter", vehicles);
((JControl)desktop).doCommand("logbookAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("openLogBookAction", "openLogBook", Resource.get(), this));

// open LogBook2
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
// LogBook2 and the DTCO logbook use only the first selected vehicle and store a single VehicleOut
// rather than the array.
VehicleOut vehicle = ((VehicleOut[])parameter)[0];
if (logger.isDebugEnabled()) logger.debug("open LogBook2 for vehicle: "+vehicle);

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("logbook2.parameter", vehicle);
((JControl)desktop).doCommand("logbook2MonitorAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("openLogBook2Action", "vehicle.openLogBook2", Resource.get(), this, true));

installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
VehicleOut vehicle = ((VehicleOut[])parameter)[0];
if (logger.isDebugEnabled()) logger.debug("open LogBookDtco for vehicle: "+vehicle);

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("logbookDtco.parameter", vehicle);
// The DTCO logbook also receives the vehicle's driver id under a second key, set before the
// command runs.
CommonContext.set("logbookDtco.parameterDriverIdentNumber", vehicle.getDriverId());
((JControl)desktop).doCommand("logbookDtcoAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("openLogBookDtcoAction", "vehicle.openLogBookDtco", Resource.get(), this,true));

// open tour history dialog
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
VehicleOut[] vehicles = (VehicleOut[])parameter;
if (logger.isDebugEnabled()) logger.debug("open TourHistory: "+((vehicles != null) ? vehicles.length : 0)+" vehicles");

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("tourHistory.parameter", vehicles);
((JControl)desktop).doCommand("tourHistoryAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("tourHistoryAction", "openTourHistory", Resource.get(), this));

// open 'Fahrerwochenübersicht' dialog
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
// Stores the raw parameter under analysis.parameter, the same key that openAnalysis2Action writes,
// so each action overwrites the other's value.
CommonContext.set("analysis.parameter", parameter);
((JControl)Utilities.getDesktop()).doCommand("analysisAction");
return null;
}
}), 
new ParameterControlAction("openAnalysisAction", "vehicle.openAnalysis", Resource.get(), this));

// open 'Fahrzeugauslastungsanalyse' dialog
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
VehicleOut[] vehicles = (VehicleOut[]) parameter;
if (logger.isDebugEnabled()) logger.debug ("open analysis2: "+((vehicles != null) ? vehicles.length : 0)+" vehicles");

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl) 
{
CommonContext.set("analysis.parameter", vehicles);
((JControl)desktop).doCommand("analysis2Action");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}), 
new ParameterControlAction("openAnalysis2Action", "vehicle.openAnalysis2", Resource.get(), this));
// Open Map
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
// The seven openers below (map, order management, messaging, analysis, action history, logbook,
// message history) log parameter.toString(), so they need a non-null parameter. Each stores it
// under its own '...Table.parameter' key before issuing its desktop command.
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open Map for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("mapTable.parameter", parameter);
((JControl)desktop).doCommand("mapAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("mapAction", "map", Resource.get(), this, false));
//Open OrderManagement
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open ordermanagement for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("orderTable.parameter", parameter);
((JControl)desktop).doCommand("orderMgmtAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: " +desktop);
}
return null;
}
}),
new ParameterControlAction("orderMgmtAction", "orderMgmt", Resource.get(), this, false));
//Open Messaging
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open messaging for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("msgTable.parameter", parameter);
((JControl)desktop).doCommand("messagingAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("messagingAction", "messaging", Resource.get(), this, false));
//Open Analysis
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open analysis for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("analysisTable.parameter", parameter);
((JControl)desktop).doCommand("analysisAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("analysisAction", "analysis", Resource.get(), this, false));
//Open ActionHistory
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open actionhistory for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("aHisTable.parameter", parameter);
((JControl)desktop).doCommand("actionHistoryAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("actionHistoryAction", "actionHistory", Resource.get(), this, false));
//Open logbook
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open logbook for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("logbookTable.parameter", parameter);
((JControl)desktop).doCommand("logbookAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("logbookAction", "logbook", Resource.get(), this, false));
//Open messageHistory
installVetoableControlListener(
new VCLCaller(new DefaultCallable()
{
public Object call(Object parameter) throws CallException
{
if (logger.isDebugEnabled()) logger.debug("open messageHistory for vehicle: "+parameter.toString());

Component desktop =  Utilities.getDesktop();
if (desktop instanceof JControl)
{
CommonContext.set("mHisTable.parameter", parameter);
((JControl)desktop).doCommand("messageHistoryAction");
}
else
{
if (logger.isEnabledFor(org.apache.log4j.Level.ERROR))
logger.error("desktop is not a control: "+desktop);
}
return null;
}
}),
new ParameterControlAction("messageHistoryAction", "messageHistory", Resource.get(), this, false));


// The sharing, event rule and configuration dialogs get the selected vehicles through their
// ParameterControlAction, which selectionChanged fills only when some selected vehicle supports
// the matching feature.
installVetoableControlListener(new VCLShVehicleCompanyShare(),
new ParameterControlAction("companyShareAction", "vehicle.companyShare", Resource.get(), this));

installVetoableControlListener(new VCLShShareUserVehicleMapping(),
new ParameterControlAction("shareUserMappingAction", "vehicle.shareUserMapping", Resource.get(), this));

installVetoableControlListener(new VCLShEventRuleVehicleMapping(),
new ParameterControlAction("eventRuleMappingAction", "vehicle.eventRuleMapping", Resource.get(), this));

installVetoableControlListener(new VCLShSendConfiguration(),
new ParameterControlAction("configAction", "vehicle.config", Resource.get(), this));

// data export action
installVetoableControlListener("dataExportAction",
new VCLShExportDialog("exportFleetMonitor",
new DefaultCallable()
{
// Default export name: FLEET_ followed by the current time in the export date-time format;
// ExportCallback does the writing.
public Object call(Object parameter)
{
StringBuffer sb = new StringBuffer();
sb.append("FLEET_");
sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
return sb.toString();
}
},
new ExportCallback(),
true));
/*
*  Create column name selection dialog
*/
String [] columns = tableModel.getColumnNames();

Callable refresher;
// Visibility refresher created from the model's inner DefaultColumnVisibilityRefresher for this
// table and handed to the configuration dialog.
refresher = ((StyledTableModel)tableModel).new DefaultColumnVisibilityRefresher(getTable());

// shows or hides grouped columns together
Callable columnHandler  = new DefaultCallable()
{
// Receives {Boolean visible, Integer[] columns} and returns the set widened so that paired columns
// change together. Showing 13 adds 12 and showing 7 adds 6; hiding 12 adds 13 and hiding 6 adds 7.
// For example, {TRUE, [7, 2]} returns 2, 6 and 7, while hiding 13 alone adds nothing.
public Object call(Object parameter) throws CallException
{
boolean setVisible = ((Boolean)((Object[])parameter)[0]).booleanValue();
// The HashSet drops duplicate column numbers and keeps no order, so the returned array's order is
// not defined.
Set<Integer> setColNum = new HashSet<Integer>(Arrays.asList((Integer[])((Object[])parameter)[1]));
Set<Integer> setAdd = new HashSet<Integer>();
for (Iterator<Integer> iter = setColNum.iterator();iter.hasNext();)
{
int col = iter.next(); // auto unbox 
if ( (col == 13 || col == 7) && setVisible)
{
if (col == 13)
{
setAdd.add(12);
}
else if (col == 7)
{
setAdd.add(6);
}
}

if ( (col == 12 || col == 6) && !setVisible)
{
if (col == 12)
{
setAdd.add(13);
}
else if (col == 6)
{
setAdd.add(7);
}
}
}
setColNum.addAll(setAdd);
Integer[] retInt = new Integer[setColNum.size()];

return setColNum.toArray(retInt);
}
};

// Built after the table model because it reads the model's id, column names and default visibility
// map; it also receives the refresher, the column handler and FIXED_COLUMN_NUMBER.
configDialog = new VCLShTableColumnConfigDialog
(
tableModel.getId(), 
columns,
null,
SwingBuilder.getHeaderVisibilityRight(tableModel.getId(), Resource.get()),
tableModel.getDefaultColumnVisibilityMap(),
refresher,
columnHandler,
FIXED_COLUMN_NUMBER
);
installVetoableControlListener(configDialog,
new ParameterControlAction(ACTION_CONFIG_COLUMNS, Resource.get(), this));


}
catch (TooManyListenersException exc)
{
// A TooManyListenersException from any install call only prints the trace and skips the remaining
// installs in the try block; the statements after the catch still run.
exc.printStackTrace();
}
installPopupActions(getCommandPrefix(), Resource.get());
getAction(ACTION_CONFIG_COLUMNS).setEnabled(true);
// Starts disabled; selectionChanged later applies a parameter when a selected vehicle supports
// vehicle data requests.
getAction("voaRequestAction").setEnabled(false);
setRetainSelectionWhenRefresh(true);
// A double-click runs sendMsgAction, whose enabled state selectionChanged sets directly from
// msgOK.
setDoubleClickCommand("sendMsgAction");
}

/**
 * Left empty because initialize installs all actions.
 */
public void installActions()
{
}

/**
 * Export worker for the data export dialog. Arguments are {File directory, String name, Boolean
 * onlyValid, String format}. 'kml' delegates to KMLAdapter; 'mg7', 'mg5' and 'mg4' select versions
 * 7, 5 and 4; null or any other format writes one CSV file. Vehicle exports cover every page of
 * the current filter, not only the loaded rows.
 */
class ExportCallback extends DefaultCallable
{
public Object call(Object parameter) throws CallException
{
Object[] args   = (Object[])parameter;
File     fdir   = (File)   args[0];
String   name   = (String) args[1];
boolean  onlyValid = ((Boolean)args[2]).booleanValue();
String   format = (String) args[3];
// 0 means CSV; only the mg formats set a positive version.
int version = 0;
try
{
if(format != null)
{
if("kml".equals(format))
{
// KMLAdapter is given only the API and the directory, and the method returns before any vehicles
// are fetched.
new KMLAdapter(commonApi, fdir).export();
return null;
}
if("mg7".equals(format))
{
version = 7;
}
else
if("mg5".equals(format))
{
version = 5;
}
else
if("mg4".equals(format))
{
version = 4;
}
}
List<VehicleOut> vehicles = getVehiclesFromAllPages();
// mg formats write vehicle by vehicle into the directory, so the dialog's name is used only for
// the CSV file.
if (version > 0)
{
for (VehicleOut vehicle : vehicles)
{
DataExport.writeVehicleToRCV(fdir, vehicle, version, onlyValid);
}
}
else
{
// CSV export with file header
File fileCSV = DataExport.createFile(fdir, name, "csv");
DataExport.writeVehicleHeaderToCSV(fileCSV);
VehicleOut [] vehicleArray = vehicles.toArray(new VehicleOut[vehicles.size()]);
DataExport.writeVehicleToCSV(fileCSV, vehicleArray, onlyValid, true);
}
return null;
}
catch (ApiException exc)
{
// The ApiException is logged and rethrown wrapped in a CallException for the dialog.
logger.error("Message Export: apiFleet.getMessage() exception",exc);
throw new CallException(exc);
}
}


/**
 * Loads every vehicle that matches the list's current filter and ordering, 200 per request. The
 * filter may be a VehicleFilter or an array whose first element is one; anything else, including
 * null, means an empty VehicleFilter. A missing ordering falls back to a new Ordering.
 */
private List<VehicleOut> getVehiclesFromAllPages() throws ApiException
{
List<VehicleOut> result = new ArrayList<VehicleOut>();

// Get a proper search filter
VehicleFilter filter;
if (getFilter() instanceof VehicleFilter)
filter = (VehicleFilter)getFilter();

else if( (getFilter() != null) && getFilter().getClass().isArray())
if(((Object[])getFilter())[0] instanceof VehicleFilter)
filter = (VehicleFilter)((Object[])getFilter())[0];
else
filter = new VehicleFilter();
else
filter = new VehicleFilter();

// Loop through entire result set 200 entries at a time.
int pageSize = 200;

Page     page     = new Page(0, pageSize);
Ordering ordering = getOrdering();

if(ordering == null)
ordering = new Ordering();   // "Default ordering"

int i=0;
VehicleOut[] vehicles;
do
{
// The start advances by pageSize each round (0, 200, 400, …), and the loop ends on the first short
// page; with exactly 200 vehicles a second request returns 0 and ends it.
page.setStart(pageSize * i++);
vehicles = api.getVehicle(filter, page, ordering);
result.addAll(Arrays.asList(vehicles));
} while(vehicles.length == pageSize);

return result;
}

}

/**
 * Collects the orders whose vehicle id matches id, scanning the whole list once per vehicle.
 * Returns null rather than an empty array when orders is null or nothing matches.
 */
private OrderOut[] getVehicleOrders(Integer id, List<OrderOut> orders)
{
ArrayList<OrderOut> vo = new ArrayList<OrderOut>();

if (orders!=null)
for (OrderOut o : orders)
if (o.getVehicleId()==id)
vo.add(o);

return (vo.size()==0)?null:vo.toArray(new OrderOut[vo.size()]);
}

public void selectFirstRow()
{
// Does nothing on an empty table. Otherwise it selects row 0 and calls selectionChanged with a
// non-adjusting event, so the action parameters update at once.
if (getTable().getRowCount()<1) return;
getTable().getSelectionModel().setSelectionInterval(0,0);
selectionChanged(new ListSelectionEvent(this,0,0,false));
}

/**
 * Clears the selection and runs selectionChanged the same way, so the actions are recomputed for
 * an empty selection.
 */
public void clearSelection()
{
getTable().getSelectionModel().clearSelection();
selectionChanged(new ListSelectionEvent(this, 0, 0, false));
}

/**
 * Row object of the full list: a vehicle together with its orders, or null orders when
 * getVehicleOrders found none.
 */
public static class VehicleOrderData
{
private final VehicleOut vehicle;
private final OrderOut[] orders;

public VehicleOrderData(VehicleOut vehicle, OrderOut[] orders)
{
this.vehicle = vehicle;
this.orders = orders;
}

public VehicleOut getVehicle()
{
return vehicle;
}

public OrderOut[] getOrders()
{
return orders;
}

// equal if the vehicles are equal
public boolean equals(Object obj)
{
// Orders are not compared, so two wrappers around equal vehicles are equal even when their order
// arrays differ; any non-VehicleOrderData argument, including a bare VehicleOut, is unequal.
if ((obj != null) && (obj instanceof VehicleOrderData))
{
VehicleOrderData data = (VehicleOrderData)obj;
return CommonUtils.objectEquals(vehicle, data.vehicle);
}
return false;
}
}

public void export() 
{
doCommand("dataExportAction");
}

/**
 * Delegates to the caller created in initialize, so it needs initialize to have run first.
 */
public boolean isFilterApplied()
{
return vehicleListCaller.isFilterApplied();
}

/**
 * Maps the selected rows back to vehicles; rows are VehicleOut under a feature filter and
 * VehicleOrderData otherwise. Returns an empty array, not null, when nothing is selected.
 */
public VehicleOut[] getSelectedVehicles()
{
Object[] selectedRows = getSelectedItems();
if (selectedRows == null)
return new VehicleOut[0];

VehicleOut[] selected = new VehicleOut[selectedRows.length];

for (int i = 0, c= selected.length;i<c;i++)
selected[i] = selectedRows[i] instanceof VehicleOut ? (VehicleOut)selectedRows[i] : ((VehicleOrderData)selectedRows[i]).getVehicle();
return selected;
}

/**
 * Recomputes every selection-driven action. A flag becomes true when at least one selected vehicle
 * supports the feature and the user holds the matching authorization. The whole selection,
 * including vehicles that do not qualify, is then applied as the parameter; otherwise null is
 * applied. Events that are still adjusting, and the SELECTION_RESTORE_SORT mode, are ignored.
 */
public void selectionChanged(ListSelectionEvent evt)
{
if (((evt != null) && evt.getValueIsAdjusting()) || (getSelectionMode() == SELECTION_RESTORE_SORT))
return;
super.selectionChanged(evt);
boolean posRequestOK  = false;
boolean voaRequestOK  = false;
boolean dtcoRequestOK = false;
boolean msgOK         = false;
boolean configOK      = false;
boolean companyShareOK= false;
boolean userShareOK   = false;
boolean assignEventOK = false;
boolean reviewMsgOK   = false;
boolean showLogbook_OK = false;
boolean showLogbookDtcoOK = false;
boolean showTH_OK     = false;  //showTourHistory
boolean showFEA_OK    = false;  //showFahrerEinsatzAnalyse
boolean showFEA2_OK   = false;  //showFahrzeugEinsatzAnalyse
boolean showMap_OK   	= false;  //showMap
boolean showOrder_OK 	= false;  //showOrderMgmt
boolean showMessaging_OK 	= false;  //showMessaging
boolean showMsg_OK   	= false;  //showMessageHistory
boolean showAnalysis_OK   	= false;  //showAnalysis
boolean showActionHistory_OK   	= false;  //showActionHistory
boolean showMessageHistory_OK   	= false;  //showMessageHistory

// showMsg_OK is the only flag that can be true with an empty selection; for messaging users,
// showMsgAction and messageHistoryAction then receive an empty array.
boolean authMsg  = (CommonContext.get("authorization.sendMessage") == Boolean.TRUE) || (CommonContext.get("authorization.sendMessageOrder") == Boolean.TRUE);
showMsg_OK = authMsg;

VehicleOut[] selected = getSelectedVehicles();
// With no selection, every feature-based flag stays false and the actions below receive null,
// apart from the two message-history actions noted above.
if (selected.length != 0)
{
boolean authMap     = CommonContext.get("authorization.map") == Boolean.TRUE;
boolean authConfig  = CommonContext.get("authorization.teleUnitConfig") == Boolean.TRUE;
boolean authTour    = CommonContext.get("authorization.tourHistory") == Boolean.TRUE;
boolean authVA      = CommonContext.get("authorization.analysis") == Boolean.TRUE;
boolean authLogbook = CommonContext.get("authorization.logbook") == Boolean.TRUE;
//in order to apply enabling or disabling
boolean authTH      = CommonContext.get("authorization.tourHistory") == Boolean.TRUE;
boolean authFEA     = CommonContext.get("authorization.analysis") == Boolean.TRUE;
boolean authFEA2    = CommonContext.get("authorization.analysis2") == Boolean.TRUE;
// The DTCO logbook needs both authorizations, and per vehicle it checks for a set driver id rather
// than a feature.
boolean authLogbookDtco = ((CommonContext.get("authorization.viewDriver") == Boolean.TRUE) &&
(CommonContext.get("authorization.dtco") == Boolean.TRUE));

VehicleOut v;
for (int i = 0, c = selected.length;i<c;i++)
{
v = selected[i];
if (v.isFeatureSupported(FleetConstants.FEATURE_POSITION_REQUEST)        ) posRequestOK  = true;
if (v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_DATA_REQUEST)              ) voaRequestOK  = true;
if (v.isFeatureSupported(FleetConstants.FEATURE_REQUEST_DTCO_UPDATE)            ) dtcoRequestOK = true;
if ( authMsg && 
( v.isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT) 
|| v.isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER)
)	)	msgOK     = true;
if (authConfig   && v.isFeatureSupported(FleetConstants.FEATURE_GENERAL_CONFIGURATION)            ) configOK  = true;
if (v.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_COMPANY)           ) companyShareOK =true;
if (v.isFeatureSupported(FleetConstants.FEATURE_SHARABLE_USER)           ) userShareOK    =true;
if (v.isFeatureSupported(FleetConstants.FEATURE_ASSIGN_EVENT_RULE)          ) assignEventOK  =true;
if (v.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY)         ) showMsg_OK  = true;
//enabling, if messages, map, tour history or analysis is supported and authorized
if ((v.isFeatureSupported(FleetConstants.FEATURE_MESSAGE_HISTORY))
|| ((authMap  && v.isFeatureSupported(FleetConstants.FEATURE_MAP_HISTORY))                   ) 
|| ((authTour && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY))          ) 
|| ((authVA   && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS)))
)
reviewMsgOK  = true;
if ((authMap  && v.isFeatureSupported(FleetConstants.FEATURE_MAP))				) showMap_OK = true;
if ((authLogbook && v.isFeatureSupported(FleetConstants.FEATURE_LOGBOOK2))					) showLogbook_OK = true;
if ((authLogbookDtco && v.isDriverIdSet()))	showLogbookDtcoOK = true;

if ((authTH && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY))			) showTH_OK = true;
if ((authFEA && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS)) ) showFEA_OK = true;
if (( authFEA2 && v.isFeatureSupported(FleetConstants.FEATURE_VEHICLE_OPERATION_ANALYSIS))								  ) showFEA2_OK = true;
// Messaging and order management need only a non-empty selection.
showMessaging_OK = true;
showOrder_OK = true;
}
}
// Example: if two vehicles are selected and only the second supports position requests,
// posRequestAction receives both; its callable then warns about the first and sends to the second.
applyParameter(getAction("posRequestAction")   , posRequestOK ? selected : null);
applyParameter(getAction("voaRequestAction")   , voaRequestOK ? selected : null);
applyParameter(getAction("dtcoRequestAction")  , dtcoRequestOK ? selected : null);
applyParameter(getAction("sendMsgAction")      , msgOK ? selected : null);

// Unlike the other actions here, sendMsgAction is also enabled or disabled directly from msgOK.
if (getAction("sendMsgAction")!=null) getAction("sendMsgAction").setEnabled(msgOK);

applyParameter(getAction("configAction")       , configOK  ? selected : null);
// Simulation receives a single VehicleOut, or null for any selection that is not exactly one
// supported vehicle.
applyParameter(getAction("simulateMsgAction")  , getSimulateMessageSupportedVehicle(selected));

applyParameter(getAction("companyShareAction"), companyShareOK  ? selected : null);

applyParameter(getAction("shareUserMappingAction"), userShareOK  ? selected : null);

applyParameter(getAction("eventRuleMappingAction"), assignEventOK  ? selected : null);

applyParameter(getAction("showMsgAction")     , showMsg_OK ? selected : null);

// Actions that open a desktop view get a parameter only when the desktop is a JControl, the same
// check their callables make.
boolean hasDesktopControl =  Utilities.getDesktop() instanceof JControl;

showLogbook_OK = showLogbook_OK && hasDesktopControl;
showLogbookDtcoOK = showLogbookDtcoOK && hasDesktopControl;
showTH_OK      = showTH_OK      && hasDesktopControl;
showFEA_OK     = showFEA_OK     && hasDesktopControl;
showFEA2_OK    = showFEA2_OK 	&& hasDesktopControl;
reviewMsgOK    = reviewMsgOK 	&& hasDesktopControl;
showMap_OK     = showMap_OK 	&& hasDesktopControl;
showOrder_OK   = showOrder_OK 	&& hasDesktopControl;
showMsg_OK     = showMsg_OK 	&& hasDesktopControl;
showAnalysis_OK = showAnalysis_OK && hasDesktopControl;
showActionHistory_OK = showActionHistory_OK 	&& hasDesktopControl;
showMessageHistory_OK = showMessageHistory_OK 	&& hasDesktopControl;

applyParameter(getAction("mapAction")      , showMap_OK   	? selected : null);
applyParameter(getAction("logbookAction") , showLogbook_OK ? selected : null);
applyParameter(getAction("orderMgmtAction")      , showOrder_OK ? selected : null);
applyParameter(getAction("messagingAction")      , showMessaging_OK ? selected : null);
applyParameter(getAction("messageHistoryAction") , showMsg_OK       ? selected : null);
applyParameter(getAction("actionHistoryAction") , showTH_OK ? selected : null);
applyParameter(getAction("analysisAction")      , showFEA_OK  ? selected : null);
applyParameter(getAction("openLogBook2Action") , showLogbook_OK ? selected : null);
applyParameter(getAction("openLogBookDtcoAction") , showLogbookDtcoOK ? selected : null);
applyParameter(getAction("openReviewMsgAction") , reviewMsgOK  ? selected : null);
applyParameter(getAction("openAnalysis2Action") , showFEA2_OK  ? selected : null);
}


/**
 * Returns the vehicle only for a one-vehicle selection that passes simulateMessageSupported; a
 * null, empty or multi-vehicle selection gives null.
 */
private VehicleOut getSimulateMessageSupportedVehicle(VehicleOut[] v)
{
return (v != null) && (v.length == 1) && simulateMessageSupported(v[0]) ? v[0] : null;
}

/**
 * Requires the simulateMessages authorization and an SSM identification that starts with one of
 * JSimulateMessageControl.supportedFormatIdentifiers immediately followed by '/'. With an
 * identifier 'AB', 'AB/2' passes, while 'AB', 'ABC/2' and an empty string fail.
 */
private boolean simulateMessageSupported(VehicleOut v)
{
if (v == null)
return false;
if (CommonContext.get("authorization.simulateMessages") != Boolean.TRUE)
return false;
// check SSM ident
String s = v.getSSMFidentificationAndSupport();
if ((s == null) || (s.length() == 0))
return false;

for (int i = 0, c = JSimulateMessageControl.supportedFormatIdentifiers.length;i<c;i++)
if (    s.startsWith(JSimulateMessageControl.supportedFormatIdentifiers[i])
&& (s.length() > JSimulateMessageControl.supportedFormatIdentifiers[i].length())
&& (s.charAt(JSimulateMessageControl.supportedFormatIdentifiers[i].length()) == '/'))
return true;
return false;
}

/**
 * With enable false every listed action is disabled. With true, each one is enabled only if
 * selectionChanged left it a non-null parameter. Actions that are not installed are skipped.
 */
public void setActionsEnabled(boolean enable)
{
ParameterControlAction a;
if ((a = (ParameterControlAction)getAction("posRequestAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("voaRequestAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("dtcoRequestAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("sendMsgAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("simulateMsgAction")) != null)
a.setEnabled(enable ?  a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("showMsgAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("openReviewMsgAction")) != null)
a.setEnabled(enable? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("openLogBookAction")) != null)
a.setEnabled(enable? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("openLogBook2Action")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("openLogBookDtcoAction")) != null)
a.setEnabled(enable ? a.getParameter() != null : false);
if ((a = (ParameterControlAction)getAction("analysisAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("logbookAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("mapAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("messageHistoryAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("messagingAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("orderMgmtAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("openAnalysisAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("openAnalysis2Action")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("companyShareAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("shareUserMappingAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("eventRuleMappingAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
if ((a = (ParameterControlAction)getAction("configAction")) != null)
a.setEnabled(enable? a.getParameter() != null: false);
}

/**
 * Lists the vehicles in a JSimpleReqControl and shows it in a modal option dialog whose title
 * comes from the title key; text is the note key and result the label key. success is passed as
 * true, so no checkbox is built and openDialog always returns true.
 */
private void showMessage(int type, VehicleOut[] vehicles, String title, String text, String result)
{
JSimpleReqControl c = new JSimpleReqControl(vehicles,text, result, true, null);
if (c.openDialog())
{
// A single translated OK button; when an options array is given, JOptionPane shows those buttons
// instead of the YES_NO_OPTION set.
Object[] options = new String[]{Translator.get("ok")};

JOptionPane.
showOptionDialog(Utilities.findWindow(this, true), c, SwingBuilder.getTitle(title),
JOptionPane.YES_NO_OPTION, type, null, options, options[0]);
}
}

/**
 * Dialog body listing the vehicle denotations, joined by '; ', under a translated label. When
 * success is false, a TSettingsCheckBox built from 'display.note' and the note key is added. If
 * that setting is already off, the constructor returns before any layout is built, and openDialog
 * reports false.
 */
private static class JSimpleReqControl extends JControl
{
private WTextArea vehicleArea;
private JWindowButtonComponent windowButtonComponent;
private TSettingsCheckBox displayDialog=null;

public JSimpleReqControl(VehicleOut[] vehicles, 
String note,
String text,
boolean success,
JWindowButtonComponent _windowButtonComponent)
{
displayDialog = success ? null : 
new TSettingsCheckBox("display.note", note);
if (displayDialog!=null && !displayDialog.getValue())
return;

setLayout(new GridBagLayout());
GridBagConstraints gbc=new GridBagConstraints();
gbc.anchor=GridBagConstraints.WEST;
gbc.fill=GridBagConstraints.NONE;
gbc.gridx=0;
gbc.gridy=0;
gbc.weightx=1.0;
gbc.weighty=0.0;
add(new JMultiLineLabel(Translator.get(text)+Translator.getColonSuffix()), gbc);
gbc.fill=GridBagConstraints.BOTH;
gbc.gridy++;
gbc.weightx=1.0;
gbc.weighty=1.0;
vehicleArea = new WTextArea(4,30,false);
vehicleArea.setEditable(false);
vehicleArea.setLineWrap(true);
vehicleArea.setWrapStyleWord(true);
add(new JScrollPane(vehicleArea), gbc);
// The caret is set back to 0 so the scroll pane starts at the first vehicle rather than the end of
// the text.
vehicleArea.setText(ApiUtilities.getVehicleDenotations(vehicles,"; "));
vehicleArea.setCaretPosition(0);

if (displayDialog!=null)
{
gbc.gridy++;
gbc.weighty=0.0;
gbc.weightx=0.0;
gbc.fill=GridBagConstraints.NONE;
add(displayDialog,gbc);
}

windowButtonComponent = _windowButtonComponent;
if (windowButtonComponent != null)
{
gbc.fill = GridBagConstraints.HORIZONTAL;
gbc.gridy++;
gbc.weightx = 0;
gbc.weighty = 0;
add(windowButtonComponent, gbc);
}
setDiscardSize(true);
}

/**
 * True when there is no checkbox or its value is set; showMessage skips the dialog otherwise.
 */
protected boolean openDialog() 
{
return displayDialog==null || displayDialog.getValue();
}

/**
 * The optional button component is connected and disconnected together with this control;
 * showMessage always passes null for it.
 */
public void connect(Component ancestor)
{
super.connect(ancestor);
if (windowButtonComponent != null)
windowButtonComponent.connect(this);
}

public void deconnect(Component ancestor)
{
super.deconnect(ancestor);
if (windowButtonComponent != null)
windowButtonComponent.deconnect(this);
}

}

public void updateUI()
{
updateTranslations();
super.updateUI();
}

/**
 * Only a full VehicleTableModel is retranslated; the short view's model and a dialog that has not
 * been created yet are skipped.
 */
public void updateTranslations()
{
if (configDialog != null)
configDialog.updateTranslations();

// update translations for all labels
if (getListComponent() != null && getTable() != null)
{
// This local tableModel is read from the table and hides the field of the same name.
TableModel tableModel = getTable().getModel();
if (tableModel != null && tableModel instanceof VehicleTableModel)
((VehicleTableModel)tableModel).updateTranslations();
}
}

/* (non-Javadoc)
 * @see com.zenriro.common.swingx.AbstractListbasedTableModel.TableHeaderRendererProvider#getHeaderRenderer(int)
 */
public TableCellRenderer getHeaderRenderer(int column)
{

// Header icons are chosen by original column index: 5 order, 6 driver, 23 and 24 their gray icons,
// all others none. Every header's tooltip is cleared.
return new StyledTableHeaderRenderer()
{
protected void initRenderer
(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
int column)
{
super.initRenderer(renderer, table, value, isSelected, hasFocus, row, column);

// Don't render any column header icons on the fixed table 
if (((StyledTable)table).isFixedColumnTable())
return;

AbstractListbasedTableModel model = (AbstractListbasedTableModel)table.getModel();
// The view column is first mapped to its visible index and then through the column map, so the
// cases still match after columns are hidden or moved.
int visibleIndex = model.getVisibleColumn(table, column);
int index = model.getOriginalColumn(visibleIndex);

renderer.setToolTipText("");

switch (index)
{
case 5://select order
renderer.setBorder(new javax.swing.border.EmptyBorder(0,6,0,6));//top,left,bottom,right
renderer.setHorizontalAlignment(SwingConstants.CENTER);
renderer.setIcon(orderIcon);
break;
case 6:
renderer.setIcon(driverIcon);
break;
case 23: 
renderer.setIcon(breakdownIcon_gray);
break;
case 24:
renderer.setBorder(new javax.swing.border.EmptyBorder(0,6,0,6));//top,left,bottom,right
renderer.setIcon(departureCtrlIcon_gray);
break;
default: 
renderer.setIcon(null);
break;
}
}
};
}
/* (non-Javadoc)
 * @see com.zenriro.common.swingx.AbstractListbasedTableModel.TableCellRendererProvider#getCellRenderer(int)
 */
public TableCellRenderer getCellRenderer(int column)
{
// A new renderer is created per call. Cells of the fixed table keep the base styling, and all
// other cells are styled by original column index. Most cases expect a ValueWrapper holding a
// Boolean, Integer or Object[] and fall back to no icon otherwise.
StyledTableCellRenderer tableCellRenderer = 
new StyledTableCellRenderer()
{
public Component getTableCellRendererComponent(JTable table, Object value,
boolean isSelected, boolean hasFocus, int row, int column)
{
JLabel l = (JLabel)super.getTableCellRendererComponent(table, value,
isSelected,hasFocus, row, column);

if (((StyledTable)table).isFixedColumnTable())
{
return l;						
}
else
{
AbstractListbasedTableModel model = (AbstractListbasedTableModel) table.getModel();
int visibleIndex = model.getVisibleColumn(table, column);
int index = model.getOriginalColumn(visibleIndex);

// col starts as black and is applied by cases 3, 4 and 11; cases 7 to 10 switch it to red for a
// zero or negative duration.
Color col = Color.black;
switch (index)
{
// values[0] is a Boolean: true renders black and false gray. values[1] is formatted as the tooltip
// date only when the flag is true, the text is non-empty and the date is non-null.
case 1: // download state from GrayColor to BlackColor
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof Object[])
{
Object[] values = (Object[])(((AbstractListbasedTableModel.ValueWrapper)value).getValue());

l.setForeground(
((Boolean)values[0]).booleanValue() ?
Color.black :
Color.gray
);

l.setToolTipText(
(( l.getText()!=null && !l.getText().isEmpty()) &&
(values[1] != null) &&
((Boolean)values[0]).booleanValue()) ? 
DateUtilities.getListFormat().format(values[1]) : null);
}
break;

case 2: // gray if the flag is not set
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof Boolean)
{
l.setForeground(
((Boolean)((AbstractListbasedTableModel.ValueWrapper)value).getValue()).booleanValue() ?
Color.black :
Color.gray
);
}
break;

case 3:
l.setHorizontalAlignment(SwingConstants.CENTER);
// falls through
case 4: // ssm status
case 11: // tach direction and duration in state
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof Object[])
{
// values[0] selects bold or plain and values[1] is the tooltip string; for column 11, values[2]
// selects an activity icon from 1 to 4, and any other code shows none.
Object[] values = (Object[])(((AbstractListbasedTableModel.ValueWrapper)value).getValue());
l.setFont(getFont().deriveFont(((Boolean)values[0]).booleanValue()?Font.BOLD:Font.PLAIN));
l.setForeground(col);
if (index==4)
{
l.setIcon(null);
}
else
if (index==11)
{
switch (((Integer)values[2]).intValue())
{
case 1:
l.setIcon(dtcoDriveIcon);
break;
case 2:
l.setIcon(dtcoWorkIcon);
break;
case 3:
l.setIcon(dtcoRestIcon);
break;
case 4:
l.setIcon(dtcoStandbyIcon);
break;
default:
l.setIcon(null);
break;
}
}
l.setToolTipText((String)values[1]);
}
break;
case 5: // Order icon (OK if an order exists)
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof java.lang.Boolean)
{
if (((Boolean)((AbstractListbasedTableModel.ValueWrapper)value).getValue()).booleanValue())
{
l.setBorder(new javax.swing.border.EmptyBorder(0,6,0,6));//top,left,bottom,right
l.setHorizontalAlignment(SwingConstants.CENTER);
l.setIcon(orderIcon);
}
else
{
l.setIcon(null);
}
}
else
{
l.setIcon(null);
}
break;
// The driver column always shows the driver icon in bold, without inspecting the value.
case 6:
l.setIcon(driverIcon);
l.setFont(getFont().deriveFont(Font.BOLD));
break;
case 7: // driver timestamp, driver downloadTS, driver tach. dir
case 8:
case 9:			
case 10:
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof Object[])
{
Object[] values = (Object[])(((AbstractListbasedTableModel.ValueWrapper)value).getValue());
// values[0] is the shown text and values[1] the tooltip. '00h:00m' or a leading '-' turns it red:
// for example '-00h:30m' is red, while '01h:10m' stays black.
String v = (String)values[0];

if (v.toString().equals("00h:00m") || 
(v.toString().length()>0 && v.toString().charAt(0)=='-')) 
{
col=Color.red;												
}

l.setForeground(col);
l.setText(v);
l.setToolTipText((String)values[1]);
break;
}
// falls through without a value wrapper
case 23: // breakdown icon
// Columns 7 to 10 also reach this point when their value is not an Object[] wrapper; they are then
// rendered as a breakdown cell, with the text cleared.
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof Boolean)
{
if (
((Boolean)((AbstractListbasedTableModel.ValueWrapper)value).getValue()).booleanValue()
)
{
l.setHorizontalAlignment(SwingConstants.LEFT);
l.setIcon(breakdownIcon);
}
else
{
l.setIcon(null);
}
}
else
{
l.setIcon(null);
}
// The text is cleared so the breakdown cell shows only its icon.
l.setText("");
break;
case 22: // Filesavailable col
// The text comes from the wrapper's string form. Index 1 of its Object[] holds an Integer: 0
// paints the cell red and any other value black.
l.setText(value.toString());
if (value instanceof AbstractListbasedTableModel.ValueWrapper)
{
Object[] vW=(Object[])((AbstractListbasedTableModel.ValueWrapper)value).getValue();
if (((Integer)vW[1]).intValue()==0)
l.setForeground(col=Color.red);
else
l.setForeground(col=Color.black);
}
break;
case 24: // departure control, 1: ok, 0: not ok
// The status is compared with the FleetConstants OK and NOK codes, and any other value shows no
// icon; the text is always cleared, so only the icon remains.
l.setHorizontalAlignment(SwingConstants.LEFT);
if (value instanceof AbstractListbasedTableModel.ValueWrapper && 
((AbstractListbasedTableModel.ValueWrapper)value).getValue() instanceof java.lang.Integer)
{
Integer state=(Integer)((AbstractListbasedTableModel.ValueWrapper)value).getValue();
if (state != null && state.intValue()==FleetConstants.DEPARTURE_CONTROL_STATUS_OK)
{
l.setIcon(departureCtrlIoIcon);
}
else
if (state != null && state.intValue()==FleetConstants.DEPARTURE_CONTROL_STATUS_NOK)
l.setIcon(departureCtrlNioIcon);
else
l.setIcon(null);
}
else
{
l.setIcon(null);
}
l.setText("");
break;
// Red when a third of msFrequency exceeds the Integer value times SEC_IN_DAY. With msFrequency
// 2592000 the threshold is 864000, so 5 (432000) is red and 10 (864000) is black. With msFrequency
// 0 nothing is red, and a null value shows '-'.
case 25: // mDL Download
if (  (value instanceof Integer) 
&& ((msFrequency/3)>(((Integer)value).intValue()*SEC_IN_DAY))
)
l.setForeground(col=MAN_RED); 
else
l.setForeground(col=Color.BLACK); 
l.setText((value==null)?"-":value.toString());
l.setToolTipText(Translator.get("fleetmonitor.mdl.info"));
break;
// Same rule as column 25, using dcFrequency and its own tooltip key.
case 26: // FDL Download
if (  (value instanceof Integer) 
&& ((dcFrequency/3)>(((Integer)value).intValue()*SEC_IN_DAY))
)
l.setForeground(col=MAN_RED); 
else
l.setForeground(col=Color.BLACK); 
l.setText((value==null)?"-":value.toString());
l.setToolTipText(Translator.get("fleetmonitor.fdl.info"));
break;
default:
break;
}
}
return l;
}
};
return tableCellRenderer;
}

}

/*
 * Map marker for a live vehicle that carries position, vehicle, order, driver and DTCO status
 * texts and renders them as an HTML infobox. Each constructor stores its values and then calls
 * init, which turns off the tooltip and picks the icon folder from dtcoState; setDtcoState calls
 * init again so the icon follows the state. getInfoboxHtml reads everything back through the
 * getters, so a subclass overriding a getter changes the box. The departure-control row and some
 * border classes depend on getDepCtrlInfos, which hides the stored array unless the
 * departureControl authorization holds.
 */
package com.caltelix.map.marker;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Translator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VehicleMarker extends MarkerWithDirection implements MarkerDTCOStateConstants {
    /**
     * Numeric code that chooses the icon folder in init and the driver state image in
     * getInfoboxHtml.
     */
    private int dtcoState;

    private String vehicleGroup = "";

    private Date positionDate;

    private String positionDescription = "";

    private String VehicleState = "";

    private String orderState = "";

    private String dtcoStateDenotation = "";

    private String driverState = "";

    private String driverName = "";

    private String DTCORemainDay = "";

    private String DTCORemainWeek = "";

    private String DTCOPauseIn = "";

    private String DTCORestWeekIn = "";
    /**
     * Shown in parentheses after the driver status text when set; no constructor sets it, only the
     * setter.
     */
    private Date dtcoStatusDate;
    /**
     * Set only by the two constructors that take it or by its setter; getMethod reads it.
     */
    private boolean breakDownAvailable=false;

    /**
     * When used, the array must hold at least four entries: index 1 is an image file name under
     * img/, index 2 the row text and index 3 the text in parentheses; index 0 is not read here.
     */
    private String depCtrlInfos[] = null;

    /**
     * The short forms leave the detail texts at their empty defaults and the dates null.
     */
    public VehicleMarker(double latitude, double longitude, String title, int id, double direction, int dtcoState) {
	super(latitude, longitude, title, id, direction);

	this.dtcoState = dtcoState;
	init();
    }

    public VehicleMarker(double latitude, double longitude, String title, int id, int dtcoState) {
	super(latitude, longitude, title, id);
	this.dtcoState = dtcoState;
	init();
    }

    /**
     * Full form without direction; values are stored as passed, including nulls.
     */
    public VehicleMarker(double latitude, double longitude, String title, int id, int dtcoState, String vehicleGroup,
	    Date positionDate, String positionDescription, String vehicleState, String orderState,
	    String driverState, String driverName, String dTCORemainDay, String dTCORemainWeek, String dTCOPauseIn,
	    String dTCORestWeekIn) {
	super(latitude, longitude, title, id);
	this.dtcoState = dtcoState;

	this.vehicleGroup = vehicleGroup;
	this.positionDate = positionDate;
	this.positionDescription = positionDescription;
	VehicleState = vehicleState;
	this.orderState = orderState;

	this.driverState = driverState;

	this.driverName = driverName;
	DTCORemainDay = dTCORemainDay;
	DTCORemainWeek = dTCORemainWeek;
	DTCOPauseIn = dTCOPauseIn;
	DTCORestWeekIn = dTCORestWeekIn;
	init();

    }

    public VehicleMarker(double latitude, double longitude, String title, int id, double direction, int dtcoState,
	    String vehicleGroup, Date positionDate, String positionDescription, String vehicleState, String orderState,
	    String driverState, String driverName, String dTCORemainDay, String dTCORemainWeek, String dTCOPauseIn,
	    String dTCORestWeekIn) {
	super(latitude, longitude, title, id, direction);
	this.dtcoState = dtcoState;

	this.vehicleGroup = vehicleGroup;
	this.positionDate = positionDate;
	this.positionDescription = positionDescription;
	VehicleState = vehicleState;
	this.orderState = orderState;

	this.driverState = driverState;

	this.driverName = driverName;
	DTCORemainDay = dTCORemainDay;
	DTCORemainWeek = dTCORemainWeek;
	DTCOPauseIn = dTCOPauseIn;
	DTCORestWeekIn = dTCORestWeekIn;
	init();

    }

    /**
     * Variant that also sets breakDownAvailable, which decides the name getMethod returns.
     */
    public VehicleMarker(double latitude, double longitude, String title, int id, double direction, int dtcoStatus,
	    boolean breakDownAvailable) {
	super(latitude, longitude, title, id, direction);
	this.dtcoState = dtcoStatus;
	this.breakDownAvailable = breakDownAvailable;
	init();
    }

    public VehicleMarker(double latitude, double longitude, String title, int id, int dtcoStatus,
	    boolean breakDownAvailable) {
	super(latitude, longitude, title, id);
	this.dtcoState = dtcoStatus;
	this.breakDownAvailable = breakDownAvailable;
	init();
    }

    /**
     * Called last in every constructor and from setDtcoState. Code 1 maps to DTCO_driving, 5 to
     * DTCO_unknown, and any other value to DTCO_other.
     */
    private void init() {
	setUseTooltip(false);
	switch (dtcoState) {
	case 1:
	    setIconBase("img/DTCO_driving/");
	    break;
	case 5:
	    setIconBase("img/DTCO_unknown/");
	    break;
	default:
	    setIconBase("img/DTCO_other/");
	    break;
	}
    }

    /**
     * Builds the infobox as one six-column table: a header with the title and a close icon whose
     * click calls closeVehicleInfobox, the group, position with time, vehicle and order state, an
     * optional departure-control row, driver name and state, then four labelled remaining-time
     * values and a spacer row of five invisible images.
     */
    public String getInfoboxHtml() {

	String lastPositionDate = "";
	// The pattern gives hour:minute then day.month and a two-digit year; the same formatter is
	// used again for the status date further down.
	SimpleDateFormat df = new SimpleDateFormat("HH:mm dd.MM.yy");
	if (getPositionDate() != null) {

	    lastPositionDate = df.format(getPositionDate());
	}
	String driverStateImg = "img/driverstate/";
	// Codes 1 to 4 pick the driving, working, rest and standby images; any other code, 5 included,
	// shows unknown.png, unlike init, which gives 5 its own folder.
	switch (getDtcoState()) {
	case 1:
	    driverStateImg += "driving.png";
	    break;
	case 2:
	    driverStateImg += "working.png";
	    break;
	case 3:
	    driverStateImg += "rest.png";
	    break;
	case 4:
	    driverStateImg += "standby.png";
	    break;
	default:
	    driverStateImg += "unknown.png";
	    break;
	}
	StringBuilder infobox=new StringBuilder();
	infobox.append( "<div id='infobox' class = 'maininfo' >");
	infobox.append("<table  class='vehicleInfobox'>");
	infobox.append( "<tr id='vehicleHeader' class='vehicleHeader'>");
	infobox.append("<td class='vehicleIcon vehicleLeftInfo vehicleTopInfo vehicleBottomInfo' style='text-align: center;' >");
	infobox.append(		"<img src='img/vehicle.png' alt='vehicle'/></td>");
	infobox.append(		"<td colspan='4' class='vehicleName vehicleInfo'>");
	infobox.append( escapeHtml(getTitle()));
	infobox.append(		"</td>");
	infobox.append(		"<td class='closeIcon vehicleInfo vehicleRightInfo'>");	
	infobox.append(		"<img src='img/schliessen.png' alt='close' onclick='closeVehicleInfobox()'/>&nbsp;");	
	infobox.append(		"</td>");	
	infobox.append(" </tr>");
	infobox.append(	"<tr><td colspan='6' class='vehicleGroup vehicleLeftInfo vehicleBottomInfo vehicleTopInfo bottomBorder'>"+escapeHtml(getVehicleGroup( ))+"</td></tr>");

	infobox.append( "<tr><td class='vehicleIcon vehicleLeftInfo vehicleTopInfo'>");
	infobox.append( "<img src='img/position.png' alt='position'/></td><td colspan='5' class='positionText vehicleInfo vehicleTopInfo vehicleRightInfo'>");
	infobox.append( escapeHtml(getPositionDescription()));
	infobox.append( " (");
	infobox.append( lastPositionDate);
	// Without a departure-control row the vehicle-state row closes this block and carries
	// bottomBorder; with one, the border moves to that row.
	if (getDepCtrlInfos( )==null) {
	    infobox.append(")</td></tr><tr><td class='vehicleIcon vehicleLeftInfo vehicleBottomInfo bottomBorder '>"	);
	}else{
	    infobox.append(")</td></tr><tr><td class='vehicleIcon vehicleLeftInfo vehicleBottomInfo '>"	);
	}
	infobox.append( "<img src='img/vehicleState.png' alt='vehicle state' /></td>");
	
	if (getDepCtrlInfos( )==null) {
	    infobox.append( "<td colspan='2' class='vehicleStateText vehicleInfo bottomBorder vehicleBottomInfo'>");
	}else{
	    infobox.append( "<td colspan='2' class='vehicleStateText vehicleInfo vehicleBottomInfo'>");
	}
	
	// A null or blank value shows the translated label in square brackets; the same rule is used
	// for order state, driver name and driver status.
	String state="["+ Translator.get("vehicleStatus")+"]";
	if (getVehicleState()!=null &&  getVehicleState().trim().length()>0) state= getVehicleState();
	infobox.append(escapeHtml(state));

	 // The order-state cells get bottomBorder only when there is no departure-control row and the
	 // departureControl authorization evaluates false.
	 if (getDepCtrlInfos( )==null && !SwingBuilder.evaluateAuthorization( "departureControl")){
	     infobox.append( "</td><td class='orderStateIcon bottomBorder vehicleInfo vehicleBottomInfo'>");
	    infobox.append( "<img src='img/orderState.png' alt='order state' /></td><td colspan='2' class='orderStateText vehicleInfo vehicleBottomInfo bottomBorder'>");
	}else{
	    infobox.append( "</td><td class='orderStateIcon vehicleInfo vehicleBottomInfo'>");
	    infobox.append( "<img src='img/orderState.png' alt='order state' /></td><td colspan='2' class='orderStateText vehicleInfo vehicleBottomInfo'>");
	}
	state="["+ Translator.get("orderState")+"]";
	if (getOrderState()!=null &&  getOrderState().trim().length()>0) state= getOrderState();
	
	infobox.append(escapeHtml(state));
	// getDepCtrlInfos evaluates the authorization again on each call; an array with fewer than
	// four entries throws ArrayIndexOutOfBoundsException here.
	if (getDepCtrlInfos( )!=null){
	    infobox.append( "</td></tr><tr><td class='vehicleGroup vehicleLeftInfo  vehicleTopInfo vehicleBottomInfo bottomBorder'>");
		infobox.append("<img src='img/"+ getDepCtrlInfos()[1]+"' alt='position'/></td><td colspan='5' class='positionText vehicleInfo vehicleTopInfo vehicleRightInfo vehicleBottomInfo bottomBorder'>");
		
		infobox.append(getDepCtrlInfos()[2]);
		infobox.append( " (");
		infobox.append( getDepCtrlInfos()[3]+")");
	}
	
	infobox.append("</td></tr>");

	infobox.append(		"<tr><td class='driverName vehicleLeftInfo vehicleTopInfo' ><img src='img/driver.png' alt='driver' /></td>");
	infobox.append(		"<td colspan='2' class='vehicleInfo vehicleTopInfo'>");
	state="["+ Translator.get("driver")+"]";
	if (getDriverName()!=null &&  getDriverName().trim().length()>0) state= getDriverName();
	infobox.append( escapeHtml(state));
	infobox.append( "</td><td class='vehicleIcon vehicleTopInfo'>");
	infobox.append( "<img src='");
	infobox.append(  driverStateImg);
	infobox.append( "' alt='driver state' /></td><td colspan='2' style='white-space: nowrap;' class='driverStateText vehicleInfo vehicleTopInfo vehicleRightInfo'>");
	state="["+ Translator.get("driverStatus")+"]";
	if (getDtcoStateDenotation()!=null &&  getDtcoStateDenotation().trim().length()>0) state= getDtcoStateDenotation();

	
	// The denotation or its placeholder is appended as it is; a set status date follows in
	// parentheses, using the same pattern as the position time.
	infobox.append(state);
	if (getDtcoStatusDate( )!=null) {
	    infobox.append( "&nbsp;(");
	    infobox.append(df.format(getDtcoStatusDate( )));
	    infobox.append( ")");
	}
	// Label row for the four remaining-time values below; the first column stays blank to line up
	// under the icon column.
	infobox.append(   "</td></tr>"
		+ "<tr><td>&nbsp;</td><td class='dtcoRemainDayLabel  vehicleInfo'>");
	infobox.append(Translator.get("tagRlz"));
	infobox.append(		"</td><td  style='white-space: nowrap;' class='dtcoRemainWeekLabel vehicleInfo'>");
	infobox.append(Translator.get("woRlz"));
	infobox.append( "</td><td class=' vehicleInfo'>&nbsp;</td><td class='dtcoRemainDayLabel vehicleInfo' style='white-space: nowrap;'>");
	infobox.append(Translator.get("ftUnt"));
	infobox.append(		"</td><td class='dtcoRemainWeekLabel  vehicleInfo vehicleRightInfo' style='white-space: nowrap;width:100px;'>");
	infobox.append(Translator.get("woRhz"));
	infobox.append( "</td></tr>");
	
	// The values come in the same order as the labels, with an empty spacer cell between the
	// second and third.
	infobox.append( "<tr><td class='vehicleLeftInfo'>&nbsp;</td><td class='dtcoRemainDayLabel vehicleInfo'>");
	infobox.append( getDTCORemainDay());
	infobox.append(		"</td><td class='dtcoRemainWeekLabel vehicleInfo'>");
	infobox.append( getDTCORemainWeek());
	infobox.append(		"</td><td class=' vehicleInfo'>&nbsp;</td>");
	infobox.append( 	"<td class='dtcoRemainDayLabel vehicleInfo'>");
	infobox.append( getDTCOPauseIn());
	infobox.append(		"</td><td class='dtcoRemainWeekLabel vehicleInfo vehicleRightInfo'>");
	infobox.append(getDTCORestWeekIn());
	infobox.append( "</td></tr><tr><td colspan='6' style='white-space: nowrap;width:10px;'>");
	infobox.append( "<img src='img/invisible.png'/><img src='img/invisible.png' /><img src='img/invisible.png'/><img src='img/invisible.png'/><img src='img/invisible.png'/></td></tr>"
		+ "</table></div>");
	return infobox.toString();
    }

    /**
     * Replaces & < > " and ' with entities, e.g. it's <x> becomes it&#39;s &lt;x&gt;; null returns
     * null.
     */
    public static String escapeHtml(String text) {
	if (text == null)
	    return null;
	StringBuilder sb = new StringBuilder(text.length());
	for (char c : text.toCharArray()) {
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    public int getDtcoState() {
	return dtcoState;
    }

    /**
     * Re-runs init so the icon folder matches the new code; setting 5 switches to DTCO_unknown.
     */
    public void setDtcoState(int dtcoState) {
	this.dtcoState = dtcoState;
	init();
    }

    public String getVehicleGroup() {
	return vehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
	this.vehicleGroup = vehicleGroup;
    }

    public Date getPositionDate() {
	return positionDate;
    }

    public void setPositionDate(Date positionDate) {
	this.positionDate = positionDate;
    }

    public String getPositionDescription() {
	return positionDescription;
    }

    public void setPositionDescription(String positionDescription) {
	this.positionDescription = positionDescription;
    }

    public String getVehicleState() {
	return VehicleState;
    }

    public void setVehicleState(String vehicleState) {
	VehicleState = vehicleState;
    }

    public String getOrderState() {
	return orderState;
    }

    public void setOrderState(String orderState) {
	this.orderState = orderState;
    }

    public String getDriverState() {
	return driverState;
    }

    public void setDriverState(String driverState) {
	this.driverState = driverState;
    }

    /**
     * Returns the stored array only while the departureControl authorization evaluates true,
     * otherwise null, even when an array was set.
     */
    public String[] getDepCtrlInfos() {
	return SwingBuilder.evaluateAuthorization( "departureControl")?depCtrlInfos:null;
    }

    public String getDriverName() {
	return driverName;
    }

    public void setDriverName(String driverName) {
	this.driverName = driverName;
    }

    public String getDTCORemainDay() {
	return DTCORemainDay;
    }

    public void setDTCORemainDay(String dTCORemainDay) {
	DTCORemainDay = dTCORemainDay;
    }

    /**
     * Stores the array as given; see the field for the entries that are read.
     */
    public void setDepCtrlInfos(String[] depCtrlInfos) {
	this.depCtrlInfos = depCtrlInfos;
    }

    public String getDTCORemainWeek() {
	return DTCORemainWeek;
    }

    public void setDTCORemainWeek(String dTCORemainWeek) {
	DTCORemainWeek = dTCORemainWeek;
    }

    public String getDTCOPauseIn() {
	return DTCOPauseIn;
    }

    public void setDTCOPauseIn(String dTCOPauseIn) {
	DTCOPauseIn = dTCOPauseIn;
    }

    public String getDTCORestWeekIn() {
	return DTCORestWeekIn;
    }

    public void setDTCORestWeekIn(String dTCORestWeekIn) {
	DTCORestWeekIn = dTCORestWeekIn;
    }

    /**
     * true selects the WithBD name, false the plain one.
     */
    @Override
    protected String getMethod() {
	 if (!isBreakDownAvailable()) return "addGenericMarkerWithoutInfobox";
	 return "addGenericMarkerWithoutInfoboxWithBD";
    }

    public String getDtcoStateDenotation() {
        return dtcoStateDenotation;
    }

    public void setDtcoStateDenotation(String dtcoStateDenotation) {
        this.dtcoStateDenotation = dtcoStateDenotation;
    }

    /**
     * Returns null; this marker's box HTML is built by getInfoboxHtml.
     */
    @Override
    public String getInfoHTML() {
        return null;
    }

    public Date getDtcoStatusDate() {
        return dtcoStatusDate;
    }

    public void setDtcoStatusDate(Date dtcoStatusDate) {
        this.dtcoStatusDate = dtcoStatusDate;
    }

    public boolean isBreakDownAvailable() {
        return breakDownAvailable;
    }

    /**
     * Changes only the name getMethod returns; unlike setDtcoState it does not call init.
     */
    public void setBreakDownAvailable(boolean breakDownAvailable) {
        this.breakDownAvailable = breakDownAvailable;
    }
    
}

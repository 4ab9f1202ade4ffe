/*
 * Shows one record on a map as an icon label placed at the record's map pixel position, with
 * pop-up info panels underneath. The main constructor checks the runtime class of the data object.
 * That choice sets the type code, icon, hot spot, tooltip, map position and optional heading, and
 * the static create*Infos builders fill a three-slot panel array. Each builder fills the short and
 * full slots and leaves the no-info slot null. One shared mouse listener on the label and its
 * panels cycles the modes through toggleInfo and setInfo. Those methods add and remove panels in
 * the parent container, and setBounds keeps every panel centred below the label. A right click on
 * the label hides the panel and, for vehicles with a map control, asks JMapControl for a popup
 * menu. Static state holds the shared icons, the info font and a cache of POI group icons.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfMessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueOfEntryOut;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.fleet.TourHistoryData;
import com.zenriro.logiweb.fleet.VehicleDTCOData;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * The label's icon is the map marker; the label itself carries no text. Two instances are equal
 * exactly when their data objects are equal, so a collection can match a marker to its record no
 * matter what the type code or position is.
 */
public class MapObject extends JLabel {

    /**
     * Used only by getPOIIcon, to trace where a POI group icon was found.
     */
    private static final Logger logger = Logger.getLogger(MapObject.class);

    /**
     * Pattern "0.0" prints exactly one decimal, so a mileage of 12345.67 becomes "12345.7" before
     * " km" is added; it is shared by every builder that shows kilometres or litres.
     */
    private static final DecimalFormat kmFormatter = new DecimalFormat("0.0");
    /**
     * Read by InfoLabel and TInfoLabel when they are built and whenever their updateUI runs, so a
     * new font reaches labels created after setDefaultInfoFont and labels that refresh their UI
     * later.
     */
    private static Font defaultInfoFont;

    // object types
    public static final int TYPE_VEHICLE = 100;
    /**
     * These type codes are stored in the type field; the code here only sets it and never reads it
     * back. AreaOut data also gets TYPE_ADDRESS, so the code alone cannot tell an area apart from
     * an address.
     */
    public static final int TYPE_MESSAGE = 200;
    public static final int TYPE_ORDER = 300;
    public static final int TYPE_ADDRESS = 400;
    /**
     * The route point codes are chosen in the constructor from RoutePointOut.getType(): 0, 1 and 2
     * map to start, via and end, 7 and 8 map to TYPE_ROUTE_POINT2, and any other value maps to
     * TYPE_ROUTE_POINT.
     */
    public static final int TYPE_ROUTE_POINT = 500;
    public static final int TYPE_ROUTE_POINT_START = 510;
    public static final int TYPE_ROUTE_POINT_VIA = 520;
    public static final int TYPE_ROUTE_POINT_END = 530;
    public static final int TYPE_ROUTE_POINT2 = 501;
    public static final int TYPE_LOGBOOK_ENTRY = 600;
    public static final int TYPE_VEHICLE_DATA = 700;
    public static final int TYPE_ORDER_STATE = 800;
    public static final int TYPE_POI = 1000;

    /**
     * These four codes are used only for an Object[] pair of order and order address; which one is
     * picked depends on the order type and the address id.
     */
    public static final int TYPE_ORDER_ADDR_GHOST = 1100;
    public static final int TYPE_ORDER_ADDR_START = 1110;
    public static final int TYPE_ORDER_ADDR_VIA   = 1120;
    public static final int TYPE_ORDER_ADDR_END   = 1130;

    // map icons for the different object types
    public static final Icon ICON_VEHICLE;
    /**
     * Vehicle, message and order icons have no hot spot constant, so objects built for those types
     * keep a null hotSpot.
     */
    public static final Icon ICON_MESSAGE;
    public static final Icon ICON_MESSAGE_GREEN;
    public static final Icon ICON_MESSAGE_RED;
    public static final Icon ICON_ORDER;
    public static final Icon ICON_ADDRESS;
    /**
     * Each HOTSPOT_* point is looked up under the same resource key as its icon, so a marker's
     * icon and its anchor point are configured together.
     */
    public static final Point HOTSPOT_ADDRESS;
    public static final Icon ICON_ROUTE_POINT_START;
    public static final Point HOTSPOT_ROUTE_POINT_START;
    public static final Icon ICON_ROUTE_POINT_VIA;
    public static final Point HOTSPOT_ROUTE_POINT_VIA;
    public static final Icon ICON_ROUTE_POINT_END;
    public static final Point HOTSPOT_ROUTE_POINT_END;
    public static final Icon ICON_ROUTE_POINT;
    public static final Point HOTSPOT_ROUTE_POINT;
    public static final Icon ICON_ROUTE_POINT2;
    public static final Point HOTSPOT_ROUTE_POINT2;
    public static final Icon ICON_LOGBOOK_ENTRY;
    public static final Point HOTSPOT_LOGBOOK_ENTRY;
    /**
     * Chosen in the constructor instead of ICON_LOGBOOK_ENTRY when the entry's main status is 2.
     */
    public static final Icon ICON_LOGBOOK_ENTRY_WORKING;  // alternative
    public static final Point HOTSPOT_LOGBOOK_ENTRY_WORKING;  // alternative
    public static final Icon ICON_VEHICLE_DATA;
    public static final Point HOTSPOT_VEHICLE_DATA;
    public static final Icon ICON_ORDER_STATE;
    public static final Point HOTSPOT_ORDER_STATE;

    public static final Icon ICON_ORDER_ADDR_GHOST;
    public static final Point HOTSPOT_ORDER_ADDR_GHOST;
    public static final Icon ICON_ORDER_ADDR_START;
    public static final Point HOTSPOT_ORDER_ADDR_START;
    public static final Icon ICON_ORDER_ADDR_VIA;
    public static final Point HOTSPOT_ORDER_ADDR_VIA;
    public static final Icon ICON_ORDER_ADDR_END;
    public static final Point HOTSPOT_ORDER_ADDR_END;

    /**
     * Returned by getPOIIcon when neither a file nor a resource matches the POI group; this result
     * is not put in the cache.
     */
    public static final Icon ICON_POI_DEFAULT;

    static {
        // info view font
        initDefaultFont();

        // icons
        ICON_VEHICLE = SwingBuilder.getIcon("vehicle", Resource.get());
        // This runs after initDefaultFont in the same static initializer, so the info font is set
        // before any constructor can build an InfoLabel.
        ICON_MESSAGE = SwingBuilder.getIcon("message", Resource.get());
        ICON_MESSAGE_GREEN = SwingBuilder.getIcon("messageGreen", Resource.get());
        ICON_MESSAGE_RED = SwingBuilder.getIcon("messageRed", Resource.get());
        ICON_ORDER = SwingBuilder.getIcon("order", Resource.get());
        ICON_ADDRESS = SwingBuilder.getIcon("address", Resource.get());
        HOTSPOT_ADDRESS = SwingBuilder.getPoint("address", Resource.get(), null);
        ICON_ROUTE_POINT_START = SwingBuilder.getIcon("routeStart", Resource.get());
        HOTSPOT_ROUTE_POINT_START = SwingBuilder.getPoint("routeStart", Resource.get(), null);
        ICON_ROUTE_POINT_VIA = SwingBuilder.getIcon("routeVia", Resource.get());
        HOTSPOT_ROUTE_POINT_VIA = SwingBuilder.getPoint("routeVia", Resource.get(), null);
        ICON_ROUTE_POINT_END = SwingBuilder.getIcon("routeEnd", Resource.get());
        HOTSPOT_ROUTE_POINT_END = SwingBuilder.getPoint("routeEnd", Resource.get(), null);
        ICON_ROUTE_POINT = SwingBuilder.getIcon("routePoint1", Resource.get());
        HOTSPOT_ROUTE_POINT = SwingBuilder.getPoint("routePoint1", Resource.get(), null);
        ICON_ROUTE_POINT2 = SwingBuilder.getIcon("routePoint2", Resource.get());
        HOTSPOT_ROUTE_POINT2 = SwingBuilder.getPoint("routePoint2", Resource.get(), null);
        ICON_LOGBOOK_ENTRY = SwingBuilder.getIcon("logbookEntry", Resource.get());
        HOTSPOT_LOGBOOK_ENTRY = SwingBuilder.getPoint("logbookEntry", Resource.get(), null);
        ICON_LOGBOOK_ENTRY_WORKING = SwingBuilder.getIcon("logbookEntryWorking", Resource.get());
        HOTSPOT_LOGBOOK_ENTRY_WORKING = SwingBuilder.getPoint("logbookEntryWorking", Resource.get(), null);
        ICON_VEHICLE_DATA = SwingBuilder.getIcon("vehicleData", Resource.get());
        HOTSPOT_VEHICLE_DATA = SwingBuilder.getPoint("vehicleData", Resource.get(), null);
        ICON_ORDER_STATE = SwingBuilder.getIcon("orderState", Resource.get());
        HOTSPOT_ORDER_STATE = SwingBuilder.getPoint("orderState", Resource.get(), null);

        // Icons and anchors for order addresses; the constructor picks one of the four by
        // comparing the address id with the start and end numbers worked out from the order type.
        ICON_ORDER_ADDR_GHOST = SwingBuilder.getIcon("orderAddrGhost", Resource.get());
        HOTSPOT_ORDER_ADDR_GHOST = SwingBuilder.getPoint("orderAddrGhost", Resource.get(), null);
        ICON_ORDER_ADDR_START = SwingBuilder.getIcon("orderAddrStart", Resource.get());
        HOTSPOT_ORDER_ADDR_START = SwingBuilder.getPoint("orderAddrStart", Resource.get(), null);
        ICON_ORDER_ADDR_VIA = SwingBuilder.getIcon("orderAddrVia", Resource.get());
        HOTSPOT_ORDER_ADDR_VIA = SwingBuilder.getPoint("orderAddrVia", Resource.get(), null);
        ICON_ORDER_ADDR_END = SwingBuilder.getIcon("orderAddrEnd", Resource.get());
        HOTSPOT_ORDER_ADDR_END = SwingBuilder.getPoint("orderAddrEnd", Resource.get(), null);

        // Loaded once here; getPOIIcon hands back this same instance for every unknown group.
        ICON_POI_DEFAULT = SwingBuilder.getIcon("poiDefault", Resource.get());
    }

    // dtco state icons
    private static final Icon dtcoStatusUnknownIcon =
        SwingBuilder.getIcon("dtcoStatusUnknown", Resource.get());
    /**
     * The constructor picks one of the three DTCO icons from VehicleDTCOData.getStateAsInt():
     * state 5 or a null state gives the unknown icon, 1 gives the drive icon, and any other value
     * gives the other icon.
     */
    private static final Icon dtcoStatusDriveIcon =
        SwingBuilder.getIcon("dtcoStatusDrive", Resource.get());
    private static final Icon dtcoStatusOtherIcon =
        SwingBuilder.getIcon("dtcoStatusOther", Resource.get());

    // POI icons map (POI group icon resource name -> icon instance)
    private static HashMap poiIcons = new HashMap();

    // heading direction indicator
    private static final Color HEADING_COLOR = new Color(Settings.getInt("map.object.heading.color", 0x400000FF), true);
    /**
     * With a heading set, getPreferredSize grows the label to at least this many pixels in each
     * direction (default 32), so the rotated arrow has room around the icon. The heading colour
     * above uses java.awt.Color with its alpha flag on, so the top byte of the setting is the
     * alpha channel.
     */
    private static final int HEADING_SIZE = Settings.getInt("map.object.heading.size", 32);
    
    // info mode
    public static final int SHORT_INFO = 0;
    /**
     * The info modes double as indices into the infos array. toggleInfo steps through them in
     * order modulo the array length, and setInfo stores one of them in currentInfo.
     */
    public static final int FULL_INFO = 1;
    public static final int NO_INFO = 2;
    /**
     * Every builder allocates exactly this many slots, one per mode.
     */
    private static final int MAX_INFO_COUNT = 3;

    /*
     * properties
     */
    // object type
    private int type;
    // object data
    private Object data;
    // absolute position on the map image
    private int mapX;
    /**
     * The constructor fills mapX and mapY from the data's map position; vehicle data items use
     * their start position instead. Data of an unrecognised class leaves both at 0.
     */
    private int mapY;
    // hot spot in the icon
    private Point hotSpot;
    // information views, first is item's icon view (short info) and
    // second is info view (full info), last one is "no info"
    private JPanel[] infos; 
    // current info mode;
    // first info is icon view showing short info;
    // second info is info view showing full info;
    // third info is "no info"
    private int currentInfo = 0;
    // mouse listener for info-switching
    private MouseListener infoToggler;
    // the heading direction in degrees
    private Double heading;

    /*
     * some more properties for the popupmenu of map objects
     */
    private JMapControl mapControl = null;
    /**
     * Set only when the data is a VehicleOut, or later through setVehicle. The right-click handler
     * opens a popup only while this is non-null.
     */
    private VehicleOut vehicle = null;
    /**
     * Holds the last right click on the label, so the popup code can read where and how the menu
     * was requested through getEvent; it stays null until the first right click.
     */
    private MouseEvent event = null;
    
    /**
     * Without a map control, a right click only hides the info panel and never builds a popup
     * menu.
     */
    public MapObject(Object o)
    {
    	this(o, (JMapControl) null);
    }
    
    /**
     * Same as the full constructor with no previous vehicle data item and isPoi false.
     */
    public MapObject(Object o, JMapControl control)
    {
        this(o, null, control, false);
    }

    /**
     * The previous item is used only for VehicleDataItemOut data, where the tour history shows the
     * state before this item.
     */
    public MapObject(Object o, VehicleDataItemOut _previousNonGenItem, JMapControl control) {
        this(o, _previousNonGenItem, control, false);
    }

    /**
     * isPoi matters only for AddressOut data, where it switches from the address marker to the POI
     * group icon with no info panels.
     */
    public MapObject(Object o, JMapControl control, boolean isPoi) {
        this(o, null, control, isPoi);
    }

    /**
     * Only the first matching instanceof branch runs. Data of any other class, or an Object[] that
     * is not exactly an OrderOut and an OrderAddressOut, leaves type 0, no icon, null infos and
     * position 0,0. The click listener is still attached in every case.
     */
    public MapObject(Object o, VehicleDataItemOut _previousNonGenItem, JMapControl control, boolean isPoi) {
        setHorizontalAlignment(SwingConstants.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        data = o;
        mapControl = control;
        // The VehicleDTCOData built here is used only to pick the icon; createVehicleInfos builds
        // its own from the same vehicle.
        if (data instanceof VehicleOut) {
            // dtco status
            VehicleDTCOData d = new VehicleDTCOData((VehicleOut)data);
            type = TYPE_VEHICLE;
            // A null state gets the unknown icon just like state 5.
            Integer state = d.getStateAsInt();
            if (state != null) {
                switch (state.intValue()) {
                    case 5:
                        setIcon(dtcoStatusUnknownIcon);
                        break;
                    case 1:
                        setIcon(dtcoStatusDriveIcon);
                        break;
                    default:
                        setIcon(dtcoStatusOtherIcon);
                }
            }
            else {
                setIcon(dtcoStatusUnknownIcon);
            }
            // Keeping the vehicle here is what makes this marker eligible for the right-click
            // popup menu.
            vehicle = (VehicleOut)data;
            mapX = vehicle.getMapPositionX();
            mapY = vehicle.getMapPositionY();
            setToolTipText(vehicle.getDenotation());
            infos = createVehicleInfos(vehicle);

            // heading (data value 3), shown only above the minimum speed (data value 2)
            VehicleDataValueOfVehicleOut h = vehicle.getVehicleDataValue(3);
            // The arrow needs both values: the heading (data value 3) and a speed (data value 2)
            // at or above the configured minimum. With the default minimum of 3.0, a speed of 2.5
            // leaves heading null and no arrow is drawn.
            if (h != null) {
                VehicleDataValueOfVehicleOut s = vehicle.getVehicleDataValue(2);
                if (s != null && isHeadingMinSpeed(s.getFloatValue())) {
                    setHeading(new Double(h.getFloatValue()));
                }
            }
        }
        else if (data instanceof MessageOut) {
            type = TYPE_MESSAGE;
            setIcon(ICON_MESSAGE);
            MessageOut message = (MessageOut)data;
            mapX = message.getMapPositionX();
            mapY = message.getMapPositionY();

            // The tooltip is the vehicle denotation, then a space, then the formatted send date.
            // Either part may be missing; when both are missing the tooltip is never set.
            StringBuffer sb = new StringBuffer();
            String denotation = message.getVehicleDenotation();
            if (denotation != null) sb.append(denotation);
            if (message.getSendDate() != null) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(DateUtilities.getDateTimeFormat().format(message.getSendDate()));
            }
            if (sb.length() > 0) {
                setToolTipText(sb.toString());
            }

            infos = createMessageInfos(message);

            // heading
            VehicleDataValueOfMessageOut h = message.getVehicleDataValue(3);
            // Uses the same heading rule as vehicles, applied to the values stored with the
            // message.
            if (h != null) {
                VehicleDataValueOfMessageOut s = message.getVehicleDataValue(2);
                if (s != null && isHeadingMinSpeed(s.getFloatValue())) {
                    setHeading(new Double(h.getFloatValue()));
                }
            }
        }
        else if (data instanceof OrderOut) {
            type = TYPE_ORDER;
            setIcon(ICON_ORDER);
            OrderOut order = (OrderOut)data;
            mapX = order.getMapPositionX();
            mapY = order.getMapPositionY();
            // The external order number serves as both the tooltip and the short info text.
            setToolTipText(order.getExternalNumber());
            infos = createOrderInfos(order);
        }
        else if (data instanceof RoutePointOut) {
            RoutePointOut point = (RoutePointOut)data;
            // Each route point type sets the type code, icon and anchor together, so the marker's
            // tip lines up with the point.
            switch(point.getType()) {
                case 0:
                    type = TYPE_ROUTE_POINT_START;
                    setIcon(ICON_ROUTE_POINT_START);
                    setHotSpot(HOTSPOT_ROUTE_POINT_START);
                    break;
                case 1:
                    type = TYPE_ROUTE_POINT_VIA;
                    setIcon(ICON_ROUTE_POINT_VIA);
                    setHotSpot(HOTSPOT_ROUTE_POINT_VIA);
                    break;
                case 2:
                    type = TYPE_ROUTE_POINT_END;
                    setIcon(ICON_ROUTE_POINT_END);
                    setHotSpot(HOTSPOT_ROUTE_POINT_END);
                    break;
                // Types 7 and 8 share the second route point icon.
                case 7:
                case 8:
                    type = TYPE_ROUTE_POINT2;
                    setIcon(ICON_ROUTE_POINT2);
                    setHotSpot(HOTSPOT_ROUTE_POINT2);
                    break;
                // Any other point type, including ones not listed above, falls back to the plain
                // route point icon.
                default:
                    type = TYPE_ROUTE_POINT;
                    setIcon(ICON_ROUTE_POINT);
                    setHotSpot(HOTSPOT_ROUTE_POINT);
                    break;
            }
            // The tooltip is the turn text, which may be null, and that leaves the tooltip empty.
            mapX = point.getMapPositionX();
            mapY = point.getMapPositionY();
            setToolTipText(point.getTurnText());
            infos = createRoutePointInfos(point);
        }
        else if (data instanceof AddressOut) {
            AddressOut address = (AddressOut)data;
            // A POI gets its icon from the POI group resource, but no hot spot and no info panels.
            // Its tooltip joins the group denotation and the name with a newline and skips any
            // part that is null or empty.
            if (isPoi) {
                type = TYPE_POI;
                setIcon(getPOIIcon(address.getPOIGroupIconResource()));
                StringBuffer sb = new StringBuffer();
                String s = address.getPOIGroupDenotation();
                if (s != null && s.length() > 0) {
                    sb.append(s);
                }
                s = address.getName();
                if (s != null && s.length() > 0) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(s);
                }
                if (sb.length() > 0) {
                    setToolTipText(sb.toString());
                }
                // With infos null, clicks still reach toggleInfo, but toggleInfo, setBounds and
                // getCurrentInfo all return early, so nothing ever appears under a POI.
                infos = null;
            }
            else {
                type = TYPE_ADDRESS;
                setIcon(ICON_ADDRESS);
                setHotSpot(HOTSPOT_ADDRESS);
                // The tooltip prefers the abridgement and falls back to the name when the
                // abridgement is null or empty.
                String s = address.getAbridgement();
                if (s == null || s.length() == 0) {
                    s = address.getName();
                }
                setToolTipText(s);
                infos = createAddressInfos(address);
            }
            // Both the POI and the plain address branch share this position code.
            mapX = address.getMapPositionX();
            mapY = address.getMapPositionY();
        }
        else if (data instanceof EntryOut) {
            type = TYPE_LOGBOOK_ENTRY;
            EntryOut logbookEntry = (EntryOut)data;
            // Only the icon and anchor depend on the main status; the type code stays
            // TYPE_LOGBOOK_ENTRY either way.
            switch(logbookEntry.getMainStatus()) {
                case 2:
                    setIcon(ICON_LOGBOOK_ENTRY_WORKING);
                    setHotSpot(HOTSPOT_LOGBOOK_ENTRY_WORKING);
                    break;
                default:
                    setIcon(ICON_LOGBOOK_ENTRY);
                    setHotSpot(HOTSPOT_LOGBOOK_ENTRY);
                    break;
            }
            mapX = logbookEntry.getMapPositionX();
            mapY = logbookEntry.getMapPositionY();
            setToolTipText(logbookEntry.getVehicleDenotation());
            infos = createLogbookEntryInfos(logbookEntry);

            // heading
            VehicleDataValueOfEntryOut  h = logbookEntry.getVehicleDataValue(3);
            // Same heading rule as vehicles, using the values stored with the logbook entry.
            if (h != null) {
                VehicleDataValueOfEntryOut s = logbookEntry.getVehicleDataValue(2);
                if (s != null && isHeadingMinSpeed(s.getFloatValue())) {
                    setHeading(new Double(h.getFloatValue()));
                }
            }

        }
        else if (data instanceof VehicleDataItemOut) {
            type = TYPE_VEHICLE_DATA;
            setIcon(ICON_VEHICLE_DATA);
            setHotSpot(HOTSPOT_VEHICLE_DATA);
            VehicleDataItemOut d = (VehicleDataItemOut)data;
            // Vehicle data items are placed at their start position.
            mapX = d.getStartMapPositionX();
            mapY = d.getStartMapPositionY();
            setToolTipText(d.getVehicleDenotation());
            // The previous item goes into TourHistoryData, which supplies the previous state and
            // the time difference shown in the full info.
            infos = createVehicleDataInfos(d, _previousNonGenItem);

            // heading
            Double h = ApiUtilities.getDouble(d.getValue(), "HEADING");
            // Heading and speed come from the item's value through the "HEADING" and "SPEED" keys;
            // a missing key gives null here, and then no arrow is drawn.
            if (h != null) {
                Double s = ApiUtilities.getDouble(d.getValue(), "SPEED");
                if (s != null && isHeadingMinSpeed(s)) {
                    setHeading(h);
                }
            }
        }
        else if (data instanceof OrderStateOut) {
            // The order state is labelled by its external order number, like an order.
            type = TYPE_ORDER_STATE;
            setIcon(ICON_ORDER_STATE);
            setHotSpot(HOTSPOT_ORDER_STATE);
            OrderStateOut orderState = (OrderStateOut)data;
            mapX = orderState.getMapPositionX();
            mapY = orderState.getMapPositionY();
            setToolTipText(orderState.getExternalNumber());
            infos = createOrderStateInfos(orderState);

            // heading
            VehicleDataValueOfOrderStateOut  h = orderState.getVehicleDataValue(3);
            if (h != null) {
                VehicleDataValueOfOrderStateOut s = orderState.getVehicleDataValue(2);
                if (s != null && isHeadingMinSpeed(s.getFloatValue())) {
                    setHeading(new Double(h.getFloatValue()));
                }
            }
        }
        else if (data instanceof AreaOut) {
            AreaOut area = (AreaOut)data;
            // Areas reuse the address type, icon and anchor; only the data object tells them apart
            // from addresses.
            type = TYPE_ADDRESS;
            setIcon(ICON_ADDRESS);
            setHotSpot(HOTSPOT_ADDRESS);
            setToolTipText(area.getDenotation());
            // On every construction of an area marker, these lines write its denotation, radius,
            // type and map position to standard output.
            System.out.println("MapObjekts: area.getDenotation(): "+area.getDenotation());
            System.out.println("MapObjekts: area.getRadiusKm(): "+area.getRadiusKm());
            System.out.println("MapObjekts: area.getType(): "+area.getType());

            // short and full info both show the denotation
            infos = new JPanel[MAX_INFO_COUNT];
            // The panels are built inline instead of through a create*Infos method. Short and full
            // info show the same denotation label, and the NO_INFO slot stays null.
            for (int i = 0, c = infos.length; i < c; i++) {
                switch (i) {
                    case SHORT_INFO:
                    case FULL_INFO:
                        infos[i] = new InfoPanel();
                        Layouter l = new Layouter(infos[i]);
                        l.setInsets(0,2,0,2);
                        l.add(new InfoLabel(area.getDenotation()));
                        break;

                    // NO_INFO stays empty
                }
            }

            // The position is read after the panels are built; the order does not matter, because
            // nothing above uses mapX or mapY.
            mapX = area.getMapPositionX();
            System.out.println("MapObjekts: mapX: "+mapX);
            mapY = area.getMapPositionY();
            System.out.println("MapObjekts: mapY: "+mapY);
        }
        else if (data instanceof Object[]) {
            // The pair must be exactly [OrderOut, OrderAddressOut]; any other shape leaves this
            // object without type, icon or infos.
            Object[] array = (Object[])data;
            if (array.length == 2) {
                if (array[0] instanceof OrderOut &&
                    array[1] instanceof OrderAddressOut) {
                    OrderOut order = (OrderOut)array[0];
                    OrderAddressOut address = (OrderAddressOut)array[1];

                    // calculate start and destination address id
                    int startNo;
                    int endNo;
                    // The order type string selects which address ids count as start and end.
                    // Types "3" and "2" give start 1 and end 2, type "4" gives 1 for both, and "0"
                    // or any other type gives -1 for both. For type "2", address id 1 becomes the
                    // start marker, id 2 the destination and id 5 a ghost.
                    if (order.getOrderType().equals("0")) {
                        // suppress start and destination addresses
                        startNo = -1;
                        endNo = -1;
                    }
                    else if (order.getOrderType().equals("4")) {
                        startNo = 1;
                        endNo = 1;
                    }
                    else if (order.getOrderType().equals("3")) {
                        startNo = 1;
                        endNo = 2;
                    }
                    else if (order.getOrderType().equals("2")) {
                        startNo = 1;
                        endNo = 2;
                    }
                    else {
                        startNo = -1;
                        endNo = -1;
                    }

                    // start address
                    if (address.getId() == startNo) {
                        type = TYPE_ORDER_ADDR_START;
                        setIcon(ICON_ORDER_ADDR_START);
                        setHotSpot(HOTSPOT_ORDER_ADDR_START);
                    }
                    // destination address
                    else if (address.getId() == endNo) {
                        type = TYPE_ORDER_ADDR_END;
                        setIcon(ICON_ORDER_ADDR_END);
                        setHotSpot(HOTSPOT_ORDER_ADDR_END);
                    }
                    // via address
                    else if (address.getId() > startNo && address.getId() < endNo) {
                        type = TYPE_ORDER_ADDR_VIA;
                        setIcon(ICON_ORDER_ADDR_VIA);
                        setHotSpot(HOTSPOT_ORDER_ADDR_VIA);
                    }
                    // ghost address
                    else {
                        type = TYPE_ORDER_ADDR_GHOST;
                        setIcon(ICON_ORDER_ADDR_GHOST);
                        setHotSpot(HOTSPOT_ORDER_ADDR_GHOST);
                    }

                    // The position and tooltip come from the address, not the order; the tooltip
                    // prefers the abridgement over the name.
                    mapX = address.getMapPositionX();
                    mapY = address.getMapPositionY();
                    String s = address.getAbridgement();
                    if (s == null || s.length() == 0) {
                        s = address.getName();
                    }
                    setToolTipText(s);
                    // Because address is declared as OrderAddressOut, the compiler picks the
                    // overload that shows the remark instead of the customer number and details.
                    infos = createAddressInfos(address);
                }
            }
        }

        // One listener instance is shared by the label and all of its info panels, so the source
        // test tells the two apart. A right click on the label hides the panel, stores the event
        // and requests a popup menu when a map control and a vehicle are present. Any other click,
        // including a right click on a panel, moves to the next mode and skips NO_INFO.
        infoToggler = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                boolean objectClicked = (evt.getSource() == MapObject.this);
                // The getModifiers mask test catches the third (right) mouse button, whatever
                // other modifier keys are held.
                if(objectClicked && ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) 
                {                	
                	// The panel is hidden before the popup is built, so the menu does not open on
                	// top of an info view.
                	setInfo(NO_INFO);
                    event = evt;
                    if(mapControl != null && getVehicle() != null) {
                    	mapControl.createPopupMenu(MapObject.this);
                    }                    
	            } 
                else {
                    // Starting from NO_INFO (2), the next mode is (2+1) % 3 = 0, so clicking
                    // brings back the short info.
                    toggleInfo(true);
	            }
	        }
	    };
        // The listener is always attached to the label, even when infos is null; setInfos uses the
        // same instance later to move it to new panels.
        addMouseListener(infoToggler);
        // Panels that are null, such as the NO_INFO slot, are skipped.
        if (infos != null) {
            for (int i = 0, c = infos.length; i < c; i++) {
                if (infos[i] != null) {
                    infos[i].addMouseListener(infoToggler);
                }
            }
        }
    }
    
    /**
     * The short panel holds only the vehicle denotation. The full panel starts with the denotation
     * row, and each later row is added only when its value is present. The NO_INFO slot is left
     * null.
     */
    protected static JPanel[] createVehicleInfos(VehicleOut vehicle) {
        VehicleDTCOData dtcoData = new VehicleDTCOData(vehicle);

        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        // The loop and switch fill each slot in index order; the default branch writes null for
        // every mode other than short and full.
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    l.add(new InfoLabel(vehicle.getDenotation()));
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    // Each row pairs a key-based TInfoLabel (the caption, with ": " as suffix)
                    // with an InfoLabel holding the value; newLine starts the next row in the
                    // Layouter.
                    l.add(new TInfoLabel("kennzeichen", ": "));
                    l.add(new InfoLabel(vehicle.getDenotation()));

                    if (vehicle.getLastSendDate() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("sendezeit", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(vehicle.getLastSendDate())));
                    }

                    // The driver row depends on the context entry being the Boolean.TRUE instance
                    // itself, since the test compares by reference.
                    if(CommonContext.get("authorization.viewDriver") == Boolean.TRUE) {
                        // driver
                        StringBuffer driver = new StringBuffer();
                        // The driver name is built as "last, first" when the last name is not
                        // empty, or as just the last name when the first name is empty. With no
                        // last name it falls back to the driver ident number.
                        if (vehicle.isDriverIdSet()) {
                            if (vehicle.getDriverLastName().length() > 0) {
                                driver.append(vehicle.getDriverLastName());
                                if (vehicle.getDriverFirstName().length() > 0) {
                                    driver.append(", ");
                                    driver.append(vehicle.getDriverFirstName());
                                }
                            }
                            else {
                                driver.append(vehicle.getDriverIdentNumber());
                            }
                        }
                        String cardNumber = vehicle.getDriverCardNumber();
                        // The card number is used only when no driver text was built, for example
                        // when no driver id is set.
                        if (driver.length() == 0 && cardNumber.length() > 0) {
                            driver.append(cardNumber);
                        }
                        if (driver.length() != 0) {
                            l.newLine();
                            l.add(new TInfoLabel("driver", ": "));
                            l.add(new InfoLabel(driver.toString()));
                        }
                    }

                    // dtco remaining time (-1 means not set)
                    if (vehicle.getDTCORemainingValidity() != -1) {
                        l.newLine();
                        l.add(new TInfoLabel("restlenkzeit", ": "));
                        // The second row starts with an empty label, so the update time sits in
                        // the value column below the remaining time.
                        l.add(new InfoLabel(dtcoData.getRemainingTime()));
                        l.newLine();
                        l.add(new InfoLabel(""));
                        l.add(new InfoLabel(dtcoData.getRemainingTimeUpdated()));
                    }
                    // dtco state
                    if (vehicle.isDTCOStatusUpdatedSet()) {
                        // The DTCO state and its update time use the same two-row layout as the
                        // remaining time.
                        l.newLine();
                        l.add(new TInfoLabel("dtcoStatus", ": "));
                        l.add(new InfoLabel(dtcoData.getState()));
                        l.newLine();
                        l.add(new InfoLabel(""));
                        l.add(new InfoLabel(dtcoData.getStateUpdated()));
                    }

                    String status = vehicle.getStatusText();
                    // The status row is skipped when the text is null or only whitespace; the
                    // status timestamp appears only together with a status.
                    if (status != null && status.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("status", ": "));
                        l.add(new InfoLabel(status));
                        if (vehicle.isLastStatusDateSet()) {
                            l.newLine();
                            l.add(new TInfoLabel("status.timeStamp", ":"));
                            l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(vehicle.getLastStatusDate())));
                        }
                    }

                    // mileage
                    VehicleDataValueOfVehicleOut mileage = vehicle.getVehicleDataValue(0);
                    // Mileage is data value 0, formatted with one decimal, so 54321.25 reads
                    // "54321.2 km" (DecimalFormat rounds half to even).
                    if (mileage != null) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.kilometer", ": "));
                        l.add(new InfoLabel(kmFormatter.format(mileage.getFloatValue())+" km"));
                    }

                    // speed
                    VehicleDataValueOfVehicleOut speed = vehicle.getVehicleDataValue(2);
                    if (speed != null) {
                        l.newLine();
                        l.add(new TInfoLabel("speed", ": "));
                        // The int cast drops the fraction, so 57.9 is shown as "57 km/h".
                        l.add(new InfoLabel(Integer.toString((int)speed.getFloatValue())+" km/h"));
                    }

                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * The short message panel centres its labels and shows the vehicle denotation with the send
     * date beneath it. The full panel adds the send time, a shortened message text, mileage and
     * speed.
     */
    protected static JPanel[] createMessageInfos(MessageOut message) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    // Centring applies to the labels in the short view only; the full view keeps
                    // the default anchor.
                    l.setLabelAnchor(GridBagConstraints.CENTER);
                    l.add(new InfoLabel(message.getVehicleDenotation()));

                    if (message.getSendDate() != null) {
                        l.newLine();
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(message.getSendDate())));
                    }
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("kennzeichen", ": "));
                    l.add(new InfoLabel(message.getVehicleDenotation()));

                    if (message.getSendDate() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("sendezeit", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(message.getSendDate())));
                    }

                    String msg = message.getDescription();
                    if (msg != null && msg.trim().length() > 0) {
                        // Texts longer than 50 characters are cut to 47 characters plus "...", so
                        // an 80-character message is shown as exactly 50 characters. Blank texts
                        // get no row at all.
                        final int MAX_MSG_DISPLAY_SIZE = 50;
                        if (msg.length() > MAX_MSG_DISPLAY_SIZE) {
                            msg = new String(msg.substring(0, MAX_MSG_DISPLAY_SIZE-3))+"...";
                        }
                        l.newLine();
                        l.add(new TInfoLabel("meldungstext", ": "));
                        l.add(new InfoLabel(msg));
                    }

                    // mileage
                    VehicleDataValueOfMessageOut mileage = message.getVehicleDataValue(0);
                    if (mileage != null) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.kilometer", ": "));
                        l.add(new InfoLabel(kmFormatter.format(mileage.getFloatValue())+" km"));
                    }

                    // speed
                    VehicleDataValueOfMessageOut speed = message.getVehicleDataValue(2);
                    if (speed != null) {
                        l.newLine();
                        l.add(new TInfoLabel("speed", ": "));
                        l.add(new InfoLabel(Integer.toString((int)speed.getFloatValue())+" km/h"));
                    }

                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * The short order panel shows only the external number. In the full panel, the vehicle, time,
     * status, driver and customer rows each appear only when their value is present.
     */
    protected static JPanel[] createOrderInfos(OrderOut order) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    l.add(new InfoLabel(order.getExternalNumber()));
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("orderNumberAbbr", ": "));
                    l.add(new InfoLabel(order.getExternalNumber()));

                    String vehicle = order.getVehicleDenotation();
                    if (vehicle != null && vehicle.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("vehicle", ": "));
                        l.add(new InfoLabel(vehicle));
                    }

                    if (order.getLastPositionDate() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("time", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(order.getLastPositionDate())));
                    }

                    String status = order.getOrderStateText();
                    if (status != null && status.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("status", ": "));
                        l.add(new InfoLabel(status));
                    }

                    // driver
                    if(CommonContext.get("authorization.viewDriver") == Boolean.TRUE) {
                        // Unlike the vehicle panel, the order shows a driver only when a driver id
                        // is set, with no fallback to the card number.
                        if (order.isDriverIdSet()) {
                            StringBuffer driver = new StringBuffer();
                            if (order.getDriverLastName().length() > 0) {
                                driver.append(order.getDriverLastName());
                                if (order.getDriverFirstName().length() > 0) {
                                    driver.append(", ");
                                    driver.append(order.getDriverFirstName());
                                }
                            }
                            else {
                                driver.append(order.getDriverIdentNumber());
                            }
                            l.newLine();
                            l.add(new TInfoLabel("driver", ": "));
                            l.add(new InfoLabel(driver.toString()));
                        }
                    }

                    // Customer name and number are separate rows, and each is skipped when it is
                    // blank.
                    String customer = order.getContractor();
                    if (customer != null && customer.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("order.customerName", ": "));
                        l.add(new InfoLabel(customer));
                    }
                    String customerNumber = order.getContractorNumber();
                    if (customerNumber != null && customerNumber.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("order.customerNumber", ": "));
                        l.add(new InfoLabel(customerNumber));
                    }
                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * Route point panels show distances converted from metres to kilometres. Only the full panel
     * adds the duration, road, direction, turn text and relative distance.
     */
    protected static JPanel[] createRoutePointInfos(RoutePointOut point) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    // The total distance is divided by 1000 and printed with one decimal before "
                    // km" is added, so 12345 m reads as about 12.3 km.
                    l.add(new InfoLabel(Value.printDecimal(point.getTotalDistance()/1000.0f, 1) + " km"));
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("totalDistance", ": "));
                    l.add(new InfoLabel(Value.printDecimal(point.getTotalDistance()/1000.0f, 1) + " km"));
                   
                    l.newLine();
                    l.add(new TInfoLabel("route.duration", ": "));
                    // The duration row appears for every route point, even when the other optional
                    // rows are missing.
                    l.add(new InfoLabel(TimeValue.printTime(point.getDuration())));
                                        
                    String road = point.getRoadToUse();
                    if (road != null && road.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("road", ": "));
                        l.add(new InfoLabel(road));
                    }
                    
                    String direction = point.getDirection();
                    if (direction != null && direction.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("direction", ": "));
                        l.add(new InfoLabel(direction));
                    }
                                        
                    String turnText = point.getTurnText();
                    if (turnText != null && turnText.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("turnText", ": "));
                        l.add(new InfoLabel(turnText));
                    }
                    
                    // A relative distance of 0 or less hides the row. Below 1000 it is shown in
                    // metres (850 gives "850 m"); from 1000 up it is shown in kilometres (2500
                    // gives "2.5 km").
                    int distance = point.getRelativeDistance();
                    if (distance > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("relDistance", ": "));
                        if (distance < 1000) {
                            l.add(new InfoLabel(Integer.toString(distance)+ " m"));
                        }
                        else {
                            l.add(new InfoLabel(Value.printDecimal(distance/1000.0f, 1) + " km"));
                        }
                    }
                    
                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * The short view prefers the abridgement and falls back to the name. The full view does the
     * reverse, so an address with both shows the abridgement in short mode and the full name in
     * full mode.
     */
    protected static JPanel[] createAddressInfos(AddressOut address) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0; i < p.length; i++) {
            switch (i) {
                case SHORT_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    String s = address.getAbridgement();
                    if (s == null || s.length() == 0) {
                        s = address.getName();
                    }
                    l.add(new InfoLabel(s));
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("name", ": "));
                    String name = address.getName();
                    if (name == null || name.length() == 0) {
                        name = address.getAbridgement();
                    }
                    l.add(new InfoLabel(name));

                    // The address's external number is labelled as the customer number; blank
                    // values are skipped.
                    String customerNumber = address.getExternalNumber();
                    if (customerNumber != null && customerNumber.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("customerNumber", ": "));
                        l.add(new InfoLabel(customerNumber));
                    }
                    String details = address.getDetail();
                    if (details != null && details.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("locationDetails", ": "));
                        l.add(new InfoLabel(details));
                    }
                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * Builds the same short and name layout as the AddressOut overload, but the full panel shows
     * the order address remark instead of the customer number and details.
     */
    protected static JPanel[] createAddressInfos(OrderAddressOut address) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    String s = address.getAbridgement();
                    if (s == null || s.length() == 0) {
                        s = address.getName();
                    }
                    l.add(new InfoLabel(s));
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("name", ": "));
                    String name = address.getName();
                    if (name == null || name.length() == 0) {
                        name = address.getAbridgement();
                    }
                    l.add(new InfoLabel(name));

                    String remark = address.getRemark();
                    if (remark != null && remark.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("addressRemarks", ": "));
                        l.add(new InfoLabel(remark));
                    }

                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * The short panel shows the vehicle denotation and, when present, the timestamp. The full
     * panel adds the driver, the entry time, the free text, mileage and speed.
     */
    protected static JPanel[] createLogbookEntryInfos(EntryOut logbookEntry) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    l.add(new InfoLabel(logbookEntry.getVehicleDenotation()));

                    if (logbookEntry.getTimeStamp() != null) {
                        l.newLine();
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(logbookEntry.getTimeStamp())));
                    }
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("vehicle", ": "));
                    l.add(new InfoLabel(logbookEntry.getVehicleDenotation()));

                    // driver
                    StringBuffer driver = new StringBuffer();
                    // The driver is "last, first", just the last name, or the ident number when
                    // the last name is empty. The row is added only when the result is not empty.
                    if (logbookEntry.getDriverLastName().length() > 0) {
                        driver.append(logbookEntry.getDriverLastName());
                        if (logbookEntry.getDriverFirstName().length() > 0) {
                            driver.append(", ");
                            driver.append(logbookEntry.getDriverFirstName());
                        }
                    }
                    else {
                        driver.append(logbookEntry.getDriverIdentNumber());
                    }
                    if (driver.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("driver", ": "));
                        l.add(new InfoLabel(driver.toString()));
                    }

                    // The timestamp appears in both views, here with the last-entry caption.
                    if (logbookEntry.getTimeStamp() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("lastEntry.timeStamp", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(logbookEntry.getTimeStamp())));
                    }

                    // last free text
                    String statusText = logbookEntry.getFreeText();
                    // The free text is shown under the last-entry status caption; blank text is
                    // skipped.
                    if (statusText != null && statusText.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("lastEntry.statusText", ": "));
                        l.add(new InfoLabel(statusText));
                    }

                    // mileage
                    VehicleDataValueOfEntryOut mileage = logbookEntry.getVehicleDataValue(0);
                    if (mileage != null) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.kilometer", ": "));
                        l.add(new InfoLabel(kmFormatter.format(mileage.getFloatValue())+" km"));
                    }

                    // speed
                    VehicleDataValueOfEntryOut speed = logbookEntry.getVehicleDataValue(2);
                    if (speed != null) {
                        l.newLine();
                        l.add(new TInfoLabel("speed", ": "));
                        l.add(new InfoLabel(Integer.toString((int)speed.getFloatValue())+" km/h"));
                    }
                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * One TourHistoryData, built from this item, the previous one and a new empty map, serves both
     * panels, so the state text is worked out once for the short and the full view.
     */
    protected static JPanel[] createVehicleDataInfos(VehicleDataItemOut dataItem, VehicleDataItemOut previousNonGenItem) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        TourHistoryData thData = new TourHistoryData(dataItem, previousNonGenItem, new HashMap());
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);

                    l.add(new InfoLabel(dataItem.getVehicleDenotation()));

                    if (dataItem.getStartDate() != null) {
                        l.newLine();
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(dataItem.getStartDate())));
                    }

                    // state
                    String state = thData.getState();
                    // The short view adds the state line only when TourHistoryData returns a
                    // non-empty state.
                    if (state != null && state.length() > 0) {
                        l.newLine();
                        l.add(new InfoLabel(state));
                    }
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("vehicle", ": "));
                    l.add(new InfoLabel(dataItem.getVehicleDenotation()));
                    
                    // sent position date and time
                    if (dataItem.getStartDate() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.time", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(dataItem.getStartDate())));
                    }
                    
                    // state (work description)
                    String currState = thData.getState();
                    // The previous-state row appears only together with a current state. When a
                    // time difference exists it is appended in brackets, as "previous (time)";
                    // otherwise the previous state is shown alone.
                    if (currState != null && currState.length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.event", ": "));
                        l.add(new InfoLabel(currState));
                        
                        String prevState = thData.getPreviousState();
                        l.newLine();
                        l.add(new TInfoLabel("previousState", ": "));
                        Long timeDiff = thData.getTimeDiff();
                        String timeDifference = null;
                        if (timeDiff != null) {
                            timeDifference = " ("+TimeValue.printTime(timeDiff.longValue(), false)+")";
                            l.add(new InfoLabel(prevState + timeDifference));
                        }
                        else {
                            l.add(new InfoLabel(prevState));
                        }
                    }
                    
                    // mileage
                    Double mileageKm = new Double(dataItem.getStartMileageKm());
                    if (mileageKm != null) {
                        // The start mileage is boxed right before the test, so this row is added
                        // for every item, formatted to one decimal.
                        l.newLine();
                        l.add(new TInfoLabel("tour.kilometer", ": "));
                        l.add(new InfoLabel(kmFormatter.format(mileageKm.doubleValue())+" km"));
                    }
                    
                    // consumption
                    Double totalConsumption = ApiUtilities.getDouble(dataItem.getValue(), "TOT_FUEL");
                    // Total fuel comes from the "TOT_FUEL" key and is printed in litres with one
                    // decimal; a missing key hides the row.
                    if (totalConsumption != null) {
                        l.newLine();
                        l.add(new TInfoLabel("totConsumpt", ": "));
                        l.add(new InfoLabel(kmFormatter.format(totalConsumption.doubleValue())+" l"));
                    }
                    
                    // speed
                    Double speed = ApiUtilities.getDouble(dataItem.getValue(), "SPEED");
                    // intValue drops the fraction, so a speed of 88.6 shows as "88 km/h".
                    if (speed != null) {
                        l.newLine();
                        l.add(new TInfoLabel("speed", ": "));
                        l.add(new InfoLabel(Integer.toString(speed.intValue())+" km/h"));
                    }
                }
                break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }

    /**
     * Like the order panel, but the full view always shows the order id and takes mileage and
     * speed from data values 0 and 2 of the state.
     */
    protected static JPanel[] createOrderStateInfos(OrderStateOut orderState) {
        JPanel[] p = new JPanel[MAX_INFO_COUNT];
        for (int i = 0, c = p.length; i < c; i++) {
            switch (i) {
                case SHORT_INFO:
                    p[i] = new InfoPanel();
                    {
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);

                    l.add(new InfoLabel(orderState.getExternalNumber()));

                    if (orderState.getTimeStamp() != null) {
                        l.newLine();
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(orderState.getTimeStamp())));
                    }
                    }
                    break;

                case FULL_INFO:
                    {
                    p[i] = new InfoPanel();
                    Layouter l = new Layouter(p[i]);
                    l.setInsets(0,2,0,2);
                    
                    l.add(new TInfoLabel("orderNumberAbbr", ": "));
                    l.add(new InfoLabel(orderState.getExternalNumber()));

                    if (orderState.getTimeStamp() != null) {
                        l.newLine();
                        l.add(new TInfoLabel("time", ": "));
                        l.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(orderState.getTimeStamp())));
                    }

                    // The order id row has no null check because getOrderId returns an int that is
                    // always printed.
                    l.newLine();
                    l.add(new TInfoLabel("orderId", ": "));
                    l.add(new InfoLabel(Integer.toString(orderState.getOrderId())));

                    String vehicle = orderState.getVehicleDenotation();
                    if (vehicle != null && vehicle.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("vehicle", ": "));
                        l.add(new InfoLabel(vehicle));
                    }

                    String stateText = orderState.getOrderStateText();
                    if (stateText != null && stateText.trim().length() > 0) {
                        l.newLine();
                        l.add(new TInfoLabel("state", ": "));
                        l.add(new InfoLabel(stateText));
                    }

                    // mileage
                    VehicleDataValueOfOrderStateOut mileage = orderState.getVehicleDataValue(0);
                    if (mileage != null) {
                        l.newLine();
                        l.add(new TInfoLabel("tour.kilometer", ": "));
                        l.add(new InfoLabel(kmFormatter.format(mileage.getFloatValue())+" km"));
                    }

                    // speed
                    VehicleDataValueOfOrderStateOut speed = orderState.getVehicleDataValue(2);
                    if (speed != null) {
                        l.newLine();
                        l.add(new TInfoLabel("speed", ": "));
                        l.add(new InfoLabel(Integer.toString((int)speed.getFloatValue())+" km/h"));
                    }

                    }
                    break;

                default:
                    p[i] = null;
            }
        }
        return p;
    }
    
    /**
     * Places the info views centered below the label.
     */
    public void setBounds(int x, int y, int w, int h) {
        // The label's own bounds are applied first, because the offset below reads this label's
        // preferred size. Every non-null panel is then positioned, not only the visible one, so a
        // mode switch shows a panel that is already in place.
        super.setBounds(x, y, w, h);
        if (infos == null) {
            return;
        }
        final int gap = 2; // gap between label and info
        for (int i = 0, c = infos.length; i < c; i++) {
            if (infos[i] != null) {
                Dimension d = infos[i].getPreferredSize();
                
                // if there is a direction arrow add correcting offset on split misalignment
                int offset = 0;
                if (heading != null) {
                    // With a heading, the preferred height can exceed the icon height, and the
                    // offset pulls the panel back up by half the difference. A 32-pixel heading
                    // box around a 20-pixel icon gives an offset of 6.
                    offset = (getPreferredSize().height - getIconSize().height) / 2;
                }
                // The panel is centred horizontally under the label and placed 2 pixels below its
                // bottom edge. With w=32 and a panel 80 wide, it starts at x-24.
                infos[i].setBounds(x+(w-d.width)/2, y+h+2-offset, d.width, d.height);
                // validate lays out the panel's labels at the new size right away.
                infos[i].validate();
            }
        }
    }

    /**
     * Returns null when infos is null, when currentInfo is past the end, or when the slot is
     * empty, as in NO_INFO.
     */
    public JPanel getCurrentInfo() {
        if (infos != null && infos.length > currentInfo) {
            return infos[currentInfo];
        }
        return null;
    }

    /**
     * Moves to the next mode, wrapping at the array length. From FULL_INFO (1) with skipNoInfo
     * set, the next mode 2 is skipped and the result is (2+1) % 3 = 0.
     */
    protected void toggleInfo(boolean skipNoInfo) {
        if (infos == null) {
            return;
        }
        int newInfo = (currentInfo + 1) % infos.length;
        // skip no_info option
        if (skipNoInfo && newInfo == NO_INFO) {
            newInfo = (newInfo + 1) % infos.length;
        }
        setInfo(newInfo);
    }

    protected void setInfo(int mode) {
        // hide current
        Container parent = getParent();
        // The old panel must be removed while currentInfo still names it; after the assignment
        // below it could no longer be found.
        if (parent != null && getCurrentInfo() != null) {
            parent.remove(infos[currentInfo]);
        }

        // show new
        currentInfo = mode;
        if (parent != null) {
            if (getCurrentInfo() != null) {
                // Swing paints lower child indices on top. Adding the panel at index 0 and then
                // re-adding this label at index 0 keeps the label above its own panel and both
                // above other map children.
                parent.add(infos[currentInfo], 0);
                parent.add(this, 0);
                infos[currentInfo].doLayout();
            }
            else {
                // With no panel to show, the label is re-added at the end of the parent's
                // children, which moves it to the bottom of the paint order.
                parent.add(this);
            }
            parent.repaint();
        }
    }

    /**
     * Replaces the panel set while keeping the current mode. The visible old panel is removed, the
     * shared click listener moves from the old panels to the new ones, and setInfo shows the new
     * panel for the same mode. If the new array is null or too short for the current mode, nothing
     * is shown.
     */
    public void setInfos(JPanel[] newInfos) {
        // hide current
        Container parent = getParent();
        if (parent != null && getCurrentInfo() != null) {
            parent.remove(infos[currentInfo]);
        }
        if (infos != null) {
            for (int i = 0, c = infos.length; i < c; i++) {
                if (infos[i] != null) {
                    infos[i].removeMouseListener(infoToggler);
                }
            }
        }
        
        // switch infos
        infos = newInfos;
        if (infos != null) {
            for (int i = 0, c = infos.length; i < c; i++) {
                if (infos[i] != null) {
                    infos[i].addMouseListener(infoToggler);
                }
            }
        }

        // repaint everything
        setInfo(currentInfo);
    }

    public int getMapPositionX() {
        return mapX;
    }
    /**
     * Position setters are protected, so only subclasses and code in this package can move a
     * marker on the map image.
     */
    protected void setMapPositionX(int x) {
        mapX = x;
    }

    public int getMapPositionY() {
        return mapY;
    }
    protected void setMapPositionY(int y) {
        mapY = y;
    }

    /**
     * Set the heading (0=North, 90=East, 180=South, 270=West).
     * For null values the heading does not appear.
     */
    protected void setHeading(Double h) {
        // The heading changes both the preferred size and the arrow drawn in paintComponent. This
        // method only stores the value; it does not resize or repaint the label.
        heading = h;
    }

    /**
     * With a heading the size is at least the heading indicator size.
     */
    public Dimension getPreferredSize() {
        // Both sides are raised to at least HEADING_SIZE independently. A 20x24 icon becomes
        // 32x32, while a 40x20 icon becomes 40x32.
        Dimension size = super.getPreferredSize();
        return (heading == null) ? size :
                new Dimension(Math.max(size.width, HEADING_SIZE),
                              Math.max(size.height, HEADING_SIZE));
    }

    /**
     * This is the label's preferred size without the heading enlargement; setBounds uses it to
     * work out how far the panel must shift.
     */
    public Dimension getIconSize() {
        return super.getPreferredSize();
    }

    /**
     * Null for markers whose branch never called setHotSpot, such as vehicles, messages, orders,
     * POIs and unrecognised data.
     */
    public Point getHotSpot() {
        return hotSpot;
    }
    public void setHotSpot(Point p) {
        hotSpot = p;
    }

    /**
     * Copies only the mode index from another marker; no panel is added or removed here.
     */
    protected void setInfoAs(MapObject obj) {
        if (obj == null) return;
        currentInfo = obj.currentInfo;
    }

    /**
     * Paints the heading indicator above the icon.
     */
    protected void paintComponent(Graphics g) {
        // The icon is painted first, so the semi-transparent arrow is drawn over it.
        super.paintComponent(g);

        if (heading != null && g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D)g;
            Dimension d = getSize();
            double x = d.width / 2.0;
            double y = d.height / 2.0;
            // 0=North; 90=East; 180=South; 270=West
            double theta = 2.0*Math.PI* heading.doubleValue() / 360.0;
            
            // rotate around the center of the component
            g2d.rotate(theta, x, y);
            g2d.setColor(HEADING_COLOR);
            // The arrow is defined in unrotated coordinates, with its tip at top centre, base
            // corners at 20% and 80% of the width at 90% height, and a notch at 60% height. In a
            // 32x32 box this gives a tip at (16,0), corners at (6.4,28.8) and (25.6,28.8), and a
            // notch at (16,19.2).
            GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            // set each point as offset percentage of the d.width and d.height
            p.moveTo(d.width*0.5f, d.height*0.6f);
            p.lineTo(d.width*0.2f, d.height*0.9f);
            p.lineTo(d.width*0.5f, 0f);
            p.lineTo(d.width*0.8f, d.height*0.9f);
            g2d.fill(p);
            
            // restore rotation of background
            g2d.rotate(-theta, x, y);
        }
    }

    /**
     * Two MapObjects equal eachother if their data are equal.
     */
    public boolean equals(Object o) {
        // A marker with null data is never equal to anything, not even to itself; otherwise only
        // the data objects are compared.
        if (!(o instanceof MapObject)) return false;
        MapObject other = (MapObject)o;
        if (data == null) return false;
        return data.equals(other.data);
    }

    public int hashCode() {
        // This matches equals: equal data gives an equal hash, and markers without data fall back
        // to the identity hash.
        return (data != null) ? data.hashCode() : super.hashCode();
    }
    
    /**
     * Set the info view font to be used by new MapObject instances.
     */
    public static void setDefaultInfoFont(Font f) {
        // Labels that already exist keep their old font until their updateUI runs again.
        defaultInfoFont = f;
    }
    
    /**
     * Get the default info view font.
     */
    public static Font getDefaultInfoFont() {
        return defaultInfoFont;
    }

    /**
     * Initializes the MapObject font with value
     * from UIManager by key "chart.mediumFont".
     */
    public static void initDefaultFont() {
        // The font is read from the look-and-feel defaults; when that key is missing, a plain
        // 10-point SansSerif font is used.
        defaultInfoFont = UIManager.getFont("chart.mediumFont");
        if (defaultInfoFont == null) {
            defaultInfoFont = new Font("SansSerif", Font.PLAIN, 10);
        }
    }

    /**
     * The minimum is read from Settings on each call and defaults to 3.0. The test is inclusive,
     * so a speed of exactly 3.0 shows the arrow.
     */
    protected static boolean isHeadingMinSpeed(double speed) {
        // default speed limit is 3 km/h
        return (speed >= Settings.getDouble("map.object.heading.speed.min", 3.0));
    }

    /**
     * Get the POI icon by resource key for POI group.
     * If the POI group has no icon the default POI icon is returned.
     */
    public static Icon getPOIIcon(String iconResource) {
        // The cache is keyed by the group's resource string and holds only icons that were
        // actually found.
        Icon icon = (Icon)poiIcons.get(iconResource);
        if (icon != null) {
            return icon;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("looking up icon for POI group \""+iconResource+"\"...");
        }
        String fname = null;
        // Looks for a file named after the resource in the working directory, trying .gif, then
        // .png, then .jpg, and takes the first one that exists.
        if(new File(iconResource+".gif").exists())
            fname = iconResource+".gif";
        else if(new File(iconResource+".png").exists())
            fname = iconResource+".png";
        else if(new File(iconResource+".jpg").exists())
            fname = iconResource+".jpg";
        if (fname != null) {
            icon = new ImageIcon(fname);
            if (logger.isInfoEnabled()) {
                logger.info("user icon for POI group loaded: "+fname);
            }
            poiIcons.put(iconResource, icon);
            return icon;
        }

        // When no file matches, the icon is looked up in the bundled resources under "poi" plus
        // the resource string.
        icon = SwingBuilder.getIcon("poi"+iconResource, Resource.get());
        if (icon != null) {
            if (logger.isInfoEnabled()) {
                logger.info("icon for POI group \""+iconResource+"\" loaded from resource");
            }
            poiIcons.put(iconResource, icon);
            return icon;
        }

        // A miss is not cached, so each later marker of the same group repeats the file and
        // resource lookups.
        if (logger.isInfoEnabled()) {
            logger.info("icon for POI group \""+iconResource+"\" not found");
        }
        return ICON_POI_DEFAULT;
    }

    /**
     * A value label that always uses the shared info font.
     */
    public static class InfoLabel extends JLabel {
        public InfoLabel(String text) {
            super(text);
            init();
        }
        private void init() {
            setFont(MapObject.getDefaultInfoFont());
        }
        /**
         * Calling init again after super.updateUI sets the info font again after the look and feel
         * refreshes the label.
         */
        public void updateUI() {
            super.updateUI();
            init();
        }
    }

    /**
     * A caption label built from a key, using the shared info font like InfoLabel.
     */
    public static class TInfoLabel extends TLabel {
        public TInfoLabel(String key) {
            super(key);
            init();
        }
        public TInfoLabel(String key, String suffix) {
            // The two-argument form passes the suffix, such as ": ", along with the key to TLabel.
            super(key, suffix, 1);
            init();
        }
        private void init() {
            setFont(MapObject.getDefaultInfoFont());
        }
        public void updateUI() {
            super.updateUI();
            init();
        }
    }

    /**
     * An opaque white panel with a black frame that holds the info rows; it starts without a
     * layout manager.
     */
    public static class InfoPanel extends JPanel {
        public InfoPanel() {
            super(null);
            setOpaque(true);
            setBackground(Color.white);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        /**
         * The frame is drawn 1 pixel inside the edge, because drawRect covers width+1 by height+1
         * pixels; the -1 keeps the right and bottom lines visible.
         */
        public void paintBorder(Graphics g) {
            Dimension d = getSize();
            g.setColor(Color.black);
            g.drawRect(0, 0, d.width-1, d.height-1);
        }
    }

    // popup menu support

	protected JMapControl getMapControl() {
		// This is the control passed to the constructor; the right-click handler asks it to build
		// the popup menu.
		return mapControl;
	}

	protected VehicleOut getVehicle() {
		return vehicle;
	}    

	/**
	 * Null until the first right click on the label; after that it holds the most recent one.
	 */
	protected MouseEvent getEvent() {
		return event;
	}

	/**
	 * Setting a vehicle on a marker of another type lets a right click on it open the popup as
	 * well.
	 */
	protected void setVehicle(VehicleOut vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * Returns the field itself, so changes to the array act directly on this marker's panels.
	 */
	public JPanel[] getInfos() {
		return infos;
	}
    
}

/*
 * Wraps one map data object in a Swing label with an icon, a tooltip and, above a speed threshold,
 * a rotated heading arrow. The data can be a vehicle, message, order, route point, address or POI,
 * logbook entry, vehicle data item, order state, geofence area, polygon point, assignment, or an
 * order and address pair. The constructor reads the data's runtime class and from it chooses the
 * type code, icon, hotspot and map coordinates. It builds at most two info panels, mostly through
 * the static create...Infos builders. The label and its shown panel are siblings in the same
 * parent: setBounds places every panel centred under the icon, and setInfo, setInfos and
 * toggleInfo swap which panel is added to that parent. One mouse listener is shared by the label
 * and all its panels; it cycles the panels normally, and in geofence editing it drives the moving
 * of areas and polygon points through the map control.
 */
package com.zenriro.logiweb.geofencing.map;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfMessageOut;
import com.zenriro.logiweb.api.fleet.VehicleDataValueOfVehicleOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.logbook2.VehicleDataValueOfEntryOut;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.fleet.TourHistoryData;
import com.zenriro.logiweb.geofencing.AreaInOut;
import com.zenriro.logiweb.geofencing.PolygonPointInOut;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * <p>Title: Map Object</p>
 * <p>Description: SWING component to paint map objects on maps.</p>
 */
public class MapObject extends JLabel {

  private static final long serialVersionUID = 1L;

    private final static Logger logger = Logger.getLogger(MapObject.class);

    /**
     * Shared one-decimal formatter for kilometre and litre readings, so 1234.56 becomes 1234.6.
     * Because DecimalFormat(String) uses the default locale's symbols, the decimal separator
     * follows that locale.
     */
    private static final DecimalFormat kmFormatter = new DecimalFormat("0.0");
    /**
     * Has no initializer, so the value set by initDefaultFont in the first static block is not
     * reset afterwards. Every InfoLabel and TInfoLabel copies it in init.
     */
    private static Font defaultInfoFont;

    // Object types ----------------------

    public static final int TYPE_VEHICLE = 100;
    public static final int TYPE_MESSAGE = 200;
    public static final int TYPE_ORDER = 300;
    public static final int TYPE_ADDRESS = 400;

    /**
     * The constructor maps RoutePointOut types 0, 1 and 2 to the START, VIA and END codes, types 7
     * and 8 to TYPE_ROUTE_POINT2, and every other type to this generic code.
     */
    public static final int TYPE_ROUTE_POINT = 500; // unspecified
    public static final int TYPE_ROUTE_POINT_START = 510;
    public static final int TYPE_ROUTE_POINT_VIA = 520;
    public static final int TYPE_ROUTE_POINT_END = 530;
    public static final int TYPE_ROUTE_POINT2 = 501;
    public static final int TYPE_LOGBOOK_ENTRY = 600;
    public static final int TYPE_VEHICLE_DATA = 700;
    public static final int TYPE_ORDER_STATE = 800;
    public static final int TYPE_POI = 1000;

    /**
     * Order address codes are chosen in the Object[] branch of the constructor by comparing the
     * address id with bounds derived from the order type. GHOST covers every id outside those
     * bounds.
     */
    public static final int TYPE_ORDER_ADDR_GHOST = 1100;
    public static final int TYPE_ORDER_ADDR_START = 1110;
    public static final int TYPE_ORDER_ADDR_VIA = 1120;
    public static final int TYPE_ORDER_ADDR_END = 1130;

    // Default Icons ---------------------

    public static final Icon ICON_VEHICLE;
    /**
     * Each hotspot is a Point loaded beside its icon under the same key. An instance keeps only
     * the one its constructor branch passes to setHotSpot and returns it from getHotSpot.
     */
    public static final Point HOTSPOT_VEHICLE;
    public static final Icon ICON_MESSAGE;
    public static final Icon ICON_ORDER;
    public static final Icon ICON_ADDRESS;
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
    public static final Icon ICON_LOGBOOK_ENTRY_WORKING;
    public static final Point HOTSPOT_LOGBOOK_ENTRY_WORKING;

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

    public static final Icon ICON_POI_DEFAULT;
    /**
     * Filled by getPOIIcon and keyed by the icon resource name. Only icons that are found get
     * stored, so a group that falls back to ICON_POI_DEFAULT is searched again on every call.
     */
    private static HashMap<String, Icon> poiIcons = new HashMap<String, Icon>();

    static {
        // Runs first so the info font exists before any label is built. Every icon and hotspot
        // final is assigned here. The second static block further down relies on ICON_ADDRESS and
        // HOTSPOT_ADDRESS already being set, which holds because static initializers run in
        // textual order.
        initDefaultFont();
        ICON_VEHICLE = SwingBuilder.getIcon("vehicle", Resource.get());
        HOTSPOT_VEHICLE = SwingBuilder.getPoint("vehicle", Resource.get(), null);
        ICON_MESSAGE = SwingBuilder.getIcon("message", Resource.get());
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
        ICON_ORDER_ADDR_GHOST = SwingBuilder.getIcon("orderAddrGhost", Resource.get());
        HOTSPOT_ORDER_ADDR_GHOST = SwingBuilder.getPoint("orderAddrGhost", Resource.get(), null);
        ICON_ORDER_ADDR_START = SwingBuilder.getIcon("orderAddrStart", Resource.get());
        HOTSPOT_ORDER_ADDR_START = SwingBuilder.getPoint("orderAddrStart", Resource.get(), null);
        ICON_ORDER_ADDR_VIA = SwingBuilder.getIcon("orderAddrVia", Resource.get());
        HOTSPOT_ORDER_ADDR_VIA = SwingBuilder.getPoint("orderAddrVia", Resource.get(), null);
        ICON_ORDER_ADDR_END = SwingBuilder.getIcon("orderAddrEnd", Resource.get());
        HOTSPOT_ORDER_ADDR_END = SwingBuilder.getPoint("orderAddrEnd", Resource.get(), null);
        // Fallback returned by getPOIIcon when neither a user file nor a resource icon exists for
        // a group.
        ICON_POI_DEFAULT = SwingBuilder.getIcon("poiDefault", Resource.get());
    }

    // Constructors ----------------------

    public MapObject(Object data) {
        // Without a map control the shared mouse listener returns at once from mouseClicked and
        // mousePressed, so this object shows only its initially selected panel.
        this(data, null, null, false);
    }

    public MapObject(Object data, JMapControl mapControl) {
        this(data, null, mapControl, false);
    }

    public MapObject(Object data, VehicleDataItemOut _previousNonGenItem, JMapControl mapControl) {
        // The previous item is only used when data is a VehicleDataItemOut, where it feeds
        // TourHistoryData for the state and time-difference rows.
        this(data, _previousNonGenItem, mapControl, false);
    }


    public MapObject(Object data, JMapControl mapControl, boolean isPoi) {
        // isPoi only matters for AddressOut data: it selects the POI group icon and a panel-less
        // label instead of the address presentation.
        this(data, null, mapControl, isPoi);
    }


    /**
     * The branches test the runtime class in order and the first match wins. Data matching none of
     * them keeps type 0, no icon, no tooltip, null infos and map position 0,0. The listeners are
     * installed after the branch so that the panels the branch built receive the shared toggler.
     */
    public MapObject(Object data, VehicleDataItemOut _previousNonGenItem, JMapControl mapControl, boolean isPoi) {
        super();
        // JLabel centres vertically by default, and centring horizontally too keeps the icon in
        // the middle of the square that getPreferredSize may enlarge to HEADING_SIZE. The heading
        // arrow is rotated around that centre.
        this.setHorizontalAlignment(JLabel.CENTER);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.data = data;
        this.mapControl = mapControl;

        if (this.data instanceof VehicleOut) {
            this.type = TYPE_VEHICLE;
            // The vehicle, message, order and POI branches never call setHotSpot, so getHotSpot
            // returns null for them.
            this.setIcon(ICON_VEHICLE);
            // Only this branch fills vehicle, and the right-click popup in the mouse listener is
            // requested only when vehicle is non-null.
            vehicle = (VehicleOut) data;
            this.mapX = vehicle.getMapPositionX();
            this.mapY = vehicle.getMapPositionY();
            this.setToolTipText(vehicle.getDenotation());
            this.infos = createVehicleInfos(vehicle);

            // 3: heading, 2: speed
            VehicleDataValueOfVehicleOut vv = vehicle.getVehicleDataValue(3);
            // The arrow needs both a heading value and a speed value that passes
            // isHeadingMinSpeed. With the default minimum of 3.0, a speed of 2.5 leaves heading
            // null, so nothing is painted and the label keeps its plain icon size.
            if (vv != null) {
                VehicleDataValueOfVehicleOut vs = vehicle.getVehicleDataValue(2);
                if (vs != null && isHeadingMinSpeed(vs.getFloatValue())) {
                    this.setHeading(new Double(vv.getFloatValue()));
                }
            }
        } else if (data instanceof MessageOut) {
            this.type = TYPE_MESSAGE;
            this.setIcon(ICON_MESSAGE);
            MessageOut message = (MessageOut) data;
            this.mapX = message.getMapPositionX();
            this.mapY = message.getMapPositionY();
            // Joins the vehicle denotation and the formatted send date with one space. When both
            // are missing no tooltip is set at all.
            StringBuffer sb = new StringBuffer();
            String text = message.getVehicleDenotation();
            if (text != null) {
                sb.append(text);
            }
            if (message.getSendDate() != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(DateUtilities.getDateTimeFormat().format(
                        message.getSendDate()));
            }
            if (sb.length() > 0) {
                this.setToolTipText(sb.toString());
            }
            this.infos = createMessageInfos(message);

            // Same speed-gated heading rule as for vehicles, read from the message's own vehicle
            // data values.
            VehicleDataValueOfMessageOut vv = message.getVehicleDataValue(3);
            if (vv != null) {
                VehicleDataValueOfMessageOut vs = message.getVehicleDataValue(2);
                if (vs != null && isHeadingMinSpeed(vs.getFloatValue())) {
                    this.setHeading(new Double(vv.getFloatValue()));
                }
            }
        } else if (data instanceof OrderOut) {
            this.type = TYPE_ORDER;
            this.setIcon(ICON_ORDER);
            OrderOut order = (OrderOut) data;
            this.mapX = order.getMapPositionX();
            this.mapY = order.getMapPositionY();
            this.setToolTipText(order.getExternalNumber());
            this.infos = createOrderInfos(order);
        } else if (data instanceof RoutePointOut) {
            RoutePointOut routePoint = (RoutePointOut) data;
            // Codes 0, 1 and 2 pick the start, via and end icons, and 7 and 8 share the second
            // generic icon. Every other code, including negative ones, falls to the default
            // generic point.
            switch (routePoint.getType()) {
                case 0:
                    this.type = TYPE_ROUTE_POINT_START;
                    this.setIcon(ICON_ROUTE_POINT_START);
                    this.setHotSpot(HOTSPOT_ROUTE_POINT_START);
                    break;
                case 1:
                    this.type = TYPE_ROUTE_POINT_VIA;
                    this.setIcon(ICON_ROUTE_POINT_VIA);
                    this.setHotSpot(HOTSPOT_ROUTE_POINT_VIA);
                    break;
                case 2:
                    this.type = TYPE_ROUTE_POINT_END;
                    this.setIcon(ICON_ROUTE_POINT_END);
                    this.setHotSpot(HOTSPOT_ROUTE_POINT_END);
                    break;
                case 7:
                case 8:
                  type = TYPE_ROUTE_POINT2;
                  this.setIcon(ICON_ROUTE_POINT2);
                  this.setHotSpot(HOTSPOT_ROUTE_POINT2);
                  break;
                default:
                  this.type = TYPE_ROUTE_POINT;
                  this.setIcon(ICON_ROUTE_POINT);
                  this.setHotSpot(HOTSPOT_ROUTE_POINT);
            }
            this.mapX = routePoint.getMapPositionX();
            this.mapY = routePoint.getMapPositionY();
            // A null turn text leaves the label without a tooltip, since Swing turns tooltips off
            // for null text.
            this.setToolTipText(routePoint.getTurnText());
            this.infos = createRoutePointInfos(routePoint);
        } else if (data instanceof AddressOut) {
            AddressOut address = (AddressOut) data;
            // POI addresses get their icon through the cached getPOIIcon lookup and no panels.
            // Clicks therefore never show a panel, and setBounds skips panel placement.
            if (isPoi) {
                this.type = TYPE_POI;
                this.setIcon(getPOIIcon(address.getPOIGroupIconResource()));
                // Lists the group denotation, then the name. The newline is added only when both
                // are non-empty, so a lone name carries no leading break.
                StringBuffer sb = new StringBuffer();
                String text = address.getPOIGroupDenotation();
                if (text != null && text.length() > 0) {
                    sb.append(text);
                }
                text = address.getName();
                if (text != null && text.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(text);
                }
                if (sb.length() > 0) {
                    this.setToolTipText(sb.toString());
                }
                this.infos = null;
            } else {
                this.type = TYPE_ADDRESS;
                this.setIcon(ICON_ADDRESS);
                this.setHotSpot(HOTSPOT_ADDRESS);
                // Prefers the abridgement and falls back to the name when the abridgement is null
                // or empty.
                String text = address.getAbridgement();
                if (text == null || text.length() == 0) {
                    text = address.getName();
                }
                this.setToolTipText(text);
                this.infos = createAddressInfos(address);
            }
            // Read after the inner if, so POI and plain addresses take their coordinates the same
            // way.
            this.mapX = address.getMapPositionX();
            this.mapY = address.getMapPositionY();
        } else if (data instanceof EntryOut) {
            this.type = TYPE_LOGBOOK_ENTRY;
            EntryOut logbookEntry = (EntryOut) data;
            // Main status 2 selects the working icon and hotspot; every other status uses the
            // plain logbook icon.
            switch (logbookEntry.getMainStatus()) {
                case 2:
                    this.setIcon(ICON_LOGBOOK_ENTRY_WORKING);
                    this.setHotSpot(HOTSPOT_LOGBOOK_ENTRY_WORKING);
                    break;
                default:
                    this.setIcon(ICON_LOGBOOK_ENTRY);
                    this.setHotSpot(HOTSPOT_LOGBOOK_ENTRY);
            }

            this.mapX = logbookEntry.getMapPositionX();
            this.mapY = logbookEntry.getMapPositionY();
            this.setToolTipText(logbookEntry.getVehicleDenotation());
            this.infos = createLogbookEntryInfos(logbookEntry);

            VehicleDataValueOfEntryOut vv = logbookEntry.getVehicleDataValue(3);
            if (vv != null) {
                VehicleDataValueOfEntryOut vs = logbookEntry.getVehicleDataValue(2);
                if (vs != null && isHeadingMinSpeed(vs.getFloatValue())) {
                    this.setHeading(new Double(vv.getFloatValue()));
                }
            }
        } else if (data instanceof VehicleDataItemOut) {
            this.type = TYPE_VEHICLE_DATA;
            this.setIcon(ICON_VEHICLE_DATA);
            this.setHotSpot(HOTSPOT_VEHICLE_DATA);

            VehicleDataItemOut vehicleData = (VehicleDataItemOut) data;
            // Vehicle data items are placed at their start position, not at an end position.
            this.mapX = vehicleData.getStartMapPositionX();
            this.mapY = vehicleData.getStartMapPositionY();
            this.setToolTipText(vehicleData.getVehicleDenotation());
            this.infos = createVehicleDataInfos(vehicleData, _previousNonGenItem);

            // Heading and speed come from the item's value map under the keys HEADING and SPEED
            // instead of numbered vehicle data ids. They pass the same minimum-speed gate, and a
            // null result from either lookup leaves the arrow off.
            Double vh = ApiUtilities.getDouble(vehicleData.getValue(), "HEADING");
            if (vh != null) {
                Double vs = ApiUtilities.getDouble(vehicleData.getValue(), "SPEED");
                if (vs != null && isHeadingMinSpeed(vs.doubleValue())) {
                    this.setHeading(vh);
                }
            }
        } else if (data instanceof OrderStateOut) {
            this.type = TYPE_ORDER_STATE;
            this.setIcon(ICON_ORDER_STATE);
            this.setHotSpot(HOTSPOT_ORDER_STATE);

            OrderStateOut orderState = (OrderStateOut) data;
            this.mapX = orderState.getMapPositionX();
            this.mapY = orderState.getMapPositionY();
            this.setToolTipText(orderState.getExternalNumber());
            this.infos = createOrderStateInfos(orderState);

            // Same speed-gated heading rule, using the order state's vehicle data values.
            VehicleDataValueOfOrderStateOut vv = orderState.getVehicleDataValue(3);
            if (vv != null) {
                VehicleDataValueOfOrderStateOut vs = orderState.getVehicleDataValue(2);
                if (vs != null && isHeadingMinSpeed(vs.getFloatValue())) {
                    this.setHeading(new Double(vv.getFloatValue()));
                }
            }
        } else if (data instanceof AreaOut) {
            // Plain areas reuse the address type, icon and hotspot. Their short and full panels
            // both show only the denotation, and the NO_INFO slot stays null.
            AreaOut area = (AreaOut) data;
            this.type = TYPE_ADDRESS;
            this.setIcon(ICON_ADDRESS);
            this.setHotSpot(HOTSPOT_ADDRESS);
            this.setToolTipText(area.getDenotation());
            this.infos = new JPanel[3];
            for (int i = 0; i < infos.length; i++) {
                if (i != NO_INFO) {
                    infos[i] = new InfoPanel();
                    Layouter layout = new Layouter(infos[i]);
                    layout.setInsets(0, 2, 0, 2);
                    layout.add(new InfoLabel(area.getDenotation()));
                }
            }
            this.mapX = area.getMapPositionX();
            this.mapY = area.getMapPositionY();
        } else if (data instanceof AreaInOut) {
            // No tooltip is set here. The panels carry the denotation, the rounded radius and the
            // editing help built by createAreaInOutStateInfos.
            AreaInOut area = (AreaInOut) data;
            this.type = TYPE_ADDRESS;
            this.setIcon(ICON_ADDRESS);
            this.setHotSpot(HOTSPOT_ADDRESS);
            this.infos = createAreaInOutStateInfos(area);
            this.mapX = area.getMapPositionX();
            this.mapY = area.getMapPositionY();
        } else if (data instanceof PolygonPointInOut) {
            // infos stays null here. createPolygonInOutStateInfos can install panels afterwards
            // through setInfos, which also attaches the toggler to them.
            PolygonPointInOut area = (PolygonPointInOut) data;
            this.type = TYPE_ADDRESS;
            this.setIcon(ICON_ADDRESS);
            this.setHotSpot(HOTSPOT_ADDRESS);
            this.mapX = area.getMapPositionX();
            this.mapY = area.getMapPositionY();
        } else if (data instanceof AssignmentOut) {
            AssignmentOut assignmentOut = (AssignmentOut) data;
            // Assignments are drawn with the vehicle icon but the address hotspot, at the assigned
            // vehicle's map position. Both panels show the vehicle denotation.
            this.type = TYPE_VEHICLE;
            this.setIcon(ICON_VEHICLE);
            this.setHotSpot(HOTSPOT_ADDRESS);
            this.setToolTipText(assignmentOut.getVehicleDenotation());
            this.infos = new JPanel[3];
            for (int i = 0; i < infos.length; i++) {
                if (i != NO_INFO) {
                    infos[i] = new InfoPanel();
                    Layouter layout = new Layouter(infos[i]);
                    layout.setInsets(0, 2, 0, 2);
                    layout.add(new InfoLabel(assignmentOut.getVehicleDenotation()));
                    layout.newLine();
                }
            }
            this.mapX = assignmentOut.getVehicleMapPositionX();
            this.mapY = assignmentOut.getVehicleMapPositionY();
        } else if (data instanceof Object[]) {
            Object[] addressOrder = (Object[]) data;
            // Only a two-element array holding an OrderOut followed by an OrderAddressOut is
            // handled. Any other array leaves the object without icon, position or panels.
            if (addressOrder.length == 2 && (addressOrder[0] instanceof OrderOut) && (addressOrder[1] instanceof OrderAddressOut)) {
                OrderOut order = (OrderOut) addressOrder[0];
                OrderAddressOut address = (OrderAddressOut) addressOrder[1];

                // The order type yields the lowest and highest address ids. An id equal to the
                // lowest is the start, equal to the highest is the end, strictly between is a via
                // point, and anything else is a ghost. For type 3, ids 1 and 2 become start and
                // end, and no integer id can be via. For type 4 both bounds are 1, so id 1 is the
                // start, never the end, because the start test runs first.
                int minOrderNo, maxOrderNo;

                // determine bounds based on order type (some branches do the same)
                if (order.getOrderType().equals("0"))
                    minOrderNo = maxOrderNo = -1; // not handled yet
                else if (order.getOrderType().equals("4"))
                    minOrderNo = maxOrderNo = 1;
                else if (order.getOrderType().equals("3")) {
                    minOrderNo = 1;
                    maxOrderNo = 2;
                } else if (order.getOrderType().equals("2")) {
                    minOrderNo = 1;
                    maxOrderNo = 2;
                } else
                    minOrderNo = maxOrderNo = -1; // unknown, therefore no address handled

                if (address.getId() == minOrderNo) {
                    type = TYPE_ORDER_ADDR_START;
                    this.setIcon(ICON_ORDER_ADDR_START);
                    this.setHotSpot(HOTSPOT_ORDER_ADDR_START);
                } else if (address.getId() == maxOrderNo) {
                    type = TYPE_ORDER_ADDR_END;
                    this.setIcon(ICON_ORDER_ADDR_END);
                    this.setHotSpot(HOTSPOT_ORDER_ADDR_END);
                } else if ((address.getId() > minOrderNo) && (address.getId() < maxOrderNo)) {
                    type = TYPE_ORDER_ADDR_VIA;
                    this.setIcon(ICON_ORDER_ADDR_VIA);
                    this.setHotSpot(HOTSPOT_ORDER_ADDR_VIA);
                } else {
                    type = TYPE_ORDER_ADDR_GHOST;
                    this.setIcon(ICON_ORDER_ADDR_GHOST);
                    this.setHotSpot(HOTSPOT_ORDER_ADDR_GHOST);
                }

                this.mapX = address.getMapPositionX();
                this.mapY = address.getMapPositionY();

                String text = address.getAbridgement();
                if (text == null || text.length() == 0) {
                    text = address.getName();
                }
                this.setToolTipText(text);

                // Uses the OrderAddressOut overload, which shows the remark instead of the
                // customer number and detail.
                this.infos = createAddressInfos(address);
            }
        }


        // One listener serves the label and all its panels, so a click on either reaches the same
        // code. The mapControl used inside is the constructor argument captured by the anonymous
        // class.
        this.infoToggler = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (mapControl == null) return;

                // main is true only for clicks on the label itself, not on one of its info panels.
                boolean main = evt.getSource() == MapObject.this;
                if (!MapObject.this.isGeofencesEditable()) {
                    // Outside geofence editing, a right click on the label hides the panel, keeps
                    // the event for getEvent, and asks the map control for a popup when a vehicle
                    // is attached. Every other click, including a right click on a panel, steps
                    // between short and full info and skips the hidden state.
                    if (main && (evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
                        MapObject.this.setInfo(NO_INFO);
                        MapObject.this.event = evt;
                        if (mapControl != null && MapObject.this.getVehicle() != null) {
                            mapControl.createPopupMenu(MapObject.this);
                        }
                    } else {
                        toggleInfo(true);
                    }

                } else {
                  // In editing mode the map control takes focus first, and a right click then
                  // cycles through all three states, hidden included.
                  MapObject.this.requestFocusForMap();
                    if ((evt.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
                        toggleInfo(false);
                    }

                    // A left click on an area in/out object switches this label to the address
                    // cursor. It then sets the map control's moved flag to true and its cursor
                    // flag to false before triggering refreshAction, so the refresh sees both
                    // flags.
                    if (MapObject.this.data instanceof AreaInOut && (evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                        MapObject.this.setCursor(ADDRESS_CURSOR);
                        mapControl.setMapObjectMoved(true);
                        mapControl.setCursorForMapObjectMoved(false);
                        mapControl.doCommand("refreshAction");
                    } else if (MapObject.this.data instanceof PolygonPointInOut && (evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {

                        // A double click sets the adding-new-point flag and a single click clears
                        // it. The point is registered as moved only when no move is flagged yet,
                        // so a further click while moving keeps the point already registered.
                        if (evt.getClickCount() > 1) {
                            mapControl.setAddingNewPolygonPoint(true);
                        } else {
                            mapControl.setAddingNewPolygonPoint(false);
                        }
                        if (!mapControl.isMapObjectMoved()) {
                            mapControl.setPolygonPointMoved((PolygonPointInOut)MapObject.this.data);
                            mapControl.setMapObjectMoved(true);
                            mapControl.setCursorForMapObjectMoved(false);
                        }

                    }
                }
            }

            // Registers a polygon point as soon as the button goes down. Unlike mouseClicked, this
            // reads the map control's geofence flag rather than this object's geofencesEditable,
            // and it does nothing while the label is disabled.
            public void mousePressed(MouseEvent e) {
           if (!MapObject.this.isEnabled()) return;
           if (mapControl == null) return;
           if (mapControl.isGeofencesEditable()) {
             if (MapObject.this.data instanceof PolygonPointInOut) {
               mapControl.setPolygonPointMoved((PolygonPointInOut)MapObject.this.data);
             }
           }
         }
         public void mouseReleased(MouseEvent e) {

         }
        };
        this.addMouseListener(this.infoToggler);
        this.addMouseMotionListener(new MouseMotionListener() {
       	  public void mouseMoved(final MouseEvent e) {
       	  	if (!MapObject.this.isEnabled()) return;
       	  	// The type check means the move cursor is set once on the first motion instead of
       	  	// creating a new Cursor on every move event.
       	  	if (MapObject.this.isGeofencesEditable() && MapObject.this.getCursor().getType() != Cursor.MOVE_CURSOR) {
       	  	  MapObject.this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
       	  	}
       	  }

       	  public void mouseDragged(final MouseEvent e) {
       	  }
         });
        // Panels built above receive the toggler here. Panels installed later go through setInfos,
        // which moves the listener from the old panels to the new ones.
        if (this.infos != null) {
            for (int i = 0; i < this.infos.length; i++) {
                if (this.infos[i] != null) {
                    this.infos[i].addMouseListener(this.infoToggler);
                }
            }
        }
    }

    // Get Infos by type -----------------

    protected static JPanel[] createVehicleInfos(VehicleOut vehicle) {
        // Every builder returns a three-slot array indexed by SHORT_INFO, FULL_INFO and NO_INFO,
        // and leaves the NO_INFO slot null, so selecting it shows no panel. Each slot gets its own
        // InfoPanel filled through a Layouter, with newLine called before every row after the
        // first. For vehicles, the full panel adds only the rows whose data is present: send time,
        // status, status time, mileage, speed and driver.
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                String text;
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(vehicle.getDenotation()));
                        break;
                    case FULL_INFO:
                        layout.add(new TInfoLabel("kennzeichen", ": "));
                        layout.add(new InfoLabel(vehicle.getDenotation()));

                        if (vehicle.getLastSendDate() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("sendezeit", ": "));
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(vehicle.getLastSendDate())));
                        }

                        text = vehicle.getStatusText();
                        // The status time is shown only beneath a non-blank status, and only when
                        // the vehicle reports that time as set.
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("status", ": "));
                            layout.add(new InfoLabel(text));

                            if (vehicle.isLastStatusDateSet()) {
                                layout.newLine();
                                layout.add(new TInfoLabel("status.timeStamp", ":"));
                                layout.add(new InfoLabel(
                                        DateUtilities.getDateTimeFormat().format(
                                                vehicle.getLastStatusDate())));
                            }
                        }
                        // 0: mileage
                        VehicleDataValueOfVehicleOut vm = vehicle.getVehicleDataValue(0);
                        // Mileage uses the one-decimal formatter, so 1234.56 shows as 1234.6 km.
                        if (vm != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.kilometer", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(vm.getFloatValue()) + " km"));
                        }

                        VehicleDataValueOfVehicleOut vs = vehicle.getVehicleDataValue(2);
                        if (vs != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("speed", ": "));
                            // The int cast truncates rather than rounds, so 57.9 shows as 57 km/h.
                            layout.add(new InfoLabel(Integer.toString((int) vs.getFloatValue()) + " km/h"));
                        }

                        // Needs the viewDriver authorization in CommonContext to be Boolean.TRUE
                        // and a set driver id. The text is last name, comma, first name; or the
                        // last name alone; or the ident number when the last name is empty. The
                        // name getters are expected to return non-null strings here.
                        if (CommonContext.get("authorization.viewDriver") == Boolean.TRUE &&
                                vehicle.isDriverIdSet()) {

                            StringBuffer driver = new StringBuffer();
                            if (vehicle.getDriverLastName().length() > 0) {
                                driver.append(vehicle.getDriverLastName());
                                if (vehicle.getDriverFirstName().length() > 0) {
                                    driver.append(", ");
                                    driver.append(vehicle.getDriverFirstName());
                                }
                            } else {
                                driver.append(vehicle.getDriverIdentNumber());
                            }

                            layout.newLine();
                            layout.add(new TInfoLabel("driver", ": "));
                            layout.add(new InfoLabel(driver.toString()));
                        }
                }
            }
        }
        return infos;
    }

    /**
     * The short panel shows the vehicle denotation, with the send date on a second line when
     * present. The full panel adds labelled rows for description, mileage and speed when they are
     * available.
     */
    protected static JPanel[] createMessageInfos(MessageOut message) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                String text;
                switch (i) {
                    case SHORT_INFO:
                        layout.setLabelAnchor(10);
                        layout.add(new InfoLabel(
                                message.getVehicleDenotation()));
                        if (message.getSendDate() != null) {
                            layout.newLine();
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(message.getSendDate())));
                        }
                        break;
                    case FULL_INFO:
                        layout.add(new TInfoLabel("kennzeichen", ": "));
                        layout.add(new InfoLabel(message.getVehicleDenotation()));

                        if (message.getSendDate() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("sendezeit", ": "));
                            layout.add(new InfoLabel(
                                    DateUtilities.getDateTimeFormat().format(
                                            message.getSendDate())));
                        }

                        text = message.getDescription();
                        if (text != null && text.trim().length() > 0) {
                            // Descriptions longer than 50 characters are cut to 47 characters plus
                            // three dots, so the line is still 50 long. A 60-character text shows
                            // its first 47 characters followed by ...
                            int MAX_MSG_DISPLAY_SIZE = 50;
                            if (text.length() > MAX_MSG_DISPLAY_SIZE) {
                                text = new String(text.substring(0,
                                        MAX_MSG_DISPLAY_SIZE - 3)) + "...";
                            }

                            layout.newLine();
                            layout.add(new TInfoLabel("meldungstext", ": "));
                            layout.add(new InfoLabel(text));
                        }

                        VehicleDataValueOfMessageOut vm = message.getVehicleDataValue(0);
                        if (vm != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.kilometer", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(vm.getFloatValue()) + " km"));
                        }

                        VehicleDataValueOfMessageOut vs = message.getVehicleDataValue(2);
                        if (vs != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("speed", ": "));
                            layout.add(new InfoLabel(Integer.toString((int) vs.getFloatValue()) + " km/h"));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * The short panel shows only the external order number. The full panel adds vehicle, last
     * position time, state, driver, and contractor name and number rows, each only when present.
     */
    protected static JPanel[] createOrderInfos(OrderOut order) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                String text;
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(order.getExternalNumber()));
                        break;
                    case FULL_INFO:
                        layout.add(new TInfoLabel("orderNumberAbbr", ": "));
                        layout.add(new InfoLabel(order.getExternalNumber()));

                        text = order.getVehicleDenotation();
                        if (text != null && text.length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("vehicle", ": "));
                            layout.add(new InfoLabel(text));
                        }
                        if (order.getLastPositionDate() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("time", ": "));
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(
                                    order.getLastPositionDate())));
                        }
                        text = order.getOrderStateText();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("status", ": "));
                            layout.add(new InfoLabel(text));
                        }

                        // Same authorization check and name fallback as in createVehicleInfos.
                        if (CommonContext.get("authorization.viewDriver") == Boolean.TRUE &&
                                order.isDriverIdSet()) {

                            StringBuffer driver = new StringBuffer();
                            if (order.getDriverLastName().length() > 0) {
                                driver.append(order.getDriverLastName());
                                if (order.getDriverFirstName().length() > 0) {
                                    driver.append(", ");
                                    driver.append(order.getDriverFirstName());
                                }
                            } else {
                                driver.append(order.getDriverIdentNumber());
                            }

                            layout.newLine();
                            layout.add(new TInfoLabel("driver", ": "));
                            layout.add(new InfoLabel(driver.toString()));
                        }
                        // Contractor name and number rows appear only when non-blank after
                        // trimming.
                        text = order.getContractor();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("order.customerName", ": "));
                            layout.add(new InfoLabel(text));
                        }
                        text = order.getContractorNumber();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("order.customerNumber", ": "));
                            layout.add(new InfoLabel(text));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * Route point distances arrive in metres and durations are printed through
     * TimeValue.printTime. Road, direction and turn text rows appear only when those strings are
     * non-empty.
     */
    protected static JPanel[] createRoutePointInfos(RoutePointOut routePoint) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        // getTotalDistance is divided by 1000f, so a value of 12345 is passed as
                        // 12.345 and printed with one decimal place plus km.
                        layout.add(new InfoLabel(
                                Value.printDecimal(routePoint.getTotalDistance() / 1000f, 1) + " km"));
                        break;
                    case FULL_INFO:
                        {
                            layout.add(new TInfoLabel("totalDistance", ": "));
                            layout.add(new InfoLabel(Value.printDecimal(routePoint.getTotalDistance() / 1000f, 1) + " km"));
                            layout.newLine();
                            layout.add(new TInfoLabel("route.duration", ": "));
                            layout.add(new InfoLabel(TimeValue.printTime(routePoint.getDuration())));

                            String s = routePoint.getRoadToUse();
                            if (s != null && s.length() > 0) {
                                layout.newLine();
                                layout.add(new TInfoLabel("road", ": "));
                                layout.add(new InfoLabel(s));
                            }
                            s = routePoint.getDirection();
                            if (s != null && s.length() > 0) {
                                layout.newLine();
                                layout.add(new TInfoLabel("direction", ": "));
                                layout.add(new InfoLabel(s));
                            }
                            s = routePoint.getTurnText();
                            if (s != null && s.length() > 0) {
                                layout.newLine();
                                layout.add(new TInfoLabel("turnText", ": "));
                                layout.add(new InfoLabel(s));
                            }
                            // A relative distance of zero or less adds no row. Below 1000 it is
                            // shown as whole metres, for example 850 m. From 1000 on it is shown
                            // as kilometres with one decimal, so 2500 is passed as 2.5.
                            int distanceToNext = routePoint.getRelativeDistance();
                            if (distanceToNext > 0) {
                                layout.newLine();
                                layout.add(new TInfoLabel("relDistance", ": "));
                                if (distanceToNext < 1000) {
                                    layout.add(new InfoLabel(Integer.toString(distanceToNext) + " m"));
                                } else {
                                    layout.add(new InfoLabel(Value.printDecimal((float) distanceToNext / 1000f, 1) + " km"));
                                }
                            }
                        }
                }
            }
        }
        return infos;
    }

    /**
     * The short panel prefers the abridgement and the full panel prefers the name, each falling
     * back to the other when null or empty. The two panels can therefore start with different text
     * for the same address.
     */
    protected static JPanel[] createAddressInfos(AddressOut address) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        String addressText = address.getAbridgement();
                        if (addressText == null || addressText.length() == 0) {
                            addressText = address.getName();
                        }
                        layout.add(new InfoLabel(addressText));
                        break;
                    case FULL_INFO:
                        String text;
                        layout.add(new TInfoLabel("name", ": "));
                        addressText = address.getName();
                        if (addressText == null || addressText.length() == 0) {
                            addressText = address.getAbridgement();
                        }
                        layout.add(new InfoLabel(addressText));

                        // The customer number and location detail rows appear only when non-blank
                        // after trimming.
                        text = address.getExternalNumber();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("customerNumber", ": "));
                            layout.add(new InfoLabel(text));
                        }
                        text = address.getDetail();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("locationDetails", ": "));
                            layout.add(new InfoLabel(text));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * Overload for order addresses. It uses the same name and abridgement precedence, but the full
     * panel shows the remark instead of the customer number and detail.
     */
    protected static JPanel[] createAddressInfos(OrderAddressOut address) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        String addressText = address.getAbridgement();
                        if (addressText == null || addressText.length() == 0) {
                            addressText = address.getName();
                        }
                        layout.add(new InfoLabel(addressText));
                        break;
                    case FULL_INFO:
                        String text;
                        layout.add(new TInfoLabel("name", ": "));
                        addressText = address.getName();
                        if (addressText == null || addressText.length() == 0) {
                            addressText = address.getAbridgement();
                        }
                        layout.add(new InfoLabel(addressText));

                        text = address.getRemark();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("addressRemarks", ": "));
                            layout.add(new InfoLabel(text));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * The short panel shows the vehicle and, when set, the entry time. The full panel adds driver,
     * time, free text, mileage and speed rows.
     */
    protected static JPanel[] createLogbookEntryInfos(EntryOut logbookEntry) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(logbookEntry.getVehicleDenotation()));
                        if (logbookEntry.getTimeStamp() != null) {
                            layout.newLine();
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(logbookEntry.getTimeStamp())));
                        }

                        break;
                    case FULL_INFO:
                        String text;
                        layout.add(new TInfoLabel("vehicle", ": "));
                        layout.add(new InfoLabel(logbookEntry.getVehicleDenotation()));

                        // The driver text is built without any authorization check, and its row is
                        // skipped only when the result is empty. The driver getters are expected
                        // to return non-null strings.
                        StringBuffer driver = new StringBuffer();
                        if (logbookEntry.getDriverLastName().length() > 0) {
                            driver.append(logbookEntry.getDriverLastName());
                            if (logbookEntry.getDriverFirstName().length() > 0) {
                                driver.append(", ");
                                driver.append(logbookEntry.getDriverFirstName());
                            }
                        } else {
                            driver.append(logbookEntry.getDriverIdentNumber());
                        }

                        if (driver.length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("driver", ": "));
                            layout.add(new InfoLabel(driver.toString()));
                        }

                        if (logbookEntry.getTimeStamp() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("lastEntry.timeStamp", ": "));
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(logbookEntry.getTimeStamp())));
                        }

                        text = logbookEntry.getFreeText();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("lastEntry.statusText", ": "));
                            layout.add(new InfoLabel(text));
                        }

                        VehicleDataValueOfEntryOut vm = logbookEntry.getVehicleDataValue(0);
                        if (vm != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.kilometer", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(vm.getFloatValue()) + " km"));
                        }

                        VehicleDataValueOfEntryOut vs = logbookEntry.getVehicleDataValue(2);
                        if (vs != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("speed", ": "));
                            layout.add(new InfoLabel(Integer.toString((int) vs.getFloatValue()) + " km/h"));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * A fresh TourHistoryData is built from the item, its previous non-generated item and an empty
     * map. It supplies the current state, the previous state and a time difference, used by both
     * panels.
     */
    protected static JPanel[] createVehicleDataInfos(final VehicleDataItemOut dataItem, VehicleDataItemOut previousNonGenItem) {
        JPanel[] infos = new JPanel[3];
        TourHistoryData thData = new TourHistoryData(dataItem, previousNonGenItem, new HashMap());
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(dataItem.getVehicleDenotation()));
                        if (dataItem.getStartDate() != null) {
                            layout.newLine();
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(dataItem.getStartDate())));
                        }
                        String info = thData.getState();
                        if (info != null && info.length() > 0) {
                            layout.newLine();
                            layout.add(new InfoLabel(info));
                        }

                        break;
                    case FULL_INFO:
                        layout.add(new TInfoLabel("vehicle", ": "));
                        layout.add(new InfoLabel(dataItem.getVehicleDenotation()));

                        if (dataItem.getStartDate() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.time", ": "));
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(dataItem.getStartDate())));
                        }

                        // The previous-state row is added only under a non-empty current state. A
                        // time difference, when present, is appended in parentheses after the
                        // previous state.
                        String state = thData.getState();
                        if (state != null && state.length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.event", ": "));
                            layout.add(new InfoLabel(state));
                            state = thData.getPreviousState();
                            layout.newLine();
                            layout.add(new TInfoLabel("previousState", ": "));
                            String mins = null;
                            Long diff = thData.getTimeDiff();
                            if (diff != null) {
                                mins = " (" + TimeValue.printTime(diff.longValue(), false) + ")";
                                layout.add(new InfoLabel(state + mins));
                            } else {
                                layout.add(new InfoLabel(state));
                            }
                        }

                        Double km = new Double(dataItem.getStartMileageKm());
                        if (km != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.kilometer", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(km.doubleValue()) + " km"));
                        }
                        // Fuel and speed are read from the item's value map under TOT_FUEL and
                        // SPEED. Fuel is shown in litres with one decimal, and speed is cut to a
                        // whole number by intValue.
                        km = ApiUtilities.getDouble(dataItem.getValue(), "TOT_FUEL");
                        if (km != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("totConsumpt", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(km.doubleValue()) + " l"));
                        }

                        km = ApiUtilities.getDouble(dataItem.getValue(), "SPEED");
                        if (km != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("speed", ": "));
                            layout.add(new InfoLabel(Integer.toString(km.intValue()) + " km/h"));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * The short panel shows the external number and time. The full panel adds order id, vehicle,
     * state text, mileage and speed.
     */
    protected static JPanel[] createOrderStateInfos(OrderStateOut orderState) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                String text;
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(orderState.getExternalNumber()));
                        if (orderState.getTimeStamp() != null) {
                            layout.newLine();
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(orderState.getTimeStamp())));
                        }
                        break;
                    case FULL_INFO:
                        layout.add(new TInfoLabel("orderNumberAbbr", ": "));
                        layout.add(new InfoLabel(orderState.getExternalNumber()));

                        if (orderState.getTimeStamp() != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("time", ": "));
                            layout.add(new InfoLabel(DateUtilities.getDateTimeFormat().format(orderState.getTimeStamp())));
                        }

                        // The order id row is always added, even when the surrounding optional
                        // rows are skipped.
                        layout.newLine();
                        layout.add(new TInfoLabel("orderId", ": "));
                        layout.add(new InfoLabel(Integer.toString(orderState.getOrderId())));

                        text = orderState.getVehicleDenotation();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("vehicle", ": "));
                            layout.add(new InfoLabel(text));
                        }

                        text = orderState.getOrderStateText();
                        if (text != null && text.trim().length() > 0) {
                            layout.newLine();
                            layout.add(new TInfoLabel("state", ": "));
                            layout.add(new InfoLabel(text));
                        }

                        VehicleDataValueOfOrderStateOut vm = orderState.getVehicleDataValue(0);
                        if (vm != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("tour.kilometer", ": "));
                            layout.add(new InfoLabel(kmFormatter.format(vm.getFloatValue()) + " km"));
                        }

                        VehicleDataValueOfOrderStateOut vs = orderState.getVehicleDataValue(2);
                        if (vs != null) {
                            layout.newLine();
                            layout.add(new TInfoLabel("speed", ": "));
                            layout.add(new InfoLabel(Integer.toString((int) vs.getFloatValue()) + " km/h"));
                        }

                }
            }
        }
        return infos;
    }

    /**
     * Unlike the other builders, this instance method installs the panels itself through setInfos
     * and keeps the current index. The point label is prefix, translated punkt and number when the
     * trimmed prefix is longer than one character. With prefix P1 and number 3 it reads P1, punkt,
     * 3, while a one-letter prefix is dropped.
     */
    protected void createPolygonInOutStateInfos(String prefix, int number) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        String number2 = (prefix != null && prefix.trim().length() > 1) ? prefix + " " + Translator.get("punkt") + " " + number : Translator.get("punkt") + " " + number;
                        layout.add(new InfoLabel(number2));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("polygonEditHilfe")));
                        break;
                    case FULL_INFO:
                        layout.add(new InfoLabel(Translator.get("neuerPunkt")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("neuerPunkt1")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktVerschieben")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktVerschieben1")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("mausVerschieben")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktVerschieben2")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktLoeschen")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktVerschieben1")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("punktLoeschen1")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("hilfeEinAus")));
                        break;
                }
            }
        }
        setInfos(infos);
        // A non-zero number hides the panel right after installing it; number 0 leaves the current
        // panel shown.
        if (number != 0) {
            setInfo(NO_INFO);
        }
    }

    protected static JPanel[] createAreaInOutStateInfos(AreaInOut area) {
        JPanel[] infos = new JPanel[3];
        for (int i = 0; i < infos.length; i++) {
            if (i != NO_INFO) {
                infos[i] = new InfoPanel();
                Layouter layout = new Layouter(infos[i]);
                layout.setInsets(0, 2, 0, 2);
                switch (i) {
                    case SHORT_INFO:
                        layout.add(new InfoLabel(area.getDenotation()));
                        layout.newLine();
                        // Rounds the radius to two decimals: 1.236 km times 100 is 123.6, which
                        // rounds to 124, and 124 divided by 100f gives 1.24.
                        String radius = Translator.get("radius") + ": " + (Math.round(area.getRadiusKm() * 100d) / 100f) + " km";
                        layout.add(new InfoLabel(radius));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("polygonEditHilfe")));
                        break;
                    case FULL_INFO:
                        layout.add(new InfoLabel(Translator.get("mittelpunktVerschieben")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("mittelpunktAndern")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("mausVerschieben")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("klickZumSetzen")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("radiusAndern")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("radiusAndern1")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("mausVerschieben")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("radiusAndern2")));
                        layout.newLine();
                        layout.add(new InfoLabel(Translator.get("hilfeEinAus")));
                        break;
                }
            }
        }
        return infos;
    }

    // Mutators --------------------------

    public void setBounds(int x, int y, int w, int h) {
        // The panels are siblings of the label in the parent, so moving the label does not move
        // them. Every panel, shown or not, is repositioned here, so whichever one setInfo adds
        // later is already in place.
        super.setBounds(x, y, w, h);
        if (this.infos == null) return;

        // we have to set the bounds for all infos manually, centered below the icon
        int gap = 2;
        // With a heading, the label is taller than its icon and the icon sits in the middle, so
        // the panel is raised by half the difference. For a 16-pixel icon in a 32-pixel label at
        // y, hOffset is 8, and the panel starts at y + 32 + 2 - 8 = y + 26, two pixels below the
        // icon.
        for (int i = 0; i < this.infos.length; i++) {
            if (this.infos[i] != null) {
                Dimension dim = this.infos[i].getPreferredSize();
                int hOffset = 0;
                if (this.heading != null) {
                    hOffset = (this.getPreferredSize().height - this.getIconSize().height) / 2;
                }
                this.infos[i].setBounds(
                        x + (w - dim.width) / 2,
                        y + h + gap - hOffset,
                        dim.width,
                        dim.height);
                // validate lays out the panel's rows at the new size.
                this.infos[i].validate();
            }
        }
    }

    public JPanel getCurrentInfo() {
        // Returns null for NO_INFO, whose slot is never filled by the builders here, and when the
        // object has no panels.
        if (infos == null || infos.length < currentInfo) return null;
        return infos[currentInfo];
    }

    protected void toggleInfo(boolean skipNoInfo) {
        if (this.infos == null) return;
        // Steps to the next index modulo the array length. With skipNoInfo, an index landing on
        // NO_INFO moves on once more, so from FULL_INFO 1 the next index 2 becomes 0 and the label
        // alternates between short and full. Without it the cycle is 0, 1, 2, 0. Null infos means
        // no change.
        int newInfo = (this.currentInfo + 1) % this.infos.length;
        if (skipNoInfo && newInfo == MapObject.NO_INFO) {
            newInfo = (newInfo + 1) % this.infos.length;
        }
        this.setInfo(newInfo);
    }

    protected void setInfo(int newInfo) {
        // The old panel must be removed before currentInfo changes, because getCurrentInfo reads
        // that index. The new panel is inserted at index 0 and then the label at index 0, so the
        // label comes first in the parent's child order, which Swing paints on top. With no panel
        // the label is simply appended. Without a parent only the index is stored.
        Container parent = this.getParent();
        if (parent != null && getCurrentInfo() != null) {
            parent.remove(this.infos[this.currentInfo]);
        }
        this.currentInfo = newInfo;
        if (parent != null) {
            if (getCurrentInfo() != null) {
                parent.add(this.infos[this.currentInfo], 0);
                parent.add(this, 0);
                this.infos[this.currentInfo].doLayout();
            } else {
                parent.add(this);
            }
            parent.repaint();
        }
    }

    protected void setInfos(JPanel[] infos) {
        // Order matters. The shown panel is removed while this.infos still points to the old
        // array, and the toggler is moved from the old panels to the new ones. Only then does
        // setInfo re-add the panel at the unchanged index. A null array is accepted and leaves the
        // label without panels.
        Container parent = this.getParent();
        if (parent != null && getCurrentInfo() != null) {
            parent.remove(this.infos[this.currentInfo]);
        }
        if (this.infos != null) {
            for (int i = 0; i < this.infos.length; i++) {
                if (this.infos[i] != null) {
                    this.infos[i].removeMouseListener(this.infoToggler);
                }
            }
        }
        this.infos = infos;
        if (this.infos != null) {
            for (int i = 0; i < this.infos.length; i++) {
                if (this.infos[i] != null) {
                    this.infos[i].addMouseListener(this.infoToggler);
                }
            }
        }
        this.setInfo(this.currentInfo);
    }

    public int getMapPositionX() {
        // Map coordinates copied from the data at construction. They are separate from the label's
        // pixel bounds, which arrive through setBounds.
        return this.mapX;
    }

    protected void setMapPositionX(int mapX) {
        this.mapX = mapX;
    }

    public int getMapPositionY() {
        return this.mapY;
    }

    protected void setMapPositionY(int mapY) {
        this.mapY = mapY;
    }

    protected void setHeading(Double heading) {
        // A non-null heading enlarges getPreferredSize and makes paintComponent draw the arrow;
        // null switches both off.
        this.heading = heading;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Each dimension is raised to at least HEADING_SIZE, so a 16 by 16 icon with the default
        // size of 32 yields 32 by 32. Without a heading the plain label size is returned.
        return this.heading == null ? d :
                new Dimension(
                        Math.max(d.width, HEADING_SIZE),
                        Math.max(d.height, HEADING_SIZE)
                );
    }

    // prefSize may be enlarged for the heading and doesnt return the real iconsize -> use getIconSize
    public Dimension getIconSize() {
        return super.getPreferredSize();
    }

    public Point getHotSpot() {
        // Null for objects whose constructor branch never calls setHotSpot.
        return hotSpot;
    }

    public void setHotSpot(Point hotSpot) {
        this.hotSpot = hotSpot;
    }

    protected void setInfoAs(MapObject map) {
        if (map == null) return;
        // Copies only the index. The shown panel does not change until setInfo or setInfos runs.
        this.currentInfo = map.currentInfo;
    }

    protected void paintComponent(Graphics g) {
        // Degrees are turned into radians, and the graphics are rotated around the label centre.
        // The arrow is built pointing up, with its tip at top centre, corners at 20 and 80 percent
        // width near the bottom, and a notch at 60 percent height. Heading 0 therefore points up,
        // and 90 rotates clockwise on screen to point right. The rotation is undone at the end
        // because the same Graphics goes on to paint the border and children. Non-2D graphics get
        // no arrow.
        super.paintComponent(g);

        if (this.heading == null) return;

        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            Dimension d = getSize();

            final double midx = ((double) d.width) / 2;
            final double midy = ((double) d.height) / 2;
            final double rad = 2 * Math.PI * this.heading.doubleValue() / 360;

            g2.rotate(rad, midx, midy);
            g2.setColor(HEADING_COLOR);

            GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            p.moveTo(d.width * 0.5f, d.height * 0.6f);
            p.lineTo(d.width * 0.2f, d.height * 0.9f);
            p.lineTo(d.width * 0.5f, 0);
            p.lineTo(d.width * 0.8f, d.height * 0.9f);

            g2.fill(p);
            g2.rotate(-rad, midx, midy);
        }
    }

    public boolean equals(Object o) {
        // Equality follows the wrapped data, so two labels for equal data objects are equal. A
        // label with null data equals nothing, not even itself.
        if (!(o instanceof MapObject)) return false;
        MapObject mo = (MapObject) o;
        if (this.data == null) return false;
        return this.data.equals(mo.data);
    }

    public int hashCode() {
        // Uses the data's hash when data is present, matching equals, and otherwise the identity
        // hash.
        return this.data != null ? this.data.hashCode() : super.hashCode();
    }

    // Defaults & utils ------------------

    public static void setDefaultInfoFont(Font defaultInfoFont) {
        // Affects only labels created, or whose UI is updated, after this call, since each label
        // copies the font in its init.
        MapObject.defaultInfoFont = defaultInfoFont;
    }

    public static Font getDefaultInfoFont() {
        return defaultInfoFont;
    }

    public static void initDefaultFont() {
        // Falls back to a 10-point plain SansSerif font when the look and feel has no
        // chart.mediumFont entry.
        defaultInfoFont = UIManager.getFont("chart.mediumFont");
        if (defaultInfoFont == null) {
            defaultInfoFont = new Font("SansSerif", Font.PLAIN, 10);
        }
    }

    protected static boolean isHeadingMinSpeed(double speed) {
        // The threshold comes from the map.object.heading.speed.min setting, default 3.0. Equal
        // speeds count, so 3.0 shows the arrow and 2.9 does not.
        return speed >= Settings.getDouble("map.object.heading.speed.min", 3.0d);
    }

    /**
     * Looks up the icon for a POI group.
     * If not yet cached, it will search for user icon - group icons provided by user
     * @param iconResource icon resource
     * @return group icon
     */
    public static Icon getPOIIcon(final String iconResource) {
        // Cache hits return at once, so a file added later is not picked up for a group already
        // cached.
        Icon icon = poiIcons.get(iconResource);
        if (icon != null) return icon;

        if (logger.isDebugEnabled()) logger.debug("looking up icon for POI group \"" + iconResource + "\"...");

        // Look for user icon
        String fname = null;
        // User files are looked up relative to the working directory as the resource name plus
        // .gif, then .png, then .jpg. The first one that exists wins.
        if (new File(iconResource + ".gif").exists()) {
            fname = iconResource + ".gif";
        } else if (new File(iconResource + ".png").exists()) {
            fname = iconResource + ".png";
        } else if (new File(iconResource + ".jpg").exists()) {
            fname = iconResource + ".jpg";
        }
        if (fname != null) {
            icon = new ImageIcon(fname);
            if (logger.isInfoEnabled()) logger.info("user icon for POI group loaded: " + fname);
            poiIcons.put(iconResource, icon);
            return icon;
        }

        // Look for icon in resource
        icon = SwingBuilder.getIcon("poi" + iconResource, Resource.get());
        if (icon != null) {
            if (logger.isInfoEnabled()) logger.info("icon for POI group \"" + iconResource + "\" loaded from resource");
            poiIcons.put(iconResource, icon);
            return icon;
        }

        if (logger.isInfoEnabled()) logger.info("icon for POI group \"" + iconResource + "\" not found");
        return ICON_POI_DEFAULT;
    }

    // Nested classes --------------------

    public static class InfoLabel extends JLabel {

      private static final long serialVersionUID = 1L;
        /**
         * Value label for info panels. init runs again after updateUI, so a look-and-feel change
         * does not leave it with a different font.
         */
        public InfoLabel(String text) {
            super(text);
            init();
        }

        private void init() {
            this.setFont(getDefaultInfoFont());
        }

        public void updateUI() {
            // super.updateUI reinstalls look-and-feel defaults and may replace the font, so init
            // must follow it.
            super.updateUI();
            init();
        }
    }

    /**
     * Translated caption label built from a key. The two-argument form passes the suffix, for
     * example ": ", together with 1 to TLabel, and both forms apply the default info font.
     */
    public static class TInfoLabel extends TLabel {

      private static final long serialVersionUID = 1L;
        public TInfoLabel(String key) {
            super(key);
            init();
        }

        public TInfoLabel(String key, String suffix) {
            super(key, suffix, 1);
            init();
        }

        private void init() {
            this.setFont(getDefaultInfoFont());
        }

        public void updateUI() {
            super.updateUI();
            init();
        }
    }

    /**
     * White opaque panel created with a null layout manager and the default cursor, so the map's
     * cursor does not show over it.
     */
    public static class InfoPanel extends JPanel {

      private static final long serialVersionUID = 1L;
        public InfoPanel() {
            super(null);
            this.setOpaque(true);
            this.setBackground(Color.white);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        public void paintBorder(Graphics g) {
            final Dimension d = this.getSize();
            g.setColor(Color.black);
            // Using the width and height minus one keeps the right and bottom edges of the
            // rectangle inside the panel.
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }
    }


    // Attributes ------------------------

    private int type;
    /**
     * equals and hashCode depend on data, and the mouse listener tests its class to decide which
     * geofence action a click triggers.
     */
    private Object data;
    private int mapX;
    private int mapY;
    private Point hotSpot;
    /**
     * Three slots indexed by SHORT_INFO, FULL_INFO and NO_INFO, or null when the object has no
     * panels.
     */
    private volatile JPanel[] infos;
    /**
     * Starts at SHORT_INFO, so the short panel is the one added once setInfo runs with a parent.
     */
    private int currentInfo = SHORT_INFO;
    /**
     * Kept so that setInfos can detach it from panels being replaced.
     */
    private MouseListener infoToggler;
    private Double heading;
    /**
     * The anonymous listener uses the captured constructor argument, while getMapControl and
     * requestFocusForMap read this field.
     */
    private JMapControl mapControl = null;
    private VehicleOut vehicle = null;
    /**
     * Last right-click event on the label outside editing mode, read back through getEvent.
     */
    private MouseEvent event = null;
    /**
     * Read by mouseClicked and mouseMoved. mousePressed asks the map control instead.
     */
    private boolean geofencesEditable = false;

    private static final Color HEADING_COLOR;
    private static final int HEADING_SIZE;
    private static final Cursor ADDRESS_CURSOR;
    /**
     * Indexes into infos. Every builder in this class leaves the NO_INFO slot null, so selecting
     * it hides the panel.
     */
    public static final int SHORT_INFO = 0;
    public static final int FULL_INFO = 1;
    public static final int NO_INFO = 2;
    private static final int MAX_INFO_COUNT = 3;

    static {
        // This block must stay below the first one. It builds the address cursor from
        // ICON_ADDRESS, cast to ImageIcon, and from HOTSPOT_ADDRESS, both of which the first block
        // loads. The Color constructor with true keeps the alpha bits of the configured value.
        HEADING_COLOR = new Color(Settings.getInt("map.object.heading.color", 0x400000ff),
                true);
        HEADING_SIZE = Settings.getInt("map.object.heading.size", 32);
        Toolkit tk = Toolkit.getDefaultToolkit();
        ADDRESS_CURSOR = tk.createCustomCursor(((ImageIcon)ICON_ADDRESS).getImage(), HOTSPOT_ADDRESS, "Cursor");
    }

    protected JMapControl getMapControl() {
        return mapControl;
    }

    protected VehicleOut getVehicle() {
        return vehicle;
    }

    protected MouseEvent getEvent() {
        return event;
    }

    protected void setVehicle(VehicleOut vehicle) {
        this.vehicle = vehicle;
    }

    protected void requestFocusForMap() {
      if (this.mapControl != null) {
        // Any Throwable from the focus request is swallowed, so an editing click goes on even when
        // focus cannot be taken.
        try { this.mapControl.requestFocusInWindow(); } catch (Throwable t) { /* ignore */ }
      }
    }
    
    protected boolean isGeofencesEditable() {
      return this.geofencesEditable;
    }
    
    protected void setGeofencesEditable(boolean b) {
      this.geofencesEditable = b;      
    }
}

/*
 * Connects a JavaFX WebEngine map page to the Java side. It forwards clicked positions and route
 * endpoints to a JAjaxMapControl, and it writes markers and route drawings into the page as
 * JavaScript. It also converts coordinates given in 1e-5 degree units to Mercator metres and then
 * to smart units, and it sends log text to log4j. setEngine must be called before showRoute or
 * addMarker runs a script. The methods that forward to the control do nothing when the bridge was
 * built from an Api alone.
 */
package com.caltelix.map;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.route.StopOffPointIn;
import com.caltelix.map.marker.IJavaScriptCommand;
import com.caltelix.map.marker.Marker;
import com.caltelix.map.marker.SingleMarker;

import javafx.scene.web.WebEngine;

import org.apache.log4j.Logger;

public class MapBridge {

	/**
	 * get maps 0 to 7 onto the compass points clockwise from north, so get(3) is SE; any other
	 * value, negative ones included, gives NO_HEADING.
	 */
	enum Heading {
		N("N.png"),
		NE("NO.png"),
		E("O.png"),
		SE("SO.png"),
		S("S.png"),
		SW("SW.png"),
		W("W.png"),
		NW("NW.png"),
		NO_HEADING("no_direction.png");
		
		private String image;
		Heading(String img) {
			image = img;
		}
		
		String getFilename() {
			return image;
		}
		
		static Heading get(int i) {
			switch (i) {
			case 0: return Heading.N;
			case 1: return Heading.NE;
			case 2: return Heading.E;
			case 3: return Heading.SE;
			case 4: return Heading.S;
			case 5: return Heading.SW;
			case 6: return Heading.W;
			case 7: return Heading.NW;
			default: return Heading.NO_HEADING;
			}
		}
	}

    private static final Logger logger = Logger.getLogger(MapBridge.class);

    private WebEngine engine;
    private final Api api;

    private StopOffPointIn routeStart;
    private StopOffPointIn routeEnd;

    // Control instance, null when created with an Api only
    private JAjaxMapControl control;

    /**
     * The control stays null, so the route setters and setMapInitialized do nothing, and
     * identifyPosition cannot be used.
     */
    public MapBridge(Api api) {
        this.api = api;
    }

    public MapBridge(JAjaxMapControl control) {
        this.control = control;
        // The control must be non-null; its Api is used for route requests.
        this.api = control.getApi();
    }

    /**
     * Identifies the clicked position and marks it on the map.
     *
     * @param x
     * @param y
     */
    public void identifyPosition(double x, double y) {
        // Unlike the other forwarding methods this one does not check control, so it needs a
        // bridge built from a control.
        control.identifyAndSetPosition(x, y, "img/poi.png", "", "identifyPosition");
    }

    public void setRouteFrom(double x, double y) {
        if (control != null) {
        	// Only forwards to the control; the routeStart and routeEnd fields read by showRoute
        	// are not changed here.
        	control.setRouteStart(x, y);

        }
    }

    public void setRouteTo(double x, double y) {
        if (control != null) {
            control.setRouteEnd(x, y);

        }
    }

    /**
     * Runs only when both endpoints are set. It asks the route API for a two-stop route and turns
     * the returned points into one script, which clears the route layer, draws the line and adds
     * the intermediate markers. An ApiException is printed, and nothing is drawn.
     */
    protected void showRoute()  {
        if (routeStart != null && routeEnd != null) {
            RouteIn routeIn = new RouteIn();
            StopOffPointIn[] inPoints = new StopOffPointIn[2];
            inPoints[0] = routeStart;
            inPoints[1] = routeEnd;
            routeIn.setStopOffPoint(inPoints);
            try {
                String script = "";
                String routePos = "[";
                RouteOut route = api.getRouteApi().getRoute(routeIn);
                final int c = route.getRoutePoint().length;
                for (int i = 0; i < c; i++) {
                    RoutePointOut rpo = route.getRoutePoint()[i];
                    if (i != 0) {
                        routePos += ",";
                    }
                    // Degrees are scaled to 1e-5 degree units, the units the conversion constants
                    // expect; a longitude of 8.5 becomes 850000.
                    Position pos = new Position(rpo.getLongitude() * 100000, rpo.getLatitude() * 100000);
                    Position sp = geoDecimal2SmartUnit(pos);
                    // Builds a flat list of numbers, x then y, so two points give "[x0,y0,x1,y1]"
                    // rather than nested pairs.
                    routePos += "" + sp.x + "," + sp.y;

                    String img = "";

                    boolean addRouteMarker = false;
                    // Type 0 and type 2 points are the A and B stops and get no marker here; every
                    // other type gets an arrow image turned to the point's heading.
                    switch(rpo.getType()) {
                        case 0: img = "stopoverImageServlet.do?type=0&letter=A";
                            break;
                        case 2: img = "stopoverImageServlet.do?type=0&letter=B";
                            break;
                        default:
                            addRouteMarker = true;
                            img = "imageArrowServlet.do?image=position_history_unknown.png&arrow=position_history_arrow.png&degrees=" + rpo.getHeading();
                    }
                    // isPosValid rejects a point if either coordinate is exactly zero, so points
                    // on the equator or the prime meridian get no marker either.
                    if (addRouteMarker && pos.isPosValid() ) {
                        // Markers take the scaled geo coordinates, not smart units, and the id
                        // routePoint[i]; the turn text is escaped because it sits in a
                        // double-quoted literal, and a null turn text becomes the word null.
                        script += "addRouteMarker(" + (rpo.getLongitude() * 100000) + ", " + (rpo.getLatitude() * 100000) + ",'routePoint[" + i + "]', \"" + escapeJavaScript(rpo.getTurnText()) + "\", '" + img + "');\n";
                    }
                }
                routePos += "]";
                // The clear and draw calls are put first so the route exists before the markers
                // are added.
                script = "clearRouteLayer();drawRoute(" + routePos + ");\n" + script;
                engine.executeScript(script);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    // Escapes text for use inside a double-quoted JavaScript string literal
    private static String escapeJavaScript(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first; done later, they would also double the backslashes just
        // added before quotes. For example, a"b becomes a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Add a Marker to the web view, resp. index it.<br>
     * An IJavaScriptCommand is requested from the Marker object. If this object
     * is null, the Marker is an invisible hidden marker holding other necessary
     * data. It wont be registered on the map, if it is invisible.
     *
     * @param markers
     */
    public void addMarker(Marker[] markers) {
        addMarker(markers, false);
    }

    /**
     * Add a Marker to the web view, resp. index it.<br>
     * An IJavaScriptCommand is requested from the Marker object. If this object
     * is null, the Marker is an invisible hidden marker holding other necessary
     * data. It wont be registered on the map, if it is invisible.
     *
     * @param markers
     * @param clear currently ignored
     */
    public void addMarker(Marker[] markers, boolean clear) {
        // The clear argument is never read. Null arrays and null entries are skipped, and so is a
        // SingleMarker whose position is invalid. Each command runs against the current engine.
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null && (!(marker instanceof SingleMarker) || ((SingleMarker) marker).isPosValid())) {
                    IJavaScriptCommand command = marker.getJavaScriptCommand();
                    if (command != null) {
                        command.execute(engine);
                    }
                }
            }
        }
    }

    public void setEngine(WebEngine engine) {
        this.engine = engine;
    }

    /**
     * These are the reciprocals of GEO_2_MERC_X and GEO_2_MERC_Y, for the reverse conversion.
     */
    public static final double MERC_2_GEO_X = 0.8993216059187306;
    public static final double MERC_2_GEO_Y = 1.1459155902616465E07;

    /**
     * Metres per 1e-5 degree on a 6,371 km sphere: 850000 (8.5 degrees) times this gives about
     * 945157 m.
     */
    public static final double GEO_2_MERC_X = 1.1119492664455874;
    /**
     * Radians per 1e-5 degree, halved, because the Mercator formula takes tan(pi/4 + latitude/2).
     */
    public static final double GEO_2_MERC_Y = 8.726646259971647e-08;

    public static final double SMART_UNIT = 4.809543;
    public static final double SMART_OFFSET = 2.0015087E07;

    public static final int MAX_PAGE = 100;

    /**
     * Transform Geo-Decimals to Mercator coordinates
     * @param geoPoint
     * @return
     */
    public Position geoDecimal2Mercator(Position geoPoint) {
        Position mercPoint = new Position();

        // Longitude maps to metres linearly.
        mercPoint.x = GEO_2_MERC_X * geoPoint.x;
        // The spherical Mercator y; latitude 0 gives ln(tan(pi/4)) = 0, and y grows without bound
        // toward the poles.
        mercPoint.y = 6.371E06 * Math.log(Math.tan(Math.PI / 4 + GEO_2_MERC_Y * geoPoint.y));

        return mercPoint;
    }

    public Position geoDecimal2SmartUnit(Position geoPoint) {
        return mercator2SmartUnit(geoDecimal2Mercator(geoPoint));
    }

    public Position mercator2SmartUnit(Position mercPoint) {
        Position su = new Position();

        // Both axes are shifted by the same offset and then scaled; a Mercator x of 0 becomes
        // about 4161536.
        su.x = (mercPoint.x + SMART_OFFSET) / SMART_UNIT;
        su.y = (mercPoint.y + SMART_OFFSET) / SMART_UNIT;

        return su;
    }

    /**
     * Sets the initialized state of the map.
     */
    public void setMapInitialized(boolean initialized) {
        if (control != null) {
            // Does nothing without a control.
            control.getMap().setInitialized(initialized);
        }
    }

    public void logDebug(String log) {
        // Debug and info lines get a "MAP: " prefix; warn and error lines are passed through
        // unchanged.
        logger.debug("MAP: " + log);
    }

    public void logInfo(String log) {
        logger.info("MAP: " + log);
    }

    public void logWarn(String log) {
        logger.warn(log);
    }

    public void logError(String log) {
        logger.error(log);
    }

    /**
     * A non-static inner class, so each Position needs a MapBridge instance. The no-argument
     * constructor leaves x and y at 0, which isPosValid treats as invalid.
     */
    public class Position {
        public double x;
        public double y;

        public Position(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Position() {

        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public boolean isPosValid() {
            // Exact zero on either axis counts as no position.
            return getX() != 0 && getY() != 0;
        }

        public void logDebug(String log) {
            logger.debug(log);
        }

        public void logInfo(String log) {
            logger.info(log);
        }

        public void logWarn(String log) {
            logger.warn(log);
        }

        public void logError(String log) {
            logger.error(log);
        }

    }

}

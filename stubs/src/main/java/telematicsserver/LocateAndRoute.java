// Stands in for the telematics server's geocoder and route planner: addresses are located against the
// stored addresses and countries of the seed, a route is computed plainly from its stop-off points
// (straight segments, great-circle lengths, an average speed, toll from the seed's per-km rates).
package telematicsserver;

import com.zenriro.logiweb.api.route.RouteConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LocateAndRoute {
  static final double TRUCK_KMH = 70, CAR_KMH = 90;
  private static final String[] COMPASS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiLocate") && !c.op.equals("getCountry")
        || c.service.equals("ApiRoute") && !c.op.endsWith("MapExt");
  }

  static Object call(Store store, Codec.Call c) {
    switch (c.op) {
      case "locate": return toArray(locate(store, (GenericParameter) c.args.get(0)));
      case "locateByText": return toArray(locateByText(store, (String) c.args.get(0), (String) c.args.get(1)));
      case "findPosition": return toArray(findPosition(store, (GenericParameter) c.args.get(0)));
      case "getRouteForOptimalMap": return optimal(store, c);
      default: // getRoute, getRouteForMap
        GenericParameter route = route(store, (GenericParameter) c.args.get(0));
        if (c.op.equals("getRouteForMap")) place(route, MapPages.scale((GenericParameter) c.args.get(1)));
        return route;
    }
  }

  private static Object toArray(List<GenericParameter> l) {
    return TelematicsServerStandIn.toArray(l, Codec.classOf("LocationOut"));
  }

  private static String str(GenericParameter o, String name) {
    Object v = Store.prop(o, name);
    return v == null ? "" : v.toString().trim();
  }

  private static double num(GenericParameter o, String name) {
    Object v = Store.prop(o, name);
    return v instanceof Number ? ((Number) v).doubleValue() : 0;
  }

  private static String countryName(Store store, String code) {
    for (GenericParameter c : store.all("CountryOut"))
      if (str(c, "Code").equalsIgnoreCase(code)) return str(c, "Denotation");
    return "";
  }

  /** A located place: precision 1 city, 2 street, 4 house number. */
  private static GenericParameter location(GenericParameter a, boolean street, String number, int precision) {
    GenericParameter l = Codec.newObject("LocationOut", null);
    GenericParameter p = Codec.newObject("PositionOut", null);
    GenericParameter pos = (GenericParameter) Store.prop(a, "Position");
    p.changeProperty("Longitude", num(pos, "Longitude"));
    p.changeProperty("Latitude", num(pos, "Latitude"));
    p.changeProperty("State", 3);
    p.changeProperty("Precision", precision);
    if (street) {
      l.changeProperty("Street", str(a, "Street"));
      l.changeProperty("StreetNumber", number);
    }
    l.changeProperty("CountryCode", str(a, "CountryCode"));
    l.changeProperty("ZipCode", str(a, "ZipCode"));
    l.changeProperty("City", str(a, "City"));
    l.changeProperty("Position", p);
    return l;
  }

  private static List<GenericParameter> addresses(Store store) {
    List<GenericParameter> l = new ArrayList<>();
    for (GenericParameter a : store.all("AddressOut"))
      if (Store.prop(a, "Position") instanceof GenericParameter && num((GenericParameter) Store.prop(a, "Position"), "State") != 0) l.add(a); // located
    return l;
  }

  /** The stored addresses whose given fields match; with a street one per street, else one per city. */
  static List<GenericParameter> locate(Store store, GenericParameter in) {
    String street = str(in, "Street").toLowerCase(), number = str(in, "StreetNumber"), country = str(in, "CountryCode");
    String zip = str(in, "ZipCode"), city = str(in, "City").toLowerCase();
    Map<String, GenericParameter> found = new LinkedHashMap<>();
    if (street.isEmpty() && zip.isEmpty() && city.isEmpty()) return new ArrayList<>();
    for (GenericParameter a : addresses(store)) {
      if (!country.isEmpty() && !str(a, "CountryCode").equalsIgnoreCase(country)) continue;
      if (!str(a, "ZipCode").startsWith(zip) || !str(a, "City").toLowerCase().contains(city)) continue;
      if (!str(a, "Street").toLowerCase().contains(street)) continue;
      if (street.isEmpty()) {
        found.putIfAbsent(str(a, "City") + "|" + str(a, "CountryCode"), location(a, false, null, 1));
      } else {
        boolean exact = number.equalsIgnoreCase(str(a, "StreetNumber"));
        GenericParameter l = location(a, true, number.isEmpty() ? null : number, exact ? 4 : 2);
        found.putIfAbsent(str(a, "Street") + "|" + str(a, "City") + "|" + (exact ? number : ""), l);
      }
    }
    return new ArrayList<>(found.values());
  }

  private static boolean all(String[] words, String text) {
    for (String w : words)
      if (!text.contains(w)) return false;
    return true;
  }

  /**
   * Free text: the words found in an address's city, zip and country give the city; found in its
   * name and street as well, the address; found in a country's names only, the country (at the
   * middle of its stored addresses).
   */
  static List<GenericParameter> locateByText(Store store, String text, String countryCode) {
    String[] words = (text == null ? "" : text.toLowerCase()).trim().split("[\\s,;]+");
    Map<String, GenericParameter> found = new LinkedHashMap<>();
    if (words[0].isEmpty()) return new ArrayList<>();
    for (GenericParameter a : addresses(store)) {
      String cc = str(a, "CountryCode");
      if (countryCode != null && !countryCode.isEmpty() && !cc.equalsIgnoreCase(countryCode)) continue;
      String cityText = (str(a, "City") + " " + str(a, "ZipCode") + " " + cc + " " + countryName(store, cc)).toLowerCase();
      String fullText = (cityText + " " + str(a, "Name") + " " + str(a, "Street") + " " + str(a, "StreetNumber")).toLowerCase();
      if (all(words, cityText)) found.putIfAbsent(str(a, "City") + "|" + cc, location(a, false, null, 1));
      else if (all(words, fullText)) found.putIfAbsent("a" + Store.id(a), location(a, true, str(a, "StreetNumber"), 4));
    }
    if (!found.isEmpty()) return new ArrayList<>(found.values());
    for (GenericParameter c : store.all("CountryOut")) {
      String code = str(c, "Code");
      if (!all(words, (code + " " + str(c, "ISOCode") + " " + str(c, "Denotation")).toLowerCase())) continue;
      double lon = 0, lat = 0;
      int n = 0;
      for (GenericParameter a : addresses(store))
        if (str(a, "CountryCode").equalsIgnoreCase(code)) {
          lon += num((GenericParameter) Store.prop(a, "Position"), "Longitude");
          lat += num((GenericParameter) Store.prop(a, "Position"), "Latitude");
          n++;
        }
      if (n == 0) continue;
      GenericParameter l = Codec.newObject("LocationOut", null), p = Codec.newObject("PositionOut", null);
      p.changeProperty("Longitude", lon / n);
      p.changeProperty("Latitude", lat / n);
      p.changeProperty("State", 3);
      p.changeProperty("Precision", 1);
      l.changeProperty("CountryCode", code);
      l.changeProperty("Position", p);
      found.put(code, l);
    }
    return new ArrayList<>(found.values());
  }

  /** The stored address nearest to the coordinates. */
  static GenericParameter nearest(Store store, double lon, double lat) {
    GenericParameter best = null;
    double min = Double.MAX_VALUE;
    for (GenericParameter a : addresses(store)) {
      GenericParameter p = (GenericParameter) Store.prop(a, "Position");
      double d = km(lon, lat, num(p, "Longitude"), num(p, "Latitude"));
      if (d < min) {
        min = d;
        best = a;
      }
    }
    return best;
  }

  static List<GenericParameter> findPosition(Store store, GenericParameter in) {
    List<GenericParameter> l = new ArrayList<>();
    GenericParameter a = nearest(store, num(in, "Longitude"), num(in, "Latitude"));
    if (a != null) l.add(location(a, true, str(a, "StreetNumber"), 4));
    return l;
  }

  /** Great-circle distance in km. */
  static double km(double lon1, double lat1, double lon2, double lat2) {
    double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
    double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
    double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  private static String countryAt(Store store, double lon, double lat) {
    GenericParameter a = nearest(store, lon, lat);
    return a == null ? "" : str(a, "CountryCode");
  }

  private static GenericParameter point(int type, double lon, double lat, String country, String text) {
    GenericParameter p = Codec.newObject("RoutePointOut", null);
    p.changeProperty("Type", type);
    p.changeProperty("Longitude", lon);
    p.changeProperty("Latitude", lat);
    p.changeProperty("CountryCode", country);
    p.changeProperty("TurnText", text);
    p.changeProperty("RoadToUse", "");
    return p;
  }

  /**
   * The route through the stop-off points in their order: a point per stop and per border crossing
   * (where the nearest stored address changes its country along a segment, probed every km), each
   * with the distance and time from the start and the distance and heading to the next point.
   */
  static GenericParameter route(Store store, GenericParameter in) {
    List<Object> stops = Store.values(Store.prop(in, "StopOffPoint"));
    stops.removeIf(s -> !(s instanceof GenericParameter));
    if (stops.size() < 2) throw new TelematicsServerStandIn.CallRefused("A route needs at least two stop-off points");
    List<GenericParameter> points = new ArrayList<>();
    for (int i = 0; i < stops.size(); i++) {
      GenericParameter s = (GenericParameter) stops.get(i);
      double lon = num(s, "Longitude"), lat = num(s, "Latitude");
      GenericParameter a = nearest(store, lon, lat);
      String text = a == null ? "" : str(a, "City");
      int type = i == 0 ? RouteConstants.ROUTEPOINTTYPE_START : i == stops.size() - 1 ? RouteConstants.ROUTEPOINTTYPE_END : RouteConstants.ROUTEPOINTTYPE_VIA;
      if (i > 0) { // border crossings on the way from the previous stop
        GenericParameter prev = points.get(points.size() - 1);
        double lon0 = num(prev, "Longitude"), lat0 = num(prev, "Latitude");
        int steps = Math.max(1, (int) Math.ceil(km(lon0, lat0, lon, lat)));
        String country = str(prev, "CountryCode");
        for (int k = 1; k < steps; k++) {
          double x = lon0 + (lon - lon0) * k / steps, y = lat0 + (lat - lat0) * k / steps;
          String here = countryAt(store, x, y);
          if (!here.equals(country)) {
            points.add(point(RouteConstants.ROUTEPOINTTYPE_BORDER, x, y, here, country + " - " + here));
            country = here;
          }
        }
      }
      points.add(point(type, lon, lat, a == null ? "" : str(a, "CountryCode"), text));
    }
    Object vt = Store.prop(in, "VehicleType");
    double kmh = (vt instanceof Integer && (Integer) vt == RouteConstants.VEHICLETYPE_CAR_FAST ? CAR_KMH : TRUCK_KMH) * (Boolean.FALSE.equals(Store.prop(in, "UseHighways")) ? 0.75 : 1);
    Map<String, Double> kmByCountry = new LinkedHashMap<>();
    double total = 0;
    List<GenericParameter> lines = new ArrayList<>();
    for (int i = 0; i < points.size(); i++) {
      GenericParameter p = points.get(i);
      double lon = num(p, "Longitude"), lat = num(p, "Latitude");
      GenericParameter line = Codec.newObject("RouteLineOut", null);
      line.changeProperty("Longitude", lon);
      line.changeProperty("Latitude", lat);
      lines.add(line);
      p.changeProperty("TotalDistance", (int) Math.round(total * 1000));
      p.changeProperty("Duration", (int) Math.round(total / kmh * 3600));
      if (i + 1 < points.size()) {
        GenericParameter n = points.get(i + 1);
        double d = km(lon, lat, num(n, "Longitude"), num(n, "Latitude"));
        double y = Math.sin(Math.toRadians(num(n, "Longitude") - lon)) * Math.cos(Math.toRadians(num(n, "Latitude")));
        double x = Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(num(n, "Latitude")))
            - Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(n, "Latitude"))) * Math.cos(Math.toRadians(num(n, "Longitude") - lon));
        int heading = (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        p.changeProperty("Heading", heading);
        p.changeProperty("Direction", COMPASS[(int) Math.round(heading / 45.0) % 8]);
        p.changeProperty("RelativeDistance", (int) Math.round(d * 1000));
        kmByCountry.merge(str(p, "CountryCode"), d, Double::sum);
        total += d;
      } else {
        p.changeProperty("Direction", "");
        p.changeProperty("RelativeDistance", 0);
      }
    }
    GenericParameter out = Codec.newObject("RouteOut", null);
    out.changeProperty("RoutePoint", TelematicsServerStandIn.toArray(points, Codec.classOf("RoutePointOut")));
    out.changeProperty("RouteLine", TelematicsServerStandIn.toArray(lines, Codec.classOf("RouteLineOut")));
    List<GenericParameter> toll = new ArrayList<>();
    if (Boolean.TRUE.equals(Store.prop(in, "UseTollRoads")))
      for (Map.Entry<String, Double> e : kmByCountry.entrySet()) {
        Store.TollRate rate = store.tollRates.get(e.getKey());
        GenericParameter t = Codec.newObject("TollByCountryOut", null);
        t.changeProperty("CountryCode", e.getKey());
        t.changeProperty("CurrencyCode", rate == null ? "EUR" : rate.currency);
        t.changeProperty("Distance", Math.round(e.getValue() * 10) / 10.0);
        t.changeProperty("RoadToll", rate == null ? 0.0 : Math.round(e.getValue() * rate.perKm * 100) / 100.0);
        t.changeProperty("ExtraToll", 0.0);
        t.changeProperty("ExtraTollInfo", "");
        toll.add(t);
      }
    out.changeProperty("TollByCountry", TelematicsServerStandIn.toArray(toll, Codec.classOf("TollByCountryOut")));
    out.changeProperty("RouteCoordinate", TelematicsServerStandIn.toArray(new ArrayList<>(), Codec.classOf("RouteCoordinateOut")));
    return out;
  }

  /** Map positions of the route points and the line's coordinates at scale k (see MapPages). */
  private static void place(GenericParameter route, double k) {
    List<GenericParameter> coords = new ArrayList<>();
    boolean first = true;
    for (Object o : Store.values(Store.prop(route, "RoutePoint"))) {
      GenericParameter p = (GenericParameter) o;
      int x = (int) Math.round(num(p, "Longitude") * k), y = (int) Math.round(-num(p, "Latitude") * k);
      p.changeProperty("MapPositionX", x);
      p.changeProperty("MapPositionY", y);
      GenericParameter c = Codec.newObject("RouteCoordinateOut", null);
      c.changeProperty("MapPositionX", x);
      c.changeProperty("MapPositionY", y);
      c.changeProperty("BeginOfSegment", first);
      first = false;
      coords.add(c);
    }
    route.changeProperty("RouteCoordinate", TelematicsServerStandIn.toArray(coords, Codec.classOf("RouteCoordinateOut")));
  }

  /** The highest zoom code (at most MaxZoomCode) that shows the chosen route points with the margin asked for. */
  static GenericParameter optimal(Store store, Codec.Call c) {
    GenericParameter route = route(store, (GenericParameter) c.args.get(0)), config = (GenericParameter) c.args.get(1);
    Object[] points = (Object[]) Store.prop(route, "RoutePoint");
    List<Object> chosen = new ArrayList<>();
    for (Object i : Store.values(c.args.size() > 4 ? c.args.get(4) : null))
      if (i instanceof Integer && (Integer) i >= 0 && (Integer) i < points.length) chosen.add(points[(Integer) i]);
    if (chosen.isEmpty()) chosen = List.of(points);
    double minX = 180, maxX = -180, minY = 90, maxY = -90;
    for (Object o : chosen) {
      double lon = num((GenericParameter) o, "Longitude"), lat = num((GenericParameter) o, "Latitude");
      minX = Math.min(minX, lon);
      maxX = Math.max(maxX, lon);
      minY = Math.min(minY, lat);
      maxY = Math.max(maxY, lat);
    }
    double margin = 1 + Math.max(0, num(config, "ZoomOutPercent")) / 100;
    double w = Math.max(1, num(config, "Width")), h = Math.max(1, num(config, "Height"));
    double fit = Math.min(w / Math.max(1e-4, (maxX - minX) * margin), h / Math.max(1e-4, (maxY - minY) * margin));
    double zoom = MapPages.zoomCode(fit);
    if (Store.prop(config, "MaxZoomCode") instanceof Integer) zoom = Math.min(zoom, (Integer) Store.prop(config, "MaxZoomCode"));
    double k = MapPages.scale(zoom);
    place(route, k);
    GenericParameter out = Codec.newObject("RouteForOptimalMapOut", null);
    out.changeProperty("Route", route);
    out.changeProperty("ZoomCode", zoom);
    out.changeProperty("CentreX", (int) Math.round((minX + maxX) / 2 * k));
    out.changeProperty("CentreY", (int) Math.round(-(minY + maxY) / 2 * k));
    return out;
  }
}

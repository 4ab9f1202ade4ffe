// Stands in for the telematics server: the geofencing operations. Areas are kept in degrees; those drawn
// on the map come in as map pixels of the view of MapPages (x = lon * k, y = -lat * k, a degree taken as
// 111.32 km, a radius in pixels widened by 1 / cos(latitude) as the client's) and the ...ForMap answers get
// their positions and radii in that view. A rule takes the
// denotations and positions of its vehicle and area from the store. Activating, deactivating and
// resetting change a rule's state (0 assigned, 1 sent, 2 active, 3 deleting) as if the vehicle confirmed
// at once; an area's state follows its rules (0 none, 1 assigned, 2 in use).
package telematicsserver;

import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.impl.FileOutImpl;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class GeofencingOperations {
  private static final double KM_PER_DEGREE = 111.32;
  private static final List<String> OPS = Arrays.asList("getArea", "getAreaForMap", "getAreaMapExt", "getAssignmentForMap",
      "insertArea", "updateArea", "insertAreaByMap", "updateAreaByMap", "deleteArea", "insertAssignment", "updateAssignment",
      "deleteAssignment", "activateAssignment", "deactivateAssignment", "resetAssignment");

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiGeofencing") && OPS.contains(c.op);
  }

  static Object call(Store store, String user, Codec.Call c) {
    GenericParameter config = config(c);
    double k = config == null ? 1 : MapPages.scale(config);
    List<GenericParameter> result = new ArrayList<>();
    switch (c.op) {
      case "getArea":
        return array(areas(store, c), "AreaOut");
      case "getAreaForMap":
        for (GenericParameter a : store.select("AreaOut", c)) result.add(place(a, "", k));
        return array(result, "AreaOut");
      case "getAssignmentForMap":
        for (GenericParameter a : store.select("AssignmentOut", c)) {
          place(a, "Area", k);
          a.changeProperty("VehicleMapPositionX", px(Store.prop(a, "VehicleLongitude"), k));
          a.changeProperty("VehicleMapPositionY", px(neg(Store.prop(a, "VehicleLatitude")), k));
          result.add(a);
        }
        return array(result, "AssignmentOut");
      case "getAreaMapExt":
        return image(store.select("AreaOut", c), config, k);
      case "insertArea": {
        GenericParameter a = store.insert("AreaOut", (GenericParameter) c.args.get(0), c);
        a.changeProperty("Status", 0);
        return a;
      }
      case "insertAreaByMap": {
        GenericParameter a = store.insert("AreaOut", (GenericParameter) c.args.get(0), c);
        a.changeProperty("Status", 0);
        fromMap(a, k);
        return a;
      }
      case "updateArea":
      case "updateAreaByMap": {
        GenericParameter a = area(store, c.args.get(0));
        GenericParameter in = (GenericParameter) c.args.get(1);
        for (String p : new String[] { "Denotation", "Type", "Longitude", "Latitude", "RadiusKm", "MapPositionX", "MapPositionY", "MapRadius", "PolygonPoint" })
          if (in.getProperty(p) != null) a.changeProperty(p, Store.convert(Store.prop(in, p), a.getProperty(p).get_Type()));
        if (c.op.endsWith("ByMap")) fromMap(a, k);
        if (Integer.valueOf(1).equals(Store.prop(a, "Type"))) a.changeProperty("PolygonPoint", null);
        else a.changeProperty("RadiusKm", null);
        refresh(store);
        return a;
      }
      case "deleteArea":
        for (Object key : Store.values(c.args.get(0))) {
          GenericParameter a = area(store, key);
          if (!rules(store, Store.id(a)).isEmpty())
            throw new TelematicsServerStandIn.CallRefused("area " + Store.prop(a, "Denotation") + " is used by rules");
          store.all("AreaOut").remove(a);
        }
        return null;
      case "insertAssignment": {
        GenericParameter in = (GenericParameter) c.args.get(0);
        for (Object v : ids(c.args.get(1), Store.prop(in, "VehicleId")))
          for (Object a : ids(c.args.get(2), Store.prop(in, "AreaId"))) {
            GenericParameter o = store.insert("AssignmentOut", in, c);
            o.changeProperty("VehicleId", v);
            o.changeProperty("AreaId", a);
            o.changeProperty("Status", 0);
            if (store.find("VehicleOut", v) == null || store.find("AreaOut", a) == null) {
              store.all("AssignmentOut").remove(o);
              throw new TelematicsServerStandIn.CallRefused("unknown vehicle " + v + " or area " + a);
            }
            result.add(o);
          }
        refresh(store);
        return array(result, "AssignmentOut");
      }
      case "updateAssignment": {
        GenericParameter o = rule(store, c.args.get(0));
        GenericParameter in = (GenericParameter) c.args.get(1);
        for (String p : new String[] { "MessageBehaviour", "MessageDelay", "StartDate", "EndDate" })
          o.changeProperty(p, Store.prop(in, p));
        for (String p : new String[] { "VehicleId", "AreaId" })
          if (Store.prop(in, p) instanceof Integer && (Integer) Store.prop(in, p) > 0) o.changeProperty(p, Store.prop(in, p));
        refresh(store);
        return o;
      }
      default: // deleteAssignment, activateAssignment, deactivateAssignment, resetAssignment
        for (Object key : Store.values(c.args.get(0))) {
          GenericParameter o = rule(store, key);
          Object s = Store.prop(o, "Status");
          if (c.op.equals("deleteAssignment")) store.all("AssignmentOut").remove(o);
          else if (c.op.equals("activateAssignment")) o.changeProperty("Status", 2);
          else if (c.op.equals("deactivateAssignment")) o.changeProperty("Status", 0);
          else if (Integer.valueOf(1).equals(s) || Integer.valueOf(3).equals(s)) o.changeProperty("Status", (Integer) s == 1 ? 0 : 2);
        }
        refresh(store);
        return null;
    }
  }

  private static GenericParameter config(Codec.Call c) {
    for (Object a : c.args)
      if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().startsWith("MapConfig")) return (GenericParameter) a;
    return null;
  }

  private static Object array(List<GenericParameter> l, String type) {
    return TelematicsServerStandIn.toArray(l, Codec.classOf(type));
  }

  /** getArea: a denotation filter matches a part of the denotation (a chooser's search text). */
  private static List<GenericParameter> areas(Store store, Codec.Call c) {
    GenericParameter f = c.args.get(0) instanceof GenericParameter ? (GenericParameter) c.args.get(0) : null;
    if (f == null || !f.get_Name().equals("AreaFilterByDenotation")) return store.select("AreaOut", c);
    Codec.Call all = new Codec.Call();
    all.service = c.service;
    all.op = c.op;
    Page page = null;
    for (int i = 0; i < c.args.size(); i++) {
      if (c.args.get(i) instanceof Page) page = (Page) c.args.get(i);
      else if (c.args.get(i) != f) {
        all.names.add(c.names.get(i));
        all.args.add(c.args.get(i));
      }
    }
    List<GenericParameter> l = new ArrayList<>();
    for (GenericParameter a : store.select("AreaOut", all))
      if (Store.anyMatch(a, "Denotation", Store.prop(f, "Value"), true)) l.add(a);
    if (page != null && page.getStart() > 0) l = l.subList(Math.min(page.getStart(), l.size()), l.size());
    if (page != null && page.getSize() >= 0 && page.getSize() < l.size()) l = l.subList(0, page.getSize());
    return l;
  }

  private static GenericParameter area(Store store, Object key) {
    GenericParameter a = store.find("AreaOut", key);
    if (a == null) throw new TelematicsServerStandIn.CallRefused("unknown area " + Store.idValue(key));
    return a;
  }

  private static GenericParameter rule(Store store, Object key) {
    GenericParameter o = store.find("AssignmentOut", key);
    if (o == null) throw new TelematicsServerStandIn.CallRefused("unknown rule " + Store.idValue(key));
    return o;
  }

  private static List<GenericParameter> rules(Store store, Object areaId) {
    List<GenericParameter> l = new ArrayList<>();
    for (GenericParameter o : store.all("AssignmentOut"))
      if (Store.same(Store.prop(o, "AreaId"), areaId)) l.add(o);
    return l;
  }

  /** The ids of the array, or the single id of the rule when the array is empty. */
  private static List<Object> ids(Object array, Object single) {
    List<Object> l = new ArrayList<>();
    for (Object id : Store.values(array))
      if (id != null) l.add(id);
    if (l.isEmpty() && single instanceof Integer && (Integer) single > 0) l.add(single);
    return l;
  }

  /** The areas' states from their rules, and every rule's vehicle and area fields from the store. */
  private static void refresh(Store store) {
    for (GenericParameter a : store.all("AreaOut")) {
      int status = 0;
      for (GenericParameter o : rules(store, Store.id(a)))
        status = Math.max(status, Integer.valueOf(0).equals(Store.prop(o, "Status")) ? 1 : 2);
      a.changeProperty("Status", status);
    }
    for (GenericParameter o : store.all("AssignmentOut")) {
      GenericParameter v = store.find("VehicleOut", Store.prop(o, "VehicleId"));
      if (v != null) {
        String[][] fields = { { "Denotation", "VehicleDenotation" }, { "PositionKnown", "VehiclePositionKnown" },
            { "LastPositionDate", "VehiclePositionTimeStamp" }, { "PositionFresh", "VehiclePositionFresh" }, { "PositionDesc", "VehiclePositionDesc" },
            { "CountryOfPosition", "VehicleCountryOfPosition" }, { "Longitude", "VehicleLongitude" }, { "Latitude", "VehicleLatitude" } };
        for (String[] f : fields) o.changeProperty(f[1], Store.prop(v, f[0]));
      }
      GenericParameter a = store.find("AreaOut", Store.prop(o, "AreaId"));
      if (a != null)
        for (String p : new String[] { "Denotation", "Type", "Longitude", "Latitude", "RadiusKm", "PolygonPoint", "Status" })
          o.changeProperty("Area" + p, Store.prop(a, p));
    }
  }

  private static Integer px(Object degrees, double k) {
    return degrees instanceof Number ? (Integer) (int) Math.round(((Number) degrees).doubleValue() * k) : null;
  }

  private static Object neg(Object v) {
    return v instanceof Number ? (Object) (-((Number) v).doubleValue()) : null;
  }

  /** Sets the map positions and radius (fields with the prefix) of an area or rule for the view. */
  private static GenericParameter place(GenericParameter o, String prefix, double k) {
    o.changeProperty(prefix + "MapPositionX", px(Store.prop(o, prefix + "Longitude"), k));
    o.changeProperty(prefix + "MapPositionY", px(neg(Store.prop(o, prefix + "Latitude")), k));
    Object r = Store.prop(o, prefix + "RadiusKm");
    if (o.getProperty(prefix + "MapRadius") != null)
      o.changeProperty(prefix + "MapRadius", r instanceof Number ? px(((Number) r).doubleValue() / KM_PER_DEGREE / Math.cos(Math.toRadians(num(o, prefix + "Latitude"))), k) : null);
    for (Object p : Store.values(Store.prop(o, prefix + "PolygonPoint")))
      if (p instanceof GenericParameter) place((GenericParameter) p, "", k);
    return o;
  }

  /** The degrees of an area from its map positions: centre and radius, or the polygon and its centre. */
  private static void fromMap(GenericParameter a, double k) {
    List<Object> points = Store.values(Store.prop(a, "PolygonPoint"));
    double lon = 0, lat = 0;
    int n = 0;
    for (Object p : points)
      if (p instanceof GenericParameter) {
        GenericParameter q = (GenericParameter) p;
        q.changeProperty("Longitude", num(q, "MapPositionX") / k);
        q.changeProperty("Latitude", -num(q, "MapPositionY") / k);
        lon += (Double) Store.prop(q, "Longitude");
        lat += (Double) Store.prop(q, "Latitude");
        n++;
      }
    if (n > 0 && !Integer.valueOf(1).equals(Store.prop(a, "Type"))) {
      a.changeProperty("Longitude", lon / n);
      a.changeProperty("Latitude", lat / n);
    } else {
      a.changeProperty("Longitude", num(a, "MapPositionX") / k);
      a.changeProperty("Latitude", -num(a, "MapPositionY") / k);
      a.changeProperty("RadiusKm", num(a, "MapRadius") / k * KM_PER_DEGREE * Math.cos(Math.toRadians(num(a, "Latitude"))));
    }
  }

  private static double num(GenericParameter o, String name) {
    Object v = o == null ? null : Store.prop(o, name);
    return v instanceof Number ? ((Number) v).doubleValue() : 0;
  }

  /** getAreaMapExt: the areas as outlined shapes with their denotations on a clear picture of the view. */
  private static FileOutImpl image(List<GenericParameter> areas, GenericParameter config, double k) {
    int w = Math.max(1, (int) num(config, "Width")), h = Math.max(1, (int) num(config, "Height"));
    double dx = w / 2.0 - num(config, "CentreX"), dy = h / 2.0 - num(config, "CentreY");
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setStroke(new BasicStroke(2));
    for (GenericParameter a : areas) {
      place(a, "", k);
      java.awt.Shape s;
      Polygon poly = new Polygon();
      for (Object p : Store.values(Store.prop(a, "PolygonPoint")))
        if (p instanceof GenericParameter) poly.addPoint((int) (num((GenericParameter) p, "MapPositionX") + dx), (int) (num((GenericParameter) p, "MapPositionY") + dy));
      double x = num(a, "MapPositionX") + dx, y = num(a, "MapPositionY") + dy, r = num(a, "MapRadius");
      s = poly.npoints > 2 ? poly : new java.awt.geom.Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r);
      g.setColor(new Color(0, 90, 200, 60));
      g.fill(s);
      g.setColor(new Color(0, 90, 200));
      g.draw(s);
      if (Store.prop(a, "Denotation") != null) g.drawString(Store.prop(a, "Denotation").toString(), (int) x + 4, (int) y - 4);
    }
    g.dispose();
    return MapPages.block(MapPages.png(img), config);
  }
}

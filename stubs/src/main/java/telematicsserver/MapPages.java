// Stands in for the telematics server's maps: the web map page (/LogiwebMap/index.jsp, with plain
// generated pictures for the images it names) and the raster map answers of getMapExt and the
// *MapExt calls (plain generated PNG pictures), plus the map positions of the ...ForMap answers.
// The view: at zoom code z a degree (111.32 km) is k pixels at the client's pixels a metre
// (AreaInOut.floatZoomCodeToPixelScale: 10^(z/3 - 9) / PIXEL_SIZE), x = lon * k, y = -lat * k.
package telematicsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenriro.logiweb.api.impl.FileOutImpl;
import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.zenriro.logiweb.api_internal.main.Property;
import com.zenriro.logiweb.geofencing.AreaInOut;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class MapPages {

  /** Serves the web map page under /LogiwebMap/; any image the page names is a small plain picture. */
  public static void register(HttpServer http) {
    http.createContext("/LogiwebMap/", MapPages::page);
  }

  private static void page(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    byte[] body;
    String type;
    if (path.endsWith("/") || path.endsWith("index.jsp")) {
      try (InputStream in = MapPages.class.getResourceAsStream("/telematicsserver/LogiwebMap/index.jsp")) {
        body = in.readAllBytes();
      }
      type = "text/html; charset=utf-8";
    } else {
      BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = img.createGraphics();
      g.setColor(new Color(200, 0, 0));
      g.fillOval(2, 2, 12, 12);
      g.dispose();
      body = png(img);
      type = "image/png";
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  static double scale(GenericParameter config) {
    Object z = Store.prop(config, "ZoomCode");
    return scale(z instanceof Number ? ((Number) z).doubleValue() : 0);
  }

  static double scale(double zoomCode) {
    return Math.pow(10, zoomCode / 3 - 9) / AreaInOut.PIXEL_SIZE * 111320;
  }

  /** The whole zoom code whose scale is at most the given pixels a degree. */
  static double zoomCode(double pixelsPerDegree) {
    return Math.floor(3 * Math.log10(pixelsPerDegree / scale(0)));
  }

  private static int num(GenericParameter config, String name, int def) {
    Object v = config == null ? null : Store.prop(config, name);
    return v instanceof Number ? ((Number) v).intValue() : def;
  }

  private static GenericParameter config(Codec.Call c) {
    for (Object a : c.args)
      if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().startsWith("MapConfig")) return (GenericParameter) a;
    return null;
  }

  /** Sets MapPositionX/Y of the objects (and of their route points and order addresses) for the view of the call. */
  public static void place(List<GenericParameter> objects, Codec.Call c) {
    GenericParameter config = config(c);
    if (config == null) return;
    double k = scale(config);
    for (GenericParameter o : objects) {
      place(o, k);
      for (String list : new String[] { "RoutePoint", "Address" })
        for (Object inner : Store.values(Store.prop(o, list)))
          if (inner instanceof GenericParameter) place((GenericParameter) inner, k);
    }
  }

  private static void place(GenericParameter o, double k) {
    GenericParameter at = Store.prop(o, "Position") instanceof GenericParameter ? (GenericParameter) Store.prop(o, "Position") : o; // an address: its Position
    Object lon = Store.prop(at, "Longitude"), lat = Store.prop(at, "Latitude");
    Property x = o.getProperty("MapPositionX"), y = o.getProperty("MapPositionY");
    if (lon instanceof Number && lat instanceof Number && x != null && y != null) {
      x.set_Value((int) Math.round(((Number) lon).doubleValue() * k));
      y.set_Value((int) Math.round(-((Number) lat).doubleValue() * k));
    }
  }

  /**
   * The picture of a getMapExt or *MapExt call, as the requested block of its PNG bytes. getMapExt draws
   * its layers (land for bit 1 or 2, a grid for bit 32, otherwise nothing); the others draw a
   * mark (an area also its circle or polygon) and the denotation of every object of the store that the call selects.
   */
  private static final IndexColorModel LAYER_COLOURS = new IndexColorModel(2, 3, new byte[] { 0, (byte) 0xe8, (byte) 0x80 },
      new byte[] { 0, (byte) 0xee, (byte) 0x80 }, new byte[] { 0, (byte) 0xdc, (byte) 0x80 }, 0);

  public static FileOutImpl image(Store store, Codec.Call c) {
    GenericParameter config = config(c);
    int w = Math.max(1, num(config, "Width", 400)), h = Math.max(1, num(config, "Height", 300));
    double k = config == null ? 1 : scale(config);
    int cx = num(config, "CentreX", 0), cy = num(config, "CentreY", 0);
    // the layers in three colours (clear, land, grid): a picture of a few bytes that the client gets in one block
    BufferedImage img = c.op.equals("getMapExt") ? new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, LAYER_COLOURS)
        : new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (c.op.equals("getMapExt")) {
      int layers = num(config, "Layers", 0);
      if ((layers & 3) != 0) {
        g.setColor(new Color(0xe8, 0xee, 0xdc));
        g.fillRect(0, 0, w, h);
      }
      if ((layers & 32) != 0 && k > 0) {
        g.setColor(Color.gray);
        double step = k < 20 ? 10 : 1;
        double lon0 = Math.floor((cx - w / 2.0) / k / step) * step, lat0 = Math.floor((-cy - h / 2.0) / k / step) * step;
        for (double lon = lon0; (lon * k - cx) + w / 2.0 <= w; lon += step) {
          int x = (int) Math.round(lon * k - cx + w / 2.0);
          g.drawLine(x, 0, x, h);
        }
        for (double lat = lat0; (-lat * k - cy) + h / 2.0 >= 0; lat += step) {
          int y = (int) Math.round(-lat * k - cy + h / 2.0);
          g.drawLine(0, y, w, y);
        }
      }
    } else {
      List<GenericParameter> objects = new ArrayList<>();
      for (String type : types(c.op)) objects.addAll(store.select(type, c));
      for (Object a : c.args) // a route: its stop-off points
        if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().equals("RouteIn"))
          for (Object p : Store.values(Store.prop((GenericParameter) a, "StopOffPoint")))
            if (p instanceof GenericParameter) objects.add((GenericParameter) p);
      g.setStroke(new BasicStroke(2));
      int[] last = null;
      for (GenericParameter o : objects) {
        Object lon = Store.prop(o, "Longitude"), lat = Store.prop(o, "Latitude");
        if (!(lon instanceof Number) || !(lat instanceof Number)) continue;
        int x = (int) Math.round(((Number) lon).doubleValue() * k - cx + w / 2.0);
        int y = (int) Math.round(-((Number) lat).doubleValue() * k - cy + h / 2.0);
        g.setColor(new Color(200, 0, 0));
        if (last != null && c.op.startsWith("getRoute")) g.drawLine(last[0], last[1], x, y);
        g.fillOval(x - 5, y - 5, 10, 10);
        Object km = Store.prop(o, "RadiusKm"); // an area: its circle or polygon
        int r = km instanceof Number ? (int) Math.round(((Number) km).doubleValue() / 111 * k) : 0;
        if (r > 5) g.drawOval(x - r, y - r, 2 * r, 2 * r);
        java.awt.Polygon polygon = new java.awt.Polygon();
        for (Object p : Store.values(Store.prop(o, "PolygonPoint")))
          if (p instanceof GenericParameter && Store.prop((GenericParameter) p, "Longitude") instanceof Number)
            polygon.addPoint((int) Math.round(((Number) Store.prop((GenericParameter) p, "Longitude")).doubleValue() * k - cx + w / 2.0),
                (int) Math.round(-((Number) Store.prop((GenericParameter) p, "Latitude")).doubleValue() * k - cy + h / 2.0));
        if (polygon.npoints > 1) g.drawPolygon(polygon);
        Object name = Store.prop(o, "Denotation") != null ? Store.prop(o, "Denotation") : Store.prop(o, "VehicleDenotation");
        if (name != null) {
          g.setColor(Color.black);
          g.drawString(name.toString(), x + 7, y - 5);
        }
        last = new int[] { x, y };
      }
    }
    g.dispose();
    return block(png(img), config);
  }

  /** The requested block of a picture's bytes (all of them without a block size) and the bytes after it. */
  static FileOutImpl block(byte[] all, GenericParameter config) {
    int size = num(config, "BlockSize", 0);
    int offset = size > 0 ? Math.min(all.length, num(config, "BlockOffset", 0)) : 0; // an offset counts only with a block size
    int end = size > 0 ? Math.min(all.length, offset + size) : all.length;
    FileOutImpl out = new FileOutImpl();
    out.setContent(Arrays.copyOfRange(all, offset, end));
    out.setRemainingSize(all.length - end);
    return out;
  }

  /**
   * Centre, zoom code (the highest, at most MaxZoomCode, that shows the objects with the margin asked for)
   * and success of a ...ForOptimalMap answer; a circle area counts with its radius.
   */
  public static void fit(GenericParameter out, List<GenericParameter> objects, Codec.Call c) {
    GenericParameter config = null;
    for (Object a : c.args)
      if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().equals("OptimalMapConfigIn")) config = (GenericParameter) a;
    List<GenericParameter> all = new ArrayList<>(objects);
    for (GenericParameter o : objects)
      for (Object p : Store.values(Store.prop(o, "PolygonPoint")))
        if (p instanceof GenericParameter) all.add((GenericParameter) p);
    double minX = 180, maxX = -180, minY = 90, maxY = -90;
    for (GenericParameter o : all) {
      Object lon = Store.prop(o, "Longitude"), lat = Store.prop(o, "Latitude"), km = Store.prop(o, "RadiusKm");
      if (!(lon instanceof Number) || !(lat instanceof Number)) continue;
      double r = km instanceof Number ? ((Number) km).doubleValue() / 111 / Math.cos(Math.toRadians(((Number) lat).doubleValue())) : 0;
      minX = Math.min(minX, ((Number) lon).doubleValue() - r);
      maxX = Math.max(maxX, ((Number) lon).doubleValue() + r);
      minY = Math.min(minY, ((Number) lat).doubleValue() - r);
      maxY = Math.max(maxY, ((Number) lat).doubleValue() + r);
    }
    if (config == null || minX > maxX) return;
    double margin = 1 + Math.max(0, num(config, "ZoomOutPercent", 0)) / 100.0;
    double w = Math.max(1, num(config, "Width", 400)), h = Math.max(1, num(config, "Height", 300));
    double fit = Math.min(w / Math.max(1e-4, (maxX - minX) * margin), h / Math.max(1e-4, (maxY - minY) * margin));
    double zoom = Math.min(zoomCode(fit), num(config, "MaxZoomCode", 15));
    double k = scale(zoom);
    out.changeProperty("ZoomCode", zoom);
    out.changeProperty("CentreX", (int) Math.round((minX + maxX) / 2 * k));
    out.changeProperty("CentreY", (int) Math.round(-(minY + maxY) / 2 * k));
    if (out.getProperty("Successful") != null) out.changeProperty("Successful", Boolean.TRUE);
  }

  /** The stored types whose objects a *MapExt call draws. */
  private static List<String> types(String op) {
    switch (op) {
      case "getVehicleMapExt": return Arrays.asList("VehicleOut");
      case "getMessageMapExt": return Arrays.asList("MessageOut");
      case "getOrderMapExt": return Arrays.asList("OrderOut");
      case "getAreaMapExt": return Arrays.asList("AreaOut");
      default: return new ArrayList<>();
    }
  }

  static byte[] png(BufferedImage img) {
    try {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      ImageIO.write(img, "png", b);
      return b.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}

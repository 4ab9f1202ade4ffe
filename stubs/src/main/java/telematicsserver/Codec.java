// Stands in for the telematics server: reads SOAP requests and the seed file into the project's API
// types, and writes answers and faults with the project's own toXML.
package telematicsserver;

import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api.soap.SOAPMappingRegistry;
import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.zenriro.logiweb.api_internal.main.Property;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class Codec {
  static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
  /** "instance_X" prototypes and "class_X" types of every module, as the server side registers them. */
  static final Hashtable REGISTRY = new SOAPMappingRegistry().getSettings();

  /** A parsed call: service (e.g. ApiFleet), operation, parameter names and values in order. */
  static class Call {
    String service, op;
    List<String> names = new ArrayList<>();
    List<Object> args = new ArrayList<>();
  }

  static Element parse(byte[] xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(false);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
  }

  static Call readCall(byte[] body, String soapAction) throws Exception {
    Element body0 = children(parse(body)).stream().filter(e -> local(e.getTagName()).equals("Body")).findFirst()
        .orElseThrow(() -> new IllegalArgumentException("SOAP body required"));
    Element m = children(body0).get(0);
    Call c = new Call();
    c.op = local(m.getTagName());
    String tag = m.getTagName();
    String uri = tag.indexOf(':') > 0 ? findNs(m, tag.substring(0, tag.indexOf(':'))) : m.getAttribute("xmlns");
    if ((uri == null || uri.isEmpty()) && soapAction != null) uri = soapAction.replace("\"", "");
    c.service = uri == null ? "" : uri.substring(uri.lastIndexOf(':') + 1);
    for (Element p : children(m)) {
      c.names.add(local(p.getTagName()));
      c.args.add(decode(p, null));
    }
    return c;
  }

  private static String findNs(Element e, String prefix) {
    for (Node n = e; n instanceof Element; n = n.getParentNode()) {
      String v = ((Element) n).getAttribute("xmlns:" + prefix);
      if (!v.isEmpty()) return v;
    }
    return null;
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) l.add((Element) n);
    return l;
  }

  static String local(String name) {
    return name.substring(name.indexOf(':') + 1);
  }

  private static String attr(Element e, String localName) {
    NamedNodeMap a = e.getAttributes();
    for (int i = 0; i < a.getLength(); i++)
      if (local(a.item(i).getNodeName()).equals(localName)) return a.item(i).getNodeValue();
    return null;
  }

  static String typeName(Class<?> c) {
    String s = c.getSimpleName();
    return s.endsWith("Impl") ? s.substring(0, s.length() - 4) : s;
  }

  /** A fresh object of the named API type: a clone of its registered prototype, else a new instance. */
  static GenericParameter newObject(String type, Class<?> fallback) {
    try {
      Object proto = REGISTRY.get("instance_" + type);
      if (proto != null) return unsetPosition((GenericParameter) ((GenericParameter) proto).clone());
      Class<?> c = (Class<?>) REGISTRY.get("class_" + type);
      if (c == null || c.isInterface()) c = fallback;
      if (c == null || c.isInterface()) throw new IllegalArgumentException("unknown type " + type);
      Constructor<?> k = c.getDeclaredConstructor();
      k.setAccessible(true);
      return unsetPosition((GenericParameter) k.newInstance());
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalArgumentException("can not create " + type, e);
    }
  }

  /** An address (order address, location) always carries a position, unset (state 0) until it is located. */
  private static GenericParameter unsetPosition(GenericParameter o) {
    Property p = o.getProperty("Position");
    if (p != null && p.get_Value() == null && p.get_Type() == PositionOut.class) {
      GenericParameter unset = newObject("PositionOut", null);
      unset.changeProperty("State", 0);
      p.set_Value(unset);
    }
    return o;
  }

  static Class<?> classOf(String type) {
    switch (type) {
      case "int": return int.class;
      case "double": return double.class;
      case "string": return String.class;
      case "boolean": return Boolean.class;
    }
    Class<?> c = (Class<?>) REGISTRY.get("class_" + type);
    if (c == null && REGISTRY.get("instance_" + type) != null) c = REGISTRY.get("instance_" + type).getClass();
    return c == null ? GenericParameter.class : c;
  }

  static SimpleDateFormat dateFormat() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f;
  }

  /**
   * Reads one element of the wire form: by its xsi:type where it names a registered type (filters
   * nest by their real type), else by the declared type of the property it fills.
   */
  static Object decode(Element e, Class<?> declared) throws Exception {
    if ("true".equals(attr(e, "null")) || "true".equals(attr(e, "nil"))) return null;
    String t = attr(e, "type");
    t = t == null ? null : local(t);
    String text = e.getTextContent().trim();
    if ("Array".equals(t) || (declared != null && declared.isArray() && declared != byte[].class)) {
      Class<?> comp = declared != null && declared.isArray() ? declared.getComponentType() : null;
      String at = attr(e, "arrayType");
      if (comp == null && at != null) comp = classOf(local(at.substring(0, at.indexOf('['))));
      if (comp == null) comp = String.class;
      List<Element> items = children(e);
      Object arr = Array.newInstance(comp, items.size());
      for (int i = 0; i < items.size(); i++) {
        Object v = decode(items.get(i), comp == int.class ? Integer.class : comp == double.class ? Double.class : comp);
        if (v != null || !comp.isPrimitive()) Array.set(arr, i, v);
      }
      return arr;
    }
    if ("base64".equals(t) || declared == byte[].class) return Base64.getMimeDecoder().decode(text);
    if ("int".equals(t) || declared == Integer.class || declared == int.class) return Integer.valueOf(text);
    if ("double".equals(t) || declared == Double.class || declared == double.class) return Double.valueOf(text);
    if ("boolean".equals(t) || declared == Boolean.class) return Boolean.valueOf(text);
    if ("timeInstant".equals(t) || "dateTime".equals(t) || declared == Date.class) return dateFormat().parse(text);
    boolean named = t != null && (REGISTRY.containsKey("instance_" + t) || REGISTRY.containsKey("class_" + t));
    if (!named && (declared == null || declared == String.class || declared == Object.class)) return text;
    GenericParameter o = newObject(named ? t : typeName(declared), declared);
    fill(o, e);
    return o;
  }

  /** Sets each child element into the object's property of that name; unknown names are skipped. */
  static void fill(GenericParameter o, Element e) throws Exception {
    for (Element c : children(e)) {
      Property p = o.getProperty(local(c.getTagName()));
      if (p != null) p.set_Value(decode(c, p.get_Type()));
    }
  }

  /** Puts a value into slot 0 of the holder as the project's typed property for it. */
  static void setValue(GenericParameter h, String name, Object v, Class<?> declared) {
    Class<?> c = v != null ? v.getClass() : declared;
    if (c == String.class) h.setStringProperty(0, name, (String) v);
    else if (c == Integer.class || c == int.class) h.setIntegerProperty(0, name, (Integer) v);
    else if (c == Double.class || c == double.class) h.setDoubleProperty(0, name, (Double) v);
    else if (c == Boolean.class || c == boolean.class) h.setBooleanProperty(0, name, (Boolean) v);
    else if (c == Date.class) h.setDateProperty(0, name, (Date) v);
    else if (c == byte[].class) h.setByteArrayProperty(0, name, (byte[]) v);
    else if (c == int[].class) h.setIntegerArrayProperty(0, name, (int[]) v);
    else if (c == double[].class) h.setDoubleArrayProperty(0, name, (double[]) v);
    else if (c == String[].class) h.setStringArrayProperty(0, name, (String[]) v);
    else if (c.isArray()) h.setGPArrayProperty(0, name, v, c);
    else h.setGPProperty(0, name, v, c);
  }

  static byte[] response(Call c, Object result, Class<?> declared) {
    StringBuilder sb = envelope();
    sb.append("<ns1:").append(c.op).append("Response xmlns:ns1=\"com.gt.logistic:").append(c.service)
        .append("\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"");
    if (declared == void.class || (result == null && declared == null)) {
      sb.append("/>");
    } else {
      sb.append(">\n");
      GenericParameter h = new GenericParameter("return", 1);
      setValue(h, "return", result, declared);
      h.toXML(sb, "ns1");
      sb.append("\n</ns1:").append(c.op).append("Response>");
    }
    return close(sb);
  }

  static byte[] fault(String message) {
    StringBuilder sb = envelope();
    sb.append("<SOAP-ENV:Fault>\n<faultcode>SOAP-ENV:Server</faultcode>\n<faultstring>")
        .append(escape(message)).append("</faultstring>\n</SOAP-ENV:Fault>");
    return close(sb);
  }

  private static StringBuilder envelope() {
    return new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"")
        .append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"")
        .append(" xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\"")
        .append(" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">\n<SOAP-ENV:Body>\n");
  }

  private static byte[] close(StringBuilder sb) {
    return sb.append("\n</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  static String escape(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}

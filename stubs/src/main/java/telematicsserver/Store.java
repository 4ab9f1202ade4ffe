// Stands in for the telematics server: its in-memory store of API objects with the generic get,
// insert, update and delete operations, filter matching, paging and ordering.
package telematicsserver;

import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.GenericParameter;
import com.zenriro.logiweb.api_internal.main.Property;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class Store {
  /** Objects by type name (the Out type, e.g. "VehicleOut"). */
  final Map<String, List<GenericParameter>> data = new LinkedHashMap<>();
  private int nextId = 1000;
  /** Road toll per km by country code (seed elements TollRate). */
  final Map<String, TollRate> tollRates = new LinkedHashMap<>();

  /** The bytes of downloaded tachograph files by download id (seed elements DownloadFile). */
  final Map<Integer, byte[]> files = new LinkedHashMap<>();

  static class TollRate {
    String currency;
    double perKm;
  }

  List<GenericParameter> all(String type) {
    return data.computeIfAbsent(type, k -> new ArrayList<>());
  }

  /** Reads the seed: each child element is an object of the type its name gives; dates move with base. */
  void load(Element root) throws Exception {
    long shift = 0;
    if (!root.getAttribute("base").isEmpty()) {
      long base = Codec.dateFormat().parse(root.getAttribute("base") + "T00:00:00Z").getTime();
      long day = 86400000L;
      shift = (System.currentTimeMillis() / day) * day - base;
    }
    for (Element e : Codec.children(root)) {
      if (e.getTagName().equals("user")) continue;
      if (e.getTagName().equals("TollRate")) {
        TollRate r = new TollRate();
        r.currency = e.getAttribute("currency");
        r.perKm = Double.parseDouble(e.getAttribute("perKm"));
        tollRates.put(e.getAttribute("country"), r);
        continue;
      }
      if (e.getTagName().equals("DownloadFile")) {
        files.put(Integer.valueOf(e.getAttribute("id")), java.util.Base64.getMimeDecoder().decode(e.getTextContent().trim()));
        continue;
      }
      GenericParameter o = Codec.newObject(e.getTagName(), null);
      Codec.fill(o, e);
      shiftDates(o, shift);
      // an object always carries its vehicle data values, if none an empty array
      Property values = o.getProperty("VehicleDataValue");
      if (values != null && values.get_Value() == null) values.set_Value(Array.newInstance(values.get_Type().getComponentType(), 0));
      all(o.get_Name()).add(o);
    }
  }

  static void shiftDates(Object o, long shift) {
    if (o instanceof GenericParameter) {
      GenericParameter g = (GenericParameter) o;
      for (int i = 0; i < g.getCount(); i++) {
        Property p = g.getProperty(i);
        if (p == null) continue;
        if (p.get_Value() instanceof Date) p.set_Value(new Date(((Date) p.get_Value()).getTime() + shift));
        else shiftDates(p.get_Value(), shift);
      }
    } else if (o instanceof Object[]) {
      for (Object x : (Object[]) o) shiftDates(x, shift);
    }
  }

  // ---- values by alias ----

  static String entity(GenericParameter o) {
    String n = o.get_Name();
    return n.endsWith("Out") ? n.substring(0, n.length() - 3) : n;
  }

  static Object idValue(Object v) {
    if (v instanceof GenericParameter && ((GenericParameter) v).getProperty("Id") != null)
      return ((GenericParameter) v).getProperty("Id").get_Value();
    return v;
  }

  static Object id(GenericParameter o) {
    Property p = o.getProperty("Key");
    return idValue(p != null ? p.get_Value() : o.getProperty("Id") != null ? o.getProperty("Id").get_Value() : null);
  }

  static final Object UNKNOWN = new Object();

  /** The object's value for a filter alias or ordering name: the field itself, its own id, or a field ending in it. */
  static Object value(GenericParameter o, String alias) {
    Property p = o.getProperty(alias);
    if (p != null) return idValue(p.get_Value());
    if (alias.equals("Id") || (alias.endsWith("Id") && entity(o).endsWith(alias.substring(0, alias.length() - 2))))
      return id(o);
    Property best = null;
    for (int i = 0; i < o.getCount(); i++) {
      Property q = o.getProperty(i);
      if (q != null && (q.get_Name().endsWith(alias) || alias.endsWith(q.get_Name()))
          && (best == null || q.get_Name().length() > best.get_Name().length())) best = q;
    }
    if (best != null) return idValue(best.get_Value());
    for (int i = 0; i < o.getCount(); i++) { // a field of a nested object, e.g. the Order of a download
      Object inner = o.getProperty(i) == null ? null : o.getProperty(i).get_Value();
      Object v = inner instanceof GenericParameter && !"Key".equals(o.getProperty(i).get_Name()) ? value((GenericParameter) inner, alias) : UNKNOWN;
      if (v != UNKNOWN) return v;
    }
    if (alias.endsWith("s")) return value(o, alias.substring(0, alias.length() - 1));
    return UNKNOWN;
  }

  static boolean same(Object a, Object b) {
    a = idValue(a);
    b = idValue(b);
    if (a == null || b == null) return a == b;
    if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
    return a.toString().equalsIgnoreCase(b.toString());
  }

  static List<Object> values(Object v) {
    List<Object> l = new ArrayList<>();
    if (v != null && v.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(v); i++) l.add(Array.get(v, i));
    } else {
      l.add(v);
    }
    return l;
  }

  static boolean anyMatch(GenericParameter o, String alias, Object wanted) {
    return anyMatch(o, alias, wanted, false);
  }

  /** With part, a text value matches when it contains the wanted text (property and search filters). */
  static boolean anyMatch(GenericParameter o, String alias, Object wanted, boolean part) {
    Object v = value(o, alias);
    if (v == UNKNOWN) {
      Object w = values(wanted).isEmpty() ? null : values(wanted).get(0);
      String stem = alias.endsWith("Set") ? alias.substring(0, alias.length() - 3) : alias;
      for (int i = 0; w instanceof Boolean && i < o.getCount(); i++)
        if (o.getProperty(i) != null && o.getProperty(i).get_Name().contains(stem))
          return (o.getProperty(i).get_Value() != null) == (Boolean) w; // e.g. Simulated: UserSimulatedBy set
      return searchText(o, wanted);
    }
    for (Object w : values(wanted))
      for (Object x : values(v))
        if (part && x instanceof String && w instanceof String ? ((String) x).toLowerCase().contains(((String) w).toLowerCase()) : same(x, w))
          return true;
    return false;
  }

  /** A text search (alias not a field): some string field contains the text; other values pass. */
  static boolean searchText(GenericParameter o, Object wanted) {
    if (!(wanted instanceof String) || ((String) wanted).isEmpty()) return true;
    String w = ((String) wanted).toLowerCase().replace("*", "").replace("%", "");
    for (int i = 0; i < o.getCount(); i++) {
      Property q = o.getProperty(i);
      if (q != null && q.get_Value() instanceof String && ((String) q.get_Value()).toLowerCase().contains(w)) return true;
    }
    return false;
  }

  static Object prop(GenericParameter g, String name) {
    Property p = g.getProperty(name);
    return p == null ? null : p.get_Value();
  }

  /** Filter trees: AND/OR (lhs, rhs), NOT (rhs), field filters (Alias, Value), intervals (Alias, LBound, UBound). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static boolean matches(GenericParameter o, GenericParameter f) {
    if (f == null) return true;
    Property lhs = f.getProperty("lhs"), rhs = f.getProperty("rhs");
    if (rhs != null) {
      boolean r = matches(o, (GenericParameter) rhs.get_Value());
      if (lhs == null) return !r;
      boolean l = matches(o, (GenericParameter) lhs.get_Value());
      return f.get_Name().endsWith("OR") ? l || r : l && r;
    }
    String alias = (String) prop(f, "Alias");
    if (alias == null) return true;
    if (f.getProperty("LBound") != null || f.getProperty("UBound") != null) {
      Object v = value(o, alias);
      if (v == UNKNOWN) return true;
      if (!(v instanceof Comparable)) return false;
      Object lb = prop(f, "LBound"), ub = prop(f, "UBound");
      return (lb == null || ((Comparable) v).compareTo(lb) >= 0) && (ub == null || ((Comparable) v).compareTo(ub) <= 0);
    }
    return f.getProperty("Value") == null || anyMatch(o, alias, prop(f, "Value"), f.get_Name().endsWith("ByProperty"));
  }

  // ---- generic operations ----

  static String capital(String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** The Out type of a name such as "CustomerUserKey", "AreaInByMap" or "Driver": "CustomerUserOut", ... */
  static String outType(String name) {
    int k = name.lastIndexOf("Key");
    int i = name.lastIndexOf("In");
    String base = k > 0 && name.endsWith("Key") ? name.substring(0, k) : i > 0 ? name.substring(0, i) : name;
    return base + "Out";
  }

  static boolean isKey(Object a) {
    Object x = a instanceof Object[] && ((Object[]) a).length > 0 ? ((Object[]) a)[0] : a;
    return x instanceof GenericParameter && ((GenericParameter) x).get_Name().endsWith("Key");
  }

  static boolean isIn(Object a) {
    Object x = a instanceof Object[] && ((Object[]) a).length > 0 ? ((Object[]) a)[0] : a;
    return x instanceof GenericParameter && ((GenericParameter) x).get_Name().contains("In");
  }

  static String nameOf(Object a) {
    Object x = a instanceof Object[] ? ((Object[]) a)[0] : a;
    return ((GenericParameter) x).get_Name();
  }

  /** The stored objects of the type that match the filter, the key and value arguments, ordered and paged. */
  List<GenericParameter> select(String type, Codec.Call c) {
    List<GenericParameter> out = new ArrayList<>();
    GenericParameter ordering = null;
    Page page = null;
    for (GenericParameter o : all(type)) {
      boolean ok = true;
      for (int i = 0; i < c.args.size() && ok; i++) {
        Object a = c.args.get(i);
        if (a instanceof Page) page = (Page) a;
        else if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().equals("Ordering")) ordering = (GenericParameter) a;
        else if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().contains("Filter")) ok = matches(o, (GenericParameter) a);
        else if (isKey(a)) ok = anyMatch(o, nameOf(a).replace("Key", "Id"), a);
        else if (a instanceof Number || a instanceof int[] || a instanceof String || a instanceof String[]) {
          Object v = value(o, capital(c.names.get(i)));
          ok = v == UNKNOWN || anyMatch(o, capital(c.names.get(i)), a);
        }
      }
      if (ok) out.add(o);
    }
    if (ordering != null) out.sort(comparator(ordering));
    if (page != null && page.getStart() > 0) out = out.subList(Math.min(page.getStart(), out.size()), out.size());
    if (page != null && page.getSize() >= 0 && page.getSize() < out.size()) out = out.subList(0, page.getSize());
    return new ArrayList<>(out);
  }

  /** Ordering: field names in Alias, directions (0 ascending, 1 descending) in Direction; the first sorts first. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static Comparator<GenericParameter> comparator(GenericParameter ordering) {
    Comparator<GenericParameter> cmp = (a, b) -> 0;
    String[] names = (String[]) prop(ordering, "Alias");
    int[] dirs = (int[]) prop(ordering, "Direction");
    for (int i = 0; names != null && i < names.length; i++) {
      String name = names[i];
      Comparator<GenericParameter> one = (a, b) -> {
        Object x = value(a, name), y = value(b, name);
        if (!(x instanceof Comparable) || !(y instanceof Comparable)) return x instanceof Comparable ? -1 : y instanceof Comparable ? 1 : 0;
        return ((Comparable) x).compareTo(y);
      };
      cmp = cmp.thenComparing(dirs != null && i < dirs.length && dirs[i] == Ordering.DESCENDING ? one.reversed() : one);
    }
    return cmp;
  }

  GenericParameter find(String type, Object id) {
    for (GenericParameter o : all(type))
      if (same(id(o), id)) return o;
    return null;
  }

  /** Copies the like-named fields of an In object onto an Out object (null values are left out). */
  static void copy(GenericParameter in, GenericParameter out) {
    for (int i = 0; i < in.getCount(); i++) {
      Property p = in.getProperty(i);
      if (p == null || p.get_Value() == null) continue;
      Property q = out.getProperty(p.get_Name());
      if (q != null) q.set_Value(convert(p.get_Value(), q.get_Type()));
    }
  }

  static Object convert(Object v, Class<?> type) {
    if (type == null || !(v instanceof GenericParameter || v instanceof GenericParameter[]) || type.isInstance(v)) return v;
    if (type.isArray()) {
      Object[] src = (Object[]) v;
      Object arr = Array.newInstance(type.getComponentType(), src.length);
      for (int i = 0; i < src.length; i++) Array.set(arr, i, convert(src[i], type.getComponentType()));
      return arr;
    }
    GenericParameter o = Codec.newObject(Codec.typeName(type), type);
    copy((GenericParameter) v, o);
    return o;
  }

  /** A new Out object of the type from the In object, with a fresh id in its Key (or Id). */
  GenericParameter insert(String type, GenericParameter in, Codec.Call c) {
    GenericParameter o = Codec.newObject(type, null);
    copy(in, o);
    for (int i = 0; i < c.args.size(); i++) {
      Property q = o.getProperty(capital(c.names.get(i)));
      Object a = c.args.get(i);
      if (q != null && !(a instanceof GenericParameter) && q.get_Value() == null) q.set_Value(a);
    }
    Integer id = nextId++;
    Property key = o.getProperty("Key");
    if (key != null) {
      GenericParameter k = Codec.newObject(Codec.typeName(key.get_Type()), null);
      k.changeProperty("Id", id);
      key.set_Value(k);
    } else if (o.getProperty("Id") != null) {
      o.changeProperty("Id", id);
    }
    all(type).add(o);
    return o;
  }
}

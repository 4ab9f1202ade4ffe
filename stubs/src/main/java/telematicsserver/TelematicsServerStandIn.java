// Stands in for the telematics server: a plain HTTP server on a loopback port that answers the
// client's SOAP calls at /rpcrouter2.2/soap from an in-memory store seeded from seed.xml.
package telematicsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Fills the Store from the seed and builds each user element into a User with password, profile
 * and properties, then serves SOAP on a loopback port beside the map and release pages. Each
 * request is decoded by Codec and dispatched while holding this instance's lock. A login sets a
 * JSESSIONID cookie mapped to the login name, and other calls except logout need a known session.
 * Api calls are answered from the User. For other services, the module comes from the getters of
 * Api, and the method is one of that name, preferring one whose parameter count equals the
 * argument count. The call goes to the first operations class that handles it; if none does, a
 * generic get, insert, update or delete chosen by name prefix runs, and its result is shaped to
 * the method's return type. Failures become faults with status 500, and every failure except
 * CallRefused has its stack trace printed.
 */
public class TelematicsServerStandIn {
  static final String COOKIE = "JSESSIONID";

  /** Module classes by service name (ApiFleet, ApiOrder, ...), from the getters of Api. */
  private static final Map<String, Class<?>> MODULES = new HashMap<>();

  static {
    for (Method m : Api.class.getMethods())
      if (m.getParameterCount() == 0 && m.getName().startsWith("get") && m.getReturnType().getSimpleName().startsWith("Api"))
        MODULES.put(m.getReturnType().getSimpleName(), m.getReturnType());
  }

  static class User {
    String password;
    GenericParameter profile;
    List<GenericParameter> properties = new ArrayList<>();
  }

  final Store store = new Store();
  final Map<String, User> users = new HashMap<>();
  /** Session id to user name. */
  final Map<String, String> sessions = new HashMap<>();
  private final HttpServer http;

  public static void main(String[] args) throws Exception {
    TelematicsServerStandIn s = start(Integer.parseInt(args[0]));
    System.out.println("Telematics server stand-in listening on soapu://127.0.0.1:" + s.getPort() + "/rpcrouter2.2/soap");
    Thread.currentThread().join(); // runs until the process is stopped
  }

  /** Starts on 127.0.0.1; port 0 takes a free port (see getPort). */
  public static TelematicsServerStandIn start(int port) throws Exception {
    return new TelematicsServerStandIn(port);
  }

  private TelematicsServerStandIn(int port) throws Exception {
    try (InputStream in = TelematicsServerStandIn.class.getResourceAsStream("/telematicsserver/seed.xml")) {
      Element root = Codec.parse(in.readAllBytes());
      store.load(root);
      for (Element u : Codec.children(root)) {
        if (!u.getTagName().equals("user")) continue;
        User user = new User();
        user.password = u.getAttribute("password");
        for (Element e : Codec.children(u)) {
          GenericParameter o = Codec.newObject(e.getTagName(), null);
          Codec.fill(o, e);
          if (e.getTagName().equals("UserProfile")) user.profile = o;
          else user.properties.add(o);
        }
        users.put(u.getAttribute("login"), user);
      }
    }
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/rpcrouter2.2/soap", this::handle);
    MapPages.register(http);
    ReleasePages.register(http);
    http.start();
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    byte[] answer;
    int status = 200;
    try {
      Codec.Call c = Codec.readCall(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("SOAPAction"));
      synchronized (this) {
        answer = dispatch(c, ex);
      }
    } catch (Throwable e) {
      Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
      if (!(t instanceof CallRefused)) t.printStackTrace();
      status = 500;
      answer = Codec.fault(t.getMessage() != null ? t.getMessage() : t.toString());
    }
    ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
    ex.sendResponseHeaders(status, answer.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(answer);
    }
  }

  /** An error the server reports to the client as a fault, without a stack trace in the log. */
  static class CallRefused extends RuntimeException {
    CallRefused(String message) {
      super(message);
    }
  }

  private String sessionId(HttpExchange ex) {
    List<String> cookies = ex.getRequestHeaders().get("Cookie");
    if (cookies != null)
      for (String line : cookies)
        for (String c : line.split(";"))
          if (c.trim().startsWith(COOKIE + "=")) return c.trim().substring(COOKIE.length() + 1);
    return null;
  }

  private Object arg(Codec.Call c, int i) {
    return i < c.args.size() ? c.args.get(i) : null;
  }

  private byte[] dispatch(Codec.Call c, HttpExchange ex) {
    String sid = sessionId(ex);
    if (c.service.equals("Api") && c.op.equals("login")) {
      User u = users.get(arg(c, 0));
      if (u == null || !u.password.equals(arg(c, 1))) throw new CallRefused("Login failed: unknown user or wrong password");
      sid = UUID.randomUUID().toString();
      sessions.put(sid, (String) arg(c, 0));
      ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
      return Codec.response(c, null, void.class);
    }
    String login = sid == null ? null : sessions.get(sid);
    if (login == null && c.op.equals("logout")) return Codec.response(c, null, void.class);
    if (login == null) throw new CallRefused("Please login before calling a method");
    User user = users.get(login);
    if (c.service.equals("Api")) {
      switch (c.op) {
        case "logout":
          sessions.remove(sid);
          return Codec.response(c, null, void.class);
        case "changePasswd":
          if (!user.password.equals(arg(c, 0))) throw new CallRefused("The old password is wrong");
          user.password = (String) arg(c, 1);
          return Codec.response(c, null, void.class);
        case "getUserProfile":
          return Codec.response(c, user.profile, null);
        case "getUserProperties":
          List<GenericParameter> props = new ArrayList<>();
          for (GenericParameter p : user.properties)
            for (Object k : Store.values(arg(c, 0)))
              if (k != null && Store.same(k, Store.prop(p, "Key"))) props.add(p);
          return Codec.response(c, toArray(props, Codec.classOf("UserProperty")), null);
        case "getBanner":
          return Codec.response(c, null, Codec.classOf("FileOut"));
        default: // setLanguage and what else the session only takes note of
          return Codec.response(c, null, void.class);
      }
    }
    Class<?> module = MODULES.get(c.service);
    if (module == null) throw new CallRefused("unknown service " + c.service);
    Method m = null;
    for (Method x : module.getMethods())
      if (x.getName().equals(c.op) && (m == null || x.getParameterCount() == c.args.size())) m = x;
    if (m == null) throw new CallRefused("unknown operation " + c.service + "." + c.op);
    if (FleetOperations.handles(c)) return Codec.response(c, FleetOperations.call(store, login, c), m.getReturnType());
    if (DtcoOperations.handles(c)) return Codec.response(c, DtcoOperations.call(store, login, c), m.getReturnType());
    if (RemoteDownloadOperations.handles(c)) return Codec.response(c, RemoteDownloadOperations.call(store, login, c), m.getReturnType());
    if (OrderOperations.handles(c)) return Codec.response(c, OrderOperations.call(store, login, c), m.getReturnType());
    if (AnalysisOperations.handles(c)) return Codec.response(c, AnalysisOperations.call(store, login, c), m.getReturnType());
    if (LogbookOperations.handles(c)) return Codec.response(c, LogbookOperations.call(store, login, c), m.getReturnType());
    if (GeofencingOperations.handles(c)) return Codec.response(c, GeofencingOperations.call(store, login, c), m.getReturnType());
    if (ShareUserOperations.handles(c)) return Codec.response(c, ShareUserOperations.call(store, login, c), m.getReturnType());
    if (CustomerAdminOperations.handles(c)) return Codec.response(c, CustomerAdminOperations.call(store, login, c), m.getReturnType());
    if (EventOperations.handles(c)) return Codec.response(c, EventOperations.call(store, c), m.getReturnType());
    return Codec.response(c, call(c, m.getReturnType()), m.getReturnType());
  }

  static Object toArray(List<GenericParameter> l, Class<?> component) {
    List<GenericParameter> fit = new ArrayList<>();
    for (GenericParameter o : l)
      if (component.isInstance(o)) fit.add(o);
    return fit.toArray((Object[]) Array.newInstance(component, 0));
  }

  private String known(String... types) {
    for (String t : types)
      if (!store.all(t).isEmpty() || Codec.REGISTRY.containsKey("instance_" + t)) return t;
    return types[types.length - 1];
  }

  /** The generic operations of every module, by the operation's name and return type. */
  Object call(Codec.Call c, Class<?> rt) {
    if (LocateAndRoute.handles(c)) return LocateAndRoute.call(store, c);
    String op = c.op;
    Class<?> comp = rt.isArray() ? rt.getComponentType() : rt;
    String type = Codec.typeName(comp);
    boolean outResult = comp.getSimpleName().endsWith("Out");
    List<GenericParameter> result = new ArrayList<>();
    if (op.endsWith("MapExt")) return MapPages.image(store, c);
    if (op.startsWith("get")) {
      result = store.select(type, c);
      if (store.all(type).isEmpty() && outResult) result = wrap(type, c);
      if (op.endsWith("ForMap")) MapPages.place(result, c);
    } else if (op.startsWith("insert")) {
      for (Object a : c.args)
        if (Store.isIn(a))
          for (Object in : Store.values(a))
            result.add(store.insert(outResult ? type : known(Store.outType(Store.nameOf(in))), (GenericParameter) in, c));
    } else if (op.startsWith("update") || op.startsWith("delete")) {
      List<Object> ids = new ArrayList<>(), ins = new ArrayList<>();
      String target = null;
      for (int i = 0; i < c.args.size(); i++) {
        Object a = c.args.get(i);
        if (Store.isKey(a) && ids.isEmpty()) {
          ids.addAll(Store.values(a));
          target = Store.outType(Store.nameOf(a));
        } else if (Store.isIn(a)) {
          ins.addAll(Store.values(a));
          if (target == null) target = Store.outType(Store.nameOf(a));
        } else if ((a instanceof Integer || a instanceof int[]) && ids.isEmpty()) {
          ids.addAll(Store.values(a));
        }
      }
      String name = Store.capital(op.substring(6)).replaceAll("Ext$|ByMap$", "");
      target = outResult ? type : target == null ? known(name + "Out") : known(target, name + "Out");
      for (int i = 0; i < ids.size(); i++) {
        GenericParameter o = store.find(target, ids.get(i));
        if (o == null) continue;
        if (op.startsWith("delete")) store.all(target).remove(o);
        else if (!ins.isEmpty()) Store.copy((GenericParameter) ins.get(Math.min(i, ins.size() - 1)), o);
        result.add(o);
      }
    }
    return shape(result, rt, op);
  }

  /** For a ...ForOptimalMap type: one object holding the selected objects of the stored type it wraps. */
  private List<GenericParameter> wrap(String type, Codec.Call c) {
    List<GenericParameter> l = new ArrayList<>();
    GenericParameter w;
    try {
      w = Codec.newObject(type, null);
    } catch (RuntimeException e) {
      return l;
    }
    for (int i = 0; i < w.getCount(); i++) {
      if (w.getProperty(i) == null || w.getProperty(i).get_Type() == null) continue;
      Class<?> t = w.getProperty(i).get_Type();
      Class<?> inner = t.isArray() ? t.getComponentType() : t;
      String n = Codec.typeName(inner);
      if (n.equals(type) || store.all(n).isEmpty()) continue;
      List<GenericParameter> sel = store.select(n, c);
      w.getProperty(i).set_Value(t.isArray() ? toArray(sel, inner) : sel.isEmpty() ? null : sel.get(0));
      MapPages.fit(w, sel, c);
      l.add(w);
      break;
    }
    return l;
  }

  private static Object shape(List<GenericParameter> l, Class<?> rt, String op) {
    GenericParameter first = l.isEmpty() ? null : l.get(0);
    if (rt == void.class) return null;
    if (rt == int.class || rt == Integer.class)
      return op.startsWith("get") ? (Integer) l.size() : first != null && Store.id(first) instanceof Integer ? (Integer) Store.id(first) : 0;
    if (rt == boolean.class || rt == Boolean.class) return op.startsWith("get") ? !l.isEmpty() : Boolean.TRUE;
    if (rt == double.class) return 0.0;
    if (rt == String.class) return "";
    if (rt.isArray() && !rt.getComponentType().isPrimitive()) return toArray(l, rt.getComponentType());
    if (rt.isArray()) return Array.newInstance(rt.getComponentType(), 0);
    if (first == null || rt.isInstance(first)) return first;
    Object key = Store.prop(first, "Key");
    return rt.isInstance(key) ? key : null;
  }
}

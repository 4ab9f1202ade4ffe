// Stands in for the telematics server: the order and tour operations beyond the generic store. State
// changes (0 free, 1 assigned, 2 sent, 5 cancelled, 7 archived) are kept with a history entry per
// order (OrderStateOut); the orders of a tour keep zero-based positions without gaps.
package telematicsserver;

import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOut;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class OrderOperations {
  static final String[] STATE_TEXT = { "free", "assigned", "sent", "active", "finished", "cancelled", "deleted", "archived" };
  static final String ALL_FEATURES = "1111111111111111111111111111111111111111";

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiOrder") && c.op.matches(
        "getOrderState|insertOrder|updateOrder|deleteOrder|cancelOrder|archiveOrder|assignOrder|sendOrder|assignOrderToMiniTour|removeOrderFromMiniTour"
            + "|insertMiniTour|deleteMiniTour|cancelMiniTour|archiveMiniTour|assignMiniTour|sendMiniTour");
  }

  static Object call(Store store, String user, Codec.Call c) {
    List<GenericParameter> result = new ArrayList<>();
    switch (c.op) {
      case "getOrderState": {
        // the client reads the vehicle data of every state entry; entries without any get an empty list
        List<GenericParameter> states = store.select("OrderStateOut", c);
        for (GenericParameter h : states)
          if (Store.prop(h, "VehicleDataValue") == null) h.changeProperty("VehicleDataValue", new VehicleDataValueOfOrderStateOut[0]);
        return TelematicsServerStandIn.toArray(states, OrderStateOut.class);
      }
      case "insertOrder": {
        GenericParameter o = store.insert("OrderOut", (GenericParameter) c.args.get(0), c);
        o.changeProperty("SupportedFeatures", ALL_FEATURES);
        o.changeProperty("VisibleInMap", true); // the client draws only orders visible in the map
        addressKeys(o);
        setState(store, o, 0);
        return o;
      }
      case "updateOrder": {
        GenericParameter o = objects(store, "OrderOut", c.args.get(0)).get(0);
        Store.copy((GenericParameter) c.args.get(1), o);
        addressKeys(o);
        return o;
      }
      case "insertMiniTour": {
        GenericParameter t = store.insert("MiniTourOut", (GenericParameter) c.args.get(0), c);
        t.changeProperty("SupportedFeatures", ALL_FEATURES);
        t.changeProperty("State", 0);
        t.changeProperty("StateText", STATE_TEXT[0]);
        t.changeProperty("OrderCount", 0);
        return t;
      }
      case "deleteOrder":
        for (GenericParameter o : objects(store, "OrderOut", c.args.get(0))) {
          leaveTour(store, o);
          store.all("OrderOut").remove(o);
          result.add(o);
        }
        return TelematicsServerStandIn.toArray(result, OrderOut.class);
      case "deleteMiniTour":
        for (GenericParameter t : objects(store, "MiniTourOut", c.args.get(0))) {
          for (GenericParameter o : ordersOf(store, Store.id(t))) leaveTour(store, o);
          store.all("MiniTourOut").remove(t);
        }
        return null;
      case "assignOrderToMiniTour": {
        GenericParameter tour = tour(store, c.args.get(1));
        int position = (Integer) c.args.get(2);
        List<GenericParameter> moved = objects(store, "OrderOut", c.args.get(0));
        List<GenericParameter> list = ordersOf(store, Store.id(tour));
        int at = position < 0 || position > list.size() ? list.size() : position;
        for (int i = 0; i < Math.min(position, list.size()); i++)
          if (moved.contains(list.get(i))) at--;
        for (GenericParameter o : moved)
          if (!list.contains(o)) leaveTour(store, o);
        list.removeAll(moved);
        list.addAll(Math.max(0, Math.min(at, list.size())), moved);
        for (GenericParameter o : moved) {
          o.changeProperty("MiniTourId", Store.id(tour));
          if (Store.prop(tour, "VehicleId") != null) takeVehicle(o, tour);
        }
        renumber(tour, list);
        return tour;
      }
      case "removeOrderFromMiniTour": {
        GenericParameter tour = tour(store, c.args.get(1));
        for (GenericParameter o : objects(store, "OrderOut", c.args.get(0)))
          if (Store.same(Store.prop(o, "MiniTourId"), Store.id(tour))) leaveTour(store, o);
        return tour;
      }
      default:
        break;
    }
    boolean tours = c.op.endsWith("MiniTour");
    int state = c.op.startsWith("cancel") ? 5 : c.op.startsWith("archive") ? 7 : c.op.startsWith("assign") ? 1 : 2;
    GenericParameter vehicle = null;
    if (state == 1) {
      vehicle = store.find("VehicleOut", Store.idValue(c.args.get(1)));
      if (vehicle == null) throw new TelematicsServerStandIn.CallRefused("unknown vehicle " + Store.idValue(c.args.get(1)));
    }
    for (GenericParameter o : objects(store, tours ? "MiniTourOut" : "OrderOut", c.args.get(0))) {
      if (vehicle != null) takeVehicle(o, vehicle);
      if (tours) {
        o.changeProperty("State", state);
        o.changeProperty("StateText", STATE_TEXT[state]);
        for (GenericParameter order : ordersOf(store, Store.id(o))) {
          if (vehicle != null) takeVehicle(order, vehicle);
          setState(store, order, state);
        }
        renumber(o, ordersOf(store, Store.id(o)));
      } else {
        setState(store, o, state);
      }
      result.add(o);
    }
    return TelematicsServerStandIn.toArray(result, tours ? MiniTourOut.class : OrderOut.class);
  }

  private static List<GenericParameter> objects(Store store, String type, Object keys) {
    List<GenericParameter> l = new ArrayList<>();
    for (Object k : Store.values(keys)) {
      GenericParameter o = store.find(type, Store.idValue(k));
      if (o == null) throw new TelematicsServerStandIn.CallRefused("unknown " + type.replace("Out", "") + " " + Store.idValue(k));
      l.add(o);
    }
    return l;
  }

  private static GenericParameter tour(Store store, Object key) {
    return objects(store, "MiniTourOut", key).get(0);
  }

  /** The orders of the tour in their order in it. */
  private static List<GenericParameter> ordersOf(Store store, Object tourId) {
    List<GenericParameter> l = new ArrayList<>();
    for (GenericParameter o : store.all("OrderOut"))
      if (Store.prop(o, "MiniTourId") != null && Store.same(Store.prop(o, "MiniTourId"), tourId)) l.add(o);
    l.sort(Comparator.comparingInt(o -> Store.prop(o, "MiniTourOrderPosition") instanceof Integer
        ? (Integer) Store.prop(o, "MiniTourOrderPosition") : Integer.MAX_VALUE));
    return l;
  }

  /** Gives the tour's orders the positions 0, 1, ... in list order and the tour's data. */
  private static void renumber(GenericParameter tour, List<GenericParameter> list) {
    for (int i = 0; i < list.size(); i++) {
      GenericParameter o = list.get(i);
      o.changeProperty("MiniTourOrderPosition", i);
      o.changeProperty("MiniTourOrderCount", list.size());
      o.changeProperty("MiniTourExternalNumber", Store.prop(tour, "ExternalNumber"));
      o.changeProperty("MiniTourState", Store.prop(tour, "State"));
      o.changeProperty("MiniTourStateText", Store.prop(tour, "StateText"));
      o.changeProperty("MiniTourSupportedFeatures", Store.prop(tour, "SupportedFeatures"));
    }
    tour.changeProperty("OrderCount", list.size());
  }

  private static void leaveTour(Store store, GenericParameter order) {
    Object tourId = Store.prop(order, "MiniTourId");
    if (tourId == null) return;
    for (String p : new String[] { "MiniTourId", "MiniTourExternalNumber", "MiniTourState", "MiniTourStateText",
        "MiniTourSupportedFeatures", "MiniTourOrderCount", "MiniTourOrderPosition" })
      order.changeProperty(p, null);
    GenericParameter tour = store.find("MiniTourOut", tourId);
    if (tour != null) renumber(tour, ordersOf(store, tourId));
  }

  /** Keys for the order's addresses that have none (the In addresses carry at most an id): order id * 10 + n. */
  private static void addressKeys(GenericParameter order) {
    Object[] addresses = (Object[]) Store.prop(order, "Address");
    for (int i = 0; addresses != null && i < addresses.length; i++) {
      GenericParameter a = (GenericParameter) addresses[i];
      if (a == null || Store.prop(a, "Key") != null) continue;
      GenericParameter key = Codec.newObject("OrderAddressKey", null);
      key.changeProperty("Id", (Integer) Store.id(order) * 10 + i + 1);
      a.changeProperty("Key", key);
    }
  }

  /** Vehicle and driver of a vehicle (or of a tour) for an order or tour. */
  private static void takeVehicle(GenericParameter o, GenericParameter from) {
    boolean isVehicle = from.get_Name().equals("VehicleOut");
    o.changeProperty("VehicleId", isVehicle ? Store.id(from) : Store.prop(from, "VehicleId"));
    o.changeProperty("VehicleDenotation", isVehicle ? Store.prop(from, "Denotation") : Store.prop(from, "VehicleDenotation"));
    for (String p : new String[] { "DriverId", "DriverIdentNumber", "DriverLastName", "DriverFirstName" })
      o.changeProperty(p, Store.prop(from, p));
    for (String p : new String[] { "PositionKnown", "PositionDesc", "Longitude", "Latitude", "LastPositionDate" })
      o.changeProperty(p, Store.prop(from, p));
  }

  /** The order's new state, noted in its history. */
  private static void setState(Store store, GenericParameter order, int state) {
    Date now = new Date();
    order.changeProperty("OrderState", state);
    order.changeProperty("OrderStateText", STATE_TEXT[state]);
    order.changeProperty("LastStateChangeDate", now);
    GenericParameter h = Codec.newObject("OrderStateOut", null);
    List<GenericParameter> all = store.all("OrderStateOut");
    int id = 1;
    for (GenericParameter x : all)
      if (Store.id(x) instanceof Integer) id = Math.max(id, (Integer) Store.id(x) + 1);
    GenericParameter key = Codec.newObject("OrderStateKey", null);
    key.changeProperty("Id", id);
    h.changeProperty("Key", key);
    h.changeProperty("Id", id);
    h.changeProperty("OrderId", Store.id(order));
    h.changeProperty("ExternalNumber", Store.prop(order, "ExternalNumber"));
    h.changeProperty("TimeStamp", now);
    h.changeProperty("OrderState", state);
    h.changeProperty("OrderStateText", STATE_TEXT[state]);
    for (String p : new String[] { "VehicleId", "VehicleDenotation", "PositionKnown", "PositionDesc", "Longitude", "Latitude" })
      h.changeProperty(p, Store.prop(order, p));
    all.add(h);
  }
}

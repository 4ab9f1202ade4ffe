// Stands in for the telematics server: the customer administration operations the generic store does not
// serve. New customer users are checked (name given and not in use); the administrator and the user logged in
// are not deleted; customer vehicle groups are kept linked with the fleet's vehicle groups of the same id;
// updateVehicleExt renames a vehicle, moves it to a group and assigns or removes its company card (a smart
// card id of 0 or less removes it).
package telematicsserver;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.List;

class CustomerAdminOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiCustomerAdministration")
        && (c.op.equals("insertUser") || c.op.equals("deleteUser") || c.op.equals("updateVehicleExt") || c.op.endsWith("VehicleGroup") && !c.op.startsWith("get"));
  }

  static Object call(Store store, String user, Codec.Call c) {
    switch (c.op) {
      case "insertUser": {
        GenericParameter in = (GenericParameter) c.args.get(0);
        String name = (String) Store.prop(in, "LoginName");
        if (name == null || name.trim().isEmpty()) throw refused(-218, "The login name must not be empty");
        if (find(store, "CustomerUserOut", "LoginName", name) != null) throw refused(-220, "The login name " + name + " is already in use");
        GenericParameter o = store.insert("CustomerUserOut", in, c);
        o.changeProperty("Admin", Boolean.FALSE);
        return o;
      }
      case "deleteUser":
        for (Object k : Store.values(c.args.get(0))) {
          GenericParameter o = store.find("CustomerUserOut", k);
          if (o == null) continue;
          if (Boolean.TRUE.equals(Store.prop(o, "Admin")) || user.equals(Store.prop(o, "LoginName")))
            throw refused(-227, "The user " + Store.prop(o, "LoginName") + " cannot be deleted");
          store.all("CustomerUserOut").remove(o);
        }
        return null;
      case "insertVehicleGroup": {
        GenericParameter in = (GenericParameter) c.args.get(0);
        checkGroupName(store, (String) Store.prop(in, "Denotation"), null);
        GenericParameter o = store.insert("CustomerVehicleGroupOut", in, c);
        GenericParameter g = Codec.newObject("VehicleGroupOut", null);
        GenericParameter key = Codec.newObject("VehicleGroupKey", null);
        key.changeProperty("Id", Store.id(o));
        g.changeProperty("Key", key);
        g.changeProperty("CompanyId", 1);
        g.changeProperty("CompanyAbridgement", "DEMO");
        store.all("VehicleGroupOut").add(g);
        name(store, o, (String) Store.prop(in, "Denotation"));
        return o;
      }
      case "updateVehicleGroup": {
        GenericParameter o = store.find("CustomerVehicleGroupOut", c.args.get(0));
        if (o == null) throw refused(-223, "Unknown vehicle group");
        String name = (String) Store.prop((GenericParameter) c.args.get(1), "Denotation");
        checkGroupName(store, name, Store.id(o));
        name(store, o, name);
        return o;
      }
      case "deleteVehicleGroup":
        for (Object k : Store.values(c.args.get(0))) {
          GenericParameter o = store.find("CustomerVehicleGroupOut", k);
          if (o == null) continue;
          if (find(store, "VehicleOut", "GroupId", Store.id(o)) != null)
            throw refused(-224, "The vehicle group " + Store.prop(o, "Denotation") + " still holds vehicles");
          store.all("CustomerVehicleGroupOut").remove(o);
          store.all("VehicleGroupOut").remove(store.find("VehicleGroupOut", Store.id(o)));
        }
        return null;
      default: // updateVehicleExt
        List<Object> ins = Store.values(c.args.get(1));
        List<GenericParameter> vehicles = new ArrayList<>();
        for (Object id : c.args.get(1) == null ? new ArrayList<>() : Store.values(c.args.get(0))) {
          GenericParameter v = store.find("VehicleOut", id);
          if (v == null) throw refused(-225, "Unknown vehicle " + id);
          vehicles.add(v);
        }
        for (int i = 0; i < vehicles.size(); i++)
          update(store, vehicles.get(i), (GenericParameter) ins.get(Math.min(i, ins.size() - 1)));
        return null;
    }
  }

  private static void update(Store store, GenericParameter v, GenericParameter in) {
    String plate = (String) Store.prop(in, "NumberPlate");
    if (plate != null && !plate.trim().isEmpty()) v.changeProperty("Denotation", plate.trim());
    Object groupKey = Store.prop(in, "VehicleGroupKey");
    if (groupKey != null) {
      GenericParameter g = store.find("VehicleGroupOut", groupKey);
      if (g == null) throw refused(-223, "Unknown vehicle group");
      v.changeProperty("GroupId", Store.id(g));
      v.changeProperty("GroupAbridgement", Store.prop(g, "Abridgement"));
    }
    Integer card = (Integer) Store.prop(in, "SmartCardId");
    if (card != null) {
      GenericParameter sc = card > 0 ? store.find("SmartCardOut", card) : null;
      if (card > 0 && sc == null) throw refused(-226, "Unknown company card " + card);
      v.changeProperty("CompanyCardNumber", sc == null ? null : Store.prop(sc, "CompanyCardNumber"));
    }
  }

  /** Names the customer group and its fleet group; the fleet group's abridgement is the name's start. */
  private static void name(Store store, GenericParameter group, String name) {
    group.changeProperty("Denotation", name.trim());
    GenericParameter g = store.find("VehicleGroupOut", Store.id(group));
    if (g == null) return;
    g.changeProperty("Denotation", name.trim());
    g.changeProperty("Abridgement", name.trim().length() > 3 ? name.trim().substring(0, 3) : name.trim());
    for (GenericParameter v : store.all("VehicleOut"))
      if (Store.same(Store.prop(v, "GroupId"), Store.id(g))) v.changeProperty("GroupAbridgement", Store.prop(g, "Abridgement"));
  }

  private static void checkGroupName(Store store, String name, Object ownId) {
    if (name == null || name.trim().isEmpty()) throw refused(-218, "The group name must not be empty");
    GenericParameter other = find(store, "CustomerVehicleGroupOut", "Denotation", name.trim());
    if (other != null && !Store.same(Store.id(other), ownId)) throw refused(-220, "The group name " + name.trim() + " is already in use");
  }

  private static GenericParameter find(Store store, String type, String field, Object value) {
    for (GenericParameter o : store.all(type))
      if (Store.same(Store.value(o, field), value)) return o;
    return null;
  }

  /** Answered as the fault "code: text", which the dialogs split into code and text. */
  private static TelematicsServerStandIn.CallRefused refused(int code, String text) {
    return new TelematicsServerStandIn.CallRefused(code + ": " + text);
  }
}

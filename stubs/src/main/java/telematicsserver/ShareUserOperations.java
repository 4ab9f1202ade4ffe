// Stands in for the telematics server: the share user mappings. A mapping joins a share user to a vehicle
// or an order and takes their names from the store; renaming a share user renames it in its mappings,
// deleting it deletes them.
package telematicsserver;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Arrays;
import java.util.List;

/**
 * Serves six ApiShareUser operations against the store; an update copies the given fields onto the
 * found user and refreshes ShareUserName in both mapping lists, and a mapping insert first removes
 * any equal user and target pair, then adds a new mapping.
 */
class ShareUserOperations {
  private static final List<String> OPS = Arrays.asList("updateShareUser", "deleteShareUser", "insertShareUserVehicleMapping",
      "deleteShareUserVehicleMapping", "insertShareUserOrderMapping", "deleteShareUserOrderMapping");

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiShareUser") && OPS.contains(c.op);
  }

  static Object call(Store store, String user, Codec.Call c) {
    if (c.op.endsWith("ShareUser")) {
      GenericParameter u = store.find("ShareUserOut", c.args.get(0));
      if (u == null) throw new TelematicsServerStandIn.CallRefused("unknown share user " + Store.idValue(c.args.get(0)));
      if (c.op.equals("updateShareUser")) {
        Store.copy((GenericParameter) c.args.get(1), u);
        for (String type : new String[] { "ShareUserVehicleMappingOut", "ShareUserOrderMappingOut" })
          for (GenericParameter m : store.all(type))
            if (Store.same(Store.prop(m, "ShareUserId"), Store.id(u))) m.changeProperty("ShareUserName", Store.prop(u, "Name"));
        return u;
      }
      store.all("ShareUserOut").remove(u);
      for (String type : new String[] { "ShareUserVehicleMappingOut", "ShareUserOrderMappingOut" })
        store.all(type).removeIf(m -> Store.same(Store.prop(m, "ShareUserId"), Store.id(u)));
      return null;
    }
    boolean vehicle = c.op.contains("Vehicle");
    String type = vehicle ? "ShareUserVehicleMappingOut" : "ShareUserOrderMappingOut";
    String idName = vehicle ? "VehicleId" : "OrderId";
    for (Object userId : Store.values(c.args.get(0)))
      for (Object id : Store.values(c.args.get(1))) {
        store.all(type).removeIf(m -> Store.same(Store.prop(m, "ShareUserId"), userId) && Store.same(Store.prop(m, idName), id));
        if (c.op.startsWith("delete")) continue;
        GenericParameter u = store.find("ShareUserOut", userId);
        GenericParameter o = store.find(vehicle ? "VehicleOut" : "OrderOut", id);
        if (u == null || o == null) throw new TelematicsServerStandIn.CallRefused("unknown share user " + userId + " or " + idName + " " + id);
        GenericParameter m = Codec.newObject(type, null);
        m.changeProperty("ShareUserId", userId);
        m.changeProperty("ShareUserName", Store.prop(u, "Name"));
        m.changeProperty(idName, id);
        m.changeProperty(vehicle ? "VehicleDenotation" : "OrderExternalNumber", Store.prop(o, vehicle ? "Denotation" : "ExternalNumber"));
        store.all(type).add(m);
      }
    return null;
  }
}

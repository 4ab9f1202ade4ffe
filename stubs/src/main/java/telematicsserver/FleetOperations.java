// Stands in for the telematics server: the fleet operations that command vehicles. A message sent to
// vehicles is kept as their outbound message; a simulated incoming message as their inbound one.
package telematicsserver;

import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FleetOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiFleet") && (c.op.equals("sendMessage") || c.op.equals("simulateIncomingMessageBySSMF")
        || c.op.matches("getVehicle(Sharing|ShareTarget)Company|(insert|delete)VehicleCompanyShare"));
  }

  static Object call(Store store, String user, Codec.Call c) {
    if (c.op.endsWith("Company")) { // the other companies: those owning none of the stored vehicle groups
      List<Object> own = new ArrayList<>();
      for (GenericParameter g : store.all("VehicleGroupOut")) own.add(Store.prop(g, "CompanyId"));
      List<GenericParameter> others = new ArrayList<>();
      for (GenericParameter o : store.all("CompanyOut"))
        if (!own.contains(Store.id(o))) others.add(o);
      return TelematicsServerStandIn.toArray(others, Codec.classOf("CompanyOut"));
    }
    if (c.op.endsWith("VehicleCompanyShare")) { // one share per vehicle and company
      List<GenericParameter> shares = store.all("VehicleCompanyShareOut");
      for (Object v : Store.values(c.args.get(0)))
        for (Object k : Store.values(c.args.get(1))) {
          shares.removeIf(o -> Store.same(v, Store.prop(o, "VehicleId")) && Store.same(k, Store.prop(o, "CompanyId")));
          GenericParameter vehicle = store.find("VehicleOut", v), company = store.find("CompanyOut", k);
          if (c.op.startsWith("delete") || vehicle == null || company == null) continue;
          GenericParameter o = Codec.newObject("VehicleCompanyShareOut", null);
          o.changeProperty("VehicleId", Store.id(vehicle));
          o.changeProperty("VehicleDenotation", Store.prop(vehicle, "Denotation"));
          o.changeProperty("CompanyId", Store.id(company));
          o.changeProperty("CompanyAbridgement", Store.prop(company, "Abridgement"));
          shares.add(o);
        }
      return null;
    }
    if (c.op.equals("sendMessage")) {
      GenericParameter in = (GenericParameter) c.args.get(1);
      boolean text = in.get_Name().equals("FreeTextMessageIn");
      for (Object id : Store.values(c.args.get(0))) {
        GenericParameter m = message(store, id, new Date());
        m.changeProperty("Inbound", Boolean.FALSE);
        m.changeProperty("Description", text ? (String) Store.prop(in, "Text") : in.get_Name().replaceAll("In$", ""));
        m.changeProperty("MessageType", text ? FleetConstants.MESSAGE_TYPE_OUT : -1);
      }
      return null;
    }
    Date created = (Date) c.args.get(1);
    GenericParameter m = message(store, c.args.get(0), created != null ? created : new Date());
    m.changeProperty("Inbound", Boolean.TRUE);
    m.changeProperty("Description", (String) c.args.get(2));
    m.changeProperty("UserSimulatedBy", user);
    if (Boolean.TRUE.equals(c.args.get(4))) {
      m.changeProperty("Latitude", c.args.get(5));
      m.changeProperty("Longitude", c.args.get(6));
      m.changeProperty("PositionDesc", c.args.get(5) + ", " + c.args.get(6));
    }
    return m;
  }

  /** A new message of the vehicle at its last position, stored with the next message id. */
  private static GenericParameter message(Store store, Object vehicleId, Date date) {
    GenericParameter v = store.find("VehicleOut", vehicleId);
    if (v == null) throw new TelematicsServerStandIn.CallRefused("unknown vehicle " + vehicleId);
    List<GenericParameter> all = store.all("MessageOut");
    int id = 1;
    for (GenericParameter o : new ArrayList<>(all))
      if (Store.id(o) instanceof Integer) id = Math.max(id, (Integer) Store.id(o) + 1);
    GenericParameter m = Codec.newObject("MessageOut", null);
    GenericParameter key = Codec.newObject("MessageKey", null);
    key.changeProperty("Id", id);
    m.changeProperty("Key", key);
    m.changeProperty("VehicleId", Store.id(v));
    m.changeProperty("CompanyId", Store.prop(v, "CompanyId"));
    m.changeProperty("VehicleDenotation", Store.prop(v, "Denotation"));
    m.changeProperty("VehicleGroupId", Store.prop(v, "GroupId"));
    for (String p : new String[] { "PositionDesc", "CountryOfPosition", "Latitude", "Longitude", "PositionKnown" })
      m.changeProperty(p, Store.prop(v, p));
    m.changeProperty("SendDate", date);
    m.changeProperty("ReceiveDate", date);
    all.add(m);
    return m;
  }
}

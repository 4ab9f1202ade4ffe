// Stands in for the telematics server: the fleet operations that command vehicles. A message sent to
// vehicles is kept as their outbound message; a simulated incoming message as their inbound one, moving the vehicle.
// Besides: vehicle shares with other companies, event rule assignments, on-board position report settings.
package telematicsserver;

import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FleetOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiFleet") && c.op.matches("sendMessage|simulateIncomingMessageBySSMF|getVehicle(Sharing|ShareTarget)Company"
        + "|(insert|delete)VehicleCompanyShare|getCombinedTuConfigParameter|sendTuConfigParameterChange|getMessageInfo|getOwnVehicleDescription")
        || c.service.equals("ApiEvent") && c.op.matches("(insert|delete)EventRuleVehicleMapping");
  }

  static Object call(Store store, String user, Codec.Call c) {
    if (c.op.endsWith("TuConfigParameter")) return combinedTuConfig(store, Store.values(c.args.get(0)));
    if (c.op.equals("sendTuConfigParameterChange")) { // the units take a sent value at once
      for (Object v : Store.values(c.args.get(0)))
        for (Object o : Store.values(c.args.get(1))) {
          GenericParameter in = (GenericParameter) o, value = Codec.newObject("CombinedTuConfigParameterValueOut", null);
          value.changeProperty("MinTimestamp", new Date());
          value.changeProperty("MaxTimestamp", Store.prop(value, "MinTimestamp"));
          value.changeProperty("Valid", Boolean.TRUE);
          value.changeProperty("Enabled", Store.prop(in, "Enabled"));
          value.changeProperty("IntegerValue", Store.prop(in, "IntegerValue"));
          List<GenericParameter> sent = store.all("TuConfig/" + Store.idValue(v) + "/" + Store.prop(in, "Id"));
          sent.clear();
          sent.add(value);
        }
      return null;
    }
    if (c.op.endsWith("Company")) { // the other companies: those owning none of the stored vehicle groups
      List<Object> own = new ArrayList<>();
      for (GenericParameter g : store.all("VehicleGroupOut")) own.add(Store.prop(g, "CompanyId"));
      List<GenericParameter> others = new ArrayList<>();
      for (GenericParameter o : store.all("CompanyOut"))
        if (!own.contains(Store.id(o))) others.add(o);
      return TelematicsServerStandIn.toArray(others, Codec.classOf("CompanyOut"));
    }
    if (c.op.matches("(insert|delete)(VehicleCompanyShare|EventRuleVehicleMapping)")) { // one per vehicle and company / rule
      boolean share = c.op.endsWith("Share");
      String type = share ? "VehicleCompanyShareOut" : "EventRuleVehicleMappingOut", other = share ? "Company" : "EventRule";
      List<GenericParameter> pairs = store.all(type);
      for (Object v : Store.values(c.args.get(0)))
        for (Object k : Store.values(c.args.get(1))) {
          pairs.removeIf(o -> Store.same(v, Store.prop(o, "VehicleId")) && Store.same(k, Store.prop(o, other + "Id")));
          GenericParameter vehicle = store.find("VehicleOut", v), target = store.find(other + "Out", k);
          if (c.op.startsWith("delete") || vehicle == null || target == null) continue;
          GenericParameter o = Codec.newObject(type, null);
          o.changeProperty("VehicleId", Store.id(vehicle));
          o.changeProperty("VehicleDenotation", Store.prop(vehicle, "Denotation"));
          o.changeProperty(other + "Id", Store.id(target));
          o.changeProperty(share ? "CompanyAbridgement" : "EventRuleDenotation", Store.prop(target, share ? "Abridgement" : "Denotation"));
          pairs.add(o);
        }
      for (GenericParameter v : share ? store.all("VehicleOut") : new ArrayList<GenericParameter>()) { // who receives its data
        List<String> to = new ArrayList<>();
        for (GenericParameter o : pairs)
          if (Store.same(Store.id(v), Store.prop(o, "VehicleId"))) to.add((String) Store.prop(o, "CompanyAbridgement"));
        v.changeProperty("SharingList", String.join(", ", to));
      }
      return null;
    }
    if (c.op.equals("getMessageInfo")) { // the message's fields, one per line
      GenericParameter m = store.find("MessageOut", c.args.get(0)), info = Codec.newObject("MessageInfoOut", null);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; m != null && i < m.getCount(); i++)
        if (m.getProperty(i).get_Value() != null && !(m.getProperty(i).get_Value() instanceof GenericParameter) && !m.getProperty(i).get_Value().getClass().isArray())
          sb.append(m.getProperty(i).get_Name()).append(": ").append(m.getProperty(i).get_Value()).append('\n');
      info.changeProperty("Info", sb.toString());
      return info;
    }
    if (c.op.equals("getOwnVehicleDescription")) {
      List<GenericParameter> l = new ArrayList<>();
      for (GenericParameter v : store.all("VehicleOut")) {
        GenericParameter d = Codec.newObject("VehicleDescriptionOut", null);
        for (String f : new String[] { "Key", "GroupAbridgement", "GroupId", "Denotation", "SupportedFeatures" }) d.changeProperty(f, Store.prop(v, f));
        l.add(d);
      }
      return TelematicsServerStandIn.toArray(l, Codec.classOf("VehicleDescriptionOut"));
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
    // simulateIncomingMessageBySSMF(vehicleId, date, "Format/P" | "Format/S/number/text" | "Format/Q/...", tacho,
    // hasPosition, lat, lon, description): the message, and the vehicle's last position and status from it
    Date created = (Date) c.args.get(1);
    String[] ssmf = ((String) c.args.get(2)).split("/", 4);
    String kind = ssmf.length > 1 ? ssmf[1] : "";
    GenericParameter m = message(store, c.args.get(0), created != null ? created : new Date());
    GenericParameter v = store.find("VehicleOut", c.args.get(0));
    m.changeProperty("Inbound", Boolean.TRUE);
    m.changeProperty("UserSimulatedBy", user);
    m.changeProperty("Description", kind.equals("P") ? "Position" : (String) c.args.get(2));
    m.changeProperty("MessageType", kind.equals("P") ? FleetConstants.MESSAGE_TYPE_POSITION : kind.equals("S") ? 2 : FleetConstants.MESSAGE_TYPE_IN);
    if (kind.equals("S") && ssmf.length > 2) {
      Integer status = Integer.valueOf(ssmf[2]);
      String name = ssmf[2];
      for (GenericParameter st : store.all("SupportedVehicleStatusOut"))
        if (Store.same(status, Store.prop(st, "Number"))) name = (String) Store.prop(st, "Name");
      m.changeProperty("Description", "Status: " + name + (ssmf.length > 3 && !ssmf[3].isEmpty() ? " " + ssmf[3] : ""));
      m.changeProperty("VehicleStatus", status);
      v.changeProperty("Status", status);
      v.changeProperty("StatusText", name);
      v.changeProperty("LastStatusDate", Store.prop(m, "SendDate"));
    }
    if (Boolean.TRUE.equals(c.args.get(4))) {
      String desc = c.args.get(7) != null && !((String) c.args.get(7)).isEmpty() ? (String) c.args.get(7) : c.args.get(5) + ", " + c.args.get(6);
      for (GenericParameter o : new GenericParameter[] { m, v }) {
        o.changeProperty("Latitude", c.args.get(5));
        o.changeProperty("Longitude", c.args.get(6));
        o.changeProperty("PositionDesc", desc);
      }
      v.changeProperty("LastPositionDate", Store.prop(m, "SendDate"));
    }
    v.changeProperty("LastSendDate", Store.prop(m, "SendDate"));
    v.changeProperty("LastProcessedMessageId", Store.id(m));
    return m;
  }

  /** Position reports by time (minutes, id 0) and by way (km, id 1): the value all vehicles hold, or an invalid one. */
  private static Object combinedTuConfig(Store store, List<Object> vehicles) {
    List<GenericParameter> l = new ArrayList<>();
    for (int id = 0; id < 2; id++) {
      GenericParameter p = Codec.newObject("CombinedTuConfigParameterOut", null), value = null;
      boolean all = !vehicles.isEmpty();
      for (Object v : vehicles) {
        List<GenericParameter> sent = store.all("TuConfig/" + Store.idValue(v) + "/" + id);
        if (sent.isEmpty() || value != null && !(Store.same(Store.prop(value, "IntegerValue"), Store.prop(sent.get(0), "IntegerValue"))
            && Store.same(Store.prop(value, "Enabled"), Store.prop(sent.get(0), "Enabled")))) all = false;
        if (!sent.isEmpty() && value == null) value = sent.get(0);
      }
      if (!all) { // none or differing values: invalid, with the time of the last one sent
        GenericParameter mixed = Codec.newObject("CombinedTuConfigParameterValueOut", null);
        mixed.changeProperty("Valid", Boolean.FALSE);
        mixed.changeProperty("MaxTimestamp", value != null ? Store.prop(value, "MaxTimestamp") : null);
        value = mixed;
      }
      p.changeProperty("Id", id);
      p.changeProperty("Denotation", id == 0 ? "AUTOPOS_TIME" : "AUTOPOS_WAYLENGTH");
      p.changeProperty("Unit", id == 0 ? "min" : "km");
      p.changeProperty("DataType", 1);
      for (String f : new String[] { "QueryAllowed", "ChangeAllowed", "DisableAllowed" }) p.changeProperty(f, Boolean.TRUE);
      p.changeProperty("MinIntegerValue", 1);
      p.changeProperty("MaxIntegerValue", id == 0 ? 10080 : 5000);
      p.changeProperty("LastSent", value);
      p.changeProperty("LastReceived", value);
      p.changeProperty("ConfirmedByAll", all);
      l.add(p);
    }
    return TelematicsServerStandIn.toArray(l, Codec.classOf("CombinedTuConfigParameterOut"));
  }

  /** A new message of the vehicle at its last position, stored with the next message id. */
  static GenericParameter message(Store store, Object vehicleId, Date date) {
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
    m.changeProperty("VehicleDataValue", new com.zenriro.logiweb.api.fleet.VehicleDataValueOfMessageOut[0]);
    all.add(m);
    return m;
  }
}

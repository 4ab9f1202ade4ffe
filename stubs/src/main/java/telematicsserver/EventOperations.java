// Stands in for the telematics server: the event rule operations. A saved rule takes its category and
// the denotations of its event and vehicle from the store; a triggered rule records an event message
// for its vehicle (or the vehicles mapped to it).
package telematicsserver;

import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class EventOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiEvent") && (c.op.equals("insertEventRule") || c.op.equals("updateEventRule") || c.op.equals("triggerEventRule"));
  }

  static Object call(Store store, Codec.Call c) {
    if (c.op.equals("insertEventRule")) {
      GenericParameter rule = Codec.newObject("EventRuleOut", null);
      fill(store, rule, (GenericParameter) c.args.get(0));
      return store.insert("EventRuleOut", rule, c);
    }
    GenericParameter rule = store.find("EventRuleOut", c.args.get(0));
    if (rule == null) throw new TelematicsServerStandIn.CallRefused("unknown event rule " + Store.idValue(c.args.get(0)));
    if (c.op.equals("updateEventRule")) {
      fill(store, rule, (GenericParameter) c.args.get(1));
      return rule;
    }
    List<Object> vehicles = new ArrayList<>();
    if (Store.prop(rule, "VehicleId") != null) vehicles.add(Store.prop(rule, "VehicleId"));
    for (GenericParameter m : store.all("EventRuleVehicleMappingOut"))
      if (Store.same(Store.value(m, "EventRuleId"), Store.id(rule))) vehicles.add(Store.value(m, "VehicleId"));
    for (Object id : vehicles) message(store, rule, id);
    return null;
  }

  /** The rule's fields from the In object (a field left out is cleared), the rest from the store. */
  private static void fill(Store store, GenericParameter rule, GenericParameter in) {
    GenericParameter event = store.find("EventOut", Store.prop(in, "EventId"));
    if (event == null) throw new TelematicsServerStandIn.CallRefused("unknown event " + Store.prop(in, "EventId"));
    GenericParameter vehicle = Store.prop(in, "VehicleId") == null ? null : store.find("VehicleOut", Store.prop(in, "VehicleId"));
    if (Store.prop(in, "VehicleId") != null && vehicle == null) throw new TelematicsServerStandIn.CallRefused("unknown vehicle " + Store.prop(in, "VehicleId"));
    for (String p : new String[] { "EventId", "Denotation", "VehicleId", "Markup", "EMailAddress" })
      rule.changeProperty(p, Store.prop(in, p));
    rule.changeProperty("EventDenotation", Store.prop(event, "Denotation"));
    rule.changeProperty("CategoryId", Store.prop(event, "CategoryId"));
    rule.changeProperty("CategoryDenotation", Store.prop(event, "CategoryDenotation"));
    rule.changeProperty("VehicleDenotation", vehicle == null ? null : Store.prop(vehicle, "Denotation"));
  }

  /** An inbound message of the vehicle at its last position, named after the rule, with the rule's markup. */
  private static void message(Store store, GenericParameter rule, Object vehicleId) {
    if (store.find("VehicleOut", vehicleId) == null) return;
    GenericParameter m = FleetOperations.message(store, vehicleId, new Date());
    m.changeProperty("Inbound", Boolean.TRUE);
    m.changeProperty("MessageType", FleetConstants.MESSAGE_TYPE_IN);
    m.changeProperty("Description", Store.prop(rule, "EventDenotation") + ": " + Store.prop(rule, "Denotation"));
    m.changeProperty("EventMarkup", Store.prop(rule, "Markup"));
  }
}

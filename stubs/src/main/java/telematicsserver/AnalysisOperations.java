// Stands in for the telematics server: the rating profile (VOA profile) operations of the vehicle master
// data that the generic store doesn't serve: changing a profile's limits, copying, renaming, and assigning
// a profile to a vehicle.
package telematicsserver;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class AnalysisOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiVehicleMasterData") && (c.op.equals("updateVOAProfile") || c.op.equals("duplicateVOAProfile")
        || c.op.equals("renameVOAProfile") || c.op.equals("updateVOAProfileConfiguration"));
  }

  static Object call(Store store, String user, Codec.Call c) {
    if (c.op.equals("updateVOAProfileConfiguration")) {
      GenericParameter config = found(store, "VOAProfileConfigOut", c.args.get(0));
      GenericParameter profile = found(store, "VOAProfileOut", Store.prop((GenericParameter) c.args.get(1), "VOAProfileId"));
      config.changeProperty("VOAProfileId", Store.id(profile));
      for (String p : new String[] { "VOAProfileDenotation", "VOAProfileVehicleClass", "VOAProfileTrafficMode" })
        config.changeProperty(p, Store.prop(profile, p));
      return null;
    }
    GenericParameter profile = found(store, "VOAProfileOut", c.args.get(0));
    if (c.op.equals("updateVOAProfile")) {
      Object[] in = (Object[]) Store.prop((GenericParameter) c.args.get(1), "VOAProfileParameters");
      for (Object o : in == null ? new Object[0] : in) {
        GenericParameter p = (GenericParameter) o;
        GenericParameter param = parameter(profile, Store.prop(p, "ParameterCode"));
        if (param == null) throw new TelematicsServerStandIn.CallRefused("unknown parameter " + Store.prop(p, "ParameterCode"));
        param.changeProperty("ValueLowerLimit", Store.prop(p, "ValueLowerLimit"));
        param.changeProperty("ValueUpperLimit", Store.prop(p, "ValueUpperLimit"));
      }
    } else if (c.op.equals("duplicateVOAProfile")) {
      profile = store.insert("VOAProfileOut", profile, c);
      Object[] params = (Object[]) Store.prop(profile, "VOAProfileParameters");
      params = params == null ? null : params.clone();
      for (int i = 0; params != null && i < params.length; i++) {
        GenericParameter copy = Codec.newObject(((GenericParameter) params[i]).get_Name(), null);
        Store.copy((GenericParameter) params[i], copy);
        params[i] = copy;
      }
      profile.changeProperty("VOAProfileParameters", params);
      profile.changeProperty("VOAProfileIsReadOnly", Boolean.FALSE);
      profile.changeProperty("VOAProfileDenotation", c.args.get(1));
    } else {
      profile.changeProperty("VOAProfileDenotation", c.args.get(1));
      for (GenericParameter config : store.all("VOAProfileConfigOut"))
        if (Store.same(Store.prop(config, "VOAProfileId"), Store.id(profile)))
          config.changeProperty("VOAProfileDenotation", c.args.get(1));
    }
    profile.changeProperty("VOAProfileLastChanged", new Date());
    return profile;
  }

  private static GenericParameter found(Store store, String type, Object id) {
    GenericParameter o = store.find(type, Store.idValue(id));
    if (o == null) throw new TelematicsServerStandIn.CallRefused("unknown " + type.replace("Out", "") + " " + Store.idValue(id));
    return o;
  }

  private static GenericParameter parameter(GenericParameter profile, Object code) {
    Object[] params = (Object[]) Store.prop(profile, "VOAProfileParameters");
    for (Object p : params == null ? new Object[0] : params)
      if (Store.same(Store.prop((GenericParameter) p, "ParameterCode"), code)) return (GenericParameter) p;
    return null;
  }
}

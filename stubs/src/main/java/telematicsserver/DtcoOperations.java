// Stands in for the telematics server's remote tachograph download: download orders for vehicles
// (mass memory) and drivers (driver card) are stored as pending orders, cancelled on request; the
// downloaded files are answered with their stored bytes; external downloads are entered and deleted.
package telematicsserver;

import com.zenriro.logiweb.api.dtcodownload.DTCODownloadConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DtcoOperations {

  static boolean handles(Codec.Call c) {
    return c.service.equals("ApiDTCODownload") && (c.op.startsWith("order") || c.op.equals("cancelOrder")
        || c.op.equals("getDTCODownloadEntry") || c.op.startsWith("enterExternal") || c.op.equals("deleteExternalData")
        || c.op.equals("setDTCODownloadFrequency"));
  }

  static Object call(Store store, String user, Codec.Call c) {
    switch (c.op) {
      case "cancelOrder":
        for (GenericParameter o : store.all("DTCOOrderOut"))
          if (Store.same(Store.prop(o, "OrderId"), c.args.get(0))) state(o, DTCODownloadConstants.STATE_CANCELLED);
        return null;
      case "getDTCODownloadEntry": {
        GenericParameter info = info(store, c.args.get(1));
        byte[] bytes = store.files.get((Integer) c.args.get(1));
        if (info == null || bytes == null) throw new TelematicsServerStandIn.CallRefused("no downloaded file " + c.args.get(1));
        if (Boolean.TRUE.equals(c.args.get(2))) info.changeProperty("Archived", Boolean.TRUE);
        GenericParameter f = Codec.newObject("FileOut", null);
        f.changeProperty("Content", bytes);
        f.changeProperty("RemainingSize", 0);
        return f;
      }
      case "deleteExternalData": {
        GenericParameter info = info(store, c.args.get(0));
        if (info == null || !Boolean.TRUE.equals(Store.prop(info, "External")))
          throw new TelematicsServerStandIn.CallRefused("only an external download can be deleted");
        store.all("DTCODownloadInfoOut").remove(info);
        return null;
      }
      case "enterExternalDTCOData":
      case "enterExternalDCDData": {
        boolean dcd = c.op.equals("enterExternalDCDData");
        GenericParameter order = order(store, dcd, c.args.get(0), user);
        int n = dcd ? 1 : 3;
        if (!dcd) {
          order.changeProperty("OrderStartDate", c.args.get(1));
          order.changeProperty("OrderEndDate", c.args.get(2));
        }
        order.changeProperty("OrderedBy", c.args.get(n + 1));
        order.changeProperty("Comment", c.args.get(n + 2));
        GenericParameter info = Codec.newObject("DTCODownloadInfoOut", null);
        info.changeProperty("DTCODownloadId", nextId(store));
        info.changeProperty("DownloadDate", c.args.get(n));
        info.changeProperty("Size", 0);
        info.changeProperty("Archived", Boolean.FALSE);
        info.changeProperty("External", Boolean.TRUE);
        info.changeProperty("Order", order);
        store.all("DTCODownloadInfoOut").add(info);
        return null;
      }
      case "setDTCODownloadFrequency": {
        List<GenericParameter> l = store.all("DTCODownloadFrequencyOut");
        if (l.isEmpty()) l.add(Codec.newObject("DTCODownloadFrequencyOut", null));
        Store.copy((GenericParameter) c.args.get(0), l.get(0));
        return null;
      }
      default: { // orderDTCODataNew, ...ByDate, ...ByDays, ...All, orderDCDDataByDriverId
        boolean dcd = c.op.startsWith("orderDCD");
        List<GenericParameter> results = new ArrayList<>();
        for (Object id : Store.values(c.args.get(0))) {
          GenericParameter o = order(store, dcd, id, user);
          o.changeProperty("OrderId", nextId(store));
          o.changeProperty("OrderCreationDate", new Date());
          o.changeProperty("Automatic", Boolean.FALSE);
          o.changeProperty("New", c.op.endsWith("New") || dcd);
          o.changeProperty("All", c.op.endsWith("All"));
          o.changeProperty("Days", c.op.endsWith("ByDays") ? c.args.get(1) : 0);
          if (c.op.endsWith("ByDate")) {
            o.changeProperty("OrderStartDate", c.args.get(1));
            o.changeProperty("OrderEndDate", c.args.get(2));
          }
          state(o, DTCODownloadConstants.STATE_AUTH_PENDING);
          store.all("DTCOOrderOut").add(o);
          GenericParameter r = Codec.newObject("OrderResultOut", null);
          r.changeProperty("OrderId", Store.prop(o, "OrderId"));
          r.changeProperty("VehicleID", Store.prop(o, "VehicleId"));
          r.changeProperty("DriverID", Store.prop(o, "DriverId"));
          r.changeProperty("OrderState", Store.prop(o, "OrderState"));
          results.add(r);
        }
        return TelematicsServerStandIn.toArray(results, Codec.classOf("OrderResultOut"));
      }
    }
  }

  private static void state(GenericParameter order, int state) {
    order.changeProperty("OrderState", state);
    order.changeProperty("OrderStateChangeDate", new Date());
  }

  private static GenericParameter info(Store store, Object id) {
    for (GenericParameter i : store.all("DTCODownloadInfoOut"))
      if (Store.same(Store.prop(i, "DTCODownloadId"), id)) return i;
    return null;
  }

  private static int nextId(Store store) {
    int id = 9000;
    for (GenericParameter o : store.all("DTCOOrderOut"))
      if (Store.prop(o, "OrderId") instanceof Integer) id = Math.max(id, (Integer) Store.prop(o, "OrderId"));
    for (GenericParameter o : store.all("DTCODownloadInfoOut"))
      if (Store.prop(o, "DTCODownloadId") instanceof Integer) id = Math.max(id, (Integer) Store.prop(o, "DTCODownloadId"));
    return id + 1;
  }

  /** A new order of the vehicle, or of the driver and the vehicle the driver is in. */
  private static GenericParameter order(Store store, boolean dcd, Object id, String user) {
    GenericParameter o = Codec.newObject("DTCOOrderOut", null);
    Object vehicleId = id;
    if (dcd) {
      GenericParameter d = store.find("DriverOut", id);
      if (d == null) throw new TelematicsServerStandIn.CallRefused("unknown driver " + id);
      for (String p : new String[] { "IdentNumber", "CardNumber", "LastName", "FirstName" })
        o.changeProperty("Driver" + p, Store.prop(d, p));
      o.changeProperty("DriverId", Store.id(d));
      o.changeProperty("DriverDisplayedName", Store.prop(d, "LastName") + ", " + Store.prop(d, "FirstName"));
      vehicleId = Store.prop(d, "VehicleId");
    }
    GenericParameter v = vehicleId == null ? null : store.find("VehicleOut", vehicleId);
    if (v == null && !dcd) throw new TelematicsServerStandIn.CallRefused("unknown vehicle " + id);
    if (v != null) {
      o.changeProperty("VehicleId", Store.id(v));
      o.changeProperty("VehicleDenotation", Store.prop(v, "Denotation"));
      o.changeProperty("CompanyId", Store.prop(v, "CompanyId"));
      o.changeProperty("VehicleGroupId", Store.prop(v, "GroupId"));
      o.changeProperty("CompanyCardNumber", Store.prop(v, "CompanyCardNumber"));
    }
    o.changeProperty("DCD", dcd);
    o.changeProperty("RemoteDownloadAllowed", Boolean.TRUE);
    o.changeProperty("OrderedBy", user);
    o.changeProperty("Comment", "");
    return o;
  }
}

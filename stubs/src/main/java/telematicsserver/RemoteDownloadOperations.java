// Stands in for the telematics server: the lists of the remote tachograph download (ApiDTCODownload: the orders with
// their vehicle, driver and company card of now, the downloads filtered by their order) and the company card requests
// (ApiSmartCard). An order waits for its company card: the card's agent is asked for the card's ATR, then one APDU is
// forwarded to the card; its answer completes the order and stores the downloaded file with its bytes.
package telematicsserver;

import com.zenriro.logiweb.api.dtcodownload.DTCODownloadConstants;
import com.zenriro.logiweb.api.smartcard.SmartCardConstants;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RemoteDownloadOperations {
  static final int AUTH_PENDING = 21, AUTH_START = 24, COMPLETED = 26;
  /** The APDU forwarded to the company card once it gave its ATR (GET CHALLENGE). */
  static final byte[] FORWARDED_APDU = { 0x00, (byte) 0x84, 0x00, 0x00, 0x08 };
  private static final String[] SCR_OPS = { "getSCRequest", "getSCRequestExt", "getSCRRequest", "getSCRRequestExt",
      "setSCRResponse", "setCardStatus", "setCardReaderStatus", "addCard", "removeCard", "addCardReader", "removeCardReader" };

  static boolean handles(Codec.Call c) {
    return (c.service.equals("ApiDTCODownload") && (c.op.startsWith("getDTCOOrder") || c.op.equals("getDTCODownloadInfo")))
        || (c.service.equals("ApiSmartCard") && List.of(SCR_OPS).contains(c.op));
  }

  static Object call(Store store, String user, Codec.Call c) {
    Object a0 = c.args.isEmpty() ? null : c.args.get(0);
    switch (c.op) {
      case "getDTCOOrderExt":
      case "getDTCOOrders":
        return orders(store, c);
      case "getDTCODownloadInfo":
        List<GenericParameter> l = new ArrayList<>();
        for (GenericParameter i : store.all("DTCODownloadInfoOut")) {
          GenericParameter a = Codec.newObject("DTCODownloadInfoOut", null);
          Store.copy(i, a);
          if (Store.prop(i, "Order") != null) a.changeProperty("Order", row(store, (GenericParameter) Store.prop(i, "Order")));
          if (matches(a, (GenericParameter) a0)) l.add(a);
        }
        return TelematicsServerStandIn.toArray(page(l, c), Codec.classOf("DTCODownloadInfoOut"));
      case "getSCRequest":
      case "getSCRequestExt":
      case "getSCRRequest":
      case "getSCRRequestExt":
        return request(store, (String) a0, c.op.endsWith("Ext") && c.args.get(1) instanceof Integer ? (Integer) c.args.get(1) : -1);
      case "setSCRResponse":
        respond(store, (GenericParameter) a0);
        return null;
      case "setCardStatus":
      case "setCardReaderStatus":
        GenericParameter card = card(store, "CompanyCardId", a0);
        if (card != null) card.changeProperty("Status", c.args.get(1));
        return null;
      default: // adding and removing a card or reader is only taken note of
        return null;
    }
  }

  private static GenericParameter card(Store store, String alias, Object value) {
    return find(store, "SmartCardOut", alias, value);
  }

  private static GenericParameter find(Store store, String type, String alias, Object value) {
    if (value == null || "".equals(value)) return null;
    for (GenericParameter k : store.all(type))
      if (Store.same(Store.prop(k, alias), value)) return k;
    return null;
  }

  /** An order as the client sees it: the stored order with its vehicle, driver and company card of now. */
  private static GenericParameter row(Store store, GenericParameter o) {
    GenericParameter r = Codec.newObject("DTCOOrderOut", null);
    Store.copy(o, r);
    GenericParameter v = store.find("VehicleOut", Store.prop(o, "VehicleId"));
    GenericParameter d = store.find("DriverOut", Store.prop(o, "DriverId"));
    if (v == null && d != null) v = store.find("VehicleOut", Store.prop(d, "VehicleId"));
    if (d == null && v != null) d = store.find("DriverOut", Store.prop(v, "DriverId"));
    if (v != null) {
      r.changeProperty("VehicleId", Store.id(v));
      r.changeProperty("VehicleDenotation", Store.prop(v, "Denotation"));
      r.changeProperty("CompanyId", Store.prop(v, "CompanyId"));
      r.changeProperty("VehicleGroupId", Store.prop(v, "GroupId"));
      r.changeProperty("CompanyCardNumber", Store.prop(v, "CompanyCardNumber"));
      Object days = Store.prop(v, Boolean.TRUE.equals(Store.prop(o, "DCD")) ? "DaysTillNextDCDL" : "DaysTillNextMSDL");
      r.changeProperty("DaysTillNextDownload", days);
      GenericParameter k = card(store, "CompanyCardNumber", Store.prop(v, "CompanyCardNumber"));
      r.changeProperty("CompanyCardID", k == null ? null : Store.prop(k, "CompanyCardId"));
      r.changeProperty("CompanyCardStatus", k == null ? null : cardState(store, k));
    }
    if (d != null) {
      r.changeProperty("DriverIdentNumber", Store.prop(d, "IdentNumber"));
      r.changeProperty("DriverCardNumber", Store.prop(d, "CardNumber"));
      r.changeProperty("DriverLastName", Store.prop(d, "LastName"));
      r.changeProperty("DriverFirstName", Store.prop(d, "FirstName"));
      r.changeProperty("DriverDisplayedName", Store.prop(d, "LastName") + ", " + Store.prop(d, "FirstName"));
    }
    r.changeProperty("RemoteDownloadAllowed", v != null);
    Date last = null;
    for (GenericParameter x : store.all("DTCOOrderOut"))
      if (Integer.valueOf(COMPLETED).equals(Store.prop(x, "OrderState")) && Store.same(Store.prop(x, "DCD"), Store.prop(o, "DCD"))
          && Store.same(Store.prop(x, Boolean.TRUE.equals(Store.prop(o, "DCD")) ? "DriverId" : "VehicleId"),
              Store.prop(o, Boolean.TRUE.equals(Store.prop(o, "DCD")) ? "DriverId" : "VehicleId"))) {
        Date at = (Date) Store.prop(x, "OrderStateChangeDate");
        if (at != null && (last == null || at.after(last))) last = at;
      }
    r.changeProperty("LastSuccessfullDownloadDate", last);
    return r;
  }

  /** The card's agent status (6, 7, 9: in the reader, 8: taken out) as the order's card state: 0 inserted, 1 removed, 2 removed while needed. */
  private static Object cardState(Store store, GenericParameter card) {
    Object s = Store.prop(card, "Status");
    if (Integer.valueOf(SmartCardConstants.STATUS_SCR_CARD_REMOVED).equals(s)) return waiting(store, (String) Store.prop(card, "CompanyCardId")) != null ? DTCODownloadConstants.CARD_STATUS_REMOVED_NEEDED : DTCODownloadConstants.CARD_STATUS_REMOVED;
    return List.of(SmartCardConstants.STATUS_CARD_NOT_NEEDED, SmartCardConstants.STATUS_SCR_CARD_AVAILABLE, SmartCardConstants.STATUS_CARD_NEEDED).contains(s) ? DTCODownloadConstants.CARD_STATUS_INSERTED : s;
  }

  /** Stored orders, newest first, and one row without an order (id and state -1) per vehicle and driver that has none. */
  private static Object orders(Store store, Codec.Call c) {
    List<GenericParameter> rows = new ArrayList<>();
    List<GenericParameter> stored = new ArrayList<>(store.all("DTCOOrderOut"));
    stored.sort((x, y) -> Long.compare(time(y), time(x)));
    for (GenericParameter o : stored) rows.add(row(store, o));
    for (String type : new String[] { "VehicleOut", "DriverOut" }) {
      boolean dcd = type.equals("DriverOut");
      String alias = dcd ? "DriverId" : "VehicleId";
      for (GenericParameter x : store.all(type)) {
        boolean has = false;
        for (GenericParameter o : stored)
          has |= Store.same(Store.prop(o, alias), Store.id(x)) && Store.same(Store.prop(o, "DCD"), dcd);
        if (has) continue;
        GenericParameter p = Codec.newObject("DTCOOrderOut", null);
        p.changeProperty(alias, Store.id(x));
        p.changeProperty("OrderId", -1);
        p.changeProperty("OrderState", DTCODownloadConstants.STATE_UNDEFINED);
        p.changeProperty("DCD", dcd);
        rows.add(row(store, p));
      }
    }
    List<GenericParameter> l = new ArrayList<>();
    for (GenericParameter r : rows)
      if (c.args.isEmpty() || Store.matches(r, (GenericParameter) c.args.get(0))) l.add(r);
    return TelematicsServerStandIn.toArray(page(l, c), Codec.classOf("DTCOOrderOut"));
  }

  private static long time(GenericParameter o) {
    Date d = (Date) Store.prop(o, "OrderCreationDate");
    return d == null ? 0 : d.getTime();
  }

  private static List<GenericParameter> page(List<GenericParameter> l, Codec.Call c) {
    for (Object a : c.args)
      if (a instanceof GenericParameter && ((GenericParameter) a).get_Name().equals("Ordering")) l.sort(Store.comparator((GenericParameter) a));
    Codec.Call paging = new Codec.Call();
    for (Object a : c.args)
      if (a instanceof com.zenriro.logiweb.api.common.Page) {
        paging.args.add(a);
        paging.names.add("page");
      }
    Store s = new Store();
    s.all("x").addAll(l);
    return s.select("x", paging);
  }

  /** A download info matches a filter by its own fields (Archived, External) or else by its order's. */
  private static boolean matches(GenericParameter info, GenericParameter f) {
    if (f == null) return true;
    if (f.getProperty("rhs") != null) {
      boolean r = matches(info, (GenericParameter) Store.prop(f, "rhs"));
      if (f.getProperty("lhs") == null) return !r;
      boolean l = matches(info, (GenericParameter) Store.prop(f, "lhs"));
      return f.get_Name().endsWith("OR") ? l || r : l && r;
    }
    String alias = (String) Store.prop(f, "Alias");
    GenericParameter order = (GenericParameter) Store.prop(info, "Order");
    return Store.matches(order == null || (alias != null && info.getProperty(alias) != null) ? info : order, f);
  }

  private static void state(GenericParameter o, int state) {
    o.changeProperty("OrderState", state);
    o.changeProperty("OrderStateChangeDate", new Date());
  }

  /** The oldest order waiting for the card (AUTH_PENDING: its ATR, AUTH_START: the forwarded APDU). */
  private static GenericParameter waiting(Store store, String cardId) {
    for (GenericParameter o : store.all("DTCOOrderOut")) {
      Object s = Store.prop(o, "OrderState");
      if ((Integer.valueOf(AUTH_PENDING).equals(s) || Integer.valueOf(AUTH_START).equals(s))
          && cardId != null && Store.same(Store.prop(row(store, o), "CompanyCardID"), cardId)) return o;
    }
    return null;
  }

  /** Status 9 while an order needs the card, else 6 (card not needed); the request data type 0 when there is nothing to do. */
  private static GenericParameter request(Store store, String cardId, int cardStatus) {
    GenericParameter card = card(store, "CompanyCardId", cardId);
    GenericParameter o = waiting(store, cardId);
    GenericParameter r = Codec.newObject("SCRRequest", null);
    r.changeProperty("ScrId", cardId);
    r.changeProperty("Status", card == null ? 14 : o != null ? SmartCardConstants.STATUS_CARD_NEEDED : SmartCardConstants.STATUS_CARD_NOT_NEEDED);
    r.changeProperty("DataType", SmartCardConstants.NO_DATA);
    if (card != null && cardStatus != SmartCardConstants.STATUS_SCR_CARD_REMOVED) card.changeProperty("Status", r.getProperty("Status").get_Value());
    if (card != null && o != null) {
      boolean atr = Integer.valueOf(AUTH_PENDING).equals(Store.prop(o, "OrderState"));
      r.changeProperty("DataType", atr ? SmartCardConstants.DATA_READER : SmartCardConstants.DATA_CARD);
      // Every order is sent the same fixed APDU and is completed by the card's first answer. A
      // real remote download instead relays the tachograph's own series of authentication commands
      // between the vehicle unit and the company card.
      r.changeProperty("Data", atr ? new byte[0] : FORWARDED_APDU);
    }
    return r;
  }

  private static void respond(Store store, GenericParameter res) {
    GenericParameter o = waiting(store, (String) Store.prop(res, "ScrId"));
    if (o == null) return;
    if (Integer.valueOf(SmartCardConstants.DATA_READER).equals(Store.prop(res, "DataType"))) {
      state(o, AUTH_START);
      return;
    }
    // the period read: asked for by date, else the last days asked for or since the last download, up to now
    Date now = new Date(), since = (Date) Store.prop(row(store, o), "LastSuccessfullDownloadDate");
    if (Store.prop(o, "Days") instanceof Integer && (Integer) Store.prop(o, "Days") > 0) since = new Date(now.getTime() - (Integer) Store.prop(o, "Days") * 86400000L);
    if (Store.prop(o, "OrderEndDate") == null && !Boolean.TRUE.equals(Store.prop(o, "DCD")) && since != null) {
      o.changeProperty("OrderStartDate", since);
      o.changeProperty("OrderEndDate", now);
    }
    state(o, COMPLETED);
    byte[] answer = (byte[]) Store.prop(res, "Data");
    StringBuilder hex = new StringBuilder();
    for (byte b : answer == null ? new byte[0] : answer) hex.append(String.format("%02X", b));
    o.changeProperty("Comment", "authenticated by company card " + Store.prop(res, "ScrId") + " (card answer " + hex + ")");
    // The stored file is one line of ASCII text naming the order and the card's answer. A real
    // remote download stores the binary data read from the tachograph, although the name built
    // below ends in .DDD.
    download(store, o, new Date(), ("DTCO " + (Boolean.TRUE.equals(Store.prop(o, "DCD")) ? "driver card" : "mass memory")
        + " download of order " + Store.prop(o, "OrderId") + ", card answer " + hex + "\n").getBytes(StandardCharsets.US_ASCII));
  }

  /** A downloaded file of the order. */
  private static void download(Store store, GenericParameter order, Date at, byte[] content) {
    GenericParameter r = row(store, order);
    int id = 1;
    for (GenericParameter x : store.all("DTCODownloadInfoOut"))
      if (Store.prop(x, "DTCODownloadId") instanceof Integer) id = Math.max(id, (Integer) Store.prop(x, "DTCODownloadId") + 1);
    boolean dcd = Boolean.TRUE.equals(Store.prop(order, "DCD"));
    String who = dcd ? Store.prop(r, "DriverLastName") + "_" + Store.prop(r, "DriverCardNumber") : String.valueOf(Store.prop(r, "VehicleDenotation"));
    GenericParameter i = Codec.newObject("DTCODownloadInfoOut", null);
    i.changeProperty("DTCODownloadId", id);
    i.changeProperty("DownloadDate", at);
    i.changeProperty("Size", content.length);
    i.changeProperty("Archived", Boolean.FALSE);
    i.changeProperty("External", Boolean.FALSE);
    i.changeProperty("FileName", (dcd ? "C_" : "M_") + new SimpleDateFormat("yyyyMMdd_HHmm").format(at) + "_" + who.replaceAll("[^A-Za-z0-9]", "") + ".DDD");
    i.changeProperty("Order", order);
    store.all("DTCODownloadInfoOut").add(i);
    store.files.put(id, content);
  }
}

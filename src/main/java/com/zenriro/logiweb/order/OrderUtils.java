/*
 * Static helpers for the order screens. They format order addresses as plain text or HTML, and
 * build left-nested OR filters for orders and mini tours from id arrays. They also query the order
 * API for an order's state history and for assignable tours, turn located order addresses into
 * RouteAddress objects, and map numeric order states to icon resource paths. The class holds no
 * state of its own; each method works only on its arguments and on the path constants below.
 */
package com.zenriro.logiweb.order;

import com.caltelix.map.marker.VehicleMarker;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourId;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourState;
import com.zenriro.logiweb.api.order.MiniTourFilterOR;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterByVehicleId;
import com.zenriro.logiweb.api.order.OrderFilterOR;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.order.OrderStateFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.routing.RouteAddress;

import java.util.ArrayList;

import javax.swing.Icon;

import org.apache.commons.lang.ArrayUtils;

public class OrderUtils {
    /**
     * Each order state has an active icon path in this group and a matching inactive path in the
     * next group, which differs only by an -inaktiv suffix before the extension;
     * getOrderIconPathForOrderState picks one of each pair.
     */
    public static final String ORDER_STATE_CANCELLED_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/018_auftragsstatus_storniert.png";
    public static final String ORDER_STATE_ASSIGNED_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/021_auftragsstatus_nicht_gesendet.png";
    public static final String ORDER_STATE_ACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/019_auftragsstatus_gesendet_und_aktiv.png";
    public static final String ORDER_STATE_ARCHIVED_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/023_auftragsstatus-archiviert.png";
    public static final String ORDER_STATE_FREE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/017_auftragsstatus_frei.png";
    public static final String ORDER_STATE_DELETED_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/009_auftrag_loeschen.png";
    public static final String ORDER_STATE_FINISHED_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/022_auftragsstatus_beendet.png";
    public static final String ORDER_STATE_SENT_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/020_auftragsstatus_gesendet_und_nicht_aktiv.png";

    public static final String ORDER_STATE_CANCELLED_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/018_auftragsstatus_storniert-inaktiv.png";
    public static final String ORDER_STATE_ASSIGNED_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/021_auftragsstatus_nicht_gesendet-inaktiv.png";
    public static final String ORDER_STATE_ACTIVE_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/019_auftragsstatus_gesendet_und_aktiv-inaktiv.png";
    public static final String ORDER_STATE_ARCHIVED_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/023_auftragsstatus-archiviert-inaktiv.png";
    public static final String ORDER_STATE_FREE_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/017_auftragsstatus_frei-inaktiv.png";
    public static final String ORDER_STATE_DELETED_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/009_auftrag_loeschen-inaktiv.png";
    public static final String ORDER_STATE_FINISHED_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/022_auftragsstatus_beendet-inaktiv.png";
    public static final String ORDER_STATE_SENT_INACTIVE_ICON_PATH = "com/caltelix/logiweb/common/ui/images/s/020_auftragsstatus_gesendet_und_nicht_aktiv-inaktiv.png";

    /**
     * Delegates with a newline delimiter, so each part of the address lands on its own line.
     */
    public static String createPlainTextAddressInfoString(OrderAddressOut address) {
        return createAddressInfoString(address, "\n");
    }

    public static String createHTMLAddressInfoString(OrderAddressOut address) {
        // Escaping runs on the raw text first and the newlines become <br> only afterwards, so the
        // inserted tags are never passed through the escaper.
        return VehicleMarker.escapeHtml(createAddressInfoString(address, "\n")).replace("\n", "<br>");
    }

    /**
     * Builds three parts joined by delimitor: the name, then street and number, then country code,
     * " - ", zip code and city. A null address yields the empty string rather than an exception,
     * so callers can pass addresses straight from an order.
     */
    public static String createAddressInfoString(OrderAddressOut address, String delimitor) {
        if (address == null)
            return "";

        String info = address.getName() + delimitor + address.getStreet() + " " + address.getStreetNumber() + delimitor
                + address.getCountryCode() + " - " + address.getZipCode() + " " + address.getCity();

        // The plan time part is added only when both begin and end are set; a single bound on its
        // own is dropped rather than shown half-open.
        if (address.getScheduledTimeBegin() != null && address.getScheduledTimeEnd() != null) {
            info += delimitor + Translator.get("orderPlanTime") + " : " + DateUtilities.getStyledLocalTimeString(address.getScheduledTimeBegin()) +
                    " - " + DateUtilities.getStyledLocalTimeString(address.getScheduledTimeEnd());
        }

        // Null or empty remarks are skipped, so no trailing delimiter is left at the end.
        if (address.getRemark() != null && address.getRemark().length() > 0) {
            info += delimitor + address.getRemark();
        }

        return info;
    }

    /**
     * Fetches the states of the given order, sorted by TimeStamp descending, with a fixed Page(0,
     * 50). ApiException is passed on to the caller, unlike getAssignableTours, and a null order
     * fails on getId before any API call.
     */
    public static OrderStateOut[] getLastOrderStates(final Api api, final OrderOut order) throws ApiException {
        final Page page = new Page(0, 50);
        final Ordering ord = new Ordering();
        ord.addProperty("TimeStamp", Ordering.DESCENDING);
        final OrderStateFilter filter = new OrderStateFilterByOrderId(order.getId());
        return api.getOrderApi().getOrderState(filter, page, ord);
    }

    /**
     * Produces the state text followed by its styled local time in parentheses.
     */
    public static String getOrderStateDescription(OrderStateOut orderState) {
        return orderState.getOrderStateText() + " ( "
                + DateUtilities.getStyledLocalTimeString(orderState.getTimeStamp()) + " )";
    }

    /**
     * Folds the ids into a left-nested OR chain. For {4, 7, 9} the result is OR(OR(V4, V7), V9),
     * where Vn is an OrderFilterByVehicleId for id n, and a single id gives just V4 with no OR.
     * Null or empty input returns null, so callers must handle a null filter.
     */
    public static OrderFilter getOrderVehicleIdsFilter(final int[] vIds) {
        OrderFilter filter = null;
        if (vIds != null && vIds.length > 0) {
            for (final Integer id : vIds) {
                if (filter == null)
                    filter = new OrderFilterByVehicleId(id);
                else
                    filter = new OrderFilterOR(filter, new OrderFilterByVehicleId(id));
            }

        }
        return filter;
    }

    /**
     * Uses the same folding as getOrderVehicleIdsFilter, but each id becomes a
     * MiniTourFilterByMiniTourId; null or empty input again returns null.
     */
    public static MiniTourFilter getMiniTourIdsFilter(final int[] vIds) {
        MiniTourFilter filter = null;
        if (vIds != null && vIds.length > 0) {
            for (final Integer id : vIds) {
                if (filter == null)
                    filter = new MiniTourFilterByMiniTourId(id);
                else
                    filter = new MiniTourFilterOR(filter, new MiniTourFilterByMiniTourId(id));
            }

        }
        return filter;
    }

    /**
     * Collects the distinct mini tour ids of the orders in first-seen order and skips orders whose
     * mini tour id is not set. For example, ids 5, 5, unset and 8 give {5, 8}. Returns null rather
     * than an empty array when the input is null or empty or no order has a mini tour id, matching
     * the null that getMiniTourIdsFilter returns for the same cases.
     */
    public static int[] getMiniTourIDs(final OrderOut[] orderOuts) {
        if (orderOuts != null && orderOuts.length > 0) {
            final ArrayList<Integer> ids = new ArrayList<Integer>();
            for (final OrderOut order : orderOuts) {
                // contains compares the boxed ids with equals, not identity, which keeps repeated
                // ids out of the list.
                if (order.isMiniTourIdSet() && !ids.contains(order.getMiniTourId())) {
                    ids.add(order.getMiniTourId());
                }
            }
            if (ids.size() > 0) {
                Integer[] vIds = new Integer[ids.size()];
                vIds = ids.toArray(vIds);
                // ArrayUtils.toPrimitive unboxes the Integer array into the int[] form that
                // getMiniTourIdsFilter takes.
                return ArrayUtils.toPrimitive(vIds);
            }
        }
        return null;
    }

    /**
     * Converts only the addresses whose position is located, keeping their original order. It
     * copies street, number, country, zip, city and district, plus the position as longitude then
     * latitude. Returns null when the order or its address array is null or empty, but an empty
     * array when addresses exist and none of them is located.
     */
    public static RouteAddress[] getLocatedRouteAddresses(final OrderOut parameter) {
        if (parameter != null && parameter instanceof OrderOut) {
            final OrderAddressOut[] addresses = parameter.getAddress();
            if (addresses != null && addresses.length > 0) {
                final ArrayList<RouteAddress> addrList = new ArrayList<RouteAddress>();

                final int c = addresses.length;
                for (int i = 0; i < c; i++) {
                    if (OrderUtils.isAddressLocated(addresses[i].getPosition())) {
                        final RouteAddress data = new RouteAddress();
                        data.setStreet(addresses[i].getStreet());
                        data.setStreetNumber(addresses[i].getStreetNumber());
                        data.setCountryCode(addresses[i].getCountryCode());
                        data.setZipCode(addresses[i].getZipCode());
                        data.setCity(addresses[i].getCity());
                        data.setDistrict(addresses[i].getDistrict());

                        final PositionOut pos = addresses[i].getPosition();
                        if (pos != null)
                            data.setPosition(pos.getLongitude(), pos.getLatitude());

                        addrList.add(data);
                    }
                }
                return addrList.toArray(new RouteAddress[addrList.size()]);
            }
        }
        return null;
    }

    public static boolean isAddressLocated(final PositionOut position) {
        // position state 3 means the address has been located
        return position != null && position.getState() == 3;
    }

    /**
     * Compares the order type case-insensitively; a null order gives false.
     */
    public static boolean isOrderOfType(OrderOut order, String value) {
        return order != null && order.getOrderType().equalsIgnoreCase(value);
    }

    /**
     * Always asks for the active icon variant; the inactive one is only reachable through
     * getOrderIconPathForOrderState.
     */
    public static Icon getOrderIconForOrderState(int state) {
        return SwingBuilder.getImageIcon(getOrderIconPathForOrderState(state, true));
    }

    /**
     * States 1 to 7 map to the assigned, sent, active, finished, cancelled, deleted and archived
     * constants, in that order. Every other value, including 0 and negatives, falls through to the
     * free icon. For example, state 4 with active false returns
     * ORDER_STATE_FINISHED_INACTIVE_ICON_PATH.
     */
    public static String getOrderIconPathForOrderState(int state, boolean active) {
        switch (state) {
            case 1:
                return active ? ORDER_STATE_ASSIGNED_ICON_PATH : ORDER_STATE_ASSIGNED_INACTIVE_ICON_PATH;
            case 2:
                return active ? ORDER_STATE_SENT_ICON_PATH : ORDER_STATE_SENT_INACTIVE_ICON_PATH;
            case 3:
                return active ? ORDER_STATE_ACTIVE_ICON_PATH : ORDER_STATE_ACTIVE_INACTIVE_ICON_PATH;
            case 4:
                return active ? ORDER_STATE_FINISHED_ICON_PATH : ORDER_STATE_FINISHED_INACTIVE_ICON_PATH;
            case 5:
                return active ? ORDER_STATE_CANCELLED_ICON_PATH : ORDER_STATE_CANCELLED_INACTIVE_ICON_PATH;
            case 6:
                return active ? ORDER_STATE_DELETED_ICON_PATH : ORDER_STATE_DELETED_INACTIVE_ICON_PATH;
            case 7:
                return active ? ORDER_STATE_ARCHIVED_ICON_PATH : ORDER_STATE_ARCHIVED_INACTIVE_ICON_PATH;
        }
        // Each case returns directly, so no break is needed and only unmatched states reach this
        // line.
        return active ? ORDER_STATE_FREE_ICON_PATH : ORDER_STATE_FREE_INACTIVE_ICON_PATH;
    }

    /**
     * Can return null in three ways: orderApi is null, the query yields no tours, or the API call
     * fails. It returns an empty array when tours come back but none passes the feature check, so
     * callers must handle both null and empty results.
     */
    public static MiniTourOut[] getAssignableTours(ApiOrder orderApi, Page page, Ordering ord){
        if(orderApi == null)
            return null;


        MiniTourOut[] tours = null;
        try {
            // Defaults are created only when the caller passes null. Reassigning the parameters is
            // local, and a caller's own Ordering is used as-is without being modified.
            if (ord == null) {
                // The default ordering is by MiniTourId descending, and the default page below is
                // Page(0, 200).
                ord = new Ordering();
                ord.addProperty("MiniTourId", Ordering.DESCENDING);
            }
            if (page == null) {
                page = new Page(0, 200);
            }

            // tours in state 0 or 1 that support feature 9
            tours = orderApi
                    .getMiniTour(
                            new MiniTourFilterOR(new MiniTourFilterByMiniTourState(
                                    0), new MiniTourFilterByMiniTourState(
                                    1)), page, ord);

            if (tours != null && tours.length > 0) {
                final ArrayList<MiniTourOut> assignableTours = new ArrayList<MiniTourOut>();
                for (int i = 0; i < tours.length; i++) {
                    // Kept tours stay in the order the query returned them.
                    if (tours[i].isFeatureSupported(9))
                        assignableTours.add(tours[i]);
                }

                return  assignableTours.toArray(new MiniTourOut[assignableTours.size()]);
            }

        }
        catch (final ApiException exc) {
            // Failures are swallowed so the method returns null; the stack trace is printed only
            // for exceptions flagged as internal errors, and other failures pass silently.
            if (exc.isInternalError())
                exc.printStackTrace();
        }
        return null;
    }
}

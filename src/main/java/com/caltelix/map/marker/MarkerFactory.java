/*
 * Turns API objects into map markers. Each factory method filters out records without a usable
 * position, builds the info HTML or item list, and returns markers whose commands the map later
 * runs. Vehicle markers carry tachograph state and remaining driving times. Route and history
 * methods return one MultiMarker holding one item per point.
 */
package com.caltelix.map.marker;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.fleet.VehicleDTCOData;
import com.caltelix.map.AddressSearch;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.JAjaxMapControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the web map markers from the API's objects.
 */
public class MarkerFactory implements MarkerDTCOStateConstants {

    public static VehicleMarker createVehicleMarker(VehicleOut v) {
        // The status value is used only when the update flag is set; otherwise the state is
        // DTCO_UNKNOWN (5).
        int state = v.isDTCOStatusUpdatedSet() ? v.getDTCOStatus() : DTCO_UNKNOWN;
        // trim removes the separating space when one name part is empty, so first name "" and last
        // name "Berg" gives "Berg"; without a driver id the name is "".
        String driver = v.isDriverIdSet() ? (v.getDriverFirstName() + " " + v.getDriverLastName()).trim() : "";
        VehicleMarker marker = new VehicleMarker(v.getLatitude(), v.getLongitude(), v.getDenotation(), v.getId(), state,
                v.getGroupAbridgement(), v.getLastPositionDate(), v.getPositionDesc(), v.getStatusText(), "", "", driver,
                remain(v.isDTCORemainingWorkingDaySet(), v.getDTCORemainingWorkingDay()),
                remain(v.isDTCORemainingCalendarWeekSet(), v.getDTCORemainingCalendarWeek()),
                remain(v.isDTCORemainingContinuousSet(), v.getDTCORemainingContinuous()),
                remain(v.isDTCORemainingWorkingWeekSet(), v.getDTCORemainingWorkingWeek()));
        marker.setBreakDownAvailable(v.isBreakDownAvailable());
        if (v.isDTCOStatusUpdatedSet()) {
            // The state denotation and status date are set only when a status update exists,
            // matching the state chosen above.
            marker.setDtcoStateDenotation(new VehicleDTCOData(v).getState());
            marker.setDtcoStatusDate(v.getDTCOStatusUpdated());
        }
        return marker;
    }

    /**
     * Gives the remaining time formatted by TimeValue, or "-" when the API marks the value as not
     * set, so an unset 0 is not shown as zero time.
     */
    private static String remain(boolean set, int seconds) {
        return set ? TimeValue.printTime(seconds, false) : "-";
    }

    public static AddressMarker[] createAddressLocationMarker(LocationOut[] locations) {
        return AddressSearch.getMarkers(locations);
    }

    public static AddressMarker[] createAddressMarker(AddressOut[] addresses, JAjaxMap.PoiGroup group) {
        List<AddressMarker> markers = new ArrayList<AddressMarker>();
        // Any group other than POI gets the service-station icon.
        String icon = group == JAjaxMap.PoiGroup.POI ? "img/poi.png" : "img/service_station.png";
        for (AddressOut a : addresses) {
            // Addresses without a position are skipped, so the result can be shorter than the
            // input, or empty.
            if (a.isPositionSet()) {
                // The id is prefixed with the group's string form and "_" so ids from different
                // groups do not collide. Every info field is HTML-escaped and joined with line
                // breaks, and the mark is "".
                markers.add(new AddressMarker(a.getPosition().getLatitude(), a.getPosition().getLongitude(), a.getName(),
                        group + "_" + a.getId(), VehicleMarker.escapeHtml(a.getName()) + "<br>" + VehicleMarker.escapeHtml(a.getStreet()) + " "
                                + VehicleMarker.escapeHtml(a.getStreetNumber()) + "<br>" + VehicleMarker.escapeHtml(a.getZipCode()) + " "
                                + VehicleMarker.escapeHtml(a.getCity()), "", icon));
            }
        }
        return markers.toArray(new AddressMarker[markers.size()]);
    }

    public static LogbookMarker[] createLogbookMarker(EntryOut[] entries) {
        List<LogbookMarker> markers = new ArrayList<LogbookMarker>();
        // A null array or null entries give no markers, and entries with an unknown position are
        // skipped.
        if (entries != null) {
            for (EntryOut e : entries) {
                if (e != null && e.isPositionKnown()) {
                    markers.add(new LogbookMarker(e.getLatitude(), e.getLongitude(), e.getVehicleDenotation(),
                            "logbook_" + e.getId(), e.getVehicleDenotation() + "<br>" + e.getStatusText() + "<br>"
                                    + e.getPositionDesc()));
                }
            }
        }
        return markers.toArray(new LogbookMarker[markers.size()]);
    }

    public static MultiMarker createRoutingMarker(RoutePointOut[] routePoints) {
        // The reset runs before any RoutingMarkerItem is built for this route.
        RoutingMarkerItem.resetItemCode();
        MultiMarker marker = new MultiMarker("route", "routeMarker");
        if (routePoints != null) {
            for (RoutePointOut p : routePoints) {
                // Every route point becomes an item without a position check, in the order given.
                marker.addPoint(new RoutingMarkerItem(p.getLatitude(), p.getLongitude(), p.getType(), p.getHeading(),
                        p.getRelativeDistance(), p.getTurnText()));
            }
        }
        return marker;
    }

    public static MultiMarker createVehicleRouteHistoryMarker(List<MessageOut> messages) {
        // The title is taken from the first message, or is "" for an empty list; the list itself
        // must not be null.
        MultiMarker marker = new MultiMarker(messages.isEmpty() ? "" : messages.get(0).getVehicleDenotation(), "history");
        for (MessageOut m : messages) {
            if (m.isPositionKnown()) {
                // The vehicle group is null here, so the item's info HTML shows no group in
                // parentheses.
                marker.addPoint(new VehicleHistoryMarkerItem(m.getLatitude(), m.getLongitude(), m.getVehicleDenotation(),
                        null, m.getId(), m.getSendDate(), m.getPositionDesc()));
            }
        }
        return marker;
    }

    public static MultiMarker createVehicleDataItemHistoryMarker(List<VehicleDataItemOut> items) {
        // The id ends with the first item's vehicle id, or 0 for an empty list.
        MultiMarker marker = new MultiMarker(items.isEmpty() ? "" : items.get(0).getVehicleDenotation(),
                "dataItemHistory_" + (items.isEmpty() ? 0 : items.get(0).getVehicleId()));
        VehicleDataItemOut previous = null;
        for (VehicleDataItemOut item : items) {
            if (item.isStartPositionKnown()) {
                // The item id is the number of points already added, so plotted items are numbered
                // 0, 1, 2 and so on, with no gaps.
                marker.addPoint(new VehicleDataItemHistoryMarkerItem(item.getStartLatitude(), item.getStartLongitude(),
                        item.getVehicleDenotation(), item.getVehicleGroupDenotation(), marker.getPoints().size(),
                        item.getStartDate(), item.getStartPositionDesc(), item, previous));
            }
            // previous advances for every item, including those without a start position. For
            // items A (plotted), B (no position) and C (plotted), C gets id 1 and B as its
            // previous item.
            previous = item;
        }
        return marker;
    }
}

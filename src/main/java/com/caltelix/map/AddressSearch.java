/*
 * Finds addresses through the shared API's locate service, keeps at most 50 results, and turns
 * each result into a numbered map marker.
 */
package com.caltelix.map;

import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.map.marker.AddressMarker;

import java.util.Arrays;

public class AddressSearch {

    /**
     * Looked up from CommonContext under "API" once, when the class loads.
     */
    private static final Api api = (Api) CommonContext.get("API");

    public static LocationOut[] search(String country, String address) {
        LocationOut[] locations = new LocationOut[0];
        // A null country, a null address or an empty address returns the empty array without
        // calling the API, and so does an ApiException.
        if (country != null && address != null && address.length() > 0) {
            try {
                final int max = 50;
                locations = api.getLocateApi().locateByText(address, country, "");
                // With 80 results, for example, only the first 50 are returned. A null result from
                // the API is returned as null.
                if (locations != null && locations.length > max) {
                    return Arrays.copyOf(locations, max);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return locations;

    }

    public static AddressMarker[] getMarkers(LocationOut[] locations) {
        // Null input gives an empty array rather than null.
        AddressMarker[] markers = locations != null ? new AddressMarker[locations.length] : new AddressMarker[0];
        if (locations != null) {
            final int c = locations.length;
            for (int i = 0; i < c; i++) {
                double lon = locations[i].getPosition().getLongitude();
                double lat = locations[i].getPosition().getLatitude();
                String title = SearchResultItem2.getLocationString(locations[i]);
                String marker = MapHelper.getMark(i);
                // The index is used both as the marker id and, through MapHelper.getMark, for its
                // mark, and the location string is used for both text arguments.
                markers[i] = new AddressMarker(lat, lon, title, Integer.toString(i), title, marker);
            }
        }
        return markers;
    }

}

/*
 * Asks the server for a map centre and zoom code that fit a set of filtered objects, and stores
 * the answer in this map config. getOptimalParameters picks one of nine per-type methods from the
 * caller's map type. Each of those methods fetches the shared Api from CommonContext. It builds an
 * OptimalMapConfigIn from this config's pixel size, a per-type maximum zoom code taken from
 * Settings, and a zoom-out percentage. It then calls the matching getXxxForOptimalMap service and
 * copies centre X, centre Y and zoom code back through the MapConfig setters.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;

import java.awt.Dimension;

/**
 * This class is extension of normal map config with method <code>getOptimalParameters</code>.
 *
 * The optimal zoom code and centre is computed on the server (see getXXXForOptimalMap methods
 * in APIs) and the results are set to the map config.
 * 
 */
public class OptimalMapConfig extends MapConfig {
    /**
     * Width and height both start at zero, and those zeros are what createAPIOptimalMapConfig
     * later sends as the map size.
     */
    public OptimalMapConfig() {
        this(0, 0);
    }
    
    /**
     * Creates an instance of OptimalMapConfig.
     * @param size map size in pixels (is used in API for info for server)
     */
    public OptimalMapConfig(Dimension size) {
        // The Dimension is read at once, so a null size throws NullPointerException here and only
        // the two ints are kept.
        this(size.width, size.height);
    }

    /**
     * Creates an instance of OptimalMapConfig.
     * @param w map width in pixels (is used in API for info for server)
     * @param h map height in pixels (is used in API for info for server)
     */
    public OptimalMapConfig(int w, int h) {
        super(w, h);
    }
    
    /**
     * Creates OptimalMapConfigIn for API request.
     * @return configuration with the map size, maximal zoom code and zoom-out percentage
     */
    public com.zenriro.logiweb.api.map.OptimalMapConfigIn createAPIOptimalMapConfig(int maxZoomCode) {
        // Width and height are read from this config at call time, so a size change made after
        // construction is what the server receives. The zoom-out percentage is looked up in
        // Settings on every call, with 15 given as the fallback value.
        com.zenriro.logiweb.api.map.OptimalMapConfigIn c = new com.zenriro.logiweb.api.map.OptimalMapConfigIn();
        c.setWidth(getWidth());
        c.setHeight(getHeight());
        c.setMaxZoomCode(maxZoomCode);
        c.setZoomOutPercent(Settings.getInt("map.optimal.zoomOut.percent", 15));
        return c;
    }
    
    /**
     * Constructor used when showing of the map is changed. The new OptimalMapConfig contain info
     * about size, centre and zoom which user set last time.
     */
    public OptimalMapConfig(MapConfig config) {
        // refresh() runs only after the centre and zoom have been copied, so it works on the
        // values the user last had rather than on the fresh zero state.
        this(config.getWidth(), config.getHeight());
        setCenterX(config.getCenterX());
        setCenterY(config.getCenterY());
        setZoomCode(config.getZoomCode());
        refresh();
    }

    /**
     * Function determines optimal parameters based on MapRequestCaller. Function inner calls method
     * getOptimalXXXParameters.
     * @param requestCaller object with parameters for maps
     */
    public void getOptimalParameters(MapRequestCaller requestCaller) throws ApiException {
        // A map type outside 0 to 8 matches no case, so the config is left exactly as it was and
        // no service is called. Each case reads only the filter getter for its own type, so the
        // other filters on the caller may be null.
        switch (requestCaller.getMapType()) {
            case 0: 
                getOptimalVehicleParameters(requestCaller.getVehicleFilter());
                break;
            case 1:
                getOptimalMessageParameters(requestCaller.getMessageFilter());
                break;
            case 2:
                getOptimalOrderParameters(requestCaller.getOrderFilter(), 
                                          requestCaller.getIncludeOrderAddresses());
                break;
            case 3:
                getOptimalAddressParameters(requestCaller.getAddressFilter());
                break;
            case 4:
                // For routes the caller also supplies which route point indices should be fitted;
                // the array goes straight to the route service.
                getOptimalRouteParameters(requestCaller.getRouteIn(), requestCaller.getOptimalRoutePointIndices());
                break;
            case 5:
                getOptimalLogbookEntryParameters(requestCaller.getLogbookEntryFilter());
                break;
            case 6:
                getOptimalVehicleDataParameters(requestCaller.getVehicleDataFilter());
                break;
            case 7:
                getOptimalOrderStateParameters(requestCaller.getOrderStateFilter());
                break;
            case 8:
                getOptimalGeofencingAreaParameters(requestCaller.getGeofencingAreaFilter());
                break;
        }
    }

    /**
     * Sets parameters based on AreaFilter.
     */
    public void getOptimalGeofencingAreaParameters(com.zenriro.logiweb.api.geofencing.AreaFilter filter) throws ApiException {
        // A null filter returns before any server call, and centre and zoom keep their previous
        // values; every per-type method below starts with this same guard.
        if (filter == null) {
            return;
        }
        // The Api is looked up from CommonContext on each call rather than kept in a field.
        Api api = (Api)CommonContext.get("API");
        // The geofencing maximum zoom code is read from Settings with 14 as its fallback, and it
        // is passed as the maxZoomCode of the request config.
        com.zenriro.logiweb.api.geofencing.AreaForOptimalMapOut out = 
        api.getGeofencingApi().getAreaForOptimalMap(filter, 
                     createAPIOptimalMapConfig(Settings.getInt("map.optimal.geofencingArea.zoom.max", 14)), 
                     false);
        // Only a result that reports success overwrites the view. When it does not, the three
        // fields stay unchanged together, so centre and zoom never come from different requests.
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }
    
    /**
     * Sets parameters based on VehicleFilter.
     */
    public void getOptimalVehicleParameters(com.zenriro.logiweb.api.fleet.VehicleFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Vehicles use the setting map.optimal.vehicle.zoom.max, with 11 as its fallback.
        com.zenriro.logiweb.api.fleet.VehicleForOptimalMapOut out = 
        api.getFleetApi().getVehicleForOptimalMap(filter, 
                     createAPIOptimalMapConfig(Settings.getInt("map.optimal.vehicle.zoom.max", 11)), 
                     false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }

    /**
     * Sets parameters based on OrderFilter.
     */
    public void getOptimalOrderParameters(com.zenriro.logiweb.api.order.OrderFilter filter, boolean includeOrderAddresses) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // includeOrderAddresses is passed through unchanged from the request caller and goes
        // before the trailing false argument.
        com.zenriro.logiweb.api.order.OrderForOptimalMapOut out = 
        api.getOrderApi().getOrderForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.order.zoom.max", 11)), 
                      includeOrderAddresses,
                      false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }
    
    /**
     * Sets parameters based on MessageFilter.
     */
    public void getOptimalMessageParameters(com.zenriro.logiweb.api.fleet.MessageFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Messages go through the fleet service, like vehicles, and their maximum zoom code falls
        // back to 11.
        com.zenriro.logiweb.api.fleet.MessageForOptimalMapOut out = 
        api.getFleetApi().getMessageForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.message.zoom.max", 11)), 
                      false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }
    
    /**
     * Sets parameters based on RouteIn.
     */
    public void getOptimalRouteParameters(com.zenriro.logiweb.api.route.RouteIn filter, 
                                          int[] routePointIndices) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // A null index array is replaced by an empty one, so the route service always receives an
        // array.
        if (routePointIndices == null) {
            routePointIndices = new int[0];
        }
        // Routes read map.optimal.route.zoom.max with 14 as the fallback and pass two false flags
        // before the point indices.
        com.zenriro.logiweb.api.route.RouteForOptimalMapOut out = 
        api.getRouteApi().getRouteForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.route.zoom.max", 14)), 
                      false, false, routePointIndices);   
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
    }
    
    /**
     * Sets parameters based on AddressFilter.
     */
    public void getOptimalAddressParameters(com.zenriro.logiweb.api.address.AddressFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Addresses use a fallback maximum zoom code of 12.
        com.zenriro.logiweb.api.address.AddressForOptimalMapOut out = 
            api.getAddressApi().getAddressForOptimalMap(filter, 
                                             createAPIOptimalMapConfig(Settings.getInt("map.optimal.address.zoom.max", 12)), 
                                             false);
            if (out.isSuccessful()) {
                setCenterX(out.getCentreX());
                setCenterY(out.getCentreY());
                setZoomCode(out.getZoomCode());
            }
    }
    
    /**
     * Sets parameters based on EntryFilter.
     */
    public void getOptimalLogbookEntryParameters(com.zenriro.logiweb.api.logbook2.EntryFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Logbook entries go through the LogBook2 service with a fallback maximum zoom code of 11.
        com.zenriro.logiweb.api.logbook2.EntryForOptimalMapOut out = 
        api.getLogBook2Api().getEntryForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.logbook.zoom.max", 11)), 
                      false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }

    /**
     * Sets parameters based on VehicleDataItemFilter.
     */
    public void getOptimalVehicleDataParameters(com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Vehicle data items use the setting key map.optimal.vehicleData.zoom.max, with 11 as the
        // fallback.
        com.zenriro.logiweb.api.vehicledata.VehicleDataItemForOptimalMapOut out = 
        api.getVehicleDataApi().getVehicleDataItemForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.vehicleData.zoom.max", 11)), 
                      false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }
    
    /**
     * Sets parameters based on OrderStateFilter.
     */
    public void getOptimalOrderStateParameters(com.zenriro.logiweb.api.order.OrderStateFilter filter) throws ApiException {
        if (filter == null) {
            return;
        }
        Api api = (Api)CommonContext.get("API");
        // Order states are fitted through the order service, as orders are, but they take no
        // address flag.
        com.zenriro.logiweb.api.order.OrderStateForOptimalMapOut out = 
        api.getOrderApi().getOrderStateForOptimalMap(filter, 
                      createAPIOptimalMapConfig(Settings.getInt("map.optimal.orderState.zoom.max", 11)), 
                      false);
        if (out.isSuccessful()) {
            setCenterX(out.getCentreX());
            setCenterY(out.getCentreY());
            setZoomCode(out.getZoomCode());
        }
    }    
}

/*
 * One polygon corner given as longitude and latitude, of which AreaIn holds an array; both slots
 * start null until the setters box and store values.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class PolygonPointIn extends GenericParameter {
    public PolygonPointIn() {
        super("PolygonPointIn", 2);
        setDoubleProperty(0, "Longitude", null);
        setDoubleProperty(1, "Latitude", null);
    }

    public void setLongitude(double longitude) {
        changeProperty(0, new Double(longitude));
    }

    public void setLatitude(double latitude) {
        changeProperty(1, new Double(latitude));
    }
}

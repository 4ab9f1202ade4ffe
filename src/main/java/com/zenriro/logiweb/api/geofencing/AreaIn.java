/*
 * Input record that describes an area in geographic terms, held as six indexed properties that all
 * start null: denotation, type, a centre longitude and latitude, a radius in kilometres, and an
 * array of polygon points. Each setter boxes primitives where needed and replaces one slot by its
 * index. The setter indexes must therefore match the order declared in the constructor, or values
 * end up under the wrong name.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class AreaIn extends GenericParameter {
    public AreaIn() {
        super("AreaIn", 6);
        setStringProperty(0, "Denotation", null);
        setIntegerProperty(1, "Type", null);
        setDoubleProperty(2, "Longitude", null);
        setDoubleProperty(3, "Latitude", null);
        setDoubleProperty(4, "RadiusKm", null);
        setGPArrayProperty(5, "PolygonPoint", null, PolygonPointIn[].class);
    }

    public void setDenotation(String denotation) {
        changeProperty(0, denotation);
    }

    public void setType(int type) {
        changeProperty(1, new Integer(type));
    }

    public void setLongitude(double longitude) {
        changeProperty(2, new Double(longitude));
    }

    public void setLatitude(double latitude) {
        changeProperty(3, new Double(latitude));
    }

    public void setRadiusKm(double radiusKm) {
        changeProperty(4, new Double(radiusKm));
    }

    public void setPolygonPoint(PolygonPointIn[] polygonPoint) {
        changeProperty(5, polygonPoint);
    }
}

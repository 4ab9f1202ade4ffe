/*
 * Input record that describes an area in integer map coordinates rather than longitude and
 * latitude: denotation, type, map position X and Y, a map radius, and polygon points of type
 * PolygonPointInByMap. All six slots start null in the constructor.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class AreaInByMap extends GenericParameter {
    public AreaInByMap() {
        super("AreaInByMap", 6);
        setStringProperty(0, "Denotation", null);
        setIntegerProperty(1, "Type", null);
        setIntegerProperty(2, "MapPositionX", null);
        setIntegerProperty(3, "MapPositionY", null);
        setIntegerProperty(4, "MapRadius", null);
        setGPArrayProperty(5, "PolygonPoint", null, PolygonPointInByMap[].class);
    }

    public void setDenotation(String denotation) {
        changeProperty(0, denotation);
    }

    public void setType(int type) {
        changeProperty(1, new Integer(type));
    }

    /**
     * Setters box ints into Integer and replace the slot at the index the constructor gave that
     * name, so the two index lists must stay in step.
     */
    public void setMapPositionX(int mapPositionX) {
        changeProperty(2, new Integer(mapPositionX));
    }

    public void setMapPositionY(int mapPositionY) {
        changeProperty(3, new Integer(mapPositionY));
    }

    public void setMapRadius(int mapRadius) {
        changeProperty(4, new Integer(mapRadius));
    }

    public void setPolygonPoint(PolygonPointInByMap[] polygonPoint) {
        changeProperty(5, polygonPoint);
    }
}

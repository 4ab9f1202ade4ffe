/*
 * One polygon corner given as integer map positions X and Y, of which AreaInByMap holds an array;
 * both slots start null until the setters store values.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class PolygonPointInByMap extends GenericParameter {
    public PolygonPointInByMap() {
        super("PolygonPointInByMap", 2);
        setIntegerProperty(0, "MapPositionX", null);
        setIntegerProperty(1, "MapPositionY", null);
    }

    public void setMapPositionX(int mapPositionX) {
        changeProperty(0, new Integer(mapPositionX));
    }

    public void setMapPositionY(int mapPositionY) {
        changeProperty(1, new Integer(mapPositionY));
    }
}

package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Holds a route as four arrays of nested parameter objects: route points, coordinates, tolls per
 * country and route line positions, in slots 0 to 3.
 */
class RouteOutImpl extends GenericParameter implements Cloneable, RouteOut {

    /**
     * Creates a parameter object with <code>null</code> values.
     */
    RouteOutImpl() {
        super("RouteOut", 4);
        // Each slot is registered with its array class, and the getters below cast back to that
        // same class.
        setGPArrayProperty(0, "RoutePoint", null, RoutePointOut[].class);
        setGPArrayProperty(1, "RouteCoordinate", null, RouteCoordinateOut[].class);
        setGPArrayProperty(2, "TollByCountry", null, TollByCountryOut[].class);
        setGPArrayProperty(3, "RouteLine", null, RouteLineOut[].class);
    }

    /**
     * Returns the <I>routePoint</I>.
     *
     * @return RoutePointOut[] The routePoint.
     */
    public RoutePointOut[] getRoutePoint() {
        // No default is substituted: an unset slot returns null rather than an empty array.
        return (RoutePointOut[]) getPropertyValue(0);
    }
 
    /**
     * Returns the <I>routeCoordinate</I>.
     *
     * @return RouteCoordinateOut[] The routeCoordinate.
     */
    public RouteCoordinateOut[] getRouteCoordinate() {
        return (RouteCoordinateOut[]) getPropertyValue(1);
    }
 
    /**
     * Returns the <I>tollByCountry</I>.
     *
     * @return TollByCountryOut[] The tollByCountry.
     */
    public TollByCountryOut[] getTollByCountry() {
        return (TollByCountryOut[]) getPropertyValue(2);
    }
 
    /**
     * Returns the <I>routeLine</I>.
     *
     * @return RouteLineOut[] The routeLine.
     */
    public RouteLineOut[] getRouteLine() {
        return (RouteLineOut[]) getPropertyValue(3);
    }
 
    /**
     * Sets the <I>routePoint</I>.
     *
     * @param value The routePoint.
     */
    public void setRoutePoint(RoutePointOut[] value) {
        // The whole array in slot 0 is replaced at once. This class has no way to add or remove
        // single entries.
        changeProperty(0, value);
    }
   
    /**
     * Sets the <I>routeCoordinate</I>.
     *
     * @param value The routeCoordinate.
     */
    public void setRouteCoordinate(RouteCoordinateOut[] value) {
        changeProperty(1, value);
    }
   
    /**
     * Sets the <I>tollByCountry</I>.
     *
     * @param value The tollByCountry.
     */
    public void setTollByCountry(TollByCountryOut[] value) {
        changeProperty(2, value);
    }
   
    /**
     * Sets the <I>routeLine</I>.
     *
     * @param value The routeLine.
     */
    public void setRouteLine(RouteLineOut[] value) {
        changeProperty(3, value);
    }
   
    /**
     * Checks that the correct names for the properties are set.
     */
    protected boolean checkNames() {
        if ( ! getPropertyName(0).equals("RoutePoint")) {
            return false;
        }

        if ( ! getPropertyName(1).equals("RouteCoordinate")) {
            return false;
        }

        if ( ! getPropertyName(2).equals("TollByCountry")) {
            return false;
        }

        if ( ! getPropertyName(3).equals("RouteLine")) {
            return false;
        }

        return true;
    }

    // interface Cloneable

    /**
     * Returns a copy with the same values.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    // java.lang.Object

    /**
     * Prints out the fields if the system property logiwebAPI.toStringDump is set,
     * otherwise returns the super classes output.
     */
    public String toString()
    {
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder result = new StringBuilder(200);
            // Each section lists its entries as /Name[i]=value and is closed by a "/". Two points
            // give "/RoutePoint[0]=.../RoutePoint[1]=.../".
            for (int i = 0; getRoutePoint() != null && i < getRoutePoint().length; i++) {
                result.append("/RoutePoint[");
                result.append(i);
                result.append("]=");
                // The getter is called again on every pass, and each call reads the same slot.
                result.append(getRoutePoint()[i]);
            }
            result.append("/");
            for (int i = 0; getRouteCoordinate() != null && i < getRouteCoordinate().length; i++) {
                result.append("/RouteCoordinate[");
                result.append(i);
                result.append("]=");
                result.append(getRouteCoordinate()[i]);
            }
            result.append("/");
            for (int i = 0; getTollByCountry() != null && i < getTollByCountry().length; i++) {
                result.append("/TollByCountry[");
                result.append(i);
                result.append("]=");
                result.append(getTollByCountry()[i]);
            }
            result.append("/");
            for (int i = 0; getRouteLine() != null && i < getRouteLine().length; i++) {
                result.append("/RouteLine[");
                result.append(i);
                result.append("]=");
                result.append(getRouteLine()[i]);
            }
            result.append("/");
            return result.toString();
        }
       
        return super.toString();
    }
}

package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Slots 0 to 3 hold Route, ZoomCode, CentreX and CentreY in that order. Every accessor and
 * checkNames use these indices.
 */
class RouteForOptimalMapOutImpl extends GenericParameter implements Cloneable, RouteForOptimalMapOut {

    /**
     * Creates a parameter object with <code>null</code> values.
     */
    RouteForOptimalMapOutImpl() {
        super("RouteForOptimalMapOut", 4);
        // Slot 0 holds a nested parameter object of type RouteOut rather than a plain value.
        setGPProperty(0, "Route", null, RouteOut.class);
        setDoubleProperty(1, "ZoomCode", null);
        setIntegerProperty(2, "CentreX", null);
        setIntegerProperty(3, "CentreY", null);
    }

    /**
     * Returns the <I>route</I>.
     *
     * @return RouteOut The route.
     */
    public RouteOut getRoute() {
        // No default is substituted, unlike the numeric getters: an unset route comes back as
        // null.
        return (RouteOut) getPropertyValue(0);
    }
 
    /**
     * Returns the <I>zoomCode</I>. If <I>zoomCode</I> is <code>null</code> then 0.0 will be returned.
     *
     * @return double The zoomCode.
     * @see #getZoomCodeObj
     */
    public double getZoomCode() {
        // Unset reads as 0.0, the same as an explicit zero. getZoomCodeObj returns null instead.
        Double value = (Double) getPropertyValue(1);

        if (value == null) {
            return 0.0;
        }

        return value.doubleValue();
    }

    /**
     * Returns the <I>zoomCode</I>.
     *
     * @return Double The zoomCode.
     * @see #getZoomCode
     */
    public Double getZoomCodeObj() {
        return (Double) getPropertyValue(1);
    }
   
    /**
     * Returns the <I>centreX</I>. If <I>centreX</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The centreX.
     * @see #getCentreXObj
     */
    public int getCentreX() {
        // Unset reads as 0, like a centre really at 0. Use getCentreXObj, or getCentreYObj for Y,
        // to tell them apart.
        Integer value = (Integer) getPropertyValue(2);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>centreX</I>.
     *
     * @return Integer The centreX.
     * @see #getCentreX
     */
    public Integer getCentreXObj() {
        return (Integer) getPropertyValue(2);
    }
   
    /**
     * Returns the <I>centreY</I>. If <I>centreY</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The centreY.
     * @see #getCentreYObj
     */
    public int getCentreY() {
        Integer value = (Integer) getPropertyValue(3);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>centreY</I>.
     *
     * @return Integer The centreY.
     * @see #getCentreY
     */
    public Integer getCentreYObj() {
        return (Integer) getPropertyValue(3);
    }
   
    /**
     * Sets the <I>route</I>.
     *
     * @param value The route.
     */
    public void setRoute(RouteOut value) {
        changeProperty(0, value);
    }
  
    /**
     * Sets the <I>zoomCode</I>.
     *
     * @param value The zoomCode.
     * @see #getZoomCode
     */
    public void setZoomCode(Double value) {
        changeProperty(1, value);
    }

    /**
     * Sets the <I>zoomCode</I>.
     *
     * @param value The zoomCode.
     * @see #getZoomCode
     */
    public void setZoomCode(double value) {
        changeProperty(1, new Double(value));
    }
     
    /**
     * Sets the <I>centreX</I>.
     *
     * @param value The centreX.
     * @see #getCentreX
     */
    public void setCentreX(Integer value) {
        changeProperty(2, value);
    }

    /**
     * Sets the <I>centreX</I>.
     *
     * @param value The centreX.
     * @see #getCentreX
     */
    public void setCentreX(int value) {
        changeProperty(2, new Integer(value));
    }
  
    /**
     * Sets the <I>centreY</I>.
     *
     * @param value The centreY.
     * @see #getCentreY
     */
    public void setCentreY(Integer value) {
        changeProperty(3, value);
    }

    /**
     * Sets the <I>centreY</I>.
     *
     * @param value The centreY.
     * @see #getCentreY
     */
    public void setCentreY(int value) {
        changeProperty(3, new Integer(value));
    }
     
    /**
     * Checks that the correct names for the properties are set.
     */
    protected boolean checkNames() {
        // Slots are checked in order and any mismatch returns false, so these literals must follow
        // the constructor exactly, including case.
        if ( ! getPropertyName(0).equals("Route")) {
            return false;
        }

        if ( ! getPropertyName(1).equals("ZoomCode")) {
            return false;
        }

        if ( ! getPropertyName(2).equals("CentreX")) {
            return false;
        }

        if ( ! getPropertyName(3).equals("CentreY")) {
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
            result.append("/Route=");
            // StringBuilder.append(Object) writes "null" for an unset route. Otherwise it writes
            // the route's own toString, which also dumps its arrays while the same property is
            // set.
            result.append(getRoute());
            result.append("/ZoomCode=");
            // The float cast shortens the printed digits; for example 1.23456789 prints as
            // 1.2345679.
            result.append((float) getZoomCode());
            result.append("/CentreX=");
            result.append(getCentreX());
            result.append("/CentreY=");
            result.append(getCentreY());
            return result.toString();
        }
       
        return super.toString();
    }
}

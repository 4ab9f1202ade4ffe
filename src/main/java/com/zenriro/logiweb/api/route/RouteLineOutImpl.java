package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Longitude sits in slot 0 and latitude in slot 1. Every accessor, checkNames and toString rely on
 * that order.
 */
class RouteLineOutImpl extends GenericParameter implements Cloneable, RouteLineOut {

    /**
     * Creates a parameter object with <code>null</code> values.
     */
    RouteLineOutImpl() {
        super("RouteLineOut", 2);
        setDoubleProperty(0, "Longitude", null);
        setDoubleProperty(1, "Latitude", null);
    }

    /**
     * Returns the <I>longitude</I>. If <I>longitude</I> is <code>null</code> then 0.0 will be returned.
     *
     * @return double The longitude.
     * @see #getLongitudeObj
     */
    public double getLongitude() {
        // 0.0 is returned for an unset value, and 0.0 is also a valid coordinate. getLongitudeObj
        // and getLatitudeObj keep null distinct.
        Double value = (Double) getPropertyValue(0);

        if (value == null) {
            return 0.0;
        }

        return value.doubleValue();
    }

    /**
     * Returns the <I>longitude</I>.
     *
     * @return Double The longitude.
     * @see #getLongitude
     */
    public Double getLongitudeObj() {
        return (Double) getPropertyValue(0);
    }
   
    /**
     * Returns the <I>latitude</I>. If <I>latitude</I> is <code>null</code> then 0.0 will be returned.
     *
     * @return double The latitude.
     * @see #getLatitudeObj
     */
    public double getLatitude() {
        Double value = (Double) getPropertyValue(1);

        if (value == null) {
            return 0.0;
        }

        return value.doubleValue();
    }

    /**
     * Returns the <I>latitude</I>.
     *
     * @return Double The latitude.
     * @see #getLatitude
     */
    public Double getLatitudeObj() {
        return (Double) getPropertyValue(1);
    }
   
    /**
     * Sets the <I>longitude</I>.
     *
     * @param value The longitude.
     * @see #getLongitude
     */
    public void setLongitude(Double value) {
        changeProperty(0, value);
    }

    /**
     * Sets the <I>longitude</I>.
     *
     * @param value The longitude.
     * @see #getLongitude
     */
    public void setLongitude(double value) {
        changeProperty(0, new Double(value));
    }
  
    /**
     * Sets the <I>latitude</I>.
     *
     * @param value The latitude.
     * @see #getLatitude
     */
    public void setLatitude(Double value) {
        changeProperty(1, value);
    }

    /**
     * Sets the <I>latitude</I>.
     *
     * @param value The latitude.
     * @see #getLatitude
     */
    public void setLatitude(double value) {
        changeProperty(1, new Double(value));
    }
     
    /**
     * Checks that the correct names for the properties are set.
     */
    protected boolean checkNames() {
        // Both names must match the constructor literals exactly, including case, or this returns
        // false.
        if ( ! getPropertyName(0).equals("Longitude")) {
            return false;
        }

        if ( ! getPropertyName(1).equals("Latitude")) {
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
            StringBuilder result = new StringBuilder(100);
            result.append("/Longitude=");
            // Cast to float, so only about seven significant digits appear; for example
            // 8.123456789 prints as 8.123457.
            result.append((float) getLongitude());
            result.append("/Latitude=");
            result.append((float) getLatitude());
            return result.toString();
        }
       
        return super.toString();
    }
}

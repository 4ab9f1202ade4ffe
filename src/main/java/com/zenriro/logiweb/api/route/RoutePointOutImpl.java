package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * One step of a route, held in thirteen slots numbered 0 to 12. The index in each accessor is the
 * slot number given in the constructor.
 */
class RoutePointOutImpl extends GenericParameter implements Cloneable, RoutePointOut {

    /**
     * Creates a parameter object with <code>null</code> values.
     */
    RoutePointOutImpl() {
        // 13 must cover slots 0 to 12 registered below. Reordering these calls means changing the
        // index literals in every getter, setter and checkNames together.
        super("RoutePointOut", 13);
        // No range check is made on Type in this class. Any int passed to setType is handed on as
        // it is.
        setIntegerProperty(0, "Type", null);
        setDoubleProperty(1, "Longitude", null);
        setDoubleProperty(2, "Latitude", null);
        setIntegerProperty(3, "MapPositionX", null);
        setIntegerProperty(4, "MapPositionY", null);
        setStringProperty(5, "TurnText", null);
        setStringProperty(6, "CountryCode", null);
        setStringProperty(7, "RoadToUse", null);
        setStringProperty(8, "Direction", null);
        setIntegerProperty(9, "Heading", null);
        setIntegerProperty(10, "Duration", null);
        setIntegerProperty(11, "TotalDistance", null);
        setIntegerProperty(12, "RelativeDistance", null);
    }

    /**
     * Returns the <I>type</I>. If <I>type</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The type.
     * @see #getTypeObj
     */
    public int getType() {
        // Unset reads as 0, the same as an explicit 0. getTypeObj returns null instead.
        Integer value = (Integer) getPropertyValue(0);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>type</I>.
     *
     * @return Integer The type.
     * @see #getType
     */
    public Integer getTypeObj() {
        return (Integer) getPropertyValue(0);
    }
   
    /**
     * Returns the <I>longitude</I>. If <I>longitude</I> is <code>null</code> then 0.0 will be returned.
     *
     * @return double The longitude.
     * @see #getLongitudeObj
     */
    public double getLongitude() {
        // 0.0 for an unset value is also a real coordinate. Check getLongitudeObj or
        // getLatitudeObj when an absent position matters.
        Double value = (Double) getPropertyValue(1);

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
        return (Double) getPropertyValue(1);
    }
   
    /**
     * Returns the <I>latitude</I>. If <I>latitude</I> is <code>null</code> then 0.0 will be returned.
     *
     * @return double The latitude.
     * @see #getLatitudeObj
     */
    public double getLatitude() {
        Double value = (Double) getPropertyValue(2);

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
        return (Double) getPropertyValue(2);
    }
   
    /**
     * Returns the <I>mapPositionX</I>. If <I>mapPositionX</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The mapPositionX.
     * @see #getMapPositionXObj
     */
    public int getMapPositionX() {
        Integer value = (Integer) getPropertyValue(3);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>mapPositionX</I>.
     *
     * @return Integer The mapPositionX.
     * @see #getMapPositionX
     */
    public Integer getMapPositionXObj() {
        return (Integer) getPropertyValue(3);
    }
   
    /**
     * Returns the <I>mapPositionY</I>. If <I>mapPositionY</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The mapPositionY.
     * @see #getMapPositionYObj
     */
    public int getMapPositionY() {
        Integer value = (Integer) getPropertyValue(4);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>mapPositionY</I>.
     *
     * @return Integer The mapPositionY.
     * @see #getMapPositionY
     */
    public Integer getMapPositionYObj() {
        return (Integer) getPropertyValue(4);
    }
   
    /**
     * Returns the <I>turnText</I>.
     *
     * @return String The turnText.
     */
    public String getTurnText() {
        // The string slots have no boxed counterpart getter. Null is mapped to "", so an unset
        // text and an empty one read the same through getTurnText, getCountryCode, getRoadToUse
        // and getDirection.
        String value = (String) getPropertyValue(5);

        if (value == null) {
            return "";
        }

        return value;
    }
  
    /**
     * Returns the <I>countryCode</I>.
     *
     * @return String The countryCode.
     */
    public String getCountryCode() {
        String value = (String) getPropertyValue(6);

        if (value == null) {
            return "";
        }

        return value;
    }
  
    /**
     * Returns the <I>roadToUse</I>.
     *
     * @return String The roadToUse.
     */
    public String getRoadToUse() {
        String value = (String) getPropertyValue(7);

        if (value == null) {
            return "";
        }

        return value;
    }
  
    /**
     * Returns the <I>direction</I>.
     *
     * @return String The direction.
     */
    public String getDirection() {
        String value = (String) getPropertyValue(8);

        if (value == null) {
            return "";
        }

        return value;
    }
  
    /**
     * Returns the <I>heading</I>. If <I>heading</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The heading.
     * @see #getHeadingObj
     */
    public int getHeading() {
        // A heading of 0 and an unset heading both return 0 here. getHeadingObj keeps them apart.
        Integer value = (Integer) getPropertyValue(9);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>heading</I>.
     *
     * @return Integer The heading.
     * @see #getHeading
     */
    public Integer getHeadingObj() {
        return (Integer) getPropertyValue(9);
    }
   
    /**
     * Returns the <I>duration</I>. If <I>duration</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The duration.
     * @see #getDurationObj
     */
    public int getDuration() {
        // This uses the same null to 0 mapping as the other int getters. getDurationObj returns
        // the slot unchanged.
        Integer value = (Integer) getPropertyValue(10);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>duration</I>.
     *
     * @return Integer The duration.
     * @see #getDuration
     */
    public Integer getDurationObj() {
        return (Integer) getPropertyValue(10);
    }
   
    /**
     * Returns the <I>totalDistance</I>. If <I>totalDistance</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The totalDistance.
     * @see #getTotalDistanceObj
     */
    public int getTotalDistance() {
        // TotalDistance and RelativeDistance are separate slots, 11 and 12. Neither is derived
        // from the other in this class.
        Integer value = (Integer) getPropertyValue(11);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>totalDistance</I>.
     *
     * @return Integer The totalDistance.
     * @see #getTotalDistance
     */
    public Integer getTotalDistanceObj() {
        return (Integer) getPropertyValue(11);
    }
   
    /**
     * Returns the <I>relativeDistance</I>. If <I>relativeDistance</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The relativeDistance.
     * @see #getRelativeDistanceObj
     */
    public int getRelativeDistance() {
        Integer value = (Integer) getPropertyValue(12);

        if (value == null) {
            return 0;
        }

        return value.intValue();
    }

    /**
     * Returns the <I>relativeDistance</I>.
     *
     * @return Integer The relativeDistance.
     * @see #getRelativeDistance
     */
    public Integer getRelativeDistanceObj() {
        return (Integer) getPropertyValue(12);
    }
   
    /**
     * Sets the <I>type</I>.
     *
     * @param value The type.
     * @see #getType
     */
    public void setType(Integer value) {
        changeProperty(0, value);
    }

    /**
     * Sets the <I>type</I>.
     *
     * @param value The type.
     * @see #getType
     */
    public void setType(int value) {
        // A new Integer is created on every call, so comparing two such values with == is false
        // even when the numbers are equal.
        changeProperty(0, new Integer(value));
    }
  
    /**
     * Sets the <I>longitude</I>.
     *
     * @param value The longitude.
     * @see #getLongitude
     */
    public void setLongitude(Double value) {
        changeProperty(1, value);
    }

    /**
     * Sets the <I>longitude</I>.
     *
     * @param value The longitude.
     * @see #getLongitude
     */
    public void setLongitude(double value) {
        changeProperty(1, new Double(value));
    }
  
    /**
     * Sets the <I>latitude</I>.
     *
     * @param value The latitude.
     * @see #getLatitude
     */
    public void setLatitude(Double value) {
        changeProperty(2, value);
    }

    /**
     * Sets the <I>latitude</I>.
     *
     * @param value The latitude.
     * @see #getLatitude
     */
    public void setLatitude(double value) {
        changeProperty(2, new Double(value));
    }
  
    /**
     * Sets the <I>mapPositionX</I>.
     *
     * @param value The mapPositionX.
     * @see #getMapPositionX
     */
    public void setMapPositionX(Integer value) {
        changeProperty(3, value);
    }

    /**
     * Sets the <I>mapPositionX</I>.
     *
     * @param value The mapPositionX.
     * @see #getMapPositionX
     */
    public void setMapPositionX(int value) {
        changeProperty(3, new Integer(value));
    }
  
    /**
     * Sets the <I>mapPositionY</I>.
     *
     * @param value The mapPositionY.
     * @see #getMapPositionY
     */
    public void setMapPositionY(Integer value) {
        changeProperty(4, value);
    }

    /**
     * Sets the <I>mapPositionY</I>.
     *
     * @param value The mapPositionY.
     * @see #getMapPositionY
     */
    public void setMapPositionY(int value) {
        changeProperty(4, new Integer(value));
    }
     
    /**
     * Sets the <I>turnText</I>.
     *
     * @param value The turnText.
     */
    public void setTurnText(String value) {
        // Null is accepted here. getTurnText maps a null slot to "".
        changeProperty(5, value);
    }
   
    /**
     * Sets the <I>countryCode</I>.
     *
     * @param value The countryCode.
     */
    public void setCountryCode(String value) {
        changeProperty(6, value);
    }
   
    /**
     * Sets the <I>roadToUse</I>.
     *
     * @param value The roadToUse.
     */
    public void setRoadToUse(String value) {
        changeProperty(7, value);
    }
   
    /**
     * Sets the <I>direction</I>.
     *
     * @param value The direction.
     */
    public void setDirection(String value) {
        changeProperty(8, value);
    }
   
    /**
     * Sets the <I>heading</I>.
     *
     * @param value The heading.
     * @see #getHeading
     */
    public void setHeading(Integer value) {
        changeProperty(9, value);
    }

    /**
     * Sets the <I>heading</I>.
     *
     * @param value The heading.
     * @see #getHeading
     */
    public void setHeading(int value) {
        changeProperty(9, new Integer(value));
    }
  
    /**
     * Sets the <I>duration</I>.
     *
     * @param value The duration.
     * @see #getDuration
     */
    public void setDuration(Integer value) {
        changeProperty(10, value);
    }

    /**
     * Sets the <I>duration</I>.
     *
     * @param value The duration.
     * @see #getDuration
     */
    public void setDuration(int value) {
        changeProperty(10, new Integer(value));
    }
  
    /**
     * Sets the <I>totalDistance</I>.
     *
     * @param value The totalDistance.
     * @see #getTotalDistance
     */
    public void setTotalDistance(Integer value) {
        changeProperty(11, value);
    }

    /**
     * Sets the <I>totalDistance</I>.
     *
     * @param value The totalDistance.
     * @see #getTotalDistance
     */
    public void setTotalDistance(int value) {
        changeProperty(11, new Integer(value));
    }
  
    /**
     * Sets the <I>relativeDistance</I>.
     *
     * @param value The relativeDistance.
     * @see #getRelativeDistance
     */
    public void setRelativeDistance(Integer value) {
        changeProperty(12, value);
    }

    /**
     * Sets the <I>relativeDistance</I>.
     *
     * @param value The relativeDistance.
     * @see #getRelativeDistance
     */
    public void setRelativeDistance(int value) {
        changeProperty(12, new Integer(value));
    }
     
    /**
     * Checks that the correct names for the properties are set.
     */
    protected boolean checkNames() {
        // Each slot's name is compared with the literal used in the constructor, and the first
        // mismatch returns false. All thirteen must be kept in step when a property is renamed or
        // moved.
        if ( ! getPropertyName(0).equals("Type")) {
            return false;
        }

        if ( ! getPropertyName(1).equals("Longitude")) {
            return false;
        }

        if ( ! getPropertyName(2).equals("Latitude")) {
            return false;
        }

        if ( ! getPropertyName(3).equals("MapPositionX")) {
            return false;
        }

        if ( ! getPropertyName(4).equals("MapPositionY")) {
            return false;
        }

        if ( ! getPropertyName(5).equals("TurnText")) {
            return false;
        }

        if ( ! getPropertyName(6).equals("CountryCode")) {
            return false;
        }

        if ( ! getPropertyName(7).equals("RoadToUse")) {
            return false;
        }

        if ( ! getPropertyName(8).equals("Direction")) {
            return false;
        }

        if ( ! getPropertyName(9).equals("Heading")) {
            return false;
        }

        if ( ! getPropertyName(10).equals("Duration")) {
            return false;
        }

        if ( ! getPropertyName(11).equals("TotalDistance")) {
            return false;
        }

        if ( ! getPropertyName(12).equals("RelativeDistance")) {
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
            // 650 is only a starting capacity for the thirteen fields; the builder grows past it
            // when needed.
            StringBuilder result = new StringBuilder(650);
            result.append("/Type=");
            result.append(getType());
            result.append("/Longitude=");
            // Coordinates are printed as float, so only about seven significant digits appear.
            result.append((float) getLongitude());
            result.append("/Latitude=");
            result.append((float) getLatitude());
            result.append("/MapPositionX=");
            result.append(getMapPositionX());
            result.append("/MapPositionY=");
            result.append(getMapPositionY());
            result.append("/TurnText=");
            // Unset strings print as nothing, so "/TurnText=/CountryCode=" means the text is
            // either unset or empty.
            result.append(getTurnText());
            result.append("/CountryCode=");
            result.append(getCountryCode());
            result.append("/RoadToUse=");
            result.append(getRoadToUse());
            result.append("/Direction=");
            result.append(getDirection());
            result.append("/Heading=");
            result.append(getHeading());
            result.append("/Duration=");
            result.append(getDuration());
            result.append("/TotalDistance=");
            result.append(getTotalDistance());
            result.append("/RelativeDistance=");
            result.append(getRelativeDistance());
            return result.toString();
        }
       
        return super.toString();
    }
}

package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Each property lives in a numbered slot. The index in every getter and setter must match the slot
 * registered in the constructor, and checkNames verifies the name in each slot.
 */
class RouteCoordinateOutImpl extends GenericParameter implements Cloneable, RouteCoordinateOut {

    /**
     * Creates a parameter object with <code>null</code> values.
     */
    RouteCoordinateOutImpl() {
        // The count of 3 sizes slots 0 to 2, which are filled below. Adding a property means
        // raising it and registering the new slot here.
        super("RouteCoordinateOut", 3);
        setIntegerProperty(0, "MapPositionX", null);
        setIntegerProperty(1, "MapPositionY", null);
        setBooleanProperty(2, "BeginOfSegment", null);
    }

    /**
     * Returns the <I>mapPositionX</I>. If <I>mapPositionX</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The mapPositionX.
     * @see #getMapPositionXObj
     */
    public int getMapPositionX() {
        // An unset position and a real 0 look the same through this getter. Use
        // getMapPositionXObj, or getMapPositionYObj for Y, when that difference matters.
        Integer value = (Integer) getPropertyValue(0);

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
        return (Integer) getPropertyValue(0);
    }
   
    /**
     * Returns the <I>mapPositionY</I>. If <I>mapPositionY</I> is <code>null</code> then 0 will be returned.
     *
     * @return int The mapPositionY.
     * @see #getMapPositionYObj
     */
    public int getMapPositionY() {
        Integer value = (Integer) getPropertyValue(1);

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
        return (Integer) getPropertyValue(1);
    }
   
    /**
     * Returns the <I>beginOfSegment</I>.
     *
     * @return Boolean The beginOfSegment.
     * @see #isBeginOfSegment
     */
    public Boolean getBeginOfSegmentObj() {
        return (Boolean) getPropertyValue(2);
    }
  
    /**
     * Returns the <I>beginOfSegment</I>. If <I>beginOfSegment</I> is <code>null</code> then false will be returned.
     *
     * @return boolean The beginOfSegment.
     * @see #getBeginOfSegmentObj
     */
    public boolean isBeginOfSegment() {
        // An explicit false and an unset value both read as false here. Only getBeginOfSegmentObj
        // keeps the null.
        Boolean value = (Boolean) getPropertyValue(2);

        if (value == null) {
            return false;
        }

        return value.booleanValue();     
    }

    /**
     * Sets the <I>mapPositionX</I>.
     *
     * @param value The mapPositionX.
     * @see #getMapPositionX
     */
    public void setMapPositionX(Integer value) {
        changeProperty(0, value);
    }

    /**
     * Sets the <I>mapPositionX</I>.
     *
     * @param value The mapPositionX.
     * @see #getMapPositionX
     */
    public void setMapPositionX(int value) {
        changeProperty(0, new Integer(value));
    }
  
    /**
     * Sets the <I>mapPositionY</I>.
     *
     * @param value The mapPositionY.
     * @see #getMapPositionY
     */
    public void setMapPositionY(Integer value) {
        changeProperty(1, value);
    }

    /**
     * Sets the <I>mapPositionY</I>.
     *
     * @param value The mapPositionY.
     * @see #getMapPositionY
     */
    public void setMapPositionY(int value) {
        changeProperty(1, new Integer(value));
    }
     
    /**
     * Sets the <I>beginOfSegment</I>.
     *
     * @param value The beginOfSegment.
     * @see #isBeginOfSegment
     */
    public void setBeginOfSegment(Boolean value) {
        changeProperty(2, value);
    }
     
    /**
     * Checks that the correct names for the properties are set.
     */
    protected boolean checkNames() {
        // The first slot whose name differs returns false. Renaming a property in the constructor
        // without changing the literal here makes this check fail.
        if ( ! getPropertyName(0).equals("MapPositionX")) {
            return false;
        }

        if ( ! getPropertyName(1).equals("MapPositionY")) {
            return false;
        }

        if ( ! getPropertyName(2).equals("BeginOfSegment")) {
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
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // Any other value, or none, takes the super path.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // 150 is only the initial capacity; the builder grows if the text is longer.
            StringBuilder result = new StringBuilder(150);
            result.append("/MapPositionX=");
            // Unset values print as 0 or false because the primitive getters are used.
            result.append(getMapPositionX());
            result.append("/MapPositionY=");
            result.append(getMapPositionY());
            result.append("/BeginOfSegment=");
            result.append(isBeginOfSegment());
            return result.toString();
        }
       
        return super.toString();
    }
}

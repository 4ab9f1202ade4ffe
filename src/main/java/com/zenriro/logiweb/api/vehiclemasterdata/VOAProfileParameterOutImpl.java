package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of <code>VOAProfileParameterOut</code>, based on <code>GenericParameter</code>, the base class for
 * all parameter implementations of GL LogiWeb API.
 *
 */
class VOAProfileParameterOutImpl extends GenericParameter implements Cloneable, VOAProfileParameterOut
{
    /**
     * Constructor that creates an instance with all property definitions.
     */
    VOAProfileParameterOutImpl()
    {
        // The count of 7 must match the slots defined below, indices 0 to 6. This class has no key
        // slot, and the id is a plain Integer at index 0.
        super("VOAProfileParameterOut", 7);
        setIntegerProperty(
            0,
            "Id", null);
        setIntegerProperty(
            1,
            "ParameterCode", null);
        // Slots 2 to 6 hold Double values, and every getter for them casts to Double.
        setDoubleProperty(
            2,
            "ValueLowerLimit", null);
        setDoubleProperty(
            3,
            "ValueUpperLimit", null);
        setDoubleProperty(
            4,
            "ScaleLowerLimit", null);
        setDoubleProperty(
            5,
            "ScaleUpperLimit", null);
        setDoubleProperty(
            6,
            "ScaleStepValue", null);
    }   // VOAProfileParameterOutImpl

    /**
     * Retrieve the VOA profile parameter id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile parameter id
     */
    public int getId()
    {
        // The id is read straight from slot 0 rather than from a key object, so an unset id reads
        // as 0 and does not throw.
        Integer value = (Integer) getPropertyValue(0);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getId

    /**
     * Retrieve the VOA profile parameter id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile parameter id
     */
    public Integer getIdObj()
    {
        return (Integer) getPropertyValue(0);
    }   // getIdObj

    /**
     * Retrieve the VOA profile parameter code.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile parameter code
     */
    public int getParameterCode()
    {
        // An unset code reads as 0, the same as a stored 0. Use getParameterCodeObj to see null.
        Integer value = (Integer) getPropertyValue(1);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getParameterCode

    /**
     * Retrieve the VOA profile parameter code.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile parameter code
     */
    public Integer getParameterCodeObj()
    {
        return (Integer) getPropertyValue(1);
    }   // getParameterCodeObj

    /**
     * Retrieve the VOA profile parameter value lower limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter value lower limit
     */
    public double getValueLowerLimit()
    {
        // An unset limit reads as 0.0, which looks the same as a real limit of 0.0. Use
        // getValueLowerLimitObj to tell the two apart.
        Double value = (Double) getPropertyValue(2);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.doubleValue();
        }
    }   // getValueLowerLimit

    /**
     * Retrieve the VOA profile parameter value lower limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter value lower limit
     */
    public Double getValueLowerLimitObj()
    {
        return (Double) getPropertyValue(2);
    }   // getValueLowerLimitObj

    /**
     * Retrieve the VOA profile parameter value upper limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter value upper limit
     */
    public double getValueUpperLimit()
    {
        Double value = (Double) getPropertyValue(3);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.doubleValue();
        }
    }   // getValueUpperLimit

    /**
     * Retrieve the VOA profile parameter value upper limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter value upper limit
     */
    public Double getValueUpperLimitObj()
    {
        return (Double) getPropertyValue(3);
    }   // getValueUpperLimitObj

    /**
     * Retrieve the VOA profile parameter scale lower limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter scale lower limit
     */
    public double getScaleLowerLimit()
    {
        Double value = (Double) getPropertyValue(4);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.doubleValue();
        }
    }   // getScaleLowerLimit

    /**
     * Retrieve the VOA profile parameter scale lower limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter scale lower limit
     */
    public Double getScaleLowerLimitObj()
    {
        return (Double) getPropertyValue(4);
    }   // getScaleLowerLimitObj

    /**
     * Retrieve the VOA profile parameter scale upper limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter scale upper limit
     */
    public double getScaleUpperLimit()
    {
        Double value = (Double) getPropertyValue(5);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.doubleValue();
        }
    }   // getScaleUpperLimit

    /**
     * Retrieve the VOA profile parameter scale upper limit.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter scale upper limit
     */
    public Double getScaleUpperLimitObj()
    {
        return (Double) getPropertyValue(5);
    }   // getScaleUpperLimitObj

    /**
     * Retrieve the VOA profile parameter step value.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter step value
     */
    public double getScaleStepValue()
    {
        // An unset step also reads as 0.0, so a caller cannot treat a positive result from here as
        // given. Check getScaleStepValueObj for null first.
        Double value = (Double) getPropertyValue(6);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.doubleValue();
        }
    }   // getScaleStepValue

    /**
     * Retrieve the VOA profile parameter step value.
     *
     * <p>Datatype: DOUBLE</p>
     * @return The VOA profile parameter step value
     */
    public Double getScaleStepValueObj()
    {
        return (Double) getPropertyValue(6);
    }   // getScaleStepValueObj

    /**
     * Change existing property VOA profile parameter id with new value.
     * @param value new value
     */
    public void setId(Integer value)
    {
        changeProperty(0, value);
    }   // setId

    /**
     * Change existing property VOA profile parameter id with new value.
     * @param value new value
     */
    public void setId(int value)
    {
        // Boxing keeps the slot holding an Integer. The Integer overload is the only way to store
        // null.
        changeProperty(0, new Integer(value));
    }   // void setId

    /**
     * Change existing property VOA profile parameter code with new value.
     * @param value new value
     */
    public void setParameterCode(Integer value)
    {
        changeProperty(1, value);
    }   // setParameterCode

    /**
     * Change existing property VOA profile parameter code with new value.
     * @param value new value
     */
    public void setParameterCode(int value)
    {
        changeProperty(1, new Integer(value));
    }   // void setParameterCode

    /**
     * Change existing property VOA profile parameter value lower limit with new value.
     * @param value new value
     */
    public void setValueLowerLimit(Double value)
    {
        changeProperty(2, value);
    }   // setValueLowerLimit

    /**
     * Change existing property VOA profile parameter value lower limit with new value.
     * @param value new value
     */
    public void setValueLowerLimit(double value)
    {
        // Boxing keeps the slot holding a Double, so the cast in the getter does not fail. The
        // Double overload passes null on as is.
        changeProperty(2, new Double(value));
    }   // void setValueLowerLimit

    /**
     * Change existing property VOA profile parameter value upper limit with new value.
     * @param value new value
     */
    public void setValueUpperLimit(Double value)
    {
        changeProperty(3, value);
    }   // setValueUpperLimit

    /**
     * Change existing property VOA profile parameter value upper limit with new value.
     * @param value new value
     */
    public void setValueUpperLimit(double value)
    {
        changeProperty(3, new Double(value));
    }   // void setValueUpperLimit

    /**
     * Change existing property VOA profile parameter scale lower limit with new value.
     * @param value new value
     */
    public void setScaleLowerLimit(Double value)
    {
        changeProperty(4, value);
    }   // setScaleLowerLimit

    /**
     * Change existing property VOA profile parameter scale lower limit with new value.
     * @param value new value
     */
    public void setScaleLowerLimit(double value)
    {
        changeProperty(4, new Double(value));
    }   // void setScaleLowerLimit

    /**
     * Change existing property VOA profile parameter scale upper limit with new value.
     * @param value new value
     */
    public void setScaleUpperLimit(Double value)
    {
        changeProperty(5, value);
    }   // setScaleUpperLimit

    /**
     * Change existing property VOA profile parameter scale upper limit with new value.
     * @param value new value
     */
    public void setScaleUpperLimit(double value)
    {
        changeProperty(5, new Double(value));
    }   // void setScaleUpperLimit

    /**
     * Change existing property VOA profile parameter step value with new value.
     * @param value new value
     */
    public void setScaleStepValue(Double value)
    {
        changeProperty(6, value);
    }   // setScaleStepValue

    /**
     * Change existing property VOA profile parameter step value with new value.
     * @param value new value
     */
    public void setScaleStepValue(double value)
    {
        changeProperty(6, new Double(value));
    }   // void setScaleStepValue

    /**
     * This method verifys that the property names of this API parameter are set correctly.
     *
     * @return <code>true</code>, if all property names are as expected, <code>false</code> otherwise
     */
    protected boolean checkNames()
    {
        // Each name must equal the one given in the constructor for the same index, and the first
        // mismatch returns false.
        if (!getPropertyName(0).equals("Id"))
        {
            return false;
        }
        if (!getPropertyName (1).equals("ParameterCode"))
        {
            return false;
        }
        if (!getPropertyName (2).equals("ValueLowerLimit"))
        {
            return false;
        }
        if (!getPropertyName (3).equals("ValueUpperLimit"))
        {
            return false;
        }
        if (!getPropertyName (4).equals("ScaleLowerLimit"))
        {
            return false;
        }
        if (!getPropertyName (5).equals("ScaleUpperLimit"))
        {
            return false;
        }
        if (!getPropertyName (6).equals("ScaleStepValue"))
        {
            return false;
        }
        return true;
    }   // checkNames

    /**
     * Make a clone.
     *
     * @return <code>Object</code> the clone
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }   // clone

    /**
     * Get the <code>String</code> representation of this instance. This representation is optimized for
     * logging.
     * If the system property <code>logiwebAPI.toStringDump</code> is not set, this is the
     * <code>GenericParameter</code> representation. Otherwise the property values are separated by '/'.
     *
     * @return the <code>String</code> representation
     */
    public String toString()
    {
        // This is true only when the system property holds "true", ignoring case. It is read on
        // every call, so the format can change while the program runs.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            // 350 is only an initial capacity, and the builder grows as needed.
            StringBuilder buf =
                new StringBuilder(350);
            buf.append ("/Id=");
            // Unset id and code print as 0, so the dump does not show absent values.
            buf.append(getId());
            buf.append("/ParameterCode=");
            buf.append(getParameterCode());
            buf.append ("/ValueLowerLimit=");
            // The cast to float shortens the log text only, and the stored value stays double. For
            // example, 1.0/3 prints as 0.33333334 rather than 0.3333333333333333. Values beyond
            // about 3.4E38 print as Infinity, and very small ones may print as 0.0.
            buf.append((float) getValueLowerLimit());
            buf.append ("/ValueUpperLimit=");
            buf.append((float) getValueUpperLimit());
            buf.append ("/ScaleLowerLimit=");
            buf.append((float) getScaleLowerLimit());
            buf.append ("/ScaleUpperLimit=");
            buf.append((float) getScaleUpperLimit());
            buf.append ("/ScaleStepValue=");
            buf.append((float) getScaleStepValue());
            return buf.toString();
        }
        else
        {
            return super.toString();
        }
    }   // toString

}   // class VOAProfileParameterOutImpl

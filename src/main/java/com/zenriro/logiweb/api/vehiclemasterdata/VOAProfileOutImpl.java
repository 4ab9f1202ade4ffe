package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Implementation of <code>VOAProfileOut</code>, based on <code>GenericParameter</code>, the base class for all
 * parameter implementations of GL LogiWeb API.
 *
 */
class VOAProfileOutImpl extends GenericParameter implements Cloneable, VOAProfileOut
{
    /**
     * Constructor that creates an instance with all property definitions.
     */
    VOAProfileOutImpl()
    {
        // The count of 7 must match the slots defined below, indices 0 to 6, and the names checked
        // in checkNames.
        super("VOAProfileOut", 7);
        setGPProperty (
            0,
            "Key", null,
            VOAProfileKey.class);
        setStringProperty (
            1,
            "VOAProfileDenotation", null);
        // Slot 2 has no primitive getter, so the date is always handed out as an object that may
        // be null.
        setDateProperty (
            2,
            "VOAProfileLastChanged", null);
        setBooleanProperty (
            3,
            "VOAProfileIsReadOnly", null);
        setIntegerProperty (
            4,
            "VOAProfileVehicleClass", null);
        setIntegerProperty (
            5,
            "VOAProfileTrafficMode", null);
        // Slot 6 holds an array of nested parameters, typed as VOAProfileParameterOut[].
        setGPArrayProperty (
            6,
            "VOAProfileParameters", null,
            VOAProfileParameterOut[].class);
    }   // VOAProfileOutImpl

    /**
     * Retrieve the key.
     * @return The key
     */
    public VOAProfileKey getKey()
    {
      return (VOAProfileKey) getPropertyValue(0);
    }   // getKey

    /**
     * Retrieve the VOA profile denotation.
     *
     * <p>Datatype: CHAR</p>
     * @return The VOA profile denotation
     */
    public String getVOAProfileDenotation()
    {
        String value = (String) getPropertyValue(1);
        if (value == null)
        {
            return "";
        }
        else
        {
            return value;
        }
    }   // getVOAProfileDenotation

    /**
     * Retrieve the last changed date.
     *
     * <p>Datatype: DATETIME</p>
     * @return The last changed date
     */
    public Date getVOAProfileLastChanged()
    {
        // Returns null when the slot is unset, because no default date is substituted.
        return (Date) getPropertyValue(2);
    }   // getVOAProfileLastChanged

    /**
     * Retrieve the read-only indicator.
     *
     * <p>Datatype: BOOLEAN</p>
     * @return The read-only indicator
     */
    public Boolean getVOAProfileIsReadOnlyObj()
    {
        return (Boolean) getPropertyValue(3);
    }   // getVOAProfileIsReadOnlyObj

    /**
     * Retrieve the read-only info.
     *
     * <p>Datatype: BOOLEAN</p>
     * @return The read-only info
     */
    public boolean isVOAProfileIsReadOnly()
    {
        // An unset flag reads as false, the same as a stored false. Use getVOAProfileIsReadOnlyObj
        // to see null.
        Boolean value = (Boolean) getPropertyValue(3);
        if (value == null)
        {
            return false;
        }
        else
        {
            return value.booleanValue();
        }
    }   // isVOAProfileIsReadOnly

    /**
     * Retrieve the VOA profile vehicle class.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile vehicle class
     */
    public int getVOAProfileVehicleClass()
    {
        Integer value = (Integer) getPropertyValue(4);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getVOAProfileVehicleClass

    /**
     * Retrieve the VOA profile vehicle class.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile vehicle class
     */
    public Integer getVOAProfileVehicleClassObj()
    {
        return (Integer) getPropertyValue(4);
    }   // getVOAProfileVehicleClassObj

    /**
     * Retrieve the VOA profile traffic mode.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile traffic mode
     */
    public int getVOAProfileTrafficMode()
    {
        Integer value = (Integer) getPropertyValue(5);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getVOAProfileTrafficMode

    /**
     * Retrieve the VOA profile traffic mode.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile traffic mode
     */
    public Integer getVOAProfileTrafficModeObj()
    {
        return (Integer) getPropertyValue(5);
    }   // getVOAProfileTrafficModeObj

    /**
     * Retrieve the VOA profile parameters.
     *
     * @return The VOA profile parameters
     */
    public VOAProfileParameterOut[] getVOAProfileParameters()
    {
        // Returns null when no parameters were set, so callers must check before reading the
        // length.
        return (VOAProfileParameterOut[]) getPropertyValue(6);
    }   // getVOAProfileParameters

    /**
     * Retrieve the id.
     * @return The id
     */
    public int getId()
    {
        // The key must be set before this is called, because a null key makes the call throw
        // NullPointerException.
        return getKey().getId();
    }   // getId

    /**
     * Change existing property key with new value.
     * @param value new value
     */
    public void setKey(VOAProfileKey value)
    {
        changeProperty(0, value);
    }   // setKey

    /**
     * Change existing property VOA profile denotation with new value.
     * @param value new value
     */
    public void setVOAProfileDenotation(String value)
    {
        changeProperty(1, value);
    }   // setVOAProfileDenotation

    /**
     * Change existing property last changed date with new value.
     * @param value new value
     */
    public void setVOAProfileLastChanged(Date value)
    {
        changeProperty(2, value);
    }   // setVOAProfileLastChanged

    /**
     * Change existing property read-only indicator with new value.
     * @param value new value
     */
    public void setVOAProfileIsReadOnly(Boolean value)
    {
        // Only a Boolean overload exists, and a null argument is passed on as is.
        changeProperty(3, value);
    }   // setVOAProfileIsReadOnly

    /**
     * Change existing property VOA profile vehicle class with new value.
     * @param value new value
     */
    public void setVOAProfileVehicleClass(Integer value)
    {
        changeProperty(4, value);
    }   // setVOAProfileVehicleClass

    /**
     * Change existing property VOA profile vehicle class with new value.
     * @param value new value
     */
    public void setVOAProfileVehicleClass(int value)
    {
        changeProperty(4, new Integer(value));
    }   // void setVOAProfileVehicleClass

    /**
     * Change existing property VOA profile traffic mode with new value.
     * @param value new value
     */
    public void setVOAProfileTrafficMode(Integer value)
    {
        changeProperty(5, value);
    }   // setVOAProfileTrafficMode

    /**
     * Change existing property VOA profile traffic mode with new value.
     * @param value new value
     */
    public void setVOAProfileTrafficMode(int value)
    {
        changeProperty(5, new Integer(value));
    }   // void setVOAProfileTrafficMode

    /**
     * Change existing property VOA profile parameters with new value.
     * @param value new value
     */
    public void setVOAProfileParameters(VOAProfileParameterOut[] value)
    {
        changeProperty(6, value);
    }   // setVOAProfileParameters

    /**
     * This method verifys that the property names of this API parameter are set correctly.
     *
     * @return <code>true</code>, if all property names are as expected, <code>false</code> otherwise
     */
    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("Key"))
        {
            return false;
        }
        if (!getPropertyName (1).equals("VOAProfileDenotation"))
        {
            return false;
        }
        if (!getPropertyName (2).equals("VOAProfileLastChanged"))
        {
            return false;
        }
        if (!getPropertyName (3).equals("VOAProfileIsReadOnly"))
        {
            return false;
        }
        if (!getPropertyName (4).equals("VOAProfileVehicleClass"))
        {
            return false;
        }
        if (!getPropertyName (5).equals("VOAProfileTrafficMode"))
        {
            return false;
        }
        if (!getPropertyName (6).equals("VOAProfileParameters"))
        {
            return false;
        }
        return true;
    }   // checkNames

    /**
     * Compares two VOA profiles. Only the profile key is considered.
     *
     * @param theOut the profile be compared to
     * @return <code>true</code>, if both profiles have the same key, <code>false</code> otherwise
     */
    public boolean equals (Object theOut)
    {
         // Only the key decides equality. A null argument or another class gives false, and
         // subclasses of this class pass the check.
         if (theOut  instanceof VOAProfileOutImpl)
         {
             VOAProfileKey otherKey = ((VOAProfileOutImpl)theOut).getKey();
             return getKey() == null ? otherKey == null : getKey().equals(otherKey);
         }
         else
         {
             return false;
         }
    }   // equals

    public int hashCode()
    {
        VOAProfileKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }   // hashCode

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
        // every call.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder buf = new StringBuilder(350);
        buf.append ("/Key=");
        buf.append(getKey());
        buf.append ("/VOAProfileDenotation=");
        buf.append(getVOAProfileDenotation());
        buf.append ("/VOAProfileLastChanged=");
        // An unset date prints as "null", while an unset read-only flag prints as false.
        buf.append(getVOAProfileLastChanged());
        buf.append ("/VOAProfileIsReadOnly=");
        buf.append(isVOAProfileIsReadOnly());
        buf.append ("/VOAProfileVehicleClass=");
        buf.append(getVOAProfileVehicleClass());
        buf.append ("/VOAProfileTrafficMode=");
        buf.append(getVOAProfileTrafficMode());
                // The null check sits in the loop condition, so a missing array adds no entries.
                // The getter is called again on every pass and in the append. With two parameters
                // the text gains "/VOAProfileParameters[0]=..." and
                // "/VOAProfileParameters[1]=...".
                for (int i = 0; getVOAProfileParameters() != null && i < getVOAProfileParameters().length; i++)
                {
                    buf.append ("/VOAProfileParameters[");
                    buf.append (i);
                    buf.append ("]=");
                    // Each element is printed through its own toString, so with the dump property
                    // set the nested entries use the '/' format too. A null element prints as
                    // "null".
                    buf.append(getVOAProfileParameters()[i]);
                }
            // This closes the last value, so the text both starts and ends with '/'.
            buf.append ("/");
            return buf.toString();
        }
        else
        {
            return super.toString();
        }
    }   // toString

}   // class VOAProfileOutImpl

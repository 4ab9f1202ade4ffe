package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of <code>VOAProfileConfigOut</code>, based on <code>GenericParameter</code>, the base class for all
 * parameter implementations of GL LogiWeb API.
 *
 */
class VOAProfileConfigOutImpl extends GenericParameter implements Cloneable, VOAProfileConfigOut
{
    /**
     * Constructor that creates an instance with all property definitions.
     */
    VOAProfileConfigOutImpl()
    {
        // The count of 8 must match the property slots defined below, indices 0 to 7. Adding a
        // property means raising this count, adding a slot and extending checkNames.
        super("VOAProfileConfigOut", 8);
        // Slot 0 holds a nested parameter typed as VOAProfileConfigKey. getKey, setKey, equals,
        // getId and toString all read this slot.
        setGPProperty (
            0,
            "Key", null,
            VOAProfileConfigKey.class);
        setIntegerProperty(
            1,
            "VehicleId", null);
        setStringProperty(
            2,
             "VehicleDenotation", null);
        setIntegerProperty(
            3,
            "VehicleClass", null);
        setIntegerProperty(
            4,
            "VOAProfileId", null);
        setStringProperty(
            5,
            "VOAProfileDenotation", null);
        setIntegerProperty (
            6,
            "VOAProfileVehicleClass", null);
        setIntegerProperty (
            7,
            "VOAProfileTrafficMode", null);
    }   // VOAProfileConfigOutImpl

    /**
     * Retrieve the key.
     * @return The key
     */
    public VOAProfileConfigKey getKey()
    {
        // Returns null while no key has been set. The cast throws ClassCastException if the slot
        // holds any other type.
        return (VOAProfileConfigKey) getPropertyValue(0);
    }   // getKey

    /**
     * Retrieve the vehicle id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The vehicle id
     */
    public int getVehicleId()
    {
        // A missing value reads as 0, so an unset vehicle id looks the same as a stored 0. Use
        // getVehicleIdObj when the difference matters.
        Integer value = (Integer) getPropertyValue(1);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getVehicleId

    /**
     * Retrieve the vehicle id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The vehicle id
     */
    public Integer getVehicleIdObj()
    {
        return (Integer) getPropertyValue(1);
    }   // getVehicleIdObj

    /**
     * Retrieve the vehicle denotation.
     *
     * <p>Datatype: CHAR</p>
     * @return The vehicle denotation
     */
    public String getVehicleDenotation()
    {
        // Null becomes an empty string, so this getter never returns null. There is no object
        // variant, so an unset denotation cannot be told apart from an empty one here.
        String value = (String) getPropertyValue(2);
        if (value == null)
        {
            return "";
        }
        else
        {
            return value;
        }
    }   // getVehicleDenotation

    /**
     * Retrieve the vehicle class.
     *
     * <p>Datatype: INTEGER</p>
     * @return The vehicle class
     */
    public int getVehicleClass()
    {
        Integer value = (Integer) getPropertyValue(3);
        if (value == null)
        {
            return 0;
        }
        else
        {
            return value.intValue();
        }
    }   // getVehicleClass

    /**
     * Retrieve the vehicle class.
     *
     * <p>Datatype: INTEGER</p>
     * @return The vehicle class
     */
    public Integer getVehicleClassObj()
    {
        return (Integer) getPropertyValue(3);
    }   // getVehicleClassObj

    /**
     * Retrieve the VOA profile id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile id
     */
    public int getVOAProfileId()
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
    }   // getVOAProfileId

    /**
     * Retrieve the VOA profile id.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile id
     */
    public Integer getVOAProfileIdObj()
    {
        return (Integer) getPropertyValue(4);
    }   // getVOAProfileIdObj

    /**
     * Retrieve the VOA profile denotation.
     *
     * <p>Datatype: CHAR</p>
     * @return The VOA profile denotation
     */
    public String getVOAProfileDenotation()
    {
        String value = (String) getPropertyValue(5);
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
     * Retrieve the VOA profile vehicle class.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile vehicle class
     */
    public int getVOAProfileVehicleClass()
    {
        Integer value = (Integer) getPropertyValue(6);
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
        return (Integer) getPropertyValue(6);
    }   // getVOAProfileVehicleClassObj

    /**
     * Retrieve the VOA profile traffic mode.
     *
     * <p>Datatype: INTEGER</p>
     * @return The VOA profile traffic mode
     */
    public int getVOAProfileTrafficMode()
    {
        Integer value = (Integer) getPropertyValue(7);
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
        return (Integer) getPropertyValue(7);
    }   // getVOAProfileTrafficModeObj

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
    public void setKey(VOAProfileConfigKey value)
    {
        changeProperty(0, value);
    }   // setKey

    /**
     * Change existing property vehicle id with new value.
     * @param value new value
     */
    public void setVehicleId(Integer value)
    {
        // A null argument is passed on as is. The int overload below always stores a value.
        changeProperty(1, value);
    }   // setVehicleId

    /**
     * Change existing property vehicle id with new value.
     * @param value new value
     */
    public void setVehicleId(int value)
    {
        // Boxing keeps the slot holding an Integer, which matches the casts in the getters.
        changeProperty(1, new Integer(value));
    }   // void setVehicleId

    /**
     * Change existing property vehicle denotation with new value.
     * @param value new value
     */
    public void setVehicleDenotation(String value)
    {
        changeProperty(2, value);
    }   // setVehicleDenotation

    /**
     * Change existing property vehicle class with new value.
     * @param value new value
     */
    public void setVehicleClass(Integer value)
    {
        changeProperty(3, value);
    }   // setVehicleClass

    /**
     * Change existing property vehicle class with new value.
     * @param value new value
     */
    public void setVehicleClass(int value)
    {
        changeProperty(3, new Integer(value));
    }   // void setVehicleClass

    /**
     * Change existing property VOA profile id with new value.
     * @param value new value
     */
    public void setVOAProfileId(Integer value)
    {
        changeProperty(4, value);
    }   // setVOAProfileId

    /**
     * Change existing property VOA profile id with new value.
     * @param value new value
     */
    public void setVOAProfileId(int value)
    {
        changeProperty(4, new Integer(value));
    }   // void setVOAProfileId

    /**
     * Change existing property VOA profile denotation with new value.
     * @param value new value
     */
    public void setVOAProfileDenotation(String value)
    {
        changeProperty(5, value);
    }   // setVOAProfileDenotation

    /**
     * Change existing property VOA profile vehicle class with new value.
     * @param value new value
     */
    public void setVOAProfileVehicleClass(Integer value)
    {
        changeProperty(6, value);
    }   // setVOAProfileVehicleClass

    /**
     * Change existing property VOA profile vehicle class with new value.
     * @param value new value
     */
    public void setVOAProfileVehicleClass(int value)
    {
        changeProperty(6, new Integer(value));
    }   // void setVOAProfileVehicleClass

    /**
     * Change existing property VOA profile traffic mode with new value.
     * @param value new value
     */
    public void setVOAProfileTrafficMode(Integer value)
    {
        changeProperty(7, value);
    }   // setVOAProfileTrafficMode

    /**
     * Change existing property VOA profile traffic mode with new value.
     * @param value new value
     */
    public void setVOAProfileTrafficMode(int value)
    {
        changeProperty(7, new Integer(value));
    }   // void setVOAProfileTrafficMode

    /**
     * This method verifys that the property names of this API parameter are set correctly.
     *
     * @return <code>true</code>, if all property names are as expected, <code>false</code> otherwise
     */
    protected boolean checkNames()
    {
        // Each name must equal the one given in the constructor for the same index, so renaming a
        // property in only one place makes this return false. Checking stops at the first
        // mismatch.
        if (!getPropertyName(0).equals("Key"))
        {
            return false;
        }
        if (!getPropertyName (1).equals("VehicleId"))
        {
            return false;
        }
        if (!getPropertyName (2).equals("VehicleDenotation"))
        {
            return false;
        }
        if (!getPropertyName (3).equals("VehicleClass"))
        {
            return false;
        }
        if (!getPropertyName (4).equals("VOAProfileId"))
        {
            return false;
        }
        if (!getPropertyName (5).equals("VOAProfileDenotation"))
        {
            return false;
        }
        if (!getPropertyName (6).equals("VOAProfileVehicleClass"))
        {
            return false;
        }
        if (!getPropertyName (7).equals("VOAProfileTrafficMode"))
        {
            return false;
        }
        return true;
    }   // checkNames

    /**
     * Compares two VOA configuration profiles. Only the profile key is considered.
     *
     * @param theOut the config profile be compared to
     * @return <code>true</code>, if both profiles have the same key, <code>false</code> otherwise
     */
    public boolean equals (Object theOut)
    {
         // Only the key decides equality, and all other properties are ignored. A null argument or
         // an object of another class gives false because instanceof fails, while subclasses of
         // this class pass the check.
         if (theOut  instanceof VOAProfileConfigOutImpl)
         {
             VOAProfileConfigKey key = getKey();
             VOAProfileConfigKey otherKey = ((VOAProfileConfigOutImpl)theOut).getKey();
             return key == null ? otherKey == null : key.equals(otherKey);
         }
         else
         {
             return false;
         }
    }   // equals

    public int hashCode()
    {
        VOAProfileConfigKey key = getKey();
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
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case. It
        // is read on every call, so the output format can change while the program runs.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            // 400 is only an initial capacity, and the builder grows if the text is longer.
            StringBuilder buf = new StringBuilder(400);
        buf.append ("/Key=");
        // An unset key prints as "null". The primitive getters below print 0 or an empty string
        // for unset values, so the dump does not show which properties are absent.
        buf.append(getKey());
        buf.append ("/VehicleId=");
        buf.append(getVehicleId());
        buf.append("/VehicleDenotation=");
        buf.append(getVehicleDenotation());
        buf.append ("/VehicleClass=");
        buf.append(getVehicleClass());
        buf.append ("/VOAProfileId=");
        buf.append(getVOAProfileId());
        buf.append ("/VOAProfileDenotation=");
        buf.append(getVOAProfileDenotation());
        buf.append("/VOAProfileVehicleClass=");
        buf.append(getVOAProfileVehicleClass());
        buf.append ("/VOAProfileTrafficMode=");
        buf.append(getVOAProfileTrafficMode());
            return buf.toString();
        }
        else
        {
            return super.toString();
        }
    }   // toString

}   // class VOAProfileConfigOutImpl

/*
 * Holds one departure control record as eleven indexed slots of a GenericParameter, registered by
 * index, name and type in the constructor and then read and written by index in every accessor.
 * Numeric and String getters turn an unset slot into 0, 0.0 or an empty string, while the ...Obj
 * getters and getDepartureControlDate hand back the raw value, which may be null. Setters all go
 * through changeProperty; primitive overloads box first, and wrapper overloads can also store
 * null. checkNames confirms that each index still carries the name the constructor gave it, and
 * toString lists every field only when the system property logiwebAPI.toStringDump is true.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class DepartureControlInfoOutImpl extends GenericParameter
implements Cloneable, DepartureControlInfoOut
{
    DepartureControlInfoOutImpl()
    {
        // The count 11 must cover indices 0 to 10 used below, and each slot's index, name and type
        // here must agree with the getters, setters and checkNames; moving or renaming a property
        // means changing all four places.
        super("DepartureControlInfoOut", 11);
        setIntegerProperty(0, "Id", null);
        setIntegerProperty(1, "VehicleId", null);
        setIntegerProperty(2, "MessageId", null);
        setDateProperty(3, "DepartureControlDate", null);
        setIntegerProperty(4, "VehicleMileage", null);
        setStringProperty(5, "DepartureControlPosition", null);
        setDoubleProperty(6, "DepartureControlLongitude", null);
        setDoubleProperty(7, "DepartureControlLatitude", null);
        setIntegerProperty(8, "DepartureControlStatus", null);
        setStringProperty(9, "DepartureControlComponentStatus", null);
        setStringProperty(10, "DepartureControlDescription", null);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.Id (= null)
    */
    public int getId()
    {
        // The cast relies on slot 0 having been registered by setIntegerProperty; a null slot
        // yields 0, so an unset id and an id of 0 look the same through this getter.
        Integer value = (Integer) getPropertyValue(0);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    /**
     * Passes the slot through unconverted, so null is returned as null instead of being mapped to
     * 0; use it when an unset id must be told apart from 0.
     */
    public Integer getIdObj()
    {
        return (Integer) getPropertyValue(0);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.VehicleId (= null)
    */
    public int getVehicleId()
    {
        Integer value = (Integer) getPropertyValue(1);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getVehicleIdObj()
    {
        return (Integer) getPropertyValue(1);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.MessageId (= null)
    */
    public int getMessageId()
    {
        Integer value = (Integer) getPropertyValue(2);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getMessageIdObj()
    {
        return (Integer) getPropertyValue(2);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlDate (= null)
    */
    public Date getDepartureControlDate()
    {
        // Unlike the numeric getters there is no default here: an unset date comes back as null,
        // and toString then prints "null" for it.
        return (Date) getPropertyValue(3);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.VehicleMileage (= null)
    */
    public int getVehicleMileage()
    {
        Integer value = (Integer) getPropertyValue(4);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getVehicleMileageObj()
    {
        return (Integer) getPropertyValue(4);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlPosition (= null)
    */
    public String getDepartureControlPosition()
    {
        // An unset position reads as an empty string, and with no Obj variant for Strings, null
        // and "" can't be told apart through this getter.
        String value = (String) getPropertyValue(5);
        
        if (value == null)
        {
            return "";
        }
        
        return value;
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlLongitude (= null)
    */
    public double getDepartureControlLongitude()
    {
        // An unset longitude falls back to 0.0, which is also a real coordinate;
        // getDepartureControlLongitudeObj returns null instead.
        Double value = (Double) getPropertyValue(6);
        
        if (value == null)
        {
            return 0D;
        }
        
        return value.doubleValue();
    }
    
    public Double getDepartureControlLongitudeObj()
    {
        return (Double) getPropertyValue(6);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlLatitude (= null)
    */
    public double getDepartureControlLatitude()
    {
        Double value = (Double) getPropertyValue(7);
        
        if (value == null)
        {
            return 0D;
        }
        
        return value.doubleValue();
    }
    
    public Double getDepartureControlLatitudeObj()
    {
        return (Double) getPropertyValue(7);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlStatus (= null)
    */
    public int getDepartureControlStatus()
    {
        // A null status becomes 0, the same number as FleetConstants.DEPARTURE_CONTROL_STATUS_NOK
        // rather than DEPARTURE_CONTROL_STATUS_UNKNOWN (-1); read getDepartureControlStatusObj
        // when an unset status must not count as a failed check.
        Integer value = (Integer) getPropertyValue(8);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getDepartureControlStatusObj()
    {
        return (Integer) getPropertyValue(8);
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlComponentStatus (= null)
    */
    public String getDepartureControlComponentStatus()
    {
        String value = (String) getPropertyValue(9);
        
        if (value == null)
        {
            return "";
        }
        
        return value;
    }
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlDescription (= null)
    */
    public String getDepartureControlDescription()
    {
        String value = (String) getPropertyValue(10);
        
        if (value == null)
        {
            return "";
        }
        
        return value;
    }
    
    /**
     * The Integer overload can hand null to changeProperty, while the int overload below always
     * stores a boxed number.
     */
    public void setId(Integer value)
    {
        changeProperty(0, value);
    }
    
    public void setId(int value)
    {
        changeProperty(0, new Integer(value));
    }
    
    public void setVehicleId(Integer value)
    {
        changeProperty(1, value);
    }
    
    public void setVehicleId(int value)
    {
        changeProperty(1, new Integer(value));
    }
    
    public void setMessageId(Integer value)
    {
        changeProperty(2, value);
    }
    
    public void setMessageId(int value)
    {
        changeProperty(2, new Integer(value));
    }
    
    public void setDepartureControlDate(Date value)
    {
        changeProperty(3, value);
    }
    
    public void setVehicleMileage(Integer value)
    {
        changeProperty(4, value);
    }
    
    public void setVehicleMileage(int value)
    {
        changeProperty(4, new Integer(value));
    }
    
    public void setDepartureControlPosition(String value)
    {
        changeProperty(5, value);
    }
    
    public void setDepartureControlLongitude(Double value)
    {
        changeProperty(6, value);
    }
    
    public void setDepartureControlLongitude(double value)
    {
        changeProperty(6, new Double(value));
    }
    
    public void setDepartureControlLatitude(Double value)
    {
        changeProperty(7, value);
    }
    
    public void setDepartureControlLatitude(double value)
    {
        changeProperty(7, new Double(value));
    }
    
    public void setDepartureControlStatus(Integer value)
    {
        changeProperty(8, value);
    }
    
    public void setDepartureControlStatus(int value)
    {
        changeProperty(8, new Integer(value));
    }
    
    public void setDepartureControlComponentStatus(String value)
    {
        changeProperty(9, value);
    }
    
    public void setDepartureControlDescription(String value)
    {
        changeProperty(10, value);
    }
    
    /**
     * Compares the indices in order and returns false at the first slot whose registered name
     * differs from the constructor's, true only if all eleven match; a property renamed in the
     * constructor but not here makes this fail.
     */
    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("Id"))
        {
            return false;    
        }
        
        if (!getPropertyName(1).equals("VehicleId"))
        {
            return false;    
        }
        
        if (!getPropertyName(2).equals("MessageId"))
        {
            return false;    
        }
        
        if (!getPropertyName(3).equals("DepartureControlDate"))
        {
            return false;    
        }
        
        if (!getPropertyName(4).equals("VehicleMileage"))
        {
            return false;    
        }
        
        if (!getPropertyName(5).equals("DepartureControlPosition"))
        {
            return false;    
        }
        
        if (!getPropertyName(6).equals("DepartureControlLongitude"))
        {
            return false;    
        }
        
        if (!getPropertyName(7).equals("DepartureControlLatitude"))
        {
            return false;    
        }
        
        if (!getPropertyName(8).equals("DepartureControlStatus"))
        {
            return false;    
        }
        
        if (!getPropertyName(9).equals("DepartureControlComponentStatus"))
        {
            return false;    
        }
        
        if (!getPropertyName(10).equals("DepartureControlDescription"))
        {
            return false;    
        }
        
        return true;
    }
    
    /**
     * Returns a copy with the same values.
     */
    public Object clone()
    throws CloneNotSupportedException
    {
        // Declared public so callers of this class can copy it; how deeply the property values are
        // copied is decided by GenericParameter.clone.
        return super.clone();
    }
    
    public String toString()
    {
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case; any other value or no property falls back to the superclass text.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            // 550 is only the initial capacity; longer output makes the builder grow.
            StringBuilder sbResult = new StringBuilder(550);
            
            sbResult.append("/Id=");
            // Values come from the defaulting getters, so unset numbers print as 0 and unset
            // strings as nothing, e.g. a fresh record starts "/Id=0/VehicleId=0/MessageId=0".
            sbResult.append(getId());
            sbResult.append("/VehicleId=");
            sbResult.append(getVehicleId());
            sbResult.append("/MessageId=");
            sbResult.append(getMessageId());
            sbResult.append("/DepartureControlDate=");
            sbResult.append(getDepartureControlDate());
            sbResult.append("/VehicleMileage=");
            sbResult.append(getVehicleMileage());
            sbResult.append("/DepartureControlPosition=");
            sbResult.append(getDepartureControlPosition());
            sbResult.append("/DepartureControlLongitude=");
            // Both coordinates are narrowed to float for printing only, so a longitude such as
            // 13.4049540123 appears with only about seven significant digits.
            sbResult.append((float) getDepartureControlLongitude());
            sbResult.append("/DepartureControlLatitude=");
            sbResult.append((float) getDepartureControlLatitude());
            sbResult.append("/DepartureControlStatus=");
            sbResult.append(getDepartureControlStatus());
            sbResult.append("/DepartureControlComponentStatus=");
            sbResult.append(getDepartureControlComponentStatus());
            sbResult.append("/DepartureControlDescription=");
            sbResult.append(getDepartureControlDescription());
            
            return sbResult.toString();
        }
        else
        {
            return super.toString();
        }
    }
}

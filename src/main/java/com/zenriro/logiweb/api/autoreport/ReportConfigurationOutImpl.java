/*
 * Holds one automatic report configuration as a fixed table of 16 named, typed slots kept by the
 * GenericParameter superclass. The constructor registers each slot by index, name, a null start
 * value and a type. Each getter reads its slot by the same index and casts it, and each setter
 * passes the new value to changeProperty under that index. Primitive getters turn an unset slot
 * into 0, false or an empty string, while the Obj getters return the raw value so callers can tell
 * unset from zero. Equality and hashing depend only on the Key slot, and a system property decides
 * whether toString gives a full dump or just the name.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class ReportConfigurationOutImpl extends GenericParameter implements Cloneable, ReportConfigurationOut
{

    /**
     * The index in each register call is the one the accessors, setters and checkNames use, so
     * renumbering a slot here means changing it everywhere below. Slots 0 and 15 hold nested
     * objects, and slots 5 to 7 and 12 hold arrays of wrapper objects.
     */
    ReportConfigurationOutImpl()
    {
        // The second argument is the slot count, which must match the 16 registrations, indices 0
        // through 15.
        super("ReportConfigurationOut", 16);
        setGPProperty(0, "Key", null, ReportConfigurationKey.class);
        setStringProperty(1, "Name", null);
        setDateProperty(2, "LastUpdate", null);
        setIntegerProperty(3, "Type", null);
        setIntegerProperty(4, "Format", null);
        setGPArrayProperty(5, "FilterByVehicleGroup", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setGPArrayProperty(6, "FilterByVehicle", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setGPArrayProperty(7, "FilterByDriver", null, com.zenriro.logiweb.api.common.IntegerWrapper[].class);
        setBooleanProperty(8, "AllDrivers", null);
        setBooleanProperty(9, "OverallDrivers", null);
        setIntegerProperty(10, "EvalPeriodType", null);
        setIntegerProperty(11, "EvalPeriodDays", null);
        setGPArrayProperty(12, "Receivers", null, com.zenriro.logiweb.api.common.StringWrapper[].class);
        setStringProperty(13, "Language", null);
        setBooleanProperty(14, "Active", null);
        setGPProperty(15, "ReportingInterval", null, com.zenriro.logiweb.api.autoreport.ReportingIntervalOut.class);
    }

    public com.zenriro.logiweb.api.autoreport.ReportConfigurationKey getKey()
    {
        return (com.zenriro.logiweb.api.autoreport.ReportConfigurationKey)getPropertyValue(0);
    }

    /**
     * An unset name becomes an empty string, so the short form of toString never yields null from
     * this path.
     */
    public String getName()
    {
        String s = (String)getPropertyValue(1);
        if(s == null)
            return "";
        else
            return s;
    }

    public Date getLastUpdate()
    {
        return (Date)getPropertyValue(2);
    }

    /**
     * Returns 0 both when the slot is unset and when it holds 0; use getTypeObj to tell them
     * apart.
     */
    public int getType()
    {
        Integer integer = (Integer)getPropertyValue(3);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getTypeObj()
    {
        return (Integer)getPropertyValue(3);
    }

    public int getFormat()
    {
        Integer integer = (Integer)getPropertyValue(4);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getFormatObj()
    {
        return (Integer)getPropertyValue(4);
    }

    public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByVehicleGroup()
    {
        return (com.zenriro.logiweb.api.common.IntegerWrapper[])getPropertyValue(5);
    }

    public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByVehicle()
    {
        return (com.zenriro.logiweb.api.common.IntegerWrapper[])getPropertyValue(6);
    }

    public com.zenriro.logiweb.api.common.IntegerWrapper[] getFilterByDriver()
    {
        return (com.zenriro.logiweb.api.common.IntegerWrapper[])getPropertyValue(7);
    }

    public Boolean getAllDriversObj()
    {
        return (Boolean)getPropertyValue(8);
    }

    /**
     * A null slot reads as false, so an unset flag and an explicit false look the same here;
     * getAllDriversObj keeps the difference.
     */
    public boolean isAllDrivers()
    {
        Boolean value = (Boolean)getPropertyValue(8);
        if(value == null)
            return false;
        else
            return value.booleanValue();
    }

    public Boolean getOverallDriversObj()
    {
        return (Boolean)getPropertyValue(9);
    }

    public boolean isOverallDrivers()
    {
        Boolean value = (Boolean)getPropertyValue(9);
        if(value == null)
            return false;
        else
            return value.booleanValue();
    }

    public int getEvalPeriodType()
    {
        Integer integer = (Integer)getPropertyValue(10);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getEvalPeriodTypeObj()
    {
        return (Integer)getPropertyValue(10);
    }

    public int getEvalPeriodDays()
    {
        Integer integer = (Integer)getPropertyValue(11);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getEvalPeriodDaysObj()
    {
        return (Integer)getPropertyValue(11);
    }

    /**
     * Returns null when the slot was never set, since the constructor registers it with null;
     * toString checks for that before indexing.
     */
    public com.zenriro.logiweb.api.common.StringWrapper[] getReceivers()
    {
        return (com.zenriro.logiweb.api.common.StringWrapper[])getPropertyValue(12);
    }

    public String getLanguage()
    {
        String s = (String)getPropertyValue(13);
        if(s == null)
            return "";
        else
            return s;
    }

    public Boolean getActiveObj()
    {
        return (Boolean)getPropertyValue(14);
    }

    public boolean isActive()
    {
        Boolean value = (Boolean)getPropertyValue(14);
        if(value == null)
            return false;
        else
            return value.booleanValue();
    }

    public com.zenriro.logiweb.api.autoreport.ReportingIntervalOut getReportingInterval()
    {
        return (com.zenriro.logiweb.api.autoreport.ReportingIntervalOut)getPropertyValue(15);
    }

    public void setKey(com.zenriro.logiweb.api.autoreport.ReportConfigurationKey key)
    {
        changeProperty(0, key);
    }

    public void setName(String s)
    {
        changeProperty(1, s);
    }

    public void setLastUpdate(Date date)
    {
        changeProperty(2, date);
    }

    /**
     * The Integer overload can pass null to clear the slot, which the primitive getter then reads
     * as 0; the int overload below always passes a boxed value.
     */
    public void setType(Integer integer)
    {
        changeProperty(3, integer);
    }

    public void setType(int i)
    {
        changeProperty(3, new Integer(i));
    }

    public void setFormat(Integer integer)
    {
        changeProperty(4, integer);
    }

    public void setFormat(int i)
    {
        changeProperty(4, new Integer(i));
    }

    public void setFilterByVehicleGroup(com.zenriro.logiweb.api.common.IntegerWrapper wrappers[])
    {
        changeProperty(5, wrappers);
    }

    public void setFilterByVehicle(com.zenriro.logiweb.api.common.IntegerWrapper wrappers[])
    {
        changeProperty(6, wrappers);
    }

    public void setFilterByDriver(com.zenriro.logiweb.api.common.IntegerWrapper wrappers[])
    {
        changeProperty(7, wrappers);
    }

    public void setAllDrivers(Boolean value)
    {
        changeProperty(8, value);
    }

    public void setOverallDrivers(Boolean value)
    {
        changeProperty(9, value);
    }

    public void setEvalPeriodType(Integer integer)
    {
        changeProperty(10, integer);
    }

    public void setEvalPeriodType(int i)
    {
        changeProperty(10, new Integer(i));
    }

    public void setEvalPeriodDays(Integer integer)
    {
        changeProperty(11, integer);
    }

    public void setEvalPeriodDays(int i)
    {
        changeProperty(11, new Integer(i));
    }

    public void setReceivers(com.zenriro.logiweb.api.common.StringWrapper wrappers[])
    {
        changeProperty(12, wrappers);
    }

    public void setLanguage(String s)
    {
        changeProperty(13, s);
    }

    public void setActive(Boolean value)
    {
        changeProperty(14, value);
    }

    public void setReportingInterval(com.zenriro.logiweb.api.autoreport.ReportingIntervalOut interval)
    {
        changeProperty(15, interval);
    }

    /**
     * Returns true only if every slot still carries the name the constructor gave it, checking
     * indices 0 to 15 in order and stopping at the first mismatch. Adding a slot means adding a
     * matching check here.
     */
    protected boolean checkNames()
    {
        if(!getPropertyName(0).equals("Key"))
            return false;
        if(!getPropertyName(1).equals("Name"))
            return false;
        if(!getPropertyName(2).equals("LastUpdate"))
            return false;
        if(!getPropertyName(3).equals("Type"))
            return false;
        if(!getPropertyName(4).equals("Format"))
            return false;
        if(!getPropertyName(5).equals("FilterByVehicleGroup"))
            return false;
        if(!getPropertyName(6).equals("FilterByVehicle"))
            return false;
        if(!getPropertyName(7).equals("FilterByDriver"))
            return false;
        if(!getPropertyName(8).equals("AllDrivers"))
            return false;
        if(!getPropertyName(9).equals("OverallDrivers"))
            return false;
        if(!getPropertyName(10).equals("EvalPeriodType"))
            return false;
        if(!getPropertyName(11).equals("EvalPeriodDays"))
            return false;
        if(!getPropertyName(12).equals("Receivers"))
            return false;
        if(!getPropertyName(13).equals("Language"))
            return false;
        if(!getPropertyName(14).equals("Active"))
            return false;
        return getPropertyName(15).equals("ReportingInterval");
    }

    /**
     * Two configurations are equal when their keys are equal, whatever the other 15 slots hold,
     * and two objects with no key are equal to each other. Null or any object that is not a
     * ReportConfigurationOutImpl gives false.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ReportConfigurationOutImpl)
        {
            com.zenriro.logiweb.api.autoreport.ReportConfigurationKey key = getKey();
            com.zenriro.logiweb.api.autoreport.ReportConfigurationKey other = ((ReportConfigurationOutImpl)obj).getKey();
            return key == null ? other == null : key.equals(other);
        }
        else
            return false;
    }

    /**
     * Matches equals by hashing only the key; a null key gives 0, so two keyless objects, which
     * equals treats as equal, also share a hash.
     */
    public int hashCode()
    {
        com.zenriro.logiweb.api.autoreport.ReportConfigurationKey key = getKey();
        return key == null ? 0 : key.hashCode();
    }

    /**
     * Widens clone to public and returns the superclass's copy unchanged.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump exists
        // and equals "true", ignoring case; in every other case the short form at the end is used.
        if(Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            // 800 is only the starting capacity; the builder grows if long arrays make the dump
            // longer.
            StringBuilder stringbuilder = new StringBuilder(800);
            stringbuilder.append("/Key=");
            stringbuilder.append(getKey());
            stringbuilder.append("/Name=");
            stringbuilder.append(getName());
            stringbuilder.append("/LastUpdate=");
            stringbuilder.append(getLastUpdate());
            // The primitive getters are used, so unset numbers print as 0 and unset flags as
            // false, never as null.
            stringbuilder.append("/Type=");
            stringbuilder.append(getType());
            stringbuilder.append("/Format=");
            stringbuilder.append(getFormat());
            // The null check is part of the loop condition, so an unset array prints no entries.
            // Each entry prints as "/FilterByVehicleGroup[i]=" followed by the element's toString;
            // for example, a two-element array gives entries with indices 0 and 1.
            for(int i = 0; getFilterByVehicleGroup() != null && i < getFilterByVehicleGroup().length; i++)
            {
                stringbuilder.append("/FilterByVehicleGroup[");
                stringbuilder.append(i);
                stringbuilder.append("]=");
                stringbuilder.append(getFilterByVehicleGroup()[i]);
            }

            // This slash is appended after the array section even when the array is null or empty.
            stringbuilder.append("/");
            for(int j = 0; getFilterByVehicle() != null && j < getFilterByVehicle().length; j++)
            {
                stringbuilder.append("/FilterByVehicle[");
                stringbuilder.append(j);
                stringbuilder.append("]=");
                stringbuilder.append(getFilterByVehicle()[j]);
            }

            stringbuilder.append("/");
            for(int k = 0; getFilterByDriver() != null && k < getFilterByDriver().length; k++)
            {
                stringbuilder.append("/FilterByDriver[");
                stringbuilder.append(k);
                stringbuilder.append("]=");
                stringbuilder.append(getFilterByDriver()[k]);
            }

            stringbuilder.append("/");
            stringbuilder.append("/AllDrivers=");
            stringbuilder.append(isAllDrivers());
            stringbuilder.append("/OverallDrivers=");
            stringbuilder.append(isOverallDrivers());
            stringbuilder.append("/EvalPeriodType=");
            stringbuilder.append(getEvalPeriodType());
            stringbuilder.append("/EvalPeriodDays=");
            stringbuilder.append(getEvalPeriodDays());
            for(int l = 0; getReceivers() != null && l < getReceivers().length; l++)
            {
                stringbuilder.append("/Receivers[");
                stringbuilder.append(l);
                stringbuilder.append("]=");
                stringbuilder.append(getReceivers()[l]);
            }

            stringbuilder.append("/");
            stringbuilder.append("/Language=");
            stringbuilder.append(getLanguage());
            stringbuilder.append("/Active=");
            stringbuilder.append(isActive());
            stringbuilder.append("/ReportingInterval=");
            stringbuilder.append(getReportingInterval());
            return stringbuilder.toString();
        } else
        {
            // Without the dump property only the name is shown, which is an empty string when no
            // name was set.
            return getName();
        }
    }
}

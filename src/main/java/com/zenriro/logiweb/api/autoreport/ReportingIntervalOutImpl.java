/*
 * Holds the schedule of an automatic report as nine integer slots kept by the GenericParameter
 * superclass, and implements the ReportingIntervalOut type that the report configuration's
 * ReportingInterval slot is registered with. The constructor registers each slot by index, name
 * and a null start value. Each getter reads its slot by that index: the int getters turn an unset
 * slot into 0, and the Obj getters return null instead. Every field has an Integer setter, which
 * can clear the slot with null, and an int setter that boxes its argument. A system property
 * decides whether toString dumps all slots or defers to the superclass.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class ReportingIntervalOutImpl extends GenericParameter implements Cloneable, ReportingIntervalOut
{

    /**
     * These indices are shared with every accessor and with checkNames, and must stay in the range
     * 0 to 8 given by the count of 9 passed to super.
     */
    ReportingIntervalOutImpl()
    {
        super("ReportingIntervalOut", 9);
        setIntegerProperty(0, "IntervalType", null);
        setIntegerProperty(1, "DayInterval", null);
        setIntegerProperty(2, "WeekInterval", null);
        setIntegerProperty(3, "MonthInterval", null);
        setIntegerProperty(4, "YearInterval", null);
        setIntegerProperty(5, "DaysOfWeek", null);
        setIntegerProperty(6, "DayOfMonth", null);
        setIntegerProperty(7, "WeekNumber", null);
        setIntegerProperty(8, "MonthOfYear", null);
    }

    /**
     * Returns 0 both for an unset slot and for a stored 0; getIntervalTypeObj tells them apart.
     */
    public int getIntervalType()
    {
        Integer integer = (Integer)getPropertyValue(0);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getIntervalTypeObj()
    {
        return (Integer)getPropertyValue(0);
    }

    public int getDayInterval()
    {
        Integer integer = (Integer)getPropertyValue(1);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getDayIntervalObj()
    {
        return (Integer)getPropertyValue(1);
    }

    public int getWeekInterval()
    {
        Integer integer = (Integer)getPropertyValue(2);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getWeekIntervalObj()
    {
        return (Integer)getPropertyValue(2);
    }

    public int getMonthInterval()
    {
        Integer integer = (Integer)getPropertyValue(3);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getMonthIntervalObj()
    {
        return (Integer)getPropertyValue(3);
    }

    public int getYearInterval()
    {
        Integer integer = (Integer)getPropertyValue(4);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getYearIntervalObj()
    {
        return (Integer)getPropertyValue(4);
    }

    public int getDaysOfWeek()
    {
        Integer integer = (Integer)getPropertyValue(5);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getDaysOfWeekObj()
    {
        return (Integer)getPropertyValue(5);
    }

    public int getDayOfMonth()
    {
        Integer integer = (Integer)getPropertyValue(6);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getDayOfMonthObj()
    {
        return (Integer)getPropertyValue(6);
    }

    public int getWeekNumber()
    {
        Integer integer = (Integer)getPropertyValue(7);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getWeekNumberObj()
    {
        return (Integer)getPropertyValue(7);
    }

    public int getMonthOfYear()
    {
        Integer integer = (Integer)getPropertyValue(8);
        if(integer == null)
            return 0;
        else
            return integer.intValue();
    }

    public Integer getMonthOfYearObj()
    {
        return (Integer)getPropertyValue(8);
    }

    /**
     * Neither this setter nor any other in this class checks a range, so the value goes straight
     * to changeProperty. Null is accepted and then reads as 0 through getIntervalType.
     */
    public void setIntervalType(Integer integer)
    {
        changeProperty(0, integer);
    }

    /**
     * Boxes the argument, so this overload can never clear the slot.
     */
    public void setIntervalType(int i)
    {
        changeProperty(0, new Integer(i));
    }

    public void setDayInterval(Integer integer)
    {
        changeProperty(1, integer);
    }

    public void setDayInterval(int i)
    {
        changeProperty(1, new Integer(i));
    }

    public void setWeekInterval(Integer integer)
    {
        changeProperty(2, integer);
    }

    public void setWeekInterval(int i)
    {
        changeProperty(2, new Integer(i));
    }

    public void setMonthInterval(Integer integer)
    {
        changeProperty(3, integer);
    }

    public void setMonthInterval(int i)
    {
        changeProperty(3, new Integer(i));
    }

    public void setYearInterval(Integer integer)
    {
        changeProperty(4, integer);
    }

    public void setYearInterval(int i)
    {
        changeProperty(4, new Integer(i));
    }

    public void setDaysOfWeek(Integer integer)
    {
        changeProperty(5, integer);
    }

    public void setDaysOfWeek(int i)
    {
        changeProperty(5, new Integer(i));
    }

    public void setDayOfMonth(Integer integer)
    {
        changeProperty(6, integer);
    }

    public void setDayOfMonth(int i)
    {
        changeProperty(6, new Integer(i));
    }

    public void setWeekNumber(Integer integer)
    {
        changeProperty(7, integer);
    }

    public void setWeekNumber(int i)
    {
        changeProperty(7, new Integer(i));
    }

    public void setMonthOfYear(Integer integer)
    {
        changeProperty(8, integer);
    }

    public void setMonthOfYear(int i)
    {
        changeProperty(8, new Integer(i));
    }

    /**
     * Mirrors the constructor and returns true only if slots 0 to 8 still carry the names
     * registered there, stopping at the first mismatch. A new slot needs a matching check here.
     */
    protected boolean checkNames()
    {
        if(!getPropertyName(0).equals("IntervalType"))
            return false;
        if(!getPropertyName(1).equals("DayInterval"))
            return false;
        if(!getPropertyName(2).equals("WeekInterval"))
            return false;
        if(!getPropertyName(3).equals("MonthInterval"))
            return false;
        if(!getPropertyName(4).equals("YearInterval"))
            return false;
        if(!getPropertyName(5).equals("DaysOfWeek"))
            return false;
        if(!getPropertyName(6).equals("DayOfMonth"))
            return false;
        if(!getPropertyName(7).equals("WeekNumber"))
            return false;
        return getPropertyName(8).equals("MonthOfYear");
    }

    /**
     * Public override that returns the superclass's copy unchanged; this class declares no fields
     * of its own to copy.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        // Reads the same logiwebAPI.toStringDump property as the report configuration, so one
        // switch controls both dumps. A configuration's dump therefore includes this interval's
        // dump, because getReportingInterval is appended there through its toString.
        if(Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            // 450 is only the starting capacity of the builder.
            StringBuilder stringbuilder = new StringBuilder(450);
            stringbuilder.append("/IntervalType=");
            // Unset slots print as 0 because the int getters are used, so the dump cannot show
            // which slots were never set.
            stringbuilder.append(getIntervalType());
            stringbuilder.append("/DayInterval=");
            stringbuilder.append(getDayInterval());
            stringbuilder.append("/WeekInterval=");
            stringbuilder.append(getWeekInterval());
            stringbuilder.append("/MonthInterval=");
            stringbuilder.append(getMonthInterval());
            stringbuilder.append("/YearInterval=");
            stringbuilder.append(getYearInterval());
            stringbuilder.append("/DaysOfWeek=");
            stringbuilder.append(getDaysOfWeek());
            stringbuilder.append("/DayOfMonth=");
            stringbuilder.append(getDayOfMonth());
            stringbuilder.append("/WeekNumber=");
            stringbuilder.append(getWeekNumber());
            stringbuilder.append("/MonthOfYear=");
            stringbuilder.append(getMonthOfYear());
            return stringbuilder.toString();
        } else
        {
            // Without the property this defers to the superclass's toString, unlike the report
            // configuration, which shows its name.
            return super.toString();
        }
    }
}

/*
 * Carries one country's part of a toll result as six indexed slots kept by the GenericParameter
 * base: country code, currency code, distance, road toll, extra toll and extra-toll text. The
 * constructor registers each slot's name and type with a null value, getters read slots by index
 * and setters pass new values to changeProperty. The indices are fixed across the constructor,
 * accessors, checkNames and toString, so adding or reordering a property means changing all four
 * together.
 */
package com.zenriro.logiweb.api.route;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class TollByCountryOutImpl
    extends GenericParameter
    implements Cloneable, TollByCountryOut
{

    TollByCountryOutImpl()
    {
        // The count 6 must equal the number of slots registered below, at indices 0 to 5.
        super("TollByCountryOut", 6);
        setStringProperty(0, "CountryCode", null);
        setStringProperty(1, "CurrencyCode", null);
        setDoubleProperty(2, "Distance", null);
        setDoubleProperty(3, "RoadToll", null);
        setDoubleProperty(4, "ExtraToll", null);
        setStringProperty(5, "ExtraTollInfo", null);
    }

    // Property: CountryCode
    public String getCountryCode()
    {
        // An unset (null) slot comes back as an empty string so callers need no null check; every
        // String getter here follows this rule.
        String res = (String)getPropertyValue(0);
        if (res == null)
            return "";
        return res;
    }

    // Property: CurrencyCode
    public String getCurrencyCode()
    {
        String res = (String)getPropertyValue(1);
        if (res == null)
            return "";
        return res;
    }

    // Property: Distance
    public double getDistance()
    {
        // An unset distance reads as 0.0 and cannot be told apart from a real zero; getDistanceObj
        // returns null in that case instead.
        Double res = (Double)getPropertyValue(2);
        if (res == null)
            return 0.0d;
        return res.doubleValue();
    }

    public Double getDistanceObj()
    {
        return (Double)getPropertyValue(2);
    }

    // Property: RoadToll
    public double getRoadToll()
    {
        Double res = (Double)getPropertyValue(3);
        if (res == null)
            return 0.0d;
        return res.doubleValue();
    }

    public Double getRoadTollObj()
    {
        return (Double)getPropertyValue(3);
    }

    // Property: ExtraToll
    public double getExtraToll()
    {
        Double res = (Double)getPropertyValue(4);
        if (res == null)
            return 0.0d;
        return res.doubleValue();
    }

    public Double getExtraTollObj()
    {
        return (Double)getPropertyValue(4);
    }

    // Property: ExtraTollInfo
    public String getExtraTollInfo()
    {
        String res = (String)getPropertyValue(5);
        if (res == null)
            return "";
        return res;
    }

    public void setCountryCode(String p)
    {
        changeProperty(0, p);
    }

    public void setCurrencyCode(String p)
    {
        changeProperty(1, p);
    }

    public void setDistance(Double p)
    {
        changeProperty(2, p);
    }

    public void setDistance(double p)
    {
        // Boxing the primitive keeps a Double in the slot, matching the cast in the getters.
        changeProperty(2, new Double(p));
    }

    public void setRoadToll(Double p)
    {
        changeProperty(3, p);
    }

    public void setRoadToll(double p)
    {
        changeProperty(3, new Double(p));
    }

    public void setExtraToll(Double p)
    {
        changeProperty(4, p);
    }

    public void setExtraToll(double p)
    {
        changeProperty(4, new Double(p));
    }

    public void setExtraTollInfo(String p)
    {
        changeProperty(5, p);
    }

    /**
     * Returns true only if each slot name matches the expected name at its index; the first
     * mismatch returns false.
     */
    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("CountryCode"))
            return false;
        if (!getPropertyName(1).equals("CurrencyCode"))
            return false;
        if (!getPropertyName(2).equals("Distance"))
            return false;
        if (!getPropertyName(3).equals("RoadToll"))
            return false;
        if (!getPropertyName(4).equals("ExtraToll"))
            return false;
        return getPropertyName(5).equals("ExtraTollInfo");
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump equals
        // "true", ignoring case; otherwise the base class text is used.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sb = new StringBuilder(300);
            sb.append("/");
            sb.append("CountryCode");
            sb.append("=");
            sb.append(getCountryCode());
            sb.append("/");
            sb.append("CurrencyCode");
            sb.append("=");
            sb.append(getCurrencyCode());
            sb.append("/");
            sb.append("Distance");
            sb.append("=");
            // The doubles are printed as float, so a distance of 12.5 gives "Distance=12.5", an
            // unset one gives "Distance=0.0", and digits beyond float precision are lost.
            sb.append((float)getDistance());
            sb.append("/");
            sb.append("RoadToll");
            sb.append("=");
            sb.append((float)getRoadToll());
            sb.append("/");
            sb.append("ExtraToll");
            sb.append("=");
            sb.append((float)getExtraToll());
            sb.append("/");
            sb.append("ExtraTollInfo");
            sb.append("=");
            sb.append(getExtraTollInfo());
            return sb.toString();
        } else
        {
            return super.toString();
        }
    }
}

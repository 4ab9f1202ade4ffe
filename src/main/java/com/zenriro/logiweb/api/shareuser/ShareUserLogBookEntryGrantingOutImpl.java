/*
 * Carries one record that links a vehicle, a log-book entry type and a share user, as seven
 * indexed slots in the GenericParameter base. The constructor registers each slot's name and type
 * with null; getters read by index and setters hand values to changeProperty. Each Integer slot
 * has a primitive getter that defaults to 0 and an Obj getter that returns null when unset, and
 * the vehicle and entry-type ids also have an isSet test. The indices must stay aligned across the
 * constructor, accessors, checkNames and toString.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class ShareUserLogBookEntryGrantingOutImpl
    extends GenericParameter
    implements Cloneable, ShareUserLogBookEntryGrantingOut
{

    ShareUserLogBookEntryGrantingOutImpl()
    {
        // 7 is the slot count and must match the registrations at indices 0 to 6.
        super("ShareUserLogBookEntryGrantingOut", 7);
        setIntegerProperty(0, "VehicleId", null);
        setStringProperty(1, "VehicleDenotation", null);
        setIntegerProperty(2, "LogBookEntryTypeId", null);
        setStringProperty(3, "LogBookEntryTypeCode", null);
        setStringProperty(4, "LogBookEntryTypeDescription", null);
        setIntegerProperty(5, "ShareUserId", null);
        setStringProperty(6, "ShareUserName", null);
    }

    // Property: VehicleId
    public int getVehicleId()
    {
        // Unset reads as 0, so a stored id of 0 looks the same as no id here; isVehicleIdSet or
        // getVehicleIdObj separate the two cases.
        Integer res = (Integer)getPropertyValue(0);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getVehicleIdObj()
    {
        return (Integer)getPropertyValue(0);
    }

    public boolean isVehicleIdSet()
    {
        // True when the slot holds any Integer, including 0.
        return getPropertyValue(0) != null;
    }

    // Property: VehicleDenotation
    public String getVehicleDenotation()
    {
        // Null becomes an empty string; every String getter in this class does the same.
        String res = (String)getPropertyValue(1);
        if (res == null)
            return "";
        return res;
    }

    // Property: LogBookEntryTypeId
    public int getLogBookEntryTypeId()
    {
        Integer res = (Integer)getPropertyValue(2);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getLogBookEntryTypeIdObj()
    {
        return (Integer)getPropertyValue(2);
    }

    public boolean isLogBookEntryTypeIdSet()
    {
        return getPropertyValue(2) != null;
    }

    // Property: LogBookEntryTypeCode
    public String getLogBookEntryTypeCode()
    {
        String res = (String)getPropertyValue(3);
        if (res == null)
            return "";
        return res;
    }

    // Property: LogBookEntryTypeDescription
    public String getLogBookEntryTypeDescription()
    {
        String res = (String)getPropertyValue(4);
        if (res == null)
            return "";
        return res;
    }

    // Property: ShareUserId
    public int getShareUserId()
    {
        // The share-user id has no isSet method, so getShareUserIdObj returning null is the only
        // way to detect an unset value.
        Integer res = (Integer)getPropertyValue(5);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getShareUserIdObj()
    {
        return (Integer)getPropertyValue(5);
    }

    // Property: ShareUserName
    public String getShareUserName()
    {
        String res = (String)getPropertyValue(6);
        if (res == null)
            return "";
        return res;
    }

    public void setVehicleId(Integer p)
    {
        changeProperty(0, p);
    }

    public void setVehicleId(int p)
    {
        // Boxing the primitive keeps an Integer in the slot, which the casts in the getters rely
        // on.
        changeProperty(0, new Integer(p));
    }

    public void setVehicleDenotation(String p)
    {
        changeProperty(1, p);
    }

    public void setLogBookEntryTypeId(Integer p)
    {
        changeProperty(2, p);
    }

    public void setLogBookEntryTypeId(int p)
    {
        changeProperty(2, new Integer(p));
    }

    public void setLogBookEntryTypeCode(String p)
    {
        changeProperty(3, p);
    }

    public void setLogBookEntryTypeDescription(String p)
    {
        changeProperty(4, p);
    }

    public void setShareUserId(Integer p)
    {
        changeProperty(5, p);
    }

    public void setShareUserId(int p)
    {
        changeProperty(5, new Integer(p));
    }

    public void setShareUserName(String p)
    {
        changeProperty(6, p);
    }

    protected boolean checkNames()
    {
        // Returns true only if all seven names sit at their expected indices; any mismatch returns
        // false at once.
        if (!getPropertyName(0).equals("VehicleId"))
            return false;
        if (!getPropertyName(1).equals("VehicleDenotation"))
            return false;
        if (!getPropertyName(2).equals("LogBookEntryTypeId"))
            return false;
        if (!getPropertyName(3).equals("LogBookEntryTypeCode"))
            return false;
        if (!getPropertyName(4).equals("LogBookEntryTypeDescription"))
            return false;
        if (!getPropertyName(5).equals("ShareUserId"))
            return false;
        return getPropertyName(6).equals("ShareUserName");
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        // Active only when the system property logiwebAPI.toStringDump is "true". The output lists
        // the slots in index order, each led by a slash, such as
        // "/VehicleId=0/VehicleDenotation=/...", with unset values shown as 0 or empty.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sb = new StringBuilder(350);
            sb.append("/");
            sb.append("VehicleId");
            sb.append("=");
            sb.append(getVehicleId());
            sb.append("/");
            sb.append("VehicleDenotation");
            sb.append("=");
            sb.append(getVehicleDenotation());
            sb.append("/");
            sb.append("LogBookEntryTypeId");
            sb.append("=");
            sb.append(getLogBookEntryTypeId());
            sb.append("/");
            sb.append("LogBookEntryTypeCode");
            sb.append("=");
            sb.append(getLogBookEntryTypeCode());
            sb.append("/");
            sb.append("LogBookEntryTypeDescription");
            sb.append("=");
            sb.append(getLogBookEntryTypeDescription());
            sb.append("/");
            sb.append("ShareUserId");
            sb.append("=");
            sb.append(getShareUserId());
            sb.append("/");
            sb.append("ShareUserName");
            sb.append("=");
            sb.append(getShareUserName());
            return sb.toString();
        } else
        {
            return super.toString();
        }
    }
}

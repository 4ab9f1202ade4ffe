/*
 * Carries a pairing of a vehicle with a share user in four indexed slots of the GenericParameter
 * base: vehicle id, vehicle denotation, share-user id and share-user name. The constructor
 * registers each slot with a null value; getters read by index with defaults and setters pass
 * values to changeProperty. The indices must match across the constructor, accessors, checkNames
 * and toString.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class ShareUserVehicleMappingOutImpl
    extends GenericParameter
    implements Cloneable, ShareUserVehicleMappingOut
{

    ShareUserVehicleMappingOutImpl()
    {
        // The count 4 must match the four slots registered at indices 0 to 3.
        super("ShareUserVehicleMappingOut", 4);
        setIntegerProperty(0, "VehicleId", null);
        setStringProperty(1, "VehicleDenotation", null);
        setIntegerProperty(2, "ShareUserId", null);
        setStringProperty(3, "ShareUserName", null);
    }

    // Property: VehicleId
    public int getVehicleId()
    {
        // An unset id reads as 0; getVehicleIdObj returns null instead, so callers can tell unset
        // from a stored 0.
        Integer res = (Integer)getPropertyValue(0);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getVehicleIdObj()
    {
        return (Integer)getPropertyValue(0);
    }

    // Property: VehicleDenotation
    public String getVehicleDenotation()
    {
        // Null becomes an empty string so callers need no null check.
        String res = (String)getPropertyValue(1);
        if (res == null)
            return "";
        return res;
    }

    // Property: ShareUserId
    public int getShareUserId()
    {
        Integer res = (Integer)getPropertyValue(2);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getShareUserIdObj()
    {
        return (Integer)getPropertyValue(2);
    }

    // Property: ShareUserName
    public String getShareUserName()
    {
        String res = (String)getPropertyValue(3);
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
        // The primitive is boxed so the slot always holds an Integer for the getters' casts.
        changeProperty(0, new Integer(p));
    }

    public void setVehicleDenotation(String p)
    {
        changeProperty(1, p);
    }

    public void setShareUserId(Integer p)
    {
        changeProperty(2, p);
    }

    public void setShareUserId(int p)
    {
        changeProperty(2, new Integer(p));
    }

    public void setShareUserName(String p)
    {
        changeProperty(3, p);
    }

    protected boolean checkNames()
    {
        // Returns true only when every slot name matches its index; the first mismatch returns
        // false.
        if (!getPropertyName(0).equals("VehicleId"))
            return false;
        if (!getPropertyName(1).equals("VehicleDenotation"))
            return false;
        if (!getPropertyName(2).equals("ShareUserId"))
            return false;
        return getPropertyName(3).equals("ShareUserName");
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        // Dump format applies only when the system property logiwebAPI.toStringDump is "true",
        // giving for example "/VehicleId=0/VehicleDenotation=/ShareUserId=0/ShareUserName=" for an
        // empty object.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sb = new StringBuilder(200);
            sb.append("/");
            sb.append("VehicleId");
            sb.append("=");
            sb.append(getVehicleId());
            sb.append("/");
            sb.append("VehicleDenotation");
            sb.append("=");
            sb.append(getVehicleDenotation());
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

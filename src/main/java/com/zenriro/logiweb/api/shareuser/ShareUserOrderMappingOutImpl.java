/*
 * Carries a pairing of an order with a share user in four indexed slots of the GenericParameter
 * base: order id, order external number, share-user id and share-user name. The constructor
 * registers each slot with a null value; getters read by index with defaults and setters pass
 * values to changeProperty. The indices must match across the constructor, accessors, checkNames
 * and toString.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class ShareUserOrderMappingOutImpl
    extends GenericParameter
    implements Cloneable, ShareUserOrderMappingOut
{

    ShareUserOrderMappingOutImpl()
    {
        // The count 4 must match the four slots registered at indices 0 to 3.
        super("ShareUserOrderMappingOut", 4);
        setIntegerProperty(0, "OrderId", null);
        setStringProperty(1, "OrderExternalNumber", null);
        setIntegerProperty(2, "ShareUserId", null);
        setStringProperty(3, "ShareUserName", null);
    }

    // Property: OrderId
    public int getOrderId()
    {
        // An unset id reads as 0; getOrderIdObj returns null instead, so callers can tell unset
        // from a stored 0.
        Integer res = (Integer)getPropertyValue(0);
        if (res == null)
            return 0;
        return res.intValue();
    }

    public Integer getOrderIdObj()
    {
        return (Integer)getPropertyValue(0);
    }

    // Property: OrderExternalNumber
    public String getOrderExternalNumber()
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

    public void setOrderId(Integer p)
    {
        changeProperty(0, p);
    }

    public void setOrderId(int p)
    {
        // The primitive is boxed so the slot always holds an Integer for the getters' casts.
        changeProperty(0, new Integer(p));
    }

    public void setOrderExternalNumber(String p)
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
        if (!getPropertyName(0).equals("OrderId"))
            return false;
        if (!getPropertyName(1).equals("OrderExternalNumber"))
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
        // giving for example "/OrderId=0/OrderExternalNumber=/ShareUserId=0/ShareUserName=" for an
        // empty object.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sb = new StringBuilder(200);
            sb.append("/");
            sb.append("OrderId");
            sb.append("=");
            sb.append(getOrderId());
            sb.append("/");
            sb.append("OrderExternalNumber");
            sb.append("=");
            sb.append(getOrderExternalNumber());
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

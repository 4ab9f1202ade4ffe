/*
 * Carries a share user as five indexed slots in the GenericParameter base: key, name, validity
 * start and end dates, and a history flag. Unlike the other value objects here, its equality and
 * hash code follow the key alone. Without the dump flag, toString returns the name.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class ShareUserOutImpl
    extends GenericParameter
    implements Cloneable, ShareUserOut
{

    ShareUserOutImpl()
    {
        super("ShareUserOut", 5);
        // The key slot is registered with ShareUserKey.class as its type and holds null until
        // setKey is called, so getKey may return null.
        setGPProperty(0, "Key", null, ShareUserKey.class);
        setStringProperty(1, "Name", null);
        setDateProperty(2, "ValidFrom", null);
        setDateProperty(3, "ValidTo", null);
        setBooleanProperty(4, "HistoryEnabled", null);
    }

    // Property: Key
    public ShareUserKey getKey()
    {
        return (ShareUserKey)getPropertyValue(0);
    }

    // Property: Name
    public String getName()
    {
        String res = (String)getPropertyValue(1);
        if (res == null)
            return "";
        return res;
    }

    // Property: ValidFrom
    public Date getValidFrom()
    {
        // Dates have no default; an unset ValidFrom or ValidTo is returned as null.
        return (Date)getPropertyValue(2);
    }

    // Property: ValidTo
    public Date getValidTo()
    {
        return (Date)getPropertyValue(3);
    }

    // Property: HistoryEnabled
    public Boolean getHistoryEnabledObj()
    {
        return (Boolean)getPropertyValue(4);
    }

    /**
     * An unset flag reads as false; getHistoryEnabledObj returns null in that case.
     */
    public boolean isHistoryEnabled()
    {
        Boolean res = (Boolean)getPropertyValue(4);
        if (res == null)
            return false;
        return res.booleanValue();
    }

    public int getId()
    {
        // Needs a key: with no key set, getKey returns null and this call throws
        // NullPointerException.
        return getKey().getId();
    }

    public void setKey(ShareUserKey p)
    {
        changeProperty(0, p);
    }

    public void setName(String p)
    {
        changeProperty(1, p);
    }

    public void setValidFrom(Date p)
    {
        changeProperty(2, p);
    }

    public void setValidTo(Date p)
    {
        changeProperty(3, p);
    }

    public void setHistoryEnabled(Boolean p)
    {
        changeProperty(4, p);
    }

    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("Key"))
            return false;
        if (!getPropertyName(1).equals("Name"))
            return false;
        if (!getPropertyName(2).equals("ValidFrom"))
            return false;
        if (!getPropertyName(3).equals("ValidTo"))
            return false;
        return getPropertyName(4).equals("HistoryEnabled");
    }

    public boolean equals(Object o)
    {
        // Without a key the object is equal only to itself. With a key, two ShareUserOutImpl
        // objects are equal when their keys are equal, whatever their names or dates.
        if (getKey() == null)
            return o == this;
        if (o instanceof ShareUserOutImpl)
            return getKey().equals(((ShareUserOutImpl)o).getKey());
        else
            return false;
    }

    public int hashCode()
    {
        ShareUserKey key = getKey();
        // Agrees with equals: objects with equal keys hash alike, and every keyless object hashes
        // to 0.
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String toString()
    {
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sb = new StringBuilder(250);
            sb.append("/");
            sb.append("Key");
            sb.append("=");
            sb.append(getKey());
            sb.append("/");
            sb.append("Name");
            sb.append("=");
            sb.append(getName());
            sb.append("/");
            sb.append("ValidFrom");
            sb.append("=");
            sb.append(getValidFrom());
            sb.append("/");
            sb.append("ValidTo");
            sb.append("=");
            sb.append(getValidTo());
            sb.append("/");
            sb.append("HistoryEnabled");
            sb.append("=");
            sb.append(isHistoryEnabled());
            return sb.toString();
        } else
        {
            // The plain form is just the name, and it is empty when no name is set.
            return getName();
        }
    }
}

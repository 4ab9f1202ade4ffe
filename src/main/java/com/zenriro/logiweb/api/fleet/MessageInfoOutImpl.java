/*
 * Carries a single string slot named Info inside a GenericParameter: getInfo maps an unset value
 * to an empty string, setInfo writes through changeProperty, checkNames confirms the slot name,
 * and toString prints "/Info=..." only when the system property logiwebAPI.toStringDump is true.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MessageInfoOutImpl extends GenericParameter
implements Cloneable, MessageInfoOut
{
    MessageInfoOutImpl()
    {
        super("MessageInfoOut", 1);
        setStringProperty(0, "Info", null);
    }
    
    /**
     * Returns the value of property MessageInfo.Info (= null)
    */
    public String getInfo()
    {
        // With no Obj variant, null and an empty string read the same through this getter.
        String value = (String) getPropertyValue(0);
        
        if (value == null)
        {
            return "";
        }
        
        return value;
    }
    
    public void setInfo(String value)
    {
        changeProperty(0, value);
    }
    
    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("Info"))
        {
            return false;    
        }
        
        return true;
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
            // 50 is only the initial capacity; a longer Info makes the builder grow.
            StringBuilder sbResult = new StringBuilder(50);
            
            sbResult.append("/Info=");
            sbResult.append(getInfo());
            
            return sbResult.toString();
        }
        else
        {
            return super.toString();
        }
    }
}

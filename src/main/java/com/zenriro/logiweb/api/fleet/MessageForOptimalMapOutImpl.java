/*
 * Holds a result made of a MessageOut array plus a zoom code, a centre point and a success flag,
 * kept as five indexed GenericParameter slots. The constructor registers each slot's index, name
 * and type; getters read and setters write by the same indices, and checkNames confirms the names.
 * Numeric and boolean getters map an unset slot to 0, 0.0 or false while the ...Obj variants
 * return the raw value, and toString lists all fields only when the system property
 * logiwebAPI.toStringDump is true.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MessageForOptimalMapOutImpl extends GenericParameter
implements Cloneable, MessageForOptimalMapOut
{
    MessageForOptimalMapOutImpl()
    {
        super("MessageForOptimalMapOut", 5);
        // Slot 0 holds a whole MessageOut array, and the array class passed here matches the cast
        // in getMessage.
        setGPArrayProperty(0, "Message", null, MessageOut[].class);
        setDoubleProperty(1, "ZoomCode", null);
        setIntegerProperty(2, "CentreX", null);
        setIntegerProperty(3, "CentreY", null);
        setBooleanProperty(4, "Successful", null);
    }

    /**
     * Returns the value of property MessageForOptimalMap.Message (= null)
    */
    public MessageOut[] getMessage()
    {
        // There is no default here: an unset slot returns null, so callers must check before
        // reading length or elements.
        return (MessageOut[]) getPropertyValue(0);
    }
    
    /**
     * Returns the value of property MessageForOptimalMap.ZoomCode (= null)
    */
    public double getZoomCode()
    {
        Double value = (Double) getPropertyValue(1);
        
        if (value == null)
        {
            return 0D;
        }
        
        return value.doubleValue();
    }
    
    public Double getZoomCodeObj()
    {
        return (Double) getPropertyValue(1);
    }
    
    /**
     * Returns the value of property MessageForOptimalMap.CentreX (= null)
    */
    public int getCentreX()
    {
        Integer value = (Integer) getPropertyValue(2);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getCentreXObj()
    {
        return (Integer) getPropertyValue(2);
    }
    
    /**
     * Returns the value of property MessageForOptimalMap.CentreY (= null)
    */
    public int getCentreY()
    {
        Integer value = (Integer) getPropertyValue(3);
        
        if (value == null)
        {
            return 0;
        }
        
        return value.intValue();
    }
    
    public Integer getCentreYObj()
    {
        return (Integer) getPropertyValue(3);
    }
    
    /**
     * Returns the value of property MessageForOptimalMap.Successful (= null)
    */
    public boolean isSuccessful()
    {
        // An unset flag reads as false, the same as an explicit false; getSuccessfulObj returns
        // null in that case.
        Boolean value = (Boolean) getPropertyValue(4);
        
        if (value == null)
        {
            return false;
        }
        
        return value.booleanValue();
    }
    
    public Boolean getSuccessfulObj()
    {
        return (Boolean) getPropertyValue(4);
    }
    
    public void setMessage(MessageOut[] value)
    {
        changeProperty(0, value);
    }
    
    public void setZoomCode(Double value)
    {
        changeProperty(1, value);
    }
    
    public void setZoomCode(double value)
    {
        changeProperty(1, new Double(value));
    }
    
    public void setCentreX(Integer value)
    {
        changeProperty(2, value);
    }
    
    public void setCentreX(int value)
    {
        changeProperty(2, new Integer(value));
    }
    
    public void setCentreY(Integer value)
    {
        changeProperty(3, value);
    }
    
    public void setCentreY(int value)
    {
        changeProperty(3, new Integer(value));
    }
    
    /**
     * Only a Boolean setter exists, so null can be passed on and a primitive argument is
     * autoboxed.
     */
    public void setSuccessful(Boolean value)
    {
        changeProperty(4, value);
    }
    
    /**
     * Returns false at the first of the five slots whose name differs from the constructor's, and
     * true only when all match.
     */
    protected boolean checkNames()
    {
        if (!getPropertyName(0).equals("Message"))
        {
            return false;    
        }
        
        if (!getPropertyName(1).equals("ZoomCode"))
        {
            return false;    
        }
        
        if (!getPropertyName(2).equals("CentreX"))
        {
            return false;    
        }
        
        if (!getPropertyName(3).equals("CentreY"))
        {
            return false;    
        }
        
        if (!getPropertyName(4).equals("Successful"))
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
        // Boolean.getBoolean is true only for a system property equal to "true" ignoring case;
        // otherwise the superclass text is returned.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            StringBuilder sbResult = new StringBuilder(250);
            
            // The null check is repeated before each pass, so a missing array prints no entries;
            // each element prints through its own toString, or as "null", e.g. two messages give
            // "/Message[0]=.../Message[1]=...".
            for (int i = 0; getMessage() != null && i < getMessage().length; i++)
            {
                sbResult.append("/Message[");
                sbResult.append(i);
                sbResult.append("]=");
                sbResult.append(getMessage()[i]);
            }
            sbResult.append("/");
            sbResult.append("/ZoomCode=");
            // The zoom code is narrowed to float for printing only.
            sbResult.append((float) getZoomCode());
            sbResult.append("/CentreX=");
            sbResult.append(getCentreX());
            sbResult.append("/CentreY=");
            sbResult.append(getCentreY());
            sbResult.append("/Successful=");
            sbResult.append(isSuccessful());
            
            return sbResult.toString();
        }
        else
        {
            return super.toString();
        }
    }
}

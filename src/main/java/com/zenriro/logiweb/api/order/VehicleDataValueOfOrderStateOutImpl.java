/*
 * Holds one typed value that belongs to an order state, as eight indexed, named property slots in
 * GenericParameter, each registered with a null value. ParameterCode identifies the value among
 * its siblings, and OrderStateOutImpl.getVehicleDataValue(int) matches on it. Getters and setters
 * address slots by the same fixed indices the constructor registers, and checkNames checks that
 * index-to-name layout. Primitive getters substitute 0, 0.0, false or the empty string for an
 * unset slot, while DateValue comes back as stored, possibly null. Unlike OrderStateOutImpl, it
 * defines no equals or hashCode of its own.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleDataValueOfOrderStateOutImpl extends GenericParameter
                                          implements Cloneable,
                                                     VehicleDataValueOfOrderStateOut
{
    VehicleDataValueOfOrderStateOutImpl()
    {
        // The count 8 matches the slot indices 0 through 7 registered below.
        super("VehicleDataValueOfOrderStateOut",8);
        setIntegerProperty(0,"OrderStateId",null);
        setIntegerProperty(1,"ParameterCode",null);
        setIntegerProperty(2,"DataType",null);
        setIntegerProperty(3,"IntegerValue",null);
        setDoubleProperty(4,"FloatValue",null);
        setBooleanProperty(5,"BooleanValueTrue",null);
        setDateProperty(6,"DateValue",null);
        setStringProperty(7,"StringValue",null);
    }

    // Eigenschaft "OrderStateId".
    public int getOrderStateId()
    {
        Integer value = (Integer)getPropertyValue(0);
        // An unset OrderStateId reads as 0, while getOrderStateIdObj returns null instead.
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "OrderStateId".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getOrderStateIdObj()
    {
        return (Integer)getPropertyValue(0);
    }

    // Eigenschaft "ParameterCode".
    public int getParameterCode()
    {
        Integer value = (Integer)getPropertyValue(1);
        // An unset code reads as 0, so OrderStateOutImpl.getVehicleDataValue(0) would match this
        // element.
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "ParameterCode".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getParameterCodeObj()
    {
        return (Integer)getPropertyValue(1);
    }

    // Eigenschaft "DataType".
    public int getDataType()
    {
        Integer value = (Integer)getPropertyValue(2);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "DataType".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getDataTypeObj()
    {
        return (Integer)getPropertyValue(2);
    }

    // Eigenschaft "IntegerValue".
    public int getIntegerValue()
    {
        Integer value = (Integer)getPropertyValue(3);
        if (value == null) return 0;
        // An unset IntegerValue reads as 0, the same as a stored 0; getIntegerValueObj tells them
        // apart.
        return value.intValue();
    }

    // Eigenschaft "IntegerValue".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getIntegerValueObj()
    {
        return (Integer)getPropertyValue(3);
    }

    // Eigenschaft "FloatValue".
    public double getFloatValue()
    {
        Double value = (Double)getPropertyValue(4);
        if (value == null) return 0.0;
        return value.doubleValue();
    }

    // Eigenschaft "FloatValue".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Double getFloatValueObj()
    {
        return (Double)getPropertyValue(4);
    }

    // Eigenschaft "BooleanValueTrue".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Boolean getBooleanValueTrueObj()
    {
        return (Boolean)getPropertyValue(5);
    }

    // Eigenschaft "BooleanValueTrue".
    public boolean isBooleanValueTrue()
    {
        Boolean value = (Boolean)getPropertyValue(5);
        // A null slot reads as false, so unset and false look alike; use getBooleanValueTrueObj to
        // tell them apart.
        return value == null ? false : value.booleanValue();
    }

    // Eigenschaft "DateValue".
    public java.util.Date getDateValue()
    {
        // No default is substituted, so an unset DateValue is returned as null.
        return (java.util.Date)getPropertyValue(6);
    }

    // Eigenschaft "StringValue".
    public String getStringValue()
    {
        String value = (String)getPropertyValue(7);
        // An unset StringValue reads as the empty string.
        if (value == null) return "";
        return value;
    }

    public void setOrderStateId(Integer v)
    {
        changeProperty(0,v);
    }
    public void setOrderStateId(int v)
    {
        // Boxes the primitive; the Integer overload is the one that can pass null.
        changeProperty(0,new Integer(v));
    }

    public void setParameterCode(Integer v)
    {
        changeProperty(1,v);
    }
    public void setParameterCode(int v)
    {
        // Changing the code changes which lookup in the parent array finds this element.
        changeProperty(1,new Integer(v));
    }

    public void setDataType(Integer v)
    {
        changeProperty(2,v);
    }
    public void setDataType(int v)
    {
        changeProperty(2,new Integer(v));
    }

    public void setIntegerValue(Integer v)
    {
        changeProperty(3,v);
    }
    public void setIntegerValue(int v)
    {
        changeProperty(3,new Integer(v));
    }

    public void setFloatValue(Double v)
    {
        changeProperty(4,v);
    }
    public void setFloatValue(double v)
    {
        changeProperty(4,new Double(v));
    }

    public void setBooleanValueTrue(Boolean v)
    {
        changeProperty(5,v);
    }

    public void setDateValue(java.util.Date v)
    {
        changeProperty(6,v);
    }

    public void setStringValue(String v)
    {
        changeProperty(7,v);
    }

    protected boolean checkNames()
    {
        // Fails at the first index whose name differs from the layout the accessors assume.
        if ( ! getPropertyName(0).equals("OrderStateId")) return false;
        if ( ! getPropertyName(1).equals("ParameterCode")) return false;
        if ( ! getPropertyName(2).equals("DataType")) return false;
        if ( ! getPropertyName(3).equals("IntegerValue")) return false;
        if ( ! getPropertyName(4).equals("FloatValue")) return false;
        if ( ! getPropertyName(5).equals("BooleanValueTrue")) return false;
        if ( ! getPropertyName(6).equals("DateValue")) return false;
        if ( ! getPropertyName(7).equals("StringValue")) return false;
        return true;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to GenericParameter; callers cast the Object result.
        return super.clone();
    }

    public String toString()
    {
        // Same system-property flag as OrderStateOutImpl, so when it is set this dump also appears
        // inside the parent's dump.
        if ( ! Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            return super.toString();
        }
        // 400 is only the initial capacity; the builder grows as needed.
        StringBuilder b = new StringBuilder(400);
        b.append("/OrderStateId=");b.append(getOrderStateId());
        b.append("/ParameterCode=");b.append(getParameterCode());
        b.append("/DataType=");b.append(getDataType());
        b.append("/IntegerValue=");b.append(getIntegerValue());
        // FloatValue is cast to float for display, which drops digits beyond about seven
        // significant ones.
        b.append("/FloatValue=");b.append((float)getFloatValue());
        b.append("/BooleanValueTrue=");b.append(isBooleanValueTrue());
        b.append("/DateValue=");b.append(getDateValue());
        b.append("/StringValue=");b.append(getStringValue());
        return b.toString();
    }
}

/*
 * Holds one order-state record as 21 indexed, named and typed property slots kept in
 * GenericParameter, each registered with a null value. The constructor fixes each slot's index,
 * name and type. Every getter and setter then reaches its slot by the same hard-coded index, and
 * checkNames confirms that index-to-name mapping, so adding, removing or moving a slot means
 * changing all three places together. Primitive getters turn an unset slot into 0, 0.0, false or
 * the empty string, while the Obj getters and the isXSet methods expose the null. equals and
 * hashCode rest on the Key slot alone.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Package-private, as is its constructor, so instances are created only from within
 * com.zenriro.logiweb.api.order.
 */
class OrderStateOutImpl extends GenericParameter
                        implements Cloneable, OrderStateOut
{
    OrderStateOutImpl()
    {
        // The count 21 matches the slot indices 0 through 20 registered below.
        super("OrderStateOut",21);
        // Slot 0 holds a nested OrderStateKey object rather than a scalar; equals, hashCode and
        // getStateId all read it.
        setGPProperty(0,"Key",null,OrderStateKey.class);
        setIntegerProperty(1,"Id",null);
        setIntegerProperty(2,"OrderId",null);
        setStringProperty(3,"ExternalNumber",null);
        setIntegerProperty(4,"MiniTourId",null);
        setStringProperty(5,"MiniTourExternalNumber",null);
        setDateProperty(6,"TimeStamp",null);
        setStringProperty(7,"VehicleDenotation",null);
        setIntegerProperty(8,"OrderState",null);
        setStringProperty(9,"OrderStateDetail",null);
        setStringProperty(10,"OrderStateRemark",null);
        setStringProperty(11,"OrderStateText",null);
        setIntegerProperty(12,"VehicleId",null);
        setBooleanProperty(13,"PositionKnown",null);
        setBooleanProperty(14,"PositionFresh",null);
        setStringProperty(15,"PositionDesc",null);
        setDoubleProperty(16,"Longitude",null);
        setDoubleProperty(17,"Latitude",null);
        // Slot 18 holds an array of nested values, which getVehicleDataValue(int) searches by
        // parameter code.
        setGPArrayProperty(18,"VehicleDataValue",null,
                           VehicleDataValueOfOrderStateOut[].class);
        setIntegerProperty(19,"MapPositionX",null);
        setIntegerProperty(20,"MapPositionY",null);
    }

    // Eigenschaft "Key".
    public OrderStateKey getKey()
    {
        return (OrderStateKey) getPropertyValue(0);
    }

    // Eigenschaft "Id".
    public int getId()
    {
        Integer value = (Integer)getPropertyValue(1);
        // An unset Id reads as 0 here, so it cannot be told apart from a stored 0; use getIdObj
        // when the difference matters.
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "Id".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getIdObj()
    {
        // For an unset Id, getId() returns 0 while this returns null.
        return (Integer)getPropertyValue(1);
    }

    // Eigenschaft "OrderId".
    public int getOrderId()
    {
        Integer value = (Integer)getPropertyValue(2);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "OrderId".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getOrderIdObj()
    {
        return (Integer)getPropertyValue(2);
    }

    // Eigenschaft "ExternalNumber".
    public String getExternalNumber()
    {
        String value = (String)getPropertyValue(3);
        // An unset ExternalNumber reads as the empty string, so a stored "" and an unset slot look
        // the same to callers.
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "MiniTourId".
    public int getMiniTourId()
    {
        Integer value = (Integer)getPropertyValue(4);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "MiniTourId".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getMiniTourIdObj()
    {
        return (Integer)getPropertyValue(4);
    }

    // Eigenschaft "MiniTourId".
    // Wahr, wenn die Eigenschaft gesetzt ist.
    public boolean isMiniTourIdSet()
    {
        // Same test as getMiniTourIdObj() != null; only MiniTourId and VehicleId have such an
        // isSet method here.
        return getPropertyValue(4) != null;
    }

    // Eigenschaft "MiniTourExternalNumber".
    public String getMiniTourExternalNumber()
    {
        String value = (String)getPropertyValue(5);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "TimeStamp".
    public java.util.Date getTimeStamp()
    {
        // Unlike the other scalar getters, this substitutes no default, so an unset TimeStamp
        // comes back as null and callers must check it before use.
        return (java.util.Date)getPropertyValue(6);
    }

    // Eigenschaft "VehicleDenotation".
    public String getVehicleDenotation()
    {
        String value = (String)getPropertyValue(7);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "OrderState".
    public int getOrderState()
    {
        Integer value = (Integer)getPropertyValue(8);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "OrderState".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getOrderStateObj()
    {
        return (Integer)getPropertyValue(8);
    }

    // Eigenschaft "OrderStateDetail".
    public String getOrderStateDetail()
    {
        String value = (String)getPropertyValue(9);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "OrderStateRemark".
    public String getOrderStateRemark()
    {
        String value = (String)getPropertyValue(10);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "OrderStateText".
    public String getOrderStateText()
    {
        String value = (String)getPropertyValue(11);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "VehicleId".
    public int getVehicleId()
    {
        Integer value = (Integer)getPropertyValue(12);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "VehicleId".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getVehicleIdObj()
    {
        return (Integer)getPropertyValue(12);
    }

    // Eigenschaft "VehicleId".
    // Wahr, wenn die Eigenschaft gesetzt ist.
    public boolean isVehicleIdSet()
    {
        return getPropertyValue(12) != null;
    }

    // Eigenschaft "PositionKnown".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Boolean getPositionKnownObj()
    {
        return (Boolean)getPropertyValue(13);
    }

    // Eigenschaft "PositionKnown".
    public boolean isPositionKnown()
    {
        Boolean value = (Boolean)getPropertyValue(13);
        // A null slot reads as false, so an unset PositionKnown and an explicit false look alike;
        // getPositionKnownObj separates them.
        return value == null ? false : value.booleanValue();
    }

    // Eigenschaft "PositionFresh".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Boolean getPositionFreshObj()
    {
        return (Boolean)getPropertyValue(14);
    }

    // Eigenschaft "PositionFresh".
    public boolean isPositionFresh()
    {
        Boolean value = (Boolean)getPropertyValue(14);
        return value == null ? false : value.booleanValue();
    }

    // Eigenschaft "PositionDesc".
    public String getPositionDesc()
    {
        String value = (String)getPropertyValue(15);
        if (value == null) return "";
        return value;
    }

    // Eigenschaft "Longitude".
    public double getLongitude()
    {
        Double value = (Double)getPropertyValue(16);
        // An unset coordinate reads as 0.0, which is also a valid longitude; check getLongitudeObj
        // when absence matters.
        if (value == null) return 0.0;
        return value.doubleValue();
    }

    // Eigenschaft "Longitude".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Double getLongitudeObj()
    {
        return (Double)getPropertyValue(16);
    }

    // Eigenschaft "Latitude".
    public double getLatitude()
    {
        Double value = (Double)getPropertyValue(17);
        if (value == null) return 0.0;
        return value.doubleValue();
    }

    // Eigenschaft "Latitude".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Double getLatitudeObj()
    {
        return (Double)getPropertyValue(17);
    }

    // Eigenschaft "VehicleDataValue", Sub-Element mit dem
    // uebergebenen Parameter-Code. Die Methode liefert "null", wenn kein
    // Teil-Element mit   dem uebergebenen Parameter-Code existiert.
    public VehicleDataValueOfOrderStateOut getVehicleDataValue(int parameterCode)
    {
        VehicleDataValueOfOrderStateOut[] all =
         (VehicleDataValueOfOrderStateOut[])getPropertyValue(18);
        // An unset array gives null, the same result as finding no match.
        if (all == null) return null;
        for (int i = 0; i < all.length; i++)
        {
            // The linear scan returns the first match, so with duplicate codes the later elements
            // are never returned. An element with no ParameterCode reads as 0 through
            // getParameterCode, so a search for code 0 also finds such elements. A null array
            // element would throw NullPointerException here.
            if (all[i].getParameterCode() == parameterCode) return all[i];
        }
        return null;
    }

    // Eigenschaft "VehicleDataValue".
    // Liste aller Sub-Elementen, die in getVehicleDataValue(int) gesucht
    // werden koennen, oder "null", wenn die Eigenschaft nicht gesetzt ist.
    public VehicleDataValueOfOrderStateOut[] getVehicleDataValue()
    {
        return (VehicleDataValueOfOrderStateOut[])getPropertyValue(18);
    }

    // Eigenschaft "MapPositionX".
    public int getMapPositionX()
    {
        Integer value = (Integer)getPropertyValue(19);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "MapPositionX".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getMapPositionXObj()
    {
        return (Integer)getPropertyValue(19);
    }

    // Eigenschaft "MapPositionY".
    public int getMapPositionY()
    {
        Integer value = (Integer)getPropertyValue(20);
        if (value == null) return 0;
        return value.intValue();
    }

    // Eigenschaft "MapPositionY".
    // Die Methode liefert "null", wenn die Eigenschaft nicht gesetzt ist.
    public Integer getMapPositionYObj()
    {
        return (Integer)getPropertyValue(20);
    }

    // Id aus dem Schluessel "Key".
    public int getStateId()
    {
        // Requires Key to be set: if slot 0 is null, getKey() returns null and this throws
        // NullPointerException. It reads the key's id, not the Id in slot 1.
        return getKey().getId();
    }

    public void setKey(OrderStateKey v)
    {
        // Replacing the key changes the results of equals and hashCode, so don't change it while
        // the object sits in a hash-based collection.
        changeProperty(0,v);
    }

    public void setId(Integer v)
    {
        changeProperty(1,v);
    }
    public void setId(int v)
    {
        // Boxes the primitive; the Integer overload above is the one that can pass null to
        // changeProperty for this slot.
        changeProperty(1,new Integer(v));
    }

    public void setOrderId(Integer v)
    {
        changeProperty(2,v);
    }
    public void setOrderId(int v)
    {
        changeProperty(2,new Integer(v));
    }

    public void setExternalNumber(String v)
    {
        changeProperty(3,v);
    }

    public void setMiniTourId(Integer v)
    {
        changeProperty(4,v);
    }
    public void setMiniTourId(int v)
    {
        changeProperty(4,new Integer(v));
    }

    public void setMiniTourExternalNumber(String v)
    {
        changeProperty(5,v);
    }

    public void setTimeStamp(java.util.Date v)
    {
        changeProperty(6,v);
    }

    public void setVehicleDenotation(String v)
    {
        changeProperty(7,v);
    }

    public void setOrderState(Integer v)
    {
        changeProperty(8,v);
    }
    public void setOrderState(int v)
    {
        changeProperty(8,new Integer(v));
    }

    public void setOrderStateDetail(String v)
    {
        changeProperty(9,v);
    }

    public void setOrderStateRemark(String v)
    {
        changeProperty(10,v);
    }

    public void setOrderStateText(String v)
    {
        changeProperty(11,v);
    }

    public void setVehicleId(Integer v)
    {
        changeProperty(12,v);
    }
    public void setVehicleId(int v)
    {
        changeProperty(12,new Integer(v));
    }

    public void setPositionKnown(Boolean v)
    {
        // Only a Boolean overload exists for this slot, so callers can pass null, but there is no
        // primitive setter.
        changeProperty(13,v);
    }

    public void setPositionFresh(Boolean v)
    {
        changeProperty(14,v);
    }

    public void setPositionDesc(String v)
    {
        changeProperty(15,v);
    }

    public void setLongitude(Double v)
    {
        changeProperty(16,v);
    }
    public void setLongitude(double v)
    {
        // Boxes the primitive double; use the Double overload to pass null.
        changeProperty(16,new Double(v));
    }

    public void setLatitude(Double v)
    {
        changeProperty(17,v);
    }
    public void setLatitude(double v)
    {
        changeProperty(17,new Double(v));
    }

    public void setVehicleDataValue(VehicleDataValueOfOrderStateOut[] v)
    {
        // The array goes to changeProperty as given, and the ParameterCode values of its elements
        // drive getVehicleDataValue(int).
        changeProperty(18,v);
    }

    public void setMapPositionX(Integer v)
    {
        changeProperty(19,v);
    }
    public void setMapPositionX(int v)
    {
        changeProperty(19,new Integer(v));
    }

    public void setMapPositionY(Integer v)
    {
        changeProperty(20,v);
    }
    public void setMapPositionY(int v)
    {
        changeProperty(20,new Integer(v));
    }

    protected boolean checkNames()
    {
        // Returns false at the first index whose registered name differs from the one the
        // accessors assume; for example, if the constructor swapped slots 19 and 20, the check at
        // index 19 would fail.
        if ( ! getPropertyName(0).equals("Key")) return false;
        if ( ! getPropertyName(1).equals("Id")) return false;
        if ( ! getPropertyName(2).equals("OrderId")) return false;
        if ( ! getPropertyName(3).equals("ExternalNumber")) return false;
        if ( ! getPropertyName(4).equals("MiniTourId")) return false;
        if ( ! getPropertyName(5).equals("MiniTourExternalNumber"))
        {
            return false;
        }
        if ( ! getPropertyName(6).equals("TimeStamp")) return false;
        if ( ! getPropertyName(7).equals("VehicleDenotation")) return false;
        if ( ! getPropertyName(8).equals("OrderState")) return false;
        if ( ! getPropertyName(9).equals("OrderStateDetail")) return false;
        if ( ! getPropertyName(10).equals("OrderStateRemark")) return false;
        if ( ! getPropertyName(11).equals("OrderStateText")) return false;
        if ( ! getPropertyName(12).equals("VehicleId")) return false;
        if ( ! getPropertyName(13).equals("PositionKnown")) return false;
        if ( ! getPropertyName(14).equals("PositionFresh")) return false;
        if ( ! getPropertyName(15).equals("PositionDesc")) return false;
        if ( ! getPropertyName(16).equals("Longitude")) return false;
        if ( ! getPropertyName(17).equals("Latitude")) return false;
        if ( ! getPropertyName(18).equals("VehicleDataValue")) return false;
        if ( ! getPropertyName(19).equals("MapPositionX")) return false;
        if ( ! getPropertyName(20).equals("MapPositionY")) return false;
        return true;
    }

    public boolean equals(Object o)
    {
        if (o instanceof OrderStateOutImpl)
        {
             OrderStateKey otherKey = ((OrderStateOutImpl)o).getKey();
             // Two instances with null keys are equal, and two with equal keys are equal whatever
             // their other slots hold; objects that are not OrderStateOutImpl never are.
             return getKey() == null ? otherKey == null : getKey().equals(otherKey);
        }
        return false;
    }

    public int hashCode()
    {
        OrderStateKey key = getKey();
        // Hashes only the key, which keeps it consistent with equals; a missing key hashes to 0.
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to GenericParameter; the declared return type is Object, so callers must cast
        // the result.
        return super.clone();
    }

    public String toString()
    {
        // Boolean.getBoolean is true only when the JVM system property logiwebAPI.toStringDump
        // equals "true" (case ignored); otherwise the inherited string is returned.
        if ( ! Boolean.getBoolean("logiwebAPI.toStringDump"))
        {
            return super.toString();
        }
        // 1050 is only the initial capacity; the builder grows if the dump is longer.
        StringBuilder b = new StringBuilder(1050);
        b.append("/Key=");b.append(getKey());
        // Values come from the defaulting getters, so an unset Id prints as 0 and an unset string
        // prints nothing after the equals sign.
        b.append("/Id=");b.append(getId());
        b.append("/OrderId=");b.append(getOrderId());
        b.append("/ExternalNumber=");b.append(getExternalNumber());
        b.append("/MiniTourId=");b.append(getMiniTourId());
        b.append("/MiniTourExternalNumber=");
        b.append(getMiniTourExternalNumber());
        b.append("/TimeStamp=");b.append(getTimeStamp());
        b.append("/VehicleDenotation=");b.append(getVehicleDenotation());
        b.append("/OrderState=");b.append(getOrderState());
        b.append("/OrderStateDetail=");b.append(getOrderStateDetail());
        b.append("/OrderStateRemark=");b.append(getOrderStateRemark());
        b.append("/OrderStateText=");b.append(getOrderStateText());
        b.append("/VehicleId=");b.append(getVehicleId());
        b.append("/PositionKnown=");b.append(isPositionKnown());
        b.append("/PositionFresh=");b.append(isPositionFresh());
        b.append("/PositionDesc=");b.append(getPositionDesc());
        // Coordinates are cast to float for printing, so the dump shows fewer digits than the
        // stored double; for example, 8.123456789 prints as about 8.123457.
        b.append("/Longitude=");b.append((float)getLongitude());
        b.append("/Latitude=");b.append((float)getLatitude());
        // The null check runs on every pass, so an unset array writes no entries; each element is
        // appended through its own toString, which for VehicleDataValueOfOrderStateOutImpl follows
        // the same dump flag.
        for (int i = 0; getVehicleDataValue() != null && i < getVehicleDataValue().length; i++)
        {
            b.append("/VehicleDataValue[");b.append(i);b.append("]=");
            b.append(getVehicleDataValue()[i]);
        }
        b.append("/");
        b.append("/MapPositionX=");b.append(getMapPositionX());
        b.append("/MapPositionY=");b.append(getMapPositionY());
        return b.toString();
    }
}

/*
 * Holds one outbound message record as 22 numbered slots in the GenericParameter base; the
 * constructor registers each slot with a name, a value type and a null starting value. Each getter
 * reads its slot through getPropertyValue and each setter writes it through changeProperty, so the
 * slot numbers in the constructor, the accessors and checkNames must stay in step. Primitive
 * getters turn an unset slot into 0, 0.0, false or an empty string. The Obj getters, the dates,
 * the key and the data-value array return null when unset. equals and hashCode depend only on the
 * MessageKey in slot 7, and toString prints every slot only when the system property
 * logiwebAPI.toStringDump is true.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MessageOutImpl extends GenericParameter implements Cloneable, MessageOut
  {
    /**
     * The constructor is package-private, so instances are created only from this package. The
     * base is given the type name and a slot count of 22, numbered 0 to 21 below.
     */
    MessageOutImpl()
      {
        super("MessageOut",22);
        // Each call fixes a slot's index, name and value type and starts it at null, so a new
        // object reports every field as unset until a setter runs.
        setIntegerProperty (0,"CompanyId",null );
        setStringProperty  (1,"VehicleDenotation",null );
        setStringProperty  (2,"CountryOfPosition",null );
        // Flag slots also start as null, so isInbound, isPositionKnown and isPositionFresh read
        // false until they are set.
        setBooleanProperty (3,"Inbound",null );
        setStringProperty  (4,"Description",null );
        setDateProperty    (5,"SendDate",null );
        setDateProperty    (6,"ReceiveDate",null );
        // Slot 7 is registered with the MessageKey class as its type. equals, hashCode and getId
        // all read this slot.
        setGPProperty      (7,"Key",null, com.zenriro.logiweb.api.fleet.MessageKey.class);
        setStringProperty  (8,"PositionDesc",null );
        setDoubleProperty  (9,"Longitude",null );
        setIntegerProperty (10,"VehicleId",null );
        setBooleanProperty (11,"PositionKnown",null );
        setIntegerProperty (12,"VehicleGroupId",null );
        setDoubleProperty  (13,"Latitude",null );
        setIntegerProperty (14,"MessageType",null );
        setIntegerProperty (15,"VehicleStatus",null );
        setIntegerProperty (16,"EventMarkup",null );
        setBooleanProperty (17,"PositionFresh",null );
        setStringProperty  (18,"UserSimulatedBy",null );
        // Slot 19 holds an array of VehicleDataValueOfMessageOut.
        setGPArrayProperty (19,"VehicleDataValue",null,VehicleDataValueOfMessageOut[].class);
        setIntegerProperty (20,"MapPositionX",null );
        setIntegerProperty (21,"MapPositionY",null );
      }

    /**
     * An unset slot and a stored 0 both give 0 here. Use getCompanyIdObj to tell them apart,
     * because it keeps the null.
     */
    public int getCompanyId()
      {
        Integer v = (Integer)getPropertyValue(0);
        return v==null ? 0 : v.intValue();
      }
    public Integer getCompanyIdObj() { return (Integer)getPropertyValue(0); }

    /**
     * Returns an empty string rather than null when the slot is unset, so callers can append or
     * compare the result without a null check.
     */
    public String getVehicleDenotation()
      {
        String v = (String)getPropertyValue(1);
        return v==null ? "" : v;
      }

    public String getCountryOfPosition()
      {
        String v = (String)getPropertyValue(2);
        return v==null ? "" : v;
      }

    /**
     * Three-state view of the flag: it is null when unset, whereas isInbound folds null into
     * false.
     */
    public Boolean getInboundObj() { return (Boolean)getPropertyValue(3); }
    public boolean isInbound()
      {
        Boolean v = (Boolean)getPropertyValue(3);
        return v==null ? false : v.booleanValue();
      }

    public String getDescription()
      {
        String v = (String)getPropertyValue(4);
        return v==null ? "" : v;
      }

    /**
     * Unlike the number and text getters, the date and key getters have no default and return null
     * when their slot is unset.
     */
    public java.util.Date getSendDate() { return (java.util.Date)getPropertyValue(5); }
    public java.util.Date getReceiveDate() { return (java.util.Date)getPropertyValue(6); }
    public com.zenriro.logiweb.api.fleet.MessageKey getKey() { return (com.zenriro.logiweb.api.fleet.MessageKey)getPropertyValue(7); }
    public String getPositionDesc()
      {
        String v = (String)getPropertyValue(8);
        return v==null ? "" : v;
      }

    /**
     * An unset slot reads as 0.0, which is also a valid longitude. Check getLongitudeObj for null
     * before trusting the value.
     */
    public double getLongitude()
      {
        Double v = (Double)getPropertyValue(9);
        return v==null ? 0.0D : v.doubleValue();
      }
    public Double getLongitudeObj() { return (Double)getPropertyValue(9); }

    public int getVehicleId()
      {
        Integer v = (Integer)getPropertyValue(10);
        return v==null ? 0 : v.intValue();
      }
    public Integer getVehicleIdObj() { return (Integer)getPropertyValue(10); }

    public Boolean getPositionKnownObj() { return (Boolean)getPropertyValue(11); }
    public boolean isPositionKnown()
      {
        Boolean v = (Boolean)getPropertyValue(11);
        return v==null ? false : v.booleanValue();
      }

    public int getVehicleGroupId()
      {
        Integer v = (Integer)getPropertyValue(12);
        return v==null ? 0 : v.intValue();
      }
    public Integer getVehicleGroupIdObj() { return (Integer)getPropertyValue(12); }

    public double getLatitude()
      {
        Double v = (Double)getPropertyValue(13);
        return v==null ? 0.0D : v.doubleValue();
      }
    public Double getLatitudeObj() { return (Double)getPropertyValue(13); }

    public int getMessageType()
      {
        Integer v = (Integer)getPropertyValue(14);
        return v==null ? 0 : v.intValue();
      }
    public Integer getMessageTypeObj() { return (Integer)getPropertyValue(14); }

    public int getVehicleStatus()
      {
        Integer v = (Integer)getPropertyValue(15);
        return v==null ? 0 : v.intValue();
      }
    public Integer getVehicleStatusObj() { return (Integer)getPropertyValue(15); }

    public int getEventMarkup()
      {
        Integer v = (Integer)getPropertyValue(16);
        return v==null ? 0 : v.intValue();
      }
    public Integer getEventMarkupObj() { return (Integer)getPropertyValue(16); }
    /**
     * Separates an unset markup from a stored 0. With slot 16 null, getEventMarkup gives 0 and
     * this gives false; after setEventMarkup(0), getEventMarkup still gives 0 and this gives true.
     */
    public boolean isEventMarkupSet() { return getPropertyValue(16) != null; }

    public Boolean getPositionFreshObj() { return (Boolean)getPropertyValue(17); }
    public boolean isPositionFresh()
      {
        Boolean v = (Boolean)getPropertyValue(17);
        return v==null ? false : v.booleanValue();
      }

    public String getUserSimulatedBy()
      {
        String v = (String)getPropertyValue(18);
        return v==null ? "" : v;
      }

    /**
     * Linear scan that returns the first entry whose parameter code matches. It returns null when
     * none matches or the array is empty or unset.
     */
    public VehicleDataValueOfMessageOut getVehicleDataValue(int parameterCode)
      {
        VehicleDataValueOfMessageOut [] params = (VehicleDataValueOfMessageOut [])getPropertyValue(19);
        if (params == null) return null;

        for (int i=0; i<params.length; i++)
            if (params[i].getParameterCode() == parameterCode)
                return params[i];
        return null;
      }

    /**
     * Returns whatever slot 19 holds, or null when it is unset. The toString loop calls this on
     * every pass.
     */
    public VehicleDataValueOfMessageOut [] getVehicleDataValue()
      {return (VehicleDataValueOfMessageOut [])getPropertyValue(19);}

    public int getMapPositionX()
      {
        Integer v = (Integer)getPropertyValue(20);
        return v==null ? 0 : v.intValue();
      }
    public Integer getMapPositionXObj() { return (Integer)getPropertyValue(20); }

    public int getMapPositionY()
      {
        Integer v = (Integer)getPropertyValue(21);
        return v==null ? 0 : v.intValue();
      }
    public Integer getMapPositionYObj() { return (Integer)getPropertyValue(21); }

    /**
     * Requires slot 7 to be set: when getKey returns null, this line throws NullPointerException.
     * The id comes from the key, not from another slot of this object.
     */
    public int getId()
      {
        return getKey().getId();
      }

    /**
     * The boxed overload accepts null, which is the value every slot starts with.
     */
    public void setCompanyId(Integer CompanyId)
      {
        changeProperty(0,CompanyId);
      }
   
    /**
     * Boxes the int before handing it to changeProperty, so this overload cannot pass null.
     */
    public void setCompanyId(int CompanyId)
      {
        changeProperty(0, new Integer(CompanyId));
      }
   
    public void setVehicleDenotation(String VehicleDenotation)
      {
        changeProperty(1,VehicleDenotation);
      }

    public void setCountryOfPosition(String CountryOfPosition)
      {
        changeProperty(2,CountryOfPosition);
      }

    /**
     * This flag has only a Boolean setter, so callers holding a primitive rely on autoboxing.
     */
    public void setInbound(Boolean Inbound)
      {
        changeProperty(3,Inbound);
      }

    public void setDescription(String Description)
      {
        changeProperty(4,Description);
      }

    public void setSendDate(java.util.Date SendDate)
      {
        changeProperty(5,SendDate);
      }

    public void setReceiveDate(java.util.Date ReceiveDate)
      {
        changeProperty(6,ReceiveDate);
      }

    /**
     * Replacing the key changes what equals and hashCode return. Remove an instance from any
     * hash-based set or map before setting its key, and add it back afterwards.
     */
    public void setKey(com.zenriro.logiweb.api.fleet.MessageKey Key)
      {
        changeProperty(7,Key);
      }

    public void setPositionDesc(String PositionDesc)
      {
        changeProperty(8,PositionDesc);
      }

    public void setLongitude(Double Longitude)
      {
        changeProperty(9,Longitude);
      }
   
    public void setLongitude(double Longitude)
      {
        changeProperty(9, new Double(Longitude));
      }
   
    public void setVehicleId(Integer VehicleId)
      {
        changeProperty(10,VehicleId);
      }
   
    public void setVehicleId(int VehicleId)
      {
        changeProperty(10, new Integer(VehicleId));
      }
   
    public void setPositionKnown(Boolean PositionKnown)
      {
        changeProperty(11,PositionKnown);
      }

    public void setVehicleGroupId(Integer VehicleGroupId)
      {
        changeProperty(12,VehicleGroupId);
      }
   
    public void setVehicleGroupId(int VehicleGroupId)
      {
        changeProperty(12, new Integer(VehicleGroupId));
      }
   
    public void setLatitude(Double Latitude)
      {
        changeProperty(13,Latitude);
      }
   
    public void setLatitude(double Latitude)
      {
        changeProperty(13, new Double(Latitude));
      }
   
    public void setMessageType(Integer MessageType)
      {
        changeProperty(14,MessageType);
      }
   
    public void setMessageType(int MessageType)
      {
        changeProperty(14, new Integer(MessageType));
      }
   
    public void setVehicleStatus(Integer VehicleStatus)
      {
        changeProperty(15,VehicleStatus);
      }
   
    public void setVehicleStatus(int VehicleStatus)
      {
        changeProperty(15, new Integer(VehicleStatus));
      }
   
    public void setEventMarkup(Integer EventMarkup)
      {
        changeProperty(16,EventMarkup);
      }
   
    public void setEventMarkup(int EventMarkup)
      {
        changeProperty(16, new Integer(EventMarkup));
     }
   
    public void setPositionFresh(Boolean PositionFresh)
      {
        changeProperty(17,PositionFresh);
      }

    public void setUserSimulatedBy(String UserSimulatedBy)
      {
        changeProperty(18,UserSimulatedBy);
      }

    /**
     * The array is handed to changeProperty as given. getVehicleDataValue(int) scans it in index
     * order, so if two entries share a parameter code, the one at the lower index is found.
     */
    public void setVehicleDataValue(VehicleDataValueOfMessageOut [] VehicleDataValue)
      {
        changeProperty(19,VehicleDataValue);
      }

    public void setMapPositionX(Integer MapPositionX)
      {
        changeProperty(20,MapPositionX);
      }
   
    public void setMapPositionX(int MapPositionX)
      {
        changeProperty(20, new Integer(MapPositionX));
      }
   
    public void setMapPositionY(Integer MapPositionY)
      {
        changeProperty(21,MapPositionY);
      }
   
    public void setMapPositionY(int MapPositionY)
      {
        changeProperty(21, new Integer(MapPositionY));
      }
   
    /**
     * Compares each slot's registered name with the name its accessors assume and returns false at
     * the first mismatch, so a reordered or renamed registration in the constructor shows up here.
     * Every new slot needs a matching line.
     */
    protected boolean checkNames()
      {
        if (!getPropertyName(0).equals("CompanyId")) return false;
        if (!getPropertyName(1).equals("VehicleDenotation")) return false;
        if (!getPropertyName(2).equals("CountryOfPosition")) return false;
        if (!getPropertyName(3).equals("Inbound")) return false;
        if (!getPropertyName(4).equals("Description")) return false;
        if (!getPropertyName(5).equals("SendDate")) return false;
        if (!getPropertyName(6).equals("ReceiveDate")) return false;
        if (!getPropertyName(7).equals("Key")) return false;
        if (!getPropertyName(8).equals("PositionDesc")) return false;
        if (!getPropertyName(9).equals("Longitude")) return false;
        if (!getPropertyName(10).equals("VehicleId")) return false;
        if (!getPropertyName(11).equals("PositionKnown")) return false;
        if (!getPropertyName(12).equals("VehicleGroupId")) return false;
        if (!getPropertyName(13).equals("Latitude")) return false;
        if (!getPropertyName(14).equals("MessageType")) return false;
        if (!getPropertyName(15).equals("VehicleStatus")) return false;
        if (!getPropertyName(16).equals("EventMarkup")) return false;
        if (!getPropertyName(17).equals("PositionFresh")) return false;
        if (!getPropertyName(18).equals("UserSimulatedBy")) return false;
        if (!getPropertyName(19).equals("VehicleDataValue")) return false;
        if (!getPropertyName(20).equals("MapPositionX")) return false;
        if (!getPropertyName(21).equals("MapPositionY")) return false;
        return true;
      }

     public boolean equals (Object o)
      {
        // Equality depends on the key alone; all other fields are ignored.
        if (o instanceof MessageOutImpl)
          {
            com.zenriro.logiweb.api.fleet.MessageKey key = getKey();
            com.zenriro.logiweb.api.fleet.MessageKey other = ((MessageOutImpl)o).getKey();
            // Two instances with no key count as equal, which matches hashCode returning 0 for a
            // null key. Otherwise MessageKey.equals decides.
            return key == null ? other == null : key.equals(other);
          }
        else
            return false;
      } 

    /**
     * Built from the same key as equals, so equal instances get equal hash codes. An unset key
     * hashes to 0.
     */
    public int hashCode()
      {
        com.zenriro.logiweb.api.fleet.MessageKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
      }

    /**
     * Delegates to the base copy. The class implements Cloneable, which Object.clone requires.
     */
    public Object clone() throws CloneNotSupportedException
      {
        return super.clone();
      }

    public String toString()
      {
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case. In every other case the base toString is used.
        if (Boolean.getBoolean("logiwebAPI.toStringDump"))
          {
            // 1100 is only the starting capacity; the builder grows if the dump is longer.
            StringBuilder sb= new StringBuilder(1100);
            // Fields print through the defaulting getters, so unset numbers show as 0, unset flags
            // as false and unset text as empty, while the dates and the key show as null.
            sb.append("/CompanyId=");
            sb.append(getCompanyId());
            sb.append("/VehicleDenotation=");
            sb.append(getVehicleDenotation());
            sb.append("/CountryOfPosition=");
            sb.append(getCountryOfPosition());
            sb.append("/Inbound=");
            sb.append(isInbound());
            sb.append("/Description=");
            sb.append(getDescription());
            sb.append("/SendDate=");
            sb.append(getSendDate());
            sb.append("/ReceiveDate=");
            sb.append(getReceiveDate());
            sb.append("/Key=");
            sb.append(getKey());
            sb.append("/PositionDesc=");
            sb.append(getPositionDesc());
            sb.append("/Longitude=");
            // The cast to float trims the printed digits: a longitude of 12.3456789012 prints as
            // 12.345679. Latitude below is printed the same way.
            sb.append((float)getLongitude());
            sb.append("/VehicleId=");
            sb.append(getVehicleId());
            sb.append("/PositionKnown=");
            sb.append(isPositionKnown());
            sb.append("/VehicleGroupId=");
            sb.append(getVehicleGroupId());
            sb.append("/Latitude=");
            sb.append((float)getLatitude());
            sb.append("/MessageType=");
            sb.append(getMessageType());
            sb.append("/VehicleStatus=");
            sb.append(getVehicleStatus());
            sb.append("/EventMarkup=");
            sb.append(getEventMarkup());
            sb.append("/PositionFresh=");
            sb.append(isPositionFresh());
            sb.append("/UserSimulatedBy=");
            sb.append(getUserSimulatedBy());
            // The array is fetched again on every pass. A null slot 19 lists no entries.
            for (int i=0; getVehicleDataValue() != null && i < getVehicleDataValue().length; i++)
                {
                   sb.append("/VehicleDataValue[");
                   sb.append(i);
                   sb.append("]=");
                   sb.append(getVehicleDataValue()[i]);
                }
            // This lone slash and the one that starts the next label print together, giving
            // //MapPositionX= in the output.
            sb.append("/");
            sb.append("/MapPositionX=");
            sb.append(getMapPositionX());
            sb.append("/MapPositionY=");
            sb.append(getMapPositionY());
            return sb.toString();
          }
        else
            return super.toString();
      }
  }

package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/*
  Warning ! This is a part of the interface to the external world.
Take care when modifying names and accessibility of this class, its methods, as well as the all inheritance line!
Changes made can make the object incompatible with the one used on the other side of the interface!
 */
/**
 * Implementation of LogBookEntryOut interface
 * @javabean
 * LogBookEntryOut
 */
class LogBookEntryOutImpl extends GenericParameter implements Cloneable
    , LogBookEntryOut
{


  /**
   * Creates instance of this implementation of LogBookEntryOut interface.<br>
   */
  LogBookEntryOutImpl() {
    // Declares the 28 property slots, indexes 0 to 27, each starting as null. Every getter, setter
    // and checkNames reaches a slot by its index alone, so an index, name or type changed here
    // must be changed in all of them together.
    super("LogBookEntryOut",28);
    setGPProperty(0,"Key",null,LogBookEntryKey.class);
    setIntegerProperty(1,"ChangeId",null);
    setBooleanProperty(2,"Deleted",null);
    setIntegerProperty(3,"LogBookEntryTypeId",null);
    setStringProperty(4,"LogBookEntryTypeCode",null);
    setStringProperty(5,"LogBookEntryTypeDescription",null);
    setDateProperty(6,"TimeStamp",null);
    setDoubleProperty(7,"MileageKm",null);
    // Value here and the two vehicle data arrays in slots 26 and 27 start as null. The lookup
    // methods and the toString dump treat an unset array as empty.
    setGPArrayProperty(8,"Value",null,LogBookEntryValueOut[].class);
    setBooleanProperty(9,"PositionKnown",null);
    setBooleanProperty(10,"PositionFresh",null);
    setStringProperty(11,"PositionDesc",null);
    setDoubleProperty(12,"Longitude",null);
    setDoubleProperty(13,"Latitude",null);
    setIntegerProperty(14,"LogBookId",null);
    setStringProperty(15,"DriverNumber",null);
    setDateProperty(16,"StartDate",null);
    setDoubleProperty(17,"StartMileageKm",null);
    setDateProperty(18,"EndDate",null);
    setIntegerProperty(19,"VehicleId",null);
    setStringProperty(20,"VehicleDenotation",null);
    setIntegerProperty(21,"VehicleCompanyId",null);
    setStringProperty(22,"VehicleCompanyAbridgement",null);
    setStringProperty(23,"VehicleCompanyDenotation",null);
    setIntegerProperty(24,"VehicleGroupId",null);
    setStringProperty(25,"VehicleGroupDenotation",null);
    setGPArrayProperty(26,"VehicleDataValue",null,VehicleDataValueOfLogBookEntryOut[].class);
    setGPArrayProperty(27,"LogBookStartVehicleDataValue",null,VehicleDataValueOfLogBookEntryOut[].class);
  }


  /**
   * Key
   * @return Key property value
   */
  public LogBookEntryKey getKey() {
    return (LogBookEntryKey)getPropertyValue(0);
  }


  /**
   * Primitive getter: an unset ChangeId reads as 0, the same as a stored 0. Use getChangeIdObj
   * when unset must be told apart. Every int, boolean, double and String getter below follows this
   * rule, returning 0, false, 0d or an empty string for null.
   */
  public int getChangeId() {
    Integer val = (Integer)getPropertyValue(1);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * ChangeId (As object of Integer class)
   * @return ChangeId property value (as Integer object)
   */
  public Integer getChangeIdObj() {
    return (Integer)getPropertyValue(1);
  }


  /**
   * Deleted (As object of Boolean class)
   * @return Deleted property value (as Boolean object)
   */
  public Boolean getDeletedObj() {
    return (Boolean)getPropertyValue(2);
  }


  /**
   * An unset Deleted flag reads as false, so an entry never marked is treated as not deleted.
   */
  public boolean isDeleted() {
    Boolean val = (Boolean)getPropertyValue(2);
    if (val==null) {
      return false;
    } else {
      return val.booleanValue();
    }
  }


  public int getLogBookEntryTypeId() {
    Integer val = (Integer)getPropertyValue(3);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * LogBookEntryTypeId (As object of Integer class)
   * @return LogBookEntryTypeId property value (as Integer object)
   */
  public Integer getLogBookEntryTypeIdObj() {
    return (Integer)getPropertyValue(3);
  }


  /**
   * Never returns null. An unset code and a stored empty code both read as "".
   */
  public String getLogBookEntryTypeCode() {
    String str = (String)getPropertyValue(4);
    if (str==null) {
      return "";
    }
    return str;
  }


  public String getLogBookEntryTypeDescription() {
    String str = (String)getPropertyValue(5);
    if (str==null) {
      return "";
    }
    return str;
  }


  /**
   * TimeStamp
   * @return TimeStamp property value
   */
  public Date getTimeStamp() {
    return (Date)getPropertyValue(6);
  }


  /**
   * A missing mileage reads as 0d. isMileageKmSet tells an unset value from a real zero.
   */
  public double getMileageKm() {
    Double val = (Double)getPropertyValue(7);
    if (val==null) {
      return 0d;
    } else {
      return val.doubleValue();
    }
  }


  /**
   * MileageKm (As object of Double class)
   * @return MileageKm property value (as Double object)
   */
  public Double getMileageKmObj() {
    return (Double)getPropertyValue(7);
  }


  /**
   * True only when slot 7 holds a value. A stored 0.0 still counts as set.
   */
  public boolean isMileageKmSet() {
    return getPropertyValue(7)!=null;
  }


  /**
   * Value (Don't forget to clone the returned result before use !)
   * @return Value property value (Don't forget to clone the returned result before use !)
   */
  public LogBookEntryValueOut[] getValue() {
    return (LogBookEntryValueOut[])getPropertyValue(8);
  }


  /**
   * PositionKnown (As object of Boolean class)
   * @return PositionKnown property value (as Boolean object)
   */
  public Boolean getPositionKnownObj() {
    return (Boolean)getPropertyValue(9);
  }


  public boolean isPositionKnown() {
    Boolean val = (Boolean)getPropertyValue(9);
    if (val==null) {
      return false;
    } else {
      return val.booleanValue();
    }
  }


  /**
   * PositionFresh (As object of Boolean class)
   * @return PositionFresh property value (as Boolean object)
   */
  public Boolean getPositionFreshObj() {
    return (Boolean)getPropertyValue(10);
  }


  public boolean isPositionFresh() {
    Boolean val = (Boolean)getPropertyValue(10);
    if (val==null) {
      return false;
    } else {
      return val.booleanValue();
    }
  }


  public String getPositionDesc() {
    String str = (String)getPropertyValue(11);
    if (str==null) {
      return "";
    }
    return str;
  }


  /**
   * Unset Longitude and Latitude both read as 0d, which is itself a valid coordinate. Test
   * isPositionKnown or the Obj getter rather than comparing with zero.
   */
  public double getLongitude() {
    Double val = (Double)getPropertyValue(12);
    if (val==null) {
      return 0d;
    } else {
      return val.doubleValue();
    }
  }


  /**
   * Longitude (As object of Double class)
   * @return Longitude property value (as Double object)
   */
  public Double getLongitudeObj() {
    return (Double)getPropertyValue(12);
  }


  public double getLatitude() {
    Double val = (Double)getPropertyValue(13);
    if (val==null) {
      return 0d;
    } else {
      return val.doubleValue();
    }
  }


  /**
   * Latitude (As object of Double class)
   * @return Latitude property value (as Double object)
   */
  public Double getLatitudeObj() {
    return (Double)getPropertyValue(13);
  }


  public int getLogBookId() {
    Integer val = (Integer)getPropertyValue(14);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * LogBookId (As object of Integer class)
   * @return LogBookId property value (as Integer object)
   */
  public Integer getLogBookIdObj() {
    return (Integer)getPropertyValue(14);
  }


  public String getDriverNumber() {
    String str = (String)getPropertyValue(15);
    if (str==null) {
      return "";
    }
    return str;
  }


  /**
   * StartDate
   * @return StartDate property value
   */
  public Date getStartDate() {
    return (Date)getPropertyValue(16);
  }


  public double getStartMileageKm() {
    Double val = (Double)getPropertyValue(17);
    if (val==null) {
      return 0d;
    } else {
      return val.doubleValue();
    }
  }


  /**
   * StartMileageKm (As object of Double class)
   * @return StartMileageKm property value (as Double object)
   */
  public Double getStartMileageKmObj() {
    return (Double)getPropertyValue(17);
  }


  public boolean isStartMileageKmSet() {
    return getPropertyValue(17)!=null;
  }


  /**
   * EndDate
   * @return EndDate property value
   */
  public Date getEndDate() {
    return (Date)getPropertyValue(18);
  }


  /**
   * getEndDate returns null when unset. This reports the same fact as a boolean.
   */
  public boolean isEndDateSet() {
    return getPropertyValue(18)!=null;
  }


  public int getVehicleId() {
    Integer val = (Integer)getPropertyValue(19);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * VehicleId (As object of Integer class)
   * @return VehicleId property value (as Integer object)
   */
  public Integer getVehicleIdObj() {
    return (Integer)getPropertyValue(19);
  }


  public String getVehicleDenotation() {
    String str = (String)getPropertyValue(20);
    if (str==null) {
      return "";
    }
    return str;
  }


  public int getVehicleCompanyId() {
    Integer val = (Integer)getPropertyValue(21);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * VehicleCompanyId (As object of Integer class)
   * @return VehicleCompanyId property value (as Integer object)
   */
  public Integer getVehicleCompanyIdObj() {
    return (Integer)getPropertyValue(21);
  }


  public String getVehicleCompanyAbridgement() {
    String str = (String)getPropertyValue(22);
    if (str==null) {
      return "";
    }
    return str;
  }


  public String getVehicleCompanyDenotation() {
    String str = (String)getPropertyValue(23);
    if (str==null) {
      return "";
    }
    return str;
  }


  public int getVehicleGroupId() {
    Integer val = (Integer)getPropertyValue(24);
    if (val==null) {
      return 0;
    } else {
      return val.intValue();
    }
  }


  /**
   * VehicleGroupId (As object of Integer class)
   * @return VehicleGroupId property value (as Integer object)
   */
  public Integer getVehicleGroupIdObj() {
    return (Integer)getPropertyValue(24);
  }


  public String getVehicleGroupDenotation() {
    String str = (String)getPropertyValue(25);
    if (str==null) {
      return "";
    }
    return str;
  }


  /**
   * VehicleDataValue
   * @param code Code of record to look for. Don't forget to clone the returned attribute object before use!
   * @return VehicleDataValue property value or null if it is not available
   */
  public VehicleDataValueOfLogBookEntryOut getVehicleDataValue(int code) {
    // Linear scan that returns the first element whose parameter code matches, so later elements
    // with a duplicate code are never returned. An unset slot 26 gives null; the array must hold
    // no null elements, or the loop throws NullPointerException.
    VehicleDataValueOfLogBookEntryOut[] vec = (VehicleDataValueOfLogBookEntryOut[])getPropertyValue(26);
    if (vec == null) return null;
    for (int ii=0;ii<vec.length;ii++) {
      if (vec[ii].getParameterCode()==code) {
        return vec[ii];
      }
    }
    // No match, including an empty array, gives null.
    return null;
  }


  /**
   * VehicleDataValue (Don't forget to clone the returned result before use !)
   * @return VehicleDataValue property value (Don't forget to clone the returned result before use !)
   */
  public VehicleDataValueOfLogBookEntryOut[] getVehicleDataValue() {
    return (VehicleDataValueOfLogBookEntryOut[])getPropertyValue(26);
  }


  /**
   * LogBookStartVehicleDataValue
   * @param code Code of record to look for. Don't forget to clone the returned attribute object before use!
   * @return LogBookStartVehicleDataValue property value or null if it is not available
   */
  public VehicleDataValueOfLogBookEntryOut getLogBookStartVehicleDataValue(int code) {
    // Same lookup as getVehicleDataValue(int), over slot 27. An unset array gives null; the array
    // must hold no null elements.
    VehicleDataValueOfLogBookEntryOut[] vec = (VehicleDataValueOfLogBookEntryOut[])getPropertyValue(27);
    if (vec == null) return null;
    for (int ii=0;ii<vec.length;ii++) {
      if (vec[ii].getParameterCode()==code) {
        return vec[ii];
      }
    }
    return null;
  }


  /**
   * LogBookStartVehicleDataValue (Don't forget to clone the returned result before use !)
   * @return LogBookStartVehicleDataValue property value (Don't forget to clone the returned result before use !)
   */
  public VehicleDataValueOfLogBookEntryOut[] getLogBookStartVehicleDataValue() {
    return (VehicleDataValueOfLogBookEntryOut[])getPropertyValue(27);
  }


  /**
   * Returns the id of this entity's key
   * @return Id of this entity's key
   */
  public int getId() {
    // Requires the Key to be set. A null key makes this throw NullPointerException.
    return getKey().getId();
  }


  /**
   * Key
   * @param value new Key property value
   */
  public void setKey(LogBookEntryKey value) {
    changeProperty(0,value);
  }


  /**
   * ChangeId
   * @param value new ChangeId property value
   */
  public void setChangeId(Integer value) {
    changeProperty(1,value);
  }


  /**
   * ChangeId
   * @param value new ChangeId property value
   */
  public void setChangeId(int value) {
    // Boxes the primitive so it lands in the same slot as the Integer overload. Only the Integer
    // overload can store null, which getChangeId then reads back as 0.
    changeProperty(1,new Integer(value));
  }


  /**
   * Deleted
   * @param value new Deleted property value
   */
  public void setDeleted(Boolean value) {
    changeProperty(2,value);
  }


  /**
   * LogBookEntryTypeId
   * @param value new LogBookEntryTypeId property value
   */
  public void setLogBookEntryTypeId(Integer value) {
    changeProperty(3,value);
  }


  /**
   * LogBookEntryTypeId
   * @param value new LogBookEntryTypeId property value
   */
  public void setLogBookEntryTypeId(int value) {
    changeProperty(3,new Integer(value));
  }


  /**
   * LogBookEntryTypeCode
   * @param value new LogBookEntryTypeCode property value
   */
  public void setLogBookEntryTypeCode(String value) {
    changeProperty(4,value);
  }


  /**
   * LogBookEntryTypeDescription
   * @param value new LogBookEntryTypeDescription property value
   */
  public void setLogBookEntryTypeDescription(String value) {
    changeProperty(5,value);
  }


  /**
   * TimeStamp
   * @param value new TimeStamp property value
   */
  public void setTimeStamp(Date value) {
    changeProperty(6,value);
  }


  /**
   * MileageKm
   * @param value new MileageKm property value
   */
  public void setMileageKm(Double value) {
    changeProperty(7,value);
  }


  /**
   * MileageKm
   * @param value new MileageKm property value
   */
  public void setMileageKm(double value) {
    // Boxed into slot 7, so after this call isMileageKmSet is true even for 0.0.
    changeProperty(7,new Double(value));
  }


  /**
   * Value
   * @param value new Value property value
   */
  public void setValue(LogBookEntryValueOut[] value) {
    changeProperty(8,value);
  }


  /**
   * PositionKnown
   * @param value new PositionKnown property value
   */
  public void setPositionKnown(Boolean value) {
    changeProperty(9,value);
  }


  /**
   * PositionFresh
   * @param value new PositionFresh property value
   */
  public void setPositionFresh(Boolean value) {
    changeProperty(10,value);
  }


  /**
   * PositionDesc
   * @param value new PositionDesc property value
   */
  public void setPositionDesc(String value) {
    changeProperty(11,value);
  }


  /**
   * Longitude
   * @param value new Longitude property value
   */
  public void setLongitude(Double value) {
    changeProperty(12,value);
  }


  /**
   * Longitude
   * @param value new Longitude property value
   */
  public void setLongitude(double value) {
    changeProperty(12,new Double(value));
  }


  /**
   * Latitude
   * @param value new Latitude property value
   */
  public void setLatitude(Double value) {
    changeProperty(13,value);
  }


  /**
   * Latitude
   * @param value new Latitude property value
   */
  public void setLatitude(double value) {
    changeProperty(13,new Double(value));
  }


  /**
   * LogBookId
   * @param value new LogBookId property value
   */
  public void setLogBookId(Integer value) {
    changeProperty(14,value);
  }


  /**
   * LogBookId
   * @param value new LogBookId property value
   */
  public void setLogBookId(int value) {
    changeProperty(14,new Integer(value));
  }


  /**
   * DriverNumber
   * @param value new DriverNumber property value
   */
  public void setDriverNumber(String value) {
    changeProperty(15,value);
  }


  /**
   * StartDate
   * @param value new StartDate property value
   */
  public void setStartDate(Date value) {
    changeProperty(16,value);
  }


  /**
   * StartMileageKm
   * @param value new StartMileageKm property value
   */
  public void setStartMileageKm(Double value) {
    changeProperty(17,value);
  }


  /**
   * StartMileageKm
   * @param value new StartMileageKm property value
   */
  public void setStartMileageKm(double value) {
    changeProperty(17,new Double(value));
  }


  /**
   * EndDate
   * @param value new EndDate property value
   */
  public void setEndDate(Date value) {
    changeProperty(18,value);
  }


  /**
   * VehicleId
   * @param value new VehicleId property value
   */
  public void setVehicleId(Integer value) {
    changeProperty(19,value);
  }


  /**
   * VehicleId
   * @param value new VehicleId property value
   */
  public void setVehicleId(int value) {
    changeProperty(19,new Integer(value));
  }


  /**
   * VehicleDenotation
   * @param value new VehicleDenotation property value
   */
  public void setVehicleDenotation(String value) {
    changeProperty(20,value);
  }


  /**
   * VehicleCompanyId
   * @param value new VehicleCompanyId property value
   */
  public void setVehicleCompanyId(Integer value) {
    changeProperty(21,value);
  }


  /**
   * VehicleCompanyId
   * @param value new VehicleCompanyId property value
   */
  public void setVehicleCompanyId(int value) {
    changeProperty(21,new Integer(value));
  }


  /**
   * VehicleCompanyAbridgement
   * @param value new VehicleCompanyAbridgement property value
   */
  public void setVehicleCompanyAbridgement(String value) {
    changeProperty(22,value);
  }


  /**
   * VehicleCompanyDenotation
   * @param value new VehicleCompanyDenotation property value
   */
  public void setVehicleCompanyDenotation(String value) {
    changeProperty(23,value);
  }


  /**
   * VehicleGroupId
   * @param value new VehicleGroupId property value
   */
  public void setVehicleGroupId(Integer value) {
    changeProperty(24,value);
  }


  /**
   * VehicleGroupId
   * @param value new VehicleGroupId property value
   */
  public void setVehicleGroupId(int value) {
    changeProperty(24,new Integer(value));
  }


  /**
   * VehicleGroupDenotation
   * @param value new VehicleGroupDenotation property value
   */
  public void setVehicleGroupDenotation(String value) {
    changeProperty(25,value);
  }


  /**
   * VehicleDataValue
   * @param value new VehicleDataValue property value
   */
  public void setVehicleDataValue(VehicleDataValueOfLogBookEntryOut[] value) {
    changeProperty(26,value);
  }


  /**
   * LogBookStartVehicleDataValue
   * @param value new LogBookStartVehicleDataValue property value
   */
  public void setLogBookStartVehicleDataValue(VehicleDataValueOfLogBookEntryOut[] value) {
    changeProperty(27,value);
  }


  /**
   * Confirms each slot still carries the name the constructor gave it. Returns true only when all
   * 28 match. A rename or reorder in the constructor must be repeated here, or this returns false.
   */
  protected boolean checkNames () {
    if (!getPropertyName(0).equals("Key")) {
      return false;
    }
    if (!getPropertyName(1).equals("ChangeId")) {
      return false;
    }
    if (!getPropertyName(2).equals("Deleted")) {
      return false;
    }
    if (!getPropertyName(3).equals("LogBookEntryTypeId")) {
      return false;
    }
    if (!getPropertyName(4).equals("LogBookEntryTypeCode")) {
      return false;
    }
    if (!getPropertyName(5).equals("LogBookEntryTypeDescription")) {
      return false;
    }
    if (!getPropertyName(6).equals("TimeStamp")) {
      return false;
    }
    if (!getPropertyName(7).equals("MileageKm")) {
      return false;
    }
    if (!getPropertyName(8).equals("Value")) {
      return false;
    }
    if (!getPropertyName(9).equals("PositionKnown")) {
      return false;
    }
    if (!getPropertyName(10).equals("PositionFresh")) {
      return false;
    }
    if (!getPropertyName(11).equals("PositionDesc")) {
      return false;
    }
    if (!getPropertyName(12).equals("Longitude")) {
      return false;
    }
    if (!getPropertyName(13).equals("Latitude")) {
      return false;
    }
    if (!getPropertyName(14).equals("LogBookId")) {
      return false;
    }
    if (!getPropertyName(15).equals("DriverNumber")) {
      return false;
    }
    if (!getPropertyName(16).equals("StartDate")) {
      return false;
    }
    if (!getPropertyName(17).equals("StartMileageKm")) {
      return false;
    }
    if (!getPropertyName(18).equals("EndDate")) {
      return false;
    }
    if (!getPropertyName(19).equals("VehicleId")) {
      return false;
    }
    if (!getPropertyName(20).equals("VehicleDenotation")) {
      return false;
    }
    if (!getPropertyName(21).equals("VehicleCompanyId")) {
      return false;
    }
    if (!getPropertyName(22).equals("VehicleCompanyAbridgement")) {
      return false;
    }
    if (!getPropertyName(23).equals("VehicleCompanyDenotation")) {
      return false;
    }
    if (!getPropertyName(24).equals("VehicleGroupId")) {
      return false;
    }
    if (!getPropertyName(25).equals("VehicleGroupDenotation")) {
      return false;
    }
    if (!getPropertyName(26).equals("VehicleDataValue")) {
      return false;
    }
    if (!getPropertyName(27).equals("LogBookStartVehicleDataValue")) {
      return false;
    }
    return true;
  }


  /**
   * Checks, whether the object equals (based on the equality of keys)
   * @return true, if the object equals
   */
  public boolean equals (Object obj) {
    // Equality rests on the Key alone, so entries with equal keys but different field values are
    // equal; two unset keys are equal. An object of any other class, including another
    // LogBookEntryOut implementation, is never equal.
    if (obj instanceof LogBookEntryOutImpl) {
      return getKey() == null ? ((LogBookEntryOutImpl)obj).getKey() == null : getKey().equals(((LogBookEntryOutImpl)obj).getKey());
    } else {
      return false;
    }
  }


  public int hashCode () {
    return getKey() == null ? 0 : getKey().hashCode();
  }


  /**
   * Clone (returns a new instance with the property values copied)
   * @return clone
   */
  public Object clone () throws CloneNotSupportedException {
    return super.clone();
  }


  public String toString() {
    // Boolean.getBoolean reads the JVM system property logiwebAPI.toStringDump and is true only
    // when it equals "true", ignoring case. Otherwise the inherited representation is returned.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      // 1400 is only the starting capacity. The builder grows past it when the arrays are long.
      StringBuilder str = new StringBuilder(1400);
      str.append("/Key=");
      str.append(this.getKey());
      str.append("/ChangeId=");
      // The dump goes through the primitive getters, so unset fields print as 0, false or an empty
      // string rather than null. Key and the dates print as "null".
      str.append(this.getChangeId());
      str.append("/Deleted=");
      str.append(this.isDeleted());
      str.append("/LogBookEntryTypeId=");
      str.append(this.getLogBookEntryTypeId());
      str.append("/LogBookEntryTypeCode=");
      str.append(this.getLogBookEntryTypeCode());
      str.append("/LogBookEntryTypeDescription=");
      str.append(this.getLogBookEntryTypeDescription());
      str.append("/TimeStamp=");
      str.append(this.getTimeStamp());
      str.append("/MileageKm=");
      // Doubles are narrowed to float, which shortens the printed digits. For example, 123456.789
      // prints as 123456.79.
      str.append((float)this.getMileageKm());
      // A null Value array prints no elements. The same holds for the two vehicle data arrays
      // further down. Each element prints with its own toString.
      for (int ii=0;this.getValue()!=null && ii<this.getValue().length;ii++) {
        str.append("/Value[");
        str.append(ii);
        str.append("]=");
        str.append(this.getValue()[ii]);
      }
      // Closes the Value section. Together with the slash that opens the next label, the output
      // reads "//PositionKnown=".
      str.append("/");
      str.append("/PositionKnown=");
      str.append(this.isPositionKnown());
      str.append("/PositionFresh=");
      str.append(this.isPositionFresh());
      str.append("/PositionDesc=");
      str.append(this.getPositionDesc());
      str.append("/Longitude=");
      str.append((float)this.getLongitude());
      str.append("/Latitude=");
      str.append((float)this.getLatitude());
      str.append("/LogBookId=");
      str.append(this.getLogBookId());
      str.append("/DriverNumber=");
      str.append(this.getDriverNumber());
      str.append("/StartDate=");
      str.append(this.getStartDate());
      str.append("/StartMileageKm=");
      str.append((float)this.getStartMileageKm());
      str.append("/EndDate=");
      str.append(this.getEndDate());
      str.append("/VehicleId=");
      str.append(this.getVehicleId());
      str.append("/VehicleDenotation=");
      str.append(this.getVehicleDenotation());
      str.append("/VehicleCompanyId=");
      str.append(this.getVehicleCompanyId());
      str.append("/VehicleCompanyAbridgement=");
      str.append(this.getVehicleCompanyAbridgement());
      str.append("/VehicleCompanyDenotation=");
      str.append(this.getVehicleCompanyDenotation());
      str.append("/VehicleGroupId=");
      str.append(this.getVehicleGroupId());
      str.append("/VehicleGroupDenotation=");
      str.append(this.getVehicleGroupDenotation());
      for (int ii=0;this.getVehicleDataValue()!=null && ii<this.getVehicleDataValue().length;ii++) {
        str.append("/VehicleDataValue[");
        str.append(ii);
        str.append("]=");
        str.append(this.getVehicleDataValue()[ii]);
      }
      str.append("/");
      for (int ii=0;this.getLogBookStartVehicleDataValue()!=null && ii<this.getLogBookStartVehicleDataValue().length;ii++) {
        str.append("/LogBookStartVehicleDataValue[");
        str.append(ii);
        str.append("]=");
        str.append(this.getLogBookStartVehicleDataValue()[ii]);
      }
      str.append("/");
      return str.toString();
    } else {
      return super.toString();
    }
  }


}

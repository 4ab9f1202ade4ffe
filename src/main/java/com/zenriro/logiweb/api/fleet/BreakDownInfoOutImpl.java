/*
 * Read-only record of one break-down, kept as 13 indexed properties of GenericParameter. The
 * getters turn a null slot into 0, 0.0 or an empty string, while each *Obj getter returns the raw
 * slot, so callers can tell an unset number from a real zero. Setters write through changeProperty
 * at the same index the constructor assigned. checkNames confirms that each index still holds its
 * expected name, and toString lists every field only when a system property asks for it.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class BreakDownInfoOutImpl
        extends GenericParameter
        implements Cloneable, BreakDownInfoOut {
   
  BreakDownInfoOutImpl() {
    // The count 13 must equal the number of slots declared below. Getters, setters and checkNames
    // all address fields by these indices, so reordering a line here means changing every use of
    // that index. Each slot starts as null.
    super("BreakDownInfoOut", 13);
    setIntegerProperty(0, "Id", null);
    setIntegerProperty(1, "VehicleId", null);
    setIntegerProperty(2, "MessageId", null);
    setDateProperty(3, "BreakDownDate", null);
    setIntegerProperty(4, "VehicleMileage", null);
    setStringProperty(5, "BreakDownPosition", null);
    setDoubleProperty(6, "BreakDownLongitude", null);
    setDoubleProperty(7, "BreakDownLatitude", null);
    setStringProperty(8, "BreakDownPhoneNuber", null);
    setStringProperty(9, "BreakDownLanguage", null);
    setStringProperty(10, "BreakDownLocation", null);
    setStringProperty(11, "BreakDownLoad", null);
    setStringProperty(12, "BreakDownDescription", null);
  }

  /**
   * An unset id reads as 0, the same as a real id of 0; getIdObj returns null in that case.
   */
  public int getId() {
    Integer val = (Integer)getPropertyValue(0);
    if (val == null) { return(0); }
    return val.intValue();
  }
  
  public Integer getIdObj() {
    return (Integer)getPropertyValue(0);
  }
  
  public int getVehicleId() {
    Integer val = (Integer)getPropertyValue(1);
    if (val == null) { return(0); }
    return val.intValue();
  }
  
  public Integer getVehicleIdObj() {
    return (Integer)getPropertyValue(1);
  }
  
  public int getMessageId() {
    Integer val = (Integer)getPropertyValue(2);
    if (val == null) { return(0); }
    return val.intValue();
  }
  
  public Integer getMessageIdObj() {
    return (Integer)getPropertyValue(2);
  }
  
  /**
   * Unlike the other getters there is no default, so this returns null while the date is unset.
   */
  public Date getBreakDownDate() {
    return (Date)getPropertyValue(3);
  }
  
  public int getVehicleMileage() {
    Integer val = (Integer)getPropertyValue(4);
    if (val == null) { return(0); }
    return val.intValue();
  }
  
  public Integer getVehicleMileageObj() {
    return (Integer)getPropertyValue(4);
  }
  
  /**
   * A null position becomes "", so an unset position shows as empty text in toString.
   */
  public String getBreakDownPosition() {
    String val = (String)getPropertyValue(5);
    if (val == null) { return(""); }
    return val;
  }
  
  /**
   * An unset longitude reads as 0.0, which is also a valid coordinate; use
   * getBreakDownLongitudeObj to detect the unset case.
   */
  public double getBreakDownLongitude() {
    Double val = (Double)getPropertyValue(6);
    if (val == null) { return(0.0); }
    return val.doubleValue();
  }
  
  public Double getBreakDownLongitudeObj() {
    return (Double)getPropertyValue(6);
  }
  
  public double getBreakDownLatitude() {
    Double val = (Double)getPropertyValue(7);
    if (val == null) { return(0.0); }
    return val.doubleValue();
  }
  
  public Double getBreakDownLatitudeObj() {
    return (Double)getPropertyValue(7);
  }
  
  /**
   * The spelling "PhoneNuber" must match the constructor, checkNames and the interface, or
   * checkNames fails and the interface method is no longer implemented.
   */
  public String getBreakDownPhoneNuber() {
    String val = (String)getPropertyValue(8);
    if (val == null) { return(""); }
    return val;
  }
  
  public String getBreakDownLanguage() {
    String val = (String)getPropertyValue(9);
    if (val == null) { return(""); }
    return val;
  }
  
  public String getBreakDownLocation() {
    String val = (String)getPropertyValue(10);
    if (val == null) { return(""); }
    return val;
  }
  
  public String getBreakDownLoad() {
    String val = (String)getPropertyValue(11);
    if (val == null) { return(""); }
    return val;
  }
  
  public String getBreakDownDescription() {
    String val = (String)getPropertyValue(12);
    if (val == null) { return(""); }
    return val;
  }
  
  /**
   * The Integer overload can pass null to clear the slot; the int overload always stores a boxed
   * value.
   */
  public void setId(Integer val) {
    changeProperty(0, val);
  }
  
  public void setId(int val) {
    changeProperty(0, new Integer(val));
  }
  
  public void setVehicleId(Integer val) {
    changeProperty(1, val);
  }
  
  public void setVehicleId(int val) {
    changeProperty(1, new Integer(val));
  }
  
  public void setMessageId(Integer val) {
    changeProperty(2, val);
  }
  
  public void setMessageId(int val) {
    changeProperty(2, new Integer(val));
  }
  
  public void setBreakDownDate(Date val) {
    changeProperty(3, val);
  }
  
  public void setVehicleMileage(Integer val) {
    changeProperty(4, val);
  }
  
  public void setVehicleMileage(int val) {
    changeProperty(4, new Integer(val));
  }
  
  public void setBreakDownPosition(String val) {
    changeProperty(5, val);
  }
  
  public void setBreakDownLongitude(Double val) {
    changeProperty(6, val);
  }
  
  public void setBreakDownLongitude(double val) {
    changeProperty(6, new Double(val));
  }
  
  public void setBreakDownLatitude(Double val) {
    changeProperty(7, val);
  }
  
  public void setBreakDownLatitude(double val) {
    changeProperty(7, new Double(val));
  }
  
  public void setBreakDownPhoneNuber(String val) {
    changeProperty(8, val);
  }
  
  public void setBreakDownLanguage(String val) {
    changeProperty(9, val);
  }
  
  public void setBreakDownLocation(String val) {
    changeProperty(10, val);
  }
  
  public void setBreakDownLoad(String val) {
    changeProperty(11, val);
  }
  
  public void setBreakDownDescription(String val) {
    changeProperty(12, val);
  }
  
  /**
   * Returns false at the first index whose name differs from the one the constructor gave it, and
   * true only when all 13 match. Renaming a field therefore needs the same change here.
   */
  protected boolean checkNames() {
    if (!(getPropertyName(0).equals("Id")))  
    {
      return(false);
    }
    if (!(getPropertyName(1).equals("VehicleId")))  
    {
      return(false);
    }
    if (!(getPropertyName(2).equals("MessageId")))  
    {
      return(false);
    }
    if (!(getPropertyName(3).equals("BreakDownDate")))  
    {
      return(false);
    }
    if (!(getPropertyName(4).equals("VehicleMileage")))  
    {
      return(false);
    }
    if (!(getPropertyName(5).equals("BreakDownPosition")))  
    {
      return(false);
    }
    if (!(getPropertyName(6).equals("BreakDownLongitude")))  
    {
      return(false);
    }
    if (!(getPropertyName(7).equals("BreakDownLatitude")))  
    {
      return(false);
    }
    if (!(getPropertyName(8).equals("BreakDownPhoneNuber")))  
    {
      return(false);
    }
    if (!(getPropertyName(9).equals("BreakDownLanguage")))  
    {
      return(false);
    }
    if (!(getPropertyName(10).equals("BreakDownLocation")))  
    {
      return(false);
    }
    if (!(getPropertyName(11).equals("BreakDownLoad")))  
    {
      return(false);
    }
    if (!(getPropertyName(12).equals("BreakDownDescription")))  
    {
      return(false);
    }
    return(true);
  }

  public Object clone() throws CloneNotSupportedException {
          return super.clone();
  }

  public String toString() {
    // Boolean.getBoolean is true only if the system property exists and equals "true", ignoring
    // case. In every other case the superclass text is returned.
    if (!Boolean.getBoolean("logiwebAPI.toStringDump")) {
      return super.toString();
    }
    // 650 is only the starting capacity; the builder grows if the field text is longer.
    StringBuilder sb = new StringBuilder(650);
    sb.append("/Id=");
    sb.append(getId());
    sb.append("/VehicleId=");
    sb.append(getVehicleId());
    sb.append("/MessageId=");
    sb.append(getMessageId());
    sb.append("/BreakDownDate=");
    // Date supplies its own text here, and an unset date prints as "null".
    sb.append(getBreakDownDate());
    sb.append("/VehicleMileage=");
    sb.append(getVehicleMileage());
    sb.append("/BreakDownPosition=");
    sb.append(getBreakDownPosition());
    sb.append("/BreakDownLongitude=");
    // The float cast shortens the printed digits only; for example 13.404954123 prints as about
    // 13.404954, while the stored double is unchanged.
    sb.append((float)getBreakDownLongitude());
    sb.append("/BreakDownLatitude=");
    sb.append((float)getBreakDownLatitude());
    sb.append("/BreakDownPhoneNuber=");
    sb.append(getBreakDownPhoneNuber());
    sb.append("/BreakDownLanguage=");
    sb.append(getBreakDownLanguage());
    sb.append("/BreakDownLocation=");
    sb.append(getBreakDownLocation());
    sb.append("/BreakDownLoad=");
    sb.append(getBreakDownLoad());
    sb.append("/BreakDownDescription=");
    sb.append(getBreakDownDescription());
    return sb.toString();
  }
}

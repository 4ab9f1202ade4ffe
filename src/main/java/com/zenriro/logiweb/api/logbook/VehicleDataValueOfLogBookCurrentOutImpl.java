/*
 * Holds one vehicle data value of a current log book as nine indexed slots kept by
 * GenericParameter, each given a name and a type in the constructor. Getters read a slot by index
 * and cast it. The primitive forms turn an unset slot into 0, false or an empty string, while the
 * Obj forms and the Date getters return null. Setters write through changeProperty with the same
 * index, so the constructor, accessors, checkNames and toString must all agree on the slot order 0
 * to 8. toString lists every field only when the logiwebAPI.toStringDump system property is true.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class VehicleDataValueOfLogBookCurrentOutImpl extends GenericParameter implements Cloneable, VehicleDataValueOfLogBookCurrentOut {
 

  /**
   * The count 9 passed to super must equal the highest slot index plus one. Every slot starts
   * null, so each getter returns its default until a setter runs.
   */
  VehicleDataValueOfLogBookCurrentOutImpl() {
    super("VehicleDataValueOfLogBookCurrentOut", 9);
    setIntegerProperty(0, "LogBookId", null);
    setIntegerProperty(1, "ParameterCode", null);
    setIntegerProperty(2, "DataType", null);
    setIntegerProperty(3, "IntegerValue", null);
    setDoubleProperty(4, "FloatValue", null);
    setBooleanProperty(5, "BooleanValueTrue", null);
    setDateProperty(6, "DateValue", null);
    setStringProperty(7, "StringValue", null);
    setDateProperty(8, "Timestamp", null);
    
  }  
  
  

  /**
   * Returns 0 both when the id is unset and when it was set to 0; use getLogBookIdObj to tell the
   * two apart.
   */
  public int getLogBookId() {
    Integer p=(Integer)getPropertyValue(0);
    if (p==null) {
      return 0;
    }
    return p.intValue();
  }
  public Integer getLogBookIdObj() {
    return (Integer)getPropertyValue(0);
  }

  public int getParameterCode() {
    Integer p=(Integer)getPropertyValue(1);
    if (p==null) {
      return 0;
    }
    return p.intValue();
  }
  public Integer getParameterCodeObj() {
    return (Integer)getPropertyValue(1);
  }

  public int getDataType() {
    Integer p=(Integer)getPropertyValue(2);
    if (p==null) {
      return 0;
    }
    return p.intValue();
  }
  public Integer getDataTypeObj() {
    return (Integer)getPropertyValue(2);
  }

  public int getIntegerValue() {
    Integer p=(Integer)getPropertyValue(3);
    if (p==null) {
      return 0;
    }
    return p.intValue();
  }
  public Integer getIntegerValueObj() {
    return (Integer)getPropertyValue(3);
  }

  /**
   * The literal 0 widens to 0.0. The slot is cast, not converted, so a stored value that is not a
   * Double raises ClassCastException here.
   */
  public double getFloatValue() {
    Double p=(Double)getPropertyValue(4);
    if (p==null) {
      return 0;
    }
    return p.doubleValue();
  }
  public Double getFloatValueObj() {
    return (Double)getPropertyValue(4);
  }

  public Boolean getBooleanValueTrueObj() {
    return (Boolean)getPropertyValue(5);
  }
  public boolean isBooleanValueTrue() {
    Boolean p=(Boolean)getPropertyValue(5);
    if (p==null) {
      return false;
    }
    return p.booleanValue();
  }

  public Date getDateValue() {
    return (Date)getPropertyValue(6);
  }

  public String getStringValue() {
    String p=(String)getPropertyValue(7);
    if (p==null) {
      return "";
    }
    return p;
  }

  public Date getTimestamp() {
    return (Date)getPropertyValue(8);
  }



  /**
   * The boxed form passes null through to changeProperty, so it can hand the slot back its initial
   * null; the int overload below always stores a value.
   */
  public void setLogBookId(Integer LogBookId) {
    changeProperty(0, LogBookId);
  }
  public void setLogBookId(int LogBookId) {
    changeProperty(0, new Integer(LogBookId));
  }

  public void setParameterCode(Integer ParameterCode) {
    changeProperty(1, ParameterCode);
  }
  public void setParameterCode(int ParameterCode) {
    changeProperty(1, new Integer(ParameterCode));
  }

  public void setDataType(Integer DataType) {
    changeProperty(2, DataType);
  }
  public void setDataType(int DataType) {
    changeProperty(2, new Integer(DataType));
  }

  public void setIntegerValue(Integer IntegerValue) {
    changeProperty(3, IntegerValue);
  }
  public void setIntegerValue(int IntegerValue) {
    changeProperty(3, new Integer(IntegerValue));
  }

  public void setFloatValue(Double FloatValue) {
    changeProperty(4, FloatValue);
  }
  public void setFloatValue(double FloatValue) {
    changeProperty(4, new Double(FloatValue));
  }

  public void setBooleanValueTrue(Boolean BooleanValueTrue) {
    changeProperty(5, BooleanValueTrue);
  }

  public void setDateValue(Date DateValue) {
    changeProperty(6, DateValue);
  }

  public void setStringValue(String StringValue) {
    changeProperty(7, StringValue);
  }

  public void setTimestamp(Date Timestamp) {
    changeProperty(8, Timestamp);
  }

  /**
   * Compares each slot's registered name with the expected one in index order and returns false at
   * the first mismatch, so reordering or renaming a slot in the constructor alone makes this fail.
   */
  protected boolean checkNames() {
    if (!getPropertyName(0).equals("LogBookId")) {
      return false;
    }
    if (!getPropertyName(1).equals("ParameterCode")) {
      return false;
    }
    if (!getPropertyName(2).equals("DataType")) {
      return false;
    }
    if (!getPropertyName(3).equals("IntegerValue")) {
      return false;
    }
    if (!getPropertyName(4).equals("FloatValue")) {
      return false;
    }
    if (!getPropertyName(5).equals("BooleanValueTrue")) {
      return false;
    }
    if (!getPropertyName(6).equals("DateValue")) {
      return false;
    }
    if (!getPropertyName(7).equals("StringValue")) {
      return false;
    }
    if (!getPropertyName(8).equals("Timestamp")) {
      return false;
    }
    return true;
  }
  
  
  
  
  /**
   * Widens the protected Object.clone to public. Implementing Cloneable keeps Object.clone from
   * throwing if the call reaches it.
   */
  public Object clone() throws CloneNotSupportedException {
     return super.clone();
  }  
  
    @Override
    public String toString() {
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case; in every other case the superclass form is returned.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder o = new StringBuilder(450);
            o.append("/LogBookId="); o.append(getLogBookId());
            o.append("/ParameterCode="); o.append(getParameterCode());
            o.append("/DataType="); o.append(getDataType());
            o.append("/IntegerValue="); o.append(getIntegerValue());
            // The cast narrows only the printed precision, e.g. a stored 1.23456789012 prints as
            // 1.2345679.
            o.append("/FloatValue="); o.append((float)getFloatValue());
            o.append("/BooleanValueTrue="); o.append(isBooleanValueTrue());
            // An unset date prints as null because getDateValue has no default, while unset
            // numbers print 0 and an unset string prints nothing after the equals sign.
            o.append("/DateValue="); o.append(getDateValue());        
            o.append("/StringValue="); o.append(getStringValue());
            o.append("/Timestamp="); o.append(getTimestamp());        
            
         return o.toString();
        } else {
            return super.toString();
        }        
    }
}

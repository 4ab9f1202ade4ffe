/*
 * Holds one vehicle data value of a log book as eight indexed slots in GenericParameter, keyed by
 * a log book id. Getters cast the slot at a fixed index. The primitive variants default an unset
 * slot to 0, false or an empty string, and the Obj and Date variants return null. Setters write
 * through changeProperty at the same indices, so the constructor's order 0 to 7 must stay aligned
 * with every accessor, checkNames and toString. toString spells out the fields only under the
 * logiwebAPI.toStringDump system property.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class VehicleDataValueOfLogBookOutImpl  extends GenericParameter implements Cloneable, VehicleDataValueOfLogBookOut {


  /**
   * The size 8 given to super bounds the usable indices to 0 through 7. Every slot begins null
   * until a setter stores a value.
   */
  VehicleDataValueOfLogBookOutImpl() {
    super("VehicleDataValueOfLogBookOut", 8);
    setIntegerProperty(0, "LogBookId", null);
    setIntegerProperty(1, "ParameterCode", null);
    setIntegerProperty(2, "DataType", null);
    setIntegerProperty(3, "IntegerValue", null);
    setDoubleProperty(4, "FloatValue", null);
    setBooleanProperty(5, "BooleanValueTrue", null);
    setDateProperty(6, "DateValue", null);
    setStringProperty(7, "StringValue", null);
    
  }  
  
  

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

  /**
   * A code of 0 cannot be told from an unset code here; getParameterCodeObj keeps that difference.
   */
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
  /**
   * Maps an unset flag to false. There is no primitive setter, so only a Boolean, possibly null,
   * can be stored.
   */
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

  /**
   * Falls back to "" for a null slot, so callers never see null from this getter.
   */
  public String getStringValue() {
    String p=(String)getPropertyValue(7);
    if (p==null) {
      return "";
    }
    return p;
  }





  public void setLogBookId(Integer LogBookId) {
    changeProperty(0, LogBookId);
  }
  /**
   * Boxes the argument, so after this call the slot is never null and getLogBookIdObj returns the
   * same number.
   */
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
  
  /**
   * Verifies, in index order, that each slot still carries the name registered in the constructor;
   * the first difference yields false.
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
    return true;
  }
  
  
  
  
  /**
   * Makes cloning public on this type; Cloneable is implemented so Object.clone accepts the call
   * if it reaches there.
   */
  public Object clone() throws CloneNotSupportedException {
     return super.clone();
  }  
  
    @Override
    public String toString() {
        // True only for a property value of "true" in any case; otherwise the superclass text is
        // returned unchanged.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder o = new StringBuilder(400);
            o.append("/LogBookId="); o.append(getLogBookId());
            o.append("/ParameterCode="); o.append(getParameterCode());
            o.append("/DataType="); o.append(getDataType());
            o.append("/IntegerValue="); o.append(getIntegerValue());
            // Narrowed to float for display only, e.g. 1.23456789012 appears as 1.2345679.
            o.append("/FloatValue="); o.append((float)getFloatValue());
            o.append("/BooleanValueTrue="); o.append(isBooleanValueTrue());
            // Unset dates print as null, unlike the number fields, which print 0.
            o.append("/DateValue="); o.append(getDateValue());        
            o.append("/StringValue="); o.append(getStringValue());
           return o.toString();
        } else {
            return super.toString();
        }
    }  
}

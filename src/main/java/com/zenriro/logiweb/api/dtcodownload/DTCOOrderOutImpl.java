/*
 * Holds one record of 29 named, typed values about a driver, a vehicle, a download order and a
 * company card, stored in indexed slots of the GenericParameter base. The constructor registers
 * every slot by index, name and type, and each getter and setter then reads or writes that slot by
 * the same hard-coded index through getPropertyValue and changeProperty. Primitive and String
 * getters turn an empty slot into 0, false or an empty string. The Obj getters and the Date
 * getters return the raw value, which may be null. checkNames confirms the index-to-name layout,
 * and toString dumps every value when a system property asks for it.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Package-private, so code outside the package reaches it through the DTCOOrderOut interface.
 * Cloneable is the marker Object.clone checks before copying, so the clone override below can
 * succeed.
 */
class DTCOOrderOutImpl extends GenericParameter implements Cloneable, DTCOOrderOut 
{

  /**
   * Slot count handed to the base class. It must be one more than the highest index used below (28
   * + 1 = 29), so adding a property means raising it together with the new index.
   */
  private static final int SIZE = 29;


  /**************************************
  CONSTRUCTOR 
  **************************************/
  DTCOOrderOutImpl() 
  {
    // Java requires this super call before any other statement. The slot registrations that follow
    // depend on the count it passes.
    super("DTCOOrderOut", SIZE);
    // Each call binds an index to a property name and a value type, starting empty (null). The
    // index must match the one in the getter, setter and checkNames of the same property; for
    // example, DriverId is 0 in all four.
    setIntegerProperty(0,"DriverId", null);
    setStringProperty(1,"DriverIdentNumber", null);
    setStringProperty(2,"DriverCardNumber", null);
    setStringProperty(3,"DriverLastName", null);
    setStringProperty(4,"DriverFirstName", null);
    setStringProperty(5,"DriverDisplayedName", null);
    setStringProperty(6,"VehicleDenotation", null);
    // Boolean slots start as null rather than false. So isRemoteDownloadAllowed reports false
    // while getRemoteDownloadAllowedObj still shows that no value was ever given.
    setBooleanProperty(7,"RemoteDownloadAllowed", null);
    // Date slots have no primitive fallback, so their getters return null until a date is set.
    setDateProperty(8,"LastSuccessfullDownloadDate", null);
    setIntegerProperty(9,"DaysTillNextDownload", null);
    setIntegerProperty(10,"OrderId", null);
    setStringProperty(11,"OrderedBy", null);
    setDateProperty(12,"OrderCreationDate", null);
    setIntegerProperty(13,"OrderState", null);
    setDateProperty(14,"OrderStateChangeDate", null);
    setDateProperty(15,"OrderStartDate", null);
    setDateProperty(16,"OrderEndDate", null);
    setBooleanProperty(17,"Automatic", null);
    setBooleanProperty(18,"DCD", null);
    setBooleanProperty(19,"All", null);
    setBooleanProperty(20,"New", null);
    setIntegerProperty(21,"Days", null);
    setIntegerProperty(22,"VehicleId", null);
    setIntegerProperty(23,"CompanyId", null);
    setIntegerProperty(24,"VehicleGroupId", null);
    setStringProperty(25,"Comment", null);
    setStringProperty(26,"CompanyCardNumber", null);
    setStringProperty(27,"CompanyCardID", null);
    // Last slot: index 28 is SIZE - 1.
    setIntegerProperty(28,"CompanyCardStatus", null);
  }


  /**************************************
  DriverId
  **************************************/
  public int getDriverId() 
  {
    // The cast assumes slot 0 holds an Integer; any other type stored there makes it throw
    // ClassCastException.
    Integer val = (Integer)getPropertyValue(0);
    // An unset DriverId reads as 0, so callers cannot tell it from a real 0. getDriverIdObj keeps
    // that difference.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  DriverId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getDriverIdObj() 
  {
    // Returns null when the slot was never set, unlike getDriverId.
    return (Integer)getPropertyValue(0);
  }


  /**************************************
  DriverIdentNumber
  **************************************/
  public String getDriverIdentNumber() 
  {
    String val = (String)getPropertyValue(1);
    // Every String getter in this class follows the same rule: a null slot gives "", never null.
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  DriverCardNumber
  **************************************/
  public String getDriverCardNumber() 
  {
    String val = (String)getPropertyValue(2);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  DriverLastName
  **************************************/
  public String getDriverLastName() 
  {
    String val = (String)getPropertyValue(3);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  DriverFirstName
  **************************************/
  public String getDriverFirstName() 
  {
    String val = (String)getPropertyValue(4);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  DriverDisplayedName
  **************************************/
  public String getDriverDisplayedName() 
  {
    String val = (String)getPropertyValue(5);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  VehicleDenotation
  **************************************/
  public String getVehicleDenotation() 
  {
    String val = (String)getPropertyValue(6);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  RemoteDownloadAllowed   (mit Objekt-Wrapper)
  **************************************/
  public Boolean   getRemoteDownloadAllowedObj() 
  {
    // Keeps all three states of the slot: null, TRUE or FALSE.
    return (Boolean)getPropertyValue(7);
  }


  /**************************************
  RemoteDownloadAllowed
  **************************************/
  public boolean isRemoteDownloadAllowed() 
  {
    Boolean val = (Boolean)getPropertyValue(7);
    // Null maps to false, so an unset flag and an explicit FALSE look the same here.
    if (val==null)  return false;
    else            return val.booleanValue();
  }


  /**************************************
  LastSuccessfullDownloadDate
  **************************************/
  public Date getLastSuccessfullDownloadDate() 
  {
    // No default: this returns null when no date is stored, so callers must check before using the
    // result.
    return (Date)getPropertyValue(8);
  }


  /**************************************
  DaysTillNextDownload
  **************************************/
  public int getDaysTillNextDownload() 
  {
    Integer val = (Integer)getPropertyValue(9);
    // An unset count reads as 0, the same as a count of zero; getDaysTillNextDownloadObj tells the
    // two apart.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  DaysTillNextDownload   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getDaysTillNextDownloadObj() 
  {
    return (Integer)getPropertyValue(9);
  }


  /**************************************
  OrderId
  **************************************/
  public int getOrderId() 
  {
    // Slot 10 in this class. OrderResultOutImpl keeps its own OrderId at index 0, because indexes
    // are per class.
    Integer val = (Integer)getPropertyValue(10);
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  OrderId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getOrderIdObj() 
  {
    return (Integer)getPropertyValue(10);
  }


  /**************************************
  OrderedBy
  **************************************/
  public String getOrderedBy() 
  {
    String val = (String)getPropertyValue(11);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  OrderCreationDate
  **************************************/
  public Date getOrderCreationDate() 
  {
    return (Date)getPropertyValue(12);
  }


  /**************************************
  OrderState
  **************************************/
  public int getOrderState() 
  {
    Integer val = (Integer)getPropertyValue(13);
    // An unset state and state 0 both give 0 here; getOrderStateObj returns null for the unset
    // case.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  OrderState   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getOrderStateObj() 
  {
    return (Integer)getPropertyValue(13);
  }


  /**************************************
  OrderStateChangeDate
  **************************************/
  public Date getOrderStateChangeDate() 
  {
    return (Date)getPropertyValue(14);
  }


  /**************************************
  OrderStartDate
  **************************************/
  public Date getOrderStartDate() 
  {
    // Like the other Date getters, this returns the stored Date object or null.
    return (Date)getPropertyValue(15);
  }


  /**************************************
  OrderEndDate
  **************************************/
  public Date getOrderEndDate() 
  {
    // Start and end dates are separate slots (15 and 16), and either may be null independently of
    // the other.
    return (Date)getPropertyValue(16);
  }


  /**************************************
  Automatic   (mit Objekt-Wrapper)
  **************************************/
  public Boolean   getAutomaticObj() 
  {
    return (Boolean)getPropertyValue(17);
  }


  /**************************************
  Automatic
  **************************************/
  public boolean isAutomatic() 
  {
    // Slot 17 read with the same null-to-false rule as isRemoteDownloadAllowed.
    Boolean val = (Boolean)getPropertyValue(17);
    if (val==null)  return false;
    else            return val.booleanValue();
  }


  /**************************************
  DCD   (mit Objekt-Wrapper)
  **************************************/
  public Boolean   getDCDObj() 
  {
    return (Boolean)getPropertyValue(18);
  }


  /**************************************
  DCD
  **************************************/
  public boolean isDCD() 
  {
    // Slot 18; getDCDObj is the variant to use when unset must be told apart from false.
    Boolean val = (Boolean)getPropertyValue(18);
    if (val==null)  return false;
    else            return val.booleanValue();
  }


  /**************************************
  All   (mit Objekt-Wrapper)
  **************************************/
  public Boolean   getAllObj() 
  {
    return (Boolean)getPropertyValue(19);
  }


  /**************************************
  All
  **************************************/
  public boolean isAll() 
  {
    Boolean val = (Boolean)getPropertyValue(19);
    if (val==null)  return false;
    else            return val.booleanValue();
  }


  /**************************************
  New   (mit Objekt-Wrapper)
  **************************************/
  public Boolean   getNewObj() 
  {
    return (Boolean)getPropertyValue(20);
  }


  /**************************************
  New
  **************************************/
  public boolean isNew() 
  {
    // Slot 20; only getNewObj shows whether a value was ever stored.
    Boolean val = (Boolean)getPropertyValue(20);
    if (val==null)  return false;
    else            return val.booleanValue();
  }


  /**************************************
  Days
  **************************************/
  public int getDays() 
  {
    Integer val = (Integer)getPropertyValue(21);
    // Slot 21 as an int, 0 when unset.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  Days   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getDaysObj() 
  {
    return (Integer)getPropertyValue(21);
  }


  /**************************************
  VehicleId
  **************************************/
  public int getVehicleId() 
  {
    Integer val = (Integer)getPropertyValue(22);
    // Slot 22 as an int; 0 stands for both unset and a stored 0.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  VehicleId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getVehicleIdObj() 
  {
    return (Integer)getPropertyValue(22);
  }


  /**************************************
  CompanyId
  **************************************/
  public int getCompanyId() 
  {
    Integer val = (Integer)getPropertyValue(23);
    // Slot 23 as an int, 0 when unset.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  CompanyId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getCompanyIdObj() 
  {
    return (Integer)getPropertyValue(23);
  }


  /**************************************
  VehicleGroupId
  **************************************/
  public int getVehicleGroupId() 
  {
    Integer val = (Integer)getPropertyValue(24);
    // Slot 24 as an int, 0 when unset.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  VehicleGroupId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getVehicleGroupIdObj() 
  {
    return (Integer)getPropertyValue(24);
  }


  /**************************************
  Comment
  **************************************/
  public String getComment() 
  {
    String val = (String)getPropertyValue(25);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  CompanyCardNumber
  **************************************/
  public String getCompanyCardNumber() 
  {
    String val = (String)getPropertyValue(26);
    // Returns "" both for an unset slot and for an empty string that was set;
    // isCompanyCardNumberSet separates those cases.
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  CompanyCardNumber   (isSet)
  **************************************/
  public boolean isCompanyCardNumberSet() 
  {
    Object val = getPropertyValue(26);
    // Tests only for null, so a stored "" counts as set. After setCompanyCardNumber(""), this
    // returns true while getCompanyCardNumber still returns "".
    if (val==null)  return false;
    else            return true;
  }


  /**************************************
  CompanyCardID
  **************************************/
  public String getCompanyCardID() 
  {
    String val = (String)getPropertyValue(27);
    if (val==null)  return "";
    else            return val;
  }


  /**************************************
  CompanyCardID   (isSet)
  **************************************/
  public boolean isCompanyCardIDSet() 
  {
    Object val = getPropertyValue(27);
    // Same null-only test as isCompanyCardNumberSet, applied to slot 27.
    if (val==null)  return false;
    else            return true;
  }


  /**************************************
  CompanyCardStatus
  **************************************/
  public int getCompanyCardStatus() 
  {
    Integer val = (Integer)getPropertyValue(28);
    // An unset status reads as 0.
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  CompanyCardStatus   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getCompanyCardStatusObj() 
  {
    return (Integer)getPropertyValue(28);
  }


  /**************************************
  CompanyCardStatus   (isSet)
  **************************************/
  public boolean isCompanyCardStatusSet() 
  {
    Object val = getPropertyValue(28);
    // True for any stored Integer, including 0, which getCompanyCardStatus cannot distinguish from
    // unset.
    if (val==null)  return false;
    else            return true;
  }


  /**************************************
  DriverId
  **************************************/
  public void setDriverId(Integer value) 
  {
    // The Integer overload passes its value, null included, straight to changeProperty. Only this
    // overload can pass null; the int overload always supplies a number.
    changeProperty(0,value);
  }

  public void setDriverId(int value) 
  {
    // Boxes the primitive so the slot holds an Integer, which the cast in getDriverId requires.
    changeProperty(0,new Integer(value));
  }


  /**************************************
  DriverIdentNumber
  **************************************/
  public void setDriverIdentNumber(String value) 
  {
    // The String goes to changeProperty as given, null included; index 1 must match
    // getDriverIdentNumber.
    changeProperty(1,value);
  }


  /**************************************
  DriverCardNumber
  **************************************/
  public void setDriverCardNumber(String value) 
  {
    changeProperty(2,value);
  }


  /**************************************
  DriverLastName
  **************************************/
  public void setDriverLastName(String value) 
  {
    changeProperty(3,value);
  }


  /**************************************
  DriverFirstName
  **************************************/
  public void setDriverFirstName(String value) 
  {
    changeProperty(4,value);
  }


  /**************************************
  DriverDisplayedName
  **************************************/
  public void setDriverDisplayedName(String value) 
  {
    changeProperty(5,value);
  }


  /**************************************
  VehicleDenotation
  **************************************/
  public void setVehicleDenotation(String value) 
  {
    changeProperty(6,value);
  }


  /**************************************
  RemoteDownloadAllowed
  **************************************/
  public void setRemoteDownloadAllowed(Boolean value) 
  {
    // The flags have only a Boolean setter, so a primitive argument such as true is autoboxed by
    // the compiler.
    changeProperty(7,value);
  }


  /**************************************
  LastSuccessfullDownloadDate
  **************************************/
  public void setLastSuccessfullDownloadDate(Date value) 
  {
    // Passes the Date reference to changeProperty at index 8, the same index
    // getLastSuccessfullDownloadDate reads.
    changeProperty(8,value);
  }


  /**************************************
  DaysTillNextDownload
  **************************************/
  public void setDaysTillNextDownload(Integer value) 
  {
    changeProperty(9,value);
  }

  public void setDaysTillNextDownload(int value) 
  {
    // Boxed into an Integer for slot 9, matching the cast in getDaysTillNextDownload.
    changeProperty(9,new Integer(value));
  }


  /**************************************
  OrderId
  **************************************/
  public void setOrderId(Integer value) 
  {
    changeProperty(10,value);
  }

  public void setOrderId(int value) 
  {
    // Boxed into an Integer for slot 10.
    changeProperty(10,new Integer(value));
  }


  /**************************************
  OrderedBy
  **************************************/
  public void setOrderedBy(String value) 
  {
    changeProperty(11,value);
  }


  /**************************************
  OrderCreationDate
  **************************************/
  public void setOrderCreationDate(Date value) 
  {
    changeProperty(12,value);
  }


  /**************************************
  OrderState
  **************************************/
  public void setOrderState(Integer value) 
  {
    changeProperty(13,value);
  }

  public void setOrderState(int value) 
  {
    // Boxed into an Integer for slot 13.
    changeProperty(13,new Integer(value));
  }


  /**************************************
  OrderStateChangeDate
  **************************************/
  public void setOrderStateChangeDate(Date value) 
  {
    changeProperty(14,value);
  }


  /**************************************
  OrderStartDate
  **************************************/
  public void setOrderStartDate(Date value) 
  {
    changeProperty(15,value);
  }


  /**************************************
  OrderEndDate
  **************************************/
  public void setOrderEndDate(Date value) 
  {
    changeProperty(16,value);
  }


  /**************************************
  Automatic
  **************************************/
  public void setAutomatic(Boolean value) 
  {
    // Slot 17, with the same Boolean-only setter pattern as setRemoteDownloadAllowed.
    changeProperty(17,value);
  }


  /**************************************
  DCD
  **************************************/
  public void setDCD(Boolean value) 
  {
    changeProperty(18,value);
  }


  /**************************************
  All
  **************************************/
  public void setAll(Boolean value) 
  {
    changeProperty(19,value);
  }


  /**************************************
  New
  **************************************/
  public void setNew(Boolean value) 
  {
    changeProperty(20,value);
  }


  /**************************************
  Days
  **************************************/
  public void setDays(Integer value) 
  {
    changeProperty(21,value);
  }

  public void setDays(int value) 
  {
    // Boxed into an Integer for slot 21.
    changeProperty(21,new Integer(value));
  }


  /**************************************
  VehicleId
  **************************************/
  public void setVehicleId(Integer value) 
  {
    changeProperty(22,value);
  }

  public void setVehicleId(int value) 
  {
    // Boxed into an Integer for slot 22.
    changeProperty(22,new Integer(value));
  }


  /**************************************
  CompanyId
  **************************************/
  public void setCompanyId(Integer value) 
  {
    changeProperty(23,value);
  }

  public void setCompanyId(int value) 
  {
    // Boxed into an Integer for slot 23.
    changeProperty(23,new Integer(value));
  }


  /**************************************
  VehicleGroupId
  **************************************/
  public void setVehicleGroupId(Integer value) 
  {
    changeProperty(24,value);
  }

  public void setVehicleGroupId(int value) 
  {
    // Boxed into an Integer for slot 24.
    changeProperty(24,new Integer(value));
  }


  /**************************************
  Comment
  **************************************/
  public void setComment(String value) 
  {
    changeProperty(25,value);
  }


  /**************************************
  CompanyCardNumber
  **************************************/
  public void setCompanyCardNumber(String value) 
  {
    // Slot 26; a stored "" still counts as set for isCompanyCardNumberSet.
    changeProperty(26,value);
  }


  /**************************************
  CompanyCardID
  **************************************/
  public void setCompanyCardID(String value) 
  {
    changeProperty(27,value);
  }


  /**************************************
  CompanyCardStatus
  **************************************/
  public void setCompanyCardStatus(Integer value) 
  {
    changeProperty(28,value);
  }

  public void setCompanyCardStatus(int value) 
  {
    // Slot 28, the last index, matching SIZE - 1.
    changeProperty(28,new Integer(value));
  }


  /**
   * Checks that the names registered in the constructor sit at the indexes the accessors
   * hard-code. It returns false at the first mismatch and true only when all 29 match.
   */
  protected boolean checkNames() 
  {
    // Each name and index pair must change together with the constructor line and the accessors of
    // that property; for example, renaming slot 0 in only one place makes this return false.
    if (!getPropertyName(0).equals("DriverId"))   return false;
    if (!getPropertyName(1).equals("DriverIdentNumber"))   return false;
    if (!getPropertyName(2).equals("DriverCardNumber"))   return false;
    if (!getPropertyName(3).equals("DriverLastName"))   return false;
    if (!getPropertyName(4).equals("DriverFirstName"))   return false;
    if (!getPropertyName(5).equals("DriverDisplayedName"))   return false;
    if (!getPropertyName(6).equals("VehicleDenotation"))   return false;
    if (!getPropertyName(7).equals("RemoteDownloadAllowed"))   return false;
    if (!getPropertyName(8).equals("LastSuccessfullDownloadDate"))   return false;
    if (!getPropertyName(9).equals("DaysTillNextDownload"))   return false;
    if (!getPropertyName(10).equals("OrderId"))   return false;
    if (!getPropertyName(11).equals("OrderedBy"))   return false;
    if (!getPropertyName(12).equals("OrderCreationDate"))   return false;
    if (!getPropertyName(13).equals("OrderState"))   return false;
    if (!getPropertyName(14).equals("OrderStateChangeDate"))   return false;
    if (!getPropertyName(15).equals("OrderStartDate"))   return false;
    if (!getPropertyName(16).equals("OrderEndDate"))   return false;
    if (!getPropertyName(17).equals("Automatic"))   return false;
    if (!getPropertyName(18).equals("DCD"))   return false;
    if (!getPropertyName(19).equals("All"))   return false;
    if (!getPropertyName(20).equals("New"))   return false;
    if (!getPropertyName(21).equals("Days"))   return false;
    if (!getPropertyName(22).equals("VehicleId"))   return false;
    if (!getPropertyName(23).equals("CompanyId"))   return false;
    if (!getPropertyName(24).equals("VehicleGroupId"))   return false;
    if (!getPropertyName(25).equals("Comment"))   return false;
    if (!getPropertyName(26).equals("CompanyCardNumber"))   return false;
    if (!getPropertyName(27).equals("CompanyCardID"))   return false;
    if (!getPropertyName(28).equals("CompanyCardStatus"))   return false;
    // Reached only after all 29 comparisons succeed.
    return true;
  }


  /**************************************
  CLONE
  **************************************/
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates the copy to the base class, which decides whether the slot storage is shared or
    // copied.
    return super.clone();
  }


  /**************************************
  TOSTRING
  **************************************/
  public String toString()
  {
    // Boolean.getBoolean reads the JVM system property logiwebAPI.toStringDump and is true only
    // when it equals "true", ignoring case, e.g. -DlogiwebAPI.toStringDump=true. Any other value,
    // or no value, falls back to the base toString.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")==true)
    {
      // 1450 is only an initial capacity, so the builder grows if the dump is longer.
      StringBuilder sb = new StringBuilder(1450);
      // Fields are dumped through the defaulting getters, so an unset DriverId prints as
      // /DriverId=0, the same as a stored 0.
      sb.append("/DriverId="+this.getDriverId());
      sb.append("/DriverIdentNumber="+this.getDriverIdentNumber());
      sb.append("/DriverCardNumber="+this.getDriverCardNumber());
      sb.append("/DriverLastName="+this.getDriverLastName());
      sb.append("/DriverFirstName="+this.getDriverFirstName());
      sb.append("/DriverDisplayedName="+this.getDriverDisplayedName());
      sb.append("/VehicleDenotation="+this.getVehicleDenotation());
      // Flags print false when unset, the same as a stored FALSE.
      sb.append("/RemoteDownloadAllowed="+this.isRemoteDownloadAllowed());
      // Date getters have no default, so an unset date prints as the text null through string
      // concatenation, while a set one prints in Date.toString form.
      sb.append("/LastSuccessfullDownloadDate="+this.getLastSuccessfullDownloadDate());
      sb.append("/DaysTillNextDownload="+this.getDaysTillNextDownload());
      sb.append("/OrderId="+this.getOrderId());
      sb.append("/OrderedBy="+this.getOrderedBy());
      sb.append("/OrderCreationDate="+this.getOrderCreationDate());
      sb.append("/OrderState="+this.getOrderState());
      sb.append("/OrderStateChangeDate="+this.getOrderStateChangeDate());
      sb.append("/OrderStartDate="+this.getOrderStartDate());
      sb.append("/OrderEndDate="+this.getOrderEndDate());
      sb.append("/Automatic="+this.isAutomatic());
      sb.append("/DCD="+this.isDCD());
      sb.append("/All="+this.isAll());
      sb.append("/New="+this.isNew());
      sb.append("/Days="+this.getDays());
      sb.append("/VehicleId="+this.getVehicleId());
      sb.append("/CompanyId="+this.getCompanyId());
      sb.append("/VehicleGroupId="+this.getVehicleGroupId());
      // An unset comment prints as nothing after the equals sign, e.g.
      // /Comment=/CompanyCardNumber=...
      sb.append("/Comment="+this.getComment());
      sb.append("/CompanyCardNumber="+this.getCompanyCardNumber());
      sb.append("/CompanyCardID="+this.getCompanyCardID());
      // Last field. The result starts with a slash and has no trailing separator, ending for
      // instance in /CompanyCardStatus=0.
      sb.append("/CompanyCardStatus="+this.getCompanyCardStatus());

      return sb.toString();
    }
    else
      return super.toString();
  }

}

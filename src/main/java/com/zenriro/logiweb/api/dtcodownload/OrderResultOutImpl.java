/*
 * Holds four Integer values (order id, vehicle id, driver id and order state) in indexed slots of
 * the GenericParameter base. The constructor registers the slots by index and name, and getters
 * and setters reach them through the same hard-coded indexes. checkNames confirms that layout, and
 * toString dumps the values when the logiwebAPI.toStringDump system property is true.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class OrderResultOutImpl extends GenericParameter implements Cloneable, OrderResultOut 
{

  /**
   * One more than the highest slot index, 3.
   */
  private static final int SIZE = 4;


  /**************************************
  CONSTRUCTOR 
  **************************************/
  OrderResultOutImpl() 
  {
    super("OrderResultOut", SIZE);
    // All four slots start null, so the int getters read them as 0 until set and the Obj getters
    // return null.
    setIntegerProperty(0,"OrderId", null);
    setIntegerProperty(1,"VehicleID", null);
    setIntegerProperty(2,"DriverID", null);
    setIntegerProperty(3,"OrderState", null);
  }


  /**************************************
  OrderId
  **************************************/
  public int getOrderId() 
  {
    // Slot 0 here, while the order id in DTCOOrderOutImpl uses slot 10, because indexes belong to
    // each class.
    Integer val = (Integer)getPropertyValue(0);
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  OrderId   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getOrderIdObj() 
  {
    return (Integer)getPropertyValue(0);
  }


  /**************************************
  VehicleID
  **************************************/
  public int getVehicleID() 
  {
    Integer val = (Integer)getPropertyValue(1);
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  VehicleID   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getVehicleIDObj() 
  {
    return (Integer)getPropertyValue(1);
  }


  /**************************************
  DriverID
  **************************************/
  public int getDriverID() 
  {
    Integer val = (Integer)getPropertyValue(2);
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  DriverID   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getDriverIDObj() 
  {
    return (Integer)getPropertyValue(2);
  }


  /**************************************
  OrderState
  **************************************/
  public int getOrderState() 
  {
    Integer val = (Integer)getPropertyValue(3);
    if (val==null)  return 0;
    else            return val.intValue();
  }


  /**************************************
  OrderState   (mit Objekt-Wrapper)
  **************************************/
  public Integer   getOrderStateObj() 
  {
    return (Integer)getPropertyValue(3);
  }


  /**************************************
  OrderId
  **************************************/
  public void setOrderId(Integer value) 
  {
    changeProperty(0,value);
  }

  public void setOrderId(int value) 
  {
    // Boxes the int so the slot holds an Integer, which the casts in the getters require.
    changeProperty(0,new Integer(value));
  }


  /**************************************
  VehicleID
  **************************************/
  public void setVehicleID(Integer value) 
  {
    changeProperty(1,value);
  }

  public void setVehicleID(int value) 
  {
    changeProperty(1,new Integer(value));
  }


  /**************************************
  DriverID
  **************************************/
  public void setDriverID(Integer value) 
  {
    changeProperty(2,value);
  }

  public void setDriverID(int value) 
  {
    changeProperty(2,new Integer(value));
  }


  /**************************************
  OrderState
  **************************************/
  public void setOrderState(Integer value) 
  {
    changeProperty(3,value);
  }

  public void setOrderState(int value) 
  {
    changeProperty(3,new Integer(value));
  }


  /**
   * Returns false at the first slot whose registered name differs from the one the accessors
   * assume. For example, index 1 must be spelled VehicleID with a capital ID, unlike VehicleId in
   * DTCOOrderOutImpl.
   */
  protected boolean checkNames() 
  {
    if (!getPropertyName(0).equals("OrderId"))   return false;
    if (!getPropertyName(1).equals("VehicleID"))   return false;
    if (!getPropertyName(2).equals("DriverID"))   return false;
    if (!getPropertyName(3).equals("OrderState"))   return false;
    return true;
  }


  /**************************************
  CLONE
  **************************************/
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }


  /**************************************
  TOSTRING
  **************************************/
  public String toString()
  {
    // Same system-property switch as DTCOOrderOutImpl.toString; when it is off, the base toString
    // is used.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")==true)
    {
      StringBuilder sb = new StringBuilder(200);
      // Values go through the int getters, so unset ones print as 0; a new object gives
      // /OrderId=0/VehicleID=0/DriverID=0/OrderState=0.
      sb.append("/OrderId="+this.getOrderId());
      sb.append("/VehicleID="+this.getVehicleID());
      sb.append("/DriverID="+this.getDriverID());
      sb.append("/OrderState="+this.getOrderState());

      return sb.toString();
    }
    else
      return super.toString();
  }

}

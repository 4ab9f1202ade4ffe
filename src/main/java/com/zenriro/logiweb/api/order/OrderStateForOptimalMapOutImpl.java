/*
 * Holds the outcome of fitting a set of order states onto a map: the states placed, a zoom value,
 * centre coordinates and a success flag, stored in five indexed slots of the GenericParameter
 * base. The constructor names and types each slot. Accessors reach a slot only by its index,
 * casting the stored Object; the primitive forms return 0, 0.0 or false for an unset slot, and the
 * Obj forms return null. All writes go through changeProperty, and checkNames verifies that the
 * names registered at indices 0 to 4 are the expected ones.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Simple 'bean', that represents OrderStateForOptimalMapOut
 */
class OrderStateForOptimalMapOutImpl
  extends GenericParameter
  implements Cloneable, OrderStateForOptimalMapOut
{
  OrderStateForOptimalMapOutImpl()
  {
    // The slot count of 5 has to stay in step with the five registrations below and with the
    // indices used by each accessor.
    super("OrderStateForOptimalMapOut", 5);

    setGPArrayProperty(0, "OrderState", null, OrderStateOut[].class); // OrderStateOut[]
    setDoubleProperty(1, "ZoomCode", null); // Double || double
    setIntegerProperty(2, "CentreX", null); // Integer || int
    setIntegerProperty(3, "CentreY", null); // Integer || int
    setBooleanProperty(4, "Successful", null); // Boolean || boolean
  }

  /**
   * The OrderState that were placed on the map
   */
  public OrderStateOut[] getOrderState()
  {
    // The array is returned as stored in the slot, and it is null when nothing has been set.
    return (OrderStateOut[]) getPropertyValue(0);
  }

  /**
   * The calculated map settings
   */
  public double getZoomCode()
  {
    Double lResult = (Double) getPropertyValue(1);
    return (lResult == null) ? 0.0 : lResult.doubleValue();
  }

  /**
   * The calculated map settings
   */
  public Double getZoomCodeObj()
  {
    return (Double) getPropertyValue(1);
  }

  /**
   * The calculated map settings
   */
  public int getCentreX()
  {
    Integer lResult = (Integer) getPropertyValue(2);
    // An unset centre reads as 0, the same value as a real centre at 0, so getCentreXObj is the
    // way to tell the two apart.
    return (lResult == null) ? 0 : lResult.intValue();
  }

  /**
   * The calculated map settings
   */
  public Integer getCentreXObj()
  {
    return (Integer) getPropertyValue(2);
  }

  /**
   * The calculated map settings
   */
  public int getCentreY()
  {
    Integer lResult = (Integer) getPropertyValue(3);
    return (lResult == null) ? 0 : lResult.intValue();
  }

  /**
   * The calculated map settings
   */
  public Integer getCentreYObj()
  {
    return (Integer) getPropertyValue(3);
  }

  /**
   * The status of the calculation
   */
  public Boolean getSuccessfulObj()
  {
    return (Boolean) getPropertyValue(4);
  }

  /**
   * The status of the calculation
   */
  public boolean isSuccessful()
  {
    Boolean lResult = (Boolean) getPropertyValue(4);
    return (lResult == null) ? false : lResult.booleanValue();
  }

  public void setOrderState(OrderStateOut[] pOrderState)
  {
    changeProperty(0, pOrderState);
  }

  public void setZoomCode(Double pZoomCode)
  {
    changeProperty(1, pZoomCode);
  }

  public void setZoomCode(double pZoomCode)
  {
    changeProperty(1, new Double(pZoomCode));
  }

  public void setCentreX(Integer pCentreX)
  {
    changeProperty(2, pCentreX);
  }

  public void setCentreX(int pCentreX)
  {
    // Storing the boxed Integer keeps slot 2 the same type whichever overload is used, so the cast
    // in getCentreX holds.
    changeProperty(2, new Integer(pCentreX));
  }

  public void setCentreY(Integer pCentreY)
  {
    changeProperty(3, pCentreY);
  }

  public void setCentreY(int pCentreY)
  {
    changeProperty(3, new Integer(pCentreY));
  }

  public void setSuccessful(Boolean pSuccessful)
  {
    changeProperty(4, pSuccessful);
  }

  protected boolean checkNames()
  {
    // Checks each index in turn and stops at the first mismatch; true means all five names sit
    // where the accessors expect them.
    if (!getPropertyName(0).equals("OrderState"))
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

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  public String toString()
  {
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
    {
      StringBuilder lResult = new StringBuilder(250);
      // The loop re-reads the slot on each pass and ends at once when it is null. With three
      // states the output starts "/OrderState[0]=…/OrderState[1]=…/OrderState[2]=…".
      for (int i = 0; getOrderState() != null && i < getOrderState().length; i++)
      {
        lResult.append("/OrderState[").append(i).append("]=")
          .append(getOrderState()[i]);
      }
      lResult.append("/");
      lResult.append("/ZoomCode=");
      // The narrowing to float shortens the printed zoom; when the slot is unset, getZoomCode
      // supplies 0.0.
      lResult.append((float) getZoomCode());
      lResult.append("/CentreX=");
      lResult.append(getCentreX());
      lResult.append("/CentreY=");
      lResult.append(getCentreY());
      lResult.append("/Successful=");
      lResult.append(isSuccessful());
      return lResult.toString();
    }
    else
    {
      return super.toString();
    }
  }

}

package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Simple 'bean', that represents OrderAddressOut
 */
class OrderAddressOutImpl
  extends GenericParameter
  implements Cloneable, OrderAddressOut
{
  /**
   * Registers the 22 properties by index. Every getter, setter and checkNames uses the same
   * indices, so adding or reordering a property means changing all of them together.
   */
  OrderAddressOutImpl()
  {
    // The count 22 must match the registrations below, which use indices 0 to 21.
    super("OrderAddressOut", 22);

    // Every property starts out null. The getters turn null into "", false or 0 where they return
    // a String or a primitive.
    setGPProperty(0, "Key", null, OrderAddressKey.class); // OrderAddressKey
    setStringProperty(1, "Name", null); // String
    setStringProperty(2, "Abridgement", null); // String
    setStringProperty(3, "Street", null); // String
    setStringProperty(4, "StreetNumber", null); // String
    setStringProperty(5, "CountryCode", null); // String
    setStringProperty(6, "ZipCode", null); // String
    setStringProperty(7, "City", null); // String
    setStringProperty(8, "District", null); // String
    setStringProperty(9, "Detail", null); // String
    setStringProperty(10, "Remark", null); // String
    setStringProperty(11, "Contact", null); // String
    setStringProperty(12, "Phone", null); // String
    setStringProperty(13, "Fax", null); // String
    setStringProperty(14, "CellularPhone", null); // String
    setGPProperty(15, "Position", null, PositionOut.class); // PositionOut
    setDateProperty(16, "ScheduledTimeBegin", null); // Date
    setDateProperty(17, "ScheduledTimeEnd", null); // Date
    // Stored as a Boolean object so that unset (null) stays distinct from false. Only the ...Obj
    // getter shows that difference.
    setBooleanProperty(18, "WithNavigation", null); // Boolean || boolean
    setBooleanProperty(19, "NavigationPossible", null); // Boolean || boolean
    // Stored as an Integer so that unset (null) stays distinct from 0. getMapPositionX reports
    // unset as 0, getMapPositionXObj as null.
    setIntegerProperty(20, "MapPositionX", null); // Integer || int
    setIntegerProperty(21, "MapPositionY", null); // Integer || int

  }

  /**
   * Returns Identification
   */
  public OrderAddressKey getKey()
  {
    return (OrderAddressKey) getPropertyValue(0);
  }

  /**
   * Returns the name of the address,
   * or an empty string if none is set.
   */
  public String getName()
  {
    // Because of this mapping, a field that was never set and one set to "" look the same to
    // callers. The same holds for all String getters here.
    String lResult = (String) getPropertyValue(1);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns the abridgement of the address,
   * or an empty string if none is set.
   */
  public String getAbridgement()
  {
    String lResult = (String) getPropertyValue(2);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a name of the street
   */
  public String getStreet()
  {
    String lResult = (String) getPropertyValue(3);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a number of the street
   */
  public String getStreetNumber()
  {
    String lResult = (String) getPropertyValue(4);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns the country of destination
   */
  public String getCountryCode()
  {
    String lResult = (String) getPropertyValue(5);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a zip code of the destination
   */
  public String getZipCode()
  {
    String lResult = (String) getPropertyValue(6);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a city of the destination
   */
  public String getCity()
  {
    String lResult = (String) getPropertyValue(7);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a district of the destination
   */
  public String getDistrict()
  {
    String lResult = (String) getPropertyValue(8);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns details of the destination
   */
  public String getDetail()
  {
    String lResult = (String) getPropertyValue(9);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a remark of the destination
   */
  public String getRemark()
  {
    String lResult = (String) getPropertyValue(10);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a contact of the destination
   */
  public String getContact()
  {
    String lResult = (String) getPropertyValue(11);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a phone of the destination
   */
  public String getPhone()
  {
    String lResult = (String) getPropertyValue(12);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a fax of the destination
   */
  public String getFax()
  {
    String lResult = (String) getPropertyValue(13);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * Returns a mobile phone of the destination
   */
  public String getCellularPhone()
  {
    String lResult = (String) getPropertyValue(14);
    if (lResult == null)
      lResult = "";

    return lResult;

  }

  /**
   * GPS position of the destination
   *
   */
  public PositionOut getPosition()
  {
    return (PositionOut) getPropertyValue(15);
  }

  /**
   * Whether a GPS position of the destination is set
   *
   */
  public boolean isPositionSet()
  {
    // True exactly when the stored Position is non-null; getPosition returns null in the other
    // case.
    return getPropertyValue(15) != null;
  }

  /**
   * Earliest time for the date of arrival
   */
  public Date getScheduledTimeBegin()
  {
    return (Date) getPropertyValue(16);
  }

  /**
   * Latest time for the date of arrival
   */
  public Date getScheduledTimeEnd()
  {
    return (Date) getPropertyValue(17);
  }

  /**
   * Is it possible to navigate to the destination point?
   */
  public Boolean getWithNavigationObj()
  {
    return (Boolean) getPropertyValue(18);
  }

  /**
   * Is it possible to navigate to the destination point?
   */
  public boolean isWithNavigation()
  {
    Boolean lResult = (Boolean) getPropertyValue(18);
    // Null maps to false, so this cannot tell unset from false; getWithNavigationObj can.
    return (lResult == null) ? false : lResult.booleanValue();
  }

  /**
   * Is it possible to navigate to the destination point?
   */
  public Boolean getNavigationPossibleObj()
  {
    return (Boolean) getPropertyValue(19);
  }

  /**
   * Is it possible to navigate to the destination point?
   */
  public boolean isNavigationPossible()
  {
    Boolean lResult = (Boolean) getPropertyValue(19);
    return (lResult == null) ? false : lResult.booleanValue();
  }

  /**
   * The x-value of the map position of the address
   * if no map position exists this value will be 0
   */
  public int getMapPositionX()
  {
    Integer lResult = (Integer) getPropertyValue(20);
    return (lResult == null) ? 0 : lResult.intValue();
  }

  /**
   * The x-value of the map position of the address
   * if no map position exists this value will be null
   */
  public Integer getMapPositionXObj()
  {
    return (Integer) getPropertyValue(20);
  }

  /**
   * The y-value of the map position of the address
   * if no map position exists this value will be 0
   */
  public int getMapPositionY()
  {
    Integer lResult = (Integer) getPropertyValue(21);
    return (lResult == null) ? 0 : lResult.intValue();
  }

  /**
   * The y-value of the map position of the address
   * if no map position exists this value will be null
   */
  public Integer getMapPositionYObj()
  {
    return (Integer) getPropertyValue(21);
  }

  /**
   * Delegates to the key, so the key must be set before this is called.
   */
  public int getId()
  {
    return getKey().getId();
  }

  /**
   * Setters store the value as given, including null. Passing null makes a String field read as ""
   * again.
   */
  public void setKey(OrderAddressKey pKey)
  {
    changeProperty(0, pKey);
  }

  public void setName(String pName)
  {
    changeProperty(1, pName);
  }

  public void setAbridgement(String pAbridgement)
  {
    changeProperty(2, pAbridgement);
  }

  public void setStreet(String pStreet)
  {
    changeProperty(3, pStreet);
  }

  public void setStreetNumber(String pStreetNumber)
  {
    changeProperty(4, pStreetNumber);
  }

  public void setCountryCode(String pCountryCode)
  {
    changeProperty(5, pCountryCode);
  }

  public void setZipCode(String pZipCode)
  {
    changeProperty(6, pZipCode);
  }

  public void setCity(String pCity)
  {
    changeProperty(7, pCity);
  }

  public void setDistrict(String pDistrict)
  {
    changeProperty(8, pDistrict);
  }

  public void setDetail(String pDetail)
  {
    changeProperty(9, pDetail);
  }

  public void setRemark(String pRemark)
  {
    changeProperty(10, pRemark);
  }

  public void setContact(String pContact)
  {
    changeProperty(11, pContact);
  }

  public void setPhone(String pPhone)
  {
    changeProperty(12, pPhone);
  }

  public void setFax(String pFax)
  {
    changeProperty(13, pFax);
  }

  public void setCellularPhone(String pCellularPhone)
  {
    changeProperty(14, pCellularPhone);
  }

  public void setPosition(PositionOut pPosition)
  {
    changeProperty(15, pPosition);
  }

  public void setScheduledTimeBegin(Date pScheduledTimeBegin)
  {
    changeProperty(16, pScheduledTimeBegin);
  }

  public void setScheduledTimeEnd(Date pScheduledTimeEnd)
  {
    changeProperty(17, pScheduledTimeEnd);
  }

  public void setWithNavigation(Boolean pWithNavigation)
  {
    changeProperty(18, pWithNavigation);
  }

  public void setNavigationPossible(Boolean pNavigationPossible)
  {
    changeProperty(19, pNavigationPossible);
  }

  public void setMapPositionX(Integer pMapPositionX)
  {
    changeProperty(20, pMapPositionX);
  }

  public void setMapPositionX(int pMapPositionX)
  {
    // The primitive overload always stores a value. After setMapPositionX(0), getMapPositionXObj
    // returns 0, not null.
    changeProperty(20, new Integer(pMapPositionX));
  }

  public void setMapPositionY(Integer pMapPositionY)
  {
    changeProperty(21, pMapPositionY);
  }

  public void setMapPositionY(int pMapPositionY)
  {
    changeProperty(21, new Integer(pMapPositionY));
  }

  /**
   * Returns true only if every index still carries the name registered in the constructor. The
   * names and order here must follow the constructor.
   */
  protected boolean checkNames()
  {
    if (!getPropertyName(0).equals("Key"))
    {
      return false;
    }
    if (!getPropertyName(1).equals("Name"))
    {
      return false;
    }
    if (!getPropertyName(2).equals("Abridgement"))
    {
      return false;
    }
    if (!getPropertyName(3).equals("Street"))
    {
      return false;
    }
    if (!getPropertyName(4).equals("StreetNumber"))
    {
      return false;
    }
    if (!getPropertyName(5).equals("CountryCode"))
    {
      return false;
    }
    if (!getPropertyName(6).equals("ZipCode"))
    {
      return false;
    }
    if (!getPropertyName(7).equals("City"))
    {
      return false;
    }
    if (!getPropertyName(8).equals("District"))
    {
      return false;
    }
    if (!getPropertyName(9).equals("Detail"))
    {
      return false;
    }
    if (!getPropertyName(10).equals("Remark"))
    {
      return false;
    }
    if (!getPropertyName(11).equals("Contact"))
    {
      return false;
    }
    if (!getPropertyName(12).equals("Phone"))
    {
      return false;
    }
    if (!getPropertyName(13).equals("Fax"))
    {
      return false;
    }
    if (!getPropertyName(14).equals("CellularPhone"))
    {
      return false;
    }
    if (!getPropertyName(15).equals("Position"))
    {
      return false;
    }
    if (!getPropertyName(16).equals("ScheduledTimeBegin"))
    {
      return false;
    }
    if (!getPropertyName(17).equals("ScheduledTimeEnd"))
    {
      return false;
    }
    if (!getPropertyName(18).equals("WithNavigation"))
    {
      return false;
    }
    if (!getPropertyName(19).equals("NavigationPossible"))
    {
      return false;
    }
    if (!getPropertyName(20).equals("MapPositionX"))
    {
      return false;
    }
    if (!getPropertyName(21).equals("MapPositionY"))
    {
      return false;
    }
    return true;
  }

  /**
   * Two addresses are equal when their keys are equal; all other fields are ignored. Two addresses
   * without a key are equal.
   */
  public boolean equals(Object o)
  {
    if (o instanceof OrderAddressOutImpl)
    {
      OrderAddressKey otherKey = ((OrderAddressOutImpl) o).getKey();
      return getKey() == null ? otherKey == null : getKey().equals(otherKey);
    }

    return false;
  }

  public int hashCode()
  {
    OrderAddressKey key = getKey();
    return (null == key) ? 0 : key.hashCode();
  }

  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  public String toString()
  {
    // Boolean.getBoolean reads the system property logiwebAPI.toStringDump. Only the value "true",
    // in any case, enables the full dump.
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
    {
      // 1100 is only an initial capacity; longer output just grows the builder.
      StringBuilder lResult = new StringBuilder(1100);
      lResult.append("/Key=");
      lResult.append(getKey());
      lResult.append("/Name=");
      lResult.append(getName());
      lResult.append("/Abridgement=");
      lResult.append(getAbridgement());
      lResult.append("/Street=");
      lResult.append(getStreet());
      lResult.append("/StreetNumber=");
      lResult.append(getStreetNumber());
      lResult.append("/CountryCode=");
      lResult.append(getCountryCode());
      lResult.append("/ZipCode=");
      lResult.append(getZipCode());
      lResult.append("/City=");
      lResult.append(getCity());
      lResult.append("/District=");
      lResult.append(getDistrict());
      lResult.append("/Detail=");
      lResult.append(getDetail());
      lResult.append("/Remark=");
      lResult.append(getRemark());
      lResult.append("/Contact=");
      lResult.append(getContact());
      lResult.append("/Phone=");
      lResult.append(getPhone());
      lResult.append("/Fax=");
      lResult.append(getFax());
      lResult.append("/CellularPhone=");
      lResult.append(getCellularPhone());
      lResult.append("/Position=");
      lResult.append(getPosition());
      lResult.append("/ScheduledTimeBegin=");
      lResult.append(getScheduledTimeBegin());
      lResult.append("/ScheduledTimeEnd=");
      lResult.append(getScheduledTimeEnd());
      lResult.append("/WithNavigation=");
      // The primitive getters are used, so unset flags print as false and unset map positions as
      // 0. An unset key or position prints as "null".
      lResult.append(isWithNavigation());
      lResult.append("/NavigationPossible=");
      lResult.append(isNavigationPossible());
      lResult.append("/MapPositionX=");
      lResult.append(getMapPositionX());
      lResult.append("/MapPositionY=");
      lResult.append(getMapPositionY());
      return lResult.toString();
    }
    else
    {
      // The short form is just the name, "" when unset.
      return getName();
    }
  }

}

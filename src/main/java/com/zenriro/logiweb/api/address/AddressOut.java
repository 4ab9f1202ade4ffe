/*
 * Read-only view of an address as returned by getAddress, insertAddress, updateAddress and the map
 * and POI queries of ApiAddress. It carries the key, the address fields, the position, the POI
 * group and the map coordinates. Its implementation object is registered in ApiAddressImpl under
 * instance_AddressOut.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AddressOut extends BaseInterface
{
  public AddressKey getKey();
  public String getName();
  public String getAbridgement();
  public String getExternalNumber();
  public String getStreet();
  public String getStreetNumber();
  public String getCountryCode();
  public String getZipCode();
  public String getCity();
  public String getDistrict();
  public String getDetail();
  public String getRemark();
  public String getContact();
  public String getPhone();
  public String getFax();
  public String getCellularPhone();
  public PositionOut getPosition();
  public boolean isPositionSet();
  public boolean isShownAsPOI();
  public int getReverseLocateCatchRadius();
  public boolean isReverseLocateCatchRadiusSet();
  public int getPOIGroupId();
  public String getPOIGroupDenotation();
  public String getPOIGroupIconResource();
  public int getMapPositionX();
  public int getMapPositionY();
  public int getId();

  public String toString();
}

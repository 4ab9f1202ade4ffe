/*
 * Read-only view of an order address: contact and postal fields, an optional position guarded by
 * isPositionSet, the scheduled time window, navigation flags and map coordinates.
 * isNavigationPossible is a separate getter from the requested isWithNavigation.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface OrderAddressOut extends BaseInterface {
	public OrderAddressKey getKey();
	public String getName();
	public String getAbridgement();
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
	public Date getScheduledTimeBegin();
	public Date getScheduledTimeEnd();
	public boolean isWithNavigation();
	public boolean isNavigationPossible();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getId();

	public String toString();
}

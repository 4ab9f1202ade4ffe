/*
 * Read-only view of a mini-tour: key, external number, features, state, order count, last position
 * and its freshness, assigned vehicle and driver, and map placement. The vehicle and driver ids
 * come with isVehicleIdSet and isDriverIdSet, which tell an unset id apart from a real number.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MiniTourOut extends BaseInterface {
	public MiniTourKey getKey();
	public String getExternalNumber();
	public String getSupportedFeatures();
	public boolean isFeatureSupported(int featureIdx);
	public int getState();
	public String getStateText();
	public int getOrderCount();
	public boolean isPositionKnown();
	public boolean isPositionFresh();
	public String getPositionDesc();
	public double getLongitude();
	public double getLatitude();
	public java.util.Date getLastPositionDate();
	public int getVehicleId();
	public boolean isVehicleIdSet();
	public String getVehicleDenotation();
	public int getDriverId();
	public boolean isDriverIdSet();
	public String getDriverIdentNumber();
	public String getDriverCardNumber();
	public String getDriverLastName();
	public String getDriverFirstName();
	public boolean isVisibleInMap();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getId();

	public String toString();
}

/*
 * Read-only view of one order state returned by the service: the order and mini tour it belongs
 * to, its state code and texts, the reporting vehicle, that vehicle's position in geographic and
 * map coordinates, and attached vehicle data values.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderStateOut extends BaseInterface {
	public OrderStateKey getKey();
	public int getId();
	public int getOrderId();
	public String getExternalNumber();
	public int getMiniTourId();
	/**
	 * Pairs with getMiniTourId, whose int return cannot itself signal that no mini tour is set;
	 * isVehicleIdSet plays the same role for getVehicleId.
	 */
	public boolean isMiniTourIdSet();
	public String getMiniTourExternalNumber();
	public java.util.Date getTimeStamp();
	public String getVehicleDenotation();
	public int getOrderState();
	public String getOrderStateDetail();
	public String getOrderStateRemark();
	public String getOrderStateText();
	public int getVehicleId();
	public boolean isVehicleIdSet();
	public boolean isPositionKnown();
	public boolean isPositionFresh();
	public String getPositionDesc();
	public double getLongitude();
	public double getLatitude();
	/**
	 * Looks up one vehicle data value by parameter code, while the overload without arguments
	 * returns the whole array.
	 */
	public VehicleDataValueOfOrderStateOut getVehicleDataValue(int parameterCode);
	public VehicleDataValueOfOrderStateOut[] getVehicleDataValue();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getStateId();

	public String toString();
}

/*
 * Read-only result of an order, giving its order id, vehicle id, driver id and order state as
 * ints.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderResultOut extends BaseInterface {
	public int getOrderId();
	public int getVehicleID();
	public int getDriverID();
	public int getOrderState();

	public String toString();
}

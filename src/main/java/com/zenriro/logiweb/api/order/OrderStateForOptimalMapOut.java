/*
 * Read-only result of an optimal-map order-state request: the order states, the zoom code and
 * centre of the fitted map, and a success flag.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderStateForOptimalMapOut extends BaseInterface {
	public OrderStateOut[] getOrderState();
	public double getZoomCode();
	public int getCentreX();
	public int getCentreY();
	public boolean isSuccessful();

	public String toString();
}

/*
 * Read-only result that carries orders with a zoom code, centre coordinates for a map view and a
 * success flag.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderForOptimalMapOut extends BaseInterface {
	public OrderOut[] getOrder();
	public double getZoomCode();
	public int getCentreX();
	public int getCentreY();
	public boolean isSuccessful();

	public String toString();
}

/*
 * Callback for showing a context's detail or a map view.
 */
package com.zenriro.logiweb.fleet;

public interface IVehicleGroupTreeListener {
	public void showDetail(Object context);
	public void showMap(boolean preserve,boolean dataNeeded);
}

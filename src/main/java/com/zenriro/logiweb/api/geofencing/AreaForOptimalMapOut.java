/*
 * Read-only result that pairs a set of areas with a zoom code, centre coordinates and a success
 * flag.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AreaForOptimalMapOut extends BaseInterface {
	public AreaOut[] getArea();
	public double getZoomCode();
	public int getCentreX();
	public int getCentreY();
	public boolean isSuccessful();

	public String toString();
}

/*
 * Read-only polygon corner that reports both geographic coordinates and map position.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface PolygonPointOut extends BaseInterface {
	public double getLongitude();
	public double getLatitude();
	public int getMapPositionX();
	public int getMapPositionY();

	public String toString();
}

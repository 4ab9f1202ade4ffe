/*
 * Read-only view of an area as returned, offering a key and an id, denotation and type, both
 * geographic and map-coordinate geometry, polygon points and a status code.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AreaOut extends BaseInterface {
	public AreaKey getKey();
	public String getDenotation();
	public int getType();
	public double getLongitude();
	public double getLatitude();
	public double getRadiusKm();
	public int getMapPositionX();
	public int getMapPositionY();
	public int getMapRadius();
	public PolygonPointOut[] getPolygonPoint();
	public int getStatus();
	public int getId();

	public String toString();
}

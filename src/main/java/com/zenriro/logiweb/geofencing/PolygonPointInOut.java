/*
 * Polygon point that carries latitude and longitude in the inherited PolygonPointIn properties,
 * and integer map positions in its own fields. It is built from a PolygonPointOut or from raw
 * values. The static helpers turn it back into a PolygonPointIn carrying only the coordinates, or
 * a PolygonPointInByMap carrying only the map position.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.logiweb.api.geofencing.PolygonPointIn;
import com.zenriro.logiweb.api.geofencing.PolygonPointInByMap;
import com.zenriro.logiweb.api.geofencing.PolygonPointOut;

public class PolygonPointInOut extends PolygonPointIn {

	private static final long serialVersionUID = 1L;
	
	private int mapPositionX = 0;
	
	private int mapPositionY = 0;

	public PolygonPointInOut(PolygonPointOut pointOut) {
		// A null source leaves the map positions at 0 and the coordinates unset, so the coordinate
		// getters return 0.
		if (pointOut != null) {
			this.setLatitude(pointOut.getLatitude());
			this.setLongitude(pointOut.getLongitude());
			this.setMapPositionX(pointOut.getMapPositionX());
			this.setMapPositionY(pointOut.getMapPositionY());
		}
	}
	
	
	public PolygonPointInOut(double latit, double longit, int mapX, int mapY) {
		this.setLatitude(latit);
		this.setLongitude(longit);
		this.setMapPositionX(mapX);
		this.setMapPositionY(mapY);
	}
	
	
	public int getMapPositionX() {
		return mapPositionX;
	}

	public void setMapPositionX(int mapPositionX) {
		this.mapPositionX = mapPositionX;
	}

	public int getMapPositionY() {
		return mapPositionY;
	}

	public void setMapPositionY(int mapPositionY) {
		this.mapPositionY = mapPositionY;
	}

	/**
	 * Longitude is property slot 0 and latitude slot 1; an unset slot reads as 0.
	 */
	public double getLongitude() {
		Double tmp = (Double) this.getPropertyValue(0);
		if (tmp == null) {
			return 0;
		}
		else {
			return tmp.doubleValue();
		}
	}
	
	public double getLatitude() {
		Double tmp = (Double) this.getPropertyValue(1);
		if (tmp == null) {
			return 0;
		}
		else {
			return tmp.doubleValue();
		}
	}
	
	/**
	 * A null argument still returns a new point, with no coordinates set.
	 */
	public static PolygonPointIn crearePolygonPointIn(PolygonPointInOut pointOut) {
		PolygonPointIn p = new PolygonPointIn();
		if (pointOut != null) {
			p.setLatitude(pointOut.getLatitude());
			p.setLongitude(pointOut.getLongitude());
		}
		return p;
	}
	
	public static PolygonPointInByMap crearePolygonPointInByMap(PolygonPointInOut pointOut) {
		PolygonPointInByMap p = new PolygonPointInByMap();
		if (pointOut != null) {
			p.setMapPositionX(pointOut.getMapPositionX());
			p.setMapPositionY(pointOut.getMapPositionY());
		}
		return p;
	}	

}

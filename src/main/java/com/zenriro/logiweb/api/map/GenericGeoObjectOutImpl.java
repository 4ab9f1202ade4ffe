/*
 * Describes one geo object as returned for a map: its id, longitude and latitude, whether it shows
 * on the map, and its x and y position there. Each value lives in a numbered slot of the
 * GenericParameter base, named by the constructor. Getters cast the slot by index, and setters
 * pass values to changeProperty. Primitive getters map an unset slot to 0 or false, while the Obj
 * getters give null, so a caller must use those to tell an absent position from position 0.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class GenericGeoObjectOutImpl extends GenericParameter implements Cloneable, GenericGeoObjectOut {

GenericGeoObjectOutImpl() {
 // There are six slots, all starting null: 0 is the id, 1 longitude, 2 latitude, 3 the visibility
 // flag, and 4 and 5 the map position. checkNames and every accessor rely on these indices.
 super("GenericGeoObjectOut", 6);
 setIntegerProperty(0, "Id", null);
 setDoubleProperty(1, "Longitude", null);
 setDoubleProperty(2, "Latitude", null);
 setBooleanProperty(3, "VisibleInMap", null);
 setIntegerProperty(4, "MapPositionX", null);
 setIntegerProperty(5, "MapPositionY", null);
}

/// Geografinio objekto kodas


public int getId() {
 Integer value = (Integer)getPropertyValue(0);
 if (value == null) {
  return 0;
 }
 return value.intValue();
}


public Integer getIdObj() {
 return (Integer)getPropertyValue(0);
}


public double getLongitude() {
 Double value = (Double)getPropertyValue(1);
 if (value == null) {
  return 0;
 }
 return value.doubleValue();
}


public Double getLongitudeObj() {
 return (Double)getPropertyValue(1);
}


public double getLatitude() {
 Double value = (Double)getPropertyValue(2);
 if (value == null) {
  return 0;
 }
 return value.doubleValue();
}


public Double getLatitudeObj() {
 return (Double)getPropertyValue(2);
}


public Boolean getVisibleInMapObj() {
 return (Boolean)getPropertyValue(3);
}


public boolean isVisibleInMap() {
 // An unset flag reads as false, so an object whose visibility was never filled in looks hidden.
 Boolean value = (Boolean)getPropertyValue(3);
 if (value == null) {
  return false;
 }
 return value.booleanValue();
}


public int getMapPositionX() {
 Integer value = (Integer)getPropertyValue(4);
 if (value == null) {
  return 0;
 }
 return value.intValue();
}


public Integer getMapPositionXObj() {
 return (Integer)getPropertyValue(4);
}


public int getMapPositionY() {
 Integer value = (Integer)getPropertyValue(5);
 if (value == null) {
  return 0;
 }
 return value.intValue();
}


public Integer getMapPositionYObj() {
 return (Integer)getPropertyValue(5);
}



public void setId(Integer id) {
 changeProperty(0, id);
}


public void setId(int id) {
 changeProperty(0, new Integer(id));
}


public void setLongitude(Double longitude) {
 changeProperty(1, longitude);
}


public void setLongitude(double longitude) {
 changeProperty(1, new Double(longitude));
}


public void setLatitude(Double latitude) {
 changeProperty(2, latitude);
}


public void setLatitude(double latitude) {
 changeProperty(2, new Double(latitude));
}


public void setVisibleInMap(Boolean visibleInMap) {
 // Only a Boolean overload exists; passing null clears the flag, after which isVisibleInMap
 // returns false again.
 changeProperty(3, visibleInMap);
}


public void setMapPositionX(Integer mapPositionX) {
 changeProperty(4, mapPositionX);
}


public void setMapPositionX(int mapPositionX) {
 changeProperty(4, new Integer(mapPositionX));
}


public void setMapPositionY(Integer mapPositionY) {
 changeProperty(5, mapPositionY);
}


public void setMapPositionY(int mapPositionY) {
 changeProperty(5, new Integer(mapPositionY));
}



/**
 * Stops at the first slot whose registered name differs from the expected one, and returns true
 * only if all six match.
 */
protected boolean checkNames() {
 if (!getPropertyName(0).equals("Id")) {
  return false;
 }
 if (!getPropertyName(1).equals("Longitude")) {
  return false;
 }
 if (!getPropertyName(2).equals("Latitude")) {
  return false;
 }
 if (!getPropertyName(3).equals("VisibleInMap")) {
  return false;
 }
 if (!getPropertyName(4).equals("MapPositionX")) {
  return false;
 }
 if (!getPropertyName(5).equals("MapPositionY")) {
  return false;
 }
 return true;
}

/**
 * Returns a copy with the same values.
 */
public Object clone() throws CloneNotSupportedException {
 return super.clone();
}

public String toString() { 
 // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump is set to
 // "true"; otherwise the base class text is returned.
 if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
  StringBuilder out = new StringBuilder(300);
  out.append("/Id=");
  out.append(getId());
  out.append("/Longitude=");
  // The coordinates are cast to float, so they print with about seven significant digits instead
  // of full double precision.
  out.append((float)getLongitude());
  out.append("/Latitude=");
  out.append((float)getLatitude());
  out.append("/VisibleInMap=");
  out.append(isVisibleInMap());
  out.append("/MapPositionX=");
  out.append(getMapPositionX());
  out.append("/MapPositionY=");
  out.append(getMapPositionY());
  return out.toString();
 } else {
  return super.toString();
 }
}

}

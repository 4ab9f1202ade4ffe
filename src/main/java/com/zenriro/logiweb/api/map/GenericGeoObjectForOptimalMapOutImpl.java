/*
 * Holds the result of an optimal-map lookup: the positioned geo objects plus the zoom code and
 * centre point chosen for them. Each value sits in a numbered slot of the GenericParameter base,
 * which the constructor registers under a fixed name. Getters read a slot by index and cast it,
 * and setters hand the new value to changeProperty. Primitive getters turn an unset slot into 0,
 * while the Obj getters return null, so only the Obj getters can tell an unset value from a real
 * zero.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class GenericGeoObjectForOptimalMapOutImpl extends GenericParameter implements Cloneable, GenericGeoObjectForOptimalMapOut {

GenericGeoObjectForOptimalMapOutImpl() {
 // There are four slots, all starting null: 0 holds the object array, 1 the zoom code, and 2 and 3
 // the centre coordinates. Every getter, setter and checkNames relies on these same indices.
 super("GenericGeoObjectForOptimalMapOut", 4);
 setGPArrayProperty(0, "GenericGeoObject", null, com.zenriro.logiweb.api.map.GenericGeoObjectOut[].class);
 setDoubleProperty(1, "ZoomCode", null);
 setIntegerProperty(2, "CentreX", null);
 setIntegerProperty(3, "CentreY", null);
}

/// Objektams suskaičiuojamas optimalus žemėlapio rodymo režimas,
 /// todėl rezultatų duomenyse yra papildoma informacija:
 /// centro taškas ir zoom kodas rodymui.


public GenericGeoObjectOut[] getGenericGeoObject() {
 // This can return null, since the slot starts empty and, unlike the scalar getters, has no
 // default.
 return (GenericGeoObjectOut[])getPropertyValue(0);
}


public double getZoomCode() {
 Double value = (Double)getPropertyValue(1);
 if (value == null) {
  return 0;
 }
 return value.doubleValue();
}


public Double getZoomCodeObj() {
 return (Double)getPropertyValue(1);
}


public int getCentreX() {
 Integer value = (Integer)getPropertyValue(2);
 if (value == null) {
  return 0;
 }
 return value.intValue();
}


public Integer getCentreXObj() {
 return (Integer)getPropertyValue(2);
}


public int getCentreY() {
 Integer value = (Integer)getPropertyValue(3);
 if (value == null) {
  return 0;
 }
 return value.intValue();
}


public Integer getCentreYObj() {
 return (Integer)getPropertyValue(3);
}



public void setGenericGeoObject(GenericGeoObjectOut[] genericGeoObject) {
 changeProperty(0, genericGeoObject);
}


public void setZoomCode(Double zoomCode) {
 changeProperty(1, zoomCode);
}


public void setZoomCode(double zoomCode) {
 changeProperty(1, new Double(zoomCode));
}


public void setCentreX(Integer centreX) {
 changeProperty(2, centreX);
}


public void setCentreX(int centreX) {
 changeProperty(2, new Integer(centreX));
}


public void setCentreY(Integer centreY) {
 changeProperty(3, centreY);
}


public void setCentreY(int centreY) {
 changeProperty(3, new Integer(centreY));
}



/**
 * Returns false at the first slot whose registered name differs from the one expected there, and
 * true only when all four match.
 */
protected boolean checkNames() {
 if (!getPropertyName(0).equals("GenericGeoObject")) {
  return false;
 }
 if (!getPropertyName(1).equals("ZoomCode")) {
  return false;
 }
 if (!getPropertyName(2).equals("CentreX")) {
  return false;
 }
 if (!getPropertyName(3).equals("CentreY")) {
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
 if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
  StringBuilder out = new StringBuilder(200);
  // The array is re-read on each pass, and the loop is skipped when it is null; two objects give
  // /GenericGeoObject[0]=…/GenericGeoObject[1]=… before the scalar fields.
  for (int i = 0; getGenericGeoObject() != null && i < getGenericGeoObject().length; i++) {
   out.append("/GenericGeoObject[");
   out.append(i);
   out.append("]=");
   out.append(getGenericGeoObject()[i]);
  }
  out.append("/");
  out.append("/ZoomCode=");
  // The zoom code is cast to float, so it prints with fewer digits than the stored double.
  out.append((float)getZoomCode());
  out.append("/CentreX=");
  out.append(getCentreX());
  out.append("/CentreY=");
  out.append(getCentreY());
  return out.toString();
 } else {
  return super.toString();
 }
}

}

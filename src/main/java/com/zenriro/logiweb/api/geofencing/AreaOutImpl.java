/*
 * Describes one area by key, name, type, geographic centre and radius in kilometres, map position
 * and map radius, optional polygon points and a status, stored as eleven indexed properties of the
 * inherited GenericParameter. The constructor fixes which index holds which property and type;
 * getters and setters address values only by those indices, and checkNames verifies the names.
 * Scalar getters come in pairs: the primitive form maps an unset value to 0, 0.0 or an empty
 * string, while the Obj form returns the stored object or null. Identity rests on the key alone
 * through equals and hashCode, and getId also reads through the key.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class AreaOutImpl extends GenericParameter implements Cloneable, AreaOut 
{


  /**
   * Erzeugt einen neuen AreaOut-Parameter 
   * 
   */
  AreaOutImpl() {
    // Eleven equals the number of properties registered below, at indices 0 to 10.
    super("AreaOut" ,11);
    // Key and PolygonPoint are the only properties given a class argument, AreaKey and
    // PolygonPointOut[], which match the casts in getKey and getPolygonPoint.
    setGPProperty( 0, "Key", null, AreaKey.class);
    setStringProperty( 1, "Denotation", null);
    setIntegerProperty( 2, "Type", null);
    setDoubleProperty( 3, "Longitude", null);
    setDoubleProperty( 4, "Latitude", null);
    setDoubleProperty( 5, "RadiusKm", null);
    setIntegerProperty( 6, "MapPositionX", null);
    setIntegerProperty( 7, "MapPositionY", null);
    setIntegerProperty( 8, "MapRadius", null);
    setGPArrayProperty( 9, "PolygonPoint", null, PolygonPointOut[].class);
    setIntegerProperty( 10, "Status", null);
  }


  /**
   * Return value of parameter Key.
   * @return  AreaKey
   */
  public AreaKey getKey()
  {
    // Returns null until setKey is called. getId dereferences this value.
    return (AreaKey)getPropertyValue(0);
  }


  /**
   * Return value of parameter Denotation.
   * @return  String
   */
  public String getDenotation()
  {
    // Denotation is the only string property; an unset value reads as an empty string, which is
    // also what the short form of toString returns.
    String x = (String)getPropertyValue(1);
    if (x == null) {
      return "";
    } else {
      return x;
    }
  }


  /**
   * Return value of parameter Type.
   * @return  int
   */
  public int getType()
  {
    Integer x = (Integer)getPropertyValue(2);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }
  
  public Integer getTypeObj(){
	  return (Integer)getPropertyValue(2);
  }


  /**
   * Return value of parameter Longitude.
   * @return  double
   */
  public double getLongitude()
  {
    Double x = (Double)getPropertyValue(3);
    if (x == null) {
      return 0d;
    } else {
      return x.doubleValue();
    }
  }

  public Double getLongitudeObj() {
	  return (Double)getPropertyValue(3);
  }
  
  /**
   * Return value of parameter Latitude.
   * @return  double
   */
  public double getLatitude()
  {
    Double x = (Double)getPropertyValue(4);
    if (x == null) {
      return 0d;
    } else {
      return x.doubleValue();
    }
  }
  
  public Double getLatitudeObj() {
	  return (Double)getPropertyValue(4);
  }


  /**
   * Return value of parameter RadiusKm.
   * @return  double
   */
  public double getRadiusKm()
  {
    Double x = (Double)getPropertyValue(5);
    if (x == null) {
      return 0d;
    } else {
      return x.doubleValue();
    }
  }
  
  public Double getRadiusKmObj() {
	  return (Double)getPropertyValue(5);
  }

  /**
   * Return value of parameter MapPositionX.
   * @return  int
   */
  public int getMapPositionX()
  {
    Integer x = (Integer)getPropertyValue(6);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

public Integer getMapPositionXObj() {
	  return (Integer)getPropertyValue(6);
  }

/**
   * Return value of parameter MapPositionY.
   * @return  int
   */
  public int getMapPositionY()
  {
    Integer x = (Integer)getPropertyValue(7);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

public Integer getMapPositionYObj() {
	  return (Integer)getPropertyValue(7);
  }

/**
   * Return value of parameter MapRadius.
   * @return  int
   */
  public int getMapRadius()
  {
    Integer x = (Integer)getPropertyValue(8);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

public Integer getMapRadiusObj() {
	  return (Integer)getPropertyValue(8);
  }
/**
   * Return value of parameter PolygonPoint.
   * @return  PolygonPointOut[]
   */
  public PolygonPointOut[] getPolygonPoint()
  {
    // Returns the stored array or null; there is no empty-array default.
    return (PolygonPointOut[])getPropertyValue(9);
  }


  /**
   * Return value of parameter Status.
   * @return  int
   */
  public int getStatus()
  {
    Integer x = (Integer)getPropertyValue(10);
    if (x == null) {
      return 0;
    } else {
      return x.intValue();
    }
  }

  public Integer getStatusObj() {
	  return (Integer)getPropertyValue(10);
  }

/**
   * Return value of parameter Id.
   * @return Value of parameter Id
   */
  public int getId()
  {
    // With no key set this call throws NullPointerException, whereas equals and hashCode both
    // handle a null key.
    return getKey().getId();
  }

  public void setKey(AreaKey value) {
    changeProperty( 0, value);
  }
  /**
   * Denotation has a single setter because a String argument can already be null.
   */
  public void setDenotation(String value) {
    changeProperty( 1, value);
  }
  
  /**
   * Each numeric property has two setters: the boxed one accepts null, the primitive one boxes its
   * argument, e.g. setType(3) stores Integer 3 at index 2.
   */
  public void setType(Integer value) {
	  changeProperty(2, value);
  }
  
  public void setType(int value) {
    changeProperty( 2, new Integer(value));
  }
  public void setLongitude(Double value) {
	  changeProperty(3, value);
  }
  
  
  public void setLongitude(double value) {
    changeProperty( 3, new Double(value));
  }
  public void setLatitude(Double value) {
	  changeProperty( 4, value);
  }
  
  
  public void setLatitude(double value) {
    changeProperty( 4, new Double(value));
  }
  public void setRadiusKm(Double value) {
	  changeProperty( 5, value);
  }
  public void setRadiusKm(double value) {
    changeProperty( 5, new Double(value));
  }
  public void setMapPositionX(Integer value) {
	  changeProperty(6, value);
  }
  
  public void setMapPositionX(int value) {
    changeProperty( 6, new Integer(value));
  }
  public void setMapPositionY(Integer value) {
	  changeProperty(7, value);
  }
  
  public void setMapPositionY(int value) {
    changeProperty( 7, new Integer(value));
  }
  
  public void setMapRadius(Integer value) {
	  changeProperty(8, value);
  }
  
  public void setMapRadius(int value) {
    changeProperty( 8, new Integer(value));
  }
  public void setPolygonPoint(PolygonPointOut[] value) {
    changeProperty( 9, value);
  }
  
  public void setStatus(Integer value) {
	  changeProperty(10, value);
  }
  public void setStatus(int value) {
    changeProperty( 10, new Integer(value));
  }
  
  
/**
 * Stops at the first index whose registered name does not match, so renaming or moving a property
 * in the constructor without updating this list makes it return false.
 */
protected boolean checkNames() {
	if(!getPropertyName(0).equals("Key" )) return false;
	if(!getPropertyName(1).equals("Denotation" )) return false;
	if(!getPropertyName(2).equals("Type" )) return false;
	if(!getPropertyName(3).equals("Longitude" )) return false;
	if(!getPropertyName(4).equals("Latitude" )) return false;
	if(!getPropertyName(5).equals("RadiusKm" )) return false;
	if(!getPropertyName(6).equals("MapPositionX" )) return false;
	if(!getPropertyName(7).equals("MapPositionY" )) return false;
	if(!getPropertyName(8).equals("MapRadius" )) return false;
	if(!getPropertyName(9).equals("PolygonPoint" )) return false;
	if(!getPropertyName(10).equals("Status" )) return false;
	return true;
}
  /**
   * Only the keys are compared. Two areas with the same key but different denotations or
   * coordinates count as equal.
   */
  public boolean equals(Object obj) {
    // An instance of another AreaOut implementation is never equal here even with the same key,
    // and two areas with no key at all are equal to each other.
    if (obj instanceof AreaOutImpl) {
      AreaKey key = getKey();
      AreaKey other = ((AreaOutImpl)obj).getKey();
      return key == null ? other == null : key.equals(other);
    } else {
      return false;
    }
  }

  /**
   * Uses the key's hash, or 0 with no key, so areas that are equal by key produce the same hash as
   * long as AreaKey's own hashCode agrees with its equals.
   */
  public int hashCode() {
    AreaKey key = getKey();
    return (null == key) ? 0 : key.hashCode();
  }

  /**
   * Returns a copy with all eleven property values.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * @return String representation of parameter. Fields are separated by slashes.
   */
  public String toString()
  {
    // Without the system property, the result is just the denotation, empty when unset, not the
    // superclass form; with it, a fresh object dumps as
    // "/Key=null/Denotation=/Type=0/Longitude=0.0/Latitude=0.0/RadiusKm=0.0/MapPositionX=0/MapPositionY=0/MapRadius=0//Status=0".
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
    {
      StringBuilder erg = new StringBuilder(550);
      erg.append("/Key="); erg.append(getKey());
      erg.append("/Denotation="); erg.append(getDenotation());
      erg.append("/Type="); erg.append(getType());
      // Longitude, latitude and radius are cast to float, so a value of 1/3 prints as 0.33333334
      // rather than with full double precision.
      erg.append("/Longitude="); erg.append((float) getLongitude());
      erg.append("/Latitude="); erg.append((float) getLatitude());
      erg.append("/RadiusKm="); erg.append((float) getRadiusKm());
      erg.append("/MapPositionX="); erg.append(getMapPositionX());
      erg.append("/MapPositionY="); erg.append(getMapPositionY());
      erg.append("/MapRadius="); erg.append(getMapRadius());
      // An unset PolygonPoint array lists no entries.
      for (int i = 0; getPolygonPoint() != null && i < getPolygonPoint().length; i++)
      {
        erg.append("/PolygonPoint["); erg.append(i); erg.append("]="); erg.append(getPolygonPoint()[i]);
      }
      // As in the other dumps, this slash followed by "/Status=" puts two slashes in a row after
      // the last PolygonPoint entry or after MapRadius.
      erg.append('/');
      erg.append("/Status="); erg.append(getStatus());
      return erg.toString();
    }
    else
      return getDenotation();
  }

}

/*
 * Holds a map colour profile: a text id and an array of name/value colour properties. Both are
 * kept in two named slots of the GenericParameter base and are read or written by slot index.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MapColorProfileOutImpl extends GenericParameter implements Cloneable, MapColorProfileOut {

MapColorProfileOutImpl() {
 super("MapColorProfileOut", 2);
 setStringProperty(0, "Id", null);
 setGPArrayProperty(1, "Property", null, com.zenriro.logiweb.api.map.MapColorPropertyOut[].class);
}

/// Spalvų profilio identifikacijos kodas

public String getId() {
 String value = (String)getPropertyValue(0);
 if (value == null) {
  // A missing id reads as an empty string, so this never returns null.
  return "";
 }
 return value;
}


public MapColorPropertyOut[] getProperty() {
 // This has no default, so the array can be null, and toString then prints only the id.
 return (MapColorPropertyOut[])getPropertyValue(1);
}



public void setId(String id) {
 changeProperty(0, id);
}


public void setProperty(MapColorPropertyOut[] property) {
 changeProperty(1, property);
}



protected boolean checkNames() {
 if (!getPropertyName(0).equals("Id")) {
  return false;
 }
 if (!getPropertyName(1).equals("Property")) {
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
  StringBuilder out = new StringBuilder(100);
  out.append("/Id=");
  out.append(getId());
  // Each element is printed through its own toString, which depends on the same dump property.
  for (int i = 0; getProperty() != null && i < getProperty().length; i++) {
   out.append("/Property[");
   out.append(i);
   out.append("]=");
   out.append(getProperty()[i]);
  }
  out.append("/");
  return out.toString();
 } else {
  return super.toString();
 }
}

}

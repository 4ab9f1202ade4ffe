/*
 * Holds one name/value pair of a colour profile as two string slots in the GenericParameter base,
 * each read back as an empty string when unset.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MapColorPropertyOutImpl extends GenericParameter implements Cloneable, MapColorPropertyOut {

MapColorPropertyOutImpl() {
 super("MapColorPropertyOut", 2);
 setStringProperty(0, "Name", null);
 setStringProperty(1, "Value", null);
}


public String getName() {
 String value = (String)getPropertyValue(0);
 if (value == null) {
  return "";
 }
 return value;
}


public String getValue() {
 String value = (String)getPropertyValue(1);
 if (value == null) {
  return "";
 }
 return value;
}



public void setName(String name) {
 changeProperty(0, name);
}


public void setValue(String value) {
 changeProperty(1, value);
}



protected boolean checkNames() {
 if (!getPropertyName(0).equals("Name")) {
  return false;
 }
 if (!getPropertyName(1).equals("Value")) {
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
 // With the dump property on, both fields print, as in /Name=a/Value=b. Otherwise only the name is
 // returned, or an empty string when it is unset.
 if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
  StringBuilder out = new StringBuilder(100);
  out.append("/Name=");
  out.append(getName());
  out.append("/Value=");
  out.append(getValue());
  return out.toString();
 } else {
  return getName();
 }
}

}

/*
 * Base of a name/value pair that can be written to and read from SOAP XML. Subclasses fix the type
 * and override toXML and fromXML; in this base both throw a RuntimeException naming the property
 * and its type. The type here comes from the value's class, so it is null while the value is null.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.io.Serializable;
import java.util.Hashtable;

public class Property implements Cloneable, Serializable {
	public String itsName;
	public Object itsValue;

	/**
	 * Static, so one setting covers every property in the JVM; the shown subclasses check it
	 * before writing xsi:type.
	 */
	public static boolean withType = true;

	public Property () {
	}

	public Property (String aName, Object aValue) {
		itsName = aName;
		itsValue = aValue;
	}

	public String get_Name () {
		return itsName;
	}

	public Object get_Value () {
		return itsValue;
	}

	public Class get_Type () {
		if (itsValue != null)
			return itsValue.getClass ();
		return null;
	}

	public void set_Value (Object aValue) {
		itsValue = aValue;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same value object.
	 */
	public Object clone () throws CloneNotSupportedException {
		return super.clone ();
	}

	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		throw new RuntimeException ("can not serialize property " + get_Name () + " with type " + get_Type ());
	}

	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		throw new RuntimeException ("can not deserialize property " + get_Name () + " with type " + get_Type ());
	}

}

/*
 * Maps an Integer to one SOAP element, typed xsd:int when withType is set; a null value becomes a
 * self-closing element with xsi:null="true".
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class IntegerProperty extends Property {
	IntegerProperty (String aName, Integer aValue) {
		super (aName, aValue);
	}

	@Override
	public Class get_Type () {
		return Integer.class;
	}

	@Override
	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		aBuffer.append ("<").append (get_Name ());
		if (withType)
			aBuffer.append (" xsi:type=\"xsd:int\"");

		if (get_Value () == null) {
			aBuffer.append (" xsi:null=\"true\"/>");
		} else {
			aBuffer.append (">").append (((Integer) get_Value ()).intValue ());
			aBuffer.append ("</").append (get_Name ()).append (">");
		}
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		// Reads only the element content, since the caller has already passed the start tag, as
		// Result does. Text that is not an int makes parseInt throw NumberFormatException.
		String xValue = aBuffer.readContent ();
		set_Value (new Integer (Integer.parseInt (xValue)));
	}

}

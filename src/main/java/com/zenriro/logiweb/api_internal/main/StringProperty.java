/*
 * Maps a String to one SOAP element, escaped with Buffer.encodeXML when written and decoded with
 * Buffer.decodeXML when read. The element is typed xsd:string when withType is set, and a null
 * value becomes a self-closing element with xsi:null="true".
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class StringProperty extends Property {
	StringProperty (String aName, String aValue) {
		super (aName, aValue);
	}

	@Override
	public Class get_Type () {
		return String.class;
	}

	@Override
	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		aBuffer.append ("<").append (get_Name ());
		if (withType)
			aBuffer.append (" xsi:type=\"xsd:string\"");

		if (get_Value () == null) {
			aBuffer.append (" xsi:null=\"true\"/>");
		} else {
			aBuffer.append (">").append (Buffer.encodeXML ((String) get_Value ()));
			aBuffer.append ("</").append (get_Name ()).append (">");
		}
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		// Only the element content is read here; the caller has already passed the start tag, as
		// Result does before calling fromXML.
		set_Value (Buffer.decodeXML (aBuffer.readContent ()));
	}

}

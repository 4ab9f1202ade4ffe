/*
 * Writes and reads an int[] as a SOAP-encoded array whose arrayType is xsd:int with the length in
 * brackets, one item element per entry. A null array is written with empty brackets and
 * xsi:null="true".
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class IntegerArrayProperty extends ArrayProperty {
	IntegerArrayProperty (String aName, int[] aValue) {
		super (aName, aValue, int[].class);
	}

	@Override
	public Class get_Type () {
		return int[].class;
	}

	@Override
	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		aBuffer.append ("<").append (get_Name ());
		aBuffer.append (" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"").append ("xsd:int")
				.append ("[");
		if (get_Value () == null) {
			aBuffer.append ("]\" xsi:null=\"true\"/>");
		} else {
			int[] xList = (int[]) get_Value ();
			aBuffer.append (xList.length).append ("]\">");
			for (int i = 0; i < xList.length; i++) {
				// Each item gets the xsd:int type only while the static withType flag is on.
				addItemHeader (aBuffer, withType ? "xsd:int" : "", false);
				aBuffer.append (xList[i]);
				addItemFooter (aBuffer);
			}
			aBuffer.append ("</").append (get_Name ()).append (">");
		}
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		// The length is read from the still-open array tag before it is closed, and the array is
		// sized from it up front.
		int xSize = getArraySize (aBuffer);
		aBuffer.skipToEndOfTag ();

		int[] xNewValue = new int[xSize];
		for (int i = 0; i < xSize; i++) {
			aBuffer.readElementName ();
			// A self-closing item leaves its slot at 0. Otherwise the text goes through
			// Integer.parseInt, so text that is not a number throws NumberFormatException, and an
			// end tag must follow.
			if (!aBuffer.skipToEndOfTag ()) {
				xNewValue[i] = Integer.parseInt (aBuffer.readContent ());
				if (!aBuffer.readElementName ().isEndTag) {
					throw new IllegalArgumentException ("end tag required");
				}
				aBuffer.skipToEndOfTag ();
			}
		}
		set_Value (xNewValue);
	}
}

/*
 * Writes and reads a String[] as a SOAP-encoded array typed xsd:string, escaping entries with
 * Buffer.encodeXML and decoding with Buffer.decodeXML. A null entry gets only an item header
 * flagged as null. A null array is written with empty brackets and xsi:null="true".
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class StringArrayProperty extends ArrayProperty {
	StringArrayProperty (String aName, String[] aValue) {
		super (aName, aValue, String[].class);
	}

	@Override
	public Class get_Type () {
		return String[].class;
	}

	@Override
	public void toXML (StringBuilder aBuffer, String aSchemaDeclaration) {
		aBuffer.append ("<").append (get_Name ());
		aBuffer.append (" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"").append ("xsd:string")
				.append ("[");
		if (get_Value () == null) {
			aBuffer.append ("]\" xsi:null=\"true\"/>");
		} else {
			String[] xList = (String[]) get_Value ();
			aBuffer.append (xList.length).append ("]\">");
			for (int i = 0; i < xList.length; i++) {
				// For a null entry the flag is true and neither content nor footer follows, so the
				// header call alone has to form the item.
				addItemHeader (aBuffer, withType ? "xsd:string" : "", xList[i] == null);
				if (xList[i] != null) {
					aBuffer.append (Buffer.encodeXML (xList[i]));
					addItemFooter (aBuffer);
				}
			}
			aBuffer.append ("</").append (get_Name ()).append (">");
		}
	}

	@Override
	public void fromXML (Buffer aBuffer, Hashtable aIntfRegistry) {
		int xSize = getArraySize (aBuffer);
		aBuffer.skipToEndOfTag ();

		String[] xNewValue = new String[xSize];
		for (int i = 0; i < xSize; i++) {
			// Whitespace between items is skipped before each item name is read.
			aBuffer.skipWhiteSpace ();
			aBuffer.readElementName ();
			// A self-closing item leaves its slot null; otherwise the decoded text is stored and
			// the item's end tag is required. Two items where the second is self-closing give
			// {text, null}.
			if (!aBuffer.skipToEndOfTag ()) {
				xNewValue[i] = Buffer.decodeXML (aBuffer.readContent ());
				if (!aBuffer.readElementName ().isEndTag) {
					throw new IllegalArgumentException ("end tag required");
				}
				aBuffer.skipToEndOfTag ();
			}
		}
		set_Value (xNewValue);
	}
}

/*
 * Writes a Boolean as an element that carries xsd:boolean when withType is set and becomes a
 * self-closing xsi:null tag when the value is null, and reads the value back from the element
 * text.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class BooleanProperty extends Property {
  BooleanProperty(String newName, Boolean newValue) {
    super(newName,newValue);
  }

  public Class get_Type() { return Boolean.class; }

  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    if (withType) xml.append(" xsi:type=\"xsd:boolean\"");
    if (get_Value() == null) {
      xml.append(" xsi:null=\"true\"/>");
    }
    else {
      xml.append(">").append(((Boolean)get_Value()).booleanValue());
      xml.append("</").append(get_Name()).append(">");
    }
  }

  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    String rawString = soapBuffer.readContent();
    // Only the text true, in any letter case, gives true; anything else, including empty content,
    // yields false rather than an error or null.
    if (rawString.compareToIgnoreCase("true") == 0) {
      set_Value(new Boolean(true));
    }
    else {
      set_Value(new Boolean(false));
    }
  }
}

/*
 * Writes a Double as an element typed xsd:double when withType is set, nil when the value is null,
 * and reads it back from the element text.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class DoubleProperty extends Property {
  DoubleProperty(String newName, Double newValue) {
    super(newName,newValue);
  }

  public Class get_Type() { return Double.class; }

  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    if (withType) xml.append(" xsi:type=\"xsd:double\"");
    if (get_Value() == null) {
      xml.append(" xsi:null=\"true\"/>");
    }
    else {
      xml.append(">").append(((Double)get_Value()).doubleValue());
      xml.append("</").append(get_Name()).append(">");
    }
  }

  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    String rawDouble = soapBuffer.readContent();
    // Empty or non-numeric text makes parseDouble throw NumberFormatException; a self-closing
    // element never reaches here from GenericParameter, which sets null for it instead.
    set_Value(new Double(Double.parseDouble(rawDouble)));
  }
}

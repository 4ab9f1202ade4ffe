/*
 * Carries a byte array as base64 text inside a SOAP-ENC:base64 element, encoding with Base64 on
 * write and decoding the element text on read.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Base64;
import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Hashtable;

class ByteArrayProperty extends ArrayProperty {
  ByteArrayProperty(String newName, byte[] newValue) {
    super(newName,newValue,byte[].class);
  }

  public Class get_Type() { return byte[].class; }
  
  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    // This type attribute is written whether or not withType is set.
    xml.append(" xsi:type=\"SOAP-ENC:base64\"");
    if (get_Value() == null) {
      xml.append(" xsi:null=\"true\"/>");
    }
    else {
      xml.append(">");
      xml.append(Base64.encode((byte[])get_Value()));
      xml.append("</").append(get_Name()).append(">");
    }
  }
  
  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    // Array properties receive the buffer still inside their opening tag, so the rest of that tag
    // is skipped before the text is read.
    soapBuffer.skipToEndOfTag();
    String rawBytes = soapBuffer.readContent();
    byte[] byteArray = Base64.decode(rawBytes);
    set_Value(byteArray);
  }
}

/*
 * Base for array-valued properties: subclasses wrap each element in an item tag written by the two
 * helpers, and read the declared element count through getArraySize before parsing items.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

class ArrayProperty extends TypedProperty {
  ArrayProperty(String newName, Object newValue, Class newType) {
    super(newName,newValue,newType);
  }
  
  protected void addItemHeader(StringBuilder xml, String type, boolean nil) {
    xml.append("<item");
    if (type != null && type.length() > 0) {
      xml.append(" xsi:type=\"").append(type).append("\"");
    }
    // A nil item closes itself here, so the caller must not add a footer for it.
    if (nil) {
      xml.append(" xsi:null=\"true\"/>");
    }
    else {
      xml.append(">");
    }
  }
  
  protected void addItemFooter(StringBuilder xml) {
    xml.append("</item>");
  }

  public int getArraySize(Buffer soapBuffer) {
    return soapBuffer.getArraySize();
  }
}

/*
 * Serializes a double array as a SOAP-ENC:Array of xsd:double items and parses one back,
 * collecting the values in a list before copying them into a primitive array.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class DoubleArrayProperty extends ArrayProperty {
  DoubleArrayProperty(String newName, double[] newValue) {
    super(newName,newValue,double[].class);
  }

  public Class get_Type() { return double[].class; }

  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    // The arrayType attribute stays open after the bracket and each branch closes it, giving
    // xsd:double[] for null and, for example, xsd:double[3] for three values.
    xml.append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"").append("xsd:double").append("[");
    if (get_Value() == null) {
      xml.append("]\" xsi:null=\"true\"/>");
    }
    else {
      double[] array = (double[])get_Value();
      xml.append(array.length).append("]\">");
      for (int ii=0; ii<array.length; ii++) {
        // An empty type string makes addItemHeader leave out xsi:type.
        addItemHeader(xml, (withType)?("xsd:double"):(""),false);
        xml.append(array[ii]);
        addItemFooter(xml);
      }
      xml.append("</").append(get_Name()).append(">");
    }
  }

  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    // The declared size must be read before the opening tag is skipped.
    int arraySize = getArraySize(soapBuffer);
    soapBuffer.skipToEndOfTag(); // skip property tag
    List<Double> items = new ArrayList<Double>();
    for (int ii=0; ii<arraySize; ii++) {
      if (soapBuffer.endReached()) throw new IllegalArgumentException("array shorter than declared size");
      soapBuffer.readElementName();
      double value = 0.0;
      // A self-closing item keeps the value 0.0, because a primitive array cannot hold null.
      if (!soapBuffer.skipToEndOfTag()) {
        String rawDouble = soapBuffer.readContent();
        value = Double.parseDouble(rawDouble);
        
        // After the text, the item's closing tag must follow directly.
        Buffer.QName item = soapBuffer.readElementName();
        if (!item.isEndTag) throw new IllegalArgumentException("end tag required");
        soapBuffer.skipToEndOfTag();
      }
      items.add(value);
    }
    double[] array = new double[items.size()];
    for (int ii=0; ii<array.length; ii++) {
      array[ii] = items.get(ii).doubleValue();
    }
    set_Value(array);
  }
}

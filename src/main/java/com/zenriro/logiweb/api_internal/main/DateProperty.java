/*
 * Converts a Date to and from the xsd:timeInstant text form with one shared formatter fixed to
 * GMT, so the time is always rendered in GMT ahead of a literal Z, whatever the local zone is.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

class DateProperty extends Property {
  /**
   * SimpleDateFormat is not thread-safe, which is why every format and parse below locks on this
   * shared instance.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
  static {
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  
  DateProperty(String newName, Date newValue) {
    super(newName,newValue);
  }
  
  public Class get_Type() { return Date.class; }
  
  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    if (withType) xml.append(" xsi:type=\"xsd:timeInstant\"");
    if (get_Value() == null) {
      xml.append(" xsi:null=\"true\"/>");
    }
    else {
      synchronized (sdf) {
        xml.append(">").append(sdf.format((Date)get_Value()));
      }
      xml.append("</").append(get_Name()).append(">");
    }
  }
  
  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    String rawDate = soapBuffer.readContent();
    try {
      // Empty content maps to a null Date instead of a parse failure.
      if (rawDate.length() == 0) {
        set_Value(null);
      }
      else {
        synchronized (sdf) {
          set_Value(sdf.parse(rawDate));
        }
      }
    }
    catch (ParseException pe) {
      // The checked ParseException becomes an unchecked one that carries the offending text.
      throw new RuntimeException("error parsing date: " + rawDate);
    }
  }
}

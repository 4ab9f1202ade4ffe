/*
 * Serializes an array of GenericParameter structures as a SOAP-ENC:Array whose types carry the
 * client namespace prefix, and rebuilds such an array from the buffer. On read, each item is a
 * fresh GenericParameter: it is cloned from a prototype registered in targetObjects, or built by
 * the component type's no-argument constructor, and then filled by its own fromXML. The resulting
 * array has the declared component type, so callers can cast it to that array type.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class GPArrayProperty extends ArrayProperty {
  GPArrayProperty(String newName, Object newValue, Class newType) {
    super(newName,newValue,newType);
  }
  
  public void toXML(StringBuilder xml, String clientNameSpace) {
    xml.append("<").append(get_Name());
    String className = get_Type().getComponentType().getName();
    // Keeps the text after the last dot, so a.b.Order gives Order; a name without a dot stays
    // whole because lastIndexOf returns -1.
    String shortName = className.substring(className.lastIndexOf('.')+1);
    xml.append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"").
                       append(clientNameSpace).append(":").append(shortName).append("[");
    if (get_Value() == null) {
      xml.append("]\" xsi:null=\"true\"/>");
    }
    else {
      Object[] array = (Object[])get_Value();
      xml.append(array.length).append("]\">");
      for (int ii=0; ii<array.length; ii++) {
        // null items are typed by the array's component type
        className = (array[ii] != null) ? array[ii].getClass().getName() : get_Type().getComponentType().getName();
        shortName = className.substring(className.lastIndexOf('.')+1);
        // A trailing Impl is dropped from each item's type, so OrderImpl is written as Order.
        if (shortName.endsWith("Impl")) shortName = shortName.substring(0,shortName.length()-4);
        // Null items are written as self-closing nil tags and therefore get no footer.
        addItemHeader(xml, clientNameSpace+":"+shortName, (array[ii]==null));
        if (array[ii] != null) {
          ((GenericParameter)array[ii]).toXML(xml,clientNameSpace);
          addItemFooter(xml);
        }
      }
      xml.append("</").append(get_Name()).append(">");
    }
  }
  
  public void fromXML(Buffer soapBuffer, Hashtable targetObjects) {
    String className = get_Type().getComponentType().getName();
    String shortName = className.substring(className.lastIndexOf('.')+1);
    if (shortName.endsWith("Impl")) shortName = shortName.substring(0,shortName.length()-4);
    // Prototypes are looked up under instance_ plus the short name, for example instance_Order;
    // each clone keeps whatever slots the prototype defines.
    GenericParameter gp = (GenericParameter)targetObjects.get("instance_"+shortName);
    
    int arraySize = getArraySize(soapBuffer);
    soapBuffer.skipToEndOfTag(); // skip property tag
    List<Object> items = new ArrayList<Object>();
    for (int ii=0; ii<arraySize; ii++) {
      if (soapBuffer.endReached()) throw new IllegalArgumentException("array shorter than declared size");
      GenericParameter gpi;
      try {
        if (gp != null) {
          gpi = (GenericParameter)gp.clone();
        }
        else {
          gpi = (GenericParameter)get_Type().getComponentType().newInstance();
        }
      }
      catch (Exception e) {
        // Any failure to clone or construct, such as a missing no-argument constructor, surfaces
        // as IllegalArgumentException.
        throw new IllegalArgumentException("can not instantiate class " + get_Type());
      }
      
      soapBuffer.skipWhiteSpace();
      Buffer.QName item = soapBuffer.readElementName();
      // A self-closing item becomes a null entry in the array.
      if (!soapBuffer.skipToEndOfTag()) {
        gpi.fromXML(soapBuffer, targetObjects);
        
        soapBuffer.skipWhiteSpace();
        item = soapBuffer.readElementName();
        if (!item.isEndTag) throw new IllegalArgumentException("end required");
        soapBuffer.skipToEndOfTag();
        items.add(gpi);
      }
      else {
        items.add(null);
      }
    }
    // Array.newInstance gives the real component type rather than Object[], and toArray fills it
    // in place because the sizes match.
    Object[] array = (Object[])Array.newInstance(get_Type().getComponentType(),items.size());
    items.toArray(array);
    set_Value(array);
  }
}

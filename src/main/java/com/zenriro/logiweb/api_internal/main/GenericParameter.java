/*
 * Holds a structure as a fixed-size array of Property slots, stored as this property's own value;
 * typed setters fill the slots by index, and lookups read them by index or by name. toXML writes
 * each filled slot as a child element in slot order, and fromXML walks the child elements and
 * hands each one to the slot with the same name. The slots must be set up before parsing, because
 * names with no slot are skipped. A rotating cursor makes name lookups cheap when elements arrive
 * in slot order.
 */
package com.zenriro.logiweb.api_internal.main;

import com.zenriro.logiweb.api_internal.soap.Buffer;

import java.util.Date;
import java.util.Hashtable;

public class GenericParameter extends Property implements BaseInterface
{

  static final long serialVersionUID = 1L;

  public Object special = null;
  
  /**
   * Slot of the last name match; the next name search starts just after it.
   */
  int lastFound = -1;

  /**
   * Twenty empty slots; getCount reports the slot capacity, not how many slots are filled.
   */
  public GenericParameter()
  {
    super("", new Object[20]);
  }

  public GenericParameter(String name)
  {
    super(name, new Object[20]);
  }

  public GenericParameter(String name, int propertyNum)
  {
    super(name, new Object[propertyNum]);
  }

  /**
   * Replaces whatever the slot held; an index outside the array throws
   * ArrayIndexOutOfBoundsException, unlike getProperty, which returns null.
   */
  public void setProperty(int index, Property property)
  {
    ((Object[]) get_Value())[index] = property;
  }

  public void setProperty(int index, String newName, Object newValue)
  {
    ((Object[]) get_Value())[index] = new Property(newName, newValue);
  }
  
  /**
   * A bad index or an unknown name makes getProperty return null, so this throws
   * NullPointerException; only change slots that are already set.
   */
  public void changeProperty(int index, Object newValue)
  {
    Property p = getProperty(index);
    p.set_Value(newValue);
  }
  
  public void changeProperty(String name, Object newValue)
  {
    Property p = getProperty(name);
    p.set_Value(newValue);
  }

  public void setProperty(int index, String newName, Object newValue, Class newType)
  {
    ((Object[]) get_Value())[index] = new TypedProperty(newName, newValue, newType);
  }

  /**
   * Each typed setter stores the Property subclass that writes and reads that kind of value in
   * XML.
   */
  public void setStringProperty(int index, String newName, String newValue)
  {
    ((Object[]) get_Value())[index] = new StringProperty(newName, newValue);
  }

  public void setIntegerProperty(int index, String newName, Integer newValue)
  {
    ((Object[]) get_Value())[index] = new IntegerProperty(newName, newValue);
  }

  public void setDoubleProperty(int index, String newName, Double newValue)
  {
    ((Object[]) get_Value())[index] = new DoubleProperty(newName, newValue);
  }

  public void setBooleanProperty(int index, String newName, Boolean newValue)
  {
    ((Object[]) get_Value())[index] = new BooleanProperty(newName, newValue);
  }

  public void setDateProperty(int index, String newName, Date newValue)
  {
    ((Object[]) get_Value())[index] = new DateProperty(newName, newValue);
  }

  public void setGPProperty(int index, String newName, Object newValue, Class newType)
  {
    ((Object[]) get_Value())[index] = new GenericParameterProperty(newName, newValue, newType);
  }

  public void setIntegerArrayProperty(int index, String newName, int[] newValue)
  {
    ((Object[]) get_Value())[index] = new IntegerArrayProperty(newName, newValue);
  }

  public void setDoubleArrayProperty(int index, String newName, double[] newValue)
  {
    ((Object[]) get_Value())[index] = new DoubleArrayProperty(newName, newValue);
  }

  public void setStringArrayProperty(int index, String newName, String[] newValue)
  {
    ((Object[]) get_Value())[index] = new StringArrayProperty(newName, newValue);
  }

  public void setByteArrayProperty(int index, String newName, byte[] newValue)
  {
    ((Object[]) get_Value())[index] = new ByteArrayProperty(newName, newValue);
  }

  public void setGPArrayProperty(int index, String newName, Object newValue, Class newType)
  {
    ((Object[]) get_Value())[index] = new GPArrayProperty(newName, newValue, newType);
  }

  /**
   * Returns null both for an index out of range and for an empty slot.
   */
  public Property getProperty(int index)
  {
    if ((index < 0) || (index >= getCount()))
    {
      return null;
    }
    else
    {
      return (Property) ((Object[]) get_Value())[index];
    }
  }

  public Property getProperty(String name)
  {
    // Scans circularly from lastFound+1; with 20 slots and lastFound 5 it checks 6 to 19, then 0
    // to 5. With duplicate names, which match is found depends on the cursor, and zero slots
    // return null without any modulo.
    for (int scount = 0; scount < getCount(); scount++)
    {
      int ii = (scount + lastFound + 1) % getCount();
      if ((getProperty(ii) != null)
          && (getProperty(ii).get_Name().equals(name)))
      {
        lastFound = ii;
        return getProperty(ii);
      }
    }
    return null;
  }

  /**
   * An in-range but empty slot throws NullPointerException here instead of returning null.
   */
  public String getPropertyName(int index)
  {
    if ((index < 0) || (index >= getCount()))
    {
      return null;
    }
    else
    {
      return ((Property) ((Object[]) get_Value())[index]).get_Name();
    }
  }

  public Object getPropertyValue(int index)
  {
    if ((index < 0) || (index >= getCount()))
    {
      return null;
    }
    else
    {
      return ((Property) ((Object[]) get_Value())[index]).get_Value();
    }
  }

  public int getCount()
  {
    return ((Object[]) get_Value()).length;
  }

  /**
   * Returns an instance of the same class with copies of this one's property slots, so it keeps
   * every value, and setting one on it leaves this object unchanged. GPArrayProperty clones its
   * prototypes through this method.
   */
  public Object clone() throws CloneNotSupportedException
  {
    GenericParameter copy = (GenericParameter) super.clone();
    Object[] slots = ((Object[]) get_Value()).clone();
    for (int ii = 0; ii < slots.length; ii++)
    {
      if (slots[ii] != null) slots[ii] = ((Property) slots[ii]).clone();
    }
    copy.set_Value(slots);
    return copy;
  }

  /**
   * Writes no wrapper tag of its own, only the children; empty slots are left out entirely.
   */
  public void toXML(StringBuilder xml, String clientNameSpace)
  {
    for (int ii = 0; ii < getCount(); ii++)
    {
      if (getProperty(ii) != null)
      {
        getProperty(ii).toXML(xml, clientNameSpace);
      }
    }
  }

  /**
   * Expects the buffer just past the structure's opening tag. It stops with the position restored
   * in front of the structure's end tag, which the caller then reads, or at the end of the buffer.
   */
  public void fromXML(Buffer soapBuffer, Hashtable targetObjects)
  {
    soapBuffer.skipWhiteSpace(); // skip trailing white space of tag

    while (!soapBuffer.endReached())
    {
      // The saved position lets an end tag be put back for the caller.
      soapBuffer.storePos();
      soapBuffer.skipWhiteSpace();
      Buffer.QName item = soapBuffer.readElementName();

      if ((item.nameSpace != null) && (item.nameSpace.length() > 0))
      {
        throw new RuntimeException("structure with qualified name not supported:" + item.nameSpace + ":" + item.localName);
      }
      if (item.isEndTag)
      {
        soapBuffer.resetPos();
        break;
      }
      // Lookup goes through the rotating cursor, so elements that arrive in slot order each match
      // on the first probe.
      Property p = getProperty(item.localName);
      if (p == null)
      {
        // Jump over this tag including all arrays and structs that may be contained in it !
        if (!soapBuffer.skipToEndOfTag())
        {
          soapBuffer.skipAfter("</" + item.localName + ">");
        }
      }
      else
      {
        if (!ArrayProperty.class.isInstance(p))
        {
          // A self-closing element, such as an xsi:null one, sets the slot to null.
          if (soapBuffer.skipToEndOfTag()) // Property with no content, so not a struct
          {
            p.set_Value(null);
          }
          else
          {
            p.fromXML(soapBuffer, targetObjects);

            // The scalar reader consumes only the text, so the element's end tag is read and
            // checked here.
            soapBuffer.skipWhiteSpace();
            Buffer.QName pName = soapBuffer.readElementName();
            if (!pName.isEndTag)
            {
              throw new RuntimeException("end tag required from property " + item.localName);
            }
            soapBuffer.skipToEndOfTag();
          }
        }
        else
        {
          // A self-closing array tag is a null array (xsi:null) and has no end tag to read.
          soapBuffer.storePos();
          // This saved position replaces the one taken at the start of the loop, which is no
          // longer needed once the element is known not to be an end tag.
          if (soapBuffer.skipToEndOfTag())
          {
            p.set_Value(null);
            continue;
          }
          // Rewinding leaves the buffer inside the opening tag, so the array reader can take the
          // declared size from its attributes and skip the tag itself.
          soapBuffer.resetPos();
          p.fromXML(soapBuffer, targetObjects);
          soapBuffer.skipWhiteSpace();
          Buffer.QName pName = soapBuffer.readElementName();
          if (!pName.isEndTag)
          {
            throw new RuntimeException("end tag required from property " + item.localName);
          }
          soapBuffer.skipToEndOfTag();
        }
      }
    } // while (!soapBuffer.endReached())
  }
  
  /**
   * Sets every filled slot's value to null but keeps the slots and their names, so a later fromXML
   * still finds them.
   */
  public void clear()
  {
    for (int ii = 0; ii < getCount(); ii++)
    {
      if (getProperty(ii)!=null) getProperty(ii).set_Value(null);
    }
  }
}

package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/*
  Warning ! This is a part of the interface to the external world.
Take care when modifying names and accessibility of this class, its methods, as well as the all inheritance line!
Changes made can make the object incompatible with the one used on the other side of the interface!
 */
/**
 * Implementation of LogBookEntryTypeOut interface
 * @javabean
 * List of log book entry types
 */
class LogBookEntryTypeOutImpl extends GenericParameter implements Cloneable
    , LogBookEntryTypeOut
{


  /**
   * Creates instance of this implementation of LogBookEntryTypeOut interface.<br>
   */
  LogBookEntryTypeOutImpl() {
    // Three slots: 0 Key, 1 Code, 2 Description. The getters, setters and checkNames refer to them
    // only by index.
    super("LogBookEntryTypeOut",3);
    setGPProperty(0,"Key",null,LogBookEntryTypeKey.class);
    setStringProperty(1,"Code",null);
    setStringProperty(2,"Description",null);
  }


  /**
   * Key
   * @return Key property value
   */
  public LogBookEntryTypeKey getKey() {
    return (LogBookEntryTypeKey)getPropertyValue(0);
  }


  /**
   * An unset Code reads as "", never null. getDescription does the same.
   */
  public String getCode() {
    String str = (String)getPropertyValue(1);
    if (str==null) {
      return "";
    }
    return str;
  }


  public String getDescription() {
    String str = (String)getPropertyValue(2);
    if (str==null) {
      return "";
    }
    return str;
  }


  /**
   * Returns the id of this entity's key
   * @return Id of this entity's key
   */
  public int getId() {
    // Requires the Key to be set. A null key throws NullPointerException.
    return getKey().getId();
  }


  /**
   * Key
   * @param value new Key property value
   */
  public void setKey(LogBookEntryTypeKey value) {
    changeProperty(0,value);
  }


  /**
   * Code
   * @param value new Code property value
   */
  public void setCode(String value) {
    changeProperty(1,value);
  }


  /**
   * Description
   * @param value new Description property value
   */
  public void setDescription(String value) {
    changeProperty(2,value);
  }


  protected boolean checkNames () {
    if (!getPropertyName(0).equals("Key")) {
      return false;
    }
    if (!getPropertyName(1).equals("Code")) {
      return false;
    }
    if (!getPropertyName(2).equals("Description")) {
      return false;
    }
    return true;
  }


  /**
   * Checks, whether the object equals (based on the equality of keys)
   * @return true, if the object equals
   */
  public boolean equals (Object obj) {
    // Equal only to another LogBookEntryTypeOutImpl with an equal Key; two unset keys are equal.
    if (obj instanceof LogBookEntryTypeOutImpl) {
      return getKey() == null ? ((LogBookEntryTypeOutImpl)obj).getKey() == null : getKey().equals(((LogBookEntryTypeOutImpl)obj).getKey());
    } else {
      return false;
    }
  }


  public int hashCode () {
    return getKey() == null ? 0 : getKey().hashCode();
  }


  /**
   * Clone (returns a new instance with the property values copied)
   * @return clone
   */
  public Object clone () throws CloneNotSupportedException {
    return super.clone();
  }


  public String toString() {
    // The field dump appears only when the system property logiwebAPI.toStringDump is "true".
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      StringBuilder str = new StringBuilder(150);
      str.append("/Key=");
      str.append(this.getKey());
      str.append("/Code=");
      str.append(this.getCode());
      str.append("/Description=");
      str.append(this.getDescription());
      return str.toString();
    } else {
      return super.toString();
    }
  }


}

/*
 * Key of a VOA profile held as one integer property named Id; equals and hashCode use only that
 * value, so equal Ids give equal keys, and toString prints "/Id=" with the value when
 * logiwebAPI.toStringDump is set.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VOAProfileKeyImpl extends GenericParameter implements
  VOAProfileKey, Cloneable
{
  VOAProfileKeyImpl() {
    super("VOAProfileKey", 1);
    setIntegerProperty(0, "Id", null);
  }

  public int getId() {
    return ((Integer) getPropertyValue(0)).intValue();
  }

  public void setId(int id) {
    changeProperty(0, new Integer(id));
  }

  protected boolean checkNames() {
    // Reports false when property 0 no longer carries the name Id.
    if (!getPropertyName(0).equals("Id"))
      return false;
    return true;
  }

  public boolean equals(Object obj) {
    // Only other VOAProfileKeyImpl instances can be equal; a VOAProfileConfigKeyImpl with the same
    // Id is not.
    if (!(obj instanceof VOAProfileKeyImpl))
      return false;
    Object otherValue = ((GenericParameter) obj).getPropertyValue(0);
    Object thisValue = getPropertyValue(0);
    return thisValue == null ? otherValue == null : thisValue.equals(otherValue);
  }

  public int hashCode() {
    Object value = getPropertyValue(0);
    return value == null ? 0 : value.hashCode();
  }

  public Object clone()
  throws CloneNotSupportedException
  {
    return super.clone();
  }

  public String toString() {
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
      return "/Id=" + getPropertyValue(0);
    else
      return super.toString();
  }
}

package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CustomerUserKeyImpl extends GenericParameter implements
  CustomerUserKey, Cloneable
{
  /**
   * Id starts null. getId unboxes the value and needs a non-null Id, while getIdObj returns the
   * value as is.
   */
  CustomerUserKeyImpl() {
    super("CustomerUserKey", 1);
    setIntegerProperty(0, "Id", null);
  }

  /**
   * Returns the value of the feature 'Id'.
   *
   * @return  The value
   */
  public int getId() {
    return ((Integer) getPropertyValue(0)).intValue();
  }

  /**
   * Returns the value of the feature 'Id'.
   *
   * @return  The Integer object that contains a non-null reference to a valid Integer object
   *          or a null reference
   */
  public Integer getIdObj() {
    return (Integer) getPropertyValue(0);
  }

  /**
   * Sets the value of the feature 'Id'.
   *
   * @param id  The Integer object
   */
  public void setId(Integer id) {
    changeProperty(0, id);
  }

  /**
   * Sets the value of the feature 'Id'.
   *
   * @param id  The value
   */
  public void setId(int id) {
    changeProperty(0, new Integer(id));
  }

  /**
   * Only checks that slot 0 is named Id.
   */
  protected boolean checkNames() {
    if (!getPropertyName(0).equals("Id"))
      return false;
    return true;
  }

  /**
   * Compares property by property, skipping entries named ModificationState. Names must match at
   * each index. A non-null value that differs returns false at once. Null on the other side
   * against a value here marks the result unequal, but the loop goes on.
   */
  public boolean equals(Object obj) {
    boolean isEqual = true;
    if (obj instanceof CustomerUserKeyImpl) {
      GenericParameter b = ((GenericParameter) obj);
      if (b.getCount() == getCount()) {
        for (int i = 0; i < getCount(); i++) {
          if(getPropertyName(i).equals("ModificationState")) continue;
          if (!b.getPropertyName(i).equals(getPropertyName(i)))
            return false;
          Object otherValue = b.getPropertyValue(i);
          Object thisValue = getPropertyValue(i);
          if (otherValue == null) {
            if (thisValue != null)
              isEqual = false;
          } else if (!otherValue.equals(thisValue))
            return false;
        }
      } else
        isEqual = false;
    } else
      isEqual = false;
    return isEqual;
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
    // The system property logiwebAPI.toStringDump switches to the "/Id=<n>" form, for example
    // "/Id=42". Otherwise the inherited text is used.
    if (Boolean.getBoolean("logiwebAPI.toStringDump"))
      return "/Id=" + getIdObj();
    else
      return super.toString();
  }
}

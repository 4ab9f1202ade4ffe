package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Internal API class: Property bag implementation of {@link VehicleDataValueOfEntryOut}.
 */
class VehicleDataValueOfEntryOutImpl extends GenericParameter
    implements
      Cloneable,
      VehicleDataValueOfEntryOut {

  /** Constructor. */
  VehicleDataValueOfEntryOutImpl() {

    // Eight properties with indices 0 to 7, shared by the getters, setters, checkNames and
    // toString. Changing one index means changing all of them.
    super("VehicleDataValueOfEntryOut", 8);

    setIntegerProperty(0, "EntryId", null);
    setIntegerProperty(1, "ParameterCode", null);
    setIntegerProperty(2, "DataType", null);
    setIntegerProperty(3, "IntegerValue", null);
    setDoubleProperty(4, "FloatValue", null);
    setBooleanProperty(5, "BooleanValueTrue", null);
    setDateProperty(6, "DateValue", null);
    setStringProperty(7, "StringValue", null);
  }

  @Override
  public int getEntryId() {
    // Unset reads as 0; getEntryIdObj returns null instead.
    final Integer propertyValue = (Integer) getPropertyValue(0);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getEntryIdObj() {
    return (Integer) getPropertyValue(0);
  }

  @Override
  public int getParameterCode() {
    // EntryOutImpl looks elements up by this code. An unset code reads as 0 here, so a lookup for
    // 0 also finds elements whose code was never set.
    final Integer propertyValue = (Integer) getPropertyValue(1);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getParameterCodeObj() {
    return (Integer) getPropertyValue(1);
  }

  @Override
  public int getDataType() {
    final Integer propertyValue = (Integer) getPropertyValue(2);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getDataTypeObj() {
    return (Integer) getPropertyValue(2);
  }

  @Override
  public int getIntegerValue() {
    // Unset reads as 0; getIntegerValueObj returns null instead.
    final Integer propertyValue = (Integer) getPropertyValue(3);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getIntegerValueObj() {
    return (Integer) getPropertyValue(3);
  }

  @Override
  public double getFloatValue() {
    // Unset reads as 0.0; getFloatValueObj returns null instead.
    final Double propertyValue = (Double) getPropertyValue(4);
    if (propertyValue == null) {
      return 0.0;
    }
    return propertyValue.doubleValue();
  }

  public Double getFloatValueObj() {
    return (Double) getPropertyValue(4);
  }

  public Boolean getBooleanValueTrueObj() {
    return (Boolean) getPropertyValue(5);
  }

  @Override
  public boolean isBooleanValueTrue() {
    // Unset reads as false, the same as a stored false; getBooleanValueTrueObj tells the two
    // apart.
    final Boolean propertyValue = (Boolean) getPropertyValue(5);
    if (propertyValue == null) {
      return false;
    }
    return propertyValue.booleanValue();
  }

  @Override
  public Date getDateValue() {
    // Unlike most getters here, no default is applied: returns null when unset.
    return (Date) getPropertyValue(6);
  }

  @Override
  public String getStringValue() {
    // Unset text reads as an empty string, never null.
    final String propertyValue = (String) getPropertyValue(7);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  /**
   * Changes the property with index <code>0</code> called &quot;EntryId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getEntryId}.
   *
   * @param entryId The new value or <code>null</code>.
   * @see #getEntryId
   */
  public void setEntryId(final Integer entryId) {
    changeProperty(0, entryId);
  }

  /**
   * Changes the property with index <code>0</code> called &quot;EntryId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getEntryId}.
   *
   * @param entryId The new value.
   * @see #getEntryId
   */
  public void setEntryId(final int entryId) {
    changeProperty(0, new Integer(entryId));
  }

  /**
   * Changes the property with index <code>1</code> called &quot;ParameterCode&quot; to the value
   * specified as the argument. For a description of the property see {@link #getParameterCode}.
   *
   * @param parameterCode The new value or <code>null</code>.
   * @see #getParameterCode
   */
  public void setParameterCode(final Integer parameterCode) {
    changeProperty(1, parameterCode);
  }

  /**
   * Changes the property with index <code>1</code> called &quot;ParameterCode&quot; to the value
   * specified as the argument. For a description of the property see {@link #getParameterCode}.
   *
   * @param parameterCode The new value.
   * @see #getParameterCode
   */
  public void setParameterCode(final int parameterCode) {
    changeProperty(1, new Integer(parameterCode));
  }

  /**
   * Changes the property with index <code>2</code> called &quot;DataType&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDataType}.
   *
   * @param dataType The new value or <code>null</code>.
   * @see #getDataType
   */
  public void setDataType(final Integer dataType) {
    changeProperty(2, dataType);
  }

  /**
   * Changes the property with index <code>2</code> called &quot;DataType&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDataType}.
   *
   * @param dataType The new value.
   * @see #getDataType
   */
  public void setDataType(final int dataType) {
    changeProperty(2, new Integer(dataType));
  }

  /**
   * Changes the property with index <code>3</code> called &quot;IntegerValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getIntegerValue}.
   *
   * @param integerValue The new value or <code>null</code>.
   * @see #getIntegerValue
   */
  public void setIntegerValue(final Integer integerValue) {
    changeProperty(3, integerValue);
  }

  /**
   * Changes the property with index <code>3</code> called &quot;IntegerValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getIntegerValue}.
   *
   * @param integerValue The new value.
   * @see #getIntegerValue
   */
  public void setIntegerValue(final int integerValue) {
    changeProperty(3, new Integer(integerValue));
  }

  /**
   * Changes the property with index <code>4</code> called &quot;FloatValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getFloatValue}.
   *
   * @param floatValue The new value or <code>null</code>.
   * @see #getFloatValue
   */
  public void setFloatValue(final Double floatValue) {
    changeProperty(4, floatValue);
  }

  /**
   * Changes the property with index <code>4</code> called &quot;FloatValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getFloatValue}.
   *
   * @param floatValue The new value.
   * @see #getFloatValue
   */
  public void setFloatValue(final double floatValue) {
    changeProperty(4, new Double(floatValue));
  }

  /**
   * Changes the property with index <code>5</code> called &quot;BooleanValueTrue&quot; to the value
   * specified as the argument. For a description of the property see {@link #isBooleanValueTrue}.
   *
   * @param booleanValueTrue The new value or <code>null</code>.
   * @see #isBooleanValueTrue
   */
  public void setBooleanValueTrue(final Boolean booleanValueTrue) {
    // This property has no primitive overload. Pass Boolean.TRUE or Boolean.FALSE, or null to
    // clear it.
    changeProperty(5, booleanValueTrue);
  }

  /**
   * Changes the property with index <code>6</code> called &quot;DateValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDateValue}.
   *
   * @param dateValue The new value or <code>null</code>.
   * @see #getDateValue
   */
  public void setDateValue(final Date dateValue) {
    changeProperty(6, dateValue);
  }

  /**
   * Changes the property with index <code>7</code> called &quot;StringValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getStringValue}.
   *
   * @param stringValue The new value or <code>null</code>.
   * @see #getStringValue
   */
  public void setStringValue(final String stringValue) {
    changeProperty(7, stringValue);
  }

  /**
   * Returns false at the first index whose name differs from the constructor's. The comparison is
   * exact, including case.
   */
  protected boolean checkNames() {

    // Verify that each property index carries the expected name
    if (!getPropertyName(0).equals("EntryId")) {
      return false;
    }
    if (!getPropertyName(1).equals("ParameterCode")) {
      return false;
    }
    if (!getPropertyName(2).equals("DataType")) {
      return false;
    }
    if (!getPropertyName(3).equals("IntegerValue")) {
      return false;
    }
    if (!getPropertyName(4).equals("FloatValue")) {
      return false;
    }
    if (!getPropertyName(5).equals("BooleanValueTrue")) {
      return false;
    }
    if (!getPropertyName(6).equals("DateValue")) {
      return false;
    }
    if (!getPropertyName(7).equals("StringValue")) {
      return false;
    }

    return true;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  public String toString() {
    // Fields are dumped only when the system property logiwebAPI.toStringDump is "true". DateValue
    // prints as "null" when unset, while the other fields print their getter defaults.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      final StringBuilder sb = new StringBuilder(400);

      sb.append("/EntryId=");
      sb.append(getEntryId());

      sb.append("/ParameterCode=");
      sb.append(getParameterCode());

      sb.append("/DataType=");
      sb.append(getDataType());

      sb.append("/IntegerValue=");
      sb.append(getIntegerValue());

      sb.append("/FloatValue=");
      // The float cast shortens the output, e.g. 1.23456789 prints as 1.2345679.
      sb.append((float) getFloatValue());

      sb.append("/BooleanValueTrue=");
      sb.append(isBooleanValueTrue());

      sb.append("/DateValue=");
      sb.append(getDateValue());

      sb.append("/StringValue=");
      sb.append(getStringValue());

      return sb.toString();
    }

    return super.toString();
  }

}

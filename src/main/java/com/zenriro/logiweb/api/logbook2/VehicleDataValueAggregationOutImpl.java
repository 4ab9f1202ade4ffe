package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Internal API class: Property bag implementation of {@link VehicleDataValueAggregationOut}.
 */
class VehicleDataValueAggregationOutImpl extends GenericParameter
    implements
      Cloneable,
      VehicleDataValueAggregationOut {

  /** Constructor. */
  VehicleDataValueAggregationOutImpl() {

    // Four properties with indices 0 to 3. The getters, setters, checkNames and toString all use
    // these indices, so they must change together.
    super("VehicleDataValueAggregationOut", 4);

    // All four properties start unset.
    setIntegerProperty(0, "ParameterCode", null);
    setIntegerProperty(1, "DataType", null);
    setIntegerProperty(2, "IntegerValue", null);
    setDoubleProperty(3, "FloatValue", null);
  }

  @Override
  public int getParameterCode() {
    // Unset reads as 0; getParameterCodeObj returns null instead.
    final Integer propertyValue = (Integer) getPropertyValue(0);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getParameterCodeObj() {
    return (Integer) getPropertyValue(0);
  }

  @Override
  public int getDataType() {
    final Integer propertyValue = (Integer) getPropertyValue(1);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getDataTypeObj() {
    return (Integer) getPropertyValue(1);
  }

  @Override
  public int getIntegerValue() {
    // Every instance carries both an integer and a float value. An unset integer reads as 0, so
    // use getIntegerValueObj to tell an unset value from a stored 0.
    final Integer propertyValue = (Integer) getPropertyValue(2);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getIntegerValueObj() {
    return (Integer) getPropertyValue(2);
  }

  @Override
  public double getFloatValue() {
    // Unset reads as 0.0; getFloatValueObj returns null instead.
    final Double propertyValue = (Double) getPropertyValue(3);
    if (propertyValue == null) {
      return 0.0;
    }
    return propertyValue.doubleValue();
  }

  public Double getFloatValueObj() {
    return (Double) getPropertyValue(3);
  }

  /**
   * Changes the property with index <code>0</code> called &quot;ParameterCode&quot; to the value
   * specified as the argument. For a description of the property see {@link #getParameterCode}.
   *
   * @param parameterCode The new value or <code>null</code>.
   * @see #getParameterCode
   */
  public void setParameterCode(final Integer parameterCode) {
    changeProperty(0, parameterCode);
  }

  /**
   * Changes the property with index <code>0</code> called &quot;ParameterCode&quot; to the value
   * specified as the argument. For a description of the property see {@link #getParameterCode}.
   *
   * @param parameterCode The new value.
   * @see #getParameterCode
   */
  public void setParameterCode(final int parameterCode) {
    changeProperty(0, new Integer(parameterCode));
  }

  /**
   * Changes the property with index <code>1</code> called &quot;DataType&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDataType}.
   *
   * @param dataType The new value or <code>null</code>.
   * @see #getDataType
   */
  public void setDataType(final Integer dataType) {
    changeProperty(1, dataType);
  }

  /**
   * Changes the property with index <code>1</code> called &quot;DataType&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDataType}.
   *
   * @param dataType The new value.
   * @see #getDataType
   */
  public void setDataType(final int dataType) {
    changeProperty(1, new Integer(dataType));
  }

  /**
   * Changes the property with index <code>2</code> called &quot;IntegerValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getIntegerValue}.
   *
   * @param integerValue The new value or <code>null</code>.
   * @see #getIntegerValue
   */
  public void setIntegerValue(final Integer integerValue) {
    changeProperty(2, integerValue);
  }

  /**
   * Changes the property with index <code>2</code> called &quot;IntegerValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getIntegerValue}.
   *
   * @param integerValue The new value.
   * @see #getIntegerValue
   */
  public void setIntegerValue(final int integerValue) {
    changeProperty(2, new Integer(integerValue));
  }

  /**
   * Changes the property with index <code>3</code> called &quot;FloatValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getFloatValue}.
   *
   * @param floatValue The new value or <code>null</code>.
   * @see #getFloatValue
   */
  public void setFloatValue(final Double floatValue) {
    changeProperty(3, floatValue);
  }

  /**
   * Changes the property with index <code>3</code> called &quot;FloatValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getFloatValue}.
   *
   * @param floatValue The new value.
   * @see #getFloatValue
   */
  public void setFloatValue(final double floatValue) {
    changeProperty(3, new Double(floatValue));
  }

  /**
   * Returns false at the first mismatching name. The comparison is exact, so these strings must
   * match the constructor's spelling.
   */
  protected boolean checkNames() {

    // Verify that each property index carries the expected name
    if (!getPropertyName(0).equals("ParameterCode")) {
      return false;
    }
    if (!getPropertyName(1).equals("DataType")) {
      return false;
    }
    if (!getPropertyName(2).equals("IntegerValue")) {
      return false;
    }
    if (!getPropertyName(3).equals("FloatValue")) {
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
    // Fields are dumped only when the system property logiwebAPI.toStringDump is "true". Unset
    // numbers print as 0, the same as stored zeros.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      final StringBuilder sb = new StringBuilder(200);

      sb.append("/ParameterCode=");
      sb.append(getParameterCode());

      sb.append("/DataType=");
      sb.append(getDataType());

      sb.append("/IntegerValue=");
      sb.append(getIntegerValue());

      sb.append("/FloatValue=");
      // The float cast shortens the output, e.g. 1.23456789 prints as 1.2345679.
      sb.append((float) getFloatValue());

      return sb.toString();
    }

    return super.toString();
  }
}

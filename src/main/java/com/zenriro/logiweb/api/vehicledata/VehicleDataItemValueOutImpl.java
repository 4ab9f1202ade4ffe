package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Holds one data item value as nine indexed properties. Each getter and setter uses a fixed index,
 * so the index order here, the count and checkNames must stay in step.
 */
class VehicleDataItemValueOutImpl extends GenericParameter implements Cloneable, VehicleDataItemValueOut {

    VehicleDataItemValueOutImpl() {
        // The count 9 must equal the number of properties declared below, indices 0 to 8.
        super("VehicleDataItemValueOut", 9);

        // Every property starts unset (null), so the primitive getters report 0, 0.0, false or an
        // empty string until a value is set.
        setIntegerProperty(0, "ItemId", null);
        setStringProperty(1, "ParameterCode", null);
        setIntegerProperty(2, "Occurrence", null);
        setIntegerProperty(3, "DataType", null);
        setIntegerProperty(4, "IntegerValue", null);
        setDoubleProperty(5, "FloatValue", null);
        setBooleanProperty(6, "BooleanValueTrue", null);
        setDateProperty(7, "DateValue", null);
        setStringProperty(8, "StringValue", null);
    }

    /** {@inheritDoc} */
    public int getItemId() {
        Integer val = (Integer) getPropertyValue(0);
        // An unset id reads as 0; use getItemIdObj to tell an unset id from a real 0.
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getItemIdObj() {
        return (Integer) getPropertyValue(0);
    }

    /** {@inheritDoc} */
    public String getParameterCode() {
        String s = (String) getPropertyValue(1);
        // Never returns null, so an unset code and an empty code both read as "".
        return (s == null) ? "" : s;
    }

    /** {@inheritDoc} */
    public int getOccurrence() {
        Integer val = (Integer) getPropertyValue(2);
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getOccurrenceObj() {
        return (Integer) getPropertyValue(2);
    }

    /** {@inheritDoc} */
    public int getDataType() {
        Integer val = (Integer) getPropertyValue(3);
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getDataTypeObj() {
        return (Integer) getPropertyValue(3);
    }

    /** {@inheritDoc} */
    public int getIntegerValue() {
        Integer val = (Integer) getPropertyValue(4);
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getIntegerValueObj() {
        return (Integer) getPropertyValue(4);
    }

    /** {@inheritDoc} */
    public double getFloatValue() {
        Double val = (Double) getPropertyValue(5);
        return (val == null) ? 0.0 : val.doubleValue();
    }

    public Double getFloatValueObj() {
        return (Double) getPropertyValue(5);
    }

    /**
     * May return null, unlike isBooleanValueTrue, which maps an unset flag to false.
     */
    public Boolean getBooleanValueTrueObj() {
        return (Boolean) getPropertyValue(6);
    }

	/** {@inheritDoc} */
	public boolean isBooleanValueTrue() {
		Boolean val = (Boolean) getPropertyValue(6);
		return (val == null) ? false : val.booleanValue();
	}
    /** {@inheritDoc} */
    public Date getDateValue() {
        // Has no default and returns null when no date is set.
        return (Date) getPropertyValue(7);
    }

    /** {@inheritDoc} */
    public String getStringValue() {
        String s = (String) getPropertyValue(8);
        return (s == null) ? "" : s;
    }

    /**
     * Sets the value to the ItemId property.
     *
     * @param value the new value of the property.
     */
    public void setItemId(Integer value) {
        changeProperty(0, value);
    }
    /**
     * Sets the value to the ItemId property.
     *
     * @param value the new value of the property.
     */
    public void setItemId(int value) {
        changeProperty(0, new Integer(value));
    }

    /**
     * Sets the value to the ParameterCode property.
     *
     * @param value the new value of the property.
     */
    public void setParameterCode(String value) {
        changeProperty(1, value);
    }

    /**
     * Sets the value to the Occurrence property.
     *
     * @param value the new value of the property.
     */
    public void setOccurrence(Integer value) {
        changeProperty(2, value);
    }
    /**
     * Sets the value to the Occurrence property.
     *
     * @param value the new value of the property.
     */
    public void setOccurrence(int value) {
        changeProperty(2, new Integer(value));
    }

    /**
     * Sets the value to the DataType property.
     *
     * @param value the new value of the property.
     */
    public void setDataType(Integer value) {
        changeProperty(3, value);
    }
    /**
     * Sets the value to the DataType property.
     *
     * @param value the new value of the property.
     */
    public void setDataType(int value) {
        changeProperty(3, new Integer(value));
    }

    /**
     * Sets the value to the IntegerValue property.
     *
     * @param value the new value of the property.
     */
    public void setIntegerValue(Integer value) {
        changeProperty(4, value);
    }
    /**
     * Sets the value to the IntegerValue property.
     *
     * @param value the new value of the property.
     */
    public void setIntegerValue(int value) {
        changeProperty(4, new Integer(value));
    }

    /**
     * Sets the value to the FloatValue property.
     *
     * @param value the new value of the property.
     */
    public void setFloatValue(Double value) {
        changeProperty(5, value);
    }
    /**
     * Sets the value to the FloatValue property.
     *
     * @param value the new value of the property.
     */
    public void setFloatValue(double value) {
        changeProperty(5, new Double(value));
    }

    /**
     * Sets the value to the BooleanValueTrue property.
     *
     * @param value the new value of the property.
     */
    public void setBooleanValueTrue(Boolean value) {
        changeProperty(6, value);
    }

    /**
     * Sets the value to the DateValue property.
     *
     * @param value the new value of the property.
     */
    public void setDateValue(Date value) {
        changeProperty(7, value);
    }

    /**
     * Sets the value to the StringValue property.
     *
     * @param value the new value of the property.
     */
    public void setStringValue(String value) {
        changeProperty(8, value);
    }

    protected boolean checkNames() {
        // Each name must equal the one set at the same index in the constructor. A reordered or
        // renamed property makes this return false.
        if (!getPropertyName(0).equals("ItemId")) return false;
        if (!getPropertyName(1).equals("ParameterCode")) return false;
        if (!getPropertyName(2).equals("Occurrence")) return false;
        if (!getPropertyName(3).equals("DataType")) return false;
        if (!getPropertyName(4).equals("IntegerValue")) return false;
        if (!getPropertyName(5).equals("FloatValue")) return false;
        if (!getPropertyName(6).equals("BooleanValueTrue")) return false;
        if (!getPropertyName(7).equals("DateValue")) return false;
        if (!getPropertyName(8).equals("StringValue")) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        // The inherited toString() does not return useful contents.
        // The following code provides a full dump of contents when the
        // application sets the system property
        //     logiwebAPI.toStringDump=true

        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // Reached only when the system property equals "true", ignoring case. It is read again
            // on each call, so the dump can be switched while running. 450 is only the starting
            // capacity, and longer contents grow the builder.
            StringBuilder sb = new StringBuilder(450);

            sb.append("/ItemId=");
            // The dump uses the defaulting getters, so unset numbers show as 0, unset strings as
            // empty and an unset flag as false.
            sb.append(getItemId());

            sb.append("/ParameterCode=");
            sb.append(getParameterCode());

            sb.append("/Occurrence=");
            sb.append(getOccurrence());

            sb.append("/DataType=");
            sb.append(getDataType());

            sb.append("/IntegerValue=");
            sb.append(getIntegerValue());

            sb.append("/FloatValue=");
            // Narrowed to float, so the dump shows fewer digits: 3.14159265358979 appears as
            // 3.1415927.
            sb.append((float) getFloatValue());

            sb.append("/BooleanValueTrue=");
            sb.append(isBooleanValueTrue());

            sb.append("/DateValue=");
            // An unset date appears as the text "null".
            sb.append(getDateValue());

            sb.append("/StringValue=");
            sb.append(getStringValue());


            return (sb.toString());
        } else {
            return super.toString();
        }
    }
}

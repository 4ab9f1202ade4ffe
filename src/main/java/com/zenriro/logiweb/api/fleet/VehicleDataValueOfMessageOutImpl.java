/*
 * Holds one data value reported for a message in eight indexed GenericParameter slots. The slots
 * are two identifying integers, a type code, and one payload slot each for integer,
 * floating-point, boolean, date and string data. Every accessor addresses its slot by the index
 * the constructor gave it, so the constructor order, the accessor indices and checkNames must
 * change together. Primitive getters turn an unset slot into 0, false or an empty string, while
 * the Obj getters and getDateValue return null so callers can tell unset from zero. toString
 * either dumps every field or falls back to the base output, depending on a system property.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class VehicleDataValueOfMessageOutImpl extends GenericParameter implements Cloneable, VehicleDataValueOfMessageOut {
    VehicleDataValueOfMessageOutImpl() {
        // The count 8 must equal the number of slots declared below, since indices 0 to 7 are the
        // ones every accessor uses.
        super("VehicleDataValueOfMessageOut", 8);
        setIntegerProperty(0, "MessageId", null);
        setIntegerProperty(1, "ParameterCode", null);
        setIntegerProperty(2, "DataType", null);
        setIntegerProperty(3, "IntegerValue", null);
        setDoubleProperty(4, "FloatValue", null);
        setBooleanProperty(5, "BooleanValueTrue", null);
        setDateProperty(6, "DateValue", null);
        setStringProperty(7, "StringValue", null);
    }

    /**
     * Returns 0 both for an unset slot and for a stored 0; getMessageIdObj tells the two apart.
     */
    public int getMessageId() {
        Integer val = (Integer) getPropertyValue(0);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getMessageIdObj() {
        return (Integer) getPropertyValue(0);
    }

    public int getParameterCode() {
        Integer val = (Integer) getPropertyValue(1);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getParameterCodeObj() {
        return (Integer) getPropertyValue(1);
    }

    public int getDataType() {
        Integer val = (Integer) getPropertyValue(2);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getDataTypeObj() {
        return (Integer) getPropertyValue(2);
    }

    public int getIntegerValue() {
        Integer val = (Integer) getPropertyValue(3);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getIntegerValueObj() {
        return (Integer) getPropertyValue(3);
    }

    public double getFloatValue() {
        Double val = (Double) getPropertyValue(4);
        if (null == val) return 0;
        return val.doubleValue();
    }

    public Double getFloatValueObj() {
        return (Double) getPropertyValue(4);
    }

    public java.lang.Boolean getBooleanValueTrueObj() {
        return (Boolean) getPropertyValue(5);
    }

    /**
     * There is no primitive boolean setter, so this slot is written only through
     * setBooleanValueTrue(Boolean), and an unset slot reads as false.
     */
    public boolean isBooleanValueTrue() {
        Boolean val = (Boolean) getPropertyValue(5);
        if (null == val) return false;
        return val.booleanValue();
    }

    public Date getDateValue() {
        return (Date) getPropertyValue(6);
    }

    /**
     * An unset slot yields an empty string, never null, so the dump and callers that call methods
     * on the result see no null here.
     */
    public String getStringValue() {
        String val = (String) getPropertyValue(7);
        if (null == val) return "";
        return val;
    }

    /**
     * The boxed overload accepts null, which the primitive overload below cannot express.
     */
    public void setMessageId(Integer value) {
        changeProperty(0, value);
    }

    public void setMessageId(int value) {
        changeProperty(0, new Integer(value));
    }

    public void setParameterCode(Integer value) {
        changeProperty(1, value);
    }

    public void setParameterCode(int value) {
        changeProperty(1, new Integer(value));
    }

    public void setDataType(Integer value) {
        changeProperty(2, value);
    }

    public void setDataType(int value) {
        changeProperty(2, new Integer(value));
    }

    public void setIntegerValue(Integer value) {
        changeProperty(3, value);
    }

    public void setIntegerValue(int value) {
        changeProperty(3, new Integer(value));
    }

    public void setFloatValue(Double value) {
        changeProperty(4, value);
    }

    public void setFloatValue(double value) {
        changeProperty(4, new Double(value));
    }

    public void setBooleanValueTrue(java.lang.Boolean value) {
        changeProperty(5, value);
    }

    public void setDateValue(Date value) {
        changeProperty(6, value);
    }

    public void setStringValue(String value) {
        changeProperty(7, value);
    }

    /**
     * Returns true only when the name held by each of slots 0 to 7 equals the literal given to it
     * in the constructor. The first mismatch returns false, so renaming a slot in one place but
     * not the other makes this fail.
     */
    protected boolean checkNames() {
		if( !getPropertyName(0).equals("MessageId") ) {
            return false;
        }
		if( !getPropertyName(1).equals("ParameterCode") ) {
            return false;
        }
		if( !getPropertyName(2).equals("DataType") ) {
            return false;
        }
		if( !getPropertyName(3).equals("IntegerValue") ) {
            return false;
        }
		if( !getPropertyName(4).equals("FloatValue") ) {
            return false;
        }
		if( !getPropertyName(5).equals("BooleanValueTrue") ) {
            return false;
        }
		if( !getPropertyName(6).equals("DateValue") ) {
            return false;
        }
		if( !getPropertyName(7).equals("StringValue") ) {
            return false;
        }
        return true;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump equals
     * "true", ignoring case. Any other value, or no property, falls back to the base toString.
     */
    public String toString() {
        boolean dump = (Boolean.getBoolean("logiwebAPI.toStringDump"));
        if( dump ) {
            // The dump reads through the primitive getters, so unset numeric, boolean and string
            // slots print as 0, false and an empty string, while an unset date prints as null.
            StringBuilder sb = new StringBuilder(400);
            sb.append("/MessageId=");
            sb.append( getMessageId() );
            sb.append("/ParameterCode=");
            sb.append( getParameterCode() );
            sb.append("/DataType=");
            sb.append( getDataType() );
            sb.append("/IntegerValue=");
            sb.append( getIntegerValue() );
            sb.append("/FloatValue=");
            // Narrowing to float shortens the printed number: a stored 1.23456789012 prints as
            // 1.2345679.
            sb.append( (float) getFloatValue() );
            sb.append("/BooleanValueTrue=");
            sb.append( isBooleanValueTrue() );
            sb.append("/DateValue=");
            sb.append( getDateValue() );
            sb.append("/StringValue=");
            sb.append( getStringValue() );
            return sb.toString();
        }
        return super.toString();
    }
}

/*
 * Holds one data value reported for a vehicle in nine indexed GenericParameter slots. The slots
 * are the vehicle id, a parameter code, a type code, one slot per payload kind (integer,
 * floating-point, boolean, date, string) and a trailing Timestamp date. The layout mirrors the
 * per-message variant, with the vehicle id in slot 0 and the extra slot 8, so constructor order,
 * accessor indices and checkNames are tied together. Primitive getters map an unset slot to 0,
 * false or an empty string, while the Obj getters and both date getters return null when unset.
 * toString dumps all nine fields only when a system property asks for it.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class VehicleDataValueOfVehicleOutImpl extends GenericParameter implements Cloneable, VehicleDataValueOfVehicleOut {
    VehicleDataValueOfVehicleOutImpl() {
        // Count 9 covers slots 0 to 8, so adding a field means raising it and extending checkNames
        // and toString as well.
        super("VehicleDataValueOfVehicleOut", 9);
        setIntegerProperty(0, "VehicleId", null);
        setIntegerProperty(1, "ParameterCode", null);
        setIntegerProperty(2, "DataType", null);
        setIntegerProperty(3, "IntegerValue", null);
        setDoubleProperty(4, "FloatValue", null);
        setBooleanProperty(5, "BooleanValueTrue", null);
        setDateProperty(6, "DateValue", null);
        setStringProperty(7, "StringValue", null);
        setDateProperty(8, "Timestamp", null);
    }

    /**
     * Yields 0 for an unset slot, where getVehicleIdObj returns null instead.
     */
    public int getVehicleId() {
        Integer val = (Integer) getPropertyValue(0);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getVehicleIdObj() {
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

    /**
     * An unset slot returns 0.0, which cannot be told apart from a stored zero without
     * getFloatValueObj.
     */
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

    public boolean isBooleanValueTrue() {
        Boolean val = (Boolean) getPropertyValue(5);
        if (null == val) return false;
        return val.booleanValue();
    }

    public Date getDateValue() {
        return (Date) getPropertyValue(6);
    }

    public String getStringValue() {
        String val = (String) getPropertyValue(7);
        if (null == val) return "";
        return val;
    }

    /**
     * Returns null when unset, because the date slots have no non-null fallback.
     */
    public Date getTimestamp() {
        return (Date) getPropertyValue(8);
    }

    public void setVehicleId(Integer value) {
        changeProperty(0, value);
    }

    /**
     * Boxes the primitive so the slot holds an Integer, matching the cast in getVehicleId.
     */
    public void setVehicleId(int value) {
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

    public void setTimestamp(Date value) {
        changeProperty(8, value);
    }

    /**
     * Walks slots 0 to 8 in order and returns false at the first name that differs from the
     * constructor literal; true means all nine match.
     */
    protected boolean checkNames() {
		if( !getPropertyName(0).equals("VehicleId") ) {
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
		if( !getPropertyName(8).equals("Timestamp") ) {
            return false;
        }
        return true;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Dump mode needs the system property logiwebAPI.toStringDump set to true, in any case;
     * otherwise the base text is returned.
     */
    public String toString() {
        boolean dump = (Boolean.getBoolean("logiwebAPI.toStringDump"));
        if( dump ) {
            // The capacity only presizes the buffer, and longer output still grows it. Output
            // begins like /VehicleId=12/ParameterCode=3/..., with unset integers shown as 0.
            StringBuilder sb = new StringBuilder(450);
            sb.append("/VehicleId=");
            sb.append( getVehicleId() );
            sb.append("/ParameterCode=");
            sb.append( getParameterCode() );
            sb.append("/DataType=");
            sb.append( getDataType() );
            sb.append("/IntegerValue=");
            sb.append( getIntegerValue() );
            sb.append("/FloatValue=");
            // Printed at float precision, so 0.1234567891 appears as 0.12345679.
            sb.append( (float) getFloatValue() );
            sb.append("/BooleanValueTrue=");
            sb.append( isBooleanValueTrue() );
            sb.append("/DateValue=");
            sb.append( getDateValue() );
            sb.append("/StringValue=");
            sb.append( getStringValue() );
            sb.append("/Timestamp=");
            // Appends the Date's own text, or null when the timestamp is unset.
            sb.append( getTimestamp() );
            return sb.toString();
        }
        return super.toString();
    }
}

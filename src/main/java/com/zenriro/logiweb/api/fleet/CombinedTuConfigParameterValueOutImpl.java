/*
 * Carries one parameter value record as nine indexed property slots held by GenericParameter. The
 * constructor declares each slot's index, name and type with a null value; getters read a slot by
 * the same index, and setters write it through changeProperty. Number, flag and string getters
 * turn null into 0, 0.0, false or "", while the Obj getters and the three Date getters return the
 * raw value. It implements the value interface that the parameter record uses for its LastSent and
 * LastReceived slots.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Package-private, so other packages see instances only as CombinedTuConfigParameterValueOut.
 */
class CombinedTuConfigParameterValueOutImpl extends GenericParameter
                                            implements Cloneable, CombinedTuConfigParameterValueOut {
    CombinedTuConfigParameterValueOutImpl() {
        // The count 9 covers slot indices 0 through 8; adding a slot means raising it and
        // extending checkNames.
        super("CombinedTuConfigParameterValueOut", 9);
        setDateProperty(0, "MinTimestamp", null);
        setDateProperty(1, "MaxTimestamp", null);
        setBooleanProperty(2,"Valid", null);
        setBooleanProperty(3,"Enabled", null);
        setIntegerProperty(4, "IntegerValue", null);
        setDoubleProperty(5, "FloatValue", null);
        setBooleanProperty(6,"BooleanValueTrue", null);
        setDateProperty(7, "DateValue", null);
        setStringProperty(8,"StringValue", null);
    }

    /**
     * No default: null until setMinTimestamp provides a date.
     */
    public Date getMinTimestamp() {
        return (Date)getPropertyValue(0);
    }

    public Date getMaxTimestamp() {
        return (Date)getPropertyValue(1);
    }

    public Boolean getValidObj() {
        return (Boolean)getPropertyValue(2);
    }

    public boolean isValid() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(2);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Boolean getEnabledObj() {
        return (Boolean)getPropertyValue(3);
    }

    public boolean isEnabled() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(3);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    /**
     * Returns 0 for an unset slot, the same as a stored 0; getIntegerValueObj separates the two
     * cases.
     */
    public int getIntegerValue() {
        Integer _value;
        _value = (Integer)getPropertyValue(4);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getIntegerValueObj() {
        return (Integer)getPropertyValue(4);
    }

    /**
     * An unset slot reads as 0.0; getFloatValueObj returns null instead.
     */
    public double getFloatValue() {
        Double _value;
        _value = (Double)getPropertyValue(5);
        if (_value == null) return 0d;
        else return _value.doubleValue();
    }
    public Double getFloatValueObj() {
        return (Double)getPropertyValue(5);
    }

    public Boolean getBooleanValueTrueObj() {
        return (Boolean)getPropertyValue(6);
    }

    /**
     * Null maps to false, so this cannot tell an unset value from a stored false; use
     * getBooleanValueTrueObj for that.
     */
    public boolean isBooleanValueTrue() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(6);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Date getDateValue() {
        return (Date)getPropertyValue(7);
    }

    /**
     * Defaults to "" rather than null, unlike the Date getters above.
     */
    public String getStringValue() {
        String _value;
        _value = (String)getPropertyValue(8);
        if (_value == null) return "";
        else return _value;
    }

    public void setMinTimestamp(Date value) {
        changeProperty(0, value);
    }

    public void setMaxTimestamp(Date value) {
        changeProperty(1, value);
    }

    public void setValid(Boolean value) {
        changeProperty(2, value);
    }

    public void setEnabled(Boolean value) {
        changeProperty(3, value);
    }

    public void setIntegerValue(Integer value) {
        changeProperty(4, value);
    }
    /**
     * Boxes the primitive so slot 4 receives a non-null Integer; the Integer overload above also
     * accepts null.
     */
    public void setIntegerValue(int value) {
        changeProperty(4, new Integer(value));
    }

    public void setFloatValue(Double value) {
        changeProperty(5, value);
    }
    public void setFloatValue(double value) {
        changeProperty(5, new Double(value));
    }

    public void setBooleanValueTrue(Boolean value) {
        changeProperty(6, value);
    }

    public void setDateValue(Date value) {
        changeProperty(7, value);
    }

    public void setStringValue(String value) {
        changeProperty(8, value);
    }

    /**
     * Returns false at the first of the nine indices whose name differs, and true only if all nine
     * match.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("MinTimestamp")) return false;
        if (!getPropertyName(1).equals("MaxTimestamp")) return false;
        if (!getPropertyName(2).equals("Valid")) return false;
        if (!getPropertyName(3).equals("Enabled")) return false;
        if (!getPropertyName(4).equals("IntegerValue")) return false;
        if (!getPropertyName(5).equals("FloatValue")) return false;
        if (!getPropertyName(6).equals("BooleanValueTrue")) return false;
        if (!getPropertyName(7).equals("DateValue")) return false;
        if (!getPropertyName(8).equals("StringValue")) return false;
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Dump mode is on only when the system property logiwebAPI.toStringDump is "true",
        // ignoring case.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder _dump;
            _dump = new StringBuilder(450);
            _dump.append("/MinTimestamp=");
            _dump.append(getMinTimestamp());
            _dump.append("/MaxTimestamp=");
            _dump.append(getMaxTimestamp());
            _dump.append("/Valid=");
            _dump.append(isValid());
            _dump.append("/Enabled=");
            _dump.append(isEnabled());
            _dump.append("/IntegerValue=");
            _dump.append(getIntegerValue());
            _dump.append("/FloatValue=");
            // Printed at float precision, e.g. 1.23456789 shows as 1.2345679.
            _dump.append((float)getFloatValue());
            _dump.append("/BooleanValueTrue=");
            _dump.append(isBooleanValueTrue());
            _dump.append("/DateValue=");
            _dump.append(getDateValue());
            _dump.append("/StringValue=");
            _dump.append(getStringValue());
            return _dump.toString();
        }
        else {
            // Without the dump flag this falls back to the base toString, whereas the parameter
            // record prints its denotation.
            return super.toString();
        }
    }
}

/*
 * Carries one configuration parameter record as 23 indexed property slots held by
 * GenericParameter. The constructor declares each slot's index, name and type with a null value.
 * Getters read a slot back with getPropertyValue, and setters write it with changeProperty under
 * the same index. The int, double, String and boolean getters turn a null slot into 0, 0.0, "" or
 * false, while the Obj getters and the Date and nested-value getters return the raw value, which
 * may be null. checkNames compares the declared names with the expected ones, and toString chooses
 * between a full dump and the denotation based on a system property.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Package-private, so code outside this package cannot name the class and sees instances only as
 * CombinedTuConfigParameterOut; Cloneable goes with the public clone override below.
 */
class CombinedTuConfigParameterOutImpl extends GenericParameter
                                       implements Cloneable, CombinedTuConfigParameterOut {
    CombinedTuConfigParameterOutImpl() {
        // The 23 passed here covers slot indices 0 through 22 declared below. A new property needs
        // a new index, a higher count, matching getter and setter indices, and an entry in
        // checkNames.
        super("CombinedTuConfigParameterOut", 23);
        // Every slot starts null, so each defaulting getter returns 0, 0.0, "" or false until a
        // setter fills the slot.
        setIntegerProperty(0, "Id", null);
        setStringProperty(1,"Denotation", null);
        setStringProperty(2,"Description", null);
        setStringProperty(3,"Unit", null);
        setIntegerProperty(4, "DataType", null);
        setBooleanProperty(5, "QueryAllowed", null);
        setBooleanProperty(6, "ChangeAllowed", null);
        setBooleanProperty(7, "DependingOnDefaults", null);
        setBooleanProperty(8, "DisableAllowed", null);
        setIntegerProperty(9, "MinIntegerValue", null);
        setIntegerProperty(10, "MaxIntegerValue", null);
        setDoubleProperty(11, "MinFloatValue", null);
        setDoubleProperty(12, "MaxFloatValue", null);
        setIntegerProperty(13, "MinStringLength", null);
        setIntegerProperty(14, "MaxStringLength", null);
        // LastSent and LastReceived are declared with the value interface type rather than a
        // primitive type, and they stay null until setLastSent or setLastReceived is called.
        setGPProperty(15, "LastSent", null, CombinedTuConfigParameterValueOut.class);
        setStringProperty(16,"LastSentUsers", null);
        setGPProperty(17, "LastReceived", null, CombinedTuConfigParameterValueOut.class);
        setBooleanProperty(18,"LastReceivedDefaultPresent", null);
        setBooleanProperty(19,"ConfirmedByAll", null);
        // Both error timestamps are plain Date slots with no default, so their getters return null
        // while unset.
        setDateProperty(20,"MinErrorTimestamp", null);
        setDateProperty(21,"MaxErrorTimestamp", null);
        setStringProperty(22,"ErrorText", null);
    }

    /**
     * Reads slot 0 and maps null to 0, so an unset Id and a stored Id of 0 look the same here;
     * getIdObj tells them apart by returning null for the unset case.
     */
    public int getId() {
        Integer _value;
        _value = (Integer)getPropertyValue(0);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getIdObj() {
        return (Integer)getPropertyValue(0);
    }

    /**
     * Returns "" for an unset slot, so callers never get null from this getter; toString's short
     * form relies on this too.
     */
    public String getDenotation() {
        String _value;
        _value = (String)getPropertyValue(1);
        if (_value == null) return "";
        else return _value;
    }
    public String getDescription() {
        String _value;
        _value = (String)getPropertyValue(2);
        if (_value == null) return "";
        else return _value;
    }
    public String getUnit() {
        String _value;
        _value = (String)getPropertyValue(3);
        if (_value == null) return "";
        else return _value;
    }

    /**
     * Same null-to-0 rule as getId; getDataTypeObj returns null when unset.
     */
    public int getDataType() {
        Integer _value;
        _value = (Integer)getPropertyValue(4);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getDataTypeObj() {
        return (Integer)getPropertyValue(4);
    }

    /**
     * Raw Boolean, null when never set; isQueryAllowed below folds null into false.
     */
    public Boolean getQueryAllowedObj() {
        return (Boolean)getPropertyValue(5);
    }

    public boolean isQueryAllowed() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(5);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Boolean getChangeAllowedObj() {
        return (Boolean)getPropertyValue(6);
    }

    public boolean isChangeAllowed() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(6);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Boolean getDependingOnDefaultsObj() {
        return (Boolean)getPropertyValue(7);
    }

    public boolean isDependingOnDefaults() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(7);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Boolean getDisableAllowedObj() {
        return (Boolean)getPropertyValue(8);
    }

    /**
     * As with the other flags, an unset slot and a stored false both give false here.
     */
    public boolean isDisableAllowed() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(8);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    /**
     * Min and max limits live in separate slots and are not compared with each other anywhere in
     * this class; both read as 0 while unset.
     */
    public int getMinIntegerValue() {
        Integer _value;
        _value = (Integer)getPropertyValue(9);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getMinIntegerValueObj() {
        return (Integer)getPropertyValue(9);
    }

    public int getMaxIntegerValue() {
        Integer _value;
        _value = (Integer)getPropertyValue(10);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getMaxIntegerValueObj() {
        return (Integer)getPropertyValue(10);
    }

    /**
     * Returns 0.0 for an unset slot, while getMinFloatValueObj returns null for the same state.
     */
    public double getMinFloatValue() {
        Double _value;
        _value = (Double)getPropertyValue(11);
        if (_value == null) return 0d;
        else return _value.doubleValue();
    }
    public Double getMinFloatValueObj() {
        return (Double)getPropertyValue(11);
    }

    public double getMaxFloatValue() {
        Double _value;
        _value = (Double)getPropertyValue(12);
        if (_value == null) return 0d;
        else return _value.doubleValue();
    }
    public Double getMaxFloatValueObj() {
        return (Double)getPropertyValue(12);
    }

    /**
     * String length limits follow the same rule: 0 when unset, with the Obj getter returning null.
     */
    public int getMinStringLength() {
        Integer _value;
        _value = (Integer)getPropertyValue(13);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getMinStringLengthObj() {
        return (Integer)getPropertyValue(13);
    }

    public int getMaxStringLength() {
        Integer _value;
        _value = (Integer)getPropertyValue(14);
        if (_value == null) return 0;
        else return _value.intValue();
    }
    public Integer getMaxStringLengthObj() {
        return (Integer)getPropertyValue(14);
    }

    /**
     * Returns the nested value object as stored, with no default, so callers must handle null.
     */
    public CombinedTuConfigParameterValueOut getLastSent() {
        return (CombinedTuConfigParameterValueOut)getPropertyValue(15);
    }

    /**
     * Unlike getLastSent, this string slot defaults to "" when unset.
     */
    public String getLastSentUsers() {
        String _value;
        _value = (String)getPropertyValue(16);
        if (_value == null) return "";
        else return _value;
    }

    public CombinedTuConfigParameterValueOut getLastReceived() {
        return (CombinedTuConfigParameterValueOut)getPropertyValue(17);
    }

    public Boolean getLastReceivedDefaultPresentObj() {
        return (Boolean)getPropertyValue(18);
    }

    /**
     * Null maps to false, so an unset flag and a stored false give the same answer; the Obj getter
     * distinguishes them.
     */
    public boolean isLastReceivedDefaultPresent() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(18);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    public Boolean getConfirmedByAllObj() {
        return (Boolean)getPropertyValue(19);
    }

    public boolean isConfirmedByAll() {
        Boolean _value;
        _value = (Boolean)getPropertyValue(19);
        if (_value == null) return false;
        else return _value.booleanValue();
    }

    /**
     * No default: returns null while unset, and the dump in toString then prints null.
     */
    public Date getMinErrorTimestamp() {
        return (Date)getPropertyValue(20);
    }

    public Date getMaxErrorTimestamp() {
        return (Date)getPropertyValue(21);
    }

    public String getErrorText() {
        String _value;
        _value = (String)getPropertyValue(22);
        if (_value == null) return "";
        else return _value;
    }

    /**
     * The Integer overloads accept null and can clear a slot back to unset. The int overloads
     * below always pass a boxed, non-null number.
     */
    public void setId(Integer value) {
        changeProperty(0, value);
    }
    /**
     * Boxes the primitive so slot 0 receives a non-null Integer.
     */
    public void setId(int value) {
        changeProperty(0, new Integer(value));
    }

    public void setDenotation(String value) {
        changeProperty(1, value);
    }

    public void setDescription(String value) {
        changeProperty(2, value);
    }

    public void setUnit(String value) {
        changeProperty(3, value);
    }

    public void setDataType(Integer value) {
        changeProperty(4, value);
    }
    public void setDataType(int value) {
        changeProperty(4, new Integer(value));
    }

    /**
     * Boolean properties have only this boxed setter, so a primitive argument is autoboxed; null
     * is also accepted.
     */
    public void setQueryAllowed(Boolean value) {
        changeProperty(5, value);
    }

    public void setChangeAllowed(Boolean value) {
        changeProperty(6, value);
    }

    public void setDependingOnDefaults(Boolean value) {
        changeProperty(7, value);
    }

    public void setDisableAllowed(Boolean value) {
        changeProperty(8, value);
    }

    public void setMinIntegerValue(Integer value) {
        changeProperty(9, value);
    }
    public void setMinIntegerValue(int value) {
        changeProperty(9, new Integer(value));
    }

    public void setMaxIntegerValue(Integer value) {
        changeProperty(10, value);
    }
    public void setMaxIntegerValue(int value) {
        changeProperty(10, new Integer(value));
    }

    /**
     * The Double form accepts null; the double form below always passes a boxed number.
     */
    public void setMinFloatValue(Double value) {
        changeProperty(11, value);
    }
    public void setMinFloatValue(double value) {
        changeProperty(11, new Double(value));
    }

    public void setMaxFloatValue(Double value) {
        changeProperty(12, value);
    }
    public void setMaxFloatValue(double value) {
        changeProperty(12, new Double(value));
    }

    public void setMinStringLength(Integer value) {
        changeProperty(13, value);
    }
    public void setMinStringLength(int value) {
        changeProperty(13, new Integer(value));
    }

    public void setMaxStringLength(Integer value) {
        changeProperty(14, value);
    }
    public void setMaxStringLength(int value) {
        changeProperty(14, new Integer(value));
    }

    /**
     * Takes the nested value object itself; index 15 must stay the same as in the constructor and
     * in getLastSent.
     */
    public void setLastSent(CombinedTuConfigParameterValueOut value) {
        changeProperty(15, value);
    }

    public void setLastSentUsers(String value) {
        changeProperty(16, value);
    }

    public void setLastReceived(CombinedTuConfigParameterValueOut value) {
        changeProperty(17, value);
    }

    public void setLastReceivedDefaultPresent(Boolean value) {
        changeProperty(18, value);
    }

    public void setConfirmedByAll(Boolean value) {
        changeProperty(19, value);
    }

    /**
     * The timestamp setters take Date or null; there is no check that the minimum precedes the
     * maximum.
     */
    public void setMinErrorTimestamp(Date value) {
        changeProperty(20, value);
    }

    public void setMaxErrorTimestamp(Date value) {
        changeProperty(21, value);
    }

    public void setErrorText(String value) {
        changeProperty(22, value);
    }

    /**
     * Returns false at the first index whose declared name differs from the expected one, and true
     * only when all 23 match. This catches a slot declared under the wrong index or name.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Id")) return false;
        if (!getPropertyName(1).equals("Denotation")) return false;
        if (!getPropertyName(2).equals("Description")) return false;
        if (!getPropertyName(3).equals("Unit")) return false;
        if (!getPropertyName(4).equals("DataType")) return false;
        if (!getPropertyName(5).equals("QueryAllowed")) return false;
        if (!getPropertyName(6).equals("ChangeAllowed")) return false;
        if (!getPropertyName(7).equals("DependingOnDefaults")) return false;
        if (!getPropertyName(8).equals("DisableAllowed")) return false;
        if (!getPropertyName(9).equals("MinIntegerValue")) return false;
        if (!getPropertyName(10).equals("MaxIntegerValue")) return false;
        if (!getPropertyName(11).equals("MinFloatValue")) return false;
        if (!getPropertyName(12).equals("MaxFloatValue")) return false;
        if (!getPropertyName(13).equals("MinStringLength")) return false;
        if (!getPropertyName(14).equals("MaxStringLength")) return false;
        if (!getPropertyName(15).equals("LastSent")) return false;
        if (!getPropertyName(16).equals("LastSentUsers")) return false;
        if (!getPropertyName(17).equals("LastReceived")) return false;
        if (!getPropertyName(18).equals("LastReceivedDefaultPresent")) return false;
        if (!getPropertyName(19).equals("ConfirmedByAll")) return false;
        if (!getPropertyName(20).equals("MinErrorTimestamp")) return false;
        if (!getPropertyName(21).equals("MaxErrorTimestamp")) return false;
        if (!getPropertyName(22).equals("ErrorText")) return false;
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Boolean.getBoolean reads the JVM system property logiwebAPI.toStringDump and is true
        // only when its value equals "true" ignoring case; any other value, or none, gives the
        // short form.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder _dump;
            // 1150 is only the starting capacity; the StringBuilder grows if the dump is longer.
            _dump = new StringBuilder(1150);
            _dump.append("/Id=");
                  // The dump uses the defaulting getters, so unset numbers print 0, unset flags
                  // print false, and unset strings print nothing after the equals sign.
                  _dump.append(getId());
            _dump.append("/Denotation=");
                  _dump.append(getDenotation());
            _dump.append("/Description=");
                  _dump.append(getDescription());
            _dump.append("/Unit=");
                  _dump.append(getUnit());
            _dump.append("/DataType=");
                  _dump.append(getDataType());
            _dump.append("/QueryAllowed=");
                  _dump.append(isQueryAllowed());
            _dump.append("/ChangeAllowed=");
                  _dump.append(isChangeAllowed());
            _dump.append("/DependingOnDefaults=");
                  _dump.append(isDependingOnDefaults());
            _dump.append("/DisableAllowed=");
                  _dump.append(isDisableAllowed());
            _dump.append("/MinIntegerValue=");
                  _dump.append(getMinIntegerValue());
            _dump.append("/MaxIntegerValue=");
                  _dump.append(getMaxIntegerValue());
            _dump.append("/MinFloatValue=");
                  // Casts to float before appending, so the dump shows float precision: 1.23456789
                  // prints as 1.2345679.
                  _dump.append((float)getMinFloatValue());
            _dump.append("/MaxFloatValue=");
                  _dump.append((float)getMaxFloatValue());
            _dump.append("/MinStringLength=");
                  _dump.append(getMinStringLength());
            _dump.append("/MaxStringLength=");
                  _dump.append(getMaxStringLength());
            _dump.append("/LastSent=");
                  // Appends the nested object's own toString, or the text null when unset.
                  _dump.append(getLastSent());
            _dump.append("/LastSentUsers=");
                  _dump.append(getLastSentUsers());
            _dump.append("/LastReceived=");
                  _dump.append(getLastReceived());
            _dump.append("/LastReceivedDefaultPresent=");
                  _dump.append(isLastReceivedDefaultPresent());
            _dump.append("/ConfirmedByAll=");
                  _dump.append(isConfirmedByAll());
            _dump.append("/MinErrorTimestamp=");
                  // Appends Date.toString in the JVM default time zone, or null when unset.
                  _dump.append(getMinErrorTimestamp());
            _dump.append("/MaxErrorTimestamp=");
                  _dump.append(getMaxErrorTimestamp());
            _dump.append("/ErrorText=");
                  _dump.append(getErrorText());
            return _dump.toString();
        }
        else {
            // Short form: just the denotation, an empty string when unset.
            return getDenotation();
        }
    }
}

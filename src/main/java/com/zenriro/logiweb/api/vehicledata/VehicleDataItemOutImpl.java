package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Output record of one vehicle data item, kept as 32 indexed properties in GenericParameter. Each
 * property's index is fixed in the constructor, and every getter, setter and checkNames must use
 * the same index.
 */
class VehicleDataItemOutImpl extends GenericParameter implements VehicleDataItemOut, Cloneable {

    VehicleDataItemOutImpl() {
        // The 32 passed here must equal the number of slots registered below, indices 0 through
        // 31. Adding a property means raising it.
        super("VehicleDataItemOut", 32);
        // Every property starts as null, which means unset. Getters with a primitive or String
        // result turn that null into false, 0 or "", while the Obj getters and the Set checks keep
        // it visible.
        setGPProperty(0, "Key", null, VehicleDataItemKey.class);
        setStringProperty(1, "DataCode", null);
        setDateProperty(2, "StartDate", null);
        setBooleanProperty(3, "StartPositionKnown", null);
        setBooleanProperty(4, "StartPositionFresh", null);
        setStringProperty(5, "StartPositionDesc", null);
        setDoubleProperty(6, "StartLongitude", null);
        setDoubleProperty(7, "StartLatitude", null);
        setDoubleProperty(8, "StartMileageKm", null);
        setDateProperty(9, "EndDate", null);
        setBooleanProperty(10, "EndPositionKnown", null);
        setBooleanProperty(11, "EndPositionFresh", null);
        setStringProperty(12, "EndPositionDesc", null);
        setDoubleProperty(13, "EndLongitude", null);
        setDoubleProperty(14, "EndLatitude", null);
        setDoubleProperty(15, "EndMileageKm", null);
        setIntegerProperty(16, "VehicleId", null);
        setStringProperty(17, "VehicleDenotation", null);
        setIntegerProperty(18, "VehicleGroupId", null);
        setStringProperty(19, "VehicleGroupDenotation", null);
        setIntegerProperty(20, "DriverId", null);
        setStringProperty(21, "DriverIdentNumber", null);
        setStringProperty(22, "DriverCardNumber", null);
        setStringProperty(23, "DriverLastName", null);
        setStringProperty(24, "DriverFirstName", null);
        setBooleanProperty(25, "StartVisibleInMap", null);
        setIntegerProperty(26, "StartMapPositionX", null);
        setIntegerProperty(27, "StartMapPositionY", null);
        setBooleanProperty(28, "EndVisibleInMap", null);
        setIntegerProperty(29, "EndMapPositionX", null);
        setIntegerProperty(30, "EndMapPositionY", null);
        // The only array-valued property. Its element type is given so the base class knows what
        // the slots hold.
        setGPArrayProperty(31, "Value", null, VehicleDataItemValueOut[].class);
    }

    /** Specifies the identifier of the item. */
    public VehicleDataItemKey getKey() {
        // Returns null until a key is set, unlike the String getters, which never return null.
        return (VehicleDataItemKey)getPropertyValue(0);
    }

    /** Specifies the datacode of the item. */
    public String getDataCode() {
        // A null value becomes "". Callers cannot tell an unset DataCode from an empty one, and
        // there is no Set check for the String properties.
        String _value = (String)getPropertyValue(1);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    /** Specifies the optional start date of the item. */
    public java.util.Date getStartDate() {
        return (java.util.Date)getPropertyValue(2);
    }

    /**
     * Keeps null so callers can tell "never set" from an explicit false. isStartPositionKnown
     * cannot make that distinction.
     */
    public Boolean getStartPositionKnownObj() {
        return (Boolean)getPropertyValue(3);
    }

    /** If <code>true</code>, then a valid start position of the item is specified within the start position properties.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isStartPositionKnown() {
        Boolean _value = (Boolean)getPropertyValue(3);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    public Boolean getStartPositionFreshObj() {
        return (Boolean)getPropertyValue(4);
    }

    /** If <code>true</code>, then the start position of the item represents fresh data.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isStartPositionFresh() {
        Boolean _value = (Boolean)getPropertyValue(4);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    /** Specifies an optional description for the start position of the item. */
    public String getStartPositionDesc() {
        String _value = (String)getPropertyValue(5);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    /** Specifies the optional start longitude position of the item.
    *  <br><br>Default: 0
    */
    public double getStartLongitude() {
        // An unset longitude reads as 0, the same as a real coordinate of 0. Use
        // getStartLongitudeObj when the difference matters.
        Double _value = (Double)getPropertyValue(6);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getStartLongitudeObj() {
        return (Double)getPropertyValue(6);
    }

    /** Specifies the optional start latitude position of the item.
    *  <br><br>Default: 0
    */
    public double getStartLatitude() {
        Double _value = (Double)getPropertyValue(7);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getStartLatitudeObj() {
        return (Double)getPropertyValue(7);
    }

    /** Specifies the optional start mileage in km of the item.
    *  <br><br>Default: 0
    */
    public double getStartMileageKm() {
        Double _value = (Double)getPropertyValue(8);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getStartMileageKmObj() {
        return (Double)getPropertyValue(8);
    }

    /** Returns whether a StartMileageKm is specified. */
    public boolean isStartMileageKmSet() {
        // True whenever any value is stored, including 0.0. It is false only after the property
        // was never set or was cleared with a null Double.
        return (getPropertyValue(8) != null);
    }

    /** Specifies the optional date where the item is finished. */
    public java.util.Date getEndDate() {
        return (java.util.Date)getPropertyValue(9);
    }

    /** Returns whether an EndDate is specified. */
    public boolean isEndDateSet() {
        // This is the only way besides a null check on getEndDate to know whether the item has
        // finished.
        return (getPropertyValue(9) != null);
    }

    public Boolean getEndPositionKnownObj() {
        return (Boolean)getPropertyValue(10);
    }

    /** If <code>true</code>, then a valid end position of the item is specified within the end position properties.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isEndPositionKnown() {
        Boolean _value = (Boolean)getPropertyValue(10);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    public Boolean getEndPositionFreshObj() {
        return (Boolean)getPropertyValue(11);
    }

    /** If <code>true</code>, then the end position of the item represents fresh data.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isEndPositionFresh() {
        Boolean _value = (Boolean)getPropertyValue(11);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    /** Specifies an optional description for the end position of the item. */
    public String getEndPositionDesc() {
        String _value = (String)getPropertyValue(12);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    /** Specifies the optional end longitude position of the item.
    *  <br><br>Default: 0
    */
    public double getEndLongitude() {
        Double _value = (Double)getPropertyValue(13);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getEndLongitudeObj() {
        return (Double)getPropertyValue(13);
    }

    /** Specifies the optional end latitude position of the item.
    *  <br><br>Default: 0
    */
    public double getEndLatitude() {
        Double _value = (Double)getPropertyValue(14);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getEndLatitudeObj() {
        return (Double)getPropertyValue(14);
    }

    /** Specifies the optional end mileage in km.
    *  <br><br>Default: 0
    */
    public double getEndMileageKm() {
        Double _value = (Double)getPropertyValue(15);
        if (_value == null) {
            return 0;
        }
        return _value.doubleValue();
    }

    public Double getEndMileageKmObj() {
        return (Double)getPropertyValue(15);
    }

    /** Returns whether an EndMileageKm is specified. */
    public boolean isEndMileageKmSet() {
        return (getPropertyValue(15) != null);
    }

    /** Specifies the optional logiweb vehicle identifier referenced by the item. */
    public int getVehicleId() {
        // An unset vehicle id reads as 0. Only getVehicleIdObj shows whether it was set.
        Integer _value = (Integer)getPropertyValue(16);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getVehicleIdObj() {
        return (Integer)getPropertyValue(16);
    }

    /** Denotation of the vehicle referenced by the item. */
    public String getVehicleDenotation() {
        String _value = (String)getPropertyValue(17);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    /** Specifies the optional logiweb identifier of the vehicle group referenced by the item. */
    public int getVehicleGroupId() {
        Integer _value = (Integer)getPropertyValue(18);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getVehicleGroupIdObj() {
        return (Integer)getPropertyValue(18);
    }

    /** Denotation of the vehicle group referenced by the item. */
    public String getVehicleGroupDenotation() {
        String _value = (String)getPropertyValue(19);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    /** Specifies the optional logiweb driver identifier of the driver referenced by the item. */
    public int getDriverId() {
        Integer _value = (Integer)getPropertyValue(20);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getDriverIdObj() {
        return (Integer)getPropertyValue(20);
    }

    /** Returns whether a DriverId is specified. */
    public boolean isDriverIdSet() {
        // Distinguishes an unset driver from one whose id is 0, which getDriverId reports the same
        // way.
        return (getPropertyValue(20) != null);
    }

    public String getDriverIdentNumber() {
        String _value = (String)getPropertyValue(21);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    public String getDriverCardNumber() {
        String _value = (String)getPropertyValue(22);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    public String getDriverLastName() {
        String _value = (String)getPropertyValue(23);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    public String getDriverFirstName() {
        String _value = (String)getPropertyValue(24);
        if (_value == null) {
            return "";
        }
        return _value;
    }

    public Boolean getStartVisibleInMapObj() {
        return (Boolean)getPropertyValue(25);
    }

    /** If <code>true</code>, the start position is visible in the logiweb map.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isStartVisibleInMap() {
        Boolean _value = (Boolean)getPropertyValue(25);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    /** X reference position of the start in map paper coordinates. */
    public int getStartMapPositionX() {
        Integer _value = (Integer)getPropertyValue(26);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getStartMapPositionXObj() {
        return (Integer)getPropertyValue(26);
    }

    /** Y reference position of the start in map paper coordinates. */
    public int getStartMapPositionY() {
        Integer _value = (Integer)getPropertyValue(27);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getStartMapPositionYObj() {
        return (Integer)getPropertyValue(27);
    }

    public Boolean getEndVisibleInMapObj() {
        return (Boolean)getPropertyValue(28);
    }

    /** If <code>true</code>, the end position is visible in the logiweb map.
    *  <br><br>Default: <code>false</code>
    */
    public boolean isEndVisibleInMap() {
        Boolean _value = (Boolean)getPropertyValue(28);
        if (_value == null) {
            return false;
        }
        return _value.booleanValue();
    }

    /** X reference position of the end in map paper coordinates. */
    public int getEndMapPositionX() {
        Integer _value = (Integer)getPropertyValue(29);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getEndMapPositionXObj() {
        return (Integer)getPropertyValue(29);
    }

    /** Y reference position of the end in map paper coordinates. */
    public int getEndMapPositionY() {
        Integer _value = (Integer)getPropertyValue(30);
        if (_value == null) {
            return 0;
        }
        return _value.intValue();
    }

    public Integer getEndMapPositionYObj() {
        return (Integer)getPropertyValue(30);
    }

    /** Specifies the data values of the item. */
    public VehicleDataItemValueOut[] getValue() {
        return (VehicleDataItemValueOut[])getPropertyValue(31);
    }

    /** Convenience getter for the id of the item.
    *  @see getKey()
    */
    public int getId() {
        // Requires Key to be set. getKey returns null otherwise, and the call on it fails.
        return getKey().getId();
    }

    /** Specifies the identifier of the item. */
    public void setKey(VehicleDataItemKey _value) {
        changeProperty(0, _value);
    }

    /** Specifies the datacode of the item. */
    public void setDataCode(String _value) {
        changeProperty(1, _value);
    }

    /** Specifies the optional start date of the item. */
    public void setStartDate(java.util.Date _value) {
        changeProperty(2, _value);
    }

    /** If <code>true</code>, then a valid start position of the item is specified within the start position properties.
    *  <br><br>Default: <code>false</code>
    */
    public void setStartPositionKnown(Boolean _value) {
        // Passing null clears the flag, so isStartPositionKnown falls back to false and
        // getStartPositionKnownObj returns null.
        changeProperty(3, _value);
    }

    /** If <code>true</code>, then the start position of the item represents fresh data.
    *  <br><br>Default: <code>false</code>
    */
    public void setStartPositionFresh(Boolean _value) {
        changeProperty(4, _value);
    }

    /** Specifies an optional description for the start position of the item. */
    public void setStartPositionDesc(String _value) {
        changeProperty(5, _value);
    }

    /** Specifies the optional start longitude position of the item. */
    public void setStartLongitude(Double _value) {
        // Passing null clears the longitude. The primitive overload below cannot clear it.
        changeProperty(6, _value);
    }

    /** Specifies the optional start longitude position of the item.
    *  <br><br>Default: 0
    */
    public void setStartLongitude(double _value) {
        // Boxes the primitive, so the property is always set afterwards, even for 0.0.
        changeProperty(6, new Double(_value));
    }

    /** Specifies the optional start latitude position of the item. */
    public void setStartLatitude(Double _value) {
        changeProperty(7, _value);
    }

    /** Specifies the optional start latitude position of the item.
    *  <br><br>Default: 0
    */
    public void setStartLatitude(double _value) {
        changeProperty(7, new Double(_value));
    }

    /** Specifies the optional start mileage in km of the item. */
    public void setStartMileageKm(Double _value) {
        changeProperty(8, _value);
    }

    /** Specifies the optional start mileage in km of the item.
    *  <br><br>Default: 0
    */
    public void setStartMileageKm(double _value) {
        // After this call isStartMileageKmSet is true, including for a value of 0.
        changeProperty(8, new Double(_value));
    }

    /** Specifies the optional date where the item is finished. */
    public void setEndDate(java.util.Date _value) {
        changeProperty(9, _value);
    }

    /** If <code>true</code>, then a valid end position of the item is specified within the end position properties.
    *  <br><br>Default: <code>false</code>
    */
    public void setEndPositionKnown(Boolean _value) {
        changeProperty(10, _value);
    }

    /** If <code>true</code>, then the end position of the item represents fresh data.
    *  <br><br>Default: <code>false</code>
    */
    public void setEndPositionFresh(Boolean _value) {
        changeProperty(11, _value);
    }

    /** Specifies an optional description for the end position of the item. */
    public void setEndPositionDesc(String _value) {
        changeProperty(12, _value);
    }

    /** Specifies the optional end longitude position of the item. */
    public void setEndLongitude(Double _value) {
        changeProperty(13, _value);
    }

    /** Specifies the optional end longitude position of the item.
    *  <br><br>Default: 0
    */
    public void setEndLongitude(double _value) {
        changeProperty(13, new Double(_value));
    }

    /** Specifies the optional end latitude position of the item. */
    public void setEndLatitude(Double _value) {
        changeProperty(14, _value);
    }

    /** Specifies the optional end latitude position of the item.
    *  <br><br>Default: 0
    */
    public void setEndLatitude(double _value) {
        changeProperty(14, new Double(_value));
    }

    /** Specifies the optional end mileage in km. */
    public void setEndMileageKm(Double _value) {
        changeProperty(15, _value);
    }

    /** Specifies the optional end mileage in km.
    *  <br><br>Default: 0
    */
    public void setEndMileageKm(double _value) {
        // After this call isEndMileageKmSet is true, including for a value of 0.
        changeProperty(15, new Double(_value));
    }

    /** Specifies the optional logiweb vehicle identifier referenced by the item. */
    public void setVehicleId(Integer _value) {
        changeProperty(16, _value);
    }

    /** Specifies the optional logiweb vehicle identifier referenced by the item. */
    public void setVehicleId(int _value) {
        // Always stores a value, so getVehicleIdObj is non-null afterwards even for id 0.
        changeProperty(16, new Integer(_value));
    }

    /** Denotation of the vehicle referenced by the item. */
    public void setVehicleDenotation(String _value) {
        changeProperty(17, _value);
    }

    /** Specifies the optional logiweb identifier of the vehicle group referenced by the item. */
    public void setVehicleGroupId(Integer _value) {
        changeProperty(18, _value);
    }

    /** Specifies the optional logiweb identifier of the vehicle group referenced by the item. */
    public void setVehicleGroupId(int _value) {
        changeProperty(18, new Integer(_value));
    }

    /** Denotation of the vehicle group referenced by the item. */
    public void setVehicleGroupDenotation(String _value) {
        changeProperty(19, _value);
    }

    /** Specifies the optional logiweb driver identifier of the driver referenced by the item. */
    public void setDriverId(Integer _value) {
        changeProperty(20, _value);
    }

    /** Specifies the optional logiweb driver identifier of the driver referenced by the item. */
    public void setDriverId(int _value) {
        // Always stores a value, so isDriverIdSet becomes true even for id 0.
        changeProperty(20, new Integer(_value));
    }

    public void setDriverIdentNumber(String _value) {
        changeProperty(21, _value);
    }

    public void setDriverCardNumber(String _value) {
        changeProperty(22, _value);
    }

    public void setDriverLastName(String _value) {
        changeProperty(23, _value);
    }

    public void setDriverFirstName(String _value) {
        changeProperty(24, _value);
    }

    /** If <code>true</code>, the start position is visible in the logiweb map.
    *  <br><br>Default: <code>false</code>
    */
    public void setStartVisibleInMap(Boolean _value) {
        changeProperty(25, _value);
    }

    /** X reference position of the start in map paper coordinates. */
    public void setStartMapPositionX(Integer _value) {
        changeProperty(26, _value);
    }

    /** X reference position of the start in map paper coordinates. */
    public void setStartMapPositionX(int _value) {
        changeProperty(26, new Integer(_value));
    }

    /** Y reference position of the start in map paper coordinates. */
    public void setStartMapPositionY(Integer _value) {
        changeProperty(27, _value);
    }

    /** Y reference position of the start in map paper coordinates. */
    public void setStartMapPositionY(int _value) {
        changeProperty(27, new Integer(_value));
    }

    /** If <code>true</code>, the end position is visible in the logiweb map.
    *  <br><br>Default: <code>false</code>
    */
    public void setEndVisibleInMap(Boolean _value) {
        changeProperty(28, _value);
    }

    /** X reference position of the end in map paper coordinates. */
    public void setEndMapPositionX(Integer _value) {
        changeProperty(29, _value);
    }

    /** X reference position of the end in map paper coordinates. */
    public void setEndMapPositionX(int _value) {
        changeProperty(29, new Integer(_value));
    }

    /** Y reference position of the end in map paper coordinates. */
    public void setEndMapPositionY(Integer _value) {
        changeProperty(30, _value);
    }

    /** Y reference position of the end in map paper coordinates. */
    public void setEndMapPositionY(int _value) {
        changeProperty(30, new Integer(_value));
    }

    /** Specifies the data values of the item. */
    public void setValue(VehicleDataItemValueOut[] _value) {
        // Replaces the whole array. Null clears it, and toString then prints no Value entries.
        changeProperty(31, _value);
    }

    /* Verifies that the property names are registered at the expected indices. */
    protected boolean checkNames() {
        // Checks the index-to-name layout from the constructor. It returns false at the first
        // mismatch, so it must be changed together with the constructor whenever a property is
        // added or moved.
        if (!getPropertyName(0).equals("Key")) return false;
        if (!getPropertyName(1).equals("DataCode")) return false;
        if (!getPropertyName(2).equals("StartDate")) return false;
        if (!getPropertyName(3).equals("StartPositionKnown")) return false;
        if (!getPropertyName(4).equals("StartPositionFresh")) return false;
        if (!getPropertyName(5).equals("StartPositionDesc")) return false;
        if (!getPropertyName(6).equals("StartLongitude")) return false;
        if (!getPropertyName(7).equals("StartLatitude")) return false;
        if (!getPropertyName(8).equals("StartMileageKm")) return false;
        if (!getPropertyName(9).equals("EndDate")) return false;
        if (!getPropertyName(10).equals("EndPositionKnown")) return false;
        if (!getPropertyName(11).equals("EndPositionFresh")) return false;
        if (!getPropertyName(12).equals("EndPositionDesc")) return false;
        if (!getPropertyName(13).equals("EndLongitude")) return false;
        if (!getPropertyName(14).equals("EndLatitude")) return false;
        if (!getPropertyName(15).equals("EndMileageKm")) return false;
        if (!getPropertyName(16).equals("VehicleId")) return false;
        if (!getPropertyName(17).equals("VehicleDenotation")) return false;
        if (!getPropertyName(18).equals("VehicleGroupId")) return false;
        if (!getPropertyName(19).equals("VehicleGroupDenotation")) return false;
        if (!getPropertyName(20).equals("DriverId")) return false;
        if (!getPropertyName(21).equals("DriverIdentNumber")) return false;
        if (!getPropertyName(22).equals("DriverCardNumber")) return false;
        if (!getPropertyName(23).equals("DriverLastName")) return false;
        if (!getPropertyName(24).equals("DriverFirstName")) return false;
        if (!getPropertyName(25).equals("StartVisibleInMap")) return false;
        if (!getPropertyName(26).equals("StartMapPositionX")) return false;
        if (!getPropertyName(27).equals("StartMapPositionY")) return false;
        if (!getPropertyName(28).equals("EndVisibleInMap")) return false;
        if (!getPropertyName(29).equals("EndMapPositionX")) return false;
        if (!getPropertyName(30).equals("EndMapPositionY")) return false;
        if (!getPropertyName(31).equals("Value")) return false;
        // Reached only when all 32 names sit at their expected indices.
        return true;
    }

    public boolean equals(Object o) {
        if (o instanceof VehicleDataItemOutImpl) {
            // Equality depends on the Key alone. Two items with equal keys are equal even if every
            // other property differs. The item compared against must also be a
            // VehicleDataItemOutImpl, not only a VehicleDataItemOut.
            VehicleDataItemKey otherKey = ((VehicleDataItemOutImpl)o).getKey();
            return getKey() == null ? otherKey == null : getKey().equals(otherKey);
        }
        return false;
    }

    public int hashCode() {
        VehicleDataItemKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        // Boolean.getBoolean reads the system property logiwebAPI.toStringDump and is true only
        // when its value is "true", ignoring case. Otherwise the short form from the base class is
        // returned.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // 1600 is only an initial capacity. The builder grows if the dump is longer.
            StringBuilder _sb = new StringBuilder(1600);
            _sb.append("/Key=");
            // Key and the dates are appended as objects, so an unset one prints as "null".
            _sb.append(getKey());
            _sb.append("/DataCode=");
            _sb.append(getDataCode());
            _sb.append("/StartDate=");
            _sb.append(getStartDate());
            _sb.append("/StartPositionKnown=");
            // Booleans, numbers and Strings go through the defaulting getters, so unset values
            // print as false, 0 or an empty string, never as null.
            _sb.append(isStartPositionKnown());
            _sb.append("/StartPositionFresh=");
            _sb.append(isStartPositionFresh());
            _sb.append("/StartPositionDesc=");
            _sb.append(getStartPositionDesc());
            _sb.append("/StartLongitude=");
            // The cast to float keeps about seven significant digits. A longitude of 10.123456789
            // prints roughly as 10.123457.
            _sb.append((float)getStartLongitude());
            _sb.append("/StartLatitude=");
            _sb.append((float)getStartLatitude());
            _sb.append("/StartMileageKm=");
            // Mileage is printed as float too, so large readings lose their trailing decimals in
            // the dump.
            _sb.append((float)getStartMileageKm());
            _sb.append("/EndDate=");
            _sb.append(getEndDate());
            _sb.append("/EndPositionKnown=");
            _sb.append(isEndPositionKnown());
            _sb.append("/EndPositionFresh=");
            _sb.append(isEndPositionFresh());
            _sb.append("/EndPositionDesc=");
            _sb.append(getEndPositionDesc());
            _sb.append("/EndLongitude=");
            _sb.append((float)getEndLongitude());
            _sb.append("/EndLatitude=");
            _sb.append((float)getEndLatitude());
            _sb.append("/EndMileageKm=");
            _sb.append((float)getEndMileageKm());
            _sb.append("/VehicleId=");
            _sb.append(getVehicleId());
            _sb.append("/VehicleDenotation=");
            _sb.append(getVehicleDenotation());
            _sb.append("/VehicleGroupId=");
            _sb.append(getVehicleGroupId());
            _sb.append("/VehicleGroupDenotation=");
            _sb.append(getVehicleGroupDenotation());
            _sb.append("/DriverId=");
            _sb.append(getDriverId());
            _sb.append("/DriverIdentNumber=");
            _sb.append(getDriverIdentNumber());
            _sb.append("/DriverCardNumber=");
            _sb.append(getDriverCardNumber());
            _sb.append("/DriverLastName=");
            _sb.append(getDriverLastName());
            _sb.append("/DriverFirstName=");
            _sb.append(getDriverFirstName());
            _sb.append("/StartVisibleInMap=");
            _sb.append(isStartVisibleInMap());
            _sb.append("/StartMapPositionX=");
            _sb.append(getStartMapPositionX());
            _sb.append("/StartMapPositionY=");
            _sb.append(getStartMapPositionY());
            _sb.append("/EndVisibleInMap=");
            _sb.append(isEndVisibleInMap());
            _sb.append("/EndMapPositionX=");
            _sb.append(getEndMapPositionX());
            _sb.append("/EndMapPositionY=");
            _sb.append(getEndMapPositionY());
            // A null array adds nothing, and an empty array adds nothing either. Each element
            // appears as /Value[i]= with its own toString.
            if (getValue() != null) {
                for (int i=0; i< getValue().length; i++) {
                    _sb.append("/Value[");
                    _sb.append(i);
                    _sb.append("]=");
                    _sb.append(getValue()[i]);
                }
            }
            // Closes the dump so every field is framed by slashes, for example
            // "/Key=.../Value[0]=.../".
            _sb.append("/");
            return _sb.toString();
        }
        return super.toString();
    }

}

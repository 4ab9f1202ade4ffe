package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Internal API class: Property bag implementation of {@link EntryOut}.
 */
class EntryOutImpl extends GenericParameter implements Cloneable, EntryOut {

  /** Constructor. */
  EntryOutImpl() {

    // The count 26 matches the indices 0 to 25 registered below. Every getter, setter, checkNames
    // and toString refer to properties by these same indices. Adding, removing or reordering a
    // property therefore means changing all of them together.
    super("EntryOut", 26);

    // Every property starts unset. Key and VehicleDataValue are registered together with the class
    // their values must have, and the matching getters cast to exactly those types.
    setGPProperty(0, "Key", null, EntryKey.class);
    setDateProperty(1, "TimeStamp", null);
    setIntegerProperty(2, "MainStatus", null);
    setStringProperty(3, "StatusCode", null);
    setStringProperty(4, "StatusText", null);
    setStringProperty(5, "FreeText", null);
    setBooleanProperty(6, "PositionKnown", null);
    setBooleanProperty(7, "PositionFresh", null);
    setStringProperty(8, "PositionDesc", null);
    setStringProperty(9, "CountryOfPosition", null);
    setDoubleProperty(10, "Longitude", null);
    setDoubleProperty(11, "Latitude", null);
    setIntegerProperty(12, "VehicleId", null);
    setStringProperty(13, "VehicleDenotation", null);
    setIntegerProperty(14, "DriverId", null);
    setStringProperty(15, "DriverIdentNumber", null);
    setStringProperty(16, "DriverCardNumber", null);
    setStringProperty(17, "DriverLastName", null);
    setStringProperty(18, "DriverFirstName", null);
    setStringProperty(19, "DriverLanguage", null);
    setStringProperty(20, "DriverCountry", null);
    setStringProperty(21, "DriverPhone", null);
    setStringProperty(22, "DriverEmail", null);
    setGPArrayProperty(23, "VehicleDataValue", null, VehicleDataValueOfEntryOut[].class);
    setIntegerProperty(24, "MapPositionX", null);
    setIntegerProperty(25, "MapPositionY", null);
  }

  @Override
  public EntryKey getKey() {
    // No default is applied here: returns null when the key is unset.
    return (EntryKey) getPropertyValue(0);
  }

  @Override
  public Date getTimeStamp() {
    // Returns null when unset; no default date is substituted.
    return (Date) getPropertyValue(1);
  }

  @Override
  public int getMainStatus() {
    // An unset status reads as 0, which cannot be told apart from a stored 0. getMainStatusObj
    // returns null in that case.
    final Integer propertyValue = (Integer) getPropertyValue(2);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  /**
   * Returns null when the property is unset, unlike getMainStatus.
   */
  public Integer getMainStatusObj() {
    return (Integer) getPropertyValue(2);
  }

  @Override
  public String getStatusCode() {
    // Unset text reads as an empty string, never null. The same holds for every String getter in
    // this class.
    final String propertyValue = (String) getPropertyValue(3);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getStatusText() {
    final String propertyValue = (String) getPropertyValue(4);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getFreeText() {
    final String propertyValue = (String) getPropertyValue(5);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  public Boolean getPositionKnownObj() {
    return (Boolean) getPropertyValue(6);
  }

  @Override
  public boolean isPositionKnown() {
    // Unset reads as false, the same as a stored false; getPositionKnownObj tells the two apart.
    final Boolean propertyValue = (Boolean) getPropertyValue(6);
    if (propertyValue == null) {
      return false;
    }
    return propertyValue.booleanValue();
  }

  public Boolean getPositionFreshObj() {
    return (Boolean) getPropertyValue(7);
  }

  @Override
  public boolean isPositionFresh() {
    // Unset reads as false; getPositionFreshObj returns null instead.
    final Boolean propertyValue = (Boolean) getPropertyValue(7);
    if (propertyValue == null) {
      return false;
    }
    return propertyValue.booleanValue();
  }

  @Override
  public String getPositionDesc() {
    final String propertyValue = (String) getPropertyValue(8);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getCountryOfPosition() {
    final String propertyValue = (String) getPropertyValue(9);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public double getLongitude() {
    // An unset longitude reads as 0.0, which is also a valid coordinate. Use getLongitudeObj when
    // an unset position must not be taken as 0.0.
    final Double propertyValue = (Double) getPropertyValue(10);
    if (propertyValue == null) {
      return 0.0;
    }
    return propertyValue.doubleValue();
  }

  public Double getLongitudeObj() {
    return (Double) getPropertyValue(10);
  }

  @Override
  public double getLatitude() {
    // As with longitude, an unset latitude reads as 0.0; getLatitudeObj returns null instead.
    final Double propertyValue = (Double) getPropertyValue(11);
    if (propertyValue == null) {
      return 0.0;
    }
    return propertyValue.doubleValue();
  }

  public Double getLatitudeObj() {
    return (Double) getPropertyValue(11);
  }

  @Override
  public int getVehicleId() {
    // Unset reads as 0; getVehicleIdObj returns null instead.
    final Integer propertyValue = (Integer) getPropertyValue(12);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getVehicleIdObj() {
    return (Integer) getPropertyValue(12);
  }

  @Override
  public String getVehicleDenotation() {
    final String propertyValue = (String) getPropertyValue(13);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public int getDriverId() {
    // Unset reads as 0; getDriverIdObj returns null instead.
    final Integer propertyValue = (Integer) getPropertyValue(14);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getDriverIdObj() {
    return (Integer) getPropertyValue(14);
  }

  @Override
  public String getDriverIdentNumber() {
    final String propertyValue = (String) getPropertyValue(15);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverCardNumber() {
    final String propertyValue = (String) getPropertyValue(16);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverLastName() {
    final String propertyValue = (String) getPropertyValue(17);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverFirstName() {
    final String propertyValue = (String) getPropertyValue(18);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverLanguage() {
    final String propertyValue = (String) getPropertyValue(19);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverCountry() {
    final String propertyValue = (String) getPropertyValue(20);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverPhone() {
    final String propertyValue = (String) getPropertyValue(21);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public String getDriverEmail() {
    final String propertyValue = (String) getPropertyValue(22);
    if (propertyValue == null) {
      return "";
    }
    return propertyValue;
  }

  @Override
  public VehicleDataValueOfEntryOut getVehicleDataValue(final int parameterCode) {
    // The lookup is a linear scan over the array property and returns null when the array is unset
    // or no element carries the requested code.
    VehicleDataValueOfEntryOut[] propertyValue =
        (VehicleDataValueOfEntryOut[]) getPropertyValue(23);
    if (propertyValue == null) {
      return null;
    }
    for (int i = 0; i < propertyValue.length; i++) {
      // The parameter code getter reports 0 for an element whose code is unset, so a lookup for 0
      // also matches such elements. The scan stops at the first match, so any later element with
      // the same code is never returned.
      if (propertyValue[i].getParameterCode() == parameterCode) {
        return propertyValue[i];
      }
    }
    return null;
  }

  @Override
  public VehicleDataValueOfEntryOut[] getVehicleDataValue() {
    // Unlike the text getters, no empty array is substituted here. Callers must allow for null
    // when the array was never set.
    return (VehicleDataValueOfEntryOut[]) getPropertyValue(23);
  }

  @Override
  public int getMapPositionX() {
    // Unset reads as 0; getMapPositionXObj returns null instead. The Y coordinate follows the same
    // rule.
    final Integer propertyValue = (Integer) getPropertyValue(24);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getMapPositionXObj() {
    return (Integer) getPropertyValue(24);
  }

  @Override
  public int getMapPositionY() {
    final Integer propertyValue = (Integer) getPropertyValue(25);
    if (propertyValue == null) {
      return 0;
    }
    return propertyValue.intValue();
  }

  public Integer getMapPositionYObj() {
    return (Integer) getPropertyValue(25);
  }

  @Override
  public int getId() {
    // Requires the key to be set. The id is read from the key on every call and is not stored
    // separately.
    return getKey().getId();
  }

  /**
   * Changes the property with index <code>0</code> called &quot;Key&quot; to the value specified as
   * the argument. For a description of the property see {@link #getKey}.
   *
   * @param key The new value or <code>null</code>.
   * @see #getKey
   */
  public void setKey(final EntryKey key) {
    // The key is what equals and getId rely on, so it has to be set before either is used.
    changeProperty(0, key);
  }

  /**
   * Changes the property with index <code>1</code> called &quot;TimeStamp&quot; to the value
   * specified as the argument. For a description of the property see {@link #getTimeStamp}.
   *
   * @param timeStamp The new value or <code>null</code>.
   * @see #getTimeStamp
   */
  public void setTimeStamp(final Date timeStamp) {
    changeProperty(1, timeStamp);
  }

  /**
   * Changes the property with index <code>2</code> called &quot;MainStatus&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMainStatus}.
   *
   * @param mainStatus The new value or <code>null</code>.
   * @see #getMainStatus
   */
  public void setMainStatus(final Integer mainStatus) {
    // Passing null clears the status, after which getMainStatus reads 0 again.
    changeProperty(2, mainStatus);
  }

  /**
   * Changes the property with index <code>2</code> called &quot;MainStatus&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMainStatus}.
   *
   * @param mainStatus The new value.
   * @see #getMainStatus
   */
  public void setMainStatus(final int mainStatus) {
    // This overload always stores a value, so afterwards getMainStatusObj never returns null.
    changeProperty(2, new Integer(mainStatus));
  }

  /**
   * Changes the property with index <code>3</code> called &quot;StatusCode&quot; to the value
   * specified as the argument. For a description of the property see {@link #getStatusCode}.
   *
   * @param statusCode The new value or <code>null</code>.
   * @see #getStatusCode
   */
  public void setStatusCode(final String statusCode) {
    changeProperty(3, statusCode);
  }

  /**
   * Changes the property with index <code>4</code> called &quot;StatusText&quot; to the value
   * specified as the argument. For a description of the property see {@link #getStatusText}.
   *
   * @param statusText The new value or <code>null</code>.
   * @see #getStatusText
   */
  public void setStatusText(final String statusText) {
    changeProperty(4, statusText);
  }

  /**
   * Changes the property with index <code>5</code> called &quot;FreeText&quot; to the value
   * specified as the argument. For a description of the property see {@link #getFreeText}.
   *
   * @param freeText The new value or <code>null</code>.
   * @see #getFreeText
   */
  public void setFreeText(final String freeText) {
    changeProperty(5, freeText);
  }

  /**
   * Changes the property with index <code>6</code> called &quot;PositionKnown&quot; to the value
   * specified as the argument. For a description of the property see {@link #isPositionKnown}.
   *
   * @param positionKnown The new value or <code>null</code>.
   * @see #isPositionKnown
   */
  public void setPositionKnown(final Boolean positionKnown) {
    changeProperty(6, positionKnown);
  }

  /**
   * Changes the property with index <code>7</code> called &quot;PositionFresh&quot; to the value
   * specified as the argument. For a description of the property see {@link #isPositionFresh}.
   *
   * @param positionFresh The new value or <code>null</code>.
   * @see #isPositionFresh
   */
  public void setPositionFresh(final Boolean positionFresh) {
    changeProperty(7, positionFresh);
  }

  /**
   * Changes the property with index <code>8</code> called &quot;PositionDesc&quot; to the value
   * specified as the argument. For a description of the property see {@link #getPositionDesc}.
   *
   * @param positionDesc The new value or <code>null</code>.
   * @see #getPositionDesc
   */
  public void setPositionDesc(final String positionDesc) {
    changeProperty(8, positionDesc);
  }

  /**
   * Changes the property with index <code>9</code> called &quot;CountryOfPosition&quot; to the
   * value specified as the argument. For a description of the property see
   * {@link #getCountryOfPosition}.
   *
   * @param countryOfPosition The new value or <code>null</code>.
   * @see #getCountryOfPosition
   */
  public void setCountryOfPosition(final String countryOfPosition) {
    changeProperty(9, countryOfPosition);
  }

  /**
   * Changes the property with index <code>10</code> called &quot;Longitude&quot; to the value
   * specified as the argument. For a description of the property see {@link #getLongitude}.
   *
   * @param longitude The new value or <code>null</code>.
   * @see #getLongitude
   */
  public void setLongitude(final Double longitude) {
    // Passing null clears the longitude, after which getLongitude falls back to 0.0.
    changeProperty(10, longitude);
  }

  /**
   * Changes the property with index <code>10</code> called &quot;Longitude&quot; to the value
   * specified as the argument. For a description of the property see {@link #getLongitude}.
   *
   * @param longitude The new value.
   * @see #getLongitude
   */
  public void setLongitude(final double longitude) {
    changeProperty(10, new Double(longitude));
  }

  /**
   * Changes the property with index <code>11</code> called &quot;Latitude&quot; to the value
   * specified as the argument. For a description of the property see {@link #getLatitude}.
   *
   * @param latitude The new value or <code>null</code>.
   * @see #getLatitude
   */
  public void setLatitude(final Double latitude) {
    changeProperty(11, latitude);
  }

  /**
   * Changes the property with index <code>11</code> called &quot;Latitude&quot; to the value
   * specified as the argument. For a description of the property see {@link #getLatitude}.
   *
   * @param latitude The new value.
   * @see #getLatitude
   */
  public void setLatitude(final double latitude) {
    changeProperty(11, new Double(latitude));
  }

  /**
   * Changes the property with index <code>12</code> called &quot;VehicleId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getVehicleId}.
   *
   * @param vehicleId The new value or <code>null</code>.
   * @see #getVehicleId
   */
  public void setVehicleId(final Integer vehicleId) {
    changeProperty(12, vehicleId);
  }

  /**
   * Changes the property with index <code>12</code> called &quot;VehicleId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getVehicleId}.
   *
   * @param vehicleId The new value.
   * @see #getVehicleId
   */
  public void setVehicleId(final int vehicleId) {
    changeProperty(12, new Integer(vehicleId));
  }

  /**
   * Changes the property with index <code>13</code> called &quot;VehicleDenotation&quot; to the
   * value specified as the argument. For a description of the property see
   * {@link #getVehicleDenotation}.
   *
   * @param vehicleDenotation The new value or <code>null</code>.
   * @see #getVehicleDenotation
   */
  public void setVehicleDenotation(final String vehicleDenotation) {
    changeProperty(13, vehicleDenotation);
  }

  /**
   * Changes the property with index <code>14</code> called &quot;DriverId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverId}.
   *
   * @param driverId The new value or <code>null</code>.
   * @see #getDriverId
   */
  public void setDriverId(final Integer driverId) {
    changeProperty(14, driverId);
  }

  /**
   * Changes the property with index <code>14</code> called &quot;DriverId&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverId}.
   *
   * @param driverId The new value.
   * @see #getDriverId
   */
  public void setDriverId(final int driverId) {
    changeProperty(14, new Integer(driverId));
  }

  /**
   * Changes the property with index <code>15</code> called &quot;DriverIdentNumber&quot; to the
   * value specified as the argument. For a description of the property see
   * {@link #getDriverIdentNumber}.
   *
   * @param driverIdentNumber The new value or <code>null</code>.
   * @see #getDriverIdentNumber
   */
  public void setDriverIdentNumber(final String driverIdentNumber) {
    changeProperty(15, driverIdentNumber);
  }

  /**
   * Changes the property with index <code>16</code> called &quot;DriverCardNumber&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverCardNumber}.
   *
   * @param driverCardNumber The new value or <code>null</code>.
   * @see #getDriverCardNumber
   */
  public void setDriverCardNumber(final String driverCardNumber) {
    changeProperty(16, driverCardNumber);
  }

  /**
   * Changes the property with index <code>17</code> called &quot;DriverLastName&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverLastName}.
   *
   * @param driverLastName The new value or <code>null</code>.
   * @see #getDriverLastName
   */
  public void setDriverLastName(final String driverLastName) {
    changeProperty(17, driverLastName);
  }

  /**
   * Changes the property with index <code>18</code> called &quot;DriverFirstName&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverFirstName}.
   *
   * @param driverFirstName The new value or <code>null</code>.
   * @see #getDriverFirstName
   */
  public void setDriverFirstName(final String driverFirstName) {
    changeProperty(18, driverFirstName);
  }

  /**
   * Changes the property with index <code>19</code> called &quot;DriverLanguage&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverLanguage}.
   *
   * @param driverLanguage The new value or <code>null</code>.
   * @see #getDriverLanguage
   */
  public void setDriverLanguage(final String driverLanguage) {
    changeProperty(19, driverLanguage);
  }

  /**
   * Changes the property with index <code>20</code> called &quot;DriverCountry&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverCountry}.
   *
   * @param driverCountry The new value or <code>null</code>.
   * @see #getDriverCountry
   */
  public void setDriverCountry(final String driverCountry) {
    changeProperty(20, driverCountry);
  }

  /**
   * Changes the property with index <code>21</code> called &quot;DriverPhone&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverPhone}.
   *
   * @param driverPhone The new value or <code>null</code>.
   * @see #getDriverPhone
   */
  public void setDriverPhone(final String driverPhone) {
    changeProperty(21, driverPhone);
  }

  /**
   * Changes the property with index <code>22</code> called &quot;DriverEmail&quot; to the value
   * specified as the argument. For a description of the property see {@link #getDriverEmail}.
   *
   * @param driverEmail The new value or <code>null</code>.
   * @see #getDriverEmail
   */
  public void setDriverEmail(final String driverEmail) {
    changeProperty(22, driverEmail);
  }

  /**
   * Changes the property with index <code>23</code> called &quot;VehicleDataValue&quot; to the value
   * specified as the argument. For a description of the property see {@link #getVehicleDataValue}.
   *
   * @param vehicleDataValue The new value or <code>null</code>.
   * @see #getVehicleDataValue
   */
  public void setVehicleDataValue(final VehicleDataValueOfEntryOut[] vehicleDataValue) {
    // The array replaces the whole property, and getVehicleDataValue(int) then searches this
    // array.
    changeProperty(23, vehicleDataValue);
  }

  /**
   * Changes the property with index <code>24</code> called &quot;MapPositionX&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMapPositionX}.
   *
   * @param mapPositionX The new value or <code>null</code>.
   * @see #getMapPositionX
   */
  public void setMapPositionX(final Integer mapPositionX) {
    changeProperty(24, mapPositionX);
  }

  /**
   * Changes the property with index <code>24</code> called &quot;MapPositionX&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMapPositionX}.
   *
   * @param mapPositionX The new value.
   * @see #getMapPositionX
   */
  public void setMapPositionX(final int mapPositionX) {
    changeProperty(24, new Integer(mapPositionX));
  }

  /**
   * Changes the property with index <code>25</code> called &quot;MapPositionY&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMapPositionY}.
   *
   * @param mapPositionY The new value or <code>null</code>.
   * @see #getMapPositionY
   */
  public void setMapPositionY(final Integer mapPositionY) {
    changeProperty(25, mapPositionY);
  }

  /**
   * Changes the property with index <code>25</code> called &quot;MapPositionY&quot; to the value
   * specified as the argument. For a description of the property see {@link #getMapPositionY}.
   *
   * @param mapPositionY The new value.
   * @see #getMapPositionY
   */
  public void setMapPositionY(final int mapPositionY) {
    changeProperty(25, new Integer(mapPositionY));
  }

  /**
   * Returns false at the first index whose registered name differs from the expected one. Names
   * are compared exactly, including case. This list must stay in step with the constructor's names
   * and indices.
   */
  protected boolean checkNames() {

    // Verify that each property index carries the expected name
    if (!getPropertyName(0).equals("Key")) {
      return false;
    }
    if (!getPropertyName(1).equals("TimeStamp")) {
      return false;
    }
    if (!getPropertyName(2).equals("MainStatus")) {
      return false;
    }
    if (!getPropertyName(3).equals("StatusCode")) {
      return false;
    }
    if (!getPropertyName(4).equals("StatusText")) {
      return false;
    }
    if (!getPropertyName(5).equals("FreeText")) {
      return false;
    }
    if (!getPropertyName(6).equals("PositionKnown")) {
      return false;
    }
    if (!getPropertyName(7).equals("PositionFresh")) {
      return false;
    }
    if (!getPropertyName(8).equals("PositionDesc")) {
      return false;
    }
    if (!getPropertyName(9).equals("CountryOfPosition")) {
      return false;
    }
    if (!getPropertyName(10).equals("Longitude")) {
      return false;
    }
    if (!getPropertyName(11).equals("Latitude")) {
      return false;
    }
    if (!getPropertyName(12).equals("VehicleId")) {
      return false;
    }
    if (!getPropertyName(13).equals("VehicleDenotation")) {
      return false;
    }
    if (!getPropertyName(14).equals("DriverId")) {
      return false;
    }
    if (!getPropertyName(15).equals("DriverIdentNumber")) {
      return false;
    }
    if (!getPropertyName(16).equals("DriverCardNumber")) {
      return false;
    }
    if (!getPropertyName(17).equals("DriverLastName")) {
      return false;
    }
    if (!getPropertyName(18).equals("DriverFirstName")) {
      return false;
    }
    if (!getPropertyName(19).equals("DriverLanguage")) {
      return false;
    }
    if (!getPropertyName(20).equals("DriverCountry")) {
      return false;
    }
    if (!getPropertyName(21).equals("DriverPhone")) {
      return false;
    }
    if (!getPropertyName(22).equals("DriverEmail")) {
      return false;
    }
    if (!getPropertyName(23).equals("VehicleDataValue")) {
      return false;
    }
    if (!getPropertyName(24).equals("MapPositionX")) {
      return false;
    }
    if (!getPropertyName(25).equals("MapPositionY")) {
      return false;
    }

    return true;
  }

  @Override
  public boolean equals(Object obj) {
    EntryOutImpl instance2;
    if (obj instanceof EntryOutImpl) {
      instance2 = (EntryOutImpl) obj;
    } else {
      return false;
    }
    // Equality rests on the key alone: two entries with equal keys are equal whatever their other
    // properties hold; two unset keys are equal. Instances of subclasses also pass the
    // instanceof check above.
    return getKey() == null ? instance2.getKey() == null : getKey().equals(instance2.getKey());
  }

  @Override
  public int hashCode() {
    return getKey() == null ? 0 : getKey().hashCode();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  public String toString() {
    // The field dump is produced only when the system property logiwebAPI.toStringDump is set to
    // "true" (case ignored). Otherwise the superclass text is returned.
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      // 1300 is only the initial capacity; the builder grows if the dump turns out longer.
      final StringBuilder sb = new StringBuilder(1300);

      sb.append("/Key=");
      // Key and TimeStamp print as "null" when unset. The other fields print their getter defaults
      // (0, false or empty text), so in this dump an unset field looks the same as a stored zero.
      sb.append(getKey());

      sb.append("/TimeStamp=");
      sb.append(getTimeStamp());

      sb.append("/MainStatus=");
      sb.append(getMainStatus());

      sb.append("/StatusCode=");
      sb.append(getStatusCode());

      sb.append("/StatusText=");
      sb.append(getStatusText());

      sb.append("/FreeText=");
      sb.append(getFreeText());

      sb.append("/PositionKnown=");
      sb.append(isPositionKnown());

      sb.append("/PositionFresh=");
      sb.append(isPositionFresh());

      sb.append("/PositionDesc=");
      sb.append(getPositionDesc());

      sb.append("/CountryOfPosition=");
      sb.append(getCountryOfPosition());

      sb.append("/Longitude=");
      // The cast to float shortens the printed value, so 1.23456789 appears as 1.2345679. The
      // stored double keeps its full precision.
      sb.append((float) getLongitude());

      sb.append("/Latitude=");
      sb.append((float) getLatitude());

      sb.append("/VehicleId=");
      sb.append(getVehicleId());

      sb.append("/VehicleDenotation=");
      sb.append(getVehicleDenotation());

      sb.append("/DriverId=");
      sb.append(getDriverId());

      sb.append("/DriverIdentNumber=");
      sb.append(getDriverIdentNumber());

      sb.append("/DriverCardNumber=");
      sb.append(getDriverCardNumber());

      sb.append("/DriverLastName=");
      sb.append(getDriverLastName());

      sb.append("/DriverFirstName=");
      sb.append(getDriverFirstName());

      sb.append("/DriverLanguage=");
      sb.append(getDriverLanguage());

      sb.append("/DriverCountry=");
      sb.append(getDriverCountry());

      sb.append("/DriverPhone=");
      sb.append(getDriverPhone());

      sb.append("/DriverEmail=");
      sb.append(getDriverEmail());

      // Each element is printed as its own indexed segment, e.g. "/VehicleDataValue[0]=...". The
      // array prints no segments when it is unset.
      for (int i = 0; getVehicleDataValue() != null && i < getVehicleDataValue().length; i++) {
        sb.append("/VehicleDataValue[");
        sb.append(i);
        sb.append("]=");
        sb.append(getVehicleDataValue()[i]);
      }
      sb.append("/");

      sb.append("/MapPositionX=");
      sb.append(getMapPositionX());

      sb.append("/MapPositionY=");
      sb.append(getMapPositionY());

      return sb.toString();
    }

    return super.toString();
  }
}

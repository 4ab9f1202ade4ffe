/*
 * Holds one driver record as 45 indexed slots kept by the GenericParameter base class. The
 * constructor registers each slot with its index, name, type and a null start value. Getters read
 * a slot by index and cast it. Most of them turn null into a default: "" for strings, false, 0 or
 * 0.0. The Obj variants, the Date getters and getKey return the raw value, which may be null.
 * Setters write through changeProperty. checkNames confirms that every index still carries its
 * expected name. Equality and hashing depend on the key alone, and toString either dumps every
 * field or returns the ident number.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Part of Logiweb API implementation
 */
class DriverOutImpl extends GenericParameter implements Cloneable, DriverOut {

  /**
   * Registers slots 0 to 44 in order. The index used here is the same one that every getter,
   * setter and checkNames hard-codes, so adding or moving a field means changing the count passed
   * to super and all of those places together.
   */
  DriverOutImpl() {
    // The count 45 equals the number of slots registered below, indices 0 through 44.
    super("DriverOut", 45);

    // Slot 0 holds the DriverKey, registered with its class. getId, equals and hashCode all read
    // this slot.
    setGPProperty(0, "Key", null, DriverKey.class);

    setStringProperty(1, "IdentNumber", null);
    setStringProperty(2, "CardNumber", null);
    setStringProperty(3, "LastName", null);
    setStringProperty(4, "FirstName", null);
    setStringProperty(5, "Language", null);
    setStringProperty(6, "Country", null);
    setStringProperty(7, "Phone", null);
    setStringProperty(8, "Email", null);
    setStringProperty(9, "Remark", null);

// The typed register call chosen for each slot (Boolean, Integer, Date, String, Double) must match
// the cast in its getter. If a value of another type reached the slot, that getter would throw
// ClassCastException.
setBooleanProperty(10 , "LastEntryKnown",null);
setIntegerProperty(11 , "LastEntryId",null);
setDateProperty(12 , "LastEntryTimeStamp",null);
setIntegerProperty(13 , "LastEntryMainStatus",null);
setStringProperty(14 , "LastEntryStatusCode",null);
setStringProperty(15 , "LastEntryStatusText",null);
setStringProperty(16 , "LastEntryFreeText",null);
setBooleanProperty(17 , "LastEntryPositionKnown",null);
setBooleanProperty(18 , "LastEntryPositionFresh",null);
setStringProperty(19 , "LastEntryPositionDesc",null);
setStringProperty(20 , "LastEntryCountryOfPosition",null);
setDoubleProperty(21 , "LastEntryLongitude",null);
setDoubleProperty(22 , "LastEntryLatitude",null);
setIntegerProperty(23 , "VehicleId",null);
setStringProperty(24 , "VehicleDenotation",null);
    // Active sits at index 25, between the vehicle denotation and the vehicle position fields. Its
    // place is fixed by that number, not by where the line appears.
    setBooleanProperty(25, "Active", null);
setBooleanProperty(26 , "VehiclePositionKnown",null);
setDateProperty(27 , "VehiclePositionTimeStamp",null);
setBooleanProperty(28 , "VehiclePositionFresh",null);
setStringProperty(29 , "VehiclePositionDesc",null);
setStringProperty(30 , "VehicleCountryOfPosition",null);
setDoubleProperty(31 , "VehicleLongitude",null);
setDoubleProperty(32 , "VehicleLatitude",null);
// Slots 33 to 44 hold the DTCO counters and states as Integer, with Date slots 36 and 40 holding
// their update times.
setIntegerProperty(33 , "DTCORemainingValidity",null);
setIntegerProperty(34 , "DTCORemaining",null);
setIntegerProperty(35 , "DTCORemainingSource",null);
setDateProperty(36 , "DTCORemainingUpdated",null);
setIntegerProperty(37 , "DTCORemainingUpdateStatus",null);
setIntegerProperty(38 , "DTCOStatus",null);
setIntegerProperty(39 , "DTCOStatusSource",null);
setDateProperty(40 , "DTCOStatusUpdated",null);
setIntegerProperty(41 , "DTCORemainingWorkingDay",null);
setIntegerProperty(42 , "DTCORemainingContinuous",null);
setIntegerProperty(43 , "DTCORemainingCalendarWeek",null);
setIntegerProperty(44 , "DTCORemainingWorkingWeek",null);
  }

  /**
   * Returns the stored key as is, which is null until setKey is called.
   */
  public DriverKey getKey() {
    return (DriverKey) getPropertyValue(0);
  }

  /**
   * An unset ident number comes back as "", so callers never see null but also cannot tell unset
   * from a stored empty string. The same holds for every String getter below.
   */
  public String getIdentNumber() {
String val = (String) getPropertyValue(1);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getCardNumber() {
String val = (String) getPropertyValue(2);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getLastName() {
String val = (String) getPropertyValue(3);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getFirstName() {
String val = (String) getPropertyValue(4);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getLanguage() {
String val = (String) getPropertyValue(5);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getCountry() {
String val = (String) getPropertyValue(6);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getPhone() {
String val = (String) getPropertyValue(7);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getEmail() {
String val = (String) getPropertyValue(8);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getRemark() {
String val = (String) getPropertyValue(9);
	if (val == null) {
		return "";
	}
	return val;
  }

  /**
   * Unlike isLastEntryKnown, returns null when the slot is unset. This lets a caller separate "not
   * known" from an explicit false.
   */
  public Boolean getLastEntryKnownObj() {
    return (Boolean) getPropertyValue(10);

 }

  /**
   * Unset reads as false, the same as a stored false.
   */
  public boolean isLastEntryKnown() {
Boolean val = (Boolean) getPropertyValue(10);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  /**
   * Unset reads as 0, the same as a stored 0. Use getLastEntryIdObj to detect the unset case.
   */
  public int getLastEntryId() {
Integer val = (Integer) getPropertyValue(11);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getLastEntryIdObj() {
    return (Integer) getPropertyValue(11);

 }

  /**
   * Date getters apply no default and return null when unset.
   */
  public java.util.Date getLastEntryTimeStamp() {
    return (java.util.Date) getPropertyValue(12);

 }

  public int getLastEntryMainStatus() {
Integer val = (Integer) getPropertyValue(13);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getLastEntryMainStatusObj() {
    return (Integer) getPropertyValue(13);

 }

  public String getLastEntryStatusCode() {
String val = (String) getPropertyValue(14);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getLastEntryStatusText() {
String val = (String) getPropertyValue(15);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getLastEntryFreeText() {
String val = (String) getPropertyValue(16);
	if (val == null) {
		return "";
	}
	return val;
  }

  public Boolean getLastEntryPositionKnownObj() {
    return (Boolean) getPropertyValue(17);

 }

  public boolean isLastEntryPositionKnown() {
Boolean val = (Boolean) getPropertyValue(17);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  public Boolean getLastEntryPositionFreshObj() {
    return (Boolean) getPropertyValue(18);

 }

  public boolean isLastEntryPositionFresh() {
Boolean val = (Boolean) getPropertyValue(18);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  public String getLastEntryPositionDesc() {
String val = (String) getPropertyValue(19);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getLastEntryCountryOfPosition() {
String val = (String) getPropertyValue(20);
	if (val == null) {
		return "";
	}
	return val;
  }

  /**
   * Unset reads as 0.0, which is also a valid coordinate. getLastEntryLongitudeObj returns null
   * instead, so it can tell the two apart.
   */
  public double getLastEntryLongitude() {
Double val = (Double) getPropertyValue(21);
	if (val == null) {
		return 0.0D;
	}
	return val.doubleValue();
  }

  public Double getLastEntryLongitudeObj() {
    return (Double) getPropertyValue(21);

 }

  public double getLastEntryLatitude() {
Double val = (Double) getPropertyValue(22);
	if (val == null) {
		return 0.0D;
	}
	return val.doubleValue();
  }

  public Double getLastEntryLatitudeObj() {
    return (Double) getPropertyValue(22);

 }

  public int getVehicleId() {
Integer val = (Integer) getPropertyValue(23);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getVehicleIdObj() {
    return (Integer) getPropertyValue(23);

 }

  public String getVehicleDenotation() {
String val = (String) getPropertyValue(24);
	if (val == null) {
		return "";
	}
	return val;
  }

  /**
   * Returns null when unset, while isActive maps that case to false.
   */
  public Boolean getActiveObj() {
    return (Boolean) getPropertyValue(25);
 }

  public boolean isActive() {
Boolean val = (Boolean) getPropertyValue(25);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  public Boolean getVehiclePositionKnownObj() {
    return (Boolean) getPropertyValue(26);

 }

  public boolean isVehiclePositionKnown() {
Boolean val = (Boolean) getPropertyValue(26);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  /**
   * Returns null when no vehicle position time was stored.
   */
  public java.util.Date getVehiclePositionTimeStamp() {
    return (java.util.Date) getPropertyValue(27);

 }

  public Boolean getVehiclePositionFreshObj() {
    return (Boolean) getPropertyValue(28);

 }

  public boolean isVehiclePositionFresh() {
Boolean val = (Boolean) getPropertyValue(28);
	if (val == null) {
		return false;
	}
	return val.booleanValue();
  }

  public String getVehiclePositionDesc() {
String val = (String) getPropertyValue(29);
	if (val == null) {
		return "";
	}
	return val;
  }

  public String getVehicleCountryOfPosition() {
String val = (String) getPropertyValue(30);
	if (val == null) {
		return "";
	}
	return val;
  }

  public double getVehicleLongitude() {
Double val = (Double) getPropertyValue(31);
	if (val == null) {
		return 0.0D;
	}
	return val.doubleValue();
  }

  public Double getVehicleLongitudeObj() {
    return (Double) getPropertyValue(31);

 }

  public double getVehicleLatitude() {
Double val = (Double) getPropertyValue(32);
	if (val == null) {
		return 0.0D;
	}
	return val.doubleValue();
  }

  public Double getVehicleLatitudeObj() {
    return (Double) getPropertyValue(32);

 }

  /**
   * Like the other int getters, returns 0 for an unset slot.
   */
  public int getDTCORemainingValidity() {
Integer val = (Integer) getPropertyValue(33);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingValidityObj() {
    return (Integer) getPropertyValue(33);

 }

  public int getDTCORemaining() {
Integer val = (Integer) getPropertyValue(34);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingObj() {
    return (Integer) getPropertyValue(34);

 }

  public int getDTCORemainingSource() {
Integer val = (Integer) getPropertyValue(35);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingSourceObj() {
    return (Integer) getPropertyValue(35);

 }

  /**
   * Returns null when unset, since no default is applied.
   */
  public java.util.Date getDTCORemainingUpdated() {
    return (java.util.Date) getPropertyValue(36);

 }

  public int getDTCORemainingUpdateStatus() {
Integer val = (Integer) getPropertyValue(37);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingUpdateStatusObj() {
    return (Integer) getPropertyValue(37);

 }

  public int getDTCOStatus() {
Integer val = (Integer) getPropertyValue(38);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCOStatusObj() {
    return (Integer) getPropertyValue(38);

 }

  public int getDTCOStatusSource() {
Integer val = (Integer) getPropertyValue(39);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCOStatusSourceObj() {
    return (Integer) getPropertyValue(39);

 }

  public java.util.Date getDTCOStatusUpdated() {
    return (java.util.Date) getPropertyValue(40);

 }

  /**
   * Tests the raw slot for null, which gives the same answer as getDTCOStatusUpdated() != null.
   */
  public boolean isDTCOStatusUpdatedSet() {
    return getPropertyValue(40) != null;

 }

  public int getDTCORemainingWorkingDay() {
Integer val = (Integer) getPropertyValue(41);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingWorkingDayObj() {
    return (Integer) getPropertyValue(41);

 }

  /**
   * True only when slot 41 holds a value, including a stored 0. getDTCORemainingWorkingDay alone
   * cannot show that, because it also returns 0 when unset.
   */
  public boolean isDTCORemainingWorkingDaySet() {
    return getPropertyValue(41) != null;

 }

  public int getDTCORemainingContinuous() {
Integer val = (Integer) getPropertyValue(42);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingContinuousObj() {
    return (Integer) getPropertyValue(42);

 }

  /**
   * The same null test as the other ...Set methods, here on slot 42.
   */
  public boolean isDTCORemainingContinuousSet() {
    return getPropertyValue(42) != null;

 }

  public int getDTCORemainingCalendarWeek() {
Integer val = (Integer) getPropertyValue(43);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingCalendarWeekObj() {
    return (Integer) getPropertyValue(43);

 }

  /**
   * The same null test, here on slot 43.
   */
  public boolean isDTCORemainingCalendarWeekSet() {
    return getPropertyValue(43) != null;

 }

  public int getDTCORemainingWorkingWeek() {
Integer val = (Integer) getPropertyValue(44);
	if (val == null) {
		return 0;
	}
	return val.intValue();
  }

  public Integer getDTCORemainingWorkingWeekObj() {
    return (Integer) getPropertyValue(44);

 }

  /**
   * The same null test, here on slot 44.
   */
  public boolean isDTCORemainingWorkingWeekSet() {
    return getPropertyValue(44) != null;

 }

  /**
   * Reads the id through the key, so calling it before setKey throws NullPointerException.
   */
  public int getId() {
    return getKey().getId();
  }
  /**
   * Replacing the key changes what equals and hashCode return. An instance already stored in a
   * hash-based collection would then no longer be found under its old hash.
   */
  public void setKey(DriverKey value) {
    changeProperty(0, value);
  }
  /**
   * Passes the value through unchanged. Passing null returns the slot to the unset state, which
   * the getter reads back as "".
   */
  public void setIdentNumber(String value) {
    changeProperty(1, value);
  }
  public void setCardNumber(String value) {
    changeProperty(2, value);
  }
  public void setLastName(String value) {
    changeProperty(3, value);
  }
  public void setFirstName(String value) {
    changeProperty(4, value);
  }
  public void setLanguage(String value) {
    changeProperty(5, value);
  }
  public void setCountry(String value) {
    changeProperty(6, value);
  }
  public void setPhone(String value) {
    changeProperty(7, value);
  }
  public void setEmail(String value) {
    changeProperty(8, value);
  }
  public void setRemark(String value) {
    changeProperty(9, value);
  }
  public void setLastEntryKnown(Boolean value) {
    changeProperty(10, value);
  }
  public void setLastEntryId(Integer value) {
    changeProperty(11, value);
  }

  /**
   * This primitive overload boxes the int before storing it. The getter sees the same Integer as
   * if the Integer overload had been called.
   */
  public void setLastEntryId(int value) {
    changeProperty(11, new Integer(value));
  }
  public void setLastEntryTimeStamp(java.util.Date value) {
    changeProperty(12, value);
  }
  public void setLastEntryMainStatus(Integer value) {
    changeProperty(13, value);
  }

  /**
   * Boxes the int the same way, into slot 13.
   */
  public void setLastEntryMainStatus(int value) {
    changeProperty(13, new Integer(value));
  }
  public void setLastEntryStatusCode(String value) {
    changeProperty(14, value);
  }
  public void setLastEntryStatusText(String value) {
    changeProperty(15, value);
  }
  public void setLastEntryFreeText(String value) {
    changeProperty(16, value);
  }
  public void setLastEntryPositionKnown(Boolean value) {
    changeProperty(17, value);
  }
  public void setLastEntryPositionFresh(Boolean value) {
    changeProperty(18, value);
  }
  public void setLastEntryPositionDesc(String value) {
    changeProperty(19, value);
  }
  public void setLastEntryCountryOfPosition(String value) {
    changeProperty(20, value);
  }
  public void setLastEntryLongitude(Double value) {
    changeProperty(21, value);
  }

  /**
   * Boxes the double into a Double for slot 21. A stored 0.0 is then still distinguishable from
   * unset through getLastEntryLongitudeObj.
   */
  public void setLastEntryLongitude(double value) {
    changeProperty(21, new Double(value));
  }
  public void setLastEntryLatitude(Double value) {
    changeProperty(22, value);
  }

  public void setLastEntryLatitude(double value) {
    changeProperty(22, new Double(value));
  }
  public void setVehicleId(Integer value) {
    changeProperty(23, value);
  }

  /**
   * Boxes the int into slot 23.
   */
  public void setVehicleId(int value) {
    changeProperty(23, new Integer(value));
  }
  public void setVehicleDenotation(String value) {
    changeProperty(24, value);
  }
  public void setActive(Boolean value) {
    changeProperty(25, value);
  }
  public void setVehiclePositionKnown(Boolean value) {
    changeProperty(26, value);
  }
  public void setVehiclePositionTimeStamp(java.util.Date value) {
    changeProperty(27, value);
  }
  public void setVehiclePositionFresh(Boolean value) {
    changeProperty(28, value);
  }
  public void setVehiclePositionDesc(String value) {
    changeProperty(29, value);
  }
  public void setVehicleCountryOfPosition(String value) {
    changeProperty(30, value);
  }
  public void setVehicleLongitude(Double value) {
    changeProperty(31, value);
  }

  /**
   * Boxes the double into slot 31.
   */
  public void setVehicleLongitude(double value) {
    changeProperty(31, new Double(value));
  }
  public void setVehicleLatitude(Double value) {
    changeProperty(32, value);
  }

  public void setVehicleLatitude(double value) {
    changeProperty(32, new Double(value));
  }
  public void setDTCORemainingValidity(Integer value) {
    changeProperty(33, value);
  }

  /**
   * Boxes the int into slot 33. The int overloads that follow do the same for their own slots.
   */
  public void setDTCORemainingValidity(int value) {
    changeProperty(33, new Integer(value));
  }
  public void setDTCORemaining(Integer value) {
    changeProperty(34, value);
  }

  public void setDTCORemaining(int value) {
    changeProperty(34, new Integer(value));
  }
  public void setDTCORemainingSource(Integer value) {
    changeProperty(35, value);
  }

  public void setDTCORemainingSource(int value) {
    changeProperty(35, new Integer(value));
  }
  public void setDTCORemainingUpdated(java.util.Date value) {
    changeProperty(36, value);
  }
  public void setDTCORemainingUpdateStatus(Integer value) {
    changeProperty(37, value);
  }

  public void setDTCORemainingUpdateStatus(int value) {
    changeProperty(37, new Integer(value));
  }
  public void setDTCOStatus(Integer value) {
    changeProperty(38, value);
  }

  public void setDTCOStatus(int value) {
    changeProperty(38, new Integer(value));
  }
  public void setDTCOStatusSource(Integer value) {
    changeProperty(39, value);
  }

  public void setDTCOStatusSource(int value) {
    changeProperty(39, new Integer(value));
  }
  public void setDTCOStatusUpdated(java.util.Date value) {
    changeProperty(40, value);
  }
  public void setDTCORemainingWorkingDay(Integer value) {
    changeProperty(41, value);
  }

  public void setDTCORemainingWorkingDay(int value) {
    changeProperty(41, new Integer(value));
  }
  public void setDTCORemainingContinuous(Integer value) {
    changeProperty(42, value);
  }

  public void setDTCORemainingContinuous(int value) {
    changeProperty(42, new Integer(value));
  }
  public void setDTCORemainingCalendarWeek(Integer value) {
    changeProperty(43, value);
  }

  public void setDTCORemainingCalendarWeek(int value) {
    changeProperty(43, new Integer(value));
  }
  public void setDTCORemainingWorkingWeek(Integer value) {
    changeProperty(44, value);
  }

  public void setDTCORemainingWorkingWeek(int value) {
    changeProperty(44, new Integer(value));
  }

  /**
   * Compares the name stored at each index with the name the accessors assume. It returns false at
   * the first mismatch and true only when all 45 names match. For example, if Active had been
   * registered at 26, the check at index 25 would fail and return false.
   */
  protected boolean checkNames() {

    if (!getPropertyName(0).equals("Key")) return false;

    if (!getPropertyName(1).equals("IdentNumber")) return false;

    if (!getPropertyName(2).equals("CardNumber")) return false;

    if (!getPropertyName(3).equals("LastName")) return false;

    if (!getPropertyName(4).equals("FirstName")) return false;

    if (!getPropertyName(5).equals("Language")) return false;

    if (!getPropertyName(6).equals("Country")) return false;

    if (!getPropertyName(7).equals("Phone")) return false;

    if (!getPropertyName(8).equals("Email")) return false;

    if (!getPropertyName(9).equals("Remark")) return false;

if (!getPropertyName(10) .equals("LastEntryKnown"))
return false;
if (!getPropertyName(11) .equals("LastEntryId"))
return false;
if (!getPropertyName(12) .equals("LastEntryTimeStamp"))
return false;
if (!getPropertyName(13) .equals("LastEntryMainStatus"))
return false;
if (!getPropertyName(14) .equals("LastEntryStatusCode"))
return false;
if (!getPropertyName(15) .equals("LastEntryStatusText"))
return false;
if (!getPropertyName(16) .equals("LastEntryFreeText"))
return false;
if (!getPropertyName(17) .equals("LastEntryPositionKnown"))
return false;
if (!getPropertyName(18) .equals("LastEntryPositionFresh"))
return false;
if (!getPropertyName(19) .equals("LastEntryPositionDesc"))
return false;
if (!getPropertyName(20) .equals("LastEntryCountryOfPosition"))
return false;
if (!getPropertyName(21) .equals("LastEntryLongitude"))
return false;
if (!getPropertyName(22) .equals("LastEntryLatitude"))
return false;
if (!getPropertyName(23) .equals("VehicleId"))
return false;
if (!getPropertyName(24) .equals("VehicleDenotation"))
return false;
    if (!getPropertyName(25).equals("Active")) return false;

if (!getPropertyName(26) .equals("VehiclePositionKnown"))
return false;
if (!getPropertyName(27) .equals("VehiclePositionTimeStamp"))
return false;
if (!getPropertyName(28) .equals("VehiclePositionFresh"))
return false;
if (!getPropertyName(29) .equals("VehiclePositionDesc"))
return false;
if (!getPropertyName(30) .equals("VehicleCountryOfPosition"))
return false;
if (!getPropertyName(31) .equals("VehicleLongitude"))
return false;
if (!getPropertyName(32) .equals("VehicleLatitude"))
return false;
if (!getPropertyName(33) .equals("DTCORemainingValidity"))
return false;
if (!getPropertyName(34) .equals("DTCORemaining"))
return false;
if (!getPropertyName(35) .equals("DTCORemainingSource"))
return false;
if (!getPropertyName(36) .equals("DTCORemainingUpdated"))
return false;
if (!getPropertyName(37) .equals("DTCORemainingUpdateStatus"))
return false;
if (!getPropertyName(38) .equals("DTCOStatus"))
return false;
if (!getPropertyName(39) .equals("DTCOStatusSource"))
return false;
if (!getPropertyName(40) .equals("DTCOStatusUpdated"))
return false;
if (!getPropertyName(41) .equals("DTCORemainingWorkingDay"))
return false;
if (!getPropertyName(42) .equals("DTCORemainingContinuous"))
return false;
if (!getPropertyName(43) .equals("DTCORemainingCalendarWeek"))
return false;
if (!getPropertyName(44) .equals("DTCORemainingWorkingWeek"))
return false;
    return true;
  }

  /**
   * Two drivers are equal when their keys are equal, whatever their other fields hold. Two
   * instances with null keys count as equal, and any object that is not a DriverOutImpl is
   * unequal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof DriverOutImpl) {
      DriverKey key = getKey();
      DriverKey otherKey = ((DriverOutImpl) obj).getKey();
      return key == null ? otherKey == null : key.equals(otherKey);
    } else {
      return false;
    }
  }

  /**
   * Kept consistent with equals by hashing only the key. A null key hashes to 0, so all key-less
   * instances share one bucket.
   */
  public int hashCode() {
    return getKey() == null ? 0 : getKey().hashCode();
  }

  /**
   * Makes clone public and returns the base class result unchanged. The copy has the same key, so
   * it equals this object until either key is changed.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Boolean.getBoolean reads the system property logiwebAPI.toStringDump and is true only when
   * that property equals "true", ignoring case. Otherwise only the ident number is returned.
   */
  public String toString() {
    if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
      // 2250 is only the starting capacity, and the builder grows if the dump is longer.
      StringBuilder res = new StringBuilder(2250);
      // Each field is written as "/Name=value". The key and the Date fields go through
      // append(Object), so an unset one prints as "null".
      res.append("/Key=");
      res.append(getKey());

      res.append("/IdentNumber=");
      res.append(getIdentNumber());

      res.append("/CardNumber=");
      res.append(getCardNumber());

      res.append("/LastName=");
      res.append(getLastName());

      res.append("/FirstName=");
      res.append(getFirstName());

      res.append("/Language=");
      res.append(getLanguage());

      res.append("/Country=");
      res.append(getCountry());

      res.append("/Phone=");
      res.append(getPhone());

      res.append("/Email=");
      res.append(getEmail());

      res.append("/Remark=");
      res.append(getRemark());

// These use the defaulting getters, so an unset boolean prints false, an unset number prints 0,
// and an unset string prints nothing after the equals sign.
res.append("/LastEntryKnown=") .append(isLastEntryKnown())  ;
res.append("/LastEntryId=") .append(getLastEntryId())  ;
res.append("/LastEntryTimeStamp=") .append(getLastEntryTimeStamp())  ;
res.append("/LastEntryMainStatus=") .append(getLastEntryMainStatus())  ;
res.append("/LastEntryStatusCode=") .append(getLastEntryStatusCode())  ;
res.append("/LastEntryStatusText=") .append(getLastEntryStatusText())  ;
res.append("/LastEntryFreeText=") .append(getLastEntryFreeText())  ;
res.append("/LastEntryPositionKnown=") .append(isLastEntryPositionKnown())  ;
res.append("/LastEntryPositionFresh=") .append(isLastEntryPositionFresh())  ;
res.append("/LastEntryPositionDesc=") .append(getLastEntryPositionDesc())  ;
res.append("/LastEntryCountryOfPosition=") .append(getLastEntryCountryOfPosition())  ;
// Coordinates are cast to float before appending. The dump may therefore show fewer digits and a
// slightly rounded value compared with the stored double, and an unset one prints 0.0.
res.append("/LastEntryLongitude=") .append((float)getLastEntryLongitude());
res.append("/LastEntryLatitude=") .append((float)getLastEntryLatitude());
res.append("/VehicleId=") .append(getVehicleId())  ;
res.append("/VehicleDenotation=") .append(getVehicleDenotation())  ;
      res.append("/Active=");
      res.append(isActive());

// The vehicle fields follow the same rules. The position timestamp prints "null" when unset, and
// the booleans print false.
res.append("/VehiclePositionKnown=") .append(isVehiclePositionKnown())  ;
res.append("/VehiclePositionTimeStamp=") .append(getVehiclePositionTimeStamp())  ;
res.append("/VehiclePositionFresh=") .append(isVehiclePositionFresh())  ;
res.append("/VehiclePositionDesc=") .append(getVehiclePositionDesc())  ;
res.append("/VehicleCountryOfPosition=") .append(getVehicleCountryOfPosition())  ;
// The same float cast as the last-entry coordinates, so the printed value can differ slightly from
// the stored one.
res.append("/VehicleLongitude=") .append((float)getVehicleLongitude());
res.append("/VehicleLatitude=") .append((float)getVehicleLatitude());
// The DTCO counters print 0 when unset, exactly like a stored 0. Only the ...Set methods or Obj
// getters can tell the two apart.
res.append("/DTCORemainingValidity=") .append(getDTCORemainingValidity())  ;
res.append("/DTCORemaining=") .append(getDTCORemaining())  ;
res.append("/DTCORemainingSource=") .append(getDTCORemainingSource())  ;
// Prints "null" when no update time is stored.
res.append("/DTCORemainingUpdated=") .append(getDTCORemainingUpdated())  ;
res.append("/DTCORemainingUpdateStatus=") .append(getDTCORemainingUpdateStatus())  ;
res.append("/DTCOStatus=") .append(getDTCOStatus())  ;
res.append("/DTCOStatusSource=") .append(getDTCOStatusSource())  ;
res.append("/DTCOStatusUpdated=") .append(getDTCOStatusUpdated())  ;
res.append("/DTCORemainingWorkingDay=") .append(getDTCORemainingWorkingDay())  ;
res.append("/DTCORemainingContinuous=") .append(getDTCORemainingContinuous())  ;
res.append("/DTCORemainingCalendarWeek=") .append(getDTCORemainingCalendarWeek())  ;
res.append("/DTCORemainingWorkingWeek=") .append(getDTCORemainingWorkingWeek())  ;
      return res.toString();
 } else {
// Without the dump property this returns the ident number, which is "" when unset. The object can
// then print as an empty string.
return getIdentNumber();
    }
  }

}

/*
 * Holds one vehicle's output record as a table of 58 numbered slots kept by the GenericParameter
 * base: every getter reads a slot with getPropertyValue and every setter writes one with
 * changeProperty. Getters for strings, numbers and flags turn an unset slot into "", 0 or false.
 * The ...Obj getters and the date, key and array getters return null instead, and the ...Set
 * checks report whether a slot is null. The constructor registers the slots, and checkNames
 * confirms each index still carries its expected name. Equality and hashing rest on the Key slot
 * alone, and toString gives the Denotation or, under a system property, a full field dump.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/*package*/ class VehicleOutImpl extends GenericParameter implements Cloneable, VehicleOut {

	/**
	 * Registers the 58 indexed slots that every accessor below reads and writes by number. The
	 * count passed to super must match the slots registered, 0 through 57. Each index, its name
	 * and its value type must stay in step with the getters, the setters and checkNames. All slots
	 * start as null, which the getters treat as "unset".
	 */
	VehicleOutImpl() {
		// "VehicleOut" is the record name handed to the base, and 58 is the slot count. The
		// highest index registered below is 57, so the count is one more than that. A new slot
		// needs both a larger count here and a new setXxxProperty line.
		super("VehicleOut", 58);

		// Slot 0 is the only slot registered with a nested parameter class. VehicleKey here
		// matches the cast in getKey, and equals, hashCode and getId all read their value through
		// this slot.
		setGPProperty		(0,  "Key", null, VehicleKey.class);
		setStringProperty	(1,  "VIN", null);
		setIntegerProperty	(2,  "CompanyId", null);
		setStringProperty	(3,  "CompanyAbridgement", null);
		// Indexes follow registration order, not meaning. For example, Longitude sits at 8 while
		// Latitude is at 23, so never infer a slot number from a neighbouring field; look it up in
		// this list.
		setIntegerProperty	(4,  "Status", null);
		setStringProperty	(5,  "StatusText", null);
		setDateProperty		(6,  "LastStatusDate", null);
		setStringProperty	(7,  "PositionDesc", null);
		setDoubleProperty	(8,  "Longitude", null);
		setStringProperty	(9,  "SharingList", null);
		setStringProperty	(10, "Denotation", null);
		setDateProperty		(11, "LastSendDate", null);
		setDateProperty		(12, "LastPositionDate", null);
		setIntegerProperty	(13, "LastProcessedMessageId", null);
		setIntegerProperty	(14, "MaxLengthFreeText", null);
		setIntegerProperty	(15, "MaxLengthFreeTextConfirmed", null);
		setIntegerProperty	(16, "MaxLengthRouteGuidance", null);
		setIntegerProperty	(17, "MaxLengthFreeOrder", null);
		setIntegerProperty	(18, "MaxLengthOrderWithRouteGuidance", null);
		setIntegerProperty	(19, "MaxColumnLength", null);
		setStringProperty	(20, "GroupAbridgement", null);
		setIntegerProperty	(21, "GroupId", null);
		setBooleanProperty	(22, "PositionKnown", null);
		setDoubleProperty	(23, "Latitude", null);
		setIntegerProperty	(24, "MileageKm", null);
		setBooleanProperty	(25, "PositionFresh", null);
		setBooleanProperty	(26, "PositionInLastMessage", null);
		setStringProperty	(27, "CountryOfPosition", null);
		setStringProperty	(28, "Platform", null);
		setStringProperty	(29, "SupportedFeatures", null);
		setStringProperty	(30, "SSMFidentificationAndSupport", null);
		// Slot 31 is registered with the array class. That is the type both getVehicleDataValue
		// overloads cast to and the element type the toString loop walks.
		setGPArrayProperty	(31, "VehicleDataValue", null, VehicleDataValueOfVehicleOut[].class);
		setIntegerProperty	(32, "DriverId", null);
		setStringProperty	(33, "DriverIdentNumber", null);
		setStringProperty	(34, "DriverCardNumber", null);
		setStringProperty	(35, "DriverLastName", null);
		setStringProperty	(36, "DriverFirstName", null);
		setIntegerProperty	(37, "DTCORemainingValidity", null);
		setIntegerProperty	(38, "DTCORemaining", null);
		setIntegerProperty	(39, "DTCORemainingSource", null);
		setDateProperty		(40, "DTCORemainingUpdated", null);
		setIntegerProperty	(41, "DTCORemainingUpdateStatus", null);
		setIntegerProperty	(42, "DTCOStatus", null);
		setIntegerProperty	(43, "DTCOStatusSource", null);
		setDateProperty		(44, "DTCOStatusUpdated", null);
		setIntegerProperty	(45, "DTCORemainingWorkingDay", null);
		setIntegerProperty	(46, "DTCORemainingContinuous", null);
		setIntegerProperty	(47, "DTCORemainingCalendarWeek", null);
		setIntegerProperty	(48, "DTCORemainingWorkingWeek", null);
		setIntegerProperty	(49, "MapPositionX", null);
		setIntegerProperty	(50, "MapPositionY", null);
		setStringProperty	(51, "TeleUnitAddress", null);
		setDoubleProperty	(52, "FreeStorageSpace", null);
		setBooleanProperty	(53, "BreakDownAvailable", null);
		setIntegerProperty	(54, "DepartureControlStatus", null);
		setStringProperty	(55, "CompanyCardNumber", null);
		setIntegerProperty	(56, "DaysTillNextMSDL", null);
		setIntegerProperty	(57, "DaysTillNextDCDL", null);
	}

	@Override
	public VehicleKey getKey() {
		// Returns the stored VehicleKey, or null when no key has been set. No default object is
		// built, and equals and hashCode both test for that null before using the key.
		return (VehicleKey) getPropertyValue(0);
	}

	/**
	 * String getters return "" for an unset slot, so an unset VIN and an explicitly empty one look
	 * the same here.
	 */
	@Override
	public String getVIN() {
		// The cast relies on slot 1 only ever holding a String, which setVIN guarantees because it
		// accepts nothing else. Writing the slot any other way would make this cast fail.
		String obj = (String) getPropertyValue(1);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * Primitive getters turn an unset slot into 0. Use the matching ...Obj getter to tell "unset"
	 * from a real 0. For example, with no status stored, getStatus() is 0 and getStatusObj() is
	 * null.
	 */
	@Override
	public int getCompanyId() {
		// The null test has to come before intValue. Unboxing a null Integer throws
		// NullPointerException, so the test is what turns "unset" into 0 instead of an exception.
		Integer obj = (Integer) getPropertyValue(2);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	/**
	 * Returns the slot contents without any default. Null means the slot was never written, or was
	 * cleared by passing null to the Integer overload of setCompanyId.
	 */
	public Integer getCompanyIdObj() {
		return (Integer) getPropertyValue(2);
	}

	@Override
	public String getCompanyAbridgement() {
		String obj = (String) getPropertyValue(3);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public int getStatus() {
		// Worked example: after setStatus(5) this returns 5. After setStatus((Integer) null) the
		// slot is null again, so this returns 0 and getStatusObj returns null.
		Integer obj = (Integer) getPropertyValue(4);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getStatusObj() {
		return (Integer) getPropertyValue(4);
	}

	@Override
	public String getStatusText() {
		// Example: after setStatusText("") and after setStatusText(null) this returns "" in both
		// cases, but isStatusTextSet is true only in the first.
		String obj = (String) getPropertyValue(5);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * This is the only way to tell an unset StatusText from an empty one, because getStatusText
	 * maps null to "".
	 */
	@Override
	public boolean isStatusTextSet() {
		return (getPropertyValue(5) != null);
	}

	/**
	 * Unlike the string and number getters, date getters apply no default and return null when
	 * unset. Check the matching ...Set method, or test for null, before using the value.
	 */
	@Override
	public Date getLastStatusDate() {
		return (Date) getPropertyValue(6);
	}

	@Override
	public boolean isLastStatusDateSet() {
		return (getPropertyValue(6) != null);
	}

	@Override
	public String getPositionDesc() {
		// Same defaulting as the other string getters. Callers that build text from this value
		// never see null, but cannot tell unset from empty without reading the slot another way.
		String obj = (String) getPropertyValue(7);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * An unset longitude reads as 0. Since 0 is also a valid coordinate, use getLongitudeObj or
	 * isPositionKnown to tell the two apart.
	 */
	@Override
	public double getLongitude() {
		Double obj = (Double) getPropertyValue(8);
		if (obj == null) {
			return 0;
		} else {
			return obj.doubleValue();
		}
	}

	/**
	 * Returns null only when unset. A vehicle at exactly 0 degrees longitude gives Double 0.0
	 * here, which is how it can be told apart from an unset value.
	 */
	public Double getLongitudeObj() {
		return (Double) getPropertyValue(8);
	}

	@Override
	public String getSharingList() {
		String obj = (String) getPropertyValue(9);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getDenotation() {
		String obj = (String) getPropertyValue(10);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public Date getLastSendDate() {
		// No default is applied, so code that formats this Date must handle null itself or check
		// isLastSendDateSet first.
		return (Date) getPropertyValue(11);
	}

	@Override
	public boolean isLastSendDateSet() {
		return (getPropertyValue(11) != null);
	}

	@Override
	public Date getLastPositionDate() {
		return (Date) getPropertyValue(12);
	}

	@Override
	public boolean isLastPositionDateSet() {
		return (getPropertyValue(12) != null);
	}

	@Override
	public int getLastProcessedMessageId() {
		// This field has both an Obj getter and a Set check, and they agree:
		// isLastProcessedMessageIdSet() is true exactly when getLastProcessedMessageIdObj() is not
		// null.
		Integer obj = (Integer) getPropertyValue(13);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getLastProcessedMessageIdObj() {
		return (Integer) getPropertyValue(13);
	}

	@Override
	public boolean isLastProcessedMessageIdSet() {
		return (getPropertyValue(13) != null);
	}

	@Override
	public int getMaxLengthFreeText() {
		// Slots 14 to 19 hold length limits. A 0 from any of these getters can mean "unset" as
		// well as a real limit of 0, so read the matching Obj getter before treating 0 as a limit.
		Integer obj = (Integer) getPropertyValue(14);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxLengthFreeTextObj() {
		return (Integer) getPropertyValue(14);
	}

	@Override
	public int getMaxLengthFreeTextConfirmed() {
		Integer obj = (Integer) getPropertyValue(15);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxLengthFreeTextConfirmedObj() {
		return (Integer) getPropertyValue(15);
	}

	@Override
	public int getMaxLengthRouteGuidance() {
		Integer obj = (Integer) getPropertyValue(16);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxLengthRouteGuidanceObj() {
		return (Integer) getPropertyValue(16);
	}

	@Override
	public int getMaxLengthFreeOrder() {
		Integer obj = (Integer) getPropertyValue(17);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxLengthFreeOrderObj() {
		return (Integer) getPropertyValue(17);
	}

	@Override
	public int getMaxLengthOrderWithRouteGuidance() {
		Integer obj = (Integer) getPropertyValue(18);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxLengthOrderWithRouteGuidanceObj() {
		return (Integer) getPropertyValue(18);
	}

	@Override
	public int getMaxColumnLength() {
		Integer obj = (Integer) getPropertyValue(19);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMaxColumnLengthObj() {
		return (Integer) getPropertyValue(19);
	}

	@Override
	public String getGroupAbridgement() {
		String obj = (String) getPropertyValue(20);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public int getGroupId() {
		// GroupId has no Set check. getGroupIdObj returning null is the way to tell an unset group
		// from group 0.
		Integer obj = (Integer) getPropertyValue(21);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getGroupIdObj() {
		return (Integer) getPropertyValue(21);
	}

	public Boolean getPositionKnownObj() {
		// A Boolean Obj getter has three results: null when unset, otherwise TRUE or FALSE as
		// stored.
		return (Boolean) getPropertyValue(22);
	}

	/**
	 * An unset flag reads as false, the same as an explicit false. getPositionKnownObj keeps the
	 * difference.
	 */
	@Override
	public boolean isPositionKnown() {
		Boolean obj = (Boolean) getPropertyValue(22);
		if (obj == null) {
			return false;
		} else {
			return obj.booleanValue();
		}
	}

	/**
	 * Like longitude, an unset latitude reads as 0, which is also a valid coordinate.
	 * getLatitudeObj returns null instead.
	 */
	@Override
	public double getLatitude() {
		Double obj = (Double) getPropertyValue(23);
		if (obj == null) {
			return 0;
		} else {
			return obj.doubleValue();
		}
	}

	public Double getLatitudeObj() {
		return (Double) getPropertyValue(23);
	}

	@Override
	public int getMileageKm() {
		// Example: with no mileage stored this returns 0, isMileageKmSet is false and
		// getMileageKmObj is null. After setMileageKm(0) it still returns 0, but the other two
		// report a set value.
		Integer obj = (Integer) getPropertyValue(24);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMileageKmObj() {
		return (Integer) getPropertyValue(24);
	}

	@Override
	public boolean isMileageKmSet() {
		return (getPropertyValue(24) != null);
	}

	public Boolean getPositionFreshObj() {
		return (Boolean) getPropertyValue(25);
	}

	@Override
	public boolean isPositionFresh() {
		// Reads false when unset, as isPositionInLastMessage does below. Neither flag has a Set
		// check, so use its Obj getter to learn whether the flag was ever written.
		Boolean obj = (Boolean) getPropertyValue(25);
		if (obj == null) {
			return false;
		} else {
			return obj.booleanValue();
		}
	}

	public Boolean getPositionInLastMessageObj() {
		return (Boolean) getPropertyValue(26);
	}

	@Override
	public boolean isPositionInLastMessage() {
		Boolean obj = (Boolean) getPropertyValue(26);
		if (obj == null) {
			return false;
		} else {
			return obj.booleanValue();
		}
	}

	@Override
	public String getCountryOfPosition() {
		String obj = (String) getPropertyValue(27);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getPlatform() {
		String obj = (String) getPropertyValue(28);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getSupportedFeatures() {
		String obj = (String) getPropertyValue(29);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * Reads SupportedFeatures as a string of per-feature flags, where the character at a feature's
	 * index is '1' when that feature is supported. A negative index, an index past the end, an
	 * unset field (read as "") or any character other than '1' all give false. For example, with
	 * "0110", indexes 1 and 2 give true, while 0, 3 and 4 give false.
	 */
	@Override
	public boolean isFeatureSupported(int index) {
		// The && short-circuits, so a negative index never reaches the length test, and charAt
		// only runs inside the range. charAt therefore cannot throw
		// StringIndexOutOfBoundsException. Each call to getSupportedFeatures reads the slot
		// afresh.
		if (index >= 0 && index < getSupportedFeatures().length()) {
			// Only the exact character '1' counts. Characters such as '0', '2', 'Y' or 't' all
			// fall through to false.
			if (getSupportedFeatures().charAt(index) == '1') {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getSSMFidentificationAndSupport() {
		String obj = (String) getPropertyValue(30);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * Scans the stored array in order and returns the first entry whose parameter code matches. If
	 * codes repeat, later entries are never returned, and if nothing matches or slot 31 is unset
	 * the result is null.
	 */
	@Override
	public VehicleDataValueOfVehicleOut getVehicleDataValue(int parameterCode) {
		VehicleDataValueOfVehicleOut result = null;
		VehicleDataValueOfVehicleOut list[] =
			 (VehicleDataValueOfVehicleOut[])getPropertyValue(31);
		// Returning here keeps the loop from touching a null array. An empty array instead skips
		// the loop, and result stays null.
		if (list == null) return null;
		for (int i = 0; i < list.length; i++) {
			if (list[i].getParameterCode() == parameterCode) {
				result = list[i];
				// Leaving the loop at the first hit is what makes earlier entries win over later
				// ones with the same code.
				break;
			}
		}
		return result;
	}

	/**
	 * Returns whatever is held in slot 31, with no default for an unset array.
	 */
	@Override
	public VehicleDataValueOfVehicleOut[] getVehicleDataValue() {
		return ((VehicleDataValueOfVehicleOut[])getPropertyValue(31));
	}

	@Override
	public int getDriverId() {
		// DriverId pairs a defaulting getter with getDriverIdObj and isDriverIdSet. A 0 here can
		// mean no driver was stored.
		Integer obj = (Integer) getPropertyValue(32);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDriverIdObj() {
		return (Integer) getPropertyValue(32);
	}

	@Override
	public boolean isDriverIdSet() {
		return (getPropertyValue(32) != null);
	}

	@Override
	public String getDriverIdentNumber() {
		String obj = (String) getPropertyValue(33);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getDriverCardNumber() {
		// The driver text fields in slots 33 to 36 have no Set checks. An unset card number reads
		// as "", the same as one set to "".
		String obj = (String) getPropertyValue(34);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getDriverLastName() {
		String obj = (String) getPropertyValue(35);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public String getDriverFirstName() {
		String obj = (String) getPropertyValue(36);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public int getDTCORemainingValidity() {
		// Slots 37 to 48 hold the DTCO values. All are Integers except 40 and 44, which are Dates
		// and so come back as null rather than 0 when unset.
		Integer obj = (Integer) getPropertyValue(37);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingValidityObj() {
		return (Integer) getPropertyValue(37);
	}

	@Override
	public int getDTCORemaining() {
		Integer obj = (Integer) getPropertyValue(38);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingObj() {
		return (Integer) getPropertyValue(38);
	}

	@Override
	public int getDTCORemainingSource() {
		Integer obj = (Integer) getPropertyValue(39);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingSourceObj() {
		return (Integer) getPropertyValue(39);
	}

	@Override
	public Date getDTCORemainingUpdated() {
		// Slot 40 has no Set check, unlike the date in slot 44, so callers must test this result
		// for null directly.
		return (Date) getPropertyValue(40);
	}

	@Override
	public int getDTCORemainingUpdateStatus() {
		Integer obj = (Integer) getPropertyValue(41);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingUpdateStatusObj() {
		return (Integer) getPropertyValue(41);
	}

	@Override
	public int getDTCOStatus() {
		Integer obj = (Integer) getPropertyValue(42);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCOStatusObj() {
		return (Integer) getPropertyValue(42);
	}

	@Override
	public int getDTCOStatusSource() {
		Integer obj = (Integer) getPropertyValue(43);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCOStatusSourceObj() {
		return (Integer) getPropertyValue(43);
	}

	@Override
	public Date getDTCOStatusUpdated() {
		return (Date) getPropertyValue(44);
	}

	@Override
	public boolean isDTCOStatusUpdatedSet() {
		// True exactly when getDTCOStatusUpdated() would return a non-null Date.
		return (getPropertyValue(44) != null);
	}

	@Override
	public int getDTCORemainingWorkingDay() {
		// Slots 45 to 48 each have a Set check. Use it before reading the value, because 0 is
		// returned both when unset and when 0 is stored.
		Integer obj = (Integer) getPropertyValue(45);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingWorkingDayObj() {
		return (Integer) getPropertyValue(45);
	}

	@Override
	public boolean isDTCORemainingWorkingDaySet() {
		return (getPropertyValue(45) != null);
	}

	@Override
	public int getDTCORemainingContinuous() {
		Integer obj = (Integer) getPropertyValue(46);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingContinuousObj() {
		return (Integer) getPropertyValue(46);
	}

	@Override
	public boolean isDTCORemainingContinuousSet() {
		return (getPropertyValue(46) != null);
	}

	@Override
	public int getDTCORemainingCalendarWeek() {
		Integer obj = (Integer) getPropertyValue(47);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingCalendarWeekObj() {
		return (Integer) getPropertyValue(47);
	}

	@Override
	public boolean isDTCORemainingCalendarWeekSet() {
		return (getPropertyValue(47) != null);
	}

	@Override
	public int getDTCORemainingWorkingWeek() {
		Integer obj = (Integer) getPropertyValue(48);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDTCORemainingWorkingWeekObj() {
		return (Integer) getPropertyValue(48);
	}

	@Override
	public boolean isDTCORemainingWorkingWeekSet() {
		return (getPropertyValue(48) != null);
	}

	@Override
	public int getMapPositionX() {
		// Map positions default to 0 when unset, which is also a valid coordinate.
		// getMapPositionXObj and getMapPositionYObj return null instead.
		Integer obj = (Integer) getPropertyValue(49);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMapPositionXObj() {
		return (Integer) getPropertyValue(49);
	}

	@Override
	public int getMapPositionY() {
		Integer obj = (Integer) getPropertyValue(50);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getMapPositionYObj() {
		return (Integer) getPropertyValue(50);
	}

	@Override
	public String getTeleUnitAddress() {
		String obj = (String) getPropertyValue(51);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public double getFreeStorageSpace() {
		// Example: with nothing stored this returns 0.0 and getFreeStorageSpaceObj returns null.
		// After setFreeStorageSpace(12.5) both report 12.5.
		Double obj = (Double) getPropertyValue(52);
		if (obj == null) {
			return 0;
		} else {
			return obj.doubleValue();
		}
	}

	public Double getFreeStorageSpaceObj() {
		return (Double) getPropertyValue(52);
	}

	public Boolean getBreakDownAvailableObj() {
		return (Boolean) getPropertyValue(53);
	}

	/**
	 * This class's only ...Set check for a Boolean slot. The other flags can be tested through
	 * their ...Obj getters.
	 */
	public boolean isBreakDownAvailableSet() {
		return (getPropertyValue(53) != null);
	}

	@Override
	public boolean isBreakDownAvailable() {
		Boolean obj = (Boolean) getPropertyValue(53);
		if (obj == null) {
			return false;
		} else {
			return obj.booleanValue();
		}
	}

	@Override
	public int getDepartureControlStatus() {
		// Example: after setDepartureControlStatus(3) this returns 3 and
		// isDepartureControlStatusSet is true. Passing a null Integer makes both return to 0 and
		// false.
		Integer obj = (Integer) getPropertyValue(54);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDepartureControlStatusObj() {
		return (Integer) getPropertyValue(54);
	}

	@Override
	public boolean isDepartureControlStatusSet() {
		return (getPropertyValue(54) != null);
	}

	@Override
	public String getCompanyCardNumber() {
		String obj = (String) getPropertyValue(55);
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	@Override
	public boolean isCompanyCardNumberSet() {
		// Only null counts as unset, so after setCompanyCardNumber("") this returns true even
		// though getCompanyCardNumber gives "" just as it does when unset.
		return (getPropertyValue(55) != null);
	}

	@Override
	public int getDaysTillNextMSDL() {
		// Slots 56 and 57 each offer a defaulting getter, an Obj getter and a Set check.
		Integer obj = (Integer) getPropertyValue(56);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDaysTillNextMSDLObj() {
		return (Integer) getPropertyValue(56);
	}

	@Override
	public boolean isDaysTillNextMSDLSet() {
		return (getPropertyValue(56) != null);
	}

	@Override
	public int getDaysTillNextDCDL() {
		Integer obj = (Integer) getPropertyValue(57);
		if (obj == null) {
			return 0;
		} else {
			return obj.intValue();
		}
	}

	public Integer getDaysTillNextDCDLObj() {
		return (Integer) getPropertyValue(57);
	}

	@Override
	public boolean isDaysTillNextDCDLSet() {
		return (getPropertyValue(57) != null);
	}

	/**
	 * Delegates to the Key, so the Key must be set before this is called.
	 */
	@Override
	public int getId() {
		return getKey().getId();
	}

	/**
	 * Setters store the value straight into its indexed slot, and the index must match the one the
	 * getter reads.
	 */
	public void setKey(VehicleKey v) {
		// equals and hashCode depend only on this slot. Changing the key of an instance already
		// stored in a HashSet, or used as a HashMap key, leaves it filed under the old hash, so it
		// can no longer be found there.
		changeProperty(0, v);
	}

	public void setVIN(String v) {
		// Passing null clears the slot. getVIN then gives "" again, the same as before any value
		// was set.
		changeProperty(1, v);
	}

	/**
	 * Object overloads accept null, which the primitive overloads cannot express. Null is the
	 * value the getters and ...Set checks treat as unset.
	 */
	public void setCompanyId(Integer v) {
		changeProperty(2, v);
	}

	/**
	 * The primitive overload boxes the value, so the slot always ends up holding an Integer, as
	 * the getter's cast expects.
	 */
	public void setCompanyId(int v) {
		changeProperty(2, new Integer(v));
	}

	public void setCompanyAbridgement(String v) {
		changeProperty(3, v);
	}

	public void setStatus(Integer v) {
		changeProperty(4, v);
	}

	public void setStatus(int v) {
		changeProperty(4, new Integer(v));
	}

	public void setStatusText(String v) {
		changeProperty(5, v);
	}

	public void setLastStatusDate(Date v) {
		// Date setters take the object as given. Passing null clears the slot, so the matching
		// isXxxSet method returns false afterwards.
		changeProperty(6, v);
	}

	public void setPositionDesc(String v) {
		changeProperty(7, v);
	}

	public void setLongitude(Double v) {
		changeProperty(8, v);
	}

	public void setLongitude(double v) {
		// Boxes the double the same way the int overloads box ints, so getLongitudeObj can cast
		// the slot to Double. Any double, NaN included, counts as set.
		changeProperty(8, new Double(v));
	}

	public void setSharingList(String v) {
		changeProperty(9, v);
	}

	public void setDenotation(String v) {
		changeProperty(10, v);
	}

	public void setLastSendDate(Date v) {
		changeProperty(11, v);
	}

	public void setLastPositionDate(Date v) {
		changeProperty(12, v);
	}

	public void setLastProcessedMessageId(Integer v) {
		changeProperty(13, v);
	}

	public void setLastProcessedMessageId(int v) {
		changeProperty(13, new Integer(v));
	}

	public void setMaxLengthFreeText(Integer v) {
		changeProperty(14, v);
	}

	public void setMaxLengthFreeText(int v) {
		changeProperty(14, new Integer(v));
	}

	public void setMaxLengthFreeTextConfirmed(Integer v) {
		changeProperty(15, v);
	}

	public void setMaxLengthFreeTextConfirmed(int v) {
		changeProperty(15, new Integer(v));
	}

	public void setMaxLengthRouteGuidance(Integer v) {
		changeProperty(16, v);
	}

	public void setMaxLengthRouteGuidance(int v) {
		changeProperty(16, new Integer(v));
	}

	public void setMaxLengthFreeOrder(Integer v) {
		changeProperty(17, v);
	}

	public void setMaxLengthFreeOrder(int v) {
		changeProperty(17, new Integer(v));
	}

	public void setMaxLengthOrderWithRouteGuidance(Integer v) {
		changeProperty(18, v);
	}

	public void setMaxLengthOrderWithRouteGuidance(int v) {
		changeProperty(18, new Integer(v));
	}

	public void setMaxColumnLength(Integer v) {
		changeProperty(19, v);
	}

	public void setMaxColumnLength(int v) {
		changeProperty(19, new Integer(v));
	}

	public void setGroupAbridgement(String v) {
		changeProperty(20, v);
	}

	public void setGroupId(Integer v) {
		changeProperty(21, v);
	}

	public void setGroupId(int v) {
		changeProperty(21, new Integer(v));
	}

	/**
	 * Boolean slots have only an object setter. A primitive argument is autoboxed, and null leaves
	 * the flag reading as false.
	 */
	public void setPositionKnown(Boolean v) {
		changeProperty(22, v);
	}

	public void setLatitude(Double v) {
		changeProperty(23, v);
	}

	public void setLatitude(double v) {
		changeProperty(23, new Double(v));
	}

	public void setMileageKm(Integer v) {
		changeProperty(24, v);
	}

	public void setMileageKm(int v) {
		changeProperty(24, new Integer(v));
	}

	public void setPositionFresh(Boolean v) {
		changeProperty(25, v);
	}

	public void setPositionInLastMessage(Boolean v) {
		changeProperty(26, v);
	}

	public void setCountryOfPosition(String v) {
		changeProperty(27, v);
	}

	public void setPlatform(String v) {
		changeProperty(28, v);
	}

	public void setSupportedFeatures(String v) {
		// isFeatureSupported reads this string one character per feature, so positions matter. For
		// example, "10" marks feature 0 supported and feature 1 not, and every index from 2 up
		// reads false.
		changeProperty(29, v);
	}

	public void setSSMFidentificationAndSupport(String v) {
		changeProperty(30, v);
	}

	/**
	 * Slot 31 holds an array. The lookup by parameter code scans it in order and returns the first
	 * match.
	 */
	public void setVehicleDataValue(VehicleDataValueOfVehicleOut[] v) {
		changeProperty(31, v);
	}

	public void setDriverId(Integer v) {
		changeProperty(32, v);
	}

	public void setDriverId(int v) {
		changeProperty(32, new Integer(v));
	}

	public void setDriverIdentNumber(String v) {
		changeProperty(33, v);
	}

	public void setDriverCardNumber(String v) {
		changeProperty(34, v);
	}

	public void setDriverLastName(String v) {
		changeProperty(35, v);
	}

	public void setDriverFirstName(String v) {
		changeProperty(36, v);
	}

	public void setDTCORemainingValidity(Integer v) {
		changeProperty(37, v);
	}

	public void setDTCORemainingValidity(int v) {
		changeProperty(37, new Integer(v));
	}

	public void setDTCORemaining(Integer v) {
		changeProperty(38, v);
	}

	public void setDTCORemaining(int v) {
		changeProperty(38, new Integer(v));
	}

	public void setDTCORemainingSource(Integer v) {
		changeProperty(39, v);
	}

	public void setDTCORemainingSource(int v) {
		changeProperty(39, new Integer(v));
	}

	public void setDTCORemainingUpdated(Date v) {
		changeProperty(40, v);
	}

	public void setDTCORemainingUpdateStatus(Integer v) {
		changeProperty(41, v);
	}

	public void setDTCORemainingUpdateStatus(int v) {
		changeProperty(41, new Integer(v));
	}

	public void setDTCOStatus(Integer v) {
		changeProperty(42, v);
	}

	public void setDTCOStatus(int v) {
		changeProperty(42, new Integer(v));
	}

	public void setDTCOStatusSource(Integer v) {
		changeProperty(43, v);
	}

	public void setDTCOStatusSource(int v) {
		changeProperty(43, new Integer(v));
	}

	public void setDTCOStatusUpdated(Date v) {
		changeProperty(44, v);
	}

	public void setDTCORemainingWorkingDay(Integer v) {
		changeProperty(45, v);
	}

	public void setDTCORemainingWorkingDay(int v) {
		changeProperty(45, new Integer(v));
	}

	public void setDTCORemainingContinuous(Integer v) {
		changeProperty(46, v);
	}

	public void setDTCORemainingContinuous(int v) {
		changeProperty(46, new Integer(v));
	}

	public void setDTCORemainingCalendarWeek(Integer v) {
		changeProperty(47, v);
	}

	public void setDTCORemainingCalendarWeek(int v) {
		changeProperty(47, new Integer(v));
	}

	public void setDTCORemainingWorkingWeek(Integer v) {
		changeProperty(48, v);
	}

	public void setDTCORemainingWorkingWeek(int v) {
		changeProperty(48, new Integer(v));
	}

	public void setMapPositionX(Integer v) {
		changeProperty(49, v);
	}

	public void setMapPositionX(int v) {
		changeProperty(49, new Integer(v));
	}

	public void setMapPositionY(Integer v) {
		changeProperty(50, v);
	}

	public void setMapPositionY(int v) {
		changeProperty(50, new Integer(v));
	}

	public void setTeleUnitAddress(String v) {
		changeProperty(51, v);
	}

	public void setFreeStorageSpace(Double v) {
		changeProperty(52, v);
	}

	public void setFreeStorageSpace(double v) {
		changeProperty(52, new Double(v));
	}

	public void setBreakDownAvailable(Boolean v) {
		// Passing null makes isBreakDownAvailableSet false again and isBreakDownAvailable read
		// false.
		changeProperty(53, v);
	}

	public void setDepartureControlStatus(Integer v) {
		changeProperty(54, v);
	}

	public void setDepartureControlStatus(int v) {
		changeProperty(54, new Integer(v));
	}

	public void setCompanyCardNumber(String v) {
		changeProperty(55, v);
	}

	public void setDaysTillNextMSDL(Integer v) {
		changeProperty(56, v);
	}

	public void setDaysTillNextMSDL(int v) {
		changeProperty(56, new Integer(v));
	}

	public void setDaysTillNextDCDL(Integer v) {
		changeProperty(57, v);
	}

	public void setDaysTillNextDCDL(int v) {
		changeProperty(57, new Integer(v));
	}

	/**
	 * Confirms that each slot index still carries the name the accessors assume, and returns false
	 * at the first mismatch. Adding, removing or reordering a slot in the constructor means
	 * updating this list in the same order.
	 */
	protected boolean checkNames() {
		// Each check uses case-sensitive String.equals. Renaming "VIN" to "Vin" in the constructor
		// alone would make this method return false at index 1.
		if (!getPropertyName(0).equals("Key")) {return false;}
		if (!getPropertyName(1).equals("VIN")) {return false;}
		if (!getPropertyName(2).equals("CompanyId")) {return false;}
		if (!getPropertyName(3).equals("CompanyAbridgement")) {return false;}
		if (!getPropertyName(4).equals("Status")) {return false;}
		if (!getPropertyName(5).equals("StatusText")) {return false;}
		if (!getPropertyName(6).equals("LastStatusDate")) {return false;}
		if (!getPropertyName(7).equals("PositionDesc")) {return false;}
		if (!getPropertyName(8).equals("Longitude")) {return false;}
		if (!getPropertyName(9).equals("SharingList")) {return false;}
		if (!getPropertyName(10).equals("Denotation")) {return false;}
		if (!getPropertyName(11).equals("LastSendDate")) {return false;}
		if (!getPropertyName(12).equals("LastPositionDate")) {return false;}
		if (!getPropertyName(13).equals("LastProcessedMessageId")) {return false;}
		if (!getPropertyName(14).equals("MaxLengthFreeText")) {return false;}
		if (!getPropertyName(15).equals("MaxLengthFreeTextConfirmed")) {return false;}
		if (!getPropertyName(16).equals("MaxLengthRouteGuidance")) {return false;}
		if (!getPropertyName(17).equals("MaxLengthFreeOrder")) {return false;}
		if (!getPropertyName(18).equals("MaxLengthOrderWithRouteGuidance")) {return false;}
		if (!getPropertyName(19).equals("MaxColumnLength")) {return false;}
		if (!getPropertyName(20).equals("GroupAbridgement")) {return false;}
		if (!getPropertyName(21).equals("GroupId")) {return false;}
		if (!getPropertyName(22).equals("PositionKnown")) {return false;}
		if (!getPropertyName(23).equals("Latitude")) {return false;}
		if (!getPropertyName(24).equals("MileageKm")) {return false;}
		if (!getPropertyName(25).equals("PositionFresh")) {return false;}
		if (!getPropertyName(26).equals("PositionInLastMessage")) {return false;}
		if (!getPropertyName(27).equals("CountryOfPosition")) {return false;}
		if (!getPropertyName(28).equals("Platform")) {return false;}
		if (!getPropertyName(29).equals("SupportedFeatures")) {return false;}
		if (!getPropertyName(30).equals("SSMFidentificationAndSupport")) {return false;}
		if (!getPropertyName(31).equals("VehicleDataValue")) {return false;}
		if (!getPropertyName(32).equals("DriverId")) {return false;}
		if (!getPropertyName(33).equals("DriverIdentNumber")) {return false;}
		if (!getPropertyName(34).equals("DriverCardNumber")) {return false;}
		if (!getPropertyName(35).equals("DriverLastName")) {return false;}
		if (!getPropertyName(36).equals("DriverFirstName")) {return false;}
		if (!getPropertyName(37).equals("DTCORemainingValidity")) {return false;}
		if (!getPropertyName(38).equals("DTCORemaining")) {return false;}
		if (!getPropertyName(39).equals("DTCORemainingSource")) {return false;}
		if (!getPropertyName(40).equals("DTCORemainingUpdated")) {return false;}
		if (!getPropertyName(41).equals("DTCORemainingUpdateStatus")) {return false;}
		if (!getPropertyName(42).equals("DTCOStatus")) {return false;}
		if (!getPropertyName(43).equals("DTCOStatusSource")) {return false;}
		if (!getPropertyName(44).equals("DTCOStatusUpdated")) {return false;}
		if (!getPropertyName(45).equals("DTCORemainingWorkingDay")) {return false;}
		if (!getPropertyName(46).equals("DTCORemainingContinuous")) {return false;}
		if (!getPropertyName(47).equals("DTCORemainingCalendarWeek")) {return false;}
		if (!getPropertyName(48).equals("DTCORemainingWorkingWeek")) {return false;}
		if (!getPropertyName(49).equals("MapPositionX")) {return false;}
		if (!getPropertyName(50).equals("MapPositionY")) {return false;}
		if (!getPropertyName(51).equals("TeleUnitAddress")) {return false;}
		if (!getPropertyName(52).equals("FreeStorageSpace")) {return false;}
		if (!getPropertyName(53).equals("BreakDownAvailable")) {return false;}
		if (!getPropertyName(54).equals("DepartureControlStatus")) {return false;}
		if (!getPropertyName(55).equals("CompanyCardNumber")) {return false;}
		if (!getPropertyName(56).equals("DaysTillNextMSDL")) {return false;}
		// Index 57 is the last slot checked. A slot 58 added later would not be verified unless a
		// line is added here too.
		if (!getPropertyName(57).equals("DaysTillNextDCDL")) {return false;}
		// Reached only after all 58 names, 0 through 57, have matched.
		return true;
	}

	@Override
	public boolean equals(Object other) {
		// Identity is the Key alone: two instances with equal keys are equal even if every other
		// field differs.
		if (other instanceof VehicleOutImpl) {
			VehicleKey key = getKey();
			VehicleKey otherKey = ((VehicleOutImpl) other).getKey();
			// Both keys unset compare as equal, while one unset key against a set key gives false.
			// Matching this, hashCode returns 0 for an unset key, so equal objects always hash
			// alike.
			return (key == null ? otherKey == null : key.equals(otherKey));
		} else {
			// instanceof is false for null and for every type that is not a VehicleOutImpl, so
			// those comparisons end here with false.
			return false;
		}
	}

	@Override
	public int hashCode() {
		VehicleKey key = getKey();
		// Derived from the key alone, in step with equals. Two instances with equal keys give the
		// same hash whatever their other fields hold.
		return (key == null) ? 0 : key.hashCode();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to the base class. If the call reaches Object.clone, the Cloneable declaration
		// on this class is what lets it succeed instead of throwing CloneNotSupportedException.
		return super.clone();
	}

	@Override
	public String toString() {
		// Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump is set
		// to "true", ignoring case. Without it, toString is just the Denotation, which is "" when
		// unset. Keep the cheap branch cheap, since toString may be called implicitly in logging.
		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			// 2900 is only an initial capacity, and the builder grows if the dump is longer. Each
			// field is written as "/Name=value" in the same order the constructor registers them.
			StringBuilder sb = new StringBuilder(2900);
			// The dump begins with a separator, so it starts "/Key=" and every later field is
			// prefixed with "/".
			sb.append("/");
			sb.append("Key");
			sb.append("=");
			// An unset Key or date is appended as the text "null". Numbers, strings and booleans
			// go through the defaulting getters, so unset ones print as 0, "" or false and look
			// the same as real zeros.
			sb.append(getKey());
			sb.append("/");
			sb.append("VIN");
			sb.append("=");
			sb.append(getVIN());
			sb.append("/");
			sb.append("CompanyId");
			sb.append("=");
			sb.append(getCompanyId());
			sb.append("/");
			sb.append("CompanyAbridgement");
			sb.append("=");
			sb.append(getCompanyAbridgement());
			sb.append("/");
			sb.append("Status");
			sb.append("=");
			sb.append(getStatus());
			sb.append("/");
			sb.append("StatusText");
			sb.append("=");
			sb.append(getStatusText());
			sb.append("/");
			sb.append("LastStatusDate");
			sb.append("=");
			// A Date is appended through String.valueOf, so a set date prints in Date.toString
			// form in the JVM's default time zone, and an unset one prints as "null".
			sb.append(getLastStatusDate());
			sb.append("/");
			sb.append("PositionDesc");
			sb.append("=");
			sb.append(getPositionDesc());
			sb.append("/");
			sb.append("Longitude");
			sb.append("=");
			// Casting to float shortens the output to about seven significant digits, so a
			// longitude of 8.123456789 prints as roughly 8.123457. The stored double is not
			// changed.
			sb.append((float) getLongitude());
			sb.append("/");
			sb.append("SharingList");
			sb.append("=");
			sb.append(getSharingList());
			sb.append("/");
			sb.append("Denotation");
			sb.append("=");
			sb.append(getDenotation());
			sb.append("/");
			sb.append("LastSendDate");
			sb.append("=");
			sb.append(getLastSendDate());
			sb.append("/");
			sb.append("LastPositionDate");
			sb.append("=");
			sb.append(getLastPositionDate());
			sb.append("/");
			sb.append("LastProcessedMessageId");
			sb.append("=");
			sb.append(getLastProcessedMessageId());
			sb.append("/");
			sb.append("MaxLengthFreeText");
			sb.append("=");
			sb.append(getMaxLengthFreeText());
			sb.append("/");
			sb.append("MaxLengthFreeTextConfirmed");
			sb.append("=");
			sb.append(getMaxLengthFreeTextConfirmed());
			sb.append("/");
			sb.append("MaxLengthRouteGuidance");
			sb.append("=");
			sb.append(getMaxLengthRouteGuidance());
			sb.append("/");
			sb.append("MaxLengthFreeOrder");
			sb.append("=");
			sb.append(getMaxLengthFreeOrder());
			sb.append("/");
			sb.append("MaxLengthOrderWithRouteGuidance");
			sb.append("=");
			sb.append(getMaxLengthOrderWithRouteGuidance());
			sb.append("/");
			sb.append("MaxColumnLength");
			sb.append("=");
			sb.append(getMaxColumnLength());
			sb.append("/");
			sb.append("GroupAbridgement");
			sb.append("=");
			sb.append(getGroupAbridgement());
			sb.append("/");
			sb.append("GroupId");
			sb.append("=");
			sb.append(getGroupId());
			sb.append("/");
			sb.append("PositionKnown");
			sb.append("=");
			sb.append(isPositionKnown());
			sb.append("/");
			sb.append("Latitude");
			sb.append("=");
			// Latitude gets the same float narrowing as Longitude. Only the printed text is
			// shortened.
			sb.append((float) getLatitude());
			sb.append("/");
			sb.append("MileageKm");
			sb.append("=");
			sb.append(getMileageKm());
			sb.append("/");
			sb.append("PositionFresh");
			sb.append("=");
			sb.append(isPositionFresh());
			sb.append("/");
			sb.append("PositionInLastMessage");
			sb.append("=");
			sb.append(isPositionInLastMessage());
			sb.append("/");
			sb.append("CountryOfPosition");
			sb.append("=");
			sb.append(getCountryOfPosition());
			sb.append("/");
			sb.append("Platform");
			sb.append("=");
			sb.append(getPlatform());
			sb.append("/");
			sb.append("SupportedFeatures");
			sb.append("=");
			sb.append(getSupportedFeatures());
			sb.append("/");
			sb.append("SSMFidentificationAndSupport");
			sb.append("=");
			sb.append(getSSMFidentificationAndSupport());
			// Writes one "VehicleDataValue[i]=..." entry per array element, so an empty array adds
			// nothing here.
			for (int i = 0; getVehicleDataValue() != null && i < getVehicleDataValue().length; ++i) {
				sb.append("/");
				sb.append("VehicleDataValue[");
				sb.append(i);
				sb.append("]");
				sb.append("=");
				sb.append(getVehicleDataValue()[i]);
			}
			sb.append("/");
			sb.append("/");
			sb.append("DriverId");
			sb.append("=");
			sb.append(getDriverId());
			sb.append("/");
			sb.append("DriverIdentNumber");
			sb.append("=");
			sb.append(getDriverIdentNumber());
			sb.append("/");
			sb.append("DriverCardNumber");
			sb.append("=");
			sb.append(getDriverCardNumber());
			sb.append("/");
			sb.append("DriverLastName");
			sb.append("=");
			sb.append(getDriverLastName());
			sb.append("/");
			sb.append("DriverFirstName");
			sb.append("=");
			sb.append(getDriverFirstName());
			sb.append("/");
			sb.append("DTCORemainingValidity");
			sb.append("=");
			sb.append(getDTCORemainingValidity());
			sb.append("/");
			sb.append("DTCORemaining");
			sb.append("=");
			sb.append(getDTCORemaining());
			sb.append("/");
			sb.append("DTCORemainingSource");
			sb.append("=");
			sb.append(getDTCORemainingSource());
			sb.append("/");
			sb.append("DTCORemainingUpdated");
			sb.append("=");
			sb.append(getDTCORemainingUpdated());
			sb.append("/");
			sb.append("DTCORemainingUpdateStatus");
			sb.append("=");
			sb.append(getDTCORemainingUpdateStatus());
			sb.append("/");
			sb.append("DTCOStatus");
			sb.append("=");
			sb.append(getDTCOStatus());
			sb.append("/");
			sb.append("DTCOStatusSource");
			sb.append("=");
			sb.append(getDTCOStatusSource());
			sb.append("/");
			sb.append("DTCOStatusUpdated");
			sb.append("=");
			sb.append(getDTCOStatusUpdated());
			sb.append("/");
			sb.append("DTCORemainingWorkingDay");
			sb.append("=");
			sb.append(getDTCORemainingWorkingDay());
			sb.append("/");
			sb.append("DTCORemainingContinuous");
			sb.append("=");
			sb.append(getDTCORemainingContinuous());
			sb.append("/");
			sb.append("DTCORemainingCalendarWeek");
			sb.append("=");
			sb.append(getDTCORemainingCalendarWeek());
			sb.append("/");
			sb.append("DTCORemainingWorkingWeek");
			sb.append("=");
			sb.append(getDTCORemainingWorkingWeek());
			sb.append("/");
			sb.append("MapPositionX");
			sb.append("=");
			sb.append(getMapPositionX());
			sb.append("/");
			sb.append("MapPositionY");
			sb.append("=");
			sb.append(getMapPositionY());
			sb.append("/");
			sb.append("TeleUnitAddress");
			sb.append("=");
			sb.append(getTeleUnitAddress());
			sb.append("/");
			sb.append("FreeStorageSpace");
			sb.append("=");
			// FreeStorageSpace is narrowed to float for printing as well, so it shows about seven
			// significant digits.
			sb.append((float) getFreeStorageSpace());
			sb.append("/");
			sb.append("BreakDownAvailable");
			sb.append("=");
			sb.append(isBreakDownAvailable());
			sb.append("/");
			sb.append("DepartureControlStatus");
			sb.append("=");
			sb.append(getDepartureControlStatus());
			sb.append("/");
			sb.append("CompanyCardNumber");
			sb.append("=");
			sb.append(getCompanyCardNumber());
			sb.append("/");
			sb.append("DaysTillNextMSDL");
			sb.append("=");
			sb.append(getDaysTillNextMSDL());
			sb.append("/");
			sb.append("DaysTillNextDCDL");
			sb.append("=");
			sb.append(getDaysTillNextDCDL());
			// The dump ends with the DaysTillNextDCDL value and no trailing "/".
			return sb.toString();
		} else {
			// Default form: Denotation only, "" when unset.
			return getDenotation();
		}
	}

}

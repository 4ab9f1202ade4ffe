/*
 * Describes one granting of a log book entry type, tying a company, an entry type and a vehicle
 * together in eight slots. The ids at 0, 3 and 6 are Integer, and the code and text fields are
 * String. Integer getters read an unset slot as 0 and have Obj forms that return null, while
 * string getters turn null into an empty string. isLogBookEntryTypeIdSet and isVehicleIdSet exist
 * because a 0 from a primitive getter cannot show whether the id is missing. Slot indices tie the
 * constructor, the accessors and checkNames together, so they must all change as one.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CompanyLogBookEntryGrantingOutImpl extends GenericParameter implements Cloneable, CompanyLogBookEntryGrantingOut {

	CompanyLogBookEntryGrantingOutImpl() {
		// The count 8 matches the indices 0 to 7 declared below. Each slot starts null, so every
		// id reads as 0 and every text as empty until set.
		super("CompanyLogBookEntryGrantingOut", 8);
		setIntegerProperty(0, "CompanyId", null);
		setStringProperty(1, "CompanyAbridgement", null);
		setStringProperty(2, "CompanyDenotation", null);
		setIntegerProperty(3, "LogBookEntryTypeId", null);
		setStringProperty(4, "LogBookEntryTypeCode", null);
		setStringProperty(5, "LogBookEntryTypeDescription", null);
		setIntegerProperty(6, "VehicleId", null);
		setStringProperty(7, "VehicleDenotation", null);
	}

	/**
	 * ID of Company
	 * @return
	 */
	public int getCompanyId() {
		// Unboxes only after the null check, so an unset company id returns 0 instead of throwing
		// NullPointerException.
		Integer value = (Integer) getPropertyValue(0);
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}
	public Integer getCompanyIdObj() {
		return (Integer) getPropertyValue(0);
	}

	/**
	 * Abridgement of Company 
	 * @return
	 */
	public String getCompanyAbridgement() {
		String value = (String) getPropertyValue(1);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Denotation of Company
	 * @return
	 */
	public String getCompanyDenotation() {
		String value = (String) getPropertyValue(2);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * ID of Log Book Entry Type
	 * @return
	 */
	public int getLogBookEntryTypeId() {
		Integer value = (Integer) getPropertyValue(3);
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}
	public Integer getLogBookEntryTypeIdObj() {
		return (Integer) getPropertyValue(3);
	}

	/**
	 * Checks whether LogBookEntryTypeId is set.
	 *
	 * @return true if the field value does exist, false otherwise
	 */
	public boolean isLogBookEntryTypeIdSet() {
		// Tests the raw slot rather than getLogBookEntryTypeId, since that getter returns 0 both
		// for a stored 0 and for an unset id.
		return getPropertyValue(3) != null;
	}

	/**
	 * Code of Log Book Entry Type
	 * @return
	 */
	public String getLogBookEntryTypeCode() {
		String value = (String) getPropertyValue(4);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Description of Log Book Entry Type
	 * @return
	 */
	public String getLogBookEntryTypeDescription() {
		String value = (String) getPropertyValue(5);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * ID of Vehicle
	 * @return
	 */
	public int getVehicleId() {
		Integer value = (Integer) getPropertyValue(6);
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}
	public Integer getVehicleIdObj() {
		return (Integer) getPropertyValue(6);
	}

	/**
	 * Checks whether VehicleId is set.
	 *
	 * @return true if the field value does exist, false otherwise
	 */
	public boolean isVehicleIdSet() {
		// The same raw-slot test for the vehicle id: a granting without a vehicle reads 0 from
		// getVehicleId and false here.
		return getPropertyValue(6) != null;
	}

	/**
	 * Denotation of Vehicle
	 * @return
	 */
	public String getVehicleDenotation() {
		String value = (String) getPropertyValue(7);
		if (value == null) {
			return "";
		}
		return value;
	}

	public void setCompanyId(Integer value) {
		changeProperty(0, value);
	}
	/**
	 * Boxes the primitive, so this overload always stores a value; setCompanyId(Integer) with null
	 * is the way to mark the id as unset.
	 */
	public void setCompanyId(int value) {
		changeProperty(0, new Integer(value));
	}

	public void setCompanyAbridgement(String value) {
		changeProperty(1, value);
	}

	public void setCompanyDenotation(String value) {
		changeProperty(2, value);
	}

	public void setLogBookEntryTypeId(Integer value) {
		changeProperty(3, value);
	}
	public void setLogBookEntryTypeId(int value) {
		changeProperty(3, new Integer(value));
	}

	public void setLogBookEntryTypeCode(String value) {
		changeProperty(4, value);
	}

	public void setLogBookEntryTypeDescription(String value) {
		changeProperty(5, value);
	}

	public void setVehicleId(Integer value) {
		changeProperty(6, value);
	}
	public void setVehicleId(int value) {
		changeProperty(6, new Integer(value));
	}

	public void setVehicleDenotation(String value) {
		changeProperty(7, value);
	}

	/**
	 * Walks the eight names in constructor order and returns false at the first mismatch, so a
	 * renamed or moved slot is reported here.
	 */
	protected boolean checkNames() {
		if (!getPropertyName(0).equals("CompanyId")) {
			return false;
		}
		if (!getPropertyName(1).equals("CompanyAbridgement")) {
			return false;
		}
		if (!getPropertyName(2).equals("CompanyDenotation")) {
			return false;
		}
		if (!getPropertyName(3).equals("LogBookEntryTypeId")) {
			return false;
		}
		if (!getPropertyName(4).equals("LogBookEntryTypeCode")) {
			return false;
		}
		if (!getPropertyName(5).equals("LogBookEntryTypeDescription")) {
			return false;
		}
		if (!getPropertyName(6).equals("VehicleId")) {
			return false;
		}
		if (!getPropertyName(7).equals("VehicleDenotation")) {
			return false;
		}
		return true;
	}


	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		// When logiwebAPI.toStringDump is "true", appends each field as /Name=value. The ids come
		// from primitive getters, so an unset vehicle id appears as /VehicleId=0, the same as a
		// stored 0.
		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder rc = new StringBuilder(400);
			rc.append("/CompanyId=");
			rc.append(getCompanyId());
			rc.append("/CompanyAbridgement=");
			rc.append(getCompanyAbridgement());
			rc.append("/CompanyDenotation=");
			rc.append(getCompanyDenotation());
			rc.append("/LogBookEntryTypeId=");
			rc.append(getLogBookEntryTypeId());
			rc.append("/LogBookEntryTypeCode=");
			rc.append(getLogBookEntryTypeCode());
			rc.append("/LogBookEntryTypeDescription=");
			rc.append(getLogBookEntryTypeDescription());
			rc.append("/VehicleId=");
			rc.append(getVehicleId());
			rc.append("/VehicleDenotation=");
			rc.append(getVehicleDenotation());
			return rc.toString();
		}
		return super.toString();
	}
}

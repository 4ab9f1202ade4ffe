/*
 * Models an address in seven slots: six strings for street, number, country code, zip, city and
 * district, and a nested PositionOut at slot 6. String getters replace null with an empty string,
 * but getPosition returns null when no position was stored, so callers test isPositionSet before
 * using it. Setters write through changeProperty by index, and checkNames verifies that each index
 * still carries its expected name.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class LocationOutImpl extends GenericParameter implements Cloneable, LocationOut {

	LocationOutImpl() {
		super("LocationOut", 7);
		setStringProperty(0, "Street", null);
		setStringProperty(1, "StreetNumber", null);
		setStringProperty(2, "CountryCode", null);
		setStringProperty(3, "ZipCode", null);
		setStringProperty(4, "City", null);
		setStringProperty(5, "District", null);
		// The position is the only nested-object slot and starts as null, so isPositionSet stays
		// false until setPosition is given a value.
		setGPProperty(6, "Position", null, PositionOut.class);
	}

	/**
	 * Name of street.
	 * 
	 * @return
	 */
	public String getStreet() {
		String value = (String) getPropertyValue(0);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Number of house.
	 * 
	 * @return
	 */
	public String getStreetNumber() {
		String value = (String) getPropertyValue(1);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Country code.
	 * 
	 * @return
	 */
	public String getCountryCode() {
		String value = (String) getPropertyValue(2);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Zip code.
	 * 
	 * @return
	 */
	public String getZipCode() {
		String value = (String) getPropertyValue(3);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Name of city.
	 * 
	 * @return
	 */
	public String getCity() {
		String value = (String) getPropertyValue(4);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Name of district.
	 * 
	 * @return
	 */
	public String getDistrict() {
		String value = (String) getPropertyValue(5);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Geographical position.
	 * 
	 * @return
	 */
	public PositionOut getPosition() {
		// Unlike the string getters, returns null rather than a default when no position is
		// stored.
		return (PositionOut) getPropertyValue(6);
	}

	/**
	 * Checks whether the position is set or not.
	 * 
	 * @return
	 */
	public boolean isPositionSet() {
		return getPropertyValue(6) != null;
	}

	public void setStreet(String value) {
		changeProperty(0, value);
	}

	public void setStreetNumber(String value) {
		changeProperty(1, value);
	}

	public void setCountryCode(String value) {
		changeProperty(2, value);
	}

	public void setZipCode(String value) {
		changeProperty(3, value);
	}

	public void setCity(String value) {
		changeProperty(4, value);
	}

	public void setDistrict(String value) {
		changeProperty(5, value);
	}

	public void setPosition(PositionOut value) {
		changeProperty(6, value);
	}

	/**
	 * Checks all seven names in constructor order and stops at the first one that differs,
	 * returning false.
	 */
	protected boolean checkNames() {
		if (!getPropertyName(0).equals("Street")) {
			return false;
		}
		if (!getPropertyName(1).equals("StreetNumber")) {
			return false;
		}
		if (!getPropertyName(2).equals("CountryCode")) {
			return false;
		}
		if (!getPropertyName(3).equals("ZipCode")) {
			return false;
		}
		if (!getPropertyName(4).equals("City")) {
			return false;
		}
		if (!getPropertyName(5).equals("District")) {
			return false;
		}
		if (!getPropertyName(6).equals("Position")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		// With logiwebAPI.toStringDump set to "true", builds a slash-separated dump such as
		// "/Street=Main/StreetNumber=5/.../Position=..." in which the nested position is rendered
		// by its own toString. A missing position is appended by StringBuilder as the text null.
		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder rc = new StringBuilder(350);
			rc.append("/Street=");
			rc.append(getStreet());
			rc.append("/StreetNumber=");
			rc.append(getStreetNumber());
			rc.append("/CountryCode=");
			rc.append(getCountryCode());
			rc.append("/ZipCode=");
			rc.append(getZipCode());
			rc.append("/City=");
			rc.append(getCity());
			rc.append("/District=");
			rc.append(getDistrict());
			rc.append("/Position=");
			rc.append(getPosition());
			return rc.toString();
		}
		return super.toString();
	}
}

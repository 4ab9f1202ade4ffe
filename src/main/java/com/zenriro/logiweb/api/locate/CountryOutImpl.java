/*
 * Wraps a country record in three string slots of the GenericParameter base: code, ISO code and
 * denotation. Getters turn an unset slot into an empty string, while setters store values as
 * given, including null. checkNames confirms that each slot index still carries the name the
 * accessors expect.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CountryOutImpl extends GenericParameter implements Cloneable, CountryOut {

	CountryOutImpl() {
		super("CountryOut", 3);
		setStringProperty(0, "Code", null);
		setStringProperty(1, "ISOCode", null);
		setStringProperty(2, "Denotation", null);
	}

	/**
	 * Country code.
	 * 
	 * @return
	 */
	public String getCode() {
		String value = (String) getPropertyValue(0);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * ISO country code.
	 * 
	 * @return
	 */
	public String getISOCode() {
		String value = (String) getPropertyValue(1);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Text description of country.
	 * 
	 * @return
	 */
	public String getDenotation() {
		String value = (String) getPropertyValue(2);
		if (value == null) {
			return "";
		}
		return value;
	}

	public void setCode(String value) {
		changeProperty(0, value);
	}

	public void setISOCode(String value) {
		changeProperty(1, value);
	}

	public void setDenotation(String value) {
		changeProperty(2, value);
	}

	/**
	 * Compares the slot names in constructor order and returns false at the first mismatch, so a
	 * reordered constructor makes this fail.
	 */
	protected boolean checkNames() {
		if (!getPropertyName(0).equals("Code")) {
			return false;
		}
		if (!getPropertyName(1).equals("ISOCode")) {
			return false;
		}
		if (!getPropertyName(2).equals("Denotation")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		// Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump equals
		// "true", ignoring case; otherwise just the denotation is returned, or an empty string
		// when it is unset.
		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder rc = new StringBuilder(150);
			rc.append("/Code=");
			rc.append(getCode());
			rc.append("/ISOCode=");
			rc.append(getISOCode());
			rc.append("/Denotation=");
			rc.append(getDenotation());
			return rc.toString();
		}
		return getDenotation();
	}

}

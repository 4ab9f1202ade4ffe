/*
 * Represents a geographic fix in four numeric slots: longitude and latitude as Double, and state
 * and precision as Integer, all starting unset. Each value has two getters: a primitive one that
 * reads an unset slot as 0, and an Obj one that returns null, so callers who must tell unset from
 * zero use the Obj form. Setters come in boxed and primitive pairs, and only the boxed ones can
 * clear a slot back to null.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class PositionOutImpl extends GenericParameter implements Cloneable, PositionOut {

	PositionOutImpl() {
		super("PositionOut", 4);
		setDoubleProperty(0, "Longitude", null);
		setDoubleProperty(1, "Latitude", null);
		setIntegerProperty(2, "State", null);
		setIntegerProperty(3, "Precision", null);
	}

	/**
	 * Degree of longitude.
	 * 
	 * @return
	 */
	public double getLongitude() {
		Double value = (Double) getPropertyValue(0);
		if (value == null) {
			return 0d;
		}
		return value.doubleValue();
	}

	public Double getLongitudeObj() {
		return (Double) getPropertyValue(0);
	}

	/**
	 * Degree of latitude.
	 * 
	 * @return
	 */
	public double getLatitude() {
		Double value = (Double) getPropertyValue(1);
		if (value == null) {
			return 0d;
		}
		return value.doubleValue();
	}

	public Double getLatitudeObj() {
		return (Double) getPropertyValue(1);
	}

	/**
	 * Actuality of gps data.
	 * 
	 * @return
	 */
	public int getState() {
		Integer value = (Integer) getPropertyValue(2);
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}

	public Integer getStateObj() {
		return (Integer) getPropertyValue(2);
	}

	/**
	 * Precision of gps data.
	 * 
	 * @return
	 */
	public int getPrecision() {
		Integer value = (Integer) getPropertyValue(3);
		if (value == null) {
			return 0;
		}
		return value.intValue();
	}

	public Integer getPrecisionObj() {
		return (Integer) getPropertyValue(3);
	}

	public void setLongitude(Double value) {
		changeProperty(0, value);
	}

	public void setLongitude(double value) {
		changeProperty(0, new Double(value));
	}

	public void setLatitude(Double value) {
		changeProperty(1, value);
	}

	public void setLatitude(double value) {
		changeProperty(1, new Double(value));
	}

	public void setState(Integer value) {
		changeProperty(2, value);
	}

	public void setState(int value) {
		changeProperty(2, new Integer(value));
	}

	public void setPrecision(Integer value) {
		changeProperty(3, value);
	}

	public void setPrecision(int value) {
		changeProperty(3, new Integer(value));
	}

	/**
	 * Returns false at the first index whose name departs from the constructor order Longitude,
	 * Latitude, State, Precision.
	 */
	protected boolean checkNames() {
		if (!getPropertyName(0).equals("Longitude")) {
			return false;
		}
		if (!getPropertyName(1).equals("Latitude")) {
			return false;
		}
		if (!getPropertyName(2).equals("State")) {
			return false;
		}
		if (!getPropertyName(3).equals("Precision")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		// The dump is built only when the system property logiwebAPI.toStringDump is "true";
		// otherwise the base class supplies the text.
		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder rc = new StringBuilder(200);
			rc.append("/Longitude=");
			// Coordinates are narrowed to float for the dump, so they print with fewer digits than
			// the stored double. An unset coordinate prints as 0.0 because the primitive getter is
			// used.
			rc.append((float)getLongitude());
			rc.append("/Latitude=");
			rc.append((float)getLatitude());
			rc.append("/State=");
			rc.append(getState());
			rc.append("/Precision=");
			rc.append(getPrecision());
			return rc.toString();
		}
		return super.toString();
	}

}

/*
 * Holds a map-fitting result: an entry array, a zoom code, centre coordinates and a success flag,
 * stored as five indexed properties of a GenericParameter. Each getter reads and casts by index
 * and each setter writes through changeProperty. The index-to-name pairs set in the constructor
 * must therefore match the accessors and checkNames.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class EntryForOptimalMapOutImpl extends GenericParameter implements Cloneable, EntryForOptimalMapOut {
	EntryForOptimalMapOutImpl() {
		// Registers the type name and a count of 5, then gives indices 0 to 4 each a name, a value
		// type and a null start value.
		super("EntryForOptimalMapOut", 5);
		setGPArrayProperty(0, "Entry", null, EntryOut[].class);
		setDoubleProperty(1, "ZoomCode", null);
		setIntegerProperty(2, "CentreX", null);
		setIntegerProperty(3, "CentreY", null);
		setBooleanProperty(4, "Successful", null);
	}
	public EntryOut[] getEntry() {
		return (EntryOut[])getPropertyValue(0);
	}
	/**
	 * Primitive getters turn an unset (null) property into 0, 0.0 or false, while the Obj variants
	 * return the null.
	 */
	public double getZoomCode() {
		Double val = (Double)getPropertyValue(1);
		if (val == null) return 0.0;
		return val.doubleValue();
	}
	public Double getZoomCodeObj() {
		return (Double)getPropertyValue(1);
	}
	public int getCentreX() {
		Integer val = (Integer)getPropertyValue(2);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getCentreXObj() {
		return (Integer)getPropertyValue(2);
	}
	public int getCentreY() {
		Integer val = (Integer)getPropertyValue(3);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getCentreYObj() {
		return (Integer)getPropertyValue(3);
	}
	public Boolean getSuccessfulObj() {
		return (Boolean)getPropertyValue(4);
	}
	public boolean isSuccessful() {
		Boolean val = (Boolean)getPropertyValue(4);
		if (val == null) return false;
		return val.booleanValue();
	}
	public void setEntry(EntryOut[] val) {
		super.changeProperty(0, val);
	}
	public void setZoomCode(Double val) {
		super.changeProperty(1, val);
	}
	public void setZoomCode(double val) {
		super.changeProperty(1, new Double(val));
	}
	public void setCentreX(Integer val) {
		super.changeProperty(2, val);
	}
	public void setCentreX(int val) {
		super.changeProperty(2, new Integer(val));
	}
	public void setCentreY(Integer val) {
		super.changeProperty(3, val);
	}
	public void setCentreY(int val) {
		super.changeProperty(3, new Integer(val));
	}
	/**
	 * Successful has only a Boolean setter, so passing null clears it and isSuccessful then
	 * reports false.
	 */
	public void setSuccessful(Boolean val) {
		super.changeProperty(4, val);
	}
	/**
	 * Fails on the first index whose stored name differs from the constructor's.
	 */
	protected boolean checkNames() {
		if (!getPropertyName(0).equals("Entry")) return false;
		if (!getPropertyName(1).equals("ZoomCode")) return false;
		if (!getPropertyName(2).equals("CentreX")) return false;
		if (!getPropertyName(3).equals("CentreY")) return false;
		if (!getPropertyName(4).equals("Successful")) return false;
		return true;
	}
	/**
	 * Returns a copy with the same values.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public String toString() {
		// Boolean.getBoolean reads the JVM system property logiwebAPI.toStringDump, and unless it
		// is true the inherited string is returned.
		if (!Boolean.getBoolean("logiwebAPI.toStringDump")) return super.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; getEntry() != null && i < getEntry().length; i++) {
			sb.append("/").append("Entry").append("[").append(i).append("]").append("=").append(getEntry()[i]);
		}
		sb.append("/");
		// The zoom code is narrowed to float, so a fresh object prints ZoomCode=0.0, CentreX=0 and
		// Successful=false.
		sb.append((new StringBuilder(250)).append("/ZoomCode=").append((float) getZoomCode()).append("/CentreX=").append(getCentreX()).append("/CentreY=").append(getCentreY()).append("/Successful=").append(isSuccessful()).toString());
		return sb.toString();
	}
}

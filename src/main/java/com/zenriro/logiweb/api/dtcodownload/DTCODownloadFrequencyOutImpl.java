/*
 * Carries two automatic download frequencies, one under the Dc prefix and one under the Ms prefix,
 * as a two-slot GenericParameter named "DTCODownloadFrequencyOut". Each value can be set as an
 * Integer, which may be null, or as an int that is boxed before changeProperty stores it. The int
 * getters report an unset slot as 0. A caller that must tell "not set" from a frequency of 0
 * therefore uses the Obj getters, which return the stored Integer or null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class DTCODownloadFrequencyOutImpl extends GenericParameter implements Cloneable, DTCODownloadFrequencyOut {

	DTCODownloadFrequencyOutImpl() {

		// The slot count 2 matches GPIndex_ values 0 and 1; a new field needs a larger count, a
		// new index, a registration here and a checkNames entry.
		super("DTCODownloadFrequencyOut", 2);

		setIntegerProperty(GPIndex_DcAutomaticDownloadFrequency, "DcAutomaticDownloadFrequency", null);
		setIntegerProperty(GPIndex_MsAutomaticDownloadFrequency, "MsAutomaticDownloadFrequency", null);
	}

	public int getDcAutomaticDownloadFrequency() {

		Integer value = (Integer) getPropertyValue(GPIndex_DcAutomaticDownloadFrequency);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public Integer getDcAutomaticDownloadFrequencyObj() {

		return (Integer) getPropertyValue(GPIndex_DcAutomaticDownloadFrequency);
	}

	public int getMsAutomaticDownloadFrequency() {

		Integer value = (Integer) getPropertyValue(GPIndex_MsAutomaticDownloadFrequency);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public Integer getMsAutomaticDownloadFrequencyObj() {

		return (Integer) getPropertyValue(GPIndex_MsAutomaticDownloadFrequency);
	}

	public void setDcAutomaticDownloadFrequency(Integer value) {

		changeProperty(GPIndex_DcAutomaticDownloadFrequency, value);
	}

	public void setDcAutomaticDownloadFrequency(int value) {

		changeProperty(GPIndex_DcAutomaticDownloadFrequency, new Integer(value));
	}

	public void setMsAutomaticDownloadFrequency(Integer value) {

		changeProperty(GPIndex_MsAutomaticDownloadFrequency, value);
	}

	public void setMsAutomaticDownloadFrequency(int value) {

		changeProperty(GPIndex_MsAutomaticDownloadFrequency, new Integer(value));
	}

	/**
	 * Returns false as soon as a slot's registered name differs from the expected string, so the
	 * index constants and the constructor's names must stay in step.
	 */
	protected boolean checkNames() {

		if (!getPropertyName(GPIndex_DcAutomaticDownloadFrequency).equals("DcAutomaticDownloadFrequency")) {
			return false;
		}
		if (!getPropertyName(GPIndex_MsAutomaticDownloadFrequency).equals("MsAutomaticDownloadFrequency")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	/**
	 * With logiwebAPI.toStringDump set to "true", a fresh object dumps as
	 * "/DcAutomaticDownloadFrequency=0/MsAutomaticDownloadFrequency=0", because unset slots print
	 * as 0.
	 */
	public String toString() {

		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder buf = new StringBuilder(100);
			buf.append("/DcAutomaticDownloadFrequency=");
			buf.append(getDcAutomaticDownloadFrequency());
			buf.append("/MsAutomaticDownloadFrequency=");
			buf.append(getMsAutomaticDownloadFrequency());
			return buf.toString();

		} else {
			return super.toString();
		}
	}

	private static final int GPIndex_DcAutomaticDownloadFrequency = 0;
	private static final int GPIndex_MsAutomaticDownloadFrequency = 1;
}

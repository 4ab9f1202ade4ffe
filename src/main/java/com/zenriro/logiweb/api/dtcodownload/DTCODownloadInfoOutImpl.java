/*
 * Describes one downloaded DTCO file as a seven-slot GenericParameter named "DTCODownloadInfoOut":
 * download id, download date, size, archived and external flags, file name and the order it
 * belongs to. The Order slot is registered through setGPProperty together with the DTCOOrderOut
 * class, so it holds a nested order object rather than a plain value. Setters store through
 * changeProperty, and getters read back through getPropertyValue with a cast. The int, boolean and
 * String getters map an unset slot to 0, false or an empty string, while getDownloadDate, getOrder
 * and the Obj getters return null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class DTCODownloadInfoOutImpl extends GenericParameter implements Cloneable, DTCODownloadInfoOut {

	DTCODownloadInfoOutImpl() {

		// Seven slots, matching GPIndex_ values 0 to 6; the registration order here has to agree
		// with those constants and with checkNames.
		super("DTCODownloadInfoOut", 7);

		setIntegerProperty(GPIndex_DTCODownloadId, "DTCODownloadId", null);
		setDateProperty(GPIndex_DownloadDate, "DownloadDate", null);
		setIntegerProperty(GPIndex_Size, "Size", null);
		setBooleanProperty(GPIndex_Archived, "Archived", null);
		setBooleanProperty(GPIndex_External, "External", null);
		setStringProperty(GPIndex_FileName, "FileName", null);
		// Unlike the other slots, this one is registered with a type, DTCOOrderOut, which is the
		// type getOrder casts the stored value to.
		setGPProperty(GPIndex_Order, "Order", null, DTCOOrderOut.class);
	}

	public int getDTCODownloadId() {

		Integer value = (Integer) getPropertyValue(GPIndex_DTCODownloadId);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public Integer getDTCODownloadIdObj() {

		return (Integer) getPropertyValue(GPIndex_DTCODownloadId);
	}

	public Date getDownloadDate() {

		return (Date) getPropertyValue(GPIndex_DownloadDate);
	}

	public int getSize() {

		Integer value = (Integer) getPropertyValue(GPIndex_Size);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public Integer getSizeObj() {

		return (Integer) getPropertyValue(GPIndex_Size);
	}

	public Boolean getArchivedObj() {

		return (Boolean) getPropertyValue(GPIndex_Archived);
	}

	public boolean isArchived() {

		Boolean value = (Boolean) getPropertyValue(GPIndex_Archived);
		if (value == null) {
			return false;
		}
		return value.booleanValue();
	}

	public Boolean getExternalObj() {

		return (Boolean) getPropertyValue(GPIndex_External);
	}

	public boolean isExternal() {

		Boolean value = (Boolean) getPropertyValue(GPIndex_External);
		if (value == null) {
			return false;
		}
		return value.booleanValue();
	}

	/**
	 * An unset file name comes back as an empty string, so the result is never null.
	 */
	public String getFileName() {

		String value = (String) getPropertyValue(GPIndex_FileName);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Returns null when no order was set, so callers must check before using it.
	 */
	public DTCOOrderOut getOrder() {

		return (DTCOOrderOut) getPropertyValue(GPIndex_Order);
	}

	public void setDTCODownloadId(Integer value) {

		changeProperty(GPIndex_DTCODownloadId, value);
	}

	public void setDTCODownloadId(int value) {

		changeProperty(GPIndex_DTCODownloadId, new Integer(value));
	}

	public void setDownloadDate(Date value) {

		changeProperty(GPIndex_DownloadDate, value);
	}

	public void setSize(Integer value) {

		changeProperty(GPIndex_Size, value);
	}

	public void setSize(int value) {

		changeProperty(GPIndex_Size, new Integer(value));
	}

	public void setArchived(Boolean value) {

		changeProperty(GPIndex_Archived, value);
	}

	public void setExternal(Boolean value) {

		changeProperty(GPIndex_External, value);
	}

	public void setFileName(String value) {

		changeProperty(GPIndex_FileName, value);
	}

	public void setOrder(DTCOOrderOut value) {

		changeProperty(GPIndex_Order, value);
	}

	/**
	 * Stops at the first index whose registered name differs; for example, if GPIndex_FileName and
	 * GPIndex_Order were swapped, the check at FileName would already return false.
	 */
	protected boolean checkNames() {

		if (!getPropertyName(GPIndex_DTCODownloadId).equals("DTCODownloadId")) {
			return false;
		}
		if (!getPropertyName(GPIndex_DownloadDate).equals("DownloadDate")) {
			return false;
		}
		if (!getPropertyName(GPIndex_Size).equals("Size")) {
			return false;
		}
		if (!getPropertyName(GPIndex_Archived).equals("Archived")) {
			return false;
		}
		if (!getPropertyName(GPIndex_External).equals("External")) {
			return false;
		}
		if (!getPropertyName(GPIndex_FileName).equals("FileName")) {
			return false;
		}
		if (!getPropertyName(GPIndex_Order).equals("Order")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	/**
	 * The Order part of the dump is the nested order's own toString, or "null" when no order is
	 * set; the whole dump appears only if logiwebAPI.toStringDump is "true".
	 */
	public String toString() {

		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder buf = new StringBuilder(350);
			buf.append("/DTCODownloadId=");
			buf.append(getDTCODownloadId());
			buf.append("/DownloadDate=");
			buf.append(getDownloadDate());
			buf.append("/Size=");
			buf.append(getSize());
			buf.append("/Archived=");
			buf.append(isArchived());
			buf.append("/External=");
			buf.append(isExternal());
			buf.append("/FileName=");
			buf.append(getFileName());
			buf.append("/Order=");
			buf.append(getOrder());
			return buf.toString();

		} else {
			return super.toString();
		}
	}

	private static final int GPIndex_DTCODownloadId = 0;
	private static final int GPIndex_DownloadDate = 1;
	private static final int GPIndex_Size = 2;
	private static final int GPIndex_Archived = 3;
	private static final int GPIndex_External = 4;
	private static final int GPIndex_FileName = 5;
	private static final int GPIndex_Order = 6;
}

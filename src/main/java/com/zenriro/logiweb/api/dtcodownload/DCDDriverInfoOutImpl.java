/*
 * Holds one driver's DCD download entry as five indexed slots of a GenericParameter named
 * "DCDDriverInfoOut": driver ident number, DCD id, size, download time and an archived flag. The
 * constructor registers each slot with its name and a null value. Setters write through
 * changeProperty, and getters read back through getPropertyValue with a cast. The int, boolean and
 * String getters turn an unset slot into 0, false or an empty string. The Obj getters and
 * getDownloadedAt return null instead, so only they can tell an unset field from a real zero or
 * false.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

class DCDDriverInfoOutImpl extends GenericParameter implements Cloneable, DCDDriverInfoOut {

	DCDDriverInfoOutImpl() {

		// The count 5 must equal the number of slots registered below and the GPIndex_ range 0 to
		// 4.
		super("DCDDriverInfoOut", 5);

		setStringProperty(GPIndex_DriverIdentNumber, "DriverIdentNumber", null);
		setIntegerProperty(GPIndex_DcdId, "DcdId", null);
		setIntegerProperty(GPIndex_Size, "Size", null);
		setDateProperty(GPIndex_DownloadedAt, "DownloadedAt", null);
		setBooleanProperty(GPIndex_Archived, "Archived", null);
	}

	public String getDriverIdentNumber() {

		String value = (String) getPropertyValue(GPIndex_DriverIdentNumber);
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * An unset slot and a stored 0 both give 0 here; a caller that needs the difference uses
	 * getDcdIdObj.
	 */
	public int getDcdId() {

		Integer value = (Integer) getPropertyValue(GPIndex_DcdId);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public Integer getDcdIdObj() {

		return (Integer) getPropertyValue(GPIndex_DcdId);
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

	public Date getDownloadedAt() {

		return (Date) getPropertyValue(GPIndex_DownloadedAt);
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

	public void setDriverIdentNumber(String value) {

		changeProperty(GPIndex_DriverIdentNumber, value);
	}

	public void setDcdId(Integer value) {

		changeProperty(GPIndex_DcdId, value);
	}

	public void setDcdId(int value) {

		changeProperty(GPIndex_DcdId, new Integer(value));
	}

	public void setSize(Integer value) {

		changeProperty(GPIndex_Size, value);
	}

	public void setSize(int value) {

		changeProperty(GPIndex_Size, new Integer(value));
	}

	public void setDownloadedAt(Date value) {

		changeProperty(GPIndex_DownloadedAt, value);
	}

	public void setArchived(Boolean value) {

		changeProperty(GPIndex_Archived, value);
	}

	/**
	 * Compares the name registered at each index with its expected string and returns false at the
	 * first mismatch, so a swapped GPIndex_ value or a renamed property in the constructor makes
	 * it fail.
	 */
	protected boolean checkNames() {

		if (!getPropertyName(GPIndex_DriverIdentNumber).equals("DriverIdentNumber")) {
			return false;
		}
		if (!getPropertyName(GPIndex_DcdId).equals("DcdId")) {
			return false;
		}
		if (!getPropertyName(GPIndex_Size).equals("Size")) {
			return false;
		}
		if (!getPropertyName(GPIndex_DownloadedAt).equals("DownloadedAt")) {
			return false;
		}
		if (!getPropertyName(GPIndex_Archived).equals("Archived")) {
			return false;
		}
		return true;
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	/**
	 * Fields are dumped only when the system property logiwebAPI.toStringDump is "true" (case
	 * ignored, as Boolean.getBoolean reads it). A fresh object then gives
	 * "/DriverIdentNumber=/DcdId=0/Size=0/DownloadedAt=null/Archived=false"; otherwise the
	 * superclass text is returned.
	 */
	public String toString() {

		if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder buf = new StringBuilder(250);
			buf.append("/DriverIdentNumber=");
			buf.append(getDriverIdentNumber());
			buf.append("/DcdId=");
			buf.append(getDcdId());
			buf.append("/Size=");
			buf.append(getSize());
			buf.append("/DownloadedAt=");
			buf.append(getDownloadedAt());
			buf.append("/Archived=");
			buf.append(isArchived());
			return buf.toString();

		} else {
			return super.toString();
		}
	}

	private static final int GPIndex_DriverIdentNumber = 0;
	private static final int GPIndex_DcdId = 1;
	private static final int GPIndex_Size = 2;
	private static final int GPIndex_DownloadedAt = 3;
	private static final int GPIndex_Archived = 4;
}

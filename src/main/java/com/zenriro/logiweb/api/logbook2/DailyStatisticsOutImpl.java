/*
 * Holds one daily statistics record as 27 typed values in numbered slots of GenericParameter: the
 * constructor registers each slot's index, name and type, and every getter and setter reaches its
 * value by that same index. Reads cast the stored object back to its registered type, and the
 * primitive getters swap an unset slot for 0, false or "". Writes all go through changeProperty,
 * so no field exists outside the slots. checkNames re-reads the registered names against a fixed
 * list, and toString prints every slot in index order only when a system property asks for the
 * full dump.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Every value lives in a numbered property slot (0 to 26). The getters, setters, checkNames and
 * the constructor must all use the same index-to-name mapping.
 */
class DailyStatisticsOutImpl extends GenericParameter implements Cloneable, DailyStatisticsOut {
	/**
	 * Each slot is registered with its index, name, value type and a null start value, so every
	 * property reads as unset until a setter stores something.
	 */
	DailyStatisticsOutImpl() {
		// The 27 is the slot count. It must equal the highest index used below plus one, so adding
		// a property means raising it.
		super("DailyStatisticsOut", 27);
		// Slots 0 to 10 identify the vehicle and the driver. Of these, only the two ids are
		// integers, and the rest are strings.
		setIntegerProperty(0, "VehicleId", null);
		setStringProperty(1, "VehicleDenotation", null);
		setIntegerProperty(2, "DriverId", null);
		setStringProperty(3, "DriverIdentNumber", null);
		setStringProperty(4, "DriverCardNumber", null);
		setStringProperty(5, "DriverLastName", null);
		setStringProperty(6, "DriverFirstName", null);
		setStringProperty(7, "DriverPhone", null);
		setStringProperty(8, "DriverLanguage", null);
		setStringProperty(9, "DriverCountry", null);
		setStringProperty(10, "DriverEmail", null);
		// Slots 11 to 15 hold Date values. With no defaulting getter, they stay null until set.
		setDateProperty(11, "StartOfDay", null);
		setDateProperty(12, "BeginOfActivity", null);
		setDateProperty(13, "EndOfActivity", null);
		setDateProperty(14, "BeginOfDriving", null);
		setDateProperty(15, "EndOfDriving", null);
		// Slots 16 to 23 are integer counters. Each has both an int getter that defaults to 0 and
		// an Integer getter that can return null.
		setIntegerProperty(16, "TotalDriveTime", null);
		setIntegerProperty(17, "TotalWorkTime", null);
		setIntegerProperty(18, "TotalRestTime", null);
		setIntegerProperty(19, "TotalBreakTime", null);
		setIntegerProperty(20, "MaxDriveTime", null);
		setIntegerProperty(21, "MaxWorkTime", null);
		setIntegerProperty(22, "MinBreakTime", null);
		setIntegerProperty(23, "MaxBreakTime", null);
		// The two flags start as null, so isOverlapDetected and isImplicitLogoutDetected read
		// false until a Boolean is stored.
		setBooleanProperty(24, "OverlapDetected", null);
		setBooleanProperty(25, "ImplicitLogoutDetected", null);
		// The element class is passed so the array slot knows which type it holds.
		setGPArrayProperty(26, "VehicleDataValueAggregation", null, VehicleDataValueAggregationOut[].class);
	}
	/**
	 * Returns 0 when the slot is unset, so a real 0 cannot be told apart from a missing value. Use
	 * the Obj variant when that matters.
	 */
	public int getVehicleId() {
		// The cast depends on slot 0 being registered as an integer property. If a different type
		// were stored at this index, the read would fail with a ClassCastException.
		Integer val = (Integer)getPropertyValue(0);
		if (val == null) return 0;
		return val.intValue();
	}
	/**
	 * Returns null for an unset slot, so callers can tell unset apart from a stored 0.
	 */
	public Integer getVehicleIdObj() {
		return (Integer)getPropertyValue(0);
	}
	/**
	 * The string getters return "" instead of null when the slot is unset.
	 */
	public String getVehicleDenotation() {
		// Because unset reads as "", a stored "" and a never-set denotation look the same. No Obj
		// variant exists for strings.
		String val = (String)getPropertyValue(1);
		if (val == null) return "";
		return val;
	}
	/**
	 * Same defaulting as getVehicleId, but read from slot 2.
	 */
	public int getDriverId() {
		Integer val = (Integer)getPropertyValue(2);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getDriverIdObj() {
		return (Integer)getPropertyValue(2);
	}
	public String getDriverIdentNumber() {
		String val = (String)getPropertyValue(3);
		if (val == null) return "";
		return val;
	}
	public String getDriverCardNumber() {
		String val = (String)getPropertyValue(4);
		if (val == null) return "";
		return val;
	}
	public String getDriverLastName() {
		String val = (String)getPropertyValue(5);
		if (val == null) return "";
		return val;
	}
	public String getDriverFirstName() {
		String val = (String)getPropertyValue(6);
		if (val == null) return "";
		return val;
	}
	public String getDriverPhone() {
		String val = (String)getPropertyValue(7);
		if (val == null) return "";
		return val;
	}
	public String getDriverLanguage() {
		String val = (String)getPropertyValue(8);
		if (val == null) return "";
		return val;
	}
	public String getDriverCountry() {
		String val = (String)getPropertyValue(9);
		if (val == null) return "";
		return val;
	}
	public String getDriverEmail() {
		String val = (String)getPropertyValue(10);
		if (val == null) return "";
		return val;
	}
	/**
	 * The date getters have no default and return null when unset.
	 */
	public Date getStartOfDay() {
		// Returns the stored Date object as it is, with no defaulting and no conversion.
		return (Date)getPropertyValue(11);
	}
	public Date getBeginOfActivity() {
		return (Date)getPropertyValue(12);
	}
	public Date getEndOfActivity() {
		return (Date)getPropertyValue(13);
	}
	public Date getBeginOfDriving() {
		return (Date)getPropertyValue(14);
	}
	public Date getEndOfDriving() {
		return (Date)getPropertyValue(15);
	}
	public int getTotalDriveTime() {
		Integer val = (Integer)getPropertyValue(16);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getTotalDriveTimeObj() {
		return (Integer)getPropertyValue(16);
	}
	public int getTotalWorkTime() {
		Integer val = (Integer)getPropertyValue(17);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getTotalWorkTimeObj() {
		return (Integer)getPropertyValue(17);
	}
	public int getTotalRestTime() {
		Integer val = (Integer)getPropertyValue(18);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getTotalRestTimeObj() {
		return (Integer)getPropertyValue(18);
	}
	public int getTotalBreakTime() {
		Integer val = (Integer)getPropertyValue(19);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getTotalBreakTimeObj() {
		return (Integer)getPropertyValue(19);
	}
	public int getMaxDriveTime() {
		Integer val = (Integer)getPropertyValue(20);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getMaxDriveTimeObj() {
		return (Integer)getPropertyValue(20);
	}
	public int getMaxWorkTime() {
		Integer val = (Integer)getPropertyValue(21);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getMaxWorkTimeObj() {
		return (Integer)getPropertyValue(21);
	}
	public int getMinBreakTime() {
		Integer val = (Integer)getPropertyValue(22);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getMinBreakTimeObj() {
		return (Integer)getPropertyValue(22);
	}
	public int getMaxBreakTime() {
		Integer val = (Integer)getPropertyValue(23);
		if (val == null) return 0;
		return val.intValue();
	}
	public Integer getMaxBreakTimeObj() {
		return (Integer)getPropertyValue(23);
	}
	/**
	 * Null here means the flag was never set. The is-variant below folds that case into false.
	 */
	public Boolean getOverlapDetectedObj() {
		return (Boolean)getPropertyValue(24);
	}
	/**
	 * An unset flag and an explicit Boolean.FALSE both return false here.
	 */
	public boolean isOverlapDetected() {
		Boolean val = (Boolean)getPropertyValue(24);
		if (val == null) return false;
		return val.booleanValue();
	}
	public Boolean getImplicitLogoutDetectedObj() {
		return (Boolean)getPropertyValue(25);
	}
	public boolean isImplicitLogoutDetected() {
		Boolean val = (Boolean)getPropertyValue(25);
		if (val == null) return false;
		return val.booleanValue();
	}
	/**
	 * Linear scan that returns the first element with a matching parameter code. With duplicate
	 * codes, later elements are never returned.
	 */
	public VehicleDataValueAggregationOut getVehicleDataValueAggregation(int code) {
		// The slot holds null until an array is stored, and then the lookup returns null without
		// scanning.
		VehicleDataValueAggregationOut arr[] = (VehicleDataValueAggregationOut[])getPropertyValue(26);
		if (arr == null) return null;
		for (int i = 0; i < arr.length; i++) {
			// Compares each element's parameter code with the argument. For example, with codes
			// [5, 7] and a request for 9, both elements are checked, the loop ends and null is
			// returned.
			if (arr[i].getParameterCode() == code) return arr[i];
		}
		return null;
	}
	/**
	 * Returns whatever array is stored in slot 26, or null when none was set.
	 */
	public VehicleDataValueAggregationOut[] getVehicleDataValueAggregation() {
		return (VehicleDataValueAggregationOut[])getPropertyValue(26);
	}
	public void setVehicleId(Integer val) {
		// Writes slot 0, the same index getVehicleId reads. Storing null puts the slot back to
		// unset.
		super.changeProperty(0, val);
	}
	/**
	 * Primitive overloads always store a value. The Integer overloads also accept null, which puts
	 * the slot back to unset.
	 */
	public void setVehicleId(int val) {
		super.changeProperty(0, new Integer(val));
	}
	public void setVehicleDenotation(String val) {
		// Storing null or "" gives the same result through getVehicleDenotation, which returns ""
		// in both cases.
		super.changeProperty(1, val);
	}
	public void setDriverId(Integer val) {
		super.changeProperty(2, val);
	}
	public void setDriverId(int val) {
		super.changeProperty(2, new Integer(val));
	}
	public void setDriverIdentNumber(String val) {
		super.changeProperty(3, val);
	}
	public void setDriverCardNumber(String val) {
		super.changeProperty(4, val);
	}
	public void setDriverLastName(String val) {
		super.changeProperty(5, val);
	}
	public void setDriverFirstName(String val) {
		super.changeProperty(6, val);
	}
	public void setDriverPhone(String val) {
		super.changeProperty(7, val);
	}
	public void setDriverLanguage(String val) {
		super.changeProperty(8, val);
	}
	public void setDriverCountry(String val) {
		super.changeProperty(9, val);
	}
	public void setDriverEmail(String val) {
		super.changeProperty(10, val);
	}
	/**
	 * Null clears the slot, and getStartOfDay then returns null again.
	 */
	public void setStartOfDay(Date val) {
		super.changeProperty(11, val);
	}
	public void setBeginOfActivity(Date val) {
		super.changeProperty(12, val);
	}
	public void setEndOfActivity(Date val) {
		super.changeProperty(13, val);
	}
	public void setBeginOfDriving(Date val) {
		super.changeProperty(14, val);
	}
	public void setEndOfDriving(Date val) {
		super.changeProperty(15, val);
	}
	public void setTotalDriveTime(Integer val) {
		super.changeProperty(16, val);
	}
	public void setTotalDriveTime(int val) {
		super.changeProperty(16, new Integer(val));
	}
	public void setTotalWorkTime(Integer val) {
		super.changeProperty(17, val);
	}
	public void setTotalWorkTime(int val) {
		super.changeProperty(17, new Integer(val));
	}
	public void setTotalRestTime(Integer val) {
		super.changeProperty(18, val);
	}
	public void setTotalRestTime(int val) {
		super.changeProperty(18, new Integer(val));
	}
	public void setTotalBreakTime(Integer val) {
		super.changeProperty(19, val);
	}
	public void setTotalBreakTime(int val) {
		super.changeProperty(19, new Integer(val));
	}
	public void setMaxDriveTime(Integer val) {
		super.changeProperty(20, val);
	}
	public void setMaxDriveTime(int val) {
		super.changeProperty(20, new Integer(val));
	}
	public void setMaxWorkTime(Integer val) {
		super.changeProperty(21, val);
	}
	public void setMaxWorkTime(int val) {
		super.changeProperty(21, new Integer(val));
	}
	public void setMinBreakTime(Integer val) {
		super.changeProperty(22, val);
	}
	public void setMinBreakTime(int val) {
		super.changeProperty(22, new Integer(val));
	}
	public void setMaxBreakTime(Integer val) {
		super.changeProperty(23, val);
	}
	public void setMaxBreakTime(int val) {
		super.changeProperty(23, new Integer(val));
	}
	/**
	 * There is no primitive overload for the boolean flags; pass Boolean.TRUE, Boolean.FALSE or
	 * null.
	 */
	public void setOverlapDetected(Boolean val) {
		// After null is stored, getOverlapDetectedObj returns null and isOverlapDetected returns
		// false.
		super.changeProperty(24, val);
	}
	public void setImplicitLogoutDetected(Boolean val) {
		super.changeProperty(25, val);
	}
	public void setVehicleDataValueAggregation(VehicleDataValueAggregationOut[] val) {
		// Storing null makes both aggregation getters return null, including the lookup by code.
		super.changeProperty(26, val);
	}
	/**
	 * Confirms each slot index still carries its expected name. If the constructor order changes,
	 * this list must change with it, or the check returns false.
	 */
	protected boolean checkNames() {
		// The checks run in index order and return false at the first slot whose registered name
		// differs from its listed name.
		if (!getPropertyName(0).equals("VehicleId")) return false;
		if (!getPropertyName(1).equals("VehicleDenotation")) return false;
		if (!getPropertyName(2).equals("DriverId")) return false;
		if (!getPropertyName(3).equals("DriverIdentNumber")) return false;
		if (!getPropertyName(4).equals("DriverCardNumber")) return false;
		if (!getPropertyName(5).equals("DriverLastName")) return false;
		if (!getPropertyName(6).equals("DriverFirstName")) return false;
		if (!getPropertyName(7).equals("DriverPhone")) return false;
		if (!getPropertyName(8).equals("DriverLanguage")) return false;
		if (!getPropertyName(9).equals("DriverCountry")) return false;
		if (!getPropertyName(10).equals("DriverEmail")) return false;
		if (!getPropertyName(11).equals("StartOfDay")) return false;
		if (!getPropertyName(12).equals("BeginOfActivity")) return false;
		if (!getPropertyName(13).equals("EndOfActivity")) return false;
		if (!getPropertyName(14).equals("BeginOfDriving")) return false;
		if (!getPropertyName(15).equals("EndOfDriving")) return false;
		if (!getPropertyName(16).equals("TotalDriveTime")) return false;
		if (!getPropertyName(17).equals("TotalWorkTime")) return false;
		if (!getPropertyName(18).equals("TotalRestTime")) return false;
		if (!getPropertyName(19).equals("TotalBreakTime")) return false;
		if (!getPropertyName(20).equals("MaxDriveTime")) return false;
		if (!getPropertyName(21).equals("MaxWorkTime")) return false;
		if (!getPropertyName(22).equals("MinBreakTime")) return false;
		if (!getPropertyName(23).equals("MaxBreakTime")) return false;
		if (!getPropertyName(24).equals("OverlapDetected")) return false;
		if (!getPropertyName(25).equals("ImplicitLogoutDetected")) return false;
		if (!getPropertyName(26).equals("VehicleDataValueAggregation")) return false;
		// Reached only when all 27 names, from index 0 to 26, match.
		return true;
	}
	/**
	 * Returns a copy with the same property values.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public String toString() {
		// The full dump is produced only when the system property logiwebAPI.toStringDump is set
		// to "true" (case ignored). Otherwise the superclass form is used.
		if (!Boolean.getBoolean("logiwebAPI.toStringDump")) return super.toString();
		// The outer builder receives the scalar part first and then one segment per aggregation
		// element.
		StringBuilder sb = new StringBuilder();
		// Values go through the defaulting getters, so unset numbers print as 0 and unset strings
		// as empty. Unset dates print as "null". The 1350 only presizes the builder and does not
		// affect the output.
		sb.append((new StringBuilder(1350)).append("/VehicleId=").append(getVehicleId()).append("/VehicleDenotation=").append(getVehicleDenotation()).append("/DriverId=").append(getDriverId()).append("/DriverIdentNumber=").append(getDriverIdentNumber()).append("/DriverCardNumber=").append(getDriverCardNumber()).append("/DriverLastName=").append(getDriverLastName()).append("/DriverFirstName=").append(getDriverFirstName()).append("/DriverPhone=").append(getDriverPhone()).append("/DriverLanguage=").append(getDriverLanguage()).append("/DriverCountry=").append(getDriverCountry()).append("/DriverEmail=").append(getDriverEmail()).append("/StartOfDay=").append(getStartOfDay()).append("/BeginOfActivity=").append(getBeginOfActivity()).append("/EndOfActivity=").append(getEndOfActivity()).append("/BeginOfDriving=").append(getBeginOfDriving()).append("/EndOfDriving=").append(getEndOfDriving()).append("/TotalDriveTime=").append(getTotalDriveTime()).append("/TotalWorkTime=").append(getTotalWorkTime()).append("/TotalRestTime=").append(getTotalRestTime()).append("/TotalBreakTime=").append(getTotalBreakTime()).append("/MaxDriveTime=").append(getMaxDriveTime()).append("/MaxWorkTime=").append(getMaxWorkTime()).append("/MinBreakTime=").append(getMinBreakTime()).append("/MaxBreakTime=").append(getMaxBreakTime()).append("/OverlapDetected=").append(isOverlapDetected()).append("/ImplicitLogoutDetected=").append(isImplicitLogoutDetected()).toString());
		// Each aggregation is printed with its index, for example
		// "/VehicleDataValueAggregation[0]=…". The whole dump then ends with "/".
		for (int i = 0; getVehicleDataValueAggregation() != null && i < getVehicleDataValueAggregation().length; i++) {
			// Each element is appended through its own string form, so a null element prints as
			// "null". The array is read again through the getter on every check and every access.
			sb.append("/").append("VehicleDataValueAggregation").append("[").append(i).append("]").append("=").append(getVehicleDataValueAggregation()[i]);
		}
		// For example, with two aggregations A and B the dump ends
		// "…/ImplicitLogoutDetected=false/VehicleDataValueAggregation[0]=A/VehicleDataValueAggregation[1]=B/".
		// With a null or empty array, this "/" follows the scalar part directly.
		sb.append("/");
		return sb.toString();
	}
}

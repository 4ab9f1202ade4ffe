/*
 * Wraps one VehicleOut and turns its DTCO remaining-time and DTCO status fields into display text.
 * The labels come from Translator and are cached in static fields that every instance shares. Each
 * getter first checks a validity value or a "set" flag on the vehicle and returns null when the
 * data is absent, so a caller can leave the cell empty. VehicleTableModel builds one of these for
 * each cell request and reads its strings for the DTCO columns.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.Date;

public class VehicleDTCOData {
	/**
	 * Label cache filled by updateTranslations. The fields are not final, so a later call replaces
	 * every label.
	 */
	private static String DTCO_STATUS_DRIVE;
	private static String DTCO_STATUS_WORK;
	private static String DTCO_STATUS_REST;
	private static String DTCO_STATUS_STANDBY;

	private static String DTCO_STATSOURCE_DTCO;
	private static String DTCO_STATSOURCE_NAVI;

	private static String REM_WORKING_DAY;
	private static String REM_CALENDAR_WEEK;
	private static String REM_CONTINUOUS;
	private static String REM_WORKING_WEEK;
	private static String NO_CURRENT_DATA;
	private static String UNKNOWN;
	
	private VehicleOut vehicle;
	
	static {
		// Runs once when the class loads, so the labels are set before any instance formats text.
		updateTranslations();
	}
	public VehicleDTCOData(VehicleOut vehicle) {
		this.vehicle = vehicle;
	}

	// DTCO
	
	
	public String getRemainingTime() {
		// Validity 0 gives the "no current data" label. Validity 1 gives the formatted remaining
		// time followed by its source label in parentheses. Any other value gives null, which
		// toString turns into an empty string.
		switch (vehicle.getDTCORemainingValidity()) {
			case 0: return NO_CURRENT_DATA;
			case 1: int time = vehicle.getDTCORemaining();
					return TimeValue.printTime(time, true, false, true) + " (" + getDTCORemainingSourceTranslated(vehicle.getDTCORemainingSource()) + ")";
			default: return null;
		}
	}

	public Integer getRemainingTimeAsInt() {
		// Gives null instead of a number whenever validity is not exactly 1, including 0.
		return (vehicle.getDTCORemainingValidity() == 1) ? vehicle.getDTCORemaining() : null;
	}
	
	public String getRemainingTimeDetailed() {
		// Builds an HTML fragment of four lines split by <p>, one per remaining-time kind. A part
		// whose set flag is false shows the unknown label instead of a time.
		if (vehicle.getDTCORemainingValidity() == 1) {		
				return "<html>" +
					   REM_WORKING_DAY + ": " + (vehicle.isDTCORemainingWorkingDaySet() ? TimeValue.printTime(vehicle.getDTCORemainingWorkingDay(), true, false, true) : UNKNOWN) + "<p>" +					
					   REM_CALENDAR_WEEK + ": " + (vehicle.isDTCORemainingCalendarWeekSet() ?  TimeValue.printTime(vehicle.getDTCORemainingCalendarWeek(), true,  false, true) : UNKNOWN) + "<p>" +				  
					   REM_CONTINUOUS + ": " + (vehicle.isDTCORemainingContinuousSet() ? TimeValue.printTime(vehicle.getDTCORemainingContinuous(), true, false, true) : UNKNOWN) + "<p>" +	
					   REM_WORKING_WEEK + ": " + (vehicle.isDTCORemainingWorkingWeekSet() ? TimeValue.printTime(vehicle.getDTCORemainingWorkingWeek(), true,  false, true) : UNKNOWN) +
					   "</html>";			   
		}
		return null;
	}
	
	public String getRemainingTimeUpdated() {
		// Formats the remaining-time update date with the shared list format. The result is null
		// unless validity is 1.
		return (vehicle.getDTCORemainingValidity() == 1) ? DateUtilities.getListFormat().format(vehicle.getDTCORemainingUpdated()) : null;
	}

	public Integer getStateAsInt() {
		return (vehicle.isDTCOStatusUpdatedSet()) ? vehicle.getDTCOStatus() : null;
	}
	
	public String getState() {
		return vehicle.isDTCOStatusUpdatedSet() ? 
				getDTCOStatusTranslated(vehicle.getDTCOStatus()) + " (" + getDTCOStatusSourceTranslated(vehicle.getDTCOStatusSource()) + ")" :
					null;
	}

	public Date getStateUpdatedDate() {
		// The status-updated flag must be set and the status must not be 5. With status 5 no date
		// is returned, so getStateUpdated gives null too.
		return (vehicle.isDTCOStatusUpdatedSet() && vehicle.getDTCOStatus() != 5) ? vehicle.getDTCOStatusUpdated() : null;
	}
	
	public String getStateUpdated() {
		Date date = getStateUpdatedDate(); 
		return date != null ? DateUtilities.getListFormat().format(date) : null;
	}

	/**
	 * Reads every label afresh. Strings built before this call keep the old wording.
	 */
	public static void updateTranslations() {
		DTCO_STATUS_DRIVE = Translator.get("drive");
		DTCO_STATUS_WORK = Translator.get("work");
		DTCO_STATUS_REST = Translator.get("break");
		DTCO_STATUS_STANDBY = Translator.get("standby");

		DTCO_STATSOURCE_DTCO = Translator.get("dtco");
		DTCO_STATSOURCE_NAVI = Translator.get("navi");

		REM_WORKING_DAY = Translator.get("remWorkingDay");
		REM_CALENDAR_WEEK = Translator.get("remCalendarWeek");
		REM_CONTINUOUS = Translator.get("remContinuous");
		REM_WORKING_WEEK = Translator.get("remWorkingWeek");
		
		NO_CURRENT_DATA = Translator.get("noCurrentData");
		
		UNKNOWN = Translator.get("UNKNOWN");
		
	}

	/**
	 * Codes 1 to 4 map to the drive, work, break and standby labels. Any other code, including 0
	 * and 5, gives the unknown label.
	 */
	private static String getDTCOStatusTranslated(int status) {
		switch (status) {
			case 1: return DTCO_STATUS_DRIVE;
			case 2: return DTCO_STATUS_WORK;
			case 3: return DTCO_STATUS_REST;
			case 4: return DTCO_STATUS_STANDBY;
			default: return UNKNOWN;
		}
	}

	/**
	 * The code order differs from the detailed listing: 2 means continuous and 3 means calendar
	 * week.
	 */
	private static String getDTCORemainingSourceTranslated(int source) {
		switch (source) {
			case 1: return REM_WORKING_DAY;
			case 2: return REM_CONTINUOUS;
			case 3: return REM_CALENDAR_WEEK;
			case 4: return REM_WORKING_WEEK;	
			default: return UNKNOWN;
		}
	}

	public int getDTCORemainingUpdateStatus() {
		return this.vehicle.getDTCORemainingUpdateStatus();
	}
	
	/**
	 * Only codes 1 and 2 have a source label; every other code shows as unknown.
	 */
	private static String getDTCOStatusSourceTranslated(int source) {
		switch (source) {
			case 1: return DTCO_STATSOURCE_DTCO;
			case 2: return DTCO_STATSOURCE_NAVI;
			default: return UNKNOWN;
		}
	}
	
	@Override
	public String toString() {
		// Shows the same text as getRemainingTime, with an empty string in place of null.
		String s = getRemainingTime();      
		return s != null ? s : "";
	}
}

/*
 * Wraps a VehicleOut and renders its DTCO fields as localized display text. The static labels are
 * loaded from Translator when the class initializes and can be reloaded with updateTranslations;
 * they are shared, so a reload affects every instance. Each getter returns null when the vehicle's
 * validity value or set flag marks the value as absent. The private switch helpers map the int
 * status and source codes to labels.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.VehicleOut;

public class VehicleDTCOData {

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
		updateTranslations();
	}
	
	public VehicleDTCOData(VehicleOut vehicle) {
		this.vehicle = vehicle;
	}
	
	public String getRemainingTime() {
		// Validity 0 yields the no-current-data label, and 1 yields the formatted time followed by
		// its source label. Any other value yields null. For example, source 2 appends the
		// continuous-time label in parentheses.
		switch (vehicle.getDTCORemainingValidity()) {
		case 0: 
			return NO_CURRENT_DATA;
		case 1: {
			int time = vehicle.getDTCORemaining();
			return TimeValue.printTime(time, true, false, true) + " (" + getDTCORemainingSourceTranslated(vehicle.getDTCORemainingSource()) + ")";
		}
		default: 
			return null;
		}
	}
	
	public Integer getRemainingTimeAsInt() {
		// Boxed so that null can stand for any validity other than 1.
		return vehicle.getDTCORemainingValidity() == 1 ? Integer.valueOf(vehicle.getDTCORemaining()) : null; 
	}
	
	public String getRemainingTimeDetailed() {
		if (vehicle.getDTCORemainingValidity() == 1) {
			// Builds an HTML label with one line per limit, separated by <p>. A limit whose set
			// flag is false shows the UNKNOWN label instead of a time.
			return "<html>" +
				REM_WORKING_DAY + ": " + (vehicle.isDTCORemainingWorkingDaySet() ? TimeValue.printTime(vehicle.getDTCORemainingWorkingDay(), true, false, true) : UNKNOWN) + "<p>" +
		        REM_CALENDAR_WEEK + ": " + (vehicle.isDTCORemainingCalendarWeekSet() ? TimeValue.printTime(vehicle.getDTCORemainingCalendarWeek(), true, false, true) : UNKNOWN) + "<p>" +
		        REM_CONTINUOUS + ": " + (vehicle.isDTCORemainingContinuousSet() ? TimeValue.printTime(vehicle.getDTCORemainingContinuous(), true, false, true) : UNKNOWN) + "<p>" +
		        REM_WORKING_WEEK + ": " + (vehicle.isDTCORemainingWorkingWeekSet() ? TimeValue.printTime(vehicle.getDTCORemainingWorkingWeek(), true, false, true) : UNKNOWN) +
		    "</html>";
		}
		return null;
	}
	
	public String getRemainingTimeUpdated() {
		// Formatted with the shared list date format, and only when validity is 1.
		return vehicle.getDTCORemainingValidity() == 1 ? DateUtilities.getListFormat().format(vehicle.getDTCORemainingUpdated()) : null;
	}
	
	public Integer getStateAsInt() {
		return vehicle.isDTCOStatusUpdatedSet() ? Integer.valueOf(vehicle.getDTCOStatus()) : null; 
	}
	
	public String getState() {
		return vehicle.isDTCOStatusUpdatedSet() ? getDTCOStatusTranslated(vehicle.getDTCOStatus()) + " (" + getDTCOStatusSourceTranslated(vehicle.getDTCOStatusSource()) + ")" : null;
	}
	
	public String getStateUpdated() {
		// Status 5 gets no update time even when its status is set. getState still returns text
		// for it, which the helper maps to UNKNOWN.
		return vehicle.isDTCOStatusUpdatedSet() && vehicle.getDTCOStatus() != 5 ? DateUtilities.getListFormat().format(vehicle.getDTCOStatusUpdated()) : null;
	}
	
	/**
	 * Reassigns every label from Translator. It runs once from the static initializer; call it
	 * again to pick up a changed language.
	 */
	public static void updateTranslations() {
		DTCO_STATUS_DRIVE    = Translator.get("drive");
		DTCO_STATUS_WORK     = Translator.get("work");
		DTCO_STATUS_REST     = Translator.get("break");
		DTCO_STATUS_STANDBY  = Translator.get("standby");
		DTCO_STATSOURCE_DTCO = Translator.get("dtco");
		DTCO_STATSOURCE_NAVI = Translator.get("navi");
	    REM_WORKING_DAY      = Translator.get("remWorkingDay");
	    REM_CALENDAR_WEEK    = Translator.get("remCalendarWeek");
	    REM_CONTINUOUS       = Translator.get("remContinuous");
	    REM_WORKING_WEEK     = Translator.get("remWorkingWeek");
		NO_CURRENT_DATA      = Translator.get("noCurrentData");
		UNKNOWN              = Translator.get("UNKNOWN");
	}
	
	private static String getDTCOStatusTranslated(int status) {
		switch (status) {
		case 1: 
			return DTCO_STATUS_DRIVE;
		case 2: 
			return DTCO_STATUS_WORK;
		case 3: 
			return DTCO_STATUS_REST;
		case 4: 
			return DTCO_STATUS_STANDBY;
		default:
			return UNKNOWN;
		}
	}
	
	/**
	 * In these codes 2 maps to continuous and 3 to calendar week, which is not the order used by
	 * the detailed view.
	 */
	private static String getDTCORemainingSourceTranslated(int source) {
		switch (source) {
		case 1: 
			return REM_WORKING_DAY;
		case 2: 
			return REM_CONTINUOUS;
		case 3: 
			return REM_CALENDAR_WEEK;
		case 4: 
			return REM_WORKING_WEEK;
		default:
			return UNKNOWN;
		}
	}
	
	public int getDTCORemainingUpdateStatus() {
		return vehicle.getDTCORemainingUpdateStatus();
	}
	
	private static String getDTCOStatusSourceTranslated(int source) {
		switch (source) {
		case 1: 
			return DTCO_STATSOURCE_DTCO;
		case 2: 
			return DTCO_STATSOURCE_NAVI;
		default:
			return UNKNOWN;
		}
	}
	
	@Override
	public String toString() {
		// Falls back to an empty string so that a null remaining time never prints as "null".
		String s = getRemainingTime();
		return s != null ? s : "";
	}
}

package com.zenriro.logiweb.api.dtcodownload;

/**
 * Public state codes, card states and filter and sort keys. The sort strings match Sort_ constants
 * in DTCOOrderImplConstants by name, for example SORT_LAST_SUCCESSFUL_DL "OrderDate" and
 * Sort_OrderDate.
 */
public interface DTCODownloadConstants {

	// Wert fr Status waehrend der Authentifizierung.
	public final static int STATE_AUTH_PENDING = 21;

	/**
	 * State codes run from 21 to 39 without gaps. A new state needs an unused value so it cannot
	 * be mistaken for an existing one.
	 */
	public final static int STATE_AUTH_OK = 22;

	public final static int STATE_AUTH_ABORT_SCR = 23;

	public final static int STATE_AUTH_START = 24;

	public final static int STATE_TIMEOUT = 25;

	public final static int STATE_COMPLETED = 26;

	public final static int STATE_ABORT = 27;
	public final static int STATE_ABORT_DUPLICATE = 28;
	public final static int STATE_ABORT_MISSING_PHONENUMBER = 29;
	public final static int STATE_CANCELLED = 30;
	public final static int STATE_AUTH_TIMEOUT = 31;
	public final static int STATE_AUTH_DCD_DISABLED = 32;
	public final static int STATE_AUTH_ABORT_DTCO = 33;
	public final static int STATE_AUTH_ABORT_OBU = 34;
	public final static int STATE_ABORT_MISSING_FRAGMENT = 35;
	public final static int STATE_ABORT_TOO_EARLY = 36;
	public final static int STATE_NO_VEHICLE = 37;
	public final static int STATE_AUTH_NO_VEHICLE = 38;
	public final static int STATE_PAUSE_NO_SMART_CARD = 39;

	// Ein ungültiges Attribut.
	public final static int STATE_UNDEFINED = -1;

	// Ein ungültiges Attribut.
	public final static int CARD_STATUS_UNDEFINED = -1;

	// Wert fuer Status. Firmenkarte ist im Magazin (in der Box).
	public final static int CARD_STATUS_INSERTED = 0;

	// Wert fuer Status. Firmenkarte ist entnommen (nicht in der Box).
	public final static int CARD_STATUS_REMOVED = 1;

	// Ein Warnungs-Hinweis erwuenscht,
	// wenn eine Firmenkarte entnommen werden soll.
	public final static int CARD_STATUS_REMOVED_NEEDED = 2;

	// Filter Parameter
	public final static String FILTER_ORDER_DRIVER_IDENT_NUMBER = "DriverIdentNumber";
	/**
	 * These share their text with the SORT_ORDER_ keys of the same field, so a rename has to
	 * change both.
	 */
	public final static String FILTER_ORDER_DRIVER_LAST_NAME = "DriverLastName";
	public final static String FILTER_ORDER_DRIVER_FIRST_NAME = "DriverFirstName";

	// Bestimmt nach welchem Feld aufsteigend sortiert soll.

	// Aufsteigend Sortierung nach der Führerscheinnummer
	public final static String SORT_ORDER_DRIVER_IDENT_NUMBER = "DriverIdentNumber";
	// Aufsteigend Sortierung nach der Kartennummer des Fahrers
	public final static String SORT_ORDER_DRIVER_CARD_NUMBER = "DriverCardNumber";
	// Aufsteigend Sortierung nach dem Name (Nachname, Vorname) des Fahrers
	public final static String SORT_ORDER_DRIVER_LAST_NAME = "DriverLastName";
	public final static String SORT_ORDER_DRIVER_FIRST_NAME = "DriverFirstName";
	public final static String SORT_ORDER_DRIVER_DISPLAYED_NAME = "DriverDisplayedName";
	// Aufsteigend Sortierung nach der Kennzeichen des Fahrzeugs
	public final static String SORT_ORDER_VEHICLE_ID = "VehicleId";
	public final static String SORT_ORDER_VEHICLE_DENOTATION = "VehicleDenotation";
	// Aufsteigend Sortierung nach dem Datum der letzten erfolgreichen Bestellung
	public final static String SORT_LAST_SUCCESSFUL_DL = "OrderDate";
	// Aufsteigend Sortierung nach Anzahl der Tage,
	// nach denen der nächster Download zu verlangen ist.
	public final static String SORT_DAYS_TILL_NEXT_DL = "DaysTillNextDownload";
	// Aufsteigend Sortierung nach der Identifikationsnummer der Bestellung
	public final static String SORT_ORDER_ID = "OrderId";
	// Aufsteigend Sortierung nach dem Status der Bestellung
	public final static String SORT_ORDER_STATE = "OrderState";
	// Aufsteigend Sortierung nach dem Namen des Bestellenden
	public final static String SORT_ORDER_BY = "OrderBy";
	// Aufsteigend Sortierung nach dem Änderungsdatum des Status
	public final static String SORT_ORDER_SUCCESSFUL_AT = "OrderSuccessfulAt";
	// Aufsteigend Sortierung nach dem Text der Anmerkung
	public final static String SORT_ORDER_COMMENT = "OrderComment";
	/**
	 * The text matches the filter alias "CompanyCardNumber" used by
	 * DTCOOrderFilterByCompanyCardNumber.
	 */
	public final static String SORT_COMPANY_CARD_NUMBER = "CompanyCardNumber";
	public final static String SORT_COMPANY_CARD_STATUS = "CompanyCardStatus";

	// Eine Konstante für Ein Fahrzeug, wo keine Firmenkarte zugewiesen.
	public final static String VEHICLE_COMPANY_CARD_ASSIGNMENT_NO = "NO";

	// Eine Konstante für Ein Fahrzeug, wo beliebige Firmenkarte zugewiesen ist.
	public final static String VEHICLE_COMPANY_CARD_ASSIGNMENT_ALL = "ALL";

	/**
	 * These strings equal the property names registered in DCDDriverInfoOutImpl, for example
	 * "DownloadedAt" and "Archived".
	 */
	public final static String FILTER_DRIVER_IDENT_NUMBER = "DriverIdentNumber";
	public final static String FILTER_SIZE = "Size";
	public final static String FILTER_DOWNLOADED_AT = "DownloadedAt";
	public final static String FILTER_ARCHIVED = "Archived";
	/**
	 * Same text as the FILTER_ keys above, so filter and sort on one field use one name.
	 */
	public final static String SORT_DRIVER_IDENT_NUMBER = "DriverIdentNumber";
	public final static String SORT_SIZE = "Size";
	public final static String SORT_DOWNLOADED_AT = "DownloadedAt";
	public final static String SORT_ARCHIVED = "Archived";

	/**
	 * Spelled "DCDId", which differs in case from the property name "DcdId" in
	 * DCDDriverInfoOutImpl.
	 */
	public final static String SORT_DCD_ENTRY_ID = "DCDId";
	public final static String SORT_DCD_ENTRY_START_DATE = "StartDate";
	public final static String SORT_DCD_ENTRY_END_DATE = "EndDate";
}

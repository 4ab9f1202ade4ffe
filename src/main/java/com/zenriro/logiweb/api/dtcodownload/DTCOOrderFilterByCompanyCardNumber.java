/*
 * Builds a two-slot field filter on the company card number, where slot 0 fixes the alias
 * "CompanyCardNumber" and slot 1 holds the value. Both constructors register the same alias; the
 * no-argument one leaves the value null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

/**
 * Filters by FirmenkartenNr.
 *
 */
public class DTCOOrderFilterByCompanyCardNumber extends DTCOOrderFilter implements FieldFilter {

	/**
	 * Konstructor
	 * 
	 * @param value für Wert des Feldes.
	 */
	public DTCOOrderFilterByCompanyCardNumber(String value) {

		super("DTCOOrderFilterByCompanyCardNumber", 2);
		setStringProperty(0, "Alias", "CompanyCardNumber");
		setStringProperty(1, "Value", value);
	}

	/**
	 * Default-Konstruktor Konstructor.
	 */
	public DTCOOrderFilterByCompanyCardNumber() {

		super("DTCOOrderFilterByCompanyCardNumber", 2);
		setStringProperty(0, "Alias", "CompanyCardNumber");
		setStringProperty(1, "Value", null);
	}

}

/*
 * Builds a two-slot field filter on the order state, where slot 0 fixes the alias "OrderState" and
 * slot 1 holds the state as an Integer. That Integer is boxed from the int argument, or left null
 * by the no-argument constructor.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

/**
 * Filters by Status.
 *
 */
public class DTCOOrderFilterByOrderState extends DTCOOrderFilter implements FieldFilter {

	/**
	 * Konstructor
	 * 
	 * @param value für Wert des Feldes.
	 */
	public DTCOOrderFilterByOrderState(int value) {

		super("DTCOOrderFilterByOrderState", 2);
		setStringProperty(0, "Alias", "OrderState");
		setIntegerProperty(1, "Value", new Integer(value));
	}

	/**
	 * Default-Konstruktor Konstructor.
	 */
	public DTCOOrderFilterByOrderState() {

		super("DTCOOrderFilterByOrderState", 2);
		setStringProperty(0, "Alias", "OrderState");
		setIntegerProperty(1, "Value", null);
	}

}

/*
 * Maps each Calendar month constant to an enum value whose toString gives its translated name.
 * valueOf(int) goes from a Calendar month number back to the enum.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.zenriro.common.util.Translator;

import java.util.Calendar;

/**
 * Links Calendar month constants to translation keys. toString returns translated text.
 */
public enum Month {

	JANUARY(Calendar.JANUARY, "a3.autoReport.january"),
	FEBRUARY(Calendar.FEBRUARY, "a3.autoReport.february"),
	MARCH(Calendar.MARCH, "a3.autoReport.march"),
	APRIL(Calendar.APRIL, "a3.autoReport.april"),
	MAY(Calendar.MAY, "a3.autoReport.may"),
	JUNE(Calendar.JUNE, "a3.autoReport.june"),
	JULY(Calendar.JULY, "a3.autoReport.july"),
	AUGUST(Calendar.AUGUST, "a3.autoReport.august"),
	SEPTEMBER(Calendar.SEPTEMBER, "a3.autoReport.september"),
	OCTOBER(Calendar.OCTOBER, "a3.autoReport.october"),
	NOVEMBER(Calendar.NOVEMBER, "a3.autoReport.november"),
	DECEMBER(Calendar.DECEMBER, "a3.autoReport.december");

	/**
	 * Calendar month constant, which is zero-based, so JANUARY holds 0 and DECEMBER holds 11.
	 */
	private int monthNumber;

	private String translationKey;

	private Month(int monthNumber, String translationKey) {
		this.monthNumber = monthNumber;
		this.translationKey = translationKey;
	}

	public int getMonthNumber() { return monthNumber; }

	/**
	 * @throws IllegalArgumentException if unknown month number.
	 */
	public static Month valueOf(int monthNumber) {
		// Linear search over the twelve constants: 2 gives MARCH, while 12 or -1 matches nothing
		// and throws.
		for (Month month : values()) {
			if (month.getMonthNumber() == monthNumber) { return month; }
		}
		throw new IllegalArgumentException("Unknown month number");
	}

	@Override
	public String toString() {
		// The text is looked up through Translator on each call; name() still returns the constant
		// name.
		return Translator.get(translationKey);
	}

}

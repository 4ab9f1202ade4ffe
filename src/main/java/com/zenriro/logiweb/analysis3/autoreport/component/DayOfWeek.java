package com.zenriro.logiweb.analysis3.autoreport.component;

import com.zenriro.common.util.Translator;

import java.util.Calendar;

/**
 * Links Calendar day constants to translation keys. toString returns translated text, so use
 * name() or getDayNumber() for anything that is stored.
 */
public enum DayOfWeek {

	SUNDAY(Calendar.SUNDAY, "a3.autoReport.sunday"),
	MONDAY(Calendar.MONDAY, "a3.autoReport.monday"),
	TUESDAY(Calendar.TUESDAY, "a3.autoReport.tuesday"),
	WEDNESDAY(Calendar.WEDNESDAY, "a3.autoReport.wednesday"),
	THURSDAY(Calendar.THURSDAY, "a3.autoReport.thursday"),
	FRIDAY(Calendar.FRIDAY, "a3.autoReport.friday"),
	SATURDAY(Calendar.SATURDAY, "a3.autoReport.saturday");

	private int dayNumber;

	private String translationKey;

	private DayOfWeek(int dayNumber, String translationKey) {
		this.dayNumber = dayNumber;
		this.translationKey = translationKey;
	}

	/** @return Returns a day number. */
	public int getDayNumber() { return dayNumber; }

	/**
	 * Returns day of week by the specified number.
	 * @param dayNumber day number
	 * @return {@link DayOfWeek}
	 * @throws IllegalArgumentException if unknown day number.
	 */
	public static DayOfWeek valueOf(int dayNumber) {
		// This overloads Enum.valueOf(String) with an int lookup. For example, Calendar.MONDAY (2)
		// gives MONDAY, while 0 or 8 falls through to the exception.
		for (DayOfWeek dayOfWeek : values()) {
			if (dayOfWeek.getDayNumber() == dayNumber) { return dayOfWeek; }
		}
		throw new IllegalArgumentException("Unknown day number");
	}

	@Override
	public String toString() {
		// The result depends on the Translator's current language.
		return Translator.get(translationKey);
	}

}

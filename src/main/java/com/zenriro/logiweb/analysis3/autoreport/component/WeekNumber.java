/*
 * Lists the first to fourth week of a month as enum values that carry their number and show
 * translated text when converted to a string.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.AutoreportTranslateKeys;

/**
 * The week of a month (1 to 4) with its translation key. toString returns translated text.
 */
public enum WeekNumber {

	FIRST(1, AutoreportTranslateKeys.FIRST),
	SECOND(2, AutoreportTranslateKeys.SECOND),
	THIRD(3, AutoreportTranslateKeys.THIRD),
	FOURTH(4, AutoreportTranslateKeys.FOURTH);

	private int number;

	private String translationKey;

	private WeekNumber(int number, String translationKey) {
		this.number = number;
		this.translationKey = translationKey;
	}

	/**
	 * Numbered 1 to 4, unlike the zero-based ordinal, so FIRST gives 1.
	 */
	public int getNumber() { return number; }

	@Override
	public String toString() {
		return Translator.get(translationKey);
	}

}

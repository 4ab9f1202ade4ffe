/*
 * Maps each report evaluation period to a fixed int code and a translation key. valueOf(int) finds
 * a constant by that code, and toString returns translated text, so the shown string depends on
 * the language while the code stays the same.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.util.Translator;

import org.apache.log4j.Logger;

public enum EvaluationPeriod {
	PREVIOUS_DAY(0, "a3.autoReport.previousDay"),
	LAST_7_DAYS(1, "a3.autoReport.last7Days"),
	LAST_CALENDAR_WEEK(2, "a3.autoReport.lastCalendarWeek"),
	LAST_28_DAYS(3, "a3.autoReport.last28Days"),
	LAST_CALENDAR_MONTH(4, "a3.autoReport.lastCalendarMonth"),
	LAST_X_DAYS(5, "a3.autoReport.last");
	
	private static final long serialVersionUID = 0L; 
    private static final Logger logger = Logger.getLogger(EvaluationPeriod.class);

	private int periodCode;
	private String translationKey;

	EvaluationPeriod(int code, String resourceKey) {
		this.periodCode = code;
		this.translationKey = resourceKey;
	}
	
	public int getPeriodCode() {
		return periodCode;
	}

	public String getTranslationKey() {
		return translationKey;
	}
	
	/**
	 * Searches linearly by the code field, not by ordinal. A code with no match, such as 6, is
	 * logged and rejected with IllegalArgumentException.
	 */
	public static EvaluationPeriod valueOf(int code) throws IllegalArgumentException {
        for (EvaluationPeriod action : EvaluationPeriod.values()) {
            if (action.getPeriodCode() == code)
                return action;
        }
		    logger.error("illegal code of evaluation period");
        throw new IllegalArgumentException();
    }
	
	public String toString() {
		return Translator.get(translationKey);
	}
}

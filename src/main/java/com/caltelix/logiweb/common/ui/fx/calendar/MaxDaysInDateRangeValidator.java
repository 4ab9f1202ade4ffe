/*
 * Checks that a date range spans no more than maxDays days, measured in milliseconds between its
 * ends.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;
import com.zenriro.common.util.Translator;

/**
 * Rejects a range longer than the given number of days.
 */
public class MaxDaysInDateRangeValidator implements Validator<DateRangeModel> {
	private final int maxDays;

	public MaxDaysInDateRangeValidator(int maxDays) {
		this.maxDays = maxDays;
	}

	@Override
	public boolean validate(DateRangeModel range, FeedbackControl feedbackControl) {
		// Missing ends pass here, and so does a start after the end, whose length is negative.
		// Exactly maxDays is accepted: with 7, Monday 00:00 to the next Monday 00:00 passes, and
		// one minute more fails.
		if (range.getStartDate() == null || range.getEndDate() == null) {
			return true;
		}
		long length = range.getEndDate().getTime() - range.getStartDate().getTime();
		if (length > TimeUnit.DAYS.toMillis(maxDays)) {
			feedbackControl.warning(MessageFormat.format(Translator.get("date.range.too.long"), maxDays));
			return false;
		}
		return true;
	}
}

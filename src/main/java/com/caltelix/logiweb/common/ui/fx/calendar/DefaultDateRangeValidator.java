/*
 * Checks that a date range has both ends and that they are in order. At the first failed check it
 * warns through the feedback control with a translated message and returns false.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;
import com.zenriro.common.util.Translator;

/**
 * Rejects a range without both ends or whose start lies after its end.
 */
public class DefaultDateRangeValidator implements Validator<DateRangeModel> {

	@Override
	public boolean validate(DateRangeModel range, FeedbackControl feedbackControl) {
		if (range.getStartDate() == null || range.getEndDate() == null) {
			feedbackControl.warning(Translator.get("date.range.missing"));
			return false;
		}
		// after is strict, so a range whose start equals its end passes.
		if (range.getStartDate().after(range.getEndDate())) {
			feedbackControl.warning(Translator.get("date.range.start.after.end"));
			return false;
		}
		return true;
	}
}

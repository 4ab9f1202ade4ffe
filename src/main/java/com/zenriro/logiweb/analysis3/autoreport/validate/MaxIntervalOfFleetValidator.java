/*
 * Rejects a day interval above 31, with 31 itself allowed, and shows an information dialog through
 * JControl when it does.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator to test if the report interval of fleet report does not exceed 31 days.
 * 
 */
public class MaxIntervalOfFleetValidator extends JControl implements Validator<Integer> {

	private static final long serialVersionUID = 1L;

	private static final int MAX_FLEET_DAYS_INTERVAL = 31;

	@Override
	public boolean validate(Integer dayInterval, FeedbackControl feedBackControl) {
		// Unboxes the Integer, so a null interval throws NullPointerException. 31 passes and 32
		// fails.
		boolean valid = dayInterval <= MAX_FLEET_DAYS_INTERVAL;
		if (!valid) {
			showInformationDialog(Translator.get("a3.autoReport.maxIntervalForFleet.title"), null);
		}
		return valid;
	}
}

/*
 * Checks that MaxDaysInDateRangeValidator(95) accepts a range of exactly 95 days and rejects one
 * of 96, and that DefaultDateRangeValidator rejects an end before its start. Only warning texts
 * are collected, so the counts 1 and then 2 show that each failing call warns once and the passing
 * call not at all.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.caltelix.logiweb.common.FeedbackControl;

public class MaxDaysInDateRangeValidatorTest {

	@Test
	public void rejectsTooLongAndReversedRanges() {
		final List<String> warnings = new ArrayList<String>();
		FeedbackControl feedback = new FeedbackControl() {
			public void info(String text) {
			}

			public void warning(String text) {
				warnings.add(text);
			}

			public void error(String text) {
			}
		};
		Date start = new Date(0);
		MaxDaysInDateRangeValidator max = new MaxDaysInDateRangeValidator(95);
		assertTrue(max.validate(new DateRangeModel(start, new Date(TimeUnit.DAYS.toMillis(95))), feedback));
		assertFalse(max.validate(new DateRangeModel(start, new Date(TimeUnit.DAYS.toMillis(96))), feedback));
		assertEquals(1, warnings.size());
		assertFalse(new DefaultDateRangeValidator().validate(new DateRangeModel(new Date(1000), start), feedback));
		assertEquals(2, warnings.size());
	}
}

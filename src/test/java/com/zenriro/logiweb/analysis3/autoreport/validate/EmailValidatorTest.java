/*
 * Runs EmailValidator over address lists and records warnings through a FeedbackControl that keeps
 * only warning texts. One valid list raises no warning, while each of the three refused lists
 * raises one warning, in order.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import static org.junit.Assert.*;

import com.caltelix.logiweb.common.FeedbackControl;
import com.zenriro.logiweb.analysis3.autoreport.AutoreportTranslateKeys;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EmailValidatorTest {

	private final List<String> warnings = new ArrayList<String>();

	private final FeedbackControl feedback = new FeedbackControl() {
		public void warning(String text) { warnings.add(text); }
		public void error(String text) { }
		public void info(String text) { }
	};

	@Test
	public void refusesBadTooManyAndRepeatedAddresses() {
		EmailValidator v = new EmailValidator();
		// Semicolons and commas both separate addresses, and spaces around them are allowed.
		assertTrue(v.validate("fleet@example.com; boss@example.co.uk,a.b@c-d.de", feedback));
		assertTrue(warnings.isEmpty());

		assertFalse(v.validate("fleet@example.com;no-at-sign.com", feedback));
		StringBuilder many = new StringBuilder();
		// The loop runs MAX_EMAILS + 1 times, one address more than allowed. Every address is
		// distinct and well formed, so only the count rule can refuse the list.
		for (int i = 0; i <= EmailValidator.MAX_EMAILS; i++)
			many.append("user").append(i).append("@example.com;");
		assertFalse(v.validate(many.toString(), feedback));
		// These two addresses differ only in letter case, so repeats are detected without regard
		// to case.
		assertFalse(v.validate("fleet@example.com, Fleet@Example.com", feedback));
		assertEquals(3, warnings.size());
		// untranslated keys come back as they are
		assertEquals(AutoreportTranslateKeys.MESSAGE_BAD_EMAIL, warnings.get(0));
		assertEquals(AutoreportTranslateKeys.MESSAGE_UP_TO_20_EMAILS, warnings.get(1));
		assertEquals(AutoreportTranslateKeys.MESSAGE_SAME_EMAIL, warnings.get(2));
	}
}

/*
 * Checks a list of e-mail addresses. On the first problem found, it shows one translated warning
 * through the feedback control and returns false.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.AutoreportTranslateKeys;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Validator of a list of e-mail addresses separated by ';' or ','. Refuses a bad address, more
 * than MAX_EMAILS addresses and an address given twice (case-insensitive).
 */
public class EmailValidator implements Validator<String> {

	public static final int MAX_EMAILS = 20;

	private static final Pattern EMAIL = Pattern.compile("[\\w.%+'-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

	@Override
	public boolean validate(String text, FeedbackControl feedBackControl) {
		String[] emails = text.replace(" ", "").split(";|,");
		String key = null;
		Set<String> seen = new HashSet<String>();
		for (String email : emails) {
			if (!EMAIL.matcher(email).matches()) {
				key = AutoreportTranslateKeys.MESSAGE_BAD_EMAIL;
				break;
			}
			if (!seen.add(email.toLowerCase())) {
				key = AutoreportTranslateKeys.MESSAGE_SAME_EMAIL;
				break;
			}
		}
		// The count is checked only when every address passed, so 25 addresses that include a bad
		// one report the bad address.
		if (key == null && emails.length > MAX_EMAILS) {
			key = AutoreportTranslateKeys.MESSAGE_UP_TO_20_EMAILS;
		}
		if (key != null) {
			feedBackControl.warning(Translator.get(key));
		}
		return key == null;
	}
}

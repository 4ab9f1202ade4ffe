package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.util.Translator;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator to test emptyness of the field
 * 
 * 
 */
public class EmptyFieldValidator implements Validator<String> {

	/**
	 * Key passed to Translator on each failure, so the text follows the current language.
	 */
	private String messageKey;

	/**
	 * Contructor of the validator
	 * 
	 * @param messageKey
	 *            - the message to be displayed
	 */
	public EmptyFieldValidator(String messageKey) {
		this.messageKey = messageKey;
	}

	@Override
	public boolean validate(String text, FeedbackControl feedBackControl) {
		// Whitespace-only text is not empty and passes. A null text throws NullPointerException.
		boolean res = !text.isEmpty();
		if (!res) {
			feedBackControl.warning(Translator.get(messageKey));
		}
		return res;
	}
}

package com.caltelix.logiweb.common;

/**
 * Receives the messages of a validation.
 */
public interface FeedbackControl {

	void info(String text);

	void warning(String text);

	void error(String text);
}

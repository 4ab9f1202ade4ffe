package com.caltelix.logiweb.common;

/**
 * Checks a value and tells its findings to the feedback control.
 */
public interface Validator<T> {

	boolean validate(T value, FeedbackControl feedbackControl);
}

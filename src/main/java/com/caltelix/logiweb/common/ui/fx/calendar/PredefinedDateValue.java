package com.caltelix.logiweb.common.ui.fx.calendar;

/**
 * A named preset value, e.g. "today", whose value is computed when it is read.
 */
public interface PredefinedDateValue<T> {

	String getText();

	T getValue();

	String toReadableText();
}

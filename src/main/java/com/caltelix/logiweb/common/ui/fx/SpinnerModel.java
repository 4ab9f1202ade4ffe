package com.caltelix.logiweb.common.ui.fx;

import javafx.beans.property.ObjectProperty;

import com.caltelix.utils.Converter;

/**
 * The value of a Spinner, its steps and its text form.
 */
public interface SpinnerModel<T> {

	T getValue();

	void setValue(T value);

	ObjectProperty<T> valueProperty();

	T nextValue();

	T previousValue();

	Converter<T> getConverter();
}

package com.caltelix.utils;

import java.text.ParseException;

/**
 * Turns a value into its text and back.
 */
public interface Converter<T> {

	String toString(T value);

	T fromString(String text) throws ParseException;
}

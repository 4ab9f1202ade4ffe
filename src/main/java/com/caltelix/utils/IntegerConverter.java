package com.caltelix.utils;

import java.text.Format;
import java.text.ParseException;

/**
 * Converts integers through the given format; its parse may reject a text.
 */
public class IntegerConverter implements Converter<Integer> {
	private final Format format;

	public IntegerConverter(Format format) {
		this.format = format;
	}

	@Override
	public String toString(Integer value) {
		return value == null ? "" : format.format(value);
	}

	@Override
	public Integer fromString(String text) throws ParseException {
		return ((Number) format.parseObject(text)).intValue();
	}
}

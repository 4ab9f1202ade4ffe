package com.zenriro.common.util;

/**
 * A {@link java.text.MessageFormat} whose patterns may hold single quotes (apostrophes of translated
 * texts) as plain characters; placeholders are {0}, {1}, ...
 */
public class MessageFormat extends java.text.MessageFormat {

	private static final long serialVersionUID = 1L;

	public MessageFormat(String pattern) {
		super(pattern.replace("'", "''"));
	}

	public static String format(String pattern, Object... arguments) {
		return new MessageFormat(pattern).format(arguments);
	}
}

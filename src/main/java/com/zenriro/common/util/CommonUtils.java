package com.zenriro.common.util;

/**
 * General helpers.
 */
public class CommonUtils {

	/** equals that allows null on both sides. */
	public static boolean objectEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

/*
 * Static string helpers that accept null: emptiness and equality tests, character replacement,
 * parsing with a fallback default, literal splitting, joining and percentage text.
 */
package com.zenriro.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtilities {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Unlike String.replace, one character may become a whole string, e.g. "a-b" with '-' and "--"
	 * gives "a--b".
	 */
	public static String replaceAll(String s, char c, String replacement) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == c)
				sb.append(replacement);
			else
				sb.append(ch);
		}
		return sb.toString();
	}

	public static String replace(String s, char c, char replacement) {
		return s == null ? null : s.replace(c, replacement);
	}

	public static int parseInt(String s, int def) {
		try {
			return s != null ? Integer.parseInt(s.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Parses each value; a value that is no number becomes def. */
	public static int[] parseIntArray(String[] values, int def) {
		// Each entry keeps its position, so a bad value still takes its slot: {"1", "x"} with def
		// 0 gives {1, 0}.
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = parseInt(values[i], def);
		return result;
	}

	/** Splits at every occurrence of the separator (no regular expression). */
	public static String[] split(String s, String separator) {
		if (s == null)
			return new String[0];
		List<String> parts = new ArrayList<String>();
		int start = 0, pos;
		// The separator is matched literally and trailing empty parts are kept, e.g.
		// split("a::b::", "::") gives {"a", "b", ""}.
		while ((pos = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, pos));
			start = pos + separator.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	public static String concatValues(Collection<?> values, String separator) {
		return values == null ? "" : concatValues(values.toArray(), separator);
	}

	public static String concatValues(Object[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		if (values != null)
			for (Object v : values) {
				// The separator is added only once something has been written, so leading items
				// that print as empty text get none, e.g. {"", "a"} with "," gives "a"; null items
				// print as null.
				if (sb.length() > 0)
					sb.append(separator);
				sb.append(v);
			}
		return sb.toString();
	}

	/** A percentage value as text, e.g. 25.6 -> "25.6%". */
	public static String percentage(double percent) {
		// String.format uses the default locale here, so the decimal separator may be a comma,
		// e.g. "25,6%".
		return String.format("%.1f%%", percent);
	}

	/** As {@link #percentage(double)}, in brackets if asked: "(25.6%)". */
	public static String percentage(double percent, boolean brackets) {
		return brackets ? "(" + percentage(percent) + ")" : percentage(percent);
	}

	/** part of total as percentage text; "-" for a total of 0. */
	public static String percentage(double part, double total) {
		// Example: part 1 of total 4 gives 25.0 and so "25.0%".
		return total == 0 ? "-" : percentage(part * 100 / total);
	}
}

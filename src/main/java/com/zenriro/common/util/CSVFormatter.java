package com.zenriro.common.util;

import java.text.NumberFormat;

/**
 * Writes CSV: cells separated by ';', text cells in double quotes (quotes doubled), lines ended by CRLF,
 * decimals in the number format of the default locale without grouping.
 */
public class CSVFormatter {

	public static final char SEPARATOR = ';';
	public static final String LINE_END = "\r\n";

	private static NumberFormat decimalFormat;

	/** Takes the decimal format from the current default locale (after a language change). */
	public static synchronized void initFormatter() {
		decimalFormat = NumberFormat.getNumberInstance();
		decimalFormat.setGroupingUsed(false);
	}

	/** A decimal with the given number of fraction digits; "" for null. */
	public static synchronized String printDecimal(Number value, int digits) {
		if (value == null)
			return "";
		if (decimalFormat == null)
			initFormatter();
		decimalFormat.setMinimumFractionDigits(digits);
		decimalFormat.setMaximumFractionDigits(digits);
		return decimalFormat.format(value.doubleValue());
	}

	/** One cell followed by the separator; an array gives one cell per element. null gives an empty cell. */
	public static String formatCell(Object value) {
		if (value instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) value)
				sb.append(formatCell(o));
			return sb.toString();
		}
		if (value == null)
			return String.valueOf(SEPARATOR);
		if (value instanceof Number)
			return value.toString() + SEPARATOR;
		return '"' + value.toString().replace("\"", "\"\"") + '"' + SEPARATOR;
	}

	/** The cells as one line. */
	public static String formatRow(Object[] cells) {
		StringBuilder sb = new StringBuilder();
		for (Object cell : cells)
			sb.append(formatCell(cell));
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.append(LINE_END).toString();
	}

	public static String formatSheet(Object[][] rows) {
		StringBuilder sb = new StringBuilder();
		for (Object[] row : rows)
			sb.append(row != null ? formatRow(row) : LINE_END);
		return sb.toString();
	}
}

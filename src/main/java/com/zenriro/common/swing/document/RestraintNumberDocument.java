/*
 * Checks every insertion by building the text it would produce, scanning that text character by
 * character, then parsing it as a number against the optional ranges. The string goes in whole or
 * not at all; after that, RestraintDocument may still shorten it to the length limit. The decimal
 * separator comes from the format given to setFormat when it is a DecimalFormat, and otherwise
 * from the default locale.
 */
package com.zenriro.common.swing.document;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document taking only a number: digits, a decimal separator if decimal, a leading minus if
 * negative, and (if a range is on) a value within the integer or decimal range. An insert that
 * would make the text invalid is refused.
 */
public class RestraintNumberDocument extends RestraintDocument {

	private static final long serialVersionUID = 1L;

	private boolean decimal, negative, rangeInt, rangeFloat;
	private long minInt, maxInt;
	private double minFloat, maxFloat;
	private NumberFormat format;

	public RestraintNumberDocument(int maxLength, boolean decimal, boolean negative, boolean rangeInt, long minInt,
			long maxInt, boolean rangeFloat, double minFloat, double maxFloat) {
		super(maxLength);
		// The constructor uses setRestraints, so it and later changes share one path.
		setRestraints(decimal, negative, rangeInt, minInt, maxInt, rangeFloat, minFloat, maxFloat);
	}

	public void setRestraints(boolean decimal, boolean negative, boolean rangeInt, long minInt, long maxInt,
			boolean rangeFloat, double minFloat, double maxFloat) {
		this.decimal = decimal;
		this.negative = negative;
		this.rangeInt = rangeInt;
		this.minInt = minInt;
		this.maxInt = maxInt;
		this.rangeFloat = rangeFloat;
		this.minFloat = minFloat;
		this.maxFloat = maxFloat;
	}

	public void setFormat(NumberFormat format) {
		this.format = format;
	}

	private char decimalSeparator() {
		return format instanceof DecimalFormat ? ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator()
				: new DecimalFormatSymbols().getDecimalSeparator();
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null || str.length() == 0)
			return;
		String text = getText(0, getLength());
		// The whole resulting text is checked, not only the inserted part.
		String result = text.substring(0, offs) + str + text.substring(offs);
		if (isValid(result))
			super.insertString(offs, str, a);
	}

	private boolean isValid(String s) {
		char sep = decimalSeparator();
		boolean seenSep = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A minus is allowed only at index 0, and only when negative is set.
			if (c == '-' && i == 0 && negative)
				continue;
			// A second separator falls through to the digit check and makes the text invalid.
			if (c == sep && decimal && !seenSep) {
				seenSep = true;
				continue;
			}
			if (!Character.isDigit(c))
				return false;
		}
		// An empty text or a lone minus is accepted as an intermediate state while typing.
		if (s.equals("-") || s.length() == 0)
			return true;
		// Without a format, the separator is replaced by '.' for Double.valueOf. For example,
		// "3,5" with a comma separator becomes "3.5".
		Number n = format != null ? format.parse(s, new ParsePosition(0)) : parse(s.replace(sep, '.'));
		// Text that does not parse, such as a lone separator, is accepted because more digits may
		// follow.
		if (n == null)
			return true;
		// a value below a positive minimum may still grow into the range while typing
		if (rangeInt && (n.longValue() > maxInt || (n.longValue() < minInt && minInt <= 0)))
			return false;
		// For example, with a float range of 5 to 100, "3" is still accepted because it may grow
		// into "30", while "120" is refused.
		return !(rangeFloat && (n.doubleValue() > maxFloat || (n.doubleValue() < minFloat && minFloat <= 0)));
	}

	private static Number parse(String s) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			// Null signals unparsable text, which isValid accepts.
			return null;
		}
	}
}

/*
 * Numeric text field whose document is a RestraintNumberDocument built from a length limit,
 * decimal and sign flags, and either a long range or a double range. Every public constructor
 * passes its arguments on to the protected ten-argument one. Values are written through setNumber
 * or the setValue overloads, which render with the stored NumberFormat when one is set. They are
 * read through getNumber and its typed wrappers, which parse with that same format. setFormat
 * updates both the field and the document's copy.
 */
package com.zenriro.common.swing;

import com.zenriro.common.swing.document.RestraintDocument;
import com.zenriro.common.swing.document.RestraintNumberDocument;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class JRestraintNumberField extends WTextField
{
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("hiding")
	private static final Logger logger = Logger.getLogger(JRestraintNumberField.class);
	/**
	 * Null until setFormat is called. While it is null, getNumber and its typed wrappers return
	 * null, and the xxxValue methods fall back to the plain Java parsers.
	 */
	private NumberFormat format = null;

	public JRestraintNumberField()
	{
		this(-1, false, false, 0);
	}

	public JRestraintNumberField(int max_length)
	{
		this(max_length, false, false, 0);
	}

	public JRestraintNumberField(int max_length, boolean decimal, boolean negative)
	{
		this(max_length, decimal, negative, 0);
	}

	public JRestraintNumberField(int max_length, boolean decimal, boolean negative, int columns)
	{
		// No range is checked here: both range flags are false and the limits are the widest long
		// and double values.
		this(max_length, decimal, negative, false, Long.MIN_VALUE, Long.MAX_VALUE, false, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, columns);
	}

	public JRestraintNumberField(long min, long max)
	{
		this(min, max, 0);
	}

	public JRestraintNumberField(long min, long max, int columns)
	{
		// A minus sign is allowed only when the range is non-empty and starts below zero. For
		// example, min -5 and max 10 allow it, while min 0 and max 10, or min -5 and max -5, do
		// not.
		this(-1, false, max > min && min < 0, true, min, max, false, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, columns);
	}

	public JRestraintNumberField(double min, double max)
	{
		this(min, max, 0);
	}

	public JRestraintNumberField(double min, double max, int columns)
	{
		// Uses the same sign rule as the long range, but turns decimals on and checks the double
		// range instead of the long one.
		this(-1, true, max > min && min < 0, false, Long.MIN_VALUE, Long.MAX_VALUE, true, min, max, columns);
	}

	protected JRestraintNumberField(int max_length, boolean decimal, boolean negative, boolean rangeInt, long minInt,
			long maxInt, boolean rangeFloat, double minFloat, double maxFloat, int columns)
	{
		super(new RestraintNumberDocument(max_length, decimal, negative, rangeInt, minInt, maxInt, rangeFloat, minFloat,
				maxFloat), null, columns);
	}

	/**
	 * Passes the document exactly the arguments the two-long constructor does, minus the length.
	 * The call does nothing if the document is another type.
	 */
	public void setRestraints(long min, long max)
	{
		Document d = getDocument();
		if (d instanceof RestraintNumberDocument)
		{
			((RestraintNumberDocument) d).setRestraints(false, max > min && min < 0, true, min, max, false,
					Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
		}
	}

	public void setFormat(NumberFormat fmt)
	{
		format = fmt;
		Document d = getDocument();
		if (d instanceof RestraintNumberDocument)
		{
			((RestraintNumberDocument) d).setFormat(fmt);
		}
	}

	public NumberFormat getFormat()
	{
		return format;
	}

	public void setNumber(Number n)
	{
		// A null number clears the text. Otherwise the format takes precedence over toString, so
		// 1234.5 can show as "1,234.5" with a grouping format but as "1234.5" without one.
		setText(n != null ? format != null ? format.format(n) : n.toString() : null);
	}

	public void setValue(int i)
	{
		setNumber(new Integer(i));
	}

	public void setValue(long l)
	{
		setNumber(new Long(l));
	}

	public void setValue(float f)
	{
		setNumber(new Float(f));
	}

	public void setValue(double d)
	{
		setNumber(new Double(d));
	}

	/**
	 * Returns null when no format is set (after dumping the stack and logging) or when the text
	 * does not parse. NumberFormat.parse reads only a leading number, so text such as "12x" yields
	 * 12.
	 */
	public Number getNumber()
	{
		if (format == null)
		{
			Thread.currentThread();
			Thread.dumpStack();
			logger.error("JRestraintNumberField.getNumber: missing format, return null");
			return null;
		}

		try
		{
			return format.parse(getText());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public Integer getInteger()
	{
		Number n = getNumber();
		if (n == null)
		{
			return null;
		}
		// Narrowing uses Number.intValue, so a parsed 3.9 becomes 3.
		return new Integer(n.intValue());
	}

	public Long getLong()
	{
		Number n = getNumber();
		if (n == null)
		{
			return null;
		}
		return new Long(n.longValue());
	}

	public Float getFloat()
	{
		Number n = getNumber();
		if (n == null)
		{
			return null;
		}
		return new Float(n.floatValue());
	}

	public Double getDouble()
	{
		Number n = getNumber();
		if (n == null)
		{
			return null;
		}
		return new Double(n.doubleValue());
	}

	/**
	 * Without a format, the text goes to Integer.parseInt, so "1,000", "1.5" or an empty field
	 * return defaultValue. With a format, getNumber parses the text and defaultValue covers its
	 * null result.
	 */
	public int intValue(int defaultValue)
	{
		if (format == null)
		{
			try
			{
				return Integer.parseInt(getText());
			}
			catch (NumberFormatException e)
			{
			}
			return defaultValue;
		}

		Number n = getNumber();
		if (n == null)
		{
			return defaultValue;
		}
		return n.intValue();
	}

	public long longValue(long defaultValue)
	{
		if (format == null)
		{
			try
			{
				return Long.parseLong(getText());
			}
			catch (NumberFormatException e)
			{
			}
			return defaultValue;
		}

		Number n = getNumber();
		if (n == null)
		{
			return defaultValue;
		}
		return n.longValue();
	}

	public float floatValue(float defaultValue)
	{
		if (format == null)
		{
			try
			{
				return Float.parseFloat(getText());
			}
			catch (NumberFormatException e)
			{
			}
			return defaultValue;
		}

		Number n = getNumber();
		if (n == null)
		{
			return defaultValue;
		}
		return n.floatValue();
	}

	public double doubleValue(double defaultValue)
	{
		if (format == null)
		{
			try
			{
				return Double.parseDouble(getText());
			}
			catch (NumberFormatException e)
			{
			}
			return defaultValue;
		}

		Number n = getNumber();
		if (n == null)
		{
			return defaultValue;
		}
		return n.doubleValue();
	}

	/**
	 * Checks only for empty text and a lone minus sign; the text is not parsed.
	 */
	public boolean isValidNumber()
	{
		String s = getText();
		return s != null && s.length() != 0 && !s.equals("-");
	}

	/**
	 * Silently ignored when the document is not a RestraintDocument.
	 */
	public void setMaxLength(int max_length)
	{
		Document doc = getDocument();
		if (doc instanceof RestraintDocument)
		{
			((RestraintDocument) doc).setMaxLength(max_length);
		}
	}

	public int getMaxLength()
	{
		Document doc = getDocument();
		if (doc instanceof RestraintDocument)
		{
			return ((RestraintDocument) doc).getMaxLength();
		}
		// -1 signals that the document is not a RestraintDocument.
		return -1;
	}
}

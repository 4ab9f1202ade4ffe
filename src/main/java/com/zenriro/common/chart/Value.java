package com.zenriro.common.chart;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * A value of a chart or report with its description and colour. Decimals are printed and parsed in
 * the number format of the default locale (with grouping); {@link #initFormatter()} takes a new
 * locale.
 */
public abstract class Value implements Serializable {

	private static final long serialVersionUID = 1L;

	private static NumberFormat format;

	private String description;
	private Color color;
	private String unit;
	private Integer dueStatus;
	private double percentage;

	protected Value(String description, Color color) {
		this.description = description;
		this.color = color;
	}

	public abstract double getValue();

	public long getIntValue() {
		return Math.round(getValue());
	}

	/** The value as text, followed by the unit if there is one. */
	public String print() {
		return printDecimal(getValue(), 1) + (unit != null ? " " + unit : "");
	}

	/** The value as text followed by suffix (none for null). */
	public String printValue(String suffix) {
		return print() + (suffix != null ? suffix : "");
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** The maintenance due status sent by the server, or null. */
	public Integer getDueStatus() {
		return dueStatus;
	}

	public void setDueStatus(Integer dueStatus) {
		this.dueStatus = dueStatus;
	}

	/** The share of the value in its list, in percent (see ValueList.calcPercentage). */
	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return print();
	}

	public static synchronized void initFormatter() {
		format = NumberFormat.getNumberInstance();
	}

	private static NumberFormat format(int digits) {
		if (format == null)
			initFormatter();
		format.setMinimumFractionDigits(digits);
		format.setMaximumFractionDigits(digits);
		return format;
	}

	public static String printDecimal(double value) {
		return printDecimal(value, 0);
	}

	/** value with digits fraction digits, e.g. 1234.56, 1 -> "1,234.6" (en) / "1.234,6" (de). */
	public static synchronized String printDecimal(double value, int digits) {
		return format(digits).format(value);
	}

	/** value with digits fraction digits followed by unit, a unit starting with '%' without a space. */
	public static String printDecimal(double value, int digits, String unit) {
		return printDecimal(value, digits) + (unit == null ? "" : unit.startsWith("%") ? unit : " " + unit);
	}

	/** "" for null. */
	public static String printDecimal(Number value, int digits) {
		return value == null ? "" : printDecimal(value.doubleValue(), digits);
	}

	/**
	 * Parses a decimal printed by printDecimal, rounded to digits fraction digits; text that is no
	 * number throws NumberFormatException.
	 */
	public static synchronized Number parseDecimal(String text, int digits) {
		Number n;
		try {
			n = format(digits).parse(text.trim());
		} catch (ParseException e) {
			throw new NumberFormatException(e.getMessage());
		}
		double f = Math.pow(10, digits);
		return Double.valueOf(Math.round(n.doubleValue() * f) / f);
	}
}

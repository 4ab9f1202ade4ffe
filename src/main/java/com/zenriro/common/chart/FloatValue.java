/*
 * Holds a decimal value that can be changed after construction and prints it in the locale format
 * of Value.printDecimal, with one fraction digit unless a constructor takes digits, followed by a
 * space and the unit if one is set.
 */
package com.zenriro.common.chart;

import java.awt.Color;
import java.util.Date;

/**
 * A decimal value.
 */
public class FloatValue extends Value {

	private static final long serialVersionUID = 1L;

	private double value;
	private int digits = 1;

	public FloatValue(double value) {
		this(value, null, (Color) null);
	}

	public FloatValue(double value, String description) {
		this(value, description, (Color) null);
	}

	/**
	 * Takes unit before description, the reverse of the (value, description, color) order it
	 * delegates to.
	 */
	public FloatValue(double value, String unit, String description) {
		this(value, description, (Color) null);
		setUnit(unit);
	}

	/** date: the time of the measurement, which the description already names. */
	public FloatValue(double value, String description, Date date) {
		this(value, description, (Color) null);
	}

	public FloatValue(double value, String description, Color color) {
		super(description, color);
		this.value = value;
	}

	public FloatValue(double value, int digits, String unit, String description) {
		this(value, unit, description);
		this.digits = digits;
	}

	public FloatValue(double value, int digits, String description, Color color) {
		this(value, description, color);
		this.digits = digits;
	}

	@Override
	public String print() {
		// Example: value 1234.56, digits 1 and unit "kg" print as "1,234.6 kg" in an English
		// locale.
		return printDecimal(getValue(), digits) + (getUnit() != null ? " " + getUnit() : "");
	}

	@Override
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}

package com.zenriro.common.chart;

import java.awt.Color;

/**
 * A decimal value.
 */
public class FloatValue extends Value {

	private static final long serialVersionUID = 1L;

	private double value;
	private int digits = 1;

	public FloatValue(double value) {
		this(value, null, null);
	}

	public FloatValue(double value, String description) {
		this(value, description, null);
	}

	public FloatValue(double value, String description, Color color) {
		super(description, color);
		this.value = value;
	}

	public FloatValue(double value, int digits, String unit, String description) {
		this(value, description, null);
		this.digits = digits;
		setUnit(unit);
	}

	public FloatValue(double value, int digits, String description, Color color) {
		this(value, description, color);
		this.digits = digits;
	}

	@Override
	public String print() {
		return printDecimal(value, digits) + (getUnit() != null ? " " + getUnit() : "");
	}

	@Override
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}

/*
 * Holds a fixed integer value that is printed like a decimal but with no fraction digits.
 */
package com.zenriro.common.chart;

import java.awt.Color;

/**
 * An integer value.
 */
public class IntValue extends Value {

	private static final long serialVersionUID = 1L;

	private final int value;

	public IntValue(int value, String description) {
		this(value, description, null);
	}

	public IntValue(int value, String description, Color color) {
		super(description, color);
		this.value = value;
	}

	public IntValue(int value, String unit, String description, Integer dueStatus) {
		this(value, description, null);
		setUnit(unit);
		setDueStatus(dueStatus);
	}

	public int intValue() {
		return value;
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public String print() {
		// Example: 1234 with unit "h" prints as "1,234 h" in an English locale, because
		// printDecimal groups thousands.
		return printDecimal(value, 0) + (getUnit() != null ? " " + getUnit() : "");
	}
}

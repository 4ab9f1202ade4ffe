package com.zenriro.common.chart;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A named list of values, drawn as one series of a chart.
 */
public class ValueList extends ArrayList<Value> {

	private static final long serialVersionUID = 1L;

	private String description;
	private Color color;
	private String unit;

	public ValueList() {
	}

	/** unit: the unit of the values, printed at the scale. */
	public ValueList(String unit) {
		this.unit = unit;
	}

	public ValueList(Color color) {
		this.color = color;
	}

	public ValueList(Color color, String unit) {
		this.color = color;
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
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

	public void addValue(Value v) {
		add(v);
	}

	public Value getValue(int i) {
		return get(i);
	}

	public Value[] getValues() {
		return toArray(new Value[size()]);
	}

	/** Sets each value's percentage of the sum of the list. */
	public void calcPercentage() {
		calcPercentage(getSum());
	}

	/** Sets each value's percentage of total (0 if total is 0); null entries are skipped. */
	public void calcPercentage(double total) {
		for (Value v : this)
			if (v != null)
				v.setPercentage(total != 0 ? v.getValue() * 100 / total : 0);
	}

	/** The largest value, 0 for an empty list. */
	public double getMax() {
		double max = 0;
		for (Value v : this)
			if (v != null)
				max = Math.max(max, v.getValue());
		return max;
	}

	public double getSum() {
		double sum = 0;
		for (Value v : this)
			sum += v != null ? v.getValue() : 0;
		return sum;
	}
}

package com.zenriro.common.chart;

import java.awt.Color;

/**
 * A value list that holds its average as a value of its own, at a fixed place among the values and
 * drawn as a line across the chart if a line style is set. The average is the mean of the other
 * values unless a customized value is set.
 */
public class AverageValueList extends ValueList {

	private static final long serialVersionUID = 1L;

	private final AverageValue average;
	private final int averageIndex;
	private LineStyle averageLineStyle;

	/** averageColor null: the list's colour; averageIndex: the place of the average in the list. */
	public AverageValueList(Color color, Color averageColor, String description, int averageIndex,
			String averageDescription) {
		super(color);
		setDescription(description);
		this.averageIndex = averageIndex;
		average = new AverageValue(averageDescription, averageColor);
		add(Math.min(averageIndex, size()), average);
	}

	public AverageValue getAverageValue() {
		return average;
	}

	public LineStyle getAverageLineStyle() {
		return averageLineStyle;
	}

	public void setAverageLineStyle(LineStyle averageLineStyle) {
		this.averageLineStyle = averageLineStyle;
	}

	/** Removes all values but the average. */
	@Override
	public void clear() {
		super.clear();
		add(Math.min(averageIndex, size()), average);
	}

	public class AverageValue extends FloatValue {

		private static final long serialVersionUID = 1L;

		private Double customizedValue;

		AverageValue(String description, Color color) {
			super(0, description, color);
		}

		public void setCustomizedValue(double value) {
			customizedValue = value;
		}

		@Override
		public double getValue() {
			if (customizedValue != null)
				return customizedValue;
			double sum = 0;
			for (Value v : AverageValueList.this)
				if (v != this && v != null)
					sum += v.getValue();
			return size() > 1 ? sum / (size() - 1) : 0;
		}
	}
}

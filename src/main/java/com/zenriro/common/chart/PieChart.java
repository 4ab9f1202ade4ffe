package com.zenriro.common.chart;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws the values as slices of a pie; setValues computes the values' percentages.
 */
public class PieChart extends Chart {

	private static final long serialVersionUID = 1L;

	private final PiePlotter plotter = new PiePlotter();

	public PiePlotter getPlotter() {
		return plotter;
	}

	@Override
	public void setValues(ValueList values) {
		super.setValues(values);
		getValueList().calcPercentage();
	}

	@Override
	protected void paintChart(Graphics2D g, Rectangle r) {
		plotter.plot(g, getValueList(), r);
	}
}

package com.zenriro.common.chart;

/**
 * Draws each value as a bar: orientation 0 upright on the x axis, 1 to the right from the y axis.
 */
public class BarChart extends ScalableChart {

	private static final long serialVersionUID = 1L;

	public BarChart() {
		this(0);
	}

	public BarChart(int orientation) {
		super(orientation);
		addPlotter(new BarPlotter());
	}

	public BarPlotter getPlotter() {
		return (BarPlotter) plotter;
	}
}

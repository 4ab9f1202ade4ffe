package com.zenriro.common.chart;

/**
 * Joins the values by a line: orientation 0 along the x axis, 1 down the y axis.
 */
public class LineChart extends ScalableChart {

	private static final long serialVersionUID = 1L;

	public LineChart(int orientation) {
		super(orientation);
		addPlotter(new LinePlotter());
	}

	public LinePlotter getPlotter() {
		return (LinePlotter) plotter;
	}
}

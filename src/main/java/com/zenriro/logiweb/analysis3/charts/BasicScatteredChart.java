package com.zenriro.logiweb.analysis3.charts;

import javafx.scene.chart.Axis;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.ScatterChart;

public abstract class BasicScatteredChart<X> {

	/**
	 * The y-axis is always categorical. Subclasses only supply the x-axis.
	 */
	protected ScatterChart<X, String> getChart() {
		CategoryAxis yAxis = new CategoryAxis();
		ScatterChart<X, String> chart = new ScatterChart<X, String>(getXAxis(), yAxis);
		return chart;
	}

	protected abstract Axis<X> getXAxis();
}

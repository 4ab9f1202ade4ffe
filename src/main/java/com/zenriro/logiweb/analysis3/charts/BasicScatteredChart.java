/*
 * Builds a scatter chart with a category y axis and an x axis supplied by the subclass.
 */
package com.zenriro.logiweb.analysis3.charts;

import javafx.scene.chart.Axis;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.ScatterChart;

public abstract class BasicScatteredChart<X> {

	protected ScatterChart<X, String> getChart() {
		CategoryAxis yAxis = new CategoryAxis();
		return new ScatterChart<X, String>(getXAxis(), yAxis);
	}

	protected abstract Axis<X> getXAxis();
}

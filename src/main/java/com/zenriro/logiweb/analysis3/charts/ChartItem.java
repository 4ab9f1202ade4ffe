/*
 * Pairs a data-unit description with the scatter chart built for it, and derives a display name
 * from the unit's chart name key. Equality compares the unit by reference and hashing uses the
 * unit's hash. Two items holding the same unit object are therefore equal whatever chart they
 * hold.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.util.Translator;

import javafx.scene.chart.ScatterChart;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ChartItem {
	private final VOADataUnitInfo columnUnit;
	private final ScatterChart<Number, String> chart;

	public ChartItem(VOADataUnitInfo columnUnit, ScatterChart<Number, String> chart) {
		super();
		this.columnUnit = columnUnit;
		this.chart = chart;
	}

	public VOADataUnitInfo getColumnUnit() {
		return columnUnit;
	}

	public String getDisplayName() {
		return columnUnit.getColumnNameKeyChart();
	}

	public ScatterChart<Number, String> getChart() {
		return chart;
	}

	@Override
	public int hashCode() {
		return columnUnit.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof ChartItem)) {
			return false;
		}

		// cast to appropriate type
		ChartItem other = (ChartItem) o;
		return this.columnUnit == other.columnUnit;
	}

	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE);
		sb.append("columnUnit", columnUnit).append("displayName", getDisplayName()).append("chartTemplate", chart);
		return sb.toString();
	}

	/**
	 * Subclasses can override this to change the text that stripChartDisplayName works on.
	 */
	protected String computeValue() {
		return Translator.get(getDisplayName());
	}

	/**
	 * Cuts the translated name at its last '[' and trims it, so 'Speed [km/h]' becomes 'Speed'.
	 * When there is no '[', or the only one found is at position 0, the whole translated name is
	 * returned.
	 */
	public String stripChartDisplayName() {
		String translatedValue = computeValue();
		final char[] charToRemove = { '[' };
		int idx = -1;
		for (int i = 0; i < charToRemove.length; i++) {
			idx = translatedValue.lastIndexOf(charToRemove[i]);
			if (idx > 0)
				break;
		}
		if (idx != -1 && idx != 0) {
			return new String(translatedValue.substring(0, idx)).trim();
		} else {
			return translatedValue;
		}
	}
}

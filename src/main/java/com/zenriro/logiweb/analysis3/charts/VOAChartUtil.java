package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.swingx.AbstractListbasedTableModel;

/**
 * Functions to handle voa instances for charts.
 */
public class VOAChartUtil {
	/**
	 * Prevents "instantiation".
	 */
	private VOAChartUtil() {
		/* nop */
	}

	/**
	 * Returns the chart data for a VOA value.
	 * 
	 * @param voaData
	 *            is the VOA value.
	 * @param col
	 *            is the unit info associated to the value.
	 * @return the chart data for the value, or <code>null</code> if there is no value.
	 */
	public static VOAChartSerieData getValue(Object voaData, VOADataUnitInfo col) {
		String value = null;
		String clazz = null;
		if (voaData instanceof AbstractListbasedTableModel.ValueWrapper) {
			final AbstractListbasedTableModel.ValueWrapper vwrapper = (AbstractListbasedTableModel.ValueWrapper) voaData;
			// Keeps the wrapper's display text, not the raw wrapped value.
			value = vwrapper.toString(); // Note the display value
			final Object valObject = ( (AbstractListbasedTableModel.ValueWrapper) voaData ).getValue();
			if (valObject instanceof Object[]) {
				final Object[] valueArr = (Object[]) ( (AbstractListbasedTableModel.ValueWrapper) voaData ).getValue();
				// An array needs at least two entries before its last one is read as the class;
				// one-element arrays get no class.
				if (valueArr.length > 1) {
					// the last entry holds the class of the value
					final Object clazzValue = valueArr[valueArr.length - 1];
					if (clazzValue != null) {
						clazz = clazzValue.toString();
					}
				}
			}
		} else if (voaData != null) {
			value = voaData.toString();
		}
		if (value != null) {
			value = formatValue(value, col);
		}
		// Null input, or a null display text, yields null rather than a data object with an empty
		// value.
		return value != null ? new VOAChartSerieData(col, value, clazz) : null;
	}

	/**
	 * Formats the value of the given column unit; currently the value is returned unchanged.
	 * 
	 * @param value
	 *            is the value to be formatted.
	 * @param col
	 *            is the unit info object for the value.
	 * @return the formatted version of the value.
	 */
	private static String formatValue(String value, VOADataUnitInfo col) {
		return value;
	}
}

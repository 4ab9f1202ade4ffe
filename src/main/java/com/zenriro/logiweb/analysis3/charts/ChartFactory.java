package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.logiweb.analysis2.VOABasicTableModel;

import javafx.geometry.Side;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.ScatterChart;

public class ChartFactory {
	/**
	 * Creates a chart item for the given visible column.
	 * 
	 * @param visibleColIndex
	 *            - the visible column index
	 * @param tableModel
	 *            - the table model
	 * @return the chart item, or null if the column is not a data column
	 */
	public static ChartItem forVOAColumn(int visibleColIndex, VOABasicTableModel tableModel) {
		int originalCol = tableModel.getOriginalColumn(visibleColIndex);
		// -1 marks a label column, so callers must handle a null result.
		if (originalCol == -1) {
			// the column addressed is not a data-column but a label-column
			return null; 
		}
		String columnNameKey = tableModel.getColumnName(visibleColIndex);
		VOADataUnitInfo colum = new VOADataUnitInfo(originalCol, columnNameKey);
		return createChartItemWith(colum, tableModel);
	}

	/**
	 * @param dataUnit
	 *            - the data unit shown on the horizontal axis
	 * @param tableModel
	 *            - the table model
	 * @return the chart item
	 */
	private static ChartItem createChartItemWith(VOADataUnitInfo dataUnit, VOABasicTableModel tableModel) {
		CategoryAxis cat = new CategoryAxis();
		cat.setSide(Side.LEFT); 
		cat.setTickLength(3); 

		// These settings are made on the data unit's own axis, so they stay with that object.
		dataUnit.getAxis().setSide(Side.BOTTOM);
		dataUnit.getAxis().setMinorTickVisible(false);
		dataUnit.getAxis().setTickLabelsVisible(true);
		dataUnit.getAxis().setTickLength(3);

		// Numbers on the bottom axis and categories on the left axis, matching ChartItem's chart
		// type.
		ScatterChart<Number, String> chart = new ScatterChart<Number, String>(dataUnit.getAxis(), cat);
		return new ChartItem(dataUnit, chart);
	}
}

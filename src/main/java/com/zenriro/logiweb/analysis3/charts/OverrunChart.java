package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.logiweb.analysis2.VOATableModel;

import java.text.NumberFormat;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * The chart to show the Over run element.
 */
public class OverrunChart extends DetailedAnalysisBarChart {
	/**
	 * Creates a new instance of this class.
	 */
	public OverrunChart() {
		super(null, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 */
	public OverrunChart(VOATableModel tableModel) {
		super(tableModel, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param _sAdapt
	 *            is the adaptation mode passed to the base chart.
	 * @see com.zenriro.logiweb.analysis3.charts.DetailedAnalysisBarChart#DetailedAnalysisBarChart(com.zenriro.logiweb.analysis2.VOATableModel,
	 *      short)
	 */
	public OverrunChart(short _sAdapt) {
		super(null, _sAdapt);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 * @param _sAdapt
	 *            is the adaptation mode passed to the base chart.
	 * @see com.zenriro.logiweb.analysis3.charts.DetailedAnalysisBarChart#DetailedAnalysisBarChart(com.zenriro.logiweb.analysis2
	 *      .VOATableModel, short)
	 */
	public OverrunChart(VOATableModel tableModel, short _sAdapt) {
		super(tableModel, _sAdapt);
	}

	/**
	 * Adds the first data row into chart.
	 * 
	 * @param barChart
	 *            is the chart to be refreshed with data rows
	 */
	@Override
	protected void doRefresh(BarChart<String, Number> barChart) {
		// Only the first row is charted; an empty model leaves the chart without a series.
		int size = getTableModel().getListModel().getSize();
		int row = 0;
		if (row < size) {
			final XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
			// Walks every column of the model, not arColKeys, so any numeric cell becomes a bar.
			for (int col = 0, colCount = getTableModel().getAllColumnCount(); col < colCount; col++) {
				final Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(col));
				if (objVal != null) { // values can be missing
					final String val = objVal.toString();
					try {
						final NumberFormat nf = NumberFormat.getNumberInstance();
						final Number nbVal = nf.parse(val).doubleValue();

						final String colName = getTableModel().getColumnNameFromAll(col);
						// A blank column name drops the value even when it parsed.
						if (StringUtils.isNotBlank(colName)) {
							final String cat = computeCategoryLabel(colName);
							final DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
							rowCol.row = row;
							// Stores the loop index, not the original column number.
							rowCol.col = col;
							final XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, rowCol);
							serie.getData().add(xyChartData);
						}

					} catch (final Exception e) {
						// values that cannot be parsed are skipped
					}
				}
			}
			barChart.getData().add(serie);
		}
	}

	/**
	 * Creates tool tip text for a data item in the chart.
	 * 
	 * @param data
	 *            is the data item to create the tool tip text for.
	 * @param dataItem
	 *            is the table data item that is shown by the node.
	 * @return the tool tip text for the specified data item.
	 */
	@Override
	protected String createToolTipText(XYChart.Data<String, Number> data, DetailedAnalysisChartController.TableDataItem dataItem) {
		// The tool tip ignores which bar was hovered; it always shows the first two key columns of
		// the same row.
		final String[] arStr = new String[arColKeys.length];
		for (int i = 0; i < arColKeys.length; i++) {
			final int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);
			final Object objVal = getTableModel().getValue(dataItem.row, getTableModel().getOriginalColumnfromAll(iModelCol));
			if (objVal != null) {
				arStr[i] = objVal.toString();
			}
		}
		final StringBuffer sb = new StringBuffer();
		// A missing value stays null and is appended as the text "null".
		sb.append(arStr[0]).append("% / ").append(arStr[1]);
		return sb.toString();
	}

}

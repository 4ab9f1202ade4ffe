package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.logiweb.analysis2.VOATableModel;

import java.text.NumberFormat;

import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * The chart to show the Speed element.
 */
public class SpeedChart extends DetailedAnalysisBarChart {
	/**
	 * Creates a new instance of this class.
	 */
	public SpeedChart() {
		super(null, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 */
	public SpeedChart(VOATableModel tableModel) {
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
	public SpeedChart(short _sAdapt) {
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
	public SpeedChart(VOATableModel tableModel, short _sAdapt) {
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

			for (int i = 0; i < arColKeys.length; i++) {
				final int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);

				final Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));
				if (objVal != null) {
					final String val = objVal.toString();
					try {
						final NumberFormat nf = NumberFormat.getNumberInstance();
						final Number nbVal = nf.parse(val).doubleValue();

						// The category label comes from the column name at iModelCol, not from the
						// key.
						final String colName = getTableModel().getColumnNameFromAll(iModelCol);
						if (StringUtils.isNotBlank(colName)) {
							final String cat = computeCategoryLabel(colName);
							final DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
							rowCol.row = row;
							// Stores the model column index that customizeDataNode checks.
							rowCol.col = iModelCol;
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
	}// method

	/**
	 * Customizes the data node for a data item in the chart.
	 * 
	 * @param node
	 *            is the data node to customize.
	 * @param dataItem
	 *            is the table data item that is shown by the node.
	 */
	@Override
	protected void customizeDataNode(Node node, DetailedAnalysisChartController.TableDataItem dataItem) {
		// Only column 6 is drawn red; other bars keep the style-sheet fill.
		if (dataItem.col == 6) {
			node.setStyle("-fx-bar-fill: rgb(205,0,55);"); // red
		}
	}

}

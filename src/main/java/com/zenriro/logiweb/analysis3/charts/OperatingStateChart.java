package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.logiweb.analysis2.VOATableModel;

import java.text.NumberFormat;

import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * The chart to show the Operating state element.
 */
public class OperatingStateChart extends DetailedAnalysisBarChart {
	/**
	 * Creates a new instance of this class.
	 */
	public OperatingStateChart() {
		super(null, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param _sAdapt
	 *            is the adaptation mode passed to the base chart.
	 * @see com.zenriro.logiweb.analysis3.charts.DetailedAnalysisBarChart#DetailedAnalysisBarChart(com.zenriro.logiweb
	 *      .analysis2.VOATableModel, short)
	 */
	public OperatingStateChart(short _sAdapt) {
		super(null, _sAdapt);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 */
	public OperatingStateChart(VOATableModel tableModel) {
		super(tableModel, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 * @param _sAdapt
	 *            is the adaptation mode passed to the base chart.
	 * @see com.zenriro.logiweb.analysis3.charts.DetailedAnalysisBarChart#DetailedAnalysisBarChart(com.zenriro.logiweb
	 *      .analysis2.VOATableModel, short)
	 */
	public OperatingStateChart(VOATableModel tableModel, short _sAdapt) {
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
				// The key is looked up among all columns and then mapped through
				// getOriginalColumnfromAll to read the value.
				final int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);

				final Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));

				if (objVal != null) {
					final String val = objVal.toString();
					try {
						final NumberFormat nf = NumberFormat.getNumberInstance();
						// A value that cannot be parsed throws here, and the catch drops only that
						// bar.
						final Number nbVal = nf.parse(val).doubleValue();

						if (StringUtils.isNotBlank(arColKeys[i])) {
							final String cat = computeCategoryLabel(arColKeys[i]);
							final DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
							rowCol.row = row;
							// Stores the model column index; createToolTipText and
							// customizeDataNode both depend on it.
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
		final StringBuffer sb = new StringBuffer();
		// Each known column pairs its percentage with a value from a second, fixed column; any
		// other column gets an empty tool tip.
		switch (getTableModel().getOriginalColumnfromAll(dataItem.col)) {
		case 102:
			sb.append(getTableModel().getValue(dataItem.row, 102)).append(" % / ").append(getTableModel().getValue(dataItem.row, 5));
			break;
		case 103:
			sb.append(getTableModel().getValue(dataItem.row, 103)).append(" % / ").append(getTableModel().getValue(dataItem.row, 61));
			break;
		case 104:
			sb.append(getTableModel().getValue(dataItem.row, 104)).append(" % / ").append(getTableModel().getValue(dataItem.row, 111));
			break;
		case 105:
			sb.append(getTableModel().getValue(dataItem.row, 105)).append(" % / ").append(getTableModel().getValue(dataItem.row, 64));
			break;
		default:
			sb.append("");
			break;
		}
		return sb.toString();
	}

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

		// Only column 8 gets its own colour; all other bars keep the style-sheet fill.
		switch (dataItem.col) {
		case 8:
			node.setStyle("-fx-bar-fill: rgb(205,0,55);"); // red
			break;
		}// switch

	}

}

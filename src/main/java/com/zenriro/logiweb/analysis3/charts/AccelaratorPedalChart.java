/*
 * Fills a bar chart with one series from the first row of the table model, one bar per column key
 * whose cell parses as a number. The keys come from the accPedalProfile chart definition, loaded
 * only when the model's id is speed; for other models this class leaves the keys unchanged. Bars
 * whose all-columns index is 12 get a fixed fill colour.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.logiweb.analysis2.Resource;
import com.zenriro.logiweb.analysis2.VOATableModel;

import java.text.NumberFormat;

import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * This is a chart for the accelerator pedal profile
 * 
 */
public class AccelaratorPedalChart extends DetailedAnalysisBarChart {

	public AccelaratorPedalChart() {
		this(null, (short) 0);
	}

	public AccelaratorPedalChart(VOATableModel tableModel) {
		super(tableModel, (short) 0);
	}

	public AccelaratorPedalChart(short _sAdapt) {
		super(null, _sAdapt);
	}

	public AccelaratorPedalChart(VOATableModel tableModel, short _sAdapt) {
		super(tableModel, _sAdapt);
	}

	@Override
	public void setTableModel(VOATableModel tableModel) {
		super.setTableModel(tableModel);
		// The key list is replaced only after the superclass has stored the model, and only for a
		// model with id speed.
		if (tableModel != null && "speed".equals(tableModel.getId())) {
			arColKeys = SwingBuilder.getChartX("accPedalProfile", Resource.get());
		}
	}

	@Override
	protected void doRefresh(BarChart<String, Number> barChart) {
		int size = getTableModel().getListModel().getSize();
		// Parsing uses the default locale's number format, so the decimal separator follows that
		// locale. Each parsed value is then converted to double.
		NumberFormat nf = NumberFormat.getNumberInstance();
		// only the first row is charted
		int row = 0;
		// An empty model adds no series at all.
		if (row < size) {
			XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
			for (int i = 0; i < arColKeys.length; i++) {
				int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);
				// The key is first resolved to an index among all columns, then mapped back to the
				// original column to read the cell.
				Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));
				if (objVal != null) {
					String val = objVal.toString();
					try {
						Number nbVal = nf.parse(val).doubleValue();
						// The category label comes from the column name, not the key. A blank name
						// drops the bar.
						String colName = getTableModel().getColumnNameFromAll(iModelCol);
						if (StringUtils.isNotBlank(colName)) {
							String cat = computeCategoryLabel(colName);
							DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
							rowCol.row = row;
							// The stored col is the all-columns index that customizeDataNode
							// matches against.
							rowCol.col = iModelCol;
							XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, rowCol);
							serie.getData().add(xyChartData);
						}
					} catch (Exception e) {
						// not a number !!
					}
				}
			}
			barChart.getData().add(serie);
		}
	}

	@Override
	protected void customizeDataNode(Node node, DetailedAnalysisChartController.TableDataItem dataItem) {
		// Only index 12 gets a custom fill; every other bar keeps the default style.
		switch (dataItem.col) {
		case 12:
			node.setStyle("-fx-bar-fill: rgb(205,0,55);");
			break;
		}

	}
}

/*
 * Draws one bar series from the first row of the table model, one bar per column key, with labels
 * derived from the key itself. After filling, it scales the y axis to 10% above the largest parsed
 * value with a tenth of that value per tick. Its tooltip shows the raw cell value followed by km.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.VOATableModel;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * This is a chart for brake counts per km ( cat : column key, data : value )
 */
public class BrakesChart extends DetailedAnalysisBarChart {

	public BrakesChart() {
		super(null, (short) 0);
	}

	public BrakesChart(short _sAdapt) {
		super(null, _sAdapt);
	}

	public BrakesChart(VOATableModel tableModel) {
		super(tableModel, (short) 0);
	}

	public BrakesChart(VOATableModel tableModel, short _sAdapt) {
		super(tableModel, _sAdapt);
	}

	@Override
	protected String getYAxisLabelText() {
		return Translator.get("ratioKm");
	}

	@Override
	public void doRefresh(BarChart<String, Number> barChart) {
		int size = getTableModel().getListModel().getSize();
		// only the first row is charted
		int row = 0;
		if (row < size) {
			XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
			// Starts at 0, so the computed bound is never below 0.
			double upperBound = 0;
			for (int i = 0; i < arColKeys.length; i++) {
				int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);
				Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));
				if (objVal != null) {
					String val = objVal.toString();
					try {
						Number nbVal = Value.parseDecimal(val, 1);
						// A blank key skips the bar, but its parsed value still counts toward the
						// upper bound.
						if (StringUtils.isNotBlank(arColKeys[i])) {
							String cat = computeCategoryLabel(arColKeys[i]);
							DetailedAnalysisChartController.TableDataItem dataItem = new DetailedAnalysisChartController.TableDataItem();
							dataItem.row = row;
							dataItem.col = iModelCol;
							XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, dataItem);
							serie.getData().add(xyChartData);
						}
						// With values 2.0 and 5.0, upperBound ends at 5.0, so the axis runs to 5.5
						// with a tick every 0.5.
						upperBound = Math.max(upperBound, nbVal.doubleValue());
					} catch (Exception e) {
					}
				}
			}
			barChart.getData().add(serie);
			((NumberAxis) barChart.getYAxis()).setUpperBound(upperBound * 1.1);
			((NumberAxis) barChart.getYAxis()).setTickUnit(upperBound / 10);
		}
	}

	@Override
	protected String createToolTipText(XYChart.Data<String, Number> data,
			DetailedAnalysisChartController.TableDataItem dataItem) {

		StringBuffer sb = new StringBuffer();
		// Reads the cell again through the original column, so the tooltip shows the stored value
		// rather than the parsed bar height.
		sb.append(getTableModel().getValue(dataItem.row, getTableModel().getOriginalColumnfromAll(dataItem.col))).append(" km ");
		return sb.toString();
	}
}

/*
 * Builds one bar series from the first row of the table model. It uses the consumption2 chart keys
 * when the model's id is consumption and the consumption3 keys for any other model, including
 * null. A missing cell is parsed as 0.0 instead of being skipped. Tooltips show the raw value with
 * a percent sign for four fixed original columns and are empty for all other columns.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.logiweb.analysis2.Resource;
import com.zenriro.logiweb.analysis2.VOATableModel;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * This is a chart for the consumption2 or consumption3 data series, depending on the table model.
 * 
 */
public class Consumption23Chart extends DetailedAnalysisBarChart {

	public Consumption23Chart() {
		this((short) 0);
	}

	public Consumption23Chart(short _sAdapt) {
		super(null, _sAdapt);
	}

	public Consumption23Chart(VOATableModel tableModel) {
		this(tableModel, (short) 0);
	}

	public Consumption23Chart(VOATableModel tableModel, short _sAdapt) {
		super(tableModel, _sAdapt);
	}

	@Override
	public void setTableModel(VOATableModel tableModel) {
		super.setTableModel(tableModel);
		// A null model falls into the else branch and gets the consumption3 keys.
		if (tableModel != null && "consumption".equals(tableModel.getId())) {
			arColKeys = SwingBuilder.getChartX("consumption2", Resource.get());
		} else {
			arColKeys = SwingBuilder.getChartX("consumption3", Resource.get());
		}
	}

	@Override
	protected void doRefresh(BarChart<String, Number> barChart) {

		int size = getTableModel().getListModel().getSize();
		// only the first row is charted
		int row = 0;
		if (row < size) {
			XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
			for (int i = 0; i < arColKeys.length; i++) {
				int iModelCol = getTableModel().findColumnByKeyInAll(arColKeys[i]);
				Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));
				// A missing cell becomes 0.0 and is parsed like any other value.
				objVal = objVal == null ? 0.0 : objVal;
				if (objVal != null) {
					String val = objVal.toString();
					try {
						Number nbVal = Value.parseDecimal(val, 1);
						if (StringUtils.isNotBlank(arColKeys[i])) {
							// The label is derived from the key, not from the column name.
							String cat = computeCategoryLabel(arColKeys[i]);
							DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
							rowCol.row = row;
							// col holds the all-columns index, which the tooltip maps back to the
							// original column.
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
	protected String createToolTipText(XYChart.Data<String, Number> data,
			DetailedAnalysisChartController.TableDataItem dataItem) {
		StringBuffer sb = new StringBuffer();
		// Switches on the original column. For 84, 88, 93 and 95 the cell at that column is
		// suffixed with a percent sign, so a value of 12.5 gives '12.5 % '.
		switch (getTableModel().getOriginalColumnfromAll(dataItem.col)) {
		case 84:
			sb.append(getTableModel().getValue(dataItem.row, 84)).append(" % ");
			break;
		case 88:
			sb.append(getTableModel().getValue(dataItem.row, 88)).append(" % ");
			break;
		case 93:
			sb.append(getTableModel().getValue(dataItem.row, 93)).append(" % ");
			break;
		case 95:
			sb.append(getTableModel().getValue(dataItem.row, 95)).append(" % ");
			break;
		default:
			// Any other column gives an empty tooltip.
			sb.append("");
		}
		return sb.toString();
	}
}

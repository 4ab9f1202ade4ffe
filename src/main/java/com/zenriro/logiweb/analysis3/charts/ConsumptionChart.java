/*
 * Draws one bar series of litre values for the first row of the table model, with one bar per
 * column key from the parent. On each refresh it fits the fixed-range Y axis to the data. Tooltips
 * show the value of the first key's column followed by " l ".
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.VOATableModel;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

public class ConsumptionChart extends DetailedAnalysisBarChart {

    /**
     * Passing null selects the VOATableModel constructor, because a short parameter cannot take
     * null.
     */
    public ConsumptionChart() {
        this(null);
    }

    public ConsumptionChart(short _sAdapt) {
        super(null, _sAdapt);
    }
    public ConsumptionChart(VOATableModel tableModel) {
        super(tableModel, (short) 0);
    }

    @Override
    protected NumberAxis newInstanceOfYNumberAxis() {
        // The fixed range is 0 to 5000 in steps of 500, and doRefresh replaces the upper bound and
        // tick unit once the data is known.
        return new NumberAxis(0, 5000, 500);
    }
    @Override
    protected String getYAxisLabelText() {
        return Translator.get("ratioLiter");
    }

    @Override
    protected void doRefresh(BarChart<String, Number> barChart) {
        final int size = getTableModel().getListModel().getSize();
        // only the first row is charted
        for (int row = 0; row < size; row++) {
            XYChart.Series<String, Number> serie = new XYChart.Series<>();
            double maxValue = 0;
            for (int i = 0; i < arColKeys.length; i++) {
                int iModelCol = this.getTableModel().findColumnByKeyInAll(arColKeys[i]);
                // The key is first resolved to an index among all columns, then mapped back to the
                // model column that the value is read from.
                Object objVal = getTableModel().getValue(row, this.getTableModel().getOriginalColumnfromAll(iModelCol));
                // Missing cells are charted as 0.0 instead of being dropped, so each non-blank key
                // keeps a bar.
                objVal = objVal == null ? 0.0d : objVal;
                if (objVal != null) {
                    String val = objVal.toString();
                    Number nbVal = Value.parseDecimal(val, 1);
                    if (StringUtils.isNotBlank(arColKeys[i])) {
                        final String cat = computeCategoryLabel(arColKeys[i]);
                        final TableDataItem rowCol = new TableDataItem();
                        rowCol.row = row;
                        rowCol.col = iModelCol;
                        final XYChart.Data<String, Number> xyChartData = new XYChart.Data<>(cat, nbVal, rowCol);
                        serie.getData().add(xyChartData);
                    }
                    // A blank key gets no bar, but its value still counts toward the axis maximum.
                    maxValue = Math.max(maxValue, nbVal.doubleValue());
                }
            }
            barChart.getData().add(serie);
            
            double upperBound = 0;
            // The maximum gets ten percent headroom and is then rounded up to a multiple of 50: a
            // maximum of 1234 becomes 1357.4, so the bound is 1400 with a tick unit of 140.
            maxValue = maxValue * 1.1;
            while (upperBound < maxValue) {
                upperBound += 50.0;
            }
            ((NumberAxis) barChart.getYAxis()).setUpperBound(upperBound);
            ((NumberAxis) barChart.getYAxis()).setTickUnit(upperBound / 10d);
            break;
        }
    }

    @Override
    protected String createToolTipText(XYChart.Data<String, Number> data, TableDataItem dataItem) {
    	final String[] arStr = new String[arColKeys.length];
        for (int i = 0; i < arColKeys.length; i++) {
            final int iModelCol = this.getTableModel().findColumnByKeyInAll(arColKeys[i]);
            final Object objVal = getTableModel().getValue(dataItem.row, this.getTableModel().getOriginalColumnfromAll(iModelCol));
            if (objVal != null) {
                final String val = objVal.toString();
                arStr[i] = val;
            }
        }
        final StringBuffer sb = new StringBuffer();
        // The tooltip shows only the first key's value, whichever bar it belongs to, with the
        // litre unit appended.
        sb.append(arStr[0]).append(" l ");
        return sb.toString();
    }
}

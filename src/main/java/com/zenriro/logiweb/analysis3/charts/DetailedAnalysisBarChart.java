/*
 * Base bar-chart controller for the detailed analysis. configure builds a category X axis and a
 * numeric Y axis into a BarChart. refresh clears that chart, lets doRefresh fill it with series,
 * then attaches tooltips and node customisation to each bar and updates the axis labels.
 * Subclasses change the Y range, the labels and how doRefresh picks columns. The default doRefresh
 * charts every parsable column of the first row against a percent axis.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.Resource;
import com.zenriro.logiweb.analysis2.VOATableModel;

import java.text.NumberFormat;

import javafx.geometry.Side;
import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

public class DetailedAnalysisBarChart extends DetailedAnalysisChartController<Number> {

    /**
     * Created by configure, so configure must run before refresh.
     */
    protected BarChart<String, Number> barChart;
    protected Axis<String> xAxis;
    protected Axis<Number> yAxis;
    
    /**
     * Column keys loaded in setTableModel, which subclasses iterate in doRefresh and
     * createToolTipText.
     */
    protected String[] arColKeys;

    public DetailedAnalysisBarChart() {
        this(null, (short) 0);
    }

    public DetailedAnalysisBarChart(VOATableModel tableModel, short _sAdapt) {
        super(tableModel, _sAdapt);
    }

    @Override
    public void setTableModel(VOATableModel tableModel) {
        super.setTableModel(tableModel);
        // A null model keeps whatever keys were loaded before.
        if (tableModel != null) {
            this.arColKeys = SwingBuilder.getChartX(tableModel.getId(), Resource.get());
        }
    }

    @Override
    public void configure() {
        // The axes are built first because BarChart takes them in its constructor; configureChart
        // styles the chart before addChart places it.
        xAxis = createXAxis();
        yAxis = createYAxis();
        this.barChart = new BarChart<String, Number>(xAxis, yAxis);
        configureChart(barChart);
        addChart(barChart);
    }
    protected Axis<Number> createYAxis() {
    	final NumberAxis yAxis = newInstanceOfYNumberAxis();
        yAxis.setSide(Side.LEFT);
        yAxis.setMinorTickVisible(false);
        yAxis.setMinorTickCount(0);
        yAxis.setMinorTickLength(0d);
        yAxis.setTickLength(2);
        yAxis.setTickLabelGap(2);
        return yAxis;
    }
    protected NumberAxis newInstanceOfYNumberAxis() {
        // This NumberAxis constructor turns auto-ranging off, so the range stays 0 to 100 in steps
        // of 25 unless a subclass changes the bounds.
        return new NumberAxis(0, 100, 25);
    }
    protected Axis<String> createXAxis() {
    	final CategoryAxis xAxis = new CategoryAxis();
        xAxis.setSide(Side.BOTTOM);
        xAxis.setTickLabelGap(2);
        xAxis.setTickLength(2);
        return xAxis;
    }

    @Override
    public void refresh() {
    	// Clearing first keeps series from piling up across refreshes.
    	barChart.getData().clear();
        doRefresh(barChart);
        for (final XYChart.Series<String, Number> serie : barChart.getData()) {
            for (final XYChart.Data<String, Number> data : serie.getData()) {
                // Runs after doRefresh has added the series to the chart, which is what gives each
                // data item its bar node.
                createToolTip(data);
                customizeDataNode(data.getNode(), (TableDataItem) data.getExtraValue());
            }
        }
        this.setYAxisLabelText(getYAxisLabelText());
        this.setXAxisLabelText(getXAxisLabelText());
    }

    protected String getYAxisLabelText() {
        return Translator.get("ratioPercent");
    }
    protected String getXAxisLabelText() {
    	return ""; //$NON-NLS-1$
    }
    protected void doRefresh(BarChart<String, Number> barChart) {
        final int size = getTableModel().getListModel().getSize();
        // Parsing depends on the locale, and NumberFormat reads a leading number while ignoring
        // trailing text, so "45 %" gives 45 in an English locale. Text without a leading number
        // throws and is skipped.
        final NumberFormat nf = NumberFormat.getNumberInstance();

        // only the first row is charted
        for (int row = 0; row < size; row++) {
            final XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
            final int colCount = getTableModel().getAllColumnCount();
            for (int col = 0; col < colCount; col++) {
                final Object objVal = getTableModel().getValue(row, this.getTableModel().getOriginalColumnfromAll(col));
                if (objVal != null) {
                    final String val = objVal.toString();
                    try {
                        final Number nbVal = nf.parse(val).doubleValue();
                        final String colName = getTableModel().getColumnNameFromAll(col);
                        if (StringUtils.isNotBlank(colName)) {
                            final String cat = computeCategoryLabel(colName);
                            final TableDataItem rowCol = new TableDataItem();
                            rowCol.row = row;
                            // This stores the all-columns index directly, whereas the subclasses
                            // resolve a column key first.
                            rowCol.col = col;
                            final XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, rowCol);
                            serie.getData().add(xyChartData);
                        }
                    }
                    catch (Exception ignored) {
                        // not parsable
                    }
                }
            }
            barChart.getData().add(serie);
            break;
        }
    }
}

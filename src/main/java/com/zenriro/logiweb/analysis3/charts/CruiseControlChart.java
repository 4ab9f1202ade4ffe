/*
 * Hosts a cruise-control distance bar chart inside the multiple-chart controller. createCharts
 * builds and configures one CruiseControlDistanceChart and returns it as the only chart in the
 * list. The nested charts share BaseCruiseControl, which reads column keys under "cc" instead of
 * the model id and puts the chart in the left region of the pane with no margins. Each nested
 * chart draws one bar per key for the first row of the table model. The distance chart also
 * rescales its Y axis to the data in steps of 100.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.Resource;
import com.zenriro.logiweb.analysis2.VOATableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

public class CruiseControlChart extends DetailedAnalysisMultipleChartController<Number> {

    /**
     * Set by createCharts, and it is the same instance that goes into the returned list.
     */
    private BaseCruiseControl cruiseControlDistanceChart;

    /**
     * Null selects the VOATableModel constructor, which then passes an adapt value of 0.
     */
    public CruiseControlChart() {
        this(null);
    }

    public CruiseControlChart(short _sAdapt) {
        this(null, _sAdapt);
    }
    public CruiseControlChart(VOATableModel tableModel) {
		this(tableModel, (short) 0);
	}
    public CruiseControlChart(VOATableModel tableModel, short _sAdapt) {
        super(tableModel, _sAdapt);
    }

    @Override
    protected List<DetailedAnalysisChartController<Number>> createCharts() {
        // configure must run before the chart is handed over, because it builds the axes and the
        // bar chart that refresh later uses.
        cruiseControlDistanceChart = new CruiseControlDistanceChart(getTableModel());
        cruiseControlDistanceChart.configure();
        final List<DetailedAnalysisChartController<Number>> charts = new ArrayList<DetailedAnalysisChartController<Number>>(2);
        charts.add(cruiseControlDistanceChart);
        return charts;
    }

    /**
     * Shared setup for the cruise-control charts: zero margins around the top node and the chart,
     * and chart keys taken from the "cc" entry.
     */
    static class BaseCruiseControl extends DetailedAnalysisBarChart {
        public BaseCruiseControl(VOATableModel tableModel) {
            super(tableModel, (short) 0);
            BorderPane.setMargin(getTop(), new Insets(0));
        }
        public BaseCruiseControl(VOATableModel tableModel, short _sAdapt) {
            super(tableModel, _sAdapt);
            BorderPane.setMargin(getTop(), new Insets(0));
        }

        @Override
        protected void addChart(final Region chartRegion) {
            // Replaces the parent's placement, putting the chart into the left region of this pane
            // with no margin.
            setLeft(chartRegion);
            BorderPane.setMargin(chartRegion, new Insets(0));
        }
        @Override
        protected int getMaxYTickLabelWidth() {
            // Y tick labels get 15 more than the inherited maximum width.
            return super.getMaxYTickLabelWidth() + 15;
        }

        @Override
        public void setTableModel(VOATableModel tableModel) {
            super.setTableModel(tableModel);
            // Overwrites the keys the parent loaded from the model id, so every cruise-control
            // chart uses the "cc" columns whatever model it shows.
            this.arColKeys = SwingBuilder.getChartX("cc", Resource.get());
         }
    }

    static class CruiseControlDistanceChart extends BaseCruiseControl {
        public CruiseControlDistanceChart(VOATableModel tableModel) {
            super(tableModel);
        }
        public CruiseControlDistanceChart(VOATableModel tableModel, short _sAdapt) {
            super(tableModel, _sAdapt);
        }

        @Override
        protected NumberAxis newInstanceOfYNumberAxis() {
            // The fixed range is 0 to 5000 in steps of 500, and doRefresh then replaces the upper
            // bound and tick unit from the data.
            return new NumberAxis(0, 5000, 500);
        }
        @Override
        public void setTableModel(VOATableModel tableModel) {
            super.setTableModel(tableModel);
            // Runs after the base lookup, so the keys end up as the "cc" keys again.
            this.arColKeys = SwingBuilder.getChartX("cc", Resource.get());
        }
        @Override
        protected String getYAxisLabelText() {
            return Translator.get("ratioKm");
        }
        @Override
        protected void doRefresh(BarChart<String, Number> barChart) {
            final int size = getTableModel().getListModel().getSize();
            // only the first row is charted
            for (int row = 0; row < size; row++) {
                double maxValue = 0;
                final XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
                for (int i = 0; i < arColKeys.length; i++) {
                    final int iModelCol = this.getTableModel().findColumnByKeyInAll(arColKeys[i]);
                    Object objVal = getTableModel().getValue(row, this.getTableModel().getOriginalColumnfromAll(iModelCol));
                    // An empty cell becomes 0.0 and is still charted as a bar.
                    objVal = objVal == null ? 0.0d : objVal;
                    if (objVal != null) {
                        final String val = objVal.toString();
                        // A value that fails to parse is skipped, so it gets no bar and does not
                        // raise the maximum.
                        try {
                            final Number nbVal = Value.parseDecimal(val, 1);
                            if (StringUtils.isNotBlank(arColKeys[i])) {
                                final String cat = computeCategoryLabel(arColKeys[i]);
                                final TableDataItem rowCol = new TableDataItem();
                                rowCol.row = row;
                                // The model column stored here is the key that createToolTipText
                                // uses to look up its map.
                                rowCol.col = iModelCol;
                                final XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, rowCol);
                                serie.getData().add(xyChartData);
                            }
                            maxValue = Math.max(maxValue, nbVal.doubleValue());
                        }
                        catch (Exception ignored) {// not parsable
                        }
                    }
                }
                barChart.getData().add(serie);
                
                double upperBound = 0;
                // The maximum gets ten percent headroom and is rounded up to a multiple of 100: a
                // maximum of 870 gives 957, so the bound is 1000 with a tick unit of 100.
                maxValue = maxValue * 1.1;
                while (upperBound < maxValue) {
                    upperBound += 100.0;
                }
                ((NumberAxis) barChart.getYAxis()).setUpperBound(upperBound);
                ((NumberAxis) barChart.getYAxis()).setTickUnit(upperBound / 10d);
                break;
            }
        }

        @Override
        protected String createToolTipText(XYChart.Data<String, Number> data, TableDataItem dataItem) {
            // Maps each key's model column to its cell text for the hovered row; the bar's own
            // column then picks its value, so "123.4" becomes "123.4 km".
            final Map<Integer, String> arStr = new HashMap<Integer, String>(arColKeys.length);
            for (int i = 0; i < arColKeys.length; i++) {
                final int iModelCol = this.getTableModel().findColumnByKeyInAll(arColKeys[i]);
                final Object objVal = getTableModel().getValue(dataItem.row, this.getTableModel().getOriginalColumnfromAll(iModelCol));
                if (objVal != null) {
                    arStr.put(iModelCol, objVal.toString());
                }
            }
            final String val = arStr.get(dataItem.col);
            final StringBuffer sb = new StringBuffer();
            if (val != null) {
                sb.append(val).append(" km");
            } else {
                sb.append("");
            }
            return sb.toString();
        }
    }

    /**
     * Uses the same layout and "cc" keys as the distance chart, but keeps the parent's 0 to 100
     * axis and does not rescale it.
     */
    static class CruiseControlConsumptionChart extends BaseCruiseControl {
        public CruiseControlConsumptionChart(VOATableModel tableModel) {
            super(tableModel);
        }
        @Override
        public void setTableModel(VOATableModel tableModel) {
            super.setTableModel(tableModel);
            this.arColKeys = SwingBuilder.getChartX("cc", Resource.get());
        }

        @Override
        protected void doRefresh(BarChart<String, Number> barChart) {
            final int size = getTableModel().getListModel().getSize();
            // only the first row is charted
            for (int row = 0; row < size; row++) {
                final XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
                for (int i = 0; i < arColKeys.length; i++) {
                    final int iModelCol = this.getTableModel().findColumnByKeyInAll(arColKeys[i]);
                    Object objVal = getTableModel().getValue(row, this.getTableModel().getOriginalColumnfromAll(iModelCol));
                    // An empty cell is charted as 0.0.
                    objVal = objVal == null ? 0.0d : objVal;
                    if (objVal != null) {
                        final String val = objVal.toString();
                        // A value that fails to parse adds no bar.
                        try {
                            final Number nbVal = Value.parseDecimal(val, 1);
                            if (StringUtils.isNotBlank(arColKeys[i])) {
                                final String cat = computeCategoryLabel(arColKeys[i]);
                                final TableDataItem rowCol = new TableDataItem();
                                rowCol.row = row;
                                rowCol.col = iModelCol;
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

        @Override
        protected String createToolTipText(XYChart.Data<String, Number> data, TableDataItem dataItem) {
            final StringBuffer sb = new StringBuffer();
            // Pairs the bar's cell with the cell one column to its left, so dataItem.col must be
            // at least 1. With cells 40 and 12, the text reads "40 % / 12", then the unit taken
            // from the left column's name, then " %".
            sb.append(getTableModel().getValueAt(dataItem.row, dataItem.col));
            sb.append(" % / ");
            sb.append(getTableModel().getValueAt(dataItem.row, dataItem.col - 1));
            sb.append(getUnitFromColName(getTableModel().getColumnName(dataItem.col - 1)));
            sb.append(" %");
            return sb.toString();
        }
    }

}

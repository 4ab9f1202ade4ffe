/*
 * Drives one side of a management overview made of scatter charts, one chart per analysis table
 * column, wired to controls found in a shared parent by a side prefix. The constructor binds
 * labels and buttons to the combo box selection. configure then builds the chart items on the FX
 * thread, stacks all charts hidden and installs the selection listener. Each selection change
 * hides the previous chart, replots the new one from the table rows through doRefresh, and shows
 * it. doRefresh also publishes a height that the surrounding layout can bind to through the three
 * height properties.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.ManagementOverviewChartControl;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.Axis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TooltipBuilder;
import javafx.scene.image.Image;
import javafx.scene.image.ImageViewBuilder;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.CircleBuilder;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ManagementOverviewChartController {

    private static final Logger LOG = Logger.getLogger(ManagementOverviewChartController.class);

    private final Parent parent;

    private final Label bestLabelRight;

    private final Label bestLabelLeft;

    private final Label chartTitle;

    private final ComboBox<ChartItem> chartComboBox;

    private final Button backButton;

    private final Button forwardButton;

    /**
     * Prototype chart taken out of the scene in the constructor; every built chart binds its fill,
     * legend and width settings to it, so it is kept but never displayed.
     */
    private final ScatterChart<Number, String> chartTemplate;

    private final BorderPane scatterChartContent;

    private final Pane chartContainer;

    private final VOATableModel tableModel;

    /**
     * One shared listener instance, so configure can remove it before adding it again and keep a
     * single registration across repeated calls.
     */
    private final ChangeListener<ChartItem> selectionChangeListener = new SelectionChangeListener();

    /**
     * The height values start at 300 and are overwritten by each doRefresh that runs with a
     * selected chart.
     */
    private final DoubleProperty minHeightProperty = new SimpleDoubleProperty(300.0);

    private final DoubleProperty maxHeightProperty = new SimpleDoubleProperty(300.0);

    private final DoubleProperty prefHeightProperty = new SimpleDoubleProperty(300.0);

    /**
     * Stateless ascending x-value ordering, used to sort points before the average marker is
     * inserted.
     */
    private static final DataComparator DATA_COMPARATOR = new DataComparator();

    /**
     * Filled by configure with one item per chartable column; null until configure has run.
     */
    private ObservableList<ChartItem> chartItems;

    /**
     * The side token prefixes each looked-up node id, e.g. a token "left" finds "#left_comboBox".
     * Each lookup is cast without checks, so the parent must contain every id with the matching
     * node type.
     */
    public ManagementOverviewChartController(ManagementOverviewChartControl chartControl, Parent parent,
                                             String sideToken, VOATableModel tableModel) {
        this.parent = parent;
        this.tableModel = tableModel;

        chartComboBox = (ComboBox<ChartItem>) parent.lookup("#" + sideToken + "_comboBox");
        // The combo box and both step buttons are pinned to a fixed size by setting min, max and
        // pref to the same value.
        chartComboBox.setMinHeight(23.0);
        chartComboBox.setMaxHeight(23.0);
        chartComboBox.setPrefHeight(23.0);
        backButton = (Button) parent.lookup("#" + sideToken + "_backButton");
        backButton.setMinHeight(21.5);
        backButton.setMaxHeight(21.5);
        backButton.setPrefHeight(21.5);
        backButton.setMinWidth(25.0);
        backButton.setMaxWidth(25.0);
        backButton.setPrefWidth(25.0);
        forwardButton = (Button) parent.lookup("#" + sideToken + "_forwardButton");
        forwardButton.setMinHeight(21.5);
        forwardButton.setMaxHeight(21.5);
        forwardButton.setPrefHeight(21.5);
        forwardButton.setMinWidth(25.0);
        forwardButton.setMaxWidth(25.0);
        forwardButton.setPrefWidth(25.0);

        chartContainer = (Pane) parent.lookup("#" + sideToken + "_chartContainer");
        scatterChartContent = (BorderPane) parent.lookup("#" + sideToken + "_scatterChartBox");
        bestLabelRight = (Label) parent.lookup("#" + sideToken + "_bestLabelRight");
        bestLabelRight.setGraphic(ImageViewBuilder.create()
                .image(new Image(getClass().getClassLoader()
                        .getResource("com/caltelix/logiweb/common/ui/images/xs/besser_nach_rechts.png")
                        .toExternalForm()))
                .build());
        bestLabelRight.setContentDisplay(ContentDisplay.RIGHT);
        bestLabelLeft = (Label) parent.lookup("#" + sideToken + "_bestLabelLeft");
        bestLabelLeft.setGraphic(ImageViewBuilder.create()
                .image(new Image(getClass().getClassLoader()
                        .getResource("com/caltelix/logiweb/common/ui/images/xs/besser_nach_links.png")
                        .toExternalForm()))
                .build());
        bestLabelLeft.setContentDisplay(ContentDisplay.LEFT);
        chartTitle = (Label) parent.lookup("#" + sideToken + "_chartTitleLabel");
        // The template is looked up under the scatter chart box and then detached; configure later
        // puts the real charts into that box's center instead.
        chartTemplate = (ScatterChart<Number, String>) scatterChartContent.lookup("#" + sideToken + "_scatterChart");
        scatterChartContent.getChildren().remove(chartTemplate);

        configureListeners();


    }

    public DoubleProperty minHeightProperty() {
        return minHeightProperty;
    }

    public DoubleProperty maxHeightProperty() {
        return maxHeightProperty;
    }

    public DoubleProperty prefHeightProperty() {
        return prefHeightProperty;
    }

    public Label getBestLabel() {
        return bestLabelRight;
    }

    public Label getChartTitle() {
        return chartTitle;
    }

    public ComboBox<ChartItem> getChartComboBox() {
        return chartComboBox;
    }

    public Button getBackButton() {
        return backButton;
    }

    /**
     * Runs the selection through FXRunnable. An index inside the item range selects that item, any
     * negative index selects the last item, and an index at or beyond the size leaves the
     * selection unchanged.
     */
    public void selectChart(final int index) {

        new FXRunnable(getClass()) {
            @Override
            public void doRun() {
                if (index >= 0 && chartComboBox.getItems().size() > index) {
                    chartComboBox.getSelectionModel().select(index);
                } else if (index < 0) {
                    chartComboBox.getSelectionModel().selectLast();
                }
            }

        };

    }

    private void configureListeners() {
        // Both direction labels share one translated text and differ only in visibility, which
        // comes from the selected column's best value direction. At most one is shown, and neither
        // when nothing is selected.
        final StringProperty bestLabelProperty = new TranslatableStringProperty("better");
        bestLabelRight.textProperty().bind(bestLabelProperty);
        bestLabelRight.visibleProperty().bind(new BooleanBinding() {

            {
                super.bind(chartComboBox.valueProperty());
            }

            @Override
            protected boolean computeValue() {
                ChartItem item = chartComboBox.getValue();
                return item != null ?
                        item.getColumnUnit().getBestValueDirection() == BetterValueDirection.ToRight : false;
            }
        });
        bestLabelLeft.textProperty().bind(bestLabelProperty);
        bestLabelLeft.visibleProperty().bind(new BooleanBinding() {

            {
                super.bind(chartComboBox.valueProperty());
            }

            @Override
            protected boolean computeValue() {
                ChartItem item = chartComboBox.getValue();
                return item != null ?
                        item.getColumnUnit().getBestValueDirection() == BetterValueDirection.ToLeft : false;
            }
        });
        // The title uses the combo box converter, which also records the item in its lookup map,
        // and appends the column unit in brackets when one exists, e.g. name "Consumption" with
        // unit "l/100km" gives "Consumption [l/100km]".
        chartTitle.textProperty().bind(new StringBinding() {
            {
                super.bind(chartComboBox.valueProperty());
            }

            @Override
            protected String computeValue() {
                ChartItem chartItem = chartComboBox.valueProperty().getValue();
                if (chartItem == null)
                    return "";
                String selectedChartTitle =
                        chartComboBox.getConverter().toString(chartItem);
                StringBuilder sb = new StringBuilder().append(selectedChartTitle);
                if (chartItem.getColumnUnit() != null && chartItem.getColumnUnit().getUnit() != null) {
                    sb.append(" [").append(chartItem.getColumnUnit().getUnit()).append("]");
                }

                return sb.toString();
            }
        });

        // Back is disabled when there are no items or when index 0 is selected. The binding is
        // recomputed only when the selected item changes, not when the item list changes.
        backButton.disableProperty().bind(new BooleanBinding() {

            {
                super.bind(chartComboBox.getSelectionModel().selectedItemProperty());
            }

            @Override
            protected boolean computeValue() {
                return chartComboBox.getItems().isEmpty() ? true : chartComboBox.getSelectionModel().isSelected(0);
            }
        });

        backButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                chartComboBox.getSelectionModel().selectPrevious();
            }
        });

        // Forward mirrors back for the last index, so stepping through the list stops at both
        // ends.
        forwardButton.disableProperty().bind(new BooleanBinding() {

            {
                super.bind(chartComboBox.getSelectionModel().selectedItemProperty());
            }

            @Override
            protected boolean computeValue() {
                return chartComboBox.getItems().isEmpty() ? true
                        : chartComboBox.getSelectionModel().isSelected(chartComboBox.getItems().size() - 1);
            }
        });

        forwardButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                chartComboBox.getSelectionModel().selectNext();
            }
        });


        // The chart area is hidden while the parent is disabled.
        chartContainer.visibleProperty().bind(parent.disableProperty().not());


    }

    /**
     * Runs on the caller's thread, unlike selectChart and configure, which go through FXRunnable.
     */
    public void refresh() {
        doRefresh();
    }

    /**
     * Rebuilds the single series of the selected chart from every table row. For each row it reads
     * the cell for the chart column, converts it to a number and builds a labelled point coloured
     * by classifier. It marks the row with the highest WF percent value as best, inserts an
     * average marker and finally fits the x axis to the parsed range. Nothing happens when no
     * chart is selected.
     */
    private void doRefresh() {

        // Default-locale parser, so decimal separators follow the platform locale unless the axis
        // has its own formatter.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());

        final ChartItem selectedChartItem = chartComboBox.getValue();
        if (selectedChartItem == null) {
            return;
        }
        final ScatterChart<Number, String> chart = selectedChartItem.getChart();
        // Clearing first keeps repeated refreshes from stacking series on the same chart.
        chart.getData().clear();

        final NumberAxis xAxis = (NumberAxis) chart.getXAxis();


        final XYChart.Series<Number, String> serie = new XYChart.Series<Number, String>();
        final int size = tableModel.getListModel().getSize();

        List<XYChart.Data<Number, String>> xyData = new ArrayList<XYChart.Data<Number, String>>(size);

        XYChart.Data<Number, String> xyDataBestOfClass = null;

        FEAData bestOfClass = null;
        double average = 0.0;
        // Sentinels for the running range. If no value parses, diff below ends up negative and the
        // axis bounds are left as they were. Because maxValue starts at 0, all-negative data still
        // yields an upper value of 0.
        double minValue = 9999999.;
        double maxValue = 0.;
        int averageSize = 0;
        for (int i = 0; i < size; i++) {
            final FEAData voa = (FEAData) tableModel.getListModel().getElementAt(i);
            // The cell is read at the column unit's own column index and then turned into a value
            // and a classifier by VOAChartUtil; a null result skips the row.
            Object voaData = tableModel.getValue(i, selectedChartItem.getColumnUnit().getColumnIndex());
            VOAChartSerieData data = VOAChartUtil.getValue(voaData, selectedChartItem.getColumnUnit());

            if (data != null) {
                Number val = null;
                // The placeholders "?" and the translated unknown text are plotted at 0. That
                // value counts toward the range but not toward the average, since only values
                // above 0 are averaged.
                String value = data.getValue().equals("?") || Translator.get("UNKNOWN").equals(data.getValue()) ? "0" : data.getValue();
                // A failed parse is only logged; val stays null and the row gets no point.
                try {
                    // a custom tick label formatter on the axis also parses the value
                    if (xAxis.getTickLabelFormatter() != null && !(xAxis.getTickLabelFormatter() instanceof NumberAxis.DefaultFormatter)) {
                        val = xAxis.getTickLabelFormatter().fromString(value);
                    } else val = (Number) format.parseObject(value);

                    minValue = minValue < val.doubleValue() ? minValue : val.doubleValue();
                    maxValue = maxValue > val.doubleValue() ? maxValue : val.doubleValue();

                } catch (ParseException ex) {
                    LOG.info("Unable to parse '" + data.getValue() + "' to a number. " + ex.getMessage());
                }

                if (val != null) {
                    // Vehicle and driver come from visible columns 1 and 2, mapped back to model
                    // columns because getValue is addressed by original column index.
                    int visibleVehicleColIdx = tableModel.getVisibleColumnBy(1);
                    int originalVehicleColIdx = tableModel.getOriginalColumn(visibleVehicleColIdx);
                    final String vehicle = tableModel.getValue(i, originalVehicleColIdx).toString();
                    int vlen = vehicle.length();
                    int visibleDriverColIdx = tableModel.getVisibleColumnBy(2);
                    int originalDriverColIdx = tableModel.getOriginalColumn(visibleDriverColIdx);
                    final String driver = tableModel.getValue(i, originalDriverColIdx).toString();
                    String txtVal = null;
                    // The label is "vehicle/driver", broken onto a second line when both together
                    // exceed 20 characters. A driver longer than 20 keeps its first 17 characters
                    // plus "...". For example, an 8-character vehicle and a 23-character driver
                    // give "vehicle/", a newline, then 17 characters and "...". A blank driver
                    // leaves just the vehicle.
                    if (StringUtils.isNotBlank(driver)) {
                        StringBuilder vd = new StringBuilder();
                        vd.append(vehicle).append("/")
                                .append((driver.length() + vlen) > 20 ? "\n" : "")
                                .append(driver.length()> 20 ? new String(driver.substring(0,17)) + "..." : driver);
                        txtVal = vd.toString();
                    } else {
                        txtVal = vehicle;
                    }
                    final XYChart.Data<Number, String> xyChartData = new XYChart.Data<Number, String>(
                            val, txtVal);
                    // A missing classifier becomes "unknown", which yields the fallback colour and
                    // the style class "voa-class-unknown".
                    String voaClass = data.getClassifier();
                    if (voaClass == null) {
                        voaClass = "unknown";
                    }
                    Circle c = CircleBuilder.create()
                            .radius(5.0)
                            .fill(getVoaClassColor(voaClass)).styleClass("voa-class-" + voaClass.trim().toLowerCase())
                            .build();

                    // The tooltip shows the label first and then the value, e.g. "(label , \n42.5
                    // )".
                    StringBuilder sb = new StringBuilder();
                    sb.append("(").append(xyChartData.getYValue()).append(" , \n")
                            .append(xyChartData.getXValue()).append(" )");
                    Tooltip t = TooltipBuilder.create().text(sb.toString()).build();
                    Tooltip.install(c, t);


                    xyChartData.setNode(c);
                    xyData.add(xyChartData);
                    // The strict comparison keeps the first row when several tie for the highest
                    // WF percent value.
                    if (bestOfClass == null || voa.getWFPercentValue() > bestOfClass.getWFPercentValue()) {
                        bestOfClass = voa;
                        xyDataBestOfClass = xyChartData;
                    }
                    if (val.doubleValue() > 0.) {
                        average += val.doubleValue();
                        averageSize++;
                    }
                }
            }
        }
        // The best point's node is wrapped with an outer ring only after the loop, once the winner
        // is known.
        if (xyDataBestOfClass != null) {
            xyDataBestOfClass.setNode(getBestOfClassNode(xyDataBestOfClass.getNode()));
        }

        // The average marker exists only when at least one value was above 0. Only then are the
        // points sorted; otherwise they stay in table order.
        if (averageSize > 0) {
            XYChart.Data<Number, String> averageData = new XYChart.Data<Number, String>(
                    average / averageSize, Translator.get("average"));
            Circle c = CircleBuilder.create()
                    .radius(5.0)
                    .stroke(Color.rgb(172, 177, 182))
                    .radius(5.0)
                    .fill(Color.WHITE)
                    .build();
            c.getStyleClass().add("voa-chart-average");
            averageData.setNode(c);
            Tooltip t = TooltipBuilder.create().text(Value.printDecimal(average / averageSize, 1)).build();
            Tooltip.install(c, t);
            // Sorting by x and inserting at size/2 puts the average in the middle of the list.
            // With 5 points it goes at index 2, after the two lowest values and before the three
            // highest.
            Collections.sort(xyData, DATA_COMPARATOR);

            xyData.add(xyData.size() / 2, averageData);
            averageData.getNode().getStyleClass().add("voa-chart-average");
        }

        // An empty series is never added, so a chart without parsable data has no series at all.
        if (xyData.size() > 0) {
            serie.getData().addAll(xyData);
            chart.getData().add(serie);
        }

        // With a spread, the range is padded by one sixth of it on each side and clamped at 0
        // below. For example, min 12 and max 30 give step 3, bounds 9 to 33 and ticks every 3. A
        // single positive value such as 40 gives an axis from 0 to 80 with one tick of 40. An
        // all-zero series gives 0 to 1.
        double diff = maxValue - minValue;
        if (diff > 0.) {
            double step = diff / 6;
            double min = minValue - step;
            xAxis.setLowerBound(min < 0.0 ? 0.0 : min);
            xAxis.setUpperBound(maxValue + step);
            xAxis.setTickUnit(step);

        } else if (diff == 0.) {
            double min = minValue;
            double step = 1.;
            if (minValue > 0.) {
                min = 0.;
                step = minValue;
            }
            xAxis.setLowerBound(min);
            xAxis.setUpperBound(maxValue + step);
            xAxis.setTickUnit(step);
        }

        // The published height is the chart's minimum height plus a margin of 10, and the maximum
        // allows 500 more.
        final double h = chart.getMinHeight() + 10;
        minHeightProperty.set(h);
        maxHeightProperty.set(h + 500.0);
        prefHeightProperty.set(h);

    }

    /**
     * Overlays an unfilled ring of radius 8 on the existing point node, so the point's own circle
     * and tooltip stay inside the group.
     */
    private Node getBestOfClassNode(Node node) {
        Circle circle = CircleBuilder.create()
                .stroke(Color.rgb(75, 150, 210))
                .radius(8.0)
                .fill(null)
                .build();

        return new Group(circle, node);
    }


    /**
     * The colour depends only on the first letter of the trimmed, lower-cased classifier. "a" to
     * "g" map to a fixed palette, and anything else, including an empty string, gets the fallback
     * colour; "B2" therefore shares the "b" colour.
     */
    private Paint getVoaClassColor(String voaClass) {

        char c = ' ';

        String temp = voaClass.trim().toLowerCase();
        if (temp != null && temp.length() > 0) {
            c = temp.charAt(0);
        }

        switch (c) {
            case 'a':
                return Color.rgb(0, 128, 53);
            case 'b':
                return Color.rgb(69, 161, 42);
            case 'c':
                return Color.rgb(151, 191, 13);
            case 'd':
                return Color.rgb(251, 186, 0);
            case 'e':
                return Color.rgb(242, 148, 0);
            case 'f':
                return Color.rgb(231, 80, 18);
            case 'g':
                return Color.rgb(211, 3, 28);
            default:
                return Color.rgb(72, 91, 107);
        }
    }

    /**
     * Builds the chart items on the FX thread through FXRunnable with the timing arguments shown.
     * Columns from index 3 onward are offered to ChartFactory. A null item is skipped and an
     * IllegalArgumentException only logs a warning, so one unusable column does not stop the rest.
     */
    public void configure() {
        new FXRunnable(getClass(), true, TimeUnit.SECONDS, 5) {
            @Override
            public void doRun() {
                chartItems = FXCollections.observableArrayList();
                int colCount = tableModel.getColumnCount();
                for (int i = 3; i < colCount; i++) {
                    try {
                        ChartItem citem = ChartFactory.forVOAColumn(i, tableModel);
                        if (citem != null) {
                            chartItems.add(citem);
                            configureChart(citem);
                        }
                    } catch (IllegalArgumentException ex) {
                        LOG.warn(ex);
                    }
                }
                // The combo box items are replaced as a whole. All charts go hidden into one
                // StackPane, and the selection listener then shows only the selected one.
                chartComboBox.getItems().clear();
                chartComboBox.getItems().addAll(chartItems);

                StackPane pane = new StackPane();
                for (ChartItem chartItem : chartItems) {
                    chartItem.getChart().setVisible(false);
                    pane.getChildren().add(chartItem.getChart());
                }
                scatterChartContent.setCenter(pane);

                ChartItemConverter converter = new ChartItemConverter();
                chartComboBox.setConverter(converter);


                ColumnCellFactory cellFactory = new ColumnCellFactory();
                chartComboBox.setCellFactory(cellFactory);

                // Removing before adding keeps a single registration when configure runs again.
                chartComboBox.valueProperty().removeListener(selectionChangeListener);
                chartComboBox.valueProperty().addListener(selectionChangeListener);
            }
        };
    }

    /**
     * Ties a built chart to the template's fill, legend and width settings. Min width is copied
     * once rather than bound, and animation is off so data changes apply without transitions. The
     * y axis is kept between 110 and 150 pixels wide.
     */
    private void configureChart(ChartItem citem) {
        ScatterChart<Number, String> chart = citem.getChart();
        chart.alternativeColumnFillVisibleProperty().bind(
                chartTemplate.alternativeColumnFillVisibleProperty());
        chart.legendVisibleProperty().bind(
                chartTemplate.legendVisibleProperty());
        chart.setAnimated(false);
        VBox.setVgrow(chart, Priority.NEVER);
        final Axis<String> yAxis = chart.getYAxis();
        yAxis.setRotate(0.0);
        chart.setMinWidth(chartTemplate.getMinWidth());
        chart.maxWidthProperty().bind(chartTemplate.maxWidthProperty());
        chart.prefWidthProperty().bind(chartTemplate.prefWidthProperty());
        yAxis.setMaxWidth(150.0);
        yAxis.setMinWidth(110.0);
        yAxis.setPrefWidth(110.0);

    }

    /**
     * Orders points by ascending x value; equal values, and any comparison involving NaN, return
     * 0.
     */
    private static final class DataComparator implements Comparator<XYChart.Data<Number, String>> {
        @Override
        public int compare(XYChart.Data<Number, String> o1, XYChart.Data<Number, String> o2) {
            if (o1.getXValue().doubleValue() < o2.getXValue().doubleValue()) {
                return -1;
            } else if (o1.getXValue().doubleValue() > o2.getXValue().doubleValue()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private class ColumnCellFactory
            implements
            Callback<ListView<ChartItem>, ListCell<ChartItem>> {

        @Override
        public ListCell<ChartItem> call(ListView<ChartItem> listView) {
            return new ListCell<ChartItem>() {
                @Override
                protected void updateItem(ChartItem item, boolean empty) {

                    // Only the graphic is shown, so the cell's appearance comes entirely from the
                    // bound label created below.
                    setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

                    super.updateItem(item, empty);

                    // Cells without an item drop their graphic, so reused cells show nothing
                    // stale.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    Label label = new Label();
                    label.textProperty().bind(
                            new TranslatedChartItemProperty(item));
                    setGraphic(label);
                }
            };
        }
    }

    /**
     * A string property whose get returns the chart item's display name on each read, whatever
     * value has been set on it.
     */
    private static class TranslatedChartItemProperty extends SimpleStringProperty {

        private final ChartItem chartItem;

        public TranslatedChartItemProperty(ChartItem chartItem) {
            this.chartItem = chartItem;
        }

        @Override
        public String get() {
            return chartItem.stripChartDisplayName();
        }
    }

    /**
     * Remembers each item it renders so that fromString can map the displayed text back. Text that
     * was never rendered returns null, and when two items share a display name the later one stays
     * in the map.
     */
    private static class ChartItemConverter extends StringConverter<ChartItem> {

        private final Map<String, ChartItem> map;

        public ChartItemConverter() {
            map = new HashMap<String, ChartItem>();
        }

        @Override
        public String toString(ChartItem item) {
            final String v = item.stripChartDisplayName();
            map.put(v, item);
            return v;
        }

        @Override
        public ChartItem fromString(String text) {
            return map.get(text);
        }

    }

    /**
     * Hides the old chart first, then rebuilds the new chart's data through doRefresh before
     * showing it. doRefresh reads the combo box value, which already holds the new item here.
     */
    private class SelectionChangeListener implements ChangeListener<ChartItem> {
        @Override
        public void changed(ObservableValue<? extends ChartItem> observable,
                            ChartItem oldValue, ChartItem newValue) {
            if (oldValue != null) {
                oldValue.getChart().setVisible(false);
            }
            if (newValue != null) {
                doRefresh();
                newValue.getChart().setVisible(true);
            }
        }
    }

}

package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.logiweb.analysis2.Resource;
import com.zenriro.logiweb.analysis2.VOATableModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.text.Text;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

/**
 * The chart to show the Operating Efficiency element.
 */
public class OperatingEfficiencyChart extends DetailedAnalysisBarChart {
	/**
	 * Creates a new instance of this class.
	 */
	public OperatingEfficiencyChart() {
		super(null, (short) 0);
	}

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 */
	public OperatingEfficiencyChart(VOATableModel tableModel) {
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
	public OperatingEfficiencyChart(short _sAdapt) {
		super(null, _sAdapt);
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
	public OperatingEfficiencyChart(VOATableModel tableModel, short _sAdapt) {
		super(tableModel, _sAdapt);
	}

	/**
	 * Sets the table model used to display in the chart.
	 * 
	 * @param tableModel
	 *            is the table model used for this chart.
	 */
	@Override
	public void setTableModel(VOATableModel tableModel) {
		super.setTableModel(tableModel);
		if (tableModel != null) {
			// The column keys are replaced only for a non-null model, so clearing the model keeps
			// the keys from the previous one.
			arColKeys = SwingBuilder.getChartX("operatingEfficiency", Resource.get());
		}
	}

	/**
	 * Constructs and configures the chart.
	 * 
	 * @see DetailedAnalysisBarChart#configure()
	 */
	@Override
	public void configure() {
		xAxis = createXAxis();
		yAxis = createYAxis();

		// The axes must exist before the chart is built, because BarChart takes them in its
		// constructor.
		barChart = new BarChart<>(xAxis, yAxis);
		configureChart(barChart);

		addChart(barChart);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected NumberAxis newInstanceOfYNumberAxis() {
		// The 0..100 range with ticks of 10 is only a start; doRefresh overwrites the upper bound
		// from the data.
		return new NumberAxis(0, 100, 10);
	}

	/**
	 * Adds the first data row into chart and does all configurations for it.
	 * 
	 * @param barChart
	 *            is the chart to be refreshed with data rows
	 */
	@Override
	protected void doRefresh(BarChart<String, Number> barChart) {
		// Starting at 0 means an empty model or a chart of only "?" entries still gets an upper
		// bound of 10.
		double maxval = 0d;
		int size = getTableModel().getListModel().getSize();
		int row = 0;
		// Only the first row of the list model is charted; an empty model adds no series but still
		// sets the axis bound.
		if (row < size) {
			// select from which columns data are taken, for case [a][b][c]
			// selection is {2,6,7,5} and for [a][b][c][d][e][f] selection is
			// {0,1,2,3,4,5}
			final int[] cols4 = { 2, 6, 7, 5 };
			final int[] cols6 = { 0, 1, 2, 3, 4, 5 };
			final String[] columns4 = { "a3.efftime.good", "a3.efftime.accept.sum", "a3.efftime.poor.sum", "a3.efftime.bad" };
			final String[] columns6 = { "a3.efftime.poor.low", "a3.efftime.accept.low", "a3.efftime.good",
					"a3.efftime.accept.high", "a3.efftime.poor.high", "a3.efftime.bad" };
			final XYChart.Series<String, Number> serie = new XYChart.Series<>();

			// check [a][b][c] / [a][b][c][d][e][f] adaptation
			// uses original column numbers in resources
			final Object test = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(4));
			int[] cols;
			String[] columns;
			if (test.equals("-")) {
				cols = cols4;
				columns = columns4;
			} else {
				cols = cols6;
				columns = columns6;
			}
			// width reserved for the x axis tick labels
			getMaxXAxisTickLabelWidth().set(80);

			for (int i = 0; i < cols.length; i++) {
				final Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(cols[i]));
				final String val = objVal.toString();

				try {
					final NumberFormat nf = NumberFormat.getNumberInstance();
					// -1 stays below the starting maxval of 0, so a "?" entry never raises the
					// axis bound.
					double nbVal = -1d; // value used for a "?" entry
					if (!"?".equals(val)) { // a "?" entry is not parsed
						// Parsing uses the default locale; text that cannot be parsed throws, and
						// the catch below drops that bar.
						nbVal = nf.parse(val).doubleValue();
					}
					if (maxval < nbVal) { // calculate max value for the axis
						maxval = nbVal;
					}
					if (StringUtils.isNotBlank(columns[i])) {
						final String cat = computeCategoryLabel(columns[i]);
						final DetailedAnalysisChartController.TableDataItem rowCol = new DetailedAnalysisChartController.TableDataItem();
						rowCol.row = row;
						// customizeDataNode switches on this original column number to pick the
						// bar colour.
						rowCol.col = cols[i]; // we have
												// to save
												// original
												// column,
												// to use
												// style
												// for real
												// columns,
												// to set
												// fill
												// color
						final XYChart.Data<String, Number> xyChartData = new XYChart.Data<>(cat, nbVal, rowCol);

						// show the value above the bar once its node exists
						xyChartData.nodeProperty().addListener(new ChangeListener<Node>() {
							@Override
							public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
								if (node != null) {
									displayValueForData(xyChartData);
								}
							}
						});

						serie.getData().add(xyChartData);

					}
				} catch (final Exception e) {
					// values that cannot be parsed are skipped
				}
			} // for

			barChart.getData().add(serie);
			// CSS
			Node plotBackground = barChart.lookup(".chart-plot-background");
			plotBackground.getStyleClass().clear();
			// The extra "operating" style class is applied only to the six-column layout.
			if (test.equals("-")) {
				plotBackground.getStyleClass().addAll("chart-plot-background");
			} else {
				plotBackground.getStyleClass().addAll("chart-plot-background", "operating");
			}
		}

		// find the upper bound of the axis from the max value
		double rounded = new BigDecimal(maxval + 10.0).setScale(0, RoundingMode.HALF_UP).doubleValue();
		final double rest = rounded % 10.0;
		final double upper = rest < 5.0 ? (rounded - rest) : rounded - rest + 10.0; // axis
																			// unit =>
																			// 10
		( (NumberAxis) barChart.getYAxis() ).setUpperBound(upper);

		// Adds 5 px of margin to the label width, so the 80 set above becomes 85.
		getMaxXAxisTickLabelWidth().set(getMaxXAxisTickLabelWidth().intValue() + 5);

	}// method

	/**
	 * Displays a value for a data item in the chart.
	 * 
	 * @param data
	 *            is the data item to add the value to.
	 */
	private void displayValueForData(XYChart.Data<String, Number> data) {
		final Node node = data.getNode();
		Text dataText;

		final Text text = new Text(data.getYValue() + "");
		// A "?" entry is stored as -1d, whose text is "-1.0"; it is shown as a blank label
		// instead.
		if (!"-1.0".equals(text.getText())) { // -1.0 marks a "?" entry
			dataText = new Text(data.getYValue() + "");
		} else {
			dataText = new Text(" ");
		}

		node.parentProperty().addListener(new ChangeListener<Parent>() {
			@Override
			public void changed(ObservableValue<? extends Parent> ov, Parent oldParent, Parent parent) {
				final Group parentGroup = (Group) parent;
				if (parentGroup != null) {
					// remove text labels added before
					while (parentGroup.getChildren().get(0) instanceof Text) {
						parentGroup.getChildren().remove(0);
					}
					parentGroup.getChildren().add(dataText);
				}
			}
		});

		node.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
			@Override
			public void changed(ObservableValue<? extends Bounds> ov, Bounds oldBounds, Bounds bounds) {
				// Centres the label horizontally over the bar and raises it by half its height
				// above the bar's top edge.
				dataText.setLayoutX(Math.round(bounds.getMinX() + bounds.getWidth() / 2 - dataText.prefWidth(-1) / 2));
				dataText.setLayoutY(Math.round(bounds.getMinY() - dataText.prefHeight(-1) * 0.5));
			}
		});
	}

	/**
	 * Customizes the data node for a data item in the chart.
	 * 
	 * @param node
	 *            is the data node to customize.
	 * @param dataItem
	 *            is the data item that is shown by the node.
	 */
	@Override
	protected void customizeDataNode(Node node, DetailedAnalysisChartController.TableDataItem dataItem) {
		// find out the number of real col number from table (all)
		switch (dataItem.col) {
		// The cases are original column numbers from cols4/cols6; 6 and 7 occur only in the
		// four-column layout.
		case 0:// [a]
			node.setStyle("-fx-bar-fill: rgb(110,126,141);");
			break;
		case 1:// [b]
			node.setStyle("-fx-bar-fill: rgb(151,191,13);");
			break;
		case 2:// [c]
			node.setStyle("-fx-bar-fill: rgb(0,128,53);");
			break;
		case 3:// [d]
			node.setStyle("-fx-bar-fill: rgb(151,191,13);");
			break;
		case 4:// [e]
			node.setStyle("-fx-bar-fill: rgb(110,126,141);");
			break;
		case 5:// [f]
			node.setStyle("-fx-bar-fill: rgb(211,3,28);");
			break;
		case 6:
			node.setStyle("-fx-bar-fill: rgb(151,191,13);");
			break;
		case 7:
			node.setStyle("-fx-bar-fill: rgb(110,126,141);");
			break;
		}
	}

}

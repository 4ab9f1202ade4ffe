/*
 * Bar chart over twenty fixed categories labelled 550 to 2000, filled from the first row of the
 * table model. configure builds a zero-gap bar chart with a 0 to 100 y axis and records which bars
 * get a green fill. doRefresh turns the columns listed in arColKeys into one series, labels each
 * bar with its value above it and sets the y upper bound from the largest value. customizeDataNode
 * narrows the bars and colours the recorded ones, and tooltips show the value with a percent sign.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.VOATableModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Bounds;
import javafx.geometry.Side;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.text.Text;
import javafx.scene.chart.Axis;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

public class EngineSpeedChart extends DetailedAnalysisBarChart {
    
    /**
     * Column indices whose bars get the green fill; setColoredBars fills the set and
     * customizeDataNode checks it.
     */
    private Set<Integer> greenColumns = new HashSet<Integer>();
    
    public EngineSpeedChart() {
        super(null, DetailedAnalysisChartController.Param.NORMAL);
    }
    
    public EngineSpeedChart(short _sAdapt) {
        super(null, _sAdapt);
    }    
   
    /**
     * Constructor.
     * 
     * @param tableModel set of data - used to render chart; must not be modified
     */
    public EngineSpeedChart(VOATableModel tableModel) {
        super(tableModel, DetailedAnalysisChartController.Param.NORMAL);
    }
    
    public EngineSpeedChart(VOATableModel tableModel, short _sAdapt) {
        super(tableModel, _sAdapt);
    }    

    public void configure() {
        // Sets the per-category width to 75 before configureChart binds the x axis width to it;
        // for example, 20 bars give a 1500 pixel axis.
        getMaxXAxisTickLabelWidth().set(75);
        xAxis = createXAxis();
        yAxis = createYAxis();
        barChart = new BarChart<String, Number>(xAxis, yAxis);               
        configureChart(barChart);
        // Zero bar and category gaps make adjacent bars touch.
        barChart.setBarGap(0);
        barChart.setCategoryGap(0);
        addChart(barChart);
        
        // Cleared before being refilled, so repeated configure calls do not pile up entries.
        greenColumns.clear();
        
        setColoredBars();
    }      
    
    protected Axis<String> createXAxis() {
        final CategoryAxis xAxis = new CategoryAxis();             
        xAxis.setSide(Side.BOTTOM);        
        // A one pixel start margin and label gap keep the first bar and the tick labels close to
        // the axis.
        xAxis.setStartMargin(1);
        xAxis.setTickLabelGap(1);    

        return xAxis;
    }

    protected NumberAxis newInstanceOfYNumberAxis() {
        // Fixed 0 to 100 range with ticks every 10; doRefresh later replaces the upper bound.
        return new NumberAxis(0.0, 100.0, 10.0);
    }
    
    private void setColoredBars()
    {
        // Labels from 950 up to but not including 1400 qualify, which are indices 1 to 7 (950 to
        // 1350); each is stored plus 3, so the set holds 4 to 10.
        int left = 950;
        int right = 1400; 
        
        for(int i=0;i<20;i++)
        {
            int tmp = Integer.parseInt(this.getXLabel(i));
            if(tmp>=left && tmp<right)
                greenColumns.add(i+3);
        }
    }
    
    protected void doRefresh(BarChart<String, Number> barChart) {        
        double maxval = 0;
        int size = getTableModel().getListModel().getSize();
        // only the first row is charted
        int row = 0;
        // With an empty model nothing is added, and the upper bound is computed from a maxval of
        // 0, giving 10.
        if (row < size) {
            XYChart.Series<String, Number> serie = new XYChart.Series<String, Number>();
            
            for (int i = 0; i < arColKeys.length; i++) {
                // arColKeys holds 1-based column numbers as strings, turned here into 0-based
                // indices over all columns; the i-th key is paired with the i-th category label.
                final int iModelCol = Integer.parseInt(arColKeys[i]) - 1;
                Object objVal = getTableModel().getValue(row, getTableModel().getOriginalColumnfromAll(iModelCol));
                if (objVal != null) {            
                    String val = objVal.toString();	
                    // Decimal commas become points so that values like '12,5' parse; a value that
                    // fails to parse is caught and gets no bar.
                    val = val.replaceAll(",", "\\.");
                    try {
                        double nbVal = Double.parseDouble(val);
                        if (maxval < nbVal)
                            maxval = nbVal;
                        String colName = getTableModel().getColumnNameFromAll(iModelCol);
                        if (StringUtils.isNotBlank(colName)) {                            
                            // The category comes from the key's position, not from the column
                            // name, which only has to be non-blank.
                            String cat = getXLabel(i);    
                            TableDataItem rowCol = new TableDataItem();
                            rowCol.row = row;
                            rowCol.col = iModelCol;	
                            final XYChart.Data<String, Number> xyChartData = new XYChart.Data<String, Number>(cat, nbVal, rowCol);
                            // A bar gets its node only once the chart renders it, so the value
                            // label is attached when the node appears.
                            xyChartData.nodeProperty().addListener(new ChangeListener<Node>() {
                                @Override public void changed(ObservableValue<? extends Node> ov, Node oldNode, Node node) {
                                    if (node != null) {
                                        displayValueForData(xyChartData);
                                    }
                                }
                            });                        
                            serie.getData().add(xyChartData);
                        }
                    } catch (Exception e) {       	
                    }    	    
                }	
            }            
            barChart.getData().add(serie);            
        }        
        // The upper bound is max + 10 rounded half up, then rounded to the nearest multiple of 10;
        // for example, 37.4 gives 47, rest 7, so 50, and 42 gives 52, rest 2, so 50.
        double rounded = new BigDecimal(maxval+10).setScale(0, RoundingMode.HALF_UP).doubleValue();
        double rest = rounded % 10;
        double upper = (rest < 5) ? rounded - rest : (rounded-rest) + 10;
        ((NumberAxis)barChart.getYAxis()).setUpperBound(upper);	
    }

    /**
     * Fixed category labels for indices 0 to 19; any other index gives an empty string.
     */
    private String getXLabel(int i)
    {
        switch(i)
        {
            case 0: return "550";
            case 1: return "950";
            case 2: return "1050";
            case 3: return "1150";
            case 4: return "1200";
            case 5: return "1250";
            case 6: return "1300";
            case 7: return "1350";
            case 8: return "1400";
            case 9: return "1450";
            case 10: return "1500";
            case 11: return "1550";
            case 12: return "1600";
            case 13: return "1650";
            case 14: return "1700";
            case 15: return "1750";
            case 16: return "1800";
            case 17: return "1850";
            case 18: return "1900";
            case 19: return "2000";
            default: return "";
        }    
    }
    /**
     * Adds a Text showing the value to one decimal place to the group that holds the bar, and
     * keeps it centred above the bar as the bar's bounds change.
     */
    private void displayValueForData(final XYChart.Data<String, Number> data) {
        final Node node =  data.getNode();
        final String strVal = Value.printDecimal(data.getYValue().doubleValue(), 1);
        final Text dataText = new Text(strVal);
        
        node.parentProperty().addListener(new ChangeListener<Parent>() {
            @Override public void changed(ObservableValue<? extends Parent> ov, Parent oldParent, Parent parent) {
                Group parentGroup = (Group) parent;
                if (parentGroup != null) {
                    // When the group's first two children are Text nodes, its first twenty
                    // children are removed before the new label is added.
                    if((parentGroup.getChildren().get(0) instanceof Text && parentGroup.getChildren().get(1) instanceof Text)){
                        for(int i = 0;i<20;i++)
                            parentGroup.getChildren().remove(0);
                    }
                    parentGroup.getChildren().add(dataText);
                } 
            }
        } );

        node.boundsInParentProperty().addListener(new ChangeListener<Bounds>() {
            @Override public void changed(ObservableValue<? extends Bounds> ov, Bounds oldBounds, Bounds bounds) {
                // The label is centred on the bar and raised by half its own height above the
                // bar's top, rounded to whole pixels; e.g. a bar at x 100 with width 20 and a 16
                // pixel wide text put the text at x 102.
                dataText.setLayoutX((double)Math.round(bounds.getMinX() + bounds.getWidth() / 2 - dataText.prefWidth(-1) / 2));
                dataText.setLayoutY((double)Math.round(bounds.getMinY()  - dataText.prefHeight(-1) * 0.5));
            }
        } );                
    }     

    protected String createToolTipText(final XYChart.Data<String, Number> data, final TableDataItem dataItem) {        
	    // Shows only the value and a percent sign, unlike the base text, which looks up the cell
	    // and its unit.
	    return Value.printDecimal(data.getYValue().doubleValue(), 1) + " %"; 
    }    
        
    protected void customizeDataNode(Node node, TableDataItem dataItem) {
        // Bars are drawn at 60 percent of their width, and those whose column index is in
        // greenColumns get the green fill.
        node.setScaleX(0.6);
        if (greenColumns.contains(dataItem.col))
    	    node.setStyle("-fx-bar-fill: rgb(34,177,76);");
    }
    
    protected String getXAxisLabelText() {
    	// The x caption is the string Translator returns for the 'umin' key.
    	return Translator.get("umin");
    }
}

/*
 * Composite chart pane that stacks the sub charts returned by createCharts in a vertical box,
 * placed as its chart region, with the base class caption rows suppressed. configure must run
 * before refresh or any width method, because the box is only created there. Height scales with
 * the number of sub charts, and width follows the widest sub chart's minimum width, updated on
 * each refresh.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.logiweb.analysis2.VOATableModel;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.scene.layout.VBoxBuilder;

public abstract class DetailedAnalysisMultipleChartController<Y> extends DetailedAnalysisChartController<Y> {

    private VBox chartBox;

    public DetailedAnalysisMultipleChartController() {
        super();
    }

    public DetailedAnalysisMultipleChartController(boolean bAdapt) {
        super();
    }
  
    /**
     * Constructor.
     * 
     * @param tableModel the data set
     * @param _sAdapt    sizing mode
     */
    public DetailedAnalysisMultipleChartController(VOATableModel tableModel, short _sAdapt) {
        super(tableModel, _sAdapt);
    }
    
    public DetailedAnalysisMultipleChartController(VOATableModel tableModel) {
        super(tableModel, DetailedAnalysisChartController.Param.NORMAL);
     }    

        
    /**
     * Creates the sub charts and stacks them vertically.
     */
    public void configure() {
        // Each sub chart is a full controller; with 3 of them the preferred and minimum height is
        // 3 × 399 = 1197, and the height may grow to 2394.
        List<DetailedAnalysisChartController<Y>> charts = createCharts();
        chartBox = VBoxBuilder.create().alignment(Pos.CENTER_LEFT).spacing(5).children(charts).build();
        addChart(chartBox);

        setPrefHeight(charts.size() * 399);      	
        setMinHeight(charts.size() * 399);
        setMaxHeight(charts.size() * 399 * 2);
    }

    /**
     * Left empty so that no caption rows are added; each sub chart has its own.
     */
    protected void createYAxisLabel() {
    }

    protected void createXAxisLabel() {
    }
    
    /**
     * Returns the widest sub chart minimum, or -1.0 when the box has no children; every child must
     * be a DetailedAnalysisChartController.
     */
    public double computeMinWidth() {
	    double maxVal = -1.0;    	    
	    for (Node chart : chartBox.getChildrenUnmodifiable()) {
	   	    DetailedAnalysisChartController<Y> chartController = (DetailedAnalysisChartController<Y>)chart;
	   	    maxVal = Math.max(maxVal, chartController.computeMinWidth());
	    }
	    return maxVal;
	}

    /**
     * Uses the parent's laid-out width when the pane is attached, otherwise the minimum plus 200.
     */
    public double computeMaxWidth() 
	{
	    return this.getParent() != null ? 
	    	 	this.getParent().getBoundsInParent().getWidth() :
	    		computeMinWidth() + 200;            				
	}

    public double computePrefWidth() { return computeMinWidth(); }
    
    
    
    protected  abstract List<DetailedAnalysisChartController<Y>> createCharts();	
    		   
    /**
     * Refreshes every sub chart first so that their widths reflect the new data, then sets this
     * pane's minimum and preferred width to the widest; only NORMAL mode also resets the maximum
     * width.
     */
    public void refresh() {
    	
	    double maxWidth = -1.0;    	    
	    for (Node chart : chartBox.getChildrenUnmodifiable()) {
	   	    DetailedAnalysisChartController<Y> chartController = (DetailedAnalysisChartController<Y>)chart;
       	    chartController.refresh();
       	    maxWidth = Math.max(maxWidth, chartController.computeMinWidth());
    	}
	    minWidthProperty().set(maxWidth);
	    prefWidthProperty().set(maxWidth);
	    
	    if (sAdapt == DetailedAnalysisChartController.Param.NORMAL)
	    	maxWidthProperty().set(computeMaxWidth());
	}
}

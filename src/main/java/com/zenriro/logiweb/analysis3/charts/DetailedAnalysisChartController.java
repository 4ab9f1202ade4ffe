/*
 * Base pane for a detailed-analysis chart. It is a BorderPane with a caption row on top, a caption
 * row at the bottom and the chart region on the left, sized either as a fixed box or by its
 * content, depending on the sizing mode. Subclasses build the chart in configure, pass it through
 * configureChart and addChart, then fill it in refresh. configureChart ties the x axis width to
 * the number of categories times maxXaxisTickLabelWidth, and computeCategoryLabel raises that
 * width as it measures labels with FONT. Each data point carries a TableDataItem, which the
 * tooltip code uses to find the value and unit in the table model.
 */
package com.zenriro.logiweb.analysis3.charts;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis2.VOATableModel;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TooltipBuilder;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.HBoxBuilder;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.chart.Axis;
import javafx.scene.chart.XYChart;

import org.apache.commons.lang.StringUtils;

public abstract class DetailedAnalysisChartController<Y> extends BorderPane {
    
    /**
     * Width set aside for the y axis tick labels; configureChart adds it to the x axis width to
     * get the chart's minimum width.
     */
    private static final int MAX_Y_TICK_LABEL_WIDTH = 50;
    
    private static final int MAX_Y_LABEL_LEGEND_SIZE = 20;
    
    /**
     * Fixed width in pixels used in NORMAL and HEIGHT modes; only WIDTH mode lifts it.
     */
    private static final int MIN_STATIC_WIDTH = 770;
    
    /** Data set for this chart. */
    private VOATableModel tableModel;
    
    private Label yAxisLabel;
    
    private Label xAxisLabel;
    
    final static int DEFAULT_MAX_XAXIS_TICK_LABEL_WIDTH = 80;    
    
    /**
     * Pixel width given to each x category; it starts at 80, computeAndSetMaxCategoryLabelWidth
     * only ever raises it, and subclasses may set it directly.
     */
    private final IntegerProperty maxXaxisTickLabelWidth = new SimpleIntegerProperty(DEFAULT_MAX_XAXIS_TICK_LABEL_WIDTH);

    /**
     * Sizing mode, one of the Param constants; read by the constructor and configureChart, and by
     * subclasses when refreshing.
     */
    protected short sAdapt = Param.NORMAL;
    
    /**
     * Defaults to a parameterless constructor for JavaFX
     */
    public DetailedAnalysisChartController() {
        // Delegates with a null model, so a model must be set through setTableModel before
        // getTableModel is used.
        this(null);
    }

    /**
     * Constructor using the normal sizing mode.
     * 
     * @param tableModel the data set
     */
    public DetailedAnalysisChartController(VOATableModel tableModel) {
        this(tableModel, Param.NORMAL);
    }

    /**
     * Constructor.
     * 
     * @param tableModel the data set
     * @param _sAdapt    sizing mode, see {@link Param}
     */
    public DetailedAnalysisChartController(VOATableModel tableModel, short _sAdapt) {
    	sAdapt = _sAdapt;
    	
        setTableModel(tableModel);
        
        // Every mode starts as a fixed 770 by 400 box, and the switch below then frees one
        // dimension.
        setMinWidth(MIN_STATIC_WIDTH);
        setMaxWidth(MIN_STATIC_WIDTH);
        setPrefWidth(MIN_STATIC_WIDTH);  
        setPrefHeight(400);
        setMinHeight(400);
        setMaxHeight(400);
        
   	 	// -1.0 is Region.USE_COMPUTED_SIZE, so WIDTH lets the width follow the content and HEIGHT
   	 	// the height; AUTO and any other value match no case and keep the fixed box.
   	 	switch(sAdapt) {
		   case Param.WIDTH:
		       setMinWidth(-1.0); 
		       setMaxWidth(-1.0);    
		       setPrefWidth(-1.0);    
		       break;
		   case Param.HEIGHT:
		       setPrefHeight(-1.0);
		       setMinHeight(-1.0);
		       setMaxHeight(-1.0);   		   
		       break;
		   case Param.NORMAL:
			   break;
   	 	}
        
        setPadding(new Insets(0, 0, 10, 0));

        // Both methods can be overridden and run from this constructor before any subclass field
        // initializers, so overrides must not rely on subclass state.
        createYAxisLabel();
        createXAxisLabel();        
    }

    /**
     * Triggers the rendering of the bar chart.
     */
    
    public abstract void refresh();
    
    /**
     * Creates and configures the chart.
     */
    public abstract void configure();

    /** @return the dataset used by this chart as table */
    public VOATableModel getTableModel() {
        return tableModel;
    }

    /** @param tableModel dataset used by this chart as table */
    public void setTableModel(VOATableModel tableModel) {
        this.tableModel = tableModel;
    }

    /**
     * These report the constraints as set rather than measuring the children, so layout uses the
     * fixed or bound sizes as given.
     */
    public double computeMinHeight() { return getMinHeight(); }
    public double computeMaxHeight() { return getMaxHeight(); }
    public double computePrefHeight() { return getPrefHeight(); }
    
    public double computeMinWidth() { return minWidthProperty().get(); }
    public double computeMaxWidth() { return maxWidthProperty().get(); }
    public double computePrefWidth() { return prefWidthProperty().get(); }
        
    protected void addChart(Region chartRegion) {
        setLeft(chartRegion);
    }
  
    protected void createYAxisLabel() {
        // A 20 pixel high row at the top holds the y axis caption, indented 10 pixels from the
        // left.
        HBox box = HBoxBuilder.create().maxHeight(20.0).minHeight(20.0).prefHeight(20.0).build();
        setTop(box);      
        yAxisLabel = LabelBuilder.create().build();
        HBox.setMargin(yAxisLabel, new Insets(5, 0, 5, 10));
        box.getChildren().add(yAxisLabel);                
    }

    protected void createXAxisLabel() {
      HBox box = HBoxBuilder.create().maxHeight(20.0).minHeight(20.0).prefHeight(20.0).build();
      // Right-aligned with a 72 pixel right margin, so the x axis caption sits at the lower right
      // under the axis.
      box.setAlignment(Pos.TOP_RIGHT);      
      setBottom(box);     
      xAxisLabel = LabelBuilder.create().build();
      HBox.setMargin(xAxisLabel, new Insets(5, 72, 5, 10));
      box.getChildren().add(xAxisLabel); 
    }
        
    protected void setYAxisLabelText(String text) {
        yAxisLabel.setText(text);
    }

    protected void setXAxisLabelText(String text) {
        xAxisLabel.setText(text);
    }
    
    /**
     * Applies common settings to chart.
     * 
     * @param chart the chart to configure
     */
    protected void configureChart(final XYChart<String, Y> chart) {
        chart.setHorizontalGridLinesVisible(true);
        chart.setVerticalGridLinesVisible(true);     
        // With animation off, data changes redraw without transitions.
        chart.setLegendVisible(false);     
        chart.setAnimated(false);
                
   	    final Axis<String> xAxis = chart.getXAxis();
        
        // This is the same FONT that computeStringWidth measures with, so measured and drawn tick
        // labels agree.
        xAxis.setTickLabelFont(FONT);
       
		// The minimum x axis width is 300 while the chart has no series, otherwise the first
		// series' point count times the per-category width; for example, 12 points at 80 give 960.
		xAxis.minWidthProperty().bind(new WidthPropertyBinding<Y>(chart, 300.0,  getMaxXAxisTickLabelWidth()));
  	    // The maximum width follows the minimum plus 100, e.g. 1060 for a 960 minimum, and the
  	    // preferred width equals the minimum.
  	    xAxis.maxWidthProperty().bind(new DoubleBinding() {
   	    			{ bind(xAxis.minWidthProperty()); }
					@Override protected double computeValue() { return xAxis.minWidthProperty().get() + 100; }
   	    });
   	    xAxis.prefWidthProperty().bind(xAxis.minWidthProperty()); 
   	    
  	    // The chart's minimum is the x axis minimum plus the y tick label allowance, e.g. 960 + 50
  	    // = 1010, and its preferred width follows that value.
  	    chart.minWidthProperty().bind(new DoubleBinding() {
    		{
    			bind(xAxis.minWidthProperty());
    		}
    		@Override
    		protected double computeValue() {
       		    return xAxis.getMinWidth() + getMaxYTickLabelWidth();
    		}
    	    });
  	    chart.prefWidthProperty().bind(chart.minWidthProperty());
  	    
  	    // The chart can grow only as wide as this pane's maximum width allows.
  	    chart.maxWidthProperty().bind(maxWidthProperty());    	    

  	    // In WIDTH mode the pane's minimum and preferred widths are bound to the chart's, so the
  	    // pane widens with the number of categories; once bound, these properties cannot be set
  	    // directly.
  	    if (sAdapt == Param.WIDTH) {   	    
  	    	minWidthProperty().bind(chart.minWidthProperty());
  	    	prefWidthProperty().bind(minWidthProperty());
  	    }  		
    }     
    
    /**
     * Returned as the live property, so subclasses can set a starting width before configureChart
     * binds to it.
     */
    protected IntegerProperty getMaxXAxisTickLabelWidth() {     
           return maxXaxisTickLabelWidth;
    }    

    protected int getMaxYTickLabelWidth() {
    	return MAX_Y_TICK_LABEL_WIDTH;
    }    

    /**
     * Builds the tick label from the '|'-separated string Translator returns for the key. One
     * token is used whole and two give only the first. Three or more give the first, the second on
     * a new line when it is not blank, and with exactly four tokens the third on another line. For
     * example, 'A|B|C|[u]' yields 'A\nB\nC' and 'A|[u]' yields 'A'. Each branch also widens the
     * per-category width for this label.
     */
    protected String computeCategoryLabel(String colName) {	
    		String cat = Translator.get(colName);    		
        	// String.split drops trailing empty tokens, so 'A|' counts as one token.
        	String[] token = cat.split("\\|");
        	if (token.length == 1) {
                computeAndSetMaxCategoryLabelWidth(colName);        		        		
                return cat;
        	} else if (token.length == 2) {
                computeAndSetMaxCategoryLabelWidth(colName);        		
        		return new String(token[0]);        		
        	} else {
        		StringBuffer sb = new StringBuffer();
        		sb.append(new String(token[0]));
        		
        		if (StringUtils.isNotBlank(token[1]))
        			sb.append("\n").append(new String(token[1]));
        		if (token.length == 4)
        			sb.append("\n").append(token[2]);
                computeAndSetMaxCategoryLabelWidth(colName);        		

        		return sb.toString();
        	}
    }

    /**
     * Measures the label the way computeCategoryLabel shapes it, and keeps the largest result plus
     * 45 pixels; with three or more tokens only the first two are measured. For example, a 30
     * pixel single token gives 31 + 45 = 76, which leaves the default 80 unchanged.
     */
    protected void computeAndSetMaxCategoryLabelWidth(String colName) {
    	String cat = Translator.get(colName);    		
    	String[] token = cat.split("\\|");
    	int len = 0;
    	if (token.length == 1) {
    		len = (int)computeStringWidth(cat) + 1;     		        		
    	} else if (token.length == 2) {
    		len = (int)(computeStringWidth(token[0])+1); 
    	} else {
    		len = Math.max((int)(computeStringWidth(token[0])+1), (int)(computeStringWidth(token[1])+1)) + (int)(computeStringWidth("\n")+1);
    	}
    	int old = maxXaxisTickLabelWidth.get();			
    	maxXaxisTickLabelWidth.set(Math.max(old, len + 20 + 25)); 
    }    
    
    /**
     * Returns the text between '[' and ']' in the last '|' token, e.g. 'Load|[%]' gives '%', or
     * null when the string has fewer than two tokens.
     */
    protected String getUnitFromColName(String colNameKey) {
    	String cat = Translator.get(colNameKey);
    	String[] token = cat.split("\\|");
    	if (token.length < 2) {
    		return null;
    	} else {
    		String unitStr = new String(token[token.length-1]);    		
    		return new String(StringUtils.substringBetween(unitStr, "[", "]"));
    	}    	    	
    }    
        
    /**
     * The data's extra value must be a TableDataItem or null, and points without one get no
     * tooltip. The node is cast to Label, so overrides of createToolTipNode must return a Label; a
     * null label text also leaves the point without a tooltip.
     */
    protected void createToolTip(final XYChart.Data<String, Number> data) {	
    	final TableDataItem dataItem = (TableDataItem)data.getExtraValue();     
    	if (dataItem != null) {      
	        final Node node = createToolTipNode(data, dataItem);
	        if (((Label)node).getText() != null) {		
		        // GRAPHIC_ONLY shows just the label node and not the tooltip's own text.
		        final Tooltip tooltip = TooltipBuilder.create().contentDisplay(ContentDisplay.GRAPHIC_ONLY).graphic(node).build();
			    Tooltip.install(data.getNode(), tooltip);
	        }
    	}	
    }
    
    protected Node createToolTipNode(final XYChart.Data<String, Number> data, final TableDataItem dataItem) {
		 return LabelBuilder.create().text(createToolTipText(data, dataItem)).build();
    }
    
    /**
     * Reads the cell for the item's row through getOriginalColumnfromAll, then appends the unit
     * taken from that column's name when there is one, followed by two trailing spaces.
     */
    protected String createToolTipText(final XYChart.Data<String, Number> data, final TableDataItem dataItem) {
        StringBuffer sb = new StringBuffer();
        // dataItem.col indexes all columns, for the unit's column name as for the value.
        String unit = getUnitFromColName(getTableModel().getColumnNameFromAll(dataItem.col));
        sb.append(getTableModel().getValue(dataItem.row, getTableModel().getOriginalColumnfromAll(dataItem.col)));
        if (unit != null)
        	sb.append(" ").append(unit);
        sb.append("  ");
        return sb.toString();
    }
    
    /**
     * Hook for styling a bar or point node per data item; it does nothing here.
     */
    protected void customizeDataNode(Node node, TableDataItem dataItem) {
    	
    }
        
    /**
     * Links a chart value back to its table cell; subclasses set it when they create data points,
     * and the tooltip code reads it.
     */
    static class TableDataItem {
    	int row;
    	int col;
    } 
    
    /**
     * Recomputes whenever the chart's series list changes, reading the per-category width at that
     * moment; the result depends only on the first series.
     */
    private static class WidthPropertyBinding<T> extends DoubleBinding {
        private final XYChart<String, T> chart;
        private final double defaulValue;
        private final IntegerProperty factor;
        public WidthPropertyBinding(XYChart<String, T> chart, double defaultValue, IntegerProperty factor) {
            this.chart = chart;
            this.defaulValue = defaultValue;
            this.factor = factor;
            this.bind(this.chart.getData());
        }
        @Override
        protected double computeValue() {
            double val = defaulValue;
            // The default applies only when there is no series; a single empty series gives 0.
            if (chart.getData().size() > 0) {
                val = chart.getData().get(0).getData().size() * factor.get();     		
            }       
            return val;
        }
    }
    
    /*
     * Sizing mode of the chart:
     * NORMAL: fixed size,
     * WIDTH: adapt to the chart content width,
     * HEIGHT: adapt to the chart content height.
     */    
    public interface Param {
    	short NORMAL =  0x0;
    	short WIDTH  =  0x1;
    	short HEIGHT =  0x2;
        /**
         * AUTO has no case in the constructor switch, so it keeps the fixed box there, as NORMAL
         * does.
         */
        short AUTO   = -0x1;
    }        
    
    /**
     * Arial 11 pt regular, shared by the x tick labels and the width measurements.
     */
    private static final Font FONT = Font.font("arial", FontWeight.NORMAL, FontPosture.REGULAR, 11.0);
    /**
     * Measured with the same FONT that configureChart sets on the x tick labels, so
     * measured widths match what is drawn.
     */
    private static double computeStringWidth(String s) {
        Text text = new Text(s);
        text.setFont(FONT);
        return text.getLayoutBounds().getWidth();
    }
}

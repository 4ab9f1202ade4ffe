/*
 * Shows a detailed vehicle-data analysis with a filter header, a summary panel holding a data
 * group chooser, two toolbars and a two-card area. One card stacks per-group tables and charts for
 * a single loaded record; the other swaps between per-group tables and an all-data table, each
 * with overview charts, for several records. Eight data groups are described by parallel static
 * arrays indexed by group number, and the constructor builds every table and chart once from them.
 * Loading goes through updateData(DomainSelectionModel), which stores the record count, refreshes
 * everything and then calls componentVisibilityChanged. That method also runs after chooser
 * changes; it picks the card and group to show and rewires the column configuration button.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.print.PrintThread;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.AuxVehicleDataApi;
import com.zenriro.logiweb.analysis.DataException;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.FEADataApi;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.analysis.JAnalysisFilterComponent;
import com.zenriro.logiweb.analysis.ScrollableAnalysisComponent;
import com.zenriro.logiweb.analysis.VOAType;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.charts.AccelaratorPedalChart;
import com.zenriro.logiweb.analysis3.charts.BrakesChart;
import com.zenriro.logiweb.analysis3.charts.Consumption23Chart;
import com.zenriro.logiweb.analysis3.charts.ConsumptionChart;
import com.zenriro.logiweb.analysis3.charts.CruiseControlChart;
import com.zenriro.logiweb.analysis3.charts.DetailedAnalysisChartController;
import com.zenriro.logiweb.analysis3.charts.EngineSpeedChart;
import com.zenriro.logiweb.analysis3.charts.OperatingEfficiencyChart;
import com.zenriro.logiweb.analysis3.charts.OperatingStateChart;
import com.zenriro.logiweb.analysis3.charts.SpeedChart;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.driver.DriverChooser;
import com.caltelix.common.styled.FilterPanel;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The controls below are built once in the constructor; later calls only refresh, show or hide
 * them.
 */
public class DetailedAnalysisControl extends JAnalysisControl implements StyledConstants, IHelperComp
{
	/**
	 * Resource prefix for the west toolbar, and with "East" appended for the east one; it is also
	 * the help key returned by getHelperKey.
	 */
	private static final String COMMAND_PREFIX = "detailedAnalysis";
	/**
	 * Id of the all-data table control; its container is stored under "a3.allDataAtOnce" instead.
	 */
	private static final String ALL_DATA_KEY = "allData";
	
	// columns of the table with all data
	private static final int [] ALL_DATA_PARTIALS = new int []{	
    	//id/key
    	999,0,1,  // consecutive number/registration
    	115,6,7,3,2,116, 58, 60, 5, 61, 111, 64, 62, 102, 103, 104, 105, 63, 77, 9, 78, 79, 80, 81, 112, 113, 114, 82, 83, 84, 87, 12, 88,	92, 34, 93, 94, 33, 95, 50, 49, 52, 117, 54, 53, 46, 48, 37, 38, 67, 73, 74, 118, 119, 75, 141, 140, 76, 142, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139,
    	65, 66, 17, 18, 19, 20, 21, 40, 41, 42, 43, 44, 89, 35, 32, 90, 36, 30, 96, 97, 98, 99, 100, 101 ,15, 55, 47, 39, 22, 45, 23, 8,
    	31, 57   
    };    private static final String [] ALL_DATA_GROUPS = new String[] {
    	"allDataOperatingState", "allDataConsumption", "allDataConsumption3", "allDataBrakes", "allDataEngineSpeed", 
    	"allDataOperatingEfficiency", "allDataSpeed", "allDataOthers"
    }; 
    /**
     * Two chart titles per data group, read at i*2 and i*2+1 in step with
     * detailedanalysischartcontrollers; every blank entry sits at a slot whose controller is null,
     * so it is never read as a title.
     */
    private static final String [] DATA_GROUP_CHARTS_TITLES = new String[] {	
    	"a3.operatingStateTitle", " ","a3.consumptionTitle", "a3.consumption2Title", "a3.consumption3Title", "a3.driveConsCCTitle", "a3.brakesTitle", " ",
    	"a3.engSpeed.operatingEnginSpeedTitle", "", "a3.operatingEfficientyTitle", "", "a3.speedTitle", "a3.accPedalProfileTitle", " ", " "
    }; 
    /**
     * Keys for the eight groups. They serve as card names in the many-records card layout, as keys
     * of oneDataRecords and manyDataRecords, and as values compared with the chooser's selected
     * item, so a group is found only when the chooser yields exactly one of these strings.
     */
    private static final String [] DATA_GROUP_TITLES = new String[] {	
    	"a3.operatingStateTitle","a3.consumptionTitle", "a3.consumption3.driveConsCCTitle", "a3.brakes.overrunTitle", "a3.engSpeed.operatingEnginSpeedTitle", 
    	"a3.operatingEfficientyTitle", "a3.speed.accPedalProfileTitle", "a3.othersTitle"
    }; 
    /**
     * Column ids for each group's multi-record table; each row is the matching DATA_GROUP_PARTIALS
     * row with the key columns 999, 0 and 1 in front, so the two arrays must be edited together.
     */
    private static final int [][] ALL_DATA_GROUP_PARTIALS = new int [][]{	
	    	//id/key
	    	{999,0,1,  								// consecutive number/registration
	    	// Operating State
	    	60, 5, 61, 111, 64, 62, 102, 103, 104, 105, 63, 15},
	    	// Consumption
		    {999,0,1,  	 
	    	77, 9, 78, 79, 80, 81, 112, 113, 114, 8,82, 83, 84, 87, 12, 88},
	    	// Consumption 3
	    	{999,0,1,  	 
	    	92, 34, 93, 94, 33, 95, 89, 35, 32, 90,36, 30, 31},
	    	// Brakes
	    	{999,0,1,  
	    	50, 49, 52, 117, 54, 53, 46, 48, 55, 47, 37, 38, 39},
	    	// Engine Speed
	    	{999,0,1,  
	    	67, 142, 23, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139},
	    	// Operating Efficiency
	    	{999,0,1,  	
	    	141, 119, 73, 118, 140,76, 74, 75 },
	    	// Speed
	    	{999,0,1,  	 
	    	65, 66, 17, 18, 19, 20, 21, 22,40, 41, 42, 43, 44, 45},
	    	// Others
	    	{999,0,1,  	 
	    	96, 97, 98, 99, 100, 101, 57},   
    }; 
    /**
     * Ids for the single-record list controls, in the same group order as DATA_GROUP_TITLES.
     */
    private static final String [] DATA_GROUPS = new String[] {
    	"operatingState", "consumption", "consumption3", "brakes", "engineSpeed", "operatingEfficiency", "speed", "others"
    };
    /**
     * Column ids for the single-record tables, one row per group, in group order.
     */
    private static final int [][] DATA_GROUP_PARTIALS = new int [][]{	
	    	// Operating State
	    	{60, 5, 61, 111, 64, 62, 102, 103, 104, 105, 63, 15},
	    	// Consumption
		    {77, 9, 78, 79, 80, 81, 112, 113, 114, 8,82, 83, 84, 87, 12, 88},
	    	// Consumption 3
	    	{92, 34, 93, 94, 33, 95, 89, 35, 32, 90,36, 30, 31},
	    	// Brakes
	    	{50, 49, 52, 117, 54, 53, 46, 48, 55, 47, 37, 38, 39},
	    	// Engine Speed
	    	{67, 142, 23, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139},
	    	// Operating Efficiency
	    	{141, 119, 73, 118, 140,76, 74, 75 },
	    	// Speed
	    	{65, 66, 17, 18, 19, 20, 21, 22,40, 41, 42, 43, 44, 45},
	    	// Others
	    	{96, 97, 98, 99, 100, 101, 57},    
    };     // number of header-data-columns 
    /**
     * Per-group header size passed to DataGroupListControl; only the speed group, index 6, uses 3.
     */
    private static final int [] DATA_GROUP_HEADER_SIZES = new int [] {
    	4,4,4,4,4,4,3,4
    };
    
    /**
     * Sixteen chart controller slots filled in the constructor, two per group; null slots mean the
     * group gets fewer charts.
     */
    private DetailedAnalysisChartController[] detailedanalysischartcontrollers; 
    private final StyledToolBar toolbarWest;
	private final StyledToolBar toolbarEast;
	/**
	 * Found by its "configColumnsAction" name in the east toolbar and re-pointed to the shown
	 * group's table action in componentVisibilityChanged.
	 */
	private final AbstractButton buttonConfigTable; // column configuration button of the east toolbar
	
	/**
	 * Indexes 0 to 7 follow the group order and index 8 is the all-data table, so loops over this
	 * array cover nine controls.
	 */
	private final VOAListControl [] voaListControls = new VOAListControl[DATA_GROUPS.length+1]; // table controls per data group plus one for all data
	/**
	 * Each chart is built on the table model of the VOAListControl at the same index, so it charts
	 * the rows that table holds.
	 */
	private final ManagementOverviewChartControl [] manyDataRecordsChartControls = new ManagementOverviewChartControl[DATA_GROUPS.length+1];
	/**
	 * Keyed by DATA_GROUP_TITLES plus "a3.allDataAtOnce"; the same keys are the card names in
	 * manyDataRecordPanel.
	 */
	private final Map <String, MultipleRecordsDataControl> manyDataRecords = new HashMap<String,MultipleRecordsDataControl>();
	/**
	 * Its data group chooser supplies the selected key that decides which group is shown, printed,
	 * saved or copied.
	 */
	private final SummaryPanel summary = new SummaryPanel(DATA_GROUP_TITLES); // summary panel
	private final OverviewPanel overview = new OverviewPanel(); // overview panel
	/**
	 * Indexed by group; each table model also feeds that group's single-record charts.
	 */
	private final DataGroupListControl [] listControls = new DataGroupListControl[DATA_GROUPS.length];  // list control = tables of individual records
	/**
	 * Holds every single-record chart, specialDiagramBelow included, so updateData refreshes them
	 * all in one loop.
	 */
	private final ArrayList<DetailedAnalysisChartControl> detailChartControls = new ArrayList<DetailedAnalysisChartControl>(); //individual charts
	/**
	 * Keyed by DATA_GROUP_TITLES; a chooser key missing here, such as "a3.allChartsAtOnce", makes
	 * the single-record view show all charts or all groups.
	 */
	private final Map <String, SingleRecordDataControl> oneDataRecords = new HashMap<String, SingleRecordDataControl>();  // individual tables and charts	
	/**
	 * An extra engine speed chart at the bottom of the single-record card, shown only together
	 * with every group.
	 */
	private final DetailedAnalysisChartControl specialDiagramBelow;  // special diagram below
	/**
	 * Its model becomes the filter component's date range model in setFilterComponent.
	 */
	private final DateRangePanel dateChooser = new DateRangePanel("daterange", true,true); // calendar for daterange
	/**
	 * Built from the filter component's driver-filter flag; its model is handed to the filter
	 * component in setFilterComponent.
	 */
	private final DriverChooser driverChooser = new DriverChooser(filterComponent.getDriverFilterAllowed());  // display for drivers in header area
	/**
	 * Shared by "openingAction" and "closingAction", so opening or closing a group keeps the
	 * chooser in step.
	 */
	private final VetoableControlListener dataGroupControlListener = new DataGroupControlListener(); // open-closed-controllers for data groups
	/**
	 * Set only in updateData(DomainSelectionModel): 0 hides the main panel, 1 selects the
	 * single-record card and more than 1 the many-records card.
	 */
	int dataRecordCount = 0;	 // number of loaded data records
	/**
	 * Assigned in the eight-argument updateData before the records are converted.
	 */
	protected FEAData[] voaData = null;
    protected AuxVehicleData auxData = null;
    
	/**
	 * Holds the summary, toolbars and card area; hidden until records are loaded.
	 */
	private final ScrollableAnalysisComponent mainPanel;
	/**
	 * Outer component with the filter header on top and mainPanel, wrapped in a styled background,
	 * in the center.
	 */
	private final ScrollableAnalysisComponent analysisComponent;
    // define card names for cardlayouts
    private static final String ONE_DATA_RECORD = "one";  // one data record
    private static final String MANY_DATA_RECORD = "many"; // many data records
    
    // main panel
    private final JPanel cardPanel;
    /**
     * Switches cardPanel between ONE_DATA_RECORD and MANY_DATA_RECORD.
     */
    private final CardLayout cardLayout;
    private final JPanel oneDataRecordPanel;
	private final JPanel manyDataRecordPanel;
	/**
	 * Switches manyDataRecordPanel between the group titles and "a3.allDataAtOnce".
	 */
	private final CardLayout manyDataRecordcardLayout;
	
	/**
	 * Builds the layout top-down (filter header, summary, toolbars, card area), and the order of
	 * Layouter add and newLine calls sets the row order. The all-data controls are created before
	 * the group loop and the special diagram after it, which fixes their place in the cards and in
	 * the single-record column.
	 */
	public DetailedAnalysisControl()
	{
		super(true);
		// Clears what the superclass constructor may have added, so this layout starts from an
		// empty panel.
		removeAll();
		setBackground(MAN_BACKGROUND_COLOR);
		analysisComponent = new ScrollableAnalysisComponent(new BorderLayout());
		add(analysisComponent);				
		analysisComponent.add(new FilterPanel(this, dateChooser, driverChooser), BorderLayout.BEFORE_FIRST_LINE);					
		mainPanel = new ScrollableAnalysisComponent();
		// Stays hidden until componentVisibilityChanged sees at least one record.
		mainPanel.setVisible(false);
		
		Layouter l = new Layouter(mainPanel);
        l.setInsets(new Insets(0, 0, 0, 0));
	    l.bothFill();		 
	    // Zero weights for the summary and toolbar rows, with 1.0 set only before the card panel,
	    // leave the card panel as the row that takes extra space.
	    l.setWeight(0.0, 0.0);	
	    l.add(summary);
		l.newLine();
			    
		// toolbars above the data area
		toolbarWest = SwingBuilder.createStyledToolBar(COMMAND_PREFIX, Resource.get());
		toolbarEast = SwingBuilder.createStyledToolBar(COMMAND_PREFIX +"East" , Resource.get());
	
		TransparentPanel toolbar = new TransparentPanel();
		toolbar.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 12));
		toolbar.setLayout(new BorderLayout());
		toolbar.add(toolbarWest, BorderLayout.WEST);
		toolbar.add(toolbarEast, BorderLayout.EAST);
		// Looked up by action name; its action is replaced whenever the many-records view changes
		// group.
		buttonConfigTable = SwingxUtilities.findToolButton("configColumnsAction", toolbarEast);
		l.add(toolbar);
		l.newLine();
		    
	    oneDataRecordPanel = new TransparentPanel();
		Layouter oneDataRecordPanelLayouter = new Layouter(oneDataRecordPanel);		
		oneDataRecordPanelLayouter.setWeight(1.0, 1.0);
	    oneDataRecordPanelLayouter.add(overview);  // overview with all boxes in it
	    oneDataRecordPanelLayouter.newLine();
	    
	//  Create a panel that uses CardLayout to switch between one-dataGroupsCard and many-dataGroups Card	  
	    // one data record panel
		JScrollPane scrollPane = new JScrollPane(oneDataRecordPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Scroll steps of 100 pixels vertically and 50 horizontally per unit, suited to the tall
		// stack of tables and charts.
		scrollPane.getVerticalScrollBar().setUnitIncrement(100);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(50);
        cardPanel = new TransparentPanel();
        // The single-record scroll pane is the first card added, so CardLayout shows it until show
        // is called.
        cardPanel.setLayout(cardLayout = new CardLayout());       
        cardPanel.add(scrollPane, ONE_DATA_RECORD);
        l.setWeight(1.0, 1.0);
        l.add(cardPanel);
		l.newLine();
	
	    // many data record panel 
	    manyDataRecordPanel = new TransparentPanel();
		cardPanel.add(manyDataRecordPanel, MANY_DATA_RECORD);
		manyDataRecordPanel.setLayout(manyDataRecordcardLayout = new CardLayout());	
		
		// the last slot holds the controls for all data
        int allDataIndex = DATA_GROUPS.length - 1 + 1;
        // The all-data slot is index 8 (DATA_GROUPS.length), one past the last group; only this
        // table control is connected to the east toolbar here.
        voaListControls[allDataIndex] = new VOAListControl(ALL_DATA_KEY,4,ALL_DATA_PARTIALS, 3);
        voaListControls[allDataIndex].connect(toolbarEast);
        voaListControls[allDataIndex].setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The cast requires the list's table to use a VOATableModel; the chart control below reads
        // that same model.
        VOATableModel allDataTableModel = (VOATableModel) voaListControls[allDataIndex].getTable().getModel();
        manyDataRecordsChartControls[allDataIndex] = new ManagementOverviewChartControl(allDataTableModel);  
        manyDataRecordsChartControls[allDataIndex].setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        manyDataRecordsChartControls[allDataIndex].doOpen();
       
        MultipleRecordsDataControl allDataControl =new MultipleRecordsDataControl( voaListControls[allDataIndex], manyDataRecordsChartControls[allDataIndex]);
        // Added before the group cards, so it is the first card of manyDataRecordPanel.
        manyDataRecordPanel.add(allDataControl, "a3.allDataAtOnce");
        manyDataRecords.put("a3.allDataAtOnce", allDataControl);

        // For each group, builds a multi-record table from ALL_DATA_GROUP_PARTIALS and an overview
        // chart on its model, and files both under the group title. For example, i = 3 gives the
        // "allDataBrakes" table under "a3.brakes.overrunTitle".
        for(int i=0; i< DATA_GROUPS.length; i++) { 
        	VOAListControl listControl = 
        		new VOAListControl(ALL_DATA_GROUPS[i],4,ALL_DATA_GROUP_PARTIALS[i], 3);
            VOATableModel tableModel = (VOATableModel) listControl.getTable().getModel();
            listControl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            ManagementOverviewChartControl chartControl = new ManagementOverviewChartControl(tableModel);
            chartControl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            chartControl.doOpen();
            
            MultipleRecordsDataControl dataControl = new MultipleRecordsDataControl(listControl, chartControl);
            manyDataRecordPanel.add(dataControl, DATA_GROUP_TITLES[i]);
            manyDataRecords.put(DATA_GROUP_TITLES[i], dataControl);
            manyDataRecordsChartControls[i] = chartControl;
            voaListControls[i] = listControl;
        }
		
		// two chart slots per data group
		detailedanalysischartcontrollers = new DetailedAnalysisChartController[] {
				new OperatingStateChart((short) 1),
				null,
				new ConsumptionChart((short) 0),
				new Consumption23Chart((short) 1),				
				new Consumption23Chart((short) 2),
				new CruiseControlChart((short) 1),
				new BrakesChart((short) 1),
				null,
				new EngineSpeedChart((short) 1),				
				null,
				new OperatingEfficiencyChart((short) 1),
				null,
				new SpeedChart((short) 0),
				new AccelaratorPedalChart((short) 1),
				null, // other
				null, // other
		};

		// For each group, picks its charts from slots i*2 and i*2+1. Both set gives two charts,
		// only the first set gives one, and a null first slot gives none. Group 0 has
		// OperatingStateChart and null, so one chart titled "a3.operatingStateTitle"; group 1 uses
		// slots 2 and 3 for two charts; group 7 has two nulls and gets none.
		for (int i=0; i<DATA_GROUPS.length; i++ )
		{	
			listControls[i] = new DataGroupListControl(DATA_GROUPS[i], DATA_GROUP_HEADER_SIZES[i], DATA_GROUP_PARTIALS[i]);			
			DetailedAnalysisChartControl[] chControls;
				
			//create the chart Controls and adding them
			if ((detailedanalysischartcontrollers[i*2] != null) && ( detailedanalysischartcontrollers[i*2+1] != null )) {
				chControls = new DetailedAnalysisChartControl[2];
				// Both charts share the group's single-record table model, so they chart the rows
				// that refresh loads into that table.
				chControls[0] = new DetailedAnalysisChartControl((VOATableModel) listControls[i].getTable().getModel(), DATA_GROUP_CHARTS_TITLES[i*2], 
											detailedanalysischartcontrollers[i*2]);
				chControls[1] = new DetailedAnalysisChartControl((VOATableModel) listControls[i].getTable().getModel(), DATA_GROUP_CHARTS_TITLES[i*2+1], 
											detailedanalysischartcontrollers[i*2+1]);
			
			} else if (detailedanalysischartcontrollers[i*2] != null) {
				chControls = new DetailedAnalysisChartControl[1];	
				chControls[0] = new DetailedAnalysisChartControl((VOATableModel) listControls[i].getTable().getModel(), DATA_GROUP_CHARTS_TITLES[i*2], 
												detailedanalysischartcontrollers[i*2]);
			} else {
				chControls = new DetailedAnalysisChartControl[0];
			}
		for(int j=0; j<chControls.length; j++) {  
				detailChartControls.add(chControls[j]);

				}
			// integration into SingleRecordDataControl
			SingleRecordDataControl table = new SingleRecordDataControl(DATA_GROUP_TITLES[i], listControls[i], chControls, this, i!=(DATA_GROUPS.length-1));
			// Registered under its title for componentVisibilityChanged and the visibility
			// helpers; the last constructor argument is false only for the last group, "others".
			oneDataRecords.put(DATA_GROUP_TITLES[i], table);
			table.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));			
			// Added in loop order, so groups stack top to bottom in DATA_GROUPS order.
			oneDataRecordPanelLayouter.add(table);	// place of table in oneDataRecordPanel
			oneDataRecordPanelLayouter.newLine();
		}		
		// special Diagram
		int i=4;
		// Index 4 is the engine speed group: the chart reads that group's table model, takes title
		// DATA_GROUP_CHARTS_TITLES[8] and uses its own EngineSpeedChart instance.
		specialDiagramBelow = new DetailedAnalysisChartControl((VOATableModel) listControls[i].getTable().getModel(), DATA_GROUP_CHARTS_TITLES[i*2],  new EngineSpeedChart((short) 1));
		specialDiagramBelow.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10),  new StyledPanelBorder() ));
		// Listed with the other detail charts so updateData refreshes it too.
		detailChartControls.add(specialDiagramBelow);
		oneDataRecordPanelLayouter.add(specialDiagramBelow);
		oneDataRecordPanelLayouter.newLine();	
        
		analysisComponent.add(new StyledBackgroundPanel(mainPanel), BorderLayout.CENTER);
		invalidate();
		repaint();
		
		// The chooser is a JavaFX selection model, and each selection change reruns
		// componentVisibilityChanged on the Swing event thread through invokeLater. Selections
		// made by DataGroupControlListener also end up here.
		summary.getDataGroupChooser().getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {             

				@Override
				public void changed(ObservableValue<? extends String> observable,  String oldValue, String newValue) {                            
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							componentVisibilityChanged();
						}
					});
				}

		   });
		// Register controller 
		try {
			// Both commands go to one listener, which tells them apart by command name.
			installVetoableControlListener("openingAction", dataGroupControlListener);
			installVetoableControlListener("closingAction", dataGroupControlListener);

			// print action 
			installVetoableControlListener(
					"printListAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt)
								throws ControlVetoException {
							
							// print all charts for all data 
								if("a3.allChartsAtOnce".equals(summary.getDataGroupChooser().getSelectedItem())) {
			                    // With "a3.allChartsAtOnce" selected the print thread gets false
			                    // as its third argument, otherwise true; both cases print
			                    // mainPanel.
			                    new PrintThread(mainPanel, "Detail Overview", false).start();
			                    }
			                else {
			                	new PrintThread(mainPanel,"Detail Overview" , true).start();	
			                	}
							return null;
						}
					});
			// save list action 
			installVetoableControlListener(
					"saveListAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt)
								throws ControlVetoException {
							// The chooser's key selects the many-records container, and saving is
							// delegated to that container's list control.
							String selectedDataGroupKey = summary.getDataGroupChooser().getSelectedItem();
							manyDataRecords.get(selectedDataGroupKey).getListControl().doCommand("saveListAction");
	                     
							return null;
						}
					});
			// copy list action 
			installVetoableControlListener(
					"copyListAction",
					new VetoableControlListener() {
						public Object commandRequest(ControlEvent evt)
								throws ControlVetoException {
							String selectedDataGroupKey = summary.getDataGroupChooser().getSelectedItem();
							// Same delegation as save, with the copy command.
							manyDataRecords.get(selectedDataGroupKey).getListControl().doCommand("copyListAction");
	                     	
							return null;
						}
					});
		
	    } catch (TooManyListenersException exc) {
	    	// An installation failure is only printed; construction continues with the listeners
	    	// installed so far.
	    	exc.printStackTrace();
	    }
		 // enforce relayout
		 SwingUtilities.invokeLater(new Runnable() {
	         // Runs after construction on the event thread to repaint both choosers and this
	         // control.
	         public void run() {
	              dateChooser.repaint();
	              driverChooser.repaint();
	              DetailedAnalysisControl.this.repaint();
	         }
	    });
	}	    
	/**
	 * Installs l for "detailsAction" on all nine table controls, the eight group tables and the
	 * all-data table.
	 */
	public void setDetailsActionListener(VetoableControlListener l)  throws TooManyListenersException
	   {
	        for (VOAListControl lc : voaListControls) lc.installVetoableControlListener("detailsAction", l);
	   }   
	    /**
	     * Installs one listener for the four report commands on this control and on every table
	     * control, disabling each action until updateData enables it by record count. Each table
	     * control also gets popup actions under its own id, and both toolbars are connected last.
	     * The first failed install throws TooManyListenersException, leaving earlier ones in
	     * place.
	     */
	    public void setReportActionListener(VetoableControlListener l)  throws TooManyListenersException
	   {
	        installVetoableControlListener("fleetReportAction", l);
	        getAction("fleetReportAction").setEnabled(false);
	        installVetoableControlListener("managementReportAction", l);
	        getAction("managementReportAction").setEnabled(false);
	        installVetoableControlListener("detailedReportAction", l);
	        getAction("detailedReportAction").setEnabled(false);
	        installVetoableControlListener("voa1ReportAction", l);
	        getAction("voa1ReportAction").setEnabled(false);
	        for (VOAListControl lc : voaListControls)
	        {
	            lc.installVetoableControlListener("fleetReportAction", l);
	            lc.getAction("fleetReportAction").setEnabled(false);
	            lc.installVetoableControlListener("managementReportAction", l);
	            lc.getAction("managementReportAction").setEnabled(false);
	            lc.installVetoableControlListener("detailedReportAction", l);
	            lc.getAction("detailedReportAction").setEnabled(false);
	            lc.installVetoableControlListener("voa1ReportAction", l);
	            lc.getAction("voa1ReportAction").setEnabled(false);

	            lc.installPopupActions(lc.getId(), Resource.get());
	        }
	        connect(toolbarWest);
	        connect(toolbarEast);
	    }
	    
	/**
	 * Entry point for new data. The record count decides which report actions are enabled; then
	 * the summary, overview, single-record tables, detail charts, many-record tables and overview
	 * charts are refreshed before visibility is recomputed. Each chart loop runs after the table
	 * loop whose model it reads.
	 */
	public void updateData(DomainSelectionModel dsm)
	{
		dataRecordCount = dsm.voaData.length;
		  // update old toolbar button state;
	    getAction("fleetReportAction").setEnabled(dataRecordCount > 1);
	    // With 3 records only the fleet report is enabled; with 1 the other three are; with 0 all
	    // four are disabled.
	    getAction("managementReportAction").setEnabled(dataRecordCount == 1);
	    getAction("detailedReportAction").setEnabled(dataRecordCount == 1);
	    getAction("voa1ReportAction").setEnabled(dataRecordCount == 1);
	    // This flag picks VOAType.ESWF_DRIVER over VOAType.UNKNOWN for every table refresh below.
	    boolean overAllDrivers = ((VOAFilterComponent) getFilterComponent()).isAllDriverOverallSelected();
        for (VOAListControl lc : voaListControls)
        {
            lc.getAction("fleetReportAction").setEnabled(dataRecordCount > 1);
            lc.getAction("managementReportAction").setEnabled(dataRecordCount == 1);
            lc.getAction("detailedReportAction").setEnabled(dataRecordCount == 1);
            lc.getAction("voa1ReportAction").setEnabled(dataRecordCount == 1);
        }

		// update the tables and charts
		summary.updateData(dsm);
		overview.updateData(dsm);
		
		for (DataGroupListControl lc: listControls)
			lc.refresh(overAllDrivers ? VOAType.ESWF_DRIVER : VOAType.UNKNOWN, null, null,dsm.voaData, null);

		// Each chart gets refresh and then hardRefresh, in that order.
		for(DetailedAnalysisChartControl dc: detailChartControls) {
			dc.refresh();
			dc.hardRefresh();
		}
		
		for (VOAListControl lc: voaListControls) {
			lc.refresh(overAllDrivers ? VOAType.ESWF_DRIVER : VOAType.UNKNOWN, null, null,dsm.voaData, null);
		}
		        
		for (ManagementOverviewChartControl dc: manyDataRecordsChartControls) {
		  dc.refresh();
		  dc.hardRefresh();
		}
	  // Called directly here, while chooser changes reach it through invokeLater.
	  componentVisibilityChanged();
	}	
	    /**
	     * Decides what is shown from dataRecordCount and the chooser's key: 0 hides the main panel
	     * and stops; 1 shows the single-record card; more shows the many-records card with the
	     * chosen group or the all-data table. Everything is hidden first, so only the chosen view
	     * ends up visible.
	     */
	    private void componentVisibilityChanged()
 {
		    mainPanel.setVisible(dataRecordCount > 0); 
		    // The east toolbar, which holds column configuration, is shown only for several
		    // records.
		    toolbarEast.setVisible(dataRecordCount > 1);
		    if (dataRecordCount == 0) {
		    	return;
		    }		
		    // case 1 and more (but not 0) entries
		    // close all, open in cardLayout only selected data group
		    setAllDataChartsVisible(false);
		    setAllDataTablesVisible(false);          // hide: all data oneData manyData
	        // Every group is closed before at most one is reopened below.
	        for (String key : DATA_GROUP_TITLES) {
	        	oneDataRecords.get(key).close();
	        }
	 
	        String selectedDataGroupKey = summary.getDataGroupChooser().getSelectedItem();  
	        // Copy and save are disabled while "a3.allChartsAtOnce" is chosen and enabled for any
	        // other key.
	        setButtonState(!"a3.allChartsAtOnce".equals(selectedDataGroupKey));        
	        if (dataRecordCount == 1)
	        {
	        	// get returns null for "a3.allChartsAtOnce" or any key not in DATA_GROUP_TITLES,
	        	// which leads to the all-charts or all-groups branch.
	        	SingleRecordDataControl selectedDataGroup = oneDataRecords.get(selectedDataGroupKey);

	        		if (selectedDataGroup !=null) {  //display charts and relevant table (one Data Records)
	        			selectedDataGroup.setVisible(true);
	        			selectedDataGroup.open();
	        	         // Selects the group's key so the chooser matches the opened group.
	        	         summary.getDataGroupChooser().getSelectionModel().select(selectedDataGroup.getKey());
	        	          
	        		}
	        		else {                             //display all charts or all data groups
	        			if ("a3.allChartsAtOnce".equals(selectedDataGroupKey)) {
	        				setAllDataChartsVisible(true);	        		
	        			} else {
	        				// Any other key without a group shows every group plus the special
	        				// diagram.
	        				setAllDataGroupsVisible(true);
	        			}	        		
	        		}	    
	        	   cardLayout.show(cardPanel, ONE_DATA_RECORD);
	        	   
	        } else          // display group table or all data table
	        {   
	        	// Keys without a many-records card, such as "a3.allChartsAtOnce", fall back to the
	        	// all-data table.
	        	if (!manyDataRecords.containsKey(selectedDataGroupKey)) {
	        		selectedDataGroupKey = "a3.allDataAtOnce";
	        	}
	        	manyDataRecordcardLayout.show(manyDataRecordPanel, selectedDataGroupKey);	
	        	 
	        	// Disconnect toolbar button from action
	        	for (String key : DATA_GROUP_TITLES){
	        		// Unhooks the button from every group's config action, then strips any
	        		// remaining listeners, so after the connect below a click reaches only the
	        		// shown table's action. For example, switching from brakes to speed leaves no
	        		// brakes listener on the button.
	        		Action action = manyDataRecords.get(key).getListControl().getAction("configColumnsAction");
	        		SwingxUtilities.deconnect(buttonConfigTable, action);
	        	}                        
	        	// remove all action from button
	        	for (ActionListener actionListener: buttonConfigTable.getActionListeners()){
	        		buttonConfigTable.removeActionListener(actionListener);
	        	}   
	      
	        	// connect actual action
	        	Action action = manyDataRecords.get(selectedDataGroupKey).getListControl().getAction("configColumnsAction");
	        	SwingxUtilities.connect(buttonConfigTable, action);                               
	        	cardLayout.show(cardPanel, MANY_DATA_RECORD);
	        }	     

	 }
		    
	// FilterComponentManagement, dataRecord Management (for FEAData, auxdata, maintenance)	
	@Override
			public void setFilterComponent(JAnalysisFilterComponent filterComponent) {
				((VOAFilterComponent) filterComponent).setDateRangeSelectionModel(dateChooser.getModel());
		        ((VOAFilterComponent) filterComponent).setDriverSelectionModel(driverChooser.getModel());
		        // Hands the date and driver choosers' models to the filter before the superclass
		        // stores it; the casts require a VOAFilterComponent and throw ClassCastException
		        // otherwise.
		        super.setFilterComponent(filterComponent);
			}
	
     /**
      * Delegates unchanged to the superclass.
      */
     @Override
     public void updateData(VehicleDataItemOut[][] savedFEAData) {
     	super.updateData(savedFEAData);
     }
	 
     /**
      * Delegates unchanged to the superclass.
      */
     @Override
     public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd, VehicleDataItemOut[] maint, VehicleDataItemOut[] flcevt, VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart) {
         super.updateData(voa, svd, maint, flcevt, svdStart, maintStart);
     }
     /**
      * Converts each voa item into FEAData, and svd with maint into aux data, then shows them
      * through updateData(dsm). A null voa gives an empty array and so a hidden main panel. A
      * DataException stops the update and is shown only when showWarnErrors is set: INFO level as
      * an information dialog with its key, any other level as an error dialog.
      */
     @Override
     public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd, VehicleDataItemOut[] maint, VehicleDataItemOut[] flcevt, boolean showWarnErrors, VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart, int type) {
         DomainSelectionModel dsm = new DomainSelectionModel();
         try {
             voaData = dsm.voaData = new FEAData[voa!=null?voa.length:0];
             for(int i=0, c=dsm.voaData.length; i<c; i++)
                 dsm.voaData[i] = new FEADataApi(voa[i], !((VOAFilterComponent)getFilterComponent()).isAnyDriverSelected());
             auxData = dsm.auxData = new AuxVehicleDataApi(svd, maint);
             updateData(dsm);
         } catch (DataException e) {
             if (showWarnErrors) {
                 switch (e.getLevel()) {
                     case DataException.INFO: showInformationDialog(e.getMessage(), e.getKey()); break;
                     default: showErrorDialog(e.getMessage());
                 }
             }
         }
     }
	 
	/**
	 * Toggles all nine many-record containers: the eight groups and the all-data one.
	 */
	private void setAllDataTablesVisible(boolean visible)
	{
		for (String key : DATA_GROUP_TITLES)
			manyDataRecords.get(key).setVisible(visible);
		manyDataRecords.get("a3.allDataAtOnce").setVisible(visible);
	}
	    
	// shows or hides all data groups and the special diagram
	private void setAllDataGroupsVisible(boolean visible)
	{              
		// The null check skips titles with no single-record control registered.
		for (String key : DATA_GROUP_TITLES)
			if (oneDataRecords.get(key) != null)
				oneDataRecords.get(key).setVisible(visible);    
		// The special diagram follows the same visibility as the groups.
		specialDiagramBelow.setVisible(visible);
	}
	    // if everything displayed...
	 private void setAllDataChartsVisible(boolean visible)
	{             
		 // Charts and the group container are toggled together for each group.
		 for (String key : DATA_GROUP_TITLES) {
			 if (oneDataRecords.get(key) != null) {
				 oneDataRecords.get(key).setChartsVisible(visible);
				 oneDataRecords.get(key).setVisible(visible);
			 }
		 }
		 // The special diagram is hidden whatever visible is, so the all-charts view never
		 // includes it.
		 specialDiagramBelow.setVisible(false);
	}
	/**
	 * Finds the west toolbar's copy and save buttons by action name; a button that is not found is
	 * skipped.
	 */
	private void setButtonState(boolean buttonEnabled)        // buttonCopy and buttonExport
	{
		AbstractButton buttonCopy = SwingxUtilities.findToolButton("copyListAction", toolbarWest);
		if (buttonCopy !=null) 
			buttonCopy.setEnabled(buttonEnabled);
		AbstractButton buttonExport = SwingxUtilities.findToolButton("saveListAction", toolbarWest);
		if (buttonExport !=null) 
			buttonExport.setEnabled(buttonEnabled);
	}
	
	// Controller Class 
	private class DataGroupControlListener implements VetoableControlListener
	{
		/**
		 * Reacts only to events from SingleRecordDataControl. Opening selects that group's key in
		 * the chooser; closing returns the chooser to its first item unless "a3.allChartsAtOnce"
		 * is chosen. Either selection change then reruns componentVisibilityChanged through the
		 * chooser listener. It never throws ControlVetoException, so it never vetoes.
		 */
		public Object commandRequest(ControlEvent evt) throws ControlVetoException
		{
			if ( evt.getSource() instanceof SingleRecordDataControl )
				{  	         
					if ( evt.getCommand().equals("openingAction") )
					{
						SingleRecordDataControl curDataGroup = (SingleRecordDataControl) evt.getSource();
						
						// keep the data group chooser in sync with the opened data group
						summary.getDataGroupChooser().getSelectionModel().select(curDataGroup.getKey());
							                        
					}
					else if ( evt.getCommand().equals("closingAction") )
					{
						if(!"a3.allChartsAtOnce".equals(summary.getDataGroupChooser().getSelectedItem())) {     
							summary.getDataGroupChooser().getSelectionModel().selectFirst();	               
						}
					}
				}
			return null;
		}
	}	
	
	/**
	 * Returns COMMAND_PREFIX, the same prefix the toolbars' resources use.
	 */
	@Override
    public String getHelperKey()
    { 
         return COMMAND_PREFIX;
    }	     
}

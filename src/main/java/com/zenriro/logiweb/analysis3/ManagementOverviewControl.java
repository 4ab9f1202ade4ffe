/*
 * Builds a management overview screen and fills it from vehicle data items. The screen has a
 * filter bar with date-range and driver choosers, and a split area that is hidden at first. The
 * split area holds a summary panel, a toolbar strip and a record list, together with a chart.
 * updateData turns incoming items into FEAData records and auxiliary data, pushes them to the
 * summary, list and chart, and enables report actions by record count. The chart is built on the
 * list table's model, so each list refresh also supplies the chart. setReportActionListener and
 * setFilterComponent connect outside handlers and filter models to this control and its list.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.print.PrintThread;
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
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.driver.DriverChooser;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.FilterPanel;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.Printable;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.SwingUtilities;

public class ManagementOverviewControl extends JAnalysisControl implements StyledConstants, IHelperComp {
	//---< Constants >---
	private static final String COMMAND_PREFIX   = "managementOverview";
	
	private static final int FIXED_COLUMN_NUMBER = 4;

	//---< Data Fields >---
	private final DateRangePanel dateChooser     = new DateRangePanel("daterange", true, true);
	/**
	 * Field initializers run after the superclass constructor returns, so the inherited
	 * filterComponent must already be set by super(true) when this line runs.
	 */
	private final DriverChooser driverChooser    = new DriverChooser(filterComponent.getDriverFilterAllowed());

	private final StyledToolBar toolbar, toolbarEast;
	private final ManagementListControl listControl;
	private final ManagementOverviewChartControl chartControl;
	private final SummaryPanel summary           = new SummaryPanel(null);
	private final TransparentPanel tablePanel;
	private final ScrollableAnalysisComponent analysisComponent;
	private final ContentPane tableAndChartPanel;
	
	/**
	 * Holds null until the first updateData, and a non-null array (possibly empty) after it;
	 * getSelection and the report-action checks read it.
	 */
	protected FEAData[] voaData                  = null;
	protected AuxVehicleData auxData             = null;
	
	
	//---< Implementation >---
	public ManagementOverviewControl() {
		super(true);
		
		// Clears whatever the superclass constructor added, so the layout below is the only
		// content of this control.
		removeAll();
		setBackground(MAN_BACKGROUND_COLOR);
		analysisComponent = new ScrollableAnalysisComponent(new BorderLayout());
		add(analysisComponent);
		
		analysisComponent.add(new FilterPanel(this, dateChooser, driverChooser), BorderLayout.PAGE_START);
		
		tablePanel = new ScrollableAnalysisComponent();
		
		GroupLayout          mainPanelLayout;
        GroupLayout.SequentialGroup mainSequentialGroupForVerticalGroup;
        GroupLayout.ParallelGroup   mainParallelGroupForHorizontalGroup;
		
		// The table panel uses one horizontal parallel group and one vertical sequential group.
		// Each component must be added to both groups, or GroupLayout cannot size or place it. The
		// order of additions to the sequential group is the top-to-bottom order: summary, toolbar
		// strip, list. Because visibility is honoured, hidden components take no space.
		mainPanelLayout = new GroupLayout(tablePanel);
		mainPanelLayout.setHonorsVisibility(true);
        tablePanel.setLayout(mainPanelLayout);
		
        mainParallelGroupForHorizontalGroup =
			mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainParallelGroupForHorizontalGroup));
                 
        mainSequentialGroupForVerticalGroup =
        	mainPanelLayout.createSequentialGroup();

        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainSequentialGroupForVerticalGroup));
		
        mainParallelGroupForHorizontalGroup.addComponent(summary, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE); 
		// The summary and the toolbar strip are fixed at their preferred height, while the list
		// below uses DEFAULT_SIZE and can stretch vertically.
		mainSequentialGroupForVerticalGroup.addComponent(summary, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		
		toolbar = SwingBuilder.createStyledToolBar(COMMAND_PREFIX, Resource.get());
		toolbar.setBorder(BorderFactory.createEmptyBorder(10, 10, 0,10));
		toolbar.setAlignmentX(LEFT_ALIGNMENT);
		toolbarEast = SwingBuilder.createStyledToolBar(COMMAND_PREFIX + "East", Resource.get());
		toolbarEast.setBorder(BorderFactory.createEmptyBorder(10, 10, 0,10));
		toolbarEast.setAlignmentX(RIGHT_ALIGNMENT);
		
		StyledBackgroundPanel ttbar = new StyledBackgroundPanel();
		ttbar.add(toolbar, BorderLayout.WEST);
		ttbar.add(toolbarEast, BorderLayout.EAST);
		mainParallelGroupForHorizontalGroup.addComponent(ttbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE); 
		mainSequentialGroupForVerticalGroup.addComponent(ttbar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		
		// The column identifier array and FIXED_COLUMN_NUMBER go to the list control as given. The
		// list is told about this control so it can reach back to it.
		listControl = new ManagementListControl(COMMAND_PREFIX, new int[] {999, 0, 1,
			2, 154, 144, 145,
			146, 147, 148,
			149, 150,
			151, 152, 153}, FIXED_COLUMN_NUMBER);
		listControl.setOverviewControl(this);
		listControl.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		mainParallelGroupForHorizontalGroup.addComponent(listControl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE); 
		mainSequentialGroupForVerticalGroup.addComponent(listControl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
		
		// The chart reads the list table's model directly, so the model must be a VOATableModel or
		// this cast throws. After each listControl.refresh, chartControl.refresh works from the
		// same model.
		chartControl = new ManagementOverviewChartControl((VOATableModel)listControl.getTable().getModel());
		chartControl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tableAndChartPanel = new ContentPane() {
			@Override
			protected void lazyInitialize() {
				//--- nothing to do ---
			}
		};
		tablePanel.setMinimumSize(new Dimension(100, 250));
		tableAndChartPanel.setSplits(null, tablePanel, chartControl, null);
		// Hidden until updateData receives at least one record.
		tableAndChartPanel.setVisible(false);
		analysisComponent.add(new StyledBackgroundPanel(tableAndChartPanel));
		try {
			// Each print request starts a new PrintThread on the table panel. The cast requires
			// tablePanel's class to implement Printable, or the request fails with a
			// ClassCastException.
			installVetoableControlListener("printListAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					new PrintThread((Printable)tablePanel, "Management Overview", true).start();
					return null;
				}
			});
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		// Both this control and the list control are connected to the same two toolbars, so
		// toolbar commands can reach handlers installed on either one.
		connect(toolbar);
		connect(toolbarEast);
		listControl.connect(toolbar);
		listControl.connect(toolbarEast);
		chartControl.setLeftChartSelectedIndex(10);
		chartControl.setRightChartSelectedIndex(10);
		// Runs after the constructor returns and already queued events are handled, so the
		// choosers and this control are repainted and laid out again once the component is in
		// place.
		SwingUtilities.invokeLater(new Runnable() {
			//---< Invoked on the event thread to force a re-layout of this component >---
			public void run() {
				dateChooser.repaint();
				driverChooser.repaint();
				ManagementOverviewControl.this.revalidate();
				ManagementOverviewControl.this.repaint();
			}
		});
		chartControl.doOpen();
	}
	
	
	/**
	 * The details command is handled by the list control, not by this control.
	 */
	public void setDetailsActionListener(VetoableControlListener l) throws TooManyListenersException {
		listControl.installVetoableControlListener("detailsAction", l);
	}
	
	/**
	 * One listener handles all four report commands on this control and on its list. Every report
	 * action starts disabled and is only enabled by updateData once the record count is known.
	 * Both toolbars are connected again after the listeners are installed; the constructor's
	 * connect calls ran before these actions had listeners.
	 */
	public void setReportActionListener(VetoableControlListener l) throws TooManyListenersException {
		installVetoableControlListener("fleetReportAction",      l);
		getAction("fleetReportAction").setEnabled(false);
		installVetoableControlListener("managementReportAction", l);
		getAction("managementReportAction").setEnabled(false);
		installVetoableControlListener("detailedReportAction", l);
		getAction("detailedReportAction").setEnabled(false);
		installVetoableControlListener("voa1ReportAction", l);
		getAction("voa1ReportAction").setEnabled(false);
		listControl.installVetoableControlListener("fleetReportAction",      l);
		listControl.getAction("fleetReportAction").setEnabled(false);
		listControl.installVetoableControlListener("managementReportAction", l);
		listControl.getAction("managementReportAction").setEnabled(false);
		listControl.installVetoableControlListener("detailedReportAction", l);
		listControl.getAction("detailedReportAction").setEnabled(false);
		listControl.installVetoableControlListener("voa1ReportAction", l);
		listControl.getAction("voa1ReportAction").setEnabled(false);
		listControl.installPopupActions(listControl.getId(), Resource.get());
		connect(toolbar);
		connect(toolbarEast);
	}
	
	/**
	 * Makes the filter component share the date-range and driver selection models of this
	 * control's choosers, so a selection in the filter bar is the filter's selection. Any filter
	 * component other than a VOAFilterComponent fails the cast.
	 */
	public void setFilterComponent(JAnalysisFilterComponent filterComponent) {
		((VOAFilterComponent)filterComponent).setDateRangeSelectionModel(dateChooser.getModel());
		((VOAFilterComponent)filterComponent).setDriverSelectionModel(driverChooser.getModel());
		super.setFilterComponent(filterComponent);
	}
	
	@Override
	public void updateData(VehicleDataItemOut[][] savedFEAData) {
		super.updateData(savedFEAData);
	}

	@Override
	public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd,
			VehicleDataItemOut[] maint, VehicleDataItemOut[] flcevt,
			VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart)
	{
		super.updateData(voa, svd, maint, flcevt, svdStart, maintStart);
	}
	
	@Override
	public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd,
			VehicleDataItemOut[] maint, VehicleDataItemOut[] flcevt, boolean showWarnErrors,
			VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart,
			int cutType)
	{
		try {
			VOAFilterComponent filterComponent = (VOAFilterComponent)getFilterComponent();
			DomainSelectionModel dsm = new DomainSelectionModel();
			// The field and the new selection model share one array. Its length equals the number
			// of incoming voa items, and it is zero when voa is null. Each record is told whether
			// no driver is selected.
			voaData    = dsm.voaData = new FEAData[(voa != null ? voa.length: 0)];
			for (int i = 0, c = dsm.voaData.length; i < c; i++)
				dsm.voaData[i] = new FEADataApi(voa[i], !filterComponent.isAnyDriverSelected());
				
			auxData    = dsm.auxData = new AuxVehicleDataApi(svd, maint);
			summary.updateData(dsm);
			
			Date[] dates = filterComponent.getDates();
			// The list gets the start and end dates from the filter (indices 0 and 1). The VOA
			// type is ESWF_DRIVER when the all-drivers-overall option is selected, otherwise
			// UNKNOWN.
			listControl.refresh(
				filterComponent.isAllDriverOverallSelected() ?
					VOAType.ESWF_DRIVER : VOAType.UNKNOWN, dates[0], dates[1], voaData, auxData);
			chartControl.refresh();
			// Report actions are enabled by record count. With 3 records only the fleet report is
			// enabled. With 1 record the management, detailed and voa1 reports are enabled and the
			// fleet report is not. With 0 records none are enabled and the split area stays
			// hidden.
			getAction("fleetReportAction").setEnabled(voaData != null && voaData.length > 1);
			getAction("managementReportAction").setEnabled(voaData != null && voaData.length == 1);
			getAction("detailedReportAction").setEnabled(voaData != null && voaData.length == 1);
			getAction("voa1ReportAction").setEnabled(voaData != null && voaData.length == 1);
			listControl.getAction("fleetReportAction").setEnabled(voaData != null && voaData.length > 1);
			listControl.getAction("managementReportAction").setEnabled(voaData != null && voaData.length == 1);
			listControl.getAction("detailedReportAction").setEnabled(voaData != null && voaData.length == 1);
			listControl.getAction("voa1ReportAction").setEnabled(voaData != null && voaData.length == 1);
			tableAndChartPanel.setVisible(voaData.length > 0);
			chartControl.hardRefresh();
		} catch (DataException e) {
			// Data errors are shown only when showWarnErrors is true. INFO-level errors open an
			// information dialog with the error key; every other level opens an error dialog with
			// the message only.
			if (showWarnErrors) {
				switch (e.getLevel()) {
					case DataException.INFO:
						showInformationDialog(e.getMessage(), e.getKey());
						break;
					default:
						showErrorDialog(e.getMessage());
						break;
				}
			}
		}
		
	}
	
	
	
	/**
	 * Returns a new selection model that refers to the same record array and auxiliary data as the
	 * fields, so it reflects the most recent updateData.
	 */
	public DomainSelectionModel getSelection() {
		DomainSelectionModel dsm = new DomainSelectionModel();
		dsm.voaData = voaData;
		dsm.auxData = auxData;
		return dsm;
	}

	@Override
	public String getHelperKey() {
		return "managementOverview";
	}

	/**
	 * Reopens the chart so it picks up a changed column configuration.
	 */
	public void doUpdateForColumnConfig()
	{
		chartControl.doOpen();
	}
}

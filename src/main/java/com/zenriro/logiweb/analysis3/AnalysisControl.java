/*
 * Builds the analysis screen: a vehicle tree explorer beside a tabbed pane that holds a management
 * overview, a detailed analysis, two rating-profile tabs and, when authorized, an autoreport tab.
 * The widgets are built in lazyInitialize, while the command listener registered in the
 * constructor uses moc, tree and tabbedPane, which only lazyInitialize assigns. Drill-down
 * requests arrive as CommonContext parameters and are each consumed once. Both analysis controls
 * share one DetailsActionListener, which moves a selected row into the detail tab, and one
 * ReportActionListener, which builds a report from the firing control's dates and data and opens
 * it in the browser.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swingx.JControlAuthorizationHandler;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis2.VOAReport1;
import com.zenriro.logiweb.analysis2.VOAReport2;
import com.zenriro.logiweb.analysis2.VOAReport3;
import com.zenriro.logiweb.analysis2.VOAReport4;
import com.zenriro.logiweb.analysis3.autoreport.AutoreportTabControl;
import com.zenriro.logiweb.analysis3.profiles.RatingProfileControl;
import com.zenriro.logiweb.analysis3.profiles.VehicleControl;
import com.zenriro.logiweb.api.Api;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AnalysisControl extends ContentPane {
  private static final long serialVersionUID = 1L;

  /**
   * Used both when the DomainExplorer is built and when it is reset, so the two calls refer to the
   * same explorer state.
   */
  private static final String EXPLORER_KEY = "fleetTree";

  private StyledTitle title;
  private StyledTabbedPane tabbedPane;
  private VehicleTree tree;
  private ManagementOverviewControl moc;
  private DetailedAnalysisControl dac;

  public AnalysisControl() {
    super("analysis");

    // The handler relies on fields set only by lazyInitialize.
    addControlListener(new ControlListener() {
      public void commandPerformed(ControlEvent evt) {
        String cmd = evt.getCommand();

        if (cmd.equals("showingAction")) { // show drill down analysis data
          // check if a drill down invocation of a mangagement overview is
          // requested
          Object param = CommonContext.get("analysisNode.parameter");

          // The parameter is removed right after reading, so a later showing of the pane does not
          // repeat the drill-down.
          if (param != null) {
            CommonContext.remove("analysisNode.parameter");

            if (param != null) {
              VOAFilterComponent mocFilter =
                  (VOAFilterComponent) moc.getFilterComponent();
              // Resets the overview to the predefined last-7-days range and clears the driver
              // filter, so data for the whole selected domain is requested.
              mocFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(
                  DateRangeModel.lastNDaysRange(7));

              tree.setDomainSelection(param);
              mocFilter.setDriverIDs(new int[0]);
              // Deferred to the event queue because the tabs are themselves added by a deferred
              // task in lazyInitialize; the tab is only selected once more than one tab exists.
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  if (tabbedPane.getTabCount() > 1) {
                    tabbedPane.setSelectedComponent(moc);
                  }
                  moc.doCommand("refreshAction");
                }
              });
            }
          }

          // check if a drill down invocation of a mangagement overview
          // but with no rating data associated is requested
          param = CommonContext.get("analysisTable.parameter");

          // Same drill-down as above, except that the tab is switched at once and only the refresh
          // is deferred.
          if (param != null) {
            CommonContext.remove("analysisTable.parameter");

            VOAFilterComponent mocFilter =
                (VOAFilterComponent) moc.getFilterComponent();
            mocFilter.getDateRangeSelectionModel().setSelectedPredefinedValue(
                DateRangeModel.lastNDaysRange(7));

            tree.setDomainSelection(param);
            mocFilter.setDriverIDs(new int[0]);
            if (tabbedPane.getTabCount() > 1) {
              tabbedPane.setSelectedComponent(moc);
            }

            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                moc.doCommand("refreshAction");
              }
            });
          }
        }
      }
    });
  }

  @Override
  protected void lazyInitialize() {
    setLayout(new BorderLayout());
    title = new StyledTitle("analysis");
    tabbedPane = new StyledTabbedPane(title);
    // Stays hidden until the deferred task at the end of lazyInitialize has added every tab.
    tabbedPane.setVisible(false);

    tree = new VehicleTree();

    moc = new ManagementOverviewControl();
    dac = new DetailedAnalysisControl();

    // Any combination of tree nodes may be selected at once.
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    final DomainExplorer explorer =
        new DomainExplorer(EXPLORER_KEY, tree, Resource.get());
    title.setPaddingTop(15);
    title.setPaddingRight(20);
    title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));

    // Each control gets its own filter, and both filters listen to the tree, so one domain
    // selection updates both.
    moc.setFilterComponent(new VOAFilterComponent());
    tree.addSelectionChangedListener((VOAFilterComponent) moc
        .getFilterComponent());
    dac.setFilterComponent(new VOAFilterComponent());
    tree.addSelectionChangedListener((VOAFilterComponent) dac
        .getFilterComponent());

    // Tabs that are JLazyControl are initialized the first time they are selected, not when they
    // are added.
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        Component c = tabbedPane.getSelectedComponent();

        if (c instanceof JLazyControl) {
          if (!((JLazyControl) c).isInitialized()) {
            ((JLazyControl) c).doInitialize();
          }
        }
      }
    });

    tabbedPane.setAuthorizationHandler(new JControlAuthorizationHandler(
        Resource.get()));

    // One instance of each listener is shared by both controls; if a setter throws
    // TooManyListenersException, the trace is printed and the setters after it are skipped.
    try {
      DetailsActionListener l = new DetailsActionListener();
      moc.setDetailsActionListener(l);
      dac.setDetailsActionListener(l);
      ReportActionListener ral = new ReportActionListener();
      moc.setReportActionListener(ral);
      dac.setReportActionListener(ral);
    }
    catch (TooManyListenersException e) {
      e.printStackTrace();
    }

    explorer.setPreferredSize(new Dimension(100, 200));
    tabbedPane.setPreferredSize(new Dimension(1000, 200));
    setSplits(new StyledBackgroundPanel(explorer),
        new StyledBackgroundPanel(tabbedPane), null, null);

    explorer.reset(EXPLORER_KEY);

    // Forces layout and repaint after the current event, once the split panes are in place.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        explorer.revalidate();
        explorer.repaint();
        AnalysisControl.this.tabbedPane.revalidate();
        AnalysisControl.this.tabbedPane.repaint();
        AnalysisControl.this.revalidate();
        AnalysisControl.this.repaint();
      }
    });

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tabbedPane.addTab("managementOverview", moc);
        tabbedPane.addTab("detailAnalysis", dac);
        tabbedPane.addTab("setRatingProfile", new VehicleControl());
        tabbedPane.addTab("editRatingProfile", new RatingProfileControl());
        
        // The autoreport tab is added only when the context holds Boolean.TRUE; a missing key or
        // false leaves it out.
        final boolean hasAutoreport = (CommonContext.get("authorization.autoreport") == Boolean.TRUE);
        
        if (hasAutoreport) {
          tabbedPane.addTab("a3.autoReport", new AutoreportTabControl());
        }
        
        tabbedPane.setVisible(true);
      }
    });
  }

  @Override
  public void connect(final Component ancestor) {
    super.connect(ancestor);
  }

  @Override
  public void deconnect(final Component ancestor) {
    super.deconnect(ancestor);
  }
  
  /**
   * Opens the detail tab for the row selected in a list control: it selects that row's vehicle in
   * the tree, narrows the detail filter to the row's driver and vehicle, then either refreshes the
   * detail control or hands it the row's data directly.
   */
  private class DetailsActionListener implements VetoableControlListener {
    @Override
    public Object commandRequest(final ControlEvent evt) {
      VOAListControl lc = (VOAListControl) evt.getControlEventSource();
      
      // Read before the tree selection below changes, since both filters listen to the tree.
      int[] mocSelectedVehicleIds = ((VOAFilterComponent) (lc instanceof ManagementListControl
          ? moc.getFilterComponent()
          : dac.getFilterComponent())).getVehicleIDs();

      // take the element of the row selected in the table
      FEAData voa = (FEAData) ((ListModel) lc.getItemList()).getElementAt(lc.getTable().getSelectedRow());
     
      // set domain
      tree.setDomainSelectionByName(new String[] { voa.getVehicleDenotation() });
      // if vehicle could not be found -> select root (fleet)
      if (tree.getSelectionCount() == 0) {
        // When no vehicle matched the name, the root node, the whole fleet, is selected instead.
        tree.setSelectionPath(new TreePath(tree.getModel().getRoot()));
      }
      VOAFilterComponent dacFilter = (VOAFilterComponent) dac.getFilterComponent();
      // if is management overview, set dac filter to moc filter -> sets period information
      if (lc instanceof ManagementListControl) {
        // Copies the overview filter into the detail filter, so the detail view keeps the
        // overview's period.
        dacFilter.setFilterComponent((VOAFilterComponent) moc.getFilterComponent());
      }
      // set driver filter (so a data element for single driver/single vehicle can be retrieved)
      dacFilter.setDriverIDs(new int[] { voa.getDriverId() });
      // set vehicle too, so no default selection is used with dac filter..
      dacFilter.setVehicleIDs(new int[] { voa.getVehicleId() });

      // With vehicles chosen in the filter, the detail control reloads; otherwise it reuses the
      // overview's selection with only this row's data, and no reload is done.
      if (mocSelectedVehicleIds != null && mocSelectedVehicleIds.length >= 1) {
        dac.doCommand("refreshAction");
      }
      else {
        DomainSelectionModel dsm = moc.getSelection();
        dsm.voaData = new FEAData[] {voa};
        dac.updateData(dsm);
        dac.voaData = dsm.voaData;
      }

      // show the detail tab
      tabbedPane.setSelectedComponent(dac);

      return null;
    }
  }
  
  /**
   * Builds one of four reports from the state of the control that fired the event, writes it to
   * the export directory and opens the returned URL in the browser.
   */
  private class ReportActionListener implements VetoableControlListener {
    /**
     * Overwritten on each request and then read by the report method that the request selects.
     */
    private Date[] dateInterval = null;
    private FEAData[] voaData = null;
    private AuxVehicleData auxData = null;
    
    @Override
    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
      boolean isMOC = false;
      Object evtSource = evt.getControlEventSource();
      
      if (evtSource instanceof ManagementOverviewControl 
          || evtSource instanceof DetailedAnalysisControl
          || evtSource instanceof VOAListControl) {
        // A list control counts as an overview source when it is a ManagementListControl or when
        // its fifth ancestor is the overview control.
        if (evtSource instanceof ManagementOverviewControl
            || evtSource instanceof ManagementListControl
            || (evtSource instanceof VOAListControl && 
                ((VOAListControl) evtSource).getParent().getParent().getParent().getParent().getParent() instanceof ManagementOverviewControl) ) {
          isMOC = true;
          dateInterval = 
              (moc.getFilterComponent()).getDates();
          voaData = moc.voaData;
          auxData = moc.auxData;
        }
        else {
          dateInterval = 
              (dac.getFilterComponent()).getDates();
          voaData = dac.voaData;
          auxData = dac.auxData;
        }
      }
      else {
        // Events from any other source are ignored.
        return null;
      }
      try {
        // Any command other than these four produces no report.
        switch (evt.getCommand()) {
        case "voa1ReportAction":
          reportVOA1(isMOC);
          break;
        case "detailedReportAction":
          reportVOA2();
          break;
        case "managementReportAction":
          reportVOA3();
          break;
        case "fleetReportAction":
          reportVOA4();
          break;
        }
      }
      catch (CallException e) {
        // Report failures are turned into a veto carrying the command name and the cause.
        throw new ControlVetoException("Could not generate report, actoin: " +
              evt.getCommand(), e );
      }
      return null;
    }

    /**
     * Reads dateInterval[0], dateInterval[1] and voaData[0], so both arrays must be non-empty.
     */
    private void reportVOA1(boolean isMOC) throws CallException {
      VOAReport4 report = new VOAReport4(dateInterval[0], 
                                         dateInterval[1],
                                         voaData[0],
                                         auxData,
                                         getLanguage());
      report.setStyleURL(getStyleURLbyAPI());
      String url = report.write(getDir());
      BrowserControl.displayURL(url);
    }

    private void reportVOA2() throws CallException {
      VOAReport2 report = new VOAReport2(dateInterval[0], 
                                         dateInterval[1],
                                         voaData[0],
                                         auxData,
                                         getLanguage());
      report.setStyleURL(getStyleURLbyAPI());
      String url = report.write(getDir());
      BrowserControl.displayURL(url);
    }

    private void reportVOA3() throws CallException {
      VOAReport3 report = new VOAReport3(dateInterval[0], 
                                         dateInterval[1],
                                         voaData[0],
                                         auxData,
                                         getLanguage());
      report.setStyleURL(getStyleURLbyAPI());
      String url = report.write(getDir());
      BrowserControl.displayURL(url);
    }

    /**
     * Unlike the other reports, this one receives the whole data array and no auxiliary data.
     */
    private void reportVOA4() throws CallException {
      VOAReport1 report = new VOAReport1(dateInterval[0], 
                                         dateInterval[1],
                                         voaData,
                                         getLanguage());
      report.setStyleURL(getStyleURLbyAPI());
      String url = report.write(getDir());
      BrowserControl.displayURL(url);
    }
    
    private String getLanguage() {
      // The default locale's string form, for example en_US.
      return Locale.getDefault().toString();
    }
    
    private String getStyleURLbyAPI() {
      // default host, replaced by the host of the API connection if available
      String url = "www.fleetportal.example";
      
      Api api = (Api) CommonContext.get("API");
      if (api != null){
        String conn = api.getConnectionString();
        int beginIndex = conn.indexOf("//");
        if (beginIndex!= -1) {
          int endIndex = conn.indexOf('/', beginIndex+2);
          url = new String(conn.substring(beginIndex+2, endIndex != -1 ? endIndex : conn.length()));
        }
      }
      
      return "http://" + url +"/MAN/style";
    }
    
    private File getDir() {
      // Returns null when the setting is absent, and write receives that null as is.
      final String fname = Settings.getFileName("dataExport.reportFilter.dir");
      return fname != null ? new File(fname) : null;
    }
  }
}

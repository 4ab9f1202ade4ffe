/*
 * Combines a shared review filter panel at the top with a tabbed pane of sub-controls below it,
 * and keeps the filter and the selected tab in step. The constructor builds the filter first, then
 * the message list, the export, refresh and help listeners and the map, and adds a tab only for
 * each sub-control that is non-null. The filter component hands out an Object array indexed by
 * JReviewFilterComponent constants, and the refresh listener and filterChanged pass its entries on
 * to the sub-controls. Switching tabs tells the filter which component is active, sets the delete
 * and export actions, and refreshes only the newly selected tab when its filter is not yet
 * applied. Static factories at the end build labels whose fonts are set again in updateUI, so they
 * are kept when the look and feel changes.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TTabbedPane;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.export.DataExport;
import com.zenriro.logiweb.map.JMapControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A JReviewControl shows the JMessageListControl, JMapControl, JTourHistoryControl
 * and JAnalysisControl in a tabbed pane below a shared review filter component.
 */
public class JReviewControl extends JControl {
  private static final long serialVersionUID = 1L;

  private static final Logger logger = org.apache.log4j.Logger.getLogger(JReviewControl.class);
  private static final String msgListKey = "msgList";

  /**
   * Built before any sub-control because the message list's JListComponent receives it as a
   * constructor argument.
   */
  private JReviewFilterComponent filterComponent;

  private JMessageListControl messageListControl;
  private JMapControl mapControl;
  private JTourHistoryControl tourHistoryControl;
  private JAnalysisControl analysisControl;

  private TTabbedPane tabbedPane;

  public JReviewControl() {
    this(null);
  }

  public JReviewControl(String commandPrefix) {
    this(commandPrefix, false);
  }

  public JReviewControl(String commandPrefix, boolean lazy) {
    super(commandPrefix);

    filterComponent = new JReviewFilterComponent(this);

    // The anonymous JListComponent keeps the filter component in its own field through the
    // overridden setter and getter, so getFilterComponent returns whatever was last passed to
    // setFilterComponent.
    messageListControl = new JMessageListControl(msgListKey, commandPrefix, new JListComponent(filterComponent,
        new JMessageListHeadingComponent()) {
      private static final long serialVersionUID = 1L;

      private JFilterComponent filter;

      @Override
      public void setFilterComponent(JFilterComponent filterComponent) {
        this.filter = filterComponent;
      }

      @Override
      public JFilterComponent getFilterComponent() {
        return this.filter;
      }
    }, lazy) {
      private static final long serialVersionUID = 1L;

      // the review filter is an array whose first entry is the message filter
      @Override
      protected Object getMessageFilter() {
        Object o = super.getMessageFilter();
        if (o == null)
          return null;
        if (!(o instanceof Object[]))
          return o;
        Object array[] = (Object[]) o;
        // Non-array filters and arrays shorter than MAX_FILTERS_PROVIDED are returned unchanged; a
        // full-length array yields only its MESSAGE_FILTER entry, so the message list never sees
        // the tour history or analysis filters.
        if (array.length < JReviewFilterComponent.MAX_FILTERS_PROVIDED)
          return o;
        return array[JReviewFilterComponent.MESSAGE_FILTER];
      }

    };
    try {
      // Bound to the msgExportAction parameter action, so export always follows whichever tab is
      // selected; the selected component is compared by identity with each sub-control field, and
      // nothing happens when no tab is selected.
      installVetoableControlListener(new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          Component c = tabbedPane.getSelectedComponent();
          if (c == null)
            return null;

          if (c == messageListControl)
            messageListControl.export();
          if (c == tourHistoryControl)
            tourHistoryControl.export();

          if (c == analysisControl) {
            // When the directory setting is absent, dir stays null and that null is passed on to
            // writeAnalysisToCSV.
            String fname = Settings.getFileName("dataExport.msgListFilter.dir");
            File dir = null;
            if (fname != null)
              dir = new File(fname);

            DataExport.writeAnalysisToCSV(dir, "FEA", analysisControl.getDenotation(), analysisControl.getCSVData());
            analysisControl.export();
          }
          return null;

        }
      }, new ParameterControlAction("msgExportAction", this));
    } catch (TooManyListenersException e) {
      if (logger.isEnabledFor(Level.WARN))
        logger.warn("initalization of review control (1) failed", e);
    }

    // Created after the export listener is installed, but the listeners read the mapControl field
    // when they run, not when they are built, so they still see the map.
    mapControl = JMapControl.createMapControl(1);

    try {
      installVetoableControlListener("refreshAction", new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          // The message list is refreshed only when visible; a hidden list is refreshed later by
          // the tab listener if it reports its filter as not applied.
          if (messageListControl != null && messageListControl.isVisible())
            messageListControl.doCommand("refreshAction");
          // The cast assumes the filter component returns an Object array; anything else makes
          // refresh throw a ClassCastException.
          Object filter[] = (Object[]) filterComponent.getFilter();

          if (mapControl != null) {
            // The map always gets the new message filter, but only a visible map reloads; a hidden
            // map is reloaded by the tab listener once it reports itself dirty.
            mapControl.setFilter((MessageFilter) filter[JReviewFilterComponent.MESSAGE_FILTER]);
            if (mapControl.isVisible())
              mapControl.doCommand("optimalRefreshAction");
          }

          if (tourHistoryControl != null) {
            // Both the data filter and the header filter are set before any reload, so a refresh
            // sees both together.
            tourHistoryControl.setFilter((VehicleDataItemFilter) filter[JReviewFilterComponent.TOUR_HISTORY_FILTER]);
            tourHistoryControl.setHeaderFilter((VehicleDataItemFilter) filter[JReviewFilterComponent.TOUR_HISTORY_HEADER_FILTER]);
            if (tourHistoryControl.isVisible())
              tourHistoryControl.doCommand("refreshAction");
          }
          if (analysisControl != null) {
          }
          return null;
        }
      });
      installVetoableControlListener("helpAction", new HelpListener("meldungshistorie"));
    } catch (TooManyListenersException e) {
      if (logger.isEnabledFor(Level.WARN))
        logger.warn("initalization of review control (2) failed", e);
    }

    // Tab titles used here are also the keys the setXxxEnabled methods look up with indexOfTab, so
    // renaming a tab means changing those lookups as well.
    tabbedPane = new TTabbedPane();

    tabbedPane.addTab("messages", messageListControl, false);
    if (mapControl != null)
      tabbedPane.addTab("map", mapControl, false);
    if (tourHistoryControl != null)
      tabbedPane.addTab("tourHistory", tourHistoryControl, false);
    if (analysisControl != null)
      tabbedPane.addTab("analysis", analysisControl, false);

    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        // Runs first so the filter panel already shows the settings of the new tab before any
        // refresh below reads the filter.
        updateFilterReviewComponent();
        Component c = tabbedPane.getSelectedComponent();

        // Deleting is only possible on the message list tab; on any other tab the list's
        // deleteAction is disabled.
        if (c == messageListControl)
          messageListControl.applyDeleteParameter();
        else if (messageListControl != null) {
          Action a = messageListControl.getAction("deleteAction");
          if (a != null)
            a.setEnabled(false);
        }
        // Export stays enabled only for the message list, analysis and tour history tabs, matching
        // the tabs the export listener handles.
        Action a = getAction("msgExportAction");
        if (a != null)
          a.setEnabled(c != null
              && (c == messageListControl || c == analysisControl || c == tourHistoryControl));
        
        // The message type filter is only meaningful for the message list and the map, so it is
        // disabled on the other tabs.
        filterComponent.setMessageTypeFilterEnabled(c == messageListControl
            || c == mapControl);
        // Each tab is refreshed lazily, only when it is selected and its filter is not applied
        // (or, for the map, when it is dirty), so a filter change does not reload hidden tabs.
        if (c == messageListControl && !messageListControl.isFilterApplied())
          ((JControl) c).doCommand("refreshAction");
        if (c == mapControl && mapControl.isDirty())
          mapControl.doCommand("optimalRefreshAction");
        if (c == tourHistoryControl && !tourHistoryControl.isFilterApplied())
          tourHistoryControl.doCommand("refreshAction");
        if (c == analysisControl && !analysisControl.isFilterApplied())
          analysisControl.doCommand("refreshAction");
      }
    });

    // Opening this control triggers a full refresh through the same refreshAction listener
    // installed above.
    addControlListener(new ControlListener() {
      public void commandPerformed(ControlEvent evt) {
        if (evt.getCommand().equals("openingAction"))
          doCommand("refreshAction");
      }
    });

    setLayout(new BorderLayout());
    add(filterComponent, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);

    // Called after the tabs are added so the filter panel matches the initial selection from the
    // start.
    updateFilterReviewComponent();

    setPreferredSize(new Dimension(730, 600));
  }

  /**
   * The component id is forwarded unchanged to the filter component.
   */
  protected String getVehicleDenotations(int componentID) {
    return filterComponent.getVehicleDenotations(componentID);
  }

  /**
   * Maps the selected tab to the index the filter component uses: message list 0, map 1, tour
   * history 2, analysis 3, and -1 when no check matches.
   */
  private void updateFilterReviewComponent() {
    Component c = tabbedPane.getSelectedComponent();
    if (c == messageListControl) {
      filterComponent.setComponent(0);
      return;
    }
    if (c == mapControl) {
      filterComponent.setComponent(1);
      return;
    }
    if (c == tourHistoryControl) {
      filterComponent.setComponent(2);
      return;
    }
    if (c == analysisControl) {
      filterComponent.setComponent(3);
      return;
    }
    filterComponent.setComponent(-1);
  }

  /**
   * Makes sure the map is loaded once, on the first layout validation after construction, rather
   * than on every validation.
   */
  private boolean mapInit = false;

  @Override
  protected void validateTree() {
    super.validateTree();
    if (!mapInit && mapControl != null) {
      mapInit = true;
      // mapInit is set before refresh is called, so a validation that happens during the refresh
      // does not start a second load.
      mapControl.refresh(null);
    }
  }

  protected void filterChanged() {
    // Calls that arrive before the constructor has built the tabbed pane are ignored.
    if (tabbedPane == null)
      return;

    // The message list is only marked dirty, because it reads its filter itself through
    // getMessageFilter; the other sub-controls receive their array entries directly and are not
    // reloaded here.
    if (messageListControl != null)
      messageListControl.setFilterDirty();

    Object o[] = (Object[]) filterComponent.getFilter();
    if (mapControl != null)
      mapControl.setFilter((MessageFilter) o[JReviewFilterComponent.MESSAGE_FILTER]);

    if (tourHistoryControl != null) {
      tourHistoryControl.setFilter((VehicleDataItemFilter) o[JReviewFilterComponent.TOUR_HISTORY_FILTER]);
      tourHistoryControl.setHeaderFilter((VehicleDataItemFilter) o[JReviewFilterComponent.TOUR_HISTORY_HEADER_FILTER]);
    }
    
    if (analysisControl != null) {
      // Each of the four analysis filters is taken from its own slot of the filter array, so the
      // array must hold every VEHICLE_ANALYSIS_* index.
      analysisControl.setVOAFilter((VehicleDataItemFilter)o[JReviewFilterComponent.VEHICLE_ANALYSIS_VOA_FILTER]);
      analysisControl.setSVDFilter((VehicleDataItemFilter)o[JReviewFilterComponent.VEHICLE_ANALYSIS_SVD_FILTER]);
      analysisControl.setMAINTFilter((VehicleDataItemFilter)o[JReviewFilterComponent.VEHICLE_ANALYSIS_MAINT_FILTER]);
      analysisControl.setFLCEVTFilter((VehicleDataItemFilter)o[JReviewFilterComponent.VEHICLE_ANALYSIS_FLCEVT_FILTER]);
    }
  }

  /**
   * The tab is always enabled or disabled, but its contents change only when the tab is selected
   * or when enabling a disabled container; for example disabling an unselected messages tab leaves
   * its contents enabled.
   */
  protected void setMessagesEnabled(boolean b) {
    if (messageListControl == null)
      return;
    int tab = tabbedPane.indexOfTab("messages");
    if (tab >= 0) {
      tabbedPane.setEnabledAt(tab, b);
      if (messageListControl == tabbedPane.getSelectedComponent() || (b && !messageListControl.isEnabled()))
        Utilities.setContainerEnabled(messageListControl, b);
    }
  }

  protected void setMapEnabled(boolean b) {
    if (mapControl == null)
      return;
    int tab = tabbedPane.indexOfTab("map");
    if (tab >= 0) {
      tabbedPane.setEnabledAt(tab, b);
      if (mapControl == tabbedPane.getSelectedComponent() || (b && !mapControl.isEnabled()))
        Utilities.setContainerEnabled(mapControl, b);
    }
  }

  protected void setTourHistoryEnabled(boolean b) {
    if (tourHistoryControl == null)
      return;
    int tab = tabbedPane.indexOfTab("tourHistory");
    if (tab >= 0) {
      tabbedPane.setEnabledAt(tab, b);
      if (tourHistoryControl == tabbedPane.getSelectedComponent() || (b && !tourHistoryControl.isEnabled()))
        Utilities.setContainerEnabled(tourHistoryControl, b);
    }
    // Disabling the selected tour history tab moves the selection to the message list, which fires
    // the tab change listener.
    if (!b && tabbedPane.getSelectedComponent() == tourHistoryControl)
      tabbedPane.setSelectedComponent(messageListControl);
  }
  
  
  protected void setAnalysisEnabled(boolean b) {
    if (analysisControl == null)
      return;
    int tab = tabbedPane.indexOfTab("analysis");
    if (tab >= 0) {
      tabbedPane.setEnabledAt(tab, b);
      // Unlike the other tabs, enabling the analysis tab always enables its contents, even when
      // they are already enabled.
      if (analysisControl == tabbedPane.getSelectedComponent() || b)
        Utilities.setContainerEnabled(analysisControl, b);
    }
    if (!b && tabbedPane.getSelectedComponent() == analysisControl)
      tabbedPane.setSelectedComponent(messageListControl);
  }

  /**
   * Does nothing when no analysis control exists.
   */
  protected void setAnalysisType(int type) {
    if (analysisControl == null)
      return;
    analysisControl.setType(type);
  }

  public void initControl(ControlEvent evt) throws ControlVetoException {
    // The filter is reset before the vehicles are applied, so vehicles from an earlier opening are
    // not kept when the event carries none.
    filterComponent.reset();
    if (evt.getSource() instanceof ParameterControlAction)
      filterComponent.setVehicles((VehicleOut[]) ((ParameterControlAction) evt.getSource()).getParameter());
    Action a = getAction("msgExportAction");
    if (a != null) {
      Component c = tabbedPane.getSelectedComponent();
      // Uses the same rule as the tab change listener, so the export action is right even before
      // the first tab switch.
      a.setEnabled(c != null && (c == messageListControl || c == analysisControl || c == tourHistoryControl));
    }
  }

  public JSettingsTabComponent getSettings() {
    // Settings come only from the message list control.
    return messageListControl.getSettings();
  }

  /* Sub controls */

  @Override
  public void connect(Component ancestor) {
    // super is called first; then the filter and each non-null sub-control are connected with this
    // control, not the outer ancestor, as their ancestor.
    super.connect(ancestor);
    if (filterComponent != null)
      filterComponent.connect(this);
    if (messageListControl != null)
      messageListControl.connect(this);
    if (mapControl != null)
      mapControl.connect(this);
    if (tourHistoryControl != null)
      tourHistoryControl.connect(this);
    if (analysisControl != null)
      analysisControl.connect(this);
  }

  @Override
  public void deconnect(Component ancestor) {
    // Mirrors connect: super first, then each sub-control is disconnected from this control.
    super.deconnect(ancestor);
    if (filterComponent != null)
      filterComponent.deconnect(this);
    if (messageListControl != null)
      messageListControl.deconnect(this);
    if (mapControl != null)
      mapControl.deconnect(this);
    if (tourHistoryControl != null)
      tourHistoryControl.deconnect(this);
    if (analysisControl != null)
      analysisControl.deconnect(this);
  }

  /* labels */

  public static TranslatedBorder createSmallTranslatedBorder(String key) {
    TranslatedBorder border = new TranslatedBorder(key);
    // The title font is set only here, once, and is not applied again when the look and feel
    // changes.
    border.setTitleFont(UIManager.getFont("smallBoldFont"));
    return border;
  }

  public static TLabel createSmallBoldTranslatedLabel(String key, int hAlign) {
    return new SmallBoldTranslatedLabel(key, hAlign);
  }

  public static TLabel createSmallWhiteBoldTranslatedLabel(String key, int hAlign) {
    return new SmallWhiteBoldTranslatedLabel(key, hAlign);
  }

  public static TLabel createSmallTranslatedLabel(String key, int hAlign) {
    return new SmallTranslatedLabel(key, hAlign);
  }

  public static TLabel createTranslatedLabel(String key, int hAlign) {
    return new TLabel(key, hAlign);
  }

  public static JLabel createSmallLabel(String text, int hAlign) {
    return new SmallLabel(text, hAlign);
  }

  public static JLabel createSmallBoldLabel(String text, int hAlign) {
    return new SmallBoldLabel(text, hAlign);
  }

  public static JLabel createBoldLabel(String text, int hAlign) {
    return new BoldLabel(text, hAlign);
  }

  public static JLabel createBoldTranslatedLabel(String key, int hAlign) {
    return new BoldTranslatedLabel(key, hAlign);
  }

  public static JLabel createImageLabel(String key, Icon image, int hAlign) {
    return new TLabel(key, image, hAlign);
  }

  public static JLabel createBorderImageLabel(String key, Icon image, int hAlign) {
    return new BorderImageLabel(key, image, hAlign);
  }

  /**
   * The black line border is set in both the constructor and updateUI, so the label keeps it after
   * a look-and-feel switch.
   */
  static class BorderImageLabel extends TLabel {
    private static final long serialVersionUID = 1L;

    public BorderImageLabel(String key, Icon image, int alignment) {
      super(key, image, alignment);
      setBorder(new LineBorder(Color.black));
    }

    @Override
    public void updateUI() {
      super.updateUI();
      setBorder(new LineBorder(Color.black));
    }
  }

  static class SmallTranslatedLabel extends TLabel {
    private static final long serialVersionUID = 1L;

    public SmallTranslatedLabel(String key, int alignment) {
      super(key, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Applying the font after super.updateUI keeps the small font even when the look and feel
      // installs its own defaults.
      setFont(UIManager.getFont("smallFont"));
    }
  }

  static class SmallBoldTranslatedLabel extends TLabel {
    private static final long serialVersionUID = 1L;

    public SmallBoldTranslatedLabel(String key, int alignment) {
      super(key, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      setFont(UIManager.getFont("smallBoldFont"));
    }
  }

  static class SmallWhiteBoldTranslatedLabel extends TLabel {
    private static final long serialVersionUID = 1L;

    public SmallWhiteBoldTranslatedLabel(String key, int alignment) {
      super(key, alignment);
      // The blue background is set again in updateUI after the look and feel installs its
      // defaults.
      setBackground(Color.blue);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      setFont(UIManager.getFont("smallBoldFont"));
      setBackground(Color.blue);
    }
  }

  static class BoldTranslatedLabel extends TLabel {
    private static final long serialVersionUID = 1L;

    public BoldTranslatedLabel(String key, int alignment) {
      super(key, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Uses the boldFont key from UIManager.
      setFont(UIManager.getFont("boldFont"));
    }
  }

  /**
   * JLabel's constructor calls updateUI, so this override already applies the small font while the
   * label is being constructed.
   */
  static class SmallLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public SmallLabel(String text, int alignment) {
      super(text, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      setFont(UIManager.getFont("smallFont"));
    }
  }

  static class SmallBoldLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public SmallBoldLabel(String text, int alignment) {
      super(text, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Uses the smallBoldFont key, the same one as the translated bold label and the border
      // title.
      setFont(UIManager.getFont("smallBoldFont"));
    }
  }

  static class BoldLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public BoldLabel(String text, int alignment) {
      super(text, alignment);
    }

    @Override
    public void updateUI() {
      super.updateUI();
      // Same pattern as the other labels: the font is set again after every UI update.
      setFont(UIManager.getFont("boldFont"));
    }
  }

  public static class JMessageListHeadingComponent extends JPanel {
    private static final long serialVersionUID = 1L;

    public JMessageListHeadingComponent() {
      // Passed as the heading component to the message list's JListComponent; it lays out its
      // contents with GridBagLayout.
      super(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.BOTH;

    }
  }

}

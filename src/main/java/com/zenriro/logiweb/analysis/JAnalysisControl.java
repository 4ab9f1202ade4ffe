/*
 * Shows vehicle analyses for the vehicles, drivers and time range chosen in a filter component,
 * switching between a single-vehicle analysis view and an ESWF table view according to the current
 * type. A refresh builds one query filter per vehicle from the filter component, then a background
 * thread loads rows page by page, adds service (SVD/MAINT) rows when exactly one vehicle is
 * involved, and hands everything to updateData. updateData stores the result in a static six-slot
 * array and routes it to the view that matches the type. setType must run before updateData, since
 * it picks the view and enables export and print. Export, report and print actions read whichever
 * view the current type selects.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.swing.CancelableLoadingDialog;
import com.zenriro.common.swing.print.PrintThread;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.KeyStrokeMap;
import com.zenriro.common.swingx.VCLShExportDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleFilterByDenotation;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.zenriro.logiweb.api.vehicledata.ApiVehicleData;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterAND;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDataCode;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByDriverId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByEndDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.export.DataExport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/*
 * Ein Steuerungselement, das verschiedene Komponenten zur Anzeige
 * von Fahrzeugauswertungen verwendet (FEA für einzelne Fahrzeuge, FEA für
 * Flotten, unterschiedliche Arten von ESWF-Auswertungen).
 */

@SuppressWarnings("deprecation")

public class JAnalysisControl extends JControl implements AnalysisConstants  {

  private static final long serialVersionUID = 1L;
  private static final Logger logger = Logger.getLogger(JAnalysisControl.class);

  /**
   * Command names under which the constructor installs listeners; doCommand and getAction look
   * them up by these exact strings.
   */
  protected static final String REFRESH = "refreshAction";
  protected static final String EXPORT = "analysis.exportAction";
  protected static final String REPORT = "analysis.reportAction";
  protected static final String REPORT_UK1 = "analysis.report.uk1Action";
  protected static final String REPORT_UK2 = "analysis.report.uk2Action";
  protected static final String PRINT = "analysis.printAction";

  /**
   * Analysis types: 1 and 3 use the single-vehicle view, every other non-zero value uses the ESWF
   * view, and 0 shows nothing.
   */
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_FEA_VEHICLE = 1;
  public static final int TYPE_FEA_FLEET = 2;
  public static final int TYPE_SINGLE_DRIVER_FEA_VEHICLE = 3;
  public static final int TYPE_SINGLE_DRIVER_ESWF = 4;
  public static final int TYPE_VEHICLE_ESWF = 5;
  public static final int TYPE_VEHICLE_ESWF_ALL_DRIVERS = 6;

  @Deprecated
  public static final int TYPE_DEPRECATED_FB_VEHICLE_ESWF = 99;

  private static final boolean USE_FLEET_ANALYSIS_COMPONENT = false;

  /**
   * Joins the parts of export and report names and numbers colliding HTML exports, e.g.
   * FEA_..._1.html.
   */
  public static final char NAME_DELIMITER = '_';
  public static final String FEA_NAME_PREFIX = "FEA" + NAME_DELIMITER;

  public static final String REPORT_NAME_PREFIX = "REPORT" + NAME_DELIMITER;

  /**
   * The two views that setType places in the scroll pane; the fleet component is set to null in
   * the constructor.
   */
  private JVehicleAnalysisComponent vehicleAnalysisComponent;
  private JFleetAnalysisComponent fleetAnalysisComponent;
  private JESWFComponent eswfComponent;

  private JScrollPane scrollPane;
  /**
   * lastType keeps the type in force before the latest setType call so that doCancel can switch
   * back to it.
   */
  private int type = TYPE_UNKNOWN;
  private int lastType = TYPE_UNKNOWN;
  /**
   * Filters that refresh reads on its worker thread; doRefresh rebuilds byVehicleIdFilters,
   * svdFilter and maintFilter before each refresh.
   */
  protected transient VehicleDataItemFilter voaFilter = null;

  protected transient VehicleDataItemFilter svdFilter = null;

  protected transient VehicleDataItemFilter maintFilter = null;

  private transient VehicleDataItemFilter flcevtFilter = null;

  private transient VehicleDataItemFilter voaGrpDrvFilter = null;

  /**
   * One combined filter per selected vehicle; its length decides how many vehicle queries refresh
   * sends.
   */
  protected transient VehicleDataItemFilter[] byVehicleIdFilters = null;

  /**
   * Set to true when a refresh thread starts, and back to false when a filter setter receives a
   * different object or the API call fails.
   */
  private boolean filterApplied = false;
  /**
   * Vehicle and driver counts are kept so that setVehicleIDs and setDriverIDs can tell when the
   * selection size changes and force setType to rebuild the view.
   */
  protected int vehicleCount;
  private int driverCount;
  /**
   * When true and setType gets the current type again, setType returns at once; clearing it makes
   * the next setType call redo the view and action setup.
   */
  private boolean typeUpdated = false;
  protected int[] vehicleIDs;
  private boolean vehicleAll = false;

  private boolean driverAll = false;

  private ApiVehicleData api;
  private ApiFleet fleetApi;
  protected JAnalysisFilterComponent filterComponent;
  private JComboBox eswfGroupingOption;
  /**
   * Index of the "group by vehicle" entry, matching the order in which updateESWFGroupingOption
   * adds the items.
   */
  private static final int IDX_GROUP_BY_VEHICLES = 0;

  /**
   * Last loaded result in the order voa, svd, maint, flcevt, svdStart, maintStart. It is static,
   * so every instance of this class shares it.
   */
  private static VehicleDataItemOut[][] savedFEAData = new VehicleDataItemOut[6][];

  /**
   * Builds a control without its own filter component; one has to be given through
   * setFilterComponent before a refresh.
   */
  public JAnalysisControl() {
    this(false);
  }

  /**
   * Wires settings and show listeners, builds the layout, installs the command handlers and leaves
   * export, report and print disabled until data and a type are present.
   */
  public JAnalysisControl(boolean ownFilter) {
    // On a language change, the UK report actions are enabled only if the general report action is
    // enabled and the default locale country is GB.
    Settings.getInstance().addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        if (arg != null && (arg instanceof String) && arg.equals("lang")) {
          boolean flagUK = getAction(REPORT).isEnabled() && Locale.getDefault().getCountry().equals("GB");

          getAction(REPORT_UK1).setEnabled(flagUK);
          getAction(REPORT_UK2).setEnabled(flagUK);
        }
      }
    });
    // On showing, a parameter left in CommonContext is taken out so it is applied once: a vehicle
    // array sets the vehicles and clears the drivers, a driver array does the reverse, and a
    // refresh follows.
    addControlListener(new ControlListener() {
      public void commandPerformed(ControlEvent evt) {
        if (evt.getCommand().equals("openingAction")) {
          if (CommonContext.get("analysis.parameter") == null) {
          }
        } else if (evt.getCommand().equals("showingAction")) {
          Object param = CommonContext.get("analysis.parameter");
          if (param != null) {
            CommonContext.remove("analysis.parameter");
            if (filterComponent != null) {
              if (param instanceof VehicleOut[]) {
                filterComponent.setVehicles((VehicleOut[]) param);
                filterComponent.setDrivers(null);
              }
              if (param instanceof DriverOut[]) {
                filterComponent.setDrivers((DriverOut[]) param);
                filterComponent.setVehicles(null);
              }
            }
            doCommand(REFRESH);
          }
        }
      }
    });

    // With ownFilter the filter component sits above the results; otherwise setFilterComponent
    // must provide one, because refresh and updateData call it directly.
    if (ownFilter) {
      filterComponent = new JAnalysisFilterComponent(this);
    }

    // Both APIs come from the "API" object in CommonContext, which must be present before
    // construction.
    api = ((Api) CommonContext.get("API")).getVehicleDataApi();
    fleetApi = ((Api) CommonContext.get("API")).getFleetApi();

    setLayout(new BorderLayout());
    if (filterComponent != null) {
      add(filterComponent, BorderLayout.NORTH);
    }

    // The items are filled first, so that the grouping index saved in settings (by vehicle by
    // default) can be selected.
    eswfGroupingOption = new JComboBox();
    updateESWFGroupingOption();
    final String GROUPING_PROPERTY = "eswf.grouping";
    eswfGroupingOption.setSelectedIndex(Settings.getInt(GROUPING_PROPERTY, IDX_GROUP_BY_VEHICLES));
    // Choosing a new grouping reloads the data and saves the index, so the choice persists across
    // sessions.
    eswfGroupingOption.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
          if (savedFEAData != null) {
            doCommand(REFRESH);
            Settings.setInt(GROUPING_PROPERTY, eswfGroupingOption.getSelectedIndex());
          }
        }
      }
    });
    eswfGroupingOption.setVisible(false);

    // Unit increments of 50 and 100 pixels make wheel and arrow scrolling over large tables take
    // bigger steps.
    scrollPane = new JScrollPane();
    scrollPane.getHorizontalScrollBar().setUnitIncrement(50);
    scrollPane.getVerticalScrollBar().setUnitIncrement(100);

    // The views come from overridable factory methods so that subclasses can supply their own
    // components.
    vehicleAnalysisComponent = createAnalysisComponent();

    fleetAnalysisComponent = null;

    eswfComponent = createESWFComponent();

    JPanel resultArea = new JPanel(null);
    resultArea.setLayout(new BorderLayout());
    JPanel optionsArea = new JPanel(null);
    optionsArea.setLayout(new BorderLayout());

    optionsArea.add(eswfGroupingOption, BorderLayout.WEST);
    resultArea.add(optionsArea, BorderLayout.NORTH);
    resultArea.add(scrollPane, BorderLayout.CENTER);
    add(resultArea, BorderLayout.CENTER);
    KeyStrokeMap.installListKeyStrokes(this);
    KeyStrokeMap.installNavigationKeyStrokes(this);

    // Each command is routed to a vetoable listener; a TooManyListenersException is only printed,
    // and any handlers installed after the failing one are left out.
    try {
      installVetoableControlListener("refreshAction", new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          return doRefresh(evt);
        }
      });

      // The export dialog gets two callables: one proposes a file name, the other receives a
      // directory and a name and writes the CSV file and then the HTML export.
      installVetoableControlListener(EXPORT, new VCLShExportDialog("exportVOA1", new DefaultCallable() {
        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter) {
          return getExportFileName();
        }
      }, new DefaultCallable() {

        private static final long serialVersionUID = 1L;

        @Override
        public Object call(Object parameter) throws CallException {
          // The parameter is an array: element 0 is the target directory, element 1 the base name
          // without extension.
          Object[] args = (Object[]) parameter;
          File fdir = (File) args[0];
          String name = (String) args[1];
          exportCSV(fdir, name);
          exportHTML(fdir, name);
          return null;
        }
      }, false));

      // Uses the directory saved under dataExport.reportFilter.dir, or null if none is set.
      installVetoableControlListener(REPORT, new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          String report = "report";
          String fname = Settings.getFileName("dataExport.reportFilter.dir");
          File dir = fname != null ? new File(fname) : null;

          reportHTML(dir);
          return null;
        }
      });

      // Both UK report variants go straight to the vehicle view, whatever the current type is.
      installVetoableControlListener(REPORT_UK1, new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {

          vehicleAnalysisComponent.reportUK(1);
          return null;
        }
      });

      installVetoableControlListener(REPORT_UK2, new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {

          vehicleAnalysisComponent.reportUK(2);

          return null;
        }
      });

      // Vehicle types print the vehicle view; other known types print the ESWF view under its own
      // denotation; type 0 prints nothing.
      installVetoableControlListener(PRINT, new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
            new PrintThread(vehicleAnalysisComponent, "FEA-Vehicle", true).start();
          } else {
            if (type != TYPE_UNKNOWN) {
              new PrintThread(eswfComponent, eswfComponent.getDenotation(), true).start();
            }
          }
          return null;
        }
      });
      installVetoableControlListener("helpAction", new HelpListener("analysis"));
    } catch (TooManyListenersException exc) {
      exc.printStackTrace();
    }
    // Export, report and print stay off until setType installs a view.
    getAction(EXPORT).setEnabled(false);
    setReportEnabled(false);
    getAction(PRINT).setEnabled(false);
  }

  public void setFilterComponent(JAnalysisFilterComponent filterComponent) {
    this.filterComponent = filterComponent;
  }

  protected JESWFComponent createESWFComponent() {
    return new JESWFComponent(this);
  }

  protected JVehicleAnalysisComponent createAnalysisComponent() {
    return new JVehicleAnalysisComponent(this);
  }

  /**
   * Replays a six-slot snapshot laid out like savedFEAData, with warnings shown and lastType in
   * place of the current type.
   */
  public void updateData(VehicleDataItemOut[][] savedFEAData) {
    updateData(savedFEAData[0], savedFEAData[1],
        savedFEAData[2], savedFEAData[3], true,
        savedFEAData[4], savedFEAData[5], lastType);
  }

  /**
   * Shortcut that shows warnings and uses the current type.
   */
  public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd, VehicleDataItemOut[] maint,
      VehicleDataItemOut[] flcevt, VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart) {

    updateData(voa, svd, maint, flcevt, true, svdStart, maintStart, type);
  }

  /**
   * Akualisiert die Daten mit den aus der Fahrzeugdatentabelle gelesenen
   * Zeilen.
   *
   * @param voa
   *          Zeilen mit Fahrzeugdaten
   * @param svdStart
   *          SVD zu Beginn des Zeitraums
   * @param maintStart
   *          MAINT zu Beginn des Zeitraums
   */
  public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd, VehicleDataItemOut[] maint,
      VehicleDataItemOut[] flcevt, boolean showWarnErrors, VehicleDataItemOut[] svdStart,
      VehicleDataItemOut[] maintStart, int type) {

    // hasData is true only for a non-null, non-empty voa array; it decides whether the view stays
    // visible after the update.
    boolean hasData = voa != null && voa.length != 0 ? true : false;

    // Den aktuellen Auswertungszustand speichern.
    savedFEAData[0] = voa;
    // The snapshot is saved before rendering, so doCancel and selectVehicleByVOA can restore it
    // later.
    savedFEAData[1] = svd;
    savedFEAData[2] = maint;
    savedFEAData[3] = flcevt;
    savedFEAData[4] = svdStart;
    savedFEAData[5] = maintStart;
    // The report action is switched off for every new data set.
    setReportEnabled(false);

    // The view is hidden while it is filled and validated, then shown only when there are rows, so
    // an empty result leaves the area blank.
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      Date[] dates = filterComponent.getDates();
      vehicleAnalysisComponent.setVisible(false);
      vehicleAnalysisComponent.invalidate();
      vehicleAnalysisComponent.updateData(voa, svd, maint, flcevt, filterComponent.getDriverIdentNumbers(),
          dates[0], dates[1], svdStart, maintStart);
      vehicleAnalysisComponent.validate();
      vehicleAnalysisComponent.setVisible(hasData);
    } else {
      // Type 0 saves the data but renders nothing.
      if (type != TYPE_UNKNOWN) {
        updateESWF(voa, showWarnErrors, hasData, filterComponent.isDriverSelected());
      }
    }
  }

  /**
   * Turns raw rows into FEAData, picks the ESWF view mode from the type and grouping choice, and
   * fills the ESWF view.
   */
  private void updateESWF(VehicleDataItemOut[] voa, boolean showWarnErrors, boolean hasData, boolean driverSelected) {
    // A null voa gives an empty array, so the view is cleared instead of failing.
    FEAData[] data = new FEAData[voa != null ? voa.length : 0];
    int c = data.length;
    for (int i = 0; i < c; i++) {

      try {
        // A row whose conversion throws leaves its slot null and the loop goes on with the next
        // row.
        data[i] = new FEADataApi(voa[i]);
      } catch (DataException e) {
        // With showWarnErrors, INFO-level problems open an information dialog and every other
        // level opens an error dialog.
        if (showWarnErrors) {
          switch (e.getLevel()) {
          case DataException.INFO:
            this.showInformationDialog(e.getMessage(), e.getKey());
            break;
          default:
            this.showErrorDialog(e.getMessage());
            break;
          }
        }
      }
    }
    // The filter component's dates bound the period the ESWF view shows.
    Date[] dates = filterComponent.getDates();
    eswfComponent.setVisible(false);
    eswfComponent.invalidate();
    FEAData[] useData = data;
    VOAType eswfComponentType;
    // Fleet maps to vehicles without drivers, single-driver ESWF to the driver mode, the two
    // vehicle ESWF types to vehicle or driver mode according to the grouping, and the deprecated
    // type to both.
    switch (type) {
    case TYPE_FEA_FLEET:
      eswfComponentType = VOAType.ESWF_VEHICLE_NO_DRIVERS;
      break;
    case TYPE_SINGLE_DRIVER_ESWF:
      eswfComponentType = VOAType.ESWF_DRIVER;
      break;
    case TYPE_VEHICLE_ESWF_ALL_DRIVERS:
    case TYPE_VEHICLE_ESWF:

      // Driver grouping applies only while the combo box is visible and set away from index 0; the
      // sort works on a copy so that data keeps its order.
      if (eswfGroupingOption.isVisible() && eswfGroupingOption.getSelectedIndex() != IDX_GROUP_BY_VEHICLES) {
        useData = new FEAData[data.length];
        System.arraycopy(data, 0, useData, 0, data.length);
        // Orders by driver ident number and, for the same driver, by vehicle denotation, e.g.
        // (D2,V1),(D1,V9),(D1,V3) becomes (D1,V3),(D1,V9),(D2,V1).
        Arrays.sort(useData, new Comparator<Object>() {
          public int compare(Object o1, Object o2) {
            int result = ((FEAData) o1).getDriverIdentNo().compareTo(((FEAData) o2).getDriverIdentNo());
            if (result == 0) {
              return ((FEAData) o1).getVehicleDenotation().compareTo(((FEAData) o2).getVehicleDenotation());
            }
            return result;
          }
        });
        eswfComponentType = VOAType.ESWF_DRIVER;
      } else {
        eswfComponentType = VOAType.ESWF_VEHICLE;
      }
      break;
    case TYPE_DEPRECATED_FB_VEHICLE_ESWF:
      eswfComponentType = VOAType.ESWF_BOTH;
      break;
    default:
      eswfComponentType = VOAType.UNKNOWN;
      break;
    }
    // The period dates and whether a driver is selected are passed through, so the view can label
    // its output.
    eswfComponent.updateData(eswfComponentType, useData, dates[0], dates[1], driverSelected);
    eswfComponent.validate();
    eswfComponent.setVisible(hasData);
  }

  /**
   * @return Referenzen auf zwei noch nicht vorhandene Dateien (HTML +
   *         abhängiges Verzeichnis).
   */
  public static File[] createHTMLExportFiles(File parentDir, String name) {
    // The HTML page and its resource folder are numbered together, so a page and its folder always
    // share a base name.
    String[] suffix = { ".html", "_files" };
    File[] f = new File[2];
    f[0] = new File(parentDir, name + suffix[0]);
    f[1] = new File(parentDir, name + suffix[1]);
    // If either name is taken, a counter is added until both are free: with report.html present,
    // the result is report_1.html and report_1_files, or report_2 if those exist too.
    if (f[0].exists() || f[1].exists()) {
      int count = 0;
      while (f[0].exists() || f[1].exists()) {
        ++count;
        f[0] = new File(parentDir, name + NAME_DELIMITER + count + suffix[0]);
        f[1] = new File(parentDir, name + NAME_DELIMITER + count + suffix[1]);
      }
      return f;
    }
    return f;
  }

  /**
   * Liefert einen Namen für den Export.
   */
  public String getExportFileName() {
    // Builds FEA_<from>_<to>_<now> with the export date formats, so repeated exports of the same
    // period still get different names.
    StringBuffer sb = new StringBuffer();
    sb.append(FEA_NAME_PREFIX);
    Date[] dates = filterComponent.getDates();
    sb.append(DataExport.getCoreDateFormat().format(dates[0]));
    sb.append(NAME_DELIMITER);
    sb.append(DataExport.getCoreDateFormat().format(dates[1]));
    sb.append(NAME_DELIMITER);
    sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
    return sb.toString();
  }

  /**
   * Liefert einen Namen, der verschiedenste Daten aufgrund des
   * Zeitstempels eindeutig identifiziert.
   */
  private static String createName(String denotation) {
    StringBuffer sb = new StringBuffer(FEA_NAME_PREFIX);
    if (denotation != null) {
      sb.append(denotation).append(NAME_DELIMITER);
    }
    sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
    String name = sb.toString();
    name = name.replace(' ', NAME_DELIMITER).replace('/', NAME_DELIMITER);
    return name;
  }

  /**
   * Builds REPORT_<denotation>_<now> and replaces spaces and slashes with underscores, so a
   * vehicle denotation such as "AB 12/3" cannot add path separators.
   */
  private static String createReportName(String denotation) {
    StringBuffer sb = new StringBuffer(REPORT_NAME_PREFIX);
    if (denotation != null) {
      sb.append(denotation).append(NAME_DELIMITER);
    }
    sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
    String name = sb.toString();
    name = name.replace(' ', NAME_DELIMITER).replace('/', NAME_DELIMITER);
    return name;
  }

  /**
   * Exportiert die Auswertungstabelle als CSV-Datei.
   *
   * @param fdir
   *          das Zielverzeichnis für den Export.
   * @param name
   *          der Dateiname ohne Endung.
   * @throws CallException
   *           bei Schreibfehlern.
   */
  private void exportCSV(File fdir, String name) throws CallException {
    // The file is named from the directory, base name and "csv" extension.
    File file = DataExport.createFile(fdir, name, "csv");

    // The stream is opened in append mode and written as UTF-8; any IOException is logged and
    // rethrown as a CallException, which ends the export before the HTML step.
    try (OutputStream fileStream = new FileOutputStream(file, true);
        Writer streamWriter = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8);
        PrintWriter writer = new PrintWriter(streamWriter);) {
      writer.print(CSVFormatter.formatSheet(getCSVData()));
      writer.flush();
    } catch (IOException io) {
      io.printStackTrace();
      logger.error("error writing CSV: " + io);
      throw new CallException(io);
    }
  }

  /**
   * Exportiert die Auswertungstabelle als HTML und zeigt die Hauptseite
   * im Browser an.
   *
   * @param dir
   *          das Zielverzeichnis für den Export.
   * @param name
   *          der Dateiname ohne Endung.
   *
   * @throws CallException falls der Browser nicht angezeigt
   *          werden konnte.
   */
  public void exportHTML(File dir, String name) throws CallException {
    File f = null;
    // The view for the current type writes the HTML into a fresh page/folder pair; type 0 writes
    // nothing and opens no browser.
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      f = vehicleAnalysisComponent.exportHTML(createHTMLExportFiles(dir, name));
    } else {
      if (type != TYPE_UNKNOWN) {
        f = eswfComponent.exportHTML(createHTMLExportFiles(dir, name));
      }
    }
    // A browser failure is logged and rethrown here, unlike reportHTML, which only logs it.
    if (f != null) {
      try {
        BrowserControl.displayURL("file://" + f.getAbsolutePath());
      } catch (CallException e) {
        logger.error("failed to open export browser", e);
        throw new CallException(e);
      }
    }
  }

  /**
   * Erzeugt einen HTML-Bericht mit Fahrzeugdaten.
   *
   * @param dir
   *          das Zielverzeichnis für den Bericht.
   */
  public void reportHTML(Date from, Date to, FEAData feaData, AuxVehicleData auxData, File dir) {
    // The fields are set directly, and updateData then runs with null rows and the given dates, so
    // the report draws on this data and not on a query.
    vehicleAnalysisComponent.from = from;
    vehicleAnalysisComponent.to = to;
    vehicleAnalysisComponent.feaData = feaData;
    vehicleAnalysisComponent.auxData = auxData;
    // The null row arrays stand for no loaded rows; only the dates come through.
    vehicleAnalysisComponent.updateData(null, null, null, null, null, from, to, null,
        null);
    reportHTML(dir);
  }

  /**
   * Erzeugt einen HTML-Bericht mit Fahrzeugdaten.
   *
   * @param dir
   *          das Zielverzeichnis für den Bericht.
   */
  public void reportHTML(File dir) {
    File f = null;

    // Only the vehicle types produce a report; a null dir places it relative to the working
    // directory. Other types do nothing.
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      if (dir != null) {
        dir.mkdirs();
      }
      String name = createReportName(vehicleAnalysisComponent.getDenotation());
      f = vehicleAnalysisComponent.reportHTML(createHTMLExportFiles(dir, name));
    }

    if (f != null) {
      try {
        BrowserControl.displayURL("file://" + f.getAbsolutePath());
      } catch (CallException e) {
        logger.error("failed to open export browser", e);
      }
    }
  }

  /**
   * Liefert die Bezeichnung der aktuellen Auswertung.
   *
   * @return Die Bezeichnung oder <code>null</code>.
   */
  public String getDenotation() {
    String denotation;
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      denotation = vehicleAnalysisComponent.getDenotation();
    } else {
      if (type != TYPE_UNKNOWN) {
        denotation = eswfComponent.getDenotation();
      } else {
        denotation = null;
      }
    }
    return denotation;
  }

  /**
   * @return Inhalt der Auswertungstabelle.
   */
  public Object[][] getCSVData() {
    // Both getCSVData and getDenotation delegate by the same type rule as printing and export, and
    // give null for type 0.
    Object[][] data;
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      data = vehicleAnalysisComponent.getCSVData();
    } else {
      if (type != TYPE_UNKNOWN) {
        data = eswfComponent.getCSVData();
      } else {
        data = null;
      }
    }
    return data;
  }

  /**
   * Shared paging and ordering objects; refresh uses the ordering to load each vehicle's rows by
   * ascending StartDate.
   */
  private static Page infinitePage = new Page();
  private static Ordering orderingDateAscending = new Ordering();

  static {
    orderingDateAscending.addProperty("StartDate", Ordering.ASCENDING);
  }

  /**
   * Builds the query filters from the filter component's drivers, dates and vehicles, then starts
   * the load. Example: two vehicles give two filters, each combining vehicle, driver, period and
   * data code.
   */
  protected Object doRefresh(ControlEvent evt) {

    // Fahrer bestimmen:

    VehicleDataItemFilter driverFilter;

    // With no driver selected, a plain base filter takes the place of the driver criterion.
    int[] driverIds = filterComponent.getDriverIDs();

    if (driverIds != null && driverIds.length > 0) {
      driverFilter = new VehicleDataItemFilterByDriverId(driverIds);
    } else {
      driverFilter = new VehicleDataItemFilter();
    }

    // Datacode bestimmen:

    VehicleDataItemFilter dataCodeFilter;

    // _ACC_VOA is used only when neither the all-driver overall option nor any driver is
    // selected; otherwise _ACC_VOA_GRPDRV is used.
    if (!filterComponent.isAllDriverOverallSelected()
        && (driverIds == null || driverIds.length == 0)) {
      dataCodeFilter = new VehicleDataItemFilterByDataCode("_ACC_VOA");
    } else {
      dataCodeFilter = new VehicleDataItemFilterByDataCode("_ACC_VOA_GRPDRV");
    }

    // Zeitraum bestimmen:

    VehicleDataItemFilter intervalFilter;

    // dates[0] limits the start date and dates[1] the end date, so only rows inside the period
    // match.
    Date[] dates = filterComponent.getDates();
    intervalFilter = new VehicleDataItemFilterAND(new VehicleDataItemFilterByStartDate(dates[0], null),
        new VehicleDataItemFilterByEndDate(null, dates[1]));

    // Iteration über Fahrzeuge:

    vehicleIDs = filterComponent.getVehicleIDs();
    // A null vehicle array counts as zero vehicles and gives an empty filter array, so refresh
    // then queries nothing.
    vehicleCount = vehicleIDs != null ? vehicleIDs.length : 0;
    byVehicleIdFilters = new VehicleDataItemFilter[vehicleCount];
    for (int i = 0; i < vehicleCount; ++i) {
      byVehicleIdFilters[i] = new VehicleDataItemFilterAND(
          new VehicleDataItemFilterAND(
              new VehicleDataItemFilterAND(new VehicleDataItemFilterByVehicleId(vehicleIDs[i]), driverFilter),
              intervalFilter),
          dataCodeFilter);

    }

    // The service filters are cleared first, so they exist only when exactly one vehicle is
    // selected; with several vehicles, refresh may still build them if the result has a single
    // row.
    svdFilter = null;
    maintFilter = null;
    // SVD and MAINT rows are limited to start dates up to the end of today for that vehicle.
    if (byVehicleIdFilters.length == 1) {
      // die aktuellsten zugehörigen SVD/MAINT Datensätze abrufen
      VehicleDataItemFilter singleVehicleFilter = new VehicleDataItemFilterByVehicleId(vehicleIDs[0]);
      VehicleDataItemFilter vaLastANDVehIDFilter = new VehicleDataItemFilterAND(
          new VehicleDataItemFilterByStartDate(null, DateUtilities.getTodayEnd()), singleVehicleFilter);
      svdFilter = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("SVD"), vaLastANDVehIDFilter);
      maintFilter = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("MAINT"), vaLastANDVehIDFilter);
    }

    // refresh runs on a background thread; doRefresh returns at once.
    refresh(evt);
    return null;
  }

  public void refresh(ControlEvent evt) {
    // Cancelling the dialog calls doCancel, which restores the previous type and data; the loading
    // thread notices the cancel at its next check.
    final CancelableLoadingDialog loadingDialog = new CancelableLoadingDialog(this, new Callable() {
      public Object call(Object parameter) throws CallException {
        return null;
      }

      public Object call() throws CallException {
        doCancel();
        return null;
      }
    });
    // The event is kept in a final variable so that the thread can veto it if the API fails.
    final ControlEvent evtCopy = evt;

    // All queries run on a new thread so the user interface stays responsive; results reach the
    // view through updateData.
    new Thread(new Runnable() {
      public void run() {
        try {
          // Marked applied at the start, so a later failure has to reset the flag.
          filterApplied = true;
          VehicleDataItemOut[] resultVOA = null;
          VehicleDataItemOut[] resultSVD = null;
          VehicleDataItemOut[] resultMAINT = null;
          VehicleDataItemOut[] resultFLCEVT = null;
          VehicleDataItemOut[] resultSvdStart = null;
          VehicleDataItemOut[] resultMaintStart = null;
          VehicleDataItemFilter voaFilterUsed = voaFilter;
          // Without vehicle filters the result is an empty array, not null.
          if (byVehicleIdFilters == null) {
            resultVOA = new VehicleDataItemOut[0];
          } else {

            VehicleDataItemOut[][] singleResultsVOA = new VehicleDataItemOut[byVehicleIdFilters.length][];
            int resultCount = 0;

            // The dialog counts one step per vehicle query.
            loadingDialog.setMaximum(byVehicleIdFilters.length);
            for (int i = 0; i < byVehicleIdFilters.length; i++) {
              if (logger.isDebugEnabled()) {
                logger.debug("loading ESWF #" + (i + 1) + "/" + byVehicleIdFilters.length + " ...");
              }

              // Each vehicle is queried once with a page from 0 of size 200, ordered by ascending
              // start date.
              singleResultsVOA[i] = api.getVehicleDataItem(byVehicleIdFilters[i], new Page(0, 200),
                  orderingDateAscending);
              // A cancel throws a veto that the outer catch swallows, so no dialog and no
              // updateData follow.
              if (loadingDialog.isCanceled()) {
                throw new ControlVetoException();
              }
              loadingDialog.incrementValue();
              resultCount += singleResultsVOA[i].length;
            }
            // The per-vehicle results are sorted by the denotation of their first row; an empty
            // result compares after a non-empty one (lengths 0 and 3 give 3, placing the empty one
            // later), so empty results end up at the end.
            if (singleResultsVOA.length > 1) {
              Arrays.sort(singleResultsVOA, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                  VehicleDataItemOut[] arr1 = (VehicleDataItemOut[]) o1;
                  VehicleDataItemOut[] arr2 = (VehicleDataItemOut[]) o2;
                  if (arr1.length != 0 && arr2.length != 0) {
                    return arr1[0].getVehicleDenotation().compareTo(arr2[0].getVehicleDenotation());
                  } else {
                    return arr2.length - arr1.length;
                  }
                }

              });
            }

            // The sorted per-vehicle arrays are joined into one array in that order; resultCount
            // sized it exactly.
            resultVOA = new VehicleDataItemOut[resultCount];
            int resultIdx = 0;
            if (resultCount > 0) {
              for (int i = 0; i < byVehicleIdFilters.length; i++) {
                for (int k = 0; k < singleResultsVOA[i].length; k++) {
                  resultVOA[resultIdx++] = singleResultsVOA[i][k];
                }
              }
            }

          }

          // A single row yields service filters from that row's vehicle id, provided doRefresh has
          // not already built them.
          if (resultVOA != null && resultVOA.length == 1 && svdFilter == null && maintFilter == null) {
            // die aktuellsten zugehörigen SVD/MAINT Datensätze abrufen

            VehicleDataItemFilter singleVehicleFilter = new VehicleDataItemFilterByVehicleId(
                resultVOA[0].getVehicleId());

            VehicleDataItemFilter vaLastANDVehIDFilter = new VehicleDataItemFilterAND(
                new VehicleDataItemFilterByStartDate(null, DateUtilities.getTodayEnd()), singleVehicleFilter);

            svdFilter = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("SVD"), vaLastANDVehIDFilter);

            maintFilter = new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("MAINT"),
                vaLastANDVehIDFilter);
          }
          // Servicedaten (SVD/MAINT) laden
          if (svdFilter != null && maintFilter != null) {

            // Two more progress steps follow for the SVD and MAINT queries.
            loadingDialog.setMaximum(2);

            if (loadingDialog.isCanceled()) {
              throw new ControlVetoException();
            }

            // Each service query asks for a page from 0 of size 1, so at most one SVD and one
            // MAINT row is returned.
            resultSVD = api.getVehicleDataItem(svdFilter, new Page(0, 1), new Ordering());
            loadingDialog.incrementValue();
            if (loadingDialog.isCanceled()) {
              throw new ControlVetoException();
            }
            resultMAINT = api.getVehicleDataItem(maintFilter, new Page(0, 1), new Ordering());
            loadingDialog.incrementValue();
            if (loadingDialog.isCanceled()) {
              throw new ControlVetoException();
            }

            resultFLCEVT = null;

            // When the filter component's flag is set, SVD and MAINT are loaded a second time,
            // limited to start dates up to the period start, to give the values at the beginning
            // of the period.
            if (JAnalysisFilterComponent.ZEITFENSTERABHAENGIGE_DATEN_FUER_MAN) {
              // zusätzliche Servicedaten zum Beginn des Zeitraums ergänzen
              VehicleDataItemFilter singleVehicleFilter = new VehicleDataItemFilterByVehicleId(
                  filterComponent.getVehicleIDs()[0]);

              VehicleDataItemFilter vaLastANDVehIDFilter = new VehicleDataItemFilterAND(
                  new VehicleDataItemFilterByStartDate(null, filterComponent.getDates()[0]), singleVehicleFilter);

              if (loadingDialog.isCanceled()) {
                throw new ControlVetoException();
              }
              resultSvdStart = api.getVehicleDataItem(
                  new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("SVD"), vaLastANDVehIDFilter),
                  new Page(0, 1), new Ordering());

              loadingDialog.incrementValue();
              if (loadingDialog.isCanceled()) {
                throw new ControlVetoException();
              }

              resultMaintStart = api.getVehicleDataItem(
                  new VehicleDataItemFilterAND(new VehicleDataItemFilterByDataCode("MAINT"), vaLastANDVehIDFilter),
                  new Page(0, 1), new Ordering());
              loadingDialog.incrementValue();

            }
          }

          // A last cancel check, so a cancel during the final query still skips the update.
          if (loadingDialog.isCanceled()) {
            throw new ControlVetoException();
          }

          // The dialog closes before updateData, which then renders with the type set beforehand.
          loadingDialog.close();
          updateData(resultVOA, resultSVD, resultMAINT, resultFLCEVT, resultSvdStart, resultMaintStart);
        } catch (ControlVetoException e) {
          // Laden wurde abgebrochen
        } catch (ApiException e) {
          // An API failure marks the filter as not applied, closes the dialog and reports the
          // error through a veto on the refresh event.
          filterApplied = false;
          loadingDialog.close();
          veto(evtCopy, new ControlVetoException(new CallException(e)));
        }
        return;
      }
    }).start();

  }

  /**
   * Reverts to the type active before the cancelled load and shows the data saved from the last
   * complete load again.
   */
  private void doCancel() {
    // Clearing the flag before setType makes it rebuild the view even for the same type; clearing
    // it afterwards makes the next setType call rebuild as well.
    typeUpdated = false;
    setType(lastType);
    typeUpdated = false;

    // Runs only when a view is installed; with saved rows the whole snapshot is replayed, without
    // rows an ESWF type gets an empty ESWF view.
    if (scrollPane.getViewport().getView() != null) {
      boolean hasDatas = savedFEAData[0] != null
          && savedFEAData[0].length != 0 ? true : false;

      if (hasDatas) {
        updateData(savedFEAData);

      } else if (type != TYPE_FEA_VEHICLE && type != TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
        // hasDatas is false here, so the ESWF view ends up hidden.
        updateESWF(savedFEAData[0], true, hasDatas, filterComponent.isDriverSelected());
      }
    }
  }

  /**
   * Installs the view for type t and sets export and print according to whether a view exists;
   * report is always switched off.
   */
  public void setType(int t) {

    // Repeated calls with the same type are skipped only while typeUpdated is true.
    if (type == t && typeUpdated) {
      return;
    }

    // The old type is recorded before it is overwritten, and this happens even when t equals the
    // current type.
    lastType = type;
    type = t;
    Component view = null;
    if (type == TYPE_FEA_VEHICLE || type == TYPE_SINGLE_DRIVER_FEA_VEHICLE) {
      view = vehicleAnalysisComponent;
    } else {
      if (type != TYPE_UNKNOWN) {
        // The ESWF view is cleared before it is shown, so rows from the previous type do not stay
        // visible.
        eswfComponent.clear();
        view = eswfComponent;
      }
    }
    getAction(EXPORT).setEnabled(view != null);
    setReportEnabled(false);
    getAction(PRINT).setEnabled(view != null);
    scrollPane.getViewport().setView(view);
    typeUpdated = true;
  }

  public int getType() {
    return type;
  }

  /**
   * A change in count or in the all flag marks the type for a rebuild; the ids themselves are
   * always stored.
   */
  public void setVehicleIDs(int[] ids, boolean all) {
    int count = ids != null ? ids.length : 0;
    if (count != vehicleCount || all != vehicleAll) {
      typeUpdated = false;
      vehicleCount = count;
    }
    vehicleIDs = ids;
    vehicleAll = all;
  }

  /**
   * @return the vehicleIDs
   */
  protected int[] getVehicleIDs() {
    return vehicleIDs;
  }

  /**
   * Only the count and the all flag are kept; the ids are not stored.
   */
  public void setDriverIDs(int[] ids, boolean all) {
    int count = ids != null ? ids.length : 0;
    if (count != driverCount || all != driverAll) {
      typeUpdated = false;
      driverCount = count;
    }
    driverAll = all;
  }

  /**
   * Neuer Filter für Fahrzeugdaten.
   */
  public void setVOAFilter(VehicleDataItemFilter f) {
    // Filter setters compare by reference: passing the same object keeps the applied state, a new
    // object (even an equal one) clears it.
    if (voaFilter != f) {
      filterApplied = false;
    }
    voaFilter = f;
  }

  /**
   * Neuer Filter für Fahrzeugdaten.
   */
  public void setVOAGRPDRVFilter(VehicleDataItemFilter f) {
    if (voaGrpDrvFilter != f) {
      filterApplied = false;
    }
    voaGrpDrvFilter = f;
  }

  /**
   * Neuer Filter für SVD-Daten.
   */
  public void setSVDFilter(VehicleDataItemFilter f) {
    if (svdFilter != f) {
      filterApplied = false;
    }
    svdFilter = f;
  }

  /**
   * Neuer Filter für MAINT-Daten.
   */
  public void setMAINTFilter(VehicleDataItemFilter f) {
    if (maintFilter != f) {
      filterApplied = false;
    }
    maintFilter = f;
  }

  /**
   * Neuer Filter für FLCEVT-Daten.
   */
  public void setFLCEVTFilter(VehicleDataItemFilter f) {
    if (flcevtFilter != f) {
      filterApplied = false;
    }
    flcevtFilter = f;
  }

  public void setByVehicleIdFilters(VehicleDataItemFilter[] f) {
    if (byVehicleIdFilters != f) {
      filterApplied = false;
    }
    byVehicleIdFilters = f;
  }

  public boolean isFilterApplied() {
    return filterApplied;
  }

  @Override
  public void connect(Component ancestor) {
    super.connect(ancestor);
  }

  @Override
  public void deconnect(Component ancestor) {
    super.deconnect(ancestor);
  }

  /**
   * The grouping items are rebuilt before the superclass update, so the labels follow the current
   * translation.
   */
  @Override
  public void updateUI() {
    updateESWFGroupingOption();
    super.updateUI();
  }

  /**
   * The null check covers calls made before the constructor has created the combo box.
   */
  private void updateESWFGroupingOption() {
    if (eswfGroupingOption != null) {
      int previdx = eswfGroupingOption.getSelectedIndex();
      eswfGroupingOption.removeAllItems();
      eswfGroupingOption.addItem(Translator.get("eswfGroupByVehicle"));
      eswfGroupingOption.addItem(Translator.get("eswfGroupByDriver"));
      // The previous selection is restored by index, so it stays valid as long as the item order
      // does not change.
      if (previdx >= 0) {
        eswfGroupingOption.setSelectedIndex(previdx);
      }
    }
  }

  /**
   * State for drilling from a vehicle row into a single vehicle and back: the key is the vehicle
   * denotation, along with the filter state, the six data slots and the type before drilling.
   */
  private String filterBackupKey = null;
  private Object filterBackup = null;
  private final VehicleDataItemOut[][] voaDataBackup = new VehicleDataItemOut[6][];
  private int typeBackup = TYPE_UNKNOWN;

  /**
   * Saves the current filter, data and type, narrows the filter to the vehicle (and driver) of the
   * given row, and refreshes.
   */
  public void selectVehicleByVOA(FEAData voa) {
    try {
      // The backup is keyed by vehicle denotation and taken before the filter is narrowed to one
      // vehicle. An ApiException restores the filter, clears the backup key and shows the error.
      filterBackupKey = voa.getVehicleDenotation();
      // The data slots are copied one by one into a separate array, so later loads into the shared
      // static array leave the backup unchanged.
      filterBackup = filterComponent.backup();
      for (int i = 0; i < 6; i++) {
        voaDataBackup[i] = savedFEAData[i];
      }
      typeBackup = type;
      // The driver is only changed if drivers were filtered before; the translated "UNKNOWN" label
      // clears the driver selection.
      if (driverAll || driverCount > 0) {
        String driverDenotation = voa.getDriver();
        if (!driverDenotation.equals(Translator.get("UNKNOWN"))) {
          ApiLogBook2 api = ((Api) CommonContext.get("API")).getLogBook2Api();

          // All drivers are fetched and matched by their formatted denotation; the first match
          // becomes the only selected driver.
          DriverOut[] drivers = api.getDriver(null, new Page(), new Ordering());
          for (DriverOut driver : drivers) {
            ApiUtilities.getDriverDenotation(driver);
            if (ApiUtilities.getDriverDenotation(driver).equals(driverDenotation)) {
              filterComponent.setDrivers(new DriverOut[] { driver });
              break;
            }
          }
        } else {
          filterComponent.setDrivers(null);
        }
      }
      String name = voa.getVehicleDenotation();
      // The API query by denotation is checked again for an exact match; without a match nothing
      // is refreshed, but the backup key remains set.
      VehicleOut[] vehicles = fleetApi.getVehicle(new VehicleFilterByDenotation(name), new Page(), new Ordering());
      for (VehicleOut vehicle : vehicles) {
        if (vehicle.getDenotation().equals(name)) {
          filterComponent.setVehicles(new VehicleOut[] { vehicle });
          doCommand(REFRESH);
          return;
        }
      }
    } catch (ApiException ex) {
      // On an API error the saved filter is restored and the key cleared, so isInVehicleByVOA
      // turns false, and the message is shown.
      logger.error("failed to select vehicle", ex);
      filterComponent.restore(filterBackup);
      filterBackupKey = null;
      this.showErrorDialog(ex.getMessage());
    }
  }

  /**
   * Restores the saved filter, type and data only if the row belongs to the vehicle the view
   * drilled into; the key is cleared in either case.
   */
  public void backToVehicleListByVOA(FEAData voa) {
    if (filterBackupKey != null && filterBackupKey.equals(voa.getVehicleDenotation())) {
      filterComponent.restore(filterBackup);

      setType(typeBackup);
      // The data is shown with the restored type, so no new query is needed.
      updateData(voaDataBackup[0], voaDataBackup[1],
          voaDataBackup[2], voaDataBackup[3],
          voaDataBackup[4],
          voaDataBackup[5]);

    }
    filterBackupKey = null;
  }

  /**
   * True between a successful selectVehicleByVOA and the next backToVehicleListByVOA or API
   * failure.
   */
  public boolean isInVehicleByVOA() {
    return filterBackupKey != null;
  }

  /**
   * REPORT follows flag; REPORT_UK2 additionally needs the default locale country GB; REPORT_UK1
   * is switched off here.
   */
  public void setReportEnabled(boolean flag) {
    getAction(REPORT).setEnabled(flag);
    boolean flagUK = flag && Locale.getDefault().getCountry().equals("GB");
    getAction(REPORT_UK1).setEnabled(false);
    getAction(REPORT_UK2).setEnabled(flagUK);
  }

  /**
   * @return the filterComponent
   */
  public JAnalysisFilterComponent getFilterComponent() {
    return filterComponent;
  }

  /**
   * Runs the export command, which opens the export dialog installed in the constructor.
   */
  public void export() {
    doCommand(EXPORT);
  }

}

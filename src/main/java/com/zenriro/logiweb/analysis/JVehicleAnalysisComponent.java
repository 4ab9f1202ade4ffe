/*
 * Shows the analysis of one vehicle over one evaluation window as a Swing panel and exports it as
 * HTML or CSV. The constructor builds every panel, label and chart once. updateData turns the API
 * item arrays into FEAData and AuxVehicleData, fills labels, numeric fields and charts, and relies
 * on updateView and updateTable for visibility and the ESWF summary table. A DataException makes
 * clear() empty everything and mark the data invalid. exportHTML, reportHTML and getCSVData read
 * that state, so each assumes a successful updateData for the vehicle on screen.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.BarChart;
import com.zenriro.common.chart.DateValue;
import com.zenriro.common.chart.FillStyle;
import com.zenriro.common.chart.FloatValue;
import com.zenriro.common.chart.IntValue;
import com.zenriro.common.chart.LineChart;
import com.zenriro.common.chart.LineStyle;
import com.zenriro.common.chart.PieChart;
import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.UntitledBorder;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.export.ExportUtils;
import com.zenriro.logiweb.export.TemplateManager;
import com.zenriro.logiweb.fleet.JReviewControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Analysis view for one vehicle over a time window: vehicle overview, evaluation interval, ESWF
 * summary table, driving details, operating-mode table, and an optional block of detail charts
 * with maintenance tables. Besides the labels it keeps the raw numbers in fields, so getCSVData
 * and reportHTML never parse display text. updateData fills both the labels and the numbers, and
 * clear() resets both.
 */
public class JVehicleAnalysisComponent extends ScrollableAnalysisComponent implements
        AnalysisConstants {

    private static final long              serialVersionUID = 1L;

    /**
     * Shared by all instances. Messages built by string concatenation are guarded by
     * isDebugEnabled, so the text is only assembled when debug output is on.
     */
    private final static Logger            logger           = Logger.getLogger( JVehicleAnalysisComponent.class );

    static {
        // Runs once when the class is loaded, so the logged state is MAINT_WARN_BY_SERVER as it
        // was at that moment.
        logger.debug( "Wartungsdaten-Warnungen vom Server (falls m\u00ef\u00bf\u00bdglich) sind "
                + (MAINT_WARN_BY_SERVER ? "FREIGESCHALTET" : "NICHT freigeschaltet") + "." );
    }

    /**
     * Set once in the constructor. Receives report enabling, the warning, information and error
     * dialogs, and the back-navigation request from the table panel.
     */
    protected JAnalysisControl             analysisControl;

    /**
     * Start of the evaluation window as passed to updateData. updateView shows the interval box
     * only when this and to are both non-null.
     */
    protected Date                         from             = null;

    /**
     * End of the evaluation window. It is only formatted for display; no value below is computed
     * from it.
     */
    protected Date                         to               = null;

    /**
     * Built from the first voa item. clear() sets it to null, and updateView treats null as
     * "nothing loaded". The export methods dereference it without a null check, so they rely on a
     * preceding successful updateData.
     */
    protected FEAData                      feaData;

    /**
     * Built from svd and maint. When either array is missing on a later call, the previous object
     * is reused; after clear() it is null, and the next updateData then needs both arrays again.
     */
    protected AuxVehicleData               auxData;

    /**
     * Built only when both start arrays are passed. It is used solely to compare its chassis
     * number with the one from auxData.
     */
    private AuxVehicleData                 auxDataStart;

    /**
     * getDenotation and getCSVData return null while this is false. It turns true at the start of
     * updateData and false again only through clear().
     */
    private boolean                        isValid          = false;

    /**
     * Operating distance divided by operating time, in km/h. It is written to CSV with two
     * decimals and is null after clear().
     */
    private Double                         averageOperatingSpeedValue;

    /**
     * Taken from feaData in updateData. CSV prints it without decimals, and the label uses the
     * same precision.
     */
    private Double                         averageDrivingSpeed;

    /**
     * Litres consumed in the window (getRelFuel), kept as a number for the CSV column next to the
     * formatted label.
     */
    private Double                         sumOperatingConsumptionValue;

    /**
     * Engine time of the window in seconds, used for the CSV engine-time column in hh:mm:ss form.
     */
    private Integer                        engineTimeValue;

    /**
     * Null when feaData has no oil temperature. The label then stays hidden and CSV writes "-".
     */
    private Double                         maxOilTempValue;

    /**
     * Top block with type, chassis number, totals and average consumption. updateView shows it
     * only when feaData exists.
     */
    private JPanel                         vehicleData;

    /**
     * Interval box created by createInfoComponent. Its border text, or the translated fallback,
     * heads the interval line in CSV and HTML exports.
     */
    private JPanel                         info;

    /**
     * Container for the ESWF summary table. updateTable empties and refills it on every update,
     * and exportHTML saves it as an image when details are shown.
     */
    protected JPanel                       table;

    /**
     * Holds the driving details. Its visibility also decides which template exportHTML uses and
     * which extra columns getCSVData writes.
     */
    private JPanel                         details;

    /**
     * Final because the constructor assigns it directly. It holds both chart blocks and the
     * maintenance tables, and once data is loaded its visibility follows feaCheckbox.
     */
    private final JPanel                   feaComponent;

    /**
     * Null unless the setting analysis.display.drivers is true when the constructor runs.
     */
    private JPanel                         driversComponent;

    /**
     * Panel with begin and end rows, the operating-mode table and the detail checkbox.
     */
    private JPanel                         operatingComponent;

    /**
     * Created inside createOperatingComponent. Its state is read by updateView, by its own item
     * listener and by exportHTML.
     */
    private TCheckBox                      feaCheckbox;

    /**
     * updateView and updateTable both OR this flag with the driver-filter flag. While it is true,
     * the base panels are shown whether or not a driver filter is active.
     */
    private static boolean                  ESWF_BASISDATEN_AUCH_BEI_FFEA_OHNE_FAHRERFILTER = true;

    /**
     * Written into CSV cells whose number is missing, and returned for the operating-table CSV
     * columns when a cell does not exist.
     */
    public static final String             DEFAULT_VALUE    = "-";

    /**
     * A single space. clear() blanks labels with it, and the fixed maintenance grid pads positions
     * past the last value with it.
     */
    public static final String             EMPTY            = " ";

    /**
     * Unit of the three driving rows of the operating table and of the average consumption label.
     */
    public static final String             L_PRO_100_KM     = "l/100 km";

    /**
     * Unit of the three standing rows of the operating table, where consumption is measured per
     * hour.
     */
    public static final String             L_PRO_H          = "l/h";

    /**
     * Uses the same backslash escapes as the tags built in getColeredHTMLValue, because both end
     * up as arguments of TemplateManager.fillTemplate.
     */
    public static final String             EMPTY_HTML_VALUE = "\\&nbsp;";

    /**
     * Start index of the engine type inside the raw type value; with LID_9F_MOTORTYPE_LENGTH it
     * selects characters 1 to 10.
     */
    public static final int                LID_9F_MOTORTYPE_BEGIN = 1;

    /**
     * Number of characters taken for the engine type. Together with the begin index, a value must
     * have at least 11 characters to be cut.
     */
    public static final int                LID_9F_MOTORTYPE_LENGTH = 10;

    /**
     * Read once at class initialisation, so a changed setting only takes effect after a restart.
     * When true, getCSVData appends extra columns.
     */
    public static final boolean            ZUSATZAUSGABEN_FUER_MAN = Settings.getBoolean("man.exportExtension", false);

    /**
     * Start of the window, filled only when both ends are known. The exports copy its text as
     * shown.
     */
    private JLabel                         fromDate;

    /**
     * End of the window, paired with fromDate.
     */
    private JLabel                         toDate;

    /**
     * Standing time as a percentage of driving time, written by updateView.
     */
    private JLabel                         standfahrzeit;

    /**
     * Overspeed share printed with two decimals and a percent sign.
     */
    private JLabel                         overspeed;

    /**
     * Number of starts, or the translated unknown text when feaData does not provide it.
     */
    private JLabel                         anzAnfahrten;

    private JLabel                         streckeProAnfahrt;

    /**
     * Created with "km" but hidden by updateView in every case, because the value text carries the
     * unit.
     */
    private JLabel                         streckeProAnfahrtUnit;

    private JLabel                         anzSchaltungen;

    /**
     * Clutch switch count as a number for CSV. The switches-per-km column is written only when
     * this is non-null.
     */
    private Integer                        anzSchaltungenValue;

    private JLabel                         schaltungenProKm;

    private JLabel                         kurbelwellProStrecke;

    /**
     * Engine revolutions per km. It is stored even when revolutions are unavailable, so every
     * reader checks isEngineRevAvailable again.
     */
    private Double                         kurbelwellProStreckeValue;

    private JLabel                         durchschMotordrehzahl;

    /**
     * Average engine speed in rpm, computed in long arithmetic and therefore a whole number.
     */
    private Double                         durchschMotordrehzahlValue;

    private JLabel                         motorbremsweg;

    private JLabel                         retarderbremsweg;

    private JLabel                         betriebsbremsweg;

    private JLabel                         wegSchubbetrieb;

    private JLabel                         motorbrProStrecke;

    private JLabel                         retarderbrProStrecke;

    private JLabel                         betriebsbrProStrecke;

    private JLabel                         schubanteilProStrecke;

    /**
     * This and the two following brake distances are null together when feaData has no brake
     * distances.
     */
    private Double                         motorbremswegValue;

    private Double                         retarderbremswegValue;

    private Double                         betriebsbremswegValue;

    /**
     * Distance driven in overrun. It is null together with the share field below when that
     * distance is unavailable.
     */
    private Double                         wegSchubbetriebValue;

    private Double                         schubanteilProStreckeValue;

    private Double                         schaltungenProKmValue;

    /**
     * Null when feaData reports no ZGG value; literTonneValue is null in the same case.
     */
    private Double                         zggValue;

    private Double                         steigungValue;

    /**
     * Average operating consumption divided by ZGG, printed with two decimals in CSV and in the
     * report.
     */
    private Double                         literTonneValue;

    private Double                         overspeedValue;

    /**
     * Held as a Double although it counts starts; CSV prints it without decimals.
     */
    private Double                         anzAnfahrtenValue;

    /**
     * Distance divided by the number of starts, in km.
     */
    private Double                         streckeProAnfahrtValue;

    /**
     * Never added to a panel. It only stores the vehicle denotation for getDenotation and the
     * report.
     */
    private JLabel                         vehicle;

    private JLabel                         chassisNumber;

    private JLabel                         chassisNumberLabel;

    private JLabel                         type;

    private JLabel                         typeLabel;

    /**
     * Shows the lifetime engine time from auxData. Its visibility depends on the total fuel value.
     */
    private JLabel                         totalEngineTimeValue;

    private JLabel                         totalEngineTimeLabel;

    private JLabel                         drivers;

    private JLabel                         totalMileageLabel;

    private JLabel                         totalMileage;

    /**
     * Lifetime mileage from auxData. Average consumption is shown only when this and the total
     * fuel are both present.
     */
    private Double                         totalMileageValue;

    private JLabel                         totalMileageUnit;

    /**
     * Lifetime engine time in seconds. It is unboxed whenever total fuel is present.
     */
    private Integer                        totalEngineTime;

    private JLabel                         totalConsumptionLabel;

    private JLabel                         totalConsumption;

    private JLabel                         totalConsumptionUnit;

    private JLabel                         averageConsumptionLabel;

    private JLabel                         averageConsumption;

    private JLabel                         averageConsumptionUnit;

    private JLabel                         operatingBeginDate;

    private JLabel                         operatingBeginTime;

    private JLabel                         placeFrom;

    private JLabel                         kilometerBegin;

    private JLabel                         sumOperatingConsumptionLabel;

    private JLabel                         sumOperatingConsumption;

    private JLabel                         sumOperatingConsumptionUnit;

    private JLabel                         operatingEndDate;

    private JLabel                         operatingEndTime;

    private JLabel                         placeTo;

    private JLabel                         kilometerEnd;

    private JLabel                         operatingTime;

    private JLabel                         operatingTimeLabel;

    private JLabel                         averageOperatingSpeedLabel;

    private JLabel                         averageOperatingSpeed;

    private JLabel                         averageOperatingSpeedUnit;

    private JLabel                         averageDrivingSpeedLabelLabel;

    /**
     * Value label of the average driving speed. The surrounding three fields are caption, value
     * and unit.
     */
    private JLabel                         averageDrivingSpeedLabel;

    private JLabel                         averageDrivingSpeedLabelUnit;

    /**
     * Odometer reading at the start of the window in km, exported with one decimal.
     */
    private Double                         kilometerBeginValue;

    /**
     * Odometer reading at the end of the window.
     */
    private Double                         kilometerEndValue;

    /**
     * Driving time without plus with cruise control, in seconds.
     */
    private Integer                        totalDrivingTimeValue;

    /**
     * Idle plus PTO fuel in litres. The two fields below hold the parts.
     */
    private Double                         consumptionTotalStandingTimeValue;

    private Double                         consumptionIdleStandingTimeValue;

    private Double                         consumptionPTOStandingTimeValue;

    /**
     * Seven header cells. Index 6 spans two grid columns, and paintComponent reads all their
     * positions to draw the table rules.
     */
    private JComponent[]                   operatingTableHeader;

    /**
     * Six rows of eight cells, addressed by fixed indices in updateData, clear(), exportHTML and
     * getCSVData.
     */
    private JComponent[][]                 operatingDataRows;

    private JLabel                         engineTimeLabel;

    private JLabel                         engineTime;

    private JLabel                         maxOilTempLabel;

    private JLabel                         maxOilTemp;

    private JLabel                         maxOilTempUnit;

    /**
     * Time per operating mode. getCSVData reads its value list for the time columns.
     */
    private BarChart                       timeOperatingState;

    /**
     * Litres per operating mode. getCSVData reads its value list for the consumption columns.
     */
    private BarChart                       consumptionOperatingState;

    /**
     * Pie chart of the four efficiency classes. reportHTML refills it with the same values before
     * reading the shares back.
     */
    private PieChart                       operatingEfficienty;

    /**
     * Time per engine-speed bin. Its bins become CSV columns.
     */
    private BarChart                       rpmProfile;

    private BarChart                       accPedalProfile;

    private BarChart                       speedProfile;

    /**
     * Stays invisible. The bewertung chart and the UK reports are placed in it temporarily while
     * they are rendered.
     */
    private JPanel                         unvisibleReportComponent;

    /**
     * Caption above the fixed maintenance grid, hidden when no fixed values exist.
     */
    private JLabel                         maintenanceFixedLabel;

    private JPanel                         maintenanceFixedPanel;

    /**
     * Caption above the due list, hidden when no due values exist.
     */
    private JLabel                         maintenanceDueLabel;

    private JPanel                         maintenanceDuePanel;

    /**
     * Braking durations. Its entries are interleaved with the counts in getCSVData.
     */
    private BarChart                       brakeChart1;

    private BarChart                       brakeChart2;

    /**
     * Fuel level over time, one or two points per fuel-level event.
     */
    private LineChart                      fuelChart;


    /**
     * Builds the fixed layout from top to bottom: vehicle data, interval, ESWF table, details, the
     * optional drivers panel, the operating table, the detail charts, then a filler. Nothing shows
     * real values until updateData runs.
     */
    public JVehicleAnalysisComponent(JAnalysisControl control) {

        // Stored before any child panel is built, because the table panel's mouse listener reads
        // it later.
        this.analysisControl = control;

        // Every top-level block is added through this Layouter in the order it appears on screen.
        Layouter l = new Layouter( this );
        // Blocks stretch horizontally and get no vertical weight; only the filler row at the end
        // takes vertical weight.
        l.setWeight( 1, 0 );
        l.horizontalFill();

        // uebersicht
        l.setInsets( new Insets( 0, 0, 0, 0 ) );
        // The vehicle data block is the first row and has no insets.
        l.add( vehicleData = createVehicleDataComponent() );
        l.newLine();

        l.add( info = createInfoComponent() );
        // Hidden until updateData receives both interval ends.
        info.setVisible( false );
        l.newLine();

        // Tabelle
        table = addTable( l );

        // ESWF Detailwerte
        l.setInsets( new Insets( 0, 0, 0, 0 ) );
        // The table row added by addTable uses its own insets, so the insets are reset to zero for
        // the rows that follow.
        l.newLine();
        l.add( details = createDetailsComponent() );
        // Hidden until updateView finds feaData.
        details.setVisible( false );
        l.newLine();
        // driversComponent and drivers exist only when this setting is true, so every later use of
        // them sits behind the same Settings check.
        if (Settings.getBoolean("analysis.display.drivers", false) ) {
            // Added only under the setting; the drivers field is created together with this panel.
            l.add( driversComponent = createDriversComponent() );
            l.newLine();
        }

        // Ergebnis der Auswertung
        l.add( operatingComponent = createOperatingComponent() );
        // The operating block stays visible only while feaData exists, as decided in updateView.
        l.newLine();

        // FEA-Komponente
        feaComponent = new JPanel( null );
        // Transparent so the parent's background shows behind the charts.
        feaComponent.setOpaque( false );
        // Starts hidden; once data is loaded, feaCheckbox decides its visibility.
        feaComponent.setVisible( false );
        // The chart block gets its own Layouter. Its rows are chart block 1, the maintenance
        // tables and chart block 2.
        Layouter l2 = new Layouter( feaComponent );
        l2.setWeight( 1, 0 );
        l2.horizontalFill();
        l2.setInsets( new Insets( 0, 0, 0, 0 ) );
        // The weight set just above is overridden here: chart rows take no weight and fill both
        // ways, while the maintenance row in between gets horizontal weight.
        l2.setWeight( 0, 0 );
        l2.bothFill();
        l2.add( createChartComponent1() );
        l2.newLine();
        l2.setWeight( 1, 0 );
        l2.horizontalFill();
        l2.add( createTableComponent() );
        l2.newLine();
        l2.setWeight( 0, 0 );
        l2.bothFill();
        l2.add( createChartComponent2() );
        // The whole chart block becomes one row of the outer layout, below the operating panel.
        l.add( feaComponent );

        l.newLine();
        // The last row takes all vertical weight, so spare height collects below the content
        // instead of stretching the panels.
        l.setLabelWeight( 0, 1 );
        l.verticalFill();
        // A blank label, so the filler row has a height to give away.
        l.add( new JLabel( " " ) );

    }

    /**
     * The table area is also a navigation target: releasing the mouse on it returns to the vehicle
     * list for the current feaData. updateTable refills its content on every update.
     */
    protected JPanel addTable(Layouter l) {
        l.setInsets( new Insets( 4, 2, 2, 2 ) );
        // Created without a layout manager; updateTable puts a new Layouter on it each time.
        JPanel p = new JPanel( null );
        // The mouse listener stays attached across refreshes, because updateTable removes only the
        // children, not the listener.
        p.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Reads feaData when the mouse is released, so after clear() it passes null.
                analysisControl.backToVehicleListByVOA( feaData );
            }

        });
        // Added with the insets set above, which differ from the zero insets of the other blocks.
        l.add( p );
        return p;
    }

    /**
     * The vehicle label is created here but not added to the panel. It only holds the vehicle
     * denotation, which getDenotation and the report read back.
     */
    protected JPanel createVehicleDataComponent() {
        // Fahrzeug
        vehicle = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT );

        // Uses the default layout only until the Layouter below takes over.
        JPanel p = new JPanel();
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        // Every label gets horizontal weight, so the three caption and value groups spread over
        // the full width.
        l.setLabelWeight( 1, 0 );

        // Caption and value of the engine type. Both are hidden when the cut type text is blank.
        l.add( typeLabel = JReviewControl.createSmallBoldTranslatedLabel( "analysis.type", SwingConstants.RIGHT ) );
        l.add( type = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );

        l.add( totalEngineTimeLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "voa.totalEngineTime", SwingConstants.RIGHT ) );
        // Spans two cells, the place a value and unit pair take in the row below, because this
        // value has no separate unit label. Both rows therefore have eight cells.
        l.add( totalEngineTimeValue = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ), 2 );

        l.add( totalConsumptionLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "totalConsumption", SwingConstants.RIGHT ) );
        l.add( totalConsumption = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        // The litres unit is a separate label that updateData shows and hides together with the
        // value.
        l.add( totalConsumptionUnit = JReviewControl.createSmallLabel( "l", SwingConstants.LEFT ) );
        l.newLine();

        // Second row, the chassis number. It ends up hidden when auxData gives no chassis value.
        l.add( chassisNumberLabel = JReviewControl.createSmallBoldTranslatedLabel( "chassisNumber", SwingConstants.RIGHT ) );
        l.add( chassisNumber = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );

        l.add( totalMileageLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "analysis.totalMileage", SwingConstants.RIGHT ) );
        // Printed with one decimal; the "km" unit follows in its own label.
        l.add( totalMileage = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.add( totalMileageUnit = JReviewControl.createSmallLabel( "km", SwingConstants.LEFT ) );

        l.add( averageConsumptionLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "analysis.averageConsumption", SwingConstants.RIGHT ) );
        l.add( averageConsumption = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        // Uses the shared l/100 km constant, the same unit the driving rows of the operating table
        // use.
        l.add( averageConsumptionUnit = JReviewControl.createSmallLabel( L_PRO_100_KM, SwingConstants.LEFT ) );

        // The translated title fea.vehicleData is also the heading that exportHTML passes for this
        // block.
        p.setBorder( JReviewControl.createSmallTranslatedBorder("fea.vehicleData") );

        return p;
    }

    /**
     * The row ends with a weighted blank label so the dates stay left-aligned.
     */
    protected JPanel createInfoComponent() {
        // Auswertungszeitraum
        JPanel p = new JPanel();
        // Transparent like the other sub-panels.
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        // Caption and start date get no horizontal weight, so they keep their preferred width.
        l.setLabelWeight( 0, 0 );

        // A TLabel holding the evaluationInterval key.
        l.add( new TLabel( "evaluationInterval", SwingConstants.LEFT ) );

        // The start-date text is set by updateData with the day, month, year and minutes format.
        l.add( fromDate = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );

        // Five pixels on each side of the "to" label only.
        l.setLabelInsets( new Insets( 0, 5, 0, 5 ) );
        l.setLabelWeight( 0, 0 );
        // The word between the two dates.
        l.add( JReviewControl.createSmallTranslatedLabel( "to", SwingConstants.CENTER ) );
        // The insets are cleared again before toDate is added.
        l.setLabelInsets( null );
        l.setLabelWeight( 1, 0 );

        // toDate gets weight 1, so the end date starts right after "to".
        l.add( toDate = JReviewControl.createSmallLabel( null, SwingConstants.LEFT ) );

        // The blank label at the end gets weight 2 and takes most of the spare width.
        l.setLabelWeight( 2, 0 );
        l.add( new JLabel( " " ) );

        // This border carries no title, so getCSVData and exportHTML fall back to the translated
        // evaluationInterval text when getBorderText returns an empty string.
        p.setBorder( new UntitledBorder() );
        return p;
    }

    /**
     * Only the driving panel has visible content. The consumption panel and the distance panel
     * stay empty and hidden, but exportHTML still sends their translated headings with blank slots
     * so the template positions do not move.
     */
    protected JPanel createDetailsComponent() {
        // Outer container that stacks the three sub-panels vertically.
        JPanel dp = new JPanel();
        dp.setOpaque( false );

        Layouter dl = new Layouter( dp );
        // Sub-panels stretch horizontally and have no insets between them.
        dl.setWeight( 1, 0 );
        dl.horizontalFill();
        dl.setInsets( new Insets( 0, 0, 0, 0 ) );


        // Verbrauchswerte (ausgeblendet)
        JPanel p = new JPanel();
        // The consumption panel gets a border but no content and stays hidden.
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        l.setLabelWeight( 1, 0 );

        // The translated key verbrauchswerte appears again as the section heading in exportHTML.
        p.setBorder( JReviewControl.createSmallTranslatedBorder("verbrauchswerte") );
        // Nothing ever sets this panel visible.
        p.setVisible( false );

        dl.add( p );
        dl.newLine();

        // Strecken, Zeiten & Geschwindigkeiten (ausgeblendet)
        p = new JPanel();
        // The distance panel also remains hidden and empty.
        p.setOpaque( false );

        l = new Layouter( p );
        l.setLabelWeight( 1, 0 );
        // One row of two skipped cells is its only content.
        l.newLine();
        l.skip( 2 );
        l.newLine();

        // The heading streckenZeitenGeschw is exported by exportHTML followed by blank slots.
        p.setBorder( JReviewControl.createSmallTranslatedBorder("streckenZeitenGeschw"));
        // Also never made visible.
        p.setVisible( false );

        dl.add( p );
        dl.newLine();


        // Fahren
        p = new JPanel();
        // The only sub-panel with content.
        p.setOpaque( false );

        l = new Layouter( p );
        // All cells get horizontal weight, so the three groups share the width evenly.
        l.setLabelWeight( 1, 0 );

        // Each row holds three groups of bold caption, value and unit cell. skip() takes the unit
        // cell's place where the value text already carries its unit, so the columns stay aligned.
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "anzAnfahrten", SwingConstants.RIGHT ) );
        // The value labels start with a single space instead of null text.
        l.add( anzAnfahrten = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        // No unit cell for the count of starts.
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "anzSchaltungen", SwingConstants.RIGHT ) );
        l.add( anzSchaltungen = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "durchschMotordrehzahl", SwingConstants.RIGHT ) );
        l.add( durchschMotordrehzahl = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.newLine();

        l.add( JReviewControl.createSmallBoldTranslatedLabel( "streckeProAnfahrt", SwingConstants.RIGHT ) );
        l.add( streckeProAnfahrt = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        // This unit label ends up hidden in every updateView branch, because the value text
        // already carries "km".
        l.add( streckeProAnfahrtUnit = JReviewControl.createSmallLabel( "km", SwingConstants.LEFT ) );
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "schaltungenProKm", SwingConstants.RIGHT ) );
        l.add( schaltungenProKm = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        // Switches per km carry no unit of their own.
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "kurbelwellProStrecke", SwingConstants.RIGHT ) );
        l.add( kurbelwellProStrecke = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        // The revolutions-per-km value also has no unit cell.
        l.skip();
        l.newLine();

        l.add( JReviewControl.createSmallBoldTranslatedLabel( "motorbremsweg", SwingConstants.RIGHT ) );
        // Brake distances get the unit "km" appended in updateView, so no unit cell is needed.
        l.add( motorbremsweg = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "retarderbremsweg", SwingConstants.RIGHT ) );
        l.add( retarderbremsweg = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "betriebsbremsweg", SwingConstants.RIGHT ) );
        l.add( betriebsbremsweg = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.newLine();

        l.add( JReviewControl.createSmallBoldTranslatedLabel( "motorbrProStrecke", SwingConstants.RIGHT ) );
        // The brake shares get "%" appended in updateView.
        l.add( motorbrProStrecke = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "retarderbrProStrecke", SwingConstants.RIGHT ) );
        l.add( retarderbrProStrecke = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "betriebsbrProStrecke", SwingConstants.RIGHT ) );
        l.add( betriebsbrProStrecke = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.newLine();

        // The oil temperature unit label is hidden in updateData because the value text already
        // contains the unit.
        l.add( maxOilTempLabel = JReviewControl.createSmallBoldTranslatedLabel( "maxOilTemp", SwingConstants.RIGHT ) );
        // Starts with null text; updateData always writes a value with the unit or "?" with the
        // unit.
        l.add( maxOilTemp = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        // This unit label exists for the grid position and is hidden in updateData.
        l.add( maxOilTempUnit = JReviewControl.createSmallLabel( "\u00ef\u00bf\u00bdC", SwingConstants.LEFT ) );
        l.add(JReviewControl.createSmallBoldTranslatedLabel("standfahrzeit", SwingConstants.RIGHT));
        // Standing time as a percentage of driving time, set by updateView.
        l.add(standfahrzeit = JReviewControl.createSmallLabel(" ", SwingConstants.RIGHT));
        l.skip();
        l.add(JReviewControl.createSmallBoldTranslatedLabel("wegSchubbetrieb", SwingConstants.RIGHT));
        // Overrun distance in km, or the translated unknown text.
        l.add(wegSchubbetrieb = JReviewControl.createSmallLabel(" ", SwingConstants.RIGHT));
        l.skip();
        l.newLine();
        // Engine time of the window. Caption and value are shown by updateData and hidden by
        // clear().
        l.add(engineTimeLabel = JReviewControl.createSmallBoldTranslatedLabel("engineTime", SwingConstants.RIGHT));
        l.add(engineTime = JReviewControl.createSmallLabel(null, SwingConstants.RIGHT));
        // The engine time is printed as a time string, so its unit cell is skipped.
        l.skip();

        l.add( JReviewControl.createSmallBoldTranslatedLabel( "overspeed", SwingConstants.RIGHT ) );
        // Overspeed share with a percent sign.
        l.add( overspeed = JReviewControl.createSmallLabel( " ", SwingConstants.RIGHT ) );
        l.skip();
        l.add(JReviewControl.createSmallBoldTranslatedLabel("schubanteilProStrecke", SwingConstants.RIGHT));
        // Overrun share of the distance with a percent sign.
        l.add(schubanteilProStrecke = JReviewControl.createSmallLabel(" ", SwingConstants.RIGHT));
        l.skip();


        // The translated title analysis.driving is also the section heading in exportHTML.
        p.setBorder( JReviewControl.createSmallTranslatedBorder("analysis.driving"));

        dl.add( p );

        // Returns the outer container, which updateView shows and hides as a whole.
        return dp;
    }


    /**
     * Loads one vehicle analysis and refreshes every label, table and chart. Only voa[0] is read;
     * when voa is null or empty, the previous feaData stays. auxData is replaced only when both
     * svd and maint are given. A DataException at any step clears the whole view and is reported
     * through analysisControl: level 2 as information with its key, anything else as an error.
     */
    public void updateData(VehicleDataItemOut[] voa, VehicleDataItemOut[] svd,
            VehicleDataItemOut[] maint, VehicleDataItemOut[] flcevt, String driverIdentNumbers,
            Date from, Date to, VehicleDataItemOut[] svdStart, VehicleDataItemOut[] maintStart) {

        // Stored before any data step, so updateView, called below and from clear(), sees the new
        // interval.
        this.from = from;
        this.to = to;
        // Set before loading so the exports work after a successful update. clear() sets it back
        // to false when loading fails.
        isValid = true;

        // The interval box appears only when both ends are known.
        if (from != null && to != null) {
            info.setVisible( true );
            // Both ends use the same day, month, year and minutes format; the exports copy these
            // texts unchanged.
            fromDate.setText( DateUtilities.getDDMMYYYYHHMMFormat().format( from ) );
            toDate.setText( DateUtilities.getDDMMYYYYHHMMFormat().format( to ) );
        } else {
            // With one end missing, the box stays hidden and the date labels keep their last text.
            info.setVisible( false );
        }

        // Every feaData and auxData call below may throw the DataException handled at the end of
        // the method.
        try {

            if (voa != null && voa.length > 0) {
                // Only the first item is used; further items in voa are ignored.
                feaData = new FEADataApi( voa[0] );
            }

            // Enables or disables the report action from the ESWF validity of the loaded data.
            analysisControl.setReportEnabled( feaData.isESWFValid() );
            if (svd != null && maint != null) {
                // Rebuilt only with both arrays present; otherwise the previous auxData is used.
                auxData = new AuxVehicleDataApi( svd, maint );
            }
            // Read before the start data, because the comparison below decorates this value.
            String chassisVal = auxData.getChassisVal();
            if ((svdStart != null) && (maintStart != null)) {
                // The start data is kept in a field, but only its chassis value is used here.
                auxDataStart = new AuxVehicleDataApi( svdStart, maintStart );
                // The chassis value at the start of the window, compared with the one at its end.
                String chassisValStart = auxDataStart.getChassisVal();
                // Only in this mode is a chassis-number mismatch (ignoring case) flagged. For
                // example, "A1" against "A2" is shown as "A1(" + translated "ambiguous" + ")".
                if (JAnalysisFilterComponent.ZEITFENSTERABHAENGIGE_DATEN_FUER_MAN) {
                    if (chassisValStart != null && !chassisValStart.equalsIgnoreCase( chassisVal )) {
                        if (logger.isDebugEnabled()) {
                            // The message names both chassis values, so a mismatch can be traced
                            // in the debug log.
                            logger.debug( "Fahrgestellnummer: " + chassisVal
                                    + " weicht von der Fahrgestellnummer: " + chassisValStart
                                    + " ab." );
                        }
                        // The decorated text goes into the chassis label and from there into all
                        // exports.
                        chassisVal = chassisVal + "(" + Translator.get( "ambiguous" ) + ")";
                    }
                }
            }

            // A non-null driver list, even an empty string, counts as a driver-filtered analysis.
            boolean usingFFEA = driverIdentNumbers != null;

            // Must run before the values below are used. It rebuilds the ESWF table and fills the
            // detail labels and the fields that getCSVData and reportHTML read later.
            updateView( usingFFEA );

            // alle daten holen!
            double rel_mileage = feaData.getRelMileage();
            // Operating time in seconds; it divides the mileage below to give the average
            // operating speed.
            int rel_time = feaData.getRelTime();
            // Engine time in seconds; every time share in the operating table divides by it.
            int rel_etime = feaData.getRelEngineTime();

            // Time in each operating mode, in seconds: driving without cruise control, with cruise
            // control, standing with PTO and idling.
            int tios_drv = feaData.getTiosDrive();
            int tios_cc = feaData.getTiosCC();
            int tios_pto = feaData.getTiosPTO();
            int tios_idl = feaData.getTiosIdle();

            // Fuel in litres for the same four modes, in the same order.
            double fios_drv = feaData.getFiosDrive();
            double fios_cc = feaData.getFiosCC();
            double fios_pto = feaData.getFiosPTO();
            double fios_idl = feaData.getFiosIdle();

            // Distance in km for the two driving modes. Standing modes have no distance, so their
            // consumption is per hour.
            double dios_drv = feaData.getDiosDrive();
            double dios_cc = feaData.getDiosCC();

            // Brake durations and counts use negative values for "not available", which the brake
            // charts below test for.
            int rtrdr_dur = feaData.getRetarderDuration();
            int itrdr_dur = feaData.getIntarderDuration();
            int ebrk_dur = feaData.getEnginebrakeDuration();
            int wbrk_sw = feaData.getWheelbrakeSwitch();
            int pbrk_sw = feaData.getPanicbrakeSwitch();
            int ebrk_count = feaData.getEnginebrakeCount();
            int rtrdr_count = feaData.getRetarderCount();
            int itrdr_count = feaData.getIntarderCount();
            int wbrk_dur = feaData.getWheelbrakeDuration();
            // Seconds in the four efficiency classes, shown as the pie chart.
            int efftime_good = feaData.getEfftimeGood();
            int efftime_accept = feaData.getEfftimeAccept();
            int efftime_poor = feaData.getEfftimePoor();
            int efftime_bad = feaData.getEfftimeBad();

            // messages
            if (!usingFFEA) {
                // Time gaps are reported only for the unfiltered analysis; overlaps are reported
                // in both modes.
                if (feaData.getGapCount() > 0) {
                    // The dialog text is only the translated gap message; the gap count itself is
                    // not shown.
                    StringBuffer sb = new StringBuffer();
                    sb.append( Translator.get("analysis.timeGaps") );
                    // The second argument is a fixed key that is handed over with the message.
                    analysisControl.showWarningDialog( sb.toString(), "va.s.timeGaps" );
                }
            }
            // Overlaps are checked whatever the driver filter.
            if (feaData.getOverlapCount() > 0) {
                StringBuffer sb = new StringBuffer();
                // Built like the gap message, from one translated text.
                sb.append( Translator.get("analysis.timeIntersections"));
                // Uses its own key, so it is passed separately from the gap warning.
                analysisControl.showWarningDialog( sb.toString(), "va.s.timeIntersections" );
            }


            // Taken from feaData unchanged; it is also the number that getCSVData writes.
            averageDrivingSpeed = new Double( feaData.getAverageDrivingSpeed() );

            boolean visible = averageDrivingSpeed != null;
            // Printed without decimals.
            averageDrivingSpeedLabel.setText( visible ? Value.printDecimal(
                    averageDrivingSpeed.doubleValue(), 0 ) : null );
            // Caption, value and unit share one visibility.
            averageDrivingSpeedLabelLabel.setVisible( visible );
            averageDrivingSpeedLabel.setVisible( visible );
            averageDrivingSpeedLabelUnit.setVisible( visible );


            // The denotation lands only in the hidden vehicle label, from where getDenotation
            // reads it.
            String vehicleDenotation = feaData.getVehicleDenotation();
            // getDenotation trims this text and treats a blank result as no denotation.
            vehicle.setText( vehicleDenotation );

            // The value may carry the ambiguous suffix added above.
            chassisNumber.setText( chassisVal );
            // A null chassis value hides caption and value.
            chassisNumber.setVisible( chassisVal != null );
            // Kept in step with the value label.
            chassisNumberLabel.setVisible( chassisVal != null);

            // type: skip the first character and take the next 10
            String typeVal = auxData.getTypeVal();
            // Takes characters 1 to 10 and trims them, so "X1234567890Z" becomes "1234567890".
            // Values shorter than eleven characters are used as they are.
            if ((typeVal != null) && (typeVal.length() >= LID_9F_MOTORTYPE_LENGTH+LID_9F_MOTORTYPE_BEGIN))  {
                typeVal = new String(typeVal.substring(LID_9F_MOTORTYPE_BEGIN, LID_9F_MOTORTYPE_LENGTH+LID_9F_MOTORTYPE_BEGIN)).trim();
            }
            // The label gets the cut value, or the raw one when it was too short or null.
            type.setText( typeVal );
            // A null or whitespace-only type hides caption and value.
            visible = !StringUtilities.isEmptyTrim( typeVal );
            type.setVisible( visible );
            typeLabel.setVisible( visible );

            // Read again here, because driversComponent exists only under this setting.
            if (Settings.getBoolean("analysis.display.drivers", false)) {
              // The drivers panel stays hidden; only its text is kept current.
              driversComponent.setVisible(false);
              // The raw driver list is stored as text even though the panel stays hidden.
              drivers.setText( driverIdentNumbers );
            }

            // Null hides the mileage caption, value and unit, and also prevents the average
            // consumption below.
            totalMileageValue = auxData.getTotalMileageValue();
            visible = totalMileageValue != null;
            // One decimal, with the unit in a separate label.
            totalMileage.setText( visible ? Value.printDecimal( totalMileageValue.doubleValue(), 1 )
                    : null );
            totalMileageLabel.setVisible( visible );
            totalMileage.setVisible( visible );
            totalMileageUnit.setVisible( visible );

            // get total engine time and fuel
            totalEngineTime = auxData.getTotalEngineTime();
            // Total fuel in litres. Its presence decides the visibility of the engine time and
            // total consumption.
            Double tot_fuel = auxData.getTotalFuel();
            // Engine time visibility follows tot_fuel, not totalEngineTime. When fuel is present,
            // totalEngineTime is unboxed, so the two values are expected together.
            visible = tot_fuel != null;

            // Printed with printTime's second argument set to true, unlike the engine time of the
            // window.
            totalEngineTimeValue.setText( visible ? TimeValue.printTime(
                    totalEngineTime.intValue(), true ) : null );
            totalEngineTimeValue.setVisible( visible );
            totalEngineTimeLabel.setVisible( visible );

            // One decimal, with the unit "l" in a separate label.
            totalConsumption.setText( visible ? Value.printDecimal( tot_fuel.doubleValue(), 1 )
                    : null );
            totalConsumptionLabel.setVisible( visible );
            totalConsumption.setVisible( visible );
            totalConsumptionUnit.setVisible( visible );

            // calculate average consumption
            visible = visible && (totalMileageValue!=null);
            // Needs both total fuel and total mileage. Example: 350 l over 1000 km gives 100 * 350
            // / 1000 = 35.0 l/100 km. Results above 200 are shown as "?".
            if (visible) {
                // The Double operands are unboxed, and both are non-null because of the visibility
                // test.
                double val = 100 * tot_fuel / totalMileageValue;
                // Example: 2500 l over 1000 km gives 250, which exceeds 200 and is shown as "?".
                averageConsumption.setText( val > 200 ? "?" : Value.printDecimal( val, 1 ) );
            } else {
                // Null text together with the hidden labels.
                averageConsumption.setText( null );
            }
            averageConsumptionLabel.setVisible( visible );
            averageConsumption.setVisible( visible );
            averageConsumptionUnit.setVisible( visible );

            // Start and end of the operating period, formatted separately below.
            Date startDate = feaData.getStartDate();
            Date endDate = feaData.getEndDate();
            // Kept as numbers for the CSV export, alongside the formatted labels.
            sumOperatingConsumptionValue = new Double( feaData.getRelFuel() );

            // Start and end odometer readings in km, kept as numbers for CSV.
            kilometerBeginValue = new Double( feaData.getStartMileageKm() );
            kilometerEndValue = new Double( feaData.getEndMileageKm() );


            // Date and time go into separate cells, separated by a fixed " / " label.
            operatingBeginDate.setText( DateUtilities.getDateFormat().format( startDate ) );
            operatingBeginTime.setText( DateUtilities.getHHMMFormat().format( startDate ) );
            // Position description at the start, taken as delivered.
            placeFrom.setText( feaData.getStartPositionDesc() );
            // Printed with one decimal.
            kilometerBegin.setText( Value.printDecimal( kilometerBeginValue.doubleValue(), 1 ) );

            // Formatted from getRelFuel again, the same value stored in
            // sumOperatingConsumptionValue.
            sumOperatingConsumption.setText( Value.printDecimal( feaData.getRelFuel(), 1 ) );
            // Caption, value and unit are shown unconditionally once data is loaded.
            sumOperatingConsumptionLabel.setVisible( true );
            sumOperatingConsumption.setVisible( true );
            sumOperatingConsumptionUnit.setVisible( true );

            // End date and time, formatted like the begin row.
            operatingEndDate.setText( DateUtilities.getDateFormat().format( endDate ) );
            operatingEndTime.setText( DateUtilities.getHHMMFormat().format( endDate ) );
            // Position description at the end.
            placeTo.setText( feaData.getEndPositionDesc() );
            kilometerEnd.setText( Value.printDecimal( kilometerEndValue.doubleValue(), 1 ) );

            // hier oldTime anzeigen, wenn != time
            if (!usingFFEA || rel_time == feaData.getOldAbsoluteTime()) {
                // With a driver filter and a stored absolute time that differs from rel_time, that
                // absolute time is appended in parentheses after the filtered time.
                operatingTime.setText( TimeValue.printTime( rel_time ) );
            } else {
              // Example: a filtered time of 5 h with a stored absolute time of 8 h shows the 5 h
              // followed by the 8 h in parentheses.
              operatingTime.setText( TimeValue.printTime( rel_time ) +
                      " (" + TimeValue.printTime( feaData.getOldAbsoluteTime(), true, false ) + ")" );
            }
            // Shown unconditionally, like the other values of this row.
            operatingTime.setVisible( true );
            operatingTimeLabel.setVisible( true );
            // rel_mileage in km and rel_time in seconds give km/h. Example: 450 km in 36000 s is
            // 3600 * 450 / 36000 = 45.00.
            averageOperatingSpeedValue = new Double( 3600 * rel_mileage / rel_time );
            // Two decimals.
            averageOperatingSpeed.setText( Value.printDecimal(
                    averageOperatingSpeedValue.doubleValue(), 2 ) );
            // Caption, value and unit shown together.
            averageOperatingSpeedLabel.setVisible( true );
            averageOperatingSpeed.setVisible( true );
            averageOperatingSpeedUnit.setVisible( true );


            // The fuel shares below divide by this sum of the four modes rather than by
            // getRelFuel, so the four single-mode shares add up to 100 %.
            double rel_fuel_recalc = fios_drv + fios_cc + fios_pto + fios_idl;
            // Driving time is the sum of both driving modes. CSV writes it as hh:mm:ss.
            totalDrivingTimeValue = new Integer( tios_drv + tios_cc );
            // Standing consumption is idle plus PTO fuel. The two following fields keep the parts
            // for separate CSV columns.
            consumptionTotalStandingTimeValue = new Double( fios_pto + fios_idl );
            // Idle fuel on its own, in litres.
            consumptionIdleStandingTimeValue = new Double( fios_idl );
            // The operating table is filled next by fixed position. Rows 0 to 2 are driving total,
            // without cruise control and with cruise control; rows 3 to 5 are standing total, idle
            // and PTO. Columns are: 1 duration, 2 share of engine time, 3 hidden speed column
            // holding "N/A", 4 litres, 5 share of fuel, 6 average consumption, 7 unit label. Time
            // share example: 18000 s of 36000 s engine time is 50.00 %. Driving rows give l/100 km
            // (120 l over 400 km is 30.0), shown as "?" above 200. Standing rows give l/h (6 l in
            // 7200 s is 3600 * 6 / 7200 = 3.0).
            consumptionPTOStandingTimeValue = new Double( fios_pto );


            // fahren
            ((JLabel)operatingDataRows[0][1]).setText( TimeValue.printTime( tios_drv + tios_cc ) );
            ((JLabel)operatingDataRows[0][2]).setText(
                    Value.printDecimal( 100.0 * (tios_drv + tios_cc) / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[0][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[0][4]).setText( Value.printDecimal( fios_drv + fios_cc, 1 ) );
            ((JLabel)operatingDataRows[0][5]).setText(
                    Value.printDecimal( 100 * (fios_drv + fios_cc) / rel_fuel_recalc, 2, "%" ) );

            // vr ermitteln
            double v1 = 100 * (fios_drv + fios_cc) / (dios_drv + dios_cc);
            ((JLabel)operatingDataRows[0][6]).setText( v1>200?"?":Value.printDecimal( v1, 1 ) );

            // -fahren ohne tempomat
            ((JLabel)operatingDataRows[1][1]).setText( TimeValue.printTime( tios_drv ) );
            ((JLabel)operatingDataRows[1][2]).setText(
                    Value.printDecimal( 100.0 * tios_drv / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[1][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[1][4]).setText( Value.printDecimal( fios_drv, 1 ) );
            ((JLabel)operatingDataRows[1][5]).setText(
                    Value.printDecimal( 100 * fios_drv / rel_fuel_recalc, 2, "%" ) );

            // vr ermitteln
            double v2 = 100 * fios_drv / dios_drv;
            ((JLabel)operatingDataRows[1][6]).setText( v2>200?"?":Value.printDecimal( v2, 1 ) );

            // -fahren mit tempomat
            ((JLabel)operatingDataRows[2][1]).setText( TimeValue.printTime( tios_cc ) );
            ((JLabel)operatingDataRows[2][2]).setText( Value.printDecimal( 100.0 * tios_cc
                    / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[2][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[2][4]).setText( Value.printDecimal( fios_cc, 1 ) );
            ((JLabel)operatingDataRows[2][5]).setText(
                    Value.printDecimal( 100 * fios_cc / rel_fuel_recalc, 2, "%" ) );

            // vr ermitteln
            double v3 = 100 * fios_cc / dios_cc;
            ((JLabel)operatingDataRows[2][6]).setText( v3>200?"?":Value.printDecimal( v3, 1 ) );

            // stand
            ((JLabel)operatingDataRows[3][1]).setText( TimeValue.printTime( tios_pto + tios_idl ) );
            ((JLabel)operatingDataRows[3][2]).setText( Value.printDecimal( 100.0
                    * (tios_pto + tios_idl) / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[3][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[3][4]).setText( Value.printDecimal( fios_pto + fios_idl, 1 ) );
            ((JLabel)operatingDataRows[3][5]).setText( Value.printDecimal( 100
                    * (fios_pto + fios_idl) / rel_fuel_recalc, 2, "%" ) );
            ((JLabel)operatingDataRows[3][6]).setText( Value.printDecimal( 3600 * (fios_pto + fios_idl)
                    / (tios_pto + tios_idl), 1 ) );

            // -standzeit ohne PTO
            ((JLabel)operatingDataRows[4][1]).setText( TimeValue.printTime( tios_idl ) );
            ((JLabel)operatingDataRows[4][2]).setText(
                    Value.printDecimal( 100.0 * tios_idl / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[4][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[4][4]).setText( Value.printDecimal( fios_idl, 1 ) );
            ((JLabel)operatingDataRows[4][5]).setText(
                    Value.printDecimal( 100 * fios_idl / rel_fuel_recalc, 2, "%" ) );
            ((JLabel)operatingDataRows[4][6]).setText( Value.printDecimal( 3600 * fios_idl
                    / tios_idl, 1 ) );

            // -standzeit mit PTO
            ((JLabel)operatingDataRows[5][1]).setText( TimeValue.printTime( tios_pto ) );
            ((JLabel)operatingDataRows[5][2]).setText( Value.printDecimal( 100.0 * tios_pto
                    / rel_etime, 2, "%" ) );
            ((JLabel)operatingDataRows[5][3]).setText( "N/A" );
            ((JLabel)operatingDataRows[5][4]).setText( Value.printDecimal( fios_pto, 1 ) );
            ((JLabel)operatingDataRows[5][5]).setText(
                    Value.printDecimal( 100 * fios_pto / rel_fuel_recalc, 2, "%" ) );
            ((JLabel)operatingDataRows[5][6]).setText( Value.printDecimal( 3600 * fios_pto
                    / tios_pto, 1 ) );

            // Shows the unit column of every row; clear() hides it again.
            for (int i = 0; i < operatingDataRows.length; i++) {
                // The last index is 7, the unit cell holding l/100 km or l/h.
                operatingDataRows[i][operatingDataRows[i].length - 1].setVisible( true );
            }

            // Kept as a number for the CSV engine-time column.
            engineTimeValue = new Integer( rel_etime );
            // Printed with printTime's second argument set to false.
            engineTime.setText( TimeValue.printTime( rel_etime, false ) );
            engineTime.setVisible( true );
            engineTimeLabel.setVisible( true );

            // The unit sits in the value text, so the separate unit label always stays hidden.
            // When no temperature exists, the caption and the value are hidden too.
            maxOilTempValue = feaData.getMaxOilTemp();
            // Null when there is no oil temperature reading.
            visible = maxOilTempValue != null;
            // One decimal followed by a space and the unit; without a reading the text is "?" with
            // the unit, but the label is hidden anyway.
            maxOilTemp.setText( visible ? Value.printDecimal( maxOilTempValue.doubleValue(), 1 )
                    + " \u00ef\u00bf\u00bdC" : "? \u00ef\u00bf\u00bdC" );
            // Caption and value share the visibility.
            maxOilTempLabel.setVisible( visible );
            maxOilTemp.setVisible( visible );
            maxOilTempUnit.setVisible( false );

            // wartungsdaten
            JComponent text = null;
            // Reused for every cell built below.
            JLabel value = null;

            // feste Wartungsdaten
            maintenanceFixedPanel.removeAll();
            // Both maintenance panels are rebuilt from scratch on every update.
            maintenanceDuePanel.removeAll();
            // Each entry is one Value subtype, which decides the warning rule in
            // setMaintenanceWarning.
            Value[] vFlex = auxData.getMaintenanceFixedValues();
            // Rows needed for three columns, rounded up. Example: 7 values give 7 / 3 = 2, plus 1
            // for the remainder, so 3 rows.
            int height = vFlex.length / 3;
            // Adds one row when the count is not a multiple of three.
            if (vFlex.length % 3 > 0) {
                height++;
            }
            // A new Layouter is created for each description cell.
            Layouter l_text;
            // Left inset 10 and right inset 2 for the fixed grid; the due list changes the right
            // inset later.
            Insets insets = new Insets( 0, 10, 0, 2 );
            // Runs row by row, so the grid, which fills left to right, receives three pairs per
            // row.
            for (int row = 0; row < height; row++) {
                // Three description and value pairs per row, six grid columns.
                for (int col = 0; col < 3; col++) {
                    // Items are taken column by column. With 7 values and 3 rows they are added in
                    // the order 0, 3, 6, 1, 4, 2, 5; positions past the end add two empty cells.
                    int index = col * height + row;
                    // Reset for every cell, so a position past the end adds the empty pair instead
                    // of the previous cell's components.
                    text = null;
                    value = null;
                    // Positions at or beyond the value count fall through to the empty pair.
                    if (index < vFlex.length) {
                        Value v = vFlex[index];

                        // The description sits in its own panel, so the insets apply inside the
                        // grid cell.
                        text = new JPanel();
                        text.setOpaque( false );
                        l_text = new Layouter( text );
                        l_text.setInsets( insets );
                        l_text.setLabelWeight( 1, 0 );
                        // Descriptions in the fixed grid are left-aligned.
                        l_text.add( JReviewControl.createSmallLabel( v.getDescription(), SwingConstants.LEFT ) );

                        // The gray shows only after the panel is made opaque further down.
                        text.setBackground( bgCellGray );

                        // printValue receives null.
                        value = JReviewControl.createSmallLabel( v.printValue( null ), SwingConstants.CENTER );
                        // setMaintenanceWarning may replace this background and enlarge the font.
                        value.setBackground( bgCellMaintOk );

                        // wartungs-Events vom Server beachten (wenn moeglich)
                        setMaintenanceWarning( v, value );
                    }

                    // Description and value are added only as a pair, so the six-column grid
                    // always receives them side by side. The gray and OK backgrounds show only
                    // because both cells are made opaque first.
                    if ((text != null) && (value != null)) {

                        // Both cells are made opaque only once the pair is complete.
                        text.setOpaque( true );
                        value.setOpaque( true );

                        // Description first, then value, matching the column order of the grid.
                        maintenanceFixedPanel.add( text );
                        maintenanceFixedPanel.add( value );
                    } else {
                        // Two blank labels keep the six-column grid aligned.
                        maintenanceFixedPanel.add( new JLabel( EMPTY ) );
                        maintenanceFixedPanel.add( new JLabel( EMPTY ) );
                    }

                }
            }

            // faellige Wartungsdaten
            Value[] vFaellig = auxData.getMaintenanceDueValues();
            // The due list reuses the same Insets object, with a wider right margin.
            insets.right = 10;
            // One description and value pair per row; the due grid has two columns.
            for (int i = 0; i < vFaellig.length; i++) {
                Value v = vFaellig[i];

                // Same structure as the fixed grid, with one pair per value.
                text = new JPanel();
                text.setOpaque( false );
                l_text = new Layouter( text );
                l_text.setInsets( insets );
                l_text.setLabelWeight( 1, 0 );
                // Descriptions are right-aligned here, unlike in the fixed grid.
                l_text.add( JReviewControl.createSmallLabel( v.getDescription(), SwingConstants.RIGHT ) );

                // Centred value text from printValue.
                value = JReviewControl.createSmallLabel( v.printValue( null ), SwingConstants.CENTER );

                // Same gray description and OK value backgrounds as the fixed grid before the
                // warning is applied.
                text.setBackground( bgCellGray );
                value.setBackground( bgCellMaintOk );

                // wartungs-Events vom Server beachten (wenn moeglich)
                text.setOpaque( true );
                // Made opaque before the warning, so its background colour shows.
                value.setOpaque( true );
                // May replace the OK background and enlarge the value's font.
                setMaintenanceWarning( v, value );

                // Description then value, filling the two columns.
                maintenanceDuePanel.add( text );
                maintenanceDuePanel.add( value );

            }

            // Captions and panels are hidden when there is nothing to list.
            maintenanceFixedLabel.setVisible( vFlex.length > 0 );
            // Caption and grid appear together.
            maintenanceFixedPanel.setVisible( vFlex.length > 0 );
            maintenanceDueLabel.setVisible( vFaellig.length > 0 );
            // Due caption and due grid use the same rule.
            maintenanceDuePanel.setVisible( vFaellig.length > 0 );


            // Charts ...
            ValueList zeitBetrValues = new ValueList();
            // Both driving bars are green, standing with PTO is orange-yellow and idling is red;
            // the consumption chart below uses the same colours.
            zeitBetrValues.add( new TimeValue( tios_drv, Translator.get("drivingWithoutCC"),
                    chartGreen ) );
            zeitBetrValues.add( new TimeValue( tios_cc, Translator.get("drivingWithCC"),
                    chartGreen ) );
            zeitBetrValues.add( new TimeValue( tios_pto, Translator.get("standingPTO"),
                    chartOrangeYellow ) );
            zeitBetrValues.add( new TimeValue( tios_idl, Translator.get("standingIdle"),
                    chartRed ) );
            // Percentages of the four time bars refer to the engine time, not to the sum of the
            // bars.
            zeitBetrValues.calcPercentage( rel_etime );
            // A fresh ValueList each time, so no bars remain from the previous vehicle.
            timeOperatingState.setValues( zeitBetrValues );
            // Made visible here because clear() hides it.
            timeOperatingState.setVisible( true );

            // The list is created with the unit "l" and, unlike the time list, without a
            // calcPercentage call.
            ValueList consOpStateValues = new ValueList( "l" );
            consOpStateValues.add( new FloatValue( fios_drv,1, Translator.get("drivingWithoutCC"),
                    chartGreen ) );
            consOpStateValues.add( new FloatValue( fios_cc,1, Translator.get("drivingWithCC"),
                    chartGreen ) );
            consOpStateValues.add( new FloatValue( fios_pto,1, Translator.get("standingPTO"),
                    chartOrangeYellow ) );
            consOpStateValues.add( new FloatValue( fios_idl,1, Translator.get("standingIdle"),
                    chartRed ) );
            // Replaces the previous consumption values.
            consumptionOperatingState.setValues( consOpStateValues );
            consumptionOperatingState.setVisible( true );

            // Seconds as the unit; the four classes go from good to bad.
            ValueList wirtValues = new ValueList( "s" );
            wirtValues.add( new FloatValue( efftime_good, Translator.get("efftime.good"),
                    chartGreen ) );
            wirtValues.add( new FloatValue( efftime_accept,Translator.get("efftime.accept"),
                    chartYellowGreen ) );
            wirtValues.add( new FloatValue( efftime_poor,Translator.get("efftime.poor"),
                    chartOrangeYellow ) );
            wirtValues.add( new FloatValue( efftime_bad,Translator.get("efftime.bad"),
                    chartRed ) );
            // The pie shows the four classes; reportHTML later reloads the same values to compute
            // shares.
            operatingEfficienty.setValues( wirtValues );
            // Made visible here, because clear() hides it.
            operatingEfficienty.setVisible( true );

            // Zeit in Drehzahlbereichen
            ValueList rpmList = feaData.getRevolutionsProfile( null, chartYellow );
            // Trailing empty bins are recoloured from the end until the first non-zero bin. Values
            // 5, 3, 0, 0 keep the first two yellow and mark the last two as unknown.
            for (int i = rpmList.size() - 1; i >= 0; i--) {
                // Walks from the last bin backwards.
                Value v = rpmList.getValue( i );
                // Stops at the first non-zero bin from the end; earlier zero bins keep their
                // colour.
                if (v.getValue() != 0) {
                    break;
                }
                // Bins recoloured here are the trailing empty ones only.
                v.setColor( chartUnknown );
            }
            // The bins also become CSV columns through getValueList.
            rpmProfile.setValues( rpmList );
            // Hidden when the profile has no bins.
            rpmProfile.setVisible( rpmList.size() > 0 );

            // Zeit in Gaspedalbereichen
            ValueList pedalList = feaData.getGaspedalProfil( "%", chartYellow );

            // Guards the lookup of the last bin on an empty list.
            if (pedalList.size() > 0) {
                // Only the top gas-pedal bin gets the warning colour.
                pedalList.getValue( pedalList.size() - 1 ).setColor( chartOrangeYellow );
            }

            // Bin descriptions from this list become CSV column names.
            accPedalProfile.setValues( pedalList );
            // Hidden when there are no bins.
            accPedalProfile.setVisible(pedalList.size() > 0) ;

            // Zeit in Geschwindigkeitsbereichen
            ValueList speedList = feaData.getSpeedProfile( "\nkm/h", chartYellow );
            // The same trailing-zero recolouring as for the rpm profile, compared as a double.
            for (int i = speedList.size() - 1; i >= 0; i--) {
                Value v = speedList.getValue( i );
                // The first non-zero bin from the end stops the loop.
                if (v.getValue() != 0d) {
                    break;
                }
                // Trailing empty speed bins get the unknown colour.
                v.setColor( chartUnknown );
            }
            // The speed bin descriptions contain a line break, which getCSVData replaces with a
            // space.
            speedProfile.setValues( speedList );
            // Hidden when the speed profile is empty.
            speedProfile.setVisible(speedList.size() > 0) ;

            // Brems-Zeiten
            ValueList brakeList1 = new ValueList( chartYellow );
            // A negative duration or count means the value is unavailable, and its bar is left
            // out.
            if (ebrk_dur >= 0) {
                // No colour is passed, so the bar uses the list's default colour.
                brakeList1.addValue( new TimeValue( ebrk_dur, Translator.get("enginebrake") ) );
            }

            // Retarder and intarder share one bar. If only one of them is available, the other
            // counts as 0, so -1 and 120 give 120.
            if (rtrdr_dur >= 0 || itrdr_dur >= 0) {
                // A missing retarder value counts as 0 in the sum.
                if (rtrdr_dur < 0) {
                    rtrdr_dur = 0;
                }
                // The same for a missing intarder value.
                if (itrdr_dur < 0) {
                    itrdr_dur = 0;
                }
                // The bar carries the retarder label for the combined time.
                brakeList1.addValue( new TimeValue( rtrdr_dur + itrdr_dur, Translator.get("retarder") ) );
            }

            // Wheel brake time is added only when available.
            if (wbrk_dur >= 0) {
                brakeList1.addValue( new TimeValue( wbrk_dur, Translator.get("wheelbrake") ) );
            }

            // Holds up to three bars: engine brake, retarder plus intarder, wheel brake.
            brakeChart1.setValues( brakeList1 );
            // Hidden when no brake duration is available at all.
            brakeChart1.setVisible( brakeList1.size() > 0 );

            // Brems-Anzahlen
            ValueList brakeList2 = new ValueList();
            // The count list has no default colour, so every IntValue gets its colour explicitly.
            if (ebrk_count >= 0) {
                brakeList2.addValue( new IntValue( ebrk_count, Translator.get( "enginebrake" ), chartYellow ) );
            }
            // Counts are combined the same way as durations.
            if (rtrdr_count >= 0 || itrdr_count >= 0) {
                if (rtrdr_count < 0) {
                    rtrdr_count = 0;
                }
                if (itrdr_count < 0) {
                    itrdr_count = 0;
                }
                // One bar for the summed retarder and intarder count.
                brakeList2.addValue( new IntValue( rtrdr_count + itrdr_count, Translator.get("retarder"), chartYellow ) );
            }
            // Wheel brake switch count; negative means unavailable.
            if (wbrk_sw >= 0) {
                brakeList2.addValue( new IntValue( wbrk_sw, Translator.get("wheelbrake"), chartYellow ) );
            }
            // Panic brake is counted but has no duration bar.
            if (pbrk_sw >= 0) {
                // The only bar in warning colour in this chart.
                brakeList2.addValue( new IntValue( pbrk_sw, Translator.get("panicbrake"), chartOrangeYellow ) );
            }
            // Up to four bars, which getCSVData interleaves with the duration bars by index.
            brakeChart2.setValues( brakeList2 );
            // Hidden when no count is available.
            brakeChart2.setVisible( brakeList2.size() > 0 );

            // Tankverlauf
            ValueList fuelList = new ValueList( chartBrown, "%" );

            // Each fuel-level event adds up to two points: the old level at its start and the new
            // level at its end. Only the start point's label names the position. Points lacking a
            // level or a date are skipped.
            for (int i = 0; flcevt != null && i < flcevt.length; i++) {
                // alter Fuelstand
                Double d = ApiUtilities.getDouble( flcevt[i].getValue(), "FLE_OLD_LEVEL" );
                // The old level is tied to the event's start time.
                Date date = flcevt[i].getStartDate();
                // A point needs both a level and a date.
                if (d != null && date != null) {
                    // The start point's label combines position, date and time.
                    fuelList.add( new FloatValue( d.doubleValue(), flcevt[i].getStartPositionDesc()
                            + " - " + DateUtilities.getDateFormat().format( date ) + " "
                            + DateUtilities.getHHMMFormat().format( date ), date ) );
                }

                // neuer Fuelstand
                d = ApiUtilities.getDouble( flcevt[i].getValue(), "FLE_NEW_LEVEL" );
                // The new level is tied to the event's end time.
                date = flcevt[i].getEndDate();
                if (d != null && date != null) {
                    // The end point's label has date and time only.
                    fuelList.add( new FloatValue( d.doubleValue(),
                            DateUtilities.getDateFormat().format( date ) + " "
                                    + DateUtilities.getHHMMFormat().format( date ), date ) );
                }
            }

            // A null flcevt leaves the list empty, and the chart is then hidden.
            fuelChart.setValues( fuelList );
            // Hidden when no point was collected.
            fuelChart.setVisible( fuelList.size() > 0 );


        } catch (DataException e) {

            // Resets all labels and numbers before the message, so nothing from the previous
            // vehicle stays visible.
            clear();

            // The exception's level decides the kind of dialog.
            switch (e.getLevel()) {
                case DataException.INFO:
                    // The key travels with the information dialog; the error dialog gets only the
                    // message.
                    analysisControl.showInformationDialog( e.getMessage(), e.getKey() );
                    break;
                default:
                    // Fehlermeldung ausgeben
                    analysisControl.showErrorDialog( e.getMessage() );
            }
        }
    }


    /**
     * Switches panel visibility and computes the detail values derived from feaData. With no
     * feaData, everything is hidden and nothing is computed.
     */
    protected void updateView(boolean ffea) {
        // The driver-filter flag only adds to the static switch; with the switch true the base
        // panels never depend on ffea.
        boolean enableESWF = ESWF_BASISDATEN_AUCH_BEI_FFEA_OHNE_FAHRERFILTER || ffea;
        // The four base panels also need feaData.
        vehicleData.setVisible( enableESWF && feaData != null);
        // The interval box additionally needs both dates.
        info.setVisible( enableESWF && feaData != null && from != null && to != null);
        details.setVisible( enableESWF && feaData != null );
        // The operating panel follows the same rule as the details.
        operatingComponent.setVisible( enableESWF && feaData != null);

        // The detail-chart block is first set to the opposite of the base panels. Once data is
        // present, the code below makes it follow the checkbox instead.
        feaComponent.setVisible( !enableESWF && feaData != null);

        // Returns after hiding everything when called from clear().
        if (feaData == null) {
            // The detail values and labels below keep their previous content in this case.
            return;
        }

        if (feaComponent != null) {
            // From here on the chart block follows the checkbox state, overriding the line above.
            feaComponent.setVisible( feaCheckbox.isSelected() );
        }

        // Rebuilds the ESWF summary table for the current mode before the detail labels are
        // filled.
        updateTable( ffea );

        // Translated once and reused for every unavailable value below.
        String TRANSLATED_UNKNOWN = Translator.get( "UNKNOWN" );
        // Mode times in seconds, as in updateData.
        int tios_drv = feaData.getTiosDrive();
        int tios_cc = feaData.getTiosCC();
        int tios_pto = feaData.getTiosPTO();
        int tios_idl = feaData.getTiosIdle();

        // Distance in km of the window; the per-km values below divide by it.
        double rel_mileage = feaData.getRelMileage();
        int rel_etime = feaData.getRelEngineTime();
        // Engine revolutions as a long, multiplied by 60 below in long arithmetic.
        long rel_erev = feaData.getEngineRev();
        // Clutch switches, used as the number of gear changes.
        int clutch_sw = feaData.getClutchSwitch();

        // Standing time as a share of driving time. Example: 3600 s standing against 36000 s
        // driving gives 10.00 %.
        standfahrzeit.setText( Value.printDecimal( 100.0 * (tios_pto + tios_idl)
                / (tios_drv + tios_cc), 2 )
                + "%" );
        // The count is printed without decimals.
        anzSchaltungen.setText( Value.printDecimal( clutch_sw, 0 ) );
        // Kept as a number for CSV.
        anzSchaltungenValue = new Integer( clutch_sw );
        // An int divided by a double, so there is no integer truncation. Example: 150 switches
        // over 300 km give 0.50 per km.
        schaltungenProKmValue = new Double( clutch_sw / rel_mileage );
        // Two decimals.
        schaltungenProKm.setText( Value.printDecimal( schaltungenProKmValue.doubleValue(), 2 ) );

        // motorumdrehung
        kurbelwellProStreckeValue = new Double( rel_erev / rel_mileage );
        // The label shows "-" without revolution data, but the computed value is stored anyway.
        kurbelwellProStrecke.setText( feaData.isEngineRevAvailable() ?
                Value.printDecimal(kurbelwellProStreckeValue.doubleValue(), 0) : "-" );
        // Computed in long arithmetic and truncated before boxing. Example: 72000 revolutions in
        // 3600 s give 60 * 72000 / 3600 = 1200 rpm. Zero engine time gives 0 instead of dividing.
        durchschMotordrehzahlValue = new Double(
                rel_etime != 0 ? 60*rel_erev / rel_etime : 0 );
        // With revolutions the text gets the suffix " rpm"; without them it is "-".
        durchschMotordrehzahl.setText(
                feaData.isEngineRevAvailable()
                        ? Value.printDecimal( durchschMotordrehzahlValue.doubleValue(), 0 ) + " rpm"
                        : "-" );

        // overspeed
        overspeedValue = feaData.getOverspeedAnteil();
        // The boxed value is unboxed here, so feaData must return a non-null Double.
        overspeed.setText( Value.printDecimal( overspeedValue.doubleValue(), 2 ) + "%" );

        // The number of starts and the km per start share one availability flag. When it is unset,
        // both numbers are null and both labels show the translated unknown text.
        if (feaData.isAnzahlAnfahrtenAvailable()) {
            // Boxed from the number of starts.
            anzAnfahrtenValue = new Double( feaData.getAnzahlAnfahrten() );
            // Printed without decimals.
            anzAnfahrten.setText( Value.printDecimal( anzAnfahrtenValue.doubleValue(), 0 ) );

            // Example: 400 km over 80 starts gives 5.0 km.
            streckeProAnfahrtValue = new Double( rel_mileage / feaData.getAnzahlAnfahrten() );
            // The unit is added to the text, which is why the unit label is hidden.
            streckeProAnfahrt.setText( Value.printDecimal( streckeProAnfahrtValue.doubleValue(), 1 )
                    + " km" );
            // The km unit is part of the value text in both branches, so the unit label stays
            // hidden.
            streckeProAnfahrtUnit.setVisible( false );
        } else {
            anzAnfahrtenValue = null;
            // The value label shows the translated unknown text.
            anzAnfahrten.setText( TRANSLATED_UNKNOWN );

            streckeProAnfahrtValue = null;
            // The per-start distance label gets the same unknown text.
            streckeProAnfahrt.setText( TRANSLATED_UNKNOWN );
            streckeProAnfahrtUnit.setVisible( false );
        }

        // Brake distances are shown in km and as a percentage of the distance driven, with
        // retarder and intarder summed. Example: 12.5 km of engine braking over 500 km is 2.50 %.
        // When unavailable, all three numbers are null, which also makes the report's brake shares
        // NaN.
        if (feaData.isNewBrakeDistAvailable()) {
            // motorbremsweg
            motorbremswegValue = new Double( feaData.getEnginebrakeDist() );
            // One decimal plus " km".
            motorbremsweg.setText( Value.printDecimal( motorbremswegValue.doubleValue(), 1 ) + " km" );
            // The share uses feaData's distance directly, not the boxed field.
            motorbrProStrecke.setText( Value.printDecimal( 100 * feaData.getEnginebrakeDist()
                    / rel_mileage, 2 )
                    + "%" );

            // retarder
            double reIntarderSumDist = feaData.getRetarderDist() + feaData.getIntarderDist();
            // The summed retarder and intarder distance is stored as the retarder value.
            retarderbremswegValue = new Double( reIntarderSumDist );
            // Example: 8.0 km retarder and 4.5 km intarder give 12.5 km.
            retarderbremsweg.setText( Value.printDecimal( reIntarderSumDist, 1 ) + " km" );
            // Share of the distance driven, with two decimals.
            retarderbrProStrecke.setText( Value.printDecimal(
                    (100 * reIntarderSumDist) / rel_mileage, 2 )
                    + "%" );

            // betriebsbremsweg
            betriebsbremswegValue = new Double( feaData.getWheelbrakeDist() );
            // Service brake distance, one decimal plus " km".
            betriebsbremsweg.setText( Value.printDecimal( betriebsbremswegValue.doubleValue(), 1 ) + " km" );
            // Service brake share of the distance driven.
            betriebsbrProStrecke.setText( Value.printDecimal( 100 * feaData.getWheelbrakeDist()
                    / rel_mileage, 2 )
                    + "%" );
        } else {
            // Each distance and its share show the translated unknown text.
            motorbremswegValue = null;
            motorbremsweg.setText( TRANSLATED_UNKNOWN );
            motorbrProStrecke.setText( TRANSLATED_UNKNOWN );

            retarderbremswegValue = null;
            retarderbremsweg.setText( TRANSLATED_UNKNOWN );
            retarderbrProStrecke.setText( TRANSLATED_UNKNOWN );

            betriebsbremswegValue = null;
            betriebsbremsweg.setText( TRANSLATED_UNKNOWN );
            betriebsbrProStrecke.setText( TRANSLATED_UNKNOWN );
        }

        // schub
        if (feaData.isSchubbetriebDistAvailable()) {
            // Overrun distance in km.
            wegSchubbetriebValue = new Double( feaData.getSchubbetriebDist() );
            // One decimal plus " km".
            wegSchubbetrieb.setText( Value.printDecimal( wegSchubbetriebValue.doubleValue(), 1 ) + " km" );
            // Example: 25 km of overrun over 500 km gives 5.00 %.
            schubanteilProStreckeValue = new Double( 100 * feaData.getSchubbetriebDist()
                    / rel_mileage );
            schubanteilProStrecke.setText( Value.printDecimal(
                    schubanteilProStreckeValue.doubleValue(), 2 )
                    + "%" );
        } else {
            wegSchubbetriebValue = null;
            // Both labels show the translated unknown text.
            wegSchubbetrieb.setText( TRANSLATED_UNKNOWN );
            schubanteilProStreckeValue = null;
            schubanteilProStrecke.setText( TRANSLATED_UNKNOWN );
        }

        // ZGG und Liter/Tonne
        if (feaData.isZGGAvailable()) {
            // Litres per tonne is the average operating consumption divided by the ZGG value. Both
            // numbers are null together when ZGG is unavailable.
            zggValue = new Double( feaData.getZGG() );
            literTonneValue = new Double( feaData.getAverageOperatingConsumption()
                    / feaData.getZGG() );
        } else {
            // CSV writes "-" for both.
            zggValue = null;
            literTonneValue = null;
        }

        // The gradient value is only stored for the CSV export, not shown in a label.
        if (feaData.isSteigungAvailable()) {
            steigungValue = new Double( feaData.getSteigung() );
        } else {
            // Null gives "-" in CSV.
            steigungValue = null;
        }
    }


    /**
     * The previous content is removed first, because a new Layouter is laid over the same panel
     * each time. The driver table type is used only with a driver filter.
     */
    protected void updateTable(boolean ffea) {
        // The same visibility rule as the base panels in updateView.
        boolean enableESWF = ESWF_BASISDATEN_AUCH_BEI_FFEA_OHNE_FAHRERFILTER || ffea;
        // Removes the previous table before the new Layouter adds a header and a row.
        table.removeAll();
        // Hidden without data, but rebuilt from the null feaData in any case.
        table.setVisible( enableESWF && feaData != null );

        Layouter l = new Layouter( table );
        // With a driver filter the driver variant of the ESWF table is used, otherwise the vehicle
        // variant without drivers.
        VOAType eswfComponentType = ffea ? VOAType.ESWF_DRIVER : VOAType.ESWF_VEHICLE_NO_DRIVERS;
        // The header row goes first, followed by one data row with index 0 for the current
        // feaData.
        JESWFComponent.createESWFSummaryTableHeader( l, eswfComponentType, null );
        JESWFComponent.createESWFSummaryTableRow( l, 0, eswfComponentType, feaData, "" );
    }




    /**
     * Resets the view to its empty state. feaData must be null before updateView runs, so that it
     * hides the data panels and returns early.
     */
    protected void clear() {
        // auxData is dropped as well, so the next updateData must pass svd and maint again.
        feaData = null;
        auxData = null;
        // Called with false because the mode of the failed load is not known here.
        updateView(false); // we don't know if it was ffea
        // From here on getDenotation and getCSVData return null.
        isValid = false;

        // Blanks the hidden denotation label that getDenotation reads.
        vehicle.setText( EMPTY );

        // Chassis, type and the totals below are blanked and hidden, together with their captions.
        chassisNumber.setText( EMPTY );
        chassisNumber.setVisible( false );
        chassisNumberLabel.setVisible( false );

        type.setText( EMPTY );
        type.setVisible( false );
        typeLabel.setVisible( false );

        // The drivers panel is only touched when it exists.
        if (Settings.getBoolean("analysis.display.drivers", false)) {
          driversComponent.setVisible( false );
        }

        // The lifetime mileage is also reset, so no average consumption can be built from stale
        // values.
        totalMileageValue = null;
        totalMileage.setText( EMPTY );
        totalMileageLabel.setVisible( false );
        totalMileage.setVisible( false );
        totalMileageUnit.setVisible( false );

        // Lifetime engine time is reset together with its label.
        totalEngineTime = null;
        totalEngineTimeValue.setText( EMPTY );

        totalEngineTimeLabel.setVisible( false );
        totalEngineTimeValue.setVisible( false );

        totalConsumption.setText( EMPTY );
        totalConsumptionLabel.setVisible( false );
        totalConsumption.setVisible( false );
        totalConsumptionUnit.setVisible( false );

        // Average consumption label and unit are hidden with the value.
        averageConsumption.setText( EMPTY );
        averageConsumptionLabel.setVisible( false );
        averageConsumption.setVisible( false );
        averageConsumptionUnit.setVisible( false );

        // The begin and end rows keep their captions and lose their values.
        operatingBeginDate.setText( EMPTY );
        operatingBeginTime.setText( EMPTY );

        placeFrom.setText( EMPTY );
        kilometerBeginValue = null;
        kilometerBegin.setText( EMPTY );

        // The window's fuel total and its labels.
        sumOperatingConsumptionValue = null;
        sumOperatingConsumption.setText( EMPTY );
        sumOperatingConsumptionLabel.setVisible( false );
        sumOperatingConsumption.setVisible( false );
        sumOperatingConsumptionUnit.setVisible( false );

        operatingEndDate.setText( EMPTY );
        operatingEndTime.setText( EMPTY );

        placeTo.setText( EMPTY );
        kilometerEndValue = null;
        kilometerEnd.setText( EMPTY );

        // The operating time and its caption are hidden.
        operatingTime.setText( EMPTY );
        operatingTime.setVisible( false );
        operatingTimeLabel.setVisible( false );

        // The numeric speed fields become null, so CSV would write "-" for them.
        averageOperatingSpeedValue = null;
        averageOperatingSpeed.setText( EMPTY );
        averageOperatingSpeedLabel.setVisible( false );
        averageOperatingSpeed.setVisible( false );
        averageOperatingSpeedUnit.setVisible( false );

        averageDrivingSpeed =  null;
        averageDrivingSpeedLabel.setText( EMPTY );
        averageDrivingSpeedLabelLabel.setVisible( false );
        averageDrivingSpeedLabel.setVisible( false );
        averageDrivingSpeedLabelUnit.setVisible( false );

        // The CSV-only mode values are reset.
        totalDrivingTimeValue = null;
        consumptionTotalStandingTimeValue = null;
        consumptionIdleStandingTimeValue = null;
        consumptionPTOStandingTimeValue = null;

        // Columns 1 to 6 are blanked. The unit column 7 keeps its text and is only hidden.
        for (int i = 0; i < operatingDataRows.length; i++) {
            for (int j = 1; j < 7; j++) {
                ((JLabel)operatingDataRows[i][j]).setText( EMPTY );
            }
            // Every unit cell is hidden until the next successful update.
            operatingDataRows[i][operatingDataRows[i].length - 1].setVisible( false );
        }

        // Empty lists replace the chart data, so getCSVData finds no bins or bars.
        timeOperatingState.setValues( new ValueList() );
        consumptionOperatingState.setValues( new ValueList() );
        operatingEfficienty.setValues( new ValueList() );
        rpmProfile.setValues( new ValueList() );
        accPedalProfile.setValues( new ValueList() );
        speedProfile.setValues( new ValueList() );
        // All six upper charts are hidden as well.
        timeOperatingState.setVisible( false );
        consumptionOperatingState.setVisible( false );
        operatingEfficienty.setVisible( false );
        rpmProfile.setVisible( false );
        accPedalProfile.setVisible( false );
        speedProfile.setVisible( false );

        // Removes the maintenance cells built by updateData.
        maintenanceFixedPanel.removeAll();
        maintenanceDuePanel.removeAll();
        // Both captions and both grids are hidden.
        maintenanceFixedLabel.setVisible( false );
        maintenanceFixedPanel.setVisible( false );
        maintenanceDuePanel.setVisible( false );
        maintenanceDueLabel.setVisible( false );

        // The brake and fuel charts get empty lists and are hidden.
        brakeChart1.setValues( new ValueList() );
        brakeChart2.setValues( new ValueList() );
        fuelChart.setValues( new ValueList() );
        brakeChart1.setVisible( false );
        brakeChart2.setVisible( false );
        fuelChart.setVisible( false );

        // The rpm-based values and the switch count lose both label and number.
        kurbelwellProStrecke.setText( EMPTY );
        kurbelwellProStreckeValue = null;
        durchschMotordrehzahl.setText( EMPTY );
        durchschMotordrehzahlValue = null;
        anzSchaltungen.setText( EMPTY );
        anzSchaltungenValue = null;
        // Engine time of the window, number and labels.
        engineTimeValue = null;
        engineTime.setText( EMPTY );
        engineTime.setVisible( false );
        engineTimeLabel.setVisible( false );

        // The oil temperature number, label, caption and unit are all cleared.
        maxOilTempValue = null;

        maxOilTemp.setText( EMPTY );
        maxOilTempLabel.setVisible( false );
        maxOilTemp.setVisible( false );
        maxOilTempUnit.setVisible( false );

    }


    /**
     * Setzt die uebersetzten Diagrammtitel neu.
     */
    @Override
    public void updateUI() {
        // Lets Swing update the look and feel before the titles are reapplied.
        super.updateUI();
        // JComponent constructors call updateUI before this class's fields are initialised, so
        // every chart is tested for null. After construction, each call reapplies the translated
        // titles and axis captions.
        if (timeOperatingState != null) {
            // Each title is translated again on every call.
            timeOperatingState.setTitle( Translator.get( "timeOperatingState" ) );
        }
        if (consumptionOperatingState != null) {
            consumptionOperatingState.setTitle( Translator.get("consumptionOperatingState") );
        }
        if (operatingEfficienty != null) {
            operatingEfficienty.setTitle( Translator.get("operatingEfficienty") );
        }
        if (rpmProfile != null) {
            rpmProfile.setTitle( Translator.get("RPMProfile") );
        }
        if (accPedalProfile != null) {
            accPedalProfile.setTitle( Translator.get("accPedalProfileTitle") );
            // Repeats the label order and the third caption set in createChartComponent1, so a
            // refresh keeps them.
            accPedalProfile.getXAxis().setLabelOrder(new int[]{0, 1, 2}, new String[]{null, null, Translator.get("ratioPercent")});
        }
        if (speedProfile != null) {
            speedProfile.setTitle( Translator.get("speedProfile") );
            // Repeats the speed chart's label order and caption.
            speedProfile.getXAxis().setLabelOrder(new int[]{1, 2}, new String[]{null, Translator.get("ratioPercent")});
        }
        if (brakeChart1 != null) {
            // Brake and fuel titles follow the same pattern.
            brakeChart1.setTitle( Translator.get("brakeChartTitleDuration") );
        }
        if (brakeChart2 != null) {
            brakeChart2.setTitle( Translator.get("brakeChartTitleCount") );
        }
        if (fuelChart != null) {
            fuelChart.setTitle( Translator.get("fuelChartTitle") );
        }
    }



    /**
     * Created hidden; updateData and clear keep it hidden.
     */
    protected JPanel createDriversComponent() {
        // Fahrer
        JPanel p = new JPanel();
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        l.setLabelWeight( 1, 0 );
        // The label is kept in the drivers field, which updateData writes.
        drivers = JReviewControl.createSmallLabel( null, SwingConstants.CENTER );
        l.add( drivers );

        p.setBorder( JReviewControl.createSmallTranslatedBorder("driver") );
        // Hidden from the start; nothing in this class shows it.
        p.setVisible( false );
        return p;
    }

    /**
     * Holds the begin and end rows, the operating-mode table spanning nine columns, and the
     * checkbox that shows the detail charts.
     */
    protected JPanel createOperatingComponent() {
        // Einsatzbedingungen
        JPanel p = new JPanel();
        // Transparent like the other blocks.
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        // Every cell gets horizontal weight by default; the slash cells below switch it off.
        l.setLabelWeight( 1, 0 );
        // Zeile 1
        l.skip();

        // The header row starts with an empty cell so the captions sit above the date, time, place
        // and kilometre columns.
        l.add( JReviewControl.createSmallBoldTranslatedLabel("tour.date", SwingConstants.RIGHT));
        // The slash column has no weight and stays narrow.
        l.setLabelWeight(0, 0);
        l.add( JReviewControl.createSmallBoldLabel(" / ", SwingConstants.CENTER));
        l.setLabelWeight(1, 0);
        l.add( JReviewControl.createSmallBoldTranslatedLabel("tour.time", SwingConstants.LEFT));
        l.add( JReviewControl.createSmallBoldTranslatedLabel("tour.place", SwingConstants.CENTER));
        // Header row: blank, date, slash, time, place, kilometre.
        l.add( JReviewControl.createSmallBoldTranslatedLabel("tour.kilometer", SwingConstants.CENTER));
        l.newLine();

        // Begin row with date, time, place and odometer, followed by the fuel total of the window.
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "analysis.operatingBegin", SwingConstants.RIGHT ) );
        l.add( operatingBeginDate = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.setLabelWeight( 0, 0 );
        // The fixed slash between date and time.
        l.add( JReviewControl.createSmallLabel( " / ", SwingConstants.CENTER ) );
        l.setLabelWeight( 1, 0 );
        l.add( operatingBeginTime = JReviewControl.createSmallLabel( null, SwingConstants.LEFT ) );
        l.add( placeFrom = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );
        l.add( kilometerBegin = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );
        // Total fuel caption, value and unit share the row.
        l.add( sumOperatingConsumptionLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "sumOperatingConsumption", SwingConstants.RIGHT ) );
        l.add( sumOperatingConsumption = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.add( sumOperatingConsumptionUnit = JReviewControl.createSmallLabel( "l", SwingConstants.LEFT ) );
        l.newLine();

        // End row, same layout as the begin row, followed by the average operating speed.
        l.add( JReviewControl.createSmallBoldTranslatedLabel( "analysis.operatingEnd", SwingConstants.RIGHT ) );
        l.add( operatingEndDate = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.setLabelWeight( 0, 0 );
        l.add( JReviewControl.createSmallLabel( " / ", SwingConstants.CENTER ) );
        l.setLabelWeight( 1, 0 );
        l.add( operatingEndTime = JReviewControl.createSmallLabel( null, SwingConstants.LEFT ) );
        l.add( placeTo = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );
        l.add( kilometerEnd = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ) );
        // The average operating speed is shown in km/h.
        l.add( averageOperatingSpeedLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "averageOperatingSpeed", SwingConstants.RIGHT ) );
        l.add( averageOperatingSpeed = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.add( averageOperatingSpeedUnit = JReviewControl.createSmallLabel( "km/h", SwingConstants.LEFT ) );
        l.newLine();

        l.add( operatingTimeLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "analysis.operatingTime", SwingConstants.RIGHT ) );
        // Spans three cells, covering the date, slash and time columns.
        l.add( operatingTime = JReviewControl.createSmallLabel( null, SwingConstants.CENTER ), 3, 1 );
        // Leaves the place column empty.
        l.skip();
        // The caption spans two cells, kilometre and the next column.
        l.add( averageDrivingSpeedLabelLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "averageDrivingSpeed", SwingConstants.RIGHT ), 2, 1 );
        l.add( averageDrivingSpeedLabel = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT ) );
        l.add( averageDrivingSpeedLabelUnit = JReviewControl.createSmallLabel( "km/h", SwingConstants.LEFT ) );
        l.newLine();

        // Five empty cells end this row.
        l.skip( 5 );
        // The bottom inset 15 is set on the Layouter's current insets object and leaves space
        // before the table.
        l.getInsets().bottom = 15;

        // Betriebsarten
        l.setInsets( new Insets( 0, 0, 0, 0 ) );
        // The table row gets horizontal weight.
        l.setWeight( 1, 0 );
        l.newLine();
        l.bothFill();
        // Spans nine cells, the width of the begin row: caption, date, slash, time, place,
        // kilometre and the three consumption cells.
        l.add( createOperatingTable(), 9, 1 );

        l.newLine();

        // The checkbox keeps its natural size.
        l.noFill();

        // Its state decides both whether the detail charts are visible and which template
        // exportHTML uses.
        feaCheckbox = new TCheckBox( "detaildiagramme" );
        // The listener switches the chart block whenever the selection changes.
        feaCheckbox.addItemListener( new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                if (feaComponent != null) {
                    // Same rule as in updateView.
                    feaComponent.setVisible( feaCheckbox.isSelected() );
                }
            }

        } );
        // Transparent on the panel background.
        feaCheckbox.setOpaque( false );
        // The checkbox spans two cells.
        l.add( feaCheckbox, 2 );

        // Its translated title is returned by getBorderText in exportHTML.
        p.setBorder( JReviewControl.createSmallTranslatedBorder("analysis.operatingType") );
        return p;
    }

    /**
     * Builds the 6 x 8 label grid that updateData fills by index. Column 3 (speed) is created but
     * hidden in the header and in every row. The header for column 6 spans the value and unit
     * columns.
     */
    protected JPanel createOperatingTable() {
        // Ueberschriften
        operatingTableHeader = new JComponent[7];
        // Header 0 is a blank cell above the row captions.
        operatingTableHeader[0] = JReviewControl.createSmallBoldLabel( EMPTY, SwingConstants.CENTER );
        operatingTableHeader[1] = JReviewControl.createSmallBoldTranslatedLabel( "duration", SwingConstants.CENTER );
        operatingTableHeader[2] = JReviewControl.createSmallBoldTranslatedLabel( "timeRatio", SwingConstants.CENTER );
        // The speed header is not translated and is hidden after layout.
        operatingTableHeader[3] = JReviewControl.createSmallBoldLabel( "km/h", SwingConstants.CENTER );
        operatingTableHeader[4] = JReviewControl.createSmallBoldTranslatedLabel( "consumptionLtr", SwingConstants.CENTER );
        operatingTableHeader[5] = JReviewControl.createSmallBoldTranslatedLabel( "ratioConsumption", SwingConstants.CENTER );
        // The average consumption header covers the value and the unit column.
        operatingTableHeader[6] = JReviewControl.createSmallBoldTranslatedLabel( "averageConsumption", SwingConstants.CENTER );

        // Daten
        operatingDataRows = new JComponent[6][];
        // Every row has the same length, which the index arithmetic below relies on.
        for (int i = 0; i < operatingDataRows.length; i++) {
            // Eight cells per row: caption, five value cells, average consumption, unit.
            operatingDataRows[i] = new JComponent[8];
        }

        // Group totals are bold and left-aligned.
        operatingDataRows[0][0] = JReviewControl.createSmallBoldTranslatedLabel( "totalDrivingTime", SwingConstants.LEFT );
        // Sub-rows use normal, right-aligned labels.
        operatingDataRows[1][0] = JReviewControl.createSmallTranslatedLabel( "withoutCruiseControl", SwingConstants.RIGHT );
        operatingDataRows[2][0] = JReviewControl.createSmallTranslatedLabel( "withCruiseControl", SwingConstants.RIGHT );
        // Standing total, also bold.
        operatingDataRows[3][0] = JReviewControl.createSmallBoldTranslatedLabel( "totalStandingTime", SwingConstants.LEFT );
        operatingDataRows[4][0] = JReviewControl.createSmallTranslatedLabel("analysis.idle", SwingConstants.RIGHT );
        operatingDataRows[5][0] = JReviewControl.createSmallTranslatedLabel("analysis.PTO", SwingConstants.RIGHT );

        // Draws the table rules behind the labels. There is a line above every row, and a double
        // line above rows 0 and 3, where the driving and standing groups start. A double line sits
        // one row height below the last row. Vertical lines are drawn at the left edge of each
        // visible header except the first, so the hidden column 3 gets none.
        JPanel p = new JPanel() {

            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                // Draws the normal panel first; this panel is transparent, so the rules are drawn
                // over the parent's background.
                super.paintComponent( g );
                // Guards against painting before the header exists.
                if (operatingTableHeader == null || operatingTableHeader.length == 0) {
                    return;
                }
                // Rules start at the left edge of the blank header cell.
                int x1 = operatingTableHeader[0].getLocation().x;
                Component last = operatingTableHeader[operatingTableHeader.length - 1];
                // They end at the right edge of the last header, which spans the value and unit
                // columns.
                int x2 = last.getLocation().x + last.getWidth();
                int y = 0;

                // All rules are black.
                g.setColor( Color.black );

                if (operatingDataRows != null) {
                    int height = 0;
                    for (int i = 0; i < operatingDataRows.length; i++) {
                        // Skips rows that are missing or empty.
                        if (operatingDataRows[i] == null || operatingDataRows[i].length == 0) {
                            continue;

                        }
                        // Three pixels above the row caption's top. Example: rows starting at y 40
                        // and 60 give lines at 37 and 57.
                        int tmpy = operatingDataRows[i][0].getLocation().y - 3;
                        // The spacing to the previous line, used after the loop for the bottom
                        // line.
                        height = tmpy - y;
                        y = tmpy;
                        // Rows 0 and 3 start a group and get a second line one pixel higher.
                        if (i % 3 == 0) {
                            g.drawLine( x1, y - 1, x2, y - 1 );
                        }
                        g.drawLine( x1, y, x2, y );
                    }
                    // The bottom rule goes one row height below the last row's line, using the
                    // spacing between the last two rows.
                    y += height;
                }
                // Two lines one pixel apart close the table.
                g.drawLine( x1, y - 1, x2, y - 1 );
                g.drawLine( x1, y, x2, y );

                // Vertical rules start at the top of the header row.
                int y1 = operatingTableHeader[0].getLocation().y;
                // Without data rows, the vertical lines end at the bottom of the header.
                if (y == 0) {
                    // Without data rows, the vertical lines end at the bottom of the header.
                    y = y1 + operatingTableHeader[0].getHeight();
                }

                // Starting at 1 leaves out a line at x1, and no line is drawn at x2, so the table
                // has no outer vertical edges.
                for (int i = 1; i < operatingTableHeader.length; i++) {
                    if (operatingTableHeader[i].isVisible()) {
                        int x = operatingTableHeader[i].getLocation().x;
                        // The rule runs down the left edge of each visible header.
                        g.drawLine( x, y1, x, y );
                    }
                }
            }

        };
        // Transparent so only the rules and labels are painted.
        p.setOpaque( false );

        Layouter l = new Layouter( p );
        // Cells fill and share both directions.
        l.setWeight( 1, 1 );
        l.setLabelWeight( 1, 1 );
        l.bothFill();

        // The header row gets 5 above and 15 below.
        l.setLabelInsets( new Insets( 5, 2, 15, 2 ) );

        l.add( operatingTableHeader[0] );
        l.add( operatingTableHeader[1] );
        l.add( operatingTableHeader[2] );
        l.add( operatingTableHeader[3] );
        l.add( operatingTableHeader[4] );
        l.add( operatingTableHeader[5] );
        // Header 6 spans two columns, above value and unit.
        l.add( operatingTableHeader[6], 2, 1 );

        // Hidden here and in every data row below. paintComponent checks isVisible, so this column
        // also gets no vertical rule.
        operatingTableHeader[3].setVisible( false );

        l.newLine();
        // Data rows use smaller insets.
        l.setLabelInsets( new Insets( 4, 2, 2, 2 ) );
        for (int i = 0; i < operatingDataRows.length; i++) {
            // The caption cell is the one created earlier.
            l.add( operatingDataRows[i][0] );
            // Group totals (rows 0 and 3) use alignment 0; the sub-rows use alignment 4.
            int align = i % 3 == 0 ? 0 : 4;
            // Always 8, as allocated above.
            int len = operatingDataRows[i].length;
            // c is 6, so the loop creates cells 1 to 5. Cell 6 is created separately with
            // alignment 4, and cell 7 holds the unit.
            int c = len - 2;
            for (int j = 1; j < c; j++) {
                // The align value is a SwingConstants value: 0 is CENTER and 4 is RIGHT, so totals
                // are centred and sub-rows right-aligned.
                operatingDataRows[i][j] = JReviewControl.createSmallLabel( null, align );
                l.add( operatingDataRows[i][j] );
            }
            // The consumption value cell is always right-aligned.
            operatingDataRows[i][len - 2] = JReviewControl.createSmallLabel( null, SwingConstants.RIGHT );
            l.add( operatingDataRows[i][len - 2] );

            // The unit column gets no weight and stays as wide as its text.
            l.setLabelWeight( 0, 0 );
            // i / 3 is 0 only for rows 0 to 2, so those get l/100 km and rows 3 to 5 get l/h.
            operatingDataRows[i][len - 1] = JReviewControl.createSmallLabel( i / 3 == 0 ? L_PRO_100_KM : L_PRO_H, SwingConstants.LEFT );
            l.add( operatingDataRows[i][len - 1] );
            // Restores the weight for the next row.
            l.setLabelWeight( 1, 0 );

            l.newLine();
        }
        for (int i = 0; i < operatingDataRows.length; i++) {
            // Hides the speed value cell in every row, matching the header.
            operatingDataRows[i][3].setVisible( false );
        }

        // The caller adds the panel across nine columns.
        return p;
    }

    /**
     * Creates the six charts of the upper block with the same size settings and places them two
     * per row, together with the hidden container used for report rendering.
     */
    protected JPanel createChartComponent1() {
        JPanel p = new JPanel();
        p.setOpaque( false );

        Layouter l = new Layouter( p );

        // Zeitfahrzustaende
        timeOperatingState = new BarChart();
        // The same size arguments are used for every chart in this class.
        timeOperatingState.setChartSize( 150, 100, 500, -1 );
        timeOperatingState.setTitle( Translator.get("timeOperatingState") );
        timeOperatingState.getXAxis().setTickStyle( 2 );
        timeOperatingState.getXAxis().setBottomColor( chartBottom );
        // Both label kinds 0 and 1 are shown on the time chart's x axis.
        timeOperatingState.getXAxis().setLabelOrder( new int[] { 0, 1 } );
        // Same background fill as the other charts.
        timeOperatingState.setBackgroundFill( bgChartFill );

        // Verbrauchwerte pro Betriebszustand
        consumptionOperatingState = new BarChart();
        consumptionOperatingState.setChartSize( 150, 100, 500, -1 );
        consumptionOperatingState.setTitle( Translator.get("consumptionOperatingState") );
        consumptionOperatingState.getXAxis().setTickStyle( 2 );
        consumptionOperatingState.getXAxis().setBottomColor( chartBottom);
        consumptionOperatingState.setBackgroundFill( bgChartFill );
        // Same label order as the time chart.
        consumptionOperatingState.getXAxis().setLabelOrder( new int[] { 0, 1 } );

        // Wirtschaftlichkeitvergleich
        operatingEfficienty = new PieChart();
        operatingEfficienty.setChartSize( 150, 100, 500, -1 );
        operatingEfficienty.setTitle( Translator.get("operatingEfficienty") );
        // The pie's plotter paints the values in black.
        operatingEfficienty.getPlotter().setPaintValues( 2, Color.black, 2 );
        operatingEfficienty.setBackgroundFill( bgChartFill );
        // The legend is off unless the setting enables it.
        operatingEfficienty.setLegendEnabled( Settings.getBoolean("analysis.operatingEfficienty.legend", false) );

        // Zeit in Drehzahlbereichen
        rpmProfile = new BarChart();
        rpmProfile.setChartSize( 150, 100, 500, -1 );
        rpmProfile.setTitle( Translator.get("RPMProfile") );
        // The rpm axis labels get a different orientation.
        rpmProfile.getXAxis().setLabelOrientation( 1 );
        rpmProfile.getXAxis().setBottomColor( chartBottom );
        // Only label kind 1 is shown for rpm bins.
        rpmProfile.getXAxis().setLabelOrder( new int[] { 1 } );
        rpmProfile.setBackgroundFill( bgChartFill );

        // Zeit in Gaspedalbereichen
        accPedalProfile = new BarChart();
        accPedalProfile.setChartSize( 150, 100, 500, -1 );
        accPedalProfile.setTitle( Translator.get("accPedalProfileTitle") );
        accPedalProfile.getXAxis().setTickStyle( 2 );
        accPedalProfile.getXAxis().setBottomColor( chartBottom );
        // The third label kind gets the translated ratioPercent caption, which updateUI sets
        // again.
        accPedalProfile.getXAxis().setLabelOrder( new int[] { 0, 1, 2 },
                new String[] { null, null, Translator.get("ratioPercent") } );
        accPedalProfile.setBackgroundFill( bgChartFill );

        // Zeit in Geschwindigkeitsbereichen
        speedProfile = new BarChart();
        speedProfile.setChartSize( 150, 100, 500, -1 );
        speedProfile.setTitle( Translator.get("speedProfile") );
        speedProfile.getXAxis().setTickStyle( 2 );
        // The speed axis shows label kinds 1 and 2, with the caption on the second.
        speedProfile.getXAxis().setLabelOrder( new int[] { 1, 2 },
                new String[] { null, Translator.get("ratioPercent") } );
        speedProfile.getXAxis().setBottomColor( chartBottom );
        speedProfile.setBackgroundFill( bgChartFill );

        // A hidden container used as a temporary parent when charts are rendered to images for
        // reports.
        unvisibleReportComponent = new JPanel();
        unvisibleReportComponent.setVisible( false );

        // Layout
        l.setInsets( new Insets( 1, 1, 1, 1 ) );
        // Weight 0.2 horizontally and none vertically for each chart.
        l.setWeight( 0.2, 0 );
        l.bothFill();

        l.add( timeOperatingState );
        l.add( consumptionOperatingState );
        l.newLine();
        l.add( operatingEfficienty );
        l.add( rpmProfile );
        l.newLine();
        l.add( accPedalProfile );
        l.add( speedProfile );
        // Invisible, so it takes no space in the last row.
        l.add( unvisibleReportComponent );

        return p;
    }

    /**
     * Builds the block with two maintenance grids side by side under their captions. updateData
     * fills the grids and decides which of them are visible.
     */
    protected JPanel createTableComponent() {
        // Wartungsdaten
        JPanel p = new JPanel();
        p.setOpaque( false );

        JPanel p1 = new JPanel();
        p1.setOpaque( false );

        JPanel p2 = new JPanel();
        p2.setOpaque( false );

        Layouter l = new Layouter( p );
        Layouter l1 = new Layouter( p1 );
        Layouter l2 = new Layouter( p2 );

        // Space above and below the captions.
        l.setInsets( new Insets( 20, 2, 10, 2 ) );
        // Captions and grids share space in both directions.
        l.setLabelWeight( 1, 1 );
        l.bothFill();

        l.add( maintenanceFixedLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "maintenanceFixed", SwingConstants.CENTER ) );
        // Skips the middle column, which holds the spacer label in the next row.
        l.skip();
        l.add( maintenanceDueLabel = JReviewControl.createSmallBoldTranslatedLabel(
                "maintenanceDue", SwingConstants.CENTER ) );
        l.newLine();

        l.setInsets( new Insets( 0, 0, 0, 0 ) );
        // The grid panels get no weight in the outer layout.
        l.setLabelWeight( 0, 0 );

        l.add( p1 );
        // The spacer between the grids keeps them apart.
        l.add( new JLabel( " " ) ); // Spacer
        l.add( p2 );

        l1.setInsets( new Insets( 0, 0, 0, 0 ) );
        l2.setInsets( new Insets( 0, 0, 0, 0 ) );
        // Inside their own panels the grids stretch horizontally.
        l1.setWeight( 1, 0 );
        l2.setWeight( 1, 0 );
        l1.horizontalFill();
        l2.horizontalFill();

        // The fixed grid is anchored top left.
        l1.setAnchor( GridBagConstraints.NORTHWEST );
        // The due grid is anchored top right.
        l2.setAnchor( GridBagConstraints.NORTHEAST );

        // Six columns hold three description/value pairs per row, matching the three-column fill
        // in updateData. The due panel holds one pair per row.
        maintenanceFixedPanel = new JPanel( new GridLayout( 0, 6, 1, 1 ) );
        maintenanceFixedPanel.setOpaque( false );
        // A black line border around each grid.
        maintenanceFixedPanel.setBorder( BorderFactory.createLineBorder( Color.black ) );
        maintenanceFixedPanel.setBackground( Color.black );

        // Two columns: one description and value pair per row.
        maintenanceDuePanel = new JPanel( new GridLayout( 0, 2, 1, 1 ) );
        maintenanceDuePanel.setOpaque( false );
        maintenanceDuePanel.setBorder( BorderFactory.createLineBorder( Color.black ) );
        maintenanceDuePanel.setBackground( Color.black );

        l1.add( maintenanceFixedPanel );
        l2.add( maintenanceDuePanel );

        // Spacer
        l1.newLine();
        l1.setLabelWeight( 0, 1 );
        l1.bothFill();
        // The spacer below takes the vertical weight, so the grid stays at the top.
        l1.add( new JLabel( " " ) );

        l2.newLine();
        l2.setLabelWeight( 0, 1 );
        l2.bothFill();
        // Same spacer for the due grid.
        l2.add( new JLabel( " " ) );

        return p;
    }

    /**
     * Creates the two brake charts side by side and the fuel chart below them across both columns.
     */
    protected JPanel createChartComponent2() {
        JPanel p = new JPanel();
        p.setOpaque( false );

        Layouter l = new Layouter( p );

        // Bremsungen
        brakeChart1 = new BarChart();
        brakeChart1.setChartSize( 150, 100, 500, -1 );
        brakeChart1.setTitle( Translator.get("brakeChartTitleDuration") );
        // The duration chart's y axis gets the value scale arguments 4 and 300.0.
        brakeChart1.getYAxis().setValueScale( 4, 300.0 );
        // The first two label kinds in reverse order, both without captions.
        brakeChart1.getXAxis().setLabelOrder( new int[] { 1, 0 }, new String[] { null, null } );
        brakeChart1.getXAxis().setTickStyle( 2 );
        brakeChart1.getXAxis().setBottomColor( chartBottom );
        brakeChart1.setBackgroundFill( bgChartFill );

        brakeChart2 = new BarChart();
        brakeChart2.setChartSize( 150, 100, 500, -1 );
        brakeChart2.setTitle( Translator.get("brakeChartTitleCount") );
        // The count chart uses 4 and 5.0 as its value scale arguments.
        brakeChart2.getYAxis().setValueScale( 4, 5.0 );
        brakeChart2.getXAxis().setLabelOrder( new int[] { 1, 0 }, new String[] { null, null } );

        brakeChart2.getXAxis().setTickStyle( 2 );
        brakeChart2.getXAxis().setBottomColor( chartBottom );
        brakeChart2.setBackgroundFill( bgChartFill );

        // Tankverlauf
        fuelChart = new LineChart( 1 );
        // Wider than the other charts, with 300 as the first size argument.
        fuelChart.setChartSize( 300, 100, 500, -1 );
        fuelChart.setTitle( Translator.get("fuelChartTitle") );
        fuelChart.set3DEnabled( false );
        // The x axis is set up with measurement scaling, float scale and no percent scale; each
        // point carries its date.
        fuelChart.getXAxis().setScaleWithMeasurement( true );
        fuelChart.getXAxis().setPercentScale( false );
        fuelChart.getXAxis().setFloatScale( true );
        fuelChart.getYAxis().setLabelOrder( new int[] { 1 } );
        // Line style 2 with dots at the points.
        fuelChart.getPlotter().setLineStyle( new LineStyle( 2 ) );
        fuelChart.getPlotter().setPaintDots( true );
        // Values are printed at the points in black.
        fuelChart.getPlotter().setPaintValues( 0, 4, Color.black, 2 );
        fuelChart.setBackgroundFill( bgChartFill );

        // Layout
        l.setWeight( 0.2, 0 );
        // The same insets and weights as the upper chart block.
        l.setInsets( new Insets( 1, 1, 1, 1 ) );
        l.bothFill();

        l.add( brakeChart1 );
        l.add( brakeChart2 );
        l.newLine();
        // The fuel chart spans both columns.
        l.add( fuelChart, 2, 1 );

        return p;
    }

    /**
     * Returns null when no valid data is loaded or when the denotation is blank.
     */
    protected String getDenotation() {
        // Invalid data gives null, whatever the label holds.
        if (!isValid) {
            return null;
        }

        // A blank label becomes an empty string after trimming.
        String s = vehicle.getText().trim();

        return s.length() > 0 ? s : null;
    }

    /**
     * A colour of -1 means no rating and yields the empty placeholder. Otherwise the index is
     * printed without decimals inside a coloured font tag.
     */
    protected String getColeredHTMLValue(double index, int color) {
        // -1 means no rating; any other int is treated as an RGB colour.
        if (color != -1) {
            // Example: index 73 with colour 0xFF0000 gives the escaped tags around "73" with the
            // colour "#FF0000".
            return "\\<FONT COLOR=\\\"" + getHTMLColor( color ) + "\\\"\\>" +
                    Value.printDecimal( index, 0 ) + "\\</FONT\\>";
        }
        // The placeholder keeps the template cell non-empty.
        return EMPTY_HTML_VALUE;
    }

    /**
     * Turns an RGB int into an HTML colour: 0x00FF00 gives "FF00", padded to "#00FF00".
     */
    protected String getHTMLColor(int col) {

        // Upper case, without leading zeros.
        String hexString = Integer.toHexString( col ).toUpperCase();

        StringBuilder sb = new StringBuilder();
        sb.append( "#" );
        // auf 6 Stellen mit fuehrenden Nullen auffuellen
        int c = 6 - hexString.length();
        // A hex string longer than six digits makes c negative, and nothing is added.
        for (int i = 0; i < c; i++) {
            sb.append( "0" );
        }
        sb.append( hexString );

        return sb.toString();
    }

    /**
     * The component goes into the hidden report container only for the export, so it has a parent
     * to be validated and rendered in. It is taken out afterwards so the container stays empty.
     */
    protected TemplateManager.HTMLCode saveImageAndCreateReportImage( Component c, File dir, String filename, String alt )
            throws IOException {
        // The container gives the component a parent while it is rendered.
        unvisibleReportComponent.add( c );
        // The bewertung chart is created hidden, so it is made visible for rendering.
        c.setVisible( true );
        boolean valid = c.isValid();
        if (!valid) {
            valid = unvisibleReportComponent.isValid();
            // Validates the component if it is not yet valid.
            c.validate();
            valid = c.isValid();
        }
        valid = c.isShowing();
        // Writes the image into dir and returns the HTML code that refers to it.
        TemplateManager.HTMLCode code = ExportUtils.saveImageAndCreateHTMLCode(c, dir, filename, alt);
        // Hidden again and removed, so the container stays empty.
        c.setVisible( false );
        unvisibleReportComponent.remove( c );
        return code;
    }


    /**
     * Groups profile bins into report ranges. indices holds the first bin of each group. Each
     * group adds two strings, the range text and its summed share, so the result alternates text,
     * share, text, share. Example with range begins 0, 50, 80, 90 and indices 0, 1, 2: the ranges
     * are 0 to 49 and 50 to 79 (joined with the translated "toSmall"), then "> 79". The last group
     * covers bins 2 and 3. Shares are percentages of rel_time.
     */
    private ArrayList<String> getProfilReportValues(ProfilWerteAkkumulator profil, List<Integer> indices, String unit, String prefixForLast,
            int rel_time) {
        // Two strings per group: range text, then share.
        ArrayList<String> returnValues = new ArrayList<String>();
        // Percentages refer to rel_time, the engine time that reportHTML passes.
        ValueList values = profil.getValueList( rel_time, unit, Color.black );
        int c = indices.size();
        for (int i = 0; i < c; i++) {
            int lastIndex;
            // The bin begins come from the same profile object.
            int[] rangeBegins = profil.getRangeBegins();
            // The group's first bin.
            int firstIndex = indices.get(i);
            String val = "";
            if (i < indices.size() - 1) {
                int nextIndex = indices.get(i + 1);
                // A group ends one bin before the next group starts.
                lastIndex = nextIndex - 1;
                // Example: begins 0 and 50 with unit km/h give "0", the translated "toSmall", "49"
                // and the unit.
                val = rangeBegins[firstIndex] + " " + Translator.get("toSmall") + " " + (rangeBegins[nextIndex] - 1) + " " + unit;
                returnValues.add( val );
            } else {
                // The last group runs to the final bin and is written as "> begin - 1", optionally
                // preceded by prefixForLast.
                lastIndex = rangeBegins.length - 1;
                // Example: a last group starting at 90 gives "> 89" with the unit, preceded by
                // prefixForLast when it is given.
                val = (prefixForLast != null ? prefixForLast + " " : "") + "> "
                        + (rangeBegins[firstIndex] - 1) + " " + unit;
                returnValues.add( val );
            }

            // Adds the shares of the bins from firstIndex to lastIndex, both included.
            double sum = 0;
            for (int k = firstIndex; k <= lastIndex; k++) {
                sum += values.get(k).getPercentage();
            }
            // One decimal and " %".
            val = Value.printDecimal( sum, 1 ) + " %";
            returnValues.add( val );

        }
        return returnValues;
    }

    private String getNotEmptyHtmlValue( String value ) {
        // Null or empty becomes the escaped non-breaking space used for empty template cells.
        return (value != null) && (value.length() != 0) ? value : EMPTY_HTML_VALUE;
    }

    /**
     * Writes the report to f[0], with images in f[1], and returns f[0]; after an IOException it
     * returns null. The argument array is positional, so its order must match the placeholders of
     * FEA-Report.html exactly. It reads fields filled by updateView, so updateData must have run
     * for the current feaData.
     */
    protected File reportHTML(File[] f) {
        // The ESWF type appears in the title and chooses the note text.
        String typ = feaData.getESWFTYP();
        // A case-insensitive "TGA" selects the TGA note and the 1000 rpm fallback.
        boolean tga = "TGA".equalsIgnoreCase( typ );
        // Distance in km; all per-100-km values divide by it.
        double rel_mileage = feaData.getRelMileage();
        // Engine time in seconds; the profile and standing shares refer to it.
        int rel_etime = feaData.getRelEngineTime();

        // Driving times stay int, but their sum below is a double.
        int tios_drv = feaData.getTiosDrive();
        int tios_cc = feaData.getTiosCC();
        // Declared double so the shares computed from them below use floating-point division.
        // Example: 900 s idle of 3600 s engine time gives 25.0 % rather than 0.
        double tios_pto = feaData.getTiosPTO();
        double tios_idl = feaData.getTiosIdle();
        double fios_drv = feaData.getFiosDrive();
        double fios_cc = feaData.getFiosCC();
        double fios_pto = feaData.getFiosPTO();
        double fios_idl = feaData.getFiosIdle();
        double dios_drv = feaData.getDiosDrive();
        double dios_cc = feaData.getDiosCC();
        // A double, so the cruise-control shares are computed in floating point.
        double fahrzeitGesamt = tios_drv + tios_cc;

        // Driving fuel covers both driving modes.
        double fahrverbrauch = fios_drv + fios_cc;
        // Standing fuel covers idle and PTO.
        double standverbrauch = fios_idl + fios_pto;

        // The sum of all four modes, as in the operating table.
        double einsatzverbrauch = fahrverbrauch + standverbrauch;
        // Idle time as a percentage of engine time, boxed so isNaN can be checked in the
        // arguments.
        Double standbetriebszeit = new Double( 100 * ( tios_idl / rel_etime ) );
        // Example: 1800 s PTO of 36000 s engine time gives 5.0 %.
        Double ptozeit = new Double( 100 * ( tios_pto / rel_etime ) );
        // The template arguments read these lists by fixed index. The speed lists need three
        // groups; the rpm and gas-pedal lists need five.
        ArrayList<String> speedProfile1 = getProfilReportValues(feaData.getProfilGeschw(), feaData.getReportLowSpeedIndices(), Translator
                .get("kmh"), null, rel_etime);
        // The high-speed groups use the translated overspeedReport text as the prefix of their
        // last range.
        ArrayList<String> speedProfile2 = getProfilReportValues(feaData.getProfilGeschw(), feaData.getReportHighSpeedIndices(), Translator
                .get("kmh"), Translator.get("overspeedReport"), rel_etime);
        // Engine-speed groups; the third group's range text is also read near the end of the
        // arguments.
        ArrayList<String> drehzahlProfile = getProfilReportValues(feaData.getProfilDrehzahl(), feaData.getReportDrehzahlIndices(), Translator
                .get("umin"), null, rel_etime);
        // Gas-pedal groups in percent, the last one prefixed with the translated kickdown text.
        ArrayList<String> gaspedalProfile = getProfilReportValues(feaData.getProfilGaspedal(), feaData.getReportGaspedalIndices(), "%",
                Translator.get("kickdown"), rel_etime);

        // When the server gives no minimum rpm, the note uses 1000 for type TGA and 1200
        // otherwise.
        int minDrZahl = feaData.getMinimaleDrehzahl();
        // The four efficiency shares start as NaN and stay so when no value list comes back.
        double p78 = Double.NaN;
        double p79 = Double.NaN;
        double p80 = Double.NaN;
        double p81 = Double.NaN;

        // The same four efficiency times as in updateData.
        int efftime_good = feaData.getEfftimeGood();
        int efftime_accept = feaData.getEfftimeAccept();
        int efftime_poor = feaData.getEfftimePoor();
        int efftime_bad = feaData.getEfftimeBad();

        // Rebuilds the pie's values, replacing what the view showed with the same numbers.
        ValueList wirtValues = new ValueList( "s" );
        wirtValues.add( new FloatValue( efftime_good, Translator.get("efftime.good"),
                chartGreen ) );
        wirtValues.add( new FloatValue( efftime_accept, Translator.get("efftime.accept"),
                chartYellowGreen ) );
        wirtValues.add( new FloatValue( efftime_poor,Translator.get("efftime.poor"),
                chartOrangeYellow ) );
        wirtValues.add( new FloatValue( efftime_bad, Translator.get("efftime.bad"),
                chartRed ) );
        // The on-screen pie now holds this new list.
        operatingEfficienty.setValues( wirtValues );
        ValueList opEff = operatingEfficienty.getValueList();
        // The shares are mapped to the order the template expects: p78 poor, p79 accept, p80 good,
        // p81 bad.
        if (opEff != null) {
            // calcPercentage is called without a base, unlike the time chart in updateData.
            opEff.calcPercentage();
            p78 = opEff.getValue( 2 ).getPercentage();
            p79 = opEff.getValue( 1 ).getPercentage();
            p80 = opEff.getValue( 0 ).getPercentage();
            p81 = opEff.getValue( 3 ).getPercentage();
        }


        // The total, and with it every brake share, stays NaN unless all three distances are
        // known.
        double gesamtbremsweg = Double.NaN;
        if (motorbremswegValue != null && retarderbremswegValue != null && betriebsbremswegValue != null) {
            // The three Doubles are unboxed and summed.
            gesamtbremsweg = motorbremswegValue + retarderbremswegValue + betriebsbremswegValue;
        }
        double bremswegAnteil = Double.NaN;
        // Also requires a non-zero, non-NaN distance.
        if (!Double.isNaN(gesamtbremsweg) && !Double.isNaN(rel_mileage) && (rel_mileage != 0.0)) {
           // Example: 50 km braking over 1000 km gives 5.0 %.
           bremswegAnteil = (gesamtbremsweg / rel_mileage) * 100;
        }

        // Each brake share is its distance divided by the total. Example: 10 of 50 km gives 20 %.
        double bremsanteilMotorbremse = Double.NaN;
        double by3 = Double.NaN;
        if (motorbremswegValue != null) {
            by3 = motorbremswegValue;
            // With a NaN total the share is NaN as well.
            bremsanteilMotorbremse = (by3 / gesamtbremsweg) * 100;
        }
        double bremsanteilRetarder = Double.NaN;
        double cb3 = Double.NaN;
        if (retarderbremswegValue != null) {
           cb3 = retarderbremswegValue;
           // The retarder value is the retarder plus intarder distance from updateView.
           bremsanteilRetarder = (cb3 / gesamtbremsweg) * 100;
        }

        double bremsanteilBetriebsbremse = Double.NaN;
        double ce3 = Double.NaN;
        if (betriebsbremswegValue != null) {
          ce3 = betriebsbremswegValue;
          // The service brake share follows the same rule.
          bremsanteilBetriebsbremse = (ce3 / gesamtbremsweg) * 100;
        }

        // NaN unless a value exists and revolutions are available.
        double durchKurbelwellenumdr = Double.NaN;
        if (kurbelwellProStreckeValue != null && feaData.isEngineRevAvailable()) {
            durchKurbelwellenumdr = kurbelwellProStreckeValue;
        }
        // Stops the report with an unchecked exception when the server sends no orientation texts.
        // The code below needs at least four texts and three maxima.
        if (feaData.getKurbwOrientTexte().size() == 0) {
            // This exception is unchecked and is not caught in this method.
            throw new RuntimeException("Sorry, server does not support report!");
        }
        // Texts 0 to 3 are paired with range strings built from maxima 0 to 2.
        String kurbText0 = feaData.getKurbwOrientTexte().get( 0);
        // Example: a first maximum of 30 gives the translated "toSmall", "30" and the unit text.
        String kurbValue0 = Translator.get( "toSmall" ) + " "
                + feaData.getKurbwOrientMaxima().get( 0 ) + " "
                + Translator.get( "kurbelwellenumdrKm" );

        String kurbText1 = feaData.getKurbwOrientTexte().get( 1 );
        // Each range starts one above the previous maximum. Maxima 30, 40, 50 give: below 30, 31
        // to 40, 41 to 50, and above 50.
        String kurbValue1  =  (feaData.getKurbwOrientMaxima().get(0 ).intValue() + 1)
            + " " + Translator.get( "toSmall" )
            + " " + feaData.getKurbwOrientMaxima().get(1 )
            + " " + Translator.get( "kurbelwellenumdrKm" );

        String kurbText2 = feaData.getKurbwOrientTexte().get(2 );
        // The third range starts one above the second maximum.
        String kurbValue2 = (feaData.getKurbwOrientMaxima().get(1).intValue() + 1)
            + " " + Translator.get( "toSmall" )
            + " " + feaData.getKurbwOrientMaxima().get( 2 )
            + " " + Translator.get( "kurbelwellenumdrKm" );

        String kurbText3 = feaData.getKurbwOrientTexte().get( 3 );
        // The last range has no upper bound.
        String kurbValue3  =   "> " + feaData.getKurbwOrientMaxima().get( 2) + " " + Translator.get( "kurbelwellenumdrKm" );

        double literTonne = Double.NaN;
        // Stays NaN when ZGG was unavailable.
        if (literTonneValue != null) {
            literTonne = literTonneValue;
        }
        // Five ascending thresholds. Each bar is labelled with the interval from the previous
        // threshold; the sixth bar ends at 100, and the last bar is the vehicle's own rating.
        int bad = feaData.getWirtschThresholds().get( 0 ).intValue();
        int poor = feaData.getWirtschThresholds().get( 1 ).intValue();
        int low = feaData.getWirtschThresholds().get( 2 ).intValue();
        int medium = feaData.getWirtschThresholds().get( 3 ).intValue();
        int high = feaData.getWirtschThresholds().get( 4 ).intValue();
        // The top of the scale.
        int max = 100;
        // The cast drops the fraction: 67.8 becomes 67.
        int bewertungsValue = (int)feaData.getWFPercentValue();

        int reportWidth = 537;
        // This chart exists only for the report image and is never added to the view.
        BarChart bewertung = new BarChart( 1 );
        bewertung.setChartSize( 150, 100, 500, -1 );
        // Sized explicitly, because it is rendered only through saveImageAndCreateReportImage.
        bewertung.setSize( reportWidth, 250 );
        // The title is also the image's alt text.
        bewertung.setTitle( Translator.get("bewertungWirtsch") );
        bewertung.getXAxis().setTickStyle( 2 );
        bewertung.getXAxis().setBottomColor( chartBottom );
        bewertung.getXAxis().setLabelOrder( new int[] { 1 } );
        bewertung.getYAxis().setTickStyle( 2 );
        bewertung.getYAxis().setBottomColor( chartBottom );
        bewertung.getYAxis().setLabelOrder( new int[] { 1 } );
        // A gradient background from the report fill colour to the normal end colour.
        bewertung.setBackgroundFill( new FillStyle( bgReportChartFillFrom, bgChartFillTo, 2 ) );
        // saveImageAndCreateReportImage makes it visible for rendering.
        bewertung.setVisible( false );

        ValueList zeitBetrValues = new ValueList();
        // Example with thresholds 20, 40, 60, 80, 90: the bars read below 20, 20 - 40, 40 - 60, 60
        // - 80, 80 - 90 and 90 - 100, then the vehicle's own value.
        zeitBetrValues.add( new IntValue( bad,Translator.get("WF_BAD") + " (" + Translator.get("toSmall" )+" " + bad + "%)",
                Color.red ) );
        zeitBetrValues.add( new IntValue( poor, Translator.get("WF_POOR") + " (" + bad + " - " + poor + "%)",
                Color.orange.darker() ) );
        zeitBetrValues.add( new IntValue( low,  Translator.get("WF_LOW") + " (" + poor + " - " + low + "%)",
                Color.orange ) );
        zeitBetrValues.add( new IntValue( medium, Translator.get("WF_MEDIUM") + " (" + low + " - " + medium + "%)",
                Color.yellow ) );
        zeitBetrValues.add( new IntValue( high, Translator.get("WF_HIGH") + " (" + medium + " - " + high + "%)",
                Color.green.darker() ) );
        zeitBetrValues.add( new IntValue( max, Translator.get("WF_MAX") + " (" + high + " - " + max + "%)",
                Color.green.brighter() ) );
        zeitBetrValues.add( new IntValue( bewertungsValue, Translator.get("bewertung") + " " + bewertungsValue + "%",
                Color.blue ) );
        // Bar percentages refer to 100.
        zeitBetrValues.calcPercentage( max );

        // Seven bars; the last one in blue is the vehicle's rating.
        bewertung.setValues( zeitBetrValues );

        // The classification is turned into a translation key by FEAData.getWFKey.
        int wf = feaData.getWFClassification();
        // Erstelle und fuelle Template
        FileWriter writer = null;
        PrintWriter out = null;
        try {
            // The report file is f[0]; its images go into the directory f[1].
            writer = new FileWriter( f[0] );
            out = new PrintWriter(writer);

            // Unknown values are carried as NaN and printed through Value.printDecimal without a
            // unit or percent sign.
            String templateName = "FEA-Report.html";
            // Images are written while this array is built, so an IOException from either image
            // ends the method through the catch below.
            Object[] arguments = new Object[] { Translator.get("titileReport" ) + " " + typ,
                    getNotEmptyHtmlValue(getDenotation()),
                    Translator.get( "note" ),
                    tga ? Translator.get( "reportNoteTGA" ):Translator.get( "reportNoteTGL" ),
                    Translator.get( "vehicle" )+" "+Translator.get( "name" ),
                    Translator.get( "driver" )+" "+Translator.get( "name" ),
                    Translator.get( "chassisNumber"),
                    feaData.getDriver(),
                    (chassisNumber == null || chassisNumber.getText() == null || chassisNumber.getText().length() <= 0)
                              ? EMPTY_HTML_VALUE : ExportUtils.getLabelText( chassisNumber ),
                    Translator.get("timeIntervalFrom"),
                    Translator.get("to"),
                    Translator.get("fahrstreckeInKm"),
                    getNotEmptyHtmlValue(ExportUtils.getLabelText( fromDate )),
                    getNotEmptyHtmlValue(ExportUtils.getLabelText( toDate)),
                    Value.printDecimal( feaData.getRelMileage(),1) ,
                    Translator.get("kraftstoffverbrauch"),
                    Translator.get("kraftstoffverbrauchNote"),
                    Translator.get("fahrverbrauch"),
                    Translator.get("literPro100km"),
                    Translator.get("lproh"),
                    Translator.get("kmprol"),
                    (100 * fahrverbrauch / rel_mileage)>200 ? "?":Value.printDecimal( 100 * fahrverbrauch / rel_mileage, 1 ),
                    Translator.get("operatingConsumption1" ),
                    (100*einsatzverbrauch/rel_mileage) >200? "?":Value.printDecimal(100*einsatzverbrauch/rel_mileage,1),
                    Translator.get("standverbrauch"),
                    Value.printDecimal(fios_idl/tios_idl*3600,1),
                    Translator.get("standverbrauch") +" "+Translator.get("analysis.PTO"),
                    Value.printDecimal( fios_pto / tios_pto * 3600, 1 ),
                    Translator.get("streckenleistungProLiter" ),
                    Value.printDecimal( rel_mileage / einsatzverbrauch, 1 ),
                    getColeredHTMLValue( feaData.getVerbrauchsindex(),
                            feaData.getVerbrauchsindexFarbe() ),
                    Translator.get("standFahrzeitverh\u00ef\u00bf\u00bdltnis" ),
                    Translator.get("standFahrzeitverh\u00ef\u00bf\u00bdltnisNote"),
                    standbetriebszeit.isNaN() ? Value.printDecimal(standbetriebszeit,1)
                             : Value.printDecimal(standbetriebszeit,1) + "%",
                    getColeredHTMLValue(feaData.getStandFahrzeitIndex(), feaData.getStandFahrzeitIndexFarbe()),
                    getNotEmptyHtmlValue(feaData.getStandFahrzeitTipp()),
                    // Geschwindigkeitsprofil
                    Translator.get("speedProfile"),
                    Translator.get("speedProfileNote" ),
                    Translator.get("geschwindigkeitsbereich" ),
                    Translator.get("fahranteil"),
                    speedProfile1.get(0),
                    speedProfile1.get(2),
                    speedProfile1.get(4),
                    speedProfile1.get(1),
                    speedProfile1.get(3),
                    speedProfile1.get(5),
                    getColeredHTMLValue( feaData.getGeschwindigkeitsindex(),
                            feaData.getGeschwindigkeitsindexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getGeschwindigkeitsindexTipp()),
                    Translator.get("speedProfileNote4") + " " + ">" + " "
                    + (feaData.getProfilGeschw().getRangeBegins()[(feaData.getReportHighSpeedIndices().get(0).intValue())]-1)
                    + " " + Translator.get("kmh"),
                    speedProfile2.get(0),
                    speedProfile2.get(2),
                    speedProfile2.get(4),
                    speedProfile2.get(1),
                    speedProfile2.get(3),
                    speedProfile2.get(5),
                    getColeredHTMLValue( feaData.getOverspeedindex(), feaData.getOverspeedindexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getOverspeedindexTipp()),
                    // Drehzahl-Profil
                    Translator.get("RPMProfile"),
                    MessageFormat.format(Translator.get("RPMProfileNote"),
                        new String[]{ Integer.toString(minDrZahl>0 ? minDrZahl : tga ? 1000 : 1200) }),
                    Translator.get("drehzahlbereich" ),
                    Translator.get("anteilMotorbetrieb" ),
                    drehzahlProfile.get(0),
                    drehzahlProfile.get(2),
                    drehzahlProfile.get(6),
                    drehzahlProfile.get(8),
                    drehzahlProfile.get(1),
                    drehzahlProfile.get(3),
                    drehzahlProfile.get(5),
                    drehzahlProfile.get(7),
                    drehzahlProfile.get(9),
                    getColeredHTMLValue( feaData.getDrehzahlindex(), feaData.getDrehzahlindexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getDrehzahlindexTipp()),
                    // Wirtschaftlichkeitsvergleich
                    Translator.get("operatingEfficienty1"),
                    Translator.get("operatingEfficientyNote"),
                    Translator.get("efftime.poor"),
                    Translator.get("efftime.accept"),
                    Translator.get("efftime.good"),
                    Translator.get("efftime.bad"),
                    Double.isNaN(p78) ? Value.printDecimal(p78,1) : Value.printDecimal( p78, 1 ) + "%",
                    Double.isNaN(p79) ? Value.printDecimal(p79,1) : Value.printDecimal( p79, 1 ) + "%",
                    Double.isNaN(p80) ? Value.printDecimal(p80,1) : Value.printDecimal( p80, 1 ) +"%",
                    Double.isNaN(p81) ? Value.printDecimal(p81,1) : Value.printDecimal( p81, 1 ) + "%",
                    getColeredHTMLValue( feaData.getOekobandindex(), feaData.getOekobandindexFarbe() ),
                    // Fahren mit/ohne Tempomat
                    Translator.get("fahrenMitOhneTempomat"),
                    Translator.get("fahrenMitOhneTempomatNote"),
                    Translator.get("driving") + " " + Translator.get("withoutCruiseControl") ,
                    Translator.get("driving") + " " + Translator.get("withCruiseControl"),
                    Value.printDecimal(100 * tios_drv / fahrzeitGesamt, 1) + "%",
                    Value.printDecimal(100 * tios_cc / fahrzeitGesamt, 1) + "%",
                    getColeredHTMLValue( feaData.getTempomatindex(), feaData.getTempomatindexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getTempomatindexTipp()),
                    Translator.get("consumption" ),
                    Translator.get("fahrenMitOhneTempomatNote1"),
                    (100 * fios_drv / dios_drv) >200 ? "?" : Value.printDecimal(100*fios_drv/dios_drv,1),
                    (100 * fios_cc / dios_cc) >200 ? "?" : Value.printDecimal(100*fios_cc/dios_cc,1),
                    getColeredHTMLValue( feaData.getTempomatVerbrauchIndex(),
                            feaData.getTempomatVerbrauchIndexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getTempomatVerbrauchIndexTipp()),
                    // Schubbetrieb
                    Translator.get("schubbetrieb"),
                    Translator.get("schubbetriebNote"),
                    Translator.get("fahranteilSchubbetrieb"),
                    wegSchubbetriebValue!=null ? Value.printDecimal(wegSchubbetriebValue,1)+" km":Value.printDecimal(Double.NaN,1),
                    schubanteilProStreckeValue!=null ? Value.printDecimal(schubanteilProStreckeValue,1)+"%":Value.printDecimal(Double.NaN,1),
                    getColeredHTMLValue( feaData.getSchubindex(), feaData.getSchubindexFarbe() ),
                    getNotEmptyHtmlValue(feaData.getSchubindexTipp()),
                            // Gaspedal-Profil
                            Translator.get("accPedalProfileTitle"),
                            Translator.get("accPedalProfileNote"),
                            Translator.get("gaspedalbereich" ),
                            gaspedalProfile.get(0),
                            gaspedalProfile.get(2),
                            gaspedalProfile.get(4),
                            gaspedalProfile.get(6),
                            gaspedalProfile.get(8),
                            gaspedalProfile.get(1),
                            gaspedalProfile.get(3),
                            gaspedalProfile.get(5),
                            gaspedalProfile.get(7),
                            gaspedalProfile.get(9),
                            getColeredHTMLValue( feaData.getGasPedalindex(), feaData.getGaspedalindexFarbe() ),
                            getNotEmptyHtmlValue(feaData.getGaspedalindexTipp()),
                            // Gesamtbremsweg
                            Translator.get("gesamtbremsweg" ),
                            Translator.get("gesamtbremswegNote"),
                            Translator.get("brZurStrecke" ),
                            Double.isNaN(rel_mileage) ? Value.printDecimal(Double.NaN,2) : Value.printDecimal(rel_mileage,2)+" km",
                            Double.isNaN(gesamtbremsweg) ? Value.printDecimal(Double.NaN,2) : Value.printDecimal(gesamtbremsweg,2)+" km",
                            Double.isNaN(bremswegAnteil) ? Value.printDecimal(bremswegAnteil,1) : Value.printDecimal(bremswegAnteil,1)+"%",
                            getColeredHTMLValue( feaData.getGesamtbremswegindex(),
                                    feaData.getGesamtbremswegindexFarbe() ),
                            // Bremsen
                            Translator.get("bremsen" ),
                            Translator.get("bremsenNote"),
                            Translator.get("bremsanteilMotorbremse" ),
                            Translator.get("bremsanteilRetarder" ),
                            Translator.get("bremsanteilBetriebsbremse" ),
                            Double.isNaN(bremsanteilMotorbremse) ? Value.printDecimal(bremsanteilMotorbremse,1)
                              : Value.printDecimal(bremsanteilMotorbremse,1)+"%",
                            Double.isNaN(bremsanteilRetarder) ? Value.printDecimal(bremsanteilRetarder,1)
                               : Value.printDecimal(bremsanteilRetarder,1)+"%",
                            Double.isNaN(bremsanteilBetriebsbremse) ? Value.printDecimal(bremsanteilBetriebsbremse,1)
                               : Value.printDecimal(bremsanteilBetriebsbremse,1)+"%",
                            Double.isNaN(by3) ? Value.printDecimal(Double.NaN,1) : Value.printDecimal(by3,1)+" km",
                            Double.isNaN(cb3) ? Value.printDecimal(Double.NaN,1) : Value.printDecimal(cb3,1)+" km",
                            Double.isNaN(ce3) ? Value.printDecimal(Double.NaN,1) : Value.printDecimal(ce3,1)+" km",
                            getColeredHTMLValue( feaData.getBremsindex(), feaData.getBremsindexFarbe() ),
                            getNotEmptyHtmlValue(feaData.getBremsindexTipp()),
                            // Kurbelwellenumdrehungen
                            Translator.get("durchschKurbelwellenumdrehungen" ),
                            Translator.get("durchschKurbelwellenumdrNote" ),
                            Translator.get("durchschKurbelwellenumdrKm" ),
                            Value.printDecimal(durchKurbelwellenumdr,0),
                            getColeredHTMLValue( feaData.getKurbelwellenindex(),
                                    feaData.getKurbelwellenindexFarbe() ),
                            Translator.get("orientierungswerte" ),
                            kurbText0,
                            kurbValue0,
                            kurbText1,
                            kurbValue1,
                            kurbText2,
                            kurbValue2,
                            kurbText3,
                            kurbValue3,
                            // Wirtschaftlichkeitsfaktor
                            Translator.get("wirtschaftlichkeitsfaktor" ),
                            Translator.get("wirtschaftlichkeitsfaktorNote"),
                            Translator.get("literTonne" ),
                            Value.printDecimal(literTonne,2),
                            getColeredHTMLValue( feaData.getWirtschaftlichkeitsindex(),
                                    feaData.getWirtschaftlichkeitsindexFarbe() ),
                            getNotEmptyHtmlValue(feaData.getWirtschaftlichkeitsindexTipp()),
                            Translator.get("bewertungWirtsch" ),
                            Translator.get("bewertungWirtschNote" ),
                            saveImageAndCreateReportImage(bewertung, f[1], "bewertung.png", bewertung.getTitle().getText()),
                            Translator.get( "fahrweiseBewertung" ) + " "
                            + Translator.get( FEAData.getWFKey( wf ) ) + ".",
                            drehzahlProfile.get(4),
                            Translator.get("anteilStandbetriebszeit" ),
                            ExportUtils.saveImageAndCreateHTMLCode(SwingBuilder.getString("reportBannerImage", Resource.get()),
                                   f[1], null, null, SwingBuilder.getInt("reportBannerHTMLWidth", Resource.get()), SwingBuilder.getInt("reportBannerHTMLHeigth", Resource.get())),
                            Translator.get("anteilStandbetriebszeitPTO" ),
                            ptozeit.isNaN() ? Value.printDecimal(ptozeit,1) : Value.printDecimal(ptozeit,1)+ "%"
            };
            // Fills the template with the arguments, passing true as the third argument.
            out.print( TemplateManager.fillTemplate(templateName, arguments, true) );
            out.flush();
            // The file is returned from inside the try; finally still closes both writers.
            return f[0];
        }
        catch (IOException e) {
            // Only I/O failures are caught here; runtime exceptions from the data or the template
            // reach the caller.
            logger.error("Error reporting FEA-Vehicle to HTML", e);
        }
        finally {
            if (out != null) {
                // Closing the PrintWriter also closes the FileWriter beneath it.
                out.close();
            }
            if (writer != null) {
                try {
                    // The second close is guarded on its own.
                    writer.close();
                }
                catch (IOException e) {/**/}
            }
        }
        // Reached only after a logged IOException.
        return null;
    }


    /**
     * Chooses the template from what is shown. Details with the checkbox selected give
     * FEA-Vehicle-Full with diagrams; details without it give FEA-Vehicle-Basis; hidden details
     * give the plain FEA-Vehicle with diagrams. The ESWF table image is included only when details
     * are shown.
     */
    protected File exportHTML(File[] f) {
        // Same writer handling as reportHTML.
        FileWriter writer = null;
        PrintWriter out = null;
        try {
            // The page goes to f[0]; images go into f[1].
            writer = new FileWriter( f[0] );
            out = new PrintWriter(writer);

            // flagDiagrams decides whether the nine charts are written as images.
            boolean flagDiagrams = false;
            // flagDetails decides whether the ESWF table image is written.
            boolean flagDetails = false;

            String templateName = null;
            // The details panel's visibility, set by updateView, chooses the template.
            if (details.isVisible()) {
                if (feaCheckbox.isSelected()) {
                    // Details with charts: the full template.
                    templateName = "FEA-Vehicle-Full.html";
                    flagDiagrams = true;
                } else {
                    // Details without charts: the basis template, without chart images.
                    templateName = "FEA-Vehicle-Basis.html";
                }
                flagDetails = true;
            } else {
                // Without details the plain template is used and always gets the charts.
                templateName = "FEA-Vehicle.html";
                flagDiagrams = true;
            }

            // Stands in for images that are not exported, so the argument positions are the same
            // in every template.
            TemplateManager.HTMLCode empty = new TemplateManager.HTMLCode();
            // Strictly positional; the empty strings reserve slots the templates expect. Adding or
            // removing an entry shifts every later placeholder.
            Object[] arguments = new Object[] {
                    Translator.get("vehicleAnalysis"),
                    "",
                    Translator.get( "fea.vehicleData" ),
                    ExportUtils.getLabelText( typeLabel ), ExportUtils.getLabelText( type ),
                    ExportUtils.getLabelText( totalEngineTimeLabel ),
                    ExportUtils.getLabelText( totalEngineTimeValue ),
                    ExportUtils.getLabelText( totalConsumptionLabel ),
                    ExportUtils.getLabelText( totalConsumption ) + " "+ ExportUtils.getLabelText( totalConsumptionUnit ),

                    ExportUtils.getLabelText( chassisNumberLabel ),
                    ExportUtils.getLabelText( chassisNumber ),
                    ExportUtils.getLabelText( totalMileageLabel ),
                    ExportUtils.getLabelText( totalMileage ) + " "+ ExportUtils.getLabelText( totalMileageUnit ),

                    ExportUtils.getLabelText( averageConsumptionLabel ),
                    ExportUtils.getLabelText( averageConsumption ) + " "+ ExportUtils.getLabelText( averageConsumptionUnit ),
                    "",
                    "",
                    "",
                    ExportUtils.getBorderText( operatingComponent ),

                    Translator.get("tour.date"),
                    Translator.get("tour.time"),
                    Translator.get("tour.place"),
                    Translator.get("tour.kilometer"),
                    Translator.get("analysis.operatingBegin"),
                    ExportUtils.getLabelText( operatingBeginDate  ),
                    ExportUtils.getLabelText( operatingBeginTime ),
                    ExportUtils.getLabelText( placeFrom ),
                    ExportUtils.getLabelText( kilometerBegin ),
                    ExportUtils.getLabelText( sumOperatingConsumptionLabel ),
                    ExportUtils.getLabelText(sumOperatingConsumption),
                    ExportUtils.getLabelText(sumOperatingConsumptionUnit),

                    Translator.get("analysis.operatingEnd"),
                    ExportUtils.getLabelText( operatingEndDate ),
                    ExportUtils.getLabelText(operatingEndTime),
                    ExportUtils.getLabelText( placeTo ),
                    ExportUtils.getLabelText( kilometerEnd ),
                    "",
                    "",
                    "",

                    Translator.get("analysis.operatingTime"),
                    ExportUtils.getLabelText( operatingTime),
                    "",
                    "",

                    ExportUtils.getLabelText(averageOperatingSpeedLabel),
                    ExportUtils.getLabelText(averageOperatingSpeed),
                    ExportUtils.getLabelText(averageOperatingSpeedUnit),

                    ExportUtils.getLabelText(averageDrivingSpeedLabelLabel),
                    ExportUtils.getLabelText(averageDrivingSpeedLabel),
                    ExportUtils.getLabelText(averageDrivingSpeedLabelUnit),


                    // Tabelle
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[1] ),
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[2] ),
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[3] ),
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[4] ),
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[5] ),
                    ExportUtils.getLabelText( (JLabel)operatingTableHeader[6] ),

                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[0][7]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[1][7]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[2][7]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[3][7]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[4][7]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][0]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][1]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][2]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][3]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][4]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][5]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][6]),
                    ExportUtils.getLabelText( (JLabel)operatingDataRows[5][7]),

                    "",
                    "",
                    "",

                    ExportUtils.getLabelText(engineTimeLabel),
                    ExportUtils.getLabelText(engineTime),

                    ExportUtils.getLabelText(maxOilTempLabel),
                    ExportUtils.getLabelText(maxOilTemp) + " " + ExportUtils.getLabelText(maxOilTempUnit),

                    "",
                    "",
                    "",

                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( timeOperatingState, f[1],
                            "timeOpState.png", timeOperatingState.getTitle().getText()) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( consumptionOperatingState, f[1],
                        "consOpState.png",consumptionOperatingState.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( operatingEfficienty, f[1],
                        "opEff.png", operatingEfficienty.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( rpmProfile, f[1],
                        "rpmProfile.png", rpmProfile.getTitle().getText()) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( accPedalProfile, f[1],
                        "accPedalProfile.png", accPedalProfile.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( speedProfile, f[1],
                        "speedProfile.png", speedProfile.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( brakeChart1, f[1],
                        "brakeChart1.png", brakeChart1.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( brakeChart2, f[1],
                        "brakeChart2.png", brakeChart2.getTitle().getText() ) : empty,
                    flagDiagrams ? ExportUtils.saveImageAndCreateHTMLCode( fuelChart, f[1],
                        "fuelChart.png", fuelChart.getTitle().getText() ) : empty,

                    ExportUtils.getLabelText( maintenanceFixedLabel ),
                    ExportUtils.getLabelText( maintenanceDueLabel ),
                    "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    ExportUtils.getBorderText(info).isEmpty() ? Translator.get("evaluationInterval") : ExportUtils.getBorderText(info),
                    ExportUtils.getLabelText(fromDate),
                    Translator.get("to"),
                    ExportUtils.getLabelText(toDate),

                    flagDetails? ExportUtils.saveImageAndCreateHTMLCode( table, f[1], "eswf.png",
                             null) : empty,

                    Translator.get("verbrauchswerte"),
                    "", "", "", "", "", "", "", "", "", "", "", "", "", "",

                    Translator.get("streckenZeitenGeschw"),
                    "", "", "", "", "", "", "", "", "", "",

                    Translator.get("standfahrzeit"),
                    ExportUtils.getLabelText(standfahrzeit),
                    Translator.get("overspeed"),
                    ExportUtils.getLabelText(overspeed),

                    Translator.get( "analysis.driving" ),
                    Translator.get( "anzAnfahrten" ),

                    ExportUtils.getLabelText( anzAnfahrten ),
                    Translator.get( "streckeProAnfahrt" ),
                    ExportUtils.getLabelText( streckeProAnfahrt),
                    Translator.get( "anzSchaltungen" ),
                    ExportUtils.getLabelText( anzSchaltungen ),
                    Translator.get( "schaltungenProKm" ),
                    ExportUtils.getLabelText( schaltungenProKm),
                    Translator.get( "durchschMotordrehzahl" ),
                    ExportUtils.getLabelText( durchschMotordrehzahl),
                    Translator.get( "kurbelwellProStrecke" ),
                    ExportUtils.getLabelText( kurbelwellProStrecke),
                    Translator.get( "motorbremsweg" ),
                    ExportUtils.getLabelText( motorbremsweg),
                    Translator.get( "retarderbremsweg" ),
                    ExportUtils.getLabelText(retarderbremsweg),
                    Translator.get( "betriebsbremsweg" ),
                    ExportUtils.getLabelText(betriebsbremsweg),
                    Translator.get( "wegSchubbetrieb" ),
                    ExportUtils.getLabelText(wegSchubbetrieb),
                    Translator.get( "motorbrProStrecke" ),
                    ExportUtils.getLabelText( motorbrProStrecke),
                    Translator.get( "retarderbrProStrecke" ),
                    ExportUtils.getLabelText( retarderbrProStrecke),
                    Translator.get( "betriebsbrProStrecke" ),
                    ExportUtils.getLabelText( betriebsbrProStrecke),
                    Translator.get( "schubanteilProStrecke" ),
                    ExportUtils.getLabelText( schubanteilProStrecke),
                    "",
                    ""
            };
            // Every value is the displayed label text, so "?", "N/A" and the translated unknown
            // text appear in the page as shown.
            out.print(TemplateManager.fillTemplate(templateName, arguments, true) );
            out.flush();
            // The HTML file is returned after writing.
            return f[0];
        }
        catch (IOException e) {
            // Logged, and null is returned.
            logger.error( "Error exporting FEA-Vehicle to HTML", e );
        } finally {
            // Closed the same way as in reportHTML.
            if (out != null) {
                out.close();
            }
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException e) {/**/}
            }
        }
        // Only reached after an IOException.
        return null;
    }


    /**
     * Returns six rows: index 0 holds the headers, 1 the values, 5 the evaluation interval; the
     * other rows stay null. Each header is added together with exactly one value, so both rows
     * have the same length. Missing numbers are written as "-".
     */
    protected Object[][] getCSVData() {
        // No CSV data while nothing valid is loaded.
        if (!isValid) {
            return null;
        }

        // Rows 2 to 4 are left null.
        Object[][] result = new Object[6][];
        // Row 5: caption, start, "to", end.
        ArrayList<String> timeInterval = new ArrayList<String>();
        ArrayList<String> header = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        // The patterns are lower-cased for the column caption only; the values are the label texts
        // as shown.
        String datePattern = Translator.get("dateFormat").toLowerCase();
        // The pattern names go into the header only.
        String timePattern = Translator.get("timeFormatShort").toLowerCase();
        String dateTimePattern = datePattern + " " + timePattern;
        // The translated "amount" is the unit of the count columns.
        String amount = Translator.get("amount");

        // Begin date and time are joined into one column.
        header.add( Translator.get("analysis.operatingBegin") + " [" + dateTimePattern + "]" );
        // The trim drops the space when both parts are empty.
        values.add( (operatingBeginDate.getText() + " " + operatingBeginTime.getText()).trim() );

        header.add( Translator.get("analysis.operatingEnd") + " [" + dateTimePattern + "]" );
        values.add( (operatingEndDate.getText() + " " + operatingEndTime.getText()).trim() );

        header.add( Translator.get("tour.kilometer") + " " + Translator.get("analysis.operatingBegin") + " [km]" );
        // One decimal, or "-".
        values.add( kilometerBeginValue != null ?
                  CSVFormatter.printDecimal(kilometerBeginValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("tour.kilometer") + " " + Translator.get("analysis.operatingEnd") + " [km]" );
        values.add( kilometerEndValue != null ?
                     CSVFormatter.printDecimal(kilometerEndValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("averageOperatingSpeed") + " [km/h]" );
        // Two decimals, like the label.
        values.add( averageOperatingSpeedValue != null ?
                CSVFormatter.printDecimal(averageOperatingSpeedValue, 2) : DEFAULT_VALUE );

        header.add( Translator.get("averageDrivingSpeed") + " [km/h]" );
        // No decimals.
        values.add( averageDrivingSpeed != null ?
                CSVFormatter.printDecimal(averageDrivingSpeed, 0) : DEFAULT_VALUE );

        header.add( Translator.get("ascii.sumOperatingConsumption") + " [l]" );
        values.add( sumOperatingConsumptionValue != null ?
                CSVFormatter.printDecimal(sumOperatingConsumptionValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("totalDrivingTime") + " [hh:mm:ss]" );
        // hh:mm:ss without the option set by printTime's second argument.
        values.add( totalDrivingTimeValue != null ?
                TimeValue.printTime(totalDrivingTimeValue.intValue(), false) : DEFAULT_VALUE );

        header.add( Translator.get("consumption") + " - " + Translator.get("totalStandingTime")
                + " [l]" );
        // Litres with one decimal.
        values.add( consumptionTotalStandingTimeValue != null ?
                CSVFormatter.printDecimal(consumptionTotalStandingTimeValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("consumption") + " - " + Translator.get("idleTime")
                + " " + Translator.get("analysis.idle") + " [l]" );
        values.add( consumptionIdleStandingTimeValue != null ?
             CSVFormatter.printDecimal(consumptionIdleStandingTimeValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("consumption") + " - " + Translator.get("idleTime")
                + " " + Translator.get("analysis.PTO") + " [l]" );
        values.add( consumptionPTOStandingTimeValue != null ?
             CSVFormatter.printDecimal(consumptionPTOStandingTimeValue, 1) : DEFAULT_VALUE );

        // The time and consumption columns come from the chart lists, so they are empty after
        // clear().
        ValueList vl = timeOperatingState.getValueList();
        ValueList vl2 = consumptionOperatingState.getValueList();

        header.add( Translator.get("time") + " - " + Translator.get("withoutCruiseControl")
                + " [hh:mm:ss]" );
        // The first bar is driving without cruise control.
        values.add( vl != null && vl.size() >= 1 ?
                ((TimeValue)vl.getValue(0)).printValue( false ) : DEFAULT_VALUE );
        header.add( Translator.get("consumption") + " - " + Translator.get("withoutCruiseControl")
                + " [l]");
        // The litres of the same mode from the consumption chart.
        values.add( vl2 != null && vl2.size() >= 1 ?
                CSVFormatter.printDecimal(vl2.getValue(0).getValue(), 1) : DEFAULT_VALUE );

        header.add( Translator.get("time") + " - " + Translator.get("withCruiseControl")
                + " [hh:mm:ss]" );
        // The second bar is driving with cruise control.
        values.add( vl!=null && vl.size()>=2 ?
                ((TimeValue)vl.getValue( 1 )).printValue( false) : DEFAULT_VALUE );
        header.add(Translator.get("consumption") + " - " + Translator.get("withCruiseControl")
                + " [l]" );
        values.add( vl2 != null && vl2.size() >= 2 ?
                CSVFormatter.printDecimal(vl2.getValue(1).getValue(), 1) : DEFAULT_VALUE );

        header.add( Translator.get("idleTimePTO") + " [hh:mm:ss]" );
        // The third bar is standing with PTO.
        values.add( vl!=null && vl.size()>=3 ?
                ((TimeValue)vl.getValue( 2 )).printValue( false) : DEFAULT_VALUE );

        header.add( Translator.get("idleTime") + " " + Translator.get("analysis.idle")
                + " [hh:mm:ss]" );
        // The fourth bar is idling.
        values.add( vl!=null && vl.size()>=4 ?
                ((TimeValue)vl.getValue( 3 )).printValue( false) :  DEFAULT_VALUE );

        if (durchschMotordrehzahlValue != null) {
          // The header is the same in both branches, so the column always exists.
          header.add( Translator.get("durchschMotordrehzahl") + " [rpm]" );
          // Without revolution data the stored value is replaced by "-".
          values.add( feaData.isEngineRevAvailable() ?
                  CSVFormatter.printDecimal(durchschMotordrehzahlValue, 2) : DEFAULT_VALUE );
        } else {
            header.add( Translator.get("durchschMotordrehzahl" ) + " [rpm]" );
            values.add( DEFAULT_VALUE );
        }

        if (kurbelwellProStreckeValue != null) {
            // Revolutions per km, also guarded by isEngineRevAvailable.
            header.add( Translator.get("kurbelwellProStrecke" ) );
            values.add( feaData.isEngineRevAvailable() ?
                    CSVFormatter.printDecimal(kurbelwellProStreckeValue, 2) : DEFAULT_VALUE );
        } else {
            header.add( Translator.get("kurbelwellProStrecke" ) );
            values.add( DEFAULT_VALUE );
        }

        header.add( Translator.get("maxOilTemp") + " [\u00ef\u00bf\u00bdC]" );
        // One decimal, or "-".
        values.add( maxOilTempValue!=null ?
                CSVFormatter.printDecimal(maxOilTempValue, 1) : DEFAULT_VALUE );

        header.add( Translator.get("csv.engineTime") + " [hh:mm:ss]" );
        // Engine time of the window in hh:mm:ss.
        values.add( engineTimeValue!=null ?
                TimeValue.printTime(engineTimeValue, false) : DEFAULT_VALUE );

        // Whether the switch count is known.
        boolean visible = anzSchaltungenValue!=null;
        header.add( Translator.get("anzSchaltungen" ) + " [" + amount + "]" );
        // Printed as a plain integer.
        values.add( visible ? Integer.toString(anzSchaltungenValue) : DEFAULT_VALUE );

        // Switches per km are written only when the switch count itself is known.
        visible &= schaltungenProKmValue!=null;
        header.add( Translator.get("schaltungenProKm" ) );
        values.add( visible ?
             CSVFormatter.printDecimal(schaltungenProKmValue.doubleValue(), 2) : DEFAULT_VALUE );

        // One column per speed bin, named after its description.
        ValueList speed =  speedProfile.getValueList();
        if (speed != null) {
            Iterator<?> i = speed.iterator();
            while (i.hasNext()) {
                // The profile lists are cast to TimeValue; each entry is a time.
                TimeValue v = (TimeValue)i.next();
                header.add( Translator.get("speedProfile") + " " + StringUtilities
                        .replace(v.getDescription(), '\n', ' ' ) + " [hh:mm:ss]" );
                values.add( v.printValue( false ) );
            }
        }

        // One column per gas-pedal bin.
        ValueList acc =  accPedalProfile.getValueList();
        if (acc != null) {
            Iterator<?> i = acc.iterator();
            while (i.hasNext()) {
                TimeValue v = (TimeValue)i.next();
                header.add(Translator.get("accPedalProfileTitle") + " " + v.getDescription()
                        + " [hh:mm:ss]" );
                values.add( v.printValue( false ) );
            }
        }

        // One column per rpm bin, with the suffix " /min" in the header.
        ValueList rpm =  rpmProfile.getValueList();
        if(rpm != null) {
            Iterator<?> i = rpm.iterator();
            while (i.hasNext()) {
                TimeValue v = (TimeValue)i.next();
                header.add(Translator.get("RPMProfile") + " " + v.getDescription() + " /min [hh:mm:ss]" );
                values.add( v.printValue( false ) );
            }
        }

        // Counts and durations are interleaved per brake index. Distance columns for engine brake,
        // retarder and service brake are added only at indices 0 to 2, and only when details are
        // visible. With fewer than three brake entries, the later distance columns are missing.
        ValueList brT =  brakeChart1.getValueList();
        ValueList brC =  brakeChart2.getValueList();
        // Example: 3 durations and 4 counts give four passes; the fourth writes only a count.
        int max = Math.max( brT != null ? brT.size() : 0, brC!=null?brC.size():0);
        for (int i = 0; i < max; i++) {
            // The count comes first for each index.
            if (brC != null && i < brC.size()) {
                IntValue v = (IntValue)brC.getValue( i );
                header.add( v.getDescription() + " [" + amount + "]" );
                values.add( Long.toString(v.getIntValue()) );
            }
            // Then the duration at the same index.
            if (brT != null && i < brT.size()) {
                TimeValue v = (TimeValue)brT.getValue( i );
                header.add( v.getDescription() + " [hh:mm:ss]" );
                values.add( v.printValue( false ) );
            }
            // Only with details are brake distances added.
            if (details.isVisible()) {
                switch (i) {
                    case 0:
                        // Engine brake distance, after index 0.
                        header.add( Translator.get("motorbremsweg" ) + " [km]" );
                        values.add( motorbremswegValue != null ?
                              CSVFormatter.printDecimal(motorbremswegValue.doubleValue(), 1) : DEFAULT_VALUE );
                        break;
                    case 1:
                        // Retarder distance, after index 1.
                        header.add( Translator.get("retarderbremsweg" ) + " [km]" );
                        values.add( retarderbremswegValue != null ?
                              CSVFormatter.printDecimal(retarderbremswegValue.doubleValue(), 1) : DEFAULT_VALUE );
                        break;
                    case 2:
                        // Service brake distance, after index 2.
                        header.add( Translator.get("betriebsbremsweg" ) + " [km]" );
                        values.add( betriebsbremswegValue != null ?
                              CSVFormatter.printDecimal(betriebsbremswegValue.doubleValue(), 1) : DEFAULT_VALUE );
                        break;
                }
            }
        }
        if (details.isVisible()) {
            // Overrun distance and share follow with details only.
            header.add( Translator.get("wegSchubbetrieb" ) + " [km]" );
            values.add( wegSchubbetriebValue != null ?
                  CSVFormatter.printDecimal(wegSchubbetriebValue.doubleValue(), 1) : DEFAULT_VALUE );
            header.add( Translator.get("schubanteilProStrecke" ) + " [%]" );
            values.add( schubanteilProStreckeValue != null ?
                  CSVFormatter.printDecimal(schubanteilProStreckeValue.doubleValue(), 2) : DEFAULT_VALUE );
        }
        // Percentages are recomputed from the chart values before export.
        ValueList opEff = operatingEfficienty.getValueList();
        // Shares are recomputed from the pie values before they are written.
        opEff.calcPercentage();
        int count = opEff.size();
        // One column per efficiency class with two decimals.
        for (int i = 0; i < count; i++) {
            FloatValue v = (FloatValue)opEff.getValue( i );
            header.add( Translator.get("operatingEfficienty" ) + " (" + v.getDescription() + ") [%]" );
            values.add( CSVFormatter.printDecimal(v.getPercentage(), 2) );
        }

        header.add( Translator.get("analysis.totalMileage" ) + " [km]" );
        // Lifetime mileage with one decimal.
        values.add( CSVFormatter.printDecimal(totalMileageValue,1 ));

        header.add( Translator.get( "vehicle" ) );
        // Null when the denotation is blank.
        values.add( getDenotation() );

        header.add( Translator.get("analysis.type" ) );
        // Type and chassis are copied from the labels as shown, including the ambiguous suffix.
        values.add( ExportUtils.getLabelText( type ) );

        header.add( Translator.get( "chassisNumber" ) );
        values.add( ExportUtils.getLabelText( chassisNumber ) );

        // ZGG, gradient, litres per tonne, overspeed and the start values follow with details
        // only.
        if (details.isVisible()) {
            header.add( Translator.get("zgg" ) + " [t]" );
            values.add( zggValue != null ?
                    CSVFormatter.printDecimal(zggValue, 0) : DEFAULT_VALUE );

            header.add( Translator.get("steigung" ) + " [%]" );
            // Gradient with two decimals.
            values.add( steigungValue != null ?
                    CSVFormatter.printDecimal(steigungValue, 2) : DEFAULT_VALUE );

            header.add( Translator.get("literTonne" ) );
            values.add( literTonneValue != null ?
                    CSVFormatter.printDecimal(literTonneValue, 2) : DEFAULT_VALUE );

            header.add( Translator.get("overspeed" ) + " [%]" );
            values.add( overspeedValue != null ?
                    CSVFormatter.printDecimal(overspeedValue, 2) : DEFAULT_VALUE );

            header.add( Translator.get("anzAnfahrten" ) );
            values.add( anzAnfahrtenValue != null ?
                    CSVFormatter.printDecimal(anzAnfahrtenValue, 0) : DEFAULT_VALUE );

            header.add( Translator.get("streckeProAnfahrt" ) );
            values.add( streckeProAnfahrtValue != null ?
                    CSVFormatter.printDecimal(streckeProAnfahrtValue, 1) : DEFAULT_VALUE );
        }

        // Six extra columns when the setting is on; each writes "-" when its availability flag is
        // false.
        if (ZUSATZAUSGABEN_FUER_MAN) {
                  header.add( "Drehmoment Verweildauer im Zugbetrieb Class 1 [s]" );
                  values.add( feaData.isDrehmomentVerweildauerKlasse1Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentVerweildauerKlasse1(), 1) : DEFAULT_VALUE );
                  header.add( "Drehmoment Verweildauer im Zugbetrieb Class 2 [s]" );
                  values.add( feaData.isDrehmomentVerweildauerKlasse2Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentVerweildauerKlasse2(), 1) : DEFAULT_VALUE );
                  header.add( "Drehmoment Verweildauer im Zugbetrieb Class 3 [s]" );
                  values.add( feaData.isDrehmomentVerweildauerKlasse3Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentVerweildauerKlasse3(), 1) : DEFAULT_VALUE );
                  header.add( "Drehmoment Fahrstrecke im Zugbetrieb Class 1 [km]" );
                  values.add( feaData.isDrehmomentFahrstreckeKlasse1Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentFahrstreckeKlasse1(), 1) : DEFAULT_VALUE );
                  header.add( "Drehmoment Fahrstrecke im Zugbetrieb Class 2 [km]" );
                  values.add( feaData.isDrehmomentFahrstreckeKlasse2Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentFahrstreckeKlasse2(), 1) : DEFAULT_VALUE );
                  header.add( "Drehmoment Fahrstrecke im Zugbetrieb Class 3 [km]" );
                  values.add( feaData.isDrehmomentFahrstreckeKlasse3Available() ?
                              CSVFormatter.printDecimal(feaData.getDrehmomentFahrstreckeKlasse3(), 1) : DEFAULT_VALUE );
        }

        // These columns copy the label text from the operating table, so a capped value appears as
        // "?".
        header.add( Translator.get("averageConsumption") + " - " + Translator.get("withoutCruiseControl")+ " [l/100km]" );
        // Label text from the operating table, including "?" for a capped value.
        values.add( operatingDataRows[1][6]!=null?
                ((JLabel)operatingDataRows[1][6]).getText(): DEFAULT_VALUE );

        header.add( Translator.get("averageConsumption") + " - " + Translator.get("withCruiseControl")+ " [l/100km]" );
        // The cruise-control row's average.
        values.add(operatingDataRows[2][6]!=null?
                ((JLabel)operatingDataRows[2][6]).getText(): DEFAULT_VALUE );

        header.add( Translator.get("averageConsumption") + " - " + Translator.get("analysis.idle")+ " [l/h]" );
        // The idle row's l/h value.
        values.add(operatingDataRows[4][6]!=null?
                   ((JLabel)operatingDataRows[4][6]).getText(): DEFAULT_VALUE );

        header.add( Translator.get("averageConsumption") + " - " + Translator.get("analysis.PTO")+ " [l/h]" );
        // The PTO row's l/h value.
        values.add(operatingDataRows[5][6]!=null?
                   ((JLabel)operatingDataRows[5][6]).getText(): DEFAULT_VALUE );

        if (ZUSATZAUSGABEN_FUER_MAN) {
            header.add( Translator.get("relDistance") + " - " + Translator.get("withoutCruiseControl")+ " [km]" );
            // Driving distances without and with cruise control.
            values.add( feaData != null ? CSVFormatter.printDecimal(feaData.getDiosDrive(), 1) : DEFAULT_VALUE );

            header.add( Translator.get("relDistance") + " - " + Translator.get("withCruiseControl")+ " [km]" );
            values.add( feaData != null ? CSVFormatter.printDecimal(feaData.getDiosCC(), 1) : DEFAULT_VALUE );
        }

        timeInterval
          .add( (ExportUtils.getBorderText(info).isEmpty()) ? Translator.get("evaluationInterval"): ExportUtils.getBorderText(info) );
        // The interval dates as shown in the labels.
        timeInterval.add( ExportUtils.getLabelText( fromDate ) );
        timeInterval.add( Translator.get("to") );
        timeInterval.add( ExportUtils.getLabelText( toDate ) );

        // Header and value rows have the same length.
        result[0] = header.toArray();
        result[1] = values.toArray();
        // The interval goes into row 5.
        result[5] = timeInterval.toArray();
        return result;
    }


    /**
     * Warnstufen fuer die Wartungsdaten setzen:
     * 0 - normal
     * 1 - Wartung bald faellig
     * 2 - Wartung faellig
     * 3 - Wartung ueberfaellig
     */
    private void setMaintenanceWarning(Value value, JLabel label) {

        // Faellig-Stufen des Servers werden verwendet, wenn moeglich
        if (logger.isDebugEnabled()) {
            // Only for logging; the level itself is chosen below with the same test.
            if (MAINT_WARN_BY_SERVER && value.getDueStatus() != null) {
                // Logs the status delivered with the value.
                logger.debug( value.getDescription() + ": Warning by server: "
                        + value.getDueStatus() );
            } else {
                // Logs that the client rules apply.
                logger.debug( value.getDescription() + ": Warning by client." );
            }
        }

        // A server status, when enabled and present, overrides every client rule below.
        int warningLevel = 0;

        // Dates are rated by day or by month, depending on isByDay.
        if (value instanceof DateValue) {
            DateValue dv = (DateValue)value;

            // Both dates are cut to midnight so the comparison is per day; a maintenance due today
            // already counts as due.
            Calendar currentDate = Calendar.getInstance();
            // Today at midnight.
            currentDate.set( Calendar.HOUR_OF_DAY, 0 );
            currentDate.set( Calendar.MINUTE, 0 );
            currentDate.set( Calendar.SECOND, 0 );
            currentDate.set( Calendar.MILLISECOND, 0 );

            Calendar maintDate = Calendar.getInstance();
            // The due date, also cut to midnight below.
            maintDate.setTime( dv.getDateValue() );
            maintDate.set( Calendar.HOUR_OF_DAY, 0 );
            maintDate.set( Calendar.MINUTE, 0 );
            maintDate.set( Calendar.SECOND, 0 );
            maintDate.set( Calendar.MILLISECOND, 0 );

            // Warnstufe bestimmen
            if (MAINT_WARN_BY_SERVER && value.getDueStatus() != null) {
                // The server status is used as the level.
                warningLevel = value.getDueStatus().intValue();
            } else if (dv.isByDay()) {
                // scharfe Warnstufe
                if (currentDate.getTime().compareTo( maintDate.getTime() ) >= 0) {
                    // A due date of today or earlier gives level 2.
                    warningLevel = 2;
                } else {
                    // weiche Warnstufe
                    if (MAINT_WARN_BY_DAY_USE_MONTH) {
                        // Soft warning when the due date falls within the configured number of
                        // months, or days, from today.
                        Calendar tmpDate = (Calendar)currentDate.clone();
                        // Example with 2 months: today 10 March and a due date of 5 May gives
                        // level 1, since 10 May is later.
                        tmpDate.add( Calendar.MONTH, MAINT_WARN_BY_DAY_MONTHS );
                        if (tmpDate.getTime().compareTo( maintDate.getTime() ) >= 0) {
                            warningLevel = 1;
                        }
                    } else {
                        Calendar tmpDate = (Calendar)currentDate.clone();
                        // Example with 30 days: a due date 20 days ahead gives level 1.
                        tmpDate.add( Calendar.DAY_OF_MONTH, MAINT_WARN_BY_DAY_DAYS );
                        if (tmpDate.getTime().compareTo( maintDate.getTime() ) >= 0) {
                            warningLevel = 1;
                        }
                    }
                }
            } else {
                // monatsgenau !
                currentDate.set( Calendar.DAY_OF_MONTH, 1 );
                // Month-granular dates are compared on the first of the month, so a maintenance
                // due on any day of the current month is level 2.
                maintDate.set( Calendar.DAY_OF_MONTH, 1 );
                // scharfe Warnstufe
                if (currentDate.getTime().compareTo( maintDate.getTime() ) >= 0) {
                    // Due in the current month or earlier gives level 2.
                    warningLevel = 2;
                } else {
                    // weiche Warnstufe
                    Calendar tmpDate = (Calendar)currentDate.clone();
                    // Example with 3 months: in March, a date in June is still level 1, a date in
                    // July is not.
                    tmpDate.add( Calendar.MONTH, MAINT_WARN_BY_MONTH );
                    if (tmpDate.getTime().compareTo( maintDate.getTime() ) >= 0) {
                        warningLevel = 1;
                    }
                }
            }
        } else if (value instanceof TimeValue) {
            // Remaining engine time in seconds: 0 or less is due, and within
            // MAINT_WARN_BY_ENGINE_HOURS hours is a soft warning.
            long dueTime = ((TimeValue)value).getIntValue();
            if (MAINT_WARN_BY_SERVER && value.getDueStatus() != null) {
                // Server status first, as for dates.
                warningLevel = value.getDueStatus().intValue();
            } else if (dueTime <= 0) {
                // No remaining engine time means due.
                warningLevel = 2;
            } else if (dueTime <= MAINT_WARN_BY_ENGINE_HOURS * 3600L) {
                // Example with 50 hours: 150000 s remaining is within 180000 s and gives level 1.
                warningLevel = 1;
            }
        } else if (value instanceof IntValue) {
            // Remaining kilometres follow the same pattern, with MAINT_WARN_BY_KILOMETER as the
            // limit.
            long dueKm = ((IntValue)value).getIntValue();
            if (MAINT_WARN_BY_SERVER && value.getDueStatus() != null) {
                warningLevel = value.getDueStatus().intValue();
            } else if (dueKm <= 0) {
                // No remaining kilometres means due.
                warningLevel = 2;

            } else if (dueKm <= MAINT_WARN_BY_KILOMETER) {
                // Remaining kilometres at or below the limit give a soft warning.
                warningLevel = 1;
            }
        } else if (value instanceof FloatValue) {
            // Remaining wear percentage: at or below MAINT_WARN2_BY_WEAR is due, and at or below
            // MAINT_WARN1_BY_WEAR is a soft warning.
            double percent = ((FloatValue)value).getValue();

            if (MAINT_WARN_BY_SERVER && value.getDueStatus() != null) {
                warningLevel = value.getDueStatus().intValue();
            } else if (percent <= MAINT_WARN2_BY_WEAR) {
                // Wear at or below the second threshold means due.
                warningLevel = 2;
            } else if (percent <= MAINT_WARN1_BY_WEAR) {
                // Wear at or below the first threshold gives a soft warning.
                warningLevel = 1;
            }
        }

        // Levels above 2 can only come from the server status. From level 2 upward, the label also
        // gets a bold, larger font.
        switch (warningLevel) {
            case 0:
                // Level 0 restores the OK background.
                label.setBackground( bgCellMaintOk );
                break;
            case 1:
                // Level 1 changes only the background.
                label.setBackground( bgCellMaintWarn1 );
                break;
            default:
                if (warningLevel == 2) {
                    // Level 2 background; any higher level gets the level 3 background.
                    label.setBackground( bgCellMaintWarn2 );
                } else {
                    label.setBackground( bgCellMaintWarn3 );
                }

                Font font = label.getFont();
                // Derives a font with Font.BOLD added to the current style value and the size
                // raised by MAINT_WARN2_FONTSIZE_INCREMENT.
                font = font.deriveFont( font.getStyle() + Font.BOLD, font.getSize2D()
                        + MAINT_WARN2_FONTSIZE_INCREMENT );
                // The enlarged font stays on the label; each update builds new labels.
                label.setFont( font );
                break;
        }
    }

    /**
     * Report 1 opens VOAReportUK1 and every other id opens VOAReportUK2; both are shown in the
     * browser. The output directory is null when the setting is absent.
     */
    public void reportUK(int reportID) {
        // The directory comes from the setting dataExport.reportFilter.dir.
        String fname = Settings.getFileName("dataExport.reportFilter.dir");
        File dir = fname!=null?new File(fname):null;
        try {
            switch (reportID) {
                case 1:
                    // Report 1 also gets the denotation and an empty string.
                    BrowserControl.displayURL( new VOAReportUK1(unvisibleReportComponent, getDenotation(), "",
                            feaData, dir ).getURL() );
                    break;
                default:
                    // Every other id builds the second report.
                    BrowserControl.displayURL( new VOAReportUK2(unvisibleReportComponent, feaData, dir).getURL() );
            }
        } catch (IOException e) {
            // The report id is part of the log message.
            logger.error( "Error reporting VOA_UK" + reportID, e );
        }
        catch (CallException e) {
            // A failure to open the browser is only logged.
            logger.error( "Failed to open export browser", e );
        }
    }

}

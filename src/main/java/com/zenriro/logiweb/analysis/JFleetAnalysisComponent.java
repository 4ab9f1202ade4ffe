/*
 * Shows fuel consumption for a whole vehicle fleet. updateData turns vehicle records into
 * FEAFleetData, reports skipped records in one dialog, fills the period and average labels, and
 * feeds one bar per vehicle into a chart; clear resets everything to hidden and empty. The shared
 * AverageValueList backs the chart and both exports: exportHTML fills the FEA-Fleet.html template
 * and getCSVData builds rows for CSV. The analysis.display.drivers setting picks the layout at
 * construction and decides whether a drivers panel exists, so the same setting guards each later
 * use of that panel.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.AverageValueList;
import com.zenriro.common.chart.BarChart;
import com.zenriro.common.chart.Chart;
import com.zenriro.common.chart.FloatValue;
import com.zenriro.common.chart.LineStyle;
import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.export.ExportUtils;
import com.zenriro.logiweb.export.TemplateManager;
import com.zenriro.logiweb.fleet.JReviewControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

class JFleetAnalysisComponent
extends ScrollableAnalysisComponent
implements AnalysisConstants {

  private static final Logger logger = Logger.getLogger(JFleetAnalysisComponent.class);

  /**
   * Owner that supplies the selected vehicle IDs and shows the information and error dialogs.
   */
  private JAnalysisControl          analysisControl;
  /**
   * Holds the per-vehicle bars plus the fleet average entry; it is read by the chart, exportHTML
   * and getCSVData, and rebuilt by each updateData or clear call.
   */
  private AverageValueList          valueList;
  private JLabel                    fromDateLabel;
  private JLabel                    fromDate;
  private JLabel                    toDateLabel;
  private JLabel                    toDate;
  private JLabel                    averageConsumptionLabel;
  private JLabel                    averageConsumption;
  private JLabel                    averageConsumptionUnit;
  private JLabel                    drivers;
  private JComponent                infoComponent;
  /**
   * Created only when analysis.display.drivers is true at construction; otherwise it stays null.
   */
  private JComponent                driversComponent;
  private Chart                     chart;

  public JFleetAnalysisComponent(JAnalysisControl control) {
    this.analysisControl = control;
    // The drivers layout stacks the info, drivers and chart rows, and ends with a blank label that
    // takes all spare height so the rows stay at the top.
    if (Settings.getBoolean("analysis.display.drivers", false)) {
      Layouter l = new Layouter(this);
      l.setWeight(1.0, 0.0);
      l.horizontalFill();
      l.setInsets(new Insets(0, 0, 0, 0));
      l.add(infoComponent = createInfoComponent());
      l.newLine();
      l.add(driversComponent = createDriversComponent());
      l.newLine();
      l.setWeight(0.0, 0.0);
      l.bothFill();
      l.add(chart = createChartComponent());
      l.newLine();
      l.setLabelWeight(0.0, 1.0);
      l.verticalFill();
      l.add(new JLabel(" "));
    } else {
      // Without the drivers panel, a BorderLayout puts the info row on top and lets the chart fill
      // the rest.
      setLayout(new BorderLayout());
      add(infoComponent = createInfoComponent(), BorderLayout.NORTH);
      add(chart = createChartComponent(), BorderLayout.CENTER);
    }
    // Created after the chart, so the chart receives values only on the first updateData or clear
    // call.
    valueList = new AverageValueList(chartYellow, null, Translator.get("consumption"), 0, Translator.get("analysis.wholeFleet"));
    valueList.setAverageLineStyle(new LineStyle(Color.black, 3));
  }

  /**
   * Rebuilds the whole view from the given records; a null driverIdentNumbers hides the drivers
   * panel, and any DataException empties the view before a dialog reports it.
   */
  public void updateData(VehicleDataItemOut[] voa, String driverIdentNumbers) {
    try {
      FEAFleetData data = new FEAFleetData(voa, analysisControl.getVehicleIDs());
      valueList.clear();
      if (data.getSkipped() > 0) {
        ArrayList skippedRecords = data.getSkippedRecords();
        StringBuffer sb = new StringBuffer();
        // The count in the heading is taken before duplicates are merged, so it includes repeats
        // and empty keys.
        sb.append(MessageFormat.format(Translator.get("analysis.skippedRecords"), new Object[]{new Integer(skippedRecords.size())}));
        // Merges equal translation keys: each pass takes the first key, removes every later copy
        // and counts them, so the keys a, b, a give a translated "* a (2x)" line and a "* b" line.
        while (skippedRecords.size() > 0) {
          String nextSkipped = (String)skippedRecords.remove(0);
          // Null or empty keys add no line, but they still count in the heading.
          if (nextSkipped == null || nextSkipped.length() == 0) {
            continue;
          }
          int index = 0;
          int count = 1;
          // The index advances only when nothing was removed, because remove shifts the next
          // element into the same slot.
          while (index < skippedRecords.size()) {
            if (nextSkipped.equals(skippedRecords.get(index))) {
              skippedRecords.remove(index);
              count++;
            } else {
              index++;
            }
          }
          // Line breaks inside a translation get three spaces, so continued lines stay indented
          // under the bullet.
          sb.append("\n* ").append(StringUtilities.replaceAll(Translator.get(nextSkipped), '\n', "\n   "));
          if (count > 1) {
            sb.append(" (").append(count).append("x)");
          }
        }
        analysisControl.showInformationDialog(sb.toString(), "va.m.skippedRecords");
      }
      fromDate.setText(DateUtilities.getDateFormat().format(data.getStartDate()));
      fromDate.setVisible(true);
      fromDateLabel.setVisible(true);
      toDate.setText(DateUtilities.getDateFormat().format(data.getEndDate()));
      toDate.setVisible(true);
      toDateLabel.setVisible(true);
      // The fleet average is total fuel over total mileage, not the mean of the vehicle values.
      // For example, 60 l over 800 km gives 7.5 l/100 km.
      // Without any mileage the average is 0, as in clear().
      double avConsump = data.getRelMileageAll() == 0 ? 0 : 100.0 * data.getRelFuelAll() / data.getRelMileageAll();
      averageConsumption.setText(Value.printDecimal(avConsump, 1));
      averageConsumptionLabel.setVisible(true);
      averageConsumption.setVisible(true);
      averageConsumptionUnit.setVisible(true);
      if (Settings.getBoolean("analysis.display.drivers", false)) {
        // driversComponent exists only when this setting was true at construction, so the setting
        // must not change while this component lives.
        driversComponent.setVisible(driverIdentNumbers != null);
        drivers.setText(driverIdentNumbers);
      }
      FloatValue newValue;
      int count = data.getVehicleCount();
      // Vehicles with a null denotation are left out, and those with zero fuel or zero mileage are
      // only logged, so the chart can hold fewer bars than getVehicleCount; for example, 9 l over
      // 120 km gives 7.5 l/100 km.
      for (int vehicleIdx = 0; vehicleIdx < count; vehicleIdx++) {
        String denotation = data.getVehicleDenotation(vehicleIdx);
        if (denotation != null) {
          double fuel = data.getRelFuel(vehicleIdx);
          double mileage = data.getRelMileage(vehicleIdx);
          if (fuel == 0 || mileage == 0) {
            logger.warn("Fahrzeug " + denotation + " hat nicht darstellbaren Verbrauch: "
                    + fuel + " l auf " + mileage + " km.");
          } else {
            newValue = new FloatValue(100.0 * fuel / mileage, "l/100 km", denotation);
            valueList.add(newValue);
          }
        }
      }
      // The average entry gets the fleet figure computed above, so its bar shows the same value as
      // the label.
      valueList.getAverageValue().setCustomizedValue(avConsump);
      chart.setValues(valueList);
      // As exportHTML treats the first list entry as the average, more than one entry means at
      // least one vehicle bar; with no vehicle bar the chart is hidden.
      chart.setVisible(valueList.size() > 1);
    }
    catch (DataException e) {
      clear();
      // INFO level shows an information dialog with the exception key; any other level shows an
      // error dialog.
      switch (e.getLevel()) {
        case DataException.INFO:
          analysisControl.showInformationDialog(e.getMessage(), e.getKey());
          break;
        default:
          analysisControl.showErrorDialog(e.getMessage());
      }
    }
  }

  /**
   * Empties the list and resets the average to 0 before pushing it to the chart, then sets every
   * info label to a single space and hides it.
   */
  public void clear() {
    valueList.clear();
    valueList.getAverageValue().setCustomizedValue(0);
    chart.setValues(valueList);
    chart.setVisible(valueList.size() > 1);
    String empty = " ";
    fromDate.setText(empty);
    fromDate.setVisible(false);
    fromDateLabel.setVisible(false);
    toDate.setText(empty);
    toDate.setVisible(false);
    toDateLabel.setVisible(false);
    averageConsumption.setText(empty);
    averageConsumptionLabel.setVisible(false);
    averageConsumption.setVisible(false);
    averageConsumptionUnit.setVisible(false);
    // Same setting check as in updateData, since driversComponent is null otherwise.
    if (Settings.getBoolean("analysis.display.drivers", false)) {
      driversComponent.setVisible(false);
    }
  }

  /**
   * May run from the superclass constructor before the fields are assigned, hence the null checks;
   * re-reads the translated descriptions and chart title from Translator.
   */
  public void updateUI() {
    super.updateUI();
    if (valueList != null) {
      valueList.setDescription(Translator.get("consumption"));
      ((Value)valueList.getAverageValue()).setDescription(Translator.get("analysis.wholeFleet"));
    }
    if (chart != null) {
      chart.setTitle(Translator.get("fleetConsumption"));
    }
  }

  /**
   * Builds one row: the period start and end with their labels, then the average consumption and
   * its fixed unit; the value labels have no text until updateData fills them.
   */
  protected JPanel createInfoComponent() {
    JPanel p = new JPanel();
    p.setOpaque(false);
    Layouter l = new Layouter(p);
    l.setLabelWeight(1.0, 0.0);
    l.add(fromDateLabel = JReviewControl.createSmallBoldTranslatedLabel("evaluationPeriod", SwingConstants.RIGHT));
    l.add(fromDate = JReviewControl.createSmallLabel(null, SwingConstants.RIGHT));
    // Only the "to" label gets 5 pixel gaps on each side; the insets are reset to null right
    // after.
    l.setLabelInsets(new Insets(0, 5, 0, 5));
    l.add(toDateLabel = JReviewControl.createSmallBoldTranslatedLabel("to", SwingConstants.CENTER));
    l.setLabelInsets(null);
    l.add(toDate = JReviewControl.createSmallLabel(null, SwingConstants.LEFT));
    l.add(averageConsumptionLabel = JReviewControl.createSmallBoldTranslatedLabel("analysis.averageConsumption", SwingConstants.CENTER));
    l.add(averageConsumption = JReviewControl.createSmallLabel(null, SwingConstants.RIGHT));
    l.add(averageConsumptionUnit = JReviewControl.createSmallLabel("l/100 km", SwingConstants.LEFT));
    p.setBorder(JReviewControl.createSmallTranslatedBorder("analysisFleetTitle"));
    return p;
  }

  /**
   * Holds one centered label for the driver numbers; it stays hidden until updateData receives a
   * non-null string.
   */
  protected JPanel createDriversComponent() {
    JPanel p = new JPanel();
    p.setOpaque(false);
    Layouter l = new Layouter(p);
    l.setLabelWeight(1.0, 0.0);
    l.add(drivers = JReviewControl.createSmallLabel(null, SwingConstants.CENTER));
    p.setBorder(JReviewControl.createSmallTranslatedBorder("driver"));
    p.setVisible(false);
    return p;
  }

  /**
   * Single-series flat bar chart; the title set here is refreshed in updateUI.
   */
  protected Chart createChartComponent() {
    BarChart c = new BarChart(1);
    c.set3DEnabled(false);
    c.getXAxis().setPercentScale(false, 1.0);
    c.getXAxis().setOriginToMultiple(5.0);
    c.getXAxis().setValueScale(10, 1.0);
    c.getXAxis().setFloatScale(true);
    c.getYAxis().setLabelOrder(new int[]{1});
    c.getYAxis().setPreferredScaleHeightFactor(2.5);
    c.getPlotter().setPaintValues(0, 0, chartRed, 1);
    c.setBackgroundFill(bgChartFill);
    c.setTitle(Translator.get("fleetConsumption"));
    return c;
  }

  protected String getDenotation() {
    return "Fleet";
  }

  /**
   * f[0] receives the HTML and f[1] is handed on for the chart image; returns f[0], or null after
   * logging an IOException, and the finally block closes both writers either way.
   */
  protected File exportHTML(File[] f) {
    FileWriter writer = null;
    PrintWriter out = null;
    try {
      writer = new FileWriter(f[0]);
      out = new PrintWriter(writer);
      StringBuffer denotations = new StringBuffer();
      // Vehicle names are joined with "; " and the average entry is skipped, so entries average,
      // A, B give "A; B"; with no vehicles both the names and the selectedVehicles heading stay
      // empty.
      if (valueList != null && valueList.size() > 1) {
        Iterator i = valueList.iterator();
        i.next(); // erster Wert (Durchschnitt) wird ignoriert
        while (i.hasNext()) {
          denotations.append(((FloatValue) i.next()).getDescription());
          if (i.hasNext()) {
            denotations.append("; ");
          }
        }
      }
      // The order of these entries must stay in step with the FEA-Fleet.html template that
      // receives them.
      Object[] arguments = new Object[]{
        Translator.get("analysis"),
        denotations.length() > 0 ? Translator.get("selectedVehicles") : "",
        denotations.toString(),
        ExportUtils.getBorderText(infoComponent),
        ExportUtils.getLabelText(fromDateLabel),
        ExportUtils.getLabelText(fromDate),
        ExportUtils.getLabelText(toDateLabel),
        ExportUtils.getLabelText(toDate),
        ExportUtils.getLabelText(averageConsumptionLabel),
        ExportUtils.getLabelText(averageConsumption),
        ExportUtils.getLabelText(averageConsumptionUnit),
        ExportUtils.saveImageAndCreateHTMLCode(chart, f[1], "fea-fleet.png", chart.getTitle().getText())
      };
      out.print(TemplateManager.fillTemplate("FEA-Fleet.html", arguments, true));
      out.flush();
      return f[0];
    } catch (IOException e) {
      logger.error("Error exporting FEA-Fleet to HTML", e);
      return null;
    } finally {
      if (out != null) {
        out.close();
      }
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) { // nothing to do here
        }
      }
    }
  }

  /**
   * Returns null unless at least one vehicle entry exists; otherwise rows 0 and 1 hold headers and
   * values, row 5 holds the evaluation interval, and rows 2 to 4 stay null.
   */
  protected Object[][] getCSVData() {
    if (valueList != null && valueList.size() > 1) {
      // The translated date pattern is lowercased for the header, so a pattern such as dd.MM.yyyy
      // would show as dd.mm.yyyy.
      String datePattern = Translator.get("dateFormat").toLowerCase();
      Object[][] result = new Object[6][];
      ArrayList timeInterval = new ArrayList();
      ArrayList header = new ArrayList();
      ArrayList values = new ArrayList();
      header.add(Translator.get("evaluationPeriod") + " " + Translator.get("from") + " [" + datePattern + "]");
      values.add(ExportUtils.getLabelText(fromDate));
      header.add(Translator.get("evaluationPeriod") + " " + Translator.get("to") + " [" + datePattern + "]");
      values.add(ExportUtils.getLabelText(toDate));
      FloatValue v;
      Iterator i = valueList.iterator();
      // Unlike exportHTML, this loop includes the average entry, giving one column per list entry
      // after the two date columns.
      while (i.hasNext()) {
        v = (FloatValue) i.next();
        header.add(v.getDescription() + " [l/100 km]");
        values.add(CSVFormatter.printDecimal(v.getValue(), 1));
      }
      timeInterval.add(Translator.get("evaluationInterval"));
      timeInterval.add(ExportUtils.getLabelText(fromDate));
      timeInterval.add(Translator.get("to"));
      timeInterval.add(ExportUtils.getLabelText(toDate));
      result[0] = header.toArray();
      result[1] = values.toArray();
      result[5] = timeInterval.toArray();
      return result;
    } else {
      return null;
    }
  }

}

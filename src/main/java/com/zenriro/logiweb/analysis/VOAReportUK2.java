/*
 * Builds a one-vehicle HTML report from an FEAData record and writes it to a file whose URL getURL
 * returns. The constructor does all the work in a fixed order. It creates the output files, builds
 * two pie charts from a VehicleUtilization and puts them on a hidden panel so they can be turned
 * into images. It then fills the sweet-spot, speeding and top-speed fields from the record's rpm
 * and speed profiles, and passes 42 values to the VOA-Report-UK2.html template. Distances and
 * speeds are turned from km to miles only when the text is formatted.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.Chart;
import com.zenriro.common.chart.FillStyle;
import com.zenriro.common.chart.FloatValue;
import com.zenriro.common.chart.PieChart;
import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.MeasurementConversion;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.logiweb.export.ExportUtils;
import com.zenriro.logiweb.export.TemplateManager;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class VOAReportUK2 implements AnalysisConstants {

    private static final String TEMPLATE = "VOA-Report-UK2.html"; //$NON-NLS-1$

    private static final String NAME_PREFIX = "REPORT-UK2"; //$NON-NLS-1$

    private static final String CHART_NAME1 = "Vehicle Utilization"; //$NON-NLS-1$

    private static final String CHART_NAME2 = "Engine Running Time"; //$NON-NLS-1$

    private static final int SWEET_SPOT_RPM_MIN = 1000;

    private static final int SWEET_SPOT_RPM_MAX = 1500;

    private static final int SPEED_MAX = 85;

    /**
     * Index 0 receives the filled HTML; index 1 is passed as the place where the banner and both
     * chart images are saved.
     */
    private File files[];

    /**
     * Starts at the 1000 rpm constant; calcSweetSpotDriving replaces it with the begin of the
     * first profile range it counts, and argument 41 prints it.
     */
    private int sweetSpotRPMMin = SWEET_SPOT_RPM_MIN;

    /**
     * Starts at 1500; calcSweetSpotDriving replaces it with one less than the first range begin at
     * or above 1500, so the printed band ends where the counted ranges end.
     */
    private int sweetSpotRPMMax = SWEET_SPOT_RPM_MAX;

    /**
     * Sums with +=, so it is only right after a single call of calcSweetSpotDriving; the same
     * holds for the three fields below.
     */
    private int sweetSpotTime = 0;

    private float pcSweetSpotTime = 0;

    private int speedingTime = 0;

    private float pcSpeedingTime = 0;

    /**
     * The begin of the highest speed range that holds any time, still in the profile's km/h unit.
     */
    private float maxSpeed = 0;

    VOAReportUK2(JPanel invisiblePanel, FEAData voa, File dir) throws IOException {
        final String vehicle = voa.getVehicleDenotation();
        final String driver = voa.getDriver();
        files = ExportUtils.createHTMLFiles(dir, ExportUtils.createExportName(NAME_PREFIX, vehicle));

        FileWriter writer = new FileWriter(files[0]);
        PrintWriter out = new PrintWriter(writer);

        // Seconds from start to end; used as the divisor for argument 6.
        int total = DateUtilities.getDiffInSecs(voa.getEndDate(), voa.getStartDate());

        final VehicleUtilization util = new VehicleUtilization(voa);
        final Chart utilChart = createUtilChart(util);
        // Each chart goes on the panel, is made visible and validated before it is rendered to an
        // image, and is removed again once the argument array holds both images.
        invisiblePanel.add(utilChart);
        utilChart.setVisible(true);
        utilChart.validate();

        final Chart engineChart = createEngineChart(util);
        invisiblePanel.add(engineChart);
        engineChart.setVisible(true);
        engineChart.validate();

        // These three must run before the array below is built, because arguments 12, 14, 17, 24,
        // 32 and 41 read the fields they set.
        calcSweetSpotDriving(voa);
        calcSpeedingIncidents(voa);
        calcMaxSpeed(voa);

        // Each position matches a placeholder in the template, as the trailing numbers show. In
        // argument 5 the day count is whole days plus one, so 36 hours (129600 s) gives 129600 /
        // 86400 = 1, then 1 + 1 = 2 days. Argument 2 falls back to a fixed text when the driver is
        // empty or "unknown".
        Object[] homeLayoutArgs = new Object[]{
                ExportUtils.saveImageAndCreateHTMLCode(SwingBuilder.getString("reportBannerImage", Resource
                        .get()), files[1], null, null,
                        SwingBuilder.getInt("reportBannerHTMLWidth", Resource.get()), SwingBuilder.getInt(
                                "reportBannerHTMLHeigth", Resource.get())), //0
                vehicle, //1
                !driver.equals("") && !driver.equals("unknown") ? driver : "Information not available", //2
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(voa.getStartDate()), //3
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(voa.getEndDate()), //4
                String.format("%d days", DateUtilities.getDiffInSecs(voa.getEndDate(), voa.getStartDate()) / 24 / 3600 + 1), //5
                StringUtilities.percentage(util.getTotalTime(), total), //6
                StringUtilities.percentage(util.getEngineDrivingTimePercent()), //7
                StringUtilities.percentage(util.getEngineIdlingTimePercent()), //8
                TimeValue.printTime(util.getTotalTime(), false, true, true), //9
                TimeValue.printTime(util.getDrivingTime(), false, true, true), //10
                TimeValue.printTime(util.getIdlingTime(), false, true, true), //11
                StringUtilities.percentage(pcSweetSpotTime), //12
                StringUtilities.percentage(voa.getTiosCC(), util.getDrivingTime()), //13
                TimeValue.printTime(sweetSpotTime, false, true, true), //14
                TimeValue.printTime(voa.getTiosCC(), false, true, true), //15
                StringUtilities.percentage((float) (voa.getSchubbetriebDist() / voa.getRelMileage() * 100.0)), //16
                StringUtilities.percentage(pcSpeedingTime), //17
                StringUtilities.percentage(voa.getTiosPTO(), util.getDrivingTime()), //18
                String.format("%d", voa.getEnginebrakeCount()), //19
                String.format("%d", voa.getWheelbrakeSwitch()), //20
                String.format("%d", voa.getClutchSwitch()), //21
                String.format("%.1f t", voa.getZGG()), //22
                String.format("%,.1f miles", MeasurementConversion.kmToMiles(voa.getSchubbetriebDist())), //23
                TimeValue.printTime(speedingTime, false, true, true), //24
                TimeValue.printTime(voa.getTiosPTO(), false, true, true), //25
                TimeValue.printTime(voa.getEnginebrakeDuration(), false, true, true), //26
                TimeValue.printTime(voa.getWheelbrakeDuration(), false, true, true), //27
                "-", //28
                "-", //29
                String.format("%,.1f miles", MeasurementConversion.kmToMiles(voa.getRelMileage())), //30
                String.format("%,.1f mph", MeasurementConversion.kmToMiles(voa.getAverageDrivingSpeed())), //31
                String.format("%,.1f mph", MeasurementConversion.kmToMiles(maxSpeed)), //32
                String
                        .format("%,.1f miles", MeasurementConversion.kmToMiles(voa.getStartMileageKm())), //33
                String
                        .format("%,.1f miles", MeasurementConversion.kmToMiles(voa.getEndMileageKm())), //34
                String
                        .format("%,.1f miles", MeasurementConversion.kmToMiles(voa.getRelMileage())), //35
                String.format("%,.1f mpg", MeasurementConversion
                        .lkmToMpg(voa.getAverageOperatingConsumption())), //36
                "GMT Standard Time", //37
                "Odometer", //38
                ExportUtils.saveImageAndCreateHTMLCode(engineChart, files[1], "engine.png", CHART_NAME2), //39
                ExportUtils
                        .saveImageAndCreateHTMLCode(utilChart, files[1], "utilization.png", CHART_NAME1), //40
                String.format("%% of Driving Time, %,d-%,d rpm", sweetSpotRPMMin, sweetSpotRPMMax), //41
        };

        utilChart.setVisible(false);
        invisiblePanel.remove(utilChart);
        engineChart.setVisible(false);
        invisiblePanel.remove(engineChart);
        // Writing happens only after the charts are off the panel; the boolean is passed through
        // to TemplateManager as is.
        out.print(TemplateManager.fillTemplate(TEMPLATE, homeLayoutArgs, true));

        out.flush();
        out.close();
        // A failure while closing the FileWriter is swallowed, so the finished report still counts
        // as written.
        try {
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Only valid after the constructor has returned, since files is set there.
     */
    String getURL() {
        return "file://" + files[0].getAbsolutePath();
    }

    private Chart createUtilChart(final VehicleUtilization util) {
        final PieChart chart = new PieChart();
        chart.setSize(320, 250);
        chart.setTitle(CHART_NAME1);
        chart.getPlotter().setPaintValues(2, Color.black, 2);
        chart.setBorder(BorderFactory.createEmptyBorder());
        chart.setBackgroundFill(new FillStyle(Color.white));
        chart.setLegendEnabled(true);

        ValueList utilValues = new ValueList();
        // Standing, driving and idling time together make up VehicleUtilization's total time, so
        // the three slices cover the whole recorded period.
        utilValues
                .add(new FloatValue(util.getStandingTime(), "Standing Time", AnalysisConstants.chartYellow)); //$NON-NLS-1$
        utilValues.add(new FloatValue(util.getDrivingTime(), "Driving Time", AnalysisConstants.chartGreen)); //$NON-NLS-1$
        utilValues.add(new FloatValue(util.getIdlingTime(), "Idling Time", AnalysisConstants.chartRed)); //$NON-NLS-1$

        chart.setValues(utilValues);
        return chart;
    }

    /**
     * Splits only the engine running time, so it has just the driving and idling slices and no
     * legend.
     */
    private Chart createEngineChart(final VehicleUtilization util) {
        final PieChart chart = new PieChart();
        chart.setSize(230, 250);
        chart.setTitle(CHART_NAME2);
        chart.getPlotter().setPaintValues(2, Color.black, 2);
        chart.setBorder(BorderFactory.createEmptyBorder());
        chart.setBackgroundFill(new FillStyle(Color.white));
        chart.setLegendEnabled(false);

        ValueList utilValues = new ValueList();
        utilValues.add(new FloatValue(util.getDrivingTime(), "Driving Time", AnalysisConstants.chartGreen)); //$NON-NLS-1$
        utilValues.add(new FloatValue(util.getIdlingTime(), "Idling Time", AnalysisConstants.chartRed)); //$NON-NLS-1$

        chart.setValues(utilValues);
        return chart;
    }

    /**
     * Reads the rpm profile's range begins. Example: begins [0, 500, 1000, 1200, 1500, 1800] give
     * rangeFirst 2 with min 1000, and rangeLast 3 with max 1499. The time and percentage of ranges
     * 2 to 3 are then summed. If no begin reaches 1000, nothing is summed and the band stays
     * 1000–1500.
     */
    private void calcSweetSpotDriving(final FEAData voa) {
        ProfilWerteAkkumulator profil = voa.getProfilDrehzahl();
        int[] rangeBegins = profil.getRangeBegins();
        int rangeFirst = -1;
        int rangeLast = -1;

        for (int i = 0; i < rangeBegins.length; i++) {
            if (rangeFirst == -1 && rangeBegins[i] >= SWEET_SPOT_RPM_MIN) { // first range fulfilling the min limit
                rangeFirst = i;
                sweetSpotRPMMin = rangeBegins[i];
            }

            // A begin can meet both tests in one pass. With begins [0, 800, 1600], rangeFirst is 2
            // and rangeLast is 1, so the summing loop does not run and the sweet-spot time stays
            // 0.
            if (rangeLast == -1 && rangeBegins[i] >= SWEET_SPOT_RPM_MAX) { // last range below the max limit
                rangeLast = i - 1;
                sweetSpotRPMMax = rangeBegins[i] - 1;
            }
        }

        if (rangeFirst != -1 && rangeLast == -1) { // sweet spot range ends with last range
            rangeLast = rangeBegins.length - 1;
        }

        if (rangeFirst != -1 && rangeLast != -1) {
            // The list is indexed the same way as rangeBegins. It is built against the relative
            // engine time, so each entry gives both a time value and its percentage.
            ValueList values = profil.getValueList(voa.getRelEngineTime(), "umin", java.awt.Color.black); //$NON-NLS-1$
            for (int i = rangeFirst; i <= rangeLast; i++) {
                sweetSpotTime += values.get(i).getValue();
                pcSweetSpotTime += values.get(i).getPercentage();
            }
        }
    }

    /**
     * Sums every speed range from the first one whose begin is at or above 85 up to the top range.
     * With begins [0, 40, 80, 90, 100], ranges 3 and 4 count. If no begin reaches 85, both
     * speeding fields stay 0.
     */
    private void calcSpeedingIncidents(final FEAData voa) {
        ProfilWerteAkkumulator profil = voa.getProfilGeschw();
        int[] rangeBegins = profil.getRangeBegins();
        int rangeFirst = -1;

        for (int i = 0; i < rangeBegins.length; i++) {
            // The limit is compared with the range begins in the profile's own unit, which is
            // labelled km/h below. A range that starts at 80 and reaches past 85 is therefore not
            // counted.
            if (rangeBegins[i] >= SPEED_MAX) { // first range at or above the speed limit
                rangeFirst = i;
                break;
            }
        }

        if (rangeFirst != -1) {
            ValueList values = profil.getValueList(voa.getRelEngineTime(), "km/h", java.awt.Color.black); //$NON-NLS-1$
            for (int i = rangeFirst; i < rangeBegins.length; i++) {
                speedingTime += values.get(i).getValue();
                pcSpeedingTime += values.get(i).getPercentage();
            }
        }
    }

    /**
     * Scans the speed ranges from the top down and stops at the first one with any time, so the
     * result is a range begin and not a measured peak.
     */
    private void calcMaxSpeed(final FEAData voa) {
        ProfilWerteAkkumulator profil = voa.getProfilGeschw();
        ValueList values = profil.getValueList(voa.getRelEngineTime(), "km/h", java.awt.Color.black); //$NON-NLS-1$
        int[] rangeBegins = profil.getRangeBegins();
        for (int i = rangeBegins.length - 1; i >= 0; i--) {
            // If every range is empty, the loop ends without a hit and maxSpeed stays 0.
            if (values.get(i).getValue() > 0) {
                maxSpeed = rangeBegins[i];
                break;
            }
        }
    }
}

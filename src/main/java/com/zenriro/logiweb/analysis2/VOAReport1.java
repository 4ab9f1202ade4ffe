/*
 * Builds a landscape fleet report from an array of FEAData records, one per vehicle, for a
 * Velocity template. The constructor computes every fleet-wide figure once: the date interval, the
 * record with the highest WF percent, and the averages of efficiency, WF percent, classification
 * and consumption. getContext then exposes these through the inner Header, Overview, SummaryItem
 * and TableItem objects, and the template reads their values by column or row index. The inner
 * classes share the outer language, the from/to dates, the precomputed fields and the realData
 * flag, which decides whether overview figures print or show "?".
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.FEAData;

import java.util.Date;

import org.apache.velocity.VelocityContext;

public class VOAReport1 extends VOAReport {


    /**
     * One record per vehicle; it is read in constructor order and again in the same order when
     * building table rows.
     */
    private final FEAData[] voa;
    /**
     * Wraps the record with the highest WF percent; the Overview saving-potential figure divides
     * by its WF percent.
     */
    private final Vehicle bestOfClass;

    private final Double averageEfficiency;
    private final Double averageEfficiencyPercent;
    /**
     * Rounded mean classification, already passed through mapVoa1ToVoa2EfficiencyFactor; the
     * Header gives every cell the class derived from it.
     */
    private final int averageEfficiencyFactor;
    private final Double averageConsumption;
    /**
     * Cleared when fleet consumption is missing or above 200; Overview then prints "?" instead of
     * its figures.
     */
    private boolean realData = true;

    /**
     * Interval covered by the records; the first entry is printed after the "from" label and the
     * second after the "to" label, and both are left blank when it is null.
     */
    private Date[] arDateIv;


    
    /**
     * The order of calls matters: getAverageEfficiency may clear realData, but
     * getAverageConsumption runs last and assigns realData outright, so its check sets the final
     * value. The averages divide by the record count, and getContext reads fleet[0], so voa is
     * expected to hold at least one record.
     */
    public VOAReport1(final Date from, final Date to, final FEAData[] voa, final String language) {
        super("com/zenriro/logiweb/export/templates/voa-report-fleet.vm", from, to, language);
        this.voa = voa;

        arDateIv = FEAData.getDateInterval(voa);

        bestOfClass = getBestOfClass();

        averageEfficiency = getAverageEfficiency();
        averageEfficiencyPercent = getAverageEfficiencyPercent();
        averageEfficiencyFactor = getAverageEfficiencyFactor();
        averageConsumption = getAverageConsumption();

    }

    public String getName() {
        return "Fleet_Report";
    }

    public String getTranslatedName() {
        return Translator.get("analysis2.report.voa1", language);
    }

    public boolean isLandscapeOrientation() {
        return true;
    }

    /**
     * Joins the translated fleet label and the "vehicles selected" text with ": ", because this
     * report covers several vehicles rather than one vehicle and driver.
     */
    public String getVehicleAndDriver() {
        final StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.fleet", language));
        result.append(": ");
        result.append(Translator.get("voaReport.vehiclesSelected", language));
        return result.toString();
    }

    public String getEvaluationPeriod() {
        final StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.intervalEvaluated", language));
        result.append(": ");
        result.append(Translator.get("voaReport.from", language));
        result.append(" ");
        result.append(arDateIv != null ? DateUtilities.formatDate(arDateIv[0], language) : "");
        result.append(" ");
        result.append(Translator.get("voaReport.to", language));
        result.append(" ");
        result.append(arDateIv != null ? DateUtilities.formatDate(arDateIv[1], language) : "");
        return result.toString();
    }

    /**
     * Uses strict greater-than, so on a tie the earliest record stays; for WF percents 70, 85, 85
     * the first 85 wins. With an empty array the SummaryItem wraps null.
     */
    private Vehicle getBestOfClass() {
        FEAData bestOfClass = null;
        for (FEAData data : voa) {
            if (bestOfClass == null || data.getWFPercentValue() > bestOfClass.getWFPercentValue()) {
                bestOfClass = data;
            }
        }
        return new SummaryItem(bestOfClass);
    }


    /**
     * Averages only records whose ZGG is available. Records with consumption 30 / ZGG 1.5 and 40 /
     * ZGG 2 give (20 + 20) / 2 = 20; if no record has ZGG the result is null.
     */
    private Double getAverageEfficiency() {
        double sum = 0;
        int count = 0;
        for (FEAData data : voa) {
            final Double eff = getEfficiencyValue(data);
            if (eff != null) {
                sum += eff;
                count++;
            }
        }
        return count > 0 ? sum / count : null;
    }

    /**
     * Plain mean of WF percent over every record, e.g. 80 and 90 give 85.
     */
    private Double getAverageEfficiencyPercent() {
        double sum = 0;
        int count = 0;
        for (FEAData data : voa) {
            sum += data.getWFPercentValue();
            count++;
        }
        return count > 0 ? sum / count : null;
    }

    private int getAverageEfficiencyFactor() {
        int sum = 0;
        int count = 0;
        for (FEAData data : voa) {
            sum += data.getWFClassification();
            count++;
        }
        // The integer sum is multiplied by 1.0 so the division is not truncated. Classifications
        // 2, 3, 3 give 8 / 3 = 2.67, rounded to 3, before the mapping is applied.
        return mapVoa1ToVoa2EfficiencyFactor((int) Math.round(1.0 * sum / count));
    }

    private Double getEfficiencyValue(final FEAData voa) {
        // Any vehicle whose average operating consumption exceeds 200 clears realData as a side
        // effect of computing its efficiency.
        if (voa.getAverageOperatingConsumption() > 200) {
            realData = false;
        }
        return voa.isZGGAvailable() ? voa.getAverageOperatingConsumption() / voa.getZGG() : null;
    }

    /**
     * Sums fuel and mileage across the fleet before dividing, so longer trips weigh more than a
     * mean of per-vehicle rates would. Fuel 30 + 20 = 50 and mileage 200 + 300 = 500 give 100 * 50
     * / 500 = 10.
     */
    private Double getAverageConsumption() {
        double liters = 0, kilometers = 0, val = 0;
        for (FEAData data : voa) {
            liters += data.getRelFuel();
            kilometers += data.getRelMileage();
        }
        // Mileage of 0.001 or less leaves val at 0, and the next line then clears realData so the
        // method returns null instead of 0.
        if (kilometers > 0.001) val = 100 * liters / kilometers;
        // Because realData is true only when val was computed and is at most 200, Overview can
        // rely on averageConsumption being non-null whenever realData is true.
        realData = kilometers > 0.001 && val <= 200;
        return realData ? val : null;
    }


    protected VelocityContext getContext() {
        // Keeps whatever the parent context holds and creates a fresh context only when the parent
        // returns none.
        VelocityContext context = super.getContext();
        if (context == null) {
            context = new VelocityContext();
        }

        context.put("title", Translator.getHTML("voaReport.fleetReport", language));

        context.put("header", new Header());

        context.put("overview", new Overview());

        // The same best-of-class object serves as both header and item, so one SummaryItem
        // supplies the row's labels and its values.
        context.put("summaryHeader", bestOfClass);
        context.put("summaryItem", bestOfClass);

        final Vehicle[] fleet = new Vehicle[voa.length];
        for (int i = 0; i < voa.length; i++) {
            fleet[i] = new TableItem(voa[i]);
        }
        // The first row's object doubles as the table header, because every Vehicle answers the
        // same getText and getSubText calls whatever record it wraps.
        context.put("tableHeader", fleet[0]);
        context.put("tableItems", fleet);

        return context;
    }


    /**
     * Top block of the report; indices 0 to 7 pair each label with the value of the same index,
     * and indices 10 and 11 only have labels.
     */
    public class Header {

        /**
         * Builds a text reference from the index alone, with no lookup.
         */
        public String getImage(int index) {
            return "Header Image Reference " + index;
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.intervalRequested", language);
                case 1:
                    return Translator.getHTML("voaReport.intervalEvaluated", language);
                case 2:
                    return Translator.getHTML("voaReport.customer", language);
                case 3:
                    return Translator.getHTML("voaReport.fleet", language);
                case 4:
                    return Translator.getHTML("voaReport.from", language);
                case 5:
                    return Translator.getHTML("voaReport.to", language);
                case 6:
                    return Translator.getHTML("voaReport.from", language);
                case 7:
                    return Translator.getHTML("voaReport.to", language);
                case 10:
                    return Translator.getHTML("voaReport.efficiencyReportbefore",language);
                case 11:
                    return Translator.getHTML("voaReport.efficiencyReportafter",language);
            }
            return "";
        }

        public String getValue(int index) {
            switch (index) {
                // The first three header values are intentionally blank; only their labels are
                // shown.
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return "";
                case 3:
                    return Translator.getHTML("voaReport.vehiclesSelected", language);
                case 4:
                    return DateUtilities.formatDate(from, language);
                case 5:
                    return DateUtilities.formatDate(to, language);
                case 6:
                    return arDateIv != null ? DateUtilities.formatDate(arDateIv[0], language) : "";
                case 7:
                    return arDateIv != null ? DateUtilities.formatDate(arDateIv[1], language) : "";
            }
            return "";
        }

        /**
         * Ignores the index, so every header cell gets the class of the fleet's average efficiency
         * factor.
         */
        public String getClass(int index) {
            return VOAReport.factor2Class(averageEfficiencyFactor);
        }

    }


    public class Overview {

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.co2",language);
                case 1:
                    return Translator.getHTML("voaReport.economyFactor",language);
                case 2:
                    return Translator.getHTML("voaReport.fuelConsumptionAv",language);
                case 3:
                    return Translator.getHTML("voaReport.savingPotential",language);
            }
            return "";
        }

        public String getSubLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.co2Unit",language);
                case 1:
                    return Translator.getHTML("voaReport.economyFactorUnit",language);
                case 2:
                    return Translator.getHTML("voaReport.fuelConsumptionAvUnit",language);
                case 3:
                    return Translator.getHTML("voaReport.savingPotentialUnit",language);
            }
            return "";
        }

        /**
         * Each figure prints "?" when realData is false, an empty string when its average is null,
         * and otherwise the number.
         */
        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Scales average efficiency by the constants 2.64 and 10 and prints one
                    // decimal, e.g. 20 gives 528.0.
                    return realData ? averageEfficiency != null ? Value.printDecimal(averageEfficiency * 2.64 * 10, 1) : "" : "?";
                case 1:
                    return realData ? averageEfficiency != null ? Value.printDecimal(averageEfficiency, 2) : "" : "?";
                case 2:
                    return realData ? averageConsumption != null ? Value.printDecimal(averageConsumption, 1) : "" : "?";
                case 3:
                    if (!realData) {
                        return "?";
                    }
                    if (averageEfficiencyPercent != null) {
                        // Saving potential is fleet consumption minus consumption scaled by
                        // average WF percent over the best WF percent. With average 80, best 100
                        // and consumption 10, factor 0.8 gives 10 - 8 = 2.0. When the average
                        // percent is null the switch falls through to "".
                        final double factor = averageEfficiencyPercent / bestOfClass.voa.getWFPercentValue();
                        return Value.printDecimal(averageConsumption - averageConsumption * factor, 1);
                    }

            }
            return "";
        }

    }

    /**
     * Best-in-class row: column 0 shows the best-in-class label instead of a vehicle name, and the
     * sub-texts carry the vehicle name and profile.
     */
    public class SummaryItem extends Vehicle {

        public SummaryItem(final FEAData voa) {
            super(voa);
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.bestInClass",language);
            }
            return super.getValue(index);
        }

        public String getSubText(int index) {
            switch (index) {
                case 0:
                    return voa.getVehicleDenotation();
                case 1:
                    return getProfileDenotation(voa);
                // Of the unit sub-texts, only column 5 keeps its unit here; every other column
                // other than 0 and 1 returns an empty sub-text.
                case 5:
                    return Translator.getHTML("voaReport.engineSpeedOptimalRangeUnit",language);
                default:
                    return "";
            }
        }
    }


    /**
     * Fleet table row. Column 0 alone gets the vehicles label and the profile sub-text, and all
     * other columns keep Vehicle's values and classes.
     */
    public class TableItem extends Vehicle {

        public TableItem(final FEAData voa) {
            super(voa);
        }

        public String getText(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.vehicles",language);
                default:
                    return "";
            }
        }

        public String getSubText(int index) {
            switch (index) {
                case 0:
                    return getProfileDenotation(voa);
                default:
                    return "";
            }
        }
    }

    /**
     * Shared column layout for the summary and table rows: index 0 is the vehicle and 1 to 10 are
     * the measured figures. getText gives the label, getSubText the unit, getValue the figure and
     * getClass the rating class for each index.
     */
    public class Vehicle {

        protected final FEAData voa;

        public Vehicle(final FEAData voa) {
            this.voa = voa;
        }

        public String getText(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.total",language);
                case 1:
                    return Translator.getHTML("voaReport.deploymentConsumption",language);
                case 2:
                    return Translator.getHTML("voaReport.stationaryIdling",language);
                case 3:
                    return Translator.getHTML("voaReport.overspeed",language);
                case 4:
                    return Translator.getHTML("voaReport.coastingPercent",language);
                case 5:
                    return Translator.getHTML("voaReport.engineSpeedOptimalRangeNew",language);
                case 6:
                    return Translator.getHTML("voaReport.cruiseControl60",language);
                case 7:
                    return Translator.getHTML("voaReport.kickdown",language);
                case 8:
                    return Translator.getHTML("voaReport.totalBrakingDistanceLB2",language);
                case 9:
                    return Translator.getHTML("voaReport.brakingWearFree",language);
                case 10:
                    return Translator.getHTML("voaReport.economyFactorLB",language);
            }
            return "";
        }

        public String getSubText(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.totalUnit",language);
                case 1:
                    return Translator.getHTML("voaReport.deploymentConsumptionUnit",language);
                case 2:
                    return Translator.getHTML("voaReport.stationaryIdlingUnit",language);
                case 3:
                    return Translator.getHTML("voaReport.overspeedUnit",language);
                case 4:
                    return Translator.getHTML("voaReport.coastingPercentUnit",language);
                case 5:
                    return Translator.getHTML("voaReport.engineSpeedOptimalRangeUnit",language);
                case 6:
                    return Translator.getHTML("voaReport.cruiseControl60Unit",language);
                case 7:
                    return Translator.getHTML("voaReport.kickdownUnit",language);
                case 8:
                    return Translator.getHTML("voaReport.totalBrakingDistanceLBPercUnit",language);
                case 9:
                    return Translator.getHTML("voaReport.brakingWearFreeUnit",language);
                case 10:
                    return Translator.getHTML("voaReport.economyFactorLBUnit",language);
            }
            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    return getVehicleDenotation(voa);
                case 1:
                    return getConsumption(voa);
                case 2:
                    return getIdleMode(voa);
                case 3:
                    // The numeric arguments passed here and to getGasPedalProfile are forwarded
                    // unchanged to the parent helpers.
                    return getSpeedProfile(voa, 86, 300);
                case 4:
                    return getTrailingPercentage(voa);
                case 5:
                    return getStaticOD(voa);
                case 6:
                    return getCCPercentage(voa);
                case 7:
                    return getGasPedalProfile(voa, 95, 100);
                case 8:
                    return getBrakeDistancePercentage(voa);
                case 9:
                    return getWearlessBrakePercentage(voa);
                case 10:
                    return getEfficiency(voa);

            }
            return "";
        }

        /**
         * Column 0 has no rating class because it holds the vehicle name, not a measured figure.
         */
        public String getClass(int index) {
            switch (index) {
                case 1:
                    return getConsumptionClass(voa);
                case 2:
                    return getIdleModeClass(voa);
                case 3:
                    return getSpeedProfileClass(voa);
                case 4:
                    return getTrailingModeClass(voa);
                case 5:
                    return getRevolutionsProfileClass(voa);
                case 6:
                    return getCCClass(voa);
                case 7:
                    return getKickdownClass(voa);
                case 8:
                    return getBrakeDistanceClass(voa);
                case 9:
                    return getBrakeUsageClass(voa);
                case 10:
                    return getEfficiencyClass(voa);
            }
            return "";
        }

    }

}

/*
 * Builds the detailed, landscape vehicle operation analysis report by filling a Velocity context
 * that the voa-report-details.vm template reads. The constructor keeps one FEAData evaluation and
 * its AuxVehicleData, and getContext puts a title, a Header, an Overview and an array of eleven
 * Portlet objects into the context. Header, Overview and each Portlet are inner classes, so they
 * read voa, auxData and the inherited language, from and to of the enclosing report, and they
 * format figures through static VOAReport helpers. The template pulls labels, units and values by
 * integer index, and these getters return an empty string for any index they do not map.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;

import java.util.Date;

import org.apache.velocity.VelocityContext;

public class VOAReport2 extends VOAReport {
    /**
     * The single evaluation every getter reads; it is final, so the header, overview and portlets
     * built by getContext all work on the same object.
     */
    private final FEAData voa;
    /**
     * Used only for the VIN shown at Header value index 4.
     */
    private final AuxVehicleData auxData;

    /**
     * from and to are the requested interval, handed to the superclass with the template path; the
     * header shows them next to the interval actually covered by voa.
     */
    public VOAReport2(Date from, Date to, FEAData voa, AuxVehicleData auxData, String language) {
        super("com/zenriro/logiweb/export/templates/voa-report-details.vm", from, to, language);
        this.voa = voa;
        this.auxData = auxData;
    }

    /**
     * Fixed, untranslated identifier, unlike getTranslatedName, which looks the label up for the
     * report language.
     */
    public String getName() {
        return "Detailed_Report";
    }

    public String getTranslatedName() {
        return Translator.get("analysis2.report.voa2", language);
    }

    /**
     * Returns true unconditionally, so this report is always laid out in landscape.
     */
    public boolean isLandscapeOrientation() {
        return true;
    }

    /**
     * Builds one plain-text line of the form '<vehicle label>: <vehicle> | <driver label>:
     * <driver>', using Translator.get rather than the getHTML variant used for the objects placed
     * in the template context.
     */
    public String getVehicleAndDriver() {
        StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.vehicle", language));
        result.append(": ");
        result.append(getVehicleDenotation(voa));
        result.append(" | ");
        result.append(Translator.get("voaReport.driver", language));
        result.append(": ");
        result.append(getDriverDenotation(voa));
        return result.toString();
    }

    /**
     * Produces '<evaluated label>: <from label> <start> <to label> <end>', where start and end
     * come from voa, i.e. the interval actually evaluated, not the requested from/to given to the
     * constructor.
     */
    public String getEvaluationPeriod() {
        StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.intervalEvaluated", language));
        result.append(": ");
        result.append(Translator.get("voaReport.from", language));
        result.append(" ");
        result.append(DateUtilities.formatDate(voa.getStartDate(), language));
        result.append(" ");
        result.append(Translator.get("voaReport.to", language));
        result.append(" ");
        result.append(DateUtilities.formatDate(voa.getEndDate(), language));
        return result.toString();
    }

    /**
     * Extends the superclass context rather than replacing it, so values the base class sets stay
     * available; a null result is replaced with an empty context so the puts below cannot fail.
     */
    protected VelocityContext getContext() {
        VelocityContext context = super.getContext();
        if (context == null) {
            context = new VelocityContext();
        }
        // The title and every label, unit and section title reached through the context come from
        // Translator.getHTML, not from Translator.get.
        context.put("title", Translator.getHTML("voaReport.detailReport", language));
        context.put("header", new Header());
        context.put("overview", new Overview());
        // New portlet instances are created on every call, and RevolutionsPortlet fixes its chart
        // scale in its constructor, so its scale reflects voa at the moment this runs; the array
        // order is the order in which sections reach the template.
        context.put("portlets", new Portlet[]{
                new ConsumptionPortlet(),
                new IdleModePortlet(),
                new SpeedPortlet(),
                new RevolutionsPortlet(),
                new EfficiencyPortlet(),
                new CCPortlet(),
                new TrailingPortlet(),
                new GasPedalPortlet(),
                new BrakeDistancePortlet(),
                new BrakeUsagePortlet(),
                new EnginePortlet()
        });
        return context;
    }

    /**
     * Header entries are looked up by index: labels exist for 0 to 11 but values only for 2 to 9,
     * so 0, 1, 10 and 11 are label-only entries whose value is empty.
     */
    public class Header {
        /**
         * Returns a fixed reference string with the index appended, e.g. index 2 gives 'Header
         * Image Reference 2'; no image is loaded here.
         */
        public String getImage(int index) {
            return "Header Image Reference " + index;
        }

        public String getLabel(int index) {
            switch (index) {
                case 0: return Translator.getHTML("voaReport.intervalRequested", language);
                case 1: return Translator.getHTML("voaReport.intervalEvaluated", language);
                case 2: return Translator.getHTML("voaReport.vehicle", language);
                case 3: return Translator.getHTML("voaReport.driver", language);
                case 4: return Translator.getHTML("voaReport.vin", language);
                case 5: return Translator.getHTML("voaReport.vehicleProfile", language);
                // Indices 6/7 and 8/9 reuse the same from/to keys; the values at those indices
                // tell the requested interval apart from the evaluated one.
                case 6: return Translator.getHTML("voaReport.from", language);
                case 7: return Translator.getHTML("voaReport.to", language);
                case 8: return Translator.getHTML("voaReport.from", language);
                case 9: return Translator.getHTML("voaReport.to", language);
                case 10: return Translator.getHTML("voaReport.efficiencyReportbefore", language);
                case 11: return Translator.getHTML("voaReport.efficiencyReportafter", language);
                default: return "";
            }
        }

        public String getValue(int index) {
            switch (index) {
                case 0: return "";
                case 1: return "";
                case 2: return getVehicleDenotation(voa);
                case 3: return getDriverDenotation(voa);
                // The only place auxData is read.
                case 4: return VOAReport.getVin(auxData);
                case 5: return VOAReport.getProfileDenotation(voa);
                // Indices 6 and 7 format the requested from/to inherited from the superclass,
                // whereas 8 and 9 use the start and end stored in voa.
                case 6: return DateUtilities.formatDate(from, language);
                case 7: return DateUtilities.formatDate(to, language);
                case 8: return DateUtilities.formatDate(voa.getStartDate(), language);
                case 9: return DateUtilities.formatDate(voa.getEndDate(), language);
                default: return "";
            }
        }

        /**
         * Overloads Object.getClass() with an int parameter, so a call with an argument reaches
         * this method; the index is ignored and every call returns the same overall efficiency
         * class.
         */
        public String getClass(int index) {
            return VOAReport.getOverallEfficiencyClass(voa);
        }
    }

    /**
     * Summary figures in nine slots, 0 to 8, where label, unit sub-label and value share the same
     * index; all three return an empty string outside that range.
     */
    public class Overview {
        public String getLabel(int index) {
            switch (index) {
                case 0: return Translator.getHTML("voaReport.co2LB", language);
                case 1: return Translator.getHTML("voaReport.economyFactorLB", language);
                case 2: return Translator.getHTML("voaReport.fuelConsumption", language);
                case 3: return Translator.getHTML("voaReport.distance", language);
                case 4: return Translator.getHTML("voaReport.drivingSpeedAv", language);
                case 5: return Translator.getHTML("voaReport.grossTrainWeightAv", language);
                case 6: return Translator.getHTML("voaReport.uphillGradientAv", language);
                case 7: return Translator.getHTML("voaReport.economyFactorPerc", language);
                case 8: return Translator.getHTML("voaReport.deploymentDifficulty", language);
                default: return "";
            }
        }

        public String getSubLabel(int index) {
            switch (index) {
                case 0: return Translator.getHTML("voaReport.co2Unit", language);
                case 1: return Translator.getHTML("voaReport.economyFactorLBUnit", language);
                case 2: return Translator.getHTML("voaReport.fuelConsumptionUnit", language);
                case 3: return Translator.getHTML("voaReport.distanceUnit", language);
                case 4: return Translator.getHTML("voaReport.drivingSpeedAvUnit", language);
                case 5: return Translator.getHTML("voaReport.grossTrainWeightAvUnit", language);
                case 6: return Translator.getHTML("voaReport.uphillGradientAvUnit", language);
                case 7: return Translator.getHTML("voaReport.economyFactorPercUnit", language);
                case 8: return Translator.getHTML("voaReport.deploymentDifficultyUnit", language);
                default: return "";
            }
        }

        public String getValue(int index) {
            switch (index) {
                // Each value arrives already formatted from a static VOAReport helper applied to
                // voa; no arithmetic is done here.
                case 0: return VOAReport.getCO2(voa);
                case 1: return VOAReport.getEfficiency(voa);
                case 2: return VOAReport.getConsumption(voa);
                case 3: return VOAReport.getMileage(voa);
                case 4: return VOAReport.getSpeed(voa);
                case 5: return VOAReport.getWeight(voa);
                case 6: return VOAReport.getGrade(voa);
                case 7: return VOAReport.getEfficiencyPercentage(voa);
                case 8: return VOAReport.getWeightPercentage(voa);
                default: return "";
            }
        }
    }

    /**
     * Fuel consumption section with five columns; column 4 shows the same figure as Overview index
     * 2, both taken from getConsumption.
     */
    public class ConsumptionPortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.fuelConsumption2", language);
        }

        public String getImage() {
            return "";
        }

        /**
         * Each portlet takes its overall rating from its own VOAReport class helper.
         */
        public String getOverallClass() {
            return VOAReport.getConsumptionClass(voa);
        }

        public String getHeaderText(int col)     {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.drivingConsumption", language);
                case 1: return Translator.getHTML("voaReport.stationaryConsumption", language);
                case 2: return Translator.getHTML("voaReport.stationaryConsumptionPTO", language);
                case 3: return Translator.getHTML("voaReport.distanceCovered", language);
                case 4: return Translator.getHTML("voaReport.deploymentConsumption", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.drivingConsumptionUnit", language);
                case 1: return Translator.getHTML("voaReport.stationaryConsumptionUnit", language);
                case 2: return Translator.getHTML("voaReport.stationaryConsumptionPTOUnit", language);
                case 3: return Translator.getHTML("voaReport.distanceCoveredUnit", language);
                case 4: return Translator.getHTML("voaReport.deploymentConsumptionUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getDrivingConsumption(voa);
                case 1: return VOAReport.getIdleConsumption(voa);
                case 2: return VOAReport.getPtoConsumption(voa);
                case 3: return VOAReport.getMileageProLiter(voa);
                case 4: return VOAReport.getConsumption(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Idle section with two columns; column 0 maps to getIdleMode and column 1 to getIdleModePto.
     */
    public class IdleModePortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.stationary", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getIdleModeClass(voa);
        }

        public String getHeaderText(int col)     {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.stationaryTimeIdling", language);
                case 1: return Translator.getHTML("voaReport.stationaryIdlingProp", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.stationaryTimeIdlingUnit", language);
                case 1: return Translator.getHTML("voaReport.stationaryIdlingPropUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getIdleMode(voa);
                case 1: return VOAReport.getIdleModePto(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Speed distribution in five bands whose limits are passed straight to getSpeedProfile; the
     * open-ended top band is closed with an upper limit of 300.
     */
    public class SpeedPortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.speedProfileHeadline", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getSpeedProfileClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.speedProfile00_60", language);
                case 1: return Translator.getHTML("voaReport.speedProfile61_75", language);
                case 2: return Translator.getHTML("voaReport.speedProfile76_80", language);
                case 3: return Translator.getHTML("voaReport.speedProfile81_85", language);
                case 4: return Translator.getHTML("voaReport.overspeed", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.speedProfile00_60Unit", language);
                case 1: return Translator.getHTML("voaReport.speedProfile61_75Unit", language);
                case 2: return Translator.getHTML("voaReport.speedProfile76_80Unit", language);
                case 3: return Translator.getHTML("voaReport.speedProfile81_85Unit", language);
                case 4: return Translator.getHTML("voaReport.overspeedUnit", language);
                default: return "";
            }
        }

        /**
         * Column 2, for example, asks getSpeedProfile for the band 76 to 80, and getHeaderText and
         * getHeaderSubText at the same column name that band.
         */
        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getSpeedProfile(voa, 0, 60);
                case 1: return VOAReport.getSpeedProfile(voa, 61, 75);
                case 2: return VOAReport.getSpeedProfile(voa, 76, 80);
                case 3: return VOAReport.getSpeedProfile(voa, 81, 85);
                case 4: return VOAReport.getSpeedProfile(voa, 86, 300);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Engine-speed section with up to REV_NUMBER columns; unlike the other portlets it chooses one
     * of three chart scales from the data, once, when it is constructed.
     */
    public class RevolutionsPortlet implements Portlet {
        /**
         * Number of bands read from voa.getRevolutionsFractions(); that array needs at least this
         * many rows, each holding a lower and an upper bound, or the loops index past its end.
         */
        private static final int REV_NUMBER = 20;
        /**
         * Inclusive upper limits of maxRevValue for the first and second scale; any larger maximum
         * selects the third.
         */
        private static final double REV_THRESHOLD_1 = 40.0;
        private static final double REV_THRESHOLD_2 = 60.0;

        /**
         * Version tags returned by getVersion, one for each of the three scaling branches in
         * getHeaderSubText.
         */
        public static final String REV_40 = "REV_40";
        public static final String REV_60 = "REV_60";
        public static final String REV_80 = "REV_80";

        /**
         * Largest non-null band percentage, filled in by the constructor; stays 0.0 when every
         * band is null, which selects REV_40.
         */
        private double maxRevValue = 0.0;

        /**
         * Scans the bands once per instance, so later calls to getHeaderSubText and getVersion
         * reuse the stored maximum rather than rescanning.
         */
        public RevolutionsPortlet() {
            // The largest percentage decides which chart scale is used
            for (int i=0; i< REV_NUMBER; i++) {
                int[] revFractions = voa.getRevolutionsFractions()[i];
                // Null percentages are skipped and never lower or raise the maximum.
                Double v = voa.getRevolutionsPercentage(revFractions[0], revFractions[1]);
                if (v != null) {
                    maxRevValue = Math.max(maxRevValue, v);
                }
            }
        }

        public String getTitle() {
            return Translator.getHTML("voaReport.engineSpeed", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getRevolutionsProfileClass(voa);
        }

        /**
         * Only columns 0 to 5 have header text; columns 6 to REV_NUMBER-1 get an empty header
         * while getValue and getHeaderSubText still fill them.
         */
        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.engineSpeedOptimal", language);
                case 1: return Translator.getHTML("voaReport.engineSpeed550_950", language);
                case 2: return Translator.getHTML("voaReport.engineSpeed951_1050", language);
                case 3: return Translator.getHTML("voaReport.engineSpeed1051_1500", language);
                case 4: return Translator.getHTML("voaReport.engineSpeed1501_1750", language);
                case 5: return Translator.getHTML("voaReport.engineSpeedOver1750", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            if (col >= 0 && col < REV_NUMBER) {
                int[] revFractions = voa.getRevolutionsFractions()[col];
                Double v = voa.getRevolutionsPercentage(revFractions[0], revFractions[1]);
                // Value scaled to the chart range chosen in getVersion()
                if (v == null) {
                    // A null band prints nothing instead of a zero.
                    return "";
                } else if (maxRevValue <= REV_THRESHOLD_1) {
                    return Value.printDecimal(v, 0);
                } else if (maxRevValue <= REV_THRESHOLD_2) {
                    // With maxRevValue 55, for instance, this branch turns a band value of 40 into
                    // 30, printed with zero decimals.
                    return Value.printDecimal(0.75 * v, 0);
                } else {
                    // With maxRevValue 70 a band at 70 prints as 35; because the same thresholds
                    // and the same stored maximum drive getVersion, the scale used here always
                    // matches the version tag.
                    return Value.printDecimal(0.5 * v, 0);
                }
            } else {
                return "";
            }
        }

        public String getValue(int col) {
            if (col >= 0 && col < REV_NUMBER) {
                int[] revFractions = voa.getRevolutionsFractions()[col];
                // Unlike the sub-label, this value is not rescaled; it comes straight from the
                // VOAReport helper for the same band bounds.
                return VOAReport.getRevolutionsProfile(voa, revFractions[0], revFractions[1], 0);
            } else {
                return "";
            }
        }

        /**
         * Depends only on maxRevValue; the comparisons are inclusive, so a maximum of exactly 40.0
         * still gives REV_40 and exactly 60.0 gives REV_60.
         */
        public String getVersion() {
            if (maxRevValue <= REV_THRESHOLD_1) {
                return REV_40;
            } else if (maxRevValue <= REV_THRESHOLD_2) {
                return REV_60;
            } else {
                return REV_80;
            }
        }
    }

    /**
     * Engine-speed economy section with eight columns: four main ranges, then low and high splits
     * of two of them in columns 4 to 7.
     */
    public class EfficiencyPortlet implements Portlet {
        public static final String LOW_RESOLUTION = "EFF_RES_LOW";
        public static final String HIGH_RESOLUTION = "EFF_RES_HIGH";

        public String getTitle() {
            return Translator.getHTML("voaReport.engineSpeedEconomical", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getEfficiencyClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.engineSpeedOptimalRange", language);
                case 1: return Translator.getHTML("voaReport.engineSpeedOperating", language);
                case 2: return Translator.getHTML("voaReport.engineSpeedIntermediate", language);
                case 3: return Translator.getHTML("voaReport.engineSpeedOverspeed", language);
                case 4: return Translator.getHTML("voaReport.engineSpeedOperatingLow", language);
                case 5: return Translator.getHTML("voaReport.engineSpeedOperatingHigh", language);
                case 6: return Translator.getHTML("voaReport.engineSpeedIntermediateLow", language);
                case 7: return Translator.getHTML("voaReport.engineSpeedIntermediateHigh", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.engineSpeedOptimalRangeUnit", language);
                case 1: return Translator.getHTML("voaReport.engineSpeedOperatingUnit", language);
                case 2: return Translator.getHTML("voaReport.engineSpeedIntermediateUnit", language);
                case 3: return Translator.getHTML("voaReport.engineSpeedOverspeedUnit", language);
                case 4: return Translator.getHTML("voaReport.engineSpeedOverspeedUnit", language);
                case 5: return Translator.getHTML("voaReport.engineSpeedOverspeedUnit", language);
                case 6: return Translator.getHTML("voaReport.engineSpeedOverspeedUnit", language);
                case 7: return Translator.getHTML("voaReport.engineSpeedOverspeedUnit", language);
                default: return "";
            }
        }

        /**
         * Column order follows getHeaderText: 0 good, 1 accept, 2 poor, 3 bad, then the low/high
         * halves of accept at 4 and 5 and of poor at 6 and 7.
         */
        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getEfficiencyGood(voa);
                case 1: return VOAReport.getEfficiencyAccept(voa);
                case 2: return VOAReport.getEfficiencyPoor(voa);
                case 3: return VOAReport.getEfficiencyBad(voa);
                case 4: return VOAReport.getEfficiencyAcceptLow(voa);
                case 5: return VOAReport.getEfficiencyAcceptHigh(voa);
                case 6: return VOAReport.getEfficiencyPoorLow(voa);
                case 7: return VOAReport.getEfficiencyPoorHigh(voa);
                default: return "";
            }
        }

        /**
         * Chooses the layout by whether getEfficiencyAcceptHigh yields an empty string: empty
         * means LOW_RESOLUTION, anything else HIGH_RESOLUTION; that helper must not return null
         * here, since length() is called on its result.
         */
        public String getVersion() {
            if (VOAReport.getEfficiencyAcceptHigh(voa).length() == 0) {
                return LOW_RESOLUTION;
            } else {
                return HIGH_RESOLUTION;
            }
        }
    }

    /**
     * Cruise control section with five columns; the consumption pair lists the value without
     * cruise control first, while the distance pair lists the value with it first.
     */
    public class CCPortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.cruiseControl", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getCCClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.cruiseControlLB", language);
                case 1: return Translator.getHTML("voaReport.cruiseControlConsumptionWithout", language);
                case 2: return Translator.getHTML("voaReport.cruiseControlConsumptionWith", language);
                case 3: return Translator.getHTML("voaReport.cruiseControlDrivenWith", language);
                case 4: return Translator.getHTML("voaReport.cruiseControlDrivenWithout", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.cruiseControlUnit", language);
                case 1: return Translator.getHTML("voaReport.cruiseControlConsumptionWithoutUnit", language);
                case 2: return Translator.getHTML("voaReport.cruiseControlConsumptionWithUnit", language);
                case 3: return Translator.getHTML("voaReport.cruiseControlDrivenWithUnit", language);
                case 4: return Translator.getHTML("voaReport.cruiseControlDrivenWithoutUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getCCPercentage(voa);
                case 1: return VOAReport.getConsumptionWithoutCC(voa);
                case 2: return VOAReport.getConsumptionWithCC(voa);
                case 3: return VOAReport.getMileageWithCC(voa);
                case 4: return VOAReport.getMileageWithoutCC(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Coasting section with two columns, distance and percentage, read from the trailing-mode
     * helpers.
     */
    public class TrailingPortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.coasting", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getTrailingModeClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.coastingDistanceLB", language);
                case 1: return Translator.getHTML("voaReport.coastingPercent", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.coastingDistanceLBUnit", language);
                case 1: return Translator.getHTML("voaReport.coastingPercentUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getTrailingMileage(voa);
                case 1: return VOAReport.getTrailingPercentage(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Accelerator pedal distribution in five bands passed straight to getGasPedalProfile; the top
     * band, 95 to 100, carries the kickdown label.
     */
    public class GasPedalPortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.accelerationPositionHeadline", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getKickdownClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.accelerationPosition01_20", language);
                case 1: return Translator.getHTML("voaReport.accelerationPosition21_40", language);
                case 2: return Translator.getHTML("voaReport.accelerationPosition41_60", language);
                case 3: return Translator.getHTML("voaReport.accelerationPosition61_94", language);
                case 4: return Translator.getHTML("voaReport.kickdown", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.accelerationPosition01_20Unit", language);
                case 1: return Translator.getHTML("voaReport.accelerationPosition21_40Unit", language);
                case 2: return Translator.getHTML("voaReport.accelerationPosition41_60Unit", language);
                case 3: return Translator.getHTML("voaReport.accelerationPosition61_94Unit", language);
                case 4: return Translator.getHTML("voaReport.kickdownUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getGasPedalProfile(voa, 1, 20);
                case 1: return VOAReport.getGasPedalProfile(voa, 21, 40);
                case 2: return VOAReport.getGasPedalProfile(voa, 41, 60);
                case 3: return VOAReport.getGasPedalProfile(voa, 61, 94);
                case 4: return VOAReport.getGasPedalProfile(voa, 95, 100);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Braking distance section: absolute distance in column 0 and its percentage in column 1.
     */
    public class BrakeDistancePortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.totalBrakingDistance", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getBrakeDistanceClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.totalBrakingDistanceLB", language);
                case 1: return Translator.getHTML("voaReport.totalBrakingDistanceLBPerc", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.totalBrakingDistanceLBUnit", language);
                case 1: return Translator.getHTML("voaReport.totalBrakingDistanceLBPercUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getBrakeDistance(voa);
                case 1: return VOAReport.getBrakeDistancePercentage(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Each brake type takes two adjacent columns, percentage at the even index and distance at the
     * odd one, and only the even columns carry header text and units.
     */
    public class BrakeUsagePortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.braking", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getBrakeUsageClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.brakingEngineProp", language);
                case 2: return Translator.getHTML("voaReport.brakingPriTriProp", language);
                case 4: return Translator.getHTML("voaReport.brakingServiceProp", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.brakingEnginePropUnit", language);
                case 2: return Translator.getHTML("voaReport.brakingPriTriPropUnit", language);
                case 4: return Translator.getHTML("voaReport.brakingServicePropUnit", language);
                default: return "";
            }
        }

        /**
         * Columns 0/1 are engine brake, 2/3 retarder and 4/5 wheel brake; odd columns return
         * values although their headers are empty.
         */
        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getEngineBrakePercentage(voa);
                case 1: return VOAReport.getEngineBrakeDistance(voa);
                case 2: return VOAReport.getRetarderBrakePercentage(voa);
                case 3: return VOAReport.getRetarderBrakeDistance(voa);
                case 4: return VOAReport.getWheelBrakePercentage(voa);
                case 5: return VOAReport.getWheelBrakeDistance(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Single-column section whose value comes from getEngineRevolutionsProKm; every other column
     * is empty.
     */
    public class EnginePortlet implements Portlet {
        public String getTitle() {
            return Translator.getHTML("voaReport.crankshaft", language);
        }

        public String getImage() {
            return "";
        }

        public String getOverallClass() {
            return VOAReport.getEngineRevolutionsClass(voa);
        }

        public String getHeaderText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.crankshaftRotation", language);
                default: return "";
            }
        }

        public String getHeaderSubText(int col) {
            switch (col) {
                case 0: return Translator.getHTML("voaReport.crankshaftRotationUnit", language);
                default: return "";
            }
        }

        public String getValue(int col) {
            switch (col) {
                case 0: return VOAReport.getEngineRevolutionsProKm(voa);
                default: return "";
            }
        }

        public String getVersion() {
            return "";
        }
    }

    /**
     * Contract each section object meets for the template: a title, an image reference, an overall
     * class, per-column header, unit and value, and a version tag that only RevolutionsPortlet and
     * EfficiencyPortlet fill; every implementation here returns an empty image and an empty string
     * for any column it does not map.
     */
    public interface Portlet {
        public String getTitle();
        public String getImage();
        public String getOverallClass();
        public String getHeaderText(int col);
        public String getHeaderSubText(int col);
        public String getValue(int col);
        public String getVersion();
    }
}

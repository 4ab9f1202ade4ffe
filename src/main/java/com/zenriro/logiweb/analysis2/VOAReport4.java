/*
 * Builds a one-page fuel and driving-efficiency report for a single vehicle and driver from
 * precomputed evaluation data and optional auxiliary vehicle data. The constructor reads every
 * total it needs from the evaluation data once into fields, including fuel, time, distance and
 * brake sums. getContext then puts one helper object per report section into the Velocity context.
 * The template reads each section through index-based getLabel, getValue, getHeader, getClazz and
 * getFooter calls. Those calls return translated labels or numbers that are formatted lazily from
 * the shared fields.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.ProfilWerteAkkumulator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.velocity.VelocityContext;

/**
 * The section helpers below are inner, non-static classes, so each instance reads the enclosing
 * report's fields, language and date range; they must be created only after the constructor has
 * filled those fields.
 */
public class VOAReport4 extends VOAReport {

    private static final String EMPTY = " ";
    private static final String EMPTY_HTML_VALUE = "&nbsp;";
    private static final String SPACE = "&nbsp;";

    /**
     * Source of every figure in the report; read once in the constructor and again by the section
     * helpers for values not cached here.
     */
    private FEAData feaData;
    /**
     * May be null; the only lookups that take it are the VIN and chassis-number cells.
     */
    private final AuxVehicleData auxData;

    /**
     * Distance driven in the evaluated interval, used as the divisor for every per-100-km and
     * per-km figure.
     */
    private double rel_mileage;
    /**
     * Fuel used while moving, the sum of the driving and cruise-control fuel totals.
     */
    private double fahrverbrauch;
    /**
     * Fuel for the whole operation: the moving fuel plus the idle and PTO fuel.
     */
    private double einsatzverbrauch;
    /**
     * Engine running time in the interval, the divisor for the idle and PTO shares and the time
     * base passed to every profile.
     */
    private int rel_etime;
    private String typ;
    /**
     * True when the vehicle type equals "TGA", ignoring case; it picks the overview note and the
     * default minimum engine speed.
     */
    private boolean tga;

    /**
     * Fuel totals split by driving without and with cruise control; kept separately for the
     * cruise-control consumption section.
     */
    private double fios_drv;
    private double fios_cc;

    // Neuer Bremsweg
    private double gesamtbremsweg;
    /**
     * Combined retarder and intarder distance, reported as one retarder figure in the brake
     * sections.
     */
    private double dist;

    /**
     * Idle and PTO times are stored as doubles so the fuel-per-hour and share divisions below are
     * floating point even though rel_etime is an int.
     */
    private double tios_idl;
    private double tios_pto;
    /**
     * Driving times without and with cruise control; their sum is the denominator of the
     * cruise-control driving ratio.
     */
    private int tios_drv;
    private int tios_cc;


    /**
     * Precomputes the shared totals before any section helper exists, so the helpers only divide
     * and format.
     */
    public VOAReport4(Date from, Date to, FEAData feaData, AuxVehicleData auxData, String language) {
        super("com/zenriro/logiweb/export/templates/voa-report-voa1.vm", from, to, language);
        this.feaData = feaData;
        this.auxData = auxData;

        typ = feaData.getESWFTYP();
        // equalsIgnoreCase on a constant receiver yields false for a null type, so a missing type
        // is treated as not TGA.
        tga = "TGA".equalsIgnoreCase(typ);

        // Relative Fahrstrecke und Motorbetriebszeit
        rel_mileage = feaData.getRelMileage();
        rel_etime = feaData.getRelEngineTime();

        tios_drv = feaData.getTiosDrive();
        tios_cc = feaData.getTiosCC();
        tios_pto = feaData.getTiosPTO();
        tios_idl = feaData.getTiosIdle();

        fios_drv = feaData.getFiosDrive();
        fios_cc = feaData.getFiosCC();

        // For example, 25 L driving plus 5 L cruise-control gives 30 L moving fuel; with 2 L idle
        // and 1 L PTO the operating total becomes 33 L.
        fahrverbrauch = fios_drv + fios_cc;
        double standverbrauch = feaData.getFiosIdle() + feaData.getFiosPTO();
        einsatzverbrauch = fahrverbrauch + standverbrauch;

        // The two retarder kinds are merged here so the brake total and the brake share table
        // treat them as one retarder line.
        dist = feaData.getRetarderDist() + feaData.getIntarderDist();

        // When the newer brake-distance data is absent the total is NaN, which later makes the
        // brake-distance share and the brake shares print as not available rather than as a
        // misleading zero.
        gesamtbremsweg = feaData.isNewBrakeDistAvailable()
                         ? feaData.getEnginebrakeDist()
                           + dist
                           + feaData.getWheelbrakeDist()
                         : Double.NaN;
    }


    @Override
    public String getName() {
        return "VOA1_Report";
    }

    @Override
    public String getTranslatedName() {
        // Unlike getName, which returns a fixed identifier, this name is translated for the report
        // language.
        return Translator.get("voa1Report", language);
    }


    @Override
    public boolean isLandscapeOrientation() {
        return false;
    }

    @Override
    public String getVehicleAndDriver() {
        StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.vehicle", language));
        result.append(": ");
        // Vehicle and driver texts come from helper methods on the base report applied to the
        // evaluation data.
        result.append(getVehicleDenotation(feaData));

        result.append(" | ");

        result.append(Translator.get("voaReport.driver", language));
        result.append(": ");
        result.append(getDriverDenotation(feaData));

        return result.toString();
    }

    @Override
    public String getEvaluationPeriod() {
        StringBuilder result = new StringBuilder();
        result.append(Translator.get("voaReport.intervalEvaluated", language));
        result.append(": ");
        result.append(Translator.get("voaReport.from", language));
        result.append(" ");
        // Uses the interval actually covered by the evaluation data, not the requested from/to
        // dates held by the base report.
        result.append(DateUtilities.formatDate(feaData.getStartDate(), language));
        result.append(" ");
        result.append(Translator.get("voaReport.to", language));
        result.append(" ");
        result.append(DateUtilities.formatDate(feaData.getEndDate(), language));

        return result.toString();
    }

    @Override
    protected VelocityContext getContext() {
        // Starts from the base report's context, so entries put there stay available unless a key
        // below overwrites them.
        VelocityContext context = super.getContext();

        context.put("title", Translator.getHTML("voaReport.voa1Report", language));

        // Each section object is created fresh per context; the profile sections build their range
        // lists in their constructors at this point.
        context.put("header", new Header());

        context.put("overview", new Overview());
        context.put("fuelConsumption", new FuelConsumption());
        context.put("idling", new Idling());
        context.put("velocityProfile", new VelocityProfile());
        context.put("revolutionProfile", new RevolutionProfile());

        context.put("economicalRevBand", new EconomicalRevBand());
        context.put("drivingTimeDrivingRatio", new DrivingTimeDrivingRatio());
        context.put("drivingTimeConsumption", new DrivingTimeConsumption());

        context.put("coastingInGear", new CoastingInGear());
        context.put("acceleratorPedalPosition", new AcceleratorPedalPosition());
        context.put("totalBrakeDistance", new TotalBrakeDistance());
        context.put("braking", new Braking());

        context.put("revolutionOfCrankshaft", new RevolutionOfCrankshaft());

        context.put("economicalRate", new EconomicalRate());
        context.put("evaluationOfEconomy", new EvaluationOfEconomy());

        return context;
    }

    /**
     * Header block: labels 0 to 11 against values 0 to 9. Indices 0 and 1 are caption rows with
     * empty values, 6 to 9 are the requested and evaluated dates, and 10 and 11 have labels only.
     */
    public class Header {

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("voaReport.intervalRequested", language);
                case 1:
                    return Translator.getHTML("voaReport.intervalEvaluated", language);
                case 2:
                    return Translator.getHTML("voaReport.vehicle", language);
                case 3:
                    return Translator.getHTML("voaReport.driver", language);
                case 4:
                    return Translator.getHTML("voaReport.vin", language);
                case 5:
                    return Translator.getHTML("voaReport.vehicleProfile", language);
                case 6:
                    // Indices 6/7 and 8/9 reuse the same "from"/"to" labels: the first pair frames
                    // the requested interval, the second the evaluated one.
                    return Translator.getHTML("voaReport.from", language);
                case 7:
                    return Translator.getHTML("voaReport.to", language);
                case 8:
                    return Translator.getHTML("voaReport.from", language);
                case 9:
                    return Translator.getHTML("voaReport.to", language);
                case 10:
                    return Translator.getHTML("voaReport.efficiencyReportbefore", language);
                case 11:
                    return Translator.getHTML("voaReport.efficiencyReportafter", language);
            }

            // Any index outside the switch renders as an empty string instead of failing the
            // template.
            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return getVehicleDenotation(feaData);
                case 3:
                    return getDriverDenotation(feaData);
                case 4:
                    return getVin(auxData);
                case 5:
                    return getProfileDenotation(feaData);
                case 6:
                    return DateUtilities.formatDate(from, language);
                case 7:
                    return DateUtilities.formatDate(to, language);
                case 8:
                    return DateUtilities.formatDate(feaData.getStartDate(), language);
                case 9:
                    return DateUtilities.formatDate(feaData.getEndDate(), language);
            }

            return "";
        }

        public String getClass(int index) {
            // The index is ignored; every call returns the overall efficiency class of the
            // evaluation data.
            return getOverallEfficiencyClass(feaData);
        }
    }


    /**
     * Overview block pairing labels 0 to 6 with values 0 to 6, including the
     * vehicle-type-dependent note.
     */
    public class Overview {

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    // Two translated words are joined with no separator; any spacing must come
                    // from the translations themselves.
                    return Translator.getHTML("vehicle", language) + Translator.getHTML("name", language);
                case 1:
                    return Translator.getHTML("driver", language) + Translator.getHTML("name", language);
                case 2:
                    return Translator.getHTML("chassisNumber", language);
                case 3:
                    return Translator.getHTML("timeIntervalFrom", language);
                case 4:
                    return Translator.getHTML("to", language);
                case 5:
                    return Translator.getHTML("fahrstreckeInKm", language);
                case 6:
                    return Translator.getHTML("note", language) + ":";
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    return feaData.getVehicleDenotation().trim();
                case 1:
                    return feaData.getDriver();
                case 2:
                    // A missing aux record, a null chassis value or an empty one all render as a
                    // non-breaking-space entity so the cell still has content.
                    return getNotEmptyHtmlValue(auxData != null ? auxData.getChassisVal() : null);
                case 3:
                    return DateUtilities.formatDate(from, language);
                case 4:
                    return DateUtilities.formatDate(to, language);
                case 5:
                    // Printed with one decimal directly from the evaluation data rather than from
                    // the cached rel_mileage field.
                    return Value.printDecimal(feaData.getRelMileage(), 1);
                case 6:
                    return tga ? Translator.getHTML("reportNoteTGA", language) : Translator.getHTML("reportNoteTGL", language);
            }

            return "";
        }
    }


    /**
     * Fuel table. Labels come in name/unit pairs (even index name, odd index bracketed unit), so
     * label pair n belongs to value n: labels 0/1 to value 0, 2/3 to value 1, and so on up to
     * labels 10/11 to value 5.
     */
    public class FuelConsumption {

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("kraftstoffverbrauch", language);
                case 1:
                    return Translator.getHTML("kraftstoffverbrauchNote", language);
                case 2:
                    return Translator.getHTML("fahrverbrauch", language);
                case 3:
                    return embraceSquareBrackets(Translator.getHTML("literPro100km", language));
                case 4:
                    return Translator.getHTML("operatingConsumption1", language);
                case 5:
                    return embraceSquareBrackets(Translator.getHTML("literPro100km", language));
                case 6:
                    return Translator.getHTML("standverbrauch", language);
                case 7:
                    return embraceSquareBrackets(Translator.getHTML("lproh", language));
                case 8:
                    return Translator.getHTML("standverbrauch", language) + SPACE + Translator.getHTML("analysis.PTO", language);
                case 9:
                    return embraceSquareBrackets(Translator.getHTML("lproh", language));
                case 10:
                    return Translator.getHTML("streckenleistungProLiter", language);
                case 11:
                    return embraceSquareBrackets(Translator.getHTML("kmprol", language));
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Per-100-km rate: 30 L over 150 km gives 20.0. Results above 200, including
                    // the infinity from a zero distance with non-zero fuel, print as "?"; a 0/0
                    // NaN is not greater than 200 and goes to printDecimal.
                    final double fahrPer100 = 100 * fahrverbrauch / rel_mileage;
                    return fahrPer100 > 200 ? "?" : Value.printDecimal(fahrPer100, 1);
                case 1:
                    final double einsatzPer100 = 100 * einsatzverbrauch / rel_mileage;
                    return einsatzPer100 > 200 ? "?" : Value.printDecimal(einsatzPer100, 1);
                case 2:
                    // Idle fuel divided by idle time; multiplying by 3600 gives a per-hour rate
                    // when the time is counted in seconds, e.g. 2 L over 1800 gives 4.0. There is
                    // no "?" cap on this rate, unlike values 0 and 1.
                    return Value.printDecimal((feaData.getFiosIdle() / tios_idl) * 3600, 1);
                case 3:
                    return Value.printDecimal((feaData.getFiosPTO() / tios_pto) * 3600, 1);
                case 4:
                    // Inverse of the operating rate, distance per litre: 150 km on 33 L prints
                    // 4.5.
                    return Value.printDecimal(rel_mileage / einsatzverbrauch, 1);
                case 5:
                    // Efficiency class derived from the consumption index via getEfficientClass.
                    return getEfficientClass(feaData.getVerbrauchsindex());
            }

            return "";
        }
    }

    /**
     * Rounds the index to the nearest whole number with Math.round before mapping it to a class
     * (2.5 becomes 3, 2.49 becomes 2); Math.round returns 0 for NaN, so a missing index maps like
     * index 0.
     */
    private String getEfficientClass(double value) {
        return factor2Class((int) Math.round(new Double(value)));
    }

    /**
     * Used for the unit cells, e.g. a unit text becomes "[unit]".
     */
    private String embraceSquareBrackets(String s) {
        return "[" + s + "]";
    }

    /**
     * Used in section titles to append the measured quantity in round brackets.
     */
    private String embraceBrackets(String s) {
        return "(" + s + ")";
    }


    /**
     * Idle section: idle share of engine time, its class, PTO share and a tip text.
     */
    public class Idling {

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("standFahrzeitverhaeltnis", language);
                case 1:
                    return Translator.getHTML("standFahrzeitverhaeltnisNote", language);
                case 2:
                    return Translator.getHTML("anteilStandbetriebszeit", language);
                case 3:
                    return Translator.get("anteilStandbetriebszeitPTO", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Idle time as a percentage of engine time: 600 of 6000 gives "10.0%". When
                    // both are zero the result is NaN and is printed without the percent sign.
                    Double standbetriebszeit = 100d * (tios_idl / rel_etime);
                    return Double.isNaN(standbetriebszeit) ? Value.printDecimal(standbetriebszeit, 1) : Value.printDecimal(standbetriebszeit, 1) + "%";
                case 1:
                    return getEfficientClass(feaData.getStandFahrzeitIndex());
                case 2:
                    // Same calculation for PTO time, with the same NaN handling.
                    Double ptozeit = 100d * (tios_pto / rel_etime);
                    return Double.isNaN(ptozeit) ? Value.printDecimal(ptozeit, 1) : Value.printDecimal(ptozeit, 1) + "%";
                case 3:
                    // An empty or null tip is replaced by the non-breaking-space entity.
                    return getNotEmptyHtmlValue(feaData.getStandFahrzeitTipp());
            }

            return "";
        }
    }


    /**
     * Speed profile split into a low-speed list and a high-speed list; each list alternates range
     * text and percentage, so even positions feed getLabel and odd positions feed getValue.
     */
    public class VelocityProfile {

        private final ArrayList<String> speedProfile1;
        private final ArrayList<String> speedProfile2;

        public VelocityProfile() {
            // Low-speed ranges get no prefix on their open-ended last range.
            speedProfile1 = getProfilReportValues(
              feaData.getProfilGeschw(),
              feaData.getReportLowSpeedIndices(),
              Translator.get("kmh", language),
              null,
              rel_etime
            );

            // The open-ended last high-speed range is prefixed with the translated overspeed text.
            speedProfile2 = getProfilReportValues(
              feaData.getProfilGeschw(),
              feaData.getReportHighSpeedIndices(),
              Translator.get("kmh", language),
              Translator.get("overspeedReport", language),
              rel_etime
            );
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("speedProfile", language);
                case 1:
                    return Translator.getHTML("speedProfileNote", language);
                case 2:
                    return Translator.getHTML("geschwindigkeitsbereich", language);
                case 3:
                    return Translator.getHTML("fahranteil", language);
                case 4:
                    // Labels 4 and 5 read up to two low-speed ranges, labels 6 to 8 up to three
                    // high-speed ranges; the size checks return "" when fewer ranges were
                    // configured.
                    return speedProfile1.size() > 0 ? speedProfile1.get(0) : "";
                case 5:
                    return speedProfile1.size() > 2 ? speedProfile1.get(2) : "";
                case 6:
                    return speedProfile2.size() > 0 ? speedProfile2.get(0) : "";
                case 7:
                    return speedProfile2.size() > 2 ? speedProfile2.get(2) : "";
                case 8:
                    return speedProfile2.size() > 4 ? speedProfile2.get(4) : "";
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Values 0 and 1 are the low-speed percentages and values 2 to 4 the
                    // high-speed ones, each the odd entry right after the matching range text.
                    return speedProfile1.size() > 1 ? speedProfile1.get(1) : "";
                case 1:
                    return speedProfile1.size() > 3 ? speedProfile1.get(3) : "";
                case 2:
                    return speedProfile2.size() > 1 ? speedProfile2.get(1) : "";
                case 3:
                    return speedProfile2.size() > 3 ? speedProfile2.get(3) : "";
                case 4:
                    return speedProfile2.size() > 5 ? speedProfile2.get(5) : "";
                case 5:
                    return getEfficientClass(feaData.getOverspeedindex());

                case 6:
                    return getNotEmptyHtmlValue(feaData.getOverspeedindexTipp());
            }

            return "";
        }
    }


    /**
     * Engine-speed profile with up to five ranges read from one alternating text/percentage list.
     */
    public class RevolutionProfile {

        // Drehzahlprofil
        private ArrayList<String> drehzahlProfile;

        public RevolutionProfile() {
            drehzahlProfile = getProfilReportValues(
              feaData.getProfilDrehzahl(),
              feaData.getReportDrehzahlIndices(),
              Translator.get("umin", language),
              null,
              rel_etime
            );
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("RPMProfile", language);
                case 1:
                    // The note embeds a minimum engine speed: the evaluation data's value when it
                    // is positive, otherwise 1000 for TGA and 1200 for other types.
                    final int x = tga ? 1000 : 1200;
                    final int minimaleDrehzahl = feaData.getMinimaleDrehzahl();
                    final int drehzahl = minimaleDrehzahl > 0 ? minimaleDrehzahl : x;
                    final String[] args = new String[] { Integer.toString(drehzahl) };
                    // Built from the plain, non-HTML translation, with the speed as the single
                    // format argument.
                    return MessageFormat.format(Translator.get("RPMProfileNote", language), args);
                case 2:
                    return Translator.getHTML("drehzahlbereich", language);
                case 3:
                    return Translator.getHTML("anteilMotorbetrieb", language);
                case 4:
                    // Even list positions 0 to 8 hold the range texts for labels 4 to 8; missing
                    // ranges render as "".
                    return drehzahlProfile.size() > 0 ? drehzahlProfile.get(0) : "";
                case 5:
                    return drehzahlProfile.size() > 2 ? drehzahlProfile.get(2) : "";
                case 6:
                    return drehzahlProfile.size() > 4 ? drehzahlProfile.get(4) : "";
                case 7:
                    return drehzahlProfile.size() > 6 ? drehzahlProfile.get(6) : "";
                case 8:
                    return drehzahlProfile.size() > 8 ? drehzahlProfile.get(8) : "";
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Odd list positions 1 to 9 hold the percentages for values 0 to 4.
                    return drehzahlProfile.size() > 1 ? drehzahlProfile.get(1) : "";
                case 1:
                    return drehzahlProfile.size() > 3 ? drehzahlProfile.get(3) : "";
                case 2:
                    return drehzahlProfile.size() > 5 ? drehzahlProfile.get(5) : "";
                case 3:
                    return drehzahlProfile.size() > 7 ? drehzahlProfile.get(7) : "";
                case 4:
                    return drehzahlProfile.size() > 9 ? drehzahlProfile.get(9) : "";
                case 5:
                    return getEfficientClass(feaData.getDrehzahlindex());
                case 6:
                    return getNotEmptyHtmlValue(feaData.getDrehzahlindexTipp());
            }

            return "";
        }
    }


    /**
     * Shows how engine time divides among four efficiency bands as percentages of their combined
     * total.
     */
    public class EconomicalRevBand {

        /**
         * Sum of the four band times, computed once; zero means no band data and every value
         * prints as "?".
         */
        private float efftimeSum;

        public EconomicalRevBand() {
            efftimeSum = feaData.getEfftimeGood() + feaData.getEfftimeAccept() + feaData.getEfftimePoor() + feaData.getEfftimeBad();
        }

        public String getTitle() {
            return Translator.getHTML("operatingEfficienty1", language);
        }

        public String getNote() {
            return Translator.getHTML("operatingEfficientyNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("drehzahlbereich", language);
                case 1:
                    return Translator.getHTML("anteilMotorbetrieb", language);
            }

            return "";
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("efftime.good", language);
                case 1:
                    return Translator.getHTML("efftime.accept", language);
                case 2:
                    return Translator.getHTML("efftime.poor", language);
                case 3:
                    return Translator.getHTML("efftime.bad", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Example: good 30, acceptable 10, poor 5, bad 5 gives a total of 50 and
                    // "60.0%" for good. The quotient is a float, so the call resolves to
                    // getValue(double), not back to getValue(int).
                    return getValue(100 * feaData.getEfftimeGood() / efftimeSum);
                case 1:
                    return getValue(100 * feaData.getEfftimeAccept() / efftimeSum);
                case 2:
                    return getValue(100 * feaData.getEfftimePoor() / efftimeSum);
                case 3:
                    return getValue(100 * feaData.getEfftimeBad() / efftimeSum);
            }

            return "";
        }

        public String getValue(double value) {
            // The zero check hides the NaN or infinity that the division produces when the total
            // is zero.
            return String.valueOf(efftimeSum != 0 ? Value.printDecimal(value, 1) + "%" : "?");
        }

        public String getClazz() {
            return getEfficientClass(feaData.getOekobandindex());
        }
    }


    /**
     * Share of driving time without and with cruise control.
     */
    public class DrivingTimeDrivingRatio {

        private final double fahrzeitGesamt;

        public DrivingTimeDrivingRatio() {
            // Sum of the two int times taken as a double so the percentage divisions below are
            // floating point.
            fahrzeitGesamt = feaData.getTiosDrive() + feaData.getTiosCC();
        }

        public String getTitle() {
            return Translator.getHTML("fahrenMitOhneTempomat", language) + SPACE
                   + embraceBrackets(Translator.getHTML("fahranteil", language));
        }

        public String getNote() {
            return Translator.getHTML("fahrenMitOhneTempomatNote", language);
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getTempomatindexTipp());
        }

        public String getClazz() {
            return getEfficientClass(feaData.getTempomatindex());
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("driving", language) + " " + Translator.getHTML("withoutCruiseControl", language);
                case 1:
                    return Translator.getHTML("driving", language) + " " + Translator.getHTML("withCruiseControl", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Example: 3000 without and 1000 with cruise control gives "75.0%" and
                    // "25.0%". When both are zero the quotient is NaN and is still followed by
                    // "%".
                    return Value.printDecimal(100 * tios_drv / fahrzeitGesamt, 1) + "%";
                case 1:
                    return Value.printDecimal(100 * tios_cc / fahrzeitGesamt, 1) + "%";
            }

            return "";
        }
    }


    /**
     * Fuel per 100 km driven without and with cruise control, each over its own distance.
     */
    public class DrivingTimeConsumption {

        public String getTitle() {
            return Translator.getHTML("fahrenMitOhneTempomat", language) + SPACE
                   + embraceBrackets(Translator.getHTML("consumption", language));
        }

        public String getNote() {
            return Translator.getHTML("fahrenMitOhneTempomatNote1", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("literPro100km", language);
            }

            return "";
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("driving", language) + " " + Translator.getHTML("withoutCruiseControl", language);
                case 1:
                    return Translator.getHTML("driving", language) + " " + Translator.getHTML("withCruiseControl", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Driving fuel over driving distance: 24 L over 80 km gives 30.0. As in the
                    // fuel table, results above 200 become "?".
                    double driveConsumption = 100 * fios_drv / feaData.getDiosDrive();
                    return driveConsumption > 200 ? "?" : Value.printDecimal(driveConsumption, 1);
                case 1:
                    double ccConsumption = 100 * fios_cc / feaData.getDiosCC();
                    return ccConsumption > 200 ? "?" : Value.printDecimal(ccConsumption, 1);
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getTempomatVerbrauchIndex());
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getTempomatVerbrauchIndexTipp());
        }
    }


    /**
     * Coasting-in-gear section: coasting distance and its share of the driven distance.
     */
    public class CoastingInGear {

        public String getTitle() {
            return Translator.getHTML("schubbetrieb", language);
        }

        public String getNote() {
            return Translator.getHTML("schubbetriebNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("fahranteilSchubbetrieb", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Without coasting data both values print the NaN form, without a unit.
                    return feaData.isSchubbetriebDistAvailable()
                           ? Value.printDecimal(feaData.getSchubbetriebDist(), 1) + " km" : Value.printDecimal(Double.NaN, 1);
                case 1:
                    return feaData.isSchubbetriebDistAvailable()
                           ? Value.printDecimal(100.0 * feaData.getSchubbetriebDist() / rel_mileage, 1) + "%" : Value.printDecimal(Double.NaN, 1);
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getSchubindex());
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getSchubindexTipp());
        }
    }


    /**
     * Accelerator pedal profile with up to five ranges in percent of pedal travel, the open-ended
     * last range prefixed with the kickdown text.
     */
    public class AcceleratorPedalPosition {

        private final ArrayList<String> gaspedalProfile;

        public AcceleratorPedalPosition() {
            gaspedalProfile = getProfilReportValues(
              feaData.getProfilGaspedal(),
              feaData.getReportGaspedalIndices(),
              "%",
              Translator.get("kickdown", language),
              rel_etime
            );
        }

        public String getTitle() {
            return Translator.getHTML("accPedalProfileTitle", language);
        }

        public String getNote() {
            return Translator.getHTML("accPedalProfileNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("gaspedalbereich", language);
                case 1:
                    return Translator.getHTML("fahranteil", language);
            }

            return "";
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    // Range texts sit at even list positions and percentages at odd ones,
                    // mirroring the other profile sections.
                    return gaspedalProfile.size() > 0 ? gaspedalProfile.get(0) : "";
                case 1:
                    return gaspedalProfile.size() > 2 ? gaspedalProfile.get(2) : "";
                case 2:
                    return gaspedalProfile.size() > 4 ? gaspedalProfile.get(4) : "";
                case 3:
                    return gaspedalProfile.size() > 6 ? gaspedalProfile.get(6) : "";
                case 4:
                    return gaspedalProfile.size() > 8 ? gaspedalProfile.get(8) : "";
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    return gaspedalProfile.size() > 1 ? gaspedalProfile.get(1) : "";
                case 1:
                    return gaspedalProfile.size() > 3 ? gaspedalProfile.get(3) : "";
                case 2:
                    return gaspedalProfile.size() > 5 ? gaspedalProfile.get(5) : "";
                case 3:
                    return gaspedalProfile.size() > 7 ? gaspedalProfile.get(7) : "";
                case 4:
                    return gaspedalProfile.size() > 9 ? gaspedalProfile.get(9) : "";
            }

            return "";
        }

        public String getClazz() {
            // The class comes from the kickdown index, while the footer tip below comes from the
            // pedal index tip.
            return getEfficientClass(feaData.getKickdownindex());
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getGaspedalindexTipp());
        }
    }


    /**
     * Total brake distance and its share of the driven distance.
     */
    public class TotalBrakeDistance {

        /**
         * Stays NaN unless both distances are known and the driven distance is non-zero.
         */
        double bremswegAnteil = Double.NaN;

        public TotalBrakeDistance() {
            if (!Double.isNaN(gesamtbremsweg) && !Double.isNaN(rel_mileage) && rel_mileage != 0) {
                // Example: 5 km of braking over 200 km gives 2.5.
                bremswegAnteil = gesamtbremsweg / rel_mileage * 100;
            }
        }

        public String getTitle() {
            return Translator.getHTML("gesamtbremsweg", language);
        }

        public String getNote() {
            return Translator.getHTML("gesamtbremswegNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("fahrstreckeInKm", language);
                case 1:
                    return Translator.getHTML("gesamtbremsweg", language);
                case 2:
                    return Translator.getHTML("brZurStrecke", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // A NaN distance is printed through printDecimal without the " km" unit.
                    return Double.isNaN(rel_mileage) ? Value.printDecimal(Double.NaN, 2) : Value.printDecimal(rel_mileage, 2) + " km";
                case 1:
                    return Double.isNaN(gesamtbremsweg) ? Value.printDecimal(Double.NaN, 2) : Value.printDecimal(gesamtbremsweg, 2) + " km";
                case 2:
                    // printDecimal receives the NaN itself here; only known shares get the "%"
                    // suffix.
                    return Double.isNaN(bremswegAnteil) ? Value.printDecimal(bremswegAnteil, 1) : Value.printDecimal(bremswegAnteil, 1) + "%";
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getGesamtbremswegindex());
        }
    }


    /**
     * Splits the total brake distance into engine brake, retarder and service brake shares plus
     * their distances.
     */
    public class Braking {

        /**
         * All six figures default to NaN so missing brake data prints as not available.
         */
        double bremsanteilMotorbremse = Double.NaN;
        double bremsanteilRetarder = Double.NaN;
        double bremsanteilBetriebsbremse = Double.NaN;

        double motorbremseDist = Double.NaN;
        double retarderDist = Double.NaN;
        double betriebsbremseDist = Double.NaN;

        /**
         * Each share is a part over gesamtbremsweg, which the report constructor built as the sum
         * of these same three parts, so the shares add up to 100 when data exists. Example: 3, 1
         * and 1 km give 60, 20 and 20. A zero total yields NaN shares.
         */
        public Braking() {
            if (feaData.isNewBrakeDistAvailable()) {
                motorbremseDist = feaData.getEnginebrakeDist();
                bremsanteilMotorbremse = motorbremseDist / gesamtbremsweg * 100;
            }
            if (feaData.isNewBrakeDistAvailable()) {
                // The retarder figure is the combined retarder-plus-intarder distance computed in
                // the report constructor.
                retarderDist = dist;
                bremsanteilRetarder = retarderDist / gesamtbremsweg * 100;
            }
            if (feaData.isNewBrakeDistAvailable()) {
                betriebsbremseDist = feaData.getWheelbrakeDist();
                bremsanteilBetriebsbremse = betriebsbremseDist / gesamtbremsweg * 100;
            }
        }

        public String getTitle() {
            return Translator.getHTML("bremsen", language);
        }

        public String getNote() {
            return Translator.getHTML("bremsenNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("bremsanteilMotorbremse", language);
                case 1:
                    return Translator.getHTML("bremsanteilRetarder", language);
                case 2:
                    return Translator.getHTML("bremsanteilBetriebsbremse", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Values 0 to 2 are the shares with a "%" suffix and values 3 to 5 the
                    // distances with " km"; NaN prints without either.
                    return Double.isNaN(bremsanteilMotorbremse) ? Value.printDecimal(bremsanteilMotorbremse, 1) : Value.printDecimal(bremsanteilMotorbremse, 1)
                                                                                                            + "%";
                case 1:
                    return Double.isNaN(bremsanteilRetarder) ? Value.printDecimal(bremsanteilRetarder, 1) : Value.printDecimal(bremsanteilRetarder, 1) + "%";
                case 2:
                    return Double.isNaN(bremsanteilBetriebsbremse) ? Value.printDecimal(bremsanteilBetriebsbremse, 1) : Value.printDecimal(bremsanteilBetriebsbremse, 1)
                                                                                                                  + "%";
                case 3:
                    return Double.isNaN(motorbremseDist) ? Value.printDecimal(Double.NaN, 1) : Value.printDecimal(motorbremseDist, 1) + " km";
                case 4:
                    return Double.isNaN(retarderDist) ? Value.printDecimal(Double.NaN, 1) : Value.printDecimal(retarderDist, 1) + " km";
                case 5:
                    return Double.isNaN(betriebsbremseDist) ? Value.printDecimal(Double.NaN, 1) : Value.printDecimal(betriebsbremseDist, 1) + " km";
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getBremsindex());
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getBremsindexTipp());
        }
    }


    /**
     * Compares average crankshaft revolutions per km with up to four orientation bands whose texts
     * and limits come from the evaluation data.
     */
    public class RevolutionOfCrankshaft {

        /**
         * Each band text and value defaults to "?" and is replaced only when the evaluation data
         * has enough entries.
         */
        private volatile String kurbText0 = "?";
        private volatile String kurbValue0 = "?";

        private volatile String kurbText1 = "?";
        private volatile String kurbValue1 = "?";

        private volatile String kurbText2 = "?";
        private volatile String kurbValue2 = "?";

        private volatile String kurbText3 = "?";
        private volatile String kurbValue3 = "?";

        public RevolutionOfCrankshaft() {
            if (feaData.getKurbwOrientTexte().size() > 0) {
                kurbText0 = feaData.getKurbwOrientTexte().get(0);
                if (feaData.getKurbwOrientMaxima().size() > 0) {
                    // First band runs up to the first limit: with limits 30, 40, 50 it reads from
                    // the translated "to" word, then 30, then the unit text.
                    kurbValue0 = Translator.getHTML("toSmall", language) + " " + feaData.getKurbwOrientMaxima().get(0) + " "
                                 + Translator.getHTML("kurbelwellenumdrKm", language);
                }
            }

            if (feaData.getKurbwOrientTexte().size() > 1) {
                kurbText1 = feaData.getKurbwOrientTexte().get(1);

                if (feaData.getKurbwOrientMaxima().size() > 1) {
                    // Middle bands start one above the previous limit: with limits 30 and 40 this
                    // band spans 31 to 40.
                    kurbValue1 = (feaData.getKurbwOrientMaxima().get(0).intValue() + 1) + " " + Translator.getHTML("toSmall", language) + " "
                                 + feaData.getKurbwOrientMaxima().get(1) + " " + Translator.getHTML("kurbelwellenumdrKm", language);
                }
            }

            if (feaData.getKurbwOrientTexte().size() > 2) {
                kurbText2 = feaData.getKurbwOrientTexte().get(2);
                if (feaData.getKurbwOrientMaxima().size() > 2) {
                    // Third band spans from the second limit plus one to the third limit, e.g. 41
                    // to 50.
                    kurbValue2 = (feaData.getKurbwOrientMaxima().get(1).intValue() + 1) + " " + Translator.getHTML("toSmall", language) + " "
                                 + feaData.getKurbwOrientMaxima().get(2) + " " + Translator.getHTML("kurbelwellenumdrKm", language);
                }
            }

            if (feaData.getKurbwOrientTexte().size() > 3) {
                kurbText3 = feaData.getKurbwOrientTexte().get(3);
                // The last band is open-ended above the third limit, so it needs three limits
                // (size > 2), not four.
                if (feaData.getKurbwOrientMaxima().size() > 2) {
                    kurbValue3 = "> " + feaData.getKurbwOrientMaxima().get(2) + " " + Translator.getHTML("kurbelwellenumdrKm", language);
                }
            }
        }

        public String getTitle() {
            return Translator.getHTML("durchschKurbelwellenumdrehungen", language);
        }

        public String getNote() {
            return Translator.getHTML("durchschKurbelwellenumdrNote", language);
        }

        public String getHeader(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("orientierungswerte", language);
            }

            return "";
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("durchschKurbelwellenumdrKm", language);
                case 1:
                    return kurbText0;
                case 2:
                    return kurbText1;
                case 3:
                    return kurbText2;
                case 4:
                    return kurbText3;
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Total engine revolutions divided by driven distance, printed with no
                    // decimals; NaN when revolution data is missing.
                    double durchKurbelwellenumdr =
                      feaData.isEngineRevAvailable() ? feaData.getEngineRev() / rel_mileage : Double.NaN;
                    return Value.printDecimal(durchKurbelwellenumdr, 0);
                case 1:
                    return kurbValue0;
                case 2:
                    return kurbValue1;
                case 3:
                    return kurbValue2;
                case 4:
                    return kurbValue3;
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getKurbelwellenindex());
        }
    }


    /**
     * Economy factor: operating consumption per tonne of gross vehicle weight.
     */
    public class EconomicalRate {

        public String getTitle() {
            return Translator.getHTML("wirtschaftlichkeitsfaktor", language);
        }

        public String getNote() {
            return Translator.getHTML("wirtschaftlichkeitsfaktorNote", language);
        }

        public String getLabel(int index) {
            switch (index) {
                case 0:
                    return Translator.getHTML("literTonne", language);
            }

            return "";
        }

        public String getValue(int index) {
            switch (index) {
                case 0:
                    // Average operating consumption divided by the weight value, e.g. 33 over 40
                    // gives 0.83 (two decimals); NaN when no weight is available.
                    double literTonne = feaData.isZGGAvailable() ? feaData.getAverageOperatingConsumption() / feaData.getZGG() : Double.NaN;
                    return Value.printDecimal(literTonne, 2);
            }

            return "";
        }

        public String getClazz() {
            return getEfficientClass(feaData.getWirtschaftlichkeitsindex());
        }

        public String getFooter() {
            return getNotEmptyHtmlValue(feaData.getWirtschaftlichkeitsindexTipp());
        }
    }


    /**
     * Overall driving-style verdict with a title, a note and a footer only.
     */
    public class EvaluationOfEconomy {

        public String getTitle() {
            return Translator.getHTML("bewertungWirtsch", language);
        }

        public String getNote() {
            return Translator.getHTML("bewertungWirtschNote", language);
        }

        public String getFooter() {
            int wf = feaData.getWFClassification();
            // The classification number is mapped by FEAData to a translation key, and that key is
            // then translated into the footer text.
            return Translator.getHTML("fahrweiseBewertung", language) + SPACE + Translator.getHTML(FEAData.getWFKey(wf), language);
        }
    }

    /**
     * Turns a profile histogram into alternating entries: a range text, then the summed percentage
     * of the bins in that range. indices holds the first bin of each reported range in ascending
     * order. Each range ends one bin before the next index; the last range runs to the final bin.
     * The list therefore has two entries per index, and an empty indices list gives an empty list.
     */
    private ArrayList<String> getProfilReportValues(ProfilWerteAkkumulator profil, List<Integer> indices, String unit, String prefixForLast, int rel_time) {
        ArrayList<String> returnValues = new ArrayList<String>();
        // Bin percentages are computed against rel_time; the colour only matters to the chart
        // value list and is not used here.
        ValueList values = profil.getValueList(rel_time, unit, Color.black);

        for (int i = 0, count = indices.size(); i < count; i++) {
            int[] rangeBegins = profil.getRangeBegins();
            int firstIndex = indices.get(i);
            String val = "";
            int lastIndex;
            if (i < indices.size() - 1) {
                int nextIndex = indices.get(i + 1);
                lastIndex = nextIndex - 1;
                // Example with bin starts 0, 20, 40, 60, 80 and indices 0, 2, 4: the first range
                // text is "0", the "to" word, "39" and the unit, and it covers bins 0 and 1.
                val = rangeBegins[firstIndex] + " " + Translator.get("toSmall", language) + " " + (rangeBegins[nextIndex] - 1) + " " + unit;
                returnValues.add(val);
            } else {
                lastIndex = rangeBegins.length - 1;
                val = "";
                if (prefixForLast != null) {
                    val = prefixForLast + " ";
                }
                // Continuing the example, the last index 4 gives "> 79" plus the unit (prefixed
                // when a prefix is set), covering bin 4 through the final bin.
                val = val + "> " + (rangeBegins[firstIndex] - 1) + " " + unit;
                returnValues.add(val);
            }
            double sum = 0.0d;
            // Inclusive sum over the range's bins, so values must have an entry for every bin up
            // to rangeBegins.length - 1.
            for (int k = firstIndex; k <= lastIndex; k++) {
                sum += values.get(k).getPercentage();
            }
            // Percentages here carry a space before "%", unlike the other section values.
            val = Value.printDecimal(sum, 1) + " %";
            returnValues.add(val);
        }

        return returnValues;
    }

    /**
     * Replaces a null or empty text with the non-breaking-space HTML entity; any other text,
     * including whitespace-only text, is returned unchanged.
     */
    private String getNotEmptyHtmlValue(String value) {
        if (value == null || value.length() == 0) {
            return EMPTY_HTML_VALUE;
        }
        return value;
    }
}

/*
 * Turns one vehicle data record into the values that FEAData exposes. The constructor reads the
 * record's value array once and sorts each parameter by its code. Report index, text and threshold
 * codes go into lists. Speed, accelerator pedal and rpm class codes feed three
 * ProfilWerteAkkumulator objects. Every other code that arrives with occurrence 0 is stored in a
 * code-keyed map. Most getters look up one code in that map and return 0, null or a default when
 * it is absent; derived figures combine these lookups. The efficiency split and the profile
 * fraction percentages are computed on first request and cached in instance fields.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.FloatValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Almost every override answers from data captured in the constructor, so an instance is a fixed
 * snapshot of the record it was built from.
 */
public class FEADataApi extends FEAData {

    /* Parameter code to item value mapping. */
    private final Map<String, VehicleDataItemValueOut> paramCodeToItemValue = new TreeMap<>();
    /**
     * Filled only from the RPMPRF_RBEGIN and RPMPRF_TIME codes, in the order the values arrive.
     */
    private final ProfilWerteAkkumulator profilDrehzahl;
    /**
     * Filled only from the APPRF_RBEGIN and APPRF_TIME codes, in arrival order.
     */
    private final ProfilWerteAkkumulator profilGaspedal;
    /**
     * Filled only from the SPDPRF_RBEGIN and SPDPRF_TIME codes, in arrival order.
     */
    private final ProfilWerteAkkumulator profilGeschw;
    /**
     * Indizes der Bereiche im Geschwindigkeitsprofil (niedrige Geschwindigkeiten).
     */
    private final List<Integer> reportLowSpeedIndices;
    /**
     * Indizes der Bereiche im Geschwindigkeitsprofil (hohe Geschwindigkeiten).
     */
    private final List<Integer> reportHighSpeedIndices;
    /**
     * Indizes der Bereiche im Drehzahlprofil.
     */
    private final List<Integer> reportDrehzahlIndices;
    /**
     * Indizes der Bereiche im Gaspedalprofil.
     */
    private final List<Integer> reportGaspedalIndices;
    /**
     * Texte der Orientierungswerte der Kurbelwellenumdrehungen.
     */
    private final List<String> kurbwOrientTexte;
    /**
     * Obergrenzen der Orientierungswerte der Kurbelwellenumdrehungen pro km.
     */
    private final List<Integer> kurbwOrientMaxima;
    /**
     * Schwellwerte der Wirtschaftlichkeitsdarstellung.
     */
    private final List<Double> wirtschThresholds;
    /**
     * The start and end fields are copied from the record header, not from the value array, so
     * they are set even when the array is empty.
     */
    private final Date startDate;
    private final String startPositionDesc;
    private final double startMileageKm;
    private final Date endDate;
    private final String endPositionDesc;
    private final double endMileageKm;
    /**
     * The span between the header's end and start mileage, kept apart from REL_MILEAGE, which
     * comes from the value map.
     */
    private final double old_absolute_mileage;
    /**
     * Seconds between the header's start and end dates.
     */
    private final long old_absolute_time;
    private final String vehicleDenotation;
    private final int vehicleId;
    private final int driverId;
    private final String driverIdent;
    private final String driverLastName;
    private final String driverFirstName;
    private final String driverCardNo;
    /**
     * Becomes true only when a REL_EREV value with occurrence 0 is seen in the constructor.
     */
    private boolean engineRevAvailable = false;
    /**
     * Read from the settings once per instance; the default false skips all console output in the
     * constructor.
     */
    private final boolean doDemo = Settings.getBoolean("fea.doDemo", false);

    /**
     * Erzeuge ein neues Objekt für den übergebenen Fahrzeugdatensatz.
     */
    public FEADataApi(VehicleDataItemOut voaItem) throws DataException {
        // Keeps the driver data: suppressDriver is false.
        this(voaItem, false);
    }

    /**
     * Erzeuge ein neues Objekt für den übergebenen Fahrzeugdatensatz,
     * ggf. ohne Fahrerdaten.
     */
    public FEADataApi(VehicleDataItemOut voaItem, boolean suppressDriver) throws DataException {
        super();

        // The lists must exist before the value loop, because the loop appends to them.
        reportLowSpeedIndices = new ArrayList<Integer>();
        reportHighSpeedIndices = new ArrayList<Integer>();
        reportDrehzahlIndices = new ArrayList<Integer>();
        reportGaspedalIndices = new ArrayList<Integer>();

        kurbwOrientTexte = new ArrayList<String>();
        kurbwOrientMaxima = new ArrayList<Integer>();
        wirtschThresholds = new ArrayList<Double>();

        vehicleDenotation = voaItem.getVehicleDenotation();
        vehicleId = voaItem.getVehicleId();
        // -1 marks a suppressed driver; otherwise the record's driver id is used as given.
        driverId = !suppressDriver ? voaItem.getDriverId() : -1;
        // Falls back to the translated UNKNOWN text in three cases: the driver is suppressed, no
        // driver id is set, or the ident number is empty. getDriverDenotation later treats that
        // exact text as "no ident".
        driverIdent = (!suppressDriver && voaItem.isDriverIdSet()) ?
                (voaItem.getDriverIdentNumber().length() > 0 ? voaItem.getDriverIdentNumber() : Translator.get("UNKNOWN")) :
                Translator.get("UNKNOWN");
        // Names become empty strings, never null, when the driver is suppressed or unset.
        driverLastName = (!suppressDriver && voaItem.isDriverIdSet()) ? voaItem.getDriverLastName() : "";
        driverFirstName = (!suppressDriver && voaItem.isDriverIdSet()) ? voaItem.getDriverFirstName() : "";
        // Unlike the name fields, the card number depends on a null check, not on isDriverIdSet. A
        // card number can therefore appear even when no driver id is set.
        driverCardNo = (!suppressDriver && voaItem.getDriverCardNumber() != null) ? voaItem.getDriverCardNumber() : "";

        profilGeschw = new ProfilWerteAkkumulator();
        profilGaspedal = new ProfilWerteAkkumulator();
        profilDrehzahl = new ProfilWerteAkkumulator();

        // Each value is sorted by its parameter code into lists, profile accumulators or the map.
        for (int valueIdx = 0; valueIdx < voaItem.getValue().length; valueIdx++) {
            final VehicleDataItemValueOut value = voaItem.getValue()[valueIdx];
            final String paramCode = value.getParameterCode();

            // This first chain is not joined to the second by else. A report code such as
            // REPO_LSPEEDIX therefore also reaches the second chain's final branch and is stored
            // in the map when its occurrence is 0.
            if (paramCode.equals("REPO_LSPEEDIX")) {
                reportLowSpeedIndices.add(value.getIntegerValue());
            } else if (paramCode.equals("REPO_HSPEEDIX")) {
                reportHighSpeedIndices.add(value.getIntegerValue());
            } else if (paramCode.equals("REPO_DZAHLIDX")) {
                reportDrehzahlIndices.add(value.getIntegerValue());
            } else if (paramCode.equals("REPO_GASPIDX")) {
                reportGaspedalIndices.add(value.getIntegerValue());
            } else if (paramCode.equals("REPO_KURBTXT")) {
                kurbwOrientTexte.add(value.getStringValue());
            } else if (paramCode.equals("REPO_KURBMAX")) {
                kurbwOrientMaxima.add(value.getIntegerValue());
            } else if (paramCode.equals("REPO_WFTHRESHOLD")) {
                // The float value is boxed so the list can hold it.
                wirtschThresholds.add(Double.valueOf(value.getFloatValue()));
            }

            // Range begins and class times are appended to the matching accumulator in the order
            // they appear in the array.
            if (paramCode.equals("SPDPRF_RBEGIN")) {
                profilGeschw.addClassRangeBegin(value.getIntegerValue());
            } else if (paramCode.equals("SPDPRF_TIME")) {
                profilGeschw.addClassTime(value.getIntegerValue());
            } else if (paramCode.equals("APPRF_RBEGIN")) {
                profilGaspedal.addClassRangeBegin(value.getIntegerValue());
            } else if (paramCode.equals("APPRF_TIME")) {
                profilGaspedal.addClassTime(value.getIntegerValue());
            } else if (paramCode.equals("RPMPRF_RBEGIN")) {
                profilDrehzahl.addClassRangeBegin(value.getIntegerValue());
            } else if (paramCode.equals("RPMPRF_TIME")) {
                profilDrehzahl.addClassTime(value.getIntegerValue());
            } else {
                // For non-profile codes, only occurrence 0 is kept in the map. The list-valued
                // report codes above are captured at every occurrence.
                if (value.getOccurrence() == 0) {
                    // The flag depends on the code being present, not on its value; a REL_EREV of
                    // 0 still marks engine revolutions as available.
                    if (paramCode.equals("REL_EREV"))
                        setEngineRevAvailable(true);

                    paramCodeToItemValue.put(paramCode, value);
                }
            }
        }

        startDate = voaItem.getStartDate();
        startPositionDesc = voaItem.getStartPositionDesc();
        startMileageKm = voaItem.getStartMileageKm();

        endDate = voaItem.getEndDate();
        endPositionDesc = voaItem.getEndPositionDesc();
        endMileageKm = voaItem.getEndMileageKm();
        old_absolute_mileage = voaItem.getEndMileageKm() - voaItem.getStartMileageKm();
        // Integer division truncates the milliseconds. For example, 10:00:00.900 to 10:00:02.100
        // is 1200 ms, which gives 1.
        old_absolute_time = (voaItem.getEndDate().getTime() - voaItem.getStartDate().getTime()) / 1000;

        // This block runs last because isESWFValid and getRelEngineTime read the map, which is
        // complete only after the loop.
        if (doDemo) {
            System.out.println("======================================");
            System.out.println("Geschwindigkeitsprofil:");

            demoProfilReport(profilGeschw, reportLowSpeedIndices, "km/h", null);

            System.out.println("---------------------");

            // Prints the lower limit of the high-speed block as its first range begin minus one. A
            // begin of 86 prints "> 85 km/h".
            if (isESWFValid()) {
                System.out.println("Aufteilung der Geschwindigkeitsanteile > "
                        + (profilGeschw.getRangeBegins()[reportHighSpeedIndices.get(0)] - 1) + " km/h:");
            }

            System.out.println("---------------------");

            demoProfilReport(profilGeschw, reportHighSpeedIndices, "km/h", "OVERSPEED");

            System.out.println("======================================");
            System.out.println("Drehzahlprofil:");

            demoProfilReport(profilDrehzahl, reportDrehzahlIndices, "U/min", null);

            System.out.println("======================================");
            System.out.println("Stellung Gaspedal:");

            demoProfilReport(profilGaspedal, reportGaspedalIndices, "%", "Kickdown");

            System.out.println("######################################");
            System.out.println("Kurbelwellenumdrehungen - Orientierungswerte:");

            // Each text gets the previous maximum as its lower bound and its own maximum as its
            // upper bound. The first text has no lower bound and the last has no upper bound. With
            // texts A, B, C and maxima 20, 40, this prints "A: bis 20", "B: >20 bis 40" and "C:
            // >40".
            if (isESWFValid()) {
                for (int i = 0; i < kurbwOrientTexte.size(); i++) {
                    System.out.print(kurbwOrientTexte.get(i) + ": ");

                    if (i > 0)
                        System.out.print(">" + kurbwOrientMaxima.get(i - 1) + " ");

                    if (i < kurbwOrientTexte.size() - 1)
                        System.out.print("bis " + kurbwOrientMaxima.get(i) + " ");

                    System.out.println("Kurbelwellenumdrehungen pro km");
                }
            }
        }
    }

    /**
     * Prints one line per report index. Each line sums the class percentages from that index up to
     * the class before the next index; the last index runs to the final class. With indices [0, 3]
     * and range begins [0, 10, 20, 30, 40], the first line sums classes 0..2 as "0 bis 29" and the
     * second sums classes 3..4 as "> 29".
     */
    private void demoProfilReport(ProfilWerteAkkumulator profil, List<Integer> indices, String unit, String prefixForLast) {
        // Demo output appears only when both classification codes are present.
        if (!isESWFValid())
            return;

        // The accumulator builds the value list from the engine time taken from REL_ETIME.
        final ValueList values = profil.getValueList(getRelEngineTime(), unit, java.awt.Color.black);
        final int c = indices.size();

        for (int i = 0; i < c; i++) {
            final int[] rangeBegins = profil.getRangeBegins();

            int firstIndex = indices.get(i);
            int lastIndex;
            if (i < indices.size() - 1) {
                int nextIndex = indices.get(i + 1);
                lastIndex = nextIndex - 1;
                System.out.print(rangeBegins[firstIndex] + " bis " + (rangeBegins[nextIndex] - 1) + " " + unit + ": ");
            } else {
                // The final block has no following index, so it extends to the last class.
                lastIndex = rangeBegins.length - 1;
                if (prefixForLast != null)
                    System.out.print(prefixForLast + " ");
                System.out.print("> " + (rangeBegins[firstIndex] - 1) + " " + unit + ": ");
            }

            double sum = 0;

            for (int k = firstIndex; k <= lastIndex; k++) {
                sum += values.get(k).getPercentage();
            }

            // Cast to float only to shorten the printed number.
            System.out.println(((float) sum) + " %");
        }
    }

    /**
     * An absent code yields 0, so callers cannot tell a missing value from a real 0. The
     * is...Available methods check containsKey for that.
     */
    private double getDoubleValueFromMap(String paramCode) {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get(paramCode);
        if (value != null) {
            return value.getFloatValue();
        } else
            return 0;
    }

    private int getIntValueFromMap(String paramCode) {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get(paramCode);
        if (value != null) {
            return value.getIntegerValue();
        } else
            return 0;
    }

    /**
     * Returns null instead of 0 when the code is absent, so getEfficiencyProfile can tell whether
     * the optional sub-class times were sent.
     */
    private Integer getIntegerOrNullValueFromMap(String paramCode) {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get(paramCode);
        if (value != null) {
            return value.getIntegerValue();
        } else
            return null;
    }

    /**
     * The caller picks the result for an absent code; isSteigungAvailable passes true, so a
     * missing USE_HGT counts as enabled.
     */
    private boolean getBooleanValueFromMap(String paramCode, boolean defaultValue) {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get(paramCode);
        if (value != null) {
            return value.isBooleanValueTrue();
        } else
            return defaultValue;
    }

    /**
     * Returns null for an absent code, so every tip and string getter built on it can return null.
     */
    private String getStringValueFromMap(String paramCode) {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get(paramCode);
        if (value != null) {
            return value.getStringValue();
        } else
            return null;
    }

    @Override
    public String getESWFTYP() {

        return getStringValueFromMap("ESWF_TYP");
    }

    @Override
    public String getProfileDenotation() {

        return getStringValueFromMap("ESWF_PROFILE_DENOTATION");
    }

    /**
     * The assigned value takes priority in getWeightLine; the detected value is used only when
     * this returns 0.
     */
    public int getWeightLineAssigned() {
        return getIntValueFromMap("ESWF_PROFILE_VEHICLE_CLASS");
    }

    public int getWeightLineDetected() {
        return getIntValueFromMap("ESWF_DETECT_VEHICLE_CLASS");
    }

    public int getTrafficModeAssigned() {
        return getIntValueFromMap("ESWF_PROFILE_TRAFFIC_MODE");
    }

    public int getTrafficModeDetected() {
        return getIntValueFromMap("ESWF_DETECT_TRAFFIC_MODE");
    }

    /**
     * Like the other index getters below, this returns 0 when the ESWF code was not sent.
     */
    @Override
    public double getVerbrauchsindex() {
        return getDoubleValueFromMap("ESWF_VERBR");
    }

    @Override
    public double getGeschwindigkeitsindex() {
        return getDoubleValueFromMap("ESWF_GESCHW");
    }

    @Override
    public double getStandFahrzeitIndex() {
        return getDoubleValueFromMap("ESWF_ST_FZ");
    }

    @Override
    public double getOverspeedindex() {
        return getDoubleValueFromMap("ESWF_OVRSPD");
    }

    @Override
    public double getKickdownindex() {
        return getDoubleValueFromMap("ESWF_KICKDOWN");
    }

    @Override
    public double getDrehzahlindex() {
        return getDoubleValueFromMap("ESWF_DZAHL2");
    }

    @Override
    public double getOekobandindex() {
        return getDoubleValueFromMap("ESWF_OEKO2");
    }

    @Override
    public double getTempomatindex() {
        return getDoubleValueFromMap("ESWF_TPMAT");
    }

    @Override
    public double getTempomatVerbrauchIndex() {
        return getDoubleValueFromMap("ESWF_TPMATVERBR");
    }

    @Override
    public double getSchubindex() {
        return getDoubleValueFromMap("ESWF_SCHUB");
    }

    @Override
    public double getGasPedalindex() {
        return getDoubleValueFromMap("ESWF_GASP");
    }

    @Override
    public double getGesamtbremswegindex() {
        return getDoubleValueFromMap("ESWF_GBRWEG");
    }

    @Override
    public double getBremsindex() {
        return getDoubleValueFromMap("ESWF_BRTYP");
    }

    @Override
    public double getKurbelwellenindex() {
        return getDoubleValueFromMap("ESWF_KURB");
    }

    @Override
    public double getWirtschaftlichkeitsindex() {
        return getDoubleValueFromMap("ESWF_WIRTIDX");
    }

    /**
     * The color getters return the raw integer from the CLR codes, or 0 when absent.
     */
    @Override
    public int getVerbrauchsindexFarbe() {
        return getIntValueFromMap("CLR_VERBR");
    }

    @Override
    public int getGeschwindigkeitsindexFarbe() {
        return getIntValueFromMap("CLR_GESCHW");
    }

    @Override
    public int getStandFahrzeitIndexFarbe() {
        return getIntValueFromMap("CLR_ST_FZ");
    }

    @Override
    public int getOverspeedindexFarbe() {
        return getIntValueFromMap("CLR_OVRSPD");
    }

    @Override
    public int getDrehzahlindexFarbe() {
        return getIntValueFromMap("CLR_DZAHL");
    }

    @Override
    public int getOekobandindexFarbe() {
        return getIntValueFromMap("CLR_OEKO");
    }

    @Override
    public int getTempomatindexFarbe() {
        return getIntValueFromMap("CLR_TPMAT");
    }

    @Override
    public int getTempomatVerbrauchIndexFarbe() {
        return getIntValueFromMap("CLR_TPMATVERBR");
    }

    @Override
    public int getSchubindexFarbe() {
        return getIntValueFromMap("CLR_SCHUB");
    }

    @Override
    public int getGaspedalindexFarbe() {
        return getIntValueFromMap("CLR_GASP");
    }

    @Override
    public int getGesamtbremswegindexFarbe() {
        return getIntValueFromMap("CLR_GBRWEG");
    }

    @Override
    public int getBremsindexFarbe() {
        return getIntValueFromMap("CLR_BRTYP");
    }

    @Override
    public int getKurbelwellenindexFarbe() {
        return getIntValueFromMap("CLR_KURB");
    }

    @Override
    public int getWirtschaftlichkeitsindexFarbe() {
        return getIntValueFromMap("CLR_WIRTIDX");
    }

    /**
     * REPO_DZAHLMIN reaches the map through the fall-through in the constructor, because it
     * matches none of the list or profile codes.
     */
    @Override
    public int getMinimaleDrehzahl() {
        return getIntValueFromMap("REPO_DZAHLMIN");
    }

    /**
     * The tip getters return null when no tip text was sent.
     */
    @Override
    public String getBremsindexTipp() {
        return getStringValueFromMap("TIPP_BRTYP");
    }

    @Override
    public String getDrehzahlindexTipp() {
        return getStringValueFromMap("TIPP_DZAHL");
    }

    @Override
    public String getGaspedalindexTipp() {
        return getStringValueFromMap("TIPP_GASP");
    }

    @Override
    public String getGeschwindigkeitsindexTipp() {
        return getStringValueFromMap("TIPP_GESCHW");
    }

    @Override
    public String getOverspeedindexTipp() {
        return getStringValueFromMap("TIPP_OVRSPD");
    }

    @Override
    public String getSchubindexTipp() {
        return getStringValueFromMap("TIPP_SCHUB");
    }

    @Override
    public String getStandFahrzeitTipp() {
        return getStringValueFromMap("TIPP_ST_FZ");
    }

    @Override
    public String getTempomatindexTipp() {
        return getStringValueFromMap("TIPP_TPMAT");
    }

    @Override
    public String getTempomatVerbrauchIndexTipp() {
        return getStringValueFromMap("TIPP_TPMATVERBR");
    }

    @Override
    public String getWirtschaftlichkeitsindexTipp() {
        return getStringValueFromMap("TIPP_WIRTIDX");
    }

    @Override
    public double getRelMileage() {
        return getDoubleValueFromMap("REL_MILEAGE");
    }

    @Override
    public int getRelTime() {
        // The value is read as an int, so any fractional part sent for REL_TIME is lost by
        // getIntegerValue.
        return getIntValueFromMap("REL_TIME");
    }

    @Override
    public double getRelFuel() {
        return getDoubleValueFromMap("REL_FUEL");
    }

    @Override
    public int getRelEngineTime() {
        return getIntValueFromMap("REL_ETIME");
    }

    @Override
    public long getEngineRev() {
        // Achtung: Dieser Wert ist in tausend Umdrehungen versandt.
        return 1000L * getIntValueFromMap("REL_EREV");
    }

    @Override
    public int getTiosDrive() {
        return getIntValueFromMap("TIOS_DRV");
    }

    @Override
    public int getTiosCC() {
        return getIntValueFromMap("TIOS_CC");
    }

    @Override
    public int getTiosPTO() {
        return getIntValueFromMap("TIOS_PTO");
    }

    @Override
    public int getTiosIdle() {
        return getIntValueFromMap("TIOS_IDL");
    }

    @Override
    public int getTotalDrivingTime() {
        // Adds the drive and cruise control times; PTO and idle are excluded.
        return getTiosDrive() + getTiosCC();
    }

    @Override
    public double getFiosDrive() {
        return getDoubleValueFromMap("FIOS_DRV");
    }

    @Override
    public double getFiosCC() {
        return getDoubleValueFromMap("FIOS_CC");
    }

    @Override
    public double getFiosPTO() {
        return getDoubleValueFromMap("FIOS_PTO");
    }

    @Override
    public double getFiosIdle() {
        return getDoubleValueFromMap("FIOS_IDL");
    }

    @Override
    public double getTotalConsumption() {
        // Adds all four fuel buckets; each missing bucket contributes 0.
        return getFiosCC() + getFiosDrive() + getFiosIdle() + getFiosPTO();
    }

    @Override
    public double getDiosDrive() {
        return getDoubleValueFromMap("DIOS_DRV");
    }

    @Override
    public double getDiosCC() {
        return getDoubleValueFromMap("DIOS_CC");
    }

    @Override
    public int getRetarderDuration() {
        return getIntValueFromMap("RTRDR_DUR");
    }

    @Override
    public int getIntarderDuration() {
        return getIntValueFromMap("ITRDR_DUR");
    }

    @Override
    public int getEnginebrakeDuration() {
        return getIntValueFromMap("EBRK_DUR");
    }

    @Override
    public int getEnginebrakeCount() {
        return getIntValueFromMap("EBRK_COUNT");
    }

    @Override
    public int getRetarderCount() {
        return getIntValueFromMap("RTRDR_COUNT");
    }

    @Override
    public int getIntarderCount() {
        return getIntValueFromMap("ITRDR_COUNT");
    }

    @Override
    public int getWheelbrakeDuration() {
        return getIntValueFromMap("WBRK_DUR");
    }

    @Override
    public int getWheelbrakeSwitch() {
        return getIntValueFromMap("WBRK_SW");
    }

    @Override
    public int getPanicbrakeSwitch() {
        return getIntValueFromMap("PBRK_SW");
    }

    @Override
    public int getClutchSwitch() {
        return getIntValueFromMap("CLUTCH_SW");
    }

    /**
     * The integer reading is widened to a Double. Null, not 0, means no MAX_OILTEMP value was
     * sent.
     */
    @Override
    public Double getMaxOilTemp() {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get("MAX_OILTEMP");
        if (value != null) {
            return new Double(value.getIntegerValue());
        } else
            return null;
    }

    @Override
    public int getEfftimeGood() {
        return getIntValueFromMap("EFFTIME_GOOD");
    }

    @Override
    public int getEfftimeAccept() {
        return getIntValueFromMap("EFFTIME_ACCEPT");
    }

    @Override
    public int getEfftimePoor() {
        return getIntValueFromMap("EFFTIME_POOR");
    }

    @Override
    public int getEfftimeBad() {
        return getIntValueFromMap("EFFTIME_BAD");
    }

    /**
     * This and the three getters below return null when the code is absent. That null selects the
     * simple branch in getEfficiencyProfile.
     */
    public Integer getEfftimeAcceptHigh() {
        return getIntegerOrNullValueFromMap("EFFTIME_ACCEPT_HIGH");
    }

    public Integer getEfftimeAcceptLow() {
        return getIntegerOrNullValueFromMap("EFFTIME_ACCEPT_LOW");
    }

    public Integer getEfftimePoorHigh() {
        return getIntegerOrNullValueFromMap("EFFTIME_POOR_HIGH");
    }

    public Integer getEfftimePoorLow() {
        return getIntegerOrNullValueFromMap("EFFTIME_POOR_LOW");
    }

    /**
     * Filled on the first call to getEfficiencyProfile and never reset. Slots 0..3 hold good,
     * accept, poor and bad; slots 4..7 hold accept high, accept low, poor high and poor low.
     */
    Double[] efficiencyProfile = null;

    /**
     * Slot 0 is never left null, because it comes either from the always-present good time or from
     * the 100-minus step.
     */
    public Double[] getEfficiencyProfile() {
        if (efficiencyProfile == null) {
            efficiencyProfile = new Double[8];

            ValueList vl = new ValueList();

            vl.add(new FloatValue(getEfftimeGood()));
            vl.add(new FloatValue(getEfftimeAccept()));
            vl.add(new FloatValue(getEfftimePoor()));
            vl.add(new FloatValue(getEfftimeBad()));
            vl.add(getEfftimeAcceptHigh() == null ? null : new FloatValue(getEfftimeAcceptHigh().intValue()));
            vl.add(getEfftimeAcceptLow() == null ? null : new FloatValue(getEfftimeAcceptLow().intValue()));
            vl.add(getEfftimePoorHigh() == null ? null : new FloatValue(getEfftimePoorHigh().intValue()));
            vl.add(getEfftimePoorLow() == null ? null : new FloatValue(getEfftimePoorLow().intValue()));

            // Without EFFTIME_ACCEPT_HIGH, all eight times go through the ValueList percentage
            // calculation. Slots whose value was added as null stay null.
            if (getEfftimeAcceptHigh() == null) {
                vl.calcPercentage();

                for (int i = 0; i < 8; i++)
                    efficiencyProfile[i] = (vl.getValue(i) == null) ? null : Double.valueOf(vl.getValue(i).getPercentage());

            } else {
                // The detailed branch uses only the four base times as the denominator.
                double sum = getEfftimeGood() + getEfftimeBad() + getEfftimePoor() + getEfftimeAccept();

                // In the detailed branch, accept and poor are reported only through their high and
                // low parts, so their own slots are cleared.
                efficiencyProfile[1] = null;
                efficiencyProfile[2] = null;
                efficiencyProfile[3] = (100 * (getEfftimeBad())) / sum;

                efficiencyProfile[4] = (100 * ((getEfftimeAcceptHigh()))) / sum;
                efficiencyProfile[5] = (100 * ((getEfftimeAcceptLow()))) / sum;
                efficiencyProfile[6] = (100 * ((getEfftimePoorHigh()))) / sum;
                efficiencyProfile[7] = (100 * ((getEfftimePoorLow()))) / sum;

                // Rounds each share to one decimal before adding, so that good plus the five
                // printed shares total exactly 100. With good 600, accept 200, poor 100 and bad
                // 100, the sum is 1000. Bad gives 10.0. Accept high 120, accept low 80, poor high
                // 60 and poor low 40 give 12.0, 8.0, 6.0 and 4.0. Their total is 40.0, so good
                // becomes 60.0.
                double sum_ = rounded(efficiencyProfile[3]) + rounded(efficiencyProfile[4]) + rounded(efficiencyProfile[5])
                        + rounded(efficiencyProfile[6]) + rounded(efficiencyProfile[7]);

                efficiencyProfile[0] = 100 - sum_;
            }
        }

        return efficiencyProfile;
    }

    /**
     * Rounds half up to one decimal. BigDecimal receives the exact binary value of the double, so
     * 0.15, stored as slightly below 0.15, becomes 0.1. Infinity and NaN are returned unchanged
     * because BigDecimal cannot represent them.
     */
    private double rounded(double d) {
        if (Double.isInfinite(d) || Double.isNaN(d))
            return d;

        return (new BigDecimal(d)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Good and bad use the primitive type, unlike the other slots, which can be null.
     */
    @Override
    public double getEfficiencyGood() {
        return getEfficiencyProfile()[0];
    }

    /**
     * Returns null in the detailed branch, where slot 1 is cleared.
     */
    @Override
    public Double getEfficiencyAccept() {
        return getEfficiencyProfile()[1];
    }

    @Override
    public Double getEfficiencyPoor() {
        return getEfficiencyProfile()[2];
    }

    @Override
    public double getEfficiencyBad() {
        return getEfficiencyProfile()[3];
    }

    @Override
    public Double getEfficiencyAcceptHigh() {
        return getEfficiencyProfile()[4];
    }

    @Override
    public Double getEfficiencyAcceptLow() {
        return getEfficiencyProfile()[5];
    }

    @Override
    public Double getEfficiencyPoorHigh() {
        return getEfficiencyProfile()[6];
    }

    @Override
    public Double getEfficiencyPoorLow() {
        return getEfficiencyProfile()[7];
    }

    public ProfilWerteAkkumulator getDrehzahlProfil() {
        return profilDrehzahl;
    }

    /**
     * Maps a weight line to rows of {from, to} rpm bands. ratingRevolutionsFraction maps a weight
     * line to the row used for the rating.
     */
    private static final Map<Integer, int[][]> revolutionsFractions = new HashMap<>();
    private static final Map<Integer, Integer> ratingRevolutionsFraction = new HashMap<>();

    static {

        /*
         * Drehzahlbereiche (von, bis in U/min) je Gewichtsklasse.
         */

        revolutionsFractions.put(3, new int[][]{
                { 550, 950},
                { 951, 1050},
                {1051, 1150},
                {1151, 1200},
                {1201, 1250},
                {1251, 1300},
                {1301, 1350},
                {1351, 1400},
                {1401, 1450},
                {1451, 1500},
                {1501, 1550},
                {1551, 1600},
                {1601, 1650},
                {1651, 1700},
                {1701, 1750},
                {1751, 1800},
                {1801, 1850},
                {1851, 1900},
                {1901, 2000},
                {2001, 10000}
        });

        revolutionsFractions.put(2, new int[][]{
                { 550, 950},
                { 951, 1050},
                {1051, 1150},
                {1151, 1200},
                {1201, 1250},
                {1251, 1300},
                {1301, 1350},
                {1351, 1400},
                {1401, 1450},
                {1451, 1500},
                {1501, 1550},
                {1551, 1600},
                {1601, 1650},
                {1651, 1700},
                {1701, 1750},
                {1751, 1800},
                {1801, 1850},
                {1851, 1900},
                {1901, 2000},
                {2001, 10000}
        });

        revolutionsFractions.put(1, new int[][]{
                { 550, 950},
                { 951, 1050},
                {1051, 1150},
                {1151, 1200},
                {1201, 1250},
                {1251, 1300},
                {1301, 1350},
                {1351, 1400},
                {1401, 1450},
                {1451, 1500},
                {1501, 1550},
                {1551, 1600},
                {1601, 1650},
                {1651, 1700},
                {1701, 1750},
                {1751, 1800},
                {1801, 1850},
                {1851, 1900},
                {1901, 2000},
                {2001, 10000}
        });

        // Index des zur Bewertung herangezogenen Drehzahlbereichs je Gewichtsklasse
        ratingRevolutionsFraction.put(3, 2);
        // Row 2 is the 1051 to 1150 rpm band for each weight line.
        ratingRevolutionsFraction.put(2, 2);
        ratingRevolutionsFraction.put(1, 2);
    }

    @Override
    public int[][] getRevolutionsFractions() {
        // Returns null for any weight line other than 1, 2 or 3, such as 0 when neither an
        // assigned nor a detected value is available.
        return revolutionsFractions.get(Integer.valueOf(getWeightLine()));
    }

    @Override
    public double[] getRevolutionsPercentages() {

        // A missing percentage (empty revolution profile) counts as zero.
        int[][] revFractions = getRevolutionsFractions();

        // Without a band table there is nothing to measure, so the result is null rather than an
        // empty array.
        if (revFractions == null)
            return null;

        double[] percentages = new double[revFractions.length];

        for (int i = 0; i < revFractions.length; i++) {
            // Each band's share is summed from the rpm profile classes whose range begin lies
            // inside the band.
            Double percentage = getRevolutionsPercentage(revFractions[i][0], revFractions[i][1]);
            percentages[i] = percentage != null ? percentage : 0;
        }
        return percentages;
    }

    /**
     * Returns null when the rpm profile is empty or no band table exists for the weight line.
     * Otherwise each band prints with one decimal and a percent sign, joined by four spaces, for
     * example "12.5%    3.0%".
     */
    @Override
    public String getRevolutionsProfile() {

        String profile = null;

        if (getRevolutionsProfile(null, null).size() > 0) {
            int[][] revFractions = getRevolutionsFractions();

            if (revFractions != null) {

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < revFractions.length; i++) {
                    if (i != 0)
                        sb.append("    ");

                    // The size check above ensures the profile is not empty, so this call returns
                    // a value and unboxing it is sound.
                    double percentage = getRevolutionsPercentage(revFractions[i][0], revFractions[i][1]);
                    sb.append(Value.printDecimal(percentage, 1) + "%");
                }

                profile = sb.toString();
            }
        }
        return profile;
    }

    @Override
    public ValueList getRevolutionsProfile(String measurement, Color color) {
        // Percentages come from the same accumulator as the fraction lookups, with REL_ETIME as
        // the time base.
        return profilDrehzahl.getValueList(getRelEngineTime(), measurement, color);
    }

    public int[] getRevolutionsProfileRangeBegins() {
        return getDrehzahlProfil().getRangeBegins();
    }

    public ProfilWerteAkkumulator getGaspedalProfil() {
        return profilGaspedal;
    }

    @Override
    public ValueList getGaspedalProfil(String measurement, Color color) {
        return profilGaspedal.getValueList(getRelEngineTime(), measurement, color);
    }

    protected ProfilWerteAkkumulator getGeschwindigkeitsProfil() {
        return profilGeschw;
    }

    @Override
    public ValueList getSpeedProfile(String measurement, Color color) {
        return profilGeschw.getValueList(getRelEngineTime(), measurement, color);
    }

    public int[] getSpeedProfileRangeBegins() {
        return getGeschwindigkeitsProfil().getRangeBegins();
    }

    @Override
    public int getGapCount() {
        // The _ACC codes are read like any other map value and are 0 when absent.
        return getIntValueFromMap("_ACC_GAPS");
    }

    @Override
    public int getOverlapCount() {
        return getIntValueFromMap("_ACC_OVERLAPS");
    }

    public int getSkipped() {
        // Records counted minus records accepted; 0 when neither code was sent.
        return getIntValueFromMap("_ACC_COUNT") - getIntValueFromMap("_ACC_OK");
    }

    @Override
    public double getAverageDrivingSpeed() {
        // Mileage times 3600 divided by drive plus cruise control time. For example, 120 with 5400
        // + 1800 = 7200 gives 60.
        return (getRelMileage() * 3600) / (double) (getTiosCC() + getTiosDrive());
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String getStartPositionDesc() {
        return startPositionDesc;
    }

    @Override
    public double getStartMileageKm() {
        return startMileageKm;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String getEndPositionDesc() {
        return endPositionDesc;
    }

    @Override
    public double getEndMileageKm() {
        return endMileageKm;
    }

    public double getOldAbsoluteMileage() {
        return old_absolute_mileage;
    }

    @Override
    public long getOldAbsoluteTime() {
        return old_absolute_time;
    }

    @Override
    public double getAverageOperatingConsumption() {
        // Uses all fuel (REL_FUEL) against REL_MILEAGE.
        return getMileageConsumption(getRelFuel(), getRelMileage());
    }

    @Override
    public double getAverageDrivingConsumption() {
        // Counts only drive and cruise control fuel, but divides by the whole REL_MILEAGE.
        return getMileageConsumption(getFiosDrive() + getFiosCC(), getRelMileage());
    }

    @Override
    public double getDrivingConsumption() {
        return this.getMileageConsumption(getFiosDrive(), getDiosDrive());
    }

    @Override
    public double getCCConsumption() {
        return this.getMileageConsumption(getFiosCC(), getDiosCC());
    }

    /**
     * Consumption per 100 units of distance; for example, fuel 30 over mileage 100 gives 30. A
     * mileage of 0.001 or less returns 0, so a zero or tiny distance does not produce an extreme
     * value.
     */
    private double getMileageConsumption(double fuel, double mileage) {

        if (mileage > 0.001) {
            return 100 * fuel / mileage;
        } else
            return 0;
    }

    @Override
    public double getAverageIdleConsumption() {
        return getTimeConsumption(getFiosIdle(), getTiosIdle());
    }

    @Override
    public double getAveragePtoConsumption() {
        return getTimeConsumption(getFiosPTO(), getTiosPTO());
    }

    @Override
    public double getAverageStandingConsumption() {
        return getTimeConsumption(getFiosPTO() + getFiosIdle(), getTiosPTO() + getTiosIdle());
    }

    /**
     * Consumption per hour of the given time; for example, fuel 2 over 1800 gives 4. A time of 0
     * or less returns 0.
     */
    private double getTimeConsumption(double fuel, int time) {

        if (time > 0) {
            return (fuel / (double) time) * 3600.0;
        } else
            return 0;
    }

    @Override
    public String getVehicleDenotation() {
        return vehicleDenotation;
    }

    @Override
    public int getVehicleId() {
        return vehicleId;
    }

    @Override
    public int getDriverId() {
        return driverId;
    }

    @Override
    public String getDriverIdentNo() {
        return driverIdent;
    }

    @Override
    public String getDriverLastName() {
        return driverLastName;
    }

    @Override
    public String getDriverFirstName() {
        return driverFirstName;
    }

    @Override
    public String getDriverCardNo() {
        return driverCardNo;
    }

    @Override
    public String getDriver() {
        // Uses the stored driver fields, so a suppressed driver yields an empty string.
        return getDriverDenotation(getDriverFirstName(), getDriverLastName(), getDriverIdentNo(), getDriverCardNo());
    }

    /**
     * Liefert Namen des Fahrers auf Basis der übergebenen Fahrerstammdaten.
     *
     * @return Fahrerbezeichnung
     */
    public static String getDriverDenotation(String firstName, String lastName,
                                             String driverId, String driverCardNumber) {
        // Builds "lastName, firstName" when a last name exists, or just the last name when there
        // is no first name. Otherwise it uses the ident number unless it is empty or equals the
        // translated UNKNOWN text, then the card number, then an empty string.
        StringBuffer sb = new StringBuffer();

        if (lastName != null && lastName.length() > 0) {
            sb.append(lastName);

            if (firstName != null && firstName.length() > 0)
                sb.append(", " + firstName);
        } else {
            if (driverId != null && driverId.length() > 0 && !driverId.equals(Translator.get("UNKNOWN")))
                sb.append(driverId);
            else if (driverCardNumber != null && driverCardNumber.length() > 0)
                sb.append(driverCardNumber);
            else
                sb.append("");
        }

        return sb.toString();
    }

    @Override
    public boolean isNewBrakeDistAvailable() {
        // True only when all four brake distance codes were sent with occurrence 0.
        return paramCodeToItemValue.containsKey("RTRDR_DIST")
                && paramCodeToItemValue.containsKey("ITRDR_DIST")
                && paramCodeToItemValue.containsKey("EBRK_DIST")
                && paramCodeToItemValue.containsKey("WBRK_DIST");
    }

    @Override
    public double getRetarderDist() {
        return getDoubleValueFromMap("RTRDR_DIST");
    }

    @Override
    public double getIntarderDist() {
        return getDoubleValueFromMap("ITRDR_DIST");
    }

    @Override
    public double getEnginebrakeDist() {
        return getDoubleValueFromMap("EBRK_DIST");
    }

    @Override
    public double getWheelbrakeDist() {
        return getDoubleValueFromMap("WBRK_DIST");
    }

    @Override
    public double getTotalBrakeDist() {
        // Missing parts count as 0, so check isNewBrakeDistAvailable before relying on the total.
        return getRetarderDist() + getIntarderDist() + getEnginebrakeDist() + getWheelbrakeDist();
    }

    @Override
    public boolean isAnzahlAnfahrtenAvailable() {
        return paramCodeToItemValue.containsKey("APPROACHCOUNT");
    }

    @Override
    public int getAnzahlAnfahrten() {
        return getIntValueFromMap("APPROACHCOUNT");
    }

    @Override
    public boolean isSchubbetriebDistAvailable() {
        return paramCodeToItemValue.containsKey("TRTHR_DIST");
    }

    @Override
    public double getSchubbetriebDist() {
        return getDoubleValueFromMap("TRTHR_DIST");
    }

    @Override
    public boolean isDrehmomentVerweildauerKlasse1Available() {
        return paramCodeToItemValue.containsKey("TRQTIME1");
    }

    @Override
    public int getDrehmomentVerweildauerKlasse1() {
        return getIntValueFromMap("TRQTIME1");
    }

    @Override
    public boolean isDrehmomentVerweildauerKlasse2Available() {
        return paramCodeToItemValue.containsKey("TRQTIME2");
    }

    @Override
    public int getDrehmomentVerweildauerKlasse2() {
        return getIntValueFromMap("TRQTIME2");
    }

    @Override
    public boolean isDrehmomentVerweildauerKlasse3Available() {
        return paramCodeToItemValue.containsKey("TRQTIME3");
    }

    @Override
    public int getDrehmomentVerweildauerKlasse3() {
        return getIntValueFromMap("TRQTIME3");
    }

    @Override
    public boolean isDrehmomentFahrstreckeKlasse1Available() {
        return paramCodeToItemValue.containsKey("TQRDIST1");
    }

    @Override
    public double getDrehmomentFahrstreckeKlasse1() {
        return getDoubleValueFromMap("TQRDIST1");
    }

    @Override
    public boolean isDrehmomentFahrstreckeKlasse2Available() {
        return paramCodeToItemValue.containsKey("TQRDIST2");
    }

    @Override
    public double getDrehmomentFahrstreckeKlasse2() {
        return getDoubleValueFromMap("TQRDIST2");
    }

    @Override
    public boolean isDrehmomentFahrstreckeKlasse3Available() {
        return paramCodeToItemValue.containsKey("TQRDIST3");
    }

    @Override
    public double getDrehmomentFahrstreckeKlasse3() {
        return getDoubleValueFromMap("TQRDIST3");
    }

    @Override
    public boolean isSteigungAvailable() {
        // Requires all four brake distances, a USE_HGT that is true or absent, and a REL_MILEAGE
        // of at least 0.01.
        return isNewBrakeDistAvailable() && getBooleanValueFromMap("USE_HGT", true)
                && getRelMileage() >= 0.01;
    }

    @Override
    public double getSteigung() {
        // Gives 100 times the uphill height per unit of mileage; for example, 500 over 100 gives
        // 500. It returns 0 below a mileage of 0.001, a lower limit than the 0.01 checked in
        // isSteigungAvailable.
        double uphillHeight = getDoubleValueFromMap("UPHILL_HGT");
        double rel_mileage = getRelMileage();
        if (rel_mileage >= 0.001) {
            return 100 * uphillHeight / rel_mileage;
        } else
            return 0;
    }

    @Override
    public boolean isZGGAvailable() {
        return paramCodeToItemValue.containsKey("AVG_ZGG");
    }

    @Override
    public double getZGG() {

        return getDoubleValueFromMap("AVG_ZGG");
    }

    @Override
    public int getESClassification() {
        return getIntValueFromMap("EINSATZSCHW");
    }

    @Override
    public int getWFClassification() {
        return getIntValueFromMap("WIRTSCHAFTL2");
    }

    @Override
    public boolean isESWFValid() {
        // Both classification codes must be present. The demo output in the constructor also
        // depends on this check.
        return paramCodeToItemValue.containsKey("EINSATZSCHW") && paramCodeToItemValue.containsKey("WIRTSCHAFTL2");
    }

    @Override
    public double getWFPercentValue() {
        return getDoubleValueFromMap("WIRTSCHAFTLPROZENT2");
    }

    @Override
    public double getESPercentValue() {
        return getDoubleValueFromMap("EINSATZSCHWPROZENT");
    }

    @Override
    public Double getOverspeedAnteil() {

        // Covers the speed classes whose range begin lies from 86 to 300.
        return getSpeedPercentage(86, 300);
    }

    @Override
    public Double getSpeedPercentage(int minSpeed, int maxSpeed) {
        ValueList profile = getSpeedProfile(null, null);
        int[] rangeBegins = getSpeedProfileRangeBegins();
        // Null means the speed profile is empty, not that the share is 0.
        return profile.size() > 0 ? getFractionPercentage("a", profile, rangeBegins, minSpeed, maxSpeed) : null;
    }

    @Override
    public Double getRevolutionsPercentage(int minRev, int maxRev) {
        ValueList profile = getRevolutionsProfile(null, null);
        int[] rangeBegins = getRevolutionsProfileRangeBegins();
        // The id "b" keeps rpm results apart from speed ("a") and pedal ("c") in the shared cache.
        return profile.size() > 0 ? getFractionPercentage("b", profile, rangeBegins, minRev, maxRev) : null;
    }

    @Override
    public Double getGasPedalPercentage(int minPos, int maxPos) {
        ValueList profile = getGaspedalProfil(null, null);
        int[] rangeBegins = getGaspedalProfil().getRangeBegins();
        return profile.size() > 0 ? getFractionPercentage("c", profile, rangeBegins, minPos, maxPos) : null;
    }

    /**
     * A cache of fraction results keyed by profile id plus both limits. It is filled once per key
     * and never cleared.
     */
    private final Map<String, Double> fractions = new HashMap<>();

    /**
     * Sums the percentages of the classes whose range begin lies in [minValue, maxValue]. The loop
     * stops at the first begin above maxValue, so range begins must be ascending. With begins 0,
     * 50, 86, 100 and limits 86 to 300, classes 2 and 3 are summed.
     */
    private Double getFractionPercentage(String id, ValueList profile, int[] rangeBegins, int minValue, int maxValue) {


        String key = id + minValue + maxValue;

        if (!fractions.containsKey(key)) {
            double percentage = 0;
            int rangeIndex = 0;
            while (rangeIndex < rangeBegins.length && rangeBegins[rangeIndex++] < minValue) {
            }

            final int c = profile.size();
            for (int i = 0; i < c; i++) {
                // A class is matched by its begin alone, so a class that starts below minValue but
                // reaches into the range is left out.
                if (rangeBegins[i] >= minValue) {
                    if (rangeBegins[i] > maxValue)
                        break;
                    percentage += profile.getValue(i).getPercentage();
                }
            }

            fractions.put(key, percentage);
        }

        return fractions.get(key);
    }

    @Override
    public Double getRevolutionsRatingPercentage() {

        // A weight line of 0 means neither an assigned nor a detected value is available, so no
        // rating band applies.
        int wl = getWeightLine();

        if (wl == 0)
            return null;

        int wlFraction = ratingRevolutionsFraction.get(wl);

        // With the shared tables and row index 2, the rating share is the share of the 1051 to
        // 1150 rpm band.
        int[] ratingRange = revolutionsFractions.get(wl)[wlFraction];

        return getRevolutionsPercentage(ratingRange[0], ratingRange[1]);
    }

    @Override
    public int getWeightLine() {
        int wl = getWeightLineAssigned();
        // Falls back to the detected weight line when the assigned one is 0 or missing.
        return wl == 0 ? getWeightLineDetected() : wl;
    }

    @Override
    public String getFEADebugInfo() {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get("FEA_DEBUG");
        if (value != null) {
            return value.getStringValue();
        } else
            return null;
    }

    @Override
    public String getESWFDebugInfo() {
        VehicleDataItemValueOut value = this.paramCodeToItemValue.get("ESWF_DEBUG");
        if (value != null) {
            return value.getStringValue();
        } else
            return null;
    }

    @Override
    public boolean isEngineRevAvailable() {
        return engineRevAvailable;
    }

    private void setEngineRevAvailable(boolean engineRevAvailable) {
        // Called only from the constructor.
        this.engineRevAvailable = engineRevAvailable;
    }

    @Override
    public List<String> getKurbwOrientTexte() {
        // Returns the list held by this object, not a copy, so changes made by a caller are
        // visible here.
        return kurbwOrientTexte;
    }

    @Override
    public List<Integer> getKurbwOrientMaxima() {
        return kurbwOrientMaxima;
    }

    @Override
    public List<Integer> getReportLowSpeedIndices() {
        return reportLowSpeedIndices;
    }

    @Override
    public List<Integer> getReportHighSpeedIndices() {
        return reportHighSpeedIndices;
    }

    @Override
    public List<Integer> getReportDrehzahlIndices() {
        return reportDrehzahlIndices;
    }

    @Override
    public List<Integer> getReportGaspedalIndices() {
        return reportGaspedalIndices;
    }

    @Override
    public ProfilWerteAkkumulator getProfilGeschw() {
        // Returns the live accumulator, and later fraction lookups read from it.
        return profilGeschw;
    }

    @Override
    public ProfilWerteAkkumulator getProfilGaspedal() {
        return profilGaspedal;
    }

    @Override
    public ProfilWerteAkkumulator getProfilDrehzahl() {
        return profilDrehzahl;
    }

    @Override
    public List<Double> getWirtschThresholds() {
        return wirtschThresholds;
    }

    public Double getCO2() {
        if (isZGGAvailable())
            return 26.400000000000002 * getAverageOperatingConsumption() / getZGG();

        // Null when AVG_ZGG was not sent.
        return null;
    }
}

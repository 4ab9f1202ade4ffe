/*
 * Builds a per-vehicle summary from the first record of each of two vehicle-data arrays: total
 * fuel, engine time, VIN, type, start mileage and four kinds of maintenance entries. Each record's
 * values are first flattened into a map keyed "PARAMETER|occurrence", holding Integer, Double,
 * Boolean, Date or String. Fixed keys are then looked up, and maintenance components are read by
 * rising occurrence index until one is incomplete. All fields are set in the constructor, and the
 * getters only return them, apart from the average consumption, which is computed on each call.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.DateValue;
import com.zenriro.common.chart.FloatValue;
import com.zenriro.common.chart.IntValue;
import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.Value;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataConstants;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
     Analizei reikalingi pagalbiniai apibendrinti duomenys apie mašinos statusą, kurie turi
     būti prieinami, nepriklausomai nuo to, kuri analizė pasirinkta. Pvz., jei tik rodoma
     informacija apie pervažiuotą atstumą, vistiek norisi matyti ir bendrą VTS
     nuvažiuotą atstumą. Iš perduotų duomenų nustato:
    <ul>
        <li>Kiek kuro sunaudota</li>
        <li>Variklio laikas</li>
        <li>Likusieji techninės priežiūros parametrai (pasibendrinus: d)
            <ul>
                <li>Datos</li>
                <li>Mylių kiekiai</li>
                <li>Variklio laikai</li>
                <li>Nusidėvėjimas</li>
            </ul>
        <li>Mašinos identifikacijos žymuo (VIN; d)</li>
        <li>Mašinos identifikacijos žymuo (Tipas; d)</li>
        <li>Mašinos bendras nuvažiuotas atstumas (d)</li>
        <li>Vidutinės kuro sąnaudos 100 km. (sk)</li>
    </ul>

    @see VehicleDataItemOut
 */
public class AuxVehicleDataApi implements AuxVehicleData{

    private final String chassisVal;
    private final String typeVal;
    private Double tot_fuel;
    private Integer tot_etime;
    private final Double totalMileageValue;
    private final ValueList maintenanceDue;
    private final ValueList maintenanceFixed;

    /**
        Sukonstruoja objektą
        @param svd mašinos duomenys
        @param maint techninės priežiūros duomenys

    */
    public AuxVehicleDataApi(VehicleDataItemOut[] svd, VehicleDataItemOut[] maint)
    throws DataException
    {
        // Only the first element of svd is read. A data type outside the five handled cases is
        // dropped, and a repeated parameter and occurrence pair keeps the last value seen.
        TreeMap<String, Comparable> valMap = new TreeMap();
        if (svd != null && svd.length > 0) {
            for (int valueIdx = 0; valueIdx < svd[0].getValue().length; valueIdx++) {
                VehicleDataItemValueOut v = svd[0].getValue()[valueIdx];
                String key = v.getParameterCode() + "|" + v.getOccurrence();
                switch(v.getDataType()) {
                    case VehicleDataConstants.TYPE_INTEGER:
                        valMap.put(key, new Integer(v.getIntegerValue()));
                        break;
                    case VehicleDataConstants.TYPE_FLOAT:
                        valMap.put(key, new Double(v.getFloatValue()));
                        break;
                    case VehicleDataConstants.TYPE_BOOLEAN:
                        valMap.put(key, v.isBooleanValueTrue());
                        break;
                    case VehicleDataConstants.TYPE_DATE:
                        valMap.put(key, v.getDateValue());
                        break;
                    case VehicleDataConstants.TYPE_STRING:
                        valMap.put(key, v.getStringValue());
                        break;
                }
            }
        }

        // The casts check the types: TOT_FUEL must be a float and TOT_ETIME an integer. Otherwise
        // the ClassCastException becomes a DataException. A missing key just leaves the field
        // null.
        try {
            tot_fuel = (Double) valMap.get("TOT_FUEL|0");
            tot_etime = (Integer) valMap.get("TOT_ETIME|0");
        }
        catch(ClassCastException x) {
            throw new DataException(Translator.get("analysis.inconsistentTypesFixedValues"));
        }

        // Built the same way as valMap, but from the first maintenance record. The component loops
        // below read only this map.
        TreeMap<String, Comparable> maintenanceValMap = new TreeMap();
        if (maint != null && maint.length > 0) {
            for (int valueIdx = 0; valueIdx < maint[0].getValue().length; valueIdx++) {
                VehicleDataItemValueOut v = maint[0].getValue()[valueIdx];
                String key = v.getParameterCode() + "|" + v.getOccurrence();
                switch(v.getDataType()) {
                    case VehicleDataConstants.TYPE_INTEGER:
                        maintenanceValMap.put(key, new Integer(v.getIntegerValue()));
                        break;
                    case VehicleDataConstants.TYPE_FLOAT:
                        maintenanceValMap.put(key, new Double(v.getFloatValue()));
                        break;
                    case VehicleDataConstants.TYPE_BOOLEAN:
                        maintenanceValMap.put(key, v.isBooleanValueTrue());
                        break;
                    case VehicleDataConstants.TYPE_DATE:
                        maintenanceValMap.put(key, v.getDateValue());
                        break;
                    case VehicleDataConstants.TYPE_STRING:
                        maintenanceValMap.put(key, v.getStringValue());
                        break;
                }
            }
        }

        // Every maintenance kind below adds to these two shared lists, so their order is distance,
        // optimum, date, then wear entries.
        maintenanceDue = new ValueList();
        maintenanceFixed = new ValueList();

        // Distance maintenances
        for(int componentIndex = 0; ; componentIndex++) {
            // Component indices must run without gaps from 0. The loop stops at the first index
            // whose FIXED or DUE value is missing, which gives a NullPointerException on unboxing,
            // or has the wrong type, which gives a ClassCastException. A missing name or status is
            // allowed and passed on as null.
            try {
                String componentName = (String)maintenanceValMap.get("MNT_DIST_COMP" + "|" + componentIndex);
                boolean isFixed = ((Boolean)maintenanceValMap.
                    get("MNT_DIST_FIXED" + "|" + componentIndex)).booleanValue();
                double dueMileage = ((Double)maintenanceValMap.
                    get("MNT_DIST_DUE" + "|" + componentIndex)).doubleValue();
                Integer dueStatus = (Integer)maintenanceValMap.
                    get("MNT_DIST_STATUS" + "|" + componentIndex);                
                // The due mileage is truncated toward zero, so 12345.9 becomes 12345 km.
                Value v = new IntValue((int)dueMileage, "km", componentName, dueStatus);

                if (isFixed) {
                    maintenanceDue.addValue(v);
                }
                else {
                    maintenanceFixed.addValue(v);
                }
            }
            catch(NullPointerException x) {
                break;
            }
            catch(ClassCastException x) {
                break;
            }
        }

        // Optimum maintenances
        for(int componentIndex = 0; ; componentIndex++) {
            try {
                String componentName = (String)maintenanceValMap.get("MNT_OPTM_COMP" + "|" + componentIndex);
                boolean isFixed = ((Boolean)maintenanceValMap.
                    get("MNT_OPTM_FIXED" + "|" + componentIndex)).booleanValue();
                // The due time is stored as an integer number of seconds and widened to long for
                // TimeValue.
                long dueSeconds = ((Integer)maintenanceValMap.
                    get("MNT_OPTM_DUE" + "|" + componentIndex)).intValue();
                Integer dueStatus = (Integer)maintenanceValMap.
                    get("MNT_OPTM_STATUS" + "|" + componentIndex);
                Value v = new TimeValue(dueSeconds, componentName, dueStatus);
                if (isFixed) {
                    maintenanceDue.addValue(v);
                }
                else {
                    maintenanceFixed.addValue(v);
                }
            } 
            catch(NullPointerException x) {
                break;
            }
            catch(ClassCastException x) {
                break;
            }
        }

        // Date maintenances
        for(int componentIndex = 0; ; componentIndex++) {
            try {
                String componentName = (String)maintenanceValMap.get("MNT_DATE_COMP" + "|" + componentIndex);
                boolean isFixed = ((Boolean)maintenanceValMap.
                    get("MNT_DATE_FIXED" + "|" + componentIndex)).booleanValue();
                Boolean isByDayTmp = ((Boolean)maintenanceValMap.
                    get("MNT_DATE_BY_DAY" + "|" + componentIndex));
                // When MNT_DATE_BY_DAY is absent, the entry is treated as by-day.
                boolean isByDay = isByDayTmp == null ? true : isByDayTmp.booleanValue();
                Date dueDate = (Date)maintenanceValMap.
                    get("MNT_DATE_DUE" + "|" + componentIndex);
                Integer dueStatus = (Integer)maintenanceValMap.
                    get("MNT_DATE_STATUS" + "|" + componentIndex);
                // dueDate is in GMT and MUST BE REALLOCATED AS LOCAL!
                Calendar gmtCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                // A missing due date makes setTime throw a NullPointerException, which ends the
                // date loop like any other incomplete component.
                gmtCal.setTime(dueDate);
                Calendar cal = Calendar.getInstance();
                // Clearing the calendar resets the time fields, so the rebuilt date is local
                // midnight and not the current time of day.
                cal.clear();
                // The year, month and day are taken as seen in GMT and set as a local date. A day
                // stored as midnight GMT would otherwise show as the previous day in zones behind
                // GMT.
                cal.set(gmtCal.get(Calendar.YEAR), gmtCal.get(Calendar.MONTH), gmtCal.get(Calendar.DAY_OF_MONTH));
                Value v = new DateValue(cal.getTime(), componentName, null, Color.RED, isByDay, dueStatus);
                if (isFixed) {
                    maintenanceDue.addValue(v);
                }
                else {
                    maintenanceFixed.addValue(v);
                }
            } 
            catch(NullPointerException x) {
                break;
            }
            catch(ClassCastException x) {
                break;
            }
        }

        // Wear maintenances
        for(int componentIndex = 0; ; componentIndex++) {
            try {
                String componentName = (String)maintenanceValMap.get("MNT_WEAR_COMP" + "|" + componentIndex);
                boolean isFixed = ((Boolean)maintenanceValMap.
                    get("MNT_WEAR_FIXED" + "|" + componentIndex)).booleanValue();
                double currWear = ((Double)maintenanceValMap.
                    get("MNT_WEAR_DUE" + "|" + componentIndex)).doubleValue();
                // Wear is shown as a percentage with two decimals and carries no status, unlike
                // the other three kinds.
                Value v = new FloatValue(currWear, 2, "%", componentName);
                if (isFixed) {
                    maintenanceDue.addValue(v);
                }
                else {
                    maintenanceFixed.addValue(v);
                }
            } 
            catch(NullPointerException x) {
                break;
            }
            catch(ClassCastException x) {
                break;
            }
        }


        // These casts are not wrapped, so a non-string VIN or type propagates as a
        // ClassCastException. Total mileage below is the start mileage of the first record, or
        // null if it is unset or svd is empty.
        chassisVal = (String)valMap.get("VIN|0");
        typeVal = (String)valMap.get("VTYPE|0");
        // Pradinė rida iš pirmo įrašo, jei ji nustatyta
        totalMileageValue = (svd != null && svd.length > 0 && svd[0].isStartMileageKmSet()) 
            ? new Double(svd[0].getStartMileageKm()) : null;
    }

    @Override
    public Double getTotalFuel() {
        // Null when TOT_FUEL was absent from the first record.
        return tot_fuel;
   }
    @Override
    public Integer getTotalEngineTime(){
        return tot_etime;
   }
    @Override
    public Value[] getMaintenanceDueValues(){
        return maintenanceDue.getValues();
   }

    @Override
    public Value[] getMaintenanceFixedValues(){
        return maintenanceFixed.getValues();
   }

    @Override
    public String getChassisVal() {
        return chassisVal;
   }
    @Override
    public String getTypeVal() {
        return typeVal;
   }
    /**
        @return null, jei nežinoma
    */
    @Override
    public Double getTotalMileageValue() {
        // Null when svd was null or empty, or when its first record had no start mileage set.
        return totalMileageValue;
   }
    @Override
    public Double getTotalAverageConsumption() {
        // Litres per 100 km: for example, 45 fuel over 500 km gives 100 × 45 / 500 = 9.0. Mileage
        // at or below 0.001 is treated as unknown to avoid dividing by almost zero.
        if (tot_fuel != null && totalMileageValue != null && totalMileageValue > 0.001) {
            return (100 * tot_fuel)/totalMileageValue;
        }  
        else {
            // An unknown value yields 0.0, not null, so callers cannot tell "unknown" from zero
            // consumption.
            return 0.0;
        }
   }
}

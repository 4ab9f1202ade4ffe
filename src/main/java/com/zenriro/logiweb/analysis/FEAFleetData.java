/*
 * Sums relative mileage and fuel across a fleet over a time span, per vehicle and in total. The
 * constructor maps each requested vehicle ID to an array slot, then walks every record. It adds
 * the record's REL_MILEAGE and REL_FUEL float values, occurrence 0, to that vehicle's slot and to
 * the fleet totals. A record without both values is counted as skipped instead. The getters then
 * read these totals and arrays by slot index.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.vehicledata.VehicleDataConstants;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemValueOut;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class FEAFleetData
{
    private static final Logger logger = Logger.getLogger(FEAFleetData.class);

    private ArrayList skippedRecords;
    private Date startDate;
    private Date endDate;

    private double rel_mileage_all;
    private double rel_fuel_all;

    private int vehCount;
    private double rel_mileage[];
    private double rel_fuel[];
    private String vehicleDenotationArray[];

    /**
        Sukonstruoja objektą
    */
    public FEAFleetData(VehicleDataItemOut[] voa, int vehIDs[])
    throws DataException
    {
        if (voa != null && voa.length != 0) {
            // Nustatyti būtinus atributus
            vehCount = vehIDs.length;
            rel_mileage = new double[vehCount];
            rel_fuel = new double[vehCount];
            rel_mileage_all = 0;
            rel_fuel_all = 0;

            vehicleDenotationArray = new String[vehCount];

            // Maps each vehicle ID to its slot. If an ID appears twice in vehIDs, the later slot
            // wins and the earlier slot stays zero.
            TreeMap vehicleMap = new TreeMap();
            for (int vehicleIdx = 0; vehicleIdx < vehCount; vehicleIdx++) {
                vehicleMap.put(new Integer(vehIDs[vehicleIdx]), new Integer(vehicleIdx));
            }

            skippedRecords = new ArrayList();
            int lastProcItemIndex = 0;
            for(int itemIdx = 0; itemIdx < voa.length ; itemIdx++) {
                VehicleDataItemOut item = voa[itemIdx];
                lastProcItemIndex = itemIdx;

                double temp_rel_mileage = 0;
                double temp_rel_fuel= 0;
                // A record is used only when both parameters are found, which makes foundCount
                // exactly 2.
                int foundCount = 0;

                for(int valueIdx = 0; valueIdx < item.getValue().length; valueIdx++) {
                    VehicleDataItemValueOut v = item.getValue()[valueIdx];

                    if(v.getDataType() == VehicleDataConstants.TYPE_FLOAT &&
                        v.getParameterCode().equals("REL_MILEAGE") && v.getOccurrence() == 0)
                    {
                        temp_rel_mileage = v.getFloatValue();
                        foundCount++;
                    }
                    if(v.getDataType() == VehicleDataConstants.TYPE_FLOAT &&
                        v.getParameterCode().equals("REL_FUEL") && v.getOccurrence() == 0)
                    {
                        temp_rel_fuel = v.getFloatValue();
                        foundCount++;
                    }
                }

                if (foundCount != 2) {
                    // Each skipped record adds one reason code, so getSkipped counts skipped
                    // records, not vehicles.
                    skippedRecords.add("missingRelFuel");
                }
                else {
                    // Precondition: every record's vehicle ID must be in vehIDs. Otherwise the map
                    // lookup returns null and unboxing it throws a NullPointerException.
                    int vehicleIdx = ((Integer)(vehicleMap.get(new Integer(item.getVehicleId())))).intValue();
                    rel_mileage[vehicleIdx] += temp_rel_mileage;
                    rel_fuel[vehicleIdx] += temp_rel_fuel;
                    // Set only from used records, so a vehicle whose records were all skipped
                    // keeps a null denotation and zero totals.
                    vehicleDenotationArray[vehicleIdx] = item.getVehicleDenotation();
                    rel_mileage_all += temp_rel_mileage;
                    rel_fuel_all += temp_rel_fuel;
                }
            }
            // The span runs from the first record's start to the last record's end, because
            // lastProcItemIndex always ends at voa.length - 1, skipped records included. It is
            // only meaningful if voa is in time order.
            startDate = voa[0].getStartDate();
            endDate = voa[lastProcItemIndex].getEndDate();            
        }
        else {
            // A null or empty input array is reported as an informational DataException, not an
            // empty result.
            throw new DataException(Translator.get("analysis.noDataInInterval"), DataException.INFO, "va.m.noData");
        }
    }

    public int getSkipped() {
        // Never null after construction, because the constructor either creates the list or
        // throws.
        return skippedRecords.size();
    }

    public ArrayList getSkippedRecords() {
        // Returns a shallow copy, so callers cannot add to or remove from the internal list.
        return (ArrayList) skippedRecords.clone();
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public double getRelMileageAll() {
        return rel_mileage_all;
    }
    public double getRelFuelAll() {
        return rel_fuel_all;
    }
    public int getVehicleCount(){
        return vehCount;
    }
    public double getRelMileage(int index){
        // The index is a position in the constructor's vehIDs array, from 0 to getVehicleCount() -
        // 1.
        return rel_mileage[index];
    }
    public double getRelFuel(int index){
        return rel_fuel[index];
    }
    public String getVehicleDenotation(int index) {
        return vehicleDenotationArray[index];
    }
}

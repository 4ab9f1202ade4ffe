/*
 * Input record for a daily statistics request. The constructor declares four slots, all null at
 * first: StartDate, CountOfDays, DriverSelection and VehicleSelection. Each setter replaces one
 * slot by its fixed index.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

public class DailyStatisticsConfigIn extends GenericParameter {
    public DailyStatisticsConfigIn() {
        // The count 4 covers slots 0 to 3 below, so a new property needs the next index and a
        // larger count.
        super("DailyStatisticsConfigIn", 4);
        setDateProperty(0, "StartDate", null);
        setIntegerProperty(1, "CountOfDays", null);
        setIntegerArrayProperty(2, "DriverSelection", null);
        setIntegerArrayProperty(3, "VehicleSelection", null);
    }

    public void setStartDate(Date startDate) {
        changeProperty(0, startDate);
    }

    public void setCountOfDays(int countOfDays) {
        // The int is boxed so that slot 1 holds an Integer, the type it was declared with.
        changeProperty(1, new Integer(countOfDays));
    }

    public void setDriverSelection(int[] driverSelection) {
        changeProperty(2, driverSelection);
    }

    public void setVehicleSelection(int[] vehicleSelection) {
        changeProperty(3, vehicleSelection);
    }
}

/*
 * Interval filter on the alias "StartDate", with a lower bound in slot 1 and an upper bound in
 * slot 2.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByStartDate
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    public VehicleDataItemFilterByStartDate(java.util.Date lBound, java.util.Date uBound) {
        super("VehicleDataItemFilterByStartDate", 3);
        this.setStringProperty(0, "Alias", "StartDate");
        // The Date objects are passed through as they are; this constructor does not check that
        // lBound is no later than uBound.
        this.setDateProperty(1, "LBound", lBound);
        this.setDateProperty(2, "UBound", uBound);
    }

    public VehicleDataItemFilterByStartDate() {
        super("VehicleDataItemFilterByStartDate", 3);
        this.setStringProperty(0, "Alias", "StartDate");
        // The no-argument form leaves both bounds null.
        this.setDateProperty(1, "LBound", null);
        this.setDateProperty(2, "UBound", null);
    }
}

/*
 * Interval filter on the alias "EndDate": slot 1 holds the lower bound date and slot 2 the upper
 * bound date.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByEndDate
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    public VehicleDataItemFilterByEndDate(java.util.Date lBound, java.util.Date uBound) {
        super("VehicleDataItemFilterByEndDate", 3);
        this.setStringProperty(0, "Alias", "EndDate");
        // Each Date reference is passed to setDateProperty as given; this constructor makes no
        // copy and does not check whether lBound comes before uBound.
        this.setDateProperty(1, "LBound", lBound);
        this.setDateProperty(2, "UBound", uBound);
    }

    public VehicleDataItemFilterByEndDate() {
        super("VehicleDataItemFilterByEndDate", 3);
        this.setStringProperty(0, "Alias", "EndDate");
        // The no-argument form sets both bounds to null.
        this.setDateProperty(1, "LBound", null);
        this.setDateProperty(2, "UBound", null);
    }
}

/*
 * Interval filter on the alias "LatestDate", with a lower bound date in slot 1 and an upper bound
 * date in slot 2.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByLatestDate
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    public VehicleDataItemFilterByLatestDate(java.util.Date lBound, java.util.Date uBound) {
        super("VehicleDataItemFilterByLatestDate", 3);
        this.setStringProperty(0, "Alias", "LatestDate");
        // Bounds go in unchanged: no copy is made, no order check is done, and null is accepted.
        this.setDateProperty(1, "LBound", lBound);
        this.setDateProperty(2, "UBound", uBound);
    }

    public VehicleDataItemFilterByLatestDate() {
        super("VehicleDataItemFilterByLatestDate", 3);
        this.setStringProperty(0, "Alias", "LatestDate");
        // Both bounds are null when the no-argument constructor is used.
        this.setDateProperty(1, "LBound", null);
        this.setDateProperty(2, "UBound", null);
    }
}

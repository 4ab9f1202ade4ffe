/*
 * Builds an interval filter on the DataItemDate alias. Slot 0 holds the alias, and slots 1 and 2
 * hold the lower and upper bound dates, so the property count is 3.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.IntervalFilter;

import java.util.Date;

public class VehicleRawDataItemFilterByDataItemDate extends VehicleRawDataItemFilter
                                              implements IntervalFilter {

    /**
     * Either bound may be null here, since the dates are stored as given with no check on their
     * order.
     */
    public VehicleRawDataItemFilterByDataItemDate(Date lBound, Date uBound) {
        super("VehicleRawDataItemFilterByDataItemDate", 3);
        setStringProperty(0, "Alias", "DataItemDate");
        setDateProperty(1, "LBound", lBound);
        setDateProperty(2, "UBound", uBound);
    }

    /**
     * Both bounds start as null, while the alias is still fixed to DataItemDate.
     */
    public VehicleRawDataItemFilterByDataItemDate() {
        super("VehicleRawDataItemFilterByDataItemDate", 3);
        setStringProperty(0, "Alias", "DataItemDate");
        setDateProperty(1, "LBound", null);
        setDateProperty(2, "UBound", null);
    }
}

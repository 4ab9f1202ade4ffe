/*
 * Describes a date-range filter as three slots: the fixed alias Date plus the lower and upper
 * bounds as given. The no-arg constructor keeps the alias but leaves both bounds null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilterByDate
extends MaintenanceFlagFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    public MaintenanceFlagFilterByDate(java.util.Date lBound, java.util.Date uBound) {
        super("MaintenanceFlagFilterByDate", 3);
        this.setStringProperty(0, "Alias", "Date");
        this.setDateProperty(1, "LBound", lBound);
        this.setDateProperty(2, "UBound", uBound);
    }

    public MaintenanceFlagFilterByDate() {
        super("MaintenanceFlagFilterByDate", 3);
        this.setStringProperty(0, "Alias", "Date");
        this.setDateProperty(1, "LBound", null);
        this.setDateProperty(2, "UBound", null);
    }
}

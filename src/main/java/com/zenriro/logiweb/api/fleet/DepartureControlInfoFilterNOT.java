/*
 * Wraps one DepartureControlInfoFilter in a single rhs slot under the NOTFilter marker; the
 * no-argument form leaves that slot null.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class DepartureControlInfoFilterNOT extends DepartureControlInfoFilter
                                           implements NOTFilter {
    public DepartureControlInfoFilterNOT(DepartureControlInfoFilter rhs) {
        // Only one slot, rhs at index 0, since there is no lhs here, unlike the AND and OR
        // filters.
        super("DepartureControlInfoFilterNOT", 1);
        setGPProperty(0, "rhs", rhs, DepartureControlInfoFilter.class);
    }
    public DepartureControlInfoFilterNOT() {
        super("DepartureControlInfoFilterNOT", 1);
        setGPProperty(0, "rhs", null, DepartureControlInfoFilter.class);
    }
}

/*
 * Joins two DepartureControlInfoFilter objects as the lhs and rhs slots of a two-slot filter
 * marked with ORFilter, built the same way as the AND filter.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class DepartureControlInfoFilterOR extends DepartureControlInfoFilter
                                          implements ORFilter {
    public DepartureControlInfoFilterOR(DepartureControlInfoFilter lhs,
                                        DepartureControlInfoFilter rhs) {
        super("DepartureControlInfoFilterOR", 2);
        setGPProperty(0, "lhs", lhs, DepartureControlInfoFilter.class);
        setGPProperty(1, "rhs", rhs, DepartureControlInfoFilter.class);
    }
    /**
     * Both slots start null but keep the DepartureControlInfoFilter type for later values.
     */
    public DepartureControlInfoFilterOR() {
        super("DepartureControlInfoFilterOR", 2);
        setGPProperty(0, "lhs", null, DepartureControlInfoFilter.class);
        setGPProperty(1, "rhs", null, DepartureControlInfoFilter.class);
    }
}

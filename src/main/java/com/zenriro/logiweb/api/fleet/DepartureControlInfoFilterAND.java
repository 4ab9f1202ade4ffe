/*
 * Joins two DepartureControlInfoFilter objects as the lhs and rhs slots of a two-slot filter
 * marked with ANDFilter; the no-argument constructor declares the same slots with null values.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class DepartureControlInfoFilterAND extends DepartureControlInfoFilter
                                           implements ANDFilter {
    public DepartureControlInfoFilterAND(DepartureControlInfoFilter lhs,
                                         DepartureControlInfoFilter rhs) {
        // Each slot accepts any DepartureControlInfoFilter, including another AND, OR or NOT
        // filter, so filters can be nested.
        super("DepartureControlInfoFilterAND", 2);
        setGPProperty(0, "lhs", lhs, DepartureControlInfoFilter.class);
        setGPProperty(1, "rhs", rhs, DepartureControlInfoFilter.class);
    }
    public DepartureControlInfoFilterAND() {
        super("DepartureControlInfoFilterAND", 2);
        setGPProperty(0, "lhs", null, DepartureControlInfoFilter.class);
        setGPProperty(1, "rhs", null, DepartureControlInfoFilter.class);
    }
}

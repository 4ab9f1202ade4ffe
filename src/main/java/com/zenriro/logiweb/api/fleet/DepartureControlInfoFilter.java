/*
 * Base type for the departure-control filters in this package. The public constructor makes a
 * filter with no property slots, and subclasses pass their own class name and slot count through
 * the protected one.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DepartureControlInfoFilter extends GenericParameter
                                        implements BaseFilter {
    public DepartureControlInfoFilter() {
        super("DepartureControlInfoFilter", 0);
    }
    protected DepartureControlInfoFilter(String className, int maxPropertyCount) {
        super(className, maxPropertyCount);
    }
}

/*
 * Interval filter on an assignment's end date: slot 0 holds the alias "EndDate", slot 1 the lower
 * bound and slot 2 the upper bound, and both bounds are null when the filter is built without
 * arguments.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.IntervalFilter;

public class AssignmentFilterByEndDate extends AssignmentFilter
	implements IntervalFilter
{
	public AssignmentFilterByEndDate( java.util.Date lBound, java.util.Date uBound)
	{
		super("AssignmentFilterByEndDate", 3);
		setStringProperty(0, "Alias", "EndDate");
		setDateProperty(1, "LBound", lBound);
		setDateProperty(2, "UBound", uBound);
	}

	public AssignmentFilterByEndDate()
	{
		super("AssignmentFilterByEndDate", 3);
		setStringProperty(0, "Alias", "EndDate");
		setDateProperty(1, "LBound", null);
		setDateProperty(2, "UBound", null);
	}
}

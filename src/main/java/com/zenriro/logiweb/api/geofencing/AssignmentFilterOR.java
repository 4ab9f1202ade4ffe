/*
 * Combines two assignment filters as a disjunction under the properties "lhs" and "rhs". Each is
 * typed AssignmentFilter, so further AND or OR nodes can be nested inside.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class AssignmentFilterOR extends AssignmentFilter
	implements ORFilter
{
	public AssignmentFilterOR( AssignmentFilter lhs, AssignmentFilter rhs)
	{
		super("AssignmentFilterOR", 2);
		setGPProperty(0, "lhs", lhs, AssignmentFilter.class);
		setGPProperty(1, "rhs", rhs, AssignmentFilter.class);
	}

	public AssignmentFilterOR()
	{
		super("AssignmentFilterOR", 2);
		setGPProperty(0, "lhs", null, AssignmentFilter.class);
		setGPProperty(1, "rhs", null, AssignmentFilter.class);
	}
}

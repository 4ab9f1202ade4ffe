/*
 * Combines two assignment filters as a conjunction and stores them as nested properties "lhs" and
 * "rhs". Because both are typed AssignmentFilter, AND and OR nodes can nest into a tree.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class AssignmentFilterAND extends AssignmentFilter
	implements ANDFilter
{
	public AssignmentFilterAND( AssignmentFilter lhs, AssignmentFilter rhs)
	{
		super("AssignmentFilterAND", 2);
		setGPProperty(0, "lhs", lhs, AssignmentFilter.class);
		setGPProperty(1, "rhs", rhs, AssignmentFilter.class);
	}

	public AssignmentFilterAND()
	{
		super("AssignmentFilterAND", 2);
		setGPProperty(0, "lhs", null, AssignmentFilter.class);
		setGPProperty(1, "rhs", null, AssignmentFilter.class);
	}
}

/*
 * Root of the assignment filter types; the field, interval, AND and OR filters extend it and pass
 * their own name and slot count.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class AssignmentFilter extends GenericParameter
	implements BaseFilter
{
	public AssignmentFilter()
	{
		super("AssignmentFilter", 0);
	}

	protected AssignmentFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

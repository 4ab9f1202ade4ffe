/*
 * Filter on an assignment's status code, with the alias "Status" in slot 0 and the boxed value in
 * slot 1, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AssignmentFilterByStatus extends AssignmentFilter
	implements FieldFilter
{
	public AssignmentFilterByStatus( int val)
	{
		super("AssignmentFilterByStatus", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "Status");
	}

	public AssignmentFilterByStatus()
	{
		super("AssignmentFilterByStatus", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Status");
	}
}

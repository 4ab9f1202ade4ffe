/*
 * Filter on whether an assignment's start date is set, storing the alias "StartDateSet" in slot 0
 * and the boxed flag in slot 1, which is null when built without an argument.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AssignmentFilterByStartDateSet extends AssignmentFilter
	implements FieldFilter
{
	public AssignmentFilterByStartDateSet( boolean val)
	{
		super("AssignmentFilterByStartDateSet", 2);
		setBooleanProperty(1, "Value", new Boolean(val));
		setStringProperty(0, "Alias", "StartDateSet");
	}

	public AssignmentFilterByStartDateSet()
	{
		super("AssignmentFilterByStartDateSet", 2);
		setBooleanProperty(1, "Value", null);
		setStringProperty(0, "Alias", "StartDateSet");
	}
}

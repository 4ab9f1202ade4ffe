/*
 * Filter on whether an assignment's end date is set, storing the alias "EndDateSet" in slot 0 and
 * the boxed flag in slot 1, which is null when built without an argument.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AssignmentFilterByEndDateSet extends AssignmentFilter
	implements FieldFilter
{
	public AssignmentFilterByEndDateSet( boolean val)
	{
		super("AssignmentFilterByEndDateSet", 2);
		setBooleanProperty(1, "Value", new Boolean(val));
		setStringProperty(0, "Alias", "EndDateSet");
	}

	public AssignmentFilterByEndDateSet()
	{
		super("AssignmentFilterByEndDateSet", 2);
		setBooleanProperty(1, "Value", null);
		setStringProperty(0, "Alias", "EndDateSet");
	}
}

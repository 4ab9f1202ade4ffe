/*
 * Filter on an assignment's message behaviour code: slot 0 holds the alias "MessageBehaviour" and
 * slot 1 the boxed integer, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AssignmentFilterByMessageBehaviour extends AssignmentFilter
	implements FieldFilter
{
	public AssignmentFilterByMessageBehaviour( int val)
	{
		super("AssignmentFilterByMessageBehaviour", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "MessageBehaviour");
	}

	public AssignmentFilterByMessageBehaviour()
	{
		super("AssignmentFilterByMessageBehaviour", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "MessageBehaviour");
	}
}

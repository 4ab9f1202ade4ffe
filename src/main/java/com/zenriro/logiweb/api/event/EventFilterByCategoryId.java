/*
 * Filter that matches events by category id, stored in two properties: slot 0 holds the alias
 * CategoryId and slot 1 holds the integer value.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class EventFilterByCategoryId extends EventFilter
	implements FieldFilter
{
	public EventFilterByCategoryId( int val)
	{
		super("EventFilterByCategoryId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "CategoryId");
	}

	/**
	 * Same two-slot layout, but with Value left null.
	 */
	public EventFilterByCategoryId()
	{
		super("EventFilterByCategoryId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "CategoryId");
	}
}

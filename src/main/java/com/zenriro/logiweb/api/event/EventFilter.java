/*
 * Root of the event filter types. It holds no properties of its own, and subclasses pass their own
 * class name and property count through the protected constructor.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class EventFilter extends GenericParameter
	implements BaseFilter
{
	public EventFilter()
	{
		super("EventFilter", 0);
	}

	protected EventFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

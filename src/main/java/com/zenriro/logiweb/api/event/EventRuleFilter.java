/*
 * Base of the event rule filters, with no local properties. The protected constructor lets
 * subclasses set their own class name and property count.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class EventRuleFilter extends GenericParameter
	implements BaseFilter
{
	public EventRuleFilter()
	{
		super("EventRuleFilter", 0);
	}

	protected EventRuleFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

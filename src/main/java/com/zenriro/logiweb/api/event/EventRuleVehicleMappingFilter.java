/*
 * Root of the filters over event-rule-to-vehicle mappings. It has no properties itself, and
 * subclasses supply their own class name and property count through the protected constructor.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class EventRuleVehicleMappingFilter extends GenericParameter
	implements BaseFilter
{
	public EventRuleVehicleMappingFilter()
	{
		super("EventRuleVehicleMappingFilter", 0);
	}

	protected EventRuleVehicleMappingFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

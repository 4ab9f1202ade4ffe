/*
 * Root type for order-state filters: a BaseFilter with no slots of its own, whose protected
 * constructor lets subclasses pass their class name and slot count.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class OrderStateFilter extends GenericParameter
	implements BaseFilter
{
	public OrderStateFilter()
	{
		super("OrderStateFilter", 0);
	}

	protected OrderStateFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

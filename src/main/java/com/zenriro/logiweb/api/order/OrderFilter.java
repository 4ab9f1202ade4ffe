/*
 * Root type for order filters: a BaseFilter with no slots of its own, which the AND, OR, NOT and
 * field filters extend.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class OrderFilter extends GenericParameter
	implements BaseFilter
{
	public OrderFilter()
	{
		super("OrderFilter", 0);
	}

	/**
	 * Subclasses pass their class name and their slot count here.
	 */
	protected OrderFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

/*
 * Joins two order filters with OR, holding "lhs" in slot 0 and "rhs" in slot 1, both typed
 * OrderFilter.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class OrderFilterOR extends OrderFilter
	implements ORFilter
{
	public OrderFilterOR( OrderFilter lhs, OrderFilter rhs)
	{
		super("OrderFilterOR", 2);
		setGPProperty(0, "lhs", lhs, OrderFilter.class);
		setGPProperty(1, "rhs", rhs, OrderFilter.class);
	}

	public OrderFilterOR()
	{
		super("OrderFilterOR", 2);
		setGPProperty(0, "lhs", null, OrderFilter.class);
		setGPProperty(1, "rhs", null, OrderFilter.class);
	}
}

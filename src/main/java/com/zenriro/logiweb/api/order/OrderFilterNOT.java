/*
 * Negates one order filter, which it holds as a typed nested property named "rhs" in its only
 * slot, 0.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class OrderFilterNOT extends OrderFilter
	implements NOTFilter
{
	public OrderFilterNOT( OrderFilter val)
	{
		super("OrderFilterNOT", 1);
		setGPProperty(0, "rhs", val, OrderFilter.class);
	}

	public OrderFilterNOT()
	{
		super("OrderFilterNOT", 1);
		setGPProperty(0, "rhs", null, OrderFilter.class);
	}
}

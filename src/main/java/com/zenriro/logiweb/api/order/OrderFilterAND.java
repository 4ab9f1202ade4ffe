/*
 * Joins two order filters with AND, holding them as typed nested properties: "lhs" in slot 0 and
 * "rhs" in slot 1.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class OrderFilterAND extends OrderFilter
	implements ANDFilter
{
	public OrderFilterAND( OrderFilter lhs, OrderFilter rhs)
	{
		super("OrderFilterAND", 2);
		setGPProperty(0, "lhs", lhs, OrderFilter.class);
		setGPProperty(1, "rhs", rhs, OrderFilter.class);
	}

	/**
	 * Registers both slots with null operands, so the layout matches the two-argument form.
	 */
	public OrderFilterAND()
	{
		super("OrderFilterAND", 2);
		setGPProperty(0, "lhs", null, OrderFilter.class);
		setGPProperty(1, "rhs", null, OrderFilter.class);
	}
}

/*
 * Filters order states by one integer order id: property 0 holds the alias, fixed to "OrderId",
 * and property 1 holds the value, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderStateFilterByOrderId extends OrderStateFilter
	implements FieldFilter
{
	public OrderStateFilterByOrderId( int val)
	{
		super("OrderStateFilterByOrderId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "OrderId");
	}

	public OrderStateFilterByOrderId()
	{
		super("OrderStateFilterByOrderId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "OrderId");
	}
}

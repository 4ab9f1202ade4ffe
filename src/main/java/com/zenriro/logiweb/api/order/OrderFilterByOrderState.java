/*
 * Field filter on order state: slot 0 holds the alias "OrderState" and slot 1 holds one boxed
 * Integer.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterByOrderState extends OrderFilter
	implements FieldFilter
{
	public OrderFilterByOrderState( int val)
	{
		super("OrderFilterByOrderState", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "OrderState");
	}

	public OrderFilterByOrderState()
	{
		super("OrderFilterByOrderState", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "OrderState");
	}
}

/*
 * Field filter with the alias "OrderState2": the same layout as OrderFilterByOrderState, one boxed
 * Integer in slot 1, but under a separate alias and class name.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterByOrderState2 extends OrderFilter
	implements FieldFilter
{
	public OrderFilterByOrderState2( int val)
	{
		super("OrderFilterByOrderState2", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "OrderState2");
	}

	public OrderFilterByOrderState2()
	{
		super("OrderFilterByOrderState2", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "OrderState2");
	}
}

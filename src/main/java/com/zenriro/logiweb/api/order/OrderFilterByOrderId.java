/*
 * Field filter on order id: slot 0 holds the alias "OrderId" and slot 1 holds an int array of ids;
 * there is no single-int constructor.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterByOrderId extends OrderFilter
	implements FieldFilter
{
	public OrderFilterByOrderId( int[] val)
	{
		super("OrderFilterByOrderId", 2);
		// Copies the array; null input throws NullPointerException at val.length.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "OrderId");
	}

	public OrderFilterByOrderId()
	{
		super("OrderFilterByOrderId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "OrderId");
	}
}

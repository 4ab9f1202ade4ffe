/*
 * Generic string field filter: the caller picks the alias in slot 0 and the string value in slot
 * 1.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterByProperty extends OrderFilter
	implements FieldFilter
{
	public OrderFilterByProperty( String alias, String val)
	{
		super("OrderFilterByProperty", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", alias);
	}

	/**
	 * Unlike the other field filters, the no-argument form leaves the alias null as well as the
	 * value.
	 */
	public OrderFilterByProperty()
	{
		super("OrderFilterByProperty", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", null);
	}
}

/*
 * Field filter with the fixed alias "Search", holding one string value in slot 1.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterBySearch extends OrderFilter
	implements FieldFilter
{
	public OrderFilterBySearch( String val)
	{
		super("OrderFilterBySearch", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", "Search");
	}

	public OrderFilterBySearch()
	{
		super("OrderFilterBySearch", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Search");
	}
}

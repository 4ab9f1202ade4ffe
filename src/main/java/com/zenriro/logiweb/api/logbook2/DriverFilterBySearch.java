/*
 * Driver filter carrying a free search string in Value. Alias is set to Search by both
 * constructors, and the value may stay null.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DriverFilterBySearch extends DriverFilter
	implements FieldFilter
{
	public DriverFilterBySearch( String val)
	{
		super("DriverFilterBySearch", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", "Search");
	}

	public DriverFilterBySearch()
	{
		super("DriverFilterBySearch", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Search");
	}
}

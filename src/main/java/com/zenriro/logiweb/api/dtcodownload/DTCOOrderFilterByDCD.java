/*
 * Field filter on the DCD flag of orders: alias DCD in slot 0, boxed boolean in slot 1, null for
 * the no-argument constructor.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCOOrderFilterByDCD extends DTCOOrderFilter
	implements FieldFilter
{
	public DTCOOrderFilterByDCD( boolean val)
	{
		super("DTCOOrderFilterByDCD", 2);
		setBooleanProperty(1, "Value", new Boolean(val));
		setStringProperty(0, "Alias", "DCD");
	}

	public DTCOOrderFilterByDCD()
	{
		super("DTCOOrderFilterByDCD", 2);
		setBooleanProperty(1, "Value", null);
		setStringProperty(0, "Alias", "DCD");
	}
}

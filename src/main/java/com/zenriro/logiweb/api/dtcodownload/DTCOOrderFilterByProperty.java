/*
 * Generic field filter where the caller supplies both the alias and a string value; unlike the
 * fixed-alias filters, the no-argument constructor leaves the alias null as well as the value.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCOOrderFilterByProperty extends DTCOOrderFilter
	implements FieldFilter
{
	public DTCOOrderFilterByProperty( String alias, String val)
	{
		super("DTCOOrderFilterByProperty", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", alias);
	}

	public DTCOOrderFilterByProperty()
	{
		super("DTCOOrderFilterByProperty", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", null);
	}
}

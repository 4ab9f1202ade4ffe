/*
 * Driver filter pairing a caller-chosen alias with a string value. The alias is not fixed, so the
 * no-argument form leaves both Alias and Value null.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DriverFilterByProperty extends DriverFilter
	implements FieldFilter
{
	public DriverFilterByProperty( String alias, String val)
	{
		super("DriverFilterByProperty", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", alias);
	}

	public DriverFilterByProperty()
	{
		super("DriverFilterByProperty", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", null);
	}
}

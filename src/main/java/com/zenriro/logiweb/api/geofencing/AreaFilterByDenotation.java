/*
 * Area filter that matches on denotation text, with slot 0 holding the alias "Denotation" and slot
 * 1 the value, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AreaFilterByDenotation extends AreaFilter
	implements FieldFilter
{
	public AreaFilterByDenotation( String val)
	{
		super("AreaFilterByDenotation", 2);
		setStringProperty(1, "Value", val);
		setStringProperty(0, "Alias", "Denotation");
	}

	public AreaFilterByDenotation()
	{
		super("AreaFilterByDenotation", 2);
		setStringProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Denotation");
	}
}

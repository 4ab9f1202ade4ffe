/*
 * Area filter that matches a set of area ids, with slot 0 holding the alias "AreaId" and slot 1
 * the id array.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class AreaFilterByAreaId extends AreaFilter
	implements FieldFilter
{
	public AreaFilterByAreaId( int[] val)
	{
		super("AreaFilterByAreaId", 2);
		// Copies the caller's array so later edits to it leave the filter unchanged; a null array
		// throws NullPointerException here.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "AreaId");
	}

	public AreaFilterByAreaId()
	{
		super("AreaFilterByAreaId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "AreaId");
	}
}

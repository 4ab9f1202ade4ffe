/*
 * Entry filter matching entries by a set of driver ids: Alias is fixed to DriverId and the ids go
 * into Value.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class EntryFilterByDriverId extends EntryFilter
	implements FieldFilter
{
	public EntryFilterByDriverId( int[] val)
	{
		super("EntryFilterByDriverId", 2);
		// The ids are copied into a fresh array so that the caller cannot change the filter
		// afterwards; a null array throws NullPointerException.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "DriverId");
	}

	public EntryFilterByDriverId()
	{
		super("EntryFilterByDriverId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "DriverId");
	}
}

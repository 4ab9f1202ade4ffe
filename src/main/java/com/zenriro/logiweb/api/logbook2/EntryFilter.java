/*
 * Root of the entry filter types. The public constructor gives an empty filter, and the protected
 * one passes a subclass name and property count.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class EntryFilter extends GenericParameter
	implements BaseFilter
{
	public EntryFilter()
	{
		super("EntryFilter", 0);
	}

	protected EntryFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

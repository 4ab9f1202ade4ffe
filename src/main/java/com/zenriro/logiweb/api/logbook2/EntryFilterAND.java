/*
 * Joins two entry filters with AND in the lhs and rhs slots typed as EntryFilter; the no-argument
 * form leaves both null.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class EntryFilterAND extends EntryFilter
	implements ANDFilter
{
	public EntryFilterAND( EntryFilter lhs, EntryFilter rhs)
	{
		super("EntryFilterAND", 2);
		setGPProperty(0, "lhs", lhs, EntryFilter.class);
		setGPProperty(1, "rhs", rhs, EntryFilter.class);
	}

	public EntryFilterAND()
	{
		super("EntryFilterAND", 2);
		setGPProperty(0, "lhs", null, EntryFilter.class);
		setGPProperty(1, "rhs", null, EntryFilter.class);
	}
}

/*
 * Entry filter limiting the TimeStamp alias to the interval from LBound to UBound. Either bound
 * may be null, and the no-argument form leaves both null.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.IntervalFilter;

public class EntryFilterByTimeStamp extends EntryFilter
	implements IntervalFilter
{
	public EntryFilterByTimeStamp( java.util.Date lBound, java.util.Date uBound)
	{
		super("EntryFilterByTimeStamp", 3);
		// Alias sits at slot 0 and the two bounds at slots 1 and 2, which is why the count is 3.
		setStringProperty(0, "Alias", "TimeStamp");
		setDateProperty(1, "LBound", lBound);
		setDateProperty(2, "UBound", uBound);
	}

	public EntryFilterByTimeStamp()
	{
		super("EntryFilterByTimeStamp", 3);
		setStringProperty(0, "Alias", "TimeStamp");
		setDateProperty(1, "LBound", null);
		setDateProperty(2, "UBound", null);
	}
}

/*
 * Combines two order filters under the ANDFilter marker as properties lhs (slot 0) and rhs (slot
 * 1), both null when built without arguments.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class DTCOOrderFilterAND extends DTCOOrderFilter
	implements ANDFilter
{
	public DTCOOrderFilterAND( DTCOOrderFilter lhs, DTCOOrderFilter rhs)
	{
		super("DTCOOrderFilterAND", 2);
		setGPProperty(0, "lhs", lhs, DTCOOrderFilter.class);
		setGPProperty(1, "rhs", rhs, DTCOOrderFilter.class);
	}

	public DTCOOrderFilterAND()
	{
		super("DTCOOrderFilterAND", 2);
		setGPProperty(0, "lhs", null, DTCOOrderFilter.class);
		setGPProperty(1, "rhs", null, DTCOOrderFilter.class);
	}
}

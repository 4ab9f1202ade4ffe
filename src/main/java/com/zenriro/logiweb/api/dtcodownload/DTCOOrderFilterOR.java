/*
 * Joins two order filters under the ORFilter marker as properties lhs (slot 0) and rhs (slot 1),
 * both null when built without arguments.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class DTCOOrderFilterOR extends DTCOOrderFilter
	implements ORFilter
{
	public DTCOOrderFilterOR( DTCOOrderFilter lhs, DTCOOrderFilter rhs)
	{
		super("DTCOOrderFilterOR", 2);
		setGPProperty(0, "lhs", lhs, DTCOOrderFilter.class);
		setGPProperty(1, "rhs", rhs, DTCOOrderFilter.class);
	}

	public DTCOOrderFilterOR()
	{
		super("DTCOOrderFilterOR", 2);
		setGPProperty(0, "lhs", null, DTCOOrderFilter.class);
		setGPProperty(1, "rhs", null, DTCOOrderFilter.class);
	}
}

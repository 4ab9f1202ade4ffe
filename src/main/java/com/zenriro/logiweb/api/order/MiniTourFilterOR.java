/*
 * Joins two mini-tour filters with OR, with the same slot layout as the AND node: "lhs" in slot 0
 * and "rhs" in slot 1, both typed MiniTourFilter.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class MiniTourFilterOR extends MiniTourFilter
	implements ORFilter
{
	public MiniTourFilterOR( MiniTourFilter lhs, MiniTourFilter rhs)
	{
		super("MiniTourFilterOR", 2);
		setGPProperty(0, "lhs", lhs, MiniTourFilter.class);
		setGPProperty(1, "rhs", rhs, MiniTourFilter.class);
	}

	public MiniTourFilterOR()
	{
		super("MiniTourFilterOR", 2);
		setGPProperty(0, "lhs", null, MiniTourFilter.class);
		setGPProperty(1, "rhs", null, MiniTourFilter.class);
	}
}

/*
 * Joins two mini-tour filters with AND, holding the operands as typed nested properties: "lhs" in
 * slot 0 and "rhs" in slot 1.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class MiniTourFilterAND extends MiniTourFilter
	implements ANDFilter
{
	public MiniTourFilterAND( MiniTourFilter lhs, MiniTourFilter rhs)
	{
		super("MiniTourFilterAND", 2);
		setGPProperty(0, "lhs", lhs, MiniTourFilter.class);
		setGPProperty(1, "rhs", rhs, MiniTourFilter.class);
	}

	/**
	 * Registers the same two slots with null operands, so both constructors give the same layout.
	 */
	public MiniTourFilterAND()
	{
		super("MiniTourFilterAND", 2);
		setGPProperty(0, "lhs", null, MiniTourFilter.class);
		setGPProperty(1, "rhs", null, MiniTourFilter.class);
	}
}

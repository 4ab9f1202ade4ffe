/*
 * Negates one mini-tour filter, which it holds as a typed nested property named "rhs" in its only
 * slot, 0.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class MiniTourFilterNOT extends MiniTourFilter
	implements NOTFilter
{
	public MiniTourFilterNOT( MiniTourFilter val)
	{
		super("MiniTourFilterNOT", 1);
		setGPProperty(0, "rhs", val, MiniTourFilter.class);
	}

	public MiniTourFilterNOT()
	{
		super("MiniTourFilterNOT", 1);
		setGPProperty(0, "rhs", null, MiniTourFilter.class);
	}
}

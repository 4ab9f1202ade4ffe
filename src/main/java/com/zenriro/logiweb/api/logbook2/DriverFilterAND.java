/*
 * Joins two driver filters with AND, storing them in the lhs and rhs slots typed as DriverFilter;
 * the no-argument form leaves both null.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class DriverFilterAND extends DriverFilter
	implements ANDFilter
{
	public DriverFilterAND( DriverFilter lhs, DriverFilter rhs)
	{
		super("DriverFilterAND", 2);
		setGPProperty(0, "lhs", lhs, DriverFilter.class);
		setGPProperty(1, "rhs", rhs, DriverFilter.class);
	}

	public DriverFilterAND()
	{
		super("DriverFilterAND", 2);
		setGPProperty(0, "lhs", null, DriverFilter.class);
		setGPProperty(1, "rhs", null, DriverFilter.class);
	}
}

/*
 * Combines two smart card filters with a logical AND, storing them as nested properties lhs and
 * rhs, each typed as SmartCardFilter.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

public class SmartCardFilterAND extends SmartCardFilter
	implements ANDFilter
{
	public SmartCardFilterAND( SmartCardFilter lhs, SmartCardFilter rhs)
	{
		super("SmartCardFilterAND", 2);
		setGPProperty(0, "lhs", lhs, SmartCardFilter.class);
		setGPProperty(1, "rhs", rhs, SmartCardFilter.class);
	}

	/**
	 * Both operands start null in this form.
	 */
	public SmartCardFilterAND()
	{
		super("SmartCardFilterAND", 2);
		setGPProperty(0, "lhs", null, SmartCardFilter.class);
		setGPProperty(1, "rhs", null, SmartCardFilter.class);
	}
}

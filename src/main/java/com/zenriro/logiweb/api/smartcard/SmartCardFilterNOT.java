/*
 * Negates one smart card filter, kept as the single nested property rhs; the no-argument form
 * leaves it null.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

public class SmartCardFilterNOT extends SmartCardFilter
	implements NOTFilter
{
	public SmartCardFilterNOT( SmartCardFilter val)
	{
		super("SmartCardFilterNOT", 1);
		setGPProperty(0, "rhs", val, SmartCardFilter.class);
	}

	public SmartCardFilterNOT()
	{
		super("SmartCardFilterNOT", 1);
		setGPProperty(0, "rhs", null, SmartCardFilter.class);
	}
}

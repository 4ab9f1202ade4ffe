/*
 * Combines two smart card filters with a logical OR, storing them as nested properties lhs and
 * rhs, each typed as SmartCardFilter.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class SmartCardFilterOR extends SmartCardFilter
	implements ORFilter
{
	public SmartCardFilterOR( SmartCardFilter lhs, SmartCardFilter rhs)
	{
		super("SmartCardFilterOR", 2);
		setGPProperty(0, "lhs", lhs, SmartCardFilter.class);
		setGPProperty(1, "rhs", rhs, SmartCardFilter.class);
	}

	public SmartCardFilterOR()
	{
		super("SmartCardFilterOR", 2);
		setGPProperty(0, "lhs", null, SmartCardFilter.class);
		setGPProperty(1, "rhs", null, SmartCardFilter.class);
	}
}

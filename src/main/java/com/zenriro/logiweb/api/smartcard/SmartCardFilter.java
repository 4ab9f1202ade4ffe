/*
 * Base of the smart card filter tree: a GenericParameter with no properties of its own. Subclasses
 * pass their class name and slot count through the protected constructor.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class SmartCardFilter extends GenericParameter
	implements BaseFilter
{
	public SmartCardFilter()
	{
		super("SmartCardFilter", 0);
	}

	protected SmartCardFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

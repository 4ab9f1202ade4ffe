/*
 * Root of the driver filter types. The public constructor gives a filter with no properties, and
 * the protected one lets subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DriverFilter extends GenericParameter
	implements BaseFilter
{
	public DriverFilter()
	{
		super("DriverFilter", 0);
	}

	protected DriverFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

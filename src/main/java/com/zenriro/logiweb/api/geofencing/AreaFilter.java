/*
 * Root of the area filter types: an empty filter with no property slots of its own, which concrete
 * filters extend by name and slot count.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class AreaFilter extends GenericParameter
	implements BaseFilter
{
	public AreaFilter()
	{
		super("AreaFilter", 0);
	}

	protected AreaFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

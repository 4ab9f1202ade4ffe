/*
 * Root of the order filters: a property-free public constructor, plus a protected one through
 * which subclasses set their class name and slot count.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class DTCOOrderFilter extends GenericParameter
	implements BaseFilter
{
	public DTCOOrderFilter()
	{
		super("DTCOOrderFilter", 0);
	}

	protected DTCOOrderFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

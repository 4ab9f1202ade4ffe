/*
 * Root type for mini-tour filters: it is a BaseFilter with no slots of its own, and the AND, OR,
 * NOT and field filters below extend it.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MiniTourFilter extends GenericParameter
	implements BaseFilter
{
	public MiniTourFilter()
	{
		super("MiniTourFilter", 0);
	}

	/**
	 * Subclasses pass their own class name and slot count through this constructor.
	 */
	protected MiniTourFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

/*
 * Base filter for share-user queries with no properties of its own; subclasses pass their own
 * class name and property count.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class ShareUserFilter extends GenericParameter
	implements BaseFilter
{
	public ShareUserFilter()
	{
		super("ShareUserFilter", 0);
	}

	protected ShareUserFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

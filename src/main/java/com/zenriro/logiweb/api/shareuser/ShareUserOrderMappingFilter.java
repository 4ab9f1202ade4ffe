/*
 * Root of the share-user order mapping filters: a GenericParameter with no properties, marked as
 * BaseFilter. Subclasses pass their own class name and slot count through the protected
 * constructor.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class ShareUserOrderMappingFilter extends GenericParameter
	implements BaseFilter
{
	public ShareUserOrderMappingFilter()
	{
		super("ShareUserOrderMappingFilter", 0);
	}

	protected ShareUserOrderMappingFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

/*
 * Root of the share-user vehicle mapping filters: a BaseFilter GenericParameter with no properties
 * of its own. Subclasses supply their class name and slot count through the protected constructor.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class ShareUserVehicleMappingFilter extends GenericParameter
	implements BaseFilter
{
	public ShareUserVehicleMappingFilter()
	{
		super("ShareUserVehicleMappingFilter", 0);
	}

	protected ShareUserVehicleMappingFilter( String className, int localPropertyCount)
	{
		super(className, localPropertyCount);
	}
}

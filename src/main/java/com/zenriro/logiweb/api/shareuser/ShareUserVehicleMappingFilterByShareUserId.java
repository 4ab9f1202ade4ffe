package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

/**
 * Matches vehicle mappings by the alias "ShareUserId" against one int held in slot 1, with the
 * alias in slot 0.
 */
public class ShareUserVehicleMappingFilterByShareUserId extends ShareUserVehicleMappingFilter
	implements FieldFilter
{
	public ShareUserVehicleMappingFilterByShareUserId( int val)
	{
		super("ShareUserVehicleMappingFilterByShareUserId", 2);
		// Boxes the int; the no-argument constructor puts null here instead.
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "ShareUserId");
	}

	public ShareUserVehicleMappingFilterByShareUserId()
	{
		super("ShareUserVehicleMappingFilterByShareUserId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "ShareUserId");
	}
}

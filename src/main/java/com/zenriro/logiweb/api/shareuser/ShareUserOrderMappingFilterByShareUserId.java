/*
 * Filter on the alias "ShareUserId". Unlike the order id filter, slot 1 holds one boxed int rather
 * than an array.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class ShareUserOrderMappingFilterByShareUserId extends ShareUserOrderMappingFilter
	implements FieldFilter
{
	public ShareUserOrderMappingFilterByShareUserId( int val)
	{
		super("ShareUserOrderMappingFilterByShareUserId", 2);
		// Boxes the id into an Integer; the no-argument constructor stores null in this slot
		// instead.
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "ShareUserId");
	}

	public ShareUserOrderMappingFilterByShareUserId()
	{
		super("ShareUserOrderMappingFilterByShareUserId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "ShareUserId");
	}
}

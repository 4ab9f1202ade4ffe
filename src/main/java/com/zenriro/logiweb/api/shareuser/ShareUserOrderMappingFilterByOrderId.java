/*
 * Filter that matches share-user order mappings by the field alias "OrderId" against a list of
 * order ids. The alias sits in slot 0 and the ids in slot 1.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class ShareUserOrderMappingFilterByOrderId extends ShareUserOrderMappingFilter
	implements FieldFilter
{
	public ShareUserOrderMappingFilterByOrderId( int[] val)
	{
		super("ShareUserOrderMappingFilterByOrderId", 2);
		// Copies the ids one by one, so later changes to the caller's array do not reach the
		// filter; a null array throws NullPointerException at val.length.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "OrderId");
	}

	public ShareUserOrderMappingFilterByOrderId()
	{
		super("ShareUserOrderMappingFilterByOrderId", 2);
		// With no arguments the Value slot holds null.
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "OrderId");
	}
}

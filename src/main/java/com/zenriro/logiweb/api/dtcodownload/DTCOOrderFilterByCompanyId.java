/*
 * Field filter on company id: slot 0 holds the alias CompanyId, slot 1 the boxed int, which is
 * null when built without arguments.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCOOrderFilterByCompanyId extends DTCOOrderFilter
	implements FieldFilter
{
	public DTCOOrderFilterByCompanyId( int val)
	{
		super("DTCOOrderFilterByCompanyId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "CompanyId");
	}

	public DTCOOrderFilterByCompanyId()
	{
		super("DTCOOrderFilterByCompanyId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "CompanyId");
	}
}

/*
 * Filter matching smart cards on company card id against a list of values, with the alias
 * CompanyCardId in slot 0 and the values in slot 1.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class SmartCardFilterByCompanyCardId extends SmartCardFilter
	implements FieldFilter
{
	public SmartCardFilterByCompanyCardId( String[] val)
	{
		super("SmartCardFilterByCompanyCardId", 2);
		
		// Copies the caller's array so later changes to it do not alter the filter; a null array
		// throws NullPointerException here.
		String[] val2 = new String[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setStringArrayProperty(1, "Value", val2);
		
		setStringProperty(0, "Alias", "CompanyCardId");
	}

	public SmartCardFilterByCompanyCardId( String val)
	{
		super("SmartCardFilterByCompanyCardId", 2);
		
		String[] valArr = new String[1];
		valArr[0] = val;
		setStringArrayProperty(1, "Value", valArr);
		
		setStringProperty(0, "Alias", "CompanyCardId");
	}

	public SmartCardFilterByCompanyCardId()
	{
		super("SmartCardFilterByCompanyCardId", 2);
		setStringArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "CompanyCardId");
	}
}

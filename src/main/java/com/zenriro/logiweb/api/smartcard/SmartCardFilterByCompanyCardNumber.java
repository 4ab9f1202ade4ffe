/*
 * Filter matching smart cards on company card number against a list of values, with the alias
 * CompanyCardNumber in slot 0 and the values in slot 1.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class SmartCardFilterByCompanyCardNumber extends SmartCardFilter
	implements FieldFilter
{
	public SmartCardFilterByCompanyCardNumber( String[] val)
	{
		super("SmartCardFilterByCompanyCardNumber", 2);
		
		// Copies the caller's array so later edits do not reach the filter; a null array throws
		// NullPointerException.
		String[] val2 = new String[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setStringArrayProperty(1, "Value", val2);
		
		setStringProperty(0, "Alias", "CompanyCardNumber");
	}

	public SmartCardFilterByCompanyCardNumber( String val)
	{
		super("SmartCardFilterByCompanyCardNumber", 2);
		
		// A single value becomes a one-element list, so both constructors store the same shape.
		String[] valArr = new String[1];
		valArr[0] = val;
		setStringArrayProperty(1, "Value", valArr);
		
		setStringProperty(0, "Alias", "CompanyCardNumber");
	}

	public SmartCardFilterByCompanyCardNumber()
	{
		super("SmartCardFilterByCompanyCardNumber", 2);
		setStringArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "CompanyCardNumber");
	}
}

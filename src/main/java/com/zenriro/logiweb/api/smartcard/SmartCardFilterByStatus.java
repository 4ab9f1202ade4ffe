/*
 * Filter matching smart cards on status against a list of int codes, with the alias Status in slot
 * 0 and the values in slot 1.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class SmartCardFilterByStatus extends SmartCardFilter
	implements FieldFilter
{
	public SmartCardFilterByStatus( int[] val)
	{
		super("SmartCardFilterByStatus", 2);
		
		// Copies the caller's array; a null array throws NullPointerException.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		
		setStringProperty(0, "Alias", "Status");
	}

	public SmartCardFilterByStatus( int val)
	{
		super("SmartCardFilterByStatus", 2);
		
		int[] valArr = new int[1];
		valArr[0] = val;
		setIntegerArrayProperty(1, "Value", valArr);
		
		setStringProperty(0, "Alias", "Status");
	}

	public SmartCardFilterByStatus()
	{
		super("SmartCardFilterByStatus", 2);
		// Value starts null in the no-argument form.
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "Status");
	}
}

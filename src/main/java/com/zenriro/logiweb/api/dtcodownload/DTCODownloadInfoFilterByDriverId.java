/*
 * Field filter on driver ids: alias DriverId in slot 0 and an int array in slot 1, null for the
 * no-argument constructor.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCODownloadInfoFilterByDriverId extends DTCODownloadInfoFilter
	implements FieldFilter
{
	public DTCODownloadInfoFilterByDriverId( int[] val)
	{
		super("DTCODownloadInfoFilterByDriverId", 2);
		// Copies the caller's array element by element; a null argument fails here with
		// NullPointerException.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "DriverId");
	}

	public DTCODownloadInfoFilterByDriverId()
	{
		super("DTCODownloadInfoFilterByDriverId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "DriverId");
	}
}

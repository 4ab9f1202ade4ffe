/*
 * Field filter on vehicle ids: alias VehicleId in slot 0 and an int array in slot 1, null for the
 * no-argument constructor.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCODownloadInfoFilterByVehicleId extends DTCODownloadInfoFilter
	implements FieldFilter
{
	public DTCODownloadInfoFilterByVehicleId( int[] val)
	{
		super("DTCODownloadInfoFilterByVehicleId", 2);
		// Takes an element-by-element copy of val before storing it; passing null throws
		// NullPointerException at val.length.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "VehicleId");
	}

	public DTCODownloadInfoFilterByVehicleId()
	{
		super("DTCODownloadInfoFilterByVehicleId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

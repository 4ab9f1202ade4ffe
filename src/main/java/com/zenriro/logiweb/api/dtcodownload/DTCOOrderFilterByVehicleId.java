/*
 * Field filter on a single vehicle id, stored as a boxed int in slot 1 under the alias VehicleId
 * in slot 0; the no-argument constructor leaves the value null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCOOrderFilterByVehicleId extends DTCOOrderFilter
	implements FieldFilter
{
	public DTCOOrderFilterByVehicleId( int val)
	{
		super("DTCOOrderFilterByVehicleId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "VehicleId");
	}

	public DTCOOrderFilterByVehicleId()
	{
		super("DTCOOrderFilterByVehicleId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

/*
 * Field filter on vehicle group id: alias VehicleGroupId in slot 0 and a boxed int in slot 1,
 * which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.dtcodownload;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class DTCOOrderFilterByVehicleGroupId extends DTCOOrderFilter
	implements FieldFilter
{
	public DTCOOrderFilterByVehicleGroupId( int val)
	{
		super("DTCOOrderFilterByVehicleGroupId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "VehicleGroupId");
	}

	public DTCOOrderFilterByVehicleGroupId()
	{
		super("DTCOOrderFilterByVehicleGroupId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleGroupId");
	}
}

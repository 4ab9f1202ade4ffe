/*
 * Field filter on a mini-tour's vehicle id that takes one int only: slot 0 holds the alias
 * "VehicleId" and slot 1 holds a boxed Integer, while OrderFilterByVehicleId stores an array.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class MiniTourFilterByVehicleId extends MiniTourFilter
	implements FieldFilter
{
	public MiniTourFilterByVehicleId( int val)
	{
		super("MiniTourFilterByVehicleId", 2);
		setIntegerProperty(1, "Value", new Integer(val));
		setStringProperty(0, "Alias", "VehicleId");
	}

	public MiniTourFilterByVehicleId()
	{
		super("MiniTourFilterByVehicleId", 2);
		setIntegerProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

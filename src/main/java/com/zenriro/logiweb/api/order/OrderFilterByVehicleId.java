/*
 * Field filter on order vehicle id: slot 0 holds the alias "VehicleId" and slot 1 holds an int
 * array of ids.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class OrderFilterByVehicleId extends OrderFilter
	implements FieldFilter
{
	public OrderFilterByVehicleId( int[] val)
	{
		super("OrderFilterByVehicleId", 2);
		// Copies the caller's array; null throws NullPointerException, and an empty array stores
		// an empty Value.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "VehicleId");
	}

	public OrderFilterByVehicleId( int val)
	{
		super("OrderFilterByVehicleId", 2);
		// Wraps one id, so passing 12 stores Value {12}, the same as the array form given {12}.
		int[] valArr = new int[1];
		valArr[0] = val;
		setIntegerArrayProperty(1, "Value", valArr);
		setStringProperty(0, "Alias", "VehicleId");
	}

	public OrderFilterByVehicleId()
	{
		super("OrderFilterByVehicleId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

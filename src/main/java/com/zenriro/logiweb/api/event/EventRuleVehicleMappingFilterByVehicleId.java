/*
 * Filter on a set of vehicle ids: slot 0 holds the alias VehicleId and slot 1 holds the int array.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class EventRuleVehicleMappingFilterByVehicleId extends EventRuleVehicleMappingFilter
	implements FieldFilter
{
	public EventRuleVehicleMappingFilterByVehicleId( int[] val)
	{
		super("EventRuleVehicleMappingFilterByVehicleId", 2);
		// Copies val element by element, so later edits to the caller's array do not change val2.
		// A null val throws NullPointerException at val.length.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "VehicleId");
	}

	public EventRuleVehicleMappingFilterByVehicleId()
	{
		super("EventRuleVehicleMappingFilterByVehicleId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

/*
 * Matches vehicle mappings by the alias "VehicleId" against a list of vehicle ids in slot 1, with
 * the alias in slot 0.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class ShareUserVehicleMappingFilterByVehicleId extends ShareUserVehicleMappingFilter
	implements FieldFilter
{
	public ShareUserVehicleMappingFilterByVehicleId( int[] val)
	{
		super("ShareUserVehicleMappingFilterByVehicleId", 2);
		// Copies the array element by element, so the filter keeps its own ids even if the caller
		// later changes theirs; a null array throws NullPointerException here.
		int[] val2 = new int[val.length];
		for( int i = 0; i < val.length; i++ ) val2[i] = val[i];
		setIntegerArrayProperty(1, "Value", val2);
		setStringProperty(0, "Alias", "VehicleId");
	}

	public ShareUserVehicleMappingFilterByVehicleId()
	{
		super("ShareUserVehicleMappingFilterByVehicleId", 2);
		// The no-argument form leaves the id list null.
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleId");
	}
}

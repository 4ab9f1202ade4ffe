/*
 * Filters vehicle groups by one or more group ids: slot 0 holds the fixed alias VehicleGroupId and
 * slot 1 holds the int array of ids.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class CustomerVehicleGroupFilterByVehicleGroupId 
		extends CustomerVehicleGroupFilter 
		implements FieldFilter {

	public CustomerVehicleGroupFilterByVehicleGroupId(int[] param) {
		super("CustomerVehicleGroupFilterByVehicleGroupId", 2);
        
		// Copies the ids so that later changes to the caller's array do not reach the filter;
		// param must not be null.
		int[] copy = new int[param.length];
		
		for (int i=0; i < param.length; i++)
			copy[i] = param[i];
		
		setIntegerArrayProperty(1, "Value", copy);
        setStringProperty(0, "Alias", "VehicleGroupId"); 
	}
	
	public CustomerVehicleGroupFilterByVehicleGroupId(int param) {
		super("CustomerVehicleGroupFilterByVehicleGroupId", 2);
        
		// A single id becomes a one-element array, so 7 gives {7}.
		int[] values = new int[1];
		values[0] = param;
		
		setIntegerArrayProperty(1, "Value", values);
        setStringProperty(0, "Alias", "VehicleGroupId"); 
	}

	public CustomerVehicleGroupFilterByVehicleGroupId() {
		super("CustomerVehicleGroupFilterByVehicleGroupId", 2);
		setIntegerArrayProperty(1, "Value", null);
		setStringProperty(0, "Alias", "VehicleGroupId"); 
	}

}

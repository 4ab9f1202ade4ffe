/*
 * Joins two vehicle-group filters as an OR node in the same tree shape as the AND filter: lhs goes
 * in slot 0 and rhs in slot 1, each any subclass of the base filter, or null from the no-argument
 * constructor.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.ORFilter;

public class CustomerVehicleGroupFilterOR
		extends CustomerVehicleGroupFilter
		implements ORFilter {

	public CustomerVehicleGroupFilterOR(CustomerVehicleGroupFilter lhs, CustomerVehicleGroupFilter rhs) {
		super("CustomerVehicleGroupFilterOR", 2);
		setGPProperty(0, "lhs", lhs, CustomerVehicleGroupFilter.class);
		setGPProperty(1, "rhs", rhs, CustomerVehicleGroupFilter.class);
	}

	public CustomerVehicleGroupFilterOR() {
		super("CustomerVehicleGroupFilterOR", 2);
		setGPProperty(0, "lhs", null, CustomerVehicleGroupFilter.class);
		setGPProperty(1, "rhs", null, CustomerVehicleGroupFilter.class);
	}
}

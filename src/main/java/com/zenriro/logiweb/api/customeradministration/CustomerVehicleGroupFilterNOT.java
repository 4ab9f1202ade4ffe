/*
 * Wraps one vehicle-group filter as the negating node of a filter tree, held in slot 0 under the
 * name rhs; the no-argument constructor leaves that slot null.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.NOTFilter;

/**
 * NOT of filter
 */
public class CustomerVehicleGroupFilterNOT
		extends CustomerVehicleGroupFilter
		implements NOTFilter {

	public CustomerVehicleGroupFilterNOT(CustomerVehicleGroupFilter rhs) {
		super("CustomerVehicleGroupFilterNOT", 1);
		setGPProperty(0, "rhs", rhs, CustomerVehicleGroupFilter.class);
	}

	public CustomerVehicleGroupFilterNOT() {
		super("CustomerVehicleGroupFilterNOT", 1);
		setGPProperty(0, "rhs", null, CustomerVehicleGroupFilter.class);
	}
}

/*
 * Combines two vehicle-group filters into one node of a filter tree. Slot 0 holds lhs and slot 1
 * holds rhs, both registered with the base filter class, so AND, OR and NOT nodes can nest; the
 * no-argument constructor leaves both slots null.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.ANDFilter;

/**
 * AND of two filters
 */
public class CustomerVehicleGroupFilterAND
		extends CustomerVehicleGroupFilter
		implements ANDFilter {

	public CustomerVehicleGroupFilterAND(CustomerVehicleGroupFilter lhs, CustomerVehicleGroupFilter rhs) {
		super("CustomerVehicleGroupFilterAND", 2);
		setGPProperty(0, "lhs", lhs, CustomerVehicleGroupFilter.class);
		setGPProperty(1, "rhs", rhs, CustomerVehicleGroupFilter.class);
	}

	public CustomerVehicleGroupFilterAND() {
		super("CustomerVehicleGroupFilterAND", 2);
		setGPProperty(0, "lhs", null, CustomerVehicleGroupFilter.class);
		setGPProperty(1, "rhs", null, CustomerVehicleGroupFilter.class);
	}
}

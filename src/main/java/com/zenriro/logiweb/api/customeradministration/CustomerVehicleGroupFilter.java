/*
 * Root type shared by every vehicle-group filter. The public constructor creates no slots, while
 * the protected one lets each subclass pass its own class name and slot count.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Base class for all filters on CustomerVehicleGroup's
 */
public class CustomerVehicleGroupFilter extends GenericParameter 
		implements BaseFilter {

	public CustomerVehicleGroupFilter() {
		super("CustomerVehicleGroupFilter", 0);
	}

	protected CustomerVehicleGroupFilter(String className, int size) {
		super(className, size);
	}

}

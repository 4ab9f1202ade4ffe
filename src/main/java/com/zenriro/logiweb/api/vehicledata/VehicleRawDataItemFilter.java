package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseFilter;
import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Base type for raw data item filters. This public form declares no properties of its own.
 */
public class VehicleRawDataItemFilter extends GenericParameter implements BaseFilter {

    public VehicleRawDataItemFilter() {
        super("VehicleRawDataItemFilter", 0);
    }

    // Used by subclasses to set their own type name and property count.
    protected VehicleRawDataItemFilter(String typeName, int propertiesCount) {
        super(typeName, propertiesCount);
    }
}

/*
 * Supplies driver data to a list control. apiCall takes a page of drivers from the logbook API
 * found in CommonContext. When the caller's flag asks for it, apiCall keeps only the active
 * drivers.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.DriverFilter;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import java.util.ArrayList;

class DriverListCallable extends ApiListCaller {

    private static final long serialVersionUID = 1L;
    private final ApiLogBook2 apiLogbook;

    public DriverListCallable(JListControl listControl) {
        super(listControl);
        // CommonContext must hold an Api under "API" before this constructor runs, or the cast or
        // the following call fails.
        Api api = (Api) CommonContext.get("API");
        apiLogbook = api.getLogBook2Api();
    }

    @Override
	public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
    	DriverFilter driverFilter = null;
    	boolean drivingOnly = false;
    	// filter is expected as { DriverFilter, Boolean drivingOnly }
    	if (filter != null){
			// When a filter is given, it must be an array of at least two elements, with a
			// non-null Boolean at index 1 so that unboxing succeeds.
			Object f[] = (Object[]) filter;
    		driverFilter = (DriverFilter)f[0];
			drivingOnly = (Boolean)f[1];
    	}

        // A null filter is replaced by an empty DriverFilter.
        Object[] result = apiLogbook.getDriver(driverFilter instanceof DriverFilter ? driverFilter : new DriverFilter(), page, ordering);
		if (drivingOnly) {
			DriverOut[] driver = (DriverOut[]) result;
			ArrayList<DriverOut> resultDrivingOnly = new ArrayList<DriverOut>();
			for (DriverOut d : driver) {
				if (d.isActive()) {
					resultDrivingOnly.add(d);
				}
			}
			// Filtering happens after paging, so a page of 20 with 5 inactive drivers returns 15.
			// toArray yields an Object[], not a DriverOut[].
			result = resultDrivingOnly.toArray();
		}
		return result;
    }
    
}

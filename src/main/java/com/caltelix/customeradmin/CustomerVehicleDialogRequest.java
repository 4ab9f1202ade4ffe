/*
 * Wraps one fleet vehicle record as the fixed payload of a vehicle dialog request.
 */
package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.fleet.VehicleOut;

public class CustomerVehicleDialogRequest {
	final VehicleOut requestData;
    protected CustomerVehicleDialogRequest(VehicleOut customerVehicle) {
        this.requestData = customerVehicle;
    }
    public VehicleOut getRequestData() {
    	return requestData;
    }
 }

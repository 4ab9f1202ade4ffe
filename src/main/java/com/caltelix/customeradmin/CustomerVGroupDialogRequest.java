/*
 * Wraps one customer vehicle group record as the payload of a group dialog request; the reference
 * is fixed at construction.
 */
package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;

public class CustomerVGroupDialogRequest {
	final CustomerVehicleGroupOut requestData;
    protected CustomerVGroupDialogRequest(CustomerVehicleGroupOut customerVGroup) {
        this.requestData = customerVGroup;
    }
    public CustomerVehicleGroupOut getRequestData() {
    	return requestData;
    }
 }

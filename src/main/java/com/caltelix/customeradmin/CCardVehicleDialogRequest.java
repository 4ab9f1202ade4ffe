/*
 * Carries the vehicle ids and an optional set of company card numbers, which the card-assignment
 * dialog reads when it opens and when it saves.
 */
package com.caltelix.customeradmin;

import java.util.Set;

public class CCardVehicleDialogRequest {
    final int[] requestData;
    final Set<String> companyCardNumberSet;
    /**
     * Leaves the card set null, so the dialog clears its card selection when it opens.
     */
    protected CCardVehicleDialogRequest(int[] vehicleIds) {
    	this(vehicleIds, null);
    }
    protected CCardVehicleDialogRequest(int[] vehicleIds, Set<String> companyCardNumberSet) {
        this.requestData = vehicleIds;
    	this.companyCardNumberSet = companyCardNumberSet;
    }
    public int[] getRequestData() {
    	return requestData;
    }
	public Set<String> getCompanyCardNumberSet() {
		return companyCardNumberSet;
	}
 }

/*
 * Wraps the customer user record passed to a user dialog; the reference is final and cannot
 * change.
 */
package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;

public class CustomerUserDialogRequest {
	final CustomerUserOut requestData;
    protected CustomerUserDialogRequest(CustomerUserOut customerUser) {
        this.requestData = customerUser;
    }
    public CustomerUserOut getRequestData() {
    	return requestData;
    }
 }

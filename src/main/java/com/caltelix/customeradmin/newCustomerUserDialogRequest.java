package com.caltelix.customeradmin;

import com.zenriro.logiweb.api.customeradministration.CustomerUserOut;

/**
 * A request pairs a dialog request type with an optional customer user; both are fixed at
 * construction.
 */
public class newCustomerUserDialogRequest {

	enum OrderDialogRequestType {		
		CREATE_ORDER, 		 //Customer creates new order
		EDIT_ORDER, 		 //Customer edits order 
		COPY_ORDER, 		 //Customer order copy
		CREATE_FOLLWUP_ORDER,//Customer creates new Follow up order
		SHOW_ORDER,          //Customer go to order panel
		SHOW_ORDER_HISTORY   //Customer shows order history
	}
	
	final OrderDialogRequestType requestType;
	final CustomerUserOut requestData;
	
	public OrderDialogRequestType getRequestType() {
		return requestType;
	}
	
	/**
	 * A request made this way carries null request data.
	 */
	protected newCustomerUserDialogRequest(OrderDialogRequestType type) {
		this(type, null);
	}
	
	protected newCustomerUserDialogRequest(OrderDialogRequestType type, CustomerUserOut customerUser) {
		this.requestType = type;
		this.requestData = customerUser;
	}

	public CustomerUserOut getRequestData() {
		return requestData;
	}
}

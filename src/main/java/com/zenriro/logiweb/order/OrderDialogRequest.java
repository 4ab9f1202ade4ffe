/*
 * Holds an order dialog request type with an optional order and tour, in final fields set once
 * through the three-argument constructor.
 */
package com.zenriro.logiweb.order;

import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderOut;

public class OrderDialogRequest {
    enum OrderDialogRequestType {CREATE_ORDER, EDIT_ORDER, COPY_ORDER, CREATE_FOLLWUP_ORDER, SHOW_ORDER, SHOW_ORDER_HISTORY};

    final OrderDialogRequestType requestType;
	final OrderOut requestData;
	final MiniTourOut tour;

	public OrderDialogRequestType getRequestType() {
		return requestType;
	}

	/**
	 * The shorter constructors pass null for the order and tour they leave out.
	 */
	protected OrderDialogRequest(OrderDialogRequestType type) {
		this(type, null, null);
	}

    protected OrderDialogRequest(OrderDialogRequestType type, OrderOut order) {
		this(type, order, null);
	}

    protected OrderDialogRequest(OrderDialogRequestType type, OrderOut order, MiniTourOut tour) {
		this.requestType = type;
		this.requestData = order;
		this.tour = tour;
	}

	public OrderOut getRequestData() {
		return requestData;
	}

	public MiniTourOut getTour() {
		return tour;
	}
}

/*
 * Callbacks for handling an order dialog request on a tree node object and for loading and
 * unloading.
 */
package com.zenriro.logiweb.order;

public interface IOrderDialogRequestHandler {
	
	public void proceedOrderDialogRequest(Object nodeObject);
	
	public void doLoading();
	
	public void doUnloading();

}
